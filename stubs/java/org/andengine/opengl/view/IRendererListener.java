// Stand-in for AndEngine's IRendererListener (org.andengine.opengl.view), which no registry serves.
package org.andengine.opengl.view;

/**
 * Told by the game surface when its size on the screen changes.
 */
public interface IRendererListener {

    void onSurfaceChanged(RenderSurfaceView pRenderSurfaceView, int pWidth, int pHeight);
}
