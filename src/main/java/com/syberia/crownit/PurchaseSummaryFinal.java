/*
 * Loads one booking's summary from the hotel bookings API and shows it: status, outlet name, date,
 * detail rows, a voucher list, package rows, tariff, discount, tax, total, crowns and lottery
 * count. onCreate calls handleIntent to get the booking id, UIWiring to bind the views, then
 * getPurchaseSummaryDetail, whose JSON result reaches callBackBookingSummary. That callback fills
 * bookingSummary, Discount, priceRange and bookingStatus, shows or hides rows, and posts an
 * analytics event. If a lottery with a positive live-in time is attached, AddtoCalendar checks
 * stored session state and may show the reminder dialog. That dialog goes through
 * CheckPermission(2) and onRequestPermissionsResult before a calendar event and reminder are
 * inserted.
 */
package com.syberia.crownit;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.syberia.adapters.CrownitVoucherAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.AppRatingHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.FbInviteScreenHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableOutletPackages;
import com.syberia.models.TableVoucher;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * sessionManager, gson and userMobileNo are not declared here, so they are inherited from
 * BaseActivity or one of its ancestors. apiHeaderCall is called statically through BaseActivity.
 */
public class PurchaseSummaryFinal extends BaseActivity {

    /**
     * Bound in UIWiring and written mainly by callBackBookingSummary. They are null until UIWiring
     * runs, so nothing may touch them before that call in onCreate.
     */
    private CrownitTextView tv_psf_perk, tv_psf_status, tv_psn_outlet_name, tv_psn_date, tv_psf_detail_one_txt, tv_psf_detail_one_num, tv_psf_detail_two_txt, tv_psf_detail_two_num, tv_psf_detail_three_txt, tv_psf_detail_three_num, tv_psf_view_details, tv_psf_max_crown, tv_psf_lottery, tv_psf_crown, tv_psf_close, tv_psf_inclusive_txt, tv_psf_tarrif_txt, tv_psf_tarrif_amt, tv_psf_vat_txt, tv_psf_vat_amt, tv_psf_total_amt_txt, tv_psf_total_amt, tv_psf_discount_txt, tv_psf_discount_amt, tv_psf_payable_amt, tv_psf_promo_code, tv_psf_paid_amt;
    /**
     * Rows whose visibility the callback switches per booking kind. rl_psf_main_layout is also the
     * anchor view for every snackbar on this screen.
     */
    private RelativeLayout rl_psf_description_one, rl_psf_description_two, rl_psf_description_three, rl_psf_tarrif, rl_psf_vat, rl_psf_total, rl_psf_main_layout, rl_psf_discount, rl_psf_lottery_parent, rl_psf_payable_amt, rl_psf_paid_amt;
    /**
     * Shown by getPurchaseSummaryDetail and dismissed by the callback. The null check there covers
     * a callback that arrives without a fetch having shown it.
     */
    private ProgressDialog progressDialog;
    /**
     * Set when the response is parsed. Click listeners read this field when tapped rather than
     * copying values at setup time, so they see the booking shown on screen.
     */
    private ApiHotelModel.BookingSummary bookingSummary;
    private Context context;
    /**
     * Stays 0 unless handleIntent finds an id. It is sent to the server as the "bookingId"
     * parameter.
     */
    private int purchaseId = 0;
    /**
     * Discount holds the offer discount from the booking and must be set before the tariff section
     * reads it. Amount is the total truncated toward zero, e.g. 1999.9 becomes 1999.
     */
    private int Discount=0,Amount=0;
    private ImageView iv_psf_lottery, iv_cross;
    /**
     * priceRange is the bucket label sent to analytics. bookingStatus starts from the "statusText"
     * extra and is replaced by the server's status text when that is present.
     */
    private String priceRange="",bookingStatus="";
    /**
     * lv_pc_details is a LinearLayout, bound to R.id.lv_psf_details. It receives one inflated row
     * per package.
     */
    private LinearLayout ll_psf_perk, ll_psf_promo_code, lv_pc_details, ll_psf_crown_lottery,ll_psf_crown;
    /**
     * Shows the response's vouchers through crownitVoucherAdapter. Its height is fixed by
     * setListViewHeightCards so every row is laid out at once.
     */
    private ListView lv_card_details;

    private static final String TAG = PurchaseSummaryFinal.class.getSimpleName();

    /**
     * Binds every view from activity_purchase_summary_final. It must run after setContentView,
     * since findViewById searches that layout, and before setBookingStatus or the network callback
     * writes to these fields.
     */
    private void UIWiring(){
        ll_psf_perk = findViewById(R.id.ll_psf_perk);
        tv_psf_perk = findViewById(R.id.tv_psf_perk);
        tv_psf_status = findViewById(R.id.tv_psf_status);
        tv_psn_outlet_name = findViewById(R.id.tv_psn_outlet_name);
        tv_psn_date = findViewById(R.id.tv_psn_date);
        tv_psf_detail_one_txt = findViewById(R.id.tv_psf_detail_one_txt);
        tv_psf_detail_one_num = findViewById(R.id.tv_psf_detail_one_num);
        tv_psf_detail_two_txt = findViewById(R.id.tv_psf_detail_two_txt);
        tv_psf_detail_two_num = findViewById(R.id.tv_psf_detail_two_num);
        tv_psf_detail_three_txt = findViewById(R.id.tv_psf_detail_three_txt);
        tv_psf_detail_three_num = findViewById(R.id.tv_psf_detail_three_num);
        tv_psf_view_details = findViewById(R.id.tv_psf_view_details);
        tv_psf_max_crown = findViewById(R.id.tv_psf_max_crown);
        tv_psf_lottery = findViewById(R.id.tv_psf_lottery);
        tv_psf_crown = findViewById(R.id.tv_psf_crown);
        tv_psf_close = findViewById(R.id.tv_psf_close);
        tv_psf_inclusive_txt = findViewById(R.id.tv_psf_inclusive_txt);
        tv_psf_tarrif_txt = findViewById(R.id.tv_psf_tarrif_txt);
        tv_psf_tarrif_amt = findViewById(R.id.tv_psf_tarrif_amt);
        tv_psf_vat_txt = findViewById(R.id.tv_psf_vat_txt);
        tv_psf_vat_amt = findViewById(R.id.tv_psf_vat_amt);
        tv_psf_total_amt_txt = findViewById(R.id.tv_psf_total_amt_txt);
        tv_psf_total_amt = findViewById(R.id.tv_psf_total_amt);
        tv_psf_discount_txt = findViewById(R.id.tv_psf_discount_txt);
        tv_psf_discount_amt = findViewById(R.id.tv_psf_discount_amt);
        tv_psf_payable_amt = findViewById(R.id.tv_psf_payable_amt);
        rl_psf_description_one = findViewById(R.id.rl_psf_description_one);
        rl_psf_description_two = findViewById(R.id.rl_psf_description_two);
        rl_psf_description_three = findViewById(R.id.rl_psf_description_three);
        rl_psf_tarrif = findViewById(R.id.rl_psf_tarrif);
        rl_psf_vat = findViewById(R.id.rl_psf_vat);
        rl_psf_total = findViewById(R.id.rl_psf_total);
        rl_psf_main_layout = findViewById(R.id.rl_psf_main_layout);
        rl_psf_discount = findViewById(R.id.rl_psf_discount);
        rl_psf_lottery_parent = findViewById(R.id.rl_psf_lottery_parent);
        rl_psf_payable_amt = findViewById(R.id.rl_psf_payable_amt);
        ll_psf_promo_code = findViewById(R.id.ll_psf_promo_code);
        tv_psf_promo_code = findViewById(R.id.tv_psf_promo_code);
        lv_pc_details = findViewById(R.id.lv_psf_details);
        ll_psf_crown_lottery = findViewById(R.id.ll_psf_crown_lottery);
        ll_psf_crown = findViewById(R.id.ll_psf_crown);
        iv_psf_lottery = findViewById(R.id.iv_psf_lottery);
        iv_cross = findViewById(R.id.iv_cross);
        lv_card_details = findViewById(R.id.lv_card_details);
        rl_psf_paid_amt = findViewById(R.id.rl_psf_paid_amt);
        tv_psf_paid_amt = findViewById(R.id.tv_psf_paid_amt);
        // Routes the cross icon through onBackPressed, so it follows the same "fromScreen"
        // handling as the system back button.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_summary_final);
        // Kept for the anonymous listeners and the network callback. That callback also casts it
        // to Activity to check isFinishing.
        context = this;
        // Account type 3 skips the registration check. For any other type, a false result from
        // isUserRegistered returns before handleIntent and UIWiring, so no fetch starts and the
        // view fields stay null.
        if (sessionManager.getUserAccountType() != 3 && UserAccountTypeHelper.getInstance().isUserRegistered(this, "You need to login to use this feature.", sessionManager)==false) {
            return;
        }
        // Must come before getPurchaseSummaryDetail, because purchaseId is read there.
        handleIntent(getIntent());
        UIWiring();

        // Status passed in with the intent, e.g. accepted.
        if (getIntent().hasExtra("statusText")) {
            // Defaults to 0 when the extra is absent. The block only runs when "statusText" is
            // present.
            int status = getIntent().getIntExtra("status", 0);
            String statusText = getIntent().getStringExtra("statusText");
            setBookingStatus(status, statusText);
            // Seeds the analytics status. A success response that carries both status and status
            // text overwrites it.
            bookingStatus = getIntent().getStringExtra("statusText");
        }
        // Issued even when purchaseId is still 0. The server's reply then decides what is shown.
        getPurchaseSummaryDetail(purchaseId);
        new AppRatingHelper(context);
    }

    /**
     * Prefixes the text with "Approval Status: " after uppercasing its first character. For
     * example, "accepted" is shown as "Approval Status: Accepted".
     */
    public void setBookingStatus(int status, String statusText) {
        tv_psf_status.setText("Approval Status: " + capitializeFirstCharacter(statusText));
    }

    /**
     * Fixes the ListView's height to the sum of its rows' measured heights plus the dividers
     * between them, so the list needs no scrolling of its own. For example, 3 rows of 120px with
     * 2px dividers give 360 + 2*2 = 364. It does nothing while the adapter is null.
     */
    private void setListViewHeightCards(ListView listView) {
        if (crownitVoucherAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // Passed back to getView as the convert view, so the adapter may reuse one view to measure
        // every row.
        View view = null;
        // Carries the list's current width in UNSPECIFIED mode. If the list has not been laid out
        // yet, getWidth returns 0.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);

        for (int i = 0; i < crownitVoucherAdapter.getCount(); i++) {
            view = crownitVoucherAdapter.getView(i, view, listView);
            // Only the view returned for the first row gets explicit params: the spec value as
            // width and WRAP_CONTENT as height. If the adapter reuses the passed view, later rows
            // keep those params.
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            // The UNSPECIFIED constant used as the height spec means size 0 in UNSPECIFIED mode,
            // so each row reports its natural height.
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers between them. With one voucher, no divider height is added.
        params.height = totalHeight
                + (listView.getDividerHeight() * (crownitVoucherAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // Keeps the list from taking focus.
        listView.setFocusable(false);
    }

    /**
     * Inserts a one-hour event into the device calendar provider, adds an alert reminder, records
     * the lottery id in the session, then confirms with a snackbar. liveIn is in seconds, and an
     * id of 0 does nothing. Any exception, including a refused calendar permission or a null
     * insert URI, is logged. In that case no reminder, stored id or snackbar follows.
     */
    private void addWeeklyRushEventGoogleCalender(long liveIn, int id) {
        if (id == 0) return;
        try {
            // Set the alarm 5 minutes before lottery goes live.
            long startMillis = System.currentTimeMillis() + (liveIn*1000) - (5 * 60 * 1000);

            // Every insert below goes through this resolver. The event is written to the calendar
            // row with id 1, as CALENDAR_ID sets below.
            ContentResolver cr = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Events.DTSTART, startMillis);
            values.put(CalendarContract.Events.TITLE, "Crownit Weekly Rush");
            values.put(CalendarContract.Events.DESCRIPTION, "Don't forget to claim your prize. Participate in Weekly Rush.\n" + "Alarm Trigger Time - At 3:00-4:00 on Friday");
            values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            values.put(CalendarContract.Events.CALENDAR_ID, 1);
            values.put(CalendarContract.Events.DURATION, "+P1H");
            // Marks the event as having reminders, which matches the reminder row inserted next.
            values.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
            // The new event's id is the last segment of the URI that insert returns. The reminder
            // row links to the event through this id. A null URI throws here, before any reminder
            // or session write.
            long eventID1 = Long.parseLong(uri.getLastPathSegment());

            // Add reminder
            ContentValues values1 = new ContentValues();
            values1.put(CalendarContract.Reminders.EVENT_ID, eventID1);
            values1.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // Fires five minutes before DTSTART. Since DTSTART is already five minutes early, the
            // alert comes ten minutes before the live time.
            values1.put(CalendarContract.Reminders.MINUTES, 5);
            cr.insert(CalendarContract.Reminders.CONTENT_URI, values1);
            int cal_id = Integer.parseInt(uri.getLastPathSegment());
            // Reached only after both inserts succeed, so the stored lottery id means the reminder
            // exists.
            sessionManager.setLotteryId(id);
            new SnackbarHelper(rl_psf_main_layout, "Added successfully to the calendar.", SnackbarHelper.duration(0));
        } catch (Exception e) {
            // The failure is printed and sent to CrashlyticsHelper. The user sees no message.
            e.printStackTrace();
            CrashlyticsHelper.logExcption(e);
        }
    }

    /**
     * Handles request code 1, which both permission sets in CheckPermission use, so results are
     * told apart by permission name. Results are walked in order. A grant posts a "Yes" analytics
     * event. The first denied storage, media or camera permission shows one dialog and returns.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // permissions and grantResults are parallel arrays, so index i pairs each name with
            // its result.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALENDAR)) {
                        // A granted READ_CALENDAR ends the loop and adds no event.
                        // ShowAddtoCalendarDialog stays open until its add button is tapped again,
                        // which then passes the permission check.
                        return;
                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);
                    }

                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        // The rationale flag is true after a plain denial, which leads to the
                        // retry dialog. It is false when the system will no longer ask, which
                        // leads to the settings dialog.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            ShowDialogPermission("Crownit needs the camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        // Returning after the first handled denial keeps the user from seeing two
                        // dialogs stacked.
                        return;

                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_MEDIA_IMAGES)) {
                        LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES)) {
                            ShowDialogPermission("Crownit needs the camera and storage permissions to enable you to click the picture of the bill . Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;

                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                            // For the camera, the "No" analytics event is posted only in the
                            // rationale branch, not when the settings dialog is chosen.
                            LocalyticsHelper.postPermissionsEvent("Camera", "No", context);
                            ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                        return;

                    } else if (permissions[i].equalsIgnoreCase(Manifest.permission.READ_CALENDAR)) {
                        // There is no return here, so the loop goes on. A WRITE_CALENDAR entry
                        // matches none of the branches and so adds no second dialog.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CALENDAR)) {
                            ShowDialogPermission("Crownit needs access to your calender in order to remind you about next Weekly Rush ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                        }
                    }

                }
            }
        } else {
            // Other request codes are handed to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * For an ACTION_VIEW link, the id is taken from the second path segment. For example, a path
     * /booking/1234 gives 1234. A non-numeric segment throws, is caught, and leaves purchaseId at
     * 0. Otherwise the "bookingId" extra is used.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            try {
                Uri appLinkData = intent.getData();
                List<String> pathSegments = appLinkData.getPathSegments();
                if (pathSegments.size() > 0) {
                    purchaseId = Integer.parseInt(pathSegments.get(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (getIntent().hasExtra("bookingId")) {
            // onCreate passes getIntent(), so the parameter and getIntent() are the same intent
            // here. A missing value defaults to 0.
            purchaseId = getIntent().getIntExtra("bookingId", 0);
        }
    }

    /**
     * Runs only when the launching intent carries a "nagging" extra. The helper is constructed
     * with this activity and the arguments 4 and 0, and the result is not kept.
     */
    private void showNaggingScreen() {
        if (getIntent().hasExtra("nagging")) {
            FbInviteScreenHelper fbInviteScreenHelper = new FbInviteScreenHelper(this, 4, 0);
        }
    }

    /**
     * When online, shows a progress dialog and posts bookingId to the HOTEL_BOOKING_LIST_ITEM
     * endpoint, with headers from apiHeaderCall. The reply comes back only through
     * callBackBookingSummary. When offline, it shows a snackbar and a connection error dialog and
     * sends no request.
     */
    private void getPurchaseSummaryDetail(int bookingId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Fetching Details...", true);
            // The user may dismiss the progress dialog early. The request still completes and the
            // callback still renders the result.
            progressDialog.setCancelable(true);
            HashMap<String, String> params = new HashMap<>();
            params.put("bookingId", String.valueOf(bookingId));
            // Any request parameter other than the id would need adding to params before this
            // call.
            new HotelApis(params, BaseActivity.apiHeaderCall()).execute(HotelApis.HOTEL_BOOKING_LIST_ITEM, callBackBookingSummary);
        } else {
            new SnackbarHelper(rl_psf_main_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Purchase Summary");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Null until a response lists at least one voucher. setListViewHeightCards checks for that
     * null.
     */
    private CrownitVoucherAdapter crownitVoucherAdapter;

    /**
     * Receives the raw response string. It stops if the activity is finishing, treats null or the
     * text "null" as an error, and parses the JSON into bookingSummary. responseCode 0 shows the
     * server's error, and 1 renders the booking. Other codes change nothing after the dialog is
     * dismissed. An exception during rendering shows the generic error, leaving any rows already
     * set in place.
     */
    NetworkInterface callBackBookingSummary = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // If the activity is finishing, it returns before touching any view, including the
            // progress dialog.
            if (((Activity) context).isFinishing()) return;
            // Dismissed first, so the spinner goes away on every path after the finishing check.
            if (progressDialog != null) progressDialog.dismiss();
            // The literal string "null" is handled the same way as a missing result.
            if (result != null && !result.equals("null")) {
                try {
                    // Malformed JSON throws here and reaches the outer catch, which shows the
                    // generic error dialog.
                    bookingSummary = gson.fromJson(result, ApiHotelModel.BookingSummary.class);
                    if (bookingSummary == null) {
                        new SnackbarHelper(rl_psf_main_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        return;
                    }
                    // Only codes 0 and 1 have cases. Any other value leaves the screen in its
                    // initial state.
                    int resCode = bookingSummary.getResponseCode();
                    switch (resCode) {
                        case 0:
                            // If getErrorMessage() returns null, toString throws. The outer catch
                            // then shows the generic message.
                            new SnackbarHelper(rl_psf_main_layout, bookingSummary.getErrorMessage().toString(), SnackbarHelper.duration(0));
                            ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryFinal.this, true, "Purchase Summary");
                            break;
                        case 1:
                            // Runs before any rendering, so the invite screen is triggered even if
                            // rendering later fails.
                            showNaggingScreen();
                            // A non-zero perk count shows the perk row and the shared crown and
                            // lottery container. A zero count hides only the perk row and leaves
                            // the container as it was.
                            if (bookingSummary != null && bookingSummary.getBookingDetails() != null && bookingSummary.getBookingDetails().getPerkCount() != 0) {
                                ll_psf_perk.setVisibility(View.VISIBLE);
                                ll_psf_crown_lottery.setVisibility(View.VISIBLE);
                                tv_psf_perk.setText(bookingSummary.getBookingDetails().getPerkCount() + "");
                            } else {
                                ll_psf_perk.setVisibility(View.GONE);
                            }

                            if (bookingSummary != null && bookingSummary.getBookingDetails() != null) {
                                int offer = bookingSummary.getBookingDetails().getOfferDiscount();
                                // Stored before the tariff block reads Discount, so this order
                                // must be kept.
                                Discount=offer;

                                try {

                                    // The promo code row appears only for a non-empty code. Any
                                    // exception while reading the code hides the row.
                                    if (bookingSummary.getBookingDetails().getPromoCode() != null && !bookingSummary.getBookingDetails().getPromoCode().isEmpty()) {
                                        ll_psf_promo_code.setVisibility(View.VISIBLE);
                                        tv_psf_promo_code.setText(bookingSummary.getBookingDetails().getPromoCode());
                                    } else {
                                        ll_psf_promo_code.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    ll_psf_promo_code.setVisibility(View.GONE);
                                    e.printStackTrace();
                                }

                            }

                            // Runs only when both status and status text exist. The server's
                            // status then replaces whatever the intent supplied, both on screen
                            // and in bookingStatus.
                            if (bookingSummary != null && bookingSummary.getBookingDetails() != null && bookingSummary.getBookingDetails().getStatus() != null && bookingSummary.getBookingDetails().getStatusText() != null) {
                                setBookingStatus(bookingSummary.getBookingDetails().getStatus(), bookingSummary.getBookingDetails().getStatusText());
                                bookingStatus = bookingSummary.getBookingDetails().getStatusText() + "";
                            }
                            // The outlet name stays as laid out when hotel details or the name are
                            // missing.
                            if (bookingSummary.getHotelDetails() != null && bookingSummary.getHotelDetails().getName() != null) {
                                tv_psn_outlet_name.setText(bookingSummary.getHotelDetails().getName());
                            }


                            // Cab details fill the first two description rows: mode and distance,
                            // then booking id and a fixed "Cash" label.
                            if (bookingSummary.getBookingDetails().getCabDetails() != null) {
                                rl_psf_description_one.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_txt.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_num.setVisibility(View.VISIBLE);

                                rl_psf_description_two.setVisibility(View.VISIBLE);
                                tv_psf_detail_two_txt.setVisibility(View.VISIBLE);
                                tv_psf_detail_two_num.setVisibility(View.VISIBLE);

                                // The check is case-sensitive. A status text containing "failed"
                                // hides the payable row, while "FAILED" would not.
                                if(!bookingSummary.getBookingDetails().getStatusText().contains("failed")){
                                    rl_psf_payable_amt.setVisibility(View.VISIBLE);
                                    tv_psf_payable_amt.setText(StaticData.ruppeeCode + bookingSummary.getBookingDetails().getCabDetails().getPayable());
                                }
                                // The distance value is shown after a "Dist." prefix. The mode has
                                // its first letter uppercased, e.g. "sedan" becomes "Sedan".
                                tv_psf_detail_one_num.setText("Dist." + bookingSummary.getBookingDetails().getCabDetails().getDistance());
                                tv_psf_detail_one_txt.setText(capitializeFirstCharacter(bookingSummary.getBookingDetails().getCabDetails().getMode()));

                                // Uses the booking's own id from the response, not purchaseId.
                                tv_psf_detail_two_txt.setText("Booking ID: " + bookingSummary.getBookingDetails().getId());
                                tv_psf_detail_two_num.setText("Cash");
                            }

                            // The adapter also receives this activity. The height pass must follow
                            // setAdapter, because setListViewHeightCards reads the adapter field.
                            if (bookingSummary.getBookingDetails().getCrownitVouchers().size() > 0) {
                                lv_card_details.setVisibility(View.VISIBLE);
                                crownitVoucherAdapter = new CrownitVoucherAdapter(context, bookingSummary.getBookingDetails().getCrownitVouchers(), PurchaseSummaryFinal.this);
                                lv_card_details.setAdapter(crownitVoucherAdapter);
                                // Sets the list's height from its rows so every voucher shows.
                                setListViewHeightCards(lv_card_details);
                            }

                            // For type "package", matched case-insensitively, with at least one
                            // package, the view-details link is shown. Exactly one package with
                            // one purchase opens that purchase's details. Any other combination
                            // opens the vouchers list. Other types hide the link, though the
                            // voucher-card block below may show it again.
                            if (bookingSummary != null && bookingSummary.getBookingDetails() != null && bookingSummary.getBookingDetails().getType()!=null && bookingSummary.getBookingDetails().getType().equalsIgnoreCase("package")) {
                                if (bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() > 0) {
                                    tv_psf_view_details.setVisibility(View.VISIBLE);

                                    // Both counts must be exactly 1. One package holding two
                                    // purchases goes to the list screen.
                                    if (bookingSummary.getBookingDetails().getPackages().size() == 1 && bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().size() == 1) {
                                        tv_psf_view_details.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LocalyticsHelper.postViewButtonEvent("Purchases", context);
                                                Intent intent = new Intent(context, PurchaseItemDetailsActivity.class);
                                                // Read at tap time from bookingSummary, which is
                                                // unchanged after parsing.
                                                intent.putExtra("purchaseId", bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().get(0).getId());
                                                if (getIntent().hasExtra("outletresult"))
                                                    intent.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
                                                // NEW_TASK with CLEAR_TASK replaces the whole task,
                                                // so back from the next screen does not return here.
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                        });

                                    } else {
                                        // Listener used when there are several packages or
                                        // purchases.
                                        tv_psf_view_details.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                LocalyticsHelper.postViewButtonEvent("Purchases", context);
                                                Intent intent = new Intent(context, MyvoucherAndCoupons_Activity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                startActivity(intent);
                                            }
                                        });
                                    }

                                } else {
                                    tv_psf_view_details.setVisibility(View.GONE);
                                }
                            } else {
                                tv_psf_view_details.setVisibility(View.GONE);
                            }

                            // The date is shown as returned, turned into text by string
                            // concatenation.
                            if (bookingSummary.getBookingDetails().getDatetime() != null) {
                                tv_psn_date.setVisibility(View.VISIBLE);
                                tv_psn_date.setText(bookingSummary.getBookingDetails().getDatetime() + "");
                            } else {
                                tv_psn_date.setVisibility(View.GONE);
                            }

                            // A non-zero lottery count shows the lottery row. With an id and a
                            // positive live-in time, AddtoCalendar decides whether to offer a
                            // reminder. Its exceptions are caught here, so the rest of the summary
                            // still renders.
                            if (bookingSummary.getBookingDetails().getLotteryCount() != 0) {
                                ll_psf_crown_lottery.setVisibility(View.VISIBLE);
                                rl_psf_lottery_parent.setVisibility(View.VISIBLE);
                                tv_psf_lottery.setText(bookingSummary.getBookingDetails().getLotteryCount()+"");
                                try {
                                    // liveIn must be above 0, which excludes lotteries reported
                                    // with no time left.
                                    if (bookingSummary.getLotteryDetails() != null && bookingSummary.getLotteryDetails().getId() != null && bookingSummary.getLotteryDetails().getLiveIn() > 0) {
                                        AddtoCalendar(bookingSummary.getLotteryDetails().getId(), bookingSummary.getLotteryDetails().getLiveIn());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The lottery icon is tappable only when the "from" extra equals
                                // 1000.
                                if (getIntent().hasExtra("from") && getIntent().getIntExtra("from", 0) == 1000) {
                                    iv_psf_lottery.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(context, LotteryActivity.class);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }


                            // Voucher cards fill row one with the summed prices and the card
                            // count. For example, prices "500", "500" and "250" give 1250, shown
                            // as the type name followed by " worth ", the rupee code and 1250,
                            // next to "x3". A non-numeric price throws into the outer catch.
                            if (bookingSummary.getBookingDetails().getVoucherCards() != null && bookingSummary.getBookingDetails().getVoucherCards().size() > 0) {
                                rl_psf_description_one.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_txt.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_num.setVisibility(View.VISIBLE);
                                // Summed as int, so prices must be whole numbers in string form.
                                int tarriff = 0;
                                for (TableVoucher voucher : bookingSummary.getBookingDetails().getVoucherCards()) {
                                    tarriff += Integer.parseInt(voucher.getPrice());
                                }
                                // Only the first card's voucher type id is passed on, even when
                                // the cards differ.
                                int vCount = bookingSummary.getBookingDetails().getVoucherCards().get(0).getVoucherTypeId();
                                tv_psf_detail_one_txt.setText(bookingSummary.getBookingDetails().getType() + " worth " + StaticData.ruppeeCode + tarriff);
                                tv_psf_detail_one_num.setText("x" + bookingSummary.getBookingDetails().getVoucherCards().size());
                                // Replaces any link listener set by the package block. When a
                                // booking has both, tapping opens the voucher detail screen.
                                tv_psf_view_details.setVisibility(View.VISIBLE);
                                tv_psf_view_details.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LocalyticsHelper.postViewButtonEvent("Vouchers", context);
                                        Intent intent = new Intent(context, MyVoucherandCoupon_Detail_Activity.class);
                                        intent.putExtra("title", bookingSummary.getHotelDetails().getName());
                                        intent.putExtra("id", "" + vCount);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // Sets Amount and the analytics price bucket from the total. A null
                            // total leaves priceRange empty and Amount at 0.
                            if (bookingSummary.getBookingDetails().getTotalAmount() != null) {
                                try {
                                    Double amountd=bookingSummary.getBookingDetails().getTotalAmount();
                                    // intValue truncates toward zero, e.g. 4000.75 becomes 4000.
                                    int amount=amountd.intValue();
                                    Amount=amount;
                                }catch (Exception e){e.printStackTrace();}
                                // Earlier branches win at shared edges: 2000 and 4000 both land in
                                // "2000-4000", 10000 lands in "8000-10000", and 10000.5 lands in
                                // "Above 10000".
                                if (bookingSummary.getBookingDetails().getTotalAmount() < 2000) {
                                    priceRange = "Below 2000";
                                } else if (bookingSummary.getBookingDetails().getTotalAmount() >= 2000 && bookingSummary.getBookingDetails().getTotalAmount() <= 4000) {
                                    priceRange = "2000-4000";
                                } else if (bookingSummary.getBookingDetails().getTotalAmount() >= 4000 && bookingSummary.getBookingDetails().getTotalAmount() <= 6000) {
                                    priceRange = "4000-6000";
                                } else if (bookingSummary.getBookingDetails().getTotalAmount() >= 6000 && bookingSummary.getBookingDetails().getTotalAmount() <= 8000) {
                                    priceRange = "6000-8000";
                                } else if (bookingSummary.getBookingDetails().getTotalAmount() >= 8000 && bookingSummary.getBookingDetails().getTotalAmount() <= 10000) {
                                    priceRange = "8000-10000";
                                } else {
                                    priceRange = "Above 10000";
                                }
                            }

                            try {

                                // Starts from the shared category and is replaced with "Hotels"
                                // only when both stay dates exist.
                                String categoryName = StaticData.categoryName;
                                // Uses the "city" extra when present and non-empty, and "None"
                                // otherwise.
                                String cityName = getIntent().hasExtra("city") && getIntent().getStringExtra("city") != null && !getIntent().getStringExtra("city").equalsIgnoreCase("") ? getIntent().getStringExtra("city") : "None";

                                String dateFrom = "None",dateTo = "None";
                                // Both check-in and check-out must be present. If only one exists,
                                // both dates stay "None".
                                if (bookingSummary != null && bookingSummary.getBookingDetails() != null && bookingSummary.getBookingDetails().getCheckInDate() != null && bookingSummary.getBookingDetails().getCheckOutDate() != null) {
                                    dateFrom = bookingSummary.getBookingDetails().getCheckInDate();
                                    dateTo = bookingSummary.getBookingDetails().getCheckOutDate();
                                    categoryName = "Hotels";
                                }
                                // Wrapped in its own try, so a missing hotel detail or analytics
                                // failure only drops this event and the rest of the summary still
                                // renders.
                                LocalyticsHelper.postBookingSummaryEvent(cityName, bookingSummary.getHotelDetails().getName(), categoryName, "None", dateFrom, dateTo, priceRange, bookingStatus, StaticData.parentCategoryName, bookingSummary.getBookingDetails().getTotalAmount() + "", StaticData.outletType, context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // When MRP is above the tariff, MRP is shown as the tariff and the
                            // discount is MRP - tariff + Discount. For example, MRP 1500, tariff
                            // 1200 and offer 100 give "₹- 400". In this branch the paid-amount row
                            // stays hidden.
                            if (bookingSummary.getBookingDetails().getMRP() != 0 && bookingSummary.getBookingDetails().getMRP() > bookingSummary.getBookingDetails().getTariff()) {

                                rl_psf_discount.setVisibility(View.VISIBLE);
                                rl_psf_tarrif.setVisibility(View.VISIBLE);
                                tv_psf_tarrif_amt.setText(String.valueOf("₹" + bookingSummary.getBookingDetails().getMRP()));
                                tv_psf_discount_amt.setText("₹- " + (bookingSummary.getBookingDetails().getMRP() - bookingSummary.getBookingDetails().getTariff() + Discount));
                            } else if (bookingSummary.getBookingDetails().getTariff() != null) {
                                // Without a higher MRP, the raw tariff is shown. A positive offer
                                // discount also adds the paid-amount and discount rows.
                                rl_psf_tarrif.setVisibility(View.VISIBLE);
                                tv_psf_tarrif_amt.setText(String.valueOf("₹" + bookingSummary.getBookingDetails().getTariff()));

                                if (Discount > 0) {
                                    try {
                                        rl_psf_paid_amt.setVisibility(View.VISIBLE);
                                        // Total minus discount, truncated toward zero. For
                                        // example, 1200.5 - 200 = 1000.5 shows as 1000. A null
                                        // total throws and is caught, but the discount row below
                                        // still appears.
                                        double d = bookingSummary.getBookingDetails().getTotalAmount() - Discount;
                                        int temp = new Double(d).intValue();
                                        // A discount larger than the total is floored at 0. For
                                        // example, 950 - 1000 shows 0 rather than -50.
                                        if (temp > 0) {
                                            tv_psf_paid_amt.setText(StaticData.ruppeeCode + temp);
                                        } else {
                                            tv_psf_paid_amt.setText(StaticData.ruppeeCode + "0");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    rl_psf_discount.setVisibility(View.VISIBLE);
                                    tv_psf_discount_amt.setText("- " +StaticData.ruppeeCode +Discount );
                                }

                            }
                            // The tax row appears only when the tax is non-null, using the literal
                            // ₹ sign.
                            if (bookingSummary.getBookingDetails().getTax() != null) {
                                rl_psf_vat.setVisibility(View.VISIBLE);
                                tv_psf_vat_amt.setText(String.valueOf("₹" + bookingSummary.getBookingDetails().getTax()));
                            }

                            // Adds one row per package to lv_pc_details. Several purchases of one
                            // package add the count to the name and multiply the price. For
                            // example, price "300" with 3 purchases shows "Name (3) " and ₹900.
                            if (bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() > 0) {
                                // Clears the container first, so it holds only this response's
                                // rows.
                                lv_pc_details.removeAllViews();
                                LayoutInflater inflater = LayoutInflater.from(context);
                                for (TableOutletPackages details : bookingSummary.getBookingDetails().getPackages()) {

                                    // Inflating with a null parent drops the root layout params
                                    // from item_textview2. The LinearLayout gives each row its
                                    // default params when it is added.
                                    View pdetailsView = inflater.inflate(R.layout.item_textview2, null);

                                    CrownitTextView tv_expandedDesc = pdetailsView.findViewById(R.id.tv_expandedDesc);
                                    CrownitTextView tv_price = pdetailsView.findViewById(R.id.tv_price);
                                    tv_expandedDesc.setText(details.getName());
                                    tv_price.setText("₹" + details.getPrice());
                                    // A single purchase keeps the raw price string, so only the
                                    // multiplied case needs a numeric price.
                                    if (details.getPurchases().size() > 1) {
                                        tv_expandedDesc.setText(tv_expandedDesc.getText() + " (" + details.getPurchases().size() + ") ");
                                        tv_price.setText("₹" + (Integer.parseInt(details.getPrice()) * details.getPurchases().size()));
                                    }
                                    lv_pc_details.addView(pdetailsView);
                                }
                            }

                            // Crowns arrive as a number that is truncated for display, e.g. 12.9
                            // shows as 12. Zero hides the crown row.
                            if (bookingSummary.getBookingDetails().getCrownsEarned() != 0) {
                                double cE = bookingSummary.getBookingDetails().getCrownsEarned();
                                tv_psf_crown.setText("" + String.valueOf((int) cE));
                                ll_psf_crown.setVisibility(View.VISIBLE);
                            } else
                                ll_psf_crown.setVisibility(View.GONE);

                            // The total row is shown for every success response.
                            rl_psf_total.setVisibility(View.VISIBLE);
                            tv_psf_total_amt.setText(String.valueOf("₹" + bookingSummary.getBookingDetails().getTotalAmount()));

                            // When "from" is 6, the region is saved as the user's circle, but only
                            // if the booking's phone matches the signed-in number. Concatenating
                            // with "" turns a null region into "null", which is why that text is
                            // rejected as well as "".
                            if (getIntent().getIntExtra("from", 0) == 6) {
                                String no = "" + bookingSummary.getBookingDetails().getUserDetails().getPhoneNo();
                                String circle = "" + bookingSummary.getBookingDetails().getUserDetails().getRegion().getName();
                                if (userMobileNo.equalsIgnoreCase(no) && !circle.equalsIgnoreCase("null") && !circle.equalsIgnoreCase("")) {
                                    sessionManager.setKeyUsercircle(circle);
                                }
                            }

                            // Close opens HomeActivity and finishes this screen, without the task
                            // flags used by onBackPressed.
                            tv_psf_close.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, HomeActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            // Runs last, so a booking with a phone number overwrites row one with
                            // the number and "(operator,region)", or "(operator)" when the region
                            // is empty or "null". If packages exist, row two shows the first
                            // package's name and the package rows are hidden.
                            if (bookingSummary.getBookingDetails().getUserDetails() != null && bookingSummary.getBookingDetails().getUserDetails().getPhoneNo() != null) {
                                rl_psf_description_one.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_txt.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_num.setVisibility(View.VISIBLE);
                                tv_psf_detail_one_txt.setText(bookingSummary.getBookingDetails().getUserDetails().getPhoneNo());
                                if (bookingSummary.getBookingDetails().getUserDetails().getRegion().getName() != null && !bookingSummary.getBookingDetails().getUserDetails().getRegion().getName().equalsIgnoreCase("") && !bookingSummary.getBookingDetails().getUserDetails().getRegion().getName().equalsIgnoreCase("null")) {
                                    tv_psf_detail_one_num.setText("(" + bookingSummary.getBookingDetails().getUserDetails().getOperator().getName() + "," + bookingSummary.getBookingDetails().getUserDetails().getRegion().getName() + ")");
                                } else {
                                    tv_psf_detail_one_num.setText("(" + bookingSummary.getBookingDetails().getUserDetails().getOperator().getName() + ")");
                                }

                                // Only the first package's name is shown, however many packages
                                // exist.
                                if (bookingSummary.getBookingDetails().getPackages().size() > 0) {
                                    rl_psf_description_two.setVisibility(View.VISIBLE);
                                    tv_psf_detail_two_txt.setVisibility(View.VISIBLE);
                                    tv_psf_detail_two_txt.setText("" + bookingSummary.getBookingDetails().getPackages().get(0).getName());
                                    lv_pc_details.setVisibility(View.GONE);
                                }
                            }
                            // Success rendering ends here. The code-0 path returns after its
                            // dialogs.
                            break;
                    }
                } catch (Exception e) {
                    // Rows set before the failure stay visible beneath the error dialog.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_psf_main_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryFinal.this, true, "Purchase Summary");
                }
            } else {
                // Covers a null or "null" response body.
                new SnackbarHelper(rl_psf_main_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(PurchaseSummaryFinal.this, true, "Purchase Summary");
            }
        }
    };


    /**
     * With a "fromScreen" extra of "payment", it raises the home-refresh flag and restarts
     * HomeActivity in a cleared task. Without the extra, the default back is used. A null
     * "fromScreen" value throws in equalsIgnoreCase, and the catch then performs the default back.
     */
    @Override
    public void onBackPressed() {
        try {
            if (getIntent().hasExtra("fromScreen")) {
                String fromScreen = getIntent().getStringExtra("fromScreen");
                if (fromScreen.equalsIgnoreCase("payment")) {
                    // The shared flag is set before HomeActivity starts.
                    StaticData.isHomeRefresh = true;
                    Intent intent = new Intent(context, HomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
            super.onBackPressed();
        }
    }

    /**
     * Set 1 is the camera plus media images on API 33 and above, or the camera plus storage below
     * that. Set 2 is calendar read and write. It returns true when
     * PermissionCheckHelper.CheckAndroidVersion is false or nothing is missing. Otherwise it
     * requests the missing permissions with code 1 and returns false. Any other value of time
     * returns false.
     */
    public boolean CheckPermission(int time) {
        if (time == 1) {
            if (!PermissionCheckHelper.CheckAndroidVersion())
                return true;
            Integer[] permissions;
            // From API 33, READ_MEDIA_IMAGES takes the place of READ_EXTERNAL_STORAGE for reading
            // images.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                permissions = new Integer[]{PermissionCheckHelper.CAMERA, PermissionCheckHelper.READ_MEDIA_IMAGES};

            } else {

                permissions = new Integer[]{PermissionCheckHelper.CAMERA, PermissionCheckHelper.READ_EXTERNAL_STORAGE};
            }
            // Holds the names still missing. Only its length is used, and the request below
            // computes the list again.
            String[] permission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(permissions)), this);
            if (permission.length > 0) {
                // Code 1 is shared with set 2, so onRequestPermissionsResult identifies the
                // results by permission name.
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(permissions)), this), 1);
                return false;
            }
            return true;
        } else if (time == 2) {
            // Same version gate as set 1 before checking the calendar permissions.
            if (!PermissionCheckHelper.CheckAndroidVersion())
                return true;
            Integer[] permissions = {PermissionCheckHelper.READ_CALENDAR, PermissionCheckHelper.WRITE_CALENDAR};
            String[] permission = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(permissions)), context);
            if (permission.length > 0) {
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<>(Arrays.asList(permissions)), context), 1);
                return false;
            }
            return true;
        }
        // Reached for any value of time other than 1 or 2.
        return false;
    }

    /**
     * The "Grant Permission" button re-requests set 2 through CheckPermission(2) for the calendar,
     * and set 1 through CheckPermission(1) otherwise.
     */
    public void ShowDialogPermission(String msg, final String permission) {
        // Left cancelable, so back or an outside tap closes it without re-requesting, unlike
        // ShowDialogPermission2.
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        // button1 acts as Cancel and button2 as Grant Permission. Button2 is made visible
        // explicitly.
        CrownitButton db_btn_no = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_yes = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        db_btn_yes.setVisibility(View.VISIBLE);
        db_btn_no.setText("Cancel");
        db_btn_yes.setText("Grant Permission");
        db_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // Dismisses before re-requesting. If the system no longer shows the prompt, the
                // denial returns to onRequestPermissionsResult and leads to the settings dialog.
                CheckPermission(Manifest.permission.READ_CALENDAR.equalsIgnoreCase(permission) ? 2 : 1);
            }
        });
        db_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Shows a dialog that only its buttons can close. "Go to Settings" opens this app's details
     * page in system settings, using request code REQUEST_APP_SETTINGS.
     */
    public void ShowDialogPermission2(String msg) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        // Not cancelable, so back or an outside tap cannot close it.
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();
        CrownitTextView db_tv_text = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        db_tv_text.setText(msg);
        db_tv_text.setTextSize(15);
        CrownitButton db_btn_cancel = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton db_btn_gotoSettings = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);
        db_btn_gotoSettings.setVisibility(View.VISIBLE);
        db_btn_cancel.setVisibility(View.VISIBLE);
        db_btn_cancel.setText("Cancel");
        db_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        db_btn_gotoSettings.setText("Go to Settings");
        db_btn_gotoSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_APPLICATION_DETAILS_SETTINGS takes a "package:" URI naming the app whose
                // page to open.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started before the dismiss, inside the same click.
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Session keys weeklyrush_id, not_now_pressed and count_purchare_done control the prompt. A
     * first lottery stores {id, "no", "0"} and prompts. A different id prompts. The same id
     * prompts only while the count is above 2. Otherwise a stored "yes" increments the count and
     * clears the id. For example, after Not now on lottery 7 the next booking for 7 stores {"",
     * "yes", "1"} without prompting, and the one after prompts because "" differs from "7".
     */
    public void AddtoCalendar(final String id, final long liveIn) {
        HashMap<String, String> userData = new HashMap<>();
        userData = sessionManager.getCalendarEvent();
        String temp = userData.get("weeklyrush_id");
        // No lottery recorded yet. The id is saved before the dialog, so a later booking for the
        // same lottery finds it.
        if (temp == null) {
            HashMap<String, String> hm = new HashMap<>();
            hm.put("weeklyrush_id", id);
            hm.put("not_now_pressed", "no");
            hm.put("count_purchare_done", "0");
            sessionManager.setCalendarEvent(hm);
            ShowAddtoCalendarDialog(id, liveIn);
        } else if (temp.equalsIgnoreCase(id)) {
            // Throws NumberFormatException if the stored count is not numeric. The caller in the
            // callback catches that.
            int count = Integer.parseInt(userData.get("count_purchare_done"));
            // Counts 0 to 2 fall through to the "not now" check.
            if (count > 2) {
                ShowAddtoCalendarDialog(id, liveIn);
            } else {
                // When not_now_pressed is "no", nothing changes and no prompt appears for repeat
                // bookings of this lottery.
                if (userData.get("not_now_pressed").equalsIgnoreCase("yes")) {
                    count++;
                    // Clearing the id makes the next booking take the different-id branch and
                    // prompt again.
                    userData.put("weeklyrush_id", "");
                    userData.put("not_now_pressed", "yes");
                    userData.put("count_purchare_done", count + "");
                    sessionManager.setCalendarEvent(userData);
                }
            }
        } else {
            // A newer lottery than the stored one always prompts.
            ShowAddtoCalendarDialog(id, liveIn);
        }
    }

    /**
     * Asks whether to add a reminder. Add passes the id and liveIn to
     * addWeeklyRushEventGoogleCalender only when CheckPermission(2) allows it. Otherwise the
     * permission request is pending and the dialog stays open. Not now stores {id, "yes", "0"}.
     * Closing with back or an outside tap stores nothing.
     */
    public void ShowAddtoCalendarDialog(final String id, final long liveIn) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_weeklyrush_reminder);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        // Both buttons are plain TextViews from dialog_weeklyrush_reminder.
        TextView db_btn_yes = (TextView) alert.findViewById(R.id.tv_addto_calender);
        TextView db_btn_no = (TextView) alert.findViewById(R.id.tv_not_now);
        db_btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the captured values for the calendar call.
                long remDtm = liveIn;
                int weeklyId = Integer.parseInt(id);
                // On false, permissions were just requested, so the event is not added and the
                // dialog remains open for another tap.
                if (CheckPermission(2)) {
                    addWeeklyRushEventGoogleCalender(remDtm, weeklyId);
                    LocalyticsHelper.postWeeklyRushCalenderEvent("Yes", context);
                    alert.dismiss();
                }
            }
        });
        // Resets the count to "0" and marks not-now, which lets AddtoCalendar skip the next prompt
        // for this lottery.
        db_btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("weeklyrush_id", id);
                hm.put("not_now_pressed", "yes");
                hm.put("count_purchare_done", "0");
                sessionManager.setCalendarEvent(hm);
                LocalyticsHelper.postWeeklyRushCalenderEvent("No", context);
                alert.dismiss();
            }
        });
    }

    /**
     * Returns the string with its first character uppercased, e.g. "pending" becomes "Pending".
     * For an empty string, charAt throws and the input is returned unchanged. For null, the
     * StringBuilder constructor throws and null is returned.
     */
    public String capitializeFirstCharacter(String str) {
        try {
            StringBuilder s = new StringBuilder(str);
            // Only the first character changes. The rest keeps its case, e.g. "hOLD" becomes
            // "HOLD".
            char ch = s.charAt(0);
            s.setCharAt(0, Character.toUpperCase(ch));
            return s.toString();
        } catch (Exception e) {
            // The exception is printed and the input is returned unchanged.
            e.printStackTrace();
            return str;
        }
    }
}
