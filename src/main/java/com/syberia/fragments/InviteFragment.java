/*
 * Builds the invite screen: it inflates the layout, binds its views, and turns whole sections on
 * or off by the account type from SessionManager, which a guest-dialog setting stored in the
 * session can force to the registered layout. Loading starts either in onCreateView when the
 * isActivity argument is 1, or in setUserVisibleHint half a second after the tab is shown; both
 * paths call updateInvite, getPromotions and, for account type 1, makeCalltoGetMissions. Each
 * request hands its JSON reply to a NetworkInterface field, whose callback parses it with the
 * shared Gson and fills views. The referral and friends callbacks end by reapplying
 * setScreenFunctionalityByUserStatus, so the account-type layout wins over anything they made
 * visible. The share listeners read message fields that only the referral callback fills, and the
 * nudge dialog stores its loader and the friend's name in fields that the nudge callback reads
 * before it reloads the friends list.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookSdk;
import com.syberia.adapters.FriendsContributionAdapter;
import com.syberia.adapters.Recycler_Invite_Clubs_adapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.InviteFriendsListingActivity;
import com.syberia.crownit.NewRegistartionDialogActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.RefferalPolicyWebviewActivity;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableLoginData;
import com.syberia.models.TambolaModels.ApiInviteModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the invite fragment which shows user's referrals, refferal code, invite friends
 * and enables other sharing functionalities
 */
public class InviteFragment extends Fragment implements View.OnClickListener {
    /**
     * Progress dialog created only by makeCalltoGetMissions(1). callBackClubList dismisses it if
     * it is still showing, and it stays null until the first such call.
     */
    ProgressDialog  dialog1;
    TextView tvNoRef;
    /**
     * Set to "No" each time showNudgeChatDialog runs and to "Yes" once the message box text
     * changes. Both dialog buttons pass it to postNudgeSendMessagePopupEvent.
     */
    String textEdit;
    private final String TAG = InviteFragment.class.getSimpleName();
    /**
     * The hosting Activity, taken in onCreateView. Requests, dialogs, adapters and intents here
     * use it, and onCreateView casts it to Activity, so the host must be one.
     */
    public Context context;

    private ProgressBar pb_inviteApi;
    private RelativeLayout rl_invite_main;
    private ImageView iv_ticket;
    private ImageView iv_crown;

    private RecyclerView rv_friends_list;

    CardView refferal;
    private CrownitTextView tv_locked_crowns;
    private CrownitTextView tv_refferalCode;
    private CrownitTextView tv_frnds_mainTitle;
    private CrownitTextView tv_frnds_crnCount;
    private CrownitTextView tv_frnds_crnCount_ticket;
    private CrownitTextView tv_referralPolicy;
    private CrownitTextView tv_ckr_title;
    private CrownitTextView tv_locked_ticket;

    private CrownitTextView tv_see_more;
    private CrownitTextView tv_ckr_signup;
    private CrownitTextView tv_invScrn_promoText;
    private ImageView ckr_fb_authButton;

    private ImageView iv_kids_img;
    private ImageView iv_lock_ticket;
    private ImageView iv_lock_crown;

    private AutoLoopLayout mAutoLoopLayout;
    /**
     * Reference to this fragment, set in onCreateView and handed to the invite-clubs adapter from
     * inside callBackClubList.
     */
    InviteFragment inviteFragment;

    private LinearLayout ll_smsShare;
    private LinearLayout ll_wssapShare;
    private LinearLayout ll_otherShare;
    private LinearLayout ll_promo_reff;

    private RecyclerView recycler_offers;
    /**
     * Last parsed promotions reply; every promotions callback replaces it.
     */
    private ApiPromotionModel.HomePromotions homePromotions;

    private LinearLayout ll_registrationstatus;
    private RelativeLayout rl_locked_crown;
    private SessionManager sessionManager;
    private Gson gson;

    /**
     * Per-channel invite texts, filled by callBackReferralData from the server's messages or from
     * built-in fallback text. They stay null until that callback succeeds with response code 1.
     */
    private String messSms = null;
    private String messWhatsapp = null;
    private String messEmail = null;

    TextView invite_heading;
    private String messFacebookMessenger = null;
    private String messIphone = null;
    /**
     * Default invite address. callBackReferralData replaces it with the session's invitation URL
     * before any message is built.
     */
    private String link = "https://invite.example/";

    LinearLayout ll_shareLayout;
    TextView invite_text_tv;
    /**
     * Progress bar inside the nudge dialog, reassigned each time showNudgeChatDialog builds a new
     * dialog. It is null until then, which is why both nudge methods check it before use.
     */
    private ProgressBar pb_nudge_loader;
    TextView v_ticket,v_voucher;
    ImageView iv_voucher;

    CrownitTextView tv_voucherAmount,tv_invite_refEarningTitle;
    private CrownitTextView tv_refer_earnTitle;
    /**
     * The nudge dialog currently or last shown. showNudgeChatDialog refuses to open a second one
     * while it is showing, and a successful nudge reply dismisses it.
     */
    Dialog dialogNudgeChat;

    RelativeLayout rl_yourreferal;
    private LinearLayout ll_friendsRefarrals;

    public InviteFragment() {

    }

    /**
     * Binds the views first, then wires the registration views, applies the account-type layout
     * and attaches click handlers. Data requests run here only when the isActivity argument is 1;
     * otherwise setUserVisibleHint starts them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_invite_fragment_new, container, false);
        gson = new Gson();
        this.context = getActivity();
        // Kept so the invite-clubs callback can pass this fragment to its adapter.
        inviteFragment=this;
        // SessionManager supplies the account type, the guest-dialog text, the invitation URL and
        // the invite-dot flag used throughout this class.
        sessionManager = SessionManager.getInstance(context);
        tvNoRef=(TextView)view.findViewById(R.id.tv_noRef);
        v_ticket =  (TextView)view.findViewById(R.id.invite_ticket_view);
        v_voucher =  (TextView)view.findViewById(R.id.invite_voucher_view);
        iv_voucher =  (ImageView) view.findViewById(R.id.iv_voucher);
        tv_see_more = (CrownitTextView) view.findViewById(R.id.tv_frnds_seeMore);
        tv_invScrn_promoText = (CrownitTextView) view.findViewById(R.id.tv_invScrn_promoText);
        rv_friends_list = (RecyclerView) view.findViewById(R.id.rv_friends_list);
        pb_inviteApi = (ProgressBar) view.findViewById(R.id.pb_inviteApi);
        tv_frnds_mainTitle = (CrownitTextView) view.findViewById(R.id.tv_frnds_mainTitle);
        tv_frnds_crnCount = (CrownitTextView) view.findViewById(R.id.tv_frnds_crnCount);
        ll_smsShare = (LinearLayout) view.findViewById(R.id.ll_sms_share);
        ll_wssapShare = (LinearLayout) view.findViewById(R.id.ll_wssap_share);
        ll_otherShare = (LinearLayout) view.findViewById(R.id.ll_other_share);
        tv_refferalCode = (CrownitTextView) view.findViewById(R.id.tv_refferalCode);
        ((Activity) context).getWindowManager().getDefaultDisplay();
        tv_locked_crowns = (CrownitTextView) view.findViewById(R.id.tv_locked_crowns);
        tv_referralPolicy = (CrownitTextView) view.findViewById(R.id.tv_referralPolicy);
        iv_ticket = (ImageView) view.findViewById(R.id.iv_ticket);
        iv_crown = (ImageView) view.findViewById(R.id.iv_crown);
        tv_frnds_crnCount_ticket = (CrownitTextView) view.findViewById(R.id.tv_frnds_crnCount_ticket);
        iv_lock_ticket = (ImageView) view.findViewById(R.id.iv_lock_ticket);
        iv_lock_crown = (ImageView) view.findViewById(R.id.iv_lock_crown);

        mAutoLoopLayout = (AutoLoopLayout) view.findViewById(R.id.mAutoLoopLayout);
        ll_promo_reff = (LinearLayout) view.findViewById(R.id.ll_promo_reff);

        tv_locked_ticket = (CrownitTextView) view.findViewById(R.id.tv_locked_ticket);
        ll_registrationstatus=(LinearLayout)view.findViewById(R.id.ll_registrationstatus);
        ll_shareLayout=(LinearLayout)view.findViewById(R.id.ll_shareLayout);
        invite_text_tv = (TextView)view.findViewById(R.id.invite_text_tv);
        invite_heading = (TextView)view.findViewById(R.id.invite_heading);
        refferal = (CardView)view.findViewById(R.id.refferal);
        rl_locked_crown=(RelativeLayout)view.findViewById(R.id.rl_locked_crown);
        recycler_offers = (RecyclerView)view.findViewById(R.id.recycler_offers);
        tv_refer_earnTitle=(CrownitTextView)view.findViewById(R.id.tv_refer_earnTitle);
        tv_voucherAmount=(CrownitTextView)view.findViewById(R.id.tv_voucherAmount);
        tv_invite_refEarningTitle=(CrownitTextView)view.findViewById(R.id.tv_invite_refEarningTitle);

        rl_yourreferal=(RelativeLayout)view.findViewById(R.id.rl_yourreferal);
        ll_friendsRefarrals=(LinearLayout)view.findViewById(R.id.ll_friendsRefarrals);

        // The offers list gets its layout manager once here, while the friends list gets a new one
        // each time friends data arrives.
        recycler_offers.setLayoutManager(new LinearLayoutManager(context));


       // Must run before setScreenFunctionalityByUserStatus. That method writes to tv_ckr_title,
       // tv_ckr_signup, ckr_fb_authButton and iv_kids_img, which this call looks up, so in the
       // other order those fields would still be null.
       setReistrationUIwiring(view);

        // Applies the layout before any data arrives; the referral and friends callbacks apply it
        // again after filling views.
        setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());




        // rl_invite_main anchors every SnackbarHelper message in this class, and it is bound
        // before this method starts any request.
        rl_invite_main = (RelativeLayout) view.findViewById(R.id.rl_invite_main);
        tv_referralPolicy = (CrownitTextView) view.findViewById(R.id.tv_referralPolicy);
        tv_referralPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, RefferalPolicyWebviewActivity.class);
                startActivity(i);
            }
        });
        // Clicking this row posts a "Facebook" invite-source event and builds FbInviteScreenHelper
        // with the arguments 1 and 0, after the registration check below.
        ll_smsShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result from the registration helper ends the click. The helper receives
                // the login message text and the session manager.
                if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager)) {
                    return;
                }

                try {


                    LocalyticsHelper.postInviteSourceEvent("Facebook", context);


                    // The Facebook SDK is initialised with the application context right before
                    // the helper is built. An exception from either one is caught, and the click
                    // then does nothing more.
                    FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
                    new FbInviteScreenHelper(getActivity(), 1, 0);
                } catch (Exception e) {

                }

            }
        });
        // Copies the text the code view currently shows, under the clip label "Code", and confirms
        // it with a short toast.
        tv_refferalCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Code", tv_refferalCode.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(context, "Referral Code Copied", Toast.LENGTH_SHORT).show();
            }
        });
        // Data loads here only when the host passes isActivity = 1. A missing bundle, a missing
        // key or any other value leaves loading to setUserVisibleHint.
        if (getArguments() != null && getArguments().containsKey("isActivity") && getArguments().getInt("isActivity") == 1) {
            CrownitStaticData.screenName = "Invite";
            CrownitStaticData.screenParam = "None";
            // Marks the invite dot as seen in the session. It also hides HomeActivity's static dot
            // view when that view exists.
            sessionManager.setShowInviteDot(false);
            try {
                // The dot view is a static field of another class, so it is checked for null, and
                // any exception is logged and ignored.
                if (HomeActivity.iv_invite_dot != null) {
                    HomeActivity.iv_invite_dot.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Starts the user, referral and friends requests, then the promotions request.
            updateInvite();
            getPromotions();

            // Invite clubs are fetched only for account type 1, and with val 0, so no progress
            // dialog appears.
            if(sessionManager.getUserAccountType()==1)
          {
              makeCalltoGetMissions(0);
          }
        }
        // The heading gets the medium font through the shared helper; the body text gets the
        // regular font loaded from the assets fonts folder.
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", invite_heading, 1);
        Typeface tf=null;
        tf = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/" + "Montserrat_Regular.ttf");
        invite_text_tv.setTypeface(tf);


        return view;
    }

    //fetches promotions for invite screen
    private void getPromotions() {
        // When offline, this returns with no message, unlike getFriendsContribution. Otherwise it
        // asks ListingApis for the home promotions list with type=invite and routes the reply to
        // callBackPromotions.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "invite");
            ListingApis listingApis = new ListingApis(map, new GetHeadersHelper(context).getApiHeaders());
            listingApis.execute(ListingApis.PROMOTIONS_HOME_LIST, callBackPromotions);
        }
    }

    //Sets invite screen layout according to user account type
    public void setScreenFunctionalityByUserStatus(int user_status_id) {


        // Reads the guest-dialog JSON stored in the session. When it has an invite section, that
        // section's title and button text replace the registration card's texts.
        try{
            String guestDialogResponse=sessionManager.getGuestDialogText();
            // Gson yields null for a null or empty stored string, which skips the override and
            // keeps the account type passed in.
            TableLoginData tableLoginData=new Gson().fromJson(guestDialogResponse,TableLoginData.class);
            if(tableLoginData!=null && tableLoginData.getInvite()!=null )
            {
                tv_ckr_title.setText(""+tableLoginData.getInvite().getTitle());
                tv_ckr_signup.setText(""+tableLoginData.getInvite().getButtonText());
                // A showCard of 0 forces the registered layout (case 1), whatever the session's
                // account type was. A parse error keeps the value passed in.
                if(tableLoginData.getInvite().getShowCard()==0)
                    user_status_id=1;
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // Cases 0, 2 and 3 show the registration block and hide sharing; case 0 keeps the sign-up
        // text visible, while cases 2 and 3 hide it. Any other value leaves every view as it was.
        switch (user_status_id) {
            case 0:
                rv_friends_list.setVisibility(View.GONE);
                tv_invite_refEarningTitle.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                ll_shareLayout.setVisibility(View.GONE);
                refferal.setVisibility(View.GONE);
                tvNoRef.setVisibility(View.GONE);
                ll_friendsRefarrals.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.VISIBLE);


                break;
            // Case 1 leaves the referral card, the no-referral text and the registration-card
            // buttons untouched, so their state comes from the layout and from the callbacks.
            case 1:
                ll_registrationstatus.setVisibility(View.GONE);
                ll_shareLayout.setVisibility(View.VISIBLE);
                rv_friends_list.setVisibility(View.VISIBLE);
                tv_invite_refEarningTitle.setVisibility(View.VISIBLE);
                ll_friendsRefarrals.setVisibility(View.VISIBLE);


                break;
            case 2:
                rv_friends_list.setVisibility(View.GONE);
                tv_invite_refEarningTitle.setVisibility(View.GONE);
                ll_registrationstatus.setVisibility(View.VISIBLE);
                ll_shareLayout.setVisibility(View.GONE);
                refferal.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.GONE);
                tvNoRef.setVisibility(View.GONE);
                ll_friendsRefarrals.setVisibility(View.GONE);

                break;
            // Case 3 keeps the friends list visible but hides its earnings title. It also hides
            // the Facebook button, the image view and the sign-up text together.
            case 3:
                ll_registrationstatus.setVisibility(View.VISIBLE);
                ll_shareLayout.setVisibility(View.GONE);
                refferal.setVisibility(View.GONE);
                rv_friends_list.setVisibility(View.VISIBLE);
                tv_invite_refEarningTitle.setVisibility(View.GONE);
                tvNoRef.setVisibility(View.GONE);
                ckr_fb_authButton.setVisibility(View.GONE);
                iv_kids_img.setVisibility(View.GONE);
                tv_ckr_signup.setVisibility(View.GONE);
                ll_friendsRefarrals.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {


        // No view ids are handled, so any click routed through this listener returns at once. The
        // views in this class use their own anonymous listeners.
        int i = view.getId();
        switch (i) {

            default:
                return;
        }
    }

    //apis

    //keeps the current user's crown data up to date
    NetworkInterface currentUserCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The progress bar is hidden on every reply, including a null one, before anything is
            // parsed.
            pb_inviteApi.setVisibility(View.GONE);
            // Both null and the literal string "null" count as no reply.
            if (result != null && !result.equals("null")) {
                try {


                    ApiUserModel.CurrentUser currentUserModel = gson.fromJson(result, ApiUserModel.CurrentUser.class);
                    if (currentUserModel.getResponseCode() == 1) {
                        // Only response code 1 updates the shared StaticData values. totalCrown is
                        // stored as its decimal string; for example, 250 becomes "250".
                        StaticData.eligibleToRedeem = currentUserModel.getCurrentUser().getCurrentE2r();
                        StaticData.totalCrown = String.valueOf(currentUserModel.getCurrentUser().getTotalCrown());

                        // The counter value is copied only when the counter flag is 1; otherwise
                        // the previous StaticData value stays.
                        if (currentUserModel.getCurrentUser().getIsE2rCounter()==1)
                        {
                            StaticData.counterETRValue=currentUserModel.getCurrentUser().getE2rCounterValue();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse failure shows the apology. A reply with any other response code
                    // changes nothing.
                    new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));


                }
            }
        }
    };
    /**
     * Fills the referral card and the share messages from the referral-data reply. A null or
     * "null" reply, a parse failure or response code 0 shows the same apology; other codes do
     * nothing.
     */
    NetworkInterface callBackReferralData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {

                // Unlike currentUserCallBack, this keeps the progress bar visible when the reply
                // is null.
                pb_inviteApi.setVisibility(View.GONE);
                try {
                    ApiUserModel.ReferralData referralDataModel = gson.fromJson(result, ApiUserModel.ReferralData.class);
                    switch (referralDataModel.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;
                        case 1:
                            // Stores the invitation URL in the session first, because the
                            // message-building step below reads it back from there.
                            setAppInvitationUrl(referralDataModel);
                            int referralCount = referralDataModel.getReferralCount();
                            String referralCrownCount = String.valueOf(referralDataModel.getReferralEarning());
                            String promoText = referralDataModel.getText();

                            // The title shows the count in brackets; for example, 4 referrals
                            // gives "Your referrals (4)".
                            tv_frnds_mainTitle.setText("Your referrals" + " (" + referralCount + ")");
                            // Each earning type shows its own views only when it is positive, and
                            // any positive one also shows the card and its title. None of these
                            // branches hides the card again, so a card shown earlier stays
                            // visible.
                            if (referralDataModel.getReferralEarning()>0)
                            {
                                tv_frnds_crnCount.setVisibility(View.VISIBLE);
                                iv_crown.setVisibility(View.VISIBLE);
                                tv_frnds_crnCount.setText(referralCrownCount);
                                tv_invite_refEarningTitle.setVisibility(View.VISIBLE);
                                refferal.setVisibility(View.VISIBLE);
                            }

                            // The promo text from the reply replaces the current text on every
                            // code-1 reply.
                            tv_invScrn_promoText.setText(promoText);


                            // With crowns 0 and tickets 5, the crown count and icon are hidden and
                            // "5" shows with the ticket icon. With crowns 10 and tickets 5, both
                            // show. With tickets 0, the ticket views are hidden whatever the
                            // crowns are.
                            if (referralDataModel.getReferralTicketEarning() > 0) {
                                tv_frnds_crnCount_ticket.setVisibility(View.VISIBLE);
                                iv_ticket.setVisibility(View.VISIBLE);
                                v_ticket.setVisibility(View.VISIBLE);
                                tv_invite_refEarningTitle.setVisibility(View.VISIBLE);
                                refferal.setVisibility(View.VISIBLE);
                            if (referralDataModel.getReferralEarning()==0)
                            {   tv_frnds_crnCount.setVisibility(View.GONE);
                                iv_crown.setVisibility(View.GONE);
                                tv_invite_refEarningTitle.setVisibility(View.VISIBLE);
                                refferal.setVisibility(View.VISIBLE);
                                // The ticket count is shown as a plain number in both branches;
                                // only the crown views differ between them.
                                tv_frnds_crnCount_ticket.setText(referralDataModel.getReferralTicketEarning() + "");}
                            else {
                                tv_frnds_crnCount_ticket.setText(referralDataModel.getReferralTicketEarning() + "");
                            }
                            } else {
                                tv_frnds_crnCount_ticket.setVisibility(View.GONE);
                                iv_ticket.setVisibility(View.GONE);
                                v_ticket.setVisibility(View.GONE);

                            }
                            // Voucher views follow the amount the same way: an amount of 100 shows
                            // "100", and an amount of 0 or less hides them.
                            if (referralDataModel.getVoucherAmount() > 0) {
                                tv_voucherAmount.setVisibility(View.VISIBLE);
                                iv_voucher.setVisibility(View.VISIBLE);
                                v_voucher.setVisibility(View.VISIBLE);
                                tv_invite_refEarningTitle.setVisibility(View.VISIBLE);
                                refferal.setVisibility(View.VISIBLE);
                                tv_voucherAmount.setText(referralDataModel.getVoucherAmount()+"");


                            }
                            else {
                                tv_voucherAmount.setVisibility(View.GONE);
                                iv_voucher.setVisibility(View.GONE);
                                v_voucher.setVisibility(View.GONE);

                            }

                            // A null or empty code hides the code view, which also takes the
                            // clipboard handler out of reach.
                            if (referralDataModel.getUserReferralCode() == null || referralDataModel.getUserReferralCode().isEmpty()) {
                                tv_refferalCode.setVisibility(View.GONE);
                            } else {
                                tv_refferalCode.setVisibility(View.VISIBLE);
                                tv_refferalCode.setText(referralDataModel.getUserReferralCode() + "");
                            }


                            // Reads back the URL that setAppInvitationUrl stored at the start of
                            // this case.
                            link = sessionManager.getAppInvitationUrl();


                            // Server messages are used only when the list is non-null and
                            // non-empty; otherwise the built-in texts below apply.
                            if (referralDataModel.getAppInviteMessages() != null && referralDataModel.getAppInviteMessages().size() > 0) {
                                for (int i = 0; i < referralDataModel.getAppInviteMessages().size(); i++) {
                                    String appType = referralDataModel.getAppInviteMessages().get(i).getAppType();
                                    String listType = referralDataModel.getAppInviteMessages().get(i).getType();
                                    // Each server message is cut at the first occurrence of the
                                    // fixed invite prefix, and the current link is appended. A
                                    // body "Join me <prefix>old" becomes "Join me " followed by
                                    // the link. A body without the prefix keeps all its text and
                                    // still gets the link added.
                                    String messBody = referralDataModel.getAppInviteMessages().get(i).getMessage().split("https://invite.example/")[0]+link;


                                    // App types other than the five listed are ignored, and a
                                    // later entry of the same type overwrites an earlier one.
                                    switch (appType) {
                                        case "sms":
                                            messSms = messBody;
                                            break;

                                        case "whatsapp":
                                            messWhatsapp = messBody;
                                            break;

                                        case "email":
                                            messEmail = messBody;
                                            break;

                                        case "facebook_messenger":
                                            messFacebookMessenger = messBody;
                                            break;

                                        case "iphone":
                                            messIphone = messBody;
                                            break;

                                    }

                                }
                                // Any "#link" left in the kept text is replaced as well;
                                // messIphone does not go through this step.
                                if (messFacebookMessenger != null) messFacebookMessenger = messFacebookMessenger.replace("#link", link);
                                if (messSms != null) messSms = messSms.replace("#link", link);
                                if (messWhatsapp != null) messWhatsapp = messWhatsapp.replace("#link", link);
                                if (messEmail != null) messEmail = messEmail.replace("#link", link);

                            } else {
                                // With no server messages, every plain-text channel gets the same
                                // built-in text ending in the link.
                                messSms = "I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.Check it out- " + link;
                                messWhatsapp = "I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.Check it out- " + link;
                                messFacebookMessenger = "I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.Check it out- " + link;
                                messIphone = "I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.Check it out- " + link;
                                messFacebookMessenger = "I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.Check it out- " + link;
                                // The email text is HTML, with <br> breaks and the link as an
                                // anchor, unlike the plain-text channels.
                                messEmail = "Hi,<br>I really like the Zorbit app. I want you to try it out and earn cash back crowns every time you eat out.<br>Checkit out- <a href='" + link + "'>Zorbit Link </a>";
                            }

                            // The WhatsApp row becomes visible only here, once referral data has
                            // arrived with code 1.
                            ll_wssapShare.setVisibility(View.VISIBLE);

                            // Both share listeners are attached only after a code-1 referral
                            // reply, so by the time either can fire, the message fields it reads
                            // have been set.
                            ll_wssapShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    LocalyticsHelper.postInviteSourceEvent("WhatsApp",context);
                                    // The WhatsApp event is posted before the registration check,
                                    // so taps by unregistered users are counted too.
                                    if (!UserAccountTypeHelper.getInstance().isUserRegistered(context, "You need to login to use this feature.", sessionManager)) {
                                        return;
                                    }
                                    final PackageManager pm = context.getPackageManager();
                                    try {
                                        Intent waIntent = new Intent(Intent.ACTION_SEND);
                                        waIntent.setType("text/plain");
                                        // This lookup throws NameNotFoundException when the
                                        // package is absent, which skips straight to the
                                        // not-installed message without starting any activity.
                                        pm.getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);
                                        // The text goes in the standard text extra, and the intent
                                        // is bound to the WhatsApp package, so no app chooser
                                        // appears.
                                        waIntent.putExtra(Intent.EXTRA_TEXT, messWhatsapp);

                                        waIntent.setPackage("com.whatsapp");

                                        startActivity(waIntent);
                                    } catch (PackageManager.NameNotFoundException e) {
                                        new SnackbarHelper(rl_invite_main, "WhatsApp not Installed", SnackbarHelper.duration(1));

                                    }
                                }
                            });

                            ll_otherShare.setVisibility(View.VISIBLE);
                            // The generic share has no registration check. It sends plain text
                            // with a fixed subject through the system chooser.
                            ll_otherShare.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent share = new Intent(Intent.ACTION_SEND);

                                    share.putExtra(Intent.EXTRA_SUBJECT, "Try this amazing app!!");
                                    // Uses the same text as the WhatsApp row.
                                    share.putExtra(Intent.EXTRA_TEXT, messWhatsapp);
                                    share.setType("text/plain");
                                    startActivity(Intent.createChooser(share, "Message"));
                                }
                            });

                            // Reapplies the account-type layout last, so the registration states
                            // hide the card and title that the earnings branches may have just
                            // shown.
                            setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception while parsing or filling views lands here. Views already
                    // changed keep their new state.
                    new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                }
            } else {
                new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

            }
        }
    };

    //Assign app invitation url[refferal code]to session
    private void setAppInvitationUrl(ApiUserModel.ReferralData referralDataModel) {
        // Builds the URL as the invite_link_new string resource followed directly by the referral
        // code, with no separator, and stores it in the session.
        String referralCode = referralDataModel.getUserReferralCode();
        // Uses getActivity(), so the fragment must still be attached when the reply arrives.
        String invitationUrl = getActivity().getString(R.string.invite_link_new) + referralCode;
        sessionManager.setAppInvitationUrl(invitationUrl);
    }

    /**
     * Fills the friends list and the locked-earnings row from the friends-contribution reply. The
     * raw JSON is final so the see-more handler can pass it on unchanged.
     */
    NetworkInterface callBackFriendsContribution = new NetworkInterface() {
        @Override
        public void callback(final String result) {
                // A null or "null" reply skips parsing, and a response code other than 1 leaves
                // every view unchanged.
                if (result != null && !result.equals("null")) {
                    try {

                        ApiUserModel.GetFriendsContribution friendsContributionModel = gson.fromJson(result, ApiUserModel.GetFriendsContribution.class);
                        switch (friendsContributionModel.getResponseCode()) {

                            case 1:

                                // An empty referral list shows the no-referral text.
                                if (friendsContributionModel.getReferrals().size()==0)
                                {
                                    tvNoRef.setVisibility(View.VISIBLE);

                                }

                                // With three or fewer referrals, the see-more link is hidden; with
                                // four or more, it keeps its current visibility.
                                if (friendsContributionModel.getReferrals().size() <= 3)
                                    tv_see_more.setVisibility(View.GONE);
                                // The locked crown total is written even when it is zero.
                                tv_locked_crowns.setText(friendsContributionModel.getTotalStuckEarnings() + "");

                                // The locked row switches from crowns to tickets only when there
                                // are locked tickets and no locked crowns; for example, 0 crowns
                                // and 2 tickets shows "2x ". In every other case, the crown count
                                // set just above stays.
                                if(friendsContributionModel.getTotalTicketStuckEarnings()>0 && friendsContributionModel.getTotalStuckEarnings()==0)
                                {
                                    iv_lock_crown.setVisibility(View.GONE);
                                    tv_locked_crowns.setVisibility(View.GONE);
                                    tv_locked_ticket.setVisibility(View.VISIBLE);
                                    iv_lock_ticket.setVisibility(View.VISIBLE);
                                    tv_locked_ticket.setText(friendsContributionModel.getTotalTicketStuckEarnings() + "x ");
                                }
                                // Saved as the default text that showNudgeChatDialog puts in the
                                // message box.
                                popupText=friendsContributionModel.getPopup_message();
                             // The locked-earnings row appears only when the reply's nudge flag is
                             // 1. The same flag also goes to the adapter.
                             if(friendsContributionModel.getIsNudge()==1)
                                rl_locked_crown.setVisibility(View.VISIBLE);
                             else
                                rl_locked_crown.setVisibility(View.GONE);

                                // A new adapter is built on each reply, so a reload after a nudge
                                // redraws the whole list. The fragment itself is passed to the
                                // adapter.
                                FriendsContributionAdapter friendsContributionAdapter = new FriendsContributionAdapter(context, friendsContributionModel, InviteFragment.this,friendsContributionModel.getIsNudge());
                                LocalyticsHelper.postFriendsEarningsEvent(context);
                                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                                // A fresh vertical layout manager is set on every reply.
                                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rv_friends_list.setLayoutManager(layoutManager);
                                rv_friends_list.setVisibility(View.VISIBLE);
                                rv_friends_list.setAdapter(friendsContributionAdapter);
                                rv_friends_list.setHasFixedSize(true);
                                rv_friends_list.setNestedScrollingEnabled(false);



                                // Opens the full listing with type 2, passing the whole reply
                                // string as the referrals extra.
                                tv_see_more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {


                                        Intent intent = new Intent(context, InviteFriendsListingActivity.class);
                                        intent.putExtra("type", 2);
                                        intent.putExtra("referrals", result);
                                        startActivity(intent);

                                    }
                                });

                                // Runs last, so the account-type layout overrides the list
                                // visibility set above.
                                setScreenFunctionalityByUserStatus(sessionManager.getUserAccountType());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse or view errors here are also sent to CrashlyticsHelper, unlike in
                        // the referral callback.
                        CrashlyticsHelper.logExcption(e);
                        new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                    }
                } else {
                    new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                    // A null reply shows both the apology and a something-wrong dialog tagged
                    // "Friends Contribution".
                    ConnectionErrorHelper.showSomethingWrongDialog(getActivity(), true, "Friends Contribution");
                }
            }
    };

    public void getFriendsContribution() {
        // Reloads only the friends part. When offline, it shows both a message and the
        // connection-error dialog.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            UserApis friendsContributionApi = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            friendsContributionApi.execute(UserApis.FRIENDS_CONTRIBUTION, callBackFriendsContribution);
        } else {
            new SnackbarHelper(rl_invite_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

            ConnectionErrorHelper.showConnectionErrorDialog(getActivity(), true, "Friends Contribution");
        }
    }


    //fetches current user, referral data and friends contribution
    public void getRefferalData() {
        // Starts three separate requests, each with its own headers and callback, and no callback
        // waits for another. When offline, nothing is sent or shown.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            UserApis referralDataApi = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            referralDataApi.execute(UserApis.USER_DETAILS, currentUserCallBack);

            UserApis referralDataApi1 = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            referralDataApi1.execute(UserApis.REFERRAL_DATA, callBackReferralData);
            UserApis friendsContributionApi = new UserApis(null, new GetHeadersHelper(context).getApiHeaders());
            friendsContributionApi.execute(UserApis.FRIENDS_CONTRIBUTION, callBackFriendsContribution);
        }
    }

    //fetches invite clubs
    public void makeCalltoGetMissions(int val) {


        // When offline, a something-went-wrong dialog reports the connectivity problem in place of
        // the request.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            // Only val 1 shows a progress dialog; val 0, used by the automatic loads, requests
            // silently.
            if (val == 1) {
                dialog1 = new ProgressDialog(context);

                dialog1.setTitle("Please wait...");
                dialog1.show();
            }

            ListingApis listingApis = new ListingApis(null, new GetHeadersHelper(context).getApiHeaders());
            // The reply goes to callBackClubList, which is also where the dialog shown for val 1
            // is closed.
            listingApis.execute(ListingApis.INVITE_CLUBS_LIST, callBackClubList);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", false);
        }

    }


    NetworkInterface callBackClubList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Dismisses any progress dialog from makeCalltoGetMissions before the reply is
            // checked.
            if (dialog1 != null && dialog1.isShowing()) {
                dialog1.dismiss();
            }
            // This check is case-insensitive, so "NULL" also counts as no reply.
            if (result != null && !result.equalsIgnoreCase("null")) {
                try {
                    ApiInviteModel.GetInviteClubs mClubwithMissionsDetails = gson.fromJson(result, ApiInviteModel.GetInviteClubs.class);
                    switch (mClubwithMissionsDetails.getResponseCode()) {
                        case 1:
                            // The section shows only when the show flag is 1 and the club list is
                            // non-null and non-empty; otherwise the title and list are hidden.
                            // Parse errors are only logged, which leaves the section as it was.
                            if (mClubwithMissionsDetails.getClubDetails().getShow() == 1 && mClubwithMissionsDetails.getClubDetails().getInviteClubs() != null && mClubwithMissionsDetails.getClubDetails().getInviteClubs().size()>0) {
                                tv_refer_earnTitle.setVisibility(View.VISIBLE);
                                recycler_offers.setVisibility(View.VISIBLE);
                                // Concatenating with an empty string shows a null title as the
                                // text "null".
                                tv_refer_earnTitle.setText(mClubwithMissionsDetails.getClubDetails().getTitle()+"");
                                Recycler_Invite_Clubs_adapter mClubwithMissionsAdapter = new Recycler_Invite_Clubs_adapter(mClubwithMissionsDetails.getClubDetails().getInviteClubs(), context,inviteFragment);
                                recycler_offers.setAdapter(mClubwithMissionsAdapter);
                            }else{
                                tv_refer_earnTitle.setVisibility(View.GONE);
                                recycler_offers.setVisibility(View.GONE);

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
     * Nudge state shared between methods: popupText comes from the friends reply, and
     * frndNameNudged from the last send.
     */
    private String popupText="";
    private String frndNameNudged = "";

    /**
     * Stores the friend's name before sending so the reply callback can name them. The request
     * carries the child user id and the message text.
     */
    public void sendNudgeMessageToFriend(int childUserId, String message, String frndNameNudged) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            if (pb_nudge_loader != null) {
                pb_nudge_loader.setVisibility(View.VISIBLE);
            }
            InviteFragment.this.frndNameNudged = frndNameNudged;
            Map<String, String> map = new HashMap<>();
            // The child user id is sent as its decimal string; for example, 42 becomes "42".
            map.put("childUserId", String.valueOf(childUserId));
            map.put("message", message);

            OffersApis offersApis = new OffersApis(map, new GetHeadersHelper(context).getApiHeaders());
            offersApis.execute(OffersApis.SEND_NUDGE, callBackNudgeMessageToFriend);

        } else {
            new SnackbarHelper(rl_invite_main, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

        }
    }

    /**
     * Hides the dialog's progress bar on any reply. On code 1, it closes the dialog, reports the
     * nudge by name and reloads friends contribution, so locked earnings and nudge state are
     * current.
     */
    NetworkInterface callBackNudgeMessageToFriend = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (pb_nudge_loader != null) {
                pb_nudge_loader.setVisibility(View.GONE);
            }

            // A null or "null" reply, a parse failure or code 0 all show the apology and leave the
            // dialog open.
            if (result != null && !result.equals("null")) {
                try {

                    BaseModel mnudgedMessageDetails = gson.fromJson(result, BaseModel.class);
                    switch (mnudgedMessageDetails.getResponseCode()) {

                        case 0:
                            new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;

                        case 1:
                            if (dialogNudgeChat != null && dialogNudgeChat.isShowing()) {
                                dialogNudgeChat.dismiss();
                            }
                            new SnackbarHelper(rl_invite_main, "You just nudged " + frndNameNudged, SnackbarHelper.duration(0));

                            getFriendsContribution();

                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                }
            } else {
                new SnackbarHelper(rl_invite_main, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

            }
        }
    };
    /**
     * Shows the promotions slider only for response code 1 with at least one promotion. Otherwise
     * the slider keeps its previous visibility, and parse errors are only logged.
     */
    NetworkInterface callBackPromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equalsIgnoreCase("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    //shows the promotion slider when promotions are available
                    if (homePromotions.getResponseCode() == 1 && homePromotions.getPromotions().size() > 0) {
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        ll_promo_reff.setVisibility(View.VISIBLE);
                        mAutoLoopLayout.setVisibility(View.VISIBLE);
                        // Banner type 4 is set on the layout and passed again to the shared slider
                        // setup, with "Invite" as the screen label.
                        mAutoLoopLayout.setBannerType(4);
                        CommonFunctions.setPromotionalSlider(context,mAutoLoopLayout, homePromotions.getPromotions(), "Invite", 4,true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Opens the nudge dialog for one friend. id, joinDate and lockedCrowns go into the analytics
     * events, and id also goes into the send request.
     */
    public void showNudgeChatDialog(final String frndName, String image, String fromAccount, final int id, final String joinDate, final String lockedCrowns) {

        // Reset before the duplicate check, so even a refused second open clears the edited flag.
        textEdit="No";
        if (dialogNudgeChat != null && dialogNudgeChat.isShowing())
            return;

       // A new Dialog with the MvpTheme style is built on every open, replacing the stored
       // reference.
       dialogNudgeChat = new Dialog(getActivity(), R.style.MvpTheme);
        dialogNudgeChat.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The keyboard is requested as always visible when the dialog is created and again
        // whenever the message box regains focus.
        dialogNudgeChat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        // Cancelable, so the back key closes it without sending.
        dialogNudgeChat.setCancelable(true);
        dialogNudgeChat.setContentView(R.layout.dialog_nudge_chat);
        dialogNudgeChat.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!dialogNudgeChat.isShowing())
            dialogNudgeChat.show();

        ImageView iv_friendPic = (ImageView) dialogNudgeChat.findViewById(R.id.iv_frnd_pic);
        final CrownitButton iv_cancel = (CrownitButton) dialogNudgeChat.findViewById(R.id.iv_cancel);
        CrownitTextView tv_userName = (CrownitTextView) dialogNudgeChat.findViewById(R.id.tv_user_name);
        CrownitTextView tv_userSalutation = (CrownitTextView) dialogNudgeChat.findViewById(R.id.tv_user_salutation);
        final CrownitEditText et_msg_user = (CrownitEditText) dialogNudgeChat.findViewById(R.id.et_msg_user);
        CrownitButton btn_send = (CrownitButton) dialogNudgeChat.findViewById(R.id.btn_send);
        // Rebinds the shared loader field to this dialog's progress bar, which the nudge methods
        // show and hide.
        pb_nudge_loader = (ProgressBar) dialogNudgeChat.findViewById(R.id.pb_nudge_loader);

        // The helper loads the friend's picture at 200 by 200 into the image view; the instance is
        // not kept.
        FacebookProfilePicHelper profileImageHelper = new FacebookProfilePicHelper(context, fromAccount, 200, 200, iv_friendPic, 4);

        tv_userName.setText(frndName);
        String newUserName = frndName;
        // Greets the friend by the first space-separated word, so "first last" gives "Hi first".
        // If splitting throws, the full name is used.
        try {
            newUserName = frndName.split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_userSalutation.setText("Hi " + newUserName);
        // The default text is set before the text watcher is attached, so prefilling does not mark
        // the message as edited.
        et_msg_user.setText(popupText);
        et_msg_user.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialogNudgeChat.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        et_msg_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
              // Any change, including deleting characters, sets the flag, and it is not set back
              // to "No" while the dialog is open.
              textEdit="Yes";
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel logs the event with the edited flag, then cancels the dialog.
                LocalyticsHelper.postNudgeSendMessagePopupEvent("cancel",textEdit,""+id,joinDate,lockedCrowns,context);
                dialogNudgeChat.cancel();
            }
        });

        // Send logs the event, then sends whatever text is in the box, which may be empty. The
        // dialog stays open until a code-1 reply dismisses it.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postNudgeSendMessagePopupEvent("send",textEdit,""+id,joinDate,lockedCrowns,context);
                String message = et_msg_user.getText().toString();
                // The friend's full name goes along so the success message can use it.
                sendNudgeMessageToFriend(id, message, frndName);
            }
        });


    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible, this waits 500 ms and then repeats the same
        // session, dot and loading steps as the isActivity path in onCreateView.
        if (isVisibleToUser) {
            //refreshes invite data shortly after the tab becomes visible
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    CrownitStaticData.screenName = "Invite";
                    CrownitStaticData.screenParam = "None";
                    sessionManager.setShowInviteDot(false);
                    try {
                        if (HomeActivity.iv_invite_dot != null) {
                            HomeActivity.iv_invite_dot.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    updateInvite();
                    getPromotions();

                   // As in onCreateView, invite clubs load only for account type 1 and without a
                   // progress dialog.
                   if(sessionManager.getUserAccountType()==1)
                   {
                       makeCalltoGetMissions(0);
                   }
                }
            }, 500);
        }
    }

    /**
     * Delegates to getRefferalData, which starts the user, referral and friends requests.
     */
    public void updateInvite() {
        getRefferalData();


    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * For request code 1, one explanation dialog opens for each permission that was not granted,
     * so two denials open two dialogs. Other codes go to the default handling.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                for (int i = 0; i < grantResults.length; i++) {
                    // The permission name at the same index is passed along to the dialog method.
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // Permission Denied
                        ShowDialogPermission("To recommend and invite your friends with free sms to the Zorbit app ", permissions[i]);

                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }
    public boolean CheckPermission() {
        return false;
    }
    /**
     * Shows an explanation dialog with only the contacts row visible. The decline and
     * take-permission buttons both just dismiss it.
     */
    public void ShowDialogBeforePermission()
    {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert=new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so only its two buttons close it.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv_decline=(CrownitTextView)alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        LinearLayout ll_policy=(LinearLayout)alert.findViewById(R.id.ll_policy);
        TextView Privacy_policy=(TextView)alert.findViewById(R.id.tv_privacy_policy);
        Privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_phone_state=(LinearLayout)alert.findViewById(R.id.ll_phonestate);
        LinearLayout ll_sms=(LinearLayout)alert.findViewById(R.id.ll_sms);
        LinearLayout ll_contacts=(LinearLayout)alert.findViewById(R.id.ll_contacts);
        LinearLayout ll_location=(LinearLayout)alert.findViewById(R.id.ll_location);
        LinearLayout ll_camera=(LinearLayout)alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage=(LinearLayout)alert.findViewById(R.id.ll_storage);
        LinearLayout ll_calender=(LinearLayout)alert.findViewById(R.id.ll_calender);


        TextView dialog_heading=(TextView)alert.findViewById(R.id.dialog_heading);

        TextView phone_access_heading=(TextView)alert.findViewById(R.id.tv_phone_access_heading);
        TextView phone_access_sub_heading=(TextView)alert.findViewById(R.id.tv_phone_access_sub_heading);
        // The privacy-policy string is parsed as HTML and given a link movement method, so its
        // links respond to taps.
        String source= getString(R.string.privacy_policy_url);
        phone_access_sub_heading.setText(Html.fromHtml(source,Html.FROM_HTML_MODE_LEGACY));
        phone_access_sub_heading.setMovementMethod(LinkMovementMethod.getInstance());

        TextView sms_access_heading=(TextView)alert.findViewById(R.id.tv_sms_access_heading);
        TextView sms_access_sub_heading=(TextView)alert.findViewById(R.id.tv_sms_access_sub_heading);
        TextView contacts_access_heading=(TextView)alert.findViewById(R.id.tv_contacts_access_heading);
        TextView contacts_access_sub_heading=(TextView)alert.findViewById(R.id.tv_contacts_access_sub_heading);
        TextView location_access_heading=(TextView)alert.findViewById(R.id.tv_location_access_heading);
        TextView location_access_sub_heading=(TextView)alert.findViewById(R.id.tv_location_access_sub_heading);
        TextView camera_access_heading=(TextView)alert.findViewById(R.id.tv_camera_access_heading);
        TextView camera_access_sub_heading=(TextView)alert.findViewById(R.id.tv_camera_access_sub_heading);
        TextView storage_access_heading=(TextView)alert.findViewById(R.id.tv_storage_access_heading);
        TextView storage_access_sub_heading=(TextView)alert.findViewById(R.id.tv_storage_access_sub_heading);
        TextView calender_access_heading=(TextView)alert.findViewById(R.id.tv_calender_access_heading);
        TextView calender_access_sub_heading=(TextView)alert.findViewById(R.id.tv_calender_access_sub_heading);



        // Every heading, sub-heading and the policy text get the medium font through the shared
        // helper.
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",dialog_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",phone_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",phone_access_sub_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",sms_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",sms_access_sub_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",contacts_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",contacts_access_sub_heading,1);

        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",location_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",location_access_sub_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",camera_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",camera_access_sub_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",storage_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",storage_access_sub_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",calender_access_heading,1);
        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",calender_access_sub_heading,1);

        CommonFunctions.TextFontChangeHelper(context,"Montserrat_Medium.ttf",Privacy_policy,1);


        ll_phone_state.setVisibility(View.GONE);
        ll_sms.setVisibility(View.GONE);
        // Only the contacts row is shown; the other six permission rows are hidden.
        ll_contacts.setVisibility(View.VISIBLE);
        ll_location.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        ll_storage.setVisibility(View.GONE);
        ll_calender.setVisibility(View.GONE);
        CrownitTextView tv_take_permission=(CrownitTextView)alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }
    /**
     * Shows the given text in a two-button dialog. Cancel only dismisses; grant dismisses and then
     * calls CheckPermission without using its result.
     */
    public void ShowDialogPermission(String string,final String permission)
    {
        // Built on getActivity(), so the fragment must be attached.
        final Dialog alert=new Dialog(getActivity());
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView tv_text=(CrownitTextView)alert.findViewById(R.id.db_tv_text);
        tv_text.setText(string);
        CrownitButton btn_cancel=(CrownitButton)alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn_grantPermission=(CrownitButton)alert.findViewById(R.id.db_btn_button2);
        // The second button is made visible explicitly before it is labelled Grant Permission.
        btn_grantPermission.setVisibility(View.VISIBLE);
        btn_cancel.setText("Cancel");
        btn_grantPermission.setText("Grant Permission");
        btn_grantPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                CheckPermission();

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();

            }
        });
    }
    /**
     * Looks up the registration-card views and attaches their handlers. Both the sign-up text and
     * the Facebook button open NewRegistartionDialogActivity with From = 1 and data = "3".
     */
    public void setReistrationUIwiring(View view) {

        tv_ckr_title = (CrownitTextView)view.findViewById(R.id.tv_ckr_title);
        tv_ckr_signup = (CrownitTextView)view.findViewById(R.id.tv_ckr_signup);
        ckr_fb_authButton = (ImageView)view.findViewById(R.id.ckr_fb_authButton);
        iv_kids_img = (ImageView)view.findViewById(R.id.iv_kids_img);

        tv_ckr_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent mIntent = new Intent(context, NewRegistartionDialogActivity.class);
                // Same extras as the Facebook button below, so both routes open the registration
                // screen the same way.
                mIntent.putExtra("From", 1);
                mIntent.putExtra("data", "3");
                startActivity(mIntent);
            }
        });

        ckr_fb_authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, NewRegistartionDialogActivity.class);
                mIntent.putExtra("From", 1);
                mIntent.putExtra("data", "3");
                startActivity(mIntent);
            }
        });


    }

}
