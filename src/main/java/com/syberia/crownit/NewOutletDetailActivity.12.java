package com.syberia.crownit;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.syberia.adapters.ViewDetailsPagerAdapterNewOD;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutletCoupons;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.viewpagerindicator.CirclePageIndicator;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Outlet detail screen. It shows perk and coupon dialogs, view-details pages for offers, and
 * countdown labels for spin deals. It receives spin-dialog, location and Google API client
 * callbacks.
 */
public class NewOutletDetailActivity extends BaseActivity
        implements Observer,SpinDialogFragmentPay.SpinDialogListnerPay, SpinDialogFragmentNonPay.SpinDialogListnerNonPay, LocationListener,
        LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Countdown labels. Each timer shows its label while it runs and hides it on finish.
     */
    CrownitTextView nod_spin_deal_time,nod_spin_pay_deal_time;


    /**
     * Kept so that starting a new countdown cancels the one already running. Otherwise two timers
     * would write to the same label.
     */
    private CountDownTimer timerSpinPay;

    private CountDownTimer timerSpin;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private Location location;

    private LinearLayout ll_coupons;
    /**
     * Offers paged through in the view-details dialog. The dialog looks up its start page by
     * matching offer id here.
     */
    private List<TableOffer> isViewDetailsList=new ArrayList<>();
    private CrownitTextView tv_close;
    public View border_AddBtn_Visibl;
    private Context context;

    /**
     * True means the section is collapsed. These are activity fields, not dialog fields, so their
     * value carries over from the last coupon dialog opened.
     */
    boolean mflagtncdialog =true;
    boolean mFlaghtrmdialog =true;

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
                String username = (String) getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_USERNAME);
                String phoneNo = (String) getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_MOBILENUMBER);
                String mailID = (String) getSessionManager(NewOutletDetailActivity.this).getUserDetails().get(SessionManager.KEY_FBEMAIL);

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
                refreshOutlet(NewOutletDetailActivity.this,StaticData.Outletdata);

                dialog.dismiss();
            }
        });

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                refreshOutlet(NewOutletDetailActivity.this,StaticData.Outletdata);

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

}
