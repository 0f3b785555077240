// Stand-in for AndEngine's Rectangle (org.andengine.entity.primitive), which no registry serves.
package org.andengine.entity.primitive;

import org.andengine.entity.shape.RectangularShape;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

/**
 * A plain rectangle of the scene, with no texture.
 */
public class Rectangle extends RectangularShape {

    public Rectangle(float pX, float pY, float pWidth, float pHeight,
                     VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pWidth, pHeight);
    }
}
