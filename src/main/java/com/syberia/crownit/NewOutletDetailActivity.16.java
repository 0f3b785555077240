package com.syberia.crownit;

import android.Manifest.permission;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.SpinDialogFragmentNonPay;
import com.syberia.fragments.SpinDialogFragmentPay;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.utils.CrownitStaticData;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import java.util.List;
import java.util.Observer;

/**
 * Outlet detail screen. It takes its outlet from a deep link or from intent extras (full JSON or
 * just an id), and tracks the device location through several callback paths. It also reports App
 * Indexing start and end around onStart/onStop.
 */
public class NewOutletDetailActivity extends BaseActivity implements
        LocationListener, LocationService.LocationServiceListener, Observer, SpinDialogFragmentPay.SpinDialogListnerPay,
        SpinDialogFragmentNonPay.SpinDialogListnerNonPay, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Context context;
    /**
     * "0" stands for no outlet until a link or extra supplies an id.
     */
    private String outletId = "0";
    private Location location;
    private ApiCheckinModel.FullOutletData fullOutletData;
    private SessionManager sessionManager;

    /**
     * Client for the App Indexing API.
     */
    private GoogleApiClient client;
    private boolean isItViewMoreResume = false;
    private boolean isItFromSummary = false;
    private boolean fromFastCheckin = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_outlet_detail);
        CrownitStaticData.screenName="Outlet Details";
        // Stores this instance in a shared static.
        StaticData.activity = this;
        context = this;

        sessionManager = SessionManager.getInstance(this);
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();

        if (Intent.ACTION_VIEW.equals(appLinkAction)) {

            Uri appLinkData = appLinkIntent.getData();
            List<String> numlist = appLinkData.getPathSegments();
            if (appLinkIntent.getScheme().equals("http")) {

                // getPathSegments() omits empty segments, so index 1 is the second non-empty path
                // segment. For example, a path "/a/123" yields "123".
                if (numlist.get(1) != null) {
                    outletId = numlist.get(1) + "";

                }

            } else if (appLinkIntent.getScheme().equals("crownit")) {
                if (numlist.get(1) != null) {
                    outletId = numlist.get(1) + "";

                }
            } else if (appLinkIntent.getScheme().equals("https")) {
                // Links without an outlet id (or with id 0) go to the home screen
                if (numlist.size() != 3 || numlist.get(2).equals("0")) {
                    StaticData.isHomeRefresh = true;
                    Bundle b = new Bundle();

                    new SendIntentHelper().sendIntentTo(context, "HOME", b);
                    // finish() only schedules the close. onCreate keeps running past this block,
                    // so the code below still executes for these links.
                    finish();

                }
            }


        }

        // 0E-10 is 0.0, so this placeholder reports latitude and longitude 0 until
        // onLocationChanged or a LOCATION event replaces it.
        location = new Location("Default");
        location.setLatitude(0E-10d);
        location.setLongitude(0E-10d);


        // checkinType is a shared static. It is rewritten on every create, so the most recently
        // created instance decides Express or Normal.
        if (getIntent().hasExtra("fromFast")) {
            fromFastCheckin = getIntent().getBooleanExtra("fromFast", false);
            StaticData.checkinType = "Express";
        } else {
            StaticData.checkinType = "Normal";

        }

        if (getIntent().hasExtra("outletDetails")) {
            String result = getIntent().getStringExtra("outletDetails");
            // The raw JSON is kept separately from the parsed model.
            mOutletresult = getIntent().getStringExtra("outletDetails");

            // Gson parsing, the crown balance parseInt and parseOutletData share one catch.
            // StaticData.fullOutletData is set before parseInt, so a non-numeric crown total
            // leaves the raw JSON stored but skips the balance update and parseOutletData.
            try {
                fullOutletData = new Gson().fromJson(result, ApiCheckinModel.FullOutletData.class);
                StaticData.fullOutletData = result;
                StaticData.userCrownBalance = Integer.parseInt(fullOutletData.getUserDetails().getTotalCrown());
                parseOutletData(fullOutletData);

            } catch (Exception e) {
                CrashlyticsHelper.logExcption(e);
            }

        } else {

            if (getIntent().hasExtra("outletId"))
                outletId = getIntent().getStringExtra("outletId");
            // outletId must be a numeric string at this point. The value "0", which is also the
            // field default, means no outlet, and decideFlowAction is skipped.
            if (outletId != null && Integer.parseInt(outletId) != 0) {
                decideFlowAction(outletId);
            }


        }
        // Built at the end of onCreate. onStart, which always follows onCreate, connects it and
        // onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    GoogleApiClient googleApiClient;
    private String mOutletresult;


    @Override
    public void onLocationChanged(Location mylocation) {
        location = mylocation;
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent event) {
        LocationEvent.LocationResultStatus locationResultStatus = event.getLocationResultStatus();
        // Every status other than a usable fix or a resolvable Play services error restarts the
        // location manager. This covers a null location, a suspended connection, a timeout, and
        // other connection results.
        switch (locationResultStatus) {
            case LOCATION:
                location = event.getLocation();
                if (location != null) {
                    LocationFound();
                } else {
                    initLocationmanager();
                }
                break;
            case CONNECTION_SUSPENDED:
                initLocationmanager();
                break;
            case CONNECTION_TIMEOUT:
                initLocationmanager();
                break;
            case CONNECTION_RESULT:
                ConnectionResult connectionResult = event.getConnectionResult();
                // Only missing, outdated or disabled Play services get the Play services error
                // dialog. Any other error code falls through to a location manager restart.
                if (connectionResult != null
                        && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                        || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)
                        ) {
                    try {
                        Dialog googlerror = GooglePlayServicesUtil.getErrorDialog(
                                connectionResult.getErrorCode(), this, 1);
                        googlerror.show();
                    } catch (Exception e) {
                        // A failure to show the dialog is only printed. Location is not retried on
                        // this path.
                        e.printStackTrace();
                    }
                } else {
                    initLocationmanager();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            // Request code 1 is also passed to the Play services error dialog and to the location
            // settings resolution in this class.
            case 1: {

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (permissions[i].equalsIgnoreCase(permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "Yes", context);

                        } else if (permissions[i].equalsIgnoreCase(permission.READ_MEDIA_IMAGES)) {
                            // READ_MEDIA_IMAGES is logged under the same "READ EXTERNAL STORAGE"
                            // label, so both storage permissions count as one event in analytics.
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "Yes", context);

                        }

                        if (permissions[i].equalsIgnoreCase(permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                            // Granting location resets LocationPopupAsked to 0.
                            StaticData.LocationPopupAsked = 0;

                        }

                    } else {

                        // A break here exits the for loop, not the switch. Only the first denied
                        // phone, storage, media, camera or location permission gets a dialog, and
                        // later entries in the result are neither logged nor shown.
                        if (permissions[i].equalsIgnoreCase(permission.READ_PHONE_STATE)) {
                            LocalyticsHelper.postPermissionsEvent("Phone State", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_PHONE_STATE)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.READ_EXTERNAL_STORAGE)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_EXTERNAL_STORAGE)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.READ_MEDIA_IMAGES)) {
                            LocalyticsHelper.postPermissionsEvent("READ EXTERNAL STORAGE", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.READ_MEDIA_IMAGES)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        } else if (permissions[i].equalsIgnoreCase(permission.CAMERA)) {
                            LocalyticsHelper.postPermissionsEvent("Camera", "No", context);

                            if (shouldShowRequestPermissionRationale(permission.CAMERA)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;
                        }

                        if (permissions[i].equalsIgnoreCase(permission.ACCESS_COARSE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            if (shouldShowRequestPermissionRationale(permission.ACCESS_COARSE_LOCATION)) {
                                ShowDialogPermission("Crownit needs the Location,phone state ,camera and storage permissions to enable you to click the picture of the bill and validate location. Without this critical step, you will not be able to earn cashback. ", permissions[i]);

                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }
                            break;

                        }
                        // The CALL_PHONE branch has no break, so the loop goes on to the remaining
                        // permissions after its dialog.
                        if (permissions[i].equalsIgnoreCase(permission.CALL_PHONE)) {
                            LocalyticsHelper.postPermissionsEvent("CALL", "No", context);
                            if (shouldShowRequestPermissionRationale(permission.CALL_PHONE)) {
                                ShowDialogPermission("Crownit needs to have calls permission in order to make call to Outlet. ", permissions[i]);

                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Crownit >Permissions");
                            }

                        }
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    @Override
    public void onResume() {
        // The offers and footer are refreshed only when returning from summary or view-more. Both
        // flags are cleared after the refresh so the next resume skips it. On the view-more path
        // without voucher data, the flags stay set.
        if (isItFromSummary || isItViewMoreResume) {
            if (isItFromSummary || (StaticData.FullOutletDataWithVoucher != null
                    && StaticData.FullOutletDataWithVoucher.getOutletDetails() != null)) {
                checkForDefaultOffers(StaticData.FullOutletDataWithVoucher.getOutletDetails());
                updateFooter(StaticData.FullOutletDataWithVoucher.getOutletDetails());
                isItViewMoreResume = false;

                isItFromSummary = false;
            }
        }
        super.onResume();
    }


    @Override
    public void onStart() {
        super.onStart();

        client.connect();
        // start is paired with end in onStop, which runs before disconnect.
        AppIndex.AppIndexApi.start(client, getIndexApiAction());
    }


    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(client, getIndexApiAction());
        client.disconnect();
    }

    LinearLayout od_ll_cpay_discount;
    CrownitTextView od_tv_cpay_discount;
    CrownitTextView nod_tv_noOfTickets_pay;
    CrownitTextView nod_tv_noOfperk_pay;
    CrownitTextView nod_tv_crown_range_pay, nod_tv_won_percent_pay;
    View nod_view_crownticket_pay, nod_view_perk_pay, nod_view_paydiscount;

    /**
     * Requires fullOutletData and the bound view fields to be non-null. Nothing changes unless
     * showPayOpenOffer is 1.
     */
    public void payOutletCard() {


        if (fullOutletData.getOutletDetails().getShowPayOpenOffer() == 1) {
            // The discount row and its divider appear only for a positive percentage.
            if (fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() > 0) {
                od_ll_cpay_discount.setVisibility(View.VISIBLE);
                od_tv_cpay_discount.setText("" + fullOutletData.getOutletDetails().getPayByCrownitDiscountPct() + "%");
                nod_view_paydiscount.setVisibility(View.VISIBLE);
            } else {
                od_ll_cpay_discount.setVisibility(View.GONE);
                nod_view_paydiscount.setVisibility(View.GONE);

            }
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() != 0) {
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null) {
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() != 0) {
                            // Both getters are numeric, so Java adds them before appending "x".
                            // For example, lottery count 2 with ticket value 1 shows "3x", not
                            // "21x".
                            nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getTicket().getValue() + "x");
                        } else {
                            nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                        }
                    } else {
                        nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                    }
                } else {
                    nod_tv_noOfTickets_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getLotteryCount() + "x");
                }
                nod_tv_noOfTickets_pay.setVisibility(View.VISIBLE);
            } else {
                nod_view_crownticket_pay.setVisibility(View.GONE);
                nod_tv_noOfTickets_pay.setVisibility(View.GONE);
            }

            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() != 0) {
                nod_view_perk_pay.setVisibility(View.VISIBLE);
                nod_tv_noOfperk_pay.setVisibility(View.VISIBLE);
                nod_tv_noOfperk_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPerkCount() + "x");
            } else {
                nod_view_perk_pay.setVisibility(View.GONE);
                nod_tv_noOfperk_pay.setVisibility(View.GONE);
            }
            if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1) {
                // A nonzero spin-pay pctWon replaces the range with the won percentage. Otherwise
                // the range is built from the pay limits plus any pct or flat offer.
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getIsSpinAllowed() == 1 && fullOutletData.getSpinPayDetails().getPctWon() != 0) {
                    nod_tv_crown_range_pay.setVisibility(View.GONE);
                    nod_tv_won_percent_pay.setVisibility(View.VISIBLE);
                    nod_tv_won_percent_pay.setText(fullOutletData.getSpinPayDetails().getPctWon() + "%");

                } else {
                    nod_tv_crown_range_pay.setVisibility(View.VISIBLE);

                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                        if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null
                                && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                            // The left sum is numeric before " - " is appended. The right sum
                            // needs its parentheses, because after a String the + would
                            // concatenate. For example, lower 5, upper 10 and pct 2 give "7 -
                            // 12%"; without the parentheses they would give "7 - 102%".
                            nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()
                                    + " - " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue()) + "%");
                        } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null
                                && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                            // A flat offer hides ll_offer1.
                            findViewById(R.id.ll_offer1).setVisibility(View.GONE);
                            // The parentheses force numeric addition. For example, upper limit 10
                            // with flat value 5 shows "FLAT 15%".
                            nod_tv_crown_range_pay.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                        } else {
                            nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + " - " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                        }
                    } else {
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctLowerLimit() + " - " + fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                    }
                }
            } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() > 0) {
                if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails() != null) {
                    if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct() != null
                            && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() != 0) {
                        // Upper limit and offer pct are summed before "%" is appended. For
                        // example, 10 and 2 show "12%".
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getPct().getValue() + "%");

                    } else if (fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct() != null
                            && fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue() != 0) {
                        findViewById(R.id.ll_offer1).setVisibility(View.GONE);
                        nod_tv_crown_range_pay.setText("FLAT " + (fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + fullOutletData.getOutletDetails().getPayByCrownitDetails().getOfferDetails().getFlatpct().getValue()) + "%");
                    } else {
                        nod_tv_crown_range_pay.setVisibility(View.VISIBLE);
                        nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "%");
                    }
                } else {
                    nod_tv_crown_range_pay.setVisibility(View.VISIBLE);
                    nod_tv_crown_range_pay.setText(fullOutletData.getOutletDetails().getPayByCrownitDetails().getPctUpperLimit() + "");
                }
            } else {
                // With neither spin nor a positive upper limit, both the range text and the ticket
                // divider are hidden.
                nod_view_crownticket_pay.setVisibility(View.GONE);
                nod_tv_crown_range_pay.setVisibility(View.GONE);
            }
        }

    }


    public void settingsrequest(final Context context) {
        // The location client is built and connected once per activity, and later calls reuse it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }


        LocationRequest locationRequest = LocationRequest.create();
        // This request is only handed to the settings check below. The 30 s interval and 5 s
        // fastest interval describe the required settings and do not start updates here.
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Always show the enable-location dialog
        builder.setAlwaysShow(true);

        // The outcome arrives asynchronously in onResult, not on return from this call.
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult().
                            status.startResolutionForResult((Activity) context, 1);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied and cannot be fixed from here.
                        createAlertDialog();
                        break;
                }
            }
        });
    }


}
