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
import com.syberia.models.TableUsers;
import com.syberia.utils.FacebookProfilePicHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Outlet detail screen. Besides its own UI it receives spin dialog results (pay and non-pay),
 * location updates from both the platform LocationListener and LocationService, and Google API
 * client connection callbacks. It also acts as a java.util.Observer.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer, SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final int FIRST_PAGE = 1;
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    private static final String TAG;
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
                                    String facebookIDUser1 = ((TableUsers) res.getFriends().get(0)).getFbId();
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
                                    String facebookIDUser2 = ((TableUsers) res.getFriends().get(0)).getFbId();
                                    String facebookIDUser22 = ((TableUsers) res.getFriends().get(1)).getFbId();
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
                                    String facebookIDUser3 = ((TableUsers) res.getFriends().get(0)).getFbId();
                                    String facebookIDUser32 = ((TableUsers) res.getFriends().get(1)).getFbId();
                                    String facebookIDUser33 = ((TableUsers) res.getFriends().get(2)).getFbId();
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

                                    String facebookIDUser4 = ((TableUsers) res.getFriends().get(0)).getFbId();
                                    String facebookIDUser42 = ((TableUsers) res.getFriends().get(1)).getFbId();
                                    String facebookIDUser43 = ((TableUsers) res.getFriends().get(2)).getFbId();
                                    String facebookIDUser44 = ((TableUsers) res.getFriends().get(3)).getFbId();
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

                                    String facebookIDUser5 = ((TableUsers) res.getFriends().get(0)).getFbId();
                                    String facebookIDUser52 = ((TableUsers) res.getFriends().get(1)).getFbId();
                                    String facebookIDUser53 = ((TableUsers) res.getFriends().get(2)).getFbId();
                                    String facebookIDUser54 = ((TableUsers) res.getFriends().get(3)).getFbId();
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
}
