/*
 * Opens a tutorial flow when launched by an ACTION_VIEW intent: a URI containing "rush-tutorial"
 * starts TutorialFlowHelper with 2, and one containing "checkin-tutorial" starts it with 1. Any
 * other action or URI only shows the layout.
 */
package com.syberia.crownit;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syberia.helpers.TutorialFlowHelper;

public class TutorialDirectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_direct);
        if(Intent.ACTION_VIEW.equals(getIntent().getAction()))
        {
            Uri uri = getIntent().getData();
            // The "rush-tutorial" check runs first, so a URI containing both texts takes value 2.
            if(uri.toString().contains("rush-tutorial")){
                new TutorialFlowHelper(TutorialDirectActivity.this,2);
            }
            else if(uri.toString().contains("checkin-tutorial")){
                new TutorialFlowHelper(TutorialDirectActivity.this,1);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
