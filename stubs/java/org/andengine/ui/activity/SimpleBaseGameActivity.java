// Stand-in for AndEngine's SimpleBaseGameActivity (org.andengine.ui.activity), which no registry
// serves.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

/**
 * A game activity that builds its game in two plain steps: first its resources, then the scene
 * that the engine shows.
 */
public abstract class SimpleBaseGameActivity extends BaseGameActivity {

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    @Override
    protected final void onCreateGame() {
        onCreateResources();
        mEngine.setScene(onCreateScene());
    }
}
