/*
 * Runs the server step that follows a payment and then sends the user to the next screen. The
 * constructor does all the work. It picks a request by the from code: 1 books a hotel, 5 buys a
 * GVIP card, 8 sends request data with a fixed outlet id, and the rest share one booking request.
 * For every code except 8 it shows a non-cancelable progress dialog, then sends the parameters
 * through BookingApis or HotelApis with one of four NetworkInterface callbacks. Each callback
 * dismisses the progress dialog, parses the reply, stores bookingId and showNagging, and opens
 * showDialog or showDialogGamePurchase with a message chosen by from. That dialog's OK button then
 * starts the next activity, a check-in or a game data load, so the fields the callbacks set must
 * be in place before it is pressed.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.apis.BookingApis;
import com.syberia.apis.HotelApis;
import com.syberia.crownit.GiveExtraCrownToParentActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.PurchaseSummaryFinal;
import com.syberia.crownit.R;
import com.syberia.crownit.TagAndSplitActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableOutlets;
import com.syberia.pacman.PacManDataHelper;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.syberia.word_swipe.WordSwipeDataHelper;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The context must be an Activity, because the callbacks, finishActivity and the dialog actions
 * all cast it without checking.
 */
public class HotelBookingHelper {
    Context context;
    SessionManager sessionManager;
    /**
     * from selects the flow in the constructor, the request parameters, both message lookups and
     * the dialog's button action; bookingId stays 0 until a callback reads it from a reply.
     */
    int success, outletId, requestId, from, count, id, bookingId;
    /**
     * The hotel and GVIP requests send transactionResponse as paymentData, while bookingReq gets
     * the same value through its paymentData argument.
     */
    String transactionResponse, packageIds, paymentType, commonPaymentRequest, traceId, crownitVouchersList;
    /**
     * Only bookingReq sends this, under the key crownPayment; the constructor overwrites the
     * default with its argument.
     */
    String totalCrownPaid = "0";
    Dialog alert;
    TextView tv_message;
    Button buttonLeft, buttonRight;
    /**
     * The constructor creates this for every from value except 8, so each callback checks it for
     * null before dismissing it.
     */
    private ProgressDialog pdPRBH;
    /**
     * Set when a reply has show_invite_friend_screen equal to 1; only the PurchaseSummaryFinal
     * route of showDialog reads it.
     */
    boolean showNagging;
    /**
     * Parsed from the outletData entry of mOutletBillData in the from 7 button action; doCheckin
     * reads its id, so it must run after that parse.
     */
    private TableOutlets outletData;

    /**
     * Building the helper shows the progress dialog and sends the request, with no further call
     * needed. guestData goes out as guest details, hotel guests or request data, depending on
     * from. paymentType must not be null, since equals is called on it. A from value outside 1 to
     * 8 matches no case, so nothing is shown or sent.
     */
    public HotelBookingHelper(final Context context, int success, int outletId, int requestId, String guestData,
                              String transactionResponse, String packageIds, int from, String paymentType, int count, int id, String traceId, HashMap<String, String> mOutletBillData, String crownitVouchersList, String totalCrownPaid) {
        this.context = context;
        this.success = success;
        this.outletId = outletId;
        this.requestId = requestId;
        this.transactionResponse = transactionResponse;
        this.packageIds = packageIds;
        this.from = from;
        this.paymentType = paymentType;
        this.count = count;
        this.id = id;
        this.showNagging = false;
        this.traceId = traceId;
        this.crownitVouchersList = crownitVouchersList;
        this.totalCrownPaid = totalCrownPaid;
        sessionManager = SessionManager.getInstance(context);
        // Unless from is 7, mOutletBillData keeps the empty map from its field initializer, so the
        // other flows read an empty map and never the argument.
        if (from == 7) {
            this.mOutletBillData = mOutletBillData;
        }
        // Worked case: a wallet payment shows Processing the request, and any other type adds the
        // Payment Received prefix. Hotel booking (from 1) uses its own text instead.
        if (paymentType.equals(StaticData.wallet_param)) {
            commonPaymentRequest = "Processing the request";
        } else {
            commonPaymentRequest = "Payment Received, Processing the request";
        }
        // The callbacks passed below are instance fields, and Java runs field initializers before
        // the constructor body, so they are already set when the requests start.
        switch (from) {
            case 1:// hotel booking
                pdPRBH = ProgressDialog.show(context, "", "Payment Received, Booking hotel...", true);
                // Non-cancelable, so the dialog stays up until a callback or an offline branch
                // dismisses it.
                pdPRBH.setCancelable(false);
                doHotelBooking(guestData);
                break;
            case 2: // packages
                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookingReq(guestData, packageIds, transactionResponse);
                break;
            case 3://offers
                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookingReq(guestData, packageIds, transactionResponse);
                break;
            // from 4 uses the shared request, but bookingReq adds no item key for it.
            case 4:
                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookingReq(guestData, packageIds, transactionResponse);
                break;
            case 5:// GVIP card
                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookGVIPCard();
                break;
            case 6://recharge
                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookingReq(guestData, packageIds, transactionResponse);
                break;
            case 7: //checkin

                pdPRBH = ProgressDialog.show(context, "", commonPaymentRequest, true);
                pdPRBH.setCancelable(false);
                bookingReq(guestData, packageIds, transactionResponse);
                break;
            // No progress dialog is created here, so pdPRBH stays null for this flow.
            case 8: //zomato
                bookingZomatoReq(guestData);
                break;
        }
    }

    /**
     * Buys count cards with card id id. The request carries the card fields, payment data and
     * vouchers but no outletId, and its reply goes to callBackGVIPBooking.
     */
    private void bookGVIPCard() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("cardId", String.valueOf(id));
            params.put("cardCount", String.valueOf(count));
            params.put("paymentType", paymentType);
            params.put("paymentData", transactionResponse);
            // Location, accuracy and MAC address are taken from the session singleton.
            params.put("latitude", SessionManager.getInstance(context).getLastLatitude());
            params.put("longitude", SessionManager.getInstance(context).getLastLongitude());
            params.put("accuracy", SessionManager.getInstance(context).getLastAccuracy());
            params.put("deviceMACId", SessionManager.getInstance(context).getMacAddress());
            params.put("crownitVouchers", crownitVouchersList);
            BookingApis gVIPCardBookingApis = new BookingApis(params, new GetHeadersHelper(context).getApiHeaders());
            gVIPCardBookingApis.execute(BookingApis.GVIP_CARD_BOOKING, callBackGVIPBooking);
            params.toString();
        } else {
            // Offline, the progress dialog is dismissed and a toast is shown; no request is made
            // and no callback runs.
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shared request for from 2, 3, 4, 6 and 7. All of them go to the FITNESS_BOOKING endpoint and
     * differ only in the key that carries packageIds. Example: from 3 with packageIds 12 sends
     * offers=12, while from 4 sends no such key.
     */
    private void bookingReq(String data, String packageIds, String paymentData) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("guestDetails", data);
            params.put("paymentData", paymentData);
            params.put("crownPayment", totalCrownPaid);
            params.put("latitude", SessionManager.getInstance(context).getLastLatitude());
            params.put("longitude", SessionManager.getInstance(context).getLastLongitude());
            params.put("accuracy", SessionManager.getInstance(context).getLastAccuracy());
            params.put("deviceMACId", SessionManager.getInstance(context).getMacAddress());
            params.put("crownitVouchers", crownitVouchersList);
            switch (from) {
                case 2:
                    params.put("packages", packageIds);
                    break;
                case 3:
                    params.put("offers", packageIds);
                    break;
                case 6:
                    params.put("recharge", packageIds);
                    break;
                case 7:
                    params.put("checkinPay", packageIds);
                    break;
            }
            params.put("paymentType", paymentType);
            params.put("outletId", String.valueOf(outletId));
            // String.valueOf turns a null traceId into the text null rather than throwing.
            params.put("bookingTrackId", String.valueOf(traceId));
            params.toString();
            BookingApis bookingApis = new BookingApis(params, new GetHeadersHelper(context).getApiHeaders());
            bookingApis.execute(BookingApis.FITNESS_BOOKING, callBackBooking);
            params.toString();
        } else {
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Used for from 8. The outletId comes from a constant in Urls rather than the outletId field,
     * and no payment or voucher data is sent. The reply goes to callBackBooking, the same callback
     * bookingReq uses.
     */
    private void bookingZomatoReq(String data) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("zomatoData", data);
            params.put("outletId", Urls.zomatoOutletId);
            params.put("latitude", SessionManager.getInstance(context).getLastLatitude());
            params.put("longitude", SessionManager.getInstance(context).getLastLongitude());
            params.put("accuracy", SessionManager.getInstance(context).getLastAccuracy());
            params.put("deviceMACId", SessionManager.getInstance(context).getMacAddress());
            BookingApis bookingApis = new BookingApis(params, new GetHeadersHelper(context).getApiHeaders());
            bookingApis.execute(BookingApis.FITNESS_BOOKING, callBackBooking);
            params.toString();
        }
    }


    /**
     * Sends the check-in for the from 7 flow through CheckinHelper. It reads location, MAC address
     * and bill image details from mOutletBillData, and the bill hash and device id from the
     * session. Precondition: the dialog action has already parsed outletData, and a booking reply
     * has set bookingId, which ties the check-in to the paid booking.
     */
    private void doCheckin() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<>();
            params.put("outletId", String.valueOf(outletData.getId()));
            params.put("latitude", mOutletBillData.get("lat"));
            params.put("longitude", mOutletBillData.get("lon"));
            params.put("macAddress", mOutletBillData.get("mac"));
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("billImageName", mOutletBillData.get("billImage"));
            params.put("billImageHash", sessionManager.getBillImageHashCode());
            params.put("lotteryCount", mOutletBillData.get("lotteryCount"));
            params.put("imageCaption", StaticData.imageCaption + "");
            params.put("checkinFlow", mOutletBillData.get("checkinFlow"));
            // Appending an empty string gives 0 if no reply has set bookingId.
            params.put("bookingId", bookingId + "");
            // Worked case: if the session records the extra-crown step as done, the server gets
            // isMlmStatus 1, otherwise 0.
            if (sessionManager.getGiveExtraCrownToParent()) {
                params.put("isMlmStatus", "1");
            } else {
                params.put("isMlmStatus", "0");
            }
            params.put("spinDealType", "2");
            params.put("taggedData", "");
            new CheckinHelper(context, params, mOutletBillData.get("billImage"), mOutletBillData.get("billPath"), true);
            sessionManager.setMVPFeedbacktype(2);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Hotel booking for from 1: sends requestId, outletId, guest data and payment fields to
     * HOTEL_BOOKING, and callBackHotelBooking handles the reply.
     */
    private void doHotelBooking(String data) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("requestId", String.valueOf(requestId));
            params.put("outletId", String.valueOf(outletId));
            params.put("hotelGuests", data);
            params.put("paymentData", transactionResponse);
            params.put("paymentType", paymentType);
            params.put("bookingTrackId", String.valueOf(traceId));
            params.put("crownitVouchers", crownitVouchersList);
            params.put("latitude", SessionManager.getInstance(context).getLastLatitude());
            params.put("longitude", SessionManager.getInstance(context).getLastLongitude());
            params.put("accuracy", SessionManager.getInstance(context).getLastAccuracy());
            params.put("deviceMACId", SessionManager.getInstance(context).getMacAddress());
            params.toString();
            HotelApis hotelApis = new HotelApis(params, new GetHeadersHelper(context).getApiHeaders());
            hotelApis.execute(HotelApis.HOTEL_BOOKING, callBackHotelBooking);
        } else {
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles the hotel booking reply. responseCode 0 shows the server's error text, and 1 stores
     * bookingId and shows a dialog chosen by the booking status. Any other code or status shows
     * nothing beyond dismissing the progress dialog.
     */
    NetworkInterface callBackHotelBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Stops if the activity is finishing, so no dialog or toast is attached to a closing
            // window.
            if (((Activity) context).isFinishing()) return;
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            // A null reply, or the literal text null, is reported with the no-connection toast.
            if (result != null && !result.equals("null")) {
                Gson gsonhotelBooking = new Gson();
                ApiHotelModel.BookHotel bookHotel = gsonhotelBooking.fromJson(result, ApiHotelModel.BookHotel.class);
                bookHotel.toString();
                int responseCode = bookHotel.getResponseCode();
                switch (responseCode) {
                    case 0:
                        Toast.makeText(context, bookHotel.getErrorMessage(), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        if (bookHotel.getShow_invite_friend_screen() == 1) {
                            showNagging = true;
                        }
                        // Stored before the dialog opens so its OK action can pass it on.
                        bookingId = bookHotel.getBookingDetails().getId();
                        switch (bookHotel.getBookingDetails().getStatus()) {
                            case 0: // failure
                                showDialog(getFailureMessage());
                                break;
                            case 1: // success
                                showDialog(getSuccessMessage());
                                break;
                        }
                        break;
                }
            } else
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    };
    String TAG = HotelBookingHelper.class.getSimpleName();

    /**
     * Failure text by from: 1, 2, 5 and 6 get a refund note, and every other value, such as 3 or
     * 7, gets the default text saying the payment was received.
     */
    private String getFailureMessage() {
        switch (from) {
            case 1:
                return "Booking failed. If your money was deducted, it will be refunded automatically in 3-5 working days.";
            case 6:
                return "Recharge failed. If your money was deducted, it will be refunded automatically in 3-5 working days.";
            case 5:
                return "Purchase failed. If your money was deducted, it will be refunded automatically in 3-5 working days.";
            case 2:
                return "Purchase Failed. If your money was deducted, it will be refunded automatically in 3-5 working days.";
            default:
                return "Your payment has been received. Our executive will get back to you for further correspondence";
        }
    }

    /**
     * Success text by from. Example: from 7 gives the payment-confirmed text, while 3 or 4 falls
     * to the default purchase text.
     */
    private String getSuccessMessage() {
        switch (from) {
            case 1:
                return "Booking successful. You will receive an email with the booking details shortly.";
            case 6:
                return "Payment Successful!";
            case 7:
                return "Your Payment has been confirmed!";
            case 5:
                return "Purchase successful. You will receive voucher code/pin shortly.";
            case 2:
                return "Purchase successful. You will receive an email with the purchase details shortly.";
            default:
                return "Your Purchase has been confirmed!";
        }
    }

    /**
     * Bill and outlet data for the check-in flow, filled only when from is 7. The keys read
     * include lat, lon, mac, billImage, billPath, checkinFlow, lotteryCount, categoryName,
     * outletData and outletresult.
     */
    HashMap<String, String> mOutletBillData = new HashMap<>();

    /**
     * Closes the hosting activity; the game routes of showDialogGamePurchase use it.
     */
    public void finishActivity() {
        ((Activity) context).finish();
    }

    /**
     * Shows a non-cancelable message dialog with one visible OK button and routes the user from
     * its click handler. The cache is cleared first, each time a dialog is shown.
     */
    public void showDialog(String msg) {
        new CommonFunctions().deleateAllCache(context);
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        buttonLeft = (Button) alert.findViewById(R.id.db_btn_button1);
        buttonRight = (Button) alert.findViewById(R.id.db_btn_button2);
        tv_message = (TextView) alert.findViewById(R.id.db_tv_text);
        tv_message.setText(msg);
        buttonLeft.setText("Ok");
        alert.setCancelable(false);
        buttonRight.setText("Ok");
        // The right button is hidden, so the left button is the only way out of the dialog.
        buttonRight.setVisibility(View.GONE);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // from 5 opens the outlet list with voucher extras and leaves the current activity
                // open.
                if (from == 5) {
                    Intent resultIntent = new Intent(context, OutletListActivity.class);
                    resultIntent.putExtra("name", "");
                    resultIntent.putExtra("message", "");
                    resultIntent.putExtra("screen", "");
                    resultIntent.putExtra("categoryName", "Crown it Vouchers");
                    resultIntent.putExtra("category", "");
                    resultIntent.putExtra("gold_voucher", 1);
                    resultIntent.putExtra("case", "2");
                    context.startActivity(resultIntent);
                    alert.cancel();
                } else if (from == 7) {
                    Gson gson = new Gson();
                    outletData = gson.fromJson(mOutletBillData.get("outletData"), TableOutlets.class);
                    alert.cancel();
                    String isUserHavingReferrer = "";
                    boolean isGiveExtraCrownToParentProcessDone = false;
                    // If either session read throws, the defaults of empty text and false send the
                    // flow to the tagging branch below.
                    try {
                        isUserHavingReferrer = sessionManager.getIsUserHavingReferrer();
                        isGiveExtraCrownToParentProcessDone = sessionManager.getGiveExtraCrownToParent();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Worked case: a referrer value of 1 with the extra-crown step not yet done
                    // opens GiveExtraCrownToParentActivity and finishes this activity. The
                    // exception is outlet id 27699, which takes the same tagging choice as users
                    // without a referrer.
                    if (isUserHavingReferrer != null && isUserHavingReferrer.equalsIgnoreCase("1") && !isGiveExtraCrownToParentProcessDone) {
                        if (!(outletData.getId() == 27699)) {
                            Intent intent = new Intent(context, GiveExtraCrownToParentActivity.class);
                            intent.putExtra("billImage", mOutletBillData.get("billImage"));
                            intent.putExtra("billPath", mOutletBillData.get("billPath"));
                            intent.putExtra("lat", mOutletBillData.get("lat"));
                            intent.putExtra("lon", mOutletBillData.get("lon"));
                            intent.putExtra("mac", mOutletBillData.get("mac"));
                            intent.putExtra("checkinFlow", mOutletBillData.get("checkinFlow"));
                            intent.putExtra("outletData", mOutletBillData.get("outletData"));
                            intent.putExtra("bookingId", bookingId);
                            intent.putExtra("spinDealType", "2");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        } else {
                            // If tagging is not allowed, the check-in is sent directly and the
                            // activity stays open. Otherwise TagAndSplitActivity gets the bill
                            // data, bookingId and outlet data, and this activity finishes.
                            if (outletData.getIsTaggingAllowed() == 0) {
                                doCheckin();
                            } else {
                                Intent intent = new Intent(context, TagAndSplitActivity.class);
                                intent.putExtra("billImage", mOutletBillData.get("billImage"));
                                intent.putExtra("Case", "1");
                                intent.putExtra("categoryName", mOutletBillData.get("categoryName"));
                                intent.putExtra("billPath", mOutletBillData.get("billPath"));
                                intent.putExtra("lat", mOutletBillData.get("lat"));
                                intent.putExtra("lon", mOutletBillData.get("lon"));
                                intent.putExtra("mac", mOutletBillData.get("mac"));
                                intent.putExtra("checkinFlow", mOutletBillData.get("checkinFlow"));
                                intent.putExtra("fromPaymentScreen", "1");
                                intent.putExtra("outletData", mOutletBillData.get("outletData"));
                                intent.putExtra("outletresult", mOutletBillData.get("outletresult"));
                                intent.putExtra("bookingId", bookingId);
                                intent.putExtra("spinDealType", "2");
                                context.startActivity(intent);
                                ((Activity) context).finish();
                            }
                        }
                    } else {
                        // The same tagging choice for users without a pending referrer step.
                        if (outletData.getIsTaggingAllowed() == 0) {
                            doCheckin();
                        } else {
                            Intent intent = new Intent(context, TagAndSplitActivity.class);
                            intent.putExtra("billImage", mOutletBillData.get("billImage"));
                            intent.putExtra("Case", "1");
                            intent.putExtra("categoryName", mOutletBillData.get("categoryName"));
                            intent.putExtra("billPath", mOutletBillData.get("billPath"));
                            intent.putExtra("lat", mOutletBillData.get("lat"));
                            intent.putExtra("lon", mOutletBillData.get("lon"));
                            intent.putExtra("mac", mOutletBillData.get("mac"));
                            intent.putExtra("checkinFlow", mOutletBillData.get("checkinFlow"));
                            intent.putExtra("fromPaymentScreen", "1");
                            intent.putExtra("outletData", mOutletBillData.get("outletData"));
                            intent.putExtra("outletresult", mOutletBillData.get("outletresult"));
                            intent.putExtra("bookingId", bookingId);
                            intent.putExtra("spinDealType", "2");
                            context.startActivity(intent);
                            ((Activity) context).finish();
                        }
                    }
                } else {
                    // Every from value other than 5 and 7 ends on the purchase summary. It carries
                    // bookingId, from, the nagging flag when set, and outletresult when present.
                    Intent intent = new Intent(context, PurchaseSummaryFinal.class);
                    intent.putExtra("bookingId", bookingId);
                    intent.putExtra("book", 0);
                    intent.putExtra("fromScreen", "payment");
                    // Outside from 7 the map is empty, so outletresult is not added.
                    if (mOutletBillData != null && mOutletBillData.containsKey("outletresult")) {
                        intent.putExtra("outletresult", mOutletBillData.get("outletresult"));
                    }
                    if (showNagging) {
                        intent.putExtra("nagging", 1);
                    }
                    intent.putExtra("from", from);
                    context.startActivity(intent);
                    alert.cancel();
                }
            }
        });
    }

    /**
     * Handles replies from bookingReq and bookingZomatoReq. With responseCode 1, it either starts
     * a game purchase, when the session flag is the text true, or stores bookingId and shows a
     * dialog by booking status. Status 3 shows the success text except for from 8, where no dialog
     * appears.
     */
    NetworkInterface callBackBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Same finishing-activity guard and null-reply check as the hotel callback, but with a
            // generic error toast.
            if (((Activity) context).isFinishing()) return;
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            if (result != null && !result.equals("null")) {

                Gson gsonBookFitness = new Gson();
                // These marker texts and pairs of blank lines are removed from the raw reply
                // before Gson parses it.
                if (result.contains("FileNotFoundNet_SMTP")) {
                    result = result.replace("FileNotFoundNet_SMTP", "");
                }
                if (result.contains("File Not FoundNet_SMTP")) {
                    result = result.replace("File Not FoundNet_SMTP", "");
                }
                if (result.contains("\n\n")) {
                    result = result.replace("\n\n", "");
                }
                ApiBookingModel.BookFitness bookFitness = gsonBookFitness.fromJson(result, ApiBookingModel.BookFitness.class);
                bookFitness.toString();
                int responseCode = bookFitness.getResponseCode();
                if (pdPRBH != null) {
                    pdPRBH.dismiss();
                }
                switch (responseCode) {
                    case 0:
                        Toast.makeText(context, bookFitness.getErrorMessage(), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        // Game purchase: the new booking id and the stored redeem id go to
                        // GAME_PURCHASE, and the flag is reset to false so the next booking takes
                        // the normal route. bookingId and showNagging are not set on this path.
                        if ((sessionManager.get_Is_Game_Purchase().equals("true"))) {
                            Map<String, String> params = new HashMap<>();
                            params.put("booking_id", bookFitness.getBookingDetails().getId() + "");
                            params.put("redeem_id", sessionManager.get_Redeem_ID());
                            BookingApis apiBooking = new BookingApis(params, new GetHeadersHelper(context).getApiHeaders());
                            apiBooking.execute(BookingApis.GAME_PURCHASE, callBackGamePurchase);
                            sessionManager.set_Is_Game_Purchase("false");

                        } else {
                            if (bookFitness.getShow_invite_friend_screen() == 1) {
                                showNagging = true;
                            }
                            bookingId = bookFitness.getBookingDetails().getId();
                            switch (bookFitness.getBookingDetails().getStatus()) {
                                case 0: // failure
                                    showDialog(getFailureMessage());
                                    break;
                                case 1: // success
                                    showDialog(getSuccessMessage());
                                    break;
                                case 3:
                                    if (from != 8) {
                                        showDialog(getSuccessMessage());
                                    }
                                    break;
                            }
                        }

                        break;
                }
            } else
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * Works like showDialog, but the OK button starts or resumes a game instead of opening a
     * booking screen. It sets StaticData.startGameDirectly and then matches the stored game name
     * exactly. Join names fetch that game's data through its helper, game activity names finish
     * the current activity, and an unmatched name only closes the dialog.
     */
    public void showDialogGamePurchase(String msg) {
        new CommonFunctions().deleateAllCache(context);
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        buttonLeft = (Button) alert.findViewById(R.id.db_btn_button1);
        buttonRight = (Button) alert.findViewById(R.id.db_btn_button2);
        tv_message = (TextView) alert.findViewById(R.id.db_tv_text);
        tv_message.setText(msg);
        buttonLeft.setText("Ok");
        alert.setCancelable(false);
        buttonRight.setText("Ok");
        buttonRight.setVisibility(View.GONE);
        buttonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
            }
        });
        buttonLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                StaticData.startGameDirectly = true;

                if (sessionManager.get_Purchase_Game_Name().equals("JoinPacManActivity")) {
                    new PacManDataHelper(context).getPacmanData();
                } else if (sessionManager.get_Purchase_Game_Name().equals("JoinQuizActivity")) {
                    new NextQuestionQuizHelper(context).getQuizHomeData();
                } else if (sessionManager.get_Purchase_Game_Name().equals("JoinWordSwipeActivity")) {
                    new WordSwipeDataHelper(context).getWordSwipeData();
                } else if (sessionManager.get_Purchase_Game_Name().equals("JoinFlappyActivity")) {
                    new FlappyDataHelper(context).getFlappyData();
                } else if (sessionManager.get_Purchase_Game_Name().equals("JoinTambolaActivity")) {
                    new TambolaDataHelper(context).getTambolaData();
                } else if (sessionManager.get_Purchase_Game_Name().equals("PacManGameActivity")) {
                    StaticData.startGameDirectly = true;
                    finishActivity();

                } else if (sessionManager.get_Purchase_Game_Name().equals("PacManGameActivity")) {
                    StaticData.startGameDirectly = true;
                    finishActivity();

                } else if (sessionManager.get_Purchase_Game_Name().equals("QuizGameActivity")) {
                    StaticData.startGameDirectly = true;
                    finishActivity();

                } else if (sessionManager.get_Purchase_Game_Name().equals("FlappyGameActivity")) {
                    new FlappyDataHelper(context).getFlappyData();
                    finishActivity();
                }
            }
        });
    }

    /**
     * Handles the GAME_PURCHASE reply, reading only responseCode from the JSON.
     */
    NetworkInterface callBackGamePurchase = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) context).isFinishing()) return;
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            if (result != null && !result.equals("null")) {
                // Starts at 0, so a reply that is not valid JSON or lacks responseCode shows the
                // failure message.
                int responseCode = 0;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    responseCode = jsonObject.getInt("responseCode");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (pdPRBH != null) {
                    pdPRBH.dismiss();
                }
                // Example: responseCode 1 with from 2 shows the purchase-successful text; any code
                // other than 0 or 1 shows nothing.
                switch (responseCode) {
                    case 0:
                        showDialogGamePurchase(getFailureMessage());
                        break;
                    case 1:
                        showDialogGamePurchase(getSuccessMessage());
                        break;
                }
            } else
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Handles the GVIP card reply, which only from 5 reaches. A status 1 reply opens showDialog,
     * whose OK action for from 5 leads to the outlet list.
     */
    NetworkInterface callBackGVIPBooking = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (((Activity) context).isFinishing()) return;
            if (pdPRBH != null) {
                pdPRBH.dismiss();
            }
            if (result != null && !result.equals("null")) {
                Gson gsonBookGVIPCard = new Gson();
                ApiBookingModel.BookFitness bookFitness = gsonBookGVIPCard.fromJson(result, ApiBookingModel.BookFitness.class);
                bookFitness.toString();
                int responseCode = bookFitness.getResponseCode();
                if (pdPRBH != null) {
                    pdPRBH.dismiss();
                }
                switch (responseCode) {
                    case 0:
                        Toast.makeText(context, bookFitness.getErrorMessage(), Toast.LENGTH_LONG).show();
                        break;
                    case 1:
                        if (bookFitness.getShow_invite_friend_screen() == 1) {
                            showNagging = true;
                        }
                        // Stored before any dialog opens so later actions can read it.
                        bookingId = bookFitness.getBookingDetails().getId();
                        switch (bookFitness.getBookingDetails().getStatus()) {
                            case 0: // failure
                                showDialogGamePurchase(getFailureMessage());
                                break;
                            case 1: // success

                                showDialog(getSuccessMessage());
                                break;
                            case 3:
                                showDialogGamePurchase(getSuccessMessage());
                                break;
                        }
                        break;
                }
            } else
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    };
}
