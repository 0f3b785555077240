/*
 * Books a cab for the category chosen on an earlier screen, then follows the ride on a map until
 * it completes or is cancelled. onCreate reads the chosen option from SessionManager. Confirming
 * "book now" runs bookRideNow, which asks BookingApis for a trace id; callBackTraceId then places
 * the cab request through OlaApis. callbackBooking saves the driver details in the session and
 * starts a ten-second polling loop, whose callbackRideTrack replies switch between four layouts:
 * booking, requesting, booked and on trip. The session's booking-done flag decides whether
 * onResume restores a running trip and where back navigation goes, while the pickup point is
 * chosen by panning the map and reverse geocoding once the camera rests.
 */
package com.syberia.crownit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.OlaCancelReasonsListAdapter;
import com.syberia.apis.BookingApis;
import com.syberia.apis.OffersApis;
import com.syberia.apis.OlaApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiBookingModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.BaseModel;
import com.syberia.models.OLATrackModel;
import com.syberia.models.OlaBookingModel;
import com.syberia.models.OlaCancelReasonList;
import com.syberia.models.OlaCancelRide;
import com.syberia.models.OlaSelectedOptionModel;
import com.syberia.models.Ola_Category_Model;
import com.syberia.models.Ola_default_responce;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Implements the click listener for every wired view through one switch in onClick,
 * LocationListener and the camera-change listener to move and geocode the map, and
 * OnMapReadyCallback for initilizeMap. The static get/set methods take the instance explicitly;
 * the anonymous callbacks mix them with direct field access, so both paths read and write the same
 * state.
 */
public class OlaBookingActivity extends AppCompatActivity implements View.OnClickListener, LocationListener, GoogleMap.OnCameraChangeListener, OnMapReadyCallback {

    private static final int REQUEST_CHECK_SETTINGS1 = 10;
    /**
     * Pending geocode task posted on handler; onCameraChange removes it before posting a
     * replacement, so at most one lookup is waiting at a time.
     */
    Runnable thread;
    private final String TAG = OlaBookingActivity.class.getSimpleName();
    private Context context;
    private LinearLayout ll_ola_promo, ll_seats, ll_fareSave_card, ll_rate_card, ll_promotional, ll_reff_loc, ll_geo, ll_booking_ui, ll_booked_ui, ll_requesting, ll_contact, ll_cancel, ll_on_trip, ll_message_share;
    private LinearLayout ll_geo_drop;
    private GoogleMap googleMap;
    private CrownitTextView tv_cab_name, tv_cab_number, tv_driver_name, tv_eta, tv_cab_fair, tv_seats_n_estfair, tv_share_Cost, tv_share_actualCost, tv_share_seat_1, tv_share_seat_2, tv_pick_up_location, tv_drop_off_location, tv_promotional_message, tv_book_now, tv_cab_model, tv_booking_id, tv_message_share;
    private CrownitTextView tv_onTripDriverName, tv_onTripCabNumber, tv_onTripCabType;
    private ImageView iv_pin_pickup, iv_cabImage, iv_cab_image, iv_driver_dp, iv_cancel_booking, iv_onTripDriverDp, iv_onTripCabImage;
    /**
     * The cab marker is created by callbackBooking or by the first tracking reply that finds none,
     * moved on later replies, and removed on cancel or completion. The drop marker is replaced,
     * not duplicated, on every tracking reply that finds a stored drop point.
     */
    private Marker drop_marker, mCabmarker;
    /**
     * Last camera target for which geocoding finished; bookRideNow puts the green pickup pin here.
     * Both stay 0.0 until the first lookup completes.
     */
    private double pickup_loc_lat;
    private double pickup_loc_lon;
    /**
     * onCreate builds mPickuplocation from the selected option and droplocation at latitude and
     * longitude 0; bookRideNow reads a zero drop latitude as no drop chosen. Geocoding overwrites
     * mPickuplocation only when an address comes back.
     */
    private Location mDroplocation, droplocation, mPickuplocation;
    private boolean mdroplocationGiven = false;
    /**
     * Reasons for the selected category, filled by callbackCancelOptions and listed in the cancel
     * dialog; a tap cancels with that exact string.
     */
    private List<String> cancelReasonsList;
    private OlaCancelReasonList cancelReason;
    private Toolbar toolbar;
    private Gson gson;
    /**
     * Last ride estimate; the seat buttons reprice from it without a new request, and only once it
     * is non-null.
     */
    private Ola_Category_Model modeldata;
    private OlaSelectedOptionModel olaSelectedmodel;
    /**
     * Drop point for estimates; share bookings are refused while it is null, both in onClick and
     * again in callBackTraceId.
     */
    private LatLng droplatLng;
    /**
     * Id sent by cancelRide; filled from the booking reply or, after recreation, from the session
     * in onResume.
     */
    private String booking_id = "";
    /**
     * Trimmed text typed in the promo dialog. couponCode receives it only after the server answers
     * with response code 1, and promoApplied decides whether it goes out with the booking.
     */
    private String promoCode = "";
    private Dialog promoDialog;
    /**
     * Used only for the one-second geocode delay; the tracking loop has its own mHandler.
     */
    private Handler handler = new Handler();
    /**
     * progressDialog is shared by the promo, cancel-reason and cancel requests, whose callbacks
     * dismiss it; pdRideEstimate belongs to getRideEstimate and pDridetrack to the first tracking
     * call.
     */
    private ProgressDialog progressDialog, pdRideEstimate, pDridetrack;
    private String mDriverContactNo = null;
    private boolean promoApplied = false;
    private String couponCode = null;
    private RelativeLayout root_layout;
    /**
     * Reused by every bookRideNow call, so each call overwrites the same keys; it reaches
     * BookingApis as the requestData string.
     */
    private JSONObject requestdata = new JSONObject();
    private SessionManager sessionManager;
    /**
     * Passed to the connection error dialog shown when a booking or tracking call finds no
     * network.
     */
    private Intent splash_intent;
    private Handler mHandler;
    private Runnable mRunnable;
    /**
     * Remembered by cancelRide so the cancel notification can send the reason together with the
     * cancel reply.
     */
    private String mReason;
    private String mCrownitbookingtrackID;
    /**
     * True only until the first tracking call shows its progress dialog; callbackRideTrack clears
     * it as well, so later polls run without a dialog.
     */
    private boolean isShowProgress = true;
    private boolean isdroplocationGiven = false;
    /**
     * Raw booking reply kept for the single retry of the upload in callCrownitBackBooking.
     */
    private String mCabbookedResult = null;
    /**
     * Either 1 or 2, set by updateSeatsUi; sent as "seats" only for share rides, and picks which
     * fare entry updateOlaShareFare shows.
     */
    private int noOfSeats = 1;
    /**
     * Set when an estimate arrives for a share category; until then seat taps change the highlight
     * but not the fare.
     */
    private boolean isShare = false;
    /**
     * Once true, camera moves stop geocoding and the pickup pin and address bar stay hidden;
     * bookRideNow and the first tracking reply set it.
     */
    private boolean fixPickupLoc = false;
    /**
     * Handles the trace-id reply from BookingApis. Code 0 returns to the booking layout; code 1
     * with an id other than null or "0" stores the id in the session and only then places the cab
     * request. Any other code, and code 1 without an id, changes nothing on screen.
     */
    NetworkInterface callBackTraceId = new NetworkInterface() {

        @Override
        public void callback(String mResult) {

            // A body made of the literal text "null" is treated like no body.
            if (mResult != null && !mResult.equals("null")) {
                try {
                    Gson gson = new Gson();
                    ApiBookingModel.BookTracing tracing = gson.fromJson(mResult, ApiBookingModel.BookTracing.class);

                    switch (tracing.getResponseCode()) {
                        case 0:
                            ll_requesting.setVisibility(View.GONE);
                            ll_booking_ui.setVisibility(View.VISIBLE);

                            break;
                        case 1:
                            if (tracing.getBookingTrackId() != null && !tracing.getBookingTrackId().equals("0")) {
                                sessionManager.setOLACrownitBookingID(tracing.getBookingTrackId());

                                // For share rides the cab request goes out only with a drop point;
                                // otherwise a toast appears and the layout stays as it is.
                                if (getSelectedModel(OlaBookingActivity.this).getCategory().equalsIgnoreCase("share")) {
                                    if (getDropLatLng(OlaBookingActivity.this) != null && !getDropLatLng(OlaBookingActivity.this).equals("")) {
                                        makeNetworkCallToBookCabFor(OlaBookingActivity.this);

                                    } else {
                                        Toast.makeText(OlaBookingActivity.this, "Please enter drop location", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    makeNetworkCallToBookCabFor(OlaBookingActivity.this);

                                }

                            }
                            break;
                    }

                } catch (Exception e) {
                    // A parse failure, or a null category or model, lands here and clears the
                    // stored trace id, so no cab request is placed.
                    e.printStackTrace();
                    sessionManager.setOLACrownitBookingID(null);
                }
            }
        }
    };
    /**
     * Both response codes show the server message; code 1 also closes the promo dialog and, when
     * the server reports the code valid (promoStatus 1), applies it to the cab request.
     */
    NetworkInterface callBackPromoCode = new NetworkInterface() {

        @Override
        public void callback(String mResult) {
            // Dismissed before parsing so the spinner goes away even when the body is null or
            // fails to parse.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    ApiOffersModel.GetPromoCode promoCode = gson.fromJson(mResult, ApiOffersModel.GetPromoCode.class);

                    int status = promoCode.getResponseCode();
                    switch (status) {
                        case 0:

                            Toast.makeText(getContext(OlaBookingActivity.this), promoCode.getMessage(), Toast.LENGTH_SHORT).show();

                            break;
                        case 1:

                            if (promoDialog != null) {
                                promoDialog.dismiss();
                            }
                            // Overwritten by every code-1 reply, so a later code the server
                            // answers with promoStatus other than 1 turns off an earlier valid
                            // one.
                            promoApplied = promoCode.getPromoStatus() == 1;
                            // Read from the promoCode field when the reply arrives, which holds
                            // the last text the user submitted.
                            couponCode = getPromoCode(OlaBookingActivity.this);
                            Toast.makeText(getContext(OlaBookingActivity.this), promoCode.getMessage(), Toast.LENGTH_SHORT).show();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                Toast.makeText(getContext(OlaBookingActivity.this), "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Handles the booking reply. A "Failure" status shows the message and restores the booking
     * layout; any other parsed reply is uploaded to BookingApis, and if it carries a booking id
     * the driver details are shown and saved and tracking starts. A body that does not parse as
     * OlaBookingModel is read again as Ola_default_responce to find an error code.
     */
    NetworkInterface callbackBooking = new NetworkInterface() {

        @Override
        public void callback(String mResult) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    OlaBookingModel res = gson.fromJson(mResult, OlaBookingModel.class);

                    // getStatus may be null; only an explicit "Failure", in any letter case,
                    // counts as failure.
                    if (res.getStatus() != null && res.getStatus().equalsIgnoreCase("Failure")) {
                        LocalyticsHelper.postOlaBookingResponseEvent("Failure", getContext(OlaBookingActivity.this));
                        new SnackbarHelper(getRootLayout(OlaBookingActivity.this), res.getMessage(), SnackbarHelper.duration(0));
                        ll_requesting.setVisibility(View.GONE);
                        ll_booking_ui.setVisibility(View.VISIBLE);
                    } else {
                        LocalyticsHelper.postOlaBookingResponseEvent("Success", getContext(OlaBookingActivity.this));
                        // The upload goes out before the reply is stored in mCabbookedResult;
                        // callCrownitBackBooking reads that field only when the first upload fails
                        // and resends it.
                        uploadBookCabFor(OlaBookingActivity.this, mResult);
                        setCabBookedResult(OlaBookingActivity.this, mResult);
                        // Without a booking id the requesting layout stays visible and no tracking
                        // starts.
                        if (res.getBooking_id() != null) {

                            // These session values let onResume rebuild the trip after the
                            // activity is recreated and make onBackPressed go to the home screen.
                            sessionManager.setOLADriverInfo(mResult);
                            sessionManager.setOLABookingDone(true);
                            sessionManager.setOLABookingID(res.getBooking_id());
                            tv_driver_name.setText("" + res.getDriver_name());
                            tv_cab_number.setText("" + res.getCab_number());

                            tv_onTripDriverName.setText("" + res.getDriver_name());
                            tv_onTripCabType.setText(getSelectedModel(OlaBookingActivity.this).getCategory_name());
                            tv_onTripCabNumber.setText("" + res.getCab_number());

                            setDriverContactNo(OlaBookingActivity.this, res.getDriver_number());
                            setBookingId(OlaBookingActivity.this, res.getBooking_id());

                            ll_requesting.setVisibility(View.GONE);
                            ll_booked_ui.setVisibility(View.VISIBLE);
                            tv_cab_model.setText("" + res.getCar_model());
                            tv_booking_id.setText("" + res.getBooking_id());

                            //show share message
                            if (res.getCab_type().equalsIgnoreCase("share")) {
                                ll_message_share.setVisibility(View.VISIBLE);
                                try {
                                    // Example: message "Ride confirmed" and fare 85 give "Ride
                                    // confirmed Please pay " followed by ruppeeCode and "85 upon
                                    // boarding". The text goes to the session because tracking
                                    // replies show it again; if the price details are absent, the
                                    // catch saves the bare message instead.
                                    String message = res.getMessage() + " Please pay " + StaticData.ruppeeCode + res.getPrice_details().getFare() + " upon boarding";
                                    sessionManager.setSeatsMessage(message);
                                    tv_message_share.setText(message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (res.getMessage() != null) {
                                        String message = res.getMessage();
                                        sessionManager.setSeatsMessage(message);
                                        tv_message_share.setText("" + res.getMessage());
                                    }
                                }
                            }

                            //location updates
                            setCabMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(res.getDriver_lat(), res.getDriver_lng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcar))));

                            // Starts the ten-second tracking loop, replacing any loop already
                            // running.
                            setTimerTaskforTrack();
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Second attempt: the body is read as an error reply; a null code throws
                        // in the switch and is only printed by the inner catch.
                        Ola_default_responce res = gson.fromJson(mResult, Ola_default_responce.class);
                        switch (res.getCode()) {
                            // The stored access token cannot be used here, so token, booking flag
                            // and booking id are cleared and the user goes to OLAHomeActivity.
                            case "AUTH_TOKEN_BELONGS_TO_ANOTHER_PARTNER":
                                sessionManager.setOLAAccessToken(null);
                                sessionManager.setOLABookingDone(false);
                                sessionManager.setOLABookingID(null);
                                startActivity(new Intent(OlaBookingActivity.this, OLAHomeActivity.class));
                                finish();
                                break;
                            default:
                                ll_requesting.setVisibility(View.GONE);
                                ll_booking_ui.setVisibility(View.VISIBLE);
                                new SnackbarHelper(getRootLayout(OlaBookingActivity.this), res.getMessage(), SnackbarHelper.duration(0));
                        }

                    } catch (Exception dex) {
                        dex.printStackTrace();
                    }
                }
            } else {
                // With no body the layouts are left alone, so the requesting layout shown by
                // makeNetworkCalltoBookCab stays on screen.
                new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };
    /**
     * Allows one retry of the BookingApis upload per activity instance; the retry branch sets it
     * to false and nothing here resets it.
     */
    private boolean mCrownitCabBookingRetryOnce = true;
    /**
     * Handles the reply to the booking upload. Code 0 retries once with the stored booking reply
     * and the current trace id; code 1 swaps the stored trace id for the id of the booking
     * details. Replies arriving after the activity began finishing are ignored.
     */
    NetworkInterface callCrownitBackBooking = new NetworkInterface() {

        @Override
        public void callback(String mResult) {

            // getContext returns this activity itself, assigned in onCreate, so the cast holds.
            if (((Activity) getContext(OlaBookingActivity.this)).isFinishing()) {
                return;
            }

            if (mResult != null && !mResult.equals("null")) {
                Gson gson = new Gson();
                ApiHotelModel.BookHotel bookHotel = gson.fromJson(mResult, ApiHotelModel.BookHotel.class);
                bookHotel.toString();

                switch (bookHotel.getResponseCode()) {
                    case 0:
                        //retry the upload once
                        if (isCrownitCabBookingRetryOnce(OlaBookingActivity.this)) {
                            if (getCabBookedResult(OlaBookingActivity.this) != null) {
                                final HashMap<String, String> map = new HashMap<>();
                                map.put("cab", getCabBookedResult(OlaBookingActivity.this));
                                map.put("outletId", "" + Urls.olaOutletId);
                                map.put("bookingTrackId", sessionManager.getOLACrownitBookingID());
                                BookingApis bookingApis = new BookingApis(map, BaseActivity.apiHeaderCall());
                                bookingApis.execute(BookingApis.FITNESS_BOOKING, callCrownitBackBooking);
                            }

                            // Cleared even when there was no stored reply to resend, so a failed
                            // upload is retried at most once.
                            setCrownitCabBookingRetryOnce(OlaBookingActivity.this, false);
                        }
                        break;
                    case 1:
                        // From here on the session holds this id, which
                        // makenotifyCrownitofCancelCab sends as bookingDetailId.
                        sessionManager.setOLACrownitBookingID("" + bookHotel.getBookingDetails().getId());
                        break;
                }
            }
        }
    };


    /**
     * Loads cancel reasons and shows them. In the live environment the list for the selected
     * category is used; otherwise the "sedan" list is used whatever the category. Parse failures
     * are printed and no dialog appears.
     */
    NetworkInterface callbackCancelOptions = new NetworkInterface() {

        @Override
        public void callback(String mResult) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    cancelReason = gson.fromJson(mResult, OlaCancelReasonList.class);
                    if (Urls.LIVE_ENVIORMENT) {
                        cancelReasonsList = cancelReason.getCancel_reasons().get(getSelectedModel(OlaBookingActivity.this).getCategory());
                    } else {
                        cancelReasonsList = cancelReason.getCancel_reasons().get("sedan");
                    }
                    showCancelReasonsDialog(cancelReasonsList);
                } catch (Exception e) {
                    e.printStackTrace();

                }
            } else {
                new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Handles the cancel reply. The raw reply and reason are forwarded to
     * makenotifyCrownitofCancelCab before the status is checked, so failed cancels are reported
     * too. On "SUCCESS" the booking layout returns, the session flag is cleared, the camera goes
     * back to the selected option's coordinates and tracking stops.
     */
    NetworkInterface callbackCancelRide = new NetworkInterface() {

        @Override
        public void callback(String mResult) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    OlaCancelRide res = gson.fromJson(mResult, OlaCancelRide.class);

                    //notify the server of the cancellation
                    makenotifyCrownitofCancelCab(mResult);


                    if (res.getStatus().equalsIgnoreCase("SUCCESS")) {
                        ll_booked_ui.setVisibility(View.GONE);
                        // fixPickupLoc stays true, so the draggable pickup pin does not come back
                        // after a cancel.
                        ll_booking_ui.setVisibility(View.VISIBLE);
                        sessionManager.setOLABookingDone(false);
                        new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "Your booking has been cancelled successfully", SnackbarHelper.duration(0));
                        try {
                            LatLng driverLatLng = new LatLng(getSelectedModel(OlaBookingActivity.this).getLat(), getSelectedModel(OlaBookingActivity.this).getLon());
                            toolbar.setTitle("Book Your Cab");
                            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driverLatLng, 15));
                            googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), null);
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).remove();
                            }
                            // Stops the tracking loop; without it the loop would keep polling the
                            // cancelled booking every ten seconds.
                            getHandler(OlaBookingActivity.this).removeCallbacks(getRunnable(OlaBookingActivity.this), null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "oops something went wrong..!!", SnackbarHelper.duration(0));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "oops something went wrong..!!", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * Handles each tracking reply. The first reply locks the pickup by hiding pin and address bar,
     * and any reply closes the progress dialog; then the booking status picks the layout.
     * CLIENT_LOCATED and CALL_DRIVER share the booked layout, IN_PROGRESS shows the on-trip
     * layout, COMPLETED opens the ride summary and BOOKING_CANCELLED goes back to booking.
     */
    NetworkInterface callbackRideTrack = new NetworkInterface() {
        @Override
        public void callback(String mResult) {

            // Cleared on every reply, so later polls never show the track dialog.
            isShowProgress = false;
            if (!isFixPickupLoc(OlaBookingActivity.this)) {
                getPickupPinView(OlaBookingActivity.this).setVisibility(View.GONE);
                getGeoLayout(OlaBookingActivity.this).setVisibility(View.GONE);
                setFixPickupLoc(OlaBookingActivity.this, true);
            }
            if (getTrackDialog(OlaBookingActivity.this) != null && getTrackDialog(OlaBookingActivity.this).isShowing()) {
                getTrackDialog(OlaBookingActivity.this).dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    OLATrackModel res = gson.fromJson(mResult, OLATrackModel.class);
                    // A blank or absent id keeps whatever id the view already shows.
                    if (res.getBooking_id() != null && !res.getBooking_id().equalsIgnoreCase("")) {
                        getBookingIdView(OlaBookingActivity.this).setText("" + res.getBooking_id());
                    }
                    // A null status throws here and goes to the fallback parse below.
                    switch (res.getBooking_status()) {
                        case "CLIENT_LOCATED":
                            ll_booked_ui.setVisibility(View.VISIBLE);
                            ll_requesting.setVisibility(View.GONE);
                            ll_booking_ui.setVisibility(View.GONE);
                            ll_on_trip.setVisibility(View.GONE);
                            LatLng driverLatLng = new LatLng(res.getDriver_lat(), res.getDriver_lng());
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).setPosition(driverLatLng);
                            } else {
                                setCabMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(res.getDriver_lat(), res.getDriver_lng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcar))));
                            }
                            // The share message applies only when the ride has a drop location;
                            // its text is the one callbackBooking saved in the session, so it
                            // survives recreation.
                            if (res.getDrop_location() != null) {
                                ll_message_share.setVisibility(View.VISIBLE);
                                tv_message_share.setText(sessionManager.getSeatsMessage());
                            } else {
                                ll_message_share.setVisibility(View.GONE);
                            }
                            // Recenters on the driver at zoom 15 on every poll, overriding any pan
                            // the user made.
                            FocusCamera(driverLatLng);
                            // Drop text and pin come from the session rather than from the reply,
                            // so they survive after the activity is recreated.
                            if (sessionManager.getOlaDropLocation() != null && !sessionManager.getOlaDropLocation().equalsIgnoreCase("")) {
                                tv_drop_off_location.setText("" + sessionManager.getOlaDropLocation());
                            }

                            try {
                                // The stored coordinates are strings; a value that fails
                                // Double.parseDouble ends in the catch and no pin is drawn. The
                                // old pin is removed first so polls do not stack red pins.
                                if (sessionManager.getOlaDropLatLng() != null && sessionManager.getOlaDropLatLng().get("ola_drop_lat") != null && sessionManager.getOlaDropLatLng().get("ola_drop_lng") != null) {
                                    if (getDropMarker(OlaBookingActivity.this) != null) {
                                        getDropMarker(OlaBookingActivity.this).remove();
                                    }
                                    if (getGoogleMap(OlaBookingActivity.this) != null) {
                                        setDropMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lat")), Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lng")))).icon(BitmapDescriptorFactory.fromResource(R.drawable.redpin))));
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        // Same handling as CLIENT_LOCATED: booked layout, cab marker, share
                        // message, camera and drop pin.
                        case "CALL_DRIVER":


                            ll_booked_ui.setVisibility(View.VISIBLE);
                            ll_requesting.setVisibility(View.GONE);
                            ll_booking_ui.setVisibility(View.GONE);
                            ll_on_trip.setVisibility(View.GONE);

                            LatLng driverLatLng2 = new LatLng(res.getDriver_lat(), res.getDriver_lng());
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).setPosition(driverLatLng2);
                            } else {
                                setCabMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(res.getDriver_lat(), res.getDriver_lng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcar))));
                            }
                            if (res.getDrop_location() != null) {
                                ll_message_share.setVisibility(View.VISIBLE);
                                tv_message_share.setText(sessionManager.getSeatsMessage());
                            } else {
                                ll_message_share.setVisibility(View.GONE);
                            }
                            FocusCamera(driverLatLng2);
                            if (sessionManager.getOlaDropLocation() != null && !sessionManager.getOlaDropLocation().equalsIgnoreCase("")) {
                                tv_drop_off_location.setText("" + sessionManager.getOlaDropLocation());
                            }

                            try {
                                if (sessionManager.getOlaDropLatLng() != null && sessionManager.getOlaDropLatLng().get("ola_drop_lat") != null && sessionManager.getOlaDropLatLng().get("ola_drop_lng") != null) {
                                    if (getDropMarker(OlaBookingActivity.this) != null) {
                                        getDropMarker(OlaBookingActivity.this).remove();
                                    }
                                    if (getGoogleMap(OlaBookingActivity.this) != null) {
                                        setDropMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lat")), Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lng")))).icon(BitmapDescriptorFactory.fromResource(R.drawable.redpin))));
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        // On trip: the on-trip layout replaces the others; the share message is
                        // not toggled here.
                        case "IN_PROGRESS":
                            ll_on_trip.setVisibility(View.VISIBLE);
                            ll_booked_ui.setVisibility(View.GONE);
                            ll_requesting.setVisibility(View.GONE);
                            ll_booking_ui.setVisibility(View.GONE);

                            LatLng driverLatLng3 = new LatLng(res.getDriver_lat(), res.getDriver_lng());
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).setPosition(driverLatLng3);
                            } else {
                                setCabMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(res.getDriver_lat(), res.getDriver_lng())).icon(BitmapDescriptorFactory.fromResource(R.drawable.mapcar))));
                            }
                            FocusCamera(driverLatLng3);
                            if (sessionManager.getOlaDropLocation() != null && !sessionManager.getOlaDropLocation().equalsIgnoreCase("")) {
                                tv_drop_off_location.setText("" + sessionManager.getOlaDropLocation());
                            }
                            try {
                                if (sessionManager.getOlaDropLatLng() != null && sessionManager.getOlaDropLatLng().get("ola_drop_lat") != null && sessionManager.getOlaDropLatLng().get("ola_drop_lng") != null) {
                                    if (getDropMarker(OlaBookingActivity.this) != null) {
                                        getDropMarker(OlaBookingActivity.this).remove();
                                    }
                                    if (getGoogleMap(OlaBookingActivity.this) != null) {
                                        setDropMarker(OlaBookingActivity.this, getGoogleMap(OlaBookingActivity.this).addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lat")), Double.parseDouble(sessionManager.getOlaDropLatLng().get("ola_drop_lng")))).icon(BitmapDescriptorFactory.fromResource(R.drawable.redpin))));
                                    }


                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            break;
                        case "COMPLETED":
                            // The raw tracking reply is handed over under "ridesummary" for the
                            // summary screen to read.
                            Intent i = new Intent(OlaBookingActivity.this, OlaRideSummaryActivity.class);
                            i.putExtra("ridesummary", mResult);
                            startActivity(i);
                            // finish only schedules the close; the lines after it still run in
                            // this callback and clear the booking flag, the marker and the
                            // tracking loop.
                            finish();


                            sessionManager.setOLABookingDone(false);
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).remove();
                            }
                            try {
                                // removeCallbacks with a null token removes every post of this
                                // runnable; a null handler throws and is only printed.
                                getHandler(OlaBookingActivity.this).removeCallbacks(getRunnable(OlaBookingActivity.this), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        // The booking was reported cancelled, so the screen returns to booking
                        // with the title reset and tracking stopped.
                        case "BOOKING_CANCELLED":
                            new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "Your Booking is Cancelled.", SnackbarHelper.duration(0));
                            ll_booking_ui.setVisibility(View.VISIBLE);
                            ll_requesting.setVisibility(View.GONE);
                            ll_booked_ui.setVisibility(View.GONE);
                            ll_on_trip.setVisibility(View.GONE);
                            toolbar.setTitle("Book Your Cab");
                            //removing cab track task
                            try {
                                getHandler(OlaBookingActivity.this).removeCallbacks(getRunnable(OlaBookingActivity.this), null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (getCabMarker(OlaBookingActivity.this) != null) {
                                getCabMarker(OlaBookingActivity.this).remove();
                            }
                            sessionManager.setOLABookingDone(false);
                            break;
                        // Statuses not listed leave the layouts as they are until a later poll.
                        default:
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Fallback for replies that did not parse as OLATrackModel.
                        Ola_default_responce res = gson.fromJson(mResult, Ola_default_responce.class);
                        switch (res.getCode()) {
                            case "AUTH_TOKEN_BELONGS_TO_ANOTHER_PARTNER":
                                sessionManager.setOLAAccessToken(null);
                                sessionManager.setOLABookingDone(false);
                                try {
                                    // mHandler may still be null if polling never started; the
                                    // catch covers that.
                                    mHandler.removeCallbacks(mRunnable, null);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                                sessionManager.setOLABookingID(null);
                                startActivity(new Intent(OlaBookingActivity.this, OLAHomeActivity.class));
                                finish();
                                break;
                        }

                    } catch (Exception dex) {
                        dex.printStackTrace();
                    }
                    // Shown after every failed first parse, including after the redirect above.
                    new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "oops something went wrong..!!", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }

        }
    };

    /**
     * Handles the ride estimate: stores it as modeldata and shows the first estimate's range, so
     * amount_min 150 and amount_max 180 give ruppeeCode followed by "150-180". For share
     * categories it also sets isShare, shows the promotional message and reprices for the current
     * seat count. An empty estimate list throws and is only printed, leaving the old texts.
     */
    NetworkInterface callbackRideEstimate = new NetworkInterface() {

        @Override
        public void callback(String mResult) {

            if (getRideEstimateDialog(OlaBookingActivity.this) != null && getRideEstimateDialog(OlaBookingActivity.this).isShowing()) {
                getRideEstimateDialog(OlaBookingActivity.this).dismiss();
            }
            if (mResult != null && !mResult.equals("null")) {
                try {
                    setModelData(OlaBookingActivity.this, gson.fromJson(mResult, Ola_Category_Model.class));

                    tv_cab_fair.setText(StaticData.ruppeeCode + getModelData(OlaBookingActivity.this).getRide_estimate().get(0).getAmount_min() + "-" + getModelData(OlaBookingActivity.this).getRide_estimate().get(0).getAmount_max());
                    if (getSelectedModel(OlaBookingActivity.this).getCategory().equalsIgnoreCase("share")) {
                        setIsShare(OlaBookingActivity.this, true);
                        tv_share_Cost.setVisibility(View.VISIBLE);
                        tv_promotional_message.setText(getModelData(OlaBookingActivity.this).getRide_estimate().get(0).getPromotional_message());
                        // noOfSeats only takes 1 or 2, so these two branches cover every value it
                        // can hold.
                        if (getNoOfSeats(OlaBookingActivity.this) ==  1) {
                            updateOlaShareFareFor(OlaBookingActivity.this, 1, getModelData(OlaBookingActivity.this));
                        } else if (getNoOfSeats(OlaBookingActivity.this) ==  2) {
                            updateOlaShareFareFor(OlaBookingActivity.this, 2, getModelData(OlaBookingActivity.this));
                        }
                    } else {
                        tv_share_Cost.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Reply to the cancel notification; both response codes leave state unchanged, and replies
     * after the activity began finishing are dropped.
     */
    NetworkInterface callNotifyCancel = new NetworkInterface() {

        @Override
        public void callback(String mResult) {

            if (((Activity) getContext(OlaBookingActivity.this)).isFinishing()) {
                return;
            }

            if (mResult != null && !mResult.equals("null")) {
                Gson gson = new Gson();
                BaseModel crownitGson = gson.fromJson(mResult, BaseModel.class);
                crownitGson.toString();

                switch (crownitGson.getResponseCode()) {
                    case 0:
                        break;
                    case 1:
                        break;
                }
            }
        }
    };

    /**
     * The static get and set methods in this class each return or assign one field of the given
     * activity with no checks; the static methods ending in For forward to the matching private
     * method.
     */
    public static Handler getHandler(OlaBookingActivity mActivity) {
        return mActivity.mHandler;
    }

    public static Location getPickupLocation(OlaBookingActivity mActivity) {
        return mActivity.mPickuplocation;
    }

    public static Runnable getRunnable(OlaBookingActivity mActivity) {
        return mActivity.mRunnable;
    }

    public static Ola_Category_Model getModelData(OlaBookingActivity mActivity) {
        return mActivity.modeldata;
    }

    public static int getNoOfSeats(OlaBookingActivity mActivity) {
        return mActivity.noOfSeats;
    }

    public static OlaSelectedOptionModel getSelectedModel(OlaBookingActivity mActivity) {
        return mActivity.olaSelectedmodel;
    }

    public static ProgressDialog getTrackDialog(OlaBookingActivity mActivity) {
        return mActivity.pDridetrack;
    }

    public static ProgressDialog getRideEstimateDialog(OlaBookingActivity mActivity) {
        return mActivity.pdRideEstimate;
    }

    public static ProgressDialog getProgressDialog(OlaBookingActivity mActivity) {
        return mActivity.progressDialog;
    }

    public static String getPromoCode(OlaBookingActivity mActivity) {
        return mActivity.promoCode;
    }

    public static Dialog getPromoDialog(OlaBookingActivity mActivity) {
        return mActivity.promoDialog;
    }

    public static RelativeLayout getRootLayout(OlaBookingActivity mActivity) {
        return mActivity.root_layout;
    }

    public static SessionManager getSessionManager(OlaBookingActivity mActivity) {
        return mActivity.sessionManager;
    }

    public static Toolbar getToolbar(OlaBookingActivity mActivity) {
        return mActivity.toolbar;
    }

    public static CrownitTextView getBookingIdView(OlaBookingActivity mActivity) {
        return mActivity.tv_booking_id;
    }

    public static CrownitTextView getCabFairView(OlaBookingActivity mActivity) {
        return mActivity.tv_cab_fair;
    }

    public static CrownitTextView getCabModelView(OlaBookingActivity mActivity) {
        return mActivity.tv_cab_model;
    }

    public static CrownitTextView getCabNumberView(OlaBookingActivity mActivity) {
        return mActivity.tv_cab_number;
    }

    public static CrownitTextView getDriverNameView(OlaBookingActivity mActivity) {
        return mActivity.tv_driver_name;
    }

    public static CrownitTextView getDropOffLocationView(OlaBookingActivity mActivity) {
        return mActivity.tv_drop_off_location;
    }

    public static CrownitTextView getMessageShareView(OlaBookingActivity mActivity) {
        return mActivity.tv_message_share;
    }

    public static CrownitTextView getOnTripCabNumberView(OlaBookingActivity mActivity) {
        return mActivity.tv_onTripCabNumber;
    }

    public static CrownitTextView getOnTripCabTypeView(OlaBookingActivity mActivity) {
        return mActivity.tv_onTripCabType;
    }

    public static CrownitTextView getOnTripDriverNameView(OlaBookingActivity mActivity) {
        return mActivity.tv_onTripDriverName;
    }

    public static CrownitTextView getPickUpLocationView(OlaBookingActivity mActivity) {
        return mActivity.tv_pick_up_location;
    }

    public static CrownitTextView getPromotionalMessageView(OlaBookingActivity mActivity) {
        return mActivity.tv_promotional_message;
    }

    public static CrownitTextView getShareCostView(OlaBookingActivity mActivity) {
        return mActivity.tv_share_Cost;
    }

    /**
     * Applies a typed promo code. Account type 3 skips the registration check; other accounts must
     * pass isUserRegistered or nothing is sent. Offline it only shows a toast; online the reply
     * goes to callBackPromoCode.
     */
    private void applyPromoCode(String code) {

        if (sessionManager.getUserAccountType() != 3) {
            if (!UserAccountTypeHelper.getInstance().isUserRegistered(this, "You need to login to use this feature.", sessionManager)) {
                return;
            }
        }
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            // Created only while the field is null; the reply callback dismisses it.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "", "Please wait...", false, false);
            }

            final HashMap<String, String> map = new HashMap<>();

            map.put("promoCode", code);

            OffersApis apis = new OffersApis(map, BaseActivity.apiHeaderCall());
            apis.execute(OffersApis.PROMO_CODE, callBackPromoCode);

        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void setBookingId(OlaBookingActivity activity, String bookingId) {
        activity.booking_id = bookingId;
    }

    /**
     * Runs after the user confirms. The first call locks the pickup: the draggable pin and address
     * bar hide and a green marker stays at the last geocoded point. It then logs the request and
     * builds requestdata for makeCrownitInitiateBooking; the cab request itself is sent later by
     * callBackTraceId and rebuilds its parameters from the fields, not from this JSON.
     */
    private void bookRideNow() {
        if (!fixPickupLoc) {
            iv_pin_pickup.setVisibility(View.GONE);
            ll_geo.setVisibility(View.GONE);
            fixPickupLoc = true;
            googleMap.addMarker(new MarkerOptions().position(new LatLng(pickup_loc_lat, pickup_loc_lon)).icon(BitmapDescriptorFactory.fromResource(R.drawable.greenpin)));
        }


        try {
            // An empty drop text is logged as "None".
            if (tv_drop_off_location.getText().toString() != null && !tv_drop_off_location.getText().toString().equalsIgnoreCase("")) {
                LocalyticsHelper.postOlaBookNowEvent("" + mPickuplocation, "" + tv_drop_off_location.getText(), context);
            } else {
                LocalyticsHelper.postOlaBookNowEvent("" + mPickuplocation, "None", context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any exception here, including a null or short access token in
        // makeCrownitInitiateBooking, is printed and no request is sent.
        try {
            requestdata.put("pickup_lat", "" + mPickuplocation.getLatitude());
            requestdata.put("pickup_lng", "" + mPickuplocation.getLongitude());

            requestdata.put("pickup_mode", "NOW");
            requestdata.put("category", olaSelectedmodel.getCategory());
            // A zero latitude is the no-drop value from onCreate, so regular categories leave the
            // drop keys out. Example: on a first call with droplocation still at 0,0, only
            // pickup_lat, pickup_lng, pickup_mode and category are set.
            if (droplocation != null && droplocation.getLatitude() != 0) {
                requestdata.put("drop_lat", "" + droplocation.getLatitude());
                requestdata.put("drop_lng", "" + droplocation.getLongitude());
            }
            // Share rides always carry drop coordinates and the seat count, even when droplocation
            // is still at 0,0.
            if (olaSelectedmodel.getCategory().equalsIgnoreCase("share")) {
                requestdata.put("drop_lat", "" + droplocation.getLatitude());
                requestdata.put("drop_lng", "" + droplocation.getLongitude());
                requestdata.put("seats", "" + noOfSeats);
            }
            makeCrownitInitiateBooking(requestdata.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setCancelReason(OlaBookingActivity activity, OlaCancelReasonList cancelReason) {
        activity.cancelReason = cancelReason;
    }

    /**
     * Cancels the current booking with the chosen reason, sending the stored access token and app
     * token as headers; the reply goes to callbackCancelRide. booking_id must already be set by
     * callbackBooking or onResume.
     */
    private void cancelRide(String reason) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "", "Please wait...", false, false);
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("booking_id", booking_id);
            map.put("reason", reason);
            mReason = reason;

            HashMap<String, String> headerParams = new HashMap<>();
            headerParams.put("Authorization", sessionManager.getOLAAccessToken());
            headerParams.put("X-APP-TOKEN", Urls.XappToken);

            OlaApis api = new OlaApis(map, headerParams);
            api.execute(OlaApis.OLA_CANCEL_RIDE, callbackCancelRide);

        } else {
            new SnackbarHelper(root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    public static void setCancelReasonsList(OlaBookingActivity activity, List cancelReasonsList) {
        activity.cancelReasonsList = cancelReasonsList;
    }

    public static void setDropMarker(OlaBookingActivity activity, Marker dropMarker) {
        activity.drop_marker = dropMarker;
    }

    public static void setFixPickupLoc(OlaBookingActivity activity, boolean fixPickupLoc) {
        activity.fixPickupLoc = fixPickupLoc;
    }

    public static void setIsShare(OlaBookingActivity activity, boolean isShare) {
        activity.isShare = isShare;
    }

    /**
     * Fetches the cancel reasons with only the two headers and no body; callbackCancelOptions
     * shows them, and only a tap on one actually cancels.
     */
    private void getDeclineReason() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(context, "", "Please wait...", false, false);
            }

            HashMap<String, String> header = new HashMap<>();
            header.put("X-APP-TOKEN", Urls.XappToken);
            header.put("Authorization", sessionManager.getOLAAccessToken());
            OlaApis api = new OlaApis(null, header);
            api.execute(OlaApis.OLA_RIDE_CANCEL_OPTION, callbackCancelOptions);
        } else {
            new SnackbarHelper(root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }

    }

    /**
     * Polls the booking's status using the booking id stored in the session, not booking_id.
     * Nothing is sent while no access token is stored. The progress dialog appears only on the
     * first call and only while the activity is not finishing; offline, each call opens the
     * connection error dialog.
     */
    private void getOnGoingRideTrack() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            if (sessionManager.getOLAAccessToken() != null) {
                if (isShowProgress) {
                    if (context != null && !((Activity) context).isFinishing()) {
                        pDridetrack = ProgressDialog.show(context, "", "Please wait...", false, false);
                        isShowProgress = false;
                    }
                }
                HashMap<String, String> headerParam = new HashMap<>();
                headerParam.put("X-APP-TOKEN", Urls.XappToken);
                headerParam.put("Authorization", sessionManager.getOLAAccessToken());

                HashMap<String, String> map = new HashMap<>();

                map.put("booking_id", sessionManager.getOLABookingID());
                OlaApis api = new OlaApis(map, headerParam);
                api.execute(OlaApis.OLA_TRACK_RIDE, callbackRideTrack);
            }
        } else {
            ConnectionErrorHelper.showHomeConnErrDialog(this, true, "Coinly", splash_intent);

        }
    }

    public static String getTag(OlaBookingActivity mActivity) {
        return mActivity.TAG;
    }

    public static void setIsShowProgress(OlaBookingActivity activity, boolean isShowProgress) {
        activity.isShowProgress = isShowProgress;
    }

    public static OlaCancelReasonList getCancelReason(OlaBookingActivity mActivity) {
        return mActivity.cancelReason;
    }

    public static void setCabBookedResult(OlaBookingActivity activity, String cabbookedResult) {
        activity.mCabbookedResult = cabbookedResult;
    }

    /**
     * The map arrives asynchronously in onMapReady; googleMap stays null until then, and code
     * using it earlier throws.
     */
    private void initilizeMap() {
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

    }

    public static List getCancelReasonsList(OlaBookingActivity mActivity) {
        return mActivity.cancelReasonsList;
    }

    public static void setCabMarker(OlaBookingActivity activity, Marker cabmarker) {
        activity.mCabmarker = cabmarker;
    }

    public static Context getContext(OlaBookingActivity mActivity) {
        return mActivity.context;
    }

    public static void setCrownitCabBookingRetryOnce(OlaBookingActivity activity, boolean crownitCabBookingRetryOnce) {
        activity.mCrownitCabBookingRetryOnce = crownitCabBookingRetryOnce;
    }

    public static Marker getDropMarker(OlaBookingActivity mActivity) {
        return mActivity.drop_marker;
    }

    public static void setDriverContactNo(OlaBookingActivity activity, String driverContactNo) {
        activity.mDriverContactNo = driverContactNo;
    }

    public static LatLng getDropLatLng(OlaBookingActivity mActivity) {
        return mActivity.droplatLng;
    }

    public static void setModelData(OlaBookingActivity activity, Ola_Category_Model modeldata) {
        activity.modeldata = modeldata;
    }

    /**
     * Uploads the raw booking reply, the outlet id and the current trace id to BookingApis;
     * callCrownitBackBooking handles the reply and may run this upload once more.
     */
    private void makeCalltouploadbookcab(String bookedResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cab", bookedResult);
        map.put("outletId", "" + Urls.olaOutletId);
        map.put("bookingTrackId", sessionManager.getOLACrownitBookingID());
        BookingApis bookingApis = new BookingApis(map, BaseActivity.apiHeaderCall());
        bookingApis.execute(BookingApis.FITNESS_BOOKING, callCrownitBackBooking);
    }

    /**
     * Asks BookingApis for a trace id before any cab is requested; callBackTraceId places the
     * request only on a code-1 reply with an id.
     */
    private void makeCrownitInitiateBooking(String mData) {
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {
            String token = sessionManager.getOLAAccessToken();
            // The first seven characters are dropped before the token is sent, so a 40-character
            // stored token goes out as its last 33 characters. A null or shorter token throws,
            // which bookRideNow catches.
            token = token.substring(7);
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "ola");
            map.put("userToken", token);
            map.put("outletId", "" + Urls.olaOutletId);

            try {
                map.put("requestData", mData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            BookingApis bookingApis = new BookingApis(map, BaseActivity.apiHeaderCall());
            bookingApis.execute(BookingApis.BOOKING_TRACING, callBackTraceId);
        } else {
            ConnectionErrorHelper.showHomeConnErrDialog(this, true, "Coinly", splash_intent);
        }
    }

    /**
     * Places the cab request after the trace id is stored. The requesting layout is shown first;
     * callbackBooking later switches to the booked layout or back to booking depending on the
     * reply.
     */
    private void makeNetworkCalltoBookCab() {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            ll_booking_ui.setVisibility(View.GONE);
            ll_requesting.setVisibility(View.VISIBLE);

            HashMap<String, String> header = new HashMap<>();
            header.put("Authorization", sessionManager.getOLAAccessToken());
            header.put("X-APP-TOKEN", Urls.XappToken);
            header.put("Content-Type", "application/json");


            final HashMap<String, String> params = new HashMap<>();

            params.put("pickup_lat", "" + mPickuplocation.getLatitude());
            params.put("pickup_lng", "" + mPickuplocation.getLongitude());
            params.put("pickup_mode", "NOW");
            params.put("category", olaSelectedmodel.getCategory());
            // Drop coordinates are always sent here; with no drop chosen they are 0 and 0.
            params.put("drop_lat", "" + droplocation.getLatitude());
            params.put("drop_lng", "" + droplocation.getLongitude());
            if (olaSelectedmodel.getCategory().equalsIgnoreCase("share")) {
                params.put("seats", "" + noOfSeats);
            }

            // The coupon is sent only after callBackPromoCode received promoStatus 1 for it.
            if (promoApplied && couponCode != null) {
                params.put("coupon_code", couponCode);
            }

            OlaApis api = new OlaApis(params, header);
            api.execute(OlaApis.OLA_RIDE_BOOK, callbackBooking);

        } else {
            ConnectionErrorHelper.showHomeConnErrDialog(this, true, "Coinly", splash_intent);
        }
    }
    public static boolean isFixPickupLoc(OlaBookingActivity mActivity) {
        return mActivity.fixPickupLoc;
    }

    public static void setPickupLocLat(OlaBookingActivity activity, double pickupLocLat) {
        activity.pickup_loc_lat = pickupLocLat;
    }

    public static GoogleMap getGoogleMap(OlaBookingActivity mActivity) {
        return mActivity.googleMap;
    }

    public static void setPickupLocLon(OlaBookingActivity activity, double pickupLocLon) {
        activity.pickup_loc_lon = pickupLocLon;
    }

    public static Gson getGson(OlaBookingActivity mActivity) {
        return mActivity.gson;
    }

    public static void setPromoCode(OlaBookingActivity activity, String promoCode) {
        activity.promoCode = promoCode;
    }

    public static ImageView getPickupPinView(OlaBookingActivity mActivity) {
        return mActivity.iv_pin_pickup;
    }

    public static void applyPromoCodeFor(OlaBookingActivity mActivity, String promoCode) {
        mActivity.applyPromoCode(promoCode);
    }

    public static LinearLayout getBookedLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_booked_ui;
    }

    public static void bookRideNowFor(OlaBookingActivity mActivity) {
        mActivity.bookRideNow();
    }

    public static LinearLayout getBookingLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_booking_ui;
    }

    public static void cancelRideFor(OlaBookingActivity mActivity, String reason) {
        mActivity.cancelRide(reason);
    }

    /**
     * Looks up every view and creates gson; onCreate runs it before anything reads these fields,
     * and later code assumes none of them is null.
     */
    private void setUpUi() {
        gson = new Gson();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitle("Book Your Cab");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ll_reff_loc = findViewById(R.id.ll_reff_loc);
        iv_pin_pickup = findViewById(R.id.iv_pin_pickup);
        ll_geo_drop = findViewById(R.id.ll_geo_drop);
        root_layout = findViewById(R.id.root_layout);
        tv_book_now = findViewById(R.id.tv_book_now);
        tv_cab_name = findViewById(R.id.tv_cab_name);
        tv_cab_fair = findViewById(R.id.tv_cab_fair);
        tv_driver_name = findViewById(R.id.tv_driver_name);
        tv_cab_number = findViewById(R.id.tv_cab_number);
        ll_geo = findViewById(R.id.ll_geo);
        ll_booking_ui = findViewById(R.id.ll_booking_ui);
        ll_requesting = findViewById(R.id.ll_requesting);
        ll_booked_ui = findViewById(R.id.ll_booked_ui);
        ll_contact = findViewById(R.id.ll_contact);
        ll_cancel = findViewById(R.id.ll_cancel);
        ll_rate_card = findViewById(R.id.ll_rate_card);
        ll_ola_promo = findViewById(R.id.ll_ola_promo);
        iv_cancel_booking = findViewById(R.id.iv_cancel_booking);


        tv_onTripCabType = findViewById(R.id.tv_onTripCabType);
        iv_driver_dp = findViewById(R.id.iv_driver_dp);
        iv_cabImage = findViewById(R.id.iv_cabImage);

        ll_on_trip = findViewById(R.id.ll_on_trip);
        tv_onTripDriverName = findViewById(R.id.tv_onTripDriverName);
        tv_onTripCabNumber = findViewById(R.id.tv_onTripCabNumber);
        iv_onTripDriverDp = findViewById(R.id.iv_onTripDriverDp);
        iv_onTripCabImage = findViewById(R.id.iv_onTripCabImage);
        tv_onTripCabType = findViewById(R.id.tv_onTripCabType);
        iv_cab_image = findViewById(R.id.iv_cab_image);
        tv_drop_off_location = findViewById(R.id.tv_drop_off_location);
        tv_pick_up_location = findViewById(R.id.tv_pick_up_location);

        tv_eta = findViewById(R.id.tv_eta);
        ll_ola_promo = findViewById(R.id.ll_ola_promo);
        tv_cab_model = findViewById(R.id.tv_cab_model);
        ll_seats = findViewById(R.id.ll_seats);
        ll_fareSave_card = findViewById(R.id.ll_fareSave_card);
        tv_share_seat_1 = findViewById(R.id.tv_share_seat_1);
        tv_share_seat_2 = findViewById(R.id.tv_share_seat_2);
        tv_seats_n_estfair = findViewById(R.id.tv_seats_n_estfair);
        tv_share_actualCost = findViewById(R.id.tv_share_actualCost);
        tv_share_Cost = findViewById(R.id.tv_share_Cost);
        ll_promotional = findViewById(R.id.ll_promotional);
        tv_promotional_message = findViewById(R.id.tv_promotional_message);
        tv_booking_id = findViewById(R.id.tv_booking_id);
        tv_message_share = findViewById(R.id.tv_message_share);
        ll_message_share = findViewById(R.id.ll_message_share);


    }

    /**
     * The confirmation cannot be closed by back or an outside tap; only "Yes" books, through
     * bookRideNowFor, and "Cancel" just closes it.
     */
    private void showBookNowDialog() {
        final Dialog bookNowDialog = new Dialog(context);
        bookNowDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        bookNowDialog.setContentView(R.layout.dialog_two_button);
        bookNowDialog.setCancelable(false);
        bookNowDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bookNowDialog.show();

        CrownitTextView db_tv_text = bookNowDialog.findViewById(R.id.db_tv_text);
        db_tv_text.setText("Are you sure you \n want to book now ?");

        //buttons initialization
        CrownitButton button1 = bookNowDialog.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = bookNowDialog.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Yes");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookNowDialog.dismiss();
                bookRideNowFor(OlaBookingActivity.this);
            }
        });
        button2.setText("Cancel");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookNowDialog.dismiss();
            }
        });
    }

    /**
     * Lists the reasons through OlaCancelReasonsListAdapter; tapping one cancels at once with that
     * reason and closes the dialog, while back or an outside tap closes it without cancelling.
     */
    private void showCancelReasonsDialog(final List<String> reasons) {


        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ola_cancel_reasons);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ListView reasons_listview = (ListView) dialog.findViewById(R.id.list_cancel_reasons);
        OlaCancelReasonsListAdapter adapter = new OlaCancelReasonsListAdapter(context, reasons);
        reasons_listview.setAdapter(adapter);
        reasons_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cancelRideFor(OlaBookingActivity.this, reasons.get(position));
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Kept in promoDialog so callBackPromoCode can close it on code 1. An empty code shows a
     * snackbar and sends nothing; in both cases the keyboard is hidden.
     */
    private void showPromoCardDialog() {

        promoDialog = new Dialog(context);
        promoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        promoDialog.setContentView(R.layout.dialog_ola_promo_card);
        promoDialog.setCancelable(true);

        promoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        CrownitTextView tv_apply = (CrownitTextView) promoDialog.findViewById(R.id.tv_apply);
        final CrownitEditText ed_promo = (CrownitEditText) promoDialog.findViewById(R.id.ed_promo);

        tv_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPromoCode(OlaBookingActivity.this, ed_promo.getText().toString().trim());
                if (getPromoCode(OlaBookingActivity.this).equalsIgnoreCase("")) {
                    new SnackbarHelper(getRootLayout(OlaBookingActivity.this), "Please enter promo code", SnackbarHelper.duration(0));
                } else {
                    applyPromoCodeFor(OlaBookingActivity.this, getPromoCode(OlaBookingActivity.this));
                }

                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(tv_apply.getWindowToken(), 0);
            }
        });

        promoDialog.show();
    }

    /**
     * Fills the rate card from the selected option with no request; "First" and "After" both show
     * min_distance. A tap anywhere on the card closes it.
     */
    private void showRateCardDialog() {

        LocalyticsHelper.postOlaRateCardEvent(olaSelectedmodel.getCategory_name(), context);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ola_rate_card);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout root_rate_card = (LinearLayout) dialog.findViewById(R.id.root_rate_card);
        ImageView iv_categoryImage = (ImageView) dialog.findViewById(R.id.iv_categoryImage);
        CrownitTextView tv_categoryName = (CrownitTextView) dialog.findViewById(R.id.tv_categoryName);
        CrownitTextView tv_rideBaseFare = (CrownitTextView) dialog.findViewById(R.id.tv_rideBaseFare);
        CrownitTextView tv_rideCostPerKm = (CrownitTextView) dialog.findViewById(R.id.tv_rideCostPerKm);
        CrownitTextView tv_rideCostPerMin = (CrownitTextView) dialog.findViewById(R.id.tv_rideCostPerMin);
        CrownitTextView tv_firstKm = (CrownitTextView) dialog.findViewById(R.id.tv_firstKm);
        CrownitTextView tv_afterKm = (CrownitTextView) dialog.findViewById(R.id.tv_afterKM);

        Picasso.with(context).load(olaSelectedmodel.getCategory_image()).into(iv_categoryImage);
        tv_categoryName.setText(olaSelectedmodel.getCategory_name() + " Rate Card");
        tv_rideBaseFare.setText("₹ " + olaSelectedmodel.getBasefare());
        tv_rideCostPerKm.setText(olaSelectedmodel.getCostperdistance() + "/km");
        tv_rideCostPerMin.setText(olaSelectedmodel.getRideCostperMinute() + "/min");
        tv_firstKm.setText("First " + olaSelectedmodel.getMin_distance() + " km");
        tv_afterKm.setText("After " + olaSelectedmodel.getMin_distance() + " km");

        root_rate_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    public static LinearLayout getGeoLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_geo;
    }

    public static void getOnGoingRideTrackFor(OlaBookingActivity mActivity) {
        mActivity.getOnGoingRideTrack();
    }

    public static LinearLayout getMessageShareLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_message_share;
    }

    public static void uploadBookCabFor(OlaBookingActivity mActivity, String bookedResult) {
        mActivity.makeCalltouploadbookcab(bookedResult);
    }

    /**
     * Shows the share fare for the chosen seats from the first estimate: one seat reads fares[0],
     * any other value reads fares[1]. Example: with actual 120 and cost 90 for one seat and actual
     * 200 and cost 150 for two, choosing two seats shows 200 struck through next to 150. An absent
     * entry throws and is only printed, keeping the previous text.
     */
    private void updateOlaShareFare(int no_of_seats, Ola_Category_Model modeldata) {

        if (no_of_seats == 1) {
            try {
                if (modeldata != null) {
                    if (modeldata.getRide_estimate().size() > 0) {
                        tv_share_actualCost.setText(StaticData.ruppeeCode + modeldata.getRide_estimate().get(0).getFares().get(0).getActual_cost());
                        tv_share_Cost.setText(StaticData.ruppeeCode + modeldata.getRide_estimate().get(0).getFares().get(0).getCost());
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (modeldata != null) {
                    if (modeldata.getRide_estimate().size() > 0) {
                        tv_share_actualCost.setText(StaticData.ruppeeCode + modeldata.getRide_estimate().get(0).getFares().get(1).getActual_cost());
                        tv_share_Cost.setText(StaticData.ruppeeCode + modeldata.getRide_estimate().get(0).getFares().get(1).getCost());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // add cross on actual fare
        tv_share_actualCost.setTextColor(getResources().getColor(R.color.grey_500));
        tv_share_actualCost.setPaintFlags(tv_share_actualCost.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    /**
     * Selects 1 or 2 seats: stores noOfSeats, logs the choice and highlights the chosen half of
     * the toggle; any other value does nothing.
     */
    private void updateSeatsUi(final int pos) {
        if (pos == 1) {
            LocalyticsHelper.postOLASeatSelectionEvent("1", context);
            noOfSeats = 1;
            tv_share_seat_1.setBackgroundResource(R.drawable.round_green_left);
            tv_share_seat_2.setBackgroundResource(0);
            tv_share_seat_1.setTextColor(getResources().getColor(R.color.white));
            tv_share_seat_2.setTextColor(getResources().getColor(R.color.dark_green));
        } else if (pos == 2) {
            LocalyticsHelper.postOLASeatSelectionEvent("2", context);
            noOfSeats = 2;
            tv_share_seat_2.setBackgroundResource(R.drawable.round_green_right);
            tv_share_seat_1.setBackgroundResource(0);
            tv_share_seat_2.setTextColor(getResources().getColor(R.color.white));
            tv_share_seat_1.setTextColor(getResources().getColor(R.color.dark_green));
        }
    }

    public static LinearLayout getOnTripLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_on_trip;
    }

    public static void makeNetworkCallToBookCabFor(OlaBookingActivity mActivity) {
        mActivity.makeNetworkCalltoBookCab();
    }

    public static LinearLayout getRequestingLayout(OlaBookingActivity mActivity) {
        return mActivity.ll_requesting;
    }

    public static void showCancelReasonsDialogFor(OlaBookingActivity mActivity, List reasons) {
        mActivity.showCancelReasonsDialog(reasons);
    }

    public static String getCabBookedResult(OlaBookingActivity mActivity) {
        return mActivity.mCabbookedResult;
    }

    public static void updateOlaShareFareFor(OlaBookingActivity mActivity, int no_of_seats, Ola_Category_Model modeldata) {
        mActivity.updateOlaShareFare(no_of_seats, modeldata);
    }

    public static Marker getCabMarker(OlaBookingActivity mActivity) {
        return mActivity.mCabmarker;
    }

    public static boolean isCrownitCabBookingRetryOnce(OlaBookingActivity mActivity) {
        return mActivity.mCrownitCabBookingRetryOnce;
    }

    /**
     * Status 1 checks location and status 2 the call permission; any other value returns false.
     * When the helper's version check is false the method returns true without checking. A lacking
     * location permission first shows an explanation dialog, while a lacking call permission is
     * requested directly with request code 1, handled by onRequestPermissionsResult.
     */
    public boolean CheckPermission(int status) {
        switch (status) {
            case 1:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    String dnPermission[] = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), OlaBookingActivity.this);
                    if (dnPermission.length > 0) {
                        ShowDialogBeforePermission();
                        return false;
                    }
                }

                return true;
            case 2:
                if (PermissionCheckHelper.CheckAndroidVersion()) {
                    String dnPermission[] = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.CALL_PHONE)), OlaBookingActivity.this);
                    if (dnPermission.length > 0) {
                        OlaBookingActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.CALL_PHONE)), OlaBookingActivity.this), 1);
                        return false;
                    }
                }

                return true;
        }
        return false;
    }

    /**
     * Jumps to the point at zoom 15, then animates to the same zoom; googleMap must already be set
     * by onMapReady.
     */
    public void FocusCamera(LatLng driverLocation) {
        LatLng driveLocation = new LatLng(driverLocation.latitude, driverLocation.longitude);
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(driveLocation, 15));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15), null);

    }

    /**
     * Explains why location is needed before the system prompt and cannot be closed by back. "Take
     * permission" asks for location with request code 1; "decline" only closes it, leaving the map
     * uninitialised.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
         /* Content comming at time of Location only*/
        ((LinearLayout) alert.findViewById(R.id.ll_location)).setVisibility(View.VISIBLE);
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    OlaBookingActivity.this.requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)), OlaBookingActivity.this), 1);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shown after a denial while the system still allows a rationale. Only "Grant Permission" is
     * visible; it reruns CheckPermission for the named permission, which for location brings up
     * the explanation dialog again. Permissions other than location and call do nothing.
     */
    public void ShowDialogPermission(String Message, final String Permission) {
        final Dialog alert = new Dialog(OlaBookingActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView db_tv_text = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(Message);

        CrownitButton button1 = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);

        button1.setText("Cancel");

        button1.setVisibility(View.GONE);
        button2.setText("Grant Permission");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                if (Permission.equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    CheckPermission(1);
                } else if (Permission.equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                    CheckPermission(2);
                }
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alert.dismiss();
            }
        });
    }

    /**
     * Shown after a denial when no rationale is allowed; its only visible button opens this app's
     * system settings page with REQUEST_APP_SETTINGS.
     */
    public void ShowDialogPermission2(String Message) {
        final Dialog alert = new Dialog(OlaBookingActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView db_tv_text = alert.findViewById(R.id.db_tv_text);
        db_tv_text.setText(Message);
        db_tv_text.setTextSize(15);

        CrownitButton button1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = alert.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);

        button1.setText("Cancel");
        button1.setVisibility(View.GONE);

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });
    }

    /**
     * Requests a fare estimate from pickup to drop; the reply goes to callbackRideEstimate.
     * Offline nothing happens, and droplatLng must be non-null or the call throws.
     */
    public void getRideEstimate() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pdRideEstimate = ProgressDialog.show(context, "", "Please wait...", false, false);
            HashMap<String, String> map = new HashMap<>();
            map.put("X-APP-TOKEN", Urls.XappToken);

            HashMap<String, String> param = new HashMap<String, String>();
            // Coordinates are cast to float, keeping about seven significant digits, so 77.5945666
            // is sent as roughly 77.59457.
            param.put("pickup_lng", "" + (float) mPickuplocation.getLongitude());
            param.put("pickup_lat", "" + (float) mPickuplocation.getLatitude());
            param.put("drop_lat", "" + (float) droplatLng.latitude);
            param.put("drop_lng", "" + (float) droplatLng.longitude);
            // The category comes from the launching intent's extra, not from olaSelectedmodel.
            param.put("category", getIntent().getStringExtra("category"));

            OlaApis olaApis = new OlaApis(param, map);
            olaApis.execute(OlaApis.OLA_RIDE_ESTIMATE, callbackRideEstimate);

        }
    }


    /**
     * Reports the cancel through CROWNIT_CANCEL_RIDE with the BaseActivity headers: the trace or
     * booking detail id from the session, the raw cancel reply and the reason stored by
     * cancelRide.
     */
    public void makenotifyCrownitofCancelCab(String mResult) {
        HashMap<String, String> map = new HashMap<>();
        map.put("bookingDetailId", sessionManager.getOLACrownitBookingID());
        map.put("responceCancel", mResult);
        map.put("cancelReason", mReason);
        OlaApis bookingApis = new OlaApis(map, BaseActivity.apiHeaderCall());
        bookingApis.execute(OlaApis.CROWNIT_CANCEL_RIDE, callNotifyCancel);
    }

    /**
     * With a booking in progress, back clears the task and opens HomeActivity with isHomeRefresh
     * set, so the user does not return to this screen; otherwise back behaves normally.
     */
    @Override
    public void onBackPressed() {
        if (sessionManager.getOLABookingDone()) {
            StaticData.isHomeRefresh = true;
            Intent intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Order matters: the layout before setUpUi, sessionManager before the selected option is
     * parsed, and droplocation at 0,0 before any booking. The selected option decides the share or
     * regular layout, the pickup point, the ETA text and a placeholder fare range. The map, images
     * and pickup address are set only when location permission is already held; otherwise
     * onRequestPermissionsResult initialises the map after a grant.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ola_booking);
        context = OlaBookingActivity.this;
        sessionManager = SessionManager.getInstance(this);
        setUpUi();

        getIntent();

        splash_intent = new Intent(context, SplashActivity.class);


        tv_book_now.setOnClickListener(this);
        ll_contact.setOnClickListener(this);
        ll_cancel.setOnClickListener(this);
        ll_rate_card.setOnClickListener(this);
        iv_cancel_booking.setOnClickListener(this);
        ll_ola_promo.setOnClickListener(this);
        tv_share_seat_1.setOnClickListener(this);
        tv_share_seat_2.setOnClickListener(this);

        // Zero latitude stands for no drop chosen in bookRideNow.
        droplocation = new Location("default");
        droplocation.setLatitude(0);
        droplocation.setLongitude(0);

        float mMinPrice = 0f;
        float mMaxPrice = 0f;
        try {
            olaSelectedmodel = gson.fromJson(sessionManager.getOLASelectedoption(), OlaSelectedOptionModel.class);

            // Share rides choose seats and show a fare-saving card instead of the single estimate
            // and rate card.
            if (olaSelectedmodel.getCategory().equalsIgnoreCase("share")) {
                //share
                tv_cab_fair.setVisibility(View.GONE);
                ll_seats.setVisibility(View.VISIBLE);
                tv_seats_n_estfair.setText("No. Of Seats");
                ll_fareSave_card.setVisibility(View.VISIBLE);
                ll_rate_card.setVisibility(View.GONE);
                tv_share_actualCost.setText(olaSelectedmodel.getFare() + "");
                ll_promotional.setVisibility(View.VISIBLE);
                tv_promotional_message.setText("Ola share rides are prepaid. Please pay upon boarding.");
            } else {
                tv_cab_fair.setVisibility(View.VISIBLE);
                ll_seats.setVisibility(View.GONE);
                tv_seats_n_estfair.setText("Estimated fare");
                ll_fareSave_card.setVisibility(View.GONE);
                ll_rate_card.setVisibility(View.VISIBLE);
                ll_promotional.setVisibility(View.GONE);
            }
            mPickuplocation = new Location("default");
            mPickuplocation.setLatitude(olaSelectedmodel.getLat());
            mPickuplocation.setLongitude(olaSelectedmodel.getLon());

            // An ETA of "-1" or none shows "No cabs"; an ETA of "4" shows "4min".
            if (olaSelectedmodel.getEta() != null && !olaSelectedmodel.getEta().equalsIgnoreCase("-1")) {
                tv_eta.setText(olaSelectedmodel.getEta() + "min");
            } else {
                tv_eta.setText("No cabs");
            }
            // Placeholder range until an estimate arrives: min is basefare plus 10, max is
            // costperdistance plus min plus 15. Example: basefare "50" and costperdistance "12"
            // give 60 and 87, shown as "60-87" after int truncation. If basefare fails to parse
            // both stay 0; if only costperdistance fails, max stays 0.
            mMinPrice = Float.parseFloat(olaSelectedmodel.getBasefare()) + (10 * 1f);
            mMaxPrice = Float.parseFloat(olaSelectedmodel.getCostperdistance()) + mMinPrice + 15;

        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }

        try {
            tv_cab_fair.setText(StaticData.ruppeeCode + (int) mMinPrice + "-" + (int) mMaxPrice);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        // Without location permission the explanation dialog is up and the map waits for
        // onRequestPermissionsResult.
        if (CheckPermission(1)) {
            try {
                OlaBookingActivity.this.initilizeMap();
            } catch (Exception e) {
                e.printStackTrace();
            }

            initilizeMap();
            Picasso.with(context).load(olaSelectedmodel.getCategory_image()).into(iv_onTripCabImage);
            Picasso.with(context).load(olaSelectedmodel.getCategory_image()).into(iv_cabImage);
            Picasso.with(context).load(olaSelectedmodel.getCategory_image()).into(iv_cab_image);
            tv_cab_name.setText(olaSelectedmodel.getCategory_name());
            tv_pick_up_location.setText(olaSelectedmodel.getAddress_string());

            LatLng lng = new LatLng(olaSelectedmodel.getLat(), olaSelectedmodel.getLon());
            LatLngBounds.Builder builder = null;
            builder = new LatLngBounds.Builder();
            builder.include(lng);
            LatLngBounds bounds = builder.build();
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Once the pickup is locked, moving the map no longer changes it.
        if (!fixPickupLoc) {
            if (handler != null && thread != null) {
                handler.removeCallbacks(thread);
            }
            // Every camera move cancels the pending lookup and schedules a new one 1000 ms later.
            // Geocoding therefore runs once the map has been still for a second, not on every
            // frame of a drag. The lookup goes over the network, so it runs on a thread of its
            // own, and what it finds is applied on the UI thread.
            thread = new Runnable() {
                @Override
                public void run() {
                    Geocoder gcd = new Geocoder(getContext(OlaBookingActivity.this), Locale.getDefault());
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // At most one address is asked for; a network or I/O failure is
                                // swallowed and the pickup stays as before.
                                final List<Address> addresses = gcd.getFromLocation(cameraPosition.target.latitude, cameraPosition.target.longitude, 1);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Coordinates are stored even when no address comes
                                            // back, but mPickuplocation and the address text
                                            // change only when one does.
                                            OlaBookingActivity.setPickupLocLat(OlaBookingActivity.this, cameraPosition.target.latitude);
                                            OlaBookingActivity.setPickupLocLon(OlaBookingActivity.this, cameraPosition.target.longitude);
                                            if (addresses.size() > 0) {
                                                Address address = addresses.get(0);
                                                String addressText = "";
                                                // Each address line is followed by a space, so lines
                                                // "A" and "B" give "A B ".
                                                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                                    addressText += address.getAddressLine(i) + " ";
                                                }
                                                getPickUpLocationView(OlaBookingActivity.this).setText("" + addressText);
                                                getPickupLocation(OlaBookingActivity.this).setLatitude(cameraPosition.target.latitude);
                                                getPickupLocation(OlaBookingActivity.this).setLongitude(cameraPosition.target.longitude);
                                            }
                                        } catch (Exception exce) {
                                            // geocoding failures are ignored
                                        }
                                    }
                                });
                            } catch (Exception exce) {
                                // geocoding failures are ignored
                            }
                        }
                    }).start();
                }
            };
            handler.postDelayed(thread, 1000);
        }
    }

    /**
     * Handles taps from the views wired in onCreate.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_book_now:
                //check for share
                if (olaSelectedmodel.getCategory().equalsIgnoreCase("share")) {
                    // Share rides need a drop point before the confirmation appears.
                    if (droplatLng != null && !droplatLng.equals("")) {
                        showBookNowDialog();
                    } else {
                        new SnackbarHelper(root_layout, "Please enter drop location.", SnackbarHelper.duration(0));
                    }
                } else {
                    showBookNowDialog();
                }
                break;
            case R.id.ll_ola_promo:
                showPromoCardDialog();
                break;
            case R.id.ll_contact:
                // Calls only when CheckPermission(2) passes; otherwise the permission request is
                // shown. A failed ACTION_CALL falls back to the dialer; if that fails too, the
                // first exception is logged. A null driver number fails both.
                if (CheckPermission(2)) {
                    try {
                        LocalyticsHelper.postOlaCallButtonEvent(context);
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mDriverContactNo.trim()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mDriverContactNo.trim()));
                            startActivity(intent);
                        } catch (Exception exce) {
                            exce.printStackTrace();
                            CrashlyticsHelper.logExcption(e);
                        }
                    }
                }

                break;
            case R.id.ll_cancel:
                // The ride is not cancelled here; the reasons dialog that follows does that.
                getDeclineReason();
                LocalyticsHelper.postOlaCancelBookingEvent(context);
                break;
            case R.id.ll_rate_card:
                showRateCardDialog();
                break;
            // Only swaps the layouts back on screen; no cancel request is sent.
            case R.id.iv_cancel_booking:
                ll_requesting.setVisibility(View.GONE);
                ll_booking_ui.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_share_seat_1:

                updateSeatsUi(1);
                //update the fare from the last estimate
                if (isShare && modeldata != null) {
                    updateOlaShareFare(1, modeldata);
                }
                break;
            case R.id.tv_share_seat_2:
                updateSeatsUi(2);
                //update the fare from the last estimate
                if (isShare && modeldata != null) {
                    updateOlaShareFare(2, modeldata);
                }

                break;

        }
    }

    /**
     * Recenters the map on each location update at zoom 15; googleMap must already be set.
     */
    @Override
    public void onLocationChanged(Location locations) {
        double latitude = locations.getLatitude();
        double longitude = locations.getLongitude();

        LatLng latLng = new LatLng(latitude, longitude);
        googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        googleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
    }

    /**
     * onMapReady is reached only through initilizeMap, which onCreate calls after
     * CheckPermission(1) returned true, and onRequestPermissionsResult once location is granted.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap map) {
        // Registering this activity for camera changes is what turns on pickup geocoding. Once the
        // tiles have loaded, the camera moves to the selected option's point at zoom 15. An
        // exception at any step is printed and the remaining steps are skipped.
        googleMap = map;
        googleMap.getUiSettings().setZoomGesturesEnabled(true);
        try {
            googleMap.setMyLocationEnabled(true);
            googleMap.getUiSettings().setZoomGesturesEnabled(true);

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            Criteria criteria = new Criteria();
            googleMap.setMyLocationEnabled(true);
            // The top padding, 110 converted by CommonFunctions.pixelToDp, shifts the map's
            // controls and camera centre down by that amount.
            googleMap.setPadding(0, CommonFunctions.pixelToDp(this, 110), 0, 0);

            googleMap.setOnCameraChangeListener(this);
            Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, true));

            LatLng lng = new LatLng(olaSelectedmodel.getLat(), olaSelectedmodel.getLon());
            LatLngBounds.Builder builder = null;
            builder = new LatLngBounds.Builder();
            builder.include(lng);
            LatLngBounds bounds = builder.build();
            final CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, 0);
            // Waits for the map to finish loading before moving the camera to the selected point.
            googleMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    getGoogleMap(OlaBookingActivity.this).moveCamera(CameraUpdateFactory.newLatLngZoom(lng, 15));
                    getGoogleMap(OlaBookingActivity.this).animateCamera(CameraUpdateFactory.zoomTo(15), null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the tracking loop while paused; onResume restarts it only for a booked ride. mHandler
     * is null before the first loop starts, which the catch covers. The location bars hide here
     * and onResume shows them again.
     */
    @Override
    public void onPause() {
        try {
            mHandler.removeCallbacks(mRunnable, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
        if (ll_reff_loc != null) {
            ll_reff_loc.setVisibility(View.GONE);
            ll_geo.setVisibility(View.GONE);
            ll_geo_drop.setVisibility(View.GONE);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {

        // Request code 1 comes from this activity's permission requests, and 513 is accepted too;
        // each returned permission is handled on its own.
        if (requestCode == 513 || requestCode == 1) {
            for (int k = 0; k < grantResults.length; k++) {
                // 0 is PackageManager.PERMISSION_GRANTED.
                if (grantResults[k] == 0) // Permission Granted
                {
                    if (permissions[k].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        // onCreate set up no map without location, so it is set up once granted.
                        initilizeMap();
                    }
                } else // Permission Denied
                {
                    if (permissions[k].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);

                        // False after a denial usually means the user chose not to be asked again,
                        // so the settings route is offered instead.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            //show dialog here
                            ShowDialogPermission("Coinly needs access to your location in order to show cabs near you. ", permissions[k]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Coinly >Permissions");
                        }
                    } else if (permissions[k].equalsIgnoreCase(Manifest.permission.CALL_PHONE)) {
                        LocalyticsHelper.postPermissionsEvent("CALL", "No", context);

                        if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
                            //show dialog here
                            ShowDialogPermission("Coinly needs to have calls permission in order to make call to cab drivers. ", permissions[k]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." + "It can be enabled under Phone Settings >Apps >Coinly >Permissions");
                        }
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * With a booking in the session the title becomes "On Trip", a status request goes out at
     * once, and all four layouts hide until its reply shows the right one. Polling restarts and
     * booking_id, driver name, cab number and phone come back from the session, so the trip
     * continues after the activity is recreated. The location bars return in every case, the
     * address bar only while the pickup is not locked.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (sessionManager.getOLABookingDone()) {
            toolbar.setTitle("On Trip");
            //track cab status
            getOnGoingRideTrack();
            ll_booked_ui.setVisibility(View.GONE);
            ll_requesting.setVisibility(View.GONE);
            ll_booking_ui.setVisibility(View.GONE);
            ll_on_trip.setVisibility(View.GONE);

            // Also replaces a loop that callbackBooking may have started.
            setTimerTaskforTrack();

            booking_id = sessionManager.getOLABookingID();

            OlaBookingModel res = gson.fromJson(sessionManager.getOLADriverInfo(), OlaBookingModel.class);
            tv_driver_name.setText("" + res.getDriver_name());
            tv_cab_number.setText("" + res.getCab_number());

            tv_onTripDriverName.setText("" + res.getDriver_name());
            tv_onTripCabType.setText(olaSelectedmodel.getCategory_name());
            tv_onTripCabNumber.setText("" + res.getCab_number());
            mDriverContactNo = res.getDriver_number();
        }
        if (ll_reff_loc != null) {
            ll_reff_loc.setVisibility(View.VISIBLE);
            if (!fixPickupLoc) {
                ll_geo.setVisibility(View.VISIBLE);
            }
            ll_geo_drop.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces any running loop with a new handler and runnable, so only one loop runs. The first
     * poll comes 10 seconds after the call and each run re-posts itself through getRunnable:
     * called at 0 s, it polls at 10, 20, 30 s and onward until onPause, a cancel or completion
     * removes it.
     */
    public void setTimerTaskforTrack() {
        try {
            if (mHandler != null && mRunnable != null) {
                mHandler.removeCallbacks(mRunnable, null);
            }
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    getOnGoingRideTrackFor(OlaBookingActivity.this);//task
                    getHandler(OlaBookingActivity.this).postDelayed(getRunnable(OlaBookingActivity.this), 10 * 1000); //repeat on every 10 sec
                }
            };
            mHandler.postDelayed(mRunnable, 10 * 1000); // delay 10 sec to start the timer task
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
