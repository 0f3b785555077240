package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.syberia.adapters.HotelRoomGuestAdapter;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.utils.StaticData;
import java.util.HashMap;

/**
 * Booking and purchase summary screen. The static methods below each read or write one field of
 * the activity passed in, or forward to one of its instance methods; none of them check that the
 * activity is non-null.
 */
public class PurchaseSummaryActivity extends BaseActivity {

    private static final String TAG = "PurchaseSummaryActivity";
    private RelativeLayout rl_main_hotel_billing;
    private CardView ll_pck_details,ll_usr_details,ll_dates,ll_reff_card_n_vocuher;
    private ListView lv_guestInfo,lv_card_details,lv_rhd_vouchers,lv_user_details;
    private LinearLayout ll_discount;
    private CrownitTextView tv_voucher_total_amount,tv_CheckIn_date,tv_CheckIn_day,tv_voucher_count;
    private TextView tv_view_packages;
    private LinearLayout ll_package_view;
    private LinearLayout lv_pc_details;
    private LinearLayout ll_vat,ll_tarrif;
    private LinearLayout main_GVIP_Card;
    private RelativeLayout rl_artd_htr_txthead,rl_artd_texthead_tc;
    private LinearLayout ll_reff_voucher_view,ll_reff_ticket_earned;
    private HotelRoomGuestAdapter hotelRoomGuestAdapter;
    private ApiHotelModel.BookingSummary bookingSummary;
    /**
     * Created here, so it is never null, even before any data has been put into it.
     */
    private HashMap<String, String> localData=new HashMap<>();
    private String jsonSummary;
    private boolean mflag_htr=false,mflag_tc=false;
    Context context;
    ProgressDialog progressDialog;
    /**
     * "None" is the value that stays in place until setPriceRange is called.
     */
    private String priceRange="None";
    private boolean promoCodeApplied=false;
    private ApiOffersModel.GetPromoCode data;
    private ProgressBar promoProgress;
    /**
     * Set only from outside through setZeroPayment; nothing in this file reads it.
     */
    private boolean isZeroPayment = false;
    /**
     * Amount, Total and Discount start at 0 and change only through their static setters.
     */
    private int Amount=0;
    private int Total=0;
    private int Discount=0;

    NetworkInterface callBackRoomBlock = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // The response can arrive after the user has left the screen. Returning here keeps the
            // callback from dismissing a dialog or showing a snackbar on a finishing activity. The
            // cast requires context to be set to an Activity before any request is sent.
            if(((Activity)context).isFinishing()){
                return;
            }
            // The dialog is dismissed before the result is checked, so it closes on success, on
            // failure and on an unknown response code.
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            // A literal "null" body is treated the same as no response and gets the generic error.
            if (result != null && !result.equals("null")) {
                try {
                    getLogTag();
                    ApiHotelModel.BlockRoom obj = gson.fromJson(result, ApiHotelModel.BlockRoom.class);
                    int code = obj.getResponseCode();
                    // Only codes 0 and 1 are handled. Any other code leaves the screen as it is
                    // with no message.
                    switch (code) {
                        case 0:
                            // A null error message throws here; the catch below turns that into
                            // the generic error snackbar.
                            new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), obj.getErrorMessage().toString(), 0);
                            break;
                        case 1:
                            // Only 0 (details unchanged) continues to guest entry. A value of 1
                            // shows the changed-details text, and any other value does nothing.
                            int isDetailsChanged = obj.getBlockDetails().getIsDetailsChanged();
                            switch (isDetailsChanged) {
                                case 0:
                                    Intent intent = new Intent(context, HotelAddGuestInfoAtBookingActivity.class);
                                    intent.putExtra("requestId",obj.getRequestId());
                                    // The outlet id is forwarded from this screen's own intent and
                                    // falls back to 0 when it was not supplied.
                                    intent.putExtra("outletId",getIntent().getIntExtra("outletId",0));
                                    intent.putExtra("bookingData",getJsonSummary(PurchaseSummaryActivity.this));
                                    intent.putExtra("discount",getDiscount(PurchaseSummaryActivity.this));
                                    intent.putExtra("flag", obj.getBlockDetails().getRequireAllGuestDetails());
                                    startActivity(intent);
                                    break;
                                case 1:
                                    //about details changed reload the page
                                    showDialogHotelDetailsChanged(obj.getBlockDetails().getDetailsChangedText());
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
                }
            } else {
                new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
            }
        }
    };

    NetworkInterface callBackCancelBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if(((Activity)context).isFinishing()){
                return;
            }
            if(progressDialog!=null){
                progressDialog.dismiss();
            }
            if (result != null && !result.equals("null")) {
                try {
                    getLogTag();
                    ApiHotelModel.HotelCancelBooking obj = gson.fromJson(result, ApiHotelModel.HotelCancelBooking.class);
                    int code = obj.getResponseCode();
                    switch (code) {
                        case 0:
                            // On failure the server's error message is stored as the cancellation
                            // status, so the status value is not limited to "Confirmed".
                            getBookedData(PurchaseSummaryActivity.this).put("CancellationStatus",obj.getErrorMessage());
                            new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), obj.getErrorMessage().toString(), 0);
                            break;
                        case 1:
                            getBookedData(PurchaseSummaryActivity.this).put("CancellationStatus","Confirmed");
                            showCancelDialog("Your Booking has been cancelled !");
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
                }
            } else {
                new SnackbarHelper(getRlMainHotelBilling(PurchaseSummaryActivity.this), "We apologise something went wrong. Please try again.", 0);
            }
        }
    };


    NetworkInterface callBackPromoCode = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Unlike the booking callbacks, this one has no finishing check and no dialog. It only
            // hides the promo spinner when one exists.
            if (getPromoProgress(PurchaseSummaryActivity.this) != null) {
                getPromoProgress(PurchaseSummaryActivity.this).setVisibility(View.INVISIBLE);
            }
            if (result == null) {
                getTvPromoStatus(PurchaseSummaryActivity.this).setText("oops!, Something went wrong");
            } else {
                try {
                    // The parsed response must be stored in the field before the switch, because
                    // every later read goes through getPromoCodeData.
                    data = gson.fromJson(result, ApiOffersModel.GetPromoCode.class);
                    switch (getPromoCodeData(PurchaseSummaryActivity.this).getResponseCode()) {
                        // Code 0 re-enables the apply button so the user can try the same or
                        // another code again.
                        case 0:
                            getTvPromoApply(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
                            getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    applyPromoCode();
                                }
                            });
                            getTvPromoStatus(PurchaseSummaryActivity.this).setText("oops!, Something went wrong");
                            break;
                        case 1:
                            switch (getPromoCodeData(PurchaseSummaryActivity.this).getPromoStatus()) {
                                case 1:
                                    // The code is marked applied as soon as the status is 1. The
                                    // outlet check further down only decides whether the offers UI
                                    // is refreshed.
                                    setPromoCodeApplied(PurchaseSummaryActivity.this, true);
                                    LocalyticsHelper.postPromoOnPurchaseSummaryEvent("Valid", StaticData.categoryName, StaticData.parentCategoryName, context);
                                    // The listener is removed so an accepted code cannot be
                                    // submitted a second time.
                                    getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(null);
                                    // The drawable is set in its own try so that a failure to set
                                    // it does not stop the rest of the applied-state setup.
                                    try {
                                        getPromoCodeEditText(PurchaseSummaryActivity.this).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.green_tick, 0);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setTextColor(Color.parseColor("#cccccc"));
                                    // The server message is shown when it has text after trimming;
                                    // otherwise the status falls back to "Applied".
                                    if (getPromoCodeData(PurchaseSummaryActivity.this).getMessage() != null && !getPromoCodeData(PurchaseSummaryActivity.this).getMessage().trim().isEmpty()) {
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setText(getPromoCodeData(PurchaseSummaryActivity.this).getMessage());
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.grey_600));
                                    } else {
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setText("Applied");
                                        getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.grey_600));
                                    }
                                    // The input is locked so the accepted code can no longer be
                                    // edited.
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setFocusable(false);
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setFocusableInTouchMode(false);
                                    getPromoCodeEditText(PurchaseSummaryActivity.this).setClickable(false);

                                    //overwriting current offers by new offers
                                    try {
                                        // This writes into the shared StaticData outlet, so other
                                        // screens that read it see the promo's offers and max
                                        // crowns. Any exception, such as missing outlet data, is
                                        // printed and skipped so the code below still runs.
                                        StaticData.FullOutletDataWithVoucher.getOutletDetails().setOfferDetails(getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getOfferDetails());
                                        StaticData.FullOutletDataWithVoucher.getOutletDetails().setOutletMaxCrowns(getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getOutletMaxCrowns());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The offers UI is only refreshed when the response carries
                                    // outlet details with a non-zero id and a non-zero isOutlet
                                    // flag, and isPromoCodeApplicable also returns true.
                                    if (getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails() != null && getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getId() != 0 && getPromoCodeData(PurchaseSummaryActivity.this).getOutletDetails().getIsOutlet() != 0) {
                                        if (isPromoCodeApplicable()) {
                                            setPromoCodeApplied(PurchaseSummaryActivity.this, true);
                                            callUpdateUIwithNewOffers(PurchaseSummaryActivity.this);
                                        }
                                    }
                                    break;
                                // Every promo status other than 1 is treated as invalid. The
                                // button is re-armed and the server message is shown in red; a
                                // null message leaves the status empty.
                                default:
                                    setPromoCodeApplied(PurchaseSummaryActivity.this, false);
                                    getTvPromoApply(PurchaseSummaryActivity.this).setVisibility(View.VISIBLE);
                                    LocalyticsHelper.postPromoOnPurchaseSummaryEvent("Invalid", StaticData.categoryName, StaticData.parentCategoryName, context);
                                    getTvPromoApply(PurchaseSummaryActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            applyPromoCode();
                                        }
                                    });
                                    getTvPromoStatus(PurchaseSummaryActivity.this).setText(getPromoCodeData(PurchaseSummaryActivity.this).getMessage());
                                    getTvPromoStatus(PurchaseSummaryActivity.this).setTextColor(getResources().getColor(R.color.red));

                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    // Static accessors for the activity's views and state
    public static CardView getLlDates(PurchaseSummaryActivity activity) {
        return activity.ll_dates;
    }

    public static TextView getTvViewPackages(PurchaseSummaryActivity activity) {
        return activity.tv_view_packages;
    }

    public static LinearLayout getLlDiscount(PurchaseSummaryActivity activity) {
        return activity.ll_discount;
    }

    public static CrownitTextView getTvVoucherCount(PurchaseSummaryActivity activity) {
        return activity.tv_voucher_count;
    }

    public static LinearLayout getLlPackageView(PurchaseSummaryActivity activity) {
        return activity.ll_package_view;
    }

    public static CrownitTextView getTvVoucherTotalAmount(PurchaseSummaryActivity activity) {
        return activity.tv_voucher_total_amount;
    }

    public static CardView getLlPckDetails(PurchaseSummaryActivity activity) {
        return activity.ll_pck_details;
    }

    public static void setAmount(PurchaseSummaryActivity activity, int amount) {
        activity.Amount = amount;
    }

    public static CardView getLlReffCardNVocuher(PurchaseSummaryActivity activity) {
        return activity.ll_reff_card_n_vocuher;
    }

    public static void setDiscount(PurchaseSummaryActivity activity, int discount) {
        activity.Discount = discount;
    }

    public static LinearLayout getLlReffTicketEarned(PurchaseSummaryActivity activity) {
        return activity.ll_reff_ticket_earned;
    }

    public static void setTotal(PurchaseSummaryActivity activity, int total) {
        activity.Total = total;
    }

    public static LinearLayout getLlReffVoucherView(PurchaseSummaryActivity activity) {
        return activity.ll_reff_voucher_view;
    }

    public static void setBookingSummary(PurchaseSummaryActivity activity, ApiHotelModel.BookingSummary bookingSummary) {
        activity.bookingSummary = bookingSummary;
    }

    public static LinearLayout getLlTarrif(PurchaseSummaryActivity activity) {
        return activity.ll_tarrif;
    }

    public static void setPromoCodeData(PurchaseSummaryActivity activity, ApiOffersModel.GetPromoCode data) {
        activity.data = data;
    }

    public static CardView getLlUsrDetails(PurchaseSummaryActivity activity) {
        return activity.ll_usr_details;
    }

    public static void setHotelRoomGuestAdapter(PurchaseSummaryActivity activity, HotelRoomGuestAdapter hotelRoomGuestAdapter) {
        activity.hotelRoomGuestAdapter = hotelRoomGuestAdapter;
    }

    public static LinearLayout getLlVat(PurchaseSummaryActivity activity) {
        return activity.ll_vat;
    }

    public static void setZeroPayment(PurchaseSummaryActivity activity, boolean isZeroPayment) {
        activity.isZeroPayment = isZeroPayment;
    }

    /**
     * Returns the activity's own map, not a copy, as a raw HashMap. Changes made by callers change
     * localData directly.
     */
    public static HashMap getLocalData(PurchaseSummaryActivity activity) {
        return activity.localData;
    }

    public static void setJsonSummary(PurchaseSummaryActivity activity, String jsonSummary) {
        activity.jsonSummary = jsonSummary;
    }

    public static ListView getLvCardDetails(PurchaseSummaryActivity activity) {
        return activity.lv_card_details;
    }

    public static void setMflagHtr(PurchaseSummaryActivity activity, boolean mflag_htr) {
        activity.mflag_htr = mflag_htr;
    }

    public static ListView getLvGuestInfo(PurchaseSummaryActivity activity) {
        return activity.lv_guestInfo;
    }

    public static void setMflagTc(PurchaseSummaryActivity activity, boolean mflag_tc) {
        activity.mflag_tc = mflag_tc;
    }

    public static LinearLayout getLvPcDetails(PurchaseSummaryActivity activity) {
        return activity.lv_pc_details;
    }

    public static void setPriceRange(PurchaseSummaryActivity activity, String priceRange) {
        activity.priceRange = priceRange;
    }

    public static ListView getLvRhdVouchers(PurchaseSummaryActivity activity) {
        return activity.lv_rhd_vouchers;
    }

    public static void setPromoCodeApplied(PurchaseSummaryActivity activity, boolean promoCodeApplied) {
        activity.promoCodeApplied = promoCodeApplied;
    }

    public static ListView getLvUserDetails(PurchaseSummaryActivity activity) {
        return activity.lv_user_details;
    }

    /**
     * Forwards the time and index unchanged to addWeeklyRushEventGoogleCalender.
     */
    public static void callAddWeeklyRushEventGoogleCalender(PurchaseSummaryActivity activity, long time, int index) {
        activity.addWeeklyRushEventGoogleCalender(time, index);
    }

    public static LinearLayout getMainGvipCard(PurchaseSummaryActivity activity) {
        return activity.main_GVIP_Card;
    }

    public static void callApplyPromoCode(PurchaseSummaryActivity activity) {
        activity.applyPromoCode();
    }

    public static boolean isMflagHtr(PurchaseSummaryActivity activity) {
        return activity.mflag_htr;
    }

    public static void callBlockHotelRoom(PurchaseSummaryActivity activity) {
        activity.blockHotelRoom();
    }

    public static boolean isMflagTc(PurchaseSummaryActivity activity) {
        return activity.mflag_tc;
    }

    public static void callCancelBooking(PurchaseSummaryActivity activity) {
        activity.cancelBooking();
    }

    public static String getPriceRange(PurchaseSummaryActivity activity) {
        return activity.priceRange;
    }

    public static void callConfirmBooking(PurchaseSummaryActivity activity) {
        activity.confirmBooking();
    }

    public static ProgressBar getPromoProgress(PurchaseSummaryActivity activity) {
        return activity.promoProgress;
    }

    public static void callGetHotelBookingSummary(PurchaseSummaryActivity activity) {
        activity.getHotelBookingSummary();
    }

    public static RelativeLayout getRlArtdHtrTxthead(PurchaseSummaryActivity activity) {
        return activity.rl_artd_htr_txthead;
    }

    public static String callGetStringMonth(PurchaseSummaryActivity activity, String month) {
        return activity.getStringMonth(month);
    }

    public static RelativeLayout getRlArtdTextheadTc(PurchaseSummaryActivity activity) {
        return activity.rl_artd_texthead_tc;
    }

    public static boolean callIsPromoCodeApplicable(PurchaseSummaryActivity activity) {
        return activity.isPromoCodeApplicable();
    }

    public static RelativeLayout getRlMainHotelBilling(PurchaseSummaryActivity activity) {
        return activity.rl_main_hotel_billing;
    }

    public static void callRotateArrow(PurchaseSummaryActivity activity) {
        activity.rotateArrow();
    }

    public static CrownitTextView getTvCheckInDate(PurchaseSummaryActivity activity) {
        return activity.tv_CheckIn_date;
    }

    public static void callRotateArrow2(PurchaseSummaryActivity activity) {
        activity.rotateArrow2();
    }

    public static CrownitTextView getTvCheckInDay(PurchaseSummaryActivity activity) {
        return activity.tv_CheckIn_day;
    }

    public static void callSetListViewHeightBasedOnChildren(PurchaseSummaryActivity activity, ListView view) {
        activity.setListViewHeightBasedOnChildren(view);
    }
}
