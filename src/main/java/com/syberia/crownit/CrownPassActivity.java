package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.text.method.LinkMovementMethod;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import android.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.syberia.adapters.OutletFeedbackAdapter;
import com.syberia.apis.CheckinApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.db.DatabaseCRUD;
import com.syberia.fragments.AddOutletDialog;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.helpers.AppRatingHelper;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.MultipartRequestHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.SurveyApiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableEarlyOutlets;
import com.syberia.models.TableUserWinning;
import com.syberia.services.UploadBillImageService;
import com.syberia.utils.AnimationFactory;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.RequestQueSingleton;
import com.syberia.utils.RoundedTransformation;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.nightwhistler.htmlspanner.HtmlSpanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MultipartProgressListener so the multipart bill upload reports its progress through
 * transferred, and EflyerData so CheckinEflyerDataHelper can hand its interstitial result to
 * eflyerData.
 */
public class CrownPassActivity extends BaseActivity implements MultipartRequestHelper.MultipartProgressListener,
        CheckinEflyerDataHelper.EflyerData {


    /**
     * Progress bar inside the bill upload dialog, taken from the return value of
     * creatBillUploadDialog; it is null until the first upload starts, and transferred writes to
     * it.
     */
    private ProgressBar progressBar;
    private DatabaseCRUD dbcrud;
    /**
     * The bill upload dialog built by creatBillUploadDialog. Its Cancel button hides it, Retry
     * dismisses it before starting a fresh upload, and a successful upload response dismisses it.
     */
    private AlertDialog alertDialog;
    /**
     * Retry starts disabled with a greyed background and is enabled when the upload fails or there
     * is no connection; the share button is wired by callbackFeebackDetails.
     */
    private CrownitButton btn_billUploadRetryAgain, btn_billUploadCancel, btn_ratingReviewShareOnFb;
    private TextView tv_billUploadPercentCount, tv_billUploadTotalCount, tv_billUploadTitleDialog;
    /**
     * Dialog shared by showDialogCancelCrwonPass and showDialogInviteFriend; both return early
     * while it is showing, so only one of them is open at a time, and uploadBillImageToServer
     * dismisses it before opening the upload dialog.
     */
    private Dialog alert;
    /**
     * The pass being shown. onCreate parses it from the intent, a "crownpassStatus" broadcast
     * replaces it whole, and billUPloadReceiver sets its status to 5 in memory; its id keys each
     * request this screen sends.
     */
    private TableUserWinning crownpassDetails;
    /**
     * String form of the pass id, set when a CROWNPASS_DATA reply with response code 1 arrives;
     * saveReview sends it as crownpassId and the feedback payload includes it.
     */
    private String user_winning_id;
    private Context context;
    /**
     * User details read from SessionManager in onCreate; publishStory takes the "mobileNumber"
     * entry for the shared link and uploadFile passes the whole map to the multipart request.
     */
    private HashMap<String, String> hashmap_sessionData;
    private SessionManager sessionManager;
    /**
     * Created in onCreate; onActivityResult forwards each activity result to it so the share
     * callback registered in publishStory can fire.
     */
    private CallbackManager callbackManager;
    /**
     * One progress dialog field reused by the pass, feedback and cancel requests; each reply
     * callback dismisses it, and onPause dismisses and clears it so no loader outlives the visible
     * screen.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout rl_main_crown_pass;
    private LinearLayout ll_contact_ui;
    private LinearLayout ll_contact_us;
    /**
     * Kept in a field so onBackPressed can close the add-outlet dialog instead of leaving the
     * screen.
     */
    AddOutletDialog addOutletDialog;
    private TextView cp_tv_crownitPay_amount, cp_tv_location, tv_ticket_history, tv_bonus_plus_pct,
            tv_missed_start_txt, tv_noof_missedcrown, tv_feedbackText, tv_cp_outletName,
            tv_outlet_location, txt_outletName, tv_noof_missedticket, cp_tv_crown, cp_tv_lottery,
            cp_tv_status, cp_tv_perk, cp_tv_outlet_max_Crowns, message, taggedUsers, label;
    TextView tv_rush_ticket, tv_crowns;
    RelativeLayout rl_add_outlet;
    TextView tv_add_head, tv_add_desc;
    private ImageView cp_iv_tick_upload, iv_outlet_img, cp_iv_lottery;
    private TextView leftButton, rightButton;
    private View cp_vi_btn_divider;
    private ListView lv_ratingNReviews;
    private LinearLayout ll_cp_scroll_child, ll_missed_start_deal, ll_cp_help, ll_cp_feedback,
            ll_cp_crown_lottery, ll_skipview_main;
    private LinearLayout ll_rf_slider_screen;
    /**
     * Feedback payload under construction: a Submit or share handler starts it with "{" and
     * appends "key":"value", pairs that each end in a comma, and saveReview appends the last pair
     * and the closing brace.
     */
    private StringBuffer stringBuffer_feedbackList;
    private OutletFeedbackAdapter reviewNRatingAdapter;
    private RelativeLayout cp_rl_perk, ll_cp_lottery_parent, ll_CrownitPay;
    private ViewAnimator viewFlipper;
    private AutoLoopSlider mAutoLoopLayout;
    private String categoryId, crownpassPopup = "Your check-in has been done successfully. Please keep your " +
            "data enabled till the bill image is being uploaded.", outletName, billImageAbsolutePath, feedbackFbFhareText,
            feedbackFbShareBtnText, outletLocation, outletImage;
    /**
     * Latest CROWNPASS_DATA reply, stored by callBackCrownpassData. setUI and many click listeners
     * read it when they run, so they depend on a reply having arrived.
     */
    ApiCheckinModel.CrownpassData data;
    /**
     * Feedback questions and texts from the CROWNPASS_FEEDBACK_DETAILS reply; the Submit and share
     * handlers compare the number of answers with its question list.
     */
    private ApiCheckinModel.CrownpassFeedback feedback_data;
    /**
     * isShowPopup comes from the intent and, when 1, makes the pending status show an uploading
     * message; isFeedbackMandatory, when non-zero, blocks the back button and the survey button;
     * fbPostSuccess is set to 1 after a successful share.
     */
    private int isShowPopup = 0, fbPostSuccess = 0, isFeedbackMandatory = 0, j = -1;
    int width;
    private LinearLayout cp_ll_crown;
    private View inflatedViewDialog;
    /**
     * Coin sound played when an approved pass is shown with sound on; it stays null if creation
     * throws.
     */
    private MediaPlayer mediaPlayer;
    RelativeLayout rl_sur_main;
    TextView tv_sur_head,tv_sur_desc;
    /**
     * Outlet id, name and screen that eflyerData passes to the interstitial fragment; they hold
     * "None" until a pending-pass reply sets them.
     */
    private String ef_OutletID="None", ef_outletName="None", ef_screenName="None";

    /**
     * Handles the CROWNPASS_DATA reply. Response code 1 stores the reply in data and fills the
     * whole screen, ending with the auto-resend, promotion, pay and pending-status blocks; code 0
     * shows the server message and finishes the activity. A null or literal "null" reply, or any
     * exception while filling the screen, shows a generic snackbar and leaves the screen as it
     * was. It runs for crownPassDataCall, for granted permissions and for the Cancel button of the
     * permission rationale.
     */
    NetworkInterface callBackCrownpassData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            ApiListingModel.GetLoadTips getLoadTips = null;
            // The loader from onCreate or crownPassDataCall is dismissed and cleared before
            // anything else, so an error path below does not leave it spinning.
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }

            if (result != null && !result.equals("null")) {
                LogThis.log(TAG, "Result: " + result);
            }
            if (result != null && !result.equals("null")) {
                try {
                    // Stored in the field rather than a local because setUI and the click
                    // listeners wired below read it later.
                    data = gson.fromJson(result, ApiCheckinModel.CrownpassData.class);
                    int responseCode = data.getResponseCode();
                    // Response codes other than 1 and 0 fall through the switch and change nothing
                    // on screen.
                    switch (responseCode) {
                        case 1:
                            if (data != null) {
                                if (data.getLotterySponser() != null) {
                                    if (data.getLotterySponser().getId() != 0) {
                                        // A sponsor id other than 0 sets isPepsi. The Resend
                                        // button then adds the "pepsi" extra when it reopens the
                                        // camera screen.
                                        invokeSetUpSponserCrownPassUI(CrownPassActivity.this);
                                        isPepsi = true;
                                    }
                                }
                            }
                            // The add-outlet card is set up first; setUI then gets the status from
                            // crownpassDetails, not from this reply, and reads data, which the
                            // parse above has just stored.
                            setUpAddOutletUI(data.getChangeOutlet());
                            invokeSetUI(CrownPassActivity.this, getCrownpassDetails(CrownPassActivity.this).getStatus());

                            // The header fields sit in their own try, so a missing outlet detail
                            // stops only these updates and not the rest of the reply handling.
                            try {
                                getOutletNameView(CrownPassActivity.this).setText("" + data.getOutletDetails().getName());
                                if (data.getOutletDetails().getLocation() != null && !data.getOutletDetails().getLocation().equalsIgnoreCase("")) {
                                    getLocationView(CrownPassActivity.this).setText("" + data.getOutletDetails().getLocation());
                                    getLocationView(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                } else {
                                    getLocationView(CrownPassActivity.this).setVisibility(View.GONE);
                                }
                                // A null or empty image keeps the layout's default image;
                                // otherwise Picasso loads it through RoundedTransformation,
                                // showing the outlet placeholder while it loads.
                                if (data.getOutletDetails().getImage() != null && !data.getOutletDetails().getImage().equalsIgnoreCase("")) {
                                    Picasso.with(CrownPassActivity.this).load(data.getOutletDetails().getImage()).transform(new RoundedTransformation(100, 1)).placeholder(R.drawable.outlet_type).into(getOutletImageView(CrownPassActivity.this));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The pass id is kept both in the field, for saveReview and the
                            // feedback payload, and in the session.
                            setUserWinningId(CrownPassActivity.this, String.valueOf(getCrownpassDetails(CrownPassActivity.this).getId()));
                            getSessionManager(CrownPassActivity.this).setUserWinnigID(getCrownpassDetails(CrownPassActivity.this).getId());
                            // In resend mode the left button is repurposed to take the bill
                            // again.
                            if (data.getShowResendBillBtn() == 1) {
                                getStatusView(CrownPassActivity.this).setText("ON HOLD");
                                getLeftButton(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                getLeftButton(CrownPassActivity.this).setText("Resend");
                                getTickUploadImage(CrownPassActivity.this).setVisibility(View.GONE);
                                getMessageView(CrownPassActivity.this).setText("Please resend the bill again");
                                getLeftButton(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The camera opens only when CheckPermission(1) returns
                                        // true; when it opens the permission explainer instead,
                                        // the user must tap Resend again after granting.
                                        if (CheckPermission(1)) {
                                            Intent in = new Intent(getContext(CrownPassActivity.this), ResendBillImageBasicCamActivity.class);
                                            File sdcard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                            // The path given to the resend camera is the bill
                                            // image name under a fixed folder in the public
                                            // Pictures directory.
                                            String imagePath = sdcard.getAbsolutePath() + "/Rewardo/" + data.getBillImageName();
                                            in.putExtra("bill_image_name", imagePath);
                                            in.putExtra("id", getCrownpassDetails(CrownPassActivity.this).getId());
                                            in.putExtra("outlet_name", getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName());
                                            if (isPepsi)
                                                in.putExtra("pepsi", 1);

                                            startActivity(in);
                                            overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                                            // This screen finishes after opening the camera, so
                                            // going back from it does not return to the pass as it
                                            // was before the resend.
                                            finish();
                                        }
                                    }
                                });
                            }

                            // The missed-deal card shows only when showDeal is "1"; without a star
                            // deal, or with any other value, it is hidden.
                            if (data.getStarDeal() != null) {
                                if (data.getStarDeal().getShowDeal().equalsIgnoreCase("1")) {
                                    getMissedStartDealLayout(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                    getMissedStartDealLayout(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Tapping the card passes the star deal outlet's id to
                                            // CheckinHelper together with 1.
                                            new CheckinHelper(CrownPassActivity.this, data.getStarDeal().getOutletDetails().getId(), 1);
                                        }
                                    });

                                    // Picks the percentage label: spin allowed shows the upper
                                    // limit; otherwise showBaseOfferRange 0 shows the base offer,
                                    // and any other value shows userPctOff through intValue, so
                                    // 12.7 is shown as "12%".
                                    if (data.getStarDeal().getOutletDetails().getIsSpinAllowed() == 1) {
                                        getMissedCrownCountView(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getBaseOfferUpperLimit() + "%");
                                    } else {
                                        if (data.getStarDeal().getOutletDetails().getShowBaseOfferRange() == 0)
                                            getMissedCrownCountView(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getBaseOffer() + "%");
                                        else
                                            getMissedCrownCountView(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getUserPctOff().intValue() + "%");
                                    }
                                    // The ticket count is written only when above zero, so a count
                                    // of 0 leaves the layout's text in place.
                                    if (data.getStarDeal().getOutletDetails().getLotteryCount() > 0)
                                        getMissedTicketCountView(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getLotteryCount() + "");
                                    getOutletNameLabel(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getName() + "");
                                    getOutletLocationView(CrownPassActivity.this).setText(data.getStarDeal().getOutletDetails().getLocation() + "");
                                    getMissedStartTextView(CrownPassActivity.this).setText(data.getStarDeal().getTitle() + "");
                                } else {
                                    getMissedStartDealLayout(CrownPassActivity.this).setVisibility(View.GONE);
                                }
                            } else {
                                getMissedStartDealLayout(CrownPassActivity.this).setVisibility(View.GONE);
                            }

                            // When feedback is allowed, the questions are fetched with the reply
                            // going to callbackFeebackDetails, and the buttons become a hidden
                            // Take Survey and a visible Submit; callbackFeebackDetails later
                            // replaces the Submit listener set here.
                            if (data.getFeedbackButtonAllowed() == 1) {

                                if (ConnectionDetector.getInstance(getContext(CrownPassActivity.this)).isConnectingToInternet()) {
                                    // A null context stops all remaining reply handling, not only
                                    // this block.
                                    if (getContext(CrownPassActivity.this) == null)
                                        return;
                                    if (getContext(CrownPassActivity.this) != null && !((Activity) getContext(CrownPassActivity.this)).isFinishing()) {
                                        progressDialog = ProgressDialog.show(getContext(CrownPassActivity.this), "", "Please wait...", true);
                                    }
                                    Map<String, String> params = new HashMap<String, String>();
                                    params.put("crownpassId", String.valueOf(getCrownpassDetails(CrownPassActivity.this).getId()));

                                    new CheckinApis(params, new GetHeadersHelper(getContext(CrownPassActivity.this)).getApiHeaders()).execute(CheckinApis.CROWNPASS_FEEDBACK_DETAILS, callbackFeebackDetails);
                                } else {
                                    new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                                }

                                getButtonDividerView(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                getLeftButton(CrownPassActivity.this).setVisibility(View.GONE);
                                getLeftButton(CrownPassActivity.this).setText("Take Survey");
                                getLeftButton(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The survey opens only while feedback is not mandatory;
                                        // until then the user is asked for feedback instead.
                                        if (getIsFeedbackMandatory2(CrownPassActivity.this) == 0) {
                                            LocalyticsHelper.postExpressCheckInButton("Green Survey Button", "None", "None", "None", "None", getContext(CrownPassActivity.this));

                                            Intent in = new Intent(CrownPassActivity.this, WebActionActivity.class);
                                            in.putExtra("action_content", data.getSurveyUrl());
                                            startActivity(in);
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please give us feedback", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                getRightButton(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                getRightButton(CrownPassActivity.this).setText("Submit");
                                getRightButton(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // listFeedback is read statically from
                                        // OutletFeedbackAdapter and holds one entry per answered
                                        // question. Submission needs as many answers as the
                                        // feedback reply has questions: with 3 questions and 2
                                        // answers the user gets a toast, and before any feedback
                                        // reply the expected count stays 0, so nothing is
                                        // submitted.
                                        Map<String, String> map = OutletFeedbackAdapter.listFeedback();
                                        int mapSizeShouldBe = 0;
                                        if (getFeedbackData(CrownPassActivity.this) != null && getFeedbackData(CrownPassActivity.this).getFeedback() != null) {
                                            mapSizeShouldBe = getFeedbackData(CrownPassActivity.this).getFeedback().size();
                                        }
                                        if (map != null && map.size() > 0 && map.size() == mapSizeShouldBe) {
                                            // Each answer is appended as "key":"value", and also
                                            // replaces its *key* marker in the share text: the
                                            // share text "Rated *food* at *outlet_name*" with the
                                            // answer food=4 becomes "Rated 4 at *outlet_name*",
                                            // and the outlet name is filled in right after the
                                            // loop.
                                            setFeedbackBuffer(CrownPassActivity.this, new StringBuffer("{"));
                                            Set<Map.Entry<String, String>> mapSet = map.entrySet();
                                            for (Map.Entry<String, String> m : mapSet) {
                                                String ret = "\"" + m.getKey() + "\":\"" + m.getValue() + "\",";
                                                String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*" + m.getKey() + "*", m.getValue());
                                                setFeedbackFbShareText(CrownPassActivity.this, null);
                                                setFeedbackFbShareText(CrownPassActivity.this, temp);
                                                getFeedbackBuffer(CrownPassActivity.this).append(ret);
                                            }
                                            try {
                                                String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*outlet_name*", getOutletName(CrownPassActivity.this));
                                                setFeedbackFbShareText(CrownPassActivity.this, null);
                                                setFeedbackFbShareText(CrownPassActivity.this, temp);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                // The trailing keys user_winning_id, category_id and
                                                // fb_share_text each end with a comma because
                                                // saveReview appends the last key and the closing
                                                // brace; a failure while appending one key skips
                                                // only that key.
                                                getFeedbackBuffer(CrownPassActivity.this).append("\"" + "user_winning_id" + "\":\"" + getUserWinningId(CrownPassActivity.this) + "\",");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                getFeedbackBuffer(CrownPassActivity.this).append("\"" + "category_id" + "\":\"" + getCategoryId2(CrownPassActivity.this) + "\",");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                getFeedbackBuffer(CrownPassActivity.this).append("\"" + "fb_share_text" + "\":\"" + getFeedbackFbShareText2(CrownPassActivity.this) + "\",");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }


                                            // The analytics event and saveReview run only when
                                            // online; saveReview then checks connectivity again
                                            // itself.
                                            if (ConnectionDetector.getInstance(getContext(CrownPassActivity.this)).isConnectingToInternet()) {
                                                LocalyticsHelper.postCrownPassFeedbackEvent(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName(), getContext(CrownPassActivity.this));
                                                saveReview();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Please give us feedback", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                            // A value of "0" means nobody was tagged; any other value is shown
                            // after userName.
                            if (!data.getTaggedUsers().equals("0")) {
                                getTaggedUsersView(CrownPassActivity.this).setText(userName + " " + data.getTaggedUsers());
                                getTaggedUsersView(CrownPassActivity.this).setVisibility(View.VISIBLE);
                            } else {
                                getTaggedUsersView(CrownPassActivity.this).setVisibility(View.GONE);
                            }

                            // Auto-resend uploads only when the bill image still exists on the
                            // device in the camera's folder. Otherwise the user is told it is
                            // missing.
                            if (data.getStartAutoResend() == 1) {
                                // The path is built from StaticData.mediaStorageDir and stored
                                // with setBillImagePath because uploadBillImageToServer reads it
                                // from the field.
                                String imagePath = new File(StaticData.mediaStorageDir(CrownPassActivity.this), data.getBillImageName()).getAbsolutePath();
                                setBillImagePath(CrownPassActivity.this, imagePath);
                                File f = new File(getBillImagePath(CrownPassActivity.this));
                                if (f.exists()) {
                                    invokeUploadBillImage(CrownPassActivity.this);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Bill image not found on device", Toast.LENGTH_LONG).show();
                                }
                            }

                            // The promotion slider needs both the show flag set to 1 and a
                            // non-empty promotion list; otherwise its section is hidden.
                            if (data.getPromotionsCrownpass().getShowPromotions() == 1 && data.getPromotionsCrownpass().getPromotions().size() > 0) {
                                getSliderScreenLayout(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                CommonFunctions.setPromotionalLoopSlider(getContext(CrownPassActivity.this), getAutoLoopSlider(CrownPassActivity.this), data.getPromotionsCrownpass().getPromotions(), "CrownPass", true, true);
                            } else {
                                getSliderScreenLayout(CrownPassActivity.this).setVisibility(View.GONE);
                            }

                            // The pay section appears only for a positive amount. With a positive
                            // discount it shows the total, the discount and the amount to pay: for
                            // 500 and 50 it shows 500, -50 and 450, each after
                            // StaticData.ruppeeCode; without a discount it shows the amount alone.
                            if (data.getPayByCrownitAmount() > 0) {
                                getCrownitPayLayout(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                getContactUiLayout(CrownPassActivity.this).setVisibility(View.VISIBLE);
                                getContactUsLayout(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ShowDialogCallSupport(data.getPopUpText(), data.getCrownitSupportNumber());
                                    }
                                });
                                TextView totalBill = findViewById(R.id.cp_tv_crownitPay_bill_amt);
                                TextView disGiven = findViewById(R.id.cp_tv_crownitPay_discount_amt);
                                if (data.getPayDiscountAmount() > 0 && (data.getPayByCrownitAmount() - data.getPayDiscountAmount()) < data.getPayByCrownitAmount()) {
                                    findViewById(R.id.ll_total_bill_amt).setVisibility(View.VISIBLE);
                                    totalBill.setText(StaticData.ruppeeCode + data.getPayByCrownitAmount());
                                    findViewById(R.id.ll_discount_given).setVisibility(View.VISIBLE);
                                    disGiven.setText("-" + StaticData.ruppeeCode + data.getPayDiscountAmount());
                                    getCrownitPayAmountView(CrownPassActivity.this).setText(StaticData.ruppeeCode + (data.getPayByCrownitAmount() - data.getPayDiscountAmount()));
                                } else {
                                    getCrownitPayAmountView(CrownPassActivity.this).setText(StaticData.ruppeeCode + data.getPayByCrownitAmount());
                                }
                            } else {
                                getCrownitPayLayout(CrownPassActivity.this).setVisibility(View.GONE);
                                getContactUiLayout(CrownPassActivity.this).setVisibility(View.GONE);
                            }
                            // Status 6 alone loads the stored load tips, may request the check-in
                            // interstitial, and saves the outlet feedback data to the session.
                            if (getCrownpassDetails(CrownPassActivity.this).getStatus() == 6) {
                                try {
                                    // A stored load-tips string that fails to parse leaves
                                    // getLoadTips null, which skips the interstitial request
                                    // below.
                                    getLoadTips = new Gson().fromJson(getSessionManager(CrownPassActivity.this).getLoadTips(), ApiListingModel.GetLoadTips.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (getCrownpassDetails(CrownPassActivity.this).getStatus() == 6 && getLoadTips != null && getLoadTips.getShowCheckinInterstitial() == 1) {
                                        // CheckinEflyerDataHelper checks the outlet's eflyer
                                        // display time; eflyerData reads the outlet name, id and
                                        // screen set just below when it builds the interstitial.
                                        new CheckinEflyerDataHelper(getContext(CrownPassActivity.this)).checkDisplayTimeOfEflyer(data.getOutletDetails().getId() + "", "Outlet", true);
                                        setEflyerOutletName(CrownPassActivity.this, data.getOutletDetails().getName()+"");
                                        setEflyerOutletId(CrownPassActivity.this, data.getOutletDetails().getId()+"");
                                        setEflyerScreenName(CrownPassActivity.this, "Outlet");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try{
                                    if (data != null && data.getOutletFeedbackData() != null) {
                                        // The stored feedback data is tagged with the outlet id,
                                        // name and location and the pass id before being saved as
                                        // JSON; confirming a pass cancel clears it from the
                                        // session.
                                        data.getOutletFeedbackData().setOutletId(data.getOutletDetails().getId() + "");
                                        data.getOutletFeedbackData().setOutletName(data.getOutletDetails().getName() + "");
                                        data.getOutletFeedbackData().setOutletLocation(data.getOutletDetails().getLocation() + "");
                                        data.getOutletFeedbackData().setCrownPassId(getCrownpassDetails(CrownPassActivity.this).getId() + "");
                                        String feedbackData = new Gson().toJson(data.getOutletFeedbackData());
                                        getSessionManager(CrownPassActivity.this).setOutletFeedbackData(feedbackData);
                                    }
                                } catch(Exception e){
                                    e.printStackTrace();
                                }
                            }
                            break;
                        // Code 0 shows the server's error message and then finishes the activity.
                        case 0:
                            new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), data.getErrorMessage().toString(), SnackbarHelper.duration(0));
                            finish();
                            break;
                    }

                } catch (Exception e) {
                    // Any exception, including a missing field in the reply, is logged through
                    // CrashlyticsHelper and leaves a generic snackbar on the unchanged screen.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    private String TAG = CrownPassActivity.class.getSimpleName();
    /**
     * Set true on the first upload response; from then on transferred no longer updates the
     * progress views.
     */
    private boolean isUploaded = false;
    boolean isPepsi = false;

    /**
     * Sets up the Facebook SDK and its callback manager before the layout, parses the pass and
     * binds the views; if the "CrownpassDetails" extra cannot be parsed, the activity shows a
     * toast, finishes and returns before any view code runs. The screen data itself is requested
     * in onResume, and the loader shown here is dismissed by callBackCrownpassData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FacebookSdk.sdkInitialize(this.getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.activity_new_crown_pass);
        rl_main_crown_pass = (RelativeLayout) findViewById(R.id.rl_main_crown_pass);
        context = CrownPassActivity.this;
        sessionManager = SessionManager.getInstance(this);
        dbcrud = new DatabaseCRUD(this);
        ll_contact_ui = findViewById(R.id.ll_contact_ui);
        ll_contact_us = findViewById(R.id.ll_contact_us);
        hashmap_sessionData = new HashMap<String, String>();
        hashmap_sessionData = sessionManager.getUserDetails();
        try {
            // A failure to create the sound is caught so it does not stop the screen from opening.
            mediaPlayer = MediaPlayer.create(this, R.raw.coin);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // When another package starts this screen for a result it finishes, but finish does not
        // end this method, so the rest of onCreate still runs.
        if (getCallingActivity() != null) {
            if (!getCallingActivity().getPackageName().equals("com.syberia.crownit"))
                finish();
        }
        Intent i = getIntent();
        try {
            crownpassDetails = gson.fromJson(i.getStringExtra("CrownpassDetails"), TableUserWinning.class);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
            Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        isShowPopup = i.getIntExtra("isShowPopup", 0);
        tv_cp_outletName = (TextView) findViewById(R.id.cp_tv_outlet_name);
        tv_cp_outletName.setText(crownpassDetails.getOutletDetails().getName());

        // Removes this pass's outlet from the session list of early spin outlets: for a stored
        // list [A, B] and outlet B the list [A] is written back, and for [B] alone the session
        // entry is set to null.
        if (sessionManager.getListOfEarlySpinOutlets() != null) {
            sessionManager.getListOfEarlySpinOutlets();
            LogThis.log(TAG, "Crownpass, !Null " + crownpassDetails.getOutletDetails().getId());
            Type earlyListSpinOutlets = new TypeToken<List<TableEarlyOutlets>>() {
            }.getType();
            List<TableEarlyOutlets> tableEarlyOutletsList = new Gson().fromJson(sessionManager.getListOfEarlySpinOutlets(), earlyListSpinOutlets);
            for (int i2 = 0; i2 < tableEarlyOutletsList.size(); i2++) {
                if (tableEarlyOutletsList.get(i2).getId() == crownpassDetails.getOutletDetails().getId()) {
                    tableEarlyOutletsList.remove(i2);
                    if (tableEarlyOutletsList.size() > 0) {
                        String tableEarlyOutletList = new Gson().toJson(tableEarlyOutletsList);
                        sessionManager.updateListOfEarlySpinOutlets(tableEarlyOutletList);
                        LogThis.log(TAG, "REMOVED, !Null " + crownpassDetails.getOutletDetails().getId());
                    } else {
                        sessionManager.updateListOfEarlySpinOutlets(null);
                        LogThis.log(TAG, "REMOVED, Null " + crownpassDetails.getOutletDetails().getId());
                    }
                }
            }
        }
        if (sessionManager.getMVPFeedbacktype() == 2) {

        } else {
            if (sessionManager.getMVPFeedbacktype() == 2) {

            }
        }

        label = (TextView) findViewById(R.id.label_crownPass);
        ll_cp_crown_lottery = (LinearLayout) findViewById(R.id.ll_cp_crown_lottery);
        taggedUsers = (TextView) findViewById(R.id.cp_tv_tagged_friends);
        TextView cp_tv_datetime = (TextView) findViewById(R.id.cp_tv_datetime);
        cp_tv_datetime.setText(crownpassDetails.getCheckinDate());
        cp_ll_crown = (LinearLayout) findViewById(R.id.cp_ll_crown);
        message = (TextView) findViewById(R.id.cp_tv_message);
        leftButton = (TextView) findViewById(R.id.cp_btn_left);
        cp_vi_btn_divider = (View) findViewById(R.id.cp_vi_btn_divider);
        rightButton = (TextView) findViewById(R.id.cp_btn_right);
        cp_tv_status = (TextView) findViewById(R.id.cp_tv_status);
        tv_bonus_plus_pct = (TextView) findViewById(R.id.tv_bonus_plus_pct);
        cp_tv_outlet_max_Crowns = (TextView) findViewById(R.id.cp_tv_outlet_max_Crowns);
        cp_iv_tick_upload = (ImageView) findViewById(R.id.cp_iv_tick_upload);
        cp_tv_crown = (TextView) findViewById(R.id.cp_tv_crown);
        cp_iv_lottery = (ImageView) findViewById(R.id.cp_iv_lottery);
        ll_cp_lottery_parent = (RelativeLayout) findViewById(R.id.ll_cp_lottery_parent);
        cp_tv_lottery = (TextView) findViewById(R.id.cp_tv_lottery);
        lv_ratingNReviews = (ListView) findViewById(R.id.lv_ratingNReviews);
        btn_ratingReviewShareOnFb = (CrownitButton) findViewById(R.id.btn_ratingReviewShareOnFb);
        ll_missed_start_deal = (LinearLayout) findViewById(R.id.ll_missed_start_deal);
        tv_missed_start_txt = (TextView) findViewById(R.id.tv_missed_start_txt);
        tv_noof_missedcrown = (TextView) findViewById(R.id.tv_noof_missedcrown);
        tv_noof_missedticket = (TextView) findViewById(R.id.tv_noof_missedticket);
        txt_outletName = (TextView) findViewById(R.id.txt_outletName);
        tv_outlet_location = (TextView) findViewById(R.id.tv_outlet_location);
        tv_missed_start_txt = (TextView) findViewById(R.id.tv_missed_start_txt);
        ll_CrownitPay = (RelativeLayout) findViewById(R.id.ll_CrownitPay);
        cp_tv_crownitPay_amount = (TextView) findViewById(R.id.cp_tv_crownitPay_amount);
        cp_tv_location = (TextView) findViewById(R.id.cp_tv_location);
        iv_outlet_img = (ImageView) findViewById(R.id.iv_outlet_img);
        tv_ticket_history = (TextView) findViewById(R.id.tv_ticket_history);
        tv_rush_ticket = (TextView) findViewById(R.id.tv_rush_ticket);
        tv_crowns = (TextView) findViewById(R.id.tv_crowns);

        // Tapping the lottery area finishes this screen before opening LotteryActivity.
        ll_cp_lottery_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent lotteryIntent = new Intent(getContext(CrownPassActivity.this), LotteryActivity.class);
                finish();
                startActivity(lotteryIntent);
            }
        });
        ll_cp_feedback = (LinearLayout) findViewById(R.id.ll_cp_feedback);
        viewFlipper = (ViewAnimator) findViewById(R.id.viewFlipper);
        tv_feedbackText = (TextView) findViewById(R.id.tv_feedbackText);

        ll_cp_scroll_child = (LinearLayout) findViewById(R.id.ll_cp_scroll_child);
        ll_cp_help = (LinearLayout) findViewById(R.id.ll_cp_help);

        ll_rf_slider_screen = (LinearLayout) findViewById(R.id.ll_rf_slider_screen);
        mAutoLoopLayout = (AutoLoopSlider) findViewById(R.id.custom_slider);
        cp_tv_perk = (TextView) findViewById(R.id.cp_tv_perk);
        cp_rl_perk = (RelativeLayout) findViewById(R.id.cp_rl_perk);
        // Cancelable loader covering the first data fetch started from onResume;
        // callBackCrownpassData or onPause dismisses it.
        progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
        progressDialog.setCancelable(true);
        cp_rl_perk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SendIntentHelper sendIntentHelper = new SendIntentHelper();
                    sendIntentHelper.sendIntentTo(getContext(CrownPassActivity.this), "PERK_TAB", new Bundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // deviceSize is a tenth of the display width in pixels and picks the side margins of the
        // scroll content: a 1080-pixel screen gives 108 and margins of 10, while 15 needs a width
        // above 3000 pixels and 20 a width above 5000.
        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth() / 10;
        int deviceSize = display.getWidth() / 10;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // side margins grow with the screen width
        if (deviceSize <= 300) {
            lp.setMargins(10, 0, 10, 0);
            ll_cp_scroll_child.setLayoutParams(lp);
        } else if (deviceSize > 300 && deviceSize <= 500) {
            lp.setMargins(15, 0, 15, 0);
            ll_cp_scroll_child.setLayoutParams(lp);
        } else if (deviceSize > 500) {
            lp.setMargins(20, 0, 20, 0);
            ll_cp_scroll_child.setLayoutParams(lp);
        }
        // surveyCardWiring runs first so the survey card views that callBackSurveyPromo writes are
        // bound. The survey is requested for the "survey_crownpass" screen with the outlet id, or
        // with an empty id when the pass has no outlet details; failures are only printed.
        try {
            surveyCardWiring();
            if (crownpassDetails.getOutletDetails() != null)
                new SurveyApiHelper(this, 5, null, null).makeCalltoGetSurvey("survey_crownpass", "" + crownpassDetails.getOutletDetails().getId());
            else
                new SurveyApiHelper(this, 5, null, null).makeCalltoGetSurvey("survey_crownpass", "");

        } catch (Exception e) {
            e.printStackTrace();
        }
        new AppRatingHelper(this);
        // Applies fonts through CommonFunctions.TextFontChangeHelper: semibold for the outlet name
        // and medium for the other texts and both buttons.
        CommonFunctions.TextFontChangeHelper(this, "montserrat_semibold.ttf", tv_cp_outletName, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", cp_tv_datetime, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", cp_tv_location, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", message, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", cp_tv_status, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", tv_rush_ticket, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", tv_crowns, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", leftButton, 1);
        CommonFunctions.TextFontChangeHelper(this, "Montserrat_Medium.ttf", rightButton, 1);
    }

    /**
     * Handles the SET_CROWNPASS_FEEDBACK reply started by saveReview. isFeedbackMandatory is
     * cleared before the reply is checked, so the back button works again whether or not the save
     * succeeded; on code 1 the divider and Submit are hidden, the left button is shown and the
     * view animator flips through AnimationFactory.flipTransition.
     */
    NetworkInterface callbackSetFeedback = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null)
                progressDialog.dismiss();
            if (result != null && !result.equals("null")) {
                LogThis.log(TAG, "Result: " + result);
            }
            isFeedbackMandatory = 0;
            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    BaseModel checkinApi = gson.fromJson(result, BaseModel.class);
                    LogThis.log(TAG, checkinApi.toString());
                    int responseCode = checkinApi.getResponseCode();
                    switch (responseCode) {
                        case 1:
                            Toast.makeText(getApplicationContext(), "Thanks for your feedback", Toast.LENGTH_SHORT).show();
                            getButtonDividerView(CrownPassActivity.this).setVisibility(View.GONE);
                            getRightButton(CrownPassActivity.this).setVisibility(View.GONE);
                            getLeftButton(CrownPassActivity.this).setVisibility(View.VISIBLE);
                            AnimationFactory.flipTransition(getViewFlipper(CrownPassActivity.this), AnimationFactory.FlipDirection.LEFT_RIGHT);
                            break;
                        case 0:
                            // Code 0 shows the server's error message; other codes change nothing.
                            new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), checkinApi.getErrorMessage().toString(), SnackbarHelper.duration(0));
                            checkinApi.getErrorMessage();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Handles the CROWNPASS_FEEDBACK_DETAILS reply requested by callBackCrownpassData. On code 1
     * it copies the share text template, button text, mandatory flag, outlet details and category
     * id into fields, shows the feedback section, wires the share and Submit buttons, and fills
     * the question list and sizes it to its rows. Code 0 and failures show a generic snackbar.
     */
    NetworkInterface callbackFeebackDetails = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
            if (result != null && !result.equals("null")) {
                LogThis.log(TAG, "Result: " + result);
            }
            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    // Stored in the field because the share and Submit handlers below read the
                    // question count from it when tapped.
                    feedback_data = gson.fromJson(result, ApiCheckinModel.CrownpassFeedback.class);
                    feedback_data.toString();
                    int responseCode = feedback_data.getResponseCode();
                    switch (responseCode) {
                        case 1:
                            setFeedbackFbShareText(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getFeedbackFbShareText());
                            setFeedbackFbShareBtnText(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getFeedbackFbShareBtnText());
                            // From here a mandatory flag blocks back navigation and the survey
                            // button until callbackSetFeedback or a successful share clears it.
                            setIsFeedbackMandatory(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getIsFeedbackMandatory());
                            setOutletName2(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getOutletDetails().getName());
                            setOutletImage(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getOutletDetails().getImage());
                            setOutletLocation2(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getOutletDetails().getLocation());
                            setCategoryId(CrownPassActivity.this, String.valueOf(getFeedbackData(CrownPassActivity.this).getCategoryId()));
                            final int showFeedbackText = getFeedbackData(CrownPassActivity.this).getShowFeedbackText();
                            String feedbackText = getFeedbackData(CrownPassActivity.this).getFeedbackText();
                            getFeedbackTextView(CrownPassActivity.this).setText(feedbackText);
                            getFeedbackLayout(CrownPassActivity.this).setVisibility(View.VISIBLE);
                            // Share builds the same payload and share text as Submit, but then
                            // opens the share dialog through publishStory instead of calling
                            // saveReview; publishStory reads only the share text and the outlet
                            // fields.
                            getShareOnFbButton(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Map<String, String> map = OutletFeedbackAdapter.listFeedback();
                                    if (map.size() > 0 && map.size() == getFeedbackData(CrownPassActivity.this).getFeedback().size()) {
                                        setFeedbackBuffer(CrownPassActivity.this, new StringBuffer("{"));
                                        Set<Map.Entry<String, String>> mapSet = map.entrySet();
                                        for (Map.Entry<String, String> m : mapSet) {
                                            String ret = "\"" + m.getKey() + "\":\"" + m.getValue() + "\",";
                                            String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*" + m.getKey() + "*", m.getValue());
                                            setFeedbackFbShareText(CrownPassActivity.this, null);
                                            setFeedbackFbShareText(CrownPassActivity.this, temp);
                                            getFeedbackBuffer(CrownPassActivity.this).append(ret);
                                        }
                                        try {
                                            String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*outlet_name*", getOutletName(CrownPassActivity.this));
                                            setFeedbackFbShareText(CrownPassActivity.this, null);
                                            setFeedbackFbShareText(CrownPassActivity.this, temp);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "user_winning_id" + "\":\"" + getUserWinningId(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "category_id" + "\":\"" + getCategoryId2(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "fb_share_text" + "\":\"" + getFeedbackFbShareText2(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (ConnectionDetector.getInstance(getContext(CrownPassActivity.this)).isConnectingToInternet()) {
                                            publishStory();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please give us feedback", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            getRightButton(CrownPassActivity.this).setVisibility(View.VISIBLE);
                            getRightButton(CrownPassActivity.this).setText("Submit");
                            // Replaces the Submit listener set in callBackCrownpassData; this
                            // version reads listFeedback and the question list without null
                            // checks, since feedback_data was stored just above.
                            getRightButton(CrownPassActivity.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Map<String, String> map = OutletFeedbackAdapter.listFeedback();
                                    if (map.size() > 0 && map.size() == getFeedbackData(CrownPassActivity.this).getFeedback().size()) {
                                        setFeedbackBuffer(CrownPassActivity.this, new StringBuffer("{"));
                                        Set<Map.Entry<String, String>> mapSet = map.entrySet();
                                        for (Map.Entry<String, String> m : mapSet) {
                                            String ret = "\"" + m.getKey() + "\":\"" + m.getValue() + "\",";
                                            String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*" + m.getKey() + "*", m.getValue());
                                            setFeedbackFbShareText(CrownPassActivity.this, null);
                                            setFeedbackFbShareText(CrownPassActivity.this, temp);
                                            getFeedbackBuffer(CrownPassActivity.this).append(ret);
                                        }
                                        try {
                                            String temp = getFeedbackFbShareText2(CrownPassActivity.this).replace("*outlet_name*", getOutletName(CrownPassActivity.this));
                                            setFeedbackFbShareText(CrownPassActivity.this, null);
                                            setFeedbackFbShareText(CrownPassActivity.this, temp);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "user_winning_id" + "\":\"" + getUserWinningId(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "category_id" + "\":\"" + getCategoryId2(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            getFeedbackBuffer(CrownPassActivity.this).append("\"" + "fb_share_text" + "\":\"" + getFeedbackFbShareText2(CrownPassActivity.this) + "\",");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        if (ConnectionDetector.getInstance(getContext(CrownPassActivity.this)).isConnectingToInternet()) {
                                            LocalyticsHelper.postCrownPassFeedbackEvent(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName(), getContext(CrownPassActivity.this));
                                            saveReview();
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Sorry no internet connectivity", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Please give us feedback", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // showFeedbackText 1 shows the feedback text; any other value hides
                            // it.
                            if (showFeedbackText == 1) {
                                getFeedbackTextView(CrownPassActivity.this).setVisibility(View.VISIBLE);
                            } else {
                                getFeedbackTextView(CrownPassActivity.this).setVisibility(View.GONE);
                            }
                            // The adapter is stored in the field before sizing because
                            // setListViewHeightBasedOnChildren measures rows from that field, not
                            // from the list view.
                            setReviewAdapter(CrownPassActivity.this, new OutletFeedbackAdapter(CrownPassActivity.this, getFeedbackData(CrownPassActivity.this).getFeedback()));
                            getReviewAdapter(CrownPassActivity.this).notifyDataSetChanged();
                            getRatingListView(CrownPassActivity.this).setAdapter(getReviewAdapter(CrownPassActivity.this));
                            setListViewHeightBasedOnChildren(getRatingListView(CrownPassActivity.this));
                            break;
                        // Code 0 shows the generic message rather than the server's error text.
                        case 0:
                            new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            feedback_data.getErrorMessage();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Builds an Open Graph feedback object titled "outlet name - outlet location", with the filled
     * share text as description, a link ending in the user's mobile number and the outlet image,
     * wraps it in an action and content, and shows it with the Facebook share dialog. outletName,
     * outletLocation and outletImage come from callbackFeebackDetails. Success sets fbPostSuccess
     * to 1 and clears the mandatory-feedback flag, while cancel and error only show a toast; the
     * results reach these callbacks through callbackManager in onActivityResult.
     */
    private void publishStory() {
        ShareDialog shareDialog = new ShareDialog(this);

        ShareOpenGraphObject object = new ShareOpenGraphObject.Builder()
                .putString("og:type", "crownit_fb:feedback")
                .putString("og:title", outletName + " - " + outletLocation)
                .putString("og:description", feedbackFbFhareText)
                .putString("og:url", "http://app.example/" + hashmap_sessionData.get("mobileNumber"))
                .putString("og:image", outletImage)
                .putString("books:isbn", "0-553-57340-3")
                .build();

        ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                .setActionType("crownit_fb:add")
                .putObject("feedback", object)
                .build();
        ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                .setPreviewPropertyName("feedback")
                .setAction(action)
                .build();

        ShareDialog.show(this, content);

        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        setFbPostSuccess(CrownPassActivity.this, 1);
                        setIsFeedbackMandatory(CrownPassActivity.this, 0);
                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(getApplicationContext(), "Please share feedback to get Crowns", Toast.LENGTH_SHORT)
                                .show();
                    }

                    @Override
                    public void onError(FacebookException error) {
                        LogThis.log(TAG, error.toString());
                        error.printStackTrace();
                        Toast.makeText(getApplicationContext(), "oops! something went wrong, please try again", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
        );

    }

    /**
     * Closes the payload started by a Submit handler with "shared_on_fb":"0" and the closing
     * brace, then posts it with the pass id to SET_CROWNPASS_FEEDBACK, whose reply goes to
     * callbackSetFeedback. With one answer it sends, for example,
     * {"q1":"4","user_winning_id":"42","category_id":"7","fb_share_text":"Rated
     * 4","shared_on_fb":"0"}. It expects a Submit handler to have started the buffer first.
     */
    private void saveReview() {
        try {
            stringBuffer_feedbackList.append("\"" + "shared_on_fb" + "\":\"" + "0" + "\"}");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            // The loader is shown only while the activity is not finishing, so no dialog is
            // attached to a closing window.
            if (context != null && !((Activity) context).isFinishing()) {
                progressDialog = ProgressDialog.show(CrownPassActivity.this, "", "Please wait...", true);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("crownpassId", user_winning_id);
            params.put("feedbackData", stringBuffer_feedbackList.toString());

            new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(CheckinApis.SET_CROWNPASS_FEEDBACK, callbackSetFeedback);
        } else {
            new SnackbarHelper(rl_main_crown_pass, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Request code 1 carries both the camera and storage request and the calendar request. Each
     * granted permission is logged and triggers a fresh CROWNPASS_DATA fetch, so two grants give
     * two fetches, while a granted calendar permission leaves the loop without fetching. A denial
     * shows the rationale dialog when the platform still allows asking and the settings dialog
     * otherwise, then leaves the loop; a calendar denial, and a media-images denial below API 33,
     * do not leave it. For example, camera granted and storage denied gives one fetch and then the
     * storage dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES")) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase("android.permission.CAMERA")) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase("android.permission.READ_CALENDAR")) {
                        break;
                    }
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("crownpassId", String.valueOf(getCrownpassDetails(CrownPassActivity.this).getId()));
                    new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(CheckinApis.CROWNPASS_DATA, callBackCrownpassData);
                } else {
                    if (permissions[i].equalsIgnoreCase("android.permission.READ_EXTERNAL_STORAGE")) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermission("Rewardo needs the camera and storage permissions to enable " +
                                    "you to click the picture of the bill . Without this critical step, you will " +
                                    "not be able to earn cashback. ", permissions[i]);
                        } else {
                            String msg = "It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Rewardo >Permissions";
                            ShowDialogPermission2(msg);
                        }
                        break;
                    } else if (permissions[i].equalsIgnoreCase("android.permission.READ_MEDIA_IMAGES")) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                                ShowDialogPermission("Rewardo needs the camera and storage permissions to enable " +
                                        "you to click the picture of the bill . Without this critical step, you will " +
                                        "not be able to earn cashback. ", permissions[i]);
                            } else {
                                String msg = "It looks like you have turned off permission required for this feature." +
                                        "It can be enabled under Phone Settings >Apps >Rewardo >Permissions";
                                ShowDialogPermission2(msg);
                            }
                            break;
                        }
                    } else if (permissions[i].equalsIgnoreCase("android.permission.CAMERA")) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                            ShowDialogPermission("Rewardo needs the Location,phone state ,camera and storage " +
                                    "permissions to enable you to click the picture of the bill and validate " +
                                    "location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            String msg = "It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Rewardo >Permissions";
                            ShowDialogPermission2(msg);
                        }
                        break;
                    } else if (permissions[i].equalsIgnoreCase("android.permission.READ_CALENDAR")) {

                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                            ShowDialogPermission("Rewardo needs access to your calender in order to remind " +
                                    "you about next Weekly Rush ", permissions[i]);
                        } else {
                            String msg = "It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Rewardo >Permissions";
                            ShowDialogPermission2(msg);
                        }
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Forwards results to callbackManager so the share dialog opened by publishStory reports
     * success, cancel or error.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Leaves the pass for HomeActivity and finishes this screen.
     */
    public void close(View v) {
        goToHome();
    }

    /**
     * Posts CROWNPASS_CANCEL for this pass behind a non-cancelable loader, so back does not
     * dismiss it while the request runs; callBackCrownpassCancel handles the reply. The confirm
     * buttons of both cancel dialogs reach it through invokeCancelPass.
     */
    private void cancelPass() {

        if (context != null && !((Activity) context).isFinishing()) {
            progressDialog = ProgressDialog.show(CrownPassActivity.this, "", "Please wait...", true);
            progressDialog.setCancelable(false);
        }

        Map<String, String> params = new HashMap<String, String>();
        params.put("crownpassId", String.valueOf(getCrownpassDetails(CrownPassActivity.this).getId()));
        new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(CheckinApis.CROWNPASS_CANCEL, callBackCrownpassCancel);

    }

    /**
     * On code 1 it marks this pass's bill as uploaded in the local database, clears the stored
     * bill upload details and goes home; code 0 shows the server message and keeps the screen.
     */
    NetworkInterface callBackCrownpassCancel = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
            }
            if (result != null && !result.equals("null")) {
                LogThis.log(TAG, "Result: " + result);
            }
            if (result != null && !result.equals("null")) {
                try {
                    ApiCheckinModel.CrownpassCancel data = gson.fromJson(result, ApiCheckinModel.CrownpassCancel.class);
                    int responseCode = data.getResponseCode();
                    switch (responseCode) {
                        case 1:
                            getDbCrud(CrownPassActivity.this).update_bill_successfully_uploaded(1, getCrownpassDetails(CrownPassActivity.this).getId());
                            getDbCrud(CrownPassActivity.this).clear_bill_upload_details();
                            goToHome();
                            break;
                        case 0:
                            new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), data.getErrorMessage(), SnackbarHelper.duration(0));
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getMainCrownPassLayout(CrownPassActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Starts HomeActivity and finishes this screen so back does not return to it.
     */
    private void goToHome() {
        Intent i1 = new Intent(context, HomeActivity.class);
        startActivity(i1);
        finish();
    }


    /**
     * Rationale dialog for a denied permission. Grant Permission calls CheckPermission again, with
     * 2 for the calendar permission and 1 otherwise, which opens the permission explainer; Cancel
     * refetches the pass data unless the permission is the calendar one. The dialog is a local, so
     * it does not affect the shared alert field.
     */
    public void ShowDialogPermission(String msg, String permission) {
        Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        TextView content = (TextView) alert.findViewById(R.id.db_tv_text);
        content.setText(msg);

        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");

        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                CheckPermission(Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission) ? 2 : 1);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                if (!permission.equalsIgnoreCase("android.permission.READ_CALENDAR")) {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("crownpassId", String.valueOf(getCrownpassDetails(CrownPassActivity.this).getId()));
                    new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(CheckinApis.CROWNPASS_DATA, callBackCrownpassData);
                }
            }
        });
    }

    /**
     * Shown when the platform will no longer ask for a permission: a non-cancelable dialog whose
     * Go to Settings button opens this app's details page in system settings with
     * StaticData.REQUEST_APP_SETTINGS as request code, and whose Cancel only closes it.
     */
    public void ShowDialogPermission2(String msg) {
        Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();

        TextView content = (TextView) alert2.findViewById(R.id.db_tv_text);
        content.setText(msg);
        content.setTextSize(15);
        CrownitButton button1 = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri
                        .parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return new byte[0];
    }

    @Override
    public void deliverResponse(String response) {

    }

    @Override
    public String getBodyContentType() {
        return null;
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    /**
     * Undoes what onResume sets up: clears the banner and StaticData.isCrownPass flags and
     * unregisters both receivers, which the matching onResume must have registered. The loader is
     * dismissed and cleared so it does not outlive the visible screen.
     */
    @Override
    public void onPause() {
        super.onPause();
        isCrownpassBannerVisible = false;
        StaticData.isCrownPass = false;
        context.unregisterReceiver(mMessageReceiver);
        context.unregisterReceiver(billUPloadReceiver);
        if (progressDialog != null)
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        progressDialog = null;
    }

    /**
     * Receives the "billUpload" broadcast registered in onResume. It logs the upload with the
     * outlet id and name, or with empty strings when there are no outlet details, shows the
     * sent-for-approval message with the tick, and sets the pass status to 5 in memory only; setUI
     * is not run, so the buttons stay as they were until the next data reply or status broadcast.
     */
    private BroadcastReceiver billUPloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (getCrownpassDetails(CrownPassActivity.this) != null && getCrownpassDetails(CrownPassActivity.this).getOutletDetails() != null) {
                LocalyticsHelper.postPhotoUploadEvent(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getId() + "", getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName(), context);
            } else {
                LocalyticsHelper.postPhotoUploadEvent("", "", context);
            }
            getMessageView(CrownPassActivity.this).setText("Your upload has been sent for approval.");
            getTickUploadImage(CrownPassActivity.this).setVisibility(View.VISIBLE);
            getTickUploadImage(CrownPassActivity.this).setImageResource(R.drawable.cp_tick);
            getCrownpassDetails(CrownPassActivity.this).setStatus(5);
        }
    };

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // refresh the pass from the broadcast and redraw its status
            setCrownpassDetails(CrownPassActivity.this, gson.fromJson(intent.getStringExtra("CrownpassDetails"), TableUserWinning.class));
            // A missing extra makes Gson return null, which is stored in the field and skips the
            // redraw.
            if (getCrownpassDetails(CrownPassActivity.this) != null)
                invokeSetUI(CrownPassActivity.this, getCrownpassDetails(CrownPassActivity.this).getStatus());
        }
    };

    /**
     * From here the static get, set and invoke helpers each read, write or call one member of the
     * given activity; the anonymous listeners and callbacks in this class reach the activity's
     * fields through them.
     */
    public static TextView getMissedTicketCountView(CrownPassActivity activity) {
        return activity.tv_noof_missedticket;
    }

    public static ProgressDialog getProgressDialog(CrownPassActivity activity) {
        return activity.progressDialog;
    }

    public static TextView getTaggedUsersView(CrownPassActivity activity) {
        return activity.taggedUsers;
    }

    public static StringBuffer getFeedbackBuffer(CrownPassActivity activity) {
        return activity.stringBuffer_feedbackList;
    }

    public static void setFeedbackBuffer(CrownPassActivity activity, StringBuffer buffer) {
        activity.stringBuffer_feedbackList = buffer;
    }

    public static TextView getBillUploadPercentView(CrownPassActivity activity) {
        return activity.tv_billUploadPercentCount;
    }

    public static TextView getBillUploadTotalView(CrownPassActivity activity) {
        return activity.tv_billUploadTotalCount;
    }

    public static RelativeLayout getMainCrownPassLayout(CrownPassActivity activity) {
        return activity.rl_main_crown_pass;
    }

    public static AlertDialog getAlertDialog(CrownPassActivity activity) {
        return activity.alertDialog;
    }

    public static TextView getBillUploadTitleView(CrownPassActivity activity) {
        return activity.tv_billUploadTitleDialog;
    }

    public static String getTag(CrownPassActivity activity) {
        return activity.TAG;
    }

    public static SessionManager getSessionManager(CrownPassActivity activity) {
        return activity.sessionManager;
    }

    public static int getIsFeedbackMandatory2(CrownPassActivity activity) {
        return activity.isFeedbackMandatory;
    }

    public static String getCategoryId2(CrownPassActivity activity) {
        return activity.categoryId;
    }

    public static TableUserWinning getCrownpassDetails(CrownPassActivity activity) {
        return activity.crownpassDetails;
    }

    public static String getFeedbackFbShareText2(CrownPassActivity activity) {
        return activity.feedbackFbFhareText;
    }

    public static CrownitButton getShareOnFbButton(CrownPassActivity activity) {
        return activity.btn_ratingReviewShareOnFb;
    }

    public static ProgressBar getProgressBar(CrownPassActivity activity) {
        return activity.progressBar;
    }

    public static ImageView getOutletImageView(CrownPassActivity activity) {
        return activity.iv_outlet_img;
    }

    public static TextView getMessageView(CrownPassActivity activity) {
        return activity.message;
    }

    public static AutoLoopSlider getAutoLoopSlider(CrownPassActivity activity) {
        return activity.mAutoLoopLayout;
    }

    public static Dialog getAlert(CrownPassActivity activity) {
        return activity.alert;
    }

    public static boolean getIsUploaded(CrownPassActivity activity) {
        return activity.isUploaded;
    }

    public static RelativeLayout getCrownitPayLayout(CrownPassActivity activity) {
        return activity.ll_CrownitPay;
    }

    public static ImageView getTickUploadImage(CrownPassActivity activity) {
        return activity.cp_iv_tick_upload;
    }

    public static LinearLayout getContactUsLayout(CrownPassActivity activity) {
        return activity.ll_contact_us;
    }

    public static TextView getOutletNameView(CrownPassActivity activity) {
        return activity.tv_cp_outletName;
    }

    public static ListView getRatingListView(CrownPassActivity activity) {
        return activity.lv_ratingNReviews;
    }

    public static TextView getLeftButton(CrownPassActivity activity) {
        return activity.leftButton;
    }

    public static OutletFeedbackAdapter getReviewAdapter(CrownPassActivity activity) {
        return activity.reviewNRatingAdapter;
    }

    public static void setReviewAdapter(CrownPassActivity activity, OutletFeedbackAdapter adapter) {
        activity.reviewNRatingAdapter = adapter;
    }

    public static TextView getOutletNameLabel(CrownPassActivity activity) {
        return activity.txt_outletName;
    }

    public static DatabaseCRUD getDbCrud(CrownPassActivity activity) {
        return activity.dbcrud;
    }

    public static TextView getRightButton(CrownPassActivity activity) {
        return activity.rightButton;
    }

    public static ViewAnimator getViewFlipper(CrownPassActivity activity) {
        return activity.viewFlipper;
    }

    public static TextView getStatusView(CrownPassActivity activity) {
        return activity.cp_tv_status;
    }

    public static TextView getMissedCrownCountView(CrownPassActivity activity) {
        return activity.tv_noof_missedcrown;
    }

    public static View getButtonDividerView(CrownPassActivity activity) {
        return activity.cp_vi_btn_divider;
    }

    public static LinearLayout getContactUiLayout(CrownPassActivity activity) {
        return activity.ll_contact_ui;
    }

    public static TextView getCrownitPayAmountView(CrownPassActivity activity) {
        return activity.cp_tv_crownitPay_amount;
    }

    public static LinearLayout getMissedStartDealLayout(CrownPassActivity activity) {
        return activity.ll_missed_start_deal;
    }

    public static TextView getOutletLocationView(CrownPassActivity activity) {
        return activity.tv_outlet_location;
    }

    public static TextView getMissedStartTextView(CrownPassActivity activity) {
        return activity.tv_missed_start_txt;
    }

    public static TextView getLocationView(CrownPassActivity activity) {
        return activity.cp_tv_location;
    }

    public static LinearLayout getSliderScreenLayout(CrownPassActivity activity) {
        return activity.ll_rf_slider_screen;
    }

    public static TextView getFeedbackTextView(CrownPassActivity activity) {
        return activity.tv_feedbackText;
    }

    public static LinearLayout getFeedbackLayout(CrownPassActivity activity) {
        return activity.ll_cp_feedback;
    }

    public static ApiCheckinModel.CrownpassFeedback getFeedbackData(CrownPassActivity activity) {
        return activity.feedback_data;
    }

    public static String getUserWinningId(CrownPassActivity activity) {
        return activity.user_winning_id;
    }

    public static String getBillImagePath(CrownPassActivity activity) {
        return activity.billImageAbsolutePath;
    }

    /**
     * Returns true when the caller may go ahead, either because
     * PermissionCheckHelper.CheckAndroidVersion reports that runtime requests are not needed or
     * because the list returned by CheckMultiplePermission asks for nothing more; otherwise it
     * opens ShowDialogBeforePermission and returns false, and the caller's action waits for a
     * later tap. from 1 covers the camera plus READ_MEDIA_IMAGES on API 33 and later or
     * READ_EXTERNAL_STORAGE before; from 2 covers reading and writing the calendar; any other
     * value returns false.
     */
    public boolean CheckPermission(int from) {
        if (from == 1) {
            if (!PermissionCheckHelper.CheckAndroidVersion())
                return true;
            else {
                List<Integer> permissionList = new ArrayList<>();
                permissionList.add(PermissionCheckHelper.CAMERA);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    permissionList.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
                } else {
                    permissionList.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                }

                // Get Permission List Array
                String[] permissionArray = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionList), CrownPassActivity.this);

                if (permissionArray.length > 1) {
                    ShowDialogBeforePermission(from);
                } else
                    return true;
            }
        } else if (from == 2) {
            if (!PermissionCheckHelper.CheckAndroidVersion())
                return true;
            else {
                List<Integer> permissionList = new ArrayList<>();
                permissionList.add(PermissionCheckHelper.READ_CALENDAR);
                permissionList.add(PermissionCheckHelper.WRITE_CALENDAR);

                // Get Permission List Array
                String[] permissionArray = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionList), context);

                // For the calendar, any name returned by CheckMultiplePermission leads to the
                // explainer and a false result.
                if (permissionArray.length > 0) {
                    ShowDialogBeforePermission(from);
                } else
                    return true;
            }
        }
        return false;
    }

    /**
     * Inserts a one-hour event with an alert reminder into the calendar with id 1 and records the
     * lottery id in the session. The start is now plus liveIn seconds minus five minutes, so
     * liveIn 3600 puts the event 55 minutes ahead and its reminder, five minutes before the event,
     * 50 minutes ahead. A lottery id of 0 adds nothing, and any failure, such as an insert that
     * returns no URI, is logged through CrashlyticsHelper without a message to the user.
     */
    private void addWeeklyRushEventGoogleCalender(long liveIn, int lotteryId) {
        if (lotteryId == 0)
            return;
        try {
            long startMillis = System.currentTimeMillis() + (liveIn * 1000) - (5 * 60 * 1000); // 5 minutes before going live
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();

            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.TITLE, "Rewardo Weekly Rush");
            values.put(CalendarContract.Events.DESCRIPTION, "Don\'t forget to claim your prize. Participate in Weekly Rush." + "\n" + "Alarm Trigger Time - " + "At 3:00-4:00 on Friday");
            // The calendar provider needs a time zone on each inserted event; the device's default
            // zone is used.
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            // The length is given as a duration of one hour instead of an end time.
            values.put(CalendarContract.Events.DURATION, "+P1H");

            // Enable reminders for the event
            values.put(CalendarContract.Events.HAS_ALARM, 1);


            Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // The new event's id is the last path segment of the returned URI, and the reminder
            // row must refer to it.
            long eventId = Long.parseLong(eventUri.getLastPathSegment());
            // Set the reminder time to 5 minutes before the event
            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);

            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

            Integer.parseInt(eventUri.getLastPathSegment());

            // The lottery id is stored only after both inserts have succeeded.
            sessionManager.setLotteryId(lotteryId);

            new SnackbarHelper(rl_main_crown_pass, "Added successfully to the calendar.", SnackbarHelper.duration(0));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Non-cancelable explainer shown before the system permission prompt: from 1 shows the camera
     * and storage rows, any other value the calendar row. Decline only closes it; the
     * take-permission button recomputes the names to ask for and requests them with code 1 in both
     * cases, so onRequestPermissionsResult handles camera, storage and calendar answers in the
     * same branch.
     */
    public void ShowDialogBeforePermission(final int from) {

        new LogThis().flow("UserRegistration : Permission Dialog");
        Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView decline = (TextView) alert.findViewById(R.id.tv_decline);
        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        // LinkMovementMethod makes the links in the privacy policy text clickable.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout ll_camera = (LinearLayout) alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = (LinearLayout) alert.findViewById(R.id.ll_storage);
        LinearLayout ll_calender = (LinearLayout) alert.findViewById(R.id.ll_calender);

        if (from == 1) {
            ll_calender.setVisibility(View.GONE);
            ll_camera.setVisibility(View.VISIBLE);
            ll_storage.setVisibility(View.VISIBLE);
        } else {
            ll_calender.setVisibility(View.VISIBLE);
            ll_camera.setVisibility(View.GONE);
            ll_storage.setVisibility(View.GONE);
        }

        final TextView ll_take_permission = (TextView) alert.findViewById(R.id.tv_take_permission);
        ll_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    alert.dismiss();
                    if (from == 1) {
                        List<Integer> permissionList = new ArrayList<>();
                        permissionList.add(PermissionCheckHelper.CAMERA);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            permissionList.add(PermissionCheckHelper.READ_MEDIA_IMAGES);
                        } else {
                            permissionList.add(PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                        }
                        // Get Permission List Array
                        String[] permissionArray = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionList), CrownPassActivity.this);
                        requestPermissions(permissionArray, 1);
                    } else {
                        List<Integer> permissionList = new ArrayList<>();
                        permissionList.add(PermissionCheckHelper.READ_CALENDAR);
                        permissionList.add(PermissionCheckHelper.WRITE_CALENDAR);
                        // Get Permission List Array
                        String[] permissionArray = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissionList), getContext(CrownPassActivity.this));
                        CrownPassActivity.this.requestPermissions(permissionArray, 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void setCategoryId(CrownPassActivity activity, String category_id) {
        activity.categoryId = category_id;
    }

    public static void setOutletName2(CrownPassActivity activity, String name) {
        activity.outletName = name;
    }

    public static void setFeedbackData(CrownPassActivity activity, ApiCheckinModel.CrownpassFeedback data) {
        activity.feedback_data = data;
    }

    public static Context getContext(CrownPassActivity activity) {
        return activity.context;
    }

    /**
     * Binds the survey card views that callBackSurveyPromo fills; the card stays in its layout
     * state until a survey promotion arrives.
     */
    public void surveyCardWiring() {
        tv_sur_head = (TextView) findViewById(R.id.tv_sur_head);
        tv_sur_desc = (TextView) findViewById(R.id.tv_sur_desc);
        rl_sur_main = (RelativeLayout) findViewById(R.id.rl_sur_main);
    }

    public static void setFbPostSuccess(CrownPassActivity activity, int success) {
        activity.fbPostSuccess = success;
    }

    public static void setUserWinningId(CrownPassActivity activity, String id) {
        activity.user_winning_id = id;
    }

    public static void setIsFeedbackMandatory(CrownPassActivity activity, int mandatory) {
        activity.isFeedbackMandatory = mandatory;
    }

    public static void setFeedbackFbShareText(CrownPassActivity activity, String text) {
        activity.feedbackFbFhareText = text;
    }

    public static void setOutletImage(CrownPassActivity activity, String image) {
        activity.outletImage = image;
    }

    public static void setOutletLocation2(CrownPassActivity activity, String location) {
        activity.outletLocation = location;
    }

    public static void setFeedbackFbShareBtnText(CrownPassActivity activity, String btnText) {
        activity.feedbackFbShareBtnText = btnText;
    }

    public static void invokePublishStory(CrownPassActivity activity) {
        activity.publishStory();
    }

    public static void invokeSaveReview(CrownPassActivity activity) {
        activity.saveReview();
    }

    public static void invokeCancelPass(CrownPassActivity activity) {
        activity.cancelPass();
    }

    public static void invokeGoToHome(CrownPassActivity activity) {
        activity.goToHome();
    }

    public static void invokeTicketAnimation(CrownPassActivity activity) {
        activity.ticket_animation();
    }

    public static void invokeTicketAnimationIn(CrownPassActivity activity) {
        activity.ticket_animation_in();
    }

    public static void setUploaded(CrownPassActivity activity, boolean upload) {
        activity.isUploaded = upload;
    }

    public static void invokeSetUpSponserCrownPassUI(CrownPassActivity activity) {
        activity.setUpSponserCrownPassUI();
    }

    private void setUpSponserCrownPassUI() {

        if (data != null) {
            if (data.getLotterySponser() != null) {
                data.getLotterySponser().getId();
            }
        }

    }

    public static void invokeUploadBillImage(CrownPassActivity activity) {
        activity.uploadBillImageToServer();
    }

    /**
     * Closes any shared dialog, opens the bill upload dialog and, when online, uploads the file at
     * billImageAbsolutePath to a server path that embeds the pass id; offline it shows a
     * connectivity message and enables Retry, whose handler calls this method again.
     * billImageAbsolutePath must already be set, which callBackCrownpassData does before calling
     * it. Any exception is only printed.
     */
    private void uploadBillImageToServer() {
        try {

            if (alert != null && alert.isShowing()) {
                alert.dismiss();
            }


            progressBar = creatBillUploadDialog();
            if (progressBar != null) {
                if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                    getBillUploadTitleView(CrownPassActivity.this).setText("Please wait.. Uploading File");
                    uploadFile(billImageAbsolutePath, "https://files.app.example/api/crownpasses/" + getCrownpassDetails(CrownPassActivity.this).getId() + "/bill-images", getCrownpassDetails(CrownPassActivity.this).getId());
                } else {
                    getBillUploadTitleView(CrownPassActivity.this).setText("Connectivity Error,Retry Again.");
                    getRetryButton(CrownPassActivity.this).setBackgroundResource(R.drawable.dialog_button);
                    getRetryButton(CrownPassActivity.this).setEnabled(true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setBillImagePath(CrownPassActivity activity, String path) {
        activity.billImageAbsolutePath = path;
    }

    public static void invokeSetUI(CrownPassActivity activity, int status) {
        activity.setUI(status);
    }

    /**
     * Draws the pass for a status code: -2 declined, 6 pending with the bill still to upload, 0
     * approved, and -1 or 5 pending with the upload sent; any other value changes nothing. Each
     * listed branch reads data, the last CROWNPASS_DATA reply, for crowns, percentages, tickets
     * and perks, and rewires the buttons, so a later call replaces the listeners set by an earlier
     * one.
     */
    private void setUI(int status) {
        switch (status) {
            case -2:
                cp_tv_status.setText("DECLINED");
                cp_tv_status.setTextColor(Color.parseColor("#FF2A2F"));
                cp_iv_tick_upload.setVisibility(View.GONE);
                ll_cp_help.setVisibility(View.VISIBLE);
                message.setText("Your bill has been rejected due to \n" + crownpassDetails.getReason());
                message.setTextSize(16);
                leftButton.setText("Take Survey");
                cp_vi_btn_divider.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
                // Crowns show as the sum of normal and bonus crowns, so 20 and 5 show "25"; with
                // neither above zero the crown block and its spacer are hidden.
                if (data.getNormalCrowns() <= 0 && data.getBonusCrowns() <= 0) {
                    cp_ll_crown.setVisibility(View.GONE);
                    findViewById(R.id.view_blank).setVisibility(View.GONE);
                } else {
                    label.setText("Your Earnings");
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    cp_ll_crown.setVisibility(View.VISIBLE);
                    cp_tv_crown.setText(data.getNormalCrowns() + data.getBonusCrowns() + "");
                }


                // The ticket count shown here is the size of the lotteries list, and the ticket
                // icon starts its looping animation.
                if (data != null && data.getLotteries().size() > 0) {
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    ll_cp_lottery_parent.setVisibility(View.VISIBLE);
                    ticket_animation();
                    cp_tv_lottery.setText(String.valueOf(data.getLotteries().size()) + "x");
                    label.setText("Your Earnings");
                    if (data.getLotteryText() != null && !data.getLotteryText().equalsIgnoreCase("")) {
                        tv_ticket_history.setVisibility(View.VISIBLE);
                        tv_ticket_history.setText(data.getLotteryText() + "");
                    }
                } else {
                    ll_cp_lottery_parent.setVisibility(View.GONE);
                }

                // Help finishes this screen after opening HelpActivity.
                ll_cp_help.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(getContext(CrownPassActivity.this), HelpActivity.class);
                        startActivity(in);
                        finish();
                    }
                });
                // Declined passes keep Take Survey on the left button, with the right button and
                // the divider hidden.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postExpressCheckInButton("Green Survey Button", "None", "None",
                                "None", "None", getContext(CrownPassActivity.this));
                        Intent in = new Intent(CrownPassActivity.this, WebActionActivity.class);
                        in.putExtra("action_content", data.getSurveyUrl());
                        startActivity(in);
                    }
                });

                // A perk count of 0 hides the perk row; any other count shows it as, for example,
                // "3x".
                if (data.getPerkCount() != 0) {
                    cp_rl_perk.setVisibility(View.VISIBLE);
                    cp_tv_perk.setText(data.getPerkCount() + "x");
                } else
                    cp_rl_perk.setVisibility(View.GONE);
                break;
            // Pending before upload: logs the pending pass, clears the cached "PENDING_PASSES"
            // reply, shows the pending icon, offers Cancel Pass and Take Survey, and starts
            // UploadBillImageService with the pass id.
            case 6:
                try {
                    LocalyticsHelper.postPendingCrownPassEvent(crownpassDetails.getOutletDetails().getId() + "", crownpassDetails.getOutletDetails().getName(), context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    new CommonFunctions().deleteCachedApi("PENDING_PASSES", CrownPassActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cp_tv_status.setText("PENDING");
                label.setText("You Will Earn");
                cp_iv_tick_upload.setVisibility(View.VISIBLE);
                cp_iv_tick_upload.setImageResource(R.drawable.pending);
                cp_vi_btn_divider.setVisibility(View.VISIBLE);
                leftButton.setText("Cancel Pass");
                // surveyBtnVisibilty decides whether Take Survey is visible at all before its text
                // is set.
                surveyBtnVisibilty(rightButton);
                rightButton.setText("Take Survey");
                ll_cp_crown_lottery.setVisibility(View.VISIBLE);

                if (data.getPerkCount() != 0) {
                    cp_rl_perk.setVisibility(View.VISIBLE);
                    cp_tv_perk.setText(data.getPerkCount() + "x");
                } else
                    cp_rl_perk.setVisibility(View.GONE);

                if (data.getNormalPct() != 0)
                    cp_ll_crown.setVisibility(View.VISIBLE);
                else
                    cp_ll_crown.setVisibility(View.GONE);

                // With a bonus, the shown rate is normal plus bonus percent with a breakdown:
                // normal 10 and bonus 5 show "15%" and "(10%+5%)", and normal 0 with bonus 5 shows
                // "(5%)". Without a bonus only the normal rate is shown and the breakdown is
                // hidden.
                if (data.getIsBonusGiven() == 1 && data.getBonusPct() > 0) {
                    cp_ll_crown.setVisibility(View.VISIBLE);
                    cp_tv_crown.setText((data.getNormalPct() + data.getBonusPct()) + "%");
                    tv_bonus_plus_pct.setVisibility(View.VISIBLE);
                    if (data.getNormalPct() > 0) {
                        tv_bonus_plus_pct.setText("(" + data.getNormalPct() + "%+" + data.getBonusPct() + "%)");
                    } else {
                        tv_bonus_plus_pct.setText("(" + data.getBonusPct() + "%)");
                    }
                } else {
                    cp_tv_crown.setText(data.getNormalPct() + "%");
                    tv_bonus_plus_pct.setVisibility(View.GONE);
                }
                // Max Crowns shows only for a positive cap.
                if (data.getMaxCrowns() > 0) {
                    cp_tv_outlet_max_Crowns.setVisibility(View.VISIBLE);
                    cp_tv_outlet_max_Crowns.setText("Max Crowns : " + data.getMaxCrowns());
                } else
                    cp_tv_outlet_max_Crowns.setVisibility(View.GONE);


                // Pending passes take the ticket count from lotteryCount rather than from the size
                // of the lotteries list used by the declined and approved states.
                if (data != null && data.getLotteryCount() > 0) {
                    ll_cp_lottery_parent.setVisibility(View.VISIBLE);
                    ticket_animation();
                    cp_tv_lottery.setText(data.getLotteryCount() + "x");
                    if (data.getLotteryText() != null && !data.getLotteryText().equalsIgnoreCase("")) {
                        tv_ticket_history.setVisibility(View.VISIBLE);
                        tv_ticket_history.setText(data.getLotteryText() + "");
                    }
                } else
                    ll_cp_lottery_parent.setVisibility(View.GONE);

                // Both outlet branches open the same confirm dialog, whose positive button cancels
                // the pass.
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getId() != 27699) {
                            showDialogCancelCrwonPass("If you cancel the crown pass, you \nwill lose your reward.", "Are you sure you want to cancel?", R.drawable.crown_pass, 2, "Yes, cancel it", "I want my reward");
                        } else {
                            showDialogCancelCrwonPass("If you cancel the crown pass, you \nwill lose your reward.", "Are you sure you want to cancel?", R.drawable.crown_pass, 2, "Yes, cancel it", "I want my reward");
                        }
                    }
                });


                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postExpressCheckInButton("Green Survey Button", "None", "None", "None", "None", getContext(CrownPassActivity.this));
                        Intent in = new Intent(CrownPassActivity.this, WebActionActivity.class);
                        in.putExtra("action_content", data.getSurveyUrl());
                        startActivity(in);
                    }
                });

                try {
                    // Starts UploadBillImageService for the pass; from API 26 it must be started
                    // as a foreground service because the platform restricts background service
                    // starts there. A failure to start is only printed.
                    Intent intent = new Intent (this, UploadBillImageService.class);
                    intent.putExtra("crownPassId", ""+ crownpassDetails.getId());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ContextCompat.startForegroundService(this, intent);
                    } else {
                        startService(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // With isShowPopup 1 the message says the image is uploading; outlet id 27699 gets
                // the shorter wording.
                if (isShowPopup == 1) {
                    if (crownpassDetails.getOutletDetails().getId() != 27699) {
                        message.setText("Uploading Bill Image...");
                    } else {
                        message.setText("Uploading Image...");
                    }
                }
                break;
            // Approved: plays the coin sound when sound is on, shows the earned crowns and
            // tickets, and may prompt to add the lottery to the calendar; Take Survey stays on the
            // left, and the right button shows only when feedback is allowed and the user is not a
            // guest.
            case 0:
                if (sessionManager.isSoundOn())
                    try {
                        mediaPlayer.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }

                cp_tv_status.setText("APPROVED");
                cp_tv_status.setTextColor(Color.parseColor("#7ED321"));
                label.setText("Your Earnings");
                ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                ll_cp_lottery_parent.setVisibility(View.GONE);
                cp_iv_tick_upload.setVisibility(View.GONE);
                message.setText("Your Rewards");
                message.setVisibility(View.INVISIBLE);
                leftButton.setText("Take Survey");
                cp_vi_btn_divider.setVisibility(View.GONE);
                if (data != null && data.getFeedbackButtonAllowed() == 1 && !sessionManager.isGuestUserLogin())
                    rightButton.setVisibility(View.VISIBLE);
                else
                    rightButton.setVisibility(View.GONE);
                if (data.getPerkCount() != 0) {
                    cp_rl_perk.setVisibility(View.VISIBLE);
                    cp_tv_perk.setText(data.getPerkCount() + "x");
                } else
                    cp_rl_perk.setVisibility(View.GONE);

                if (data != null && data.getLotteries().size() > 0) {
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    ll_cp_lottery_parent.setVisibility(View.VISIBLE);

                    ticket_animation();
                    cp_tv_lottery.setText(String.valueOf(data.getLotteries().size()) + "x");
                    if (data.getLotteryText() != null && !data.getLotteryText().equalsIgnoreCase("")) {
                        tv_ticket_history.setVisibility(View.VISIBLE);
                        tv_ticket_history.setText(data.getLotteryText() + "");
                    }
                    try {
                        // The calendar prompt needs lottery details with an id and a positive
                        // liveIn; AddtoCalendar then decides from the stored state whether to show
                        // it.
                        if (data.getLotteryDetails() != null && data.getLotteryDetails().getId() != null && data.getLotteryDetails().getLiveIn() > 0) {
                            AddtoCalendar(data.getLotteryDetails().getId(), data.getLotteryDetails().getLiveIn());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    ll_cp_lottery_parent.setVisibility(View.GONE);

                // The crown block hides only when both normal and bonus crowns are 0.
                if (data.getNormalCrowns() == 0 && data.getBonusCrowns() == 0)
                    cp_ll_crown.setVisibility(View.GONE);
                else
                    cp_ll_crown.setVisibility(View.VISIBLE);
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postExpressCheckInButton("Green Survey Button", "None", "None", "None", "None", getContext(CrownPassActivity.this));
                        Intent in = new Intent(CrownPassActivity.this, WebActionActivity.class);
                        in.putExtra("action_content", data.getSurveyUrl());
                        startActivity(in);
                    }
                });
                if (data.getMaxCrowns() > 0) {
                    cp_tv_outlet_max_Crowns.setVisibility(View.VISIBLE);
                    cp_tv_outlet_max_Crowns.setText("Max Crowns : " + data.getMaxCrowns());
                } else
                    cp_tv_outlet_max_Crowns.setVisibility(View.GONE);
                // With a bonus, the total of normal and bonus crowns is shown with a breakdown, so
                // 30 and 10 show "40" and "(30+10)", and with no normal crowns the breakdown is
                // just "(10)". Without a bonus only normal crowns above 0 are shown, otherwise an
                // empty text.
                if (data.getIsBonusGiven() == 1 && data.getBonusCrowns() > 0) {
                    tv_bonus_plus_pct.setVisibility(View.VISIBLE);
                    String crown = "";
                    if (data.getNormalCrowns() > 0) {
                        crown = crown + data.getNormalCrowns();
                        tv_bonus_plus_pct.setText("(" + crown + "+" + data.getBonusCrowns() + ")");
                    } else {
                        tv_bonus_plus_pct.setText("(" + data.getBonusCrowns() + ")");
                    }
                    cp_tv_crown.setText(data.getNormalCrowns() + data.getBonusCrowns() + "");
                } else {
                    String crown = "";
                    if (data.getNormalCrowns() > 0) {
                        crown = crown + data.getNormalCrowns();
                    }
                    tv_bonus_plus_pct.setVisibility(View.GONE);
                    cp_tv_crown.setText(crown + "");
                }
                break;

            // Pending after upload: the same cache cleanup as status 6, but with the tick icon,
            // the sent-for-approval message and no service start; Cancel Pass and Take Survey are
            // wired below.
            case -1:
            case 5:
                try {
                    new CommonFunctions().deleteCachedApi("PENDING_PASSES", CrownPassActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cp_tv_status.setText("PENDING");
                label.setText("You Will Earn");
                cp_vi_btn_divider.setVisibility(View.VISIBLE);
                cp_iv_tick_upload.setVisibility(View.VISIBLE);
                cp_iv_tick_upload.setImageResource(R.drawable.cp_tick);
                message.setText("Your Upload has been sent for approval.");
                leftButton.setText("Cancel Pass");
                surveyBtnVisibilty(rightButton);
                rightButton.setText("Take Survey");
                leftButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogCancelCrwonPass("If you cancel the crown pass, you \nwill lose your reward.", "Are you sure you want to cancel?", R.drawable.crown_pass, 2, "Yes, cancel it", "I want my reward");
                    }
                });
                rightButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LocalyticsHelper.postExpressCheckInButton("Green Survey Button", "None", "None", "None", "None", getContext(CrownPassActivity.this));
                        Intent in = new Intent(CrownPassActivity.this, WebActionActivity.class);
                        in.putExtra("action_content", data.getSurveyUrl());
                        startActivity(in);
                    }
                });
                if (data.getMaxCrowns() > 0) {
                    cp_tv_outlet_max_Crowns.setVisibility(View.VISIBLE);
                    cp_tv_outlet_max_Crowns.setText("Max Crowns : " + data.getMaxCrowns());
                } else
                    cp_tv_outlet_max_Crowns.setVisibility(View.GONE);

                // The crown block hides only when both the normal and the bonus rate are 0.
                if (data.getNormalPct() == 0 && data.getBonusPct() == 0)
                    cp_ll_crown.setVisibility(View.GONE);
                else {
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    cp_ll_crown.setVisibility(View.VISIBLE);
                }

                // A normal rate of 0 or below counts as 0 in the total, so normal 0 and bonus 8
                // show "8%" and "(8%)"; without a bonus, a normal rate of 0 shows an empty text
                // instead of "0%".
                if (data.getIsBonusGiven() == 1 && data.getBonusPct() > 0) {
                    int NormalPct = 0;
                    if (data.getNormalPct() > 0)
                        NormalPct = data.getNormalPct();
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    cp_tv_crown.setText((NormalPct + data.getBonusPct()) + "%");
                    tv_bonus_plus_pct.setVisibility(View.VISIBLE);
                    if (data.getNormalPct() > 0) {
                        tv_bonus_plus_pct.setText("(" + data.getNormalPct() + "%+" + data.getBonusPct() + "%)");
                    } else {
                        tv_bonus_plus_pct.setText("(" + data.getBonusPct() + "%)");
                    }
                } else {
                    String NormalPct = "";
                    if (data.getNormalPct() > 0)
                        NormalPct = data.getNormalPct() + "%";

                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    cp_tv_crown.setText(NormalPct);
                    tv_bonus_plus_pct.setVisibility(View.GONE);
                }


                if (data != null && data.getLotteryCount() > 0) {
                    ll_cp_crown_lottery.setVisibility(View.VISIBLE);
                    ll_cp_lottery_parent.setVisibility(View.VISIBLE);
                    ticket_animation();
                    cp_tv_lottery.setText(data.getLotteryCount() + "x");
                    if (data.getLotteryText() != null && !data.getLotteryText().equalsIgnoreCase("")) {
                        tv_ticket_history.setVisibility(View.VISIBLE);
                        tv_ticket_history.setText(data.getLotteryText() + "");
                    }
                } else
                    ll_cp_lottery_parent.setVisibility(View.GONE);

                if (data.getPerkCount() != 0) {
                    cp_rl_perk.setVisibility(View.VISIBLE);
                    cp_tv_perk.setText(data.getPerkCount() + "x");
                } else
                    cp_rl_perk.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * The survey button shows when no load tips are stored or when the stored load tips have
     * grey_user 0, and hides for any other grey_user value; a guest login hides it in every case
     * because that check runs last.
     */
    private void surveyBtnVisibilty(TextView view) {
        if (sessionManager.getLoadTips() != null) {
            if (new Gson().fromJson(sessionManager.getLoadTips(), ApiListingModel.GetLoadTips.class).getGrey_user() == 0) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.VISIBLE);
        }
        if (sessionManager.isGuestUserLogin()) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Decides whether to offer adding this lottery to the calendar, using a session map with
     * weeklyrush_id, not_now_pressed and count_purchare_done. With no stored id it stores this id
     * with "no" and "0" and shows the dialog, while a different stored id shows the dialog without
     * changing the map. For the same id, a count above 2 shows the dialog; otherwise, if Not Now
     * was pressed, the count rises by one and the stored id is blanked, so the next call with this
     * id takes the different-id path.
     */
    public void AddtoCalendar(String weekly_rushid, long liveIn) {
        HashMap<String, String> weeklyrush = new HashMap<String, String>();

        weeklyrush = sessionManager.getCalendarEvent();

        String checkId = weeklyrush.get("weeklyrush_id");
        if (checkId == null) {
            // first time
            HashMap<String, String> weeklyrush2 = new HashMap<String, String>();
            weeklyrush2.put("weeklyrush_id", weekly_rushid);
            weeklyrush2.put("not_now_pressed", "no");
            weeklyrush2.put("count_purchare_done", "0");
            sessionManager.setCalendarEvent(weeklyrush2);
            ShowAddtoCalendarDialog(weekly_rushid, liveIn);
        } else if (checkId.equalsIgnoreCase(weekly_rushid)) {
            // same week rush

            String count = weeklyrush.get("count_purchare_done");
            int count2 = Integer.parseInt(count);
            if (count2 > 2) {
                ShowAddtoCalendarDialog(weekly_rushid, liveIn);
            } else {
                // check not now pressed
                String not_now_pressed = weeklyrush.get("not_now_pressed");
                if (not_now_pressed.equalsIgnoreCase("yes")) {
                    count2 = count2 + 1;
                    new HashMap<String, String>();
                    weeklyrush.put("weeklyrush_id", "");
                    weeklyrush.put("not_now_pressed", "yes");
                    weeklyrush.put("count_purchare_done", "" + count2);

                    sessionManager.setCalendarEvent(weeklyrush);
                }
            }

        } else // different week rush
        {
            ShowAddtoCalendarDialog(weekly_rushid, liveIn);
        }

    }

    public static void runAddWeeklyRushEvent(CrownPassActivity activity, long liveIn, int lotteryId) {
        activity.addWeeklyRushEventGoogleCalender(liveIn, lotteryId);
    }

    /**
     * Offers to add the lottery to the calendar. Add parses the id as an int and, when
     * CheckPermission(2) allows, inserts the event, logs "Yes" and closes; if the permission
     * explainer opens instead, this dialog stays up for another tap. Not Now stores the id with
     * not_now_pressed "yes" and count "0" and logs "No".
     */
    public void ShowAddtoCalendarDialog(final String id, final long liveIn) {
        final Dialog alert = new Dialog(CrownPassActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_weeklyrush_reminder);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        final TextView addCalender = (TextView) alert.findViewById(R.id.tv_addto_calender);
        final TextView notnow = (TextView) alert.findViewById(R.id.tv_not_now);

        addCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long livein = liveIn;
                int lotteryId = Integer.parseInt(id);
                if (CheckPermission(2)) {
                    runAddWeeklyRushEvent(CrownPassActivity.this, livein, lotteryId);
                    LocalyticsHelper.postWeeklyRushCalenderEvent("Yes", getContext(CrownPassActivity.this));
                    alert.dismiss();
                }
            }
        });

        notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> weeklyrush2 = new HashMap<String, String>();
                weeklyrush2.put("weeklyrush_id", id);
                weeklyrush2.put("not_now_pressed", "yes");
                weeklyrush2.put("count_purchare_done", "0");
                getSessionManager(CrownPassActivity.this).setCalendarEvent(weeklyrush2);
                LocalyticsHelper.postWeeklyRushCalenderEvent("No", getContext(CrownPassActivity.this));
                alert.dismiss();
            }
        });
    }

    /**
     * The two ticket animations chain through their end listeners: when this one ends
     * ticket_animation_in starts, and when that one ends this one starts again, so the ticket icon
     * keeps looping between them.
     */
    private void ticket_animation() {
        Animation anim = AnimationUtils.loadAnimation(context, R.anim.ticket_animation);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                invokeTicketAnimationIn(CrownPassActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        cp_iv_lottery.startAnimation(anim);
    }

    /**
     * Second half of the ticket loop; its end listener restarts ticket_animation.
     */
    private void ticket_animation_in() {
        Animation anim2 = AnimationUtils.loadAnimation(context, R.anim.ticket_animation_in);
        anim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                invokeTicketAnimation(CrownPassActivity.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        cp_iv_lottery.startAnimation(anim2);
    }

    /**
     * Shows the shared alert with an image loaded by Picasso, returning early without a context,
     * while the activity is finishing, or while another shared dialog is up. button_type 1 shows
     * one button with the negative text that closes it; 2 adds the positive button, which clears
     * the stored outlet feedback data, logs the cancel, calls cancelPass and closes the dialog.
     * The title text is set only when non-empty, and other button_type values leave the buttons
     * unwired.
     */
    public void showDialogCancelCrwonPass(String title, String msg, int icon, int button_type, String positve, String negative) {
        if (context == null)
            return;
        if (((Activity) context).isFinishing() == true)
            return;
        if (alert != null) {
            if (alert.isShowing())
                return;
        }
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.new_two_button_dialog);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        final ImageView iv_image = (ImageView) alert.findViewById(R.id.iv_image);
        final TextView tv_title = (TextView) alert.findViewById(R.id.db_tv_tex_title);
        final TextView tv_des = (TextView) alert.findViewById(R.id.db_tv_text);
        final TextView db_btn_button1 = (TextView) alert.findViewById(R.id.db_btn_button1);
        final TextView db_btn_button2 = (TextView) alert.findViewById(R.id.db_btn_button2);

        Picasso.with(CrownPassActivity.this).load(icon).into(iv_image);


        if (title != null && !title.equals("")) {
            tv_title.setText(title);
        }

        if (button_type == 1) {
            tv_des.setText(msg);
            db_btn_button1.setVisibility(View.GONE);
            db_btn_button2.setText(negative);
            db_btn_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAlert(CrownPassActivity.this).cancel();
                }
            });
        } else if (button_type == 2) {
            tv_des.setText(msg);
            db_btn_button1.setText(positve);
            db_btn_button2.setText(negative);
            db_btn_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAlert(CrownPassActivity.this).cancel();
                }
            });

            db_btn_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        getSessionManager(CrownPassActivity.this).setOutletFeedbackData(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LocalyticsHelper.postCancelPassEvent(String.valueOf(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getId()), getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName(), getContext(CrownPassActivity.this));
                    invokeCancelPass(CrownPassActivity.this);
                    getAlert(CrownPassActivity.this).cancel();
                }
            });
        }
    }

    /**
     * Same guards and shared alert as showDialogCancelCrwonPass, on the two-button layout: type 1
     * shows only Ok, and type 2 shows No and Yes, where Yes cancels the pass just like the
     * positive button there.
     */
    public void showDialogInviteFriend(String msg, int button_type) {
        if (context == null)
            return;
        if (((Activity) context).isFinishing() == true)
            return;
        if (alert != null) {
            if (alert.isShowing())
                return;
        }
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        final TextView tv_des = (TextView) alert.findViewById(R.id.db_tv_text);
        final CrownitButton db_btn_button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        final CrownitButton db_btn_button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);

        if (button_type == 1) {
            tv_des.setText(msg);
            db_btn_button1.setVisibility(View.GONE);
            db_btn_button2.setText("Ok");
            db_btn_button2.setBackgroundResource(R.drawable.dialog_button_bottom_round);
            db_btn_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAlert(CrownPassActivity.this).cancel();
                }
            });
        } else if (button_type == 2) {
            tv_des.setText(msg);
            db_btn_button1.setText("No");
            db_btn_button2.setText("Yes");
            db_btn_button2.setBackgroundResource(R.drawable.dialog_button_bottom_right_round);
            db_btn_button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    try {
                        getSessionManager(CrownPassActivity.this).setOutletFeedbackData(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    LocalyticsHelper.postCancelPassEvent(String.valueOf(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getId()), getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getName(), getContext(CrownPassActivity.this));
                    invokeCancelPass(CrownPassActivity.this);
                    getAlert(CrownPassActivity.this).cancel();

                }
            });
            db_btn_button1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getAlert(CrownPassActivity.this).cancel();

                }
            });
        }
    }

    /**
     * Sets the list's height to the sum of its rows so it shows every feedback question at once.
     * Each row comes from reviewNRatingAdapter, reusing the previous row view, and is measured
     * with an unbounded height; one divider per row and 10 more pixels are added, so three
     * 120-pixel rows with 2-pixel dividers give 360 + 6 + 10 = 376. It does nothing until the
     * adapter field is set.
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        if (reviewNRatingAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < reviewNRatingAdapter.getCount(); i++) {
            listItem = reviewNRatingAdapter.getView(i, listItem, listView);
            if (i == 0)
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (reviewNRatingAdapter.getCount()));
        params.height = params.height + 10;
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }

    private boolean isCrownpassBannerVisible = true;

    /**
     * Shows the support text rendered from HTML by HtmlSpanner. Call logs the helpline event,
     * opens the dialer with the trimmed number through ACTION_DIAL, which fills in the number
     * without placing the call, and then closes; each step has its own try, so an analytics
     * failure still opens the dialer.
     */
    public void ShowDialogCallSupport(String description, String inputText) {
        Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_call_support);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        TextView tv = (TextView) alert.findViewById(R.id.message);
        HtmlSpanner htmlSpanner = new HtmlSpanner();

        tv.setText(htmlSpanner.fromHtml(description));
        final TextView tv_btn_close = (TextView) alert.findViewById(R.id.tv_btn_close);
        final LinearLayout ll_call = (LinearLayout) alert.findViewById(R.id.ll_call);
        ll_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LocalyticsHelper.postCrownPassHelplineEvent(getCrownpassDetails(CrownPassActivity.this).getOutletDetails().getId() + "", getOutletName(CrownPassActivity.this), StaticData.categoryName, getContext(CrownPassActivity.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String tel = "tel:" + inputText.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(tel));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alert.dismiss();
            }
        });
        tv_btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    @Override
    public void transferred(long num, int percentage) {
        // Halves the reported upload progress (200 for the whole file) with integer division, so
        // Math.floor changes nothing. A reported 73 becomes 36 and a reported 200 becomes 100.
        final int percent = (int) Math.floor(percentage / 2);
        // The progress views are updated on the main thread, where views may be changed.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only values strictly between 0 and 100 are drawn, and none after the first
                // upload response has set isUploaded.
                if (percent > 0 && percent < 100 && !getIsUploaded(CrownPassActivity.this)) {
                    getProgressBar(CrownPassActivity.this).setVisibility(View.VISIBLE);
                    getProgressBar(CrownPassActivity.this).setProgress(percent);
                    getBillUploadPercentView(CrownPassActivity.this).setText(String.valueOf(percent) + '%');
                    getBillUploadTotalView(CrownPassActivity.this).setText(String.valueOf(percent) + "/100");
                }
            }
        });

    }


    /**
     * Handles the upload server's reply. isUploaded is set first so later progress reports are
     * ignored. responseCode is read from the JSON and stays 0 if parsing fails, which sends the
     * reply to the default branch; code 1 marks the bill as uploaded in the local database,
     * dismisses the upload dialog and opens HomeActivity, and any other code shows the reply's
     * errorMessage, or nothing if that key is missing.
     */
    private Response.Listener<String> myListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            int responseCode = 0;
            setUploaded(CrownPassActivity.this, true);
            try {
                JSONObject obj = new JSONObject(response);
                responseCode = obj.getInt("responseCode");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            switch (responseCode) {

                case 1:
                    try {

                        // This activity is not finished on success, so it stays beneath
                        // HomeActivity in the back stack.
                        getDbCrud(CrownPassActivity.this).update_bill_successfully_uploaded(1, getCrownpassDetails(CrownPassActivity.this).getId());
                        getAlertDialog(CrownPassActivity.this).dismiss();
                        startActivity(new Intent(getContext(CrownPassActivity.this), HomeActivity.class));
                        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    try {
                        JSONObject obj = new JSONObject(response);
                        String errorMessage = obj.getString("errorMessage");
                        Toast.makeText(getContext(CrownPassActivity.this), errorMessage, Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    };

    /**
     * On a network or server error the dialog title asks for a retry and Retry is enabled; its
     * handler dismisses this dialog and starts the upload again.
     */
    private Response.ErrorListener myErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            try {
                getBillUploadTitleView(CrownPassActivity.this).setText("Failed to Upload Image, Retry Again.");
                getRetryButton(CrownPassActivity.this).setBackgroundResource(R.drawable.dialog_button);
                getRetryButton(CrownPassActivity.this).setEnabled(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public static CrownitButton getRetryButton(CrownPassActivity activity) {
        return activity.btn_billUploadRetryAgain;
    }

    /**
     * Queues a multipart request for the file on the shared RequestQueSingleton queue. The file
     * length is read first and given to MultipartRequestHelper together with the database, pass
     * id, session data and this activity as progress listener, under the "billUpload" name;
     * replies go to myListener and myErrorListener. A missing file has length 0.
     */
    public <T> void uploadFile(String imageAbsolutePath, String serverUrl, int crownPassId) {
        File file = new File(imageAbsolutePath);
        long length = file.length();
        MultipartRequestHelper multipartRequest = new MultipartRequestHelper(serverUrl, myErrorListener, myListener, file, length, dbcrud, crownPassId, hashmap_sessionData, this, "billUpload", "");
        RequestQueSingleton.getInstance(this).getInstance().add(multipartRequest);
    }

    /**
     * Builds and shows the non-cancelable upload dialog in the Holo theme and stores its title,
     * percent and total views in the fields that transferred and the response listeners write;
     * Retry starts disabled. Cancel hides the dialog without dismissing it, which leaves the
     * queued request running; Retry dismisses it and calls uploadBillImageToServer, which builds a
     * new dialog. Returns the dialog's progress bar.
     */
    private ProgressBar creatBillUploadDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, android.R.style.Theme_Holo));

        LayoutInflater inflater = getLayoutInflater();
        inflatedViewDialog = inflater.inflate(R.layout.layout_custom_dialog_billupload, null);
        dialogBuilder.setView(inflatedViewDialog);
        alertDialog = dialogBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();
        btn_billUploadCancel = (CrownitButton) inflatedViewDialog.findViewById(R.id.btn_cancel);
        btn_billUploadRetryAgain = (CrownitButton) inflatedViewDialog.findViewById(R.id.btn_retry);
        btn_billUploadRetryAgain.setBackgroundResource(R.drawable.layout_disable_btn_round_corner_light_colour_disable);
        btn_billUploadRetryAgain.setEnabled(false);
        ProgressBar progressDialog = (ProgressBar) inflatedViewDialog.findViewById(R.id.progressbar_billupload);
        tv_billUploadPercentCount = (TextView) inflatedViewDialog.findViewById(R.id.tv_billUploadPercentCount);
        tv_billUploadTotalCount = (TextView) inflatedViewDialog.findViewById(R.id.tv_billUploadPercent);
        tv_billUploadTitleDialog = (TextView) inflatedViewDialog.findViewById(R.id.tv_title);
        btn_billUploadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlertDialog(CrownPassActivity.this).hide();
            }
        });

        btn_billUploadRetryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getAlertDialog(CrownPassActivity.this).dismiss();
                try {
                    invokeUploadBillImage(CrownPassActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return progressDialog;
    }

    /**
     * Refetches the pass on every resume without a loader of its own, marks this pass as the
     * active one in StaticData, and registers both receivers as not exported, so broadcasts from
     * other apps do not reach them; onPause unregisters them.
     */
    @Override
    public void onResume() {
        super.onResume();
        isCrownpassBannerVisible = true;
        crownPassDataCall(false);
        StaticData.isCrownPass = true;
        StaticData.activeCrownPass = crownpassDetails.getId();
        context.registerReceiver(mMessageReceiver, new IntentFilter("crownpassStatus"), Context.RECEIVER_NOT_EXPORTED);

        context.registerReceiver(billUPloadReceiver, new IntentFilter("billUpload"), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Fills the survey card from a promotions reply: with code 1 and at least one promotion, the
     * card shows the first promotion's title and description, falling back to fixed texts when
     * either is empty. Tapping it marks StaticData as coming from the "survey_crownpass" mini
     * survey and hands that promotion to PromoClickHelper. Parse failures are only printed.
     */
    public void callBackSurveyPromo(String result) {
        try {
            final ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(result,
                    ApiPromotionModel.HomePromotions.class);

            if (homePromotions.getResponseCode() == 1) {
                if (homePromotions.getPromotions().size() > 0) {
                    rl_sur_main.setVisibility(View.VISIBLE);

                    if(homePromotions.getPromotions().get(0).getTitle() != null && !homePromotions.getPromotions().get(0).getTitle().equalsIgnoreCase(""))
                        tv_sur_head.setText(homePromotions.getPromotions().get(0).getTitle()+"");
                    else
                        tv_sur_head.setText("Get an Extra Ticket");
                    if(homePromotions.getPromotions().get(0).getDescription() != null && !homePromotions.getPromotions().get(0).getDescription().equalsIgnoreCase(""))
                        tv_sur_desc.setText(homePromotions.getPromotions().get(0).getDescription()+"");
                    else
                        tv_sur_desc.setText("Answer a few Questions");

                    rl_sur_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            try {
                                if (homePromotions != null && homePromotions.getPromotions().size() != 0) {
                                    StaticData.fromMiniSurvey = true;
                                    StaticData.miniSurveyScreen = "survey_crownpass";
                                    StaticData.miniSurveyID = "";
                                    new PromoClickHelper(getContext(CrownPassActivity.this), homePromotions.getPromotions().get(0), "", false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests CROWNPASS_DATA for this pass when online, with its own cancelable loader only when
     * showLoader is true; the reply goes to callBackCrownpassData. Offline, a snackbar asks the
     * user to try again.
     */
    public void crownPassDataCall(boolean showLoader) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (showLoader) {
                progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
                progressDialog.setCancelable(true);
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("crownpassId", String.valueOf(crownpassDetails.getId()));
            new CheckinApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(CheckinApis.CROWNPASS_DATA, callBackCrownpassData);
        } else {
            new SnackbarHelper(rl_main_crown_pass, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    public static void setCrownpassDetails(CrownPassActivity activity, TableUserWinning data) {
        activity.crownpassDetails = data;
    }

    public static String getOutletName(CrownPassActivity activity) {
        return activity.outletName;
    }

    public static void setEflyerOutletName(CrownPassActivity activity, String text) {
        activity.ef_outletName = text;
    }

    public static void setEflyerOutletId( CrownPassActivity activity, String text) {
        activity.ef_OutletID = text;
    }

    public static void setEflyerScreenName( CrownPassActivity activity, String text) {
        activity.ef_screenName = text;
    }

    public static void setProgressDialog(CrownPassActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    /**
     * Receives the eflyer reply from CheckinEflyerDataHelper. With code 1 and a non-empty
     * promotion list it shows CheckinInterstitialEFlyerDialogFragment, passing the raw reply and
     * the outlet id, name and screen held in the ef fields, with categoryId fixed to "None"; a
     * null reply or any failure shows nothing.
     */
    @Override
    public void eflyerData(String result) {

        try {
            LogThis.log(TAG, "Result: " + result);
            if (result != null) {
                ApiPromotionModel.HomePromotions promotions = new Gson().fromJson(result, ApiPromotionModel.HomePromotions.class);
                if (promotions.getResponseCode() == 1 && promotions.getPromotions().size() > 0) {
                    CheckinInterstitialEFlyerDialogFragment checkinInterstitialEFlyerDialogFragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("OutletID", ef_OutletID);
                    args.putString("outletName", ef_outletName);
                    args.putString("categoryId", "None");
                    args.putString("screen", ef_screenName);
                    args.putString("result", result);
                    checkinInterstitialEFlyerDialogFragment.setArguments(args);
                    checkinInterstitialEFlyerDialogFragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the add-outlet card when the reply's change-outlet block has show set to 1, and hides
     * it otherwise. Tapping the card opens a non-cancelable AddOutletDialog with the add button
     * text and visibility, the add text and the pass id; the fragment is kept in addOutletDialog
     * so the back button can close it.
     */
    public void setUpAddOutletUI(ApiCheckinModel.TableChangeOutlet changeOutlet) {
        rl_add_outlet = (RelativeLayout) findViewById(R.id.rl_add_outlet);
        tv_add_head = (TextView) findViewById(R.id.tv_add_head);
        tv_add_desc = (TextView) findViewById(R.id.tv_add_desc);
        if (changeOutlet != null && changeOutlet.getShow() == 1) {
            rl_add_outlet.setVisibility(View.VISIBLE);
            tv_add_head.setText(changeOutlet.getTitle() + "");
            tv_add_desc.setText(changeOutlet.getDescription() + "");

            rl_add_outlet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentManager fm = getFragmentManager();
                    addOutletDialog = new AddOutletDialog();
                    Bundle b = new Bundle();
                    b.putString("buttonText", changeOutlet.getAddOutlet().getAddBtnText() + "");
                    b.putInt("showAddButton", changeOutlet.getAddOutlet().getShowAddBtn());
                    b.putString("addText", changeOutlet.getAddOutlet().getAddOutletText() + "");
                    b.putString("crownPassId", getCrownpassDetails(CrownPassActivity.this).getId() + "");
                    addOutletDialog.setArguments(b);
                    addOutletDialog.setCancelable(false);
                    addOutletDialog.show(fm, "AddOutlet");
                }
            });
        } else {
            rl_add_outlet.setVisibility(View.GONE);
        }
    }

    /**
     * Back first closes an open add-outlet dialog. Otherwise the screen is left only when feedback
     * is not mandatory: the default back handling runs, SendIntentHelper sends the user to HOME,
     * the screen exit is logged and the activity finishes; with mandatory feedback the user gets a
     * toast and stays.
     */
    @Override
    public void onBackPressed() {
        if (addOutletDialog != null && addOutletDialog.isVisible()) {
            addOutletDialog.dismiss();
            addOutletDialog = null;
        } else {
            if (isFeedbackMandatory == 0) {
                super.onBackPressed();
                SendIntentHelper sendIntentHelper = SendIntentHelper.getInstance();
                Bundle b = new Bundle();
                sendIntentHelper.sendIntentTo(CrownPassActivity.this, "HOME", b);
                LocalyticsHelper.postScreenExitEvent("Crown Pass", CrownPassActivity.this);
                finish();
            } else
                Toast.makeText(getApplicationContext(), "Please give us feedback", Toast.LENGTH_SHORT).show();
        }
    }

}
