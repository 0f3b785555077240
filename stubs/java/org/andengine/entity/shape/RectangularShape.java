// Stand-in for AndEngine's RectangularShape (org.andengine.entity.shape), which no registry serves.
package org.andengine.entity.shape;

import org.andengine.entity.Entity;

/**
 * An entity with a width and a height, whose rectangle can be tested against another's.
 */
public abstract class RectangularShape extends Entity {

    protected float mWidth;
    protected float mHeight;

    public RectangularShape(float pX, float pY, float pWidth, float pHeight) {
        super(pX, pY);
        this.mWidth = pWidth;
        this.mHeight = pHeight;
    }

    public float getWidth() {
        return mWidth;
    }

    public float getHeight() {
        return mHeight;
    }

    /**
     * True when the two rectangles overlap; rectangles that only touch at an edge do not collide.
     * Both shapes must share a parent (the scene), as their positions are compared directly.
     */
    public boolean collidesWith(RectangularShape pOtherShape) {
        return mX < pOtherShape.mX + pOtherShape.mWidth
                && pOtherShape.mX < mX + mWidth
                && mY < pOtherShape.mY + pOtherShape.mHeight
                && pOtherShape.mY < mY + mHeight;
    }
}
