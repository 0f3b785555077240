package com.syberia.crownit;

import android.webkit.WebSettings;

/**
 * Plays a partner HTML5 game, or its game lobby, whose address comes in "action_content". The
 * games keep their state in DOM storage and play sound without a tap.
 */
public class GameZopWebViewActivity extends WebActionActivity {

    @Override
    protected void setUpWebSettings(WebSettings settings) {
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
