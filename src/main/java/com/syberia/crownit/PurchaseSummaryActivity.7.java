package com.syberia.crownit;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableRecharge;
import com.syberia.models.TableRechargeCall;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Purchase summary for several purchase kinds, selected by the "from" extra. Pending purchases
 * show PROCEED, which leads to payment or to guest details. Processed ones are loaded by booking
 * id, and deep links open a booking by id as well.
 */
public class PurchaseSummaryActivity extends BaseActivity {
    private CrownitTextView toolbar_title;
    private CrownitTextView tv_hbi_crownsEarned;
    private CrownitTextView tv_hbi_voucherEarned;
    private TextView tv_hbi_ticketEarned;
    CrownitTextView tv_hbi_perk;
    LinearLayout ll_reff_perk;
    LinearLayout ll_offer_combo;
    CrownitTextView tv_Tarrif_label;
    CrownitTextView tv_includes_offer_txt_combo;
    private ListView lv_rhd_vouchers, lv_user_details, lv_card_details;
    private LinearLayout main_GVIP_Card;
    private CrownitTextView tv_GVIP_line1, tv_GVIP_line2, tv_GVIP_line3, tv_GVIP_mainLine, tv_payment_pol_note, tv_payment_date;
    CrownitTextView tv_extra_discount_pct;
    CrownitTextView tv_extra_discount_flatpct;

    private CrownitTextView tv_CheckIn_day, tv_CheckIn_monthYr, tv_CheckIn_date, tv_CheckOut_day, tv_CheckOut_monthYr, tv_CheckOut_date, tv_crownsEarned;
    private CrownitTextView tv_cab_mode, tv_cab_fare, tv_cab_payable_amt, tv_cab_distance;
    private TextView tv_view_packages;
    private LinearLayout lv_pc_details, ll_package_view, ll_reff_voucher_view, ll_tarrif, ll_discount, ll_vat, ll_crown_earned, ll_reff_ticket_earned, ll_reff_voucher_earned;
    private ListView lv_guestInfo;
    private MediaPlayer mediaPlayer;

    private CardView ll_usr_details, ll_pck_details, ll_dates, card_ola, cardView_promo, ll_bs_rooms, ll_card_details;
    private CrownitTextView tv_voucher_total_amount, tv_voucher_count;
    private CrownitTextView tv_hotelName, tv_hotelLocation, tv_tariff, tv_discount, tv_vat, tv_total, tv_cancelPolicy, tv_total_text;
    private ImageView iv_hotelImage, iv_artd_htr_arrow, iv_artd_tc_arrow;
    private CrownitButton bt_addGuestInfo;
    ProgressBar pb;
    private ProgressBar promoProgress;
    private CrownitEditText et_promoCode;
    private CrownitTextView tv_promo_status, mb_tv_status, tv_artd_htr_txt, tv_artd_tc_text, tv_promoApply;
    private HashMap<String, String> localData = new HashMap<String, String>();
    private RelativeLayout rl_artd_htr_txthead, rl_artd_texthead_tc, rl_main_hotel_billing;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private TableOutlets outletData;
    int id;
    int outletId;
    int frm;
    int count;
    String pkgId;
    String roomJson;
    /**
     * Stays "None" unless a package or offer flow buckets the amount.
     */
    private String priceRange = "None";
    int showNaggingScreen = 0;
    private String bookingStatus = "Pending";
    /**
     * Set only when a discount brings the total to zero or below. It must be set before the click
     * listeners are attached, because it stops them being attached.
     */
    private boolean isZeroPayment = false;
    /**
     * Bill payment package text. It keeps this placeholder unless a non-zero discount is applied.
     */
    String mpackage = " ";
    Context context;
    /**
     * Whole-rupee values used for display. Total is never below 0 after the discount step.
     */
    private int Amount = 0;
    private int Total = 0;
    private int Discount = 0;
    boolean isItFromHome = false;
    private LinearLayout ll_artd_htr, ll_artd_htr_text, ll_artd_termscondition, ll_artd_tc_text;
    private CardView ll_reff_card_n_vocuher;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_summary);
        rl_main_hotel_billing = (RelativeLayout) findViewById(R.id.rl_main_hotel_billing);
        CrashlyticsHelper.afterRegister();
        // Stored before any listener or image load uses it as the Context.
        context = this;
        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        // Safe to dereference because setSupportActionBar was called on the line above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) tool_bar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Purchase Summary");
        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_hbi_perk = (CrownitTextView) findViewById(R.id.tv_hbi_perk);
        ll_reff_perk = (LinearLayout) findViewById(R.id.ll_reff_perk);
        ll_crown_earned = (LinearLayout) findViewById(R.id.ll_crown_earned);
        tv_total_text = (CrownitTextView) findViewById(R.id.tv_total_text);
        tv_view_packages = (TextView) findViewById(R.id.tv_view_packages);
        ll_package_view = (LinearLayout) findViewById(R.id.ll_package_view);
        tv_voucher_total_amount = (CrownitTextView) findViewById(R.id.tv_voucher_total_amount);
        tv_voucher_count  = (CrownitTextView) findViewById(R.id.tv_voucher_count);
        ll_reff_voucher_view = (LinearLayout) findViewById(R.id.ll_reff_voucher_view);
        tv_hbi_ticketEarned = (TextView) findViewById(R.id.tv_hbi_ticketEarned);
        ll_reff_ticket_earned = (LinearLayout) findViewById(R.id.ll_reff_ticket_earned);
        ll_reff_voucher_earned = (LinearLayout) findViewById(R.id.ll_reff_voucher_earned);
        lv_card_details = (ListView)findViewById(R.id.lv_card_details);
        ll_card_details = (CardView) findViewById(R.id.ll_card_details);
        tv_payment_date = (CrownitTextView) findViewById(R.id.tv_payment_date);

        iv_artd_tc_arrow= (ImageView) findViewById(R.id.iv_artd_tc_arrow);
        iv_artd_htr_arrow = (ImageView) findViewById(R.id.iv_artd_htr_arrow);
        ll_artd_htr_text = (LinearLayout) findViewById(R.id.ll_artd_htr_text);
        ll_artd_tc_text = (LinearLayout) findViewById(R.id.ll_artd_tc_text);
        rl_artd_texthead_tc = (RelativeLayout) findViewById(R.id.rl_artd_texthead_tc);
        rl_artd_htr_txthead = (RelativeLayout) findViewById(R.id.rl_artd_htr_txthead);
        ll_artd_termscondition = (LinearLayout) findViewById(R.id.ll_artd_termscondition);
        ll_artd_htr = (LinearLayout) findViewById(R.id.ll_artd_htr);
        ll_reff_card_n_vocuher = (CardView) findViewById(R.id.ll_reff_card_n_vocuher);
        tv_artd_htr_txt = (CrownitTextView) findViewById(R.id.tv_artd_htr_txt);
        tv_artd_tc_text = (CrownitTextView) findViewById(R.id.tv_artd_tc_text);



        ll_bs_rooms = (CardView)findViewById(R.id.ll_bs_rooms);
        ll_usr_details = (CardView) findViewById(R.id.ll_usr_details);
        ll_pck_details = (CardView) findViewById(R.id.ll_pck_details);
        lv_pc_details = (LinearLayout)findViewById(R.id.lv_pc_details);
        lv_user_details = (ListView) findViewById(R.id.lv_user_details);
        tv_payment_pol_note = (CrownitTextView) findViewById(R.id.tv_payment_pol_note);
        tv_CheckIn_day = (CrownitTextView) findViewById(R.id.bs_tv_dayCheckin);
        tv_CheckIn_monthYr = (CrownitTextView) findViewById(R.id.bs_tv_monthYearCheckin);
        tv_CheckIn_date = (CrownitTextView) findViewById(R.id.bs_tv_dateCheckin);
        tv_CheckOut_day = (CrownitTextView) findViewById(R.id.bs_tv_dayCheckout);
        tv_CheckOut_monthYr = (CrownitTextView) findViewById(R.id.bs_tv_monthYearCheckout);
        tv_CheckOut_date = (CrownitTextView) findViewById(R.id.bs_tv_dateCheckout);
        tv_hotelName = (CrownitTextView) findViewById(R.id.tv_hotelinfo);
        tv_tariff = (CrownitTextView) findViewById(R.id.tv_hbi_tariff);
        tv_discount = (CrownitTextView) findViewById(R.id.tv_hbi_discount);
        tv_vat = (CrownitTextView) findViewById(R.id.tv_hbi_vat);
        tv_total = (CrownitTextView) findViewById(R.id.tv_hbi_total);
        tv_crownsEarned = (CrownitTextView) findViewById(R.id.tv_hbi_crownsEarned);
        tv_cancelPolicy = (CrownitTextView) findViewById(R.id.tv_hbi_paymentPol);
        iv_hotelImage = (ImageView) findViewById(R.id.iv_hbi_hotelImg);
        tv_hotelLocation = (CrownitTextView) findViewById(R.id.tv_hotelinfoLocation);
        bt_addGuestInfo = (CrownitButton) findViewById(R.id.bt_hbi_addGest);
        pb = (ProgressBar) findViewById(R.id.hbi_progressBar);
        lv_guestInfo = (ListView) findViewById(R.id.lv_bs_rooms);
        mb_tv_status = (CrownitTextView) findViewById(R.id.mb_tv_status);
        ll_tarrif = (LinearLayout) findViewById(R.id.ll_tarrif);
        ll_discount = (LinearLayout) findViewById(R.id.ll_discount);
        ll_vat = (LinearLayout) findViewById(R.id.ll_vat);
        ll_dates = (CardView) findViewById(R.id.ll_dates);
        main_GVIP_Card = (LinearLayout) findViewById(R.id.ll_mainGVIPCard_bs);
        tv_GVIP_line1 = (CrownitTextView) findViewById(R.id.tv_line1_sybeRiaCard);
        tv_GVIP_line2 = (CrownitTextView) findViewById(R.id.tv_line2_sybeRiaCard);
        tv_GVIP_line3 = (CrownitTextView) findViewById(R.id.tv_line3_sybeRiaCard);
        tv_GVIP_mainLine = (CrownitTextView) findViewById(R.id.tv_mainLine_sybeRiaCard);
        lv_rhd_vouchers = (ListView) findViewById(R.id.lv_rhd_vouchers);
        cardView_promo = (CardView) findViewById(R.id.cv_promo);
        tv_promoApply = (CrownitTextView) findViewById(R.id.tv_promo_apply);
        tv_promo_status = (CrownitTextView) findViewById(R.id.tv_promo_applied);
        et_promoCode = (CrownitEditText) findViewById(R.id.pc_et_promoCode);
        promoProgress = (ProgressBar) findViewById(R.id.promoProgress);
        card_ola = (CardView) findViewById(R.id.card_ola);
        tv_cab_mode = (CrownitTextView) findViewById(R.id.tv_cab_mode);
        tv_cab_fare = (CrownitTextView) findViewById(R.id.tv_cab_fare);
        tv_cab_payable_amt = (CrownitTextView) findViewById(R.id.tv_cab_payable_amt);
        tv_cab_distance = (CrownitTextView) findViewById(R.id.tv_cab_distance);

        ll_offer_combo = (LinearLayout) findViewById(R.id.ll_offer_combo);
        tv_includes_offer_txt_combo = (CrownitTextView) findViewById(R.id.tv_includes_offer_txt_combo);
        tv_extra_discount_pct = (CrownitTextView) findViewById(R.id.tv_extra_discount_pct);
        tv_extra_discount_flatpct = (CrownitTextView) findViewById(R.id.tv_extra_discount_flatpct);
        tv_Tarrif_label = (CrownitTextView)findViewById(R.id.tv_tarrif_label);
        tv_hbi_crownsEarned = (CrownitTextView) findViewById(R.id.tv_hbi_crownsEarned);
        tv_hbi_voucherEarned = (CrownitTextView) findViewById(R.id.tv_hbi_voucherEarned);

        Intent intent = getIntent();
        String action = intent.getAction();
        // A deep link carries the booking id as the second path segment. A missing URI, a short
        // path or a non-numeric segment is caught and logged, and no summary is loaded.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri appLinkData = intent.getData();
            try {
                List<String> params = appLinkData.getPathSegments();
                if (params.size() > 0) {
                    String cateName = params.get(1);
                    try {
                        getPurchaseSummaryDetail(Integer.parseInt(cateName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // "amount" arrives as a String and is parsed here. A non-numeric value leaves Amount
            // at 0.
            if (getIntent().hasExtra("amount")) {
                try {
                    Amount = Integer.parseInt(getIntent().getStringExtra("amount"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // "discount" arrives as an int extra. A missing key keeps Discount at 0, which later
            // skips the discount rows.
            if (getIntent().hasExtra("discount")) {
                try {
                    Discount = getIntent().getIntExtra("discount", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (getIntent().hasExtra("bookedFrom")) {
                isItFromHome = true;
            }
            // The ticket row shows only for a positive numeric "ticket" String extra. A
            // non-numeric String throws here, outside any try.
            if (getIntent().getStringExtra("ticket") != null && Integer.parseInt(getIntent().getStringExtra("ticket")) > 0) {
                ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                tv_hbi_ticketEarned.setText(getIntent().getStringExtra("ticket"));
            } else {
                ll_reff_ticket_earned.setVisibility(View.GONE);
            }
            // Parsed once for all flows. Flows 2 and 4 parse the same extra again and overwrite
            // this field, and flow 3 does so when the extra is present.
            if (getIntent().hasExtra("outletData")) {
                fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
            }
            // Shown only when the offer has a non-zero percentage discount. A value of 10 shows
            // "10% OFF".
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getOfferDetails() != null&&fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct().getValue()!=0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer Applied : Extra ");
                tv_extra_discount_pct.setText(fullOutletData.getOutletDetails().getOfferDetails().getDiscountPct().getValue()+"% OFF");
                tv_extra_discount_pct.setVisibility(View.VISIBLE);
            }
            // A perk count of 0, or no outlet data, hides the perk row.
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getPerkCount()!=0 ){
                ll_reff_perk.setVisibility(View.VISIBLE);
                tv_hbi_perk.setText(""+fullOutletData.getOutletDetails().getPerkCount());
            }else {
                ll_reff_perk.setVisibility(View.GONE);
            }
            // When both a percentage and a flat-percentage discount are set, this block runs
            // second. Its "Flat" label text replaces the "Extra" text, while both value views stay
            // visible.
            if (fullOutletData != null&&fullOutletData.getOutletDetails().getOfferDetails()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct()!=null && fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue()!=0) {
                ll_offer_combo.setVisibility(View.VISIBLE);
                tv_includes_offer_txt_combo.setText("Offer Applied : Flat ");
                tv_extra_discount_flatpct.setText(fullOutletData.getOutletDetails().getOfferDetails().getDiscountFlatPct().getValue()+"% OFF");
                tv_extra_discount_flatpct.setVisibility(View.VISIBLE);
            }

            // The voucher row needs a positive numeric "voucher" String extra. Zero, a missing key
            // or a null value hides it.
            if (getIntent().hasExtra("voucher") && getIntent().getStringExtra("voucher") != null && Integer.parseInt(getIntent().getStringExtra("voucher")) > 0) {
                ll_reff_voucher_earned.setVisibility(View.VISIBLE);
                tv_hbi_voucherEarned.setText(""+getIntent().getStringExtra("voucher"));
            } else {
                ll_reff_voucher_earned.setVisibility(View.GONE);
            }
            // A "from" value of 1000 skips the switch and shows the status view. Any value the
            // switch does not list leaves the default layout untouched.
            int f = getIntent().getIntExtra("from", 0);
            if (f != 1000) {
            switch (f) {
                case 1:
                    ll_tarrif.setVisibility(View.VISIBLE);
                    ll_vat.setVisibility(View.VISIBLE);
                    ll_dates.setVisibility(View.VISIBLE);
                    cardView_promo.setVisibility(View.GONE);
                    // With "flow", the hotel booking is still pending and PROCEED continues it.
                    // Without it, the booking is already processed and is loaded by its id.
                    if (getIntent().hasExtra("flow")) {
                        getHotelBookingSummary();
                        localData.put("Entry", "Hotel Details");
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        bookingStatus = "Pending";
                    } else {
                        localData.put("Entry", "Payment");
                        showNaggingScreen++;
                        // A missing "bookingId" requests booking 0.
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        cardView_promo.setVisibility(View.GONE);
                        bookingStatus = "Processed";
                    }
                    break;
                case 2:
                    // The "fitness" extra marks a pending package purchase. Without it the
                    // purchase is already processed and is loaded by booking id.
                    if (getIntent().hasExtra("fitness")) {
                        bookingStatus = "Pending";
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        ll_pck_details.setVisibility(View.VISIBLE);
                        // This parse uses "outletData" without checking the key first. The image,
                        // name and location below all read from it.
                        fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                        Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                            .fit()
                            .placeholder(R.drawable.default_outlet)
                            .into(iv_hotelImage);
                        tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                        tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                        tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                        updatePaymentDetailforDiscount();
                        Type listType = new TypeToken<List<TableOutletPackages>>() {}.getType();
                        List<TableOutletPackages> packages = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            // A count of 0 leaves the raw unit price. Otherwise the name gets "
                            // (n) " appended and the price becomes unit price times count. Price
                            // "250" with count 3 shows "₹750". The price string must be a whole
                            // number for parseInt.
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                             tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                             }
                             lv_pc_details.addView(view);
                        }
                        // Price bucket for the analytics event. Lower bounds are inclusive and
                        // upper bounds exclusive. 1999 gives "Below 2000", 4000 gives "4000-6000",
                        // and 10000 or more gives "Above 10000".
                        int amou = Integer.parseInt(getIntent().getStringExtra("amount"));
                        if (getIntent().getStringExtra("amount") != null) {
                            if (amou < 2000) {
                                priceRange = "Below 2000";
                            } else if (amou >= 2000 && amou < 4000) {
                                priceRange = "2000-4000";
                            } else if (amou >= 4000 && amou < 6000) {
                                priceRange = "4000-6000";
                            } else if (amou >= 6000 && amou < 8000) {
                                priceRange = "6000-8000";
                            } else if (amou >= 8000 && amou < 10000) {
                                priceRange = "8000-10000";
                            } else {
                                priceRange = "Above 10000";
                            }
                        }
                        // bookingStatus is passed into this event, so it has to be assigned
                        // earlier in this branch. Here it is "Pending".
                        LocalyticsHelper.postBookingSummaryEvent("None", fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "None", "None", "None", priceRange, bookingStatus, StaticData.parentCategoryName,amou+"", StaticData.outletType, context);
                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String username = user.get(SessionManager.KEY_USERNAME);
                        String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                        String fbEmail = user.get(SessionManager.KEY_FBEMAIL);

                        // Email fallback order: the stored social email first, then the
                        // alternative email. The literal string "null" counts as missing, the same
                        // as null or empty.
                        if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                            fbEmail = sessionManager.getAlternativeEmailId();
                        }
                        // With no usable email at all, nothing is built here, and the click
                        // handler later routes to the guest-info screen instead of payment.
                        if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                            String[] nameParts = new String[0];
                            try {
                                // The name is split on single spaces. A null username throws
                                // inside the try, so nameParts stays empty and both name setters
                                // below are skipped through their own catches.
                                nameParts = username.split(" ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TableGuestInfo guestInfo = new TableGuestInfo();
                            guestInfo.setEmail(fbEmail);
                            try {
                                // Only the first two words are used. A one-word name leaves the
                                // last name unset, and a three-word name drops the third word.
                                guestInfo.setFirstName(nameParts[0]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                guestInfo.setLastName(nameParts[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guestInfo.setTitle("");
                            guestInfo.setLeadGuest(1);
                            guestInfo.setGuestType(1);
                            guestInfo.setPhoneNo(mobilenumber);
                            // These fields keep the guest record and the purchase identifiers on
                            // the activity so they outlive onCreate. frm records which flow filled
                            // them.
                            roomJson = new Gson().toJson(guestInfo);
                            pkgId = getIntent().getStringExtra("packageId");
                            outletId = fullOutletData.getOutletDetails().getId();
                            frm = 2;
                            count = 0;
                        }
                        // Evaluated after updatePaymentDetailforDiscount() above. When this is
                        // true the PROCEED button stays visible but does nothing when tapped.
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // User details are read again at click time rather than
                                    // reusing the values built in onCreate. An email or name saved
                                    // in between is therefore picked up.
                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String username = user.get(SessionManager.KEY_USERNAME);
                                    String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                                    String fbEmail = user.get(SessionManager.KEY_FBEMAIL);
                                    if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                                        fbEmail = sessionManager.getAlternativeEmailId();
                                    }
                                    // With an email, the user goes straight to payment carrying a
                                    // guest record built from session data. Without one, the user
                                    // goes to the guest-info screen to enter details first.
                                    if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                                        String[] nameParts = new String[0];
                                        try {
                                            nameParts = username.split(" ");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TableGuestInfo guestInfo = new TableGuestInfo();
                                        guestInfo.setEmail(fbEmail);
                                        try {
                                            guestInfo.setFirstName(nameParts[0]);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            guestInfo.setLastName(nameParts[1]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        guestInfo.setTitle("");
                                        guestInfo.setLeadGuest(1);
                                        guestInfo.setGuestType(1);
                                        guestInfo.setPhoneNo(mobilenumber);
                                        String roomJson = new Gson().toJson(guestInfo);
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                        intent.putExtra("from", 2);
                                        intent.putExtra("roomJson", roomJson);

                                        // The payment screen receives the "packageId" extra under
                                        // the key "packages".
                                        intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("hotelName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("outletLocation", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getLocation());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                        intent.putExtra("flag", 2);
                                        intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        showNaggingScreen++;
                        ll_pck_details.setVisibility(View.VISIBLE);
                        ll_usr_details.setVisibility(View.VISIBLE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        cardView_promo.setVisibility(View.GONE);
                    }
                    // The info note shows only for a non-blank message. Whitespace-only text hides
                    // it.
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    // The policy link shows only for non-blank text. The listener is still
                    // attached when it is hidden.
                    final String polcy = getIntent().getStringExtra("cancellationPolicy");
                    if (polcy != null && !polcy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(polcy);
                        }
                    });
                    break;
                case 3:
                    // The "offers" extra marks a pending offer purchase. The outlet header is
                    // filled only when "outletData" is present too.
                    if (getIntent().hasExtra("offers")) {
                        bookingStatus = "Pending";
                        if (getIntent().hasExtra("outletData")) {
                            bt_addGuestInfo.setVisibility(View.VISIBLE);
                            bt_addGuestInfo.setText("PROCEED");
                            pb.setVisibility(View.GONE);
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                            new StringBuilder().append(fullOutletData).append("");
                            try {
                                Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                                    .fit()
                                    .placeholder(R.drawable.default_outlet)
                                    .into(iv_hotelImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                            tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                            tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                            updatePaymentDetailforDiscount();
                        }
                        ll_pck_details.setVisibility(View.VISIBLE);
                        Type listType = new TypeToken<List<TableOutletPackages>>() {}.getType();
                        List<TableOutletPackages> packages = new Gson().fromJson(getIntent().getStringExtra("packages"), listType);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            // A count of 0 shows the unit price unchanged. A non-zero count
                            // multiplies it, so "400" with count 2 shows "₹800".
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                                tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                            }
                            lv_pc_details.addView(view);
                        }
                        // Same price buckets as the package flow: 2000 gives "2000-4000", 9999
                        // gives "8000-10000", and 10000 gives "Above 10000".
                        int amou = Integer.parseInt(getIntent().getStringExtra("amount"));
                        if (getIntent().getStringExtra("amount") != null) {
                            if (amou < 2000) {
                                priceRange = "Below 2000";
                            } else if (amou >= 2000 && amou < 4000) {
                                priceRange = "2000-4000";
                            } else if (amou >= 4000 && amou < 6000) {
                                priceRange = "4000-6000";
                            } else if (amou >= 6000 && amou < 8000) {
                                priceRange = "6000-8000";
                            } else if (amou >= 8000 && amou < 10000) {
                                priceRange = "8000-10000";
                            } else {
                                priceRange = "Above 10000";
                            }
                        }
                        LocalyticsHelper.postBookingSummaryEvent("None", fullOutletData.getOutletDetails().getName(), StaticData.categoryName, "None", "None", "None", priceRange, bookingStatus, StaticData.parentCategoryName, amou+"", StaticData.outletType, context);
                        HashMap<String, String> user = sessionManager.getUserDetails();
                        String username = user.get(SessionManager.KEY_USERNAME);
                        String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                        String fbEmail = user.get(SessionManager.KEY_FBEMAIL);

                        if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                            fbEmail = sessionManager.getAlternativeEmailId();
                        }
                        if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                            String[] nameParts = new String[0];
                            try {
                                nameParts = username.split(" ");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            TableGuestInfo guestInfo = new TableGuestInfo();
                            guestInfo.setEmail(fbEmail);
                            try {
                                guestInfo.setFirstName(nameParts[0]);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                guestInfo.setLastName(nameParts[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            guestInfo.setTitle("");
                            guestInfo.setLeadGuest(1);
                            guestInfo.setGuestType(1);
                            guestInfo.setPhoneNo(mobilenumber);
                            roomJson = gson.toJson(guestInfo);
                            // In the offers flow the identifier field holds the "offerIds" extra
                            // rather than a package id.
                            pkgId = getIntent().getStringExtra("offerIds");
                            outletId = fullOutletData.getOutletDetails().getId();
                            frm = 3;
                            count = 0;
                        }
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    HashMap<String, String> user = sessionManager.getUserDetails();
                                    String username = user.get(SessionManager.KEY_USERNAME);
                                    String mobilenumber = user.get(SessionManager.KEY_MOBILENUMBER);
                                    String fbEmail = user.get(SessionManager.KEY_FBEMAIL);
                                    if (fbEmail == null || fbEmail.equalsIgnoreCase("") || fbEmail.equalsIgnoreCase("null")) {
                                        fbEmail = sessionManager.getAlternativeEmailId();
                                    }
                                    if (fbEmail != null && !fbEmail.equalsIgnoreCase("") && !fbEmail.equalsIgnoreCase("null")) {
                                        String[] nameParts = new String[0];
                                        try {
                                            nameParts = username.split(" ");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        TableGuestInfo guestInfo = new TableGuestInfo();
                                        guestInfo.setEmail(fbEmail);
                                        try {
                                            guestInfo.setFirstName(nameParts[0]);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        try {
                                            guestInfo.setLastName(nameParts[1]);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        guestInfo.setTitle("");
                                        guestInfo.setLeadGuest(1);
                                        guestInfo.setGuestType(1);
                                        guestInfo.setPhoneNo(mobilenumber);
                                        String roomJson = gson.toJson(guestInfo);
                                        // The offers flow sends "from" 3 with "offerIds", while
                                        // the package flow sends 2 with "packages". The payment
                                        // screen tells the two apart by these.
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                        intent.putExtra("from", 3);
                                        intent.putExtra("offerIds",getIntent().getStringExtra("offerIds"));

                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("hotelName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("outletLocation", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getLocation());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        intent.putExtra("roomJson",roomJson);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                        intent.putExtra("flag", 3);
                                        intent.putExtra("offerIds",getIntent().getStringExtra("offerIds"));
                                        intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                        intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                        intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                        intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                        intent.putExtra("outletresult",getIntent().getStringExtra("outletData"));
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                        ll_usr_details.setVisibility(View.VISIBLE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String policy = getIntent().getStringExtra("cancellationPolicy");
                    if (policy != null && !policy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(policy);
                        }
                    });
                    break;
                case 4:
                    // The "gvipCard" extra marks a pending card purchase. This flow always goes to
                    // the guest-info screen, never straight to payment.
                    if (getIntent().hasExtra("gvipCard")) {
                        bookingStatus = "Pending";
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        fullOutletData = gson.fromJson(getIntent().getStringExtra("outletData"), ApiCheckinModel.FullOutletData.class);
                        Picasso.with(context).load(fullOutletData.getOutletDetails().getImage())
                            .fit()
                            .placeholder(R.drawable.default_outlet)
                            .into(iv_hotelImage);
                        tv_hotelName.setText(fullOutletData.getOutletDetails().getName());
                        tv_hotelLocation.setText(fullOutletData.getOutletDetails().getLocation());
                        updatePaymentDetailforDiscount();
                        // isZeroPayment is read only after updatePaymentDetailforDiscount() has
                        // run. Its value at this point decides whether the button gets a listener.
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, HotelAddGuestInfoAtBookingActivity.class);
                                    intent.putExtra("flag", 4);
                                    intent.putExtra("outletId", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getId());
                                    intent.putExtra("outletName", getFullOutletData(PurchaseSummaryActivity.this).getOutletDetails().getName());
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                    intent.putExtra("packages", getIntent().getStringExtra("packageId"));
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gvippolicy = getIntent().getStringExtra("cancellationPolicy");
                    if (gvippolicy != null && !gvippolicy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gvippolicy);
                        }
                    });
                    break;
                case 5:
                    // The "GVIP" extra marks a pending voucher purchase. The header uses a fixed
                    // title and icon, and the location line is hidden with INVISIBLE so the layout
                    // keeps its space.
                    if (getIntent().hasExtra("GVIP")) {
                        bookingStatus = "Pending";
                        tv_hotelName.setText("Crownit Voucher");
                        pb.setVisibility(View.GONE);
                        tv_crownsEarned.setText(getIntent().getStringExtra("crowns"));
                        tv_hotelLocation.setVisibility(View.INVISIBLE);
                        updatePaymentDetailforDiscount();
                        Picasso.with(context).load(R.drawable.gold_voucher_icon).fit().into(iv_hotelImage);
                        // The PROCEED button becomes visible only when payment is needed. In the
                        // other flows it is shown regardless and just gets no listener.
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setVisibility(View.VISIBLE);
                            bt_addGuestInfo.setText("Proceed");
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", getIntent().getStringExtra("packages"));
                                    intent.putExtra("from", 5);
                                    intent.putExtra("outletId", getIntent().getIntExtra("outletId", 0));
                                    intent.putExtra("hotelName", getIntent().getStringExtra("outletName"));
                                    intent.putExtra("amount", getIntent().getStringExtra("amount"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("count",getIntent().getIntExtra("count",0));
                                    intent.putExtra("id",getIntent().getIntExtra("id",0));
                                    startActivity(intent);
                                }
                            });
                        }
                        // The voucher purchase is shown as a single local package row. Its price
                        // comes from the "amount" extra and its count from "count". Amount "100"
                        // with count 3 shows "₹300"; count 0 shows "₹100".
                        List<TableOutletPackages> packages = new ArrayList<>();
                        TableOutletPackages pckg =new TableOutletPackages();
                        pckg.setName("Crown it Voucher(s)");
                        pckg.setCount(getIntent().getIntExtra("count", 0));
                        pckg.setPrice(getIntent().getStringExtra("amount"));
                        packages.add(pckg);
                        ll_pck_details.setVisibility(View.VISIBLE);
                        lv_pc_details.removeAllViews();
                        LayoutInflater inflater = LayoutInflater.from(context);
                        for (TableOutletPackages pkg : packages) {
                            View view = inflater.inflate(R.layout.item_textview, null);
                            TextView tv_name = (CrownitTextView) view.findViewById(R.id.tv_expandedDesc);
                            TextView tv_price = (CrownitTextView) view.findViewById(R.id.tv_price);
                            tv_name.setText(pkg.getName());
                            tv_price.setText("\u20b9" + pkg.getPrice());
                            if (pkg.getCount() != 0) {
                                tv_name.setText(tv_name.getText() + " (" + pkg.getCount() + ") ");
                                tv_price.setText("\u20b9" + Integer.parseInt(pkg.getPrice()) * pkg.getCount());
                            }
                            lv_pc_details.addView(view);
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gvipolicy = getIntent().getStringExtra("cancellationPolicy");
                    if (gvipolicy != null && !gvipolicy.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gvipolicy);
                        }
                    });
                    break;
                case 6:
                    // The "recharge" extra marks a pending bill or recharge. Its details come from
                    // the JSON in "rechargeString".
                    if (getIntent().hasExtra("recharge")) {
                        bookingStatus = "Pending";
                        new TypeToken<TableRechargeCall>() {}.getType();
                        final TableRecharge recharge = new Gson().fromJson(getIntent().getStringExtra("rechargeString"), TableRecharge.class);
                        // The total is kept as a float, so it displays with a decimal. For
                        // example, amount "300" with Discount 50 shows "₹250.0". Discount 300 or
                        // more drops to the "₹0" branch.
                        float tot = Float.parseFloat(recharge.getAmount());
                        // A non-zero discount adds the tariff and discount rows and renames the
                        // tariff label to "Amount". A zero discount shows only the total.
                        if (Discount != 0) {
                            ll_discount.setVisibility(View.VISIBLE);
                            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
                            ll_tarrif.setVisibility(View.VISIBLE);
                            tv_tariff.setText("\u20b9" + tot);
                            TextView lab = (CrownitTextView) findViewById(R.id.tv_tarrif_label);
                            lab.setText("Amount");
                            tot = tot - Discount;
                            if (tot > 0) {
                                tv_total.setText("\u20b9" + tot);
                            } else {
                                tv_total.setText("\u20b9 0");
                                Total = 0;
                                isZeroPayment = true;
                                // Once the discount reaches or passes the recharge amount,
                                // confirmBooking runs right away. It runs before roomJson, pkgId,
                                // outletId and frm are assigned further down. isZeroPayment is now
                                // true, so the PROCEED button below stays visible but gets no
                                // click listener.
                                confirmBooking();
                            }
                        } else {
                            tv_total.setText("\u20b9" + tot);
                        }
                        // This flow reads the outlet data from "outletresult" rather than
                        // "outletData".
                        if (getIntent().hasExtra("outletresult")) {
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
                        }
                        // Crowns are read as an int extra in this flow. The other flows read the
                        // key with getStringExtra, so the sending screen has to match the type
                        // each flow expects.
                        tv_crownsEarned.setText(getIntent().getIntExtra("crowns", 0) + "");

                        // The ticket count is read here as an int extra, while the check near the
                        // top reads the same key with getStringExtra. getStringExtra returns null
                        // when the stored value is an int, so the top check hides the row and this
                        // block then decides whether it shows.
                        int tic = getIntent().getIntExtra("ticket", 0);
                        if (tic > 0) {
                            ll_reff_ticket_earned.setVisibility(View.VISIBLE);
                            tv_hbi_ticketEarned.setText(tic + "");
                        } else {
                            ll_reff_ticket_earned.setVisibility(View.GONE);
                        }
                        // The header depends on the recharge type, compared case-insensitively.
                        // Phone shows operator and region, landline shows operator only, and DTH
                        // shows the account number. Any other type leaves the image and title
                        // unchanged.
                        if (recharge.getType().equalsIgnoreCase("phone")) {
                            Picasso.with(context).load(R.drawable.iphone).fit().into(iv_hotelImage);
                            tv_hotelName.setText("Phone Bill");
                            tv_hotelLocation.setText(recharge.getPhoneNo() + " (" + recharge.getOperator().getName() + ", " + recharge.getRegion().getName() + ")");
                        } else if (recharge.getType().equalsIgnoreCase("landline")) {
                            Picasso.with(context).load(R.drawable.landline).fit().into(iv_hotelImage);
                            tv_hotelName.setText("Landline");
                            tv_hotelLocation.setText(recharge.getPhoneNo() + " (" + recharge.getOperator().getName() + ")");
                        } else if (recharge.getType().equalsIgnoreCase("dth")) {
                            Picasso.with(context).load(R.drawable.dth).fit().into(iv_hotelImage);
                            tv_hotelName.setText("DTH");
                            tv_hotelLocation.setText(recharge.getAccountNo() + " (" + recharge.getOperator().getName() + ")");
                        }
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        roomJson = " ";
                        pkgId = getIntent().getStringExtra("rechargeString");
                        outletId = getIntent().getIntExtra("outletId", 0);
                        frm = 6;
                        count = 0;
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", getIntent().getStringExtra("rechargeString"));
                                    intent.putExtra("from", 6);
                                    intent.putExtra("outletId", getIntent().getIntExtra("outletId", 0));
                                    intent.putExtra("hotelName", getIntent().getStringExtra("outletName"));
                                    intent.putExtra("outletLocation", getIntent().getStringExtra("outletLocation"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("amount", recharge.getAmount());
                                    if(getIntent().hasExtra("simtype")){
                                        intent.putExtra("simtype",getIntent().getStringExtra("simtype"));
                                    }
                                    if(getIntent().hasExtra("outletresult")){
                                        intent.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
                                    }
                                    startActivity(intent);
                                }
                            });
                        }
                    } else {
                        bookingStatus = "Processed";
                        cardView_promo.setVisibility(View.GONE);
                        showNaggingScreen++;
                        int id = getIntent().getIntExtra("bookingId", 0);
                        getPurchaseSummaryDetail(id);
                        // Only a processed recharge opens the lottery screen from the ticket row.
                        ll_reff_ticket_earned.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intentProm = new Intent(PurchaseSummaryActivity.this.context, LotteryActivity.class);
                                startActivity(intentProm);
                            }
                        });
                        if (getIntent().hasExtra("outletresult")) {
                            fullOutletData = gson.fromJson(getIntent().getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
                        }
                    }
                    if (getIntent().getStringExtra("infoMessage") != null && !getIntent().getStringExtra("infoMessage").trim().equalsIgnoreCase("")) {
                        tv_payment_pol_note.setVisibility(View.VISIBLE);
                        tv_payment_pol_note.setText(getIntent().getStringExtra("infoMessage"));
                    } else {
                        tv_payment_pol_note.setVisibility(View.GONE);
                    }
                    final String gp = getIntent().getStringExtra("cancellationPolicy");
                    if (gp != null && !gp.trim().equalsIgnoreCase("")) {
                        tv_cancelPolicy.setVisibility(View.VISIBLE);
                    } else {
                        tv_cancelPolicy.setVisibility(View.GONE);
                    }
                    tv_cancelPolicy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialog(gp);
                        }
                    });
                    break;
                case 7:
                    // Bill payment after check-in needs the "checkinbillpay" extra. Any other
                    // case-7 intent leaves the screen unchanged.
                    if (getIntent().hasExtra("checkinbillpay")) {
                        final TableOutlets outletData = gson.fromJson(getIntent().getStringExtra("outletData"), TableOutlets.class);
                        tv_total_text.setText("Bill amount");
                        // The discount is re-read here, and the rows change only when it is
                        // non-zero. Otherwise the plain Amount is shown as the bill total.
                        if (getIntent().hasExtra("discount")&&getIntent().getIntExtra("discount", 0) != 0) {
                            Discount = getIntent().getIntExtra("discount", 0);
                            ll_discount.setVisibility(View.VISIBLE);
                            tv_discount.setText("- " + StaticData.ruppeeCode + " " + Discount);
                            ll_tarrif.setVisibility(View.VISIBLE);
                            tv_tariff.setText("\u20b9" + Amount);
                            TextView lab = (CrownitTextView) findViewById(R.id.tv_tarrif_label);
                            lab.setText("Amount");
                            // Example: Amount 500 and Discount 120 give Total 380, shown as
                            // "₹380". Discount 500 or more gives Total 0 and takes the
                            // zero-payment path.
                            Total = Amount - Discount;
                            if (Total > 0) {
                                tv_total.setText("\u20b9" + Total);
                                // The package string takes its amount from the "totalamt" extra,
                                // not from Total computed above. The two can differ.
                                mpackage = "{ 'amount' : " + getIntent().getStringExtra("totalamt") + "}";
                            } else {
                                tv_total.setText("\u20b9 0");
                                mpackage = "{ 'amount' : 0'}";
                                Total = 0;
                                isZeroPayment = true;
                                // confirmBooking runs before pkgId, outletId and frm are assigned
                                // below. Only mpackage has its zero-amount value at this point.
                                // With isZeroPayment set, the PROCEED button below gets no
                                // listener.
                                confirmBooking();
                            }
                        } else {
                            tv_total.setText("\u20b9" + Amount);
                        }
                        Picasso.with(context).load(R.drawable.iphone).fit().into(iv_hotelImage);
                        tv_hotelName.setText(outletData.getName() + " Bill Payment");
                        tv_hotelLocation.setText("" + outletData.getAddress());
                        // Crowns, tickets and promo are all hidden for bill payment.
                        ll_crown_earned.setVisibility(View.GONE);
                        cardView_promo.setVisibility(View.GONE);
                        tv_crownsEarned.setVisibility(View.GONE);
                        ll_reff_ticket_earned.setVisibility(View.GONE);
                        bt_addGuestInfo.setVisibility(View.VISIBLE);
                        bt_addGuestInfo.setText("PROCEED");
                        pb.setVisibility(View.GONE);
                        roomJson = " ";
                        pkgId = mpackage;
                        outletId = outletData.getId();
                        frm = 7;
                        count = 0;
                        if (!isZeroPayment) {
                            bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PurchaseSummaryActivity.this.context, BillPaymentsActivity.class);
                                    intent.putExtra("roomJson", " ");
                                    intent.putExtra("packages", mpackage);
                                    intent.putExtra("from", 7);
                                    intent.putExtra("outletId", outletData.getId());
                                    intent.putExtra("hotelName", outletData.getName());
                                    intent.putExtra("outletLocation", outletData.getLocation());
                                    intent.putExtra("amount", getIntent().getStringExtra("totalamt"));
                                    intent.putExtra("billImage", getIntent().getStringExtra("billImage"));
                                    intent.putExtra("lotteryCount", getIntent().getStringExtra("lotteryCount"));
                                    intent.putExtra("discount",getDiscount2(PurchaseSummaryActivity.this));
                                    intent.putExtra("Case", "1");
                                    intent.putExtra("categoryName", getIntent().getStringExtra("categoryName"));
                                    intent.putExtra("billPath", getIntent().getStringExtra("billPath"));
                                    intent.putExtra("lat", getIntent().getStringExtra("lat"));
                                    intent.putExtra("lon", getIntent().getStringExtra("lon"));
                                    intent.putExtra("mac", getIntent().getStringExtra("mac"));
                                    // The outlet is sent back out as JSON so the payment screen
                                    // can rebuild it.
                                    intent.putExtra("outletData",gson.toJson(outletData));
                                    intent.putExtra("checkinbillpay",true);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        } else {
            cardView_promo.setVisibility(View.GONE);
            // Status view. With "status", that code and its text are shown and the booking is
            // marked pending. Without it, the booking is treated as processed. Both branches load
            // the booking by id, defaulting to 0.
            if (getIntent().hasExtra("status")) {
                bookingStatus = "Pending";
                mb_tv_status.setVisibility(View.VISIBLE);
                setBookingStatus(getIntent().getIntExtra("status", 0), getIntent().getStringExtra("statusText"));
                int id = getIntent().getIntExtra("bookingId", 0);
                getPurchaseSummaryDetail(id);
            } else {
                bookingStatus = "Processed";
                int id = getIntent().getIntExtra("bookingId", 0);
                getPurchaseSummaryDetail(id);
                mb_tv_status.setVisibility(View.VISIBLE);
            }
        }
        }
        // The promo listener is attached in every flow, including flows that hid the promo card.
        tv_promoApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApplyPromoCode(PurchaseSummaryActivity.this);
            }
        });

        // The sound is prepared on every launch but plays only when the "book" extra is present
        // and the user has sound on.
        mediaPlayer = MediaPlayer.create(context, R.raw.coin);
        if (getIntent().hasExtra("book") && sessionManager.isSoundOn()) {
            mediaPlayer.start();
        }
    }
}
