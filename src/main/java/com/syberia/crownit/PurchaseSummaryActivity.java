package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import com.syberia.adapters.BookingSummaryPackageAdapter;
import com.syberia.adapters.CrownitVoucherAdapter;
import com.syberia.adapters.HotelRoomGuestAdapter;
import com.syberia.adapters.HotelRoomSummaryAdapter;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutlets;
import java.util.HashMap;

public class PurchaseSummaryActivity extends BaseActivity {
    private static final String TAG;

    Context context;

    private CrownitTextView toolbar_title;

    private CrownitTextView tv_crownsEarned, tv_discount, tv_vat, tv_payment_date, tv_payment_pol_note,
            tv_total, tv_tariff, tv_total_text,tv_voucher_total_amount,tv_cancelPolicy;

    private LinearLayout ll_crown_earned, ll_discount, ll_vat,ll_tarrif;
    LinearLayout ll_reff_perk, ll_offer_combo;

    private ProgressBar promoProgress;

    private TableOutlets outletData;
    private MediaPlayer mediaPlayer;
    int count;
    /**
     * The five amounts start at 0 and are int, so they hold whole numbers only, and any read
     * before assignment sees zero.
     */
    private int Amount = 0,Total = 0,Discount = 0,DiscountPct = 0,DiscountFlatPct = 0;


    ProgressDialog progressDialog;

    /**
     * Both maps are created with the instance, so they start empty rather than null.
     */
    private HashMap<String, String> localData = new HashMap<>();
    private HashMap<String, String> bookedData = new HashMap<>();
    /**
     * Starts as the literal "None" rather than null, so calling string methods on it before it is
     * reassigned does not throw.
     */
    private String priceRange = "None";
    int outletId, frm, id,blockingId;
    int showNaggingScreen = 0;
    /**
     * Starts false, so no promo code counts as applied until this flag is set.
     */
    private boolean promoCodeApplied = false;
    ProgressBar pb;
    String pkgId;
    String roomJson;

    /**
     * Starts as "Pending" rather than null, for the same reason as priceRange.
     */
    private String  bookingStatus = "Pending";

    CrownitTextView tv_Tarrif_label,tv_hbi_perk,tv_includes_offer_txt_combo,tv_extra_discount_pct,tv_extra_discount_flatpct;
    HotelRoomSummaryAdapter adapter;
    private TextView tv_hbi_ticketEarned;
    private CrownitTextView tv_hbi_crownsEarned;
    private TextView tv_view_packages;


    private CrownitTextView tv_promo_status;

    private CrownitTextView tv_cab_distance;
    private CrownitTextView tv_cab_fare;
    private CrownitTextView tv_cab_mode;
    private CrownitTextView tv_cab_payable_amt;

    /**
     * Starts as "offer_discount" and stays that way unless it is reassigned.
     */
    String payment_type = "offer_discount";
    /**
     * Starts false, so a zero payment is not assumed until this flag is set.
     */
    private boolean isZeroPayment = false;
    private boolean mflag_tc;
    private ImageView iv_artd_tc_arrow;
    private LinearLayout ll_artd_tc_text;
    private CrownitTextView tv_artd_tc_text;
    private LinearLayout ll_artd_termscondition;
    private RelativeLayout rl_artd_texthead_tc;
    private boolean mflag_htr;
    private CrownitTextView tv_artd_htr_txt;
    private ImageView iv_artd_htr_arrow;
    private LinearLayout ll_artd_htr_text;
    private LinearLayout ll_artd_htr;
    private RelativeLayout rl_artd_htr_txthead;
    /**
     * Starts as a single space rather than an empty string, so an isEmpty() check on it is false
     * until another value is assigned.
     */
    String mpackage = " ";
    private BookingSummaryPackageAdapter bookingSummaryPackageAdapter;

    private LinearLayout main_GVIP_Card;
    private CrownitTextView tv_GVIP_mainLine;
    private CrownitTextView tv_GVIP_line1;
    private CrownitTextView tv_GVIP_line2;
    private CrownitTextView tv_GVIP_line3;
    private ImageView iv_hotelImage;
    private CrownitTextView tv_hotelName;
    private CrownitTextView tv_hotelLocation;
    private CrownitTextView tv_CheckIn_date;
    private CrownitTextView tv_CheckIn_day;
    private CrownitTextView tv_CheckIn_monthYr;
    private CrownitTextView tv_CheckOut_date;
    private CrownitTextView tv_CheckOut_day;
    private CrownitTextView tv_CheckOut_monthYr;
    private CardView ll_dates;

    private CrownitButton bt_addGuestInfo;
    private LinearLayout ll_reff_ticket_earned;
    private ListView lv_guestInfo;
    private CardView ll_bs_rooms,ll_pck_details;

    private CardView ll_usr_details;
    private ListView lv_user_details;

    private CardView ll_card_details;
    private ListView lv_card_details;
    private LinearLayout lv_pc_details;

    private RelativeLayout rl_main_hotel_billing;


    private HotelRoomGuestAdapter hotelRoomGuestAdapter;


    private CardView ll_reff_card_n_vocuher;
    private LinearLayout ll_reff_voucher_earned;
    private CrownitTextView tv_hbi_voucherEarned;
    private CrownitTextView tv_voucher_count;
    private CrownitTextView tv_promoApply;
    private CardView cardView_promo;
    private CrownitEditText et_promoCode;
    private LinearLayout ll_reff_voucher_view;
    private ListView lv_rhd_vouchers;

    private ApiCheckinModel.FullOutletData fullOutletData;

    private ApiHotelModel.BookingSummary bookingSummary;

    private String jsonSummary;
    String vouchersList;

    CrownitVoucherAdapter crownitVoucherAdapter;

    private CardView card_ola;
    private LinearLayout ll_package_view;
    private ApiOffersModel.GetPromoCode data;
    private CrownitTextView mb_tv_status;
    /**
     * Starts false unless it is set.
     */
    boolean isItFromHome = false;
}
