// Stand-in for AndEngine's TextureRegion (org.andengine.opengl.texture.region), which no registry
// serves. There is no renderer and so no texture: a region is only the size of the picture that
// sprites take.
package org.andengine.opengl.texture.region;

/**
 * The size, in scene units, of one picture.
 */
public class TextureRegion {

    private final float mWidth;
    private final float mHeight;

    public TextureRegion(float pWidth, float pHeight) {
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }
}
