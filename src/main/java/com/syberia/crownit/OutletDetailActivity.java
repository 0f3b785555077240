/*
 * Works out which outlet to show and stores its id as a string in glb_outletId. The id can come
 * from a VIEW deep link or from an in-app intent. For "crownit" links it is the second path
 * segment. "https" links must have exactly three segments and a non-"0" third one, or the user is
 * sent home. Any other scheme with more than one segment uses the second. In-app intents carry
 * either case "getData" with an int outletId, or an outletData JSON with the info and popup
 * messages. sessionManager and gson are not declared here and come from BaseActivity.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.TableOutlets;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.HashMap;
import java.util.List;

public class OutletDetailActivity extends BaseActivity {

    /**
     * Static, so it can be read without an instance; it is set in onCreate and cleared in
     * onDestroy.
     */
    public static Context context;
    private int isCheckinAllowed;
    private String INFO_MESSAGE;
    private String POPUP_MESSAGE;
    private String glb_outletId;
    private OutletDetailActivity outletDetailActivity;
    private int localFlag = 0;
    boolean isSharedOutlet = false;
    private boolean isDeepLink = false;
    private  String categoryName = "";
    private int showRecommendedOutlets = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outlet_detail);

        CrashlyticsHelper.afterRegister();

        context = OutletDetailActivity.this;
        sessionManager = SessionManager.getInstance(this);
        outletDetailActivity = this;

        // getCallingActivity is non-null only when the activity was started for a result. A caller
        // from another package makes it finish, but finish does not return, so the rest of
        // onCreate still runs.
        if (getCallingActivity() != null) {

            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit")) {

                finish();
            }
        }

        Intent intent = getIntent();
        String action = intent.getAction();
        if (intent.hasExtra("categoryName")) {
            categoryName = intent.getStringExtra("categoryName");
        }

        // Check Intent Filter
        if (Intent.ACTION_VIEW.equals(action)) {

            Uri data = intent.getData();
            List<String> segments = data.getPathSegments();
            String id;
            if (intent.getScheme().equals("crownit")) {
                // Needs at least two path segments, and this branch has no catch around it.
                id = segments.get(1);
                glb_outletId = id;
            }else if(intent.getScheme().equals("https")){

                // Example: a path /a/b/57 gives segments [a, b, 57] and the id "57"; two or four
                // segments, or a final "0", go to the HOME screen instead.
                if((segments.size()) != 3 || segments.get(2).equals("0")){

                    StaticData.isHomeRefresh = true;
                    SendIntentHelper sendIntentHelper = new SendIntentHelper();
                    sendIntentHelper.sendIntentTo(context, "HOME", new Bundle());
                    finish();
                }else{
                    glb_outletId = segments.get(2);
                }
            }else{
                // For other schemes, exactly four segments mark the outlet as shared; localFlag
                // only moves from 0 to 1.
                if(segments.size() > 1){
                    if(localFlag == 0){
                        localFlag += 1;
                    }

                    if(segments.size() == 4){

                        isSharedOutlet = true;
                    }
                    isDeepLink = true;

                    glb_outletId = segments.get(1);
                }
            }
        } else {
            try {

                final Intent intent1 = getIntent();

                String caseName = intent1.getStringExtra("case");
                // A missing "case" extra makes caseName null, and the NullPointerException goes to
                // the catch below, leaving glb_outletId unset.
                if (caseName.equals("getData")) {

                    isDeepLink = true;
                    // An absent outletId extra defaults to 0, which becomes the id "0".
                    int outletId = intent1.getIntExtra("outletId", 0);
                    HashMap<String, String> dataToPost = new HashMap<>();
                    if(localFlag == 0){
                        localFlag += 1;
                    }
                    dataToPost.put("outletId", String.valueOf(outletId));


                    glb_outletId = String.valueOf(outletId);

                } else {
                    TableOutlets outletData = gson.fromJson(intent1.getStringExtra("outletData"), TableOutlets.class);
                    INFO_MESSAGE = "" + intent1.getStringExtra("infoMessage");
                    POPUP_MESSAGE = "" + intent1.getStringExtra("popupMessage");

                    // Check-in is allowed (1) unless the caller says otherwise, and recommended
                    // outlets are off (0) by default.
                    isCheckinAllowed = intent1.getIntExtra("isCheckinAllowed", 1);
                    showRecommendedOutlets = intent1.getIntExtra("showRecommendedOutlets", 0);
                    if(localFlag == 0){
                        localFlag += 1;
                    }
                    glb_outletId = String.valueOf(outletData.getId());

                }

            } catch (Exception exp) {

                exp.printStackTrace();

                CrashlyticsHelper.logExcption(exp);
            }

        }
    }

    @Override
    public void onDestroy() {
        // Clears the static reference only if it still points to this instance, so a newer
        // instance's reference is kept.
        if (context == this) {
            context = null;
        }
        super.onDestroy();
    }



}
