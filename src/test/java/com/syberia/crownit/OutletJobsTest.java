package com.syberia.crownit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

public class OutletJobsTest extends AppTestBase {

    @Test
    public void smoke() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end) { idleFor(100); try { Thread.sleep(50);} catch (InterruptedException e) {} }
        System.out.println("TEXTS " + visibleTexts(home));
        System.out.println("NEXT " + nextStarted(home));
    }
}
