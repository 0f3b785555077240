/*
 * Shows the details of one purchased voucher or perk and lets the user act on it. onCreate takes
 * the purchase id from a view-intent path or from the "purchaseId" extra, and getDataFromApi
 * fetches the details. callBackPurchaseItemDetails then fills the screen from the availed and
 * expired flags and from the redeem type ("avail", "mark" or "campaign"), and attaches click
 * listeners that read the stored response when tapped. User actions start further requests whose
 * callbacks update the screen in place: availing (availedOnClick to callBackPurchaseItemAvail),
 * revealing a hidden code (showVoucherCode to callBackShowVoucherCode, which for perk avails
 * chains into availedOnClick) and toggling used status (updateUsedStatus to callBackUpdateStatus).
 * State shared across these steps includes purchaseId, ifFromPerk, redeemType, usedUnused/state,
 * mPerkStatus and the two progress dialogs; an outlet address card adds distance, maps and a
 * location-permission flow.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.HitCallApiHitHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePurchaseDetails;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Observer so that setAddressCard can register the activity with the application's
 * location observable and onDestroy can remove it again.
 */
public class PurchaseItemDetailsActivity extends BaseActivity implements Observer {

    /**
     * Parsed response of the details request. The listeners attached in
     * callBackPurchaseItemDetails read this field only when tapped, so it must be set before any
     * of them can fire. callBackPurchaseItemAvail parses into a local of the same name, so an
     * avail never replaces this field.
     */
    ApiListingModel.PurchaseItemDetails purchaseItemDetails;
    /**
     * Id sent as purchase_id, avail_id, userVoucherMapId or userVoucherId, depending on the
     * request. It comes from the second path segment of a view intent or from the "purchaseId"
     * extra. For perks the details callback overwrites it with the user voucher id, so every later
     * request and analytics event uses that id.
     */
    private String purchaseId = "";
    private Context context;
    private Toolbar toolbar;
    private LinearLayout ll_call_toolbar;
    private TextView tv_artd_tc_head,tv_artd_tx_htr_head;
    private RelativeLayout rl_artd_texthead_tc,rl_artd_htr_txthead;
    private CrownitTextView tv_artd_htr_txt,tv_artd_tc_text;
    private LinearLayout ll_artd_tc_text,ll_artd_htr_text ,ll_artd_termscondition, ll_artd_htr;
    private ImageView iv_artd_tc_arrow,iv_artd_htr_arrow;
    /**
     * Expanded state of the terms section and the how-to-redeem section: true means the text is
     * open. Each header click passes the current value to rotateArrow before flipping it.
     */
    private boolean mflag_tc,mflag_htr;
    private CrownitTextView tv_know_more_txt,tv_oncrownit_txt,tv_view_on_txt;
    private LinearLayout card_know_more,ll_view_on, ll_bottom_ui,rl_faqLayout,rl_purchase_faq,ll_pin;
    ImageView iv_barcode;
    private ImageView iv_used_unused,iv_perkIcon;
    ImageView iv_copy_clip_pin;
    private CrownitTextView tv_used_unused;
    private CrownitTextView tv_titleLine,tv_info_perk,tv_get_voucher_code_perk;
    private TextView tv_perk_codeNot;
    private RelativeLayout rl_code_not_work;
    private LinearLayout ll_perk_uploadbill;
    private ImageView iv_call;
    private RelativeLayout rl_call;
    private CrownitTextView tv_title_call, tv_description_call;
    private LinearLayout ll_voucherCode;

    private RelativeLayout root_layout;
    private CrownitTextView apid_tv_outletname, apid_tv_package_status, apid_tv_activated_date, apid_voucher_code, apid_tv_sale_type, apid_tv_amount,apid_tv_package_detailhead,apid_tv_package_description,apid_tv_package_msg;
    private LinearLayout apid_rl_avail;
    private ImageView apid_iv_bannerimg,apid_iv_availed;
    private RelativeLayout apid_rl_cancalation_policy_txt;
    private LinearLayout apid_ll_cancalation_policy;
    private CrownitTextView apid_tv_cancalation_policy,apid_tv_cp_detailtxt,apid_tv_expirydate,apid_voucher_pin,apid_tv_voucherpin_txt,apid_tv_combo_details;
    private ImageView apid_iv_arrow;
    private LinearLayout apid_ll_cpdetail_txt,apid_ll_infomsg,apid_rl_markAsUsed;
    private boolean isAvailPerformed = false;
    private ScrollView apid_slv_main;
    /**
     * Expanded state of the terms-and-conditions block. rotateArrow2 reads it before the click
     * handler flips it, so the arrow turns in the direction of the change.
     */
    private boolean mflagCP = false;
    /**
     * Status label passed to the analytics events. The branches below set it to "Unavailed",
     * "availed", "Used", "Unused" or "Availed", and the mark toggle changes it before the server
     * confirms.
     */
    private String mPerkStatus = "";
    /**
     * Outlet id copied from the response in the perk avail branch; the Upload Bill listener added
     * after a successful avail passes it to CheckinHelper.
     */
    private int mPerkOutletId;
    /**
     * Copied from getShowUploadBill in the "avail" branch; after a successful avail, a value of 1
     * makes the Upload Bill button visible and any other value hides it.
     */
    int showUploadBillButton = 0;
    /**
     * Id field of the purchase details, copied on each successful load. ShowAlertDialog case 2
     * uses it for the used-status request instead of purchaseId.
     */
    String id;
    /**
     * progressDialog covers the details, avail and used-status requests. pd is shown by
     * showVoucherCode; in the perk "avail" chain it stays open through the follow-up avail
     * request, and callBackPurchaseItemAvail dismisses it.
     */
    private ProgressDialog progressDialog, pd;
    CrownitApplication crownitApplication;
    /**
     * usedUnused is the isUsed value the next toggle will send (1 marks used, 0 marks unused).
     * state is the status currently on screen (1 used, 0 unused). callBackUpdateStatus flips both
     * on success, so they always point in opposite directions.
     */
    int usedUnused, state;
    /**
     * Redeem type copied from the response ("avail", "mark", "campaign" or empty). Together with
     * ifFromPerk it decides which progress dialog the avail and code callbacks dismiss.
     */
    String redeemType="";
    /**
     * True when the activity was started with a "perk" extra; it switches the id used, the layout
     * branches and the request parameters.
     */
    boolean ifFromPerk=false;
    boolean showGenerateCodeButton = false;
    Animation zoomIn, zoomOut;

    CrownitTextView nod_tv_distance, nod_tv_address, nod_tv_address_txt, hidden_txt_outlet_distance;
    LinearLayout nod_ll_addresss, nod_ll_distance, nod_ll_maps;
    /**
     * Location snapshot taken once in setAddressCard. A latitude of exactly 0 is treated the same
     * as having no fix.
     */
    Location location;
    private CrownitTextView tv_knowmore_outlet;
    RelativeLayout rl_address_main;
    CrownitTextView hidden_txt_outlet_distancenod_tv_address;
    /**
     * Last distance text built by findDistance, with leading spaces and a "Mtr" or "KM" unit.
     */
    String distancestr = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_item_details);
        context = this;
        setupUI();
        // Cleared on every open; callBackPurchaseItemAvail sets this shared static flag to 1 after
        // a successful avail, so code elsewhere can tell that an avail happened on this screen.
        StaticData.isAvailed = 0;
        Intent intent = getIntent();
        // A view intent carries the id in its URI path: segments ["a", "42"] give purchaseId "42".
        // A path with fewer than two segments ends in the catch below, so no request is made and
        // the screen stays empty.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            try {
                List<String> segments = intent.getData().getPathSegments();
                if (segments.size() > 0) {
                    purchaseId = segments.get(1);
                    getDataFromApi();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Launches from inside the app pass the id as an extra; without it nothing is fetched
            // and only a snackbar is shown.
            if (getIntent().hasExtra("purchaseId")) {
                purchaseId = getIntent().getStringExtra("purchaseId");
                getDataFromApi();
            } else {
                new SnackbarHelper(root_layout, "oops something went wrong..!!", SnackbarHelper.duration(0));
            }
        }
    }

    /**
     * Binds every view and sets up the toolbar. This must run before getDataFromApi, because the
     * details callback writes to these views and the snackbars anchor on root_layout.
     */
    private void setupUI() {
        zoomIn = AnimationUtils.loadAnimation(this, R.anim.anim_scale_in_lottery);
        zoomOut = AnimationUtils.loadAnimation(this, R.anim.anim_scale_out_lottery);
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar cannot be null here because the toolbar was installed as the support
        // action bar on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("");
        // The toolbar's up arrow goes through onBackPressed, so leaving from a task root or from
        // an "fromOD" launch still redirects to the home screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_knowmore_outlet = (CrownitTextView) findViewById(R.id.tv_knowmore_outlet);
        tv_info_perk = (CrownitTextView) findViewById(R.id.tv_info_perk);
        tv_get_voucher_code_perk = (CrownitTextView) findViewById(R.id.tv_get_voucher_code_perk);
        ll_perk_uploadbill = (LinearLayout) findViewById(R.id.ll_perk_uploadbill);
        iv_barcode = (ImageView) findViewById(R.id.iv_barcode);
        iv_call = findViewById(R.id.iv_call);
        rl_call = (RelativeLayout) findViewById(R.id.rl_call);
        tv_title_call = findViewById(R.id.tv_title_call);
        tv_description_call = findViewById(R.id.tv_description_call);
        apid_rl_markAsUsed = (LinearLayout) findViewById(R.id.apid_rl_markAsUsed);
        iv_used_unused = (ImageView) findViewById(R.id.iv_used_unused);
        tv_used_unused = (CrownitTextView) findViewById(R.id.tv_used_unused);
        // rl_faqLayout and rl_purchase_faq are bound to the same view id, so showing or hiding
        // either field acts on a single view.
        rl_faqLayout = (LinearLayout) findViewById(R.id.rl_purchase_faq);
        tv_perk_codeNot = (TextView) findViewById(R.id.tv_faq_notWorking);
        tv_titleLine = (CrownitTextView) findViewById(R.id.tv_purchase_reqardedFor);
        iv_perkIcon = findViewById(R.id.iv_icon_perk);
        ll_voucherCode = findViewById(R.id.ll_voucher_code);
        root_layout = findViewById(R.id.root_layout);
        apid_tv_outletname = findViewById(R.id.apid_tv_outletname);
        apid_tv_package_status = findViewById(R.id.apid_tv_package_status);
        apid_tv_activated_date = findViewById(R.id.apid_tv_activated_date);
        apid_voucher_code = findViewById(R.id.apid_voucher_code);
        apid_tv_sale_type = findViewById(R.id.apid_tv_sale_type);
        apid_tv_amount = findViewById(R.id.apid_tv_amount);
        apid_tv_package_detailhead = findViewById(R.id.apid_tv_package_detailhead);
        apid_tv_package_description = findViewById(R.id.apid_tv_package_description);
        apid_tv_package_msg = findViewById(R.id.apid_tv_package_msg);
        apid_rl_avail = findViewById(R.id.apid_rl_avail);
        apid_iv_bannerimg = findViewById(R.id.apid_iv_bannerimg);
        apid_iv_availed = findViewById(R.id.apid_iv_availed);
        apid_rl_cancalation_policy_txt = findViewById(R.id.apid_rl_cancalation_policy_txt);
        apid_ll_cancalation_policy = findViewById(R.id.apid_ll_cancalation_policy);
        apid_tv_cancalation_policy = findViewById(R.id.apid_tv_cancalation_policy);
        apid_iv_arrow = findViewById(R.id.apid_iv_arrow);
        apid_ll_cpdetail_txt = findViewById(R.id.apid_ll_cpdetail_txt);
        apid_tv_cp_detailtxt = findViewById(R.id.apid_tv_cp_detailtxt);
        apid_slv_main = findViewById(R.id.apid_slv_main);
        apid_ll_infomsg = findViewById(R.id.apid_ll_infomsg);
        apid_tv_expirydate = findViewById(R.id.apid_tv_expirydate);
        apid_voucher_pin = findViewById(R.id.apid_voucher_pin);
        apid_tv_voucherpin_txt = (CrownitTextView) findViewById(R.id.apid_tv_voucherpin_txt);
        ll_pin = (LinearLayout) findViewById(R.id.ll_pin);
        rl_code_not_work = (RelativeLayout) findViewById(R.id.rl_code_not_work);
        rl_purchase_faq = (LinearLayout) findViewById(R.id.rl_purchase_faq);
        ll_artd_termscondition = findViewById(R.id.ll_artd_termscondition);
        ll_artd_htr = findViewById(R.id.ll_artd_htr);
        iv_artd_tc_arrow = findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow = findViewById(R.id.iv_artd_htr_arrow);
        ll_artd_tc_text = findViewById(R.id.ll_artd_tc_text);
        ll_artd_htr_text = findViewById(R.id.ll_artd_htr_text);
        tv_artd_tc_text = findViewById(R.id.tv_artd_tc_text);
        tv_artd_htr_txt = findViewById(R.id.tv_artd_htr_txt);
        tv_artd_tc_head = findViewById(R.id.tv_artd_tc_head);
        tv_artd_tx_htr_head = findViewById(R.id.tv_artd_tx_htr_head);
        rl_artd_texthead_tc = findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead = findViewById(R.id.rl_artd_htr_txthead);
        tv_know_more_txt = (CrownitTextView) findViewById(R.id.tv_know_more_txt);
        card_know_more = (LinearLayout) findViewById(R.id.card_know_more);
        ll_view_on = (LinearLayout) findViewById(R.id.ll_view_on);
        tv_view_on_txt = (CrownitTextView) findViewById(R.id.tv_view_on_txt);
        tv_oncrownit_txt = (CrownitTextView) findViewById(R.id.tv_oncrownit_txt);
        ll_bottom_ui = (LinearLayout) findViewById(R.id.ll_bottom_ui);
        iv_copy_clip_pin = findViewById(R.id.iv_copy_clip_pin);
        apid_tv_combo_details = (CrownitTextView) findViewById(R.id.apid_tv_combo_details);

        nod_ll_addresss = (LinearLayout) findViewById(R.id.nod_ll_addresss);
        nod_tv_distance = (CrownitTextView) findViewById(R.id.nod_tv_distance);
        hidden_txt_outlet_distance = (CrownitTextView) findViewById(R.id.hidden_txt_outlet_distance);
        nod_tv_address = (CrownitTextView) findViewById(R.id.nod_tv_address);
        nod_tv_address_txt = (CrownitTextView) findViewById(R.id.nod_tv_address_txt);
        nod_ll_distance = (LinearLayout) findViewById(R.id.nod_ll_distance);
        nod_ll_maps = (LinearLayout) findViewById(R.id.nod_ll_maps);
        rl_address_main = (RelativeLayout) findViewById(R.id.rl_address_main);

        ll_call_toolbar = (LinearLayout) findViewById(R.id.ll_call_toolbar);

        // The "perk" extra sets ifFromPerk here; getDataFromApi and the details callback also read
        // the extra directly.
        if (getIntent().hasExtra("perk"))
        {
            ifFromPerk =true;
        }

    }

    /**
     * Handles the details response. A null json means the request failed and shows a snackbar;
     * response code 0 shows the same message; code 1 renders the screen; any other code leaves the
     * screen untouched. All rendering sits inside one try, so an exception part-way leaves the
     * later sections in their layout defaults.
     */
    NetworkInterface callBackPurchaseItemDetails = new NetworkInterface() {
        @Override
        public void callback(String json) {
            // Dismissed before any checks, so the spinner closes on every outcome, including
            // failure.
            if (progressDialog != null){
                progressDialog.dismiss();
            }
            String responseJson = json + "";
            if (json == null) {
                new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                return;
            } else {
                try {
                    // Stored in the field rather than a local because the click listeners created
                    // below read it later.
                    purchaseItemDetails = new Gson().fromJson(json, ApiListingModel.PurchaseItemDetails.class);
                    int responseCode = purchaseItemDetails.getResponseCode();
                    switch (responseCode) {
                        case 0:
                            new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1:
                            id = purchaseItemDetails.getPurchaseDetails().getId();
                            // For perks, later avail, code-reveal and mark requests must use the
                            // user voucher id, so it replaces the id the screen was opened with.
                            if (ifFromPerk)
                                purchaseId = purchaseItemDetails.getPurchaseDetails().getUserVoucherId();

                            int availed = purchaseItemDetails.getPurchaseDetails().getAvailed();
                            int expired = purchaseItemDetails.getPurchaseDetails().getExpired();
                            // Concatenating with "" turns a null date into the text "null", which
                            // is why each expiry check below also rejects strings that contain
                            // "null".
                            String expiryDate = purchaseItemDetails.getPurchaseDetails().getExpiryDate()+"";

                            // Perks show their type icon. For other purchases the amount view is
                            // hidden here, and the price set further down stays invisible.
                            if (getIntent().hasExtra("perk")){
                                try {
                                    iv_perkIcon.setVisibility(View.VISIBLE);
                                    Picasso.with(context).load(purchaseItemDetails.getPurchaseDetails().getPerkTypeImage()).into(iv_perkIcon);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                apid_tv_amount.setVisibility(View.GONE);
                            }
                            try {
                                // Extra info index 0 feeds the terms section and index 1 the
                                // how-to-redeem section. The call is wrapped so a failure there
                                // does not stop the rest of the screen.
                                setUp_TnC_and_HTR(purchaseItemDetails.getPurchaseDetails().getExtraInfo());
                            } catch (Exception e){
                                e.printStackTrace();
                            }

                            if(purchaseItemDetails.getPurchaseDetails().getRewardedFor()!=null && !purchaseItemDetails.getPurchaseDetails().getRewardedFor().isEmpty()){
                                tv_titleLine.setVisibility(View.VISIBLE);
                                tv_titleLine.setText(purchaseItemDetails.getPurchaseDetails().getRewardedFor());
                            }

                            // When FAQ data is present the FAQ row is shown. A null title hides it
                            // again, because both hidden fields point to that same view.
                            if (purchaseItemDetails.getPurchaseDetails()!=null && purchaseItemDetails.getPurchaseDetails().getFaqData()!=null) {
                                rl_faqLayout.setVisibility(View.VISIBLE);
                                rl_code_not_work.setVisibility(View.VISIBLE);
                                rl_purchase_faq.setVisibility(View.VISIBLE);

                                if (purchaseItemDetails.getPurchaseDetails().getFaqData().getTitle() != null) {
                                    tv_perk_codeNot.setText(purchaseItemDetails.getPurchaseDetails().getFaqData().getTitle());
                                }else {
                                    rl_purchase_faq.setVisibility(View.GONE);
                                    rl_code_not_work.setVisibility(View.GONE);
                                }


                                // The row gets a click listener only when the URL is non-empty.
                                // The tap logs a "code did not work" analytics event and opens the
                                // URL in WebActionActivity through the "action_content" extra.
                                if (purchaseItemDetails.getPurchaseDetails().getFaqData().getUrl() != null &&
                                        !purchaseItemDetails.getPurchaseDetails().getFaqData().getUrl().isEmpty()){
                                    rl_faqLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                LocalyticsHelper.postCodeDidNotWorkEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(),
                                                        mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), purchaseItemDetails.getPurchaseDetails().getRedeemType() + "", context);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            Intent intent = new Intent(PurchaseItemDetailsActivity.this, WebActionActivity.class);
                                            intent.putExtra("action_content", purchaseItemDetails.getPurchaseDetails().getFaqData().getUrl());
                                            startActivity(intent);
                                        }
                                    });
                                }

                            }

                            // Generic status: availed 0 and expired 0 gives ACTIVE; availed 0 with
                            // expired non-zero gives a red EXPIRED; any non-zero availed gives a
                            // green AVAILED, whatever the expired flag. For example availed=1,
                            // expired=1 shows AVAILED plus the expiry date when one exists. The
                            // redeem-type branches below may overwrite this text.
                            if (availed == 0 && expired == 0) {
                                apid_tv_package_status.setText("ACTIVE");
                                apid_tv_activated_date.setVisibility(View.GONE);
                                if (expiryDate != null && !expiryDate.isEmpty() && !expiryDate.contains("null")) {
                                    apid_tv_expirydate.setVisibility(View.VISIBLE);
                                    apid_tv_expirydate.setText(expiryDate);
                                } else {
                                    apid_tv_expirydate.setVisibility(View.GONE);
                                }

                                // The avail button appears only when toBeAvailed is 1. Tapping it
                                // opens a confirmation with popUpText; its YES button (type 1)
                                // calls availedOnClick.
                                if (purchaseItemDetails.getPurchaseDetails().getToBeAvailed() == 1) {
                                    apid_rl_avail.setVisibility(View.VISIBLE);
                                    apid_rl_avail.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ShowAlertDialog(purchaseItemDetails.getPopUpText()+"",1);
                                        }
                                    });
                                } else {
                                    apid_rl_avail.setVisibility(View.GONE);
                                }
                                apid_iv_availed.setVisibility(View.GONE);
                            } else {
                                apid_rl_avail.setVisibility(View.GONE);
                                if (availed == 0) {
                                    apid_tv_package_status.setText("EXPIRED");
                                    apid_tv_package_status.setTextColor(Color.parseColor("#f94551"));
                                    apid_tv_activated_date.setVisibility(View.GONE);
                                    apid_iv_availed.setVisibility(View.GONE);
                                    apid_tv_expirydate.setVisibility(View.GONE);
                                } else {
                                    apid_tv_package_status.setText("AVAILED");
                                    apid_tv_package_status.setTextColor(Color.parseColor("#619A2F"));
                                    apid_tv_activated_date.setVisibility(View.VISIBLE);
                                    apid_iv_availed.setVisibility(View.VISIBLE);
                                    if (purchaseItemDetails.getPurchaseDetails().getAvailedOn() !=null && !purchaseItemDetails.getPurchaseDetails().getAvailedOn().equalsIgnoreCase("")){
                                        apid_tv_activated_date.setText("ON "+purchaseItemDetails.getPurchaseDetails().getAvailedOn()+"");
                                    }else {
                                        apid_tv_activated_date.setVisibility(View.GONE);
                                    }
                                    if (expiryDate != null && !expiryDate.isEmpty() && !expiryDate.contains("null")) {
                                        apid_tv_expirydate.setVisibility(View.VISIBLE);
                                        apid_tv_expirydate.setText(expiryDate);
                                    } else {
                                        apid_tv_expirydate.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // The info message shows when non-empty. The "avail" branch below
                            // forces this container visible again whatever happens here.
                            if (purchaseItemDetails.getInfoMessage() != null && !purchaseItemDetails.getInfoMessage().isEmpty()) {
                                apid_ll_infomsg.setVisibility(View.VISIBLE);
                                apid_tv_package_msg.setText("" + purchaseItemDetails.getInfoMessage());

                            } else {
                                apid_ll_infomsg.setVisibility(View.GONE);
                            }

                            toolbar.setTitle(purchaseItemDetails.getPurchaseDetails().getTitle());
                            // Picasso loads the banner asynchronously, so the image can appear
                            // after the rest of the screen.
                            Picasso.with(context).load(purchaseItemDetails.getPurchaseDetails().getImage()).into(apid_iv_bannerimg);
                            apid_tv_package_detailhead.setText(purchaseItemDetails.getPurchaseDetails().getName());
                            if (purchaseItemDetails.getPurchaseDetails().getDescription() != null && !purchaseItemDetails.getPurchaseDetails().getDescription().equalsIgnoreCase("")) {
                                apid_tv_package_description.setText(purchaseItemDetails.getPurchaseDetails().getDescription());
                            } else {
                                apid_tv_package_description.setVisibility(View.GONE);
                            }
                            // A showViewCodeBtn of 0 means the response already holds the code.
                            // Any other value means the code is hidden until showVoucherCode
                            // fetches it.
                            if (purchaseItemDetails.getPurchaseDetails().getShowViewCodeBtn() == 0) {
                                apid_voucher_code.setText(purchaseItemDetails.getPurchaseDetails().getCode());
                                // A pin is shown only when it is non-null, non-empty and not "-1";
                                // "-1" counts as having no pin.
                                if (purchaseItemDetails.getPurchaseDetails().getPin()!=null && !purchaseItemDetails.getPurchaseDetails().getPin().equalsIgnoreCase("")
                                        && !purchaseItemDetails.getPurchaseDetails().getPin().equalsIgnoreCase("-1")) {
                                    apid_voucher_pin.setVisibility(View.VISIBLE);
                                    apid_tv_voucherpin_txt.setVisibility(View.VISIBLE);
                                    ll_pin.setVisibility(View.VISIBLE);
                                    apid_voucher_pin.setText(""+purchaseItemDetails.getPurchaseDetails().getPin());
                                    iv_copy_clip_pin.setVisibility(View.VISIBLE);
                                    // The copy listener reads the pin from the stored response
                                    // when tapped, copies it with type 2 for the pin toast, and
                                    // then logs a copy event.
                                    iv_copy_clip_pin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                copyToClipBoard(purchaseItemDetails.getPurchaseDetails().getPin(), 2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                LocalyticsHelper.postCopyCodeEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), purchaseItemDetails.getPurchaseDetails().getRedeemType() + "", context);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                } else {
                                    ll_pin.setVisibility(View.GONE);
                                    apid_tv_voucherpin_txt.setVisibility(View.GONE);
                                    apid_voucher_pin.setVisibility(View.GONE);
                                    iv_copy_clip_pin.setVisibility(View.GONE);
                                }

                                // An expired, unused voucher keeps its code and pin on screen but
                                // draws them with a red dotted background and red text.
                                if (availed == 0 && expired != 0) {
                                    apid_voucher_pin.setBackgroundResource(R.drawable.bg_dotted_red);
                                    apid_voucher_pin.setTextColor(Color.parseColor("#f94551"));
                                    apid_voucher_code.setBackgroundResource(R.drawable.bg_dotted_red);
                                    apid_voucher_code.setTextColor(Color.parseColor("#f94551"));
                                }
                            } else {
                                // For a hidden code: an expired voucher gets placeholder text and
                                // no click action; otherwise tapping the text fetches the code,
                                // and the bottom UI stays hidden until callBackShowVoucherCode
                                // shows it again.
                                showGenerateCodeButton = true;
                                if (expired != 0) {
                                    apid_voucher_code.setText("Voucher code expired");
                                    apid_voucher_code.setOnClickListener(null);
                                    apid_voucher_code.setTextColor(Color.parseColor("#f94551"));
                                } else {
                                    apid_voucher_code.setText("Tap Here to Generate Code");
                                    ll_bottom_ui.setVisibility(View.GONE);
                                    apid_voucher_code.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // For perks, purchaseId already holds the user voucher
                                            // id; other purchases pass the details id.
                                            if (ifFromPerk) {
                                                showVoucherCode(purchaseId);
                                            } else {
                                                showVoucherCode(purchaseItemDetails.getPurchaseDetails().getId());
                                            }
                                        }
                                    });
                                }
                            }

                            if (purchaseItemDetails.getPurchaseDetails().getOfferText() != null && !purchaseItemDetails.getPurchaseDetails().getOfferText().equalsIgnoreCase("")) {
                                apid_tv_sale_type.setVisibility(View.VISIBLE);
                                apid_tv_sale_type.setText(purchaseItemDetails.getPurchaseDetails().getOfferText());
                            } else {
                                apid_tv_sale_type.setVisibility(View.GONE);
                            }
                            apid_tv_amount.setText(purchaseItemDetails.getPurchaseDetails().getPrice());
                            String tandc = purchaseItemDetails.getPurchaseDetails().getTermsAndConditions();
                            // Terms made only of whitespace count as empty and hide the whole
                            // block.
                            if (tandc != null && !tandc.trim().equalsIgnoreCase("")) {
                                apid_rl_cancalation_policy_txt.setVisibility(View.VISIBLE);
                                apid_ll_cancalation_policy.setVisibility(View.VISIBLE);
                                apid_tv_cp_detailtxt.setText("" + purchaseItemDetails.getPurchaseDetails().getTermsAndConditions() + "");
                                // The arrow turns first, using mflagCP before it is flipped. The
                                // container is made visible before expandText measures it, and
                                // hidden only after collapseText has started.
                                apid_rl_cancalation_policy_txt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        rotateArrow2();
                                        if (!mflagCP) {
                                            apid_ll_cpdetail_txt.setVisibility(View.VISIBLE);
                                            mflagCP = true;
                                            expandText(apid_tv_cp_detailtxt);
                                        } else {
                                            mflagCP = false;
                                            collapseText(apid_tv_cp_detailtxt);
                                            apid_ll_cpdetail_txt.setVisibility(View.GONE);
                                        }
                                    }
                                });
                            } else {
                                apid_ll_cancalation_policy.setVisibility(View.GONE);
                                apid_rl_cancalation_policy_txt.setVisibility(View.GONE);
                            }


                            // Copies the code from the stored response when tapped, using type 1
                            // for the code toast. callBackShowVoucherCode later replaces this
                            // listener with one that copies the fetched code.
                            ImageView iv_copy_clip = (ImageView) findViewById(R.id.iv_copy_clip_code);
                            iv_copy_clip.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        copyToClipBoard(purchaseItemDetails.getPurchaseDetails().getCode(), 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        LocalyticsHelper.postCopyCodeEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), purchaseItemDetails.getPurchaseDetails().getRedeemType() + "", context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });

                            // A null redeem type skips all three branches, leaving the generic
                            // status and buttons set above.
                            if (purchaseItemDetails.getPurchaseDetails().getRedeemType() != null) {
                                if (purchaseItemDetails.getPurchaseDetails().getRedeemType().equals("avail")) {
                                    redeemType = "avail";
                                    // Kept for callBackPurchaseItemAvail, which decides after a
                                    // successful avail whether to show the Upload Bill button.
                                    showUploadBillButton = purchaseItemDetails.getPurchaseDetails().getShowUploadBill();
                                    apid_ll_infomsg.setVisibility(View.VISIBLE);

                                    // The know-more card opens the outlet deep link through
                                    // PromoClickHelper; without a link the card is hidden.
                                    if (purchaseItemDetails.getPurchaseDetails().getOutletDeepLink() != null) {
                                        card_know_more.setVisibility(View.VISIBLE);
                                        tv_know_more_txt.setText(purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getTitle() + "");
                                        card_know_more.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new PromoClickHelper(context, purchaseItemDetails.getPurchaseDetails().getOutletDeepLink(), null, false);
                                            }
                                        });
                                    } else {
                                        card_know_more.setVisibility(View.GONE);
                                    }

                                    // Unused and unexpired. For perks the code is hidden behind a
                                    // barcode, and the get-voucher button opens ShowAvailDialog.
                                    // Other purchases get the avail button with the confirmation
                                    // dialog.
                                    if (purchaseItemDetails.getPurchaseDetails().getAvailed() == 0 && purchaseItemDetails.getPurchaseDetails().getExpired() == 0) {
                                        if (ifFromPerk){
                                            apid_tv_expirydate.setVisibility(View.GONE);
                                            // For perks the title line is reused to show the
                                            // expiry date, and the separate expiry view is hidden.
                                            tv_titleLine.setText(purchaseItemDetails.getPurchaseDetails().getExpiryDate() + "");
                                            mPerkOutletId = purchaseItemDetails.getPurchaseDetails().getPerkOutletId();
                                            iv_barcode.setVisibility(View.VISIBLE);
                                            ll_voucherCode.setVisibility(View.GONE);
                                            ll_pin.setVisibility(View.GONE);
                                            apid_tv_sale_type.setVisibility(View.GONE);
                                            apid_tv_expirydate.setVisibility(View.GONE);
                                            apid_rl_avail.setVisibility(View.GONE);
                                            apid_ll_infomsg.setVisibility(View.VISIBLE);
                                            apid_tv_package_msg.setVisibility(View.GONE);

                                            ll_perk_uploadbill.setVisibility(View.VISIBLE);
                                            tv_info_perk.setVisibility(View.VISIBLE);
                                            tv_info_perk.setText(""+purchaseItemDetails.getInfoMessage());
                                            // Starts the perk chain: ShowAvailDialog calls
                                            // showVoucherCode, whose callback reveals the code and
                                            // then calls availedOnClick.
                                            tv_get_voucher_code_perk.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ShowAvailDialog(purchaseItemDetails.getPurchaseDetails().getPopUpData(), purchaseId);
                                                }
                                            });
                                        }else {
                                            apid_rl_avail.setVisibility(View.VISIBLE);
                                            apid_rl_avail.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    ShowAlertDialog(purchaseItemDetails.getPopUpText()+"",1);
                                                }
                                            });
                                        }
                                        mPerkStatus = "Unavailed";
                                    } else {
                                        // Availed or expired perk: the upload-bill row is shown,
                                        // and its button is visible only when showUploadBill is 1.
                                        if (ifFromPerk) {
                                            apid_tv_expirydate.setVisibility(View.GONE);
                                            tv_titleLine.setText(purchaseItemDetails.getPurchaseDetails().getExpiryDate() + "");
                                            mPerkOutletId = purchaseItemDetails.getPurchaseDetails().getPerkOutletId();
                                            iv_barcode.setVisibility(View.GONE);
                                            apid_rl_avail.setVisibility(View.GONE);
                                            apid_tv_package_msg.setVisibility(View.GONE);
                                            tv_info_perk.setVisibility(View.GONE);
                                            ll_perk_uploadbill.setVisibility(View.VISIBLE);

                                            tv_get_voucher_code_perk.setBackgroundResource(R.drawable.yellow_round);
                                            if (purchaseItemDetails.getPurchaseDetails().getShowUploadBill() ==1) {
                                                tv_get_voucher_code_perk.setVisibility(View.VISIBLE);
                                            } else {
                                                tv_get_voucher_code_perk.setVisibility(View.GONE);
                                            }

                                            // Expired but never availed: the button turns grey,
                                            // reads "Show Voucher Code" and has an empty listener,
                                            // so taps do nothing. Any other case gets "Upload Bill
                                            // Picture".
                                            if (purchaseItemDetails.getPurchaseDetails().getAvailed() == 0 && purchaseItemDetails.getPurchaseDetails().getExpired() ==1){
                                                iv_barcode.setVisibility(View.VISIBLE);
                                                ll_voucherCode.setVisibility(View.GONE);
                                                ll_pin.setVisibility(View.GONE);
                                                apid_tv_sale_type.setVisibility(View.GONE);
                                                apid_tv_expirydate.setVisibility(View.GONE);
                                                apid_rl_avail.setVisibility(View.GONE);

                                                tv_get_voucher_code_perk.setText("Show Voucher Code");
                                                tv_get_voucher_code_perk.setBackgroundResource(R.drawable.rounded_grey);
                                                tv_get_voucher_code_perk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {

                                                    }
                                                });
                                            }else {
                                                tv_get_voucher_code_perk.setText("Upload Bill Picture");
                                                tv_get_voucher_code_perk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // Logs the upload-bill tap, then passes the perk
                                                        // outlet id with true to CheckinHelper.
                                                        LocalyticsHelper.postUploadBillButtonEvent(purchaseItemDetails.getPurchaseDetails().getPerkOutletId()+"", purchaseId + "", context);
                                                        new CheckinHelper(context, purchaseItemDetails.getPurchaseDetails().getPerkOutletId(), true);
                                                    }
                                                });
                                            }
                                        }else {
                                            apid_rl_avail.setVisibility(View.GONE);

                                            mPerkStatus = "availed";

                                        }

                                        // Set after the inner branch, so both perks and other
                                        // purchases end with the status "availed".
                                        mPerkStatus = "availed";
                                    }
                                } else if (purchaseItemDetails.getPurchaseDetails().getRedeemType().equals("mark")) {
                                    redeemType = "mark";
                                    apid_ll_infomsg.setVisibility(View.GONE);
                                    card_know_more.setVisibility(View.GONE);
                                    apid_iv_availed.setVisibility(View.GONE);

                                    if (purchaseItemDetails.getPurchaseDetails().getOutletDeepLink() != null) {
                                        ll_view_on.setVisibility(View.VISIBLE);
                                        tv_view_on_txt.setText("" + purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getTitle());

                                        if (purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription() != null && !purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription().equalsIgnoreCase("")) {
                                            tv_oncrownit_txt.setVisibility(View.VISIBLE);
                                            tv_oncrownit_txt.setText("" + purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription());
                                        }
                                    }

                                    // Already used (availed 1): state 1, and the next toggle sends
                                    // 0. The deep-link button turns grey with an empty listener.
                                    // Otherwise state 0, the next toggle sends 1, and the green
                                    // button opens the deep link.
                                    if (purchaseItemDetails.getPurchaseDetails().getAvailed() == 1) {
                                        state = 1;
                                        tv_used_unused.setText("Mark Unused");
                                        iv_used_unused.setImageResource(R.drawable.radio_used);
                                        apid_rl_markAsUsed.setBackgroundColor(Color.parseColor("#8ebc37"));
                                        ll_view_on.setBackgroundResource(R.drawable.round_grey_button_bottom);
                                        ll_view_on.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                // Already used: the view_on button stays disabled
                                            }
                                        });
                                        usedUnused = 0;
                                        mPerkStatus = "Used";
                                        tv_view_on_txt.setTextColor(Color.parseColor("#373737"));
                                        tv_oncrownit_txt.setTextColor(Color.parseColor("#373737"));
                                        apid_tv_package_status.setText("USED");
                                    } else {
                                        state = 0;
                                        usedUnused = 1;   //"1" that you have choose Used..
                                        mPerkStatus = "Unused";
                                        tv_used_unused.setText("Mark Used");
                                        apid_tv_package_status.setText("Active");
                                        tv_view_on_txt.setTextColor(Color.parseColor("#ffffff"));
                                        tv_oncrownit_txt.setTextColor(Color.parseColor("#ffffff"));
                                        iv_used_unused.setImageResource(R.drawable.radio_unused);
                                        apid_rl_markAsUsed.setBackgroundColor(Color.parseColor("#828282"));
                                        ll_view_on.setBackgroundResource(R.drawable.round_green_button_bottom);
                                        ll_view_on.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                //On clicking view_on button if it is unused then it will take to target order/offer/site/coupon.
                                                try {
                                                    LocalyticsHelper.perkRedirectionEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getTitle(),
                                                            purchaseItemDetails.getPurchaseDetails().getName(), purchaseItemDetails.getPurchaseDetails().getRedeemType(),
                                                            purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionType(), purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionContent(), context);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                new PromoClickHelper(context, purchaseItemDetails.getPurchaseDetails().getOutletDeepLink(), null, false);
                                            }
                                        });
                                    }

                                    // Expired and unused shows a red "Expired" and hides the
                                    // toggle, so an expired voucher cannot be marked.
                                    if (purchaseItemDetails.getPurchaseDetails().getExpired() == 1 && purchaseItemDetails.getPurchaseDetails().getAvailed() == 0) {
                                        apid_tv_package_status.setText("Expired");
                                        apid_tv_package_status.setTextColor(Color.parseColor("#f94551"));
                                        apid_rl_markAsUsed.setVisibility(View.GONE);
                                    } else {
                                        apid_rl_markAsUsed.setVisibility(View.VISIBLE);
                                    }
                                    if (expiryDate != null && !expiryDate.isEmpty() && !expiryDate.contains("null")) {
                                        apid_tv_expirydate.setVisibility(View.VISIBLE);
                                        apid_tv_expirydate.setText(expiryDate);
                                    } else {
                                        apid_tv_expirydate.setVisibility(View.GONE);
                                    }

                                    // Sends the current usedUnused for purchaseId. Analytics and
                                    // mPerkStatus change at once, but labels, colours, state and
                                    // usedUnused change only when callBackUpdateStatus gets
                                    // response code 1.
                                    apid_rl_markAsUsed.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            updateUsedStatus(createJsonString(purchaseId, usedUnused));
                                            if (usedUnused == 1) {
                                                try {
                                                    LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), "Used", purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                mPerkStatus = "Used";
                                            } else {
                                                try {
                                                    LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), "Unused", purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                mPerkStatus = "Unused";
                                            }
                                        }
                                    });
                                } else if (purchaseItemDetails.getPurchaseDetails().getRedeemType().equals("campaign")) {
                                    redeemType = "campaign";
                                    apid_ll_infomsg.setVisibility(View.GONE);
                                    card_know_more.setVisibility(View.GONE);
                                    apid_iv_availed.setVisibility(View.GONE);
                                    ll_bottom_ui.setVisibility(View.GONE);

                                    if (expiryDate != null && !expiryDate.isEmpty() && !expiryDate.contains("null")) {
                                        apid_tv_expirydate.setVisibility(View.VISIBLE);
                                        apid_tv_expirydate.setText(expiryDate);
                                    } else {
                                        apid_tv_expirydate.setVisibility(View.GONE);
                                    }

                                    if (purchaseItemDetails.getPurchaseDetails().getAvailed() == 1 && purchaseItemDetails.getPurchaseDetails().getExpired() == 0) {
                                        apid_tv_package_status.setText("Used");
                                    } else if (purchaseItemDetails.getPurchaseDetails().getExpired() == 1) {
                                        apid_tv_package_status.setText("Expired");
                                        apid_tv_package_status.setTextColor(Color.parseColor("#f94551"));
                                    } else {
                                        apid_tv_package_status.setText("Active");
                                        apid_tv_package_status.setTextColor(Color.parseColor("#619A2F"));
                                    }

                                    if (purchaseItemDetails.getPurchaseDetails().getOutletDeepLink() != null) {
                                        ll_view_on.setVisibility(View.VISIBLE);
                                        tv_view_on_txt.setText("" + purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getTitle());

                                        if (purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription() != null && !purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription().equalsIgnoreCase("")) {
                                            tv_oncrownit_txt.setVisibility(View.VISIBLE);
                                            tv_oncrownit_txt.setText("" + purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getDescription());
                                        }
                                        // The deep-link button stays inert (grey, empty listener)
                                        // for used or expired campaigns; only an active campaign
                                        // opens the link.
                                        if (purchaseItemDetails.getPurchaseDetails().getAvailed() == 1 && purchaseItemDetails.getPurchaseDetails().getExpired() == 0) {
                                            tv_view_on_txt.setTextColor(Color.parseColor("#373737"));
                                            tv_oncrownit_txt.setTextColor(Color.parseColor("#373737"));
                                            ll_view_on.setBackgroundResource(R.drawable.round_grey_button_bottom);
                                            ll_view_on.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Already used: the view_on button stays disabled
                                                }
                                            });
                                        } else if (purchaseItemDetails.getPurchaseDetails().getExpired() == 1) {
                                            tv_view_on_txt.setTextColor(Color.parseColor("#373737"));
                                            tv_oncrownit_txt.setTextColor(Color.parseColor("#373737"));
                                            ll_view_on.setBackgroundResource(R.drawable.round_grey_button_bottom);
                                            ll_view_on.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    //On clicking view_on button if it is expired then it stays disabled
                                                }
                                            });
                                        } else {
                                            ll_view_on.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    try {
                                                        LocalyticsHelper.perkRedirectionEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getTitle(),
                                                                purchaseItemDetails.getPurchaseDetails().getName(), purchaseItemDetails.getPurchaseDetails().getRedeemType(),
                                                                purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionType(), purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionContent(), context);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                    new PromoClickHelper(context, purchaseItemDetails.getPurchaseDetails().getOutletDeepLink(), null, false);
                                                }
                                            });
                                        }
                                    }
                                }
                            }

                            // Query data adds a call card. A non-empty phone number makes the
                            // toolbar button and the icon do the same thing: open the dialer, log
                            // an analytics event and call HitCallApiHitHelper. A missing number
                            // hides both.
                            if (purchaseItemDetails.getPurchaseDetails().getQueryData()!=null) {
                                rl_call.setVisibility(View.VISIBLE);
                                tv_title_call.setText(""+purchaseItemDetails.getPurchaseDetails().getQueryData().getTitle());
                                tv_description_call.setText(""+purchaseItemDetails.getPurchaseDetails().getQueryData().getDescription());
                                if (purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo() !=null && !purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo().equalsIgnoreCase("")) {
                                    ll_call_toolbar.setVisibility(View.VISIBLE);
                                    ll_call_toolbar.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callOutlet(purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo());
                                            LocalyticsHelper.postPhonCalledEvent(""+purchaseItemDetails.getPurchaseDetails().getPerkOutletId(), "None", "None", "coupon details", context);
                                            new HitCallApiHitHelper(context, "coupon details", purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo(), ""+purchaseItemDetails.getPurchaseDetails().getPerkOutletId());
                                        }
                                    });

                                    iv_call.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            callOutlet(purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo());
                                            LocalyticsHelper.postPhonCalledEvent(""+purchaseItemDetails.getPurchaseDetails().getPerkOutletId(), "None", "None", "coupon details", context);
                                            new HitCallApiHitHelper(context, "coupon details", purchaseItemDetails.getPurchaseDetails().getQueryData().getPhoneNo(), ""+purchaseItemDetails.getPurchaseDetails().getPerkOutletId());
                                        }
                                    });
                                }else {
                                    ll_call_toolbar.setVisibility(View.GONE);
                                    iv_call.setVisibility(View.GONE);
                                }

                                // Passes the perk outlet id to CheckinHelper with the two-argument
                                // constructor; the upload-bill path passes true as a third
                                // argument.
                                tv_knowmore_outlet.setText("Know more about the outlet");
                                tv_knowmore_outlet.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        new CheckinHelper(context,purchaseItemDetails.getPurchaseDetails().getPerkOutletId());
                                    }
                                });

                            }

                            if ((purchaseItemDetails.getPurchaseDetails().getRedeemType()==null || !purchaseItemDetails.getPurchaseDetails().getRedeemType().equalsIgnoreCase("avail"))
                                    && purchaseItemDetails.getPurchaseDetails().getRedeemType()!=null && purchaseItemDetails.getPurchaseDetails().getRedeemType().equalsIgnoreCase("mark")){
                            }

                            // The combo-details dialog gets a source label, "Coupon Detail (Perk)"
                            // or "Coupon Detail (Outlet)", chosen by ifFromPerk.
                            if (purchaseItemDetails.getPurchaseDetails().getComboDetails()!=null){
                                apid_tv_combo_details.setVisibility(View.VISIBLE);
                                apid_tv_combo_details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            String s = "Coupon Detail (Outlet)";
                                            if (ifFromPerk) s = "Coupon Detail (Perk)";
                                            CommonFunctions.DisplayComboDetailsDialog(context,
                                                    purchaseItemDetails.getPurchaseDetails().getComboDetails().getDescription()+"", purchaseItemDetails.getPurchaseDetails().getName(),
                                                    purchaseItemDetails.getPurchaseDetails().getId()+"", s, "none", "none");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // With combo details, a non-empty rewardedFor replaces the
                                // description text and shows that view again, even if an empty
                                // description hid it earlier.
                                if (purchaseItemDetails.getPurchaseDetails().getRewardedFor()!=null && !purchaseItemDetails.getPurchaseDetails().getRewardedFor().equalsIgnoreCase("")){
                                    apid_tv_package_description.setVisibility(View.VISIBLE);
                                    apid_tv_package_description.setText(""+purchaseItemDetails.getPurchaseDetails().getRewardedFor());
                                }

                            }else {
                                apid_tv_combo_details.setVisibility(View.GONE);
                            }

                            // The outlet is stored before setAddressCard because the card and its
                            // maps listener read fullOutletData.
                            if (purchaseItemDetails.getPurchaseDetails().getOutletDetails()!=null){
                                fullOutletData = purchaseItemDetails.getPurchaseDetails().getOutletDetails();
                                setAddressCard();
                            }

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Animates a view open to its full height. It measures the view at the parent's exact width
     * with unbounded height. The parent must already be laid out, or its width is 0.
     */
    public static void expandText(final View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Starts from height 1 and grows linearly. On the last frame the height becomes
        // WRAP_CONTENT, so later text changes can still resize the view.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Runs for about 1 ms per dp: a 600 px target at density 3 gives 200 ms.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Animates a view closed from its last measured height, shrinking linearly and setting it GONE
     * on the final frame. The height parameter is left at the last small value; expandText resets
     * it on the next open.
     */
    public static void collapseText(final View v) {
        final int initialHeight = v.getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // The duration uses the same 1 ms per dp rule as expandText, so opening and closing the
        // same view take equal time.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Rotates a section arrow around its centre in pixels. flag true turns 180 to 0; false or null
     * turns 0 to 180. Callers pass the expanded flag before flipping it, so the arrow points back
     * when a section closes.
     */
    private void rotateArrow(ImageView iv_arrow, Boolean flag) {
        RotateAnimation rotate;
        if (flag != null) {
            if (flag == true) {
                rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, iv_arrow.getWidth() / 2,
                        Animation.ABSOLUTE, iv_arrow.getHeight() / 2);
            } else {
                rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_arrow.getWidth() / 2,
                        Animation.ABSOLUTE, iv_arrow.getHeight() / 2);
            }
        } else {
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, iv_arrow.getHeight() / 2);
        }
        rotate.setDuration(300);
        // fillAfter keeps the final angle, because a view animation does not change the view's
        // real rotation.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_arrow.startAnimation(rotate);
    }

    /**
     * Same rotation for the terms-and-conditions arrow, with the direction chosen from mflagCP
     * instead of a parameter.
     */
    private void rotateArrow2() {
        RotateAnimation rotate;
        if (!mflagCP) {
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, apid_iv_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, apid_iv_arrow.getHeight() / 2);
        } else {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, apid_iv_arrow.getWidth() / 2,
                    Animation.ABSOLUTE, apid_iv_arrow.getHeight() / 2);
        }
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        apid_iv_arrow.startAnimation(rotate);
    }

    /**
     * After a 200 ms delay, shows the availed stamp and plays its slide animation.
     */
    private void availedAnimation() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                apid_iv_availed.setVisibility(View.VISIBLE);
                Animation slideUpAnimation = AnimationUtils.loadAnimation(context, R.anim.availed_animation);
                apid_iv_availed.startAnimation(slideUpAnimation);
            }
        }, 200);
    }


    /**
     * Requests the details only when a connection is detected; otherwise it shows a snackbar. perk
     * is "1" when the "perk" extra is present, else "0". The cancelable progress dialog is closed
     * by callBackPurchaseItemDetails.
     */
    private void getDataFromApi() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
            progressDialog.setCancelable(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("purchase_id", purchaseId);
            if (getIntent().hasExtra("perk"))
                params.put("perk", "1");
            else
                params.put("perk", "0");
            new ListingApis(params, apiHeaderCall()).execute(ListingApis.PURCHASES_ITEM_DETAIL, callBackPurchaseItemDetails);
        } else {
            new SnackbarHelper(root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Posts the used-state change as a "vouchers" JSON string. Offline it returns silently, so
     * nothing on screen changes.
     */
    private void updateUsedStatus(String jsonString) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
            progressDialog.setCancelable(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("vouchers", jsonString);
            new ListingApis(params, apiHeaderCall()).execute(ListingApis.UPDATE_USED_STATUS_VOUCHER_COUPONS, callBackUpdateStatus);
        }
    }

    /**
     * Builds a one-element array with both values as strings: id "42" with 1 gives
     * [{"userVoucherId":"42","isUsed":"1"}]. A null id becomes "null" through the concatenation.
     */
    private String createJsonString(String id, int usedUnused) {
        JSONArray jsonArray = new JSONArray();
        String purchase_id = id + "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userVoucherId", purchase_id);
            jsonObject.put("isUsed", usedUnused + "");
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

    /**
     * Shows progressDialog unless this is a perk "avail" chain; there pd from showVoucherCode is
     * still open and covers this request. callBackPurchaseItemAvail repeats the same test to pick
     * which dialog to close.
     */
    private void availedOnClick() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (!ifFromPerk) {
                progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
                progressDialog.setCancelable(true);
            }else {
                if (!redeemType.equalsIgnoreCase("avail")){
                    progressDialog = ProgressDialog.show(context, "", "Please Wait...", true);
                    progressDialog.setCancelable(true);
                }
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("avail_id", purchaseId);
            // Perks add type "perk" so the avail_id is read as a user voucher id.
            if (ifFromPerk){
                params.put("type", "perk");
            }
            new ListingApis(params, apiHeaderCall()).execute(ListingApis.PURCHASES_ITEM_AVAIL, callBackPurchaseItemAvail);
        } else {
            new SnackbarHelper(root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Handles the avail response. It closes the dialog chosen the same way as in availedOnClick,
     * shows a snackbar on null or code 0, and on code 1 turns the screen to the availed state
     * without reloading.
     */
    NetworkInterface callBackPurchaseItemAvail = new NetworkInterface() {
        @Override
        public void callback(String json) {
            if (ifFromPerk){
                if(redeemType.equalsIgnoreCase("avail")){
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            }else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }

            String responseJson = json + "";
            if (json == null) {
                new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                return;
            } else {
                // Parsed into a local; the purchaseItemDetails field keeps the details response,
                // so existing listeners are unaffected.
                ApiListingModel.PurchaseItemDetails purchaseItemDetails = new Gson().fromJson(json, ApiListingModel.PurchaseItemDetails.class);
                int responseCode = purchaseItemDetails.getResponseCode();
                switch (responseCode) {
                    case 0:
                        new SnackbarHelper(root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        break;
                    case 1:
                        isAvailPerformed = true;
                        apid_tv_package_status.setText("AVAILED");
                        apid_tv_package_status.setTextColor(Color.parseColor("#619A2F"));
                        apid_rl_avail.setVisibility(View.GONE);
                        // INVISIBLE keeps the date's space while the stamp animates; the date is
                        // shown only if the response includes availedOn.
                        apid_tv_activated_date.setVisibility(View.INVISIBLE);
                        availedAnimation();
                        StaticData.isAvailed = 1;
                        if (purchaseItemDetails.getPurchaseDetails().getAvailedOn() != null && !purchaseItemDetails.getPurchaseDetails().getAvailedOn().equalsIgnoreCase("")) {
                            apid_tv_activated_date.setVisibility(View.VISIBLE);
                            apid_tv_activated_date.setText("ON " + purchaseItemDetails.getPurchaseDetails().getAvailedOn() + "");
                        }
                        // Moves a perk into the same upload-bill state the details callback builds
                        // for already-availed perks, using showUploadBillButton and mPerkOutletId
                        // saved at load time.
                        if (ifFromPerk){
                            iv_barcode.setVisibility(View.GONE);
                            apid_rl_avail.setVisibility(View.GONE);
                            apid_tv_package_msg.setVisibility(View.GONE);
                            tv_info_perk.setVisibility(View.GONE);
                            ll_perk_uploadbill.setVisibility(View.VISIBLE);
                            tv_get_voucher_code_perk.setBackgroundResource(R.drawable.yellow_round);
                            if (showUploadBillButton ==1) {
                                tv_get_voucher_code_perk.setVisibility(View.VISIBLE);
                            } else {
                                tv_get_voucher_code_perk.setVisibility(View.GONE);
                            }

                            tv_get_voucher_code_perk.setText("Upload Bill Picture");
                            tv_get_voucher_code_perk.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    new CheckinHelper(context, mPerkOutletId, true);
                                }
                            });

                            tv_info_perk.setText(""+purchaseItemDetails.getInfoMessage());
                        }

                        break;
                }

            }
        }
    };

    /**
     * Outlet of the current purchase, set by callBackPurchaseItemDetails just before
     * setAddressCard.
     */
    private TableOutlets fullOutletData;

    /**
     * Fills the address card. It registers this activity with the location observable (onDestroy
     * removes it), shows or hides the address, defaults the distance to "N/A", takes one location
     * snapshot, and computes the distance only with a fix whose latitude is non-zero.
     */
    private void setAddressCard() {
        try {
            crownitApplication = (CrownitApplication) getApplication();
            crownitApplication.getLocationobserved().addObserver(this);
            if (fullOutletData != null) {
                nod_ll_addresss.setVisibility(View.VISIBLE);
                if (fullOutletData.getAddress() != null && !fullOutletData.getAddress().equalsIgnoreCase("")) {
                    rl_address_main.setVisibility(View.VISIBLE);
                    nod_tv_address.setText(fullOutletData.getAddress() + "");
                } else {
                    nod_ll_addresss.setVisibility(View.GONE);
                    rl_address_main.setVisibility(View.GONE);
                }
                nod_tv_distance.setText("N/A");

                try {
                    location = crownitApplication.getLocationobserved().getlocationupdated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nod_ll_maps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a location fix, opening the map needs the coarse-location
                        // permission; if that is missing, CheckPermission shows the explanation
                        // dialog and the map does not open. Without a fix the map opens directly.
                        // Outlet coordinates of 0 do nothing.
                        if (location != null && location.getLatitude() != 0) {
                            if (CheckPermission(1)) {
                                try {
                                    if (fullOutletData.getLatitude() != 0 && fullOutletData.getLongitude() != 0)
                                        goToMap(fullOutletData.getLatitude(),
                                                fullOutletData.getLongitude());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (fullOutletData.getLatitude() != 0 && fullOutletData.getLongitude() != 0) {
                                    goToMap(fullOutletData.getLatitude(),
                                            fullOutletData.getLongitude());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });

                if (location!=null && location.getLatitude()!=0.0)
                    findDistance();

            } else {
                nod_ll_addresss.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Index 0 fills the terms section and index 1 the how-to-redeem section. Each sits in its own
     * try: a missing index, a null value or an exception hides only that section. For example a
     * one-element list shows the terms, and get(1) throws, which hides how-to-redeem.
     */
    private void setUp_TnC_and_HTR(List<ApiPerkModel.PerkOptionExtraInfo> perkOptionExtraInfos) {
        try {
            if (perkOptionExtraInfos.get(0)!=null && !perkOptionExtraInfos.get(0).getValue().isEmpty()) {
                ll_artd_termscondition.setVisibility(View.VISIBLE);
                tv_artd_tc_head.setText(perkOptionExtraInfos.get(0).getTitle());
                tv_artd_tc_text.setText(new HtmlSpanner().fromHtml(perkOptionExtraInfos.get(0).getValue()));
                tv_artd_tc_text.setMovementMethod(LinkMovementMethod.getInstance());

                // Mode "1" opens the section at load. The arrow turns after 300 ms because
                // rotateArrow takes its pivot from the arrow's current width and height.
                if (perkOptionExtraInfos.get(0).getMode().equalsIgnoreCase("1")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateArrow(iv_artd_tc_arrow, false);
                        }
                    }, 300);
                    ll_artd_tc_text.setVisibility(View.VISIBLE);
                    mflag_tc = true;
                    expandText(ll_artd_tc_text);
                }

                rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes mflag_tc before the flip, so rotateArrow turns the arrow to match
                        // the new expanded state.
                        rotateArrow(iv_artd_tc_arrow, mflag_tc);
                        if (!mflag_tc) {
                            ll_artd_tc_text.setVisibility(View.VISIBLE);
                            mflag_tc = true;
                            expandText(ll_artd_tc_text);
                        } else {
                            mflag_tc = false;
                            collapseText(ll_artd_tc_text);
                        }
                    }
                });
            } else {
                ll_artd_termscondition.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_artd_termscondition.setVisibility(View.GONE);
            e.printStackTrace();
        }

        try {
            if (perkOptionExtraInfos.get(1)!=null && !perkOptionExtraInfos.get(1).getValue().isEmpty()) {
                ll_artd_htr.setVisibility(View.VISIBLE);
                tv_artd_tx_htr_head.setText(perkOptionExtraInfos.get(1).getTitle());
                tv_artd_htr_txt.setText(new HtmlSpanner().fromHtml(perkOptionExtraInfos.get(1).getValue()));
                tv_artd_htr_txt.setMovementMethod(LinkMovementMethod.getInstance());

                if (perkOptionExtraInfos.get(1).getMode().equalsIgnoreCase("1")) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateArrow(iv_artd_htr_arrow, false);
                        }
                    }, 300);
                    ll_artd_htr_text.setVisibility(View.VISIBLE);
                    mflag_htr = true;
                    expandText(ll_artd_htr_text);
                }

                rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rotateArrow(iv_artd_htr_arrow, mflag_htr);
                        if (!mflag_htr) {
                            ll_artd_htr_text.setVisibility(View.VISIBLE);
                            mflag_htr = true;
                            expandText(ll_artd_htr_text);
                        } else {
                            mflag_htr = false;
                            collapseText(ll_artd_htr_text);
                        }
                    }
                });
            } else {
                ll_artd_htr.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ll_artd_htr.setVisibility(View.GONE);
            e.printStackTrace();
        }
    }

    /**
     * Handles the code-reveal response. pd is dismissed except in a perk "avail" chain, where it
     * stays open for the avail request that follows. On null json the toast appears only if pd was
     * still showing.
     */
    NetworkInterface callBackShowVoucherCode = new NetworkInterface() {
        @Override
        public void callback(String json) {
            String responseJson = json + "";
            if (!ifFromPerk) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                }
            }else {
                if(!redeemType.equalsIgnoreCase("avail")){
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                        pd = null;
                    }
                }

            }

            if (json == null) {
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                    pd = null;
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
                return;
            } else {
                try {
                    final ApiListingModel.VoucherDetailCode voucherDetailJson = new Gson().fromJson(json, ApiListingModel.VoucherDetailCode.class);
                    int responseCode = voucherDetailJson.getResponseCode();
                    switch (responseCode) {
                        case 0:
                            Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            try {
                                // Shows the fetched code, removes the tap-to-generate listener and
                                // brings back the bottom UI hidden while the code was pending.
                                ll_voucherCode.setVisibility(View.VISIBLE);
                                apid_voucher_code.setText(voucherDetailJson.getVoucherDetail().getCode());
                                apid_voucher_code.setOnClickListener(null);
                                ll_bottom_ui.setVisibility(View.VISIBLE);
                                ImageView iv_copy_clip = (ImageView) findViewById(R.id.iv_copy_clip_code);
                                // Replaces the copy listener so it copies the fetched code rather
                                // than the one in the details response.
                                iv_copy_clip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            copyToClipBoard(voucherDetailJson.getVoucherDetail().getCode(), 1);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            LocalyticsHelper.postCopyCodeEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), purchaseItemDetails.getPurchaseDetails().getRedeemType() + "", context);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                // Same pin rule as the details screen: null, empty or "-1" hides
                                // the pin row.
                                if (voucherDetailJson.getVoucherDetail().getPin() != null && !voucherDetailJson.getVoucherDetail().getPin().equalsIgnoreCase("")
                                        && !voucherDetailJson.getVoucherDetail().getPin().equalsIgnoreCase("-1")) {
                                    ll_pin.setVisibility(View.VISIBLE);
                                    apid_tv_voucherpin_txt.setVisibility(View.VISIBLE);
                                    apid_voucher_pin.setVisibility(View.VISIBLE);
                                    apid_voucher_pin.setText("" + voucherDetailJson.getVoucherDetail().getPin());
                                    iv_copy_clip_pin.setVisibility(View.VISIBLE);
                                    iv_copy_clip_pin.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                copyToClipBoard(voucherDetailJson.getVoucherDetail().getPin(), 2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                LocalyticsHelper.postCopyCodeEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), purchaseItemDetails.getPurchaseDetails().getRedeemType() + "", context);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    iv_copy_clip_pin.setVisibility(View.GONE);
                                    ll_pin.setVisibility(View.GONE);
                                    apid_tv_voucherpin_txt.setVisibility(View.GONE);
                                    apid_voucher_pin.setVisibility(View.GONE);
                                }

                                // For perks redeemed by "avail", revealing the code also avails
                                // the perk by calling availedOnClick right away.
                                if (ifFromPerk && redeemType.equalsIgnoreCase("avail")){
                                    availedOnClick();

                                    try {
                                        LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * Handles the used-status response. A null json or code 0 leaves the screen unchanged, even
     * though mPerkStatus was already updated by the tap.
     */
    NetworkInterface callBackUpdateStatus = new NetworkInterface() {
        @Override
        public void callback(String json) {
            try {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseJson = json + "";
            if (json == null) {
                return;
            } else {
                BaseModel baseModel = new Gson().fromJson(json, BaseModel.class);
                int responseCode = baseModel.getResponseCode();
                switch (responseCode) {
                    case 0:

                        break;
                    case 1:
                        // Flips on success. From state 0 the screen shows used, the deep link
                        // turns inert, usedUnused becomes 0 and state 1. From state 1 it shows
                        // Active, the deep link works again, usedUnused becomes 1 and state 0.
                        if (state == 0) {
                            tv_used_unused.setText("Mark Unused");
                            apid_rl_markAsUsed.setBackgroundColor(Color.parseColor("#4b8b13"));
                            apid_tv_package_status.setText("USED");
                            tv_view_on_txt.setTextColor(Color.parseColor("#373737"));
                            tv_oncrownit_txt.setTextColor(Color.parseColor("#373737"));
                            ll_view_on.setBackgroundResource(R.drawable.round_grey_button_bottom);
                            ll_view_on.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Already used: the view_on button stays disabled
                                }
                            });
                            iv_used_unused.setImageResource(R.drawable.radio_used);
                            // next tap marks it unused
                            usedUnused = 0;
                            state = 1;
                        } else {
                            state = 0;
                            // next tap marks it used
                            usedUnused = 1;
                            apid_tv_package_status.setText("Active");
                            apid_rl_markAsUsed.setBackgroundColor(Color.parseColor("#828282"));
                            tv_view_on_txt.setTextColor(Color.parseColor("#ffffff"));
                            tv_oncrownit_txt.setTextColor(Color.parseColor("#ffffff"));
                            ll_view_on.setBackgroundResource(R.drawable.round_green_button_bottom);
                            ll_view_on.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    //On clicking view_on button if it is unused then it will take to target order/offer/site/coupon.
                                    try {
                                        LocalyticsHelper.perkRedirectionEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getTitle(),
                                                purchaseItemDetails.getPurchaseDetails().getName(), purchaseItemDetails.getPurchaseDetails().getRedeemType(),
                                                purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionType(), purchaseItemDetails.getPurchaseDetails().getOutletDeepLink().getActionContent(), context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    new PromoClickHelper(context, purchaseItemDetails.getPurchaseDetails().getOutletDeepLink(), null, false);
                                }
                            });
                            tv_used_unused.setText("Mark Used");
                            iv_used_unused.setImageResource(R.drawable.radio_unused);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Null or empty text does nothing. Otherwise the text goes to the clipboard and a toast
     * repeats it, labelled as code when codeOrPin is 1 and as pin for any other value.
     */
    private void copyToClipBoard(String text, int codeOrPin) {
        if (text == null) return;
        if (text.isEmpty()) return;
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text label", text);
            clipboard.setPrimaryClip(clip);
            if (codeOrPin == 1)
                Toast.makeText(context, "Voucher Code: " + text + " copied to clipboard", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, "Voucher Pin: " + text + " copied to clipboard", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the package with GET_ACTIVITIES; a NameNotFoundException means it is not installed.
     */
    private boolean isPackageInstalled(String packageName, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The dialog made by this four-argument ProgressDialog.show cannot be cancelled, so it stays
     * until a callback closes it. Offline, it shows a toast and closes any pd left from an earlier
     * call.
     */
    private void showVoucherCode(String userVoucherMapId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pd = ProgressDialog.show(context, "", "Please Wait...", true);
            HashMap<String, String> params = new HashMap<>();
            params.put("userVoucherMapId", userVoucherMapId);
            new UserApis(params, apiHeaderCall()).execute(UserApis.SHOW_VOUCHER_CODE, callBackShowVoucherCode);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // At the root of the task, or when launched with "fromOD", it opens the home screen with a
        // refresh flag instead of leaving the user with nothing behind this screen.
        if (isTaskRoot() || getIntent().getBooleanExtra("fromOD", false) ){
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        }else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (crownitApplication != null)
            crownitApplication.getLocationobserved().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object o) {

    }
    /**
     * Task 1 checks coarse location. When CheckAndroidVersion is true, it returns true only if no
     * permission is missing; otherwise it shows the explanation dialog and returns false. When
     * CheckAndroidVersion is false, task 1 returns true. Any other id returns false.
     */
    public boolean CheckPermission(int taskId) {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            switch (taskId) {
                case 1: {
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), this).length > 0) {
                        ShowDialogBeforePermission();
                        return false;
                    } else {
                        return true;
                    }
                }

                default:
                    return false;
            }
        } else {
            switch (taskId) {
                case 1: {
                    return true;
                }

                default:
                    return false;

            }
        }

    }

    /**
     * Non-cancelable explanation dialog shown before the system prompt. Decline just closes it;
     * the policy row opens a web page; Continue asks for the missing permissions with request code
     * 1, which onRequestPermissionsResult handles.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        alert.show();

        // Called after show so the full-width layout applies to the dialog window that is actually
        // displayed.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CrownitTextView declineBtn = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        declineBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        // layout of privacy policy
        LinearLayout llPolicy = (LinearLayout) alert.findViewById(R.id.ll_policy);

        // textview of privacy policy
        TextView tvPolicy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tvPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // location permission layout
        LinearLayout llLocation = (LinearLayout) alert.findViewById(R.id.ll_location);
        llLocation.setVisibility(View.VISIBLE);

        llPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WebActionActivity.class);
                intent.putExtra("action_content", "http://policy.vendor.example");
                startActivity(intent);
            }
        });

        // continue button
        CrownitTextView btnContinue = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
                try {
                   // Requests only the permissions CheckMultiplePermission reports as missing, so
                   // already granted ones are not asked for again.
                   requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION)), PurchaseItemDetailsActivity.this),
                           1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * For request code 1 it checks each result in order. Grants log analytics, and a
     * coarse-location grant resets StaticData.LocationPopupAsked. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                        }
                        // A separate if, so the location check runs no matter which of the
                        // branches above matched.
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                            StaticData.LocationPopupAsked = 0;
                        }

                    } else {

                        // The first denied phone-state, storage, camera or location permission
                        // logs a "No" event, shows either the rationale dialog or the settings
                        // dialog, and returns, so any later results are not handled.
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                                ShowDialogPermission("Rewardo needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                            }
                            return;
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                ShowDialogPermission("Rewardo needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                            }
                            return;
                        } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                                ShowDialogPermission("Rewardo needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                            }
                            return;
                        }
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                                ShowDialogPermission("Rewardo needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                            }
                            return;
                        }else if (permissions[i].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                            LocalyticsHelper.postPermissionsEvent("CALL", "No", context);
                            if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                                ShowDialogPermission("Rewardo needs to have calls permission in order to make call to Outlet. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                            }
                        }
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Distance in kilometres ('K'), rounded to three decimals. The US symbols give a '.'
     * separator, so parseDouble can read the text in any locale. Below 1 km it shows whole metres:
     * 0.4567 becomes 0.457, then "  457 Mtr". Otherwise it shows one decimal: 2.345 becomes "  2.3
     * KM".
     */
    private void findDistance() {
        double currLat = location.getLatitude();
        double currLongi = location.getLongitude();
        double currLocatonAccuracy = location.getAccuracy();
        try {
            double distance = CommonFunctions.distFromCurrentLocation(currLat, currLongi
                    , fullOutletData.getLatitude(), fullOutletData.getLongitude(), 'K');
            distance = Double.parseDouble(new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US)).format(distance));
            if (distance < 1) {
                distance = distance * 1000;
                int d1 = (int) distance;
                nod_tv_distance.setText("  " + String.valueOf(d1) + " Mtr");
                distancestr = "  " + String.valueOf(d1) + " Mtr";
            } else {
                String dFinal = String.format("%.1f", distance);
                nod_tv_distance.setText("  " + dFinal + " KM");
                hidden_txt_outlet_distance.setText("  " + dFinal + " KM");
                distancestr = "  " + dFinal + " KM";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a map-click event using the current category name, or "None" if there is none. It then
     * opens a maps URL whose daddr is "lat,long", asking a map handler for directions to the
     * outlet; a failure is also sent to crash reporting.
     */
    public void goToMap(Double latt, Double longi) {
        try {
            String category = StaticData.categoryName;
            if (category != null && !category.isEmpty()) {
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getId()), fullOutletData.getName(), StaticData.categoryName, context);
            } else {
                LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData.getId()), fullOutletData.getName(), "None", context);
            }
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("http://maps.google.com/?daddr=" +
                            Double.toString(latt) + "," + Double.toString(longi)));
            context.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Rationale dialog. Grant runs CheckPermission(1) again only when the denied permission is
     * fine location, storage or camera; for any other permission the button just closes the
     * dialog.
     */
    public void ShowDialogPermission(String Msg, final String permission) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        alert.show();
        final CrownitTextView dialogText = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        dialogText.setText(Msg);
        final CrownitButton btnCancel = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        final CrownitButton btnGrant = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btnGrant.setVisibility(View.VISIBLE);
        btnCancel.setText("Cancel");
        btnGrant.setText("Grant Permission");
        btnGrant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    CheckPermission(1);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }


    //Permission Method
    public void ShowDialogPermission2(String msg) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        alert.show();
        final CrownitTextView dialogText = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        dialogText.setText(msg);
        dialogText.setTextSize(15);

        final CrownitButton btnCancel = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        final CrownitButton btnGotoSetting = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btnGotoSetting.setVisibility(View.VISIBLE);
        btnCancel.setVisibility(View.VISIBLE);
        btnCancel.setText("Cancel");
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        btnGotoSetting.setText("Go to Settings");
        btnGotoSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                        .parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }


    /**
     * Two-button confirmation whose YES action depends on rewardType: 1 avails, 2 toggles used
     * status; any other value only closes it. The dialog is shown only after both listeners are
     * set.
     */
    public void ShowAlertDialog(String message, final int rewardType) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_two_button);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        CrownitTextView tv_msg = (CrownitTextView) dialog.findViewById(R.id.db_tv_text);
        tv_msg.setText(message);

        CrownitButton cancel = (CrownitButton) dialog.findViewById(R.id.db_btn_button1);
        CrownitButton ok = (CrownitButton) dialog.findViewById(R.id.db_btn_button2);
        ok.setVisibility(View.VISIBLE);
        cancel.setText("Cancel");
        ok.setText("YES");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (rewardType) {
                    case 1:
                        // The avail request starts first; mPerkStatus becomes "Availed" before the
                        // analytics events, whatever the server later answers.
                        availedOnClick();
                        mPerkStatus = "Availed";

                        try {
                            LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), mPerkStatus, purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        LocalyticsHelper.postAvailNowEvent(context);

                        break;
                    case 2:
                        // Uses the details id here, while the mark toggle button sends purchaseId.
                        updateUsedStatus(createJsonString(id, usedUnused));
                        if (usedUnused == 1) {
                            try {
                                LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), "Used", purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mPerkStatus = "Used";
                        } else {
                            try {
                                LocalyticsHelper.postMarkUsedUnusedEvent(purchaseId, purchaseItemDetails.getPurchaseDetails().getName(), "Unused", purchaseItemDetails.getPurchaseDetails().getPerkType(), context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            mPerkStatus = "Unused";
                        }
                        break;
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Avail prompt for perks, filled from the popup data with HTML rendered in the description.
     * Concatenating "" shows "null" for a missing button text. "Avail now" reveals the code for
     * voucherId and closes the dialog; the cross and "not now" only close it.
     */
    public void ShowAvailDialog(final TablePurchaseDetails.TablePopupData popUpData, final String  voucherId){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_new_avail);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final ImageView iv_cross = (ImageView) dialog.findViewById(R.id.iv_cross);
        final  CrownitTextView tv_title = (CrownitTextView) dialog.findViewById(R.id.tv_title);
        final  CrownitTextView tv_descr = (CrownitTextView) dialog.findViewById(R.id.tv_description);
        final  CrownitTextView tv_availNow = (CrownitTextView) dialog.findViewById(R.id.tv_availnow);
        final  CrownitTextView tv_notNow = (CrownitTextView) dialog.findViewById(R.id.tv_notnow);

        tv_notNow.setText(""+popUpData.getCancelButtonText());
        tv_availNow.setText(""+popUpData.getOkButtonText());

        tv_title.setText(popUpData.getTitle());
        tv_descr.setText(new HtmlSpanner().fromHtml(popUpData.getDescription()));

        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_notNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        tv_availNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoucherCode(voucherId);
                dialog.dismiss();
            }
        });

    }

    /**
     * Opens the dialer with the trimmed number prefilled through ACTION_DIAL, which places no call
     * by itself. Callers pass it only a non-empty number, and any failure is caught and printed.
     */
    public void callOutlet(String phone) {
        try {
            phone = "tel:" + phone.trim();
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone));
            callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
