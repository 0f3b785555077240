// Stand-in for AndEngine's IUpdateHandler (org.andengine.engine.handler), which no registry serves.
package org.andengine.engine.handler;

/**
 * Something that the engine's update loop calls once a frame with the seconds since the previous
 * frame.
 */
public interface IUpdateHandler {

    void onUpdate(float pSecondsElapsed);
}
