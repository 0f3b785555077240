package com.syberia.crownit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.tabs.TabLayout;
import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.adapters.HomeViewPagerAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.CheckinInterstitialEFlyerDialogFragment;
import com.syberia.helpers.CheckinEflyerDataHelper;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.helpers.RBLCreditCardHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.List;

/**
 * The hub of the app: a ViewPager of the pages of HomeViewPagerAdapter under a tab strip, inside
 * the side drawer of BaseNavDrawerActivity. It opens the page or screen that its caller asks for
 * (the "item" tab, pushes, widgets, the RBL card, Ola, camera check-in), keeps the badge dots of
 * the rewards and invite tabs, fetches a location fix for the pages that ask for one and shows the
 * home e-flyer.
 */
public class HomeActivity extends BaseNavDrawerActivity implements LocationService.LocationServiceListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private static final int REQUEST_CHECK_SETTINGS = 1001;
    private static final String EFLYER_ID = "fs_home";
    private static final int TAB_REWARDS = 1;
    private static final int TAB_INVITE = 3;

    /**
     * Badge dots of the rewards and invite tabs. The pages hide them once the user has looked;
     * they are null while no home screen is shown, or when the tab they belong to is not shown.
     */
    public static ImageView iv_invite_dot;
    public static ImageView iv_perknotification;

    private Context context;
    private ViewPager viewPager;
    private TabLayout tabs;
    private HomeViewPagerAdapter adapter;
    private boolean isPrime;
    private CharSequence[] titles;
    private boolean locationServiceRegistered = false;
    private GoogleApiClient googleApiClient;
    private ImageView inviteDot;
    private ImageView perkDot;
    // The account type the pages were built for: a guest who signs up over this home comes back to it signed in.
    private int pagesAccountType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        context = this;
        onCreateDrawer(savedInstanceState);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        CrownitTextView toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        if (sessionManager.getUserCurrentCity() != null) {
            toolbar_title.setText(sessionManager.getUserCurrentCity());
        }

        viewPager = (ViewPager) findViewById(R.id.pager);
        tabs = (TabLayout) findViewById(R.id.tabs);
        setUpPages();
        // The pages were just built, so a pending refresh request is already served.
        StaticData.isHomeRefresh = false;

        // Made again from its saved state (a turn of the phone), home has acted on its intent already.
        if (savedInstanceState == null) {
            handleIntent(getIntent());
        }
        getNotificationCount();
        new CheckinEflyerDataHelper(context).checkDisplayTimeOfEflyer(EFLYER_ID, "", false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The drawer's header, set when the drawer was made, follows a sign-up or a name saved on the profile.
        ((CrownitTextView) findViewById(R.id.side_viewprofile)).setText(sessionManager.getUserAccountType() >= 1
                && sessionManager.getUserAccountType() <= 3 ? "View Profile" : "Tap to login");
        ((CrownitTextView) findViewById(R.id.side_username)).setText(sessionManager.getFbName());
        if (StaticData.isHomeRefresh || sessionManager.getUserAccountType() != pagesAccountType) {
            refreshPages();
        } else if (StaticData.primTabDataReload && viewPager.isLaidOut() && viewPager.getCurrentItem() == 1
                && StaticData.primeHomeFragment != null && StaticData.primeHomeFragment.getActivity() == this) {
            // A club screen closed over the prime page asked it to reload; the pager asks only on a page switch (and on
            // its first layout, which has not happened before the first resume).
            StaticData.primeHomeFragment.setUserVisibleHint(true);
        }
    }

    /**
     * Rebuilds the pages on the same tab, for screens that changed what they show (they raise
     * StaticData.isHomeRefresh before coming back here) and when the account type changed.
     */
    private void refreshPages() {
        StaticData.isHomeRefresh = false;
        // The rebuilt explore page fetches the user's card and progress again, not the copies cached before the change.
        new CommonFunctions().deleteCachedApi("USER_CARD", this);
        new CommonFunctions().deleteCachedApi("PROFILE_PROGRESS", this);
        int current = viewPager.getCurrentItem();
        setUpPages();
        viewPager.setCurrentItem(current);
        getNotificationCount();
    }

    @Override
    public void onDestroy() {
        if (locationServiceRegistered) {
            LocationService.getInstance().unregister(this);
            locationServiceRegistered = false;
        }
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.disconnect();
        }
        // A home screen started over this one may already have put its own dots here.
        if (iv_invite_dot == inviteDot) {
            iv_invite_dot = null;
        }
        if (iv_perknotification == perkDot) {
            iv_perknotification = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (Drawer != null && Drawer.isDrawerOpen(Gravity.START)) {
            Drawer.closeDrawer(Gravity.START);
        } else if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the pager and the tab strip. The second page is the prime clubs when the server
     * turned the prime tab on, otherwise the user's rewards and activity. Tab names come from the
     * server's tab details when it sent one per page.
     */
    private void setUpPages() {
        pagesAccountType = sessionManager.getUserAccountType();
        isPrime = sessionManager.getPrimeTab();
        // A new prime page has no clubs yet: it fetches them when it is first shown.
        StaticData.primTabDataReload = isPrime;
        titles = new CharSequence[]{"Explore", isPrime ? "Prime" : "My Rewards", "Redeem", "Invite"};
        List<ApiListingModel.TabDetails> tabDetails = sessionManager.getTabDetails();
        if (tabDetails != null && tabDetails.size() >= titles.length) {
            for (int i = 0; i < titles.length; i++) {
                if (tabDetails.get(i).getName() != null && !tabDetails.get(i).getName().isEmpty()) {
                    titles[i] = tabDetails.get(i).getName();
                }
            }
        }
        adapter = new HomeViewPagerAdapter(getSupportFragmentManager(), titles, titles.length, isPrime);
        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(titles.length - 1);
        tabs.setupWithViewPager(viewPager);

        inviteDot = null;
        perkDot = null;
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.item_home_tab, null);
            CrownitTextView tabTitle = (CrownitTextView) tabView.findViewById(R.id.tv_home_tab_title);
            ImageView dot = (ImageView) tabView.findViewById(R.id.iv_dot);
            tabTitle.setText(titles[i]);
            dot.setVisibility(View.INVISIBLE);
            if (i == TAB_INVITE) {
                inviteDot = dot;
            } else if (i == TAB_REWARDS && !isPrime) {
                perkDot = dot;
            }
            TabLayout.Tab tab = tabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabView);
            }
        }
        iv_invite_dot = inviteDot;
        iv_perknotification = perkDot;
        if (inviteDot != null && sessionManager.isShowInviteDot()) {
            inviteDot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens what the starting intent asks for. "item" picks the page; the other extras come from
     * pushes, widgets and SendIntentHelper.
     */
    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("FromPush")) {
            LocalyticsHelper.postPushNotificationsClickEvent(intent.getStringExtra("push_name"), intent.getStringExtra("push_id"),
                    intent.getStringExtra("exitScreen"), intent.getStringExtra("pushType"), context);
        }
        int item = intent.getIntExtra("item", -1);
        if (item >= 0 && item < adapter.getCount()) {
            viewPager.setCurrentItem(item);
        }
        if (intent.hasExtra("nearMe")) {
            // Near me lives on the explore page; a fresh fix makes it reload. Without the
            // location permission CheckPermission asks for it first.
            viewPager.setCurrentItem(0);
            if (CheckPermission()) {
                startLocaionService(context);
            }
        }
        if (intent.getIntExtra("rbl", 0) == 1) {
            new RBLCreditCardHelper(context);
        }
        if ("1".equals(intent.getStringExtra("ola"))) {
            new OutletDetailFlowHelper(String.valueOf(intent.getIntExtra("outletId", 0)), this, "", false);
        }
        if ("1".equals(intent.getStringExtra("camera_checkin_push"))) {
            try {
                new CheckinHelper(context, Integer.parseInt(intent.getStringExtra("outletId")), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (intent.hasExtra("fblogin") && sessionManager.getUserAccountType() == 0) {
            // A guest is asked to sign up; the registration screen returns to the first page.
            Intent login = new Intent(context, NewRegistartionDialogActivity.class);
            login.putExtra("From", 1);
            login.putExtra("data", "0");
            startActivity(login);
        }
    }

    /**
     * Called by the pages and adapters for a screen key: keys that name a page of this pager only
     * switch the page, any other key is started through SendIntentHelper.
     */
    public void goToScreen(Context context, String screen, Bundle bundle) {
        switch (screen) {
            case SendIntentHelper.KEY_HOME_SCREEN:
            case SendIntentHelper.KEY_CATEGORIES:
                viewPager.setCurrentItem(0);
                break;
            case SendIntentHelper.KEY_CROWNIT_PRIME_HOME:
                viewPager.setCurrentItem(1);
                break;
            case SendIntentHelper.KEY_USER_ACTVITY:
                viewPager.setCurrentItem(isPrime ? 2 : 1);
                break;
            case SendIntentHelper.KEY_PERK_TAB:
                viewPager.setCurrentItem(2);
                break;
            case SendIntentHelper.KEY_INVITE:
                if (isPrime) {
                    startActivity(new Intent(context, InviteActivity.class));
                } else {
                    viewPager.setCurrentItem(TAB_INVITE);
                }
                break;
            default:
                SendIntentHelper.getInstance().sendIntentTo(context, screen, bundle != null ? bundle : new Bundle());
                break;
        }
    }

    /**
     * Shows the given club on the prime page: the club id is picked up by PrimeHomeFragment when it
     * draws its club tabs (its caller has already asked the page to reload).
     */
    public void updatePrimePagerOnHome(String clubId) {
        StaticData.primeClubId = clubId;
        if (viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(1);
        }
    }

    /**
     * Result of the home e-flyer request of CheckinEflyerDataHelper: shows the e-flyer dialog when
     * the server has one.
     */
    public void eflyerData(String response) {
        try {
            if (response != null && !isFinishing()) {
                ApiPromotionModel.HomePromotions homePromotions = gson.fromJson(response, ApiPromotionModel.HomePromotions.class);
                if (homePromotions.getResponseCode() == 1 && !homePromotions.getPromotions().isEmpty()) {
                    CheckinInterstitialEFlyerDialogFragment fragment = new CheckinInterstitialEFlyerDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("OutletID", EFLYER_ID);
                    args.putString("outletName", "None");
                    args.putString("categoryId", "None");
                    args.putString("screen", "Home");
                    args.putString("result", response);
                    fragment.setArguments(args);
                    fragment.show(getSupportFragmentManager(), "CheckinInterstitialEFlyerDialogFragment");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by UploadBillImageServiceOnboarding, off the main thread, when the onboarding picture
     * reached the server.
     */
    public void uploadComplete() {
        sessionManager.setOnBoardingImageCompleted(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    new SnackbarHelper(Drawer, "Your picture has been uploaded.", SnackbarHelper.duration(0));
                    refreshPages();
                }
            }
        });
    }

    /**
     * Asks the server for the unread counts: the drawer shows the notification count, and the
     * invite and rewards tabs get their dots.
     */
    private void getNotificationCount() {
        if (sessionManager.getUserAccountType() != 0 && ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new UserApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.NOTIFICATION_COUNT, callBackNotificationCount);
        }
    }

    NetworkInterface callBackNotificationCount = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result == null || result.equals("null") || isFinishing()) {
                return;
            }
            try {
                ApiUserModel.NotificationCount count = gson.fromJson(result, ApiUserModel.NotificationCount.class);
                if (count.getResponseCode() == 1) {
                    sessionManager.setAppNotificationCount(count.getNotificationCount());
                    if (count.getInviteCount() > 0) {
                        sessionManager.setShowInviteDot(true);
                    }
                    if (inviteDot != null) {
                        inviteDot.setVisibility(sessionManager.isShowInviteDot() ? View.VISIBLE : View.INVISIBLE);
                    }
                    if (perkDot != null) {
                        perkDot.setVisibility(count.getRewardsCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Fetches a fix for the pages (near me). With GPS off the user is asked to turn it on first;
     * the fix goes to LocationUpdateObserver and to the application's location observable.
     */
    public void startLocaionService(Context context) {
        LocationService.getInstance().init(context);
        if (LocationService.getInstance().isGPSEnabled()) {
            locationServiceRegistered = true;
            LocationService.getInstance().registerAndStart(this);
        } else {
            settingsrequest(context);
        }
    }

    private void settingsrequest(final Context context) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {
                final Status status = result.getStatus();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        locationServiceRegistered = true;
                        LocationService.getInstance().registerAndStart(HomeActivity.this);
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        LocationNotFound();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                locationServiceRegistered = true;
                LocationService.getInstance().registerAndStart(this);
            } else {
                LocationNotFound();
            }
        }
    }

    @Override
    public void onLocationServiceUpdate(LocationEvent locationEvent) {
        switch (locationEvent.getLocationResultStatus()) {
            case LOCATION:
                if (locationEvent.getLocation() != null) {
                    LocationFound(locationEvent.getLocation());
                } else {
                    LocationNotFound();
                }
                break;
            case CONNECTION_RESULT:
            case CONNECTION_TIMEOUT:
            case CONNECTION_SUSPENDED:
                LocationNotFound();
                break;
            default:
                break;
        }
    }

    private void LocationFound(Location location) {
        sessionManager.setUpUserLatLonAcc(String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()),
                String.valueOf(location.getAccuracy()));
        CrownitApplication.getInstance().getLocationobserved().raiseNotification(location);
        LocationUpdateObserver.getSharedInstance().raiseNotification(location);
    }

    /**
     * Without a new fix the last one the application holds is handed on, if there is one; else
     * the near me text is left to start the service again when tapped.
     */
    private void LocationNotFound() {
        Location last = CrownitApplication.getInstance().getLocationobserved().getlocationupdated();
        if (last != null && last.getLatitude() != 0) {
            LocationUpdateObserver.getSharedInstance().raiseNotification(last);
        } else {
            StaticData.locationTextClickFlag = 1;
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
