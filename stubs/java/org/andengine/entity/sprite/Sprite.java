// Stand-in for AndEngine's Sprite (org.andengine.entity.sprite), which no registry serves.
package org.andengine.entity.sprite;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A rectangle that shows a texture region, and takes its size from that region.
 */
public class Sprite extends RectangularShape {

    public Sprite(float pX, float pY, TextureRegion pTextureRegion,
                  VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion.getWidth(), pTextureRegion.getHeight());
    }
}
