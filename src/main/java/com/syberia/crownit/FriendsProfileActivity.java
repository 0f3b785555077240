/*
 * Shows the outlets a friend has visited, loading them page by page from the listing API with list
 * type "friends_picks" and the friend's id from the "fbId" extra. onCreate parses the
 * "userProgress" extra, builds the list and its scroll listener in setupUI, shows a progress
 * dialog and asks for page 1. getOutletListData builds each request from setparams and hands the
 * reply to mNetworkInterface. The first successful page creates the adapter and the tap handler.
 * Reaching the last row requests the next page, whose outlets are appended to the first page's
 * list. A tap asks the checkin API for that outlet's status, and callBackCheckinStatus then opens
 * either the pending pass screen or the outlet detail flow.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.FriendsOutletVistedAdapter;
import com.syberia.apis.CheckinApis;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.WifiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class FriendsProfileActivity extends BaseActivity implements Observer {

    /**
     * Reused for every request: setparams clears and refills this same map, so each call returns
     * the same object.
     */
    private Map<String, String> params = new HashMap<>();
    /**
     * 1-based page number sent as page_no. It is raised before each load-more request and lowered
     * again when that request gets an empty reply, so a failed page is asked for again.
     */
    private int offset = 1;
    private String TAG = FriendsProfileActivity.class.getSimpleName();
    private RelativeLayout ll_root_layout;
    private CrownitApplication mCrownitApplication;
    private Location location;
    private View loadMoreView;
    /**
     * Parsed first page. Outlets from later pages are added to its list, which both the adapter
     * refresh and the tap handler read by position.
     */
    private ApiListingModel.OutletList data;
    private ListView lv_friends_outlet_visited;
    private FriendsOutletVistedAdapter friendsOutletVistedAdapter;
    private FriendsProfileActivity instance;
    private int showOutletEvents;
    private int showRecommendedOutlets;
    /**
     * True while a listing request is in flight; the scroll listener starts no new page while it
     * is set.
     */
    private boolean isApiCalled;
    /**
     * Size of the first page only. Zero disables load more, so an empty first page never leads to
     * a page 2 request.
     */
    private int outletsize;
    /**
     * Set once the first page has built the adapter; until then scrolling never requests more
     * pages.
     */
    private boolean IsAdapter;
    /**
     * Set to 1 when onScroll fires at the bottom and reset on any scroll state change, so one
     * arrival at the last row triggers at most one request even though onScroll runs many times.
     */
    private int count = 0;
    //Loading Message
    private ProgressDialog pd;
    private TableOutlets selectedOutlet;
    private ProgressDialog progressDialog;

    // LISTENER
    private NetworkInterface mNetworkInterface = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // Only the first load shows pd; later pages show the footer view instead, so pd is
            // null then.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
                pd = null;
            }
            /* Set isApiCalled to false */
            isApiCalled = false;
            // A null body, the text "null" or a blank body counts as no response: the footer is
            // removed and a later page is requested again on the next scroll.
            if (response != null && !response.trim().equalsIgnoreCase("null")
                    && !response.trim().equalsIgnoreCase("")) {
                try {

                    /** Removeing Footer View **/
                    removeFooterView(lv_friends_outlet_visited);

                    /** Complete Response **/
                    ApiListingModel.OutletList page = gson.fromJson(response, ApiListingModel.OutletList.class);
                    // data is taken from page 1 before the response code is checked, so it is set
                    // even when that code is not 1.
                    if (offset == 1) {
                        data = page;
                    }
                    /** On Success **/
                    if (page.getResponseCode() == 1) {

                        /** Check For ONLY FIRST Response **/
                        if (offset == 1) {
                            showOutletEvents = data.getShowOutletEvents();

                            showRecommendedOutlets = data.getShowRecommendedOutlets();

                            // The adapter gets the first page's outlets, the friend id and the
                            // parsed user progress; later pages are added to data's list and
                            // announced through notifyDataSetChanged.
                            friendsOutletVistedAdapter = new FriendsOutletVistedAdapter(instance, data.getOutlets(), getIntent().getStringExtra("fbId"), userProgress);
                            lv_friends_outlet_visited.setAdapter(friendsOutletVistedAdapter);
                            IsAdapter = true;
                            outletsize = data.getOutlets().size();

                            //Listener
                            lv_friends_outlet_visited.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    try {
                                        // Row 0 is ignored and position - 1 indexes the outlets;
                                        // e.g. a tap on position 3 opens outlet index 2.
                                        if (position != 0) {
                                            // These three outlet ids open RechargeActivity with
                                            // the id rather than going through the checkin status
                                            // check.
                                            if (data.getOutlets().get(position - 1).getId() == 26460 || data.getOutlets().get(position - 1).getId() == 28871 || data.getOutlets().get(position - 1).getId() == 28870
                                            ) {
                                                Intent intent = new Intent(instance, RechargeActivity.class);
                                                intent.putExtra("outletId", data.getOutlets().get(position - 1).getId());
                                                startActivity(intent);
                                            } else {
                                                //*for outlet detail*//*
                                                if (data.getOutlets().size() >= position) {
                                                    // Stored so callBackCheckinStatus, which runs after
                                                    // the asynchronous reply, knows which outlet to
                                                    // open.
                                                    selectedOutlet = data.getOutlets().get(position - 1);
                                                    checkCheckinStatus(position - 1);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        } else {
                            // Later pages add their outlets to the list the adapter and the taps read.
                            data.getOutlets().addAll(page.getOutlets());
                            friendsOutletVistedAdapter.notifyDataSetChanged();
                        }
                    } else {
                        /** Response code other than 1: append the parsed outlets of a later page **/
                        ApiListingModel.OutletList datum = gson.fromJson(response, ApiListingModel.OutletList.class);
                        // On page 1 a code other than 1 shows nothing: data is set but no adapter
                        // is made, so IsAdapter stays false and paging never starts.
                        if (offset > 1) {
                            data.getOutlets().addAll(datum.getOutlets());

                            friendsOutletVistedAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                removeFooterView(lv_friends_outlet_visited);
                // Steps back the page raised by the scroll listener; e.g. page 3 returns nothing,
                // offset goes to 2, and the next scroll asks for 3 again.
                if (offset > 1) {
                    offset = offset - 1;
                }
            }
        }
    };
    private ApiUserModel.UserProgress userProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_profile);
        Toolbar tool_bar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tool_bar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        CrownitTextView tv_cityTitle = (CrownitTextView) tool_bar.findViewById(R.id.tv_cityTitle);
        tv_cityTitle.setText("Profile");
        mCrownitApplication = (CrownitApplication) getApplication();
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);
        // Overwrites the zero location with the application's last observed one, which setparams
        // also accepts as null.
        location = mCrownitApplication.getLocationobserved().getlocationupdated();
        // Location updates arrive through update(); the registration is removed in onDestroy.
        mCrownitApplication.getLocationobserved().addObserver(this);
        instance = this;
        /* Get Extras */
        Gson gson = new Gson();
        userProgress = gson.fromJson(getIntent().getStringExtra("userProgress"), ApiUserModel.UserProgress.class);
        setupUI();
        // Dismissed by mNetworkInterface when the first page's reply arrives.
        pd = ProgressDialog.show(instance, "", "Please Wait...",
                false);
        getOutletListData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        // A null update is ignored so the last known location stays in use.
        if (data == null) {
            return;
        } else {
            location = (Location) data;
        }
    }

    /*Function to remove load more footer*/
    public void removeFooterView(ListView listView) {
        // Errors are swallowed, so calling this when the footer is not attached has no effect.
        try {
            listView.removeFooterView(loadMoreView);
        } catch (Exception e) {

        }
    }

    private Map<String, String> setparams(int offset) {
        String bssid;
        // bssid is the Wi-Fi scan list joined into one string. When CheckAndroidVersion is true it
        // is read only with fine location permission, otherwise it is sent empty.
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            if (PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_FINE_LOCATION, instance)) {
                bssid = CommonFunctions.listToString(WifiHelper.getInstance().getScanList(instance));
            } else
                bssid = "";
        } else {
            bssid = CommonFunctions.listToString(WifiHelper.getInstance().getScanList(instance));
        }
        params.clear();
        if (sessionManager.getLocationMode()) {
            params.put("locationMode", "auto");
        } else {
            params.put("locationMode", "manual");
        }
        // A latitude of exactly 0 counts as no location, and both coordinates are then sent as
        // "0.0".
        if (location != null && location.getLatitude() != 0) {
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        } else {
            Location defaultLocation = new Location("default");
            defaultLocation.setLatitude(0.0D);
            defaultLocation.setLongitude(0.0D);
            defaultLocation.setLatitude(0.0D);
            defaultLocation.setLongitude(0.0D);
            params.put("latitude", defaultLocation.getLatitude() + "");
            params.put("longitude", defaultLocation.getLongitude() + "");
        }
        params.put("category", "");
        params.put("bssid", bssid);
        params.put("page_no", String.valueOf(offset));
        return params;
    }

    /*Initialize View*/
    private void setupUI() {
        lv_friends_outlet_visited = (ListView) findViewById(R.id.lv_friends_outlet_visited);
        ll_root_layout = (RelativeLayout) findViewById(R.id.ll_root_layout);
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.layout_loadmore, null, false);
        lv_friends_outlet_visited.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state re-arms the bottom check in onScroll.
                count = 0;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last visible row is the adapter's last row, the first page was
                // non-empty and this scroll has not yet fired.
                if (IsAdapter && outletsize > 0 && lv_friends_outlet_visited.getLastVisiblePosition() == lv_friends_outlet_visited.getAdapter().getCount() - 1 && count == 0) {
                    count = 1;
                    if (!isApiCalled) {
                        isApiCalled = true;
                        // The page number is raised before the request so getOutletListData sends
                        // the next page; the footer shows loading until the callback removes it.
                        offset = offset + 1;
                        lv_friends_outlet_visited.addFooterView(loadMoreView);
                        getOutletListData();
                    }
                }
            }
        });

    }

    private void checkCheckinStatus(int position) {
        /* Build Dialog */
        progressDialog = ProgressDialog.show(instance, "", "Please wait...", true);
        progressDialog.setCancelable(false);
        /* Request with params → [{0 → outletId}] */
        Map<String, String> mparam = new HashMap<String, String>();
        // position here is already the outlet index, since the tap handler passes position - 1.
        mparam.put("outletId", String.valueOf(data.getOutlets().get(position).getId()));
        new CheckinApis(mparam, BaseActivity.apiHeaderCall()).execute(CheckinApis.CHECKIN_STATUS, callBackCheckinStatus);
    }

    NetworkInterface callBackCheckinStatus = new NetworkInterface() {

        @Override
        public void callback(final String responseText) {
            /* Stop Dialog */
            if (!instance.isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            /* Now Parse Response Text */
            if (responseText != null && !responseText.equals("null")) {
                /* Make Full Pojo */
                final ApiCheckinModel.CheckinStatus mCheckinStatusResponse = gson.fromJson(responseText, ApiCheckinModel.CheckinStatus.class);
                /* Now Go For Switch Statement */
                switch (mCheckinStatusResponse.getResponseCode()) {
                    case 1: //success
                        // A pending pass takes priority: its details are passed as JSON to
                        // CrownPassActivity instead of opening the outlet.
                        if (mCheckinStatusResponse.getCrownpassDetails() != null && mCheckinStatusResponse.getCrownpassDetails().getIsPending() == 1) {
                            Intent mIntent = new Intent(instance, CrownPassActivity.class);
                            mIntent.putExtra("CrownpassDetails", gson.toJson(mCheckinStatusResponse.getCrownpassDetails()));
                            startActivity(mIntent);
                        } else {
                            // Any activity held in StaticData.activity is finished and the
                            // reference cleared before the outlet detail flow starts.
                            if (StaticData.activity != null) {
                                try {
                                    StaticData.activity.finish();
                                    StaticData.activity = null;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Starts the outlet detail flow with the tapped outlet's id as text
                            // and StaticData.categoryName.
                            new OutletDetailFlowHelper(selectedOutlet.getId() + "", FriendsProfileActivity.this, StaticData.categoryName, false);

                        }
                        break;
                    /* 0 -> Server Failed */
                    case 0:
                        new SnackbarHelper(ll_root_layout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        break;

                }
            } else {
                new SnackbarHelper(ll_root_layout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    private void getOutletListData() {
        Map<String, String> map = new HashMap<String, String>();
        map.clear();
        // The fresh map is replaced by the shared params map that setparams fills, so the two keys
        // added below go into that map too.
        map = setparams(offset);
        // Set here as well so the first load also blocks the scroll listener until its reply
        // arrives.
        isApiCalled = true;
        map.put("list_type", "friends_picks");
        map.put("fbId", getIntent().getStringExtra("fbId"));
        ListingApis mListingApis = new ListingApis(map, apiHeaderCall());
        mListingApis.execute(ListingApis.OUTLET_LIST, mNetworkInterface);
    }
}
