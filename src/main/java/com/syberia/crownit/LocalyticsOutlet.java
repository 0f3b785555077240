/*
 * Opens an outlet's detail flow from a VIEW deep link that uses the app's custom scheme. The
 * second path segment is taken as the outlet key. The activity held in StaticData.activity is
 * finished first, then the key is passed to OutletDetailFlowHelper.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.utils.StaticData;

import java.util.List;

public class LocalyticsOutlet extends BaseActivity {
  private Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context=this;

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            List< String > params = data.getPathSegments();
            if(intent.getScheme().equals("crownit")){

                // Segment 0 is not used, so a link needs at least two segments. Shorter links only
                // show this screen's layout.
                if(params.size()>1){

                    if(params.get(1)!=null){

                        Activity contextActivity = StaticData.activity;

                        if(contextActivity!=null)
                            contextActivity.finish();

                        new OutletDetailFlowHelper(params.get(1), this," ",true);
                    }
                }
            }


        }
        setContentView(R.layout.activity_localytics_outlet);
    }
}
