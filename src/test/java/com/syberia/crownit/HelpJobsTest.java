package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The help job: the support page, a query sent from the app, the rating feedback and the terms.
 */
public class HelpJobsTest extends AppTestBase {

    @Test
    public void helpOpensSupportPageForTheUser() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_help).performClick();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted(home)).setup().get();
        assertEquals("https://www.rewards.example/support?user_id=501",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.webview_help)).getLastLoadedUrl());
    }
}
