package com.syberia.crownit;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import com.syberia.adapters.MobileWalletAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.HotelBookingHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableUsedUnusedVoucherCoupon;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentsActivity extends BaseActivity implements MobileWalletAdapter.InitiatePayment{
    private CheckBox cb_crowns;
    private CheckBox cb_vouchers;
    int id;
    private HashMap<String, String> mOutletBillData;
    private String packages;
    SessionManager sessionManager;
    String TAG = BillPaymentsActivity.class.getSimpleName();
    PaytmPGService Service = null;
    Context context;
    /**
     * This is the default analytics bucket, kept when the passed amount is missing, unparsable or
     * not positive.
     */
    private String total_amount = "0-500";
    /**
     * While this is true, initiatePayment may start a PayU or Paytm flow.
     */
    boolean falsePaymentFlag = true;
    private ApiListingModel.CouponVoucherDetailList dataVocuhers = null;
    private List<TableUsedUnusedVoucherCoupon> globalVoucherList = new ArrayList<>();
    private int totalVoucherAmountAvailableForUse = 0;
    private int totalCrownAvailableForUse = 0;
    private Double globalTotalAmount = 0.0;
    int discount = 0;
    private String ePayDialogMsg = "Tap on Purchase to complete your purchase right now and pay us within the next 14 days.";
    private String ePayNegativeBtnTxt = "Cancel";
    /**
     * A value of 1.0 means crowns are deducted one-for-one, and any other value scales them and
     * rounds up.
     */
    Double multiplyer = 1.0;
    private void initiatePayTmTransaction(String id, String order_id){
        if (Urls.LIVE_ENVIRONMENT) {
            Service = PaytmPGService.getProductionService();
        }
        else {
            Service = PaytmPGService.getStagingService();
        }

        int crownsToBeDeducted = 0;

        // Crowns are taken one-for-one while multiplyer is exactly 1. Otherwise they are scaled
        // and rounded up, so 15 crowns at 0.5 deduct ceil(7.5) = 8. Keep this in step with the
        // same rule in mobileWalletsNextScreen.
        if(multiplyer==1) crownsToBeDeducted = totalCrownAvailableForUse;
        else crownsToBeDeducted = (int)Math.ceil(multiplyer*totalCrownAvailableForUse);

        Map<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("ORDER_ID" , order_id);
        paramMap.put("MID" ,Urls.payTmMID);
        paramMap.put("CUST_ID", BaseActivity.keyUserId);
        paramMap.put("CHANNEL_ID" ,Urls.payTmChannelid);
        paramMap.put("INDUSTRY_TYPE_ID", Urls.payTmIndustryTypeId);
        paramMap.put("WEBSITE" , Urls.payTmWEBSITE);
        // The gateway amount is the total minus vouchers, discount and deducted crowns, sent as a
        // double string. For example, 1200.0 - 200 - 50 - 8 gives "942.0". The same formula feeds
        // the wallet screen in mobileWalletsNextScreen, so change both together.
        paramMap.put("TXN_AMOUNT" , "" + (globalTotalAmount - totalVoucherAmountAvailableForUse - discount - crownsToBeDeducted));
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");
        // The promo campaign id is added only when it is non-null and not blank after trimming.
        if(StaticData.payTmPromoCode != null && !StaticData.payTmPromoCode.trim().equalsIgnoreCase("")){
            paramMap.put("PROMO_CAMP_ID", StaticData.payTmPromoCode);
        }
        try {
            // The Facebook email is preferred, and the alternative email is used only when that
            // one is null or empty.
            if(sessionManager.getFbEmail() != null && !sessionManager.getFbEmail().isEmpty()){
                paramMap.put("EMAIL", sessionManager.getFbEmail());
            }
            else if(sessionManager.getAlternativeEmailId() != null && !sessionManager.getAlternativeEmailId().isEmpty()){
                paramMap.put("EMAIL", sessionManager.getAlternativeEmailId());
            }
            else{
                paramMap.put("EMAIL", " ");
                return;
            }
        }
        catch(Exception e){
            paramMap.put("EMAIL", " ");
            return;
        }

        // Outside the live environment, a fixed mobile number is sent instead of the user's
        // number.
        if(Urls.LIVE_ENVIRONMENT) {
            paramMap.put("MOBILE_NO", BaseActivity.userMobileNo);
        }
        else {
            paramMap.put("MOBILE_NO", "7777777777");
        }
        PaytmOrder Order = new PaytmOrder(paramMap);
        PaytmMerchant Merchant = new PaytmMerchant("https://nodeserver.example/api/v1/p/paytm/payment-hash", "https://nodeserver.example/api/v1/p/paytm/return-data");
        // The order and merchant must be initialised before startPaymentTransaction is called.
        Service.initialize(Order,Merchant, null);
        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // Each failure path sets falsePaymentFlag back to true so that a later
                        // call to initiatePayment can start a new payment.
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }
                    @Override
                    public void networkNotAvailable() {
                        falsePaymentFlag = true;
                        paymentCancelled("We couldn't find an active internet connection. Please try again.");
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                        paymentCancelled("Payment error. Please try again");
                        falsePaymentFlag = true;
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // Payment transaction has been cancelled.
                        paymentCancelled("Payment error. Please try again");
                        falsePaymentFlag = true;
                    }
                    @Override
                    public void onTransactionSuccess(Bundle inResponse) {
                        try {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Success", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        // The dialog shown in initiatePayment stays up until here, and it is
                        // cleared before the booking request starts.
                        if (paymentDialog != null && paymentDialog.isShowing()) {
                            paymentDialog.dismiss();
                            paymentDialog = null;
                        }
                        String pkg = null;
                        // The packages extra takes precedence over offerIds. If neither is
                        // present, pkg stays null.
                        if (getIntent().hasExtra("packages")) {
                            pkg = getIntent().getStringExtra("packages");
                        }
                        else if (getIntent().hasExtra("offerIds")) {
                            pkg = getIntent().getStringExtra("offerIds");
                        }

                        // For from == 7 the package string is replaced by the whole-rupee total,
                        // so 1499.75 becomes {'amount' : 1499}. It overrides any packages or
                        // offerIds extra.
                        if (getIntent().getIntExtra("from", 0) == 7) {
                            pkg = "{'amount' : " + getGlobalTotalAmount(BillPaymentsActivity.this).intValue() + "}";
                        }
                        int count = 0;
                        int banquetId = 0;

                        if (getIntent().hasExtra("count")) {
                            count = getIntent().getIntExtra("count", 0);
                        }
                        if (getIntent().hasExtra("id")) {
                            banquetId = getIntent().getIntExtra("id", 0);
                        }
                        // The gateway Bundle is copied into a map so Gson can serialise it for the
                        // booking call. Any key whose read throws is dropped silently.
                        Map<String, Object> map = new HashMap<String, Object>();
                        for (String key : inResponse.keySet()) {
                            try {
                                map.put(key, inResponse.get(key));
                            } catch(Exception e) {
                            }
                        }
                        // Only vouchers marked isUsedForPayment == 1 are sent, as
                        // {"vouchers":[{"id":...}]}. If none are marked, the array is empty but
                        // the key is still present.
                        JSONObject voucherObject = new JSONObject();
                        JSONArray voucherArray = new JSONArray();
                        for (int i=0; i<getGlobalVoucherList(BillPaymentsActivity.this).size(); i++) {
                            try {
                                if (((TableUsedUnusedVoucherCoupon) getGlobalVoucherList(BillPaymentsActivity.this).get(i)).getIsUsedForPayment() == 1) {
                                    JSONObject object = new JSONObject();
                                    object.put("id", ((TableUsedUnusedVoucherCoupon) getGlobalVoucherList(BillPaymentsActivity.this).get(i)).getId());
                                    voucherArray.put(object);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        try {
                            voucherObject.put("vouchers", voucherArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0)
                                , getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"),
                                new Gson().toJson(map), pkg, getIntent().getIntExtra("from", 0),
                                StaticData.PAYtmParam, count, banquetId, getBookingTracingId(BillPaymentsActivity.this), getOutletBillData(BillPaymentsActivity.this),voucherObject.toString(), "" + getTotalCrownAvailableForUse(BillPaymentsActivity.this));
                    }
                    @Override
                    public void onTransactionFailure(String inErrorMessage,
                                                     Bundle inResponse) {
                        if (inErrorMessage != null) {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Failure", inErrorMessage, "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        else {
                            LocalyticsHelper.postBookingStatusEvent("" + getIntent().getIntExtra("outletId", 0),
                                    StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                        }
                        falsePaymentFlag = true;
                        paymentCancelled("Payment error. Please try again");
                    }});
    }
    /**
     * Any value of paytmOrEpayOrPayu other than 0, 1 or 2 only updates the analytics bucket and
     * starts nothing.
     */
    private void initiatePayment(int paytmOrEpayOrPayu, String paymentType){
        // wallet = 0, paytm = 1, payu = 2
        try {
            if (getIntent().hasExtra("amount")) {
                // The analytics bucket uses the passed amount minus the discount. For example,
                // "1999.5" with no discount falls in "1000-2000". A result of zero or less, a
                // missing extra or an unparsable string leaves the earlier label in place, which
                // starts as "0-500".
                double totalAmount = Double.parseDouble(getIntent().getStringExtra("amount")) - discount;
                if (totalAmount > 0 && totalAmount < 500) {
                    total_amount = "0-500";
                }
                else if (totalAmount >= 500 && totalAmount < 1000) {
                    total_amount = "500-1000";
                }
                else if (totalAmount >= 1000 && totalAmount < 2000) {
                    total_amount = "1000-2000";
                }
                else if (totalAmount >= 2000) {
                    total_amount = "Above 2000";
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        switch(paytmOrEpayOrPayu){
            case 2:
                // A new gateway flow starts only while falsePaymentFlag is true. It starts out
                // true, and every Paytm failure or cancel callback sets it back to true.
                if (falsePaymentFlag) {
                    LocalyticsHelper.postPaymentOptionsEvent(paymentType, "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                            StaticData.outletType, "None", "None", "None", context);
                    // The progress dialog cannot be cancelled by the user. On the Paytm path it is
                    // dismissed in onTransactionSuccess.
                    paymentDialog = ProgressDialog.show(context, "Please wait..", "Processing your request", false, false);
                    trackIdApiHitForPayU();
                }
                break;
            case 1:     // from Paytm
                if (falsePaymentFlag) {
                    LocalyticsHelper.postPaymentOptionsEvent("Paytm", "No", total_amount, StaticData.parentCategoryName, StaticData.categoryName,
                            StaticData.outletType, "None", "None", "None", context);
                    paymentDialog = ProgressDialog.show(context, "Please wait..", "Processing your request", false, false);
                    initiatePayTmRequest();
                }
                break;
            // from wallet
            case 0:
                int count = 0;
                if (getIntent().hasExtra("count")) {
                    count = getIntent().getIntExtra("count", 0);
                }
                JSONObject voucherObject = new JSONObject();
                JSONArray voucherArray = new JSONArray();
                for (int i=0; i<globalVoucherList.size(); i++) {
                    try {
                        if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                            JSONObject object = new JSONObject();
                            object.put("id", globalVoucherList.get(i).getId());
                            voucherArray.put(object);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                try {
                    voucherObject.put("vouchers", voucherArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // For from == 7 the packages field is overwritten with the whole-rupee total
                // before the wallet booking is made.
                if(getIntent().getIntExtra("from", 0) == 7) {
                    packages = "{'amount' : " + globalTotalAmount.intValue() + "}";
                }
                // The wallet booking sends an empty gateway response and "0" as the tracing id.
                // The id field goes in the banquet id position.
                new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                        getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", packages,
                        getIntent().getIntExtra("from", 0), StaticData.wallet_param, count, id, "" + 0, mOutletBillData,voucherObject.toString(), totalCrownAvailableForUse+"");
                break;
        }
    }
    ProgressDialog paymentDialog;
    /**
     * This returns true as soon as priceValue exceeds any single voucher's price. It returns false
     * for an empty list or when every voucher costs at least priceValue.
     */
    private boolean isTotalAmountGreaterThanAnyPriceValueOfVouchers(int priceValue, List<TableUsedUnusedVoucherCoupon> voucherList) {
        boolean isGreater = false;
        for (int i=0; i<voucherList.size(); i++) {
            if (priceValue > voucherList.get(i).getPrice()) {
                isGreater = true;
                break;
            }
            else {
                isGreater = false;
            }
        }
        return isGreater;
    }
    /**
     * Voucher prices are summed as ints. An empty list sums to 0, so any positive priceValue is
     * greater. For example, vouchers worth 100 and 150 against 300 give true.
     */
    private boolean isTotalAmountGreaterThanCombinedVoucherAmount(int priceValue, List<TableUsedUnusedVoucherCoupon> voucherList) {
        boolean isGreater = false;
        int totalPriceOfVouchers = 0;
        for (int i=0; i<voucherList.size(); i++) {
            totalPriceOfVouchers = totalPriceOfVouchers + voucherList.get(i).getPrice();
        }
        if (priceValue > totalPriceOfVouchers) {
            isGreater = true;
        }
        else {
            isGreater = false;
        }
        return isGreater;
    }
    /**
     * These static accessors expose private state and methods to callers holding an activity
     * reference, such as the wallet adapter.
     */
    public static CheckBox getCrownsCheckBox(BillPaymentsActivity activity){
        return activity.cb_crowns;
    }
    public static CheckBox getVouchersCheckBox(BillPaymentsActivity activity){
        return activity.cb_vouchers;
    }
    public static void triggerCheckin(BillPaymentsActivity activity){
        activity.doCheckin();
    }
    public static List adaptVoucherList(BillPaymentsActivity activity, List list){
        return activity.getAdaptableList(list);
    }
    public static ApiListingModel.CouponVoucherDetailList getDataVouchers(BillPaymentsActivity activity){
        return activity.dataVocuhers;
    }
    public static void loadAvailableVouchers(BillPaymentsActivity activity){
        activity.getAvailableVouchers();
    }
    public static String getEPayDialogMsg(BillPaymentsActivity activity){
        return activity.ePayDialogMsg;
    }

    /**
     * starts Pay Tm transaction
     */
    public static void startPayTmTransaction(BillPaymentsActivity activity, String amount, String order_id){
        activity.initiatePayTmTransaction(amount, order_id);
    }

    /**
     * This books without a gateway response. It uses crown_param when no voucher amount is applied
     * and voucher_param otherwise. The voucher ids and crown count are still sent in both cases.
     */
    private void makeAllPaymentViaVouchers() {
        JSONObject voucherObject = new JSONObject();
        JSONArray voucherArray = new JSONArray();
        for (int i=0; i<globalVoucherList.size(); i++) {
            try {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                    JSONObject object = new JSONObject();
                    object.put("id", globalVoucherList.get(i).getId());
                    voucherArray.put(object);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            voucherObject.put("vouchers", voucherArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int count = 0;
        if (getIntent().hasExtra("count")) {
            count = getIntent().getIntExtra("count", 0);
        }
        String pkg = null;
        if(getIntent().hasExtra("packages")){
            pkg = getIntent().getStringExtra("packages");
        }
        else if(getIntent().hasExtra("offerIds")){
            pkg = getIntent().getStringExtra("offerIds");
        }
        // As on the other paths, from == 7 replaces the package string with the whole-rupee total.
        if(getIntent().getIntExtra("from",0)==7) {
            pkg = "{'amount' : "+globalTotalAmount.intValue()+"}";
        }
        if (totalVoucherAmountAvailableForUse == 0) {
            new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                    getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", pkg,
                    getIntent().getIntExtra("from", 0), StaticData.crown_param, count, id, 0 + "", mOutletBillData,voucherObject.toString(),totalCrownAvailableForUse+"");
        }
        else {
            new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                    getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", pkg,
                    getIntent().getIntExtra("from", 0), StaticData.voucher_param, count, id, 0 + "", mOutletBillData,voucherObject.toString(),totalCrownAvailableForUse+"");
        }
    }

    private void makeCallTogetMobileWalletList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("outletId", "" + getIntent().getIntExtra("outletId", 0));
        // This requests the outlet's wallet list from BookingApis with request code 5, and the
        // result is delivered to callBackwalletlist.
        new BookingApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(5, callBackwalletlist);
    }

    /**
     * Pay-later booking logs the raw total rather than a bucket label and passes ePayLaterParam
     * with an empty gateway response.
     */
    private void makePaymentViaEpay(){
        int count = 0;
        if (getIntent().hasExtra("count")) {
            count = getIntent().getIntExtra("count", 0);
        }
        JSONObject voucherObject = new JSONObject();
        JSONArray voucherArray = new JSONArray();
        for (int i=0; i<globalVoucherList.size(); i++) {
            try {
                if (globalVoucherList.get(i).getIsUsedForPayment() == 1) {
                    JSONObject object = new JSONObject();
                    object.put("id", globalVoucherList.get(i).getId());
                    voucherArray.put(object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            voucherObject.put("vouchers", voucherArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // For from == 7 the packages field is overwritten with the whole-rupee total, the same as
        // on the wallet path.
        if(getIntent().getIntExtra("from",0)==7) {
            packages = "{'amount' : "+globalTotalAmount.intValue()+"}";
        }
        LocalyticsHelper.postPaymentOptionsEvent("Epay", "No", "" + globalTotalAmount, StaticData.parentCategoryName, StaticData.categoryName, StaticData.outletType, "None", "None", "None", context);
        new HotelBookingHelper(context, 1, getIntent().getIntExtra("outletId", 0),
                getIntent().getIntExtra("requestId", 0), getIntent().getStringExtra("roomJson"), "", packages,
                getIntent().getIntExtra("from", 0), StaticData.ePayLaterParam, count, id, 0 + "", mOutletBillData, voucherObject.toString(), totalCrownAvailableForUse+"");
    }

    /**
     * The intent is kept in StaticData.paymentIntent as well as started, and its result returns
     * with request code 911.
     */
    private void mobileWalletsNextScreen(String id){
        Intent i = new Intent(this, RegisterWalletDialogActivity.class);

        int crownsAvailable = totalCrownAvailableForUse;
        if (multiplyer != 1) {
            crownsAvailable = (int)Math.ceil(multiplyer*totalCrownAvailableForUse);
        }
        // This must match the TXN_AMOUNT formula in initiatePayTmTransaction, or the wallet screen
        // and Paytm would charge different amounts for the same bill.
        i.putExtra("amount", (globalTotalAmount.doubleValue() - totalVoucherAmountAvailableForUse - discount - crownsAvailable) + "");
        i.putExtra("id", id);
        StaticData.paymentIntent = i;
        startActivityForResult(i, 911);
    }
    public static String getEPayNegativeBtnTxt(BillPaymentsActivity activity){
        return activity.ePayNegativeBtnTxt;
    }

    public static void startPayment(BillPaymentsActivity activity, int paytmOrEpay, String paymentType){
        activity.initiatePayment(paytmOrEpay, paymentType);
    }
}
