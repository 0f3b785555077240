package com.syberia.crownit;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.adapters.OutletEventAdapter;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOfferODText;
import com.syberia.models.TableOutletInfo;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import android.Manifest.permission;
import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.ViewPager;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.adapters.SpinDialogViewpagerAdapter;
import com.syberia.adapters.ViewDetailsPagerAdapterNewOD;
import com.syberia.apis.BookingApis;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.HitCallApiHitHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiOutletCoupons;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableOutletCoupons;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.models.TablePackages;
import com.syberia.models.TableSelectedOffer;
import com.syberia.models.TableText;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.ILoopAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Outlet detail screen. Besides its own UI it receives spin dialog results (pay and non-pay),
 * location updates from both the platform LocationListener and LocationService, and Google API
 * client connection callbacks. It also acts as a java.util.Observer.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final int FIRST_PAGE = 1;
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    private static final String TAG = NewOutletDetailActivity.class.getSimpleName();
    private Context context;
    private String mOutletresult;
    ProgressDialog mDialog;
    private AutoLoopSlider nod_custom_slider;
    TextView tv_btn_fb_login_pay, tv_btn_fb_login_nonpay;
    private CrownitTextView tv_skip_headtxt, tv_close;
    private LightFontTextView nod_tv_stardeal_txt, nod_tv_spindeal_txt, nod_tv_spinand_pay_txt;
    ImageView nod_back_button;
    private CrownitTextView nod_tv_menu;
    ImageView nod_iv_transction_img;
    /**
     * These defaults are plain text values, so these fields hold readable text even before outlet
     * data arrives.
     */
    private String wifiState = "No";
    private String categoryName = "None";
    private String parentCategoryName = "None";

    /**
     * The flat-percentage flag starts false and flatPct starts at 0.
     */
    private boolean isFlatPct = false;
    private boolean isDiscount = false;

    private int flatPct = 0;
    private int totalTicketEarned;
    private int totalCrownEarned;
    private int totalVoucherEarned;
    private CrownitApplication mCrownitApplication;
    private LightFontTextView events_label;
    private CrownitTextView tv_flow_head1, tv_flow_head2, tv_flow_head3, tv_flow_head4;
    private CardView cv_outlet_extra_info;
    /**
     * Starts true, unlike the other boolean flags here.
     */
    private boolean isFoodCmobos = true;
    /**
     * Spin expiry times start at 0 until a deal supplies a value.
     */
    private long expireTimeSpin = 0L;
    private long expireTimeSpinPay = 0L;
    /**
     * Starts false.
     */
    private boolean isViewMore = false;

    private RecyclerView eventpager;
    private LinearLayout hidden_ll_new_offers_vouchers;
    private ImageView nod_iv_outletImage, hidden_od_iv_outletImage, iv_line_second, iv_line_third, iv_line_fouth, iv_circle_first, iv_circle_second, iv_circle_third, iv_circle_fourth;
    CrownitTextView nod_tv_crown_range_pay, nod_tv_noOfTickets_pay, nod_tv_noOfperk_pay, nod_tv_won_percent_pay;
    LinearLayout nod_ll_addresss;
    CrownitTextView nod_tv_ticket_spin, nod_tv_perk_spin, nod_tv_perk_quickdeal;
    private CrownitTextView nod_tv_ticket_quickdeal;
    CrownitTextView nod_tv_ticket_stardeal, nod_tv_crown_stardeal;
    private LinearLayout ll_outlet_extra_info;
    private LinearLayout mainContainerOd;
    private CrownitTextView nod_tv_rating;
    private CrownitTextView hidden_txt_outletName, hidden_txt_outlet_distance, hidden_txt_pipe, hidden_txt_outletType, hidden_tv_crown_range, hidden_tv_noOfTickets;
    private LinearLayout ll_dynamicOutletInfo;
    private RelativeLayout ll_skipview;
    private LinearLayout ll_skipview_main, ll_footer, ll_prepaid_footer;
    private LinearLayout ll_coupons;
    private RelativeLayout ll_progress_flow;
    private CrownitTextView tv_more_selected, tv_offer_discount1, tv_voucher1, tv_extra_flat_pct1, tv_offer_discount2, tv_voucher2, tv_view_more, tv_extra_crown1, tv_extra_ticket1, tv_extra_pct1, tv_extra_crown2, tv_extra_ticket2, tv_extra_pct2, tv_extra_flat_pct2;
    private CrownitTextView tv_epay_text;
    CrownitTextView tv_coupon_txt;
    private LinearLayout ll_epay, ll_new_offers_vouchers1, ll_new_offers_vouchers2, ll_paybycrown, ll_offer1, ll_offer2;
    private LinearLayout nop_ll_combo_offer;
    private CrownitTextView nop_tv_combooffer_txt, hidden_tv_time_crown, hidden_tv_extra_crown, hidden_tv_extra_pct, hidden_tv_extra_ticket, hidden_tv_extra_flat_pct;
    private CrownitTextView hidden_tv_offer_discount, hidden_tv_voucher;
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Sharing starts enabled.
     */
    private boolean isShareClickable = true;
    private SessionManager sessionManager;
    /**
     * Starts as the text "0" rather than null, so string operations on it never hit a null before
     * a real id is set.
     */
    private String outletId = "0";

    private CardView nod_card_quickdeal;
    CardView nod_card_spindeal;
    private RelativeLayout nod_mainlayout;

    private RelativeLayout rl_spin_layout;
    CrownitTextView nod_tv_spin_txt, nod_tv_crown_rage_spindeal, nod_tv_crown_won_spindeal, nod_transaction_more, nod_spin_deal_time;
    private LinearLayout nod_ll_open_offer;
    private LinearLayout nod_ll_recentpurchase;
    CrownitTextView rowCustomView;
    CrownitTextView nod_tv_stardeal_txtnod_transaction_more, nod_tv_address, nod_tv_cusines, nod_tv_view_details_stardeal, nod_spin_pay_deal_time, tv_paybycrown_txt;
    private LinearLayout nod_ll_cuisines;
    private LinearLayout nod_ll_distance;
    CrownitTextView nod_tv_distance;
    CrownitTextView nod_tv_spin_pay_txt;
    CrownitTextView tv_paybycrown_crown_balance;
    CrownitTextView nodv_tv_availnow_spin_deal;
    CrownitTextView tv_login_msg;
    private CrownitTextView tv_login_btn_txt;
    View nod_view_crownticket_pay, nod_view_paydiscount;
    private CrownitTextView tv_extra_discount_pct, tv_extra_discount_flatpct;

    private CrownitTextView nodv_tv_availnow_quickdeal;
    private LightFontTextView nod_tv_title_txt_quickdeal;
    private CrownitTextView nod_tv_quickdeal_txt;

    CardView nod_card_crownit_pay;
    CrownitTextView nod_pay_avail_offer;

    LinearLayout od_ll_cpay_discount;
    CrownitTextView od_tv_cpay_discount;
    View nod_view_perk_spin, nod_view_perk_pay, nod_view_perk_quickdeal;

    private ApiListingModel.OutletEvents eventsData;

    private OutletEventAdapter eventpageAdapter;

    private ScrollView od_scrollView;

    /**
     * Timers for the spin and spin-pay deals. A running CountDownTimer keeps firing after the
     * activity is gone unless it is cancelled.
     */
    private CountDownTimer timerSpin, timerSpinPay;
    private RelativeLayout rl_address_main;

    private CrownitTextView tv_includes_offer_txt1, tv_includes_offer_txt2;

    private List<TableOutletInfo> outletExtraInfoList;

    private List<TableOutletInfo> listOutletInfo;

    private AlertDialog alertDialog_checkLocation;
    LinearLayout od_ll_mainFriendsLayout, nod_ll_stardeal_crown_ticket;
    private RelativeLayout rf1, rf2, rf3, rf4;
    ImageView iv_friend1, iv_friend2, iv_friend3, iv_friend4;
    CrownitTextView od_tv_firendCount;

    ImageView iv_billimg;
    CrownitTextView bill_txt;
    /**
     * Because it is static, this flag is shared by every instance of this activity in the process
     * and is not reset when an instance is recreated.
     */
    public static boolean locationServiceStarted = false;
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;
    public View border_AddBtn_Visibl;

    /**
     * Both totals start at 0 before any purchase data is read.
     */
    private int locPCrownsEarned = 0;
    private int locTotalAmountPaid = 0;

    private int positionofSpinDeal = 0;
    private int poasitionofQuickDeal = 0;
    /**
     * Created empty at construction, so it can be added to without a null check.
     */
    List<String> FragmentList = new ArrayList<>();

    private boolean fromFastCheckin = false;
    GoogleApiClient googleApiClient;
    private GoogleApiClient client;
    private Location location;

    private String taglineQuickCheckin = "";

    /**
     * Each percentage starts at 0 and each matching isDiscount flag starts false.
     */
    private int discountPct = 0;
    private int discountFlatPct = 0;
    private boolean isDiscountPct = false;
    private boolean isDiscountFlatPct = false;

    /**
     * Created at construction, so spinPay2 is non-null even before any offer text is loaded.
     */
    TableOfferODText spinPay2 = new TableOfferODText();
    private String tagLineSpinDeal = "", tagLineCpay = "";
    ImageView iv_artd_htr_arrow, iv_artd_tc_arrow;
    private LinearLayout ll_artd_htr_text, ll_artd_tc_text;
    CardView ll_artd_termscondition, ll_artd_htr;
    private RelativeLayout rl_artd_htr_txthead, rl_artd_texthead_tc;
    private LightFontTextView tv_artd_tx_htr_head, tv_artd_tc_head;
    CrownitTextView tv_artd_htr_txt, tv_artd_tc_text;
    /**
     * Both expand flags start false, as the language default for boolean fields.
     */
    private boolean mflag_htr, mflag_tc;
    /**
     * Created empty at construction, so it is never null before it is first filled.
     */
    private List<TableOffer> isViewDetailsList = new ArrayList<>();

    private RelativeLayout toolBarMain;

    private View view_address;
    private CrownitTextView nod_tv_address_txt;
    private CrownitTextView nod_tv_open_offer_txt;
    LinearLayout nod_ll_maps;
    private LinearLayout nop_ll_combooffer_list;
    ImageView nod_iv_menu, nod_iv_photos, nod_iv_rating, nod_iv_call, nod_iv_share;
    CrownitTextView tv_toolbar_text;
    ImageView nod_star_icon, nod_star_icon_star_deal;
    View nod_view_stardeal, nod_view_spin;

    private int discount = 0;
    /**
     * Both flags start false.
     */
    private boolean isItViewMoreResume = false;

    /**
     * normalExtraPct starts at 0 with its flag false.
     */
    boolean mFlagnormalExtraPct = false;
    int normalExtraPct = 0;
    String distancestr = "";

    private boolean isItFromSummary = false;
    private int flatPctpay = 0;

    /**
     * The pay flat-percentage flag starts false and flatPctpay starts at 0.
     */
    private boolean isFlatPctpay = false;


    /**
     * Handles the friends-who-visited response: code 1 shows up to four friend avatars, plus a
     * "+N" label when there are more than four. It touches views directly, so it must be invoked
     * on the main thread.
     */
    NetworkInterface callBackFriendsImages = new NetworkInterface() {
        @Override
        public void callback(String result) {
            new StringBuilder().append(result).append("");
            // Both a Java null and the literal text "null" count as no response, and nothing on
            // screen changes.
            if (result != null && !result.equals("null")) {
                getLogTag();
                try {
                    ApiUserModel.FriendsVisitedOutlet res = gson.fromJson(result, ApiUserModel.FriendsVisitedOutlet.class);
                    res.toString();
                    // Only code 1 changes the friends row. Code 0 and any other code leave it
                    // untouched, but the click listener further down is still attached.
                    switch (res.getResponseCode()) {
                        case 1:
                            getLogTag();
                            // A missing friends list makes size() throw. The catch below logs that
                            // failure and nothing in the switch runs.
                            int friendCount = res.getFriends().size();
                            // Cases 1 to 4 reveal exactly as many slots as there are friends.
                            // Slots beyond that count keep whatever visibility the layout gave
                            // them.
                            switch (friendCount) {
                                // With no friends, the whole row keeps its layout visibility,
                                // because od_ll_mainFriendsLayout is only made visible in the
                                // non-zero cases.
                                case 0:
                                    break;
                                case 1:
                                    od_ll_mainFriendsLayout.setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf1(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    iv_friend1.setVisibility(View.VISIBLE);
                                    // Each list element is cast to TableUsers, so any other
                                    // element type throws ClassCastException, which the catch
                                    // below logs.
                                    String facebookIDUser1 = res.getFriends().get(0).getFbId();
                                    // Each avatar is requested at 200 by 200 and bound into its
                                    // matching slot. The list index and the slot must stay paired,
                                    // so friend 0 goes to iv_friend1.
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser1, 200, 200, iv_friend1, 0);
                                    break;
                                case 2:
                                    od_ll_mainFriendsLayout.setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf1(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf2(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    iv_friend1.setVisibility(View.VISIBLE);
                                    iv_friend2.setVisibility(View.VISIBLE);
                                    String facebookIDUser2 = res.getFriends().get(0).getFbId();
                                    String facebookIDUser22 = res.getFriends().get(1).getFbId();
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser2, 200, 200, iv_friend1, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser22, 200, 200, iv_friend2, 0);
                                    break;
                                case 3:
                                    od_ll_mainFriendsLayout.setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf1(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf2(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf3(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    iv_friend1.setVisibility(View.VISIBLE);
                                    iv_friend2.setVisibility(View.VISIBLE);
                                    iv_friend3.setVisibility(View.VISIBLE);
                                    String facebookIDUser3 = res.getFriends().get(0).getFbId();
                                    String facebookIDUser32 = res.getFriends().get(1).getFbId();
                                    String facebookIDUser33 = res.getFriends().get(2).getFbId();
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser3, 200, 200, iv_friend1, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser32, 200, 200, iv_friend2, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser33, 200, 200, iv_friend3, 0);
                                    break;
                                case 4:
                                    od_ll_mainFriendsLayout.setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf1(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf2(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf3(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf4(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    iv_friend1.setVisibility(View.VISIBLE);
                                    iv_friend2.setVisibility(View.VISIBLE);
                                    iv_friend3.setVisibility(View.VISIBLE);
                                    iv_friend4.setVisibility(View.VISIBLE);

                                    String facebookIDUser4 = res.getFriends().get(0).getFbId();
                                    String facebookIDUser42 = res.getFriends().get(1).getFbId();
                                    String facebookIDUser43 = res.getFriends().get(2).getFbId();
                                    String facebookIDUser44 = res.getFriends().get(3).getFbId();
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser4, 200, 200, iv_friend1, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser42, 200, 200, iv_friend2, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser43, 200, 200, iv_friend3, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser44, 200, 200, iv_friend4, 0);
                                    break;
                                // Reached only for five or more friends, since size() cannot be
                                // negative. Just the first four friends get avatars, and
                                // od_tv_firendCount shows how many were left out.
                                default:
                                    od_ll_mainFriendsLayout.setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf1(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf2(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf3(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    NewOutletDetailActivity.getRf4(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                    iv_friend1.setVisibility(View.VISIBLE);
                                    iv_friend2.setVisibility(View.VISIBLE);
                                    iv_friend3.setVisibility(View.VISIBLE);
                                    iv_friend4.setVisibility(View.VISIBLE);
                                    od_tv_firendCount.setVisibility(View.VISIBLE);

                                    String facebookIDUser5 = res.getFriends().get(0).getFbId();
                                    String facebookIDUser52 = res.getFriends().get(1).getFbId();
                                    String facebookIDUser53 = res.getFriends().get(2).getFbId();
                                    String facebookIDUser54 = res.getFriends().get(3).getFbId();
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser5, 200, 200, iv_friend1, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser52, 200, 200, iv_friend2, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser53, 200, 200, iv_friend3, 0);
                                    new FacebookProfilePicHelper(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), facebookIDUser54, 200, 200, iv_friend4, 0);
                                    // friends beyond the four shown are summarised as "+N"
                                    int finalVal = friendCount - 4;
                                    // With seven friends, finalVal is 3 and the label reads "+3".
                                    // It is never below 1 here, because this branch needs at least
                                    // five friends.
                                    od_tv_firendCount.setText("+" + finalVal);
                                    break;
                            }
                            break;
                        case 0:
                            getLogTag();
                            break;
                    }
                    // The listener is attached after any parsed response, including code 0 or an
                    // empty list. Tapping works only if the row is visible.
                    od_ll_mainFriendsLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The outlet id and name are read when the row is tapped, not when the
                            // listener is set, so they reflect the outlet data held at that
                            // moment.
                            Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), FriendsOutletReviewActivity.class);
                            // The id is sent as a String extra, so the receiving activity has to
                            // read it with getStringExtra.
                            intent.putExtra("id", String.valueOf(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()));
                            intent.putExtra("name", NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName());
                            intent.putExtra("case", 0);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    CrashlyticsHelper.logExcption(e);
                    e.printStackTrace();
                }
            } else {
                getLogTag();
            }
        }
    };

    private CrownitTextView od_ib_checkin;
    private CrownitTextView nod_tv_photos_txt;
    private LightFontTextView nod_transaction_outletname;
    private CardView card_outlet_events;
    private ProgressDialog progressBar;
    private SpinDialogFragmentPay spinDialogFragmentPay;
    /**
     * Both null and the literal text "null" count as no response. With code 1, an empty event list
     * hides the card. Code 0 and other codes change nothing. Parse errors are logged, not shown.
     */
    NetworkInterface callbackOutletEvents = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null && !result.equals("null")) {
                try {

                    eventsData = gson.fromJson(result, ApiListingModel.OutletEvents.class);

                    switch (getEventsData(NewOutletDetailActivity.this).getResponseCode()) {
                        case 1:
                            if (getEventsData(NewOutletDetailActivity.this).getEvents().size() == 0) {
                                getCardOutletEvents(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            } else {
                                getCardOutletEvents(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(NewOutletDetailActivity.this));
                                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                getEventpager(NewOutletDetailActivity.this).setLayoutManager(linearLayoutManager);
                                eventpageAdapter = new OutletEventAdapter(getContext(NewOutletDetailActivity.this), getEventsData(NewOutletDetailActivity.this));
                                getEventpager(NewOutletDetailActivity.this).setAdapter(getEventpageAdapter(NewOutletDetailActivity.this));
                            }
                            break;
                        case 0:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };
    /**
     * A null result shows the error dialog. Response code 1 fills the screen and 0 shows the error
     * dialog. Any other code leaves the screen unchanged.
     */
    NetworkInterface callBackCompleteData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result == null) {
                try {
                    ConnectionErrorHelper.showSomethingWrongDialog((Activity) getContext(NewOutletDetailActivity.this), true, "Crownit");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                try {
                    // The raw JSON is stored before parsing, so StaticData.fullOutletData holds
                    // the response even when parsing or the response code check fails.
                    StaticData.fullOutletData = result;
                    setFullOutletData(NewOutletDetailActivity.this, new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class));
                    switch (getFullOutletData(NewOutletDetailActivity.this).getResponseCode()) {
                        case 1:
                            setFullOutletData(NewOutletDetailActivity.this, new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class));
                            parseOutletDataFor(NewOutletDetailActivity.this, getFullOutletData(NewOutletDetailActivity.this));
                            break;
                        case 0:
                            try {
                                ConnectionErrorHelper.showSomethingWrongDialog((Activity) getContext(NewOutletDetailActivity.this), true, "Crownit");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ConnectionErrorHelper.showSomethingWrongDialog(NewOutletDetailActivity.this, true, "Crownit");

                }
            }
        }
    };
    /**
     * A null result leaves the coupon section as it was. Code 0, an empty list or a parse error
     * hides it.
     */
    NetworkInterface callBackCouponsData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null) {
                try {
                    ApiOutletCoupons mCoupons = gson.fromJson(result, ApiOutletCoupons.class);
                    switch (mCoupons.getResponseCode()) {
                        case 0:
                            // Code 0 hides the section without adding rows.
                            getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            break;
                        case 1:
                            if (mCoupons.getCoupons().size() > 0) {
                                getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);

                                LayoutInflater mLayoutInflater = LayoutInflater.from(getContext(NewOutletDetailActivity.this));
                                // Rows are appended after any views already in ll_coupons, one per
                                // coupon, in list order.
                                for (int i = 0; i < mCoupons.getCoupons().size(); i++) {
                                    addCouponChild(mLayoutInflater, mCoupons.getCoupons().get(i));
                                }
                                // The title is set only when at least one coupon row was added.
                                tv_coupon_txt.setText(mCoupons.getTitle());
                            } else {
                                getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                            }

                            break;
                    }
                } catch (Exception e) {
                    getCouponsLayout(NewOutletDetailActivity.this).setVisibility(View.GONE);
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };
    boolean mflagtncdialog = true;
    boolean mFlaghtrmdialog = true;
    NetworkInterface callBackBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The progress dialog is dismissed before the result is checked, so it closes on every
            // outcome. Setting it to null keeps a later call from dismissing it again.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }

            if (result != null && !result.equals("null")) {
                // Response code 0 shows the server error message. Code 1 opens the screen named by
                // the booking type.
                ApiBookingModel.BookFitness mDatum = new Gson().fromJson(result, ApiBookingModel.BookFitness.class);

                switch (mDatum.getResponseCode()) {
                    case 0:
                        Toast.makeText(getContext(NewOutletDetailActivity.this), mDatum.getErrorMessage(), Toast.LENGTH_LONG).show();

                        break;
                    case 1:
                        Intent intentcoup;
                        // A booking type other than these two does nothing, and this screen stays
                        // open.
                        switch (mDatum.getBookingType()) {
                            case "coupon_booking":
                                intentcoup = new Intent(getContext(NewOutletDetailActivity.this), PurchaseItemDetailsActivity.class);
                                // The id is passed as a String, and fromOD marks this screen as
                                // the origin.
                                intentcoup.putExtra("purchaseId", "" + mDatum.getNextScreenId());
                                intentcoup.putExtra("fromOD", true);
                                startActivity(intentcoup);

                                // This screen is finished after the next one starts, so going back
                                // does not return here.
                                finish();
                                break;
                            case "coupon":
                                intentcoup = new Intent(getContext(NewOutletDetailActivity.this), MyVoucherandCoupon_Detail_Activity.class);
                                intentcoup.putExtra("id", "" + mDatum.getNextScreenId());
                                intentcoup.putExtra("title", mDatum.getNextScreenTitle());
                                intentcoup.putExtra("fromOD", true);
                                startActivity(intentcoup);

                                finish();
                                break;
                        }

                        break;
                }

            } else {
                Toast.makeText(getContext(NewOutletDetailActivity.this), "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }

        }
    };

    /**
     * The distance is updated first. The same location then goes to the shared observer, and to
     * the application observer only when mCrownitApplication is set.
     */
    private void LocationFound() {
        findDistance();
        LocationUpdateObserver.getSharedInstance().raiseNotification(location);
        if (mCrownitApplication != null) {
            mCrownitApplication.getLocationobserved().raiseNotification(location);
        }
    }

    /**
     * Shows "N/A" in both distance fields, then falls back to the location last held by the
     * application observer. The local location here hides the field of the same name.
     */
    private void LocationNotFound() {
        nod_tv_distance.setText("N/A");
        hidden_txt_outlet_distance.setText("N/A");
        if (mCrownitApplication != null) {
            locationServiceStarted = false;
            Location fdefault = new Location("Default");
            fdefault.setLatitude(0);
            fdefault.setLongitude(0);
            Location location = mCrownitApplication.getLocationobserved().getlocationupdated();
            // A latitude of exactly 0 is taken to mean no stored fix, so only a nonzero stored
            // location is republished to the shared observer.
            if (location.getLatitude() != 0) {
                LocationUpdateObserver.getSharedInstance().raiseNotification(location);
            }
        }
    }

    /**
     * These static helpers read or write private members of the given instance, so code outside
     * this class can reach them without the fields being made public.
     */
    public static RelativeLayout getRf1(NewOutletDetailActivity activity) {
        return activity.rf1;
    }

    public static RelativeLayout getRf2(NewOutletDetailActivity activity) {
        return activity.rf2;
    }

    public static RelativeLayout getRf3(NewOutletDetailActivity activity) {
        return activity.rf3;
    }

    public static RelativeLayout getRf4(NewOutletDetailActivity activity) {
        return activity.rf4;
    }

    public static RelativeLayout getRlSpinLayout(NewOutletDetailActivity activity) {
        return activity.rl_spin_layout;
    }

    public static SessionManager getSessionManager(NewOutletDetailActivity activity) {
        return activity.sessionManager;
    }

    public static RelativeLayout getToolBarMain(NewOutletDetailActivity activity) {
        return activity.toolBarMain;
    }

    public static void setEventpageAdapter(NewOutletDetailActivity activity, OutletEventAdapter value) {
        activity.eventpageAdapter = value;
    }

    public static void setEventsData(NewOutletDetailActivity activity, ApiListingModel.OutletEvents value) {
        activity.eventsData = value;
    }

    public static void setExpireTimeSpin(NewOutletDetailActivity activity, long value) {
        activity.expireTimeSpin = value;
    }

    public static void setExpireTimeSpinPay(NewOutletDetailActivity activity, long value) {
        activity.expireTimeSpinPay = value;
    }

    public static void setFullOutletData(NewOutletDetailActivity activity, ApiCheckinModel.FullOutletData value) {
        activity.fullOutletData = value;
    }

    public static void setShareClickable(NewOutletDetailActivity activity, boolean value) {
        activity.isShareClickable = value;
    }

    public static void setMflagHtr(NewOutletDetailActivity activity, boolean value) {
        activity.mflag_htr = value;
    }

    public static void setMflagTc(NewOutletDetailActivity activity, boolean value) {
        activity.mflag_tc = value;
    }

    public static void addCouponChildTo(NewOutletDetailActivity activity, LayoutInflater layoutInflater, TableOutletCoupons coupon) {
        activity.addCouponChild(layoutInflater, coupon);
    }

    public static void requestBooking(NewOutletDetailActivity activity, String url, String deal_type, String deal_terms_condition_text, boolean flag) {
        activity.bookingReq(url, deal_type, deal_terms_condition_text, flag);
    }

    public static void checkForDefaultOffersFor(NewOutletDetailActivity activity, TableOutlets outlets) {
        activity.checkForDefaultOffers(outlets);
    }

    public static boolean isPackageInstalledFor(NewOutletDetailActivity activity, String packagename, Context context) {
        return activity.isPackageInstalled(packagename, context);
    }

    public static void onClickBookNowViewMoreFor(NewOutletDetailActivity activity, boolean isFitness, TableOutlets mOutlet) {
        activity.onClickBookNowViewMore(isFitness, mOutlet);
    }

    public static void parseOutletDataFor(NewOutletDetailActivity activity, ApiCheckinModel.FullOutletData outletData) {
        activity.parseOutletData(outletData);
    }

    public static void rotateArrowFor(NewOutletDetailActivity activity, ImageView iv_view, Boolean clockwise) {
        activity.rotateArrow(iv_view, clockwise);
    }

    public static void setButtonFor(NewOutletDetailActivity activity, String text, final String type, boolean isBtnClickeable,
                                    boolean hideNotification, int isFood, boolean mShowColorAlpha) {
        activity.setButton(text, type, isBtnClickeable, hideNotification, isFood, mShowColorAlpha);
    }

    public static void showDialogGetPerkFor(NewOutletDetailActivity activity, TableOutletCoupons mCoupon) {
        activity.showDialogGetPerk(mCoupon);
    }

    public static void showViewDetailsDialogFor(NewOutletDetailActivity activity, int popUpHeight, TableOutlets outlet) {
        activity.showViewDetailsDialog(popUpHeight, outlet);
    }

    public static String getLogTag() {
        return TAG;
    }

    /**
     * Builds one coupon row and adds it to ll_coupons. Inflating with a null parent means the root
     * layout_ attributes of the row layout are not applied until addView gives it default params.
     */
    private void addCouponChild(LayoutInflater mLayoutInflater, final TableOutletCoupons coupon) {
        final View mView = mLayoutInflater.inflate(R.layout.item_coupon_od, null);

        CrownitTextView mTvCouponTitle = mView.findViewById(R.id.tv_coupon_title);
        ImageView mIvCouponImg = mView.findViewById(R.id.iv_coupon_img);

        TextView mTvCouponPrice = mView.findViewById(R.id.tv_coupon_price);
        CrownitTextView mTvCouponSaving = mView.findViewById(R.id.tv_coupon_saving_text);
        CrownitTextView tv_get_this = mView.findViewById(R.id.tv_get_this);
        TextView tv_valid_till = mView.findViewById(R.id.tv_valid_till);
        CrownitTextView tv_free = mView.findViewById(R.id.tv_Free);
        View view_strickLine = mView.findViewById(R.id.view_strickLine);

        // Concatenating with "" turns numbers into their decimal text and a null value into the
        // text "null".
        tv_get_this.setText("" + coupon.getBtnText());
        mTvCouponSaving.setText("" + coupon.getSavingDescText());
        mTvCouponPrice.setText("" + coupon.getPrice());

        mTvCouponTitle.setText("" + coupon.getName());
        tv_valid_till.setText("" + coupon.getDescription());

        // The free label and strike line appear only when getFree() is exactly 1. Any other value
        // hides both.
        if (coupon.getFree() == 1) {
            tv_free.setVisibility(View.VISIBLE);
            view_strickLine.setVisibility(View.VISIBLE);
        } else {
            tv_free.setVisibility(View.GONE);
            view_strickLine.setVisibility(View.GONE);
        }

        // Account type 0 gets a lock icon, and a tap opens registration with From=2 and the outlet
        // id. Every other type opens the perk dialog and logs the tap.
        if (sessionManager.getUserAccountType() == 0) {
            tv_get_this.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
            tv_get_this.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    try {
                        Intent intent =new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                        intent.putExtra("From",2);
                        // This reads the loaded outlet data. If it has not arrived, the exception
                        // is caught and the tap does nothing.
                        intent.putExtra("data",""+ getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            tv_get_this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_get_this.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        showDialogGetPerkFor(NewOutletDetailActivity.this, coupon);
                        LocalyticsHelper.OD_CouponTap(
                                ""+getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(),
                                getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(),
                                coupon.getPrice() + "", coupon.getType(), coupon.getName(),
                                ""+getFullOutletData(NewOutletDetailActivity.this).getUserDetails().getCurrentE2r(),
                                getContext(NewOutletDetailActivity.this)
                        );

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // A failure to start the image load is swallowed, so the row is still added. The
        // placeholder shows until the image loads.
        try {
            Picasso.with(context)
                    .load(coupon.getImage())
                    .placeholder(R.drawable.default_outlet)
                    .into(mIvCouponImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_coupons.addView(mView);

    }

	/**
	 * Builds one offer or package card and appends it to nop_ll_combooffer_list. It may rewrite
	 * the offer's price and MRP in place. Its +/- buttons keep StaticData booking totals, crowns,
	 * tickets and selection maps in step with the shown count. i is an extra percentage shown
	 * beside the offer's own pct; 0 means none.
	 */
	private void addDefaultOfferOrPackagesChild(final TableOffer tablePkgOffer, final int i,
			LayoutInflater mInflater, int OfferType, final TableOutlets fullOutletData) {
		// ====Programmatically adding packages UI cards
		View combooffers_viewlayout = mInflater.inflate(
				R.layout.item_combo_offers_od, null);
		
		final CrownitTextView detail = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_desc);
		
		final ImageView iv_offer_image = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_offer_image);
		
		final LightFontTextView title = (LightFontTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_title);
		
		final CrownitTextView tv_view_details = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_view_details);

		final CrownitTextView cost = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_mrp);

		final TextView discount = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_cost);

		final CrownitTextView extra_off = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_extra_off);

		final LinearLayout ll_offer_extra_off = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_offer_extra_off);

		final CrownitTextView tv_od_offer_ticket_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_od_offer_ticket_count);

		final CrownitTextView btn_dec_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.btn_dec_count);

		View viewone = combooffers_viewlayout.findViewById(R.id.view2);

		final CrownitTextView btn_inc_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.btn_inc_count);

		final CrownitTextView tv_count = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_count);

		final CrownitTextView frn_value = (CrownitTextView) combooffers_viewlayout
				.findViewById(R.id.tv_offer_value);

		final ImageView iv_crown = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_crown);
		
		final LinearLayout ll_reff_price_offer = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_reff_price_offer);
		
		CardView cv_offer_image = (CardView) combooffers_viewlayout
				.findViewById(R.id.cv_offer_image);

		View view1 = combooffers_viewlayout.findViewById(R.id.view1);
		View view2 = combooffers_viewlayout.findViewById(R.id.view2);
		final ImageView iv_navic_crown = (ImageView) combooffers_viewlayout
				.findViewById(R.id.iv_ticket);
		final LinearLayout ll_reff_btn = (LinearLayout) combooffers_viewlayout
				.findViewById(R.id.ll_reff_btn);
		discount.setText(StaticData.ruppeeCode + tablePkgOffer.getPrice());

		// MRP is raised to the price first so the flat discount never starts from a base below the
		// listed price.
		if (isDiscountFlatPct) {
			if (tablePkgOffer.getMRP() < tablePkgOffer.getPrice()) {
				tablePkgOffer.setMRP(tablePkgOffer.getPrice());
			}
			// Flat discount is taken off MRP, not price, in integer arithmetic: MRP 500 at 20%
			// gives 400, and MRP 499 at 15% gives 499 - 74 = 425.
			tablePkgOffer.setPrice((int) (tablePkgOffer.getMRP() - tablePkgOffer.getMRP() * discountFlatPct / 100));
			tablePkgOffer.setPricepdatedWithDiscountPct(true);

		}
		int mrpBeforediscount = 0;
		// Holds the price after any flat discount but before discountPct. The MRP percentage below
		// is measured against this value, not the final price.
		mrpBeforediscount = tablePkgOffer.getPrice();

		// The discount is written into the shared offer object, so this flag stops a rebuilt card
		// from taking discountPct off an already discounted price. The flat branch above sets the
		// same flag, so the two discounts never stack.
		if (isDiscountPct && !tablePkgOffer.isPricepdatedWithDiscountPct()) {
			tablePkgOffer.setPrice((int) (tablePkgOffer.getPrice() - tablePkgOffer.getPrice() * discountPct / 100));
			tablePkgOffer.setPricepdatedWithDiscountPct(true);
		}

		if (tablePkgOffer.getMRP() > tablePkgOffer.getPrice()) {
			cost.setVisibility(View.VISIBLE);
			cost.setText(StaticData.ruppeeCode + tablePkgOffer.getMRP());
			cost.setPaintFlags(cost.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			ll_offer_extra_off.setVisibility(View.VISIBLE);
			// With MRP 300 and a pre-pct price of 200 this shows 33%. With discountPct 10 the
			// label becomes "33% + 10%".
			float find_discount = ((tablePkgOffer.getMRP() - mrpBeforediscount)
					* 100)
					/ tablePkgOffer.getMRP();
			extra_off.setVisibility(View.VISIBLE);
			extra_off.setText(Math.round(find_discount) + "%");
			if (isDiscountPct) {
				int find_discount_pct = Math.round(find_discount);
				if (find_discount_pct > 0) {
					extra_off.setText(find_discount_pct + "%" + " + " + discountPct + "%");
				} else
					extra_off.setText(discountPct + "%");
			}
			// A flat discount label replaces whatever percentage text was set above.
			if (isDiscountFlatPct) {
				extra_off.setText("Flat " + discountFlatPct + "%");
			}
			view2.setVisibility(View.VISIBLE);
		} else if (isDiscountPct) {
			ll_offer_extra_off.setVisibility(View.VISIBLE);
			extra_off.setVisibility(View.VISIBLE);
			extra_off.setText(discountPct + "%");
			view2.setVisibility(View.VISIBLE);
		} else {
			cost.setVisibility(View.GONE);
			ll_offer_extra_off.setVisibility(View.GONE);
			view1.setVisibility(View.GONE);
		}
		
		// ====No extra pct on top of the offer's own pct
		if (i == 0) {
			// crowns pct
			if (tablePkgOffer.getPct() > 0) {
				iv_crown.setVisibility(View.VISIBLE);
				if (tablePkgOffer.getLotteryCount() > 0) {
					frn_value.setText(String.valueOf(tablePkgOffer.getPct())
							+ "%");
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);

					tv_od_offer_ticket_count.setText(" "
									+ tablePkgOffer.getLotteryCount());
				} else {
					frn_value.setText(String.valueOf(tablePkgOffer.getPct())
							+ "%");
				}

			} else {
				// With no pct, frn_value is hidden, so the divider logic at the end treats the
				// percentage badge as absent.
				iv_crown.setVisibility(View.GONE);
				frn_value.setVisibility(View.GONE);
				// lotterycount
				if (tablePkgOffer.getLotteryCount() > 0) {
					frn_value.setText("");
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count.setText(""
							+ tablePkgOffer.getLotteryCount());

				} else {
					frn_value.setText("");
				}
			}
		} else {
			// For i above 0 the crown icon is always shown. With isFlatPct, pct and i are summed
			// (10 and 5 give "FLAT 15%"); otherwise they are listed as "10% + 5%".
			iv_crown.setVisibility(View.VISIBLE);
			// crownsPct exists
			if (tablePkgOffer.getPct() > 0) {
				if (tablePkgOffer.getLotteryCount() > 0) {
					if(isFlatPct){
						frn_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + i) + "%");
					}else{
						frn_value.setText(String.valueOf(tablePkgOffer.getPct())
								+ "% + " + i + "%");
					}
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count.setText("  " + tablePkgOffer.getLotteryCount());
				} else {
					if(isFlatPct){
						frn_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + i) + "%");
					}else{
						frn_value.setText(String.valueOf(tablePkgOffer.getPct())
								+ "% + " + i + "%");
					}
				}
			} else {
				// lotteryCount exists
				if (tablePkgOffer.getLotteryCount() > 0) {
					if(isFlatPct){
						frn_value.setText("FLAT " +  i + "%");
					}
					else{
						frn_value.setText(i + "%");
					}
					tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
					tv_od_offer_ticket_count
							.setText("  " + tablePkgOffer.getLotteryCount());
				} else {
					frn_value.setText(i + "%");
					if(isFlatPct){
						frn_value.setText("FLAT " + i + "%");
					}
				}
			}
		}

		// viewone and view2 look up the same view2 id, so this setting is later overridden by the
		// divider block at the end of the method.
		if (tv_od_offer_ticket_count.getVisibility() == View.VISIBLE) {
			if (frn_value.getVisibility() == View.VISIBLE) {
				viewone.setVisibility(View.VISIBLE);
			}
			iv_navic_crown.setVisibility(View.VISIBLE);
		} else {
			iv_navic_crown.setVisibility(View.GONE);
			viewone.setVisibility(View.INVISIBLE);
		}

		// Max package count
				btn_inc_count.setTag(tablePkgOffer.getOfferCountLimit() + "");
				// Package price
				combooffers_viewlayout.setTag(tablePkgOffer.getPrice()
						+ "");
				if (tablePkgOffer.getDescription() == null
						|| tablePkgOffer.getDescription().equalsIgnoreCase("")) {
					detail.setVisibility(View.INVISIBLE);
				} else {
					detail.setVisibility(View.VISIBLE);
					detail.setText(tablePkgOffer.getDescription());
				}

				title.setText(tablePkgOffer.getName());
				// Package id
				title.setTag(tablePkgOffer.getId() + "");

				// Set package count
				if (tablePkgOffer.getCount() > 0) {
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FF8EBC3F"));
					ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
					tv_count.setVisibility(View.VISIBLE);
				}
				tv_count.setText(tablePkgOffer.getCount() + "");
		
				if(tv_count.getText().toString().equals("0")){
					ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FFC2C2C2"));
				}
				else if (Integer.parseInt(tv_count.getText().toString()) > 0){
					ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FF8EBC3F"));
				}
		final LinearLayout ll_reff_btn_ref = ll_reff_btn;
		final CrownitTextView btn_dec_count_ref = btn_dec_count;
		// Reduce package count
		btn_dec_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Decrement steps down by getOfferCountInterval(), but from
				// getMinOfferCountLimit() it drops straight to 0. With min 2 and interval 2: 6, 4,
				// 2, 0.
				if (Integer.parseInt(tv_count.getText().toString()) > 0) {
					int prevCount = Integer.parseInt(tv_count.getText()
							.toString());
					if (tablePkgOffer.getMinOfferCountLimit() == Integer
							.parseInt(tv_count.getText().toString())) {
						tv_count.setText("0");
						btn_dec_count.setBackgroundColor(Color
								.parseColor("#FFC2C2C2"));
						ll_reff_btn_ref.setBackgroundResource(R.drawable.grey_rect_line);
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					} else {
						tv_count.setText(""
								+ (Integer.parseInt(tv_count.getText()
										.toString()) - tablePkgOffer
										.getOfferCountInterval()));
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));

					}
					int currCount = Integer.parseInt(tv_count.getText()
							.toString());
					// diff is positive here, and every total below is reduced by diff times the
					// per-unit value.
					int diff = prevCount - currCount;

					// Update total booking price
					StaticData.totalBookingAmount = StaticData.totalBookingAmount
							- (diff * tablePkgOffer.getPrice());
					StaticData.totalBookingAmountMRP = StaticData.totalBookingAmountMRP
							- (diff * tablePkgOffer.getMRP());

					// Update offer count map
					if (StaticData.offerCountMap != null
							&& StaticData.offerCountMap
									.get(tablePkgOffer.getId()) != null) {
						// offerCountMap keeps a running count per offer id. An existing entry is
						// adjusted by diff, and a missing one is seeded with the count now shown.
						StaticData.offerCountMap.put(tablePkgOffer.getId(),
								StaticData.offerCountMap.get(tablePkgOffer
										.getId()) - diff);

					} else {
						StaticData.offerCountMap.put(tablePkgOffer.getId(),
								Integer.parseInt(tv_count.getText().toString()));
					}

					// update selected offers map
					try {
						if (StaticData.offerSelectedMap != null
								&& StaticData.offerSelectedMap
										.get(tablePkgOffer.getId()) != null) {
							// The entry is replaced by a fresh object whose count is the old count
							// adjusted by diff, with the offer's current, possibly discounted,
							// price.
							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(StaticData.offerSelectedMap
									.get(tablePkgOffer.getId()).getCount()
									- diff);
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						} else {

							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(Integer
									.parseInt(tv_count.getText().toString()));
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					// With a discount the crowns are recomputed for the whole selection. Otherwise
					// they are adjusted by this change alone: price 250, pct 10, diff 2 gives 50.
					if (NewOutletDetailActivity.isDiscount(NewOutletDetailActivity.this)) {
						calculateCrownsToBeAwardedWithDiscount();
					} else {	//! discount
						StaticData.pctCrownsEarned = (StaticData.pctCrownsEarned)
								- (tablePkgOffer.getPrice()
										* tablePkgOffer.getPct() * diff) / 100;
					}
					// ~ lottery count
					if (tablePkgOffer.getLotteryCount() > 0) {
						// Tickets scale with units: lotteryCount 3 and diff 2 changes the total by
						// 6.
						StaticData.totalTicketEarned = StaticData.totalTicketEarned
								- tablePkgOffer.getLotteryCount() * diff;
					}
					// Called last, after every StaticData total for this change has been updated.
					updateFooter(fullOutletData);
				}

				// ~ Count is zero
				else if (Integer.parseInt(tv_count.getText().toString()) == 0) {
					btn_dec_count.setBackgroundColor(Color
							.parseColor("#FFC2C2C2"));
					ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
				}
			}
		});

		// Increase the package count
		btn_inc_count.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btn_dec_count_ref.setBackgroundColor(Color
						.parseColor("#FF8EBC3F"));
				ll_reff_btn_ref.setBackgroundResource(R.drawable.green_rect_line);

				// The tag holds getOfferCountLimit() as a String and is parsed back here.
				String maxCountStr = (String) btn_inc_count.getTag();
				// The next count is the minimum limit when starting from 0, otherwise current plus
				// interval, and it must not exceed the max stored in the tag. With min 2, interval
				// 2 and max 6 the steps are 0, 2, 4, 6, then the toast.
				if ((Integer.parseInt(tv_count.getText().toString()) == 0 ? tablePkgOffer
						.getMinOfferCountLimit() : (Integer.parseInt(tv_count
						.getText().toString()) + tablePkgOffer
						.getOfferCountInterval())) <= Integer
						.parseInt(maxCountStr)) {
					int prevCount = Integer.parseInt(tv_count.getText()
							.toString());
					if (Integer
							.parseInt(tv_count.getText().toString()) == 0) {
						tv_count.setText(""
								+ tablePkgOffer.getMinOfferCountLimit());
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					} else {
						tv_count.setText(""
								+ (Integer.parseInt(tv_count.getText()
										.toString()) + tablePkgOffer
										.getOfferCountInterval()));
						tablePkgOffer.setCount(Integer
								.parseInt(tv_count.getText().toString()));
					}
					int currCount = Integer.parseInt(tv_count.getText()
							.toString());
					int diff = currCount - prevCount;
					// Both the payable total and the MRP total grow by diff units of this offer.
					StaticData.totalBookingAmount = StaticData.totalBookingAmount
							+ (diff * tablePkgOffer.getPrice());
					//findTotalMRPOfBooking
					StaticData.totalBookingAmountMRP = StaticData.totalBookingAmountMRP
							+ (diff * tablePkgOffer.getMRP());

					try {
						if (StaticData.offerSelectedMap != null
								&& StaticData.offerSelectedMap
										.get(tablePkgOffer.getId()) != null) {
							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(StaticData.offerSelectedMap
									.get(tablePkgOffer.getId()).getCount()
									+ diff);
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						} else {

							TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
							tableSelectedOffer
									.setId(tablePkgOffer.getId());
							tableSelectedOffer.setCount(Integer
									.parseInt(tv_count.getText().toString()));
							tableSelectedOffer.setPct(tablePkgOffer.getPct());
							tableSelectedOffer
									.setPrice(tablePkgOffer.getPrice());
							StaticData.offerSelectedMap.put(
									tablePkgOffer.getId(), tableSelectedOffer);

						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					if (NewOutletDetailActivity.isDiscount(NewOutletDetailActivity.this)) {
						calculateCrownsToBeAwardedWithDiscount();
					} else {	//! isDiscount
						// Mirrors the decrement: price times pct times diff, divided by 100.
						StaticData.pctCrownsEarned = (StaticData.pctCrownsEarned)
								+ (tablePkgOffer.getPrice()
										* tablePkgOffer.getPct() * diff) / 100;
					}

					// A failure while updating offerCountMap is swallowed, so the count map can
					// lag behind the other totals.
					try {
						if (StaticData.offerCountMap != null
								&& StaticData.offerCountMap
										.get(tablePkgOffer.getId()) != null) {

							StaticData.offerCountMap.put(tablePkgOffer.getId(),
									StaticData.offerCountMap.get(tablePkgOffer
											.getId()) + diff);

						} else {

							StaticData.offerCountMap.put(tablePkgOffer.getId(),
									Integer.parseInt(tv_count.getText()
											.toString()));
						}
					} catch (Exception e) {

					}
					// ~ lottery count
					if (tablePkgOffer.getLotteryCount() > 0) {
						StaticData.totalTicketEarned = StaticData.totalTicketEarned
								+ tablePkgOffer.getLotteryCount() * diff;
					}
					updateFooter(fullOutletData);
				} else {
					Toast.makeText(
							NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),
							"You have reached the max limit", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		

		// ~ isView : means view details
		if (tablePkgOffer.getIsView() != null
				&& tablePkgOffer.getIsView().equalsIgnoreCase("1")) {
			// Offers flagged isView "1" get a view-details link and an image instead of the inline
			// description.
			isViewDetailsList.add(tablePkgOffer);
			tv_view_details.setVisibility(View.VISIBLE);
			detail.setVisibility(View.INVISIBLE);
			isFoodCmobos = true;
			// The card image uses the offer's own image when it is non-empty and falls back to the
			// outlet image otherwise.
			cv_offer_image.setVisibility(View.VISIBLE);
			if (tablePkgOffer.getImage() != null
					&& !tablePkgOffer.getImage().equalsIgnoreCase("")) {
				Picasso.with(context)
				.load(tablePkgOffer.getImage())
				.into(iv_offer_image);
			} else {
				Picasso.with(context)
				.load(fullOutletData.getImage())
				.into(iv_offer_image);
			}
			ll_reff_price_offer.setOrientation(LinearLayout.VERTICAL);
			discount.setText(StaticData.ruppeeCode
					+ tablePkgOffer.getPrice());
		} else {
			//~ isFoodCombos
			if (isFoodCmobos) {
				cv_offer_image.setVisibility(View.VISIBLE);
				ll_reff_price_offer.setOrientation(LinearLayout.VERTICAL);
				if (tablePkgOffer.getImage() != null
						&& !tablePkgOffer.getImage().equalsIgnoreCase("")) {
					Picasso.with(context)
					.load(tablePkgOffer.getImage())
					.into(iv_offer_image);
				} else {
					Picasso.with(context)
					.load(fullOutletData.getImage())
					.into(iv_offer_image);
				}
				discount.setText(StaticData.ruppeeCode
						+ tablePkgOffer.getPrice());
			} else {
				// Without an image the price sits in a horizontal row next to the MRP, so a
				// trailing space separates them.
				discount.setText(StaticData.ruppeeCode
						+ tablePkgOffer.getPrice() + " ");

				cv_offer_image.setVisibility(View.GONE);
				ll_reff_price_offer.setOrientation(LinearLayout.HORIZONTAL);
			}
			tv_view_details.setVisibility(View.GONE);
			detail.setVisibility(View.VISIBLE);
		}
		// This tag must stay an Integer because the click handler casts it back with (Integer),
		// unlike the String tag on the title.
		tv_view_details.setTag(tablePkgOffer.getId());
		tv_view_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NewOutletDetailActivity.showViewDetailsDialogFor(NewOutletDetailActivity.this,
						(Integer) tv_view_details.getTag(), fullOutletData);
				LocalyticsHelper.postViewPackageDetailsEvent(
						"" + fullOutletData.getId(),
						fullOutletData.getName(),
						StaticData.categoryName,
						StaticData.parentCategoryName,
						NewOutletDetailActivity.getContext(NewOutletDetailActivity.this));

			}
		});
		
		// ===handling UI for ticket ,payBill ,discount with divider
		if (tv_od_offer_ticket_count.getVisibility() == View.VISIBLE
				&& frn_value.getVisibility() == View.VISIBLE
				&& extra_off.getVisibility() == View.VISIBLE) {
			// This final block decides both dividers and overrides any earlier setting. All three
			// badges visible shows both dividers. Extra-off with one other badge shows view1 only.
			// Ticket with percentage shows view2 only. Anything else shows neither.
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.VISIBLE);
		} else if ((extra_off.getVisibility() == View.VISIBLE && tv_od_offer_ticket_count
				.getVisibility() == View.VISIBLE)
				|| (extra_off.getVisibility() == View.VISIBLE && frn_value
						.getVisibility() == View.VISIBLE)) {
			view1.setVisibility(View.VISIBLE);
			view2.setVisibility(View.GONE);
		} else if (frn_value.getVisibility() == View.VISIBLE
				&& tv_od_offer_ticket_count.getVisibility() == View.VISIBLE) {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.VISIBLE);
		} else {
			view1.setVisibility(View.GONE);
			view2.setVisibility(View.GONE);
		}
		
		// finally adding view
		nop_ll_combooffer_list.addView(combooffers_viewlayout);
	}

	/**
	 * Opens FriendsOutletReviewActivity for this outlet. The id is passed as a String, along with
	 * the outlet name and case 0.
	 */
	private void addfriendsVisitedUICard() {
		
		od_ll_mainFriendsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent viewFriendsVisitedintent = new Intent(
						NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),
						FriendsOutletReviewActivity.class);
								
				viewFriendsVisitedintent
						.putExtra(
								"id",
								String.valueOf(NewOutletDetailActivity
										.getFullOutletData(NewOutletDetailActivity.this)
										.getOutletDetails()
										.getId()));
				viewFriendsVisitedintent
						.putExtra(
								"name",
								NewOutletDetailActivity
										.getFullOutletData(NewOutletDetailActivity.this)
										.getOutletDetails()
										.getName());
				viewFriendsVisitedintent.putExtra("case", 0);
				startActivity(viewFriendsVisitedintent);
			}
		});
		
	}

	/**
	 * Sends a booking request only when a connection is available. Offline, nothing is sent and no
	 * dialog is shown. fullOutletData must already be loaded, because its outlet id is read
	 * unconditionally.
	 */
	private void bookingReq(String couponCode, String couponDetails,
			String other_details, boolean isOfferDiscountPayNonFlg) {
		
		if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
			mDialog = new ProgressDialog(context);
			mDialog.setMessage("Please wait...");
			mDialog.show();
			
			HashMap<String, String> urlParams = new HashMap<String, String>();
			urlParams.put("guestDetails", couponCode);
			urlParams.put("latitude", SessionManager.getInstance(context)
					.getLastLatitude());
			urlParams.put("longitude", SessionManager.getInstance(context)
					.getLastLongitude());
			urlParams.put("accuracy", SessionManager.getInstance(context)
					.getLastAccuracy());
			urlParams.put("deviceMACId", SessionManager.getInstance(context)
					.getMacAddress());
			urlParams.put("offers", couponDetails);
			// An offer-discount booking always sends a crown payment of "0" and ignores
			// other_details. Otherwise other_details is sent as the crown amount.
			if (isOfferDiscountPayNonFlg) {
				urlParams.put("crownPayment", "0");
				urlParams.put("paymentType", "offer_discount");
			} else {
				urlParams.put("crownPayment", other_details);
				urlParams.put("paymentType", "crowns");
			}
			
			urlParams.put("outletId", "" + fullOutletData.getOutletDetails().getId());
			urlParams.toString();
			BookingApis apis = new BookingApis(urlParams, apiHeaderCall());
			apis.execute(BookingApis.FITNESS_BOOKING, callBackBooking);
			urlParams.toString();
		}
	}

	@SuppressWarnings("unchecked")
	private void checkForDefaultOffers(final TableOutlets offerG) {
		isViewDetailsList.clear();
		if (offerG != null) {
			LinearLayout ll_offer_combo = (LinearLayout) findViewById(R.id.ll_offer_combo);
			CrownitTextView tv_includes_offer_combo = (CrownitTextView) findViewById(R.id.tv_includes_offer_txt_combo);
			CrownitTextView tv_extra_ticket_combo = (CrownitTextView) findViewById(R.id.tv_extra_ticket_combo);
			CrownitTextView tv_extra_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_pct_combo);
			CrownitTextView tv_extra_flat_pct_combo = (CrownitTextView) findViewById(R.id.tv_extra_flat_pct_combo);
			CrownitTextView tv_extra_crown_combo = (CrownitTextView) findViewById(R.id.tv_extra_crown_combo);
			LinearLayout ll_offer_vouchers_combo = (LinearLayout) findViewById(R.id.ll_new_offers_vouchers_combo);
			CrownitTextView tv_voucher_combo = (CrownitTextView) findViewById(R.id.tv_voucher_combo);
			CrownitTextView tv_offer_discount_combo = (CrownitTextView) findViewById(R.id.tv_offer_discount_combo);
			LinearLayout ll_offer_combo_main = (LinearLayout) findViewById(R.id.ll_offer_combo_main);
			CrownitTextView tv_perk_txt = (CrownitTextView) findViewById(R.id.tv_perk_txt);

			if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
				ll_offer_combo_main.setVisibility(View.VISIBLE);
				ll_offer_combo.setVisibility(View.VISIBLE);
				findViewById(R.id.tv_perk_txt).setVisibility(View.VISIBLE);
			}
			
			if (offerG.getOfferDetails() != null) {
				// Show the combo offer
				if (offerG.getOfferDetails().getPct() != null
						&& offerG.getOfferDetails().getPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_extra_pct_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_extra_pct_combo.setText(""
							+ offerG.getOfferDetails().getPct().getValue()
							+ "% Extra Crowns");


				} else {
					tv_extra_pct_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getFlatpct() != null
						&& offerG.getOfferDetails().getFlatpct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_extra_flat_pct_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					// The label adds the base offer to the flat value, for example flat 5 with
					// base "10" gives "FLAT 15% Crowns". flatPct keeps only the 5. getBaseOffer()
					// must parse as an int or NumberFormatException is thrown.
					tv_extra_flat_pct_combo
							.setText("FLAT "
									+ (offerG
											.getOfferDetails()
											.getFlatpct()
											.getValue() + Integer
											.parseInt(offerG.getBaseOffer()))
									+ "% Crowns");
					
					// This value can be overwritten further down, where the base offer is chosen.
					isFlatPct = true;
					flatPct = offerG.getOfferDetails().getFlatpct().getValue();

				} else {
					tv_extra_flat_pct_combo.setVisibility(View.GONE);
				}
				// Only the first voucher's value decides whether vouchers show. A single voucher
				// shows its name, and more than one shows a count, for example "3 Vouchers".
				if (offerG.getOfferDetails().getVoucher() != null
						&& offerG.getOfferDetails().getVoucher().size() > 0
						&& offerG.getOfferDetails().getVoucher().get(0) != null
						&& offerG.getOfferDetails().getVoucher().get(0).getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					if (offerG.getOfferDetails().getVoucher().size() == 1) {
						tv_voucher_combo.setVisibility(View.VISIBLE);
						tv_includes_offer_combo.setVisibility(View.VISIBLE);
						ll_offer_vouchers_combo.setVisibility(View.VISIBLE);
						tv_includes_offer_combo.setText("Offer :");
						tv_includes_offer_combo
								.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
						tv_includes_offer_combo.setCompoundDrawablePadding(10);
						tv_voucher_combo
								.setText(""
										+ offerG.getOfferDetails()
												.getVoucher().get(0).getName());
					} else {
						ll_offer_vouchers_combo.setVisibility(View.VISIBLE);
						tv_voucher_combo.setVisibility(View.VISIBLE);
						tv_voucher_combo
								.setText(offerG.getOfferDetails().getVoucher()
										.size() + " Vouchers");
					}

				} else {
					ll_offer_vouchers_combo.setVisibility(View.GONE);
					tv_voucher_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getTicket() != null
						&& offerG.getOfferDetails().getTicket().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
					tv_extra_ticket_combo.setVisibility(View.VISIBLE);
					tv_extra_ticket_combo.setText(""
							+ offerG.getOfferDetails().getTicket().getValue()
							+ " Extra Ticket(s)");
				} else {
					tv_extra_ticket_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getCrown() != null
						&& offerG.getOfferDetails().getCrown().getValue() != 0) {
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_crown_combo.setVisibility(View.VISIBLE);
					tv_extra_crown_combo.setText(" "
							+ offerG.getOfferDetails().getCrown().getValue()
							+ " Extra Crowns");
				} else {
					tv_extra_crown_combo.setVisibility(View.GONE);
				}
				if (offerG.getOfferDetails().getDiscount() != null
						&& offerG.getOfferDetails().getDiscount().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_offer_discount_combo.setVisibility(View.VISIBLE);
					tv_offer_discount_combo.setText(" "
							+ getResources().getString(R.string.rupee_symbol)
							+ " "
							+ offerG.getOfferDetails().getDiscount()
									.getValue() + "/- Off on Total");
					isDiscount = true;
					discount = offerG.getOfferDetails().getDiscount().getValue();
				} else {
					tv_offer_discount_combo.setVisibility(View.GONE);
				}
				
				if (offerG.getOfferDetails().getDiscountPct() != null
						&& offerG.getOfferDetails().getDiscountPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_discount_pct.setVisibility(View.VISIBLE);
					tv_extra_discount_pct.setText("Extra  "
							+ offerG.getOfferDetails().getDiscountPct().getValue() + "% OFF");
					isDiscountPct = true;
					discountPct = offerG.getOfferDetails().getDiscountPct().getValue();
				} else {
					tv_extra_discount_pct.setVisibility(View.GONE);
				}
				
				if (offerG.getOfferDetails().getDiscountFlatPct() != null
						&& offerG.getOfferDetails().getDiscountFlatPct().getValue() != 0) {
					ll_offer_combo_main.setVisibility(View.VISIBLE);
					ll_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setVisibility(View.VISIBLE);
					tv_includes_offer_combo.setText("Offer :");
					tv_includes_offer_combo
							.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
					tv_includes_offer_combo.setCompoundDrawablePadding(10);
					tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
					tv_extra_discount_flatpct.setText("Flat "
							+ offerG.getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
					isDiscountFlatPct = true;
					discountFlatPct = offerG.getOfferDetails().getDiscountFlatPct().getValue();
				} else {
					tv_extra_discount_flatpct.setVisibility(View.GONE);
				}

			} else {
				// Offers is null... so hide the view
				ll_offer_combo_main.setVisibility(View.GONE);
				ll_offer_combo.setVisibility(View.GONE);
				tv_extra_pct_combo.setVisibility(View.GONE);
				tv_extra_flat_pct_combo.setVisibility(View.GONE);
				tv_voucher_combo.setVisibility(View.GONE);
				tv_extra_ticket_combo.setVisibility(View.GONE);
				tv_extra_crown_combo.setVisibility(View.GONE);
				tv_offer_discount_combo.setVisibility(View.GONE);
			}
			
			// The perk check repeats here, after the offer section, so that ll_offer_combo is
			// shown again if the null-offers branch hid it. This is also where the perk text is
			// set.
			if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
				ll_offer_combo.setVisibility(View.VISIBLE);
				tv_perk_txt.setVisibility(View.VISIBLE);
				tv_perk_txt.setText("" + offerG.getPerkDescriptiontext());
			}
			int baseOffer = 0;
			// Rows are cleared before they are re-added so that repeated calls do not duplicate
			// them.
			nop_ll_combooffer_list.removeAllViews();
			// pct takes precedence over flatpct. When both are non-zero, the base is pct and
			// isFlatPct ends false, even though the flat label above was shown.
			if (offerG.getOfferDetails() != null
					&& offerG.getOfferDetails().getPct() != null
					&& offerG.getOfferDetails().getPct().getValue() != 0) {
				baseOffer = offerG.getOfferDetails().getPct().getValue();
				isFlatPct = false;
			} else if (offerG.getOfferDetails() != null
					&& offerG.getOfferDetails().getFlatpct() != null
					&& offerG.getOfferDetails().getFlatpct().getValue() != 0) {
				baseOffer = offerG.getOfferDetails().getFlatpct().getValue();
				isFlatPct = true;
			} else {
				baseOffer = 0;
				isFlatPct = false;
			}
			
			// Add the default offers and count the selected non-default ones
			if (offerG.getPackages() != null && offerG.getPackages().size() > 0) {
				nop_ll_combo_offer.setVisibility(View.VISIBLE);
				int counter = 0;
				int defaultOfferCount = 0;
				int moreOfferCount = 0;
				for (TablePackages pkg : offerG.getPackages()) {
					LayoutInflater inflater = LayoutInflater.from(context);
					// counter counts offers across all packages. Default offers get a row, and
					// defaultOfferCount is passed before it is incremented, so it is the row's
					// zero-based index.
					for (TableOffer pkgoffer : pkg.getOffers()) {
						counter++;
						if (pkgoffer.getDefaultOffer() != 0) {
							addDefaultOfferOrPackagesChild(pkgoffer, baseOffer, inflater,
									defaultOfferCount, offerG);
							defaultOfferCount++;
						} else {
							// Non-default offers add their stored selection count only when
							// resuming from the view-more screen.
							if (StaticData.offerCountMap != null
									&& StaticData.offerCountMap.get(pkgoffer
											.getId()) != null
									&& isItViewMoreResume) {
								int viewmorecount = StaticData.offerCountMap
										.get(pkgoffer.getId());
								moreOfferCount = moreOfferCount + viewmorecount;
							}
						}
					}
				}
				
				if (moreOfferCount != 0) {
					tv_more_selected.setVisibility(View.VISIBLE);
					
					tv_more_selected.setText("+" + moreOfferCount
							+ " more selected");
				} else {
					tv_more_selected.setVisibility(View.GONE);
				}
				// For example, 5 offers with 2 defaults give "View 3 More". Exactly one remaining
				// gives "View More", and none hides the link.
				int remainingOfferCount = counter - defaultOfferCount;
				if (remainingOfferCount > 1) {
					tv_view_more.setText("View " + remainingOfferCount + " More");
					isViewMore = true;
				} else if (remainingOfferCount == 1) {
					tv_view_more.setText("View More");
					isViewMore = true;
				} else {
					tv_view_more.setVisibility(View.GONE);
					isViewMore = false;
				}
			}
		}
	}

	/**
	 * Shrinks v from its current measured height to nothing, then sets it to GONE. v must already
	 * be measured; with a measured height of 0 the duration is 0.
	 */
	public static void collapseText(final View v) {
		final int initialHeight = v.getMeasuredHeight();

		Animation animation = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime,
					Transformation t) {
				// At the final frame the view becomes GONE instead of getting height 0. The layout
				// height stays at the last animated value, so making the view visible again will
				// not bring back its full height.
				if (interpolatedTime == 1) {
					v.setVisibility(View.GONE);
				} else {
					v.getLayoutParams().height = initialHeight
							- (int) (initialHeight * interpolatedTime);
					v.requestLayout();
				}
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		
		// The duration is 10 ms per dp of height. For example, 300 px at density 2.0 is 150 dp,
		// which gives 1500 ms.
		int duration = (int) (initialHeight * 10 / v.getContext()
				.getResources().getDisplayMetrics().density);
		animation.setDuration(duration);
		v.startAnimation(animation);
	}

    private void decideAction()
    {
        // The how-it-works panel is filled only when there are exactly three entries; any other
        // count hides it.
        if (fullOutletData!=null && fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getHowItWorks()!=null && fullOutletData.getOutletDetails().getHowItWorks().size()==3)
        {
            findViewById(R.id.ll_container_affiliate).setVisibility(View.VISIBLE);
            TextView tv_info_1 = (CrownitTextView) findViewById(R.id.tv_info_1);
            TextView tv_info_2 = (CrownitTextView) findViewById(R.id.tv_info_2);
            TextView tv_info_3 = (CrownitTextView) findViewById(R.id.tv_info_3);
            tv_info_1.setText(fullOutletData.getOutletDetails().getHowItWorks().get(0).getText());
            tv_info_2.setText(fullOutletData.getOutletDetails().getHowItWorks().get(1).getText());
            tv_info_3.setText(fullOutletData.getOutletDetails().getHowItWorks().get(2).getText());
        }
        else
        {
            findViewById(R.id.ll_container_affiliate).setVisibility(View.GONE);
        }

        // Picks the prepaid or postpaid UI setup before the action button is configured below.
        if (fullOutletData.getOutletDetails().getAction().equals("booking"))
            setupFunctionsforPrePaidUI();
        else
            setupFunctionsforPostPaidUI();

        // Campaign outlets skip both the phone and web button setup.
        if(fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getOutletType().equalsIgnoreCase("Campaign"))
        {

        }
        else if(fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("phone_click"))
        {
            od_ib_checkin.setVisibility(View.VISIBLE);
            od_ib_checkin.setText(fullOutletData.getOutletDetails().getActionName());
            od_ib_checkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number is read at click time, so it reflects the outlet data current
                    // then. trim keeps the tel: URI free of stray whitespace, and ACTION_DIAL only
                    // opens the dialer with the number filled in.
                    String phn = "tel:" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent().trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(phn));
                    startActivity(intent);
                }
            });
        }
        else if(fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("web_click"))
        {
            //for get recent affiliate
            od_ib_checkin.setVisibility(View.VISIBLE);
            od_ib_checkin.setText(fullOutletData.getOutletDetails().getActionName());

            // Web-action outlets hide the pay and spin-deal sections and remove their click
            // handlers so the cards cannot start those flows.
            findViewById(R.id.nod_rl_pay).setVisibility(View.GONE);
            findViewById(R.id.nod_spinDeal).setVisibility(View.GONE);
            findViewById(R.id.nod_card_crownit_pay).setOnClickListener(null);
            findViewById(R.id.nod_card_spindeal).setOnClickListener(null);
            nod_tv_spinand_pay_txt.setText("Shop and Earn");
            nod_tv_spindeal_txt.setText("Shop and Earn");

            if(fullOutletData!=null && fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getAffiliateBookings()!=null && fullOutletData.getOutletDetails().getAffiliateBookings().size()>0)
            {
                LinearLayout ll_recent_affiliate = (LinearLayout)findViewById(R.id.ll_recent_affiliate);
                LinearLayout ll_list_recent_trans_affiliat = (LinearLayout)findViewById(R.id.ll_list_recent_trans_affiliat);
                ll_recent_affiliate.setVisibility(View.VISIBLE);
                LayoutInflater inflater = LayoutInflater.from(context);
                // Clears earlier rows so a repeated call does not duplicate the list.
                ll_list_recent_trans_affiliat.removeAllViews();
                for (final TableOutlets.AffiliateBookings affiliateData : fullOutletData.getOutletDetails().getAffiliateBookings()) {
                    // Inflated without a parent; addView below attaches it.
                    View inflateView = inflater.inflate(R.layout.item_affliate_recent_transaction, null);
                    TextView tv_rt_date = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_date);
                    TextView tv_rt_amount = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_amount);
                    TextView tv_rt_ticketCount = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_ticketCount);
                    TextView tv_rt_activeDate = (CrownitTextView)inflateView.findViewById(R.id.tv_rt_activeDate);
                    tv_rt_date.setText(affiliateData.getDate()+"");
                    tv_rt_amount.setText(StaticData.ruppeeCode+" "+affiliateData.getAmount());
                    tv_rt_ticketCount.setText(affiliateData.getLotteryCount()+"");
                    tv_rt_activeDate.setText(affiliateData.getStatusText()+"");

                    inflateView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Any failure opening the booking summary is ignored and the tap has
                            // no effect.
                            try
                            {
                                Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),PurchaseSummaryActivity.class);
                                intent.putExtra("bookingId",affiliateData.getId());
                                intent.putExtra("from", 1000);
                                startActivity(intent);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    });
                    ll_list_recent_trans_affiliat.addView(inflateView);
                }

            }
            else
            {
                findViewById(R.id.ll_recent_affiliate).setVisibility(View.GONE);
            }


            od_ib_checkin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Continues only for account type 3 or when the registration check passes;
                    // otherwise the click does nothing.
                    if(NewOutletDetailActivity.getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3 && !UserAccountTypeHelper.getInstance().isUserRegistered(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this),"You need to login to use this feature.",NewOutletDetailActivity.getSessionManager(NewOutletDetailActivity.this)))
                        return;

                    // Only category 30 gets the affiliate flow with user and outlet ids. Other
                    // categories open the bare action content.
                    if(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCategoryId()==30)
                    {
                        //for affiliate
                        if (NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCuisine().equalsIgnoreCase("browser")){
                            //for open url in browser
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // The query is joined with '?', so the action content is expected to
                            // carry no query string of its own.
                            i.setData(Uri.parse(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()));
                            startActivity(i);
                            return;
                        }

                        if(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getWebTitle()!=null && !NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getWebTitle().isEmpty())
                        {
                            NewOutletDetailActivity activity = NewOutletDetailActivity.this;
                            // The web title is passed as the name to check. When it is installed,
                            // the URL goes out as ACTION_VIEW; otherwise the flow falls through to
                            // the in-app affiliate screen.
                            if(NewOutletDetailActivity.isPackageInstalledFor(activity, NewOutletDetailActivity.getFullOutletData(activity).getOutletDetails().getWebTitle(),NewOutletDetailActivity.getContext(NewOutletDetailActivity.this))) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse(NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()));
                                startActivity(i);
                                return;
                            }
                        }
                        Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), WebActionAffliateActivity.class);

                        intent.putExtra("action_content",
                                NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent()+"?user_id=" + keyUserId + "&outlet_id=" + NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());

                        // If any of these lookups fails, the activity still starts, just without
                        // these extras.
                        try {
                            intent.putExtra("affVoucherId",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getVoucherTypeDetails().getId()+"");
                            intent.putExtra("outletName",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName()+"");
                            intent.putExtra("affVoucherCount",NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getVoucherTypeDetails().getVoucherCount()+"");
                            NewOutletDetailActivity activity = NewOutletDetailActivity.this;
                            intent.putExtra("popUpData", activity.gson.toJson(NewOutletDetailActivity.getFullOutletData(activity).getPopUpData()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Set outside the try block so the affiliate flag is always present.
                        intent.putExtra("affiliate", 1);

                        startActivity(intent);
                    }
                    else{
                        Intent intent = new Intent(NewOutletDetailActivity.getContext(NewOutletDetailActivity.this), WebActionActivity.class);
                        intent.putExtra("action_content",
                                NewOutletDetailActivity.getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getActionContent());
                        startActivity(intent);
                    }

                }
            });
        }
    }

    private void decideFlowAction(String outletId)
    {

        fullOutletDataApiHit(outletId);

    }

    private void doPayment(TableOutlets mtagData) {
        //For crownit Pay Flow
        List<TableOutletPackages> packages = new ArrayList<>();
        List<TableText> offerIds = new ArrayList<>();
        // Stays 0 when the offer has no discount, and then the discount extra is left out
        // entirely.
        int discount = 0;
        if (mtagData.getOfferDetails().getDiscount() != null)
            discount = mtagData.getOfferDetails().getDiscount().getValue();
        TableOutlets tableOutlets = mtagData;

        // The passed outlet replaces the stored details. Check-in steps are copied only when
        // non-empty, so an empty list keeps the earlier steps.
        fullOutletData.setOutletDetails(tableOutlets);
        if(tableOutlets.getOutletCheckInSteps()!=null && tableOutlets.getOutletCheckInSteps().size()>0)
            fullOutletData.setOutletCheckInSteps(tableOutlets.getOutletCheckInSteps());


        switch (StaticData.paymentType) {
            case 2:

                // With nothing selected the user sees a message and no screen opens.
                if (StaticData.totalBookingAmount == 0) {
                    new SnackbarHelper(nod_mainlayout, "Please select a package to continue", SnackbarHelper.duration(1));
                    return;
                } else {
                    // Only entries with a non-zero count become packages. For example, a map of
                    // {5→2, 7→0} sends one package, offer 5 with quantity 2.
                    for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                        boolean iscontains = false;
                        if (entry.getValue() != 0) {
                            for (TablePackages packs : tableOutlets.getPackages()) {
                                for (TableOffer offer : packs.getOffers()) {
                                    // The break only leaves the offers loop of this package, so
                                    // later packages are still searched; the offerIds check stops
                                    // the same offer id from being added twice.
                                    if (offer.getId() == entry.getKey()) {
                                        for (TableText txt : offerIds) {
                                            if (txt.getId() == offer.getId()) {
                                                iscontains = true;
                                            }
                                        }
                                        if (!iscontains) {
                                            packages.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));
                                            offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                                        }

                                        break;
                                    }
                                }

                            }
                        }
                    }
                }
                Intent intent = new Intent(context, PurchaseSummaryActivity.class);

                intent.putExtra("fitness", 0);
                intent.putExtra("from", 2);
                if (discount != 0) {
                    intent.putExtra("discount", discount);
                }
                intent.putExtra("outletData",new Gson().toJson(fullOutletData));
                intent.putExtra("outletId", tableOutlets.getId());
                intent.putExtra("packageId", new Gson().toJson(offerIds));
                intent.putExtra("amount", StaticData.totalBookingAmount + "");

                // An earned crown total, when set, overrides the percentage figure, which is still
                // sent as actualCrowns. Otherwise the percentage is capped at the outlet maximum
                // when one is set. For example, 57.8 with a maximum of 50 sends "50", and 42.9
                // sends "42" because the int cast truncates.
                if (totalCrownEarned != 0) {
                    intent.putExtra("crowns", totalCrownEarned + "");
                    intent.putExtra("actualCrowns", "" + (int) StaticData.pctCrownsEarned);
                } else if (tableOutlets.getOutletMaxCrowns() > 0) {
                    if (StaticData.pctCrownsEarned > tableOutlets.getOutletMaxCrowns())
                        intent.putExtra("crowns", tableOutlets.getOutletMaxCrowns() + "");
                    else
                        intent.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                } else {
                    intent.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                }
                // The same override rule applies to tickets, without a cap.
                if (totalTicketEarned != 0) {
                    intent.putExtra("ticket", "" + totalTicketEarned);
                    intent.putExtra("actualTickets", "" + StaticData.totalTicketEarned);
                } else {
                    intent.putExtra("ticket", "" + StaticData.totalTicketEarned);
                }
                intent.putExtra("cancellationPolicy", tableOutlets.getCancellationPolicy());
                intent.putExtra("infoMessage", tableOutlets.getInfoMessage());
                Gson gson = new Gson();
                intent.putExtra("packages", gson.toJson(packages));

                intent.putExtra("voucher", totalVoucherEarned + "");

                // Set only on the paths that open the summary, never on the early returns.
                isItFromSummary = true;
                startActivity(intent);


                break;

            case 3:
                if (StaticData.totalBookingAmount == 0) {
                    new SnackbarHelper(nod_mainlayout, "Please select an offer to continue", SnackbarHelper.duration(1));
                    return;
                }

                // The offer id is added even when no matching offer is found in the outlet's
                // offers, so offerIds can be longer than packages.
                for (Map.Entry<Integer, Integer> entry : StaticData.offerCountMap.entrySet()) {
                    if (entry.getValue() != 0) {
                        offerIds.add(new TableText(entry.getKey(), entry.getValue()));
                        for (TableOffer offer : tableOutlets.getOffers()) {
                            if (offer.getId() == entry.getKey()) {
                                packages.add(new TableOutletPackages(offer.getId(), offer.getName(), offer.getPrice() + "", entry.getValue(), offer.getDescription(), offer.getMRP()));
                                break;
                            }
                        }
                    }
                }

                Intent intent_p = new Intent(context, PurchaseSummaryActivity.class);

                intent_p.putExtra("offers", 0);
                intent_p.putExtra("from", 3);
                if (discount != 0) {
                    intent_p.putExtra("discount", discount);
                }
                intent_p.putExtra("outletData",new Gson().toJson(fullOutletData));
                intent_p.putExtra("offerIds", new Gson().toJson(offerIds));
                intent_p.putExtra("outletId", tableOutlets.getId());
                intent_p.putExtra("amount", StaticData.totalBookingAmount + "");

                if (totalCrownEarned != 0) {
                    intent_p.putExtra("crowns", totalCrownEarned + "");
                    intent_p.putExtra("actualCrowns", "" + (int) StaticData.pctCrownsEarned);
                } else if (tableOutlets.getOutletMaxCrowns() > 0) {
                    if (StaticData.pctCrownsEarned > tableOutlets.getOutletMaxCrowns())
                        intent_p.putExtra("crowns", tableOutlets.getOutletMaxCrowns() + "");
                    else
                        intent_p.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                } else {
                    intent_p.putExtra("crowns", "" + (int) StaticData.pctCrownsEarned);
                }
                if (totalTicketEarned != 0) {
                    intent_p.putExtra("ticket", "" + totalTicketEarned);
                    intent_p.putExtra("actualTickets", "" + StaticData.totalTicketEarned);
                } else {
                    intent_p.putExtra("ticket", "" + StaticData.totalTicketEarned);
                }
                intent_p.putExtra("cancellationPolicy", tableOutlets.getCancellationPolicy());
                intent_p.putExtra("infoMessage", tableOutlets.getInfoMessage());
                Gson gson_p = new Gson();
                intent_p.putExtra("packages", gson_p.toJson(packages));
                String punchCard_p = gson_p.toJson(packages);

                intent_p.putExtra("voucher", totalVoucherEarned + "");

                isItFromSummary = true;
                startActivity(intent_p);
                break;
            // Other payment types do nothing.
            default:
                break;
        }
    }

    private void findDistance() {
        // location must be set before this is called; it is read outside the try block.
        double lat = location.getLatitude();
        double longi = location.getLongitude();

        float accuracy = location.getAccuracy();

        try {
            double nod_tv_distance_double = CommonFunctions.distFromCurrentLocation(lat, longi, fullOutletData
                    .getOutletDetails().getLatitude(), fullOutletData
                    .getOutletDetails()
                    .getLongitude(), 'K');
            DecimalFormat formatter = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
            // Rounds to three decimals before choosing the unit. For example, 0.4567 km becomes
            // 0.457 and shows "457 Mtr", and 3.4567 becomes 3.457 and shows "3.5 KM".
            double nod_tv_distance_double_final = Double.parseDouble(formatter.format(nod_tv_distance_double));
            if (nod_tv_distance_double_final < 1.0) {
                nod_tv_distance.setText("  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr");
                hidden_txt_outlet_distance.setText("  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr");
                distancestr="  " + String.valueOf((int) (nod_tv_distance_double_final * 1000.0)) + " Mtr";
            }
            else
            {

                String newTotalAmount = String.format("%.1f", nod_tv_distance_double_final);

                nod_tv_distance.setText("  " + newTotalAmount + " KM");
                hidden_txt_outlet_distance.setText("  " + newTotalAmount + " KM");
                distancestr="  " + newTotalAmount + " KM";

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fullOutletDataApiHit(String catId) {
        // Offline, no request is sent and an error dialog is shown instead. The cast requires
        // context to be an Activity.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> jsonMap = new HashMap<>();
            jsonMap.put("outletId", catId);

            ListingApis listingApis = new ListingApis(jsonMap,apiHeaderCall());
            // Both endpoints report to the same callback.
            if(fromFastCheckin)
                listingApis.execute(ListingApis.OUTLETS_DETAILFAST_CASHBACK, callBackCompleteData);
            else
                listingApis.execute(ListingApis.OUTLETS_DETAIL, callBackCompleteData);
        } else ConnectionErrorHelper.showConnectionErrorDialog((Activity) context, true, "Crownit");
    }

    private void fullScreenImageClick(int position, int type) {
        Intent i = new Intent(context, FullScreenImageActivity.class);
        i.putExtra("position", position);
        // The whole outlet details object is serialized under "urls".
        i.putExtra("urls", gson.toJson(fullOutletData.getOutletDetails()));
        i.putExtra("type", type);
        i.putExtra("from",0);
        startActivity(i);

    }

    private void fullScreenOutletBannerImageClick(int position, int type) {
        Intent i = new Intent(context, FullScreenOutletBannerImageActivity.class);
        i.putExtra("position", position);
        i.putExtra("urls", gson.toJson(fullOutletData.getOutletDetails()));
        i.putExtra("type", type);
        i.putExtra("from",0);
        // Only the banner screen also receives the outlet phone number.
        i.putExtra("telno",fullOutletData.getOutletDetails().getPhoneNo1());
        startActivity(i);

    }

    private void generateTextViews(int i, LinearLayout ll_dynamicOutletInfo) {
        // A single terms_and_conditions entry would produce no row, since that key is always
        // filtered out below, so the whole section is hidden at once.
        if(i==1 && (listOutletInfo.get(0).getName().equalsIgnoreCase("terms_and_conditions"))){
            this.ll_dynamicOutletInfo.setVisibility(View.GONE);
            this.ll_dynamicOutletInfo.setVisibility(View.GONE);
        }else {

            for (int j = 0; j < i; j++) {
                String sttemptKey = listOutletInfo.get(j).getName();
                String sttemptValue = listOutletInfo.get(j).getValue();

                View row = LayoutInflater.from(context).inflate(R.layout.item_list_od, null);
                LightFontTextView titleRow = (LightFontTextView) row.findViewById(R.id.ctc_title);
                CrownitTextView valueRow = (CrownitTextView) row.findViewById(R.id.ctc_value);
                ImageView ivRow = (ImageView) row.findViewById(R.id.iv_details);
                // rowCustomView is a shared field that is reassigned for every row. It must be set
                // before getValueBasedDrawable runs, because that method hides it for the "rating"
                // and empty keys.
                rowCustomView = new CrownitTextView(context);

                if (listOutletInfo.get(j).getTitle() != null) {
                    titleRow.setText("" + listOutletInfo.get(j).getTitle());
                } else {
                    titleRow.setText("");
                }

                // HtmlSpanner turns the HTML value into styled text.
                valueRow.setText(new HtmlSpanner().fromHtml(sttemptValue));
                rowCustomView.setText(new HtmlSpanner().fromHtml(sttemptValue));
                rowCustomView.setGravity(Gravity.CENTER_VERTICAL);
                rowCustomView.setTextSize(13);
                rowCustomView.setPadding(10, 20, 10, 20);
                rowCustomView.setTextColor(getResources().getColor(R.color.dark_grey_text));
                // getValueBasedDrawable has side effects and is called twice per row. A returned 0
                // means no image or compound drawable.
                ivRow.setImageResource(getValueBasedDrawable(sttemptKey));
                rowCustomView.setCompoundDrawablesWithIntrinsicBounds(getValueBasedDrawable(sttemptKey), 0, 0, 0);
                rowCustomView.setCompoundDrawablePadding(30);


                // A row is added only when its value is non-empty and not "BROWSER". Rows whose
                // key is terms_and_conditions, rating or phone_no are never added.
                if ((sttemptValue != null && !sttemptValue.isEmpty()) && !sttemptValue.equalsIgnoreCase("BROWSER") && !sttemptKey.equalsIgnoreCase("terms_and_conditions") && !sttemptKey.equalsIgnoreCase("rating") && !sttemptKey.equalsIgnoreCase("phone_no")) {
                    ll_dynamicOutletInfo.addView(row);

                }
            }
            // The section is hidden only when the count is exactly two. Any other count, including
            // zero or one, shows it. The count includes any children the layout already held.
            if (ll_dynamicOutletInfo.getChildCount() == 2) {
                this.ll_dynamicOutletInfo.setVisibility(View.GONE);
                this.ll_dynamicOutletInfo.setVisibility(View.GONE);
            } else {
                this.ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
                this.ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
            }
        }

    }

    private void genrateOutletDescriptionInfoUi()
    {

        // fullOutletData and its outlet details must already be loaded before this runs.
        outletExtraInfoList = fullOutletData.getOutletDetails().getOutletExtraInfo();

        if (outletExtraInfoList!=null && outletExtraInfoList.size()>0) {
            if(outletExtraInfoList.size()>0){
                cv_outlet_extra_info.setVisibility(View.VISIBLE);

                LayoutInflater inflater = LayoutInflater.from(context);


                for (int j = 0; j < outletExtraInfoList.size(); j++) {
                    final TableOutletInfo tableOutletInfo=outletExtraInfoList.get(j);
                    View layout = inflater.inflate(R.layout.item_list_extra_info, null);

                    LightFontTextView tv_extra_info_title=(LightFontTextView) layout.findViewById(R.id.tv_extra_info_title);
                    final CrownitTextView tv_extra_info_description=(CrownitTextView)layout.findViewById(R.id.tv_extra_info_description);
                    final ImageView iv_extra_info_arrow=(ImageView)layout.findViewById(R.id.iv_extra_info_arrow);
                    RelativeLayout rl_artd_texthead_tc=(RelativeLayout) layout.findViewById(R.id.rl_artd_texthead_tc);

                    tv_extra_info_title.setText(tableOutletInfo.getTitle());
                    // HtmlSpanner turns the HTML value into styled text.
                    tv_extra_info_description.setText(new HtmlSpanner().fromHtml(tableOutletInfo.getValue()));


                // 1==expanded, 0 ==collapsed

                    if(tableOutletInfo.getMode()==1)
                    {
                        rotateArrow(iv_extra_info_arrow,false);
                        tv_extra_info_description.setVisibility(View.VISIBLE);
                        expandText(tv_extra_info_description);
                    }else
                    {

                        collapseText(tv_extra_info_description);
                        tv_extra_info_description.setVisibility(View.GONE);

                    }

                    rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean visibility;

                            // The stored mode, not the view's visibility, decides the toggle.
                            // setMode below keeps it in step so the next tap reverses the state.
                            if(tableOutletInfo.getMode()==1)
                                visibility=true;
                            else visibility=false;

                            rotateArrowFor(NewOutletDetailActivity.this,iv_extra_info_arrow,visibility);
                            if(!visibility) {
                                tv_extra_info_description.setVisibility(View.VISIBLE);
                                tableOutletInfo.setMode(1);
                                expandText(tv_extra_info_description);
                                // The 400 ms delay lets the expanded text lay out before
                                // scrolling. Scrolling at once would measure the old, shorter
                                // content.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        getOdScrollView(NewOutletDetailActivity.this).fullScroll(View.FOCUS_DOWN);
                                    }
                                },400);

                            }
                            else
                            {
                                tableOutletInfo.setMode(0);
                                collapseText(tv_extra_info_description);
                                tv_extra_info_description.setVisibility(View.GONE);
                            }
                        }
                    });

                    // Rows are appended without clearing the container, so each call adds another
                    // full set.
                    ll_outlet_extra_info.addView(layout);
                }
            }

        }else {
            cv_outlet_extra_info.setVisibility(View.GONE);
        }
    }

    /**
     * 1 gives the filled green style, and 0 gives the white style with the border shown. Any other
     * value only sets the text to "ADD". Failures are logged, not rethrown.
     */
    private void getAddBtnVisibility(int item)
    {
        try {
            tv_close.setText("ADD");

            if (item == 1) {
                tv_close.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                tv_close.setTextColor(Color.parseColor("#FFFFFFFF"));
                border_AddBtn_Visibl.setVisibility(View.GONE);
            }

            if (item == 0) {

                border_AddBtn_Visibl.setVisibility(View.VISIBLE);
                tv_close.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                tv_close.setTextColor(Color.parseColor("#FFC2C2C2"));
            }

        }catch (Exception e)
        {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }

    }

    private void getFriendsImages() {
        // No request is made while offline, so callBackFriendsImages is never invoked in that
        // case.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> tmpFriendsImages = new HashMap<String, String>();
            tmpFriendsImages.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));

            UserApis apiFriendsImages = new UserApis(tmpFriendsImages, apiHeaderCall());
            apiFriendsImages.execute(UserApis.FRIENDS_IMAGES, callBackFriendsImages);
        }
    }

    private void getOutletEvents(String outletId)
    {
        // No request is made while offline, so callbackOutletEvents is never invoked in that case.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> locListParams = new HashMap<String, String>();
            locListParams.put("outletid",outletId);
            ListingApis apiOutletEvents = new ListingApis(locListParams, apiHeaderCall());
            apiOutletEvents.execute(ListingApis.OUTLET_EVENTS, callbackOutletEvents);
        }

    }

    /**
     * Zero banners leave the header untouched. One banner fills both image views without the
     * slider. More than one also makes the slider visible and feeds it every banner.
     */
    private void getOutletBanners() {


        // getOutletDetails() and getBannerImages() must be non-null here, since size() is called
        // on the result.
        int bannerSize = fullOutletData.getOutletDetails().getBannerImages().size();
        if (bannerSize == 0) {
            return;
        }

        if (bannerSize == 1) {
            String url = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            try {
                // The hidden image view is looked up again on each call before Picasso loads into
                // it.
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_outletImage);

                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);


                nod_iv_outletImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        if (fullOutletData.getOutletDetails().getBannerImages().size() > 1) {
                            CommonFunctions.showOutletImagesDialog((Activity) context, fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                        } else {
                            CommonFunctions.showOutletImagesDialog((Activity) context, fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");
                        }

                    }
                });


            } catch (Exception e) {
                e.printStackTrace();

            }


        } else {
            nod_custom_slider.setVisibility(View.VISIBLE);
            nod_iv_outletImage.setVisibility(View.VISIBLE);

            String url = fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl();
            try {
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_outletImage);

                Picasso.with(context)
                        .load(url)
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                hidden_od_iv_outletImage = (ImageView)this.findViewById(R.id.hidden_od_iv_outletImage);
                Picasso.with(context)
                        .load(fullOutletData.getOutletDetails().getBannerImages().get(0).getImageUrl())
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(hidden_od_iv_outletImage);
            } catch (Exception e) {
                e.printStackTrace();
            }


            Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            // The slider gets a 3:2 minimum height taken from the screen width. For example, 1080
            // px wide gives 1080 / 1.5 = 720 px.
            double customheight = width / 1.5;


            nod_custom_slider.setMinimumHeight((int) customheight);

            nod_custom_slider.setILoopAdapter(new ILoopAdapter<String>() {
                @Override
                public View createView(ViewGroup container, LayoutInflater inflater, Context context) {
                    return (FrameLayout) inflater.inflate(R.layout.custom_streched_slider210, container, false);
                }


                @Override
                public void bindItem(View view, final int position, String item) {

                    try {
                        ImageView imageView = (ImageView) view.findViewById(R.id.promo_image);
                        // position indexes the live banner list. It relies on that list matching
                        // the urls passed to updateData, in the same order.
                        Picasso.with(getContext(NewOutletDetailActivity.this)).load(fullOutletData
                                .getOutletDetails().getBannerImages().get(position).getImageUrl()).placeholder(R.drawable.default_outlet).into(imageView);


                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                if (fullOutletData.getOutletDetails().getBannerImages().size() > 1) {
                                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                                } else {
                                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), fullOutletData.getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                                }

                            }
                        });

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            });


            // urls is built in banner order so that slider positions line up with
            // getBannerImages() indexes used in bindItem.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < fullOutletData.getOutletDetails().getBannerImages().size(); i++) {
                urls.add(fullOutletData.getOutletDetails().getBannerImages().get(i).getImageUrl());
            }


            nod_custom_slider.updateData(urls);
        }


    }

    /**
     * key must not be null, because switching on a null String throws NullPointerException. Keys
     * not listed here get the generic od_i icon.
     */
    private int getValueBasedDrawable(String key) {
        switch (key) {
            case "address":
                return R.drawable.odaddress_icon;
            case "type":
                return R.drawable.odcusin_icon;
            case "cost":
                return R.drawable.odrupee_icon;
            case "timings":
                return R.drawable.odtime_icon;
            case "veg":
                return R.drawable.od_veg12;
            case "non_veg":
                return R.drawable.od_nonveg123;
            case "payment_mode":
                return R.drawable.od_pay123;
            case "services":
                return R.drawable.od_service123;
            // The "rating" and empty keys hide the current rowCustomView and return 0, so that row
            // shows no icon.
            case "rating":
                try {
                    rowCustomView.setVisibility(View.GONE);
                } catch (Exception e) {
                    CrashlyticsHelper.logExcption(e);
                }
                return 0;
            case "phone_no":
                return R.drawable.call_od;
            case "terms_and_conditions":
                return R.drawable.od_t_n_c;
            case "outlet_badge":
                return R.drawable.od_badge;
            case "outlet_max_crowns":
                return R.drawable.od_max;

            case "":
                try {
                    rowCustomView.setVisibility(View.GONE);
                } catch (Exception e) {
                    CrashlyticsHelper.logExcption(e);
                }
                return 0;


        }
        return R.drawable.od_i;

    }

    /**
     * Returns true only when the package manager finds the package. NameNotFoundException means it
     * is not installed.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * These static accessors read the fields of the given instance, so temp must be non-null.
     */
    public static boolean isFromFastCheckin(NewOutletDetailActivity temp){
        return temp.fromFastCheckin;}

    public static boolean isDiscount(NewOutletDetailActivity temp){
        return temp.isDiscount;}

    public static Context getContext(NewOutletDetailActivity temp){
        return temp.context;}

    public static RecyclerView getEventpager(NewOutletDetailActivity temp){
        return temp.eventpager;}

    public static OutletEventAdapter getEventpageAdapter(NewOutletDetailActivity temp){
        return temp.eventpageAdapter;}

    public static CardView getCardOutletEvents(NewOutletDetailActivity temp){
        return temp.card_outlet_events;}

    public static ApiCheckinModel.FullOutletData getFullOutletData(NewOutletDetailActivity temp){
        return temp.fullOutletData;}

    public static ApiListingModel.OutletEvents getEventsData(NewOutletDetailActivity temp){
        return temp.eventsData;
    }

    private void onClickBookNowViewMore(boolean applyPromo, TableOutlets tableOutlets) {



        // Nothing happens, not even the tracking event, when the outlet has no packages.
        if(tableOutlets.getPackages()!=null)
    {

        try {
            locTotalAmountPaid = StaticData.totalBookingAmount;
            try {
                // This is crowns per 100 of amount paid, using integer division. For example, 50
                // crowns on 400 paid gives 5000 / 400 = 12, truncated from 12.5. A zero amount
                // gives 0 instead of dividing.
                if (locTotalAmountPaid != 0)
                    locPCrownsEarned = ((totalCrownEarned * 100) / locTotalAmountPaid);
                else locPCrownsEarned = 0;
            } catch (Exception e) {
                locPCrownsEarned = 0;
                e.printStackTrace();
            }

            // A null or empty category is reported as "None".
            if(tableOutlets.getCategoryName()!=null && !tableOutlets.getCategoryName().equalsIgnoreCase("")) LocalyticsHelper.postCashBackCTAEvent(String.valueOf(tableOutlets.getId()),  tableOutlets.getName(), tableOutlets.getCategoryName(), "" + locPCrownsEarned,"Prepaid",wifiState,parentCategoryName,context);
            else  LocalyticsHelper.postCashBackCTAEvent(String.valueOf(tableOutlets.getId()),  tableOutlets.getName(), "None", "" + locPCrownsEarned,"Prepaid",wifiState,parentCategoryName,context);
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
        // In view-more mode, payment starts directly only when the prepaid footer is showing and
        // no promo is being applied. Otherwise the offers screen opens.
        if (isViewMore) {
            if(ll_prepaid_footer.getVisibility()==View.VISIBLE && !applyPromo)
            {
                doPayment(tableOutlets);
            }else {
                // This is set before leaving for PrepaidOutletOffers, so it is already true when
                // this activity resumes.
                isItViewMoreResume = true;
                Intent viewMore = new Intent(context, PrepaidOutletOffers.class);
                viewMore.putExtra("categoryName", categoryName);
                startActivity(viewMore);
            }

        } else doPayment(tableOutlets);
    }
    }

    /**
     * Copies outlet data into the session and StaticData globals and resets booking state. It may
     * also open a deal card from the "dealType" extra. Only the screenshot-position and caption
     * steps are individually guarded, so a failure there does not stop the rest.
     */
    private void parseOutletData(ApiCheckinModel.FullOutletData fullDetails) {
        try {
            sessionManager.setScreenShotPosition(fullDetails.getOutletDetails().getScreenshotPosition());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (fullDetails.getOutletDetails().getCaptionDetails() != null) {
                if (fullDetails.getOutletDetails().getCaptionDetails().getShow() == 1) {
                    // The caption is published only when show == 1. A null caption, any other
                    // value or an exception clears it, so the previous outlet's caption is not
                    // kept.
                    StaticData.captionDetails = fullDetails.getOutletDetails().getCaptionDetails();
                } else {
                    StaticData.captionDetails = null;
                }
            } else {
                StaticData.captionDetails = null;
            }
        } catch (Exception e) {
            StaticData.captionDetails = null;
            e.printStackTrace();
        }

        // The outlet id is stored as text, e.g. id 42 becomes "42".
        CrownitStaticData.screenParam = fullDetails.getOutletDetails().getId() + "";
        // isNodal is true only when nodalPayment == 1. Missing outlet details or payment data
        // count as false.
        if (fullDetails.getOutletDetails() != null && fullDetails.getOutletDetails().getPaymentData() != null && fullDetails.getOutletDetails().getPaymentData().getNodalPayment() == 1) {
            StaticData.isNodal = true;
        } else {
            StaticData.isNodal = false;
        }

        // An empty or null name resets only the field to "None". StaticData.parentCategoryName
        // keeps whatever value it held before.
        if (fullDetails.getOutletDetails().getCategoryParentName() != null && !fullDetails.getOutletDetails().getCategoryParentName().equalsIgnoreCase("")) {
            parentCategoryName = fullDetails.getOutletDetails().getCategoryParentName();
            StaticData.parentCategoryName = parentCategoryName;
        } else {
            parentCategoryName = "None";
        }

        // A code of only whitespace counts as absent and clears the stored promo code. A non-empty
        // code is stored as given, without trimming.
        if (fullDetails.getOutletDetails().getPaytmOffer() != null && fullDetails.getOutletDetails().getPaytmOffer().getCode() != null && !fullDetails.getOutletDetails().getPaytmOffer().getCode().trim().equalsIgnoreCase("")) {
            StaticData.payTmPromoCode = fullDetails.getOutletDetails().getPaytmOffer().getCode();
        } else {
            StaticData.payTmPromoCode = null;
        }

        new AppIndexingHelper(context, fullDetails.getOutletDetails().getName() + " Deals",
                "Earn rewards when you checkin with Rewardo", "http://rewardo.example/outlets/" + fullDetails.getOutletDetails().getId());

        // The crown total arrives as a string, and parseInt throws NumberFormatException on a
        // null, empty or non-numeric value. That exception is not caught here, so every step below
        // it would be skipped, including the booking reset and the dealType handling.
        StaticData.userCrownBalance = Integer.parseInt(fullDetails.getUserDetails().getTotalCrown());
        StaticData.outletName = fullDetails.getOutletDetails().getName();


        mCrownitApplication = (CrownitApplication) getApplication();
        // Registering as an observer lets later location updates reach this activity. The current
        // value is read once below.
        mCrownitApplication.getLocationobserved().addObserver(this);
        if (mCrownitApplication != null) {
            location = mCrownitApplication.getLocationobserved().getlocationupdated();
        }
        // Booking selections and totals are reset for each outlet. This happens before
        // decideAction and the deal-card clicks below, so they start from empty maps and zero
        // totals.
        StaticData.offerCountMap = new HashMap<>();
        StaticData.offerSelectedMap = new HashMap<>();
        StaticData.totalBookingAmount = 0;
        StaticData.totalBookingAmountMRP = 0;
        StaticData.pctCrownsEarned = 0;
        StaticData.totalTicketEarned = 0;
        StaticData.paymentType = 0;

        // Campaign outlets skip the usual deal handling
        if (fullDetails.getOutletDetails() != null && fullDetails.getOutletDetails().getOutletType() != null
                && fullDetails.getOutletDetails().getOutletType().equalsIgnoreCase("Campaign")) {

        } else {
            decideAction();
        }

        LocalyticsHelper.postOutletDetailsEvent("", fullDetails.getOutletDetails().getId() + "", fullDetails.getOutletDetails().getName(), StaticData.categoryName, parentCategoryName, "NA", "NA", context);


        // dealType 1 opens the spin card and 2 opens the pay card. Any other value, or no extra,
        // opens nothing. The expiry is stored before performClick so it is already set when the
        // click runs.
        if (getIntent().hasExtra("dealType")) {
            int spinCashGown = getIntent().getIntExtra("dealType", 0);
            switch (spinCashGown) {
                case 1:
                    // The lottery-spin expiry is used only when regular spin is off (0) and
                    // lottery spin is on (1). Every other combination reads the regular spin
                    // details.
                    if (fullDetails.getOutletDetails().getIsSpinAllowed() == 0 && fullDetails.getOutletDetails().getIsLotterySpinAllowed() == 1) {
                        expireTimeSpin = fullDetails.getSpinLotteryDetails().getExpiryDate();
                    } else {
                        expireTimeSpin = fullDetails.getSpinDetails().getExpiryDate();
                    }
                    nod_card_spindeal.performClick();
                    break;
                case 2:
                    expireTimeSpinPay = fullDetails.getSpinPayDetails().getExpiryDate();
                    nod_card_crownit_pay.performClick();
                    break;
            }
        }
    }

    /**
     * These static accessors take the activity explicitly and return its fields as they are,
     * possibly null before the views are bound.
     */
    public static boolean getShareClickable(NewOutletDetailActivity activity) {
        return activity.isShareClickable;
    }

    public static LinearLayout getLlArtdHtrText(NewOutletDetailActivity mNewOutletDetailActivity) {
        return mNewOutletDetailActivity.ll_artd_htr_text;
    }

    /**
     * true rotates from 180 to 0 degrees, while false or null rotates from 0 to 180. The pivot is
     * the centre in pixels with integer division, so a 25x25 image pivots at (12,12). setFillAfter
     * keeps the end angle after the 300 ms run, so the arrow stays turned.
     */
    private void rotateArrow(ImageView img, Boolean b) {
        Animation rotate;
        if (b != null && b) {
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, img.getWidth() / 2, Animation.ABSOLUTE, img.getHeight()
                    / 2);
        } else {
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, img.getWidth() / 2, Animation.ABSOLUTE, img.getHeight()
                    / 2);
        }
        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        img.startAnimation(rotate);
    }

    public static LinearLayout getLlArtdTcText(NewOutletDetailActivity mNewOutletDetailActivity) {
        return mNewOutletDetailActivity.ll_artd_tc_text;
    }

    /**
     * The address block is shown only when the outlet has a location; otherwise the whole block is
     * hidden. Exceptions are caught and printed, so a partly filled card can remain visible.
     */
    private void setAddressCard() {
        try {
            if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getLocation() != null) {

                nod_ll_addresss.setVisibility(View.VISIBLE);
                if (fullOutletData.getOutletDetails().getAddress() != null && !fullOutletData.getOutletDetails().getAddress().equalsIgnoreCase("")) {
                    view_address.setVisibility(View.VISIBLE);
                    rl_address_main.setVisibility(View.VISIBLE);

                    nod_tv_address.setText("" + fullOutletData.getOutletDetails().getAddress());

                } else {
                    view_address.setVisibility(View.GONE);
                    rl_address_main.setVisibility(View.GONE);
                }
                if (fullOutletData.getOutletDetails().getDistance() != null) {
                    nod_tv_distance.setText("N/A");
                    hidden_txt_outlet_distance.setText("N/A");
                } else {
                    // When distance is null, only the visible distance row is hidden. The hidden
                    // label is set to "N/A" in both branches.
                    nod_ll_distance.setVisibility(View.GONE);
                    hidden_txt_outlet_distance.setText("N/A");
                }
                // A cuisine of "Browser", in any letter case, is treated like an empty value and
                // hides the cuisine row.
                if (fullOutletData.getOutletDetails().getCuisine() != null && !fullOutletData.getOutletDetails().getCuisine().equalsIgnoreCase("") && !fullOutletData.getOutletDetails().getCuisine().equalsIgnoreCase("Browser")) {
                    nod_tv_cusines.setText("" + fullOutletData.getOutletDetails().getCuisine());
                    nod_ll_cuisines.setVisibility(View.VISIBLE);
                } else {
                    nod_tv_cusines.setVisibility(View.GONE);
                    nod_ll_cuisines.setVisibility(View.GONE);
                }

                nod_ll_maps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A latitude of 0 is treated as no location fix. With a fix, the map opens
                        // only if CheckPermission(1) passes. Without a fix, it opens directly.
                        // Outlet coordinates with either value at 0 open no map.
                        if (getLocation(NewOutletDetailActivity.this) != null && getLocation(NewOutletDetailActivity.this).getLatitude() != 0) {
                            if (CheckPermission(1)) {
                                startLocaionService(getContext(NewOutletDetailActivity.this));
                                try {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude() != 0 && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude() != 0) {
                                        goToMap(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            try {
                                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude() != 0 && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude() != 0) {
                                    goToMap(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLatitude(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLongitude());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // No location, or one with latitude 0, means no fix yet, so the service is started
                // only if permission is already granted.
                if (location == null || location.getLatitude() == 0) {
                    if (CheckPermissionOnly())
                        startLocaionService(context);
                } else {
                    findDistance();
                }
            } else {
                nod_ll_addresss.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The menu, photo and rating icons are looked up again here. nod_iv_call, nod_tv_menu and
     * nod_tv_rating must already be bound before this runs.
     */
    private void setOnClickofPhotosandMenu() {
        nod_iv_menu = (ImageView) findViewById(R.id.nod_iv_menu);
        nod_iv_photos = (ImageView) findViewById(R.id.nod_iv_photos);
        nod_iv_rating = (ImageView) findViewById(R.id.nod_iv_rating);
        nod_tv_rating.setText(fullOutletData.getOutletDetails().getRating());
        // Only an empty, non-null menu list turns the menu button into a call button and hides the
        // separate call icon. A null list leaves both as they are. With no phone number, the call
        // label is shown in grey.
        if (fullOutletData.getOutletDetails().getMenuImages() != null && fullOutletData.getOutletDetails().getMenuImages().size() == 0) {
            nod_iv_call.setVisibility(View.GONE);
            if (fullOutletData.getOutletDetails().getPhoneNo1() != null) {
                nod_iv_menu.setImageResource(R.drawable.call_green);
                nod_tv_menu.setText("Call");
            } else {
                nod_iv_menu.setImageResource(R.drawable.call_grey);
                nod_tv_menu.setText("Call");
                nod_tv_menu.setTextColor(getResources().getColor(R.color.all_grey_texts));
            }
        }
        nod_iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages() != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages().size() > 0) {
                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getMenuImages(), 0, 1, "Menu");
                    LocalyticsHelper.postViewMenuEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                } else {
                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1() != null) {
                        String phoneUri = getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1();

                        // A "telno" extra replaces the outlet's number in the dialled URI and is
                        // used untrimmed. The call-tracking helper below still receives the
                        // outlet's own phoneNo1.
                        if (getIntent().hasExtra("telno")) {
                            phoneUri = "tel:" + getIntent().getStringExtra("telno");
                        } else {
                            phoneUri = "tel:" + phoneUri.trim();
                        }

                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse(phoneUri));
                        startActivity(intent);

                        // The helper is created for its side effect, and the instance is not kept.
                        HitCallApiHitHelper mHitCallApiHitHelper = new HitCallApiHitHelper(getContext(NewOutletDetailActivity.this), "Outlet details",
                                getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "");
                    }
                }
            }
        });
        nod_iv_photos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo dialog opens only with at least one banner image; otherwise the tap
                // does nothing.
                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages() != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages().size() >= 1) {

                    CommonFunctions.showOutletImagesDialog((Activity) getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getBannerImages(), 0, 0, "Image(s)");

                    LocalyticsHelper.postViewImagesEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                }
            }
        });

        nod_iv_rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void setRecentPurchaseCard() {
        // Voucher purchases take precedence over the outlet's own recent purchases
        if (fullOutletData != null && fullOutletData.getVoucherOutletDetails() != null && fullOutletData.getVoucherOutletDetails().getRecentPurchases() != null && fullOutletData.getVoucherOutletDetails().getRecentPurchases().getVoucherTypeId() != null) {
            if (fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName() != null && !fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName().equalsIgnoreCase("")) {
                nod_ll_recentpurchase.setVisibility(View.VISIBLE);
                nod_tv_stardeal_txt.setText("Your recent purchases");
                nod_transaction_outletname.setText("" + fullOutletData.getVoucherOutletDetails().getRecentPurchases().getName());
                // The count is shown as an extra, e.g. count 3 becomes "+3 more".
                nod_transaction_more.setText("+" + fullOutletData.getVoucherOutletDetails().getRecentPurchases().getCount() + " more");
                nod_tv_view_details_stardeal.setText("See Vouchers");
                try {
                    // Image loading errors are caught so that the click listener below is still
                    // attached.
                    Picasso.with(context).load(fullOutletData.getVoucherOutletDetails().getRecentPurchases().getImage()).fit().placeholder(R.drawable.default_outlet).into(nod_iv_transction_img);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(NewOutletDetailActivity.this, MyvoucherAndCoupons_Activity.class);
                        startActivity(intent);
                    }
                });
            }
        } else if (fullOutletData != null && fullOutletData.getOutletDetails().getRecentPurchases() != null && fullOutletData.getOutletDetails().getRecentPurchases().getName() != null && !fullOutletData.getOutletDetails().getRecentPurchases().getName().equalsIgnoreCase("")) {
            nod_ll_recentpurchase.setVisibility(View.VISIBLE);
            nod_tv_stardeal_txt.setText("Your recent purchases");
            nod_transaction_outletname.setText("" + fullOutletData.getOutletDetails().getRecentPurchases().getName());
            nod_transaction_more.setText("+" + fullOutletData.getOutletDetails().getRecentPurchases().getCount() + " more");
            nod_tv_view_details_stardeal.setText("See Vouchers");

            try {
                Picasso.with(context).load(fullOutletData.getOutletDetails().getRecentPurchases().getImage()).fit().placeholder(R.drawable.default_outlet).into(nod_iv_transction_img);
            } catch (Exception e) {
                e.printStackTrace();
            }


            nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(NewOutletDetailActivity.this, MyvoucherAndCoupons_Activity.class);
                    startActivity(intent);
                }
            });
        }
    }

    private void setStarDealCard(){
        try {
            // The card shows only when showDeal is "1" (any case) and isOutlet is 1. Any exception
            // thrown in this block is caught below, which hides the recent-purchase layout and
            // logs the error.
            if (fullOutletData != null && fullOutletData.getStarDeal() != null && fullOutletData.getStarDeal().getShowDeal() != null
                    && fullOutletData.getStarDeal().getShowDeal().equalsIgnoreCase("1") && fullOutletData.getStarDeal().getOutletDetails().getIsOutlet() == 1) {
                nod_ll_recentpurchase.setVisibility(View.VISIBLE);
                nod_tv_ticket_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getLotteryCount() + "x");
                nod_transaction_outletname.setText(fullOutletData.getStarDeal().getOutletDetails().getName());
                // This plain location stays as the text unless the distance step below replaces
                // it.
                nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation());
                nod_tv_stardeal_txt.setText("Your Star Deal");
                nod_star_icon_star_deal.setVisibility(View.VISIBLE);
                Picasso.with(context)
                        .load(fullOutletData.getStarDeal().getOutletDetails().getImage())
                        .fit()
                        .placeholder(R.drawable.default_outlet)
                        .into(nod_iv_transction_img);
                if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getDistance() != null) {
                    // The check passes if any one coordinate is non-zero, but setStarDealDistance
                    // requires all four to be non-zero. When one is zero, the plain location text
                    // stays.
                    if (fullOutletData.getOutletDetails().getLatitude() != 0.0 || fullOutletData.getOutletDetails().getLongitude() != 0.0
                            || fullOutletData.getStarDeal().getOutletDetails().getLatitude() != 0.0 || fullOutletData.getStarDeal().getOutletDetails().getLongitude() != 0.0) {
                        setStarDealDistance(fullOutletData.getOutletDetails().getLatitude(),
                                fullOutletData.getOutletDetails().getLongitude(),
                                fullOutletData.getStarDeal().getOutletDetails().getLatitude(),
                                fullOutletData.getStarDeal().getOutletDetails().getLongitude());
                    }
                }
                // Failures here are only printed, so the card stays visible with whatever offer
                // text was already set.
                try {
                    if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getIsSpinAllowed() == 1) {
                        nod_ll_stardeal_crown_ticket.setVisibility(View.VISIBLE);
                        nod_tv_crown_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getBaseOfferLowerLimit() + " - " + fullOutletData.getStarDeal().getOutletDetails().getBaseOfferUpperLimit() + "%");
                    } else {
                        nod_ll_stardeal_crown_ticket.setVisibility(View.VISIBLE);
                        // A showBaseOfferRange of 0 shows the star deal's range. Otherwise the
                        // user's percent is truncated, so 12.7 shows as "12%".
                        if (fullOutletData != null && fullOutletData.getStarDeal().getOutletDetails().getShowBaseOfferRange() == 0) {
                            nod_tv_crown_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getBaseOfferLowerLimit() + " - " + fullOutletData.getStarDeal().getOutletDetails().getBaseOfferUpperLimit() + "%");
                        } else {
                            nod_tv_crown_stardeal.setText(fullOutletData.getStarDeal().getOutletDetails().getUserPctOff().intValue() + "%");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                nod_tv_view_details_stardeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Star deal data is read again at click time through getFullOutletData,
                        // not taken from the field captured here.
                        new CheckinHelper(NewOutletDetailActivity.this, getFullOutletData(NewOutletDetailActivity.this).getStarDeal().getOutletDetails().getId(), 1);
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
            nod_ll_recentpurchase.setVisibility(View.GONE);
            CrashlyticsHelper.logExcption(e);
        }
    }

    private void setStarDealDistance(double lt_out, double ln_out, double lt_deal, double ln_deal) {
        if (lt_out != 0.0 && ln_out != 0.0 && lt_deal != 0.0 && ln_deal != 0.0) {
            try {
                // The result is treated as kilometres; the branch below converts values under 1 to
                // metres.
                Double distance = CommonFunctions.distFromCurrentLocation(lt_out, ln_out, lt_deal, ln_deal, 'K');
                DecimalFormat df = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
                // The distance is rounded to three decimals before the branch. For example, 0.9996
                // becomes 1.0 and shows as "1.0 Km", not "999 Mtr". The rounding is written with a
                // dot in any locale, so that it parses back.
                distance = Double.parseDouble(df.format(distance));

                if (distance < 1) {
                    // The cast truncates, so 0.4378 rounds to 0.438 and shows as "438 Mtr".
                    int meter = (int) (distance * 1000);

                    // There are no spaces around the separator, giving text like "Location|438
                    // Mtr".
                    nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation() + "|" + String.valueOf(meter) + " Mtr");
                } else {
                    // One decimal in the default locale, so 2.46 shows as "2.5 Km".
                    String str_distance = String.format("%.1f", distance);
                    nod_transaction_more.setText(fullOutletData.getStarDeal().getOutletDetails().getLocation() + "|" + str_distance + " Km");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setTndCandHtr() {
        rl_artd_texthead_tc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**************************** Start Text Expand/Collapse***************************/
                rotateArrowFor(NewOutletDetailActivity.this, iv_artd_tc_arrow, getMflagTc(NewOutletDetailActivity.this));

                // The text is made visible before expandText runs. On collapse, collapseText
                // hides the text when its animation ends.
                if (!getMflagTc(NewOutletDetailActivity.this)) {
                    getLlArtdTcText(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                    setMflagTc(NewOutletDetailActivity.this, true);
                    expandText(getLlArtdTcText(NewOutletDetailActivity.this));
                } else {
                    setMflagTc(NewOutletDetailActivity.this, false);
                    collapseText(getLlArtdTcText(NewOutletDetailActivity.this));
                }

            }
        });
        rl_artd_htr_txthead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**************************** Start Text Expand/Collapse***************************/
                rotateArrowFor(NewOutletDetailActivity.this, iv_artd_htr_arrow, getMflagHtr(NewOutletDetailActivity.this));
                if (!getMflagHtr(NewOutletDetailActivity.this)) {
                    getLlArtdHtrText(NewOutletDetailActivity.this).setVisibility(View.VISIBLE);
                    setMflagHtr(NewOutletDetailActivity.this, true);
                    expandText(getLlArtdHtrText(NewOutletDetailActivity.this));
                } else {
                    setMflagHtr(NewOutletDetailActivity.this, false);
                    collapseText(getLlArtdHtrText(NewOutletDetailActivity.this));
                }
            }
        });


        // A null or empty how-to-redeem text hides the whole card.
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getHowToRedeem() != null
                && !fullOutletData.getOutletDetails().getHowToRedeem().isEmpty()) {
            ll_artd_htr.setVisibility(View.VISIBLE);
            tv_artd_htr_txt.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getHowToRedeem()));
        } else {
            ll_artd_htr.setVisibility(View.GONE);
        }
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getTermsAndConditions() != null
                && !fullOutletData.getOutletDetails().getTermsAndConditions().isEmpty()) {
            ll_artd_termscondition.setVisibility(View.VISIBLE);
            tv_artd_tc_text.setText(new HtmlSpanner().fromHtml(fullOutletData.getOutletDetails().getTermsAndConditions()));
            // This makes links inside the terms HTML respond to taps.
            tv_artd_tc_text.setMovementMethod(LinkMovementMethod.getInstance());

            // Category 30 with action "web_click" opens the terms already expanded.
            if (fullOutletData.getOutletDetails().getCategoryId() == 30
                    && fullOutletData.getOutletDetails().getAction().equalsIgnoreCase("web_click")){
                // The arrow turns 300 ms later, while the text expands at once. Passing false
                // matches the state of a tap from collapsed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rotateArrowFor(NewOutletDetailActivity.this, iv_artd_tc_arrow, false);
                    }
                },300);
                ll_artd_tc_text.setVisibility(View.VISIBLE);
                // With the flag set, the first tap on the header collapses the text.
                mflag_tc = true;
                expandText(ll_artd_tc_text);
            }


        } else {
            ll_artd_termscondition.setVisibility(View.GONE);
        }
    }

    /**
     * This parameter shadows the field of the same name. The listeners and offer setup use the
     * parameter.
     */
    private void setUpComboCard( final TableOutlets fullOutletData){
        tv_view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickBookNowViewMoreFor(NewOutletDetailActivity.this, true, fullOutletData);
            }
        });
        ll_prepaid_footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Account type 0 is sent to the registration dialog with the outlet id as a string,
               // not to booking.
               if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                    Intent i = new Intent(getContext(NewOutletDetailActivity.this),NewRegistartionDialogActivity.class);
                    i.putExtra("From", 2);
                    i.putExtra("fromOD", true);
                    i.putExtra("data", fullOutletData.getId()+"");
                    startActivity(i);
                } else {
                    onClickBookNowViewMoreFor(NewOutletDetailActivity.this, false, fullOutletData);
                }
            }
        });


        // This resets to 2 on every call and becomes 3 only when offers exist.
        StaticData.paymentType = 2;
        if (fullOutletData != null && fullOutletData.getOffers()!=null && fullOutletData.getOffers().size() > 0){
            // The offers are wrapped into one package with an empty title, which replaces the
            // outlet's packages.
            List<TablePackages> tempList = new ArrayList<>();
            TablePackages packages = new TablePackages();
            packages.setTitle("");
            packages.setOffers(fullOutletData.getOffers());
            tempList.add(packages);
            fullOutletData.setPackages(tempList);
            StaticData.paymentType = 3;
            nop_ll_combo_offer.setVisibility(View.VISIBLE);
        }
        if (fullOutletData != null){
            checkForDefaultOffers(fullOutletData);
        }
    }

    private void setUpDetailsCard(){
        // A null or empty info list hides the section.
        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOutletInfo() != null
                && fullOutletData.getOutletDetails().getOutletInfo().size() > 0) {
            ll_dynamicOutletInfo.setVisibility(View.VISIBLE);
            listOutletInfo = fullOutletData.getOutletDetails().getOutletInfo();
            // Views are generated from the list size, one group per info entry.
            generateTextViews(listOutletInfo.size(), ll_dynamicOutletInfo);
        }else {
            ll_dynamicOutletInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the hidden summary views and fills them from fullOutletData. The catch covers
     * everything: a null in the data or a bad number stops the method at that point. Views after
     * that point keep their layout state, and later fields can stay null.
     */
    private void setUpHiddenUIElements(){
        try {
            hidden_od_iv_outletImage = (ImageView)findViewById(R.id.hidden_od_iv_outletImage);
            hidden_tv_extra_ticket = (CrownitTextView) findViewById(R.id.hidden_tv_extra_ticket);

            hidden_ll_new_offers_vouchers = (LinearLayout)findViewById(R.id.hidden_ll_new_offers_vouchers);
            hidden_tv_voucher = (CrownitTextView) findViewById(R.id.hidden_tv_voucher);
            hidden_tv_extra_flat_pct = (CrownitTextView) findViewById(R.id.hidden_tv_extra_flat_pct);
            hidden_tv_extra_pct = (CrownitTextView) findViewById(R.id.hidden_tv_extra_pct);
            hidden_tv_extra_crown = (CrownitTextView) findViewById(R.id.hidden_tv_extra_crown);
            hidden_tv_crown_range = (CrownitTextView) findViewById(R.id.hidden_tv_crown_range);
            hidden_tv_time_crown = (CrownitTextView) findViewById(R.id.hidden_tv_time_crown);
            hidden_tv_noOfTickets = (CrownitTextView) findViewById(R.id.hidden_tv_noOfTickets);
            hidden_tv_offer_discount = (CrownitTextView) findViewById(R.id.hidden_tv_offer_discount);
            // Zero unless a non-zero flat pct exists. It is added to both range bounds below, e.g.
            // min 5, max 20, flat 10 gives "FLAT 15 - 30%".
            int flatPctVal=0;
            if (fullOutletData.getOutletDetails().getOfferDetails()!=null){
                if (fullOutletData.getOutletDetails().getOfferDetails().getPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue()!=0){
                    hidden_tv_extra_pct.setVisibility(View.VISIBLE);
                    hidden_tv_extra_pct.setText(fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue()+"%");
                }else
                    hidden_tv_extra_pct.setVisibility(View.GONE);

                // When a flat pct exists, its own view's visibility is left unchanged. The value
                // is merged into the crown range text instead.
                if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue()!=0){
                    isFlatPct=true;
                    flatPctVal= fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue();
                }else
                    hidden_tv_extra_flat_pct.setVisibility(View.GONE);

                // Vouchers show only if the first entry is non-null with a non-zero value. One
                // voucher shows its name; more show a count, e.g. "3 Vouchers".
                if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher()!=null && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()>0 && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0)!=null && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getValue()!=0){
                    if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()==1){
                        hidden_tv_voucher.setVisibility(View.VISIBLE);
                        hidden_ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setText(""+fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getName());
                    }else {
                        hidden_ll_new_offers_vouchers.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setVisibility(View.VISIBLE);
                        hidden_tv_voucher.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()+" Vouchers");
                    }
                }else {
                    hidden_ll_new_offers_vouchers.setVisibility(View.GONE);
                    hidden_tv_voucher.setVisibility(View.GONE);
                }
                if (fullOutletData.getOutletDetails().getOfferDetails().getTicket()!=null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()!=0){
                    hidden_tv_extra_ticket.setVisibility(View.VISIBLE);
                    hidden_tv_extra_ticket.setText("+"+fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue());
                }else
                    hidden_tv_extra_ticket.setVisibility(View.GONE);

                if (fullOutletData.getOutletDetails().getOfferDetails().getCrown()!=null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue()!=0){
                    hidden_tv_extra_crown.setVisibility(View.VISIBLE);
                    hidden_tv_extra_crown.setText("+"+ fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue());
                }else
                    hidden_tv_extra_crown.setVisibility(View.GONE);

                if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue()!=0) {
                    hidden_tv_offer_discount.setVisibility(View.VISIBLE);
                    hidden_tv_offer_discount.setText(getResources().getString(R.string.rupee_symbol)+" "+fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue()+"/- OFF");
                }else
                    hidden_tv_offer_discount.setVisibility(View.GONE);
            }else{
                hidden_tv_extra_pct.setVisibility(View.GONE);
                hidden_tv_extra_flat_pct.setVisibility(View.GONE);
                hidden_tv_voucher.setVisibility(View.GONE);
                hidden_tv_extra_ticket.setVisibility(View.GONE);
                hidden_tv_extra_crown.setVisibility(View.GONE);
                hidden_tv_offer_discount.setVisibility(View.GONE);
            }
			// Only values 0 and 1 are handled. For any other value the ticket, time and range
			// views are not touched.
			int showOutletOffer = fullOutletData.getOutletDetails().getShowOutletOffer();
			if(showOutletOffer==0){
				if(fullOutletData.getOutletDetails().getShowLotteryRange()==1){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount() +" - "+fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}else{
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}
				// This runs after the text is set, so a zero lottery count hides the ticket view
				// whatever the range flag chose.
				if (fullOutletData.getOutletDetails().getLotteryCount()!=0){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
				}else
					hidden_tv_noOfTickets.setVisibility(View.GONE);
				// Only isSpinAllowed values 0 and 1 are handled; any other value leaves the time
				// and range views as they were.
				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()){
					case 0:
						hidden_tv_time_crown.setVisibility(View.GONE);
						// The range runs from minUserPctOff to userPctOff truncated to int, e.g. 5
						// and 20.7 give "5 - 20%". A null userPctOff throws into the catch.
						if (fullOutletData.getOutletDetails().getShowBaseOfferRange()==1){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()+flatPctVal)+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue()+flatPctVal)+"%");
							}
						}else if(fullOutletData.getOutletDetails().getBaseOffer()!=null && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOffer()+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+flatPctVal)+"%");
							}
						}else {
							hidden_tv_crown_range.setVisibility(View.GONE);
							if (isFlatPct) {
								hidden_tv_crown_range.setVisibility(View.VISIBLE);
								// The base offer is "0" here, so the text is just the flat value,
								// e.g. flatPctVal 10 gives "FLAT 10%".
								hidden_tv_crown_range.setText("FLAT " + (Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctVal) + "%");
							}
						}
						break;
					case 1:
						if (fullOutletData.getOutletDetails().getSpinOffer()!=null && fullOutletData.getOutletDetails().getSpinOffer().getShowOffer()!=0){
							hidden_tv_time_crown.setVisibility(View.VISIBLE);
							hidden_tv_time_crown.setText(fullOutletData.getOutletDetails().getSpinOffer().getPct()+"%");
						}else
							hidden_tv_time_crown.setVisibility(View.GONE);
						hidden_tv_crown_range.setVisibility(View.VISIBLE);
						// With spin allowed, the range view is always shown, built from the lower
						// and upper limits, e.g. 10 and 25 give "10 - 25%".
						hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+" - "+fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+"%");
						if (isFlatPct){
							hidden_tv_crown_range.setText("FLAT "+(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+flatPctVal)+" - "+(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+flatPctVal)+"%");
						}
						break;
				}
			}else if(showOutletOffer==1){
				// same as above, but the extra crown view shows the outlet offer percentage
				if (fullOutletData.getOutletDetails().getShowLotteryRange()==1){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getMinLotteryCount()+" - "+fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}else {
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
					hidden_tv_noOfTickets.setText(fullOutletData.getOutletDetails().getLotteryCount()+"x");
				}
				// This only changes the text. Visibility still comes from the crown check earlier,
				// so the view stays GONE if the offer has no crown value.
				hidden_tv_extra_crown.setText("+"+fullOutletData.getOutletDetails().getOutletOfferPct()+"%");

				if (fullOutletData.getOutletDetails().getLotteryCount()!=0){
					hidden_tv_noOfTickets.setVisibility(View.VISIBLE);
				}else
					hidden_tv_noOfTickets.setVisibility(View.GONE);
				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()){
					case 0:
						hidden_tv_time_crown.setVisibility(View.GONE);
						if (fullOutletData.getOutletDetails().getShowBaseOfferRange()==1){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff())+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue())+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+String.valueOf(fullOutletData.getOutletDetails().getMinUserPctOff()+flatPctVal)+" - "+String.valueOf(fullOutletData.getOutletDetails().getUserPctOff().intValue()+flatPctVal)+"%");
							}
						}else if(fullOutletData.getOutletDetails().getBaseOffer()!=null && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")){
							hidden_tv_crown_range.setVisibility(View.VISIBLE);
							hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOffer()+"%");
							if (isFlatPct){
								hidden_tv_crown_range.setText("FLAT "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+flatPctVal)+"%");
							}
						}else {
							hidden_tv_crown_range.setVisibility(View.GONE);
							if (isFlatPct) {
								hidden_tv_crown_range.setVisibility(View.VISIBLE);
								hidden_tv_crown_range.setText("FLAT " + (Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer()) + flatPctVal) + "%");
							}
						}
						break;
					case 1:
						if (fullOutletData.getOutletDetails().getSpinOffer()!=null && fullOutletData.getOutletDetails().getSpinOffer().getShowOffer()!=0){
							hidden_tv_time_crown.setVisibility(View.VISIBLE);
							hidden_tv_time_crown.setText(fullOutletData.getOutletDetails().getSpinOffer().getPct()+"%");
						}else
							hidden_tv_time_crown.setVisibility(View.GONE);
						hidden_tv_crown_range.setVisibility(View.VISIBLE);
						hidden_tv_crown_range.setText(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+" - "+fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+"%");
						if (isFlatPct){
							hidden_tv_crown_range.setText("FLAT "+(fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+flatPctVal)+" - "+(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+flatPctVal)+"%");
						}
						break;
				}
			}

            // These lookups come after the offer setup, so an exception above leaves these fields
            // null.
            hidden_txt_outletName = (CrownitTextView) findViewById(R.id.hidden_txt_outletName);
            hidden_txt_outlet_distance = (CrownitTextView) findViewById(R.id.hidden_txt_outlet_distance);
            hidden_txt_pipe = (CrownitTextView) findViewById(R.id.hidden_txt_pipe);
            hidden_txt_outletType = (CrownitTextView) findViewById(R.id.hidden_txt_outletType);
            // The distance counts as unknown when its text contains "-1", e.g. -1 or -1.0. The
            // pipe separator is hidden along with it.
            if (!String.valueOf(fullOutletData.getOutletDetails().getDistance()).contains("-1")) {
                hidden_txt_outlet_distance.setText(fullOutletData.getOutletDetails().getDistance() + " Km");
                hidden_txt_outlet_distance.setVisibility(View.VISIBLE);
                hidden_txt_pipe.setVisibility(View.VISIBLE);
            } else {
                hidden_txt_outlet_distance.setVisibility(View.GONE);
                hidden_txt_pipe.setVisibility(View.GONE);
            }
            // A null name throws here, so the location is then left unset.
            hidden_txt_outletName.setText(fullOutletData.getOutletDetails().getName().trim());
            hidden_txt_outletType.setText(fullOutletData.getOutletDetails().getLocation());

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Shows the max-crown panel only when the outlet's max crowns are above zero. Unlike the
     * method above, this has no catch, so a null fullOutletData throws to the caller.
     */
    private void setUpMaxCrownUI() {
        LinearLayout nod_ll_maxcrown = (LinearLayout) findViewById(R.id.nod_ll_maxcrown);
        CrownitTextView nod_tv_maxcrown_amt = (CrownitTextView) findViewById(R.id.nod_tv_maxcrown_amt);
        if(fullOutletData.getOutletDetails()!=null && fullOutletData.getOutletDetails().getOutletMaxCrowns()>0){
            nod_ll_maxcrown.setVisibility(View.VISIBLE);
            nod_tv_maxcrown_amt.setText("" + fullOutletData.getOutletDetails().getOutletMaxCrowns());
        }
        else{
            nod_ll_maxcrown.setVisibility(View.GONE);
        }
    }

    // Sets up the spin and bill-upload offer cards on the outlet page, deciding from the user's account type whether to lock, enable or ask for login
    private void setUpOpenOfferCard() {
        // The section is shown first and hidden again at the end only when the offer data below is
        // incomplete.
        nod_ll_open_offer.setVisibility(View.VISIBLE);
        // All three of spin, bill upload and spin-pay must be present; if any is null, the whole
        // open-offer section is hidden and neither card is set up.
        if (fullOutletData != null && fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getOpenOffers() != null && fullOutletData.getOutletDetails().getOpenOffers().getSpin() != null && fullOutletData.getOutletDetails().getOpenOffers().getBillUpload() != null && fullOutletData.getOutletDetails().getOpenOffers().getSpinPay() != null) {
            // for pay card
            if (fullOutletData.getOutletDetails().getShowPayOpenOffer() == 1) {
                // Shared state read outside this screen. The non-pay branch below runs later and
                // writes "Single" when its card is hidden, so "Multiple" survives only when both
                // cards are shown.
                StaticData.outletType = "Multiple";
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                    // The pay page is added only when check-in is allowed, so the pager never
                    // offers a page the user cannot enter.
                    FragmentList.add("pay");
                } else {
                    // This grey, icon-less style can still be replaced by the account-type switch
                    // below. For example, account type 0 always gets the green lock style.
                    nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                }

                // The spin-pay text set is used when spinning is allowed with pay, otherwise the
                // plain pay text set. Title, deal text, button text and ePay text all come from
                // the chosen set.
                TableOfferODText offerODText = new TableOfferODText();
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1) {
                    offerODText = fullOutletData.getOutletDetails().getOpenOffers().getSpinPay();
                } else {
                    offerODText = fullOutletData.getOutletDetails().getOpenOffers().getPay();
                }
                nod_card_crownit_pay.setVisibility(View.VISIBLE);
                nod_tv_spinand_pay_txt.setText("" + offerODText.getTitle());
                // A non-zero pctWon switches the subtitle to the active-deal wording. Zero falls
                // back to the standard deal text.
                if (fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                    nod_tv_spin_pay_txt.setText("" + offerODText.getActiveDealText());

                } else {

                    nod_tv_spin_pay_txt.setText("" + offerODText.getDealText());
                }
                nod_pay_avail_offer.setText("" + offerODText.getBtnText());
                // Kept so other parts of this screen can reuse the pay card title.
                tagLineCpay = "" + offerODText.getTitle();
                // Account types as handled here. 0 shows a green button with a lock icon. 1 shows
                // green, or grey when check-in is not allowed. 2 swaps the button for the login
                // button. 3 is always grey.
                switch (sessionManager.getUserAccountType()) {
                    case 0:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                    case 1:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.green_round_bg);
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 0) {
                            nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                        }
                        break;

                    case 2:
                        tv_btn_fb_login_pay.setVisibility(View.VISIBLE);
                        nod_pay_avail_offer.setVisibility(View.GONE);
                        break;
                    case 3:
                        tv_btn_fb_login_pay.setVisibility(View.GONE);
                        nod_pay_avail_offer.setVisibility(View.VISIBLE);

                        nod_pay_avail_offer.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nod_pay_avail_offer.setBackgroundResource(R.drawable.grey_round_bg);
                        break;
                }
                nod_card_crownit_pay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Account types 0 and 2 open the registration dialog instead of the offer.
                        // The outlet id is passed as a string extra.
                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0 || getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 2) {
                            Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                            intent.putExtra("From", 2);
                            intent.putExtra("fromOD", true);
                            intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                            startActivity(intent);
                        } else {
                            // Routing uses the pay-specific location type, compared without case.
                            // A value other than "fixed" or "universal" makes the tap do nothing.
                            if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getLocationType().equalsIgnoreCase("fixed")) {
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                                        // Location tracking starts only when the outlet's own
                                        // location type, compared with case, is not "universal".
                                        // This is checked separately from the pay location type
                                        // above.
                                        if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                            startLocaionService(NewOutletDetailActivity.this);
                                        }

                                        // Page 0 is the pay page, because "pay" is always the
                                        // first entry when it was added.
                                        showSpinViewpagerDialog(0, "crownitpay", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin & Pay", getContext(NewOutletDetailActivity.this));
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));

                                        // Account type 3 gets no popup message, only the analytics
                                        // event. Here an empty or null message also shows no
                                        // dialog.
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            if (getFullOutletData(NewOutletDetailActivity.this).getPopupMessage() != null && !getFullOutletData(NewOutletDetailActivity.this).getPopupMessage().equalsIgnoreCase("")) {
                                                new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                            }
                                        }
                                    }
                                }
                            } else if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getLocationType().equalsIgnoreCase("universal")) {
                                // Universal pay checks permission 4 instead of 1 and never starts
                                // the location service.
                                if (CheckPermission(4)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPayByCrownitDetails().getCheckinAllowed() == 1) {
                                        showSpinViewpagerDialog(0, "crownitpay", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin & Pay", getContext(NewOutletDetailActivity.this));

                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                });

                // The ePay row is hidden when ePay is off. When ePay is on but the text is null or
                // empty, the row's visibility is left as it was.
                if (fullOutletData.getOutletDetails().getPayByEpayDetails() != null && fullOutletData.getOutletDetails().getPayByEpayDetails().getPayByEpay() != 0) {

                    // for showing Epay text
                    if (offerODText.getePayOfferText() != null && !offerODText.getePayOfferText().isEmpty()) {
                        ll_epay.setVisibility(View.VISIBLE);
                        tv_epay_text.setText("" + offerODText.getePayOfferText());
                    }

                } else {
                    ll_epay.setVisibility(View.GONE);
                }
                // The expiry timer uses the spin-pay expiry date, even when the card texts came
                // from the plain pay set.
                spinPayExpireTimer(fullOutletData.getSpinPayDetails().getExpiryDate());
                setupOfferforPay();
                payOutletCard();

            } else {
                StaticData.outletType = "Single";
                nod_card_crownit_pay.setVisibility(View.GONE);
            }

            //for nonpay card
            if (fullOutletData.getOutletDetails().getShowNoPayOpenOffer() == 1) {
                // The "nonpay" page is added only when outlet check-in is allowed. Otherwise the
                // button gets the grey, icon-less style, which the switch below may override.
                if (fullOutletData.getOutletDetails().getCheckinAllowed() == 1) {
                    FragmentList.add("nonpay");
                } else {
                    nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                }
                // This is the list size after "nonpay" is appended, so "nonpay" sits at index size
                // - 1. With both pages added it is 2 and the page is index 1. With only "nonpay"
                // it is 1 and the page is index 0.
                positionofSpinDeal = FragmentList.size();


                // Outlets that allow spinning show the spin offer. Otherwise the same card shows
                // the bill-upload offer with its own texts and click rules.
                if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
                    nod_card_spindeal.setVisibility(View.VISIBLE);
                    nod_tv_spindeal_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getTitle());

                    // Mirrors the pay card: a non-zero pctWon selects the active-deal wording.
                    if (fullOutletData != null && fullOutletData.getSpinDetails().getPctWon() != 0) {
                        nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                    } else {
                        nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getDealText());
                    }
                    nodv_tv_availnow_spin_deal.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getBtnText());
                    tagLineSpinDeal = "" + fullOutletData.getOutletDetails().getOpenOffers().getSpin().getTitle();
                    switch (sessionManager.getUserAccountType()) {
                        case 0:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);

                            break;
                        case 1:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }

                            break;

                        // The login button replaces the offer button. The hidden offer button is
                        // also cleared and given the login background.
                        case 2:
                            tv_btn_fb_login_nonpay.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.f_login);
                            nodv_tv_availnow_spin_deal.setText("");
                            break;
                        case 3:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);

                            break;
                    }

                    nod_card_spindeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Account types 0 and 2 are sent to registration before any permission
                            // or check-in checks.
                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0 || getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 2) {
                                Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                                intent.putExtra("From", 2);
                                intent.putExtra("fromOD", true);
                                intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                                startActivity(intent);
                            } else {
                                // The fixed and universal checks differ in case handling. "Fixed"
                                // is compared ignoring case, but "universal" must match exactly,
                                // so other spellings reach neither branch.
                                if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equalsIgnoreCase("Fixed")) {
                                    if (CheckPermission(1)) {
                                        if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                            LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));
                                            if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                                startLocaionService(NewOutletDetailActivity.this);
                                            }
                                            // Opens the pager on the spin-deal page, one below the
                                            // recorded size. A size of 0 would give -1, so page 0
                                            // is used instead.
                                            if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {

                                                showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            } else {

                                                showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            }
                                        } else {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            // Account type 3 gets the analytics event but no
                                            // message dialog.
                                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                                new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                            }
                                        }
                                    }
                                } else if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                    if (CheckPermission(4)) {
                                        if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                            LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));
                                            if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                                showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            } else {
                                                showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                            }
                                        } else {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            // Unlike the fixed branch, this universal branch shows
                                            // the message dialog for every account type.
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }

                        }
                    });

                    // The timer uses the spin expiry date. The bill-upload branch below starts a
                    // timer only for lottery spins.
                    spinExpireTimer(fullOutletData.getSpinDetails().getExpiryDate());

                } else {
                    // Greys the button before the switch. Every case except 0 re-checks check-in,
                    // so the grey style survives; case 0 always ends green with a lock.
                    if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                        nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                    }
                    nod_card_spindeal.setVisibility(View.VISIBLE);
                    nod_tv_spindeal_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getTitle());
                    nod_tv_spin_txt.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getDealText());
                    nodv_tv_availnow_spin_deal.setText("" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getBtnText());
                    tagLineSpinDeal = "" + fullOutletData.getOutletDetails().getOpenOffers().getBillUpload().getTitle();
                    switch (sessionManager.getUserAccountType()) {
                        case 0:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);

                            break;
                        case 1:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }
                            break;

                        // For bill upload, account type 2 is treated like type 1 and keeps the
                        // offer button, instead of showing the login button.
                        case 2:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }
                            break;
                        case 3:
                            tv_btn_fb_login_nonpay.setVisibility(View.GONE);
                            nodv_tv_availnow_spin_deal.setVisibility(View.VISIBLE);
                            nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.green_round_bg);
                            if (fullOutletData.getOutletDetails().getCheckinAllowed() == 0) {
                                nodv_tv_availnow_spin_deal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                nodv_tv_availnow_spin_deal.setBackgroundResource(R.drawable.grey_round_bg);
                            }

                            break;
                    }
                    nod_card_spindeal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only account type 0 is sent to registration here. Type 2 can open
                            // bill upload directly.
                            if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                                Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                                intent.putExtra("From", 2);
                                intent.putExtra("fromOD", true);
                                intent.putExtra("data", "" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId());
                                startActivity(intent);
                            } else {
                                // Bill upload always checks permission 1, whatever the outlet
                                // location type. Location tracking is still skipped for universal
                                // outlets.
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getCheckinAllowed() == 1) {
                                        if (getFullOutletData(NewOutletDetailActivity.this) != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getLocationType().equals("universal")) {
                                            startLocaionService(NewOutletDetailActivity.this);
                                        }
                                        LocalyticsHelper.postODPopUpEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Spin", getContext(NewOutletDetailActivity.this));

                                        // Same page choice as the spin branch: index size - 1 when
                                        // at least one page exists, else 0.
                                        if (getPositionofSpinDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPositionofSpinDeal(NewOutletDetailActivity.this) - 1, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "spindeal", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        }
                                    } else {
                                        // For account type 3, neither the analytics event nor the
                                        // message dialog is sent when check-in is not allowed.
                                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() != 3) {
                                            LocalyticsHelper.postMaxCheckinLimitPopupEvent("" + getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId(), getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                            new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                        }
                                    }
                                }
                            }
                        }
                    });
                    // The expiry timer runs only for outlets where the regular spin is off but the
                    // lottery spin is on. It reads the lottery spin expiry.
                    if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 0 && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1) {
                        spinExpireTimer(fullOutletData.getSpinLotteryDetails().getExpiryDate());

                    }
                }
                // Runs for both the spin and bill-upload variants, but only when the non-pay card
                // is shown.
                setupofferforNormalOutlet();
                normalOutletCard();
            } else {
                StaticData.outletType = "Single";
                nod_card_spindeal.setVisibility(View.GONE);
            }
            // Runs after both cards are set up, whichever were shown, but not when the offer data
            // failed the null checks.
            QuickCheckinOpenOfferCard();
        } else {
            // Any missing open-offer part hides the whole section, including a pay card that would
            // otherwise be valid.
            nod_ll_open_offer.setVisibility(View.GONE);

        }
    }

    private void setUpToolbar() {
        nod_back_button = (ImageView) findViewById(R.id.nod_back_button);
        nod_iv_call = (ImageView) findViewById(R.id.nod_iv_call);
        nod_iv_share = (ImageView) findViewById(R.id.nod_iv_share);
        tv_toolbar_text = (CrownitTextView) findViewById(R.id.tv_toolbar_text);
        iv_billimg = (ImageView) findViewById(R.id.iv_billimg);
        bill_txt = (CrownitTextView) findViewById(R.id.bill_txt);
        // Fast check-in swaps the toolbar actions: the bill image and its label are shown, and
        // share and call are hidden. Otherwise the reverse applies. The call and share listeners
        // are attached in both cases.
        if (fromFastCheckin) {
            iv_billimg.setVisibility(View.VISIBLE);
            bill_txt.setVisibility(View.VISIBLE);
            nod_iv_share.setVisibility(View.GONE);
            nod_iv_call.setVisibility(View.GONE);
            iv_billimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The first picture of the bill (billImagePath is the zip that goes up).
                        String billImagePath = new File(StaticData.mediaStorageDir(getContext(NewOutletDetailActivity.this)), StaticData.picturesNameList.get(0)).getAbsolutePath();
                        if (billImagePath != null) {
                            Bitmap bitmap = decodeFile(billImagePath);
                            CommonFunctions commonFunctions = new CommonFunctions();
                            commonFunctions.showBillImageDialog((Activity) getContext(NewOutletDetailActivity.this), bitmap, "Bill Image");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            iv_billimg.setVisibility(View.GONE);
            bill_txt.setVisibility(View.GONE);
            nod_iv_share.setVisibility(View.VISIBLE);
            nod_iv_call.setVisibility(View.VISIBLE);
        }
        // String concatenation means a null name shows as the text "null" instead of throwing.
        // fullOutletData itself must already be non-null here.
        tv_toolbar_text.setText("" + fullOutletData.getOutletDetails().getName());
        nod_back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        nod_iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // A phone number of "0" is treated the same as no number, so no call is
                    // placed.
                    if (getFullOutletData(NewOutletDetailActivity.this) != null && getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1() != null && !getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1().equals("0")) {
                        String phoneNo1 = getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getPhoneNo1();
                        callOutlet(phoneNo1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


        nod_iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share flag is cleared before capturing, so repeated taps cannot start a
                // second screenshot while one is pending.
                if (CheckPermission(3) && getShareClickable(NewOutletDetailActivity.this)) {
                    setShareClickable(NewOutletDetailActivity.this, false);
                    try {
                        findViewById(R.id.ll_hiddenView).setVisibility(View.VISIBLE);
                        // give the hidden view time to lay out before capturing it
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                View screen = getWindow().getDecorView().findViewById(R.id.ll_hiddenView);

                                getScreenShot(screen);
                            }
                        }, 300);

                    } catch (Exception e) {
                        // On failure the hidden view is hidden again and sharing is re-enabled, so
                        // the next tap can retry.
                        CrashlyticsHelper.logExcption(e);
                        findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
                        setShareClickable(NewOutletDetailActivity.this, true);
                    }
                }
            }
        });
    }

    private void setupFunctionsforPostPaidUI(){
        if (fullOutletData!=null){
            // Null outlet data closes the screen instead of building any card.
            uiWiring();
            setUpHiddenUIElements();
            addfriendsVisitedUICard();
            setStarDealCard();
            setAddressCard();
            setRecentPurchaseCard();
            setTndCandHtr();
            setUpOpenOfferCard();
            getOutletBanners();
            setUpToolbar();
            setOnClickofPhotosandMenu();
            // The postpaid combo card is built from the voucher outlet details, while the prepaid
            // one uses the outlet details.
            setUpComboCard(fullOutletData.getVoucherOutletDetails());
            setUpDetailsCard();
            setUpMaxCrownUI();
            getFriendsImages();
            getOutletEvents("" + fullOutletData.getOutletDetails().getId());

            genrateOutletDescriptionInfoUi();
            makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());
            // Postpaid data is published to StaticData only when it carries voucher details; the
            // prepaid path below always publishes it.
            if (fullOutletData.getVoucherOutletDetails() != null){
                StaticData.FullOutletDataWithVoucher=fullOutletData;
            }
        }else{
            finish();
        }
    }

    private void setupFunctionsforPrePaidUI(){
        if(fullOutletData!=null){
            uiWiring();
            setUpHiddenUIElements();
            addfriendsVisitedUICard();
            setAddressCard();
            setTndCandHtr();
            getOutletBanners();
            setStarDealCard();
            setUpToolbar();
            setOnClickofPhotosandMenu();
            setUpComboCard(fullOutletData.getOutletDetails());

            setUpMaxCrownUI();
            getFriendsImages();
            setRecentPurchaseCard();
            setUpDetailsCard();
            genrateOutletDescriptionInfoUi();
            getOutletEvents("" + fullOutletData.getOutletDetails().getId());
            // Pay-by-crowns can only appear on the prepaid layout.
            setupPayByCrownUI(true);
            StaticData.FullOutletDataWithVoucher=fullOutletData;
            makeCalltoGetCoupons(fullOutletData.getOutletDetails().getId());

        }else{
            finish();
        }
    }

    /**
     * The row is visible only for prepaid outlets whose pay-by-crowns details exist and whose flag
     * equals 1; every other case hides it.
     */
    private void setupPayByCrownUI(boolean fromPrePaid) {
        if (fromPrePaid){
            if (fullOutletData.getOutletDetails().getPayByCrownsDetails() != null) {
                if (fullOutletData.getOutletDetails().getPayByCrownsDetails().getPayByCrowns() == 1) {
                    ll_paybycrown.setVisibility(View.VISIBLE);

                    // A trailing space separates the title from whatever follows it in the layout.
                    tv_paybycrown_crown_balance.setText(fullOutletData.getOutletDetails().getPayByCrownsDetails().getTitle() + " ");
                    tv_paybycrown_txt.setText("" + fullOutletData.getOutletDetails().getPayByCrownsDetails().getDescription());
                } else {
                    ll_paybycrown.setVisibility(View.GONE);
                }
            } else {
                ll_paybycrown.setVisibility(View.GONE);
            }
        }else{
            ll_paybycrown.setVisibility(View.GONE);
        }

    }

    /**
     * Each offer type below is drawn only when present and non-zero. Each later block rewrites the
     * shared "Offer" label and its icon, so the last matching type decides the label. Discount
     * wins over crown, which wins over ticket, and so on back to pct.
     */
    private void setupofferforNormalOutlet() {
        if (fullOutletData.getOutletDetails().getOfferDetails() != null) {

            if (fullOutletData.getOutletDetails().getOfferDetails().getPct() != null && (fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() != 0)) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_extra_pct2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer : Includes Extra ");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);


                tv_extra_pct2.setText(fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue() + "% Crowns");
                mFlagnormalExtraPct = true;
                normalExtraPct = fullOutletData.getOutletDetails().getOfferDetails().getPct().getValue();
            } else {

                tv_extra_pct2.setVisibility(View.GONE);

            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct() != null && (fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() != 0)) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_extra_flat_pct2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer :");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                // The flat figure shown adds the outlet's base offer to the extra flat percent.
                // For example, flatpct 10 with baseOffer "5" shows "FLAT 15% Crowns". parseInt
                // throws NumberFormatException when baseOffer is not a plain integer, and nothing
                // in this method catches it.
                int extrFlatPct = fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue() + Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer());
                tv_extra_flat_pct2.setText("FLAT " + extrFlatPct + "% Crowns");
                isFlatPct = true;
                // Only the extra part is stored here, not the sum shown on screen, so flatPct
                // would be 10 in the example above.
                flatPct = fullOutletData.getOutletDetails().getOfferDetails().getFlatpct().getValue();
            } else {

                tv_extra_flat_pct2.setVisibility(View.GONE);
            }
            // Only the first voucher entry is checked for null and a non-zero value; any later
            // entries are not inspected before being counted.
            if (fullOutletData.getOutletDetails().getOfferDetails().getVoucher() != null && (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size() > 0) && (fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0) != null) && fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getValue() != 0) {

                ll_offer2.setVisibility(View.VISIBLE);
                // A single voucher shows its own name, while several show only the count. For
                // example, three vouchers show "3 Voucher(s)".
                if(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()==1) {

                    tv_voucher2.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                    ll_new_offers_vouchers2.setVisibility(View.VISIBLE);
                    tv_includes_offer_txt2.setText("Offer :");
                    tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                    tv_voucher2.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().get(0).getName()+" Voucher(s)");
                }else{
                    ll_new_offers_vouchers2.setVisibility(View.VISIBLE);

                    tv_voucher2.setVisibility(View.VISIBLE);
                    tv_voucher2.setText(fullOutletData.getOutletDetails().getOfferDetails().getVoucher().size()+" Voucher(s)");
                }
            } else {
                ll_new_offers_vouchers2.setVisibility(View.GONE);
                tv_voucher2.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getTicket() != null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tv_includes_offer_txt2.setText("Offer : Includes Extra");
                tv_extra_ticket2.setVisibility(View.VISIBLE);
                tv_extra_ticket2.setText(fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue() + " Ticket(s)");

            } else {

                tv_extra_ticket2.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getOfferDetails().getCrown() != null && fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer : Extra");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);

                tv_extra_crown2.setVisibility(View.VISIBLE);
                tv_extra_crown2.setText(" " + fullOutletData.getOutletDetails().getOfferDetails().getCrown().getValue() + " Crowns");

            } else {

                tv_extra_crown2.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getOfferDetails().getDiscount() != null && fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                ll_offer2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setVisibility(View.VISIBLE);
                tv_includes_offer_txt2.setText("Offer :");
                tv_includes_offer_txt2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.offer_new, 0, 0, 0);
                tv_offer_discount2.setVisibility(View.VISIBLE);
                tv_offer_discount2.setText(" " + getResources().getString(R.string.rupee_symbol) + " " + fullOutletData.getOutletDetails().getOfferDetails().getDiscount().getValue() + "/- OFF");
            } else {
                tv_offer_discount2.setVisibility(View.GONE);
            }
        } else {
            // With no offer details at all, every offer row is hidden.
            ll_offer2.setVisibility(View.GONE);
            tv_extra_pct2.setVisibility(View.GONE);
            tv_extra_flat_pct2.setVisibility(View.GONE);
            tv_voucher2.setVisibility(View.GONE);
            tv_extra_ticket2.setVisibility(View.GONE);
            tv_extra_crown2.setVisibility(View.GONE);
            tv_offer_discount2.setVisibility(View.GONE);
        }


    }

    /**
     * "Enable" opens the system location settings. "Close" dismisses the dialog and switches the
     * action button to the "Tap to enable location" prompt. The dialog is kept in
     * alertDialog_checkLocation so it can be referenced after it is shown.
     */
    private void showAlertDialogEnableLocation(String title, String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage(message);
        alertDialog.setNegativeButton("Enable", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                setButtonFor(NewOutletDetailActivity.this, "Tap to enable location", "Tap to enable location", false, true, 1, false);
            }
        });
        alertDialog_checkLocation = alertDialog.create();
        alertDialog_checkLocation.show();
    }

    /**
     * Shows the coupon dialog for one outlet coupon. If the user's crown balance is below the
     * price and the coupon is not free, the dialog shows the shortfall message and a grey button
     * with no click handler.
     */
    private void showDialogGetPerk(final TableOutletCoupons data) {
        final Dialog alert = new Dialog(this, R.style.MoveFilter);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_get_coupon);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        alert.show();

        LinearLayout ll_no_crown_msg = (LinearLayout) alert.findViewById(R.id.ll_no_crown_msg);
        ImageView iv_corss_btn = (ImageView) alert.findViewById(R.id.iv_od_new_cross);
        TextView tv_offer = (TextView) alert.findViewById(R.id.tv_od_name);
        TextView tv_offer_desc = (TextView) alert.findViewById(R.id.tv_od_discription);
        CrownitTextView tv_offer_detal = (CrownitTextView) alert.findViewById(R.id.tv_od_title);
        CrownitTextView tv_tnc_tc_head = (CrownitTextView) alert.findViewById(R.id.tv_tnc_tc_head);
        CrownitTextView tv_tnc_tc_text = (CrownitTextView) alert.findViewById(R.id.tv_tnc_text);
        CrownitTextView tv_htrm_tc_text = (CrownitTextView) alert.findViewById(R.id.tv_htrm_tc_text);
        CrownitTextView tv_htrm_head = (CrownitTextView) alert.findViewById(R.id.tv_htrm_head);
        CrownitTextView tv_crown_balance = (CrownitTextView) alert.findViewById(R.id.tv_crown_balance);
        CrownitTextView tv_coupon_price = (CrownitTextView) alert.findViewById(R.id.tv_coupon_price);
        CrownitTextView tv_get_coupon = (CrownitTextView) alert.findViewById(R.id.tv_get_coupon);
        CrownitTextView tv_eror_msg_no_crown = (CrownitTextView) alert.findViewById(R.id.tv_eror_msg_no_crown);
        LinearLayout tandc_layout = (LinearLayout) alert.findViewById(R.id.ll_tandc);
        LinearLayout ll_htrm = (LinearLayout) alert.findViewById(R.id.ll_htrm);
        final LinearLayout ll_tnc_text = (LinearLayout) alert.findViewById(R.id.ll_tnc_text);
        final LinearLayout ll_htrm_tc_text = (LinearLayout) alert.findViewById(R.id.ll_htrm_tc_text);
        final RelativeLayout rl_tnc_texthead_tc = (RelativeLayout) alert.findViewById(R.id.rl_tnc_texthead_tc);
        final RelativeLayout rl_htrm = (RelativeLayout) alert.findViewById(R.id.rl_htrm);
        final ImageView iv_tnc_arrow = (ImageView) alert.findViewById(R.id.iv_tnc_arrow);
        final ImageView iv_htrm_arrow = (ImageView) alert.findViewById(R.id.iv_htrm_arrow);
        RelativeLayout rl_pay_crown = (RelativeLayout) alert.findViewById(R.id.rl_pay_crown);
        CrownitTextView tv_perkSavingsText = (CrownitTextView) alert.findViewById(R.id.tv_perkSavingsText);


        CrownitTextView tv_od_combo_title = (CrownitTextView) alert.findViewById(R.id.tv_od_combo_title);
        CrownitTextView tv_od_combo_info = (CrownitTextView) alert.findViewById(R.id.tv_od_combo_info);
        CrownitTextView tv_od_combo_details = (CrownitTextView) alert.findViewById(R.id.tv_od_combo_details);


        // The combo block is shown only when the coupon has combo details. Otherwise all three
        // combo views are hidden.
        if(data.getComboDetails()!=null){
            tv_od_combo_title.setVisibility(View.VISIBLE);
            tv_od_combo_info.setVisibility(View.VISIBLE);
            tv_od_combo_details.setVisibility(View.VISIBLE);
            tv_od_combo_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {


                        // Exceptions from building or showing the combo dialog are caught and
                        // logged, so a bad combo payload leaves the coupon dialog open.
                        CommonFunctions.DisplayComboDetailsDialog(getContext(NewOutletDetailActivity.this), data.getComboDetails().getDescription()+"", data.getName(),data.getId()+"","Outlet Detail Slider",
                                getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()+"",getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName());

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });

            tv_od_combo_info.setText(""+data.getName());
            tv_od_combo_title.setText(""+data.getComboDetails().getTitle());
        }
        else {
            tv_od_combo_title.setVisibility(View.GONE);
            tv_od_combo_info.setVisibility(View.GONE);
            tv_od_combo_details.setVisibility(View.GONE);
        }

        tv_offer.setText(fullOutletData.getOutletDetails().getName() + "");
        tv_offer_detal.setText("" + data.getName());

        iv_corss_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        if (data.getSavingText() != null && !data.getSavingText().isEmpty()) {

            tv_perkSavingsText.setVisibility(View.VISIBLE);
            tv_perkSavingsText.setText("" + data.getSavingText());
        }
        if (data.getDescription() != null && !data.getDescription().equalsIgnoreCase("")) {
            tv_offer_desc.setText("" + data.getDescription());
        }
        // Both sections of a new dialog start collapsed, whatever the last dialog left.
        mflagtncdialog = mFlaghtrmdialog = true;
        // Only the first two extra-info entries are shown. Index 0 fills the terms section and
        // index 1 the second section; any further entries are ignored.
        if (data.getExtraInfo() != null && data.getExtraInfo().size() > 0) {
            tandc_layout.setVisibility(View.VISIBLE);

            tv_tnc_tc_head.setText("" + data.getExtraInfo().get(0).getTitle());
            tv_tnc_tc_text.setText(new HtmlSpanner().fromHtml(data.getExtraInfo().get(0).getValue()));
            // Mode 1 means the section opens already expanded. The flag is set to false so the
            // first tap collapses it.
            if (data.getExtraInfo().get(0).getMode() == 1) {
                rotateArrow(iv_tnc_arrow,!mflagtncdialog);
                expandText(ll_tnc_text);
                mflagtncdialog=false;
            }

            rl_tnc_texthead_tc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow is rotated before the flag flips, using the state the tap is about
                    // to produce.
                    rotateArrowFor(NewOutletDetailActivity.this, iv_tnc_arrow, !mflagtncdialog);
                    if (mflagtncdialog) {
                        expandText(ll_tnc_text);
                        mflagtncdialog = false;
                    } else {
                        collapseText(ll_tnc_text);
                        mflagtncdialog = true;
                    }
                }
            });

            if (data.getExtraInfo().size() > 1) {

                ll_htrm.setVisibility(View.VISIBLE);
                tv_htrm_head.setText(data.getExtraInfo().get(1).getTitle());
                tv_htrm_tc_text.setText(new HtmlSpanner().fromHtml(data.getExtraInfo().get(1).getValue()));
                if (data.getExtraInfo().get(1).getMode() == 1) {
                    rotateArrow(iv_htrm_arrow, !mFlaghtrmdialog);
                    expandText(ll_htrm_tc_text);
                    mFlaghtrmdialog=false;

                }

                rl_htrm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rotateArrowFor(NewOutletDetailActivity.this, iv_htrm_arrow, !mFlaghtrmdialog);
                        if (mFlaghtrmdialog) {
                            expandText(ll_htrm_tc_text);
                            mFlaghtrmdialog = false;
                        } else {
                            collapseText(ll_htrm_tc_text);
                            mFlaghtrmdialog = true;
                        }
                    }
                });

            }

        }


        if (data.getGetCouponBtnText() != null && !data.getGetCouponBtnText().equalsIgnoreCase("")) {
            tv_get_coupon.setText(data.getGetCouponBtnText() + "");
        } else
            tv_get_coupon.setText("Get this Coupon");


        // A free coupon (free == 1) can always be taken, whatever its price and the balance.
        if (fullOutletData.getUserDetails().getCurrentE2r() >= data.getPrice() || data.getFree() == 1) {

            tv_eror_msg_no_crown.setVisibility(View.GONE);
            ll_no_crown_msg.setVisibility(View.GONE);
            rl_pay_crown.setVisibility(View.VISIBLE);
            tv_get_coupon.setBackgroundResource(R.drawable.green_round_bg);

        } else {

            tv_eror_msg_no_crown.setText("You don't have " + data.getPrice() + " crown(s) required to avail this offer");
            tv_eror_msg_no_crown.setVisibility(View.VISIBLE);
            ll_no_crown_msg.setVisibility(View.VISIBLE);
            rl_pay_crown.setVisibility(View.GONE);
            tv_get_coupon.setBackgroundResource(R.drawable.round_grey_button);
            // Clears any handler left from an earlier setup, so the grey button does nothing. The
            // early return also skips the price and balance fields.
            tv_get_coupon.setOnClickListener(null);
            return;
        }
        // Free coupons show a price of 0, but the booking request below still sends the stored
        // price, with the free flag set.
        if (data.getFree() == 1) {
            tv_coupon_price.setText("0");
        } else {
            tv_coupon_price.setText(data.getPrice() + "");
        }


        tv_crown_balance.setText(fullOutletData.getUserDetails().getCurrentE2r() + " )");

        tv_get_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Booking items payload: one unit of this coupon, keyed by its id.
                String items = "[{\"count\":1,\"id\":" + data.getId() + "}]";
                String username = getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_USERNAME);
                String phoneNo = getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_MOBILENUMBER);
                String mailID = getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_FBEMAIL);

                // The literal string "null" counts as missing, the same as null or empty. The
                // alternative email is the fallback.
                if (mailID == null || mailID.equalsIgnoreCase("") || mailID.equalsIgnoreCase("null")) {
                    mailID = getSessionManager(NewOutletDetailActivity.this).getAlternativeEmailId();

                }

                if (mailID != null && !mailID.equalsIgnoreCase("") && !mailID.equalsIgnoreCase("null")) {
                    // Stays empty if the username is null, so setting the first name below throws
                    // and is caught. The guest is then sent without a name.
                    String[] name = new String[0];
                    try {
                        name = username.split(" ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    TableGuestInfo tableGuestInfo = new TableGuestInfo();
                    tableGuestInfo.setEmail(mailID);

                    try {
                        tableGuestInfo.setFirstName(name[0]);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    try {
                        // A one-word username has no second part. The exception is caught and no
                        // last name is set.
                        tableGuestInfo.setLastName(name[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tableGuestInfo.setTitle("");
                    tableGuestInfo.setLeadGuest(1);
                    tableGuestInfo.setGuestType(1);
                    tableGuestInfo.setPhoneNo(phoneNo);

                    Gson gson = new Gson();
                    String guestInfo = gson.toJson(tableGuestInfo);


                    if (data.getFree() == 1) {
                        requestBooking(NewOutletDetailActivity.this, guestInfo, items, data.getPrice() + "", true);
                    } else {
                        requestBooking(NewOutletDetailActivity.this, guestInfo, items, data.getPrice() + "", false);
                    }

                    try {
                        LocalyticsHelper.OD_GetCoupon(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId()+"", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), data.getPrice()+"",data.getType(),data.getName(),getFullOutletData(NewOutletDetailActivity.this).getUserDetails().getCurrentE2r()+"",getContext(NewOutletDetailActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dialog closes right after the booking request is made. It does not wait
                    // for the booking result.
                    alert.dismiss();
                } else {
                    if (getSessionManager(NewOutletDetailActivity.this).getFbEmail() == null || getSessionManager(NewOutletDetailActivity.this).getFbEmail().isEmpty() || getSessionManager(NewOutletDetailActivity.this).getFbEmail().equals(" ")) {


                    }
                    // With no usable email, the dialog closes and the user is asked to complete
                    // the profile, but only when the alternative email is also blank. A single
                    // space counts as blank.
                    if (getSessionManager(NewOutletDetailActivity.this).getAlternativeEmailId() == null || getSessionManager(NewOutletDetailActivity.this).getAlternativeEmailId().isEmpty() || getSessionManager(NewOutletDetailActivity.this).getAlternativeEmailId().equals(" ")) {
                        alert.dismiss();
                        initDialog("Please complete your profile to continue");
                    }
                }
            }
        });

    }

    /**
     * Opens the paged offer-details dialog at the offer whose id matches. If no offer matches, it
     * opens at page 0. If several match, the last match wins.
     */
    private void showViewDetailsDialog(int id, final TableOutlets tableOutlets ) {
        int Pagerposition = 0;
        try {
            for (int i = 0; i < isViewDetailsList.size(); i++) {
                if (isViewDetailsList.get(i).getId() == id) {
                    Pagerposition = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stored globally so the close handlers refresh the outlet from the same static value,
        // even if another dialog replaces it first.
        StaticData.Outletdata = tableOutlets;
        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_offers_view_details);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setCancelable(true);
        // Kept on the activity so the add-button border can be toggled while the dialog is open.
        border_AddBtn_Visibl=(View)dialog.findViewById(R.id.border_AddBtn_Visibl);

        ViewPager pager_view_details = (ViewPager) dialog.findViewById(R.id.pager_view_details);

        ViewDetailsPagerAdapterNewOD adapter = new ViewDetailsPagerAdapterNewOD(context, isViewDetailsList, tableOutlets);
        pager_view_details.setCurrentItem(Pagerposition);
        pager_view_details.setOffscreenPageLimit(0);

        pager_view_details.setAdapter(adapter);

        CirclePageIndicator indicator = (CirclePageIndicator)
                dialog.findViewById(R.id.indicator);
        indicator.setViewPager(pager_view_details);
        indicator.setSnap(false);
        indicator.setPageColor(Color.WHITE);
        indicator.setCurrentItem(Pagerposition);

        ImageView crowlogo = (ImageView) dialog.findViewById(R.id.iv_close);
        // Reassigned on every open, so the field always points at the latest dialog's close text.
        tv_close = (CrownitTextView) dialog.findViewById(R.id.tv_close);

        // The add-button state depends on whether anything is in the booking total yet: 1 when the
        // total is positive, 0 otherwise.
        if (StaticData.totalBookingAmount > 0) {
            getAddBtnVisibility(1);
        } else
            getAddBtnVisibility(0);


        crowlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The close icon always refreshes the outlet and dismisses the dialog.
                checkForDefaultOffers(StaticData.Outletdata);

                dialog.dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkForDefaultOffers(StaticData.Outletdata);

                // The text button refreshes every time, but it closes the dialog and logs the
                // add-package event only when the booking total is positive. With an empty total
                // the dialog stays open.
                if (StaticData.totalBookingAmount > 0) {
                    dialog.dismiss();
                    try {
                        LocalyticsHelper.postAddPackageEvent("" + StaticData.Outletdata.getId(), ""+StaticData.Outletdata.getName(), getContext(NewOutletDetailActivity.this));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        dialog.show();
    }

    /**
     * Starts the countdown on nod_spin_deal_time using the timerSpinPay field. A time of 0 returns
     * at once, leaving any running timer and the label as they are.
     */
    private void spinExpireTimer(long time) {

        if (time == 0) {
            return;
        }
        if (timerSpinPay != null) {
            timerSpinPay.cancel();
            timerSpinPay = null;
        }

        nod_spin_deal_time.setVisibility(View.VISIBLE);
        timerSpinPay = new CountDownTimer(time, 1000) {

            public void onTick(long millisUntilFinished) {

                // Example: 3,725,400 ms gives 5 s and 2 min. The hours step gives (3,725,400 −
                // 120,000 − 5,000) / 3,600,000 = 1, so the label shows "01 : 02 : 05".
                int seconds = (int) (millisUntilFinished / 1000) % 60;
                String sec="";
                if(seconds<10){
                    sec="0"+seconds;
                }
                else {
                    sec=""+seconds;
                }
                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                String min="";
                if(minutes<10){
                    min="0"+minutes;
                }
                else {
                    min=""+minutes;
                }
                // Hours are not wrapped at 24. At 100 hours or more the hour part has three
                // digits.
                int hours1=(int) ((millisUntilFinished-(minutes*60000)-(seconds*1000))/(60*60*1000));
                String hr="";

                if(hours1<10){
                    hr="0"+hours1;
                }
                else {
                    hr=""+hours1;
                }

                SpannableString spannableString = new SpannableString(hr + " : " + min + " : " + sec);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, 0, spannableString.length(), 0);

                nod_spin_deal_time.setText("" + spannableString);

                // Stores the remaining time on every tick and 0 on finish, so the stored value
                // follows the label.
                setExpireTimeSpin(NewOutletDetailActivity.this,millisUntilFinished);
            }

            public void onFinish() {
                nod_spin_deal_time.setVisibility(View.GONE);
                setExpireTimeSpin(NewOutletDetailActivity.this,0L);
            }

        }.start();


    }

    /**
     * Mirror of spinExpireTimer. It drives nod_spin_pay_deal_time through the timerSpin field and
     * stores its time through setExpireTimeSpinPay. A zero duration is ignored in the same way.
     */
    private void spinPayExpireTimer(long millisInFuture) {

        if (millisInFuture == 0)
            return;

        if (timerSpin != null) {

            timerSpin.cancel();
            timerSpin = null;
        }

        nod_spin_pay_deal_time.setVisibility(View.VISIBLE);
        timerSpin = new CountDownTimer(millisInFuture, 1000) {

            // The formatted parts are fields of the timer, so each tick overwrites the previous
            // tick's values.
            String hr,min,sec;
            public void onTick(long millisUntilFinished) {

                int seconds = (int) (millisUntilFinished / 1000) % 60;

                if(seconds<10){
                    sec="0"+seconds;
                }
                else {
                    sec=""+seconds;
                }

                int minutes = (int) ((millisUntilFinished / (1000 * 60)) % 60);
                if(minutes<10){
                    min="0"+minutes;
                }
                else {
                    min=""+minutes;
                }

                // Same hour arithmetic as the other timer. Minutes are at most 59, so minutes *
                // 60000 stays within int range.
                int hours1=(int) ((millisUntilFinished-(minutes*60000)-(seconds*1000))/(60*60*1000));

                if(hours1<10){

                    hr="0"+hours1;
                }
                else {

                    hr=""+hours1;
                }

                SpannableString spannableString = new SpannableString(hr + " : " + min + " : " + sec);
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                spannableString.setSpan(boldSpan, 0, spannableString.length(), 0);

                nod_spin_pay_deal_time.setText("" + spannableString);
                setExpireTimeSpinPay(NewOutletDetailActivity.this,millisUntilFinished);
            }


            public void onFinish() {

                nod_spin_pay_deal_time.setVisibility(View.GONE);
                setExpireTimeSpinPay(NewOutletDetailActivity.this,0L);
            }

        }.start();

    }

    // Static accessors to private fields for use from other classes
    public static LinearLayout getCouponsLayout(NewOutletDetailActivity activity) {
        return activity.ll_coupons;
    }

    public static Location getLocation(NewOutletDetailActivity activity) {
        return activity.location;
    }

    // Binds the outlet detail views and fades the toolbar colour in as the page scrolls.
    private void uiWiring(){
        od_ib_checkin = (CrownitTextView) findViewById(R.id.od_ib_checkin);
        nod_custom_slider = findViewById(R.id.nod_custom_slider);
        nod_iv_outletImage = findViewById(R.id.nod_iv_outletImage);
        nod_tv_menu = findViewById(R.id.nod_tv_menu);
        nod_tv_photos_txt = findViewById(R.id.nod_tv_photos_txt);
        nod_tv_rating = findViewById(R.id.nod_tv_rating);
        // The toolbar container has the layout id ll, which does not match the field name. This is
        // the view the scroll listener recolours.
        toolBarMain = findViewById(R.id.ll);
        mainContainerOd = findViewById(R.id.mainContainerOd);
        od_scrollView = findViewById(R.id.od_scrollView);

        // Recent Purchase starts

        nod_ll_recentpurchase = findViewById(R.id.nod_ll_recentpurchase);
        nod_star_icon_star_deal = findViewById(R.id.nod_star_icon_star_deal);
        nod_tv_stardeal_txt = findViewById(R.id.nod_tv_stardeal_txt);
        nod_transaction_outletname = findViewById(R.id.nod_transaction_outletname);

        nod_transaction_more = findViewById(R.id.nod_transaction_more);

        nod_tv_ticket_stardeal = findViewById(R.id.nod_tv_ticket_stardeal);
        nod_tv_crown_stardeal = findViewById(R.id.nod_tv_crown_stardeal);
        nod_tv_view_details_stardeal = findViewById(R.id.nod_tv_view_details_stardeal);
        nod_ll_stardeal_crown_ticket = findViewById(R.id.nod_ll_stardeal_crown_ticket);
        nod_view_stardeal = findViewById(R.id.nod_view_stardeal);


        // Recent Purchase End

        // Location Start
        nod_iv_transction_img = findViewById(R.id.nod_iv_transction_img);

        nod_ll_addresss = findViewById(R.id.nod_ll_addresss);
        nod_tv_cusines = findViewById(R.id.nod_tv_cusines);
        nod_tv_distance = findViewById(R.id.nod_tv_distance);
        hidden_txt_outlet_distance = findViewById(R.id.hidden_txt_outlet_distance);
        nod_tv_address = findViewById(R.id.nod_tv_address);
        nod_tv_address_txt = findViewById(R.id.nod_tv_address_txt);

        nod_ll_cuisines = findViewById(R.id.nod_ll_cuisines);
        nod_ll_distance = findViewById(R.id.nod_ll_distance);
        nod_ll_maps = findViewById(R.id.nod_ll_maps);

        rl_address_main = findViewById(R.id.rl_address_main);

        view_address=findViewById(R.id.view_address);
        // Location End

        // Crownit Pay Start

        nod_card_crownit_pay = findViewById(R.id.nod_card_crownit_pay);
        nod_pay_avail_offer = findViewById(R.id.nod_pay_avail_offer);
        nod_tv_won_percent_pay = findViewById(R.id.nod_tv_won_percent_pay);
        nod_tv_crown_range_pay = findViewById(R.id.nod_tv_crown_range_pay);
        nod_tv_noOfTickets_pay = findViewById(R.id.nod_tv_noOfTickets_pay);

        od_ll_cpay_discount = findViewById(R.id.od_ll_cpay_discount);
        od_tv_cpay_discount = findViewById(R.id.od_tv_cpay_discount);

        nod_tv_spinand_pay_txt = findViewById(R.id.nod_tv_spinand_pay_txt);
        nod_tv_spin_pay_txt = findViewById(R.id.nod_tv_spin_pay_txt);


        // Epay
        ll_epay = findViewById(R.id.ll_epay);
        tv_epay_text = findViewById(R.id.tv_epay_text);

        ll_offer1 = findViewById(R.id.ll_offer1);
        tv_includes_offer_txt1 = findViewById(R.id.tv_includes_offer_txt1);
        tv_extra_ticket1 = findViewById(R.id.tv_extra_ticket1);
        tv_extra_pct1 = findViewById(R.id.tv_extra_pct1);
        tv_extra_flat_pct1 = findViewById(R.id.tv_extra_flat_pct1);
        tv_extra_crown1 = findViewById(R.id.tv_extra_crown1);

        ll_new_offers_vouchers1 = findViewById(R.id.ll_new_offers_vouchers1);
        tv_voucher1 = findViewById(R.id.tv_voucher1);
        tv_offer_discount1 = findViewById(R.id.tv_offer_discount1);

        // Epay End

        // Crownit Pay End

        // Crownit Spin Deal Start

        nodv_tv_availnow_spin_deal = findViewById(R.id.nodv_tv_availnow_spin_deal);
        nod_tv_spin_txt = findViewById(R.id.nod_tv_spin_txt);
        nod_tv_crown_won_spindeal = findViewById(R.id.nod_tv_crown_won_spindeal);
        nod_tv_crown_rage_spindeal = findViewById(R.id.nod_tv_crown_rage_spindeal);
        nod_tv_ticket_spin = findViewById(R.id.nod_tv_ticket_spin);
        nod_tv_spindeal_txt = findViewById(R.id.nod_tv_spindeal_txt);
        nod_view_spin = findViewById(R.id.nod_view_spin);


        nod_card_spindeal = findViewById(R.id.nod_card_spindeal);
        tv_btn_fb_login_pay = findViewById(R.id.tv_btn_fb_login_pay);
        tv_btn_fb_login_nonpay = findViewById(R.id.tv_btn_fb_login_nonpay);


        // Crownit Spin Deal End

        // CU Pay Detail Part Start

        ll_offer2 = findViewById(R.id.ll_offer2);
        tv_includes_offer_txt2 = findViewById(R.id.tv_includes_offer_txt2);
        tv_extra_ticket2 = findViewById(R.id.tv_extra_ticket2);
        tv_extra_pct2 = findViewById(R.id.tv_extra_pct2);
        tv_extra_flat_pct2 = findViewById(R.id.tv_extra_flat_pct2);
        tv_extra_crown2 = findViewById(R.id.tv_extra_crown2);

        ll_new_offers_vouchers2 = findViewById(R.id.ll_new_offers_vouchers2);
        tv_voucher2 = findViewById(R.id.tv_voucher2);
        tv_offer_discount2 = findViewById(R.id.tv_offer_discount2);

        nod_ll_open_offer = findViewById(R.id.nod_ll_open_offer);

        // CU Pay Detail Part End

        // Crownit Spin And Pay Offer Start
        nod_view_crownticket_pay = findViewById(R.id.nod_view_crownticket_pay);
        nod_view_paydiscount = findViewById(R.id.nod_view_paydiscount);
        nod_spin_pay_deal_time = findViewById(R.id.nod_spin_pay_deal_time);
        nod_spin_deal_time = findViewById(R.id.nod_spin_deal_time);
        nod_view_perk_pay = findViewById(R.id.nod_view_perk_pay);
        nod_tv_noOfperk_pay = findViewById(R.id.nod_tv_noOfperk_pay);
        nod_tv_perk_spin = findViewById(R.id.nod_tv_perk_spin);
        nod_view_perk_spin = findViewById(R.id.nod_view_perk_spin);
        nod_tv_perk_quickdeal = findViewById(R.id.nod_tv_perk_quickdeal);
        nod_view_perk_quickdeal = findViewById(R.id.nod_view_perk_quickdeal);
        // Crownit Spin And Pay Offer End

        // Combo Offer Layout Start
        nop_ll_combo_offer = findViewById(R.id.nop_ll_combo_offer);
        nop_tv_combooffer_txt = findViewById(R.id.nop_tv_combooffer_txt);
        nop_ll_combooffer_list = findViewById(R.id.nop_ll_combooffer_list);
        // Combo Offer Layout End

        // Friend Layout Start
        od_ll_mainFriendsLayout = findViewById(R.id.od_ll_mainFriendsLayout);
        rf1= findViewById(R.id.rl_od_f1);
        rf2= findViewById(R.id.rl_od_f2);
        rf3= findViewById(R.id.rl_od_f3);
        rf4= findViewById(R.id.rl_od_f4);

        // All four friend rows start GONE and stay hidden until other code shows them. Nothing in
        // this method makes them visible.
        rf1.setVisibility(View.GONE);
        rf2.setVisibility(View.GONE);
        rf3.setVisibility(View.GONE);
        rf4.setVisibility(View.GONE);

        // Each avatar is hidden separately from its row, so showing a row does not by itself show
        // its image.
        iv_friend1 = findViewById(R.id.od_iv_friend1);
        iv_friend1.setVisibility(View.GONE);
        iv_friend2 = findViewById(R.id.od_iv_friend2);
        iv_friend2.setVisibility(View.GONE);
        iv_friend3 = findViewById(R.id.od_iv_friend3);
        iv_friend3.setVisibility(View.GONE);
        iv_friend4 = findViewById(R.id.od_iv_friend4);
        iv_friend4.setVisibility(View.GONE);
        od_tv_firendCount = findViewById(R.id.od_tv_firendCount);
        // Friend Layout End

        // T&C and HTR Start

        ll_artd_termscondition = findViewById(R.id.ll_artd_termscondition);
        ll_artd_htr = findViewById(R.id.ll_artd_htr);
        iv_artd_tc_arrow=findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow=findViewById(R.id.iv_artd_htr_arrow);

        ll_artd_tc_text=findViewById(R.id.ll_artd_tc_text);
        ll_artd_htr_text=findViewById(R.id.ll_artd_htr_text);

        tv_artd_tc_text=findViewById(R.id.tv_artd_tc_text);
        tv_artd_htr_txt=findViewById(R.id.tv_artd_htr_txt);

        rl_artd_texthead_tc= findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead= findViewById(R.id.rl_artd_htr_txthead);
        // The layout id differs from the field name, so search for od_rl_event rather than
        // card_outlet_events.
        card_outlet_events = findViewById(R.id.od_rl_event);

        ll_prepaid_footer = findViewById(R.id.ll_prepaid_footer);
        tv_login_msg = findViewById(R.id.tv_login_msg);
        // T&C and HTR End

        cv_outlet_extra_info = findViewById(R.id.cv_outlet_extra_info);
        ll_outlet_extra_info = findViewById(R.id.ll_outlet_extra_info);

        //Spin and win card
        rl_spin_layout  = findViewById(R.id.rl_spin_layout);

        nod_card_quickdeal= findViewById(R.id.nod_card_quickdeal);
        nod_tv_title_txt_quickdeal=findViewById(R.id.nod_tv_title_txt_quickdeal);
        nod_tv_ticket_quickdeal=findViewById(R.id.nod_tv_ticket_quickdeal);
        nod_tv_quickdeal_txt=findViewById(R.id.nod_tv_quickdeal_txt);
        nodv_tv_availnow_quickdeal=findViewById(R.id.nodv_tv_availnow_quickdeal);


        // The layout id is written od_ll_dynamicOutLetInfo, with a capital L, unlike the field.
        ll_dynamicOutletInfo = findViewById(R.id.od_ll_dynamicOutLetInfo);
        // This RecyclerView is bound to the id event_viewpager.
        eventpager = findViewById(R.id.event_viewpager);
        nod_mainlayout = findViewById(R.id.nod_mainlayout);

        tv_more_selected = findViewById(R.id.tv_more_selected);
        tv_view_more = findViewById(R.id.tv_view_more);

        nod_star_icon = findViewById(R.id.nod_star_icon);

        // The star icon shows only when outlet data is already present and getShowStar() returns
        // exactly 1. With no data yet, or any other value, it is hidden. The check runs once here,
        // so the icon reflects fullOutletData as it was when uiWiring was called.
        if(fullOutletData != null && fullOutletData.getOutletDetails().getShowStar()==1) {
            nod_star_icon.setVisibility(View.VISIBLE);
        }else{
            nod_star_icon.setVisibility(View.GONE);
        }


        ll_footer = findViewById(R.id.ll_footer);
        tv_login_btn_txt = findViewById(R.id.tv_login_btn_txt);

        ll_paybycrown = findViewById(R.id.ll_paybycrown);
        tv_paybycrown_crown_balance = findViewById(R.id.tv_paybycrown_crown_balance);
        tv_paybycrown_txt = findViewById(R.id.tv_paybycrown_txt);

        ll_coupons = findViewById(R.id.ll_coupons);
        tv_coupon_txt = findViewById(R.id.tv_coupon_txt);

        tv_extra_discount_pct = findViewById(R.id.tv_extra_discount_pct);
        tv_extra_discount_flatpct = findViewById(R.id.tv_extra_discount_flatpct);

        // The listener is registered on mainContainerOd's tree observer, which reports scrolls
        // anywhere in that view tree. It reads the offset and recolours the toolbar through
        // getOdScrollView and getToolBarMain, so od_scrollView and toolBarMain must be bound
        // before the first scroll event. Registering it after every lookup keeps that order.
        mainContainerOd.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {

            @Override
            public void onScrollChanged() {

                // The bands are read from od_scrollView's offset: below 25 the gradient drawable,
                // 25 to 75 one colour, then one colour per half-open 25-pixel step up to 250, and
                // above 250 the opaque colour. The above-250 test runs first, so every later
                // branch sees only offsets of 250 or less.
                if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() > 250) {
                    // The six-digit form carries no alpha, so past 250 the toolbar is fully
                    // opaque.
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#8ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 25 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 75) {
                    // Color.parseColor takes #AARRGGBB, so the first two hex digits are alpha.
                    // 0x33 is 51 of 255, about 20% opacity. The following branches raise it
                    // through 0x4d, 0x66 and 0x80 up to 0xe6, which is 230 of 255, about 90%.
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#338ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 75 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 100) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#4d8ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 100 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 125) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#668ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 125 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 150) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#80a8d955"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 150 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 175) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#998ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 175 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 200) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#b38ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 200 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 225) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#cc8ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() >= 225 && NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 250) {
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundColor(Color.parseColor("#e68ebc3f"));

                } else if (NewOutletDetailActivity.getOdScrollView(NewOutletDetailActivity.this).getScrollY() < 25) {
                    // Near the top the toolbar gets a drawable instead of a flat colour. This
                    // branch has no lower bound, so any offset under 25 ends here, including a
                    // negative one.
                    NewOutletDetailActivity.getToolBarMain(NewOutletDetailActivity.this).setBackgroundResource(R.drawable.gradient_black);
                }
            }
        });

    }

    public static boolean getMflagHtr(NewOutletDetailActivity activity) {
        return activity.mflag_htr;
    }

    public static boolean getMflagTc(NewOutletDetailActivity activity) {
        return activity.mflag_tc;
    }

    public static ScrollView getOdScrollView(NewOutletDetailActivity activity) {
        return activity.od_scrollView;
    }

    public static int getPoasitionofQuickDeal(NewOutletDetailActivity activity) {
        return activity.poasitionofQuickDeal;
    }

    public static int getPositionofSpinDeal(NewOutletDetailActivity activity) {
        return activity.positionofSpinDeal;
    }

    /**
     * Returns true when all codes for the given type are granted, or when CheckAndroidVersion() is
     * false. Otherwise it opens the explanation dialog and returns false, so the caller stops and
     * the user must act again. Types 1, 3 and 4 open dialog types -1, 3 and 1 respectively. Any
     * other type returns false without showing anything.
     */
    public boolean CheckPermission(int i) {
        switch (i) {
            case 1:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    // Each number is a permission code that PermissionCheckHelper resolves. From
                    // Android 13 (TIRAMISU) on, READ_MEDIA_IMAGES is checked instead of
                    // READ_EXTERNAL_STORAGE. A non-empty result means at least one code is still
                    // not granted.
                    Collections.addAll(permissions, PermissionCheckHelper.ACCESS_COARSE_LOCATION, PermissionCheckHelper.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(-1);
                        return false;
                    }
                }
                break;
            case 3:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    Collections.addAll(permissions, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(3);
                        return false;
                    }
                }
                break;
            case 4:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    List<Integer> permissions = new ArrayList<>();
                    Collections.addAll(permissions, PermissionCheckHelper.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE);
                    if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                        ShowDialogBeforePermission(1);
                        return false;
                    }
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Checks only ACCESS_COARSE_LOCATION and never shows a dialog, so the caller can decide what
     * to do when it is missing.
     */
    public boolean CheckPermissionOnly() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            List<Integer> permissions = new ArrayList<>();
            Collections.addAll(permissions, PermissionCheckHelper.ACCESS_COARSE_LOCATION);
            if (PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(permissions), this).length > 0) {
                return false;
            }
        }
        return true;
    }

    public void QuickCheckinOpenOfferCard() {
        // Without a ticket open offer, or when its showOpenOffer flag is not 1, the quick card is
        // hidden.
        if (fullOutletData.getOutletDetails().getTicketOpenOffer() != null) {
            if (fullOutletData.getOutletDetails().getTicketOpenOffer().getShowOpenOffer() == 1) {
                if (fullOutletData.getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                    // The order of FragmentList is the page order of the spin/quick-checkin pager.
                    FragmentList.add("quick");
                } else {
                    nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.grey_round_bg);
                }
                taglineQuickCheckin = fullOutletData.getOutletDetails().getOpenOffers().getTicket().getTitle();
                // This runs after the optional add, so when "quick" was just added it holds that
                // entry's 1-based position. For example, with ["spin"] before, the list becomes
                // ["spin","quick"] and this is 2, which the click handler turns into pager index
                // 1. When checkin is not allowed, nothing is added, but the click handler then
                // shows a message instead of the pager.
                poasitionofQuickDeal = FragmentList.size();
                nod_card_quickdeal.setVisibility(View.VISIBLE);
                nod_tv_title_txt_quickdeal.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getTitle() + "");
                // The counts are shown with an "x" suffix, so a lottery count of 3 displays as
                // "3x".
                nod_tv_ticket_quickdeal.setText(fullOutletData.getOutletDetails().getTicketOpenOffer().getLotteryCount() + "x");
                nod_tv_quickdeal_txt.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getDealText() + "");
                nodv_tv_availnow_quickdeal.setText(fullOutletData.getOutletDetails().getOpenOffers().getTicket().getBtnText() + "");

                // A perk count of 0 hides both the perk divider and the perk count.
                if (fullOutletData.getOutletDetails().getTicketOpenOffer().getPerkCount() != 0) {
                    nod_view_perk_quickdeal.setVisibility(View.VISIBLE); // perks vertical divider
                    nod_tv_perk_quickdeal.setVisibility(View.VISIBLE);
                    nod_tv_perk_quickdeal.setText(fullOutletData.getOutletDetails().getTicketOpenOffer().getPerkCount() + "x"); // perks count
                } else {
                    nod_view_perk_quickdeal.setVisibility(View.GONE);
                    nod_tv_perk_quickdeal.setVisibility(View.GONE);

                }

//condition for check whether user can perform checkin or not
                switch (sessionManager.getUserAccountType()) {
                    case 0://Guest
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locknew, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                    case 1:
                        // Both calls clear the lock icon that the guest branch sets, because the
                        // same view is reused when this card is filled again.
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setCompoundDrawables(null, null, null, null);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        if (fullOutletData.getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 0) {
                            nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.grey_round_bg);
                        }
                        break;
                    case 2:
                    case 3:
                        nodv_tv_availnow_quickdeal.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        nodv_tv_availnow_quickdeal.setCompoundDrawables(null, null, null, null);
                        nodv_tv_availnow_quickdeal.setBackgroundResource(R.drawable.green_round_bg);
                        break;
                }
                nod_card_quickdeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Guests are sent to registration with the outlet id as a string instead
                        // of opening any deal.
                        if (getSessionManager(NewOutletDetailActivity.this).getUserAccountType() == 0) {
                            Intent intent = new Intent(getContext(NewOutletDetailActivity.this), NewRegistartionDialogActivity.class);
                            intent.putExtra("From", 2);
                            intent.putExtra("fromOD", true);
                            intent.putExtra("data", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "");
                            startActivity(intent);
                        } else {
                            // "universal" offers ask for permission type 4 and skip the location
                            // service. All other offers need type 1, and the location service is
                            // started before the pager opens.
                            if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getLocationType().equalsIgnoreCase("universal")) {
                                // When the check fails, the permission dialog is shown and nothing
                                // else happens. The user has to tap the card again after granting.
                                if (CheckPermission(4)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                                        LocalyticsHelper.postODPopUpEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), "Ticket", getContext(NewOutletDetailActivity.this));
                                        // Converts the 1-based position to a pager index, falling
                                        // back to the first page when the position is 0.
                                        if (getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        }
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                    }
                                }
                            } else {
                                if (CheckPermission(1)) {
                                    if (getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getTicketOpenOffer().getCheckinAllowed() == 1) {
                                        startLocaionService(NewOutletDetailActivity.this);
                                        if (getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1 >= 0) {
                                            showSpinViewpagerDialog(getPoasitionofQuickDeal(NewOutletDetailActivity.this) - 1, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);
                                        } else {
                                            showSpinViewpagerDialog(0, "quickcheckin", isFromFastCheckin(NewOutletDetailActivity.this), FragmentList);

                                        }
                                    } else {
                                        LocalyticsHelper.postMaxCheckinLimitPopupEvent(getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getId() + "", getFullOutletData(NewOutletDetailActivity.this).getOutletDetails().getName(), getContext(NewOutletDetailActivity.this));
                                        new CommonFunctions().showMessageDialog(getContext(NewOutletDetailActivity.this), getFullOutletData(NewOutletDetailActivity.this).getPopupMessage());
                                    }
                                }
                            }
                        }
                    }
                });
            } else {
                nod_card_quickdeal.setVisibility(View.GONE);
            }
        } else {
            nod_card_quickdeal.setVisibility(View.GONE);
        }
    }

    public void ShowDialogBeforePermission(final int type) {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so the dialog closes only through Decline or Allow.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CrownitTextView tv_decline = alert.findViewById(R.id.tv_decline);

        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        LinearLayout ll_policy = alert.findViewById(R.id.ll_policy);
        LinearLayout ll_location = alert.findViewById(R.id.ll_location);
        LinearLayout ll_camera = alert.findViewById(R.id.ll_camera);
        LinearLayout ll_storage = alert.findViewById(R.id.ll_storage);
        // Every optional row is hidden first and each type re-enables its own rows. Type 1 leaves
        // all three hidden, and unknown types show only the policy row.
        ll_location.setVisibility(View.GONE);
        ll_camera.setVisibility(View.GONE);
        ll_storage.setVisibility(View.GONE);
        switch (type) {
            case -1:
                ll_location.setVisibility(View.VISIBLE);
                ll_camera.setVisibility(View.VISIBLE);
                ll_storage.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_camera.setVisibility(View.GONE);
                ll_storage.setVisibility(View.GONE);
                break;
            case 3:
                ll_storage.setVisibility(View.VISIBLE);
                break;
        }
        ll_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(NewOutletDetailActivity.this), WebActionActivity.class);
                i.putExtra("action_content", "http://policy.example");
                startActivity(i);
            }
        });
        CrownitTextView tv_allow = alert.findViewById(R.id.tv_take_permission);
        tv_allow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                switch (type) {
                    case -1:
                        // Type -1 additionally requests WRITE_EXTERNAL_STORAGE, which
                        // CheckPermission(1) does not test.
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_COARSE_LOCATION, PermissionCheckHelper.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE, PermissionCheckHelper.WRITE_EXTERNAL_STORAGE)), NewOutletDetailActivity.this), 1);
                        break;
                    case 1:
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.CAMERA, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE)), NewOutletDetailActivity.this), 1);
                        break;
                    case 3:
                        NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? PermissionCheckHelper.READ_MEDIA_IMAGES : PermissionCheckHelper.READ_EXTERNAL_STORAGE)), NewOutletDetailActivity.this), 1);
                        break;
                }
                try {
                    // This request is always made after the type-specific one, and both use
                    // request code 1, so the result handler cannot tell them apart by code. Any
                    // exception here is only logged.
                    NewOutletDetailActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), getContext(NewOutletDetailActivity.this)), 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void ShowDialogPermission(String msgText, final String permission) {
        final Dialog alert = new Dialog(NewOutletDetailActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msgText);
        CrownitButton button_one = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button_two = alert.findViewById(R.id.db_btn_button2);
        button_two.setVisibility(View.VISIBLE);

        button_one.setText("Cancel");
        button_two.setText("Grant Permission");
        button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                // The comparison ignores case, and only these three permissions re-run the type 1
                // check. For any other permission, Grant just closes the dialog.
                if (permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE) || permission.equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    CheckPermission(1);
                }
            }
        });

        button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    public void ShowDialogPermission2(String msgText) {
        final Dialog alert = new Dialog(NewOutletDetailActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // Not cancelable, so the user must choose Cancel or Go to Settings.
        alert.setCancelable(false);

        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msgText);
        db_tv_text.setTextSize(15);
        CrownitButton button_one = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button_two = alert.findViewById(R.id.db_btn_button2);
        button_two.setVisibility(View.VISIBLE);
        button_one.setVisibility(View.VISIBLE);
        button_one.setText("Cancel");
        button_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        button_two.setText("Go to Settings");

        button_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started for a result with StaticData.REQUEST_APP_SETTINGS, so the return from
                // the settings screen reaches onActivityResult under that code.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    /**
     * Does all the calculation of crowns earned for the offers selected
     */
    public void calculateCrownsToBeAwardedWithDiscount() {
        try {
            // The total is reset before summing, so repeated calls never accumulate.
            StaticData.pctCrownsEarned = 0;
            // This copy shadows the field, so the field's discount stays unchanged between calls.
            int discount = this.discount;
            List<TableSelectedOffer> offerList = new ArrayList<>();
            for (Map.Entry<Integer, TableSelectedOffer> entry : StaticData.offerSelectedMap.entrySet()) {
                offerList.add(entry.getValue());
            }
            // Sorted by crown percentage ascending, so the discount is used up on the
            // lowest-percentage offers first. Higher-percentage offers then keep more of their
            // crowns.
            Collections.sort(offerList, new Comparator<TableSelectedOffer>() {
                @Override
                public int compare(TableSelectedOffer o1, TableSelectedOffer o2) {
                    return Integer.valueOf(o1.getPct()).compareTo(Integer.valueOf(o2.getPct()));
                }
            });

            for (TableSelectedOffer offer : offerList) {
                offer.getId();
                int numberOfOffers = offer.getCount();
                int crownPer = offer.getPct();
                int cost = offer.getPrice() * numberOfOffers;

                // A worked example: discount 150, offer A at 5% costing 100 and offer B at 10%
                // costing 200. A absorbs 100, which earns nothing and leaves 50. B earns (200 -
                // 50) * 10 / 100 = 15. Integer division truncates, so 149 * 10 / 100 gives 14.
                if (discount == 0) {
                    StaticData.pctCrownsEarned = StaticData.pctCrownsEarned + (cost * crownPer / 100);
                } else if (discount < cost) {
                    StaticData.pctCrownsEarned = StaticData.pctCrownsEarned + ((cost - discount) * crownPer / 100);
                    discount = 0;
                } else {
                    discount = discount - cost;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method handles the call to outlet with a provided phone number
     *
     * @param phoneNo the number to dial
     */
    public void callOutlet(String phoneNo) {
        try {
            // An empty or null category is reported as "None".
            if (StaticData.categoryName != null && !StaticData.categoryName.equalsIgnoreCase(""))

                LocalyticsHelper.postPhonCalledEvent(String.valueOf(this.fullOutletData.getOutletDetails().getId()),
                        this.fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "Outlet details", context);

            else
                LocalyticsHelper.postPhonCalledEvent(String.valueOf(this.fullOutletData.getOutletDetails().getId()),
                        this.fullOutletData.getOutletDetails().getName(), "None", "Outlet details", this.context);

            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed. A null phoneNo throws here and is caught, and then no dialer opens.
            phoneNo = "tel:" + phoneNo.trim();
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(phoneNo));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	public void createAlertDialog() {
		showAlertDialogEnableLocation("Tip",
				"Please enable Location Services to check-in.");
	}

	public Bitmap decodeFile(String filePath) {
		try {
			// Read only the image bounds first to choose a sample size
			BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
			int scale = 1;
			boundsOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filePath, boundsOptions);
			// Halve again only while both sides would still be at least 640 px. For example,
			// 3000x2000 gives scale 2 (1500x1000), because a further halving would make the height
			// 500.
			while (boundsOptions.outWidth / scale / 2 >= PICTURE_SIZE_MAX_WIDTH
					&& boundsOptions.outHeight / scale / 2 >= PICTURE_SIZE_MAX_WIDTH) {
				scale *= 2;
			}
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			// inSampleSize is applied as a power of two, so scale is always 1, 2, 4 and so on.
			decodeOptions.inSampleSize = scale;
			return BitmapFactory.decodeFile(filePath, decodeOptions);
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public void expandText(final View v) {
		// Sections that open expanded come here before layout, when the parent has no width yet.
		int parentWidth = ((View) v.getParent()).getWidth();
		v.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, parentWidth > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// targetHeight is in pixels. 300 px at density 2.0 gives a 150 ms animation.
		final int targetHeight = v.getMeasuredHeight();
		// The view starts at 1 px and is made visible, so the animation grows it from collapsed.
		v.getLayoutParams().height = 1;
		v.setVisibility(View.VISIBLE);
		Animation animation = new Animation() {
			@Override
			public void applyTransformation(float interpolatedTime,
					Transformation t) {
				// On the last frame the height goes back to WRAP_CONTENT, so the view can resize
				// later instead of staying fixed at the measured pixel height.
				v.getLayoutParams().height = interpolatedTime == 1.0F
						? LinearLayout.LayoutParams.WRAP_CONTENT
						: (int) (targetHeight * interpolatedTime);
				v.requestLayout();
			}

			@Override
			public boolean willChangeBounds() {
				return true;
			}
		};
		// Duration scales with the height in dp
		animation.setDuration((int) (targetHeight / v.getContext()
				.getResources().getDisplayMetrics().density));
		v.startAnimation(animation);
	}

	/**
	 * Describes this screen as a completed view action.
	 */
	public Action getIndexApiAction() {
		Thing object = new Thing.Builder()
				.setName("NewOutletDetail Page")
				.setUrl(Uri.parse("https://app.example"))
				.build();
		return new Action.Builder(Action.TYPE_VIEW)
				.setObject(object)
				.setActionStatus(Action.STATUS_TYPE_COMPLETED)
				.build();
	}

	public Bitmap getScreenShot(View view) {
		try {
			view.setDrawingCacheEnabled(true);
			View hiddenView = (LinearLayout) findViewById(R.id.ll_hiddenView);
			int height = hiddenView.getHeight();
			view.layout(0, 0, hiddenView.getWidth(), height);
			// The cache is copied before it is disabled, since disabling drops the cached bitmap.
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			store(bitmap);
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			// On failure the hidden layout is hidden again and sharing is re-enabled, so the user
			// can retry.
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
			isShareClickable = true;
			return null;
		}
	}

	public void goToMap(Double latitude, Double longitude) {
		try {
			String categoryName = StaticData.categoryName;
			// Analytics fall back to the category "None" when none is set.
			if (categoryName != null && !categoryName.isEmpty()) {
				LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData
						.getOutletDetails().getId()), fullOutletData
						.getOutletDetails().getName(), StaticData.categoryName,
						context);
			} else {
				LocalyticsHelper.postMapClickEvent(String.valueOf(fullOutletData
						.getOutletDetails().getId()), fullOutletData
						.getOutletDetails().getName(), "None", context);
			}
			// Null latitude or longitude fails on unboxing and is caught below, so no map opens.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://maps.google.com/?daddr="
							+ Double.toString(latitude.doubleValue()) + ","
							+ Double.toString(longitude.doubleValue()))));
		} catch (Exception e) {
			e.printStackTrace();
			CrashlyticsHelper.logExcption(e);
		}
	}

	public void initDialog(String message) {
		final Dialog alert = new Dialog(context, R.style.DialogSlideAnim);
		alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The dialog cannot be dismissed by back or an outside touch. Ok is the only exit, and it
		// leaves for the profile screen and finishes this activity.
		alert.setCancelable(false);
		alert.setContentView(R.layout.dialog_two_button);
		alert.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		if (!alert.isShowing()) {
			alert.show();
		}
		TextView tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
		tv_text.setTextColor(Color.parseColor("#000000"));
		tv_text.setTextSize(14.0F);
		// The message is rendered as HTML, so callers may pass markup.
		tv_text.setText(new HtmlSpanner().fromHtml(message));
		CrownitButton btn_ok = (CrownitButton) alert
				.findViewById(R.id.db_btn_button1);
		View btn_second = (CrownitButton) alert
				.findViewById(R.id.db_btn_button2);
		btn_ok.setText("Ok");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				Intent intent = new Intent(NewOutletDetailActivity
						.getContext(NewOutletDetailActivity.this),
						ProfileActivityMaterial.class);
				NewOutletDetailActivity.this.startActivity(intent);
				NewOutletDetailActivity.this.finish();
				alert.cancel();
			}
		});
		// The layout has two buttons. Hiding the second leaves a single Ok choice.
		btn_second.setVisibility(View.GONE);
	}

	public void initLocationmanager() {
		try {
			LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			// Only enabled providers are considered. If none is enabled this returns null,
			// getLastKnownLocation throws, and the catch ends the method without calling
			// LocationNotFound.
			String bestProvider = locationManager.getBestProvider(criteria,
					true);
			Location lastKnownLocation = locationManager
					.getLastKnownLocation(bestProvider);
			location = lastKnownLocation;
			if (lastKnownLocation != null) {
				onLocationChanged(lastKnownLocation);
				LocationFound();
			} else {
				// The single update reports later through onLocationChanged. The GPS cache is
				// checked now so that found or not found is decided immediately.
				locationManager.requestSingleUpdate(criteria, this, null);
				location = locationManager
						.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location != null) {
					LocationFound();
				} else {
					LocationNotFound();
				}
			}
			// Ongoing updates come every 20 seconds with no minimum distance, in addition to any
			// single update requested above.
			locationManager.requestLocationUpdates(bestProvider, 20000L,
					0.0F, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			// Back first closes an open spin overlay. It leaves the screen only when no overlay is
			// shown.
			if (rl_spin_layout != null
					&& rl_spin_layout.getVisibility() == View.VISIBLE) {
				rl_spin_layout.setVisibility(View.GONE);
			} else {
				super.onBackPressed();
				// When this activity is the task root, going back would leave the app, so home is
				// opened and marked for refresh.
				if (NewOutletDetailActivity.this.isTaskRoot()) {
					StaticData.isHomeRefresh = true;
					SendIntentHelper sendIntentHelper = new SendIntentHelper();
					sendIntentHelper.sendIntentTo(context, "HOME",
							new Bundle());
					finish();
				} else finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void normalOutletCard() {


		// Both showOutletOffer branches set the ticket, perk and offer labels. Values other than 0
		// and 1 leave them unchanged until the won-spin checks below.
		switch (fullOutletData.getOutletDetails().getShowOutletOffer()) {
			case 0:
				if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {

					nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getMinLotteryCount()
							+ " - "
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");

				} else {

						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(""
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");
					// A nonzero offer ticket is added to the lottery count, so count 2 with ticket
					// value 1 shows "3x". Only the showOutletOffer 0 branch does this.
					if(fullOutletData.getOutletDetails().getOfferDetails()!=null && fullOutletData.getOutletDetails().getOfferDetails().getTicket()!=null && fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()!=0){
						nod_tv_ticket_spin.setText((fullOutletData.getOutletDetails().getLotteryCount()+fullOutletData.getOutletDetails().getOfferDetails().getTicket().getValue()) + "x");
					}
				}

				if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
					nod_view_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setText(""
							+ fullOutletData.getOutletDetails().getPerkCount()
							+ "x");
				} else {
						nod_view_perk_spin.setVisibility(View.GONE);
					nod_tv_perk_spin.setVisibility(View.GONE);
				}

				// This runs after the text is set, so a zero lottery count hides the ticket label
				// and its separator even though it was made visible above.
				if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {
						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
				} else {
						nod_view_spin.setVisibility(View.GONE);
						nod_tv_ticket_spin.setVisibility(View.GONE);
				}

				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
					case 0:
						if (fullOutletData.getOutletDetails()
								.getShowBaseOfferRange() == 1) {
							// The separator view only appears when a ticket label sits beside the
							// offer text.
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);


							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getMinUserPctOff()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getUserPctOff().intValue() + "%");
							// Precedence for the range text: the plain range is written first,
							// FLAT then replaces it, and the extra-pct text replaces both when its
							// flag is set. For example, min 10 and max 20 with flatPct 5 gives
							// "FLAT 15 - 25%", while normalExtraPct 3 gives "13 - 23%".
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getMinUserPctOff() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getUserPctOff().intValue() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getMinUserPctOff()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getUserPctOff().intValue()+normalExtraPct) + "%");
							}
						} else {
							// getBaseOffer is compared as a string and then parsed with
							// Integer.parseInt. A non-numeric value throws NumberFormatException,
							// and this method does not catch it.
							if (fullOutletData.getOutletDetails().getBaseOffer() != null && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
								if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
									nod_view_spin.setVisibility(View.VISIBLE);

								nod_tv_crown_rage_spindeal
										.setVisibility(View.VISIBLE);
								nod_tv_crown_rage_spindeal
										.setText(Integer
												.parseInt(fullOutletData
														.getOutletDetails()
														.getBaseOffer())
												+ "%");
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
								if(mFlagnormalExtraPct){
									nod_tv_crown_rage_spindeal.setText(""+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+normalExtraPct)+"%");
								}
							} else {
								nod_view_spin.setVisibility(View.GONE);
								nod_tv_crown_rage_spindeal
										.setVisibility(View.GONE);
								// With a base offer of "0", only the flat bonus remains, so
								// flatPct 10 shows "FLAT 10%".
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setVisibility(View.VISIBLE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
							}
						}
						break;
					case 1:
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getBaseOfferLowerLimit()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getBaseOfferUpperLimit() + "%");
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails().getBaseOfferLowerLimit() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails().getBaseOfferUpperLimit() + flatPct)
										+ "%");
							}
							if (mFlagnormalExtraPct) {
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+normalExtraPct)+"%");
							}
						break;
					default:
						break;
				}

				break;
			case 1:
				if (fullOutletData.getOutletDetails().getShowLotteryRange() == 1) {

					nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getMinLotteryCount()
							+ " - "
							+ fullOutletData.getOutletDetails()
							.getLotteryCount() + "x");

				} else {

						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
					nod_tv_ticket_spin.setText(fullOutletData
							.getOutletDetails().getLotteryCount() + "x");

				}

				if (fullOutletData.getOutletDetails().getPerkCount() != 0) {
					nod_view_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setVisibility(View.VISIBLE);
					nod_tv_perk_spin.setText(fullOutletData.getOutletDetails()
							.getPerkCount() + "x");
				} else {
						nod_view_perk_spin.setVisibility(View.GONE);
					nod_tv_perk_spin.setVisibility(View.GONE);
				}

				if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {
						nod_tv_ticket_spin.setVisibility(View.VISIBLE);
				} else {
						nod_view_spin.setVisibility(View.GONE);
						nod_tv_ticket_spin.setVisibility(View.GONE);
				}

				switch (fullOutletData.getOutletDetails().getIsSpinAllowed()) {
					case 0:
						if (fullOutletData.getOutletDetails()
								.getShowBaseOfferRange() == 1) {
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getMinUserPctOff()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getUserPctOff().intValue() + "%");
							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getMinUserPctOff() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getUserPctOff().intValue() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getMinUserPctOff()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getUserPctOff().intValue()+normalExtraPct)+"%");
							}
						} else {
							if (fullOutletData.getOutletDetails().getBaseOffer() != null && !fullOutletData.getOutletDetails().getBaseOffer().equalsIgnoreCase("0")) {
								if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
									nod_view_spin.setVisibility(View.VISIBLE);

								nod_tv_crown_rage_spindeal
										.setVisibility(View.VISIBLE);
								nod_tv_crown_rage_spindeal
										.setText(Integer
												.parseInt(fullOutletData
														.getOutletDetails()
														.getBaseOffer())
												+ "%");
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
								if(mFlagnormalExtraPct){
									nod_tv_crown_rage_spindeal.setText(" "+(Integer.parseInt(fullOutletData.getOutletDetails().getBaseOffer())+normalExtraPct)+"%");
								}
							} else {
								nod_view_spin.setVisibility(View.GONE);
								nod_tv_crown_rage_spindeal
										.setVisibility(View.GONE);
								if (isFlatPct) {
									findViewById(R.id.ll_offer2).setVisibility(
											View.GONE);
									nod_tv_crown_rage_spindeal
											.setVisibility(View.VISIBLE);
									nod_tv_crown_rage_spindeal
											.setText("FLAT "
													+ (Integer
													.parseInt(fullOutletData
															.getOutletDetails()
															.getBaseOffer()) + flatPct)
													+ "%");
								}
							}
						}
						break;
					case 1:
							if (nod_tv_ticket_spin.getVisibility() == View.VISIBLE)
								nod_view_spin.setVisibility(View.VISIBLE);

							nod_tv_crown_rage_spindeal
									.setVisibility(View.VISIBLE);
							nod_tv_crown_rage_spindeal.setText(fullOutletData
									.getOutletDetails().getBaseOfferLowerLimit()
									+ " - "
									+ fullOutletData.getOutletDetails()
									.getBaseOfferUpperLimit() + "%");


							if (isFlatPct) {
								nod_tv_crown_rage_spindeal.setText("FLAT "
										+ (fullOutletData.getOutletDetails()
										.getBaseOfferLowerLimit() + flatPct)
										+ " - "
										+ (fullOutletData.getOutletDetails()
										.getBaseOfferUpperLimit() + flatPct)
										+ "%");
							}
							if(mFlagnormalExtraPct){
								nod_tv_crown_rage_spindeal.setText((fullOutletData.getOutletDetails().getBaseOfferLowerLimit()+normalExtraPct)+" - "+
										(fullOutletData.getOutletDetails().getBaseOfferUpperLimit()+normalExtraPct)+"%");
							}
						break;
					default:
						break;
				}
				break;
			default:
				break;
		}

		// A spin already won replaces the offer range with the percentage actually won.
		if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 1) {
			if (fullOutletData.getSpinDetails().getPctWon() != 0) {
				nod_tv_crown_rage_spindeal.setVisibility(View.GONE);
				nod_tv_crown_won_spindeal.setVisibility(View.VISIBLE);
				nod_tv_crown_won_spindeal.setText(fullOutletData
						.getSpinDetails().getPctWon() + "%");
			}
		}

		// A lottery spin already won overrides the ticket text set earlier. Otherwise a configured
		// spin range is shown as "min - max" tickets.
		if (fullOutletData.getOutletDetails().getIsSpinAllowed() == 0 && fullOutletData.getOutletDetails().getIsLotterySpinAllowed() == 1
				&& fullOutletData.getSpinLotteryDetails().getLotteryWon() != 0) {
			nod_tv_ticket_spin.setText(fullOutletData.getSpinLotteryDetails().getLotteryWon() + "x");
			nod_tv_ticket_spin.setVisibility(View.VISIBLE);
		} else if (fullOutletData.getOutletDetails().getShowLotterySpinRange() == 1){
			nod_tv_ticket_spin.setText(fullOutletData.getOutletDetails().getMinSpinLotteryCount() + " - " + fullOutletData.getOutletDetails().getMaxSpinLotteryCount() + "x");
			nod_tv_ticket_spin.setVisibility(View.VISIBLE);
		}
	}

	public void makeCalltoGetCoupons(int id) {
		ConnectionDetector cd = ConnectionDetector.getInstance(context);
		// Offline, the request is not sent and a connection error dialog is shown instead.
		if (cd.isConnectingToInternet()) {

			HashMap<String, String> requestBody = new HashMap<String, String>();
			// The outlet id is sent as a string in the request body.
			requestBody.put("outletId", id + "");
			ListingApis catAndBrandRequest = new ListingApis(requestBody,
					apiHeaderCall());
			catAndBrandRequest.execute(ListingApis.OUTLET_COUPONS, callBackCouponsData);

		} else {
			ConnectionErrorHelper.showConnectionErrorDialog(
					(Activity) context, true, "Outletly");
		}
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_outlet_detail);
        CrownitStaticData.screenName="Outlet Details";
        // Stores this instance in a shared static.
        StaticData.activity = this;
        context = this;

        sessionManager = SessionManager.getInstance(this);
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();

        if (Intent.ACTION_VIEW.equals(appLinkAction)) {

            Uri appLinkData = appLinkIntent.getData();
            List<String> numlist = appLinkData.getPathSegments();
            if (appLinkIntent.getScheme().equals("http")) {

                // getPathSegments() omits empty segments, so index 1 is the second non-empty path
                // segment. For example, a path "/a/123" yields "123".
                if (numlist.get(1) != null) {
                    outletId = numlist.get(1) + "";

                }

            } else if (appLinkIntent.getScheme().equals("crownit")) {
                if (numlist.get(1) != null) {
                    outletId = numlist.get(1) + "";

                }
            } else if (appLinkIntent.getScheme().equals("https")) {
                // Links without an outlet id (or with id 0) go to the home screen
                if (numlist.size() != 3 || numlist.get(2).equals("0")) {
                    StaticData.isHomeRefresh = true;
                    Bundle b = new Bundle();

                    new SendIntentHelper().sendIntentTo(context, "HOME", b);
                    // finish() only schedules the close. onCreate keeps running past this block,
                    // so the code below still executes for these links.
                    finish();

                } else {
                    outletId = numlist.get(2) + "";
                }
            }


        }

        // 0E-10 is 0.0, so this placeholder reports latitude and longitude 0 until
        // onLocationChanged or a LOCATION event replaces it.
        location = new Location("Default");
        location.setLatitude(0E-10d);
        location.setLongitude(0E-10d);


        // checkinType is a shared static. It is rewritten on every create, so the most recently
        // created instance decides Express or Normal.
        if (getIntent().hasExtra("fromFast")) {
            fromFastCheckin = getIntent().getBooleanExtra("fromFast", false);
            StaticData.checkinType = "Express";
        } else {
            StaticData.checkinType = "Normal";

        }

        if (getIntent().hasExtra("outletDetails")) {
            String result = getIntent().getStringExtra("outletDetails");
            // The raw JSON is kept separately from the parsed model.
            mOutletresult = getIntent().getStringExtra("outletDetails");

            // Gson parsing, the crown balance parseInt and parseOutletData share one catch.
            // StaticData.fullOutletData is set before parseInt, so a non-numeric crown total
            // leaves the raw JSON stored but skips the balance update and parseOutletData.
            try {
                fullOutletData = new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class);
                StaticData.fullOutletData = result;
                StaticData.userCrownBalance = Integer.parseInt(fullOutletData.getUserDetails().getTotalCrown());
                parseOutletData(fullOutletData);

            } catch (Exception e) {
                CrashlyticsHelper.logExcption(e);
            }

        } else {

            if (getIntent().hasExtra("outletId"))
                outletId = getIntent().getStringExtra("outletId");
            // outletId must be a numeric string at this point. The value "0", which is also the
            // field default, means no outlet, and decideFlowAction is skipped.
            if (outletId != null && Integer.parseInt(outletId) != 0) {
                decideFlowAction(outletId);
            }


        }
        // Built at the end of onCreate. onStart, which always follows onCreate, connects it and
        // onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onLocationChanged(Location mylocation) {
        location = mylocation;
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent event) {
        LocationEvent.LocationResultStatus locationResultStatus = event.getLocationResultStatus();
        // Every status other than a usable fix or a resolvable Play services error restarts the
        // location manager. This covers a null location, a suspended connection, a timeout, and
        // other connection results.
        switch (locationResultStatus) {
            case LOCATION:
                location = event.getLocation();
                if (location != null) {
                    LocationFound();
                } else {
                    initLocationmanager();
                }
                break;
            case CONNECTION_SUSPENDED:
                initLocationmanager();
                break;
            case CONNECTION_TIMEOUT:
                initLocationmanager();
                break;
            case CONNECTION_RESULT:
                ConnectionResult connectionResult = event.getConnectionResult();
                // Only missing, outdated or disabled Play services get the Play services error
                // dialog. Any other error code falls through to a location manager restart.
                if (connectionResult != null
                        && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)
                        ) {
                    try {
                        Dialog googlerror = GooglePlayServicesUtil.getErrorDialog(
                                connectionResult.getErrorCode(), this, 1);
                        googlerror.show();
                    } catch (Exception e) {
                        // A failure to show the dialog is only printed. Location is not retried on
                        // this path.
                        e.printStackTrace();
                    }
                } else {
                    initLocationmanager();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is also passed to the Play services error dialog and to the location
            // settings resolution in this class.
            case 1: {

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equalsIgnoreCase(permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.READ_MEDIA_IMAGES)) {
                            // READ_MEDIA_IMAGES is logged under the same "READ EXTERNAL STORAGE"
                            // label, so both storage permissions count as one event in analytics.
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        }

                        if (permissions[i].equalsIgnoreCase(permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                            // Granting location resets LocationPopupAsked to 0.
                            StaticData.LocationPopupAsked = 0;

                        }

                    } else {

                        // A break here exits the for loop, not the switch. Only the first denied
                        // phone, storage, media, camera or location permission gets a dialog, and
                        // later entries in the result are neither logged nor shown.
                        if (permissions[i].equalsIgnoreCase(permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_PHONE_STATE)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.READ_MEDIA_IMAGES)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_MEDIA_IMAGES)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.CAMERA)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        }

                        if (permissions[i].equalsIgnoreCase(permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            if (shouldShowRequestPermissionRationale(permission.ACCESS_COARSE_LOCATION)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);

                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;

                        }
                        // The CALL_PHONE branch has no break, so the loop goes on to the remaining
                        // permissions after its dialog.
                        if (permissions[i].equalsIgnoreCase(permission.CALL_PHONE)) {
                            LocalyticsHelper.postPermissionsEvent("CALL", "No", context);
                            if (shouldShowRequestPermissionRationale(permission.CALL_PHONE)) {
                                ShowDialogPermission("Crownit needs to have calls permission in order to make call to Outlet. ", permissions[i]);

                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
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

    @Override
    public void onResume() {
        // The offers and footer are refreshed only when returning from summary or view-more. Both
        // flags are cleared after the refresh so the next resume skips it. On the view-more path
        // without voucher data, the flags stay set.
        if (isItFromSummary || isItViewMoreResume) {
            if (isItFromSummary || (StaticData.FullOutletDataWithVoucher != null
                    && StaticData.FullOutletDataWithVoucher.getOutletDetails() != null)) {
                checkForDefaultOffers(StaticData.FullOutletDataWithVoucher.getOutletDetails());
                updateFooter(StaticData.FullOutletDataWithVoucher.getOutletDetails());
                isItViewMoreResume = false;

                isItFromSummary = false;
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // start is paired with end in onStop, which runs before disconnect.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    @Override
    public void onDestroy() {
        if (mCrownitApplication != null) {
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        }
        if (timerSpinPay != null) {
            timerSpinPay.cancel();
            timerSpinPay = null;
        }
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Requires fullOutletData and the bound view fields to be non-null. Nothing changes unless
     * showPayOpenOffer is 1.
     */
    public void payOutletCard() {


        if (fullOutletData.getOutletDetails().getShowPayOpenOffer() == 1) {
            // The discount row and its divider appear only for a positive percentage.
            if (fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() > 0) {
                od_ll_cpay_discount.setVisibility(View.VISIBLE);
                od_tv_cpay_discount.setText("" + fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() + "%");
                nod_view_paydiscount.setVisibility(View.VISIBLE);
            } else {
                od_ll_cpay_discount.setVisibility(View.GONE);
                nod_view_paydiscount.setVisibility(View.GONE);

            }
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() != 0) {
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket() != null) {
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() != 0) {
                            // Both getters are numeric, so Java adds them before appending "x".
                            // For example, lottery count 2 with ticket value 1 shows "3x", not
                            // "21x".
                            nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() + "x");
                        } else {
                            nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                        }
                    } else {
                        nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                    }
                } else {
                    nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                }
                nod_tv_noOfTickets_pay.setVisibility(View.VISIBLE);
            } else {
                nod_view_crownticket_pay.setVisibility(View.GONE);
                nod_tv_noOfTickets_pay.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() != 0) {
                nod_view_perk_pay.setVisibility(View.VISIBLE);
                nod_tv_noOfperk_pay.setVisibility(View.VISIBLE);
                nod_tv_noOfperk_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() + "x");
            } else {
                nod_view_perk_pay.setVisibility(View.GONE);
                nod_tv_noOfperk_pay.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1) {
                // A nonzero spin-pay pctWon replaces the range with the won percentage. Otherwise
                // the range is built from the pay limits plus any pct or flat offer.
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1 && fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                    nod_tv_crown_range_pay.setVisibility(View.GONE);
                    nod_tv_won_percent_pay.setVisibility(View.VISIBLE);
                    nod_tv_won_percent_pay.setText(fullOutletData.getSpinPayDetails().getPctWon() + "%");

                } else {
                    nod_tv_crown_range_pay.setVisibility(View.VISIBLE);

                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null
                                && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                            // The left sum is numeric before " - " is appended. The right sum
                            // needs its parentheses, because after a String the + would
                            // concatenate. For example, lower 5, upper 10 and pct 2 give "7 -
                            // 12%"; without the parentheses they would give "7 - 102%".
                            nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()
                                    + " - " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()) + "%");
                        } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null
                                && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                            // A flat offer hides ll_offer1.
                            findViewById(R.id.ll_offer1).setVisibility(View.GONE);
                            // The parentheses force numeric addition. For example, upper limit 10
                            // with flat value 5 shows "FLAT 15%".
                            nod_tv_crown_range_pay.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                        } else {
                            nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + " - " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                        }
                    } else {
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + " - " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                    }
                }
            } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() > 0) {
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null
                            && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                        // Upper limit and offer pct are summed before "%" is appended. For
                        // example, 10 and 2 show "12%".
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() + "%");

                    } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null
                            && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                        findViewById(R.id.ll_offer1).setVisibility(View.GONE);
                        nod_tv_crown_range_pay.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                    } else {
                        nod_tv_crown_range_pay.setVisibility(View.VISIBLE);
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                    }
                } else {
                    nod_tv_crown_range_pay.setVisibility(View.VISIBLE);
                    nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                }
            } else {
                // With neither spin nor a positive upper limit, both the range text and the ticket
                // divider are hidden.
                nod_view_crownticket_pay.setVisibility(View.GONE);
                nod_tv_crown_range_pay.setVisibility(View.GONE);
            }
        }

    }

    public void settingsrequest(final Context context) {
        // The location client is built and connected once per activity, and later calls reuse it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }


        LocationRequest locationRequest = LocationRequest.create();
        // This request is only handed to the settings check below. The 30 s interval and 5 s
        // fastest interval describe the required settings and do not start updates here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Always show the enable-location dialog
        builder.setAlwaysShow(true);

        // The outcome arrives asynchronously in onResult, not on return from this call.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed from here.
                        createAlertDialog();
                        break;
                }
            }
        });
    }

	/**
	 * Fills the offer strip for paying through the app. It expects getPayByCrownitDetails() to be
	 * non-null. Each offer type is checked on its own and hidden when absent or zero. The checks
	 * share tv_includes_offer_txt1, so the last matching offer sets its text and icon; the
	 * discount check comes last.
	 */
	public void setupOfferforPay() {

		if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
				.getOfferDetails() != null) {
			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getPct() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails().getPct()
							.getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_extra_pct1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer : Includes Extra ");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				tv_extra_pct1.setText(fullOutletData.getOutletDetails()
						.getPayByCrownitDetails().getOfferDetails().getPct()
						.getValue()
						+ "% Crowns");
			} else {
				tv_extra_pct1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getFlatpct() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getFlatpct().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_extra_flat_pct1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer :");

				tv_includes_offer_txt1
						.setCompoundDrawablesWithIntrinsicBounds(
								R.drawable.offer_new, 0, 0, 0);
				// The shown figure is the upper percentage limit plus the flat offer value. For
				// example, a limit of 10 and a flat value of 5 reads "FLAT 15% Crowns".
				tv_extra_flat_pct1.setText("FLAT "
						+ (fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getPctUpperLimit() + fullOutletData
								.getOutletDetails().getPayByCrownitDetails()
								.getOfferDetails().getFlatpct().getValue())
						+ "% Crowns");
			} else {
				tv_extra_flat_pct1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getVoucher() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().size() > 0
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0) != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0).getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				// A single voucher is shown by its name. Two or more are shown only as a count.
				if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
						.getOfferDetails().getVoucher().size() == 1) {
					tv_voucher1.setVisibility(View.VISIBLE);
					tv_includes_offer_txt1.setVisibility(View.VISIBLE);
					ll_new_offers_vouchers1.setVisibility(View.VISIBLE);
					tv_includes_offer_txt1.setText("Offer :");

					tv_includes_offer_txt1
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.offer_new, 0, 0, 0);
					tv_voucher1.setText(fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().get(0).getName() + " Voucher(s)");
				} else {
					ll_new_offers_vouchers1.setVisibility(View.VISIBLE);
					tv_voucher1.setVisibility(View.VISIBLE);
					tv_voucher1.setText(fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getVoucher().size() + " Voucher(s)");
				}
			} else {
				ll_new_offers_vouchers1.setVisibility(View.GONE);
				tv_voucher1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getTicket() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getTicket().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);

				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						0, 0, 0, 0);
				tv_includes_offer_txt1.setText("Offer : Includes Extra");
				tv_extra_ticket1.setVisibility(View.VISIBLE);
				tv_extra_ticket1.setText(fullOutletData.getOutletDetails()
						.getPayByCrownitDetails().getOfferDetails()
						.getTicket().getValue()
						+ " Ticket(s)");
			} else {
				tv_extra_ticket1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getCrown() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getCrown().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer : Extra ");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.offer_new, 0, 0, 0);

				tv_extra_crown1.setVisibility(View.VISIBLE);
				tv_extra_crown1.setText(" "
						+ fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getOfferDetails()
								.getCrown().getValue() + " Crowns");
			} else {
				tv_extra_crown1.setVisibility(View.GONE);
			}

			if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
					.getOfferDetails().getDiscount() != null
					&& fullOutletData.getOutletDetails()
							.getPayByCrownitDetails().getOfferDetails()
							.getDiscount().getValue() != 0) {

				ll_offer1.setVisibility(View.VISIBLE);

				tv_includes_offer_txt1.setVisibility(View.VISIBLE);
				tv_includes_offer_txt1.setText("Offer :");
				tv_includes_offer_txt1.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.offer_new, 0, 0, 0);
				tv_offer_discount1.setVisibility(View.VISIBLE);
				tv_offer_discount1.setText(" "
						+ getResources().getString(R.string.rupee_symbol)
						+ " "
						+ fullOutletData.getOutletDetails()
								.getPayByCrownitDetails().getOfferDetails()
								.getDiscount().getValue() + "/- OFF");
			} else {
				tv_offer_discount1.setVisibility(View.GONE);
			}
		} else {
			ll_offer1.setVisibility(View.GONE);
			tv_extra_pct1.setVisibility(View.GONE);
			tv_extra_flat_pct1.setVisibility(View.GONE);
			tv_voucher1.setVisibility(View.GONE);
			tv_extra_ticket1.setVisibility(View.GONE);
			tv_extra_crown1.setVisibility(View.GONE);
			tv_offer_discount1.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the spin pager inside this screen rather than as a separate dialog. The adapter
	 * receives both expiry times and all three taglines, so those fields should be set before this
	 * is called.
	 */
	public void showSpinViewpagerDialog(int current_item, String isSpinNonPay,
			boolean isDealFlag, List<String> mesages) {
		rl_spin_layout.setVisibility(View.VISIBLE);
		HomeViewPager pager = (HomeViewPager) findViewById(R.id.pager_view_details1);

		// setup your adapter here
		SpinDialogViewpagerAdapter adapter = new SpinDialogViewpagerAdapter(
				getSupportFragmentManager(), isSpinNonPay, expireTimeSpinPay,
				tagLineCpay, expireTimeSpin, tagLineSpinDeal, isDealFlag,
				mesages, taglineQuickCheckin);
		pager.setCurrentItem(current_item);
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
		// Account types 2 and 3 cannot swipe between pages and stay on current_item.
		if (sessionManager.getUserAccountType() == 2
				|| sessionManager.getUserAccountType() == 3) {
			pager.setPagingEnabled(false);
		} else {
			pager.setPagingEnabled(true);
		}

		CirclePageIndicator indic = (CirclePageIndicator) findViewById(R.id.indicator);
		indic.setViewPager(pager);

		indic.setSnap(false);
		indic.setPageColor(Color.WHITE);
		indic.setCurrentItem(current_item);

		ImageView iv_close_dialog = (ImageView) findViewById(R.id.iv_close_dialog);
		iv_close_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Closing clears the shared flag, so a later request can start the location
				// service again.
				NewOutletDetailActivity.locationServiceStarted = false;
				getRlSpinLayout(NewOutletDetailActivity.this).setVisibility(
						View.GONE);
			}
		});
	}

	/**
	 * init must run before the GPS check. When GPS is off, the settings prompt is shown only while
	 * StaticData.LocationPopupAsked is 0. After that, the button asks the user to tap to enable
	 * location instead.
	 */
	public void startLocaionService(Context cont) {
		LocationService.getInstance().init(cont);
		if (LocationService.getInstance().isGPSEnabled()) {
			LocationService.getInstance().registerAndStart(this);
		} else {
			if (StaticData.LocationPopupAsked == 0) {
				settingsrequest(cont);
			} else {
				setButton("Tap to enable location",
						"Tap to enable location", false,
						true, 1, false);
			}
		}
	}

	/**
	 * Writes the bitmap as temp.png in the app's pictures folder, replacing any earlier file, then
	 * opens a share chooser with the outlet text and the image, handed on through the FileProvider.
	 */
	public void store(Bitmap bm) {

		try {
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/*");

			File root = StaticData.mediaStorageDir(context);
			root.mkdirs();
			File file = new File(root, "temp.png");
			FileOutputStream out = new FileOutputStream(file);
			try {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);

				out.flush();
			} finally {
				out.close();
			}

			String message = "I'm checking out "
					+ fullOutletData.getOutletDetails().getName()
					+ " on Crownit. Check it out here "
					+ fullOutletData.getOutletUrl() + "\n";
			share.putExtra(Intent.EXTRA_TEXT, message);
			// The same text goes into sms_body as well as EXTRA_TEXT, so apps that read either key
			// get the message.
			share.putExtra("sms_body", message);

			share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, getPackageName() + ".provider", file));
			share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(share, "Share Outlet"));
			LocalyticsHelper.postOutletShareEvent(
					fullOutletData.getOutletDetails().getId() + "",
					fullOutletData.getOutletDetails().getName(), categoryName,
					context);
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
			// Sharing is re-enabled and the hidden view is hidden on both success and failure, so
			// the share action never stays locked.
			isShareClickable = true;
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(context, "Sharing failed", Toast.LENGTH_SHORT)
					.show();
			isShareClickable = true;
			findViewById(R.id.ll_hiddenView).setVisibility(View.GONE);
		}

	}

	/**
	 * Rebuilds the prepaid footer from the totals held in StaticData. A booking amount of zero or
	 * less hides the footer and resets the crown, ticket and voucher totals to zero. A positive
	 * amount shows the footer and adds any outlet offers on top of the base totals.
	 */
	public void updateFooter(TableOutlets tableOutlets) {
		int userAccountType;
		if (StaticData.totalBookingAmount > 0) {
			// getAddBtnVisibility is only called once tv_close has been set.
			if (tv_close != null) {
				getAddBtnVisibility(1);
			}
			userAccountType = sessionManager.getUserAccountType();
			// Type 0 is asked to log in first. Types 1 and 2 go straight to payment. Any other
			// type leaves the button text as it was.
			switch (userAccountType) {
			case 0:
				tv_login_btn_txt.setText("Login to proceed");
				tv_login_msg.setVisibility(View.VISIBLE);
				break;
			case 1:
				tv_login_btn_txt.setText("Proceed To Pay");
				tv_login_msg.setVisibility(View.GONE);
				break;
			case 2:
				tv_login_btn_txt.setText("Proceed To Pay");
				tv_login_msg.setVisibility(View.GONE);
				break;

			default:
				break;
			}
			ll_prepaid_footer.setVisibility(View.VISIBLE);
		} else {
			if (tv_close != null) {
				getAddBtnVisibility(0);
			}
			ll_prepaid_footer.setVisibility(View.GONE);
		}
		/* Footer details will be added here */
		ImageView tv_ticket_image = (ImageView) findViewById(R.id.tv_ticket_image);
		CrownitTextView tv_cross_ticket = (CrownitTextView) findViewById(R.id.tv_cross_ticket1);
		CrownitTextView tv_tickets_earned = (CrownitTextView) findViewById(R.id.od_tv_tickets_earned);
		TextView tv_crown_earned = (CrownitTextView) findViewById(R.id.od_tv_crown_earned);
		TextView tv_total_amount = (CrownitTextView) findViewById(R.id.od_tv_total);
		ImageView tv_voucher_image = (ImageView) findViewById(R.id.im_vocher);
		CrownitTextView tv_cross_vouchar = (CrownitTextView) findViewById(R.id.tv_cross_ticket3);
		CrownitTextView tv_vouchar_earned = (CrownitTextView) findViewById(R.id.od_tv_voucher);

		// Ticket Earned
		if (StaticData.totalTicketEarned == 0) {
			tv_ticket_image.setVisibility(View.GONE);
			tv_cross_ticket.setVisibility(View.GONE);
			tv_tickets_earned.setVisibility(View.GONE);
		} else {
			tv_ticket_image.setVisibility(View.VISIBLE);
			tv_cross_ticket.setVisibility(View.VISIBLE);
			tv_tickets_earned.setVisibility(View.VISIBLE);
			tv_tickets_earned.setText(StaticData.totalTicketEarned + "");
			totalTicketEarned = StaticData.totalTicketEarned;
		}
		// The cast to int drops any fraction, so 12.9 earned crowns shows as 12.
		tv_crown_earned.setText((int) StaticData.pctCrownsEarned + "");
		totalCrownEarned = (int) StaticData.pctCrownsEarned;
		int totalAmount = StaticData.totalBookingAmount;
		// A discount larger than the booking is clamped so the total never goes below zero. For
		// example, 300 with a discount of 100 shows 200, and 300 with a discount of 500 shows 0.
		if (discount > 0) {
			if (discount <= totalAmount) {
				tv_total_amount.setText((totalAmount - discount) + "");
			} else {
				tv_total_amount.setText("0");
			}
		} else {
			tv_total_amount.setText(totalAmount + "");
		}

		// An outlet maximum of zero or less means no cap. Otherwise crowns above the cap are cut
		// to it, e.g. 120 earned with a cap of 100 shows 100.
		if (tableOutlets.getOutletMaxCrowns() > 0
				&& StaticData.pctCrownsEarned > tableOutlets
						.getOutletMaxCrowns()) {
			tv_crown_earned.setText(tableOutlets.getOutletMaxCrowns() + "");
			totalCrownEarned = tableOutlets.getOutletMaxCrowns();
		}

		if (StaticData.totalBookingAmount > 0) {
			if (tableOutlets.getOfferDetails() != null) {

				if (tableOutlets.getOfferDetails().getCrown() != null
						&& tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
					// The extra crowns from the offer are added after the outlet cap. With
					// pctCrownsEarned 120, a maximum of 100 and an offer of 20, the result is 100
					// + 20 = 120. Without the cap it would be 120 + 20 = 140.
					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (StaticData.pctCrownsEarned > tableOutlets
								.getOutletMaxCrowns()) {
							tv_crown_earned
									.setText((tableOutlets
											.getOutletMaxCrowns() + tableOutlets
											.getOfferDetails().getCrown()
											.getValue())
											+ "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns()
									+ tableOutlets.getOfferDetails().getCrown()
											.getValue();
						} else {
							tv_crown_earned
									.setText(((int) (StaticData.pctCrownsEarned + tableOutlets
											.getOfferDetails().getCrown()
											.getValue()))
											+ "");
							totalCrownEarned = (int) (StaticData.pctCrownsEarned + tableOutlets
									.getOfferDetails().getCrown().getValue());
						}
					} else {
						tv_crown_earned
								.setText(((int) (StaticData.pctCrownsEarned + tableOutlets
										.getOfferDetails().getCrown()
										.getValue()))
										+ "");
						totalCrownEarned = (int) (StaticData.pctCrownsEarned + tableOutlets
								.getOfferDetails().getCrown().getValue());
					}

				}
				if (tableOutlets.getOfferDetails().getTicket() != null
						&& tableOutlets.getOfferDetails().getTicket().getValue() != 0) {
					tv_ticket_image.setVisibility(View.VISIBLE);
					tv_cross_ticket.setVisibility(View.VISIBLE);
					tv_tickets_earned.setVisibility(View.VISIBLE);
					tv_tickets_earned.setText((StaticData.totalTicketEarned + tableOutlets
							.getOfferDetails().getTicket().getValue()) + "");
					totalTicketEarned = StaticData.totalTicketEarned
							+ tableOutlets.getOfferDetails().getTicket()
									.getValue();
				}
				if (tableOutlets.getOfferDetails().getVoucher() != null
						&& tableOutlets.getOfferDetails().getVoucher().size() > 0
						&& tableOutlets.getOfferDetails().getVoucher().get(0)
								.getValue() != 0) {
					tv_voucher_image.setVisibility(View.VISIBLE);
					tv_cross_vouchar.setVisibility(View.VISIBLE);
					tv_vouchar_earned.setVisibility(View.VISIBLE);
					int totalVouchers = 0;
					// The voucher count is the sum of every entry's value. Only the first entry's
					// value decides whether the row is shown.
					for (TableOutlets.Offer voucherData : tableOutlets
							.getOfferDetails().getVoucher()) {
						totalVouchers = totalVouchers + voucherData.getValue();
					}
					tv_vouchar_earned.setText(totalVouchers + "");
					totalVoucherEarned = totalVouchers;
				} else {
					tv_voucher_image.setVisibility(View.GONE);
					tv_cross_vouchar.setVisibility(View.GONE);
					tv_vouchar_earned.setVisibility(View.GONE);
					totalVoucherEarned = 0;
				}
				if (tableOutlets.getOfferDetails().getPct() != null
						&& tableOutlets.getOfferDetails().getPct().getValue() != 0) {
					// The rate is applied to the whole booking amount and added on top of
					// pctCrownsEarned. For example, a booking of 500 at a rate of 10 adds 500 * 10
					// / 100 = 50. With a positive outlet maximum of 80, a total above 80 shows 80
					// instead. This branch runs after the crown-offer branch and replaces its
					// result; a fixed crown offer is then added after the cap, as there.
					float tempCount = (StaticData.totalBookingAmount
							* tableOutlets.getOfferDetails().getPct()
									.getValue() / 100)
							+ StaticData.pctCrownsEarned;
					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (tempCount > tableOutlets.getOutletMaxCrowns()) {
							tv_crown_earned.setText(tableOutlets
									.getOutletMaxCrowns() + "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns();
						} else {
							tv_crown_earned.setText("" + (int) tempCount);
							totalCrownEarned = (int) tempCount;
						}
					} else {
						tv_crown_earned.setText("" + (int) tempCount);
						totalCrownEarned = (int) tempCount;
					}
					if (tableOutlets.getOfferDetails().getCrown() != null
							&& tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
						totalCrownEarned = totalCrownEarned
								+ tableOutlets.getOfferDetails().getCrown().getValue();
						tv_crown_earned.setText(totalCrownEarned + "");
					}
				}
				// The flat-percent branch runs last, so its value replaces the percent branch's;
				// a fixed crown offer is added after the cap, as above.
				if (tableOutlets.getOfferDetails().getFlatpct() != null
						&& tableOutlets.getOfferDetails().getFlatpct()
								.getValue() != 0) {

					float tempCount = (StaticData.totalBookingAmount
							* tableOutlets.getOfferDetails().getFlatpct()
									.getValue() / 100)
							+ StaticData.pctCrownsEarned;

					if (tableOutlets.getOutletMaxCrowns() > 0) {
						if (tempCount > tableOutlets.getOutletMaxCrowns()) {
							tv_crown_earned.setText(tableOutlets
									.getOutletMaxCrowns() + "");
							totalCrownEarned = tableOutlets
									.getOutletMaxCrowns();
						} else {
							tv_crown_earned.setText("" + (int) tempCount);
							totalCrownEarned = (int) tempCount;
						}
					} else {
						tv_crown_earned.setText("" + (int) tempCount);
						totalCrownEarned = (int) tempCount;
					}
					if (tableOutlets.getOfferDetails().getCrown() != null
							&& tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
						totalCrownEarned = totalCrownEarned
								+ tableOutlets.getOfferDetails().getCrown().getValue();
						tv_crown_earned.setText(totalCrownEarned + "");
					}

				}
			}
			ll_footer.setVisibility(View.VISIBLE);
			setupPayByCrownUI(false);
		} else {
			ll_footer.setVisibility(View.GONE);
			setupPayByCrownUI(true);
			tv_ticket_image.setVisibility(View.GONE);
			tv_cross_ticket.setVisibility(View.GONE);
			tv_tickets_earned.setVisibility(View.GONE);
			tv_voucher_image.setVisibility(View.GONE);
			tv_cross_vouchar.setVisibility(View.GONE);
			tv_vouchar_earned.setVisibility(View.GONE);
			totalCrownEarned = 0;
			totalTicketEarned = 0;
			totalVoucherEarned = 0;

		}
	}

	/**
	 * Applies freshly loaded outlet data. The spin-pay timer starts only when an expiry is set
	 * (non-zero). The percent-won label replaces the crown range only when spins are allowed (flag
	 * 1) and a non-zero percentage was won.
	 */
	@Override
	public void updateOutletDetail(ApiCheckinModel.FullOutletData data,
			boolean isNonSpinPay) {
		fullOutletData = data;
		if (fullOutletData != null && fullOutletData.getSpinPayDetails() != null
				&& fullOutletData.getSpinPayDetails().getExpiryDate() != 0) {
			spinPayExpireTimer(fullOutletData.getSpinPayDetails()
					.getExpiryDate());
		}
		if (fullOutletData.getOutletDetails().getPayByCrownitDetails()
				.getIsSpinAllowed() == 1) {
			if (fullOutletData.getSpinPayDetails() != null
					&& fullOutletData.getSpinPayDetails().getPctWon() != 0) {
				nod_tv_crown_range_pay.setVisibility(View.GONE);
				nod_tv_won_percent_pay.setVisibility(View.VISIBLE);
				// In the non-spin pay flow, the rollback value is shown instead of the percentage
				// won.
				if (isNonSpinPay) {
					nod_tv_won_percent_pay.setText(fullOutletData
							.getSpinPayDetails().getRollbackValue() + "%");
				} else {
					nod_tv_won_percent_pay.setText(fullOutletData
							.getSpinPayDetails().getPctWon() + "%");
				}
				// An empty active-deal text keeps the existing label.
				if (fullOutletData.getOutletDetails().getOpenOffers() != null
						&& !fullOutletData.getOutletDetails().getOpenOffers()
								.getSpinPay().getActiveDealText()
								.equalsIgnoreCase("")) {
					nod_tv_spin_pay_txt.setText(fullOutletData
							.getOutletDetails().getOpenOffers().getSpinPay()
							.getActiveDealText());
				}
			}
		}
	}

    /**
     * These callbacks are required by the implemented interfaces and have empty bodies here.
     */
    @Override
    public void update(Observable o, Object arg) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Fills the spin views from the outlet data. isSpinLottery selects the lottery branch, which
     * shows a multiplier, or the plain spin branch, which shows a percentage. When good is true
     * the rollback value is shown instead of the won value.
     */
    @Override
    public void updateOutletDetailNonPay(ApiCheckinModel.FullOutletData data, boolean good, boolean isSpinLottery) {
        // Stored before any check, so a null argument clears the previous outlet data.
        fullOutletData = data;

        if (isSpinLottery) {
            // An expiry date of 0 means there is no expiry, so no timer is started.
            if (data != null && data.getSpinLotteryDetails() != null && data.getSpinLotteryDetails().getExpiryDate() != 0) {
                spinExpireTimer(data.getSpinLotteryDetails().getExpiryDate());
            }

            if (data.getSpinLotteryDetails() != null && data.getSpinLotteryDetails().getLotteryWon() != 0) {

                if (good) {
                    // The multiplier gets an "x" suffix, so a rollback value of 2 shows "2x".
                    nod_tv_ticket_spin.setText(data.getSpinLotteryDetails().getRollbackValue() + "x");
                } else {
                    nod_tv_ticket_spin.setText(data.getSpinLotteryDetails().getLotteryWon() + "x");
                }
                if (data.getOutletDetails().getOpenOffers() != null && !data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText().equalsIgnoreCase("")) {
                    nod_tv_spin_txt.setText(data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                }

            }
        } else {
            if (data != null && data.getSpinDetails() != null && data.getSpinDetails().getExpiryDate() != 0) {
                spinExpireTimer(data.getSpinDetails().getExpiryDate());
            }

            // Spin views change only when the outlet reports the flag as exactly 1.
            if (data.getOutletDetails().getIsSpinAllowed() == 1) {

                // A won percentage of 0 counts as nothing won, so the range view stays as it was.
                if (data.getSpinDetails() != null && data.getSpinDetails().getPctWon() != 0) {
                    nod_tv_crown_rage_spindeal.setVisibility(View.GONE);
                    nod_tv_crown_won_spindeal.setVisibility(View.VISIBLE);
                    if (good) {
                        // The percentage gets a "%" suffix, so a value of 15 shows "15%".
                        nod_tv_crown_won_spindeal.setText(data.getSpinDetails().getRollbackValue() + "%");
                    } else {
                        nod_tv_crown_won_spindeal.setText(data.getSpinDetails().getPctWon() + "%");
                    }
                    if (data.getOutletDetails().getOpenOffers() != null && !data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText().equalsIgnoreCase("")) {
                        nod_tv_spin_txt.setText(data.getOutletDetails().getOpenOffers().getSpin().getActiveDealText());

                    }
                }
            }
        }
    }

    private void setButton(String title,
                           String desc,
                           boolean isCheckIn,
                           boolean isButtonEnabled,
                           int buttonID,
                           boolean isCanCheckIn) {

    }
}
