/*
 * Collects the user's choice about sharing extra crowns with the referring parent, then passes the
 * bill check-in on. onCreate reads the outlet (as JSON via Gson), location, bill image and
 * optional booking id from the launching intent, and fills the screen from the session and from
 * static text. A button press stores the choice in KEY_TYPE_OF_BTN_CLICKED. It then either builds
 * the check-in request here in doCheckin or forwards everything to TagAndSplitActivity in
 * tagAndSplit, depending on the outlet's tagging flag. The choice must be set before either path
 * runs, because both send it as isMlmStatus.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class GiveExtraCrownToParentActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = GiveExtraCrownToParentActivity.class.getSimpleName();
    private CrownitButton btn_notNow, btn_giveThisTime;
    private ImageView imgview_userParent;
    private CrownitTextView tv_message, tvReferrerName;
    private String refrerralFbId;
    private String refrerralFbName;
    private SessionManager sessionManager;
    private String latitude, longitude, billImagePath, billImageName, macAddress,mBookingId;
    private TableOutlets outletData;
    private Gson gson;
    private Context context;
    private CrownitCheckbox chkbox_alwaysGive;
    private RelativeLayout rl_main_extra_crown_parent;

    /*
    * TypeONE => Select give always as ALwaysGive, and give any Amount
    * TypeTwo => Gave Once any amount
    * TypeZero => Not give any crown to parent
    *
    * */
    private int KEY_TYPE_OF_BTN_CLICKED=10;

    /**
     * Posts the analytics exit event and closes without calling super.
     */
    @Override
    public void onBackPressed() {

        LocalyticsHelper.postScreenExitEvent("Give ExtraCrown To Parent",this);

        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = GiveExtraCrownToParentActivity.this;

        // Window features must be requested before setContentView adds content, otherwise the
        // platform throws, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_give_extra_crown_to_parent);

        rl_main_extra_crown_parent = (RelativeLayout)findViewById(R.id.rl_main_extra_crown_parent);

        CrashlyticsHelper.afterRegister();
        sessionManager = SessionManager.getInstance(context);
        imgview_userParent = (ImageView) findViewById(R.id.imgview_userParent);
        tv_message = (CrownitTextView) findViewById(R.id.tv_message);
        btn_notNow = (CrownitButton) findViewById(R.id.btn_notNow);
        btn_giveThisTime = (CrownitButton) findViewById(R.id.btn_giveThisTime);
        chkbox_alwaysGive = (CrownitCheckbox) findViewById(R.id.chkbox_alwaysGive);
        tvReferrerName = (CrownitTextView) findViewById(R.id.gecp_tv_referrer_name);

        btn_notNow.setOnClickListener(this);
        btn_giveThisTime.setOnClickListener(this);
        chkbox_alwaysGive.setOnClickListener(this);

        gson = new Gson();
        Intent intent = getIntent();
        // outletData is read by every button path: the tagging flag, id, OTP settings and payment
        // setting.
        outletData = gson.fromJson(intent.getStringExtra("outletData"), TableOutlets.class);
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        billImageName = intent.getStringExtra("billImage");
        billImagePath = intent.getStringExtra("billPath");
        macAddress = intent.getStringExtra("mac");
        btn_giveThisTime.setText(StaticData.mlmGiveOnceBtnText);
        tv_message.setText(StaticData.mlmTvText);
        chkbox_alwaysGive.setVisibility(View.VISIBLE);
        if(intent.hasExtra("bookingId")){
            // The booking id arrives as an int and is kept as text, with 0 used when the stored
            // value is not an int. Example: extra 42 becomes "42" here and is parsed back to 42 in
            // tagAndSplit.
            mBookingId = String.valueOf(intent.getIntExtra("bookingId",0));

        }
        // Any failure while filling in the referrer details is caught, so the screen still opens
        // with the static message.
        try {
            setLayoutWidthHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets no sizes. It reads the parent's id and name from the session. Only when both are
     * non-null does it show the name, load a 200 by 200 profile picture into the image view and
     * replace the static message with one naming the parent. A session read that throws leaves the
     * fields null, so the text set in onCreate stays.
     */
    @SuppressLint("SetTextI18n")
    private void setLayoutWidthHeight() {
        try {
            refrerralFbId = sessionManager.getUserParentFbId();
            refrerralFbName = sessionManager.getUserParentName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (refrerralFbId != null && refrerralFbName != null) {
            tvReferrerName.setText(refrerralFbName);
            new FacebookProfilePicHelper(context, refrerralFbId, 200, 200, imgview_userParent, 0);
            tv_message.setText("Would you like us to give extra crowns to " + refrerralFbName + " upon approval of this bill?");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_giveThisTime:
                // The checkbox state is read only at press time. Checked gives type 1 and also
                // stores the always-give flag in the session, so it outlives this screen.
                // Unchecked gives type 2.
                if (chkbox_alwaysGive.isChecked()) {
                    KEY_TYPE_OF_BTN_CLICKED = 1;
                    sessionManager.setGiveExtraCrownToParent(true);
                } else {
                    KEY_TYPE_OF_BTN_CLICKED = 2;
                }
                // Outlets whose tagging flag is 0 check in directly from here. Any other value
                // hands off to the tag-and-split screen.
                if(outletData.getIsTaggingAllowed()==0){
                    doCheckin();

                }else {
                    tagAndSplit();
                }
                break;

            // Ticking the box only swaps the button label between the always-give and give-once
            // texts. The choice type is not set until a button is pressed.
            case R.id.chkbox_alwaysGive:
                if (chkbox_alwaysGive.isChecked()) {
                    btn_giveThisTime.setText(StaticData.mlmAlwaysGiveBtnText);
                } else {
                    btn_giveThisTime.setText(StaticData.mlmGiveOnceBtnText);
                }
                break;

            // Declining still continues the check-in, sending type 0.
            case R.id.btn_notNow:
                KEY_TYPE_OF_BTN_CLICKED = 0;
                if(outletData.getIsTaggingAllowed()==0){
                    doCheckin();

                }else {
                    tagAndSplit();
                }
                break;
        }
    }

    private void doCheckin(){
        // When offline, only a snackbar is shown and no request is built. The screen stays open so
        // the user can press again.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            Map map = new HashMap();
            map.put("outletId", String.valueOf(outletData.getId()));
            // String concatenation turns a missing coordinate into the text "null" rather than a
            // null value. The same holds for the caption and check-in flow below.
            map.put("latitude", ""+latitude);
            map.put("longitude", ""+longitude);
            map.put("deviceId", sessionManager.getDeviceID());
            map.put("billImageName", billImageName);
            map.put("billImageHash", sessionManager.getBillImageHashCode());
            map.put("imageCaption", ""+StaticData.imageCaption);
            // Sent as text, for example "1" when always-give was ticked.
            map.put("isMlmStatus", String.valueOf(KEY_TYPE_OF_BTN_CLICKED));
            map.put("checkinFlow", ""+getIntent().getStringExtra("checkinFlow"));
            map.put("taggedData", "");
            // skipCheckinOtp is forwarded only when the outlet has OTP details with showFeature 1
            // and the launching intent carries the extra.
            if(outletData.getCheckinOtpDetails()!=null&&outletData.getCheckinOtpDetails().getShowFeature()==1&&getIntent().hasExtra("skipCheckinOtp")){
                map.put("skipCheckinOtp", getIntent().getStringExtra("skipCheckinOtp"));
            }
            // The booking id is sent only when getPayByCrownit() returns 1 and an id was passed
            // in.
            if(outletData.getPayByCrownit()==1)
            {
                if(mBookingId!=null)
                {
                    map.put("bookingId", mBookingId);
                }
            }
            if(getIntent().hasExtra("spinDealType"))
            {
                map.put("spinDealType", getIntent().getStringExtra("spinDealType"));

            }
            // The helper receives the map together with the bill image name and path. This
            // activity does not finish here, unlike in tagAndSplit.
            new CheckinHelper(context, map, billImageName, billImagePath, true);

        }else {

            new SnackbarHelper(rl_main_extra_crown_parent, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

        }
    }
    /**
     * Forwards the same inputs to TagAndSplitActivity. The outlet is re-serialised to JSON so the
     * next screen can rebuild it the same way onCreate did here.
     */
    private void tagAndSplit() {
        Intent i = new Intent(getApplicationContext(), TagAndSplitActivity.class);
        i.putExtra("billImage", billImageName);
        i.putExtra("billPath", billImagePath);
        i.putExtra("lat", latitude);
        i.putExtra("lon", longitude);
        i.putExtra("mac", macAddress);
        i.putExtra("outletData", gson.toJson(outletData));
        // Here the type goes as an int extra, whereas doCheckin sends it as text.
        i.putExtra("isMlmStatus", KEY_TYPE_OF_BTN_CLICKED);
        i.putExtra("checkinFlow", getIntent().getStringExtra("checkinFlow"));
        i.putExtra("isMvp", getIntent().getBooleanExtra("isMvp", false));
        i.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
        if(getIntent().hasExtra("spinDealType"))
        {
            i.putExtra("spinDealType", getIntent().getStringExtra("spinDealType"));

        }
        if(outletData.getCheckinOtpDetails()!=null&&outletData.getCheckinOtpDetails().getShowFeature()==1&&getIntent().hasExtra("skipCheckinOtp")){
            i.putExtra("skipCheckinOtp", getIntent().getStringExtra("skipCheckinOtp"));
        }
        if(outletData.getPayByCrownit()==1)
        {
            if(mBookingId!=null)
            {
                i.putExtra("bookingId", Integer.parseInt(mBookingId));
            }
        }
        startActivity(i);
        // Finishing removes this screen from the back stack, so pressing back on the next screen
        // does not return here.
        finish();
    }
}
