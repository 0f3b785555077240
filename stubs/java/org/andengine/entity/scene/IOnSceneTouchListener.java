// Stand-in for AndEngine's IOnSceneTouchListener (org.andengine.entity.scene), which no registry
// serves.
package org.andengine.entity.scene;

import org.andengine.input.touch.TouchEvent;

/**
 * Told of each touch on the game surface while its scene is shown.
 */
public interface IOnSceneTouchListener {

    boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
}
