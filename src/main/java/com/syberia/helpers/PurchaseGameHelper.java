/*
 * Charges a voucher or offer purchase through the Paytm SDK and then hands the result to
 * HotelBookingHelper. The constructor turns the session user into a guest-info JSON. When an
 * e-mail is found it forces mode 3, which posts a booking-tracing request through BookingApis.
 * callBackPayTmInitiate reads the order id and tracking id from that reply and starts the SDK
 * transaction. A successful payment bundle is serialized and passed on with the guest JSON, offer
 * ids and tracking id. Failure paths go through paymentCancelled, which sets falsePaymentFlag and
 * clears paymentDialog.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.syberia.apis.BookingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiPayUModel;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.gson.Gson;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseGameHelper {
    Context context;
    String TAG = PurchaseGameHelper.class.getSimpleName();
    Dialog alert;
    SessionManager sessionManager;
    int from, outletId;
    private TableOutlets outletData;
    TextView tv_message;
    Button buttonLeft;
    Button buttonRight;
    boolean showNagging;
    /**
     * Sent as the "offers" array of the tracing request, so it must hold a JSON array string; it
     * is also passed on as the QR data after payment.
     */
    String offerIds;
    String paymentType;
    int bookingId;
    int id;
    String crownitVouchersList;
    String totalCrownPaid = "0";
    HashMap<String, String> mOutletBillData = new HashMap<>();
    ProgressDialog paymentDialog;
    boolean falsePaymentFlag = true;
    /**
     * Used with totalCrownAvailableForUse to work out the crowns taken off the charge; at 1.0 the
     * crown count is used as is.
     */
    Double multiplyer = 1.0;
    int totalCrownAvailableForUse = 0;
    /**
     * PayTm
     */
    PaytmPGService Service = null;
    String transactionResponse;
    /**
     * Gson JSON of one TableGuestInfo object; stays null when no e-mail was found in the
     * constructor.
     */
    String roomJson;
    private ApiCheckinModel.FullOutletData fullOutletData;
    /**
     * Bill total parsed from the constructor argument; both the tracing request and TXN_AMOUNT are
     * built from it.
     */
    private Double globalTotalAmount = 0.0;
    private ProgressDialog pdPRBH;
    String commonPaymentRequest;
    /**
     * Tracking id from the tracing reply; the payment success callback passes it to
     * HotelBookingHelper.
     */
    private String bookingTracingId;
    int success;
    String traceId;
    int count;

    public PurchaseGameHelper(Context context, int outletId, int navigationFrom, String offerIds, String pay_bill_amount) {
        this.context = context;
        from = navigationFrom;
        showNagging = false;
        this.offerIds = offerIds;

        sessionManager = SessionManager.getInstance(context);

        // The amount string must parse as a double; a non-numeric string throws
        // NumberFormatException here, before any dialog or request is made.
        globalTotalAmount = Double.parseDouble(pay_bill_amount);

        String name = (String) sessionManager.getUserDetails().get(SessionManager.KEY_USERNAME);
        String contact = (String) sessionManager.getUserDetails().get(SessionManager.KEY_MOBILENUMBER);
        String email = (String) sessionManager.getUserDetails().get(SessionManager.KEY_FBEMAIL);
        // A blank value or the literal text "null" is treated as missing, and the alternative
        // e-mail is tried next.
        if (email == null || email.equalsIgnoreCase("") || email.equalsIgnoreCase("null")) {
            email = sessionManager.getAlternativeEmailId();
        }

        // With no e-mail the guest JSON, outletId and count are left unset and navigationFrom
        // keeps the caller's value; with one, mode 3 is forced whatever was passed in.
        if (email == null || email.equalsIgnoreCase("") || email.equalsIgnoreCase("null")) {
        } else {
            String[] arrifrsname = new String[0];
            try {
                // A null name throws here and is caught, leaving the array empty so the first-name
                // setter below also throws and is caught.
                arrifrsname = name.split(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            TableGuestInfo tableGuestInfo = new TableGuestInfo();
            tableGuestInfo.setEmail(email);
            try {
                tableGuestInfo.setFirstName(arrifrsname[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A one-word name has no second element, so the last name is left unset rather
                // than failing the purchase.
                tableGuestInfo.setLastName(arrifrsname[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tableGuestInfo.setTitle("");
            tableGuestInfo.setLeadGuest(1);
            tableGuestInfo.setGuestType(1);
            tableGuestInfo.setPhoneNo(contact);

            roomJson = new Gson().toJson(tableGuestInfo);

            this.outletId = outletId;
            count = 0;
            navigationFrom = 3;
        }

        if (navigationFrom == 7) {
            mOutletBillData = mOutletBillData;
        }
        switch (navigationFrom) {
            case 1:
                // Mode 1 only shows a non-cancelable progress dialog; nothing here dismisses it.
                pdPRBH = ProgressDialog.show(context, "", "Payment Received, Booking hotel...", true);
                pdPRBH.setCancelable(false);
                break;
            case 3:
                initiatePayTmRequest();
                break;
            default:
                break;
        }
    }

    /**
     * Response code 1 starts the SDK transaction and code 0 or a Gson parse error shows the error
     * dialog. Any other code is ignored, so the user sees neither payment screen nor message.
     */
    NetworkInterface callBackPayTmInitiate = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response == null) {
                falsePaymentFlag = true;
                paymentCancelled("Payment error. Please try again");
            } else {
                try {
                    ApiPayUModel.GetPayTmOrderId orderData = new Gson().fromJson(response, ApiPayUModel.GetPayTmOrderId.class);
                    switch (orderData.getResponseCode()) {
                        case 0:
                            falsePaymentFlag = true;
                            paymentCancelled("Payment error. Please try again");
                            break;
                        case 1:
                            initiatePayTmTransaction(orderData.getBookingTrackId(), orderData.getTransactionId());
                            bookingTracingId = orderData.getBookingTrackId();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    falsePaymentFlag = true;
                    paymentCancelled("Payment error. Please try again");
                }

            }
        }
    };

    /**
     * Posts type "voucher", the outlet, the request data, the payment type and the amount as the
     * booking-tracing call; the reply arrives in callBackPayTmInitiate.
     */
    private void initiatePayTmRequest() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("type", returnTypeOfPaymet(3));
            requestParams.put("outletId", String.valueOf(outletId));
            try {
                requestParams.put("requestData", returnRequestData(3));
            } catch (JSONException e) {
                e.printStackTrace();
                // A request-data build failure, for example offerIds not being a JSON array, still
                // sends the request with a single space as the data.
                requestParams.put("requestData", " ");
            }
            requestParams.put("paymentType", StaticData.PAYtmParam);

            if (multiplyer != 1.0) {
                double amountA = Math.ceil(totalCrownAvailableForUse * multiplyer);
            }

            // The amount is the double's string form, so a bill of 250 is sent as "250.0".
            requestParams.put("amount", globalTotalAmount + "");
            BookingApis bookingApis = new BookingApis(requestParams, new GetHeadersHelper(context).getApiHeaders());
            bookingApis.execute(BookingApis.BOOKING_TRACING, callBackPayTmInitiate);
        } else {
            falsePaymentFlag = true;
            if (paymentDialog != null && paymentDialog.isShowing()) {
                paymentDialog.dismiss();
                paymentDialog = null;
            }
            paymentCancelled("We couldn't find an active internet connection. Please try again.");
        }

    }

    private void initiatePayTmTransaction(String bookingtrackingId, final String trasactionID) {
        // The live flag picks the production or staging payment service; the mobile number below
        // is chosen by the same flag.
        Boolean serviceType = Urls.LIVE_ENVIRONMENT;   //False for test, True for live
        if (serviceType) {
            Service = PaytmPGService.getProductionService();
        } else {
            Service = PaytmPGService.getStagingService();
        }

        // Crowns to subtract from the charge: at a multiplier of 1.0 it is the crown count itself;
        // with 10 crowns and a multiplier of 1.5 it is ceil(15.0) = 15.
        int usedCrownItAmount = 0;
        if (multiplyer != 1.0) {
            usedCrownItAmount = totalCrownAvailableForUse;
            usedCrownItAmount = (int) Math.ceil((usedCrownItAmount * multiplyer));
        } else {
            usedCrownItAmount = totalCrownAvailableForUse;
        }

        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("ORDER_ID", trasactionID);
        paramMap.put("MID", Urls.payTmMID);
        paramMap.put("CUST_ID", BaseActivity.keyUserId);
        paramMap.put("CHANNEL_ID", Urls.payTmChannelid);
        paramMap.put("INDUSTRY_TYPE_ID", Urls.payTmIndustryTypeId);
        paramMap.put("WEBSITE", Urls.payTmWEBSITE);
        // Charge is the bill less the crowns, as a double string: 250.0 less 15 gives "235.0";
        // with no crowns it equals the bill.
        paramMap.put("TXN_AMOUNT", String.valueOf((globalTotalAmount - 0 - 0) - usedCrownItAmount));
        paramMap.put("REQUEST_TYPE", "DEFAULT");
        paramMap.put("THEME", "merchant");

        // The promo campaign id is only added when it is non-null and not blank.
        if (StaticData.payTmPromoCode != null && !StaticData.payTmPromoCode.trim().equalsIgnoreCase("")) {
            paramMap.put("PROMO_CAMP_ID", StaticData.payTmPromoCode);
        }

        // Without an e-mail the transaction is not started
        try {
            // The getFbEmail value is preferred, then the alternative e-mail id; each is checked
            // for null and emptiness separately.
            if (sessionManager.getFbEmail() == null || sessionManager.getFbEmail().isEmpty()) {
                if (sessionManager.getAlternativeEmailId() == null || sessionManager.getAlternativeEmailId().isEmpty()) {
                    // Returning here, or in the catch below, starts no transaction and calls no
                    // callback, so no dialog is shown on this path.
                    paramMap.put("EMAIL", " ");
                    return;
                } else {
                    paramMap.put("EMAIL", sessionManager.getAlternativeEmailId());
                }
            } else {
                paramMap.put("EMAIL", sessionManager.getFbEmail());
            }
        } catch (Exception e) {
            paramMap.put("EMAIL", " ");
            return;
        }

        if (Urls.LIVE_ENVIRONMENT) {
            paramMap.put("MOBILE_NO", BaseActivity.userMobileNo);
        } else {
            // Outside the live environment a fixed mobile number is sent instead of the user's.
            paramMap.put("MOBILE_NO", "7777777777");
        }


        PaytmOrder paytmOrder = new PaytmOrder(paramMap);
        PaytmMerchant Merchant = new PaytmMerchant(
                "https://payments.example/api/v1/p/paytm/payment-hash",
                "https://payments.example/api/v1/p/paytm/return-data");
        // The order parameters and merchant endpoints are bound to the service before
        // startPaymentTransaction runs; the callbacks below report the outcome.
        Service.initialize(paytmOrder, Merchant, null);
        Service.startPaymentTransaction(context, true, true, new PaytmPaymentTransactionCallback() {
            @Override
            public void someUIErrorOccurred(String inErrorMessage) {
                falsePaymentFlag = true;
                paymentCancelled("Payment error. Please try again");
            }

            @Override
            public void onTransactionSuccess(Bundle inResponse) {
                if (inResponse != null) {
                    try {
                        LocalyticsHelper.postBookingStatusEvent("3", StaticData.outletName, "Success", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        LocalyticsHelper.postBookingStatusEvent("3", StaticData.outletName, "Success", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Any open payment dialog is closed before the booking step starts.
                if (paymentDialog != null && paymentDialog.isShowing()) {
                    paymentDialog.dismiss();
                    paymentDialog = null;
                }
                String QrCode = offerIds;
                Map<String, Object> in = new HashMap<>();
                // Every bundle entry is copied into a plain map so Gson can serialize the payment
                // response; an entry whose read throws is skipped.
                for (String key : inResponse.keySet()) {
                    try {
                        in.put(key, inResponse.get(key));
                    } catch (Exception e) {

                    }
                }
                // The voucher payload is always {"vouchers":[]}.
                JSONObject vouchersObj = new JSONObject();
                JSONArray vouchers = new JSONArray();
                try {
                    vouchersObj.put("vouchers", vouchers);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Marks a game purchase in the session before the booking step is handed off.
                sessionManager.set_Is_Game_Purchase("true");

                // Passes mode 1, the serialized payment response, the offer ids as QR data,
                // payment type 3, the tracking id and the crown count as a string; the helper
                // instance is not kept.
                HotelBookingHelper hotelBookingHelper = new HotelBookingHelper(context, 1, outletId, 0, roomJson, new Gson().toJson(in), QrCode, 3, StaticData.PAYtmParam, count, id, bookingTracingId, mOutletBillData, vouchersObj.toString(), "" + totalCrownAvailableForUse);
            }

            @Override
            public void onTransactionFailure(String inErrorMessage,
                                             Bundle inResponse) {
                // The error message, when present, is logged as the failure reason, otherwise
                // "None".
                if (inErrorMessage != null) {
                    LocalyticsHelper.postBookingStatusEvent("3", StaticData.outletName, "Failure", inErrorMessage, "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                } else {
                    LocalyticsHelper.postBookingStatusEvent("3", StaticData.outletName, "Failure", "None", "None", StaticData.parentCategoryName, StaticData.categoryName, context);
                }
                falsePaymentFlag = true;
                paymentCancelled("Payment error. Please try again");
            }

            @Override
            public void networkNotAvailable() {
                falsePaymentFlag = true;
                paymentCancelled("We couldn't find an active internet connection. Please try again.");
            }

            @Override
            public void clientAuthenticationFailed(String inErrorMessage) {
                falsePaymentFlag = true;
                paymentCancelled("Payment error. Please try again");
            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode,
                                              String inErrorMessage, String inFailingUrl) {
                paymentCancelled("Payment error. Please try again");
                falsePaymentFlag = true;
            }

            @Override
            public void onBackPressedCancelTransaction() {
                paymentCancelled("Payment error. Please try again");
                falsePaymentFlag = true;
            }

        });
    }


    /**
     * Mode 1 parses the guest JSON as an array and mode 3 as an object, with an empty object when
     * none was built. Other modes return an empty string. Malformed offer or guest JSON throws
     * JSONException to the caller.
     */
    private String returnRequestData(int paymentType) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        switch (paymentType) {
            case 1:
                //For Hotels
                jsonObject.put("guestDetails", new JSONArray(roomJson));
                return jsonObject.toString();
            case 3:
                //For Voucher
                jsonObject.put("offers", new JSONArray(offerIds));
                if (roomJson != null && roomJson.length() > 0) {
                    jsonObject.put("guestDetails", new JSONObject(roomJson));
                } else {
                    jsonObject.put("guestDetails", new JSONObject());
                }
                return jsonObject.toString();
        }
        return "";
    }

    /**
     * Maps a mode number to the type string sent to the server; unmapped numbers such as 0 or 4
     * keep the default "crownit".
     */
    private String returnTypeOfPaymet(int paymentMode) {
        String type = "crownit";
        switch (paymentMode) {
            case 1:
                //Hotels
                type = "hotel";
                break;
            case 2:
                //Packages
                type = "package";
                break;
            case 3:
                //Vouchers
                type = "voucher";
                break;
            case 5:
                type = "syberia_card";
                break;
            case 6:
                type = "recharge";
                break;
            case 7:
                type = "checkin_pay";
        }
        return type;
    }


    public void paymentCancelled(String msg) {
        // Context must be an Activity or this cast throws; a finishing Activity gets no dialog,
        // since its window is being torn down.
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (paymentDialog != null && paymentDialog.isShowing()) {
            paymentDialog.dismiss();
            paymentDialog = null;
        }
        final Dialog alertdialog = new Dialog(context);
        alertdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertdialog.setContentView(R.layout.dialog_two_button);
        alertdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The dialog is shown before its views are looked up; setContentView has already inflated
        // them, so the lookups find them.
        alertdialog.show();
        CrownitButton tv_buttonLeft = (CrownitButton) alertdialog.findViewById(R.id.db_btn_button1);
        CrownitButton tv_buttonRight = (CrownitButton) alertdialog.findViewById(R.id.db_btn_button2);
        CrownitTextView tv_message = (CrownitTextView) alertdialog.findViewById(R.id.db_tv_text);
        tv_message.setText(msg + "");
        tv_buttonLeft.setText("Retry");
        tv_buttonRight.setText("Ok");
        // The Retry button is hidden, so Ok is the only choice; both buttons just dismiss and set
        // the flag.
        tv_buttonLeft.setVisibility(View.GONE);
        tv_buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                falsePaymentFlag = true;
            }
        });
        tv_buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertdialog.dismiss();
                falsePaymentFlag = true;
            }
        });

    }

}
