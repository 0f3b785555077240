// Stand-in for AndEngine's ITimerCallback (org.andengine.engine.handler.timer), which no registry
// serves.
package org.andengine.engine.handler.timer;

/**
 * Told by a TimerHandler when its time has passed.
 */
public interface ITimerCallback {

    void onTimePassed(TimerHandler pTimerHandler);
}
