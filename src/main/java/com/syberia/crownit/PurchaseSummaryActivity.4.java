package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

import com.syberia.adapters.BookingSummaryPackageAdapter;
import com.syberia.adapters.HotelRoomGuestAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.apis.OffersApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.HotelBookingHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import java.util.HashMap;
import java.util.TimeZone;

public class PurchaseSummaryActivity extends BaseActivity {

    private static final String TAG = PurchaseSummaryActivity.class.getSimpleName();
    /**
     * Starts empty rather than null, so callers of getBookedData always get a map.
     */
    private HashMap<String, String> bookedData = new HashMap<>();
    private ApiHotelModel.BookingSummary bookingSummary;
    private CrownitTextView tv_cancelPolicy, tv_hotelLocation;
    private ImageView iv_hotelImage;
    int showNaggingScreen = 0;
    private ProgressBar promoProgress;
    private CardView card_ola;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private ApiOffersModel.GetPromoCode data;
    private CrownitTextView tv_CheckIn_monthYr;
    private CrownitTextView tv_CheckOut_date, tv_CheckOut_day, tv_CheckOut_monthYr, tv_promoApply;
    private CrownitTextView tv_discount, tv_crownsEarned, tv_GVIP_line1, tv_GVIP_line2, tv_GVIP_line3, tv_GVIP_mainLine;
    private CrownitTextView tv_artd_htr_txt, tv_artd_tc_text;
    private TextView  tv_hbi_ticketEarned;
    private ImageView iv_artd_htr_arrow, iv_artd_tc_arrow;
    private boolean mflag_htr = false, mflag_tc = false;
    private CrownitTextView tv_cab_mode, tv_cab_distance, tv_cab_fare, tv_cab_payable_amt;
    private RelativeLayout rl_main_hotel_billing;
    ProgressDialog progressDialog;
    private HotelRoomGuestAdapter hotelRoomGuestAdapter;
    private BookingSummaryPackageAdapter bookingSummaryPackageAdapter;
    private CrownitButton bt_addGuestInfo;
    private CrownitEditText et_promoCode;

    String roomJson;
    String pkgId;
    int frm,count,id,outletId,blockingId;
    Context context;
    /**
     * Initial status until it is changed elsewhere in the class.
     */
    private String bookingStatus = "Pending";
    /**
     * Passed unchanged to HotelBookingHelper on confirm.
     */
    String payment_type = "offer_discount";

    private int Discount = 0;

    public static String getLogTag() {
        return TAG;
    }

    /**
     * These static accessors hand this instance's fields to callers outside the class. They return
     * the same objects the screen uses, so changes made through them show up here.
     */
    public static int getDiscount2(PurchaseSummaryActivity mContext) {
        return mContext.Discount;
    }

    public static CrownitButton getAddGuestInfoButton(PurchaseSummaryActivity mContext) {
        return mContext.bt_addGuestInfo;
    }

    public static ApiOffersModel.GetPromoCode getPromoCodeData(PurchaseSummaryActivity mContext) {
        return mContext.data;
    }
    public static CrownitEditText getPromoCodeEditText(PurchaseSummaryActivity mContext) {
        return mContext.et_promoCode;
    }
    public static void callUpdateUIwithNewOffers(PurchaseSummaryActivity mContext) {
        mContext.updateUIwithNewOffers();
    }

    public static CrownitTextView getTvGvipLine1(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line1;
    }

    public static CrownitTextView getTvGvipLine2(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line2;
    }

    public static CrownitTextView getTvGvipLine3(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_line3;
    }

    public static CrownitTextView getTvGvipMainLine(PurchaseSummaryActivity mContext) {
        return mContext.tv_GVIP_mainLine;
    }

    public static CrownitTextView getTvCrownsEarned(PurchaseSummaryActivity mContext) {
        return mContext.tv_crownsEarned;
    }

    public static ApiHotelModel.BookingSummary getBookingSummary(PurchaseSummaryActivity mContext) {
        return mContext.bookingSummary;
    }

    public static CrownitTextView getTvHotelLocation(PurchaseSummaryActivity mContext) {
        return mContext.tv_hotelLocation;
    }

    public static ImageView getHotelImageView(PurchaseSummaryActivity mContext) {
        return mContext.iv_hotelImage;
    }

    public static CrownitTextView getTvCheckInMonthYr(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckIn_monthYr;
    }

    public static CrownitTextView getTvCheckOutDate(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_date;
    }

    public static CrownitTextView getTvCheckOutDay(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_day;
    }

    public static CrownitTextView getTvCheckOutMonthYr(PurchaseSummaryActivity mContext) {
        return mContext.tv_CheckOut_monthYr;
    }

    public static CrownitTextView getTvCancelPolicy(PurchaseSummaryActivity mContext) {
        return mContext.tv_cancelPolicy;
    }

    public static CrownitTextView getTvDiscount(PurchaseSummaryActivity mContext) {
        return mContext.tv_discount;
    }

    public static TextView getTvTicketEarned(PurchaseSummaryActivity mContext) {
        return mContext.tv_hbi_ticketEarned;
    }

    public static CrownitTextView getTvArtdHtrTxt(PurchaseSummaryActivity mContext) {
        return mContext.tv_artd_htr_txt;
    }

    public static CrownitTextView getTvArtdTcText(PurchaseSummaryActivity mContext) {
        return mContext.tv_artd_tc_text;
    }

    public static CrownitTextView getTvCabMode(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_mode;
    }

    public static CardView getCardOla(PurchaseSummaryActivity mContext) {
        return mContext.card_ola;
    }

    public static CrownitTextView getTvCabDistance(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_distance;
    }

    public static CrownitTextView getTvCabFare(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_fare;
    }

    public static CrownitTextView getTvCabPayableAmt(PurchaseSummaryActivity mContext) {
        return mContext.tv_cab_payable_amt;
    }

    public static HotelRoomGuestAdapter getHotelRoomGuestAdapter(PurchaseSummaryActivity mContext) {
        return mContext.hotelRoomGuestAdapter;
    }

    public static HashMap<String, String> getBookedData(PurchaseSummaryActivity mContext) {
        return mContext.bookedData;
    }

    public static String getBookingStatus(PurchaseSummaryActivity mContext) {
        return mContext.bookingStatus;
    }

    public static ApiCheckinModel.FullOutletData getFullOutletData(PurchaseSummaryActivity mContext) {
        return mContext.fullOutletData;
    }

    public static void callShowNaggingScreen(PurchaseSummaryActivity mContext) {
        mContext.showNaggingScreen();
    }

    public static void callSetListViewHeightCards(PurchaseSummaryActivity mContext, ListView listViewObj1) {
        mContext.setListViewHeightCards(listViewObj1);
    }

    /**
     * Shrinks the view from its current measured height to nothing, then hides it. The view must
     * already have been measured.
     */
    public static void collapseText(final View v) {
        // Used for the duration below: 300 px at density 2 gives 150 ms.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame hides the view rather than setting height 0. The layout height
                // keeps its last shrunken value, so showing the view again needs that height
                // restored.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // For example, initialHeight 200 at interpolatedTime 0.25 gives 200 - 50 =
                    // 150.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Required because the layout height changes on every frame.
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * The direction comes from mflag_tc, which this method never changes, so the caller keeps the
     * flag in step with the arrow. The pivot is the image centre in pixels.
     */
    private void rotateArrow() {
        Animation rotate;
        if (!mflag_tc)
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, iv_artd_tc_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_tc_arrow.getHeight() / 2);

        rotate.setDuration(300);
        // Keeps the final angle after the animation ends; the view's real rotation is never
        // changed.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_tc_arrow.startAnimation(rotate);

    }

    /**
     * Same as rotateArrow, but for the htr arrow and mflag_htr.
     */
    private void rotateArrow2() {
        Animation rotate;
        if (!mflag_htr)
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);
        else
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, iv_artd_htr_arrow.getWidth() / 2, Animation.ABSOLUTE, iv_artd_htr_arrow.getHeight() / 2);

        rotate.setDuration(300);
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        iv_artd_htr_arrow.startAnimation(rotate);
    }

    /**
     * Sends the booking id as a decimal string. The dialog can be cancelled by the user, unlike
     * the other progress dialogs here. progressDialog holds only the most recent dialog.
     */
    private void getPurchaseSummaryDetail(int bookingId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Fetching Details...", true);
            progressDialog.setCancelable(true);
            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("bookingId", String.valueOf(bookingId));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(8, callBackBookingSummary);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Purchase Summary");
        }
    }

    /**
     * outletId and requestId fall back to 0 when the intent lacks them. This shares its callback
     * with getPurchaseSummaryDetail.
     */
    private void getHotelBookingSummary() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Fetching Summary...", true);

            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("outlet_id", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            mapHotel.put("requestId", String.valueOf(getIntent().getIntExtra("requestId", 0)));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(4, callBackBookingSummary);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Purchase Summary");
        }
    }

    /**
     * Expects a two-digit, zero-padded month. Any other input, such as "1" or "13", returns an
     * empty string. Returns the three-letter English abbreviation, not a number.
     */
    private String getStringMonth(String checkInMonth) {
        String monthInNumber = "";
        switch (checkInMonth) {
            case "01":
                monthInNumber = "Jan";
                break;
            case "02":
                monthInNumber = "Feb";
                break;
            case "03":
                monthInNumber = "Mar";
                break;
            case "04":
                monthInNumber = "Apr";
                break;
            case "05":
                monthInNumber = "May";
                break;
            case "06":
                monthInNumber = "Jun";
                break;
            case "07":
                monthInNumber = "Jul";
                break;
            case "08":
                monthInNumber = "Aug";
                break;
            case "09":
                monthInNumber = "Sep";
                break;
            case "10":
                monthInNumber = "Oct";
                break;
            case "11":
                monthInNumber = "Nov";
                break;
            case "12":
                monthInNumber = "Dec";
                break;

        }
        return monthInNumber;
    }

    // True when any offer value returned with the promo code differs from the outlet's current offer.
    private boolean isPromoCodeApplicable() {
        // Needs fullOutletData and the promo data, with their outlet and offer details, all
        // non-null. The first differing field returns true and the rest are not read.
        TableOutlets.OfferDetails currentOffer = fullOutletData.getOutletDetails().getOfferDetails();
        TableOutlets.OfferDetails promoOffer = data.getOutletDetails().getOfferDetails();
        if (currentOffer.getCrown().getValue() != promoOffer.getCrown().getValue()) {
            return true;
        }
        if (currentOffer.getFlatpct().getValue() != promoOffer.getFlatpct().getValue()) {
            return true;
        }
        if (currentOffer.getPct().getValue() != promoOffer.getPct().getValue()) {
            return true;
        }
        if (currentOffer.getTicket().getValue() != promoOffer.getTicket().getValue()) {
            return true;
        }
        if (isVoucherOfferUpdated(currentOffer, promoOffer)) {
            return true;
        }
        if (currentOffer.getDiscount().getValue() != promoOffer.getDiscount().getValue()) {
            return true;
        }
        if (currentOffer.getDiscountPct().getValue() != promoOffer.getDiscountPct().getValue()) {
            return true;
        }
        return currentOffer.getDiscountFlatPct().getValue() != promoOffer.getDiscountFlatPct().getValue();
    }

    /**
     * Vouchers are compared position by position, so the same values in a different order count as
     * changed. A size difference returns true before any element is read.
     */
    private boolean isVoucherOfferUpdated(TableOutlets.OfferDetails currentOffer, TableOutlets.OfferDetails promoOffer) {
        if (currentOffer.getVoucher().size() != promoOffer.getVoucher().size()) {
            return true;
        }
        for (int i = 0; i < currentOffer.getVoucher().size(); i++) {
            if (((TableOutlets.Offer) currentOffer.getVoucher().get(i)).getValue()
                    != ((TableOutlets.Offer) promoOffer.getVoucher().get(i)).getValue()) {
                return true;
            }
        }
        return false;
    }

    private void addWeeklyRushEventGoogleCalender(long secondsLeft, int activeLotteryId) {
        // An id of 0 adds nothing to the calendar.
        if (activeLotteryId == 0) {
            return;
        }
        try {
            // Despite the name, this is an absolute time in milliseconds: now plus secondsLeft
            // converted to ms.
            long startTimeinSec = System.currentTimeMillis() + secondsLeft * 1000;
            // The event starts five minutes before that moment. For example, secondsLeft 3600 puts
            // the event 55 minutes from now, and the 5-minute reminder fires 50 minutes from now.
            long startTimeinMiliSec = startTimeinSec - (5 * 60 * 1000);

            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startTimeinMiliSec);
            values.put(CalendarContract.Events.TITLE, "Crownit Weekly Rush");
            values.put(CalendarContract.Events.DESCRIPTION, "Don't forget to claim your prize. Participate in Weekly Rush.\nAlarm Trigger Time - At 3:00-4:00 on Friday");
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());//Your android device Time Zone
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.DURATION, "+P1H");
            values.put(CalendarContract.Events.HAS_ALARM, 1); //0 for false, 1 for true

            // The reminder needs the new event's row id, so it can only be inserted after the
            // event row, using the id from the returned Uri.
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            long eventID = Long.parseLong(uri.getLastPathSegment());

            ContentValues reminderValues = new ContentValues();
            reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
            reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

            int eid = Integer.parseInt(uri.getLastPathSegment());
            // The lottery id is stored only after both inserts succeed. Any exception skips it and
            // the success snackbar; the exception is logged instead.
            sessionManager.setLotteryId(activeLotteryId);

            new SnackbarHelper(rl_main_hotel_billing, "Added successfully to the calendar.", SnackbarHelper.duration(0));
        } catch (Exception e) {
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * requestId here comes from the blockingId field, not the intent. Offline shows only a
     * snackbar, with no error dialog.
     */
    private void blockHotelRoom() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Processing your Booking...", true);

            HashMap<String, String> mapHotel = new HashMap<>();
            mapHotel.put("outlet_id", String.valueOf(getIntent().getIntExtra("outletId", 0)));
            mapHotel.put("requestId", String.valueOf(blockingId));
            HotelApis hotelApis = new HotelApis(mapHotel, apiHeaderCall());
            hotelApis.execute(5, callBackRoomBlock);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", 0);
        }
    }

    /**
     * Replaces any earlier click handler, so repeated calls leave just one. No reference to the
     * helper built on click is kept.
     */
    private void confirmBooking() {
        bt_addGuestInfo.setText("Confirm and Proceed");
        bt_addGuestInfo.setOnClickListener(null);
        bt_addGuestInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HotelBookingHelper hotelBookingHelper = new HotelBookingHelper(PurchaseSummaryActivity.this,0, outletId,0, roomJson, "", pkgId, frm, payment_type, count, id, "0", null, "","0");
            }
        });
    }

    /**
     * Cancels the booking named by the intent's bookingId, which is 0 when absent.
     */
    private void cancelBooking() {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Cancelling your booking", true);
            HashMap<String, String> map = new HashMap<>();
            map.put("bookingId", String.valueOf(getIntent().getIntExtra("bookingId", 0)));
            HotelApis hotelApis = new HotelApis(map, apiHeaderCall());
            hotelApis.execute(9, callBackCancelBooking);
        } else {
            new SnackbarHelper(rl_main_hotel_billing, "We couldn't find an active internet connection. Please try again.", 0);
        }
    }

    /**
     * The apply link is hidden and detached before any check, so it stays hidden on every path
     * below.
     */
    private void applyPromoCode() {

        tv_promoApply.setOnClickListener(null);
        tv_promoApply.setVisibility(View.GONE);

        // Account type 3 skips the registration check. isUserRegistered is called only for other
        // types.
        if (sessionManager.getUserAccountType() == 3 || UserAccountTypeHelper.getInstance().isUserRegistered(this, "You need to login to use this feature.", sessionManager)) {
            if (et_promoCode.getText().toString().isEmpty()) {
                et_promoCode.setError("Please enter a promo code");
            } else if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                promoProgress.setVisibility(View.VISIBLE);
                HashMap<String, String> promoCodeMap = new HashMap<>();
                // The request sends the trimmed code, while the emptiness check above uses the raw
                // text.
                promoCodeMap.put("promoCode", et_promoCode.getText().toString().trim());
                promoCodeMap.put("outletId", String.valueOf(getIntent().getIntExtra("outletId", 0)));
                OffersApis offers = new OffersApis(promoCodeMap, apiHeaderCall());
                offers.execute(1, callBackPromoCode);
            }
        }
    }

    /**
     * The snackbar calls the text a voucher code whatever string is passed.
     */
    private void copyToClipBoard(String receiverMsg) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text label", receiverMsg);
        clipboard.setPrimaryClip(clip);

        new SnackbarHelper(rl_main_hotel_billing, "Voucher Code: " + receiverMsg + " copied to clipboard", SnackbarHelper.duration(1));
    }

    /**
     * Sets the list's height to the sum of all row heights plus dividers, so every row shows
     * without scrolling. Does nothing without an adapter.
     */
    private void setListViewHeight(ListView listViewObj) {
        if (bookingSummaryPackageAdapter == null) {
            return;
        }
        // The list width is only a hint under UNSPECIFIED, and rows are measured with unlimited
        // height.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listViewObj.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < bookingSummaryPackageAdapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so one view is reused for
            // measuring every row.
            view = bookingSummaryPackageAdapter.getView(i, view, listViewObj);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        // reset view group's height based on children height
        ViewGroup.LayoutParams params = listViewObj.getLayoutParams();
        // For example, three rows of 100 px with a 2 px divider give 300 + 2 * 2 = 304.
        params.height = totalHeight + (listViewObj.getDividerHeight() * (bookingSummaryPackageAdapter.getCount() - 1));
        listViewObj.setLayoutParams(params);
        // Keeps the expanded list from taking focus.
        listViewObj.setFocusable(false);
    }

}
