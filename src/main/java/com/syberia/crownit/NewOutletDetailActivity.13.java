package com.syberia.crownit;

import android.graphics.Color;
import android.location.LocationListener;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.autoslider.AutoLoopSlider;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Observer;

/**
 * The activity is the callback target for both spin dialogs, for location updates from
 * LocationListener and LocationService, for GoogleApiClient connection success and failure, and
 * for Observer updates. All of these callbacks arrive on this one instance.
 */
public class NewOutletDetailActivity extends BaseActivity implements Observer,
    SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay,
    LocationListener, LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

    private CardView card_outlet_events;
    private CardView cv_outlet_extra_info;
    private RecyclerView eventpager;
    /**
     * This can still be null when uiWiring runs, and the star-icon check allows for that.
     */
    private ApiCheckinModel.FullOutletData fullOutletData;
    private CrownitTextView hidden_txt_outlet_distance;
    ImageView iv_artd_htr_arrow;
    ImageView iv_artd_tc_arrow;
    ImageView iv_friend1;
    ImageView iv_friend2;
    ImageView iv_friend3;
    ImageView iv_friend4;
    CardView ll_artd_htr;
    private LinearLayout ll_artd_htr_text;
    private LinearLayout ll_artd_tc_text;
    CardView ll_artd_termscondition;
    private LinearLayout ll_coupons;
    private LinearLayout ll_dynamicOutletInfo;
    private LinearLayout ll_epay;
    private LinearLayout ll_footer;
    private LinearLayout ll_new_offers_vouchers1;
    private LinearLayout ll_new_offers_vouchers2;
    private LinearLayout ll_offer1;
    private LinearLayout ll_offer2;
    private LinearLayout ll_outlet_extra_info;
    private LinearLayout ll_paybycrown;
    private LinearLayout ll_prepaid_footer;
    private LinearLayout mainContainerOd;
    CardView nod_card_crownit_pay;
    private CardView nod_card_quickdeal;
    CardView nod_card_spindeal;
    private AutoLoopSlider nod_custom_slider;
    private ImageView nod_iv_outletImage;
    ImageView nod_iv_transction_img;
    LinearLayout nod_ll_addresss;
    private LinearLayout nod_ll_cuisines;
    private LinearLayout nod_ll_distance;
    LinearLayout nod_ll_maps;
    private LinearLayout nod_ll_open_offer;
    private LinearLayout nod_ll_recentpurchase;
    LinearLayout nod_ll_stardeal_crown_ticket;
    private RelativeLayout nod_mainlayout;
    CrownitTextView nod_pay_avail_offer;
    CrownitTextView nod_spin_deal_time;
    CrownitTextView nod_spin_pay_deal_time;
    ImageView nod_star_icon;
    ImageView nod_star_icon_star_deal;
    CrownitTextView nod_transaction_more;
    private LightFontTextView nod_transaction_outletname;
    CrownitTextView nod_tv_address;
    private CrownitTextView nod_tv_address_txt;
    CrownitTextView nod_tv_crown_rage_spindeal;
    CrownitTextView nod_tv_crown_range_pay;
    CrownitTextView nod_tv_crown_stardeal;
    CrownitTextView nod_tv_crown_won_spindeal;
    CrownitTextView nod_tv_cusines;
    CrownitTextView nod_tv_distance;
    private CrownitTextView nod_tv_menu;
    CrownitTextView nod_tv_noOfTickets_pay;
    CrownitTextView nod_tv_noOfperk_pay;
    CrownitTextView nod_tv_perk_quickdeal;
    CrownitTextView nod_tv_perk_spin;
    private CrownitTextView nod_tv_photos_txt;
    private CrownitTextView nod_tv_quickdeal_txt;
    private CrownitTextView nod_tv_rating;
    CrownitTextView nod_tv_spin_pay_txt;
    CrownitTextView nod_tv_spin_txt;
    private LightFontTextView nod_tv_spinand_pay_txt;
    private LightFontTextView nod_tv_spindeal_txt;
    private LightFontTextView nod_tv_stardeal_txt;
    private CrownitTextView nod_tv_ticket_quickdeal;
    CrownitTextView nod_tv_ticket_spin;
    CrownitTextView nod_tv_ticket_stardeal;
    private LightFontTextView nod_tv_title_txt_quickdeal;
    CrownitTextView nod_tv_view_details_stardeal;
    CrownitTextView nod_tv_won_percent_pay;
    View nod_view_crownticket_pay;
    View nod_view_paydiscount;
    View nod_view_perk_pay;
    View nod_view_perk_quickdeal;
    View nod_view_perk_spin;
    View nod_view_spin;
    View nod_view_stardeal;
    private CrownitTextView nodv_tv_availnow_quickdeal;
    CrownitTextView nodv_tv_availnow_spin_deal;
    private LinearLayout nop_ll_combo_offer;
    private LinearLayout nop_ll_combooffer_list;
    private CrownitTextView nop_tv_combooffer_txt;
    private CrownitTextView od_ib_checkin;
    LinearLayout od_ll_cpay_discount;
    LinearLayout od_ll_mainFriendsLayout;
    private ScrollView od_scrollView;
    CrownitTextView od_tv_cpay_discount;
    CrownitTextView od_tv_firendCount;
    private RelativeLayout rf1;
    private RelativeLayout rf2;
    private RelativeLayout rf3;
    private RelativeLayout rf4;
    private RelativeLayout rl_address_main;
    private RelativeLayout rl_artd_htr_txthead;
    private RelativeLayout rl_artd_texthead_tc;
    private RelativeLayout rl_spin_layout;
    private RelativeLayout toolBarMain;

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
}
