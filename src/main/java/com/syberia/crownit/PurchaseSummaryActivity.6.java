package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PurchaseSummaryActivity extends BaseActivity {
    private boolean promoCodeApplied = false;


    private ApiHotelModel.BookingSummary bookingSummary;

    Context context;
    int count;
    private CardView ll_bs_rooms, ll_card_details;

    private LinearLayout ll_artd_htr_text, ll_artd_tc_text, ll_artd_termscondition;

    private CrownitTextView tv_tariff, tv_vat, tv_total, tv_promoApply, tv_promo_status, tv_crownsEarned;

    int id;

    /**
     * These static accessors hand the bound views to code outside the activity; each returns null
     * until its view has been assigned.
     */
    public static LinearLayout getLlArtdHtrText(PurchaseSummaryActivity fireActivity){
        return fireActivity.ll_artd_htr_text;
    }


    public static CrownitTextView getTvPromoApply(PurchaseSummaryActivity fireActivity){
        return fireActivity.tv_promoApply;
    }

    public static LinearLayout getLlArtdTcText(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_artd_tc_text;
    }

    public static CrownitTextView getTvPromoStatus(PurchaseSummaryActivity fireActivity){
        return fireActivity.tv_promo_status;
    }

    public static LinearLayout getLlArtdTermscondition(PurchaseSummaryActivity fireActivity){
        return fireActivity.ll_artd_termscondition;
    }

    public static CrownitTextView getTvTariff(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_tariff;
    }

    public static CardView getLlBsRooms(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_bs_rooms;
    }

    public static CrownitTextView getTvTotal(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_total;
    }

    public static CardView getLlCardDetails(PurchaseSummaryActivity fireActivity){
        return  fireActivity.ll_card_details;
    }

    public static CrownitTextView getTvVat(PurchaseSummaryActivity fireActivity){
        return  fireActivity.tv_vat;
    }

    /**
     * The stored record holds the event id, whether Not now was pressed, and a count kept as text.
     * The dialog appears for a new or different event, or once the count for the same event is
     * past 2.
     */
    public void AddtoCalendar(String eventid,long time) {
        HashMap<String,String> calendarEvent = new HashMap<>();
        calendarEvent = sessionManager.getCalendarEvent();

        String event_id = (String)calendarEvent.get("weeklyrush_id");
        if(event_id==null){
            HashMap<String,String> tempCalendarEvent = new HashMap<>();
            tempCalendarEvent.put("weeklyrush_id",eventid);
            tempCalendarEvent.put("not_now_pressed","no");
            tempCalendarEvent.put("count_purchare_done","0");
            sessionManager.setCalendarEvent(tempCalendarEvent);
            ShowAddtoCalendarDialog(eventid,time);
        }else{
            if(event_id.equalsIgnoreCase(eventid)){
                String ext = (String)calendarEvent.get("count_purchare_done");
                // Throws if the stored count is missing or not an integer; the catch-less path
                // lets that propagate.
                int count = Integer.parseInt(ext);
                if(count>2){
                    ShowAddtoCalendarDialog(eventid,time);
                }else{
                    String pressnotnow = (String)calendarEvent.get("not_now_pressed");
                    if(pressnotnow.equalsIgnoreCase("yes")){
                        count = count+1;
                        // The stored id is blanked while the raised count is kept.
                        calendarEvent.put("weeklyrush_id","");
                        calendarEvent.put("not_now_pressed","yes");
                        calendarEvent.put("count_purchare_done",count+"");
                        sessionManager.setCalendarEvent(calendarEvent);
                    }
                }
            }else{
                ShowAddtoCalendarDialog(eventid,time);
            }
        }
    }
    /**
     * Returns true without checking when the version check says runtime permissions do not apply.
     * Returns false after opening the explanation dialog if any requested permission is still
     * missing, and for any type other than 1 or 2.
     */
    public boolean CheckPermission(int type){
        // permission codes are the ones PermissionCheckHelper maps to Android permissions
        if(type==1){
            if(!PermissionCheckHelper.CheckAndroidVersion()){
                return true;
            }
            List<Integer> permissions=Arrays.asList(14,
                    Build.VERSION.SDK_INT>= 33? 23:15);

            // The helper returns only the permissions not yet granted, so an empty array means all
            // are held.
            String[] result=PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),this);
            if(result.length>0){
                ShowDialogBeforePermission(1);
                return false;
            }
            return true;
        }else if(type==2){
            if(!PermissionCheckHelper.CheckAndroidVersion()){
                return true;
            }
            List<Integer> permissions=Arrays.asList(18);

            String[] result=PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),context);
            if(result.length>0){
                ShowDialogBeforePermission(2);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Type 1 shows the camera and storage rows, any other value the calendar row; the location row
     * is shown in both.
     */
    public void ShowDialogBeforePermission(int from){
        new LogThis().flow("UserRegistration : Permission Dialog");

        final Dialog alert=new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        // Not cancelable, so the user must pick decline or continue.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        // The width is set after show() so it applies to the shown window.
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        CrownitTextView tvdecline=alert.findViewById(R.id.tv_decline);
        tvdecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        TextView tvprivacy=alert.findViewById(R.id.tv_privacy_policy);
        tvprivacy.setMovementMethod(LinkMovementMethod.getInstance());

        LinearLayout location=alert.findViewById(R.id.ll_location);
        LinearLayout camera=alert.findViewById(R.id.ll_camera);
        LinearLayout storage=alert.findViewById(R.id.ll_storage);
        LinearLayout calender=alert.findViewById(R.id.ll_calender);
        location.setVisibility(View.VISIBLE);
        if(from==1){
            calender.setVisibility(View.GONE);
            camera.setVisibility(View.VISIBLE);
            storage.setVisibility(View.VISIBLE);
        }else{
            calender.setVisibility(View.VISIBLE);
            camera.setVisibility(View.GONE);
            storage.setVisibility(View.GONE);
        }

        CrownitTextView tvpermission=alert.findViewById(R.id.tv_take_permission);

        tvpermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    alert.dismiss();
                    if(from==1){
                        List<Integer> permissions=Arrays.asList(14,
                                Build.VERSION.SDK_INT>= 33? 23:15);

                        // Both branches use request code 1, so the result callback cannot tell
                        // them apart by code.
                        PurchaseSummaryActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),PurchaseSummaryActivity.this), 1);
                    } else{
                        List<Integer> permissions=Arrays.asList(18);
                        PurchaseSummaryActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(permissions),PurchaseSummaryActivity.this.context), 1);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    public void ShowDialogPermission(String message,String action) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView text = alert.findViewById(R.id.db_tv_text);
        text.setText(message);

        CrownitButton btn1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn2 = alert.findViewById(R.id.db_btn_button2);
        btn2.setVisibility(View.VISIBLE);
        btn1.setText("Cancel");
        btn2.setText("Grant Permission");

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                // Starts the check again, which can reopen the explanation dialog if permissions
                // are still missing.
                CheckPermission(1);
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
    }
    public void ShowDialogPermission2(String message) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView text = alert.findViewById(R.id.db_tv_text);
        text.setText(message);
        text.setTextSize(15);

        CrownitButton btn1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn2 = alert.findViewById(R.id.db_btn_button2);
        btn2.setVisibility(View.VISIBLE);
        btn1.setVisibility(View.VISIBLE);
        btn1.setText("Cancel");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });

        btn2.setText("Go to Settings");
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens this app's system settings page so permissions can be changed there; the
                // result comes back under REQUEST_APP_SETTINGS.
                final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    public void ShowAddtoCalendarDialog(final String eventid,final long time) {
        final Dialog alert = new Dialog(PurchaseSummaryActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_weeklyrush_reminder);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        TextView dialog_addtocalendar = (TextView) alert.findViewById(R.id.tv_addto_calender);
        TextView dialog_notnow = (TextView) alert.findViewById(R.id.tv_not_now);

        dialog_addtocalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long timeinmilisec = time;
                // The event id must be a decimal integer string here.
                int event_id = Integer.parseInt(eventid);
                // When the permission is missing, this dialog stays open behind the explanation
                // dialog, so the user can tap again after granting.
                if(CheckPermission(2)){
                    PurchaseSummaryActivity.callAddWeeklyRushEventGoogleCalender(PurchaseSummaryActivity.this,timeinmilisec,event_id);
                    LocalyticsHelper.postWeeklyRushCalenderEvent("Yes",context);
                    alert.dismiss();
                }

            }
        });

        dialog_notnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Not now writes a fresh record for this event with the count back at 0.
                HashMap<String,String> calendarEvent = new HashMap<>();
                calendarEvent.put("weeklyrush_id",eventid);
                calendarEvent.put("not_now_pressed","yes");
                calendarEvent.put("count_purchare_done","0");
                sessionManager.setCalendarEvent(calendarEvent);

                LocalyticsHelper.postWeeklyRushCalenderEvent("No",context);
                alert.dismiss();
            }
        });
    }

    public void expandText(View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // The height is reset before the view becomes visible so it grows from almost nothing
        // instead of appearing at full size.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the end the height goes back to WRAP_CONTENT so later changes in content
                // still resize the view.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        // A 300px target at density 2 runs for 150 ms.
        v.startAnimation(a);
    }



    public void callBackPressedSuper() {
        super.onBackPressed();

    }


    /**
     * Offers are sorted by ascending pct, and the amount is used up against them in that order, so
     * crowns accrue only on the part of the offers' price the amount does not cover. With amount
     * 300, offer A (pct 5, price 200, count 1) and offer B (pct 10, price 250, count 1): A absorbs
     * 200, leaving 100; B earns (250 - 100) * 10 / 100 = 15.
     */
    public void calculateCrownsToBeAwardedWithDiscount(int amount, int pctCrownsEarnedCap){
        try {


            int earnedCrowns = 0;
            int pctCrowns = 0;
            int discountedPrice = amount;

            List<TableSelectedOffer> mapValues = new ArrayList<>();

            // With no selected offers the method returns early and leaves the shown count and the
            // shared value as they were.
            if(StaticData.offerSelectedMap == null){
                return ;
            }

            for(Map.Entry<Integer,TableSelectedOffer> entry: StaticData.offerSelectedMap.entrySet()){
                mapValues.add(entry.getValue());
            }

            Collections.sort(mapValues, new Comparator<TableSelectedOffer>() {
                @Override
                public int compare(TableSelectedOffer o1, TableSelectedOffer o2) {
                    return Integer.valueOf(o1.getPct()).compareTo(o2.getPct());
                }
            });

            for(TableSelectedOffer aValue : mapValues){
                int offerId = aValue.getId();
                int count = aValue.getCount();
                int pct = aValue.getPct();
                int price = aValue.getPrice() * count;

                // Once the amount is used up, every later offer earns on its full price.
                if (discountedPrice == 0) {
                    // Integer division truncates per offer, so the total can be less than one
                    // rounding of the sum.
                    earnedCrowns += price * pct / 100;
                    continue;
                }

                // If the remaining amount equals the offer price exactly, the else branch brings
                // it to 0 and this offer earns nothing.
                if (discountedPrice < price) {
                    earnedCrowns += (price - discountedPrice) * pct / 100;
                    discountedPrice = 0;
                }else{
                    discountedPrice -= price;
                }
            }

            pctCrowns = earnedCrowns;

            // The shared value is stored before the cap, so it can be higher than the number
            // shown.
            StaticData.pctCrownsEarned = pctCrowns;

            // A cap of 0 or below means no cap.
            if (pctCrownsEarnedCap > 0) {
                if(earnedCrowns>pctCrownsEarnedCap){
                    tv_crownsEarned.setText(pctCrownsEarnedCap+"");
                }else{
                    tv_crownsEarned.setText(earnedCrowns + "");
                }

            }else{
                tv_crownsEarned.setText(earnedCrowns + "");
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent;
        // Screens opened with "book" replace the whole task instead of going back. One package
        // with one purchase opens that purchase; more than one opens the voucher and coupon list;
        // no summary or no packages opens home.
        if (getIntent().hasExtra("book")) {
            if (bookingSummary != null && bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() > 0) {
                // Assumes the first package has a non-null purchase list.
                if(bookingSummary.getBookingDetails().getPackages().size() == 1 && bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().size() == 1) {
                    /**
                     * fire intent to item details
                     */

                    intent = new Intent(context, PurchaseItemDetailsActivity.class);
                    intent.putExtra("purchaseId", bookingSummary.getBookingDetails().getPackages().get(0).getPurchases().get(0).getId());
                    if (getIntent().hasExtra("outletresult")) {
                        intent.putExtra("outletresult", getIntent().getStringExtra("outletresult"));
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                } else {
                    intent = new Intent(context, MyvoucherAndCoupons_Activity.class);
                    // The voucher tab is preselected only for the "voucher" type; otherwise the
                    // list opens on its default tab.
                    if (bookingSummary.getBookingDetails().getType() != null && bookingSummary.getBookingDetails().getType().equalsIgnoreCase("voucher")) {
                        intent.putExtra("tab", "voucher");
                    }

                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            } else if (bookingSummary == null) {
                /**
                 * fire intent to home
                 */
                StaticData.isHomeRefresh = true;
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            } else if (bookingSummary.getBookingDetails().getPackages() == null || (bookingSummary.getBookingDetails().getPackages() != null && bookingSummary.getBookingDetails().getPackages().size() == 0)) {
                /**
                 * fire intent to home
                 */
                StaticData.isHomeRefresh = true;
                intent = new Intent(context, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
        else {
            LocalyticsHelper.postScreenExitEvent("Purchase Summary",this);
            // The flag is set only when a promo code was applied; in both cases the default back
            // handling runs.
            if (promoCodeApplied == true) {
                StaticData.isPromoApplied = true;
                callBackPressedSuper();
            } else callBackPressedSuper();
        }
    }


}
