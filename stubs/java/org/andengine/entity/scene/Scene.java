// Stand-in for AndEngine's Scene (org.andengine.entity.scene), which no registry serves.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.input.touch.TouchEvent;

/**
 * The root of what the engine shows: a background, the entities attached to it and a touch
 * listener. Each frame the background is updated before the handlers and children.
 */
public class Scene extends Entity {

    private ParallaxBackground mBackground;
    private IOnSceneTouchListener mOnSceneTouchListener;

    public ParallaxBackground getBackground() {
        return mBackground;
    }

    public void setBackground(ParallaxBackground pBackground) {
        this.mBackground = pBackground;
    }

    public void setOnSceneTouchListener(IOnSceneTouchListener pOnSceneTouchListener) {
        this.mOnSceneTouchListener = pOnSceneTouchListener;
    }

    /**
     * Returns whether the listener took the touch; false when there is none.
     */
    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        return mOnSceneTouchListener != null && mOnSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
    }

    @Override
    protected void onManagedUpdate(float pSecondsElapsed) {
        if (mBackground != null) {
            mBackground.onUpdate(pSecondsElapsed);
        }
        super.onManagedUpdate(pSecondsElapsed);
    }
}
