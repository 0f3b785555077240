/*
 * Turns a VIEW deep link that uses the app's custom scheme into an opened OutletListActivity. The
 * second path segment becomes the category extra and the optional third becomes its display name.
 * Any outlet list activity held in StaticData is finished first, and this activity finishes
 * itself.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syberia.utils.StaticData;

import java.util.List;

public class LocalyticsOutletList extends BaseActivity {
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

                if(params.size()>1 && params.get(1)!=null){
                    Activity outletListAvtivity = StaticData.outletListActivity;

                    if(outletListAvtivity!=null)
                        outletListAvtivity.finish();

                    Intent openOutletList = new Intent(context, OutletListActivity.class);
                    openOutletList.putExtra("category",params.get(1));

                    // For /a/7/Food the name is Food. For /a/7 it falls back to the category, 7.
                    if(params.size()>2)
                        openOutletList.putExtra("categoryName",params.get(2));
                    else
                        openOutletList.putExtra("categoryName",params.get(1));

                    openOutletList.putExtra("case","1");
                    // finish only schedules teardown, so the startActivity below still runs from
                    // this context.
                    finish();
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    context.startActivity(openOutletList);
                }
            }


        }
        setContentView(R.layout.activity_localytics_outlet_list);
    }
}
