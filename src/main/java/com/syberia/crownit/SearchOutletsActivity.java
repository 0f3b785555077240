/*
 * A search screen for outlets that takes typed text, a category handed in through the intent, or a
 * chosen location, and sends each query with the current coordinates to the listing API, showing
 * the results page by page. The text watcher set up in onCreate puts "name" terms into the shared
 * list and starts getSearchOutlets right away on every third character, or after the startSearch
 * delay. The reply lands in mNetworkInterface, which stores it in data, and searchLocationlist
 * then builds searchOutlets, the adapter, and a scroll listener that asks for the next page.
 * Coordinates come from LocationService callbacks or from the place picked in
 * SearchLocationsActivity, with permission and location-settings prompts on the way. Tapped
 * results go to the front of a recent list kept as JSON in the session, and outlet taps start
 * CheckinHelper.
 */
package com.syberia.crownit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.QuickSearchAdapter;
import com.syberia.adapters.RecentSearchOutletsAdapter;
import com.syberia.adapters.SearchOutletsAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationAddress;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiGeoAddresss;
import com.syberia.models.ApiListingModel;
import com.syberia.models.SearchSuggestionList;
import com.syberia.models.TableMarketingGroups;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSearchTerm;
import com.syberia.models.TableSerchList;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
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
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * displays search outlet list
 *
 * @see Activity
 */

public class SearchOutletsActivity extends BaseActivity implements LocationService.LocationServiceListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String TAG = SearchOutletsActivity.class.getSimpleName();
    private boolean isDialogappear = false;
    private ListView mlistview;
    private Context context;
    public boolean isLocationOn;
    private Location location;
    RecentSearchOutletsAdapter mRecentSearchAdapter;
    private SearchOutletsAdapter mAdapter;
    private CrownitEditText ed_search;
    private CrownitTextView tvNoResult;
    private CrownitTextView txtlocationinfo;
    private CrownitTextView tv_name1;
    private CrownitTextView tv_name2;
    private CrownitTextView tv_name3;
    private CrownitTextView tv_type1;
    private CrownitTextView tv_type2;
    private CrownitTextView tv_type3;
    private View searchLine;
    /**
     * Decides what a tap on the location text does. It is 2 after the enable-location dialog is
     * closed, and then a tap re-checks permission and starts the location service. It is 5 after
     * the settings prompt is cancelled, and then a tap only restarts the service. Any other value,
     * such as the starting 1 or the 0 set after settings are accepted, opens
     * SearchLocationsActivity.
     */
    private int locationTextClickFlag = 1;
    private AlertDialog alertDialog_checkLocation;
    /**
     * Request code for the location-settings resolution started in settingsrequest. It is matched
     * in onActivityResult and is separate from REQUEST_SEARCH_LIST, which is 2.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    /**
     * Last parsed search response. searchLocationlist reads it, and the text watcher and the clear
     * icon empty its outlet list when the box is cleared.
     */
    ApiListingModel.OutletList data = null;
    private LinearLayout ll_search_sugg;
    private LinearLayout ll_one, ll_two, ll_three;
    private Handler handler_loc = new Handler();
    /**
     * Counts startSearch ticks since the last keystroke. A search fires when it reaches 2.
     */
    int timeCount = 0;
    private DatabaseCRUD dbcrud;
    private Handler handler = new Handler();
    private Toolbar toolbar;
    private HashMap<String, String> searchData = new HashMap<>();
    private List<DatabaseModel.SearchSuggestions> searchSuggestions;
    private List<TableOutlets> searchOutlets = new ArrayList<>();
    /**
     * Wrapper sent as JSON in the searchData parameter. Each search trigger points it at the
     * current list.
     */
    private TableSerchList searchList = new TableSerchList();
    /**
     * Search terms for the next request: an optional "outlet_category" term from the intent plus
     * "name" terms appended by each trigger. onTextChanged replaces it with a new list on every
     * edit.
     */
    List<TableSearchTerm> list = new ArrayList<>();
    private TableOutlets selectedOutlet;
    /**
     * True while a next-page request is in flight. searchLocationlist then appends outlets instead
     * of replacing them, and restorePaging rolls the page back if the request fails.
     */
    private boolean isloadmore = false;
    /**
     * Set once the user taps the category chip. After that the intent's category is no longer
     * re-added, quick search is allowed, and adapters get true for their last argument.
     */
    private boolean termFlagRemoved = false;
    /**
     * Recent taps, newest at index 0. Entries of type 1 are locations and type 0 are outlets. It
     * is loaded from and saved to the session as JSON.
     */
    private List<SearchSuggestionList> mRecentList = new ArrayList<>();
    GoogleApiClient googleApiClient;
    /**
     * The lastItem value that last started a page load. It stops repeated onScroll calls at the
     * same bottom position from asking for the same page again.
     */
    private int preLast = 0;
    /**
     * The most recent paging listener, kept so restorePaging can put it back after a failed or
     * offline request.
     */
    private AbsListView.OnScrollListener pagingScrollListener;
    private TextWatcher mTextWatcher;
    private ProgressBar aso__progressbar_loadmore;
    private ListView aso__listrecent;
    /**
     * True from the moment a location row is chosen until its search finishes. getSearchOutlets
     * uses it to decide which requests to ignore.
     */
    private boolean isClickOnLocation = false;
    LinearLayout ll_searchTerm;
    CrownitTextView tv_searchTerm;
    private RecyclerView rv_quicksearch;
    private LinearLayout ll_quicksearch;
    private LinearLayout ll_main_search_outlets;
    private ImageView iv_search;

    /**
     * @param savedInstanceState Saved Instance state
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // All views are looked up before getQuickSearch and the listeners below run, because they
        // touch those views straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_outlets);
        ll_main_search_outlets = (LinearLayout) findViewById(R.id.ll_main_search_outlets);
        CrashlyticsHelper.afterRegister();
        context = SearchOutletsActivity.this;
        iv_search = (ImageView) findViewById(R.id.iv_search);
        searchOutlets = new ArrayList<>();
        dbcrud = new DatabaseCRUD(context);
        searchSuggestions = new ArrayList<>();
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ed_search = (CrownitEditText) findViewById(R.id.aso_ed_search);
        mlistview = (ListView) findViewById(R.id.aso__listvw);
        tvNoResult = (CrownitTextView) findViewById(R.id.aso_tv_no_results);
        tvNoResult.setVisibility(View.GONE);
        ll_search_sugg = (LinearLayout) findViewById(R.id.ll_search_sugg);
        searchLine = (View) findViewById(R.id.search_line);
        ll_searchTerm = (LinearLayout) findViewById(R.id.ll_outlet_type);
        tv_searchTerm = (CrownitTextView) findViewById(R.id.tv_outlet_type);
        tv_name1 = (CrownitTextView) findViewById(R.id.tv_ss_name1);
        tv_name2 = (CrownitTextView) findViewById(R.id.tv_ss_name2);
        tv_name3 = (CrownitTextView) findViewById(R.id.tv_ss_name3);
        tv_type1 = (CrownitTextView) findViewById(R.id.tv_ss_type1);
        tv_type2 = (CrownitTextView) findViewById(R.id.tv_ss_type2);
        tv_type3 = (CrownitTextView) findViewById(R.id.tv_ss_type3);
        ll_one = (LinearLayout) findViewById(R.id.ll_ss_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_ss_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_ss_three);
        aso__progressbar_loadmore = (ProgressBar) findViewById(R.id.aso__progressbar_loadmore);
        aso__listrecent = (ListView) findViewById(R.id.aso__listrecent);
        ll_quicksearch = (LinearLayout) findViewById(R.id.ll_quicksearch);
        rv_quicksearch = (RecyclerView) findViewById(R.id.rv_quicksearch);

        // Horizontal, non-reversed layout for the quick-search strip that getQuickSearch fills.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_quicksearch.setLayoutManager(linearLayoutManager);

        // This returns early, leaving the strip as the layout has it, when the screen was opened
        // with a category that is still applied.
        getQuickSearch();

        // A category passed in the "term" extra becomes an "outlet_category" search term. The chip
        // shows the "name" extra, falling back to the raw term if setting that text throws.
        if (getIntent().hasExtra("term")) {
            final TableSearchTerm term = new TableSearchTerm();
            term.setKey("outlet_category");
            term.setValues(new String[]{getIntent().getStringExtra("term")});
            list.add(term);
            ll_searchTerm.setVisibility(View.VISIBLE);
            try {
                tv_searchTerm.setText(getIntent().getStringExtra("name"));
            } catch (Exception e) {
                tv_searchTerm.setText(getIntent().getStringExtra("term"));
                e.printStackTrace();
            }

            // Tapping the chip drops the category term, marks it removed, reruns the search as a
            // text search and shows quick search. If list no longer holds this term, indexOf gives
            // -1 and remove throws, so the catch skips the rest. onTextChanged installs a
            // replacement listener bound to each new list.
            tv_searchTerm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int index = list.indexOf(term);
                        termFlagRemoved = true;
                        list.remove(index);
                        getSearchOutlets("0");
                        getQuickSearch();
                        ll_searchTerm.setVisibility(View.GONE);
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            });
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtlocationinfo = (CrownitTextView) findViewById(R.id.tv_search_loc);
        txtlocationinfo.setOnClickListener(textLocationInfoOnClickListener);
        // Location is requested before the placeholder text is set. The address arrives later
        // through onLocationServiceUpdate.
        callFusedLocation();
        txtlocationinfo.setText("Fetching Location...");
        // Recent entries of type 1 are places and rerun the search as a location search. All
        // others are outlets and go straight to check-in with their stored id.
        aso__listrecent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mRecentList.get(position).getType() == 1) {
                    ll_search_sugg.setVisibility(View.GONE);
                    ll_quicksearch.setVisibility(View.GONE);
                    afterClickOnLocation(mRecentList.get(position).getName());
                } else {
                    afterClickingOnSearchedOutlet(String.valueOf(mRecentList.get(position).getId()));
                }
            }
        });
        // The keyboard search action sends whatever terms list already holds, at the current page
        // number.
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchOutlets("0");
                    return true;
                }
                return false;
            }
        });
        // onTextChanged resets the per-query state: a fresh term list, page 1, and no load-more.
        // Unless the chip was removed, it puts back the intent's category term and rebinds the
        // chip to that new term.
        mTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                list = new ArrayList<>();
                pageNumbercount = 1;
                isloadmore = false;
                if (!termFlagRemoved) {
                    if (getIntent().hasExtra("term")) {
                        final TableSearchTerm term = new TableSearchTerm();
                        term.setKey("outlet_category");
                        term.setValues(new String[]{getIntent().getStringExtra("term")});
                        list.add(term);
                        tv_searchTerm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    int index = list.indexOf(term);
                                    list.remove(index);
                                    termFlagRemoved = true;
                                } catch ( Exception e ) {
                                    e.printStackTrace();
                                }
                                getSearchOutlets("0");
                                ll_searchTerm.setVisibility(View.GONE);
                            }
                        });
                    }
                }
                // An empty box hides the results and the "showing" banner and brings back recent
                // and quick search. Any text shows the result list instead and arms the search
                // icon to send the current text.
                if (ed_search.getText().length() == 0) {
                    mlistview.setVisibility(View.INVISIBLE);
                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                    getSearchSuggestion();
                    getQuickSearch();
                    iv_search.setOnClickListener(null);
                } else {
                    mlistview.setVisibility(View.VISIBLE);
                    ll_search_sugg.setVisibility(View.GONE);
                    ll_quicksearch.setVisibility(View.GONE);
                    searchLine.setVisibility(View.INVISIBLE);
                    iv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableSearchTerm term = new TableSearchTerm();
                            term.setKey("name");
                            term.setValues(new String[]{ed_search.getText().toString()});
                            list.add(term);
                            searchList.setSearches(list);
                            getSearchOutlets("0");
                        }
                    });
                }
            }

            // Each non-empty change restarts startSearch. Because timeCount starts at 0 and the
            // runnable fires on its second tick, a search goes out about two seconds after the
            // last keystroke. For example, typing "cafe" waits, but at "caf" the length is 3, so
            // the branch below cancels the delay and searches immediately.
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() != 0) {
                    iv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TableSearchTerm term = new TableSearchTerm();
                            term.setKey("name");
                            term.setValues(new String[]{ed_search.getText().toString()});
                            list.add(term);
                            searchList.setSearches(list);
                            getSearchOutlets("0");
                        }
                    });
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    handler.postDelayed(startSearch, 1000);
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_cancel2), null);
                    ed_search.setCompoundDrawablePadding(5);
                }
                // Lengths 3, 6, 9 and so on search right away and cancel the pending delay that
                // the block above just posted.
                if ((s.length() != 0) && (s.length() % 3 == 0)) {
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.search_cancel2), null);
                    ed_search.setCompoundDrawablePadding(5);
                    TableSearchTerm term = new TableSearchTerm();
                    term.setKey("name");
                    term.setValues(new String[]{ed_search.getText().toString()});
                    list.add(term);
                    searchList.setSearches(list);
                    getSearchOutlets("0");
                } else if ((s.length() == 0)) {
                    iv_search.setOnClickListener(null);
                    pageNumbercount = 1;
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    handler.removeCallbacks(startSearch);
                    try {
                        if (data != null) {
                            if (data.getOutlets() != null) {
                                if (data.getOutlets().size() > 0) {
                                    data.getOutlets().clear();
                                }
                            }
                            searchLocationlist();
                        }
                    } catch ( Exception e ) {
                        e.printStackTrace();
                    }
                }
            }
        };
        ed_search.addTextChangedListener(mTextWatcher);
        // The clear icon is the end compound drawable. If there is none, the array entry is null
        // and the catch returns false, so the touch goes on to the field as usual.
        ed_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    if (ed_search.getText().toString() != null && ed_search.getText().toString().length() > 0) {
                        if (event != null) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                // touch on the right (clear) drawable
                                if (event.getRawX() >= (ed_search.getRight() - ed_search.getCompoundDrawables()[2].getBounds().width())) {
                                    // setText("") also runs the attached text watcher, which
                                    // resets the term list and page before the clean-up below.
                                    ed_search.setText("");
                                    tvNoResult.setVisibility(View.GONE);
                                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                                    ed_search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                                    if (data != null) {
                                        if (data.getOutlets() != null) {
                                            if (data.getOutlets().size() > 0) {
                                                data.getOutlets().clear();
                                            }
                                        }
                                        searchLocationlist();
                                    }
                                    return true;
                                }
                            }
                        }
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                return false;
            }
        });

        // Touching a result logs it with a one-based position, updates the recent list, saves it
        // to the session, and then routes: location rows start a location search and outlets start
        // check-in.
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                hideKeyboard(view);
                if (searchOutlets == null || searchOutlets.size() == 0) {
                    return;
                }
                selectedOutlet = searchOutlets.get(i);
                LocalyticsHelper.postSearchEvent(String.valueOf(i + 1), ed_search.getText().toString(), pageNumbercount + "", context);
                try {
                    // Below ten entries, enterdatainRecent does its own duplicate check. At ten or
                    // more, an item not already listed pushes out index 9, the oldest of the first
                    // ten, before being put at the front. For example, ten entries plus a new
                    // outlet stays at ten, while a duplicate changes nothing.
                    if (mRecentList != null && mRecentList.size() < 10) {
                        enterdatainRecent(i);
                    } else if (checkIfItemAlreadyExist(searchOutlets.get(i).getOutletSearchType() == 1 ? 1 : 0, i)) {
                        mRecentList.remove(9);
                        enterdatainRecent(i);
                    }
                } catch ( Exception e ) {
                    e.printStackTrace();
                }
                // The generic list type is taken from a TypeToken subclass, because a plain
                // List.class would lose the element type when Gson serialises.
                Type listType = new TypeToken<List<SearchSuggestionList>>() {
                }.getType();
                String jsonsugg = null;
                jsonsugg = gson.toJson(mRecentList, listType);
                sessionManager.setRecentSearchList(jsonsugg);

                if (searchOutlets.get(i).getOutletSearchType() == 1) {
                    afterClickOnLocation(selectedOutlet.getSeaarchLocation());
                } else {
                    afterClickingOnSearchedOutlet(String.valueOf(selectedOutlet.getId()));
                }


            }
        });
        // Touching the list hides the keyboard. It returns false so scrolling and item clicks are
        // still handled.
        mlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                return false;
            }
        });
    }

    /**
     * {@link LocationEvent} callback of location service
     *
     * @param event event types
     */

    @Override
    public void onLocationServiceUpdate(LocationEvent event) {
        // A LOCATION event with a location resolves an address. The three connection failure
        // statuses, and a LOCATION event without a location, show the failure text. For missing,
        // outdated or disabled Play services, the Play services error dialog is shown first.
        LocationEvent.LocationResultStatus status = event.getLocationResultStatus();
        switch ( status ) {
            case LOCATION: {
                location = event.getLocation();
                if (location != null) {
                    LocationFound();
                } else {
                    LocationNotFound();
                }
                break;
            }
            case CONNECTION_RESULT: {
                ConnectionResult connectionResult = event.getConnectionResult();
                if (connectionResult != null && (connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING || connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), SearchOutletsActivity.this, 1).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LocationNotFound();
                break;
            }
            case CONNECTION_TIMEOUT: {
                LocationNotFound();
                break;
            }
            case CONNECTION_SUSPENDED: {
                LocationNotFound();
                break;
            }
        }
    }

    /**
     * call when location is found
     */

    private void LocationFound() {
        // A null address from LocationAddress falls back to the server geocoding call. Otherwise
        // the text shows the address.
        LocationAddress.getAddress(3, this, location, address -> {
            if (address == null) {
                makeCalltoGetAddress();
            } else {
                txtlocationinfo.setText(address);
            }
        });
    }

    /**
     * call when location not found
     */

    private void LocationNotFound() {
        txtlocationinfo.setText("We are unable to fetch your location");
    }

    /**
     * call when user click on location name
     *
     * @param locationName location name to search
     */

    private void afterClickOnLocation(String locationName) {
        // The watcher is detached before setText so that filling in the place name does not reset
        // list or schedule a name search. The place is then sent as a "name" term with
        // location_search "1". isClickOnLocation makes getSearchOutlets ignore "0" searches until
        // this one returns.
        isClickOnLocation = true;
        isloadmore = false;
        setSearchTextChangeListener(false);
        ed_search.setText(locationName);
        TableSearchTerm locationTerm = new TableSearchTerm();
        locationTerm.setKey("name");
        locationTerm.setValues(new String[]{locationName});
        list.add(locationTerm);
        searchList.setSearches(list);
        getSearchOutlets("1");
    }

    final int REQUEST_SEARCH_LIST = 2;

    /**
     * One-based page sent as page_no. The scroll listener raises it, and new queries and
     * restorePaging lower or reset it.
     */
    int pageNumbercount = 1;

    /**
     * The outlet id must be numeric, or parseInt throws NumberFormatException. The CheckinHelper
     * object is built only for what its constructor does.
     */
    private void afterClickingOnSearchedOutlet(String outletId) {
        int id = Integer.parseInt(outletId);
        new CheckinHelper(SearchOutletsActivity.this, id);
    }

    /**
     * Page count taken from the response's total. Paging stops once pageNumbercount reaches it.
     */
    int numberOfPages = 1;

    /**
     * Runs once per second after a keystroke. The first run only increments timeCount and reposts
     * itself, and the second sends the current text as a "name" term and resets the counter.
     */
    private Runnable startSearch = new Runnable() {
        @Override
        public void run() {
            if (++timeCount == 2) {
                TableSearchTerm term = new TableSearchTerm();
                term.setKey("name");
                term.setValues(new String[]{ed_search.getText().toString()});
                list.add(term);
                searchList.setSearches(list);
                getSearchOutlets("0");
                timeCount = 0;
                handler.removeCallbacks(startSearch);
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * To available location service if location mode is not enable then send it to Setting
     */

    @SuppressLint("SetTextI18n")
    public void callFusedLocation() {
        // If location permission is missing, CheckPermission asks for it and returns false. The
        // service is then started from onRequestPermissionsResult once permission is granted.
        if (isDialogappear == true)
            isDialogappear = false;
        boolean isPermissionGranted = CheckPermission();
        if (isPermissionGranted) {
            startLocaionService(this);
        }
    }

    /**
     * Fills up to three suggestion rows from database entries. A size of 1 or 2 shows that many
     * rows, and 3 or more shows only the first three. Each row starts check-in with its outlet id.
     * Rows beyond the list size keep whatever visibility they already had.
     */
    private void conditionDBSearchSuggestions(final List<DatabaseModel.SearchSuggestions> condSearches) {
        if (condSearches.size() != 0) {
            switch ( condSearches.size() ) {
                case 1: {
                    ll_one.setVisibility(View.VISIBLE);
                    tv_name1.setText(condSearches.get(0).getKEY_OUTLET_NAME());
                    tv_type1.setText(condSearches.get(0).getKEY_OUTLET_TYPE());
                    ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(0).getKEY_OUTLET_ID());
                        }
                    });
                    break;
                }
                case 2: {
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.VISIBLE);
                    tv_name1.setText(condSearches.get(0).getKEY_OUTLET_NAME());
                    tv_type1.setText(condSearches.get(0).getKEY_OUTLET_TYPE());
                    tv_name2.setText(condSearches.get(1).getKEY_OUTLET_NAME());
                    tv_type2.setText(condSearches.get(1).getKEY_OUTLET_TYPE());
                    ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(0).getKEY_OUTLET_ID());
                        }
                    });
                    ll_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(1).getKEY_OUTLET_ID());
                        }
                    });
                    break;
                }
                default: {
                    ll_one.setVisibility(View.VISIBLE);
                    ll_two.setVisibility(View.VISIBLE);
                    ll_three.setVisibility(View.VISIBLE);
                    tv_name1.setText(condSearches.get(0).getKEY_OUTLET_NAME());
                    tv_type1.setText(condSearches.get(0).getKEY_OUTLET_TYPE());
                    tv_name2.setText(condSearches.get(1).getKEY_OUTLET_NAME());
                    tv_type2.setText(condSearches.get(1).getKEY_OUTLET_TYPE());
                    tv_name3.setText(condSearches.get(2).getKEY_OUTLET_NAME());
                    tv_type3.setText(condSearches.get(2).getKEY_OUTLET_TYPE());
                    ll_one.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(0).getKEY_OUTLET_ID());
                        }
                    });
                    ll_two.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(1).getKEY_OUTLET_ID());
                        }
                    });
                    ll_three.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideKeyboard(v);
                            afterClickingOnSearchedOutlet(condSearches.get(2).getKEY_OUTLET_ID());
                        }
                    });
                    break;
                }
            }
        }
    }

    /**
     * The "Enable" button opens the system location source settings. "Close" sets the click flag
     * to 2, so a later tap on the location text retries permission and the service.
     */
    private void showAlertDialogEnableLocation(final String title, final String message) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this);
        alertDialog.setMessage(message).
                setNegativeButton("Enable", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(
                                "android.settings.LOCATION_SOURCE_SETTINGS"));
                    }
                }).setPositiveButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                isLocationOn = false;
                locationTextClickFlag = 2;
                txtlocationinfo.setText("Tap to enable location services");
            }
        });
        alertDialog_checkLocation = alertDialog.create();
        alertDialog_checkLocation.show();
    }

    /**
     * On versions where CheckAndroidVersion holds, only the permissions that
     * CheckMultiplePermission returns are requested, with code 1, which onRequestPermissionsResult
     * handles. It returns true when nothing had to be requested.
     */
    @SuppressLint("NewApi")
    public boolean CheckPermission() {
        boolean isValid = true;
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            ArrayList<Integer> requestPermission = new ArrayList<>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION, PermissionCheckHelper.ACCESS_COARSE_LOCATION));
            final String[] permissions = PermissionCheckHelper.CheckMultiplePermission(requestPermission, this);
            if (permissions.length > 0) {
                isValid = false;
                requestPermissions(permissions, 1);
            }
        }
        return isValid;
    }

    /**
     * Rationale dialog that cannot be cancelled. "Grant Permission" runs CheckPermission again,
     * which asks the system once more, and "Cancel" only closes the dialog.
     */
    public void ShowDialogPermission(String msg, final String permission) {
        final Dialog alert = new Dialog(SearchOutletsActivity.this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        alert.show();
        CrownitTextView tv = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv.setText(msg);
        CrownitButton buttonOK = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton buttonGra = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        buttonGra.setVisibility(View.VISIBLE);
        buttonOK.setText("Cancel");
        buttonGra.setText("Grant Permission");
        buttonGra.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                alert.dismiss();
                CheckPermission();
            }
        });
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

    }

    /**
     * Dialog shown when the system will no longer ask. "Go to Settings" opens this app's details
     * page in system settings with REQUEST_APP_SETTINGS.
     */
    public void ShowDialogPermission2(String msg) {
        final Dialog settingsDialog = new Dialog(SearchOutletsActivity.this);
        settingsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        settingsDialog.setContentView(R.layout.dialog_two_button);
        settingsDialog.setCancelable(false);
        settingsDialog.getWindow().setBackgroundDrawable(new
                ColorDrawable(Color.TRANSPARENT));
        settingsDialog.show();
        TextView tv = (CrownitTextView) settingsDialog.findViewById(R.id.db_tv_text);
        tv.setText(msg);
        tv.setTextSize(15);
        CrownitButton btw = (CrownitButton) settingsDialog.findViewById(R.id.db_btn_button1);
        CrownitButton buttonOK = (CrownitButton) settingsDialog.findViewById(R.id.db_btn_button2);
        buttonOK.setVisibility(View.VISIBLE);
        btw.setVisibility(View.VISIBLE);
        btw.setText("Cancel");
        btw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settingsDialog.dismiss();
            }
        });
        buttonOK.setText("Go to Settings");
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                settingsDialog.dismiss();
            }
        });
    }

    /**
     * The reply is handled asynchronously by mNetworkInterface. Everything the UI does after a
     * request happens there.
     */
    public void getSearchOutlets(String isLocationSearch) {
        // A "0" search is ignored while isClickOnLocation is true. This keeps a text-driven or
        // scroll-driven request from replacing the location search started in
        // afterClickOnLocation. The flag is cleared when a response arrives or when there is no
        // internet connection.
        if ( !(isLocationSearch.equals("0") && isClickOnLocation == true)) {
            // The scroll listener is detached while a request is in flight. searchLocationlist
            // installs a new one after results are shown, and restorePaging puts it back when the
            // request fails.
            mlistview.setOnScrollListener(null);
            // A location search drops only the first term when there are several. For example,
            // [name "caf", name "Indiranagar"] is sent as [name "Indiranagar"].
            if (isLocationSearch.equalsIgnoreCase("1") && searchList.getSearches().size() > 1) {
                searchList.getSearches().remove(0);
            }
            // Without a fix yet, "0","0" is sent as the coordinates.
            Map<String, String> param = new HashMap<>();
            if (location != null) {
                param.put("latitude", String.valueOf(location.getLatitude()));
                param.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                param.put("latitude", "0");
                param.put("longitude", "0");
            }
            param.put("location_search", isLocationSearch);
            Gson gson = new Gson();
            param.put("page_no", "" + pageNumbercount);
            ConnectionDetector conDetector = ConnectionDetector.getInstance(context);
            if (conDetector.isConnectingToInternet()) {
                // With an empty term list nothing is sent. The scroll listener detached above
                // stays off until a later search puts one back.
                if (searchList.getSearches().size() > 0) {
                    findViewById(R.id.ll_search_showing).setVisibility(View.VISIBLE);
                    findViewById(R.id.pb_search_showing).setVisibility(View.VISIBLE);
                    TextView tv = findViewById(R.id.tv_search_showing);
                    try {
                        // The banner prefers the typed text. Otherwise it shows the first term's
                        // first value, for example the intent's category, and hides once the chip
                        // has been removed. An error reading that value hides it too.
                        if ( !(ed_search.getText().toString().isEmpty()) && !(ed_search.getText().toString().equalsIgnoreCase(""))) {
                            tv.setText("Showing results for '" + ed_search.getText().toString() + "'");
                        } else {
                            String searchedText = searchList.getSearches().get(0).getValues()[0];
                            if (!searchedText.isEmpty() && !searchedText.equalsIgnoreCase("")) {
                                if ( !termFlagRemoved)
                                    tv.setText("Showing results for '" + searchedText + "'");
                                else
                                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                            } else {
                                findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                            }
                        }

                    } catch ( Exception e ) {
                        e.printStackTrace();
                        findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                    }
                    param.put("searchData", gson.toJson(searchList));
                    ListingApis listingApiCall = new ListingApis(param, BaseActivity.apiHeaderCall());
                    listingApiCall.execute(ListingApis.SEARCH_OUTLET, mNetworkInterface);
                }
            } else {
                // With no connection the location gate is cleared and the watcher is re-attached.
                // It is removed first so it is never registered twice. restorePaging then undoes
                // any page increment.
                isClickOnLocation = false;
                ed_search.removeTextChangedListener(mTextWatcher);
                setSearchTextChangeListener(true);
                new SnackbarHelper(ll_main_search_outlets, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                restorePaging();
            }
        }
    }

    /**
     * The dialog is skipped once the activity is finishing, since there is then no window to show
     * it in.
     */
    public void createAlertDialog() {
        {
            if (!((Activity) context).isFinishing()) {
                showAlertDialogEnableLocation("Tip", "Please enable Location Services to see nearby outlets.");
            }
        }
    }

    /**
     * Every reply first hides both spinners, re-attaches the text watcher, and clears the location
     * gate. A null or literal "null" body, a parse failure, or response code 0 shows a snackbar
     * and restores paging. Code 1 records the page count and rebuilds the list. Any other code
     * changes nothing else, so the scroll listener stays detached.
     */
    NetworkInterface mNetworkInterface = new NetworkInterface() {
        @Override
        public void callback(String result) {
            findViewById(R.id.pb_search_showing).setVisibility(View.GONE);
            aso__progressbar_loadmore.setVisibility(View.GONE);
            ed_search.removeTextChangedListener(mTextWatcher);
            setSearchTextChangeListener(true);
            isClickOnLocation = false;
            if (result != null) {
                if (!result.equals("null")) {
                    try {
                        // Any exception from parsing or from the result handling below, such as a
                        // missing outlets list, is logged and reported as a generic error.
                        data = gson.fromJson(result, ApiListingModel.OutletList.class);
                        switch ( data.getResponseCode() ) {
                            case 0: {
                                new SnackbarHelper(ll_main_search_outlets, data.getErrorMessage(), SnackbarHelper.duration(0));
                                restorePaging();
                                break;
                            }
                            case 1: {
                                if (data != null) {
                                    numberOfPages = data.getTotal();
                                    if (data.getOutlets().size() > 0) {
                                        tvNoResult.setVisibility(View.GONE);
                                    } else {
                                        tvNoResult.setVisibility(View.VISIBLE);
                                    }
                                    if (isClickOnLocation)
                                        isClickOnLocation = false;
                                    searchLocationlist();
                                    // Records how many outlets this page returned.
                                    searchData.put("Number of Results", String.valueOf(data.getOutlets().size()));
                                }
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                        new SnackbarHelper(ll_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        restorePaging();
                    }
                } else {
                    new SnackbarHelper(ll_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    restorePaging();
                }
            } else {
                new SnackbarHelper(ll_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                restorePaging();
            }
        }
    };

    /**
     * Builds the list from data. When the reply has location suggestions, the list is rebuilt as
     * location rows (search type 1) followed by this page's outlets, even during load-more.
     * Otherwise outlets are appended on load-more or replace the list. A null data or outlet list
     * is caught, and the paging listener is installed either way.
     */
    public void searchLocationlist() {
        try {
            if (!isloadmore) {
                preLast = 0;
            }
            String searchText = ed_search.getText().toString();
            if (data.getLocations() != null && data.getLocations().size() > 0) {
                searchOutlets = new ArrayList<>();
                for (int n = 0; n < data.getLocations().size(); n++) {
                    TableOutlets outlet = new TableOutlets();
                    outlet.setOutletSearchType(1);
                    outlet.setSeaarchLocation(data.getLocations().get(n).getLocation());
                    outlet.setSearchLocationText(data.getLocations().get(n).getOutletCountText());
                    searchOutlets.add(outlet);
                }
                for (int m = 0; m < data.getOutlets().size(); m++) {
                    searchOutlets.add(data.getOutlets().get(m));
                }
                // The adapter's last argument is true unless the screen was opened with a
                // category, and true again once that chip was removed. The other branch arrives at
                // the same value by inverting its flag.
                boolean flag = !getIntent().hasExtra("term");
                if ( termFlagRemoved )
                    flag = true;
                mAdapter = new SearchOutletsAdapter(this, searchOutlets, searchText, flag);
                mlistview.setAdapter(mAdapter);
            } else {
                if (data.getOutlets() != null) {
                        if (isloadmore) {
                            for (int m = 0; m < data.getOutlets().size(); m++) {
                                searchOutlets.add(data.getOutlets().get(m));
                            }
                        } else {
                            // searchOutlets now refers to the same list object as data's outlets.
                            // Clearing data.getOutlets() in the text watcher or clear handler
                            // therefore empties what the adapter shows.
                            searchOutlets = data.getOutlets();
                        }

                    boolean flag = getIntent().hasExtra("term");
                    if (isloadmore) {
                        isloadmore = false;
                        // Load-more keeps the existing adapter and only tells it the list grew. A
                        // new adapter would jump the list back to the top.
                        aso__progressbar_loadmore.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (flag) {
                            flag = false;
                        } else {
                            flag = true;
                        }
                        if ( !termFlagRemoved )
                            mAdapter = new SearchOutletsAdapter(this, searchOutlets, searchText, flag);
                        else {
                            mAdapter = new SearchOutletsAdapter(this, searchOutlets, searchText, true);
                        }
                        mlistview.setAdapter(mAdapter);
                    }
                }
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // Paging starts when the last visible row is the last row and there are at least 10 rows.
        // For example, firstVisible 3 plus 7 visible equals a total of 10, and preLast 0 differs
        // from 10, so page 1 becomes 2 if numberOfPages is above 1. Once the last page is reached,
        // preLast is already set, so further scrolls at that spot do nothing.
        mlistview.setOnScrollListener(pagingScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    if(totalItemCount < 10) return;
                    if (preLast != lastItem) {
                        preLast = lastItem;
                        if(pageNumbercount>=numberOfPages) return;
                        else ++pageNumbercount;
                        isloadmore = true;
                        aso__progressbar_loadmore.setVisibility(View.VISIBLE);
                        TableSearchTerm term = new TableSearchTerm();
                        term.setKey("name");
                        term.setValues(new String[]{ed_search.getText().toString()});
                        list.add(term);
                        searchList.setSearches(list);
                        getSearchOutlets("0");

                    }
                }

            }
        });

    }

    /**
     * Undoes a failed load-more. For example, a failed page 3 request puts pageNumbercount back to
     * 2 and preLast to 0, so reaching the bottom asks for page 3 again. The saved listener is
     * re-attached, and it is null if no results were ever shown.
     */
    private void restorePaging() {
        if (isloadmore) {
            isloadmore = false;
            pageNumbercount = pageNumbercount - 1;
            preLast = 0;
        }
        aso__progressbar_loadmore.setVisibility(View.GONE);
        mlistview.setOnScrollListener(pagingScrollListener);
    }

    /**
     * Initialises the LocationService singleton on every call. With GPS on, this activity is
     * registered for updates. Otherwise the Play services settings check is started, and any
     * exception is printed and dropped.
     */
    public void startLocaionService(Context context) {
        try {
            LocationService mServices = LocationService.getInstance();
            mServices.init(context);
            if (mServices.isGPSEnabled()) {
                mServices.registerAndStart(this);
            } else {
                settingsrequest(context);
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

    }

    /**
     * The Google API client is built and connected only once and reused on later calls. The
     * settings check asks for high accuracy at a 30 s interval and 5 s fastest.
     * RESOLUTION_REQUIRED shows the system prompt, whose answer comes back in onActivityResult
     * under REQUEST_CHECK_SETTINGS1. SETTINGS_CHANGE_UNAVAILABLE falls back to this screen's own
     * enable dialog, and SUCCESS does nothing here.
     */
    public void settingsrequest(Context context) {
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
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch ( status.getStatusCode() ) {
                    case LocationSettingsStatusCodes.SUCCESS: {
                        break;
                    }
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                        try {
                            // The context passed in must be an Activity for this cast. Every
                            // caller shown passes this activity.
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);

                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    }
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE: {
                        createAlertDialog();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Required by GoogleApiClient.ConnectionCallbacks. The client is used here only for the
     * settings check, so connection events need no handling.
     */
    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Routes taps on the location text by locationTextClickFlag, as described at that field. The
     * default case opens the place picker, whose result arrives under REQUEST_SEARCH_LIST.
     */
    final View.OnClickListener textLocationInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (locationTextClickFlag == 2) {
                boolean isPermissionGranted = CheckPermission();
                if (isPermissionGranted) {
                    startLocaionService(SearchOutletsActivity.this);
                }
            } else if (locationTextClickFlag == 5) {
                startLocaionService(SearchOutletsActivity.this);
            } else {
                final Intent locationIntent = new Intent(context, SearchLocationsActivity.class);
                startActivityForResult(locationIntent, REQUEST_SEARCH_LIST);
            }
        }
    };

    /**
     * Needs a non-null location. It is only reached from LocationFound, after one has been set.
     * With no connection it sends nothing and the location text stays as it was.
     */
    public void makeCalltoGetAddress() {
        ConnectionDetector conDetector = ConnectionDetector.getInstance(context);
        if (conDetector.isConnectingToInternet()) {
            Map<String, String> param = new HashMap<>();
            param.put("longitude", "" + location.getLongitude());
            param.put("latitude", "" + location.getLatitude());
            UserApis userApiObj = new UserApis(param, BaseActivity.apiHeaderCall());
            userApiObj.execute(UserApis.GEO_ADDRESS, cityCallBack);
        }
    }

    /**
     * Response code 1 shows the server's address and code 0 shows the failure text. A null body, a
     * "null" body, another code, or a parse error leaves the text unchanged.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                if (!result.equals("null")) {
                    try {
                        ApiGeoAddresss.GeoAddress mGeoAddress = gson.fromJson(result, ApiGeoAddresss.GeoAddress.class);
                        switch ( mGeoAddress.getResponseCode() ) {
                            case 0: {
                                txtlocationinfo.setText("We are unable to fetch your location");
                                break;
                            }
                            case 1: {
                                txtlocationinfo.setText(mGeoAddress.getGeoLocation().getAddress() + "");
                                break;
                            }
                            default: {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                    }
                }
            }
        }
    };

    /**
     * Any failure, for example a view without a window token, is silently ignored.
     */
    public void hideKeyboard(View view){
        try {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch ( Exception e ) {
        }
    }

    /**
     * Builds a recent entry for row i and puts it at the front, but only if
     * checkIfItemAlreadyExist finds no match. Location rows store the place as the name with id 0.
     * Outlet rows store "location|distanceKm", for example "Indiranagar|2.5Km", or just the
     * location when the distance is "-1", and keep the category in the location field.
     */
    private void enterdatainRecent(int i) {
        SearchSuggestionList se = new SearchSuggestionList();
        int n = mRecentList.size();
        if (searchOutlets.get(i).getOutletSearchType() == 1) {
            if (checkIfItemAlreadyExist(1, i)) {
                se.setName(searchOutlets.get(i).getSeaarchLocation());
                se.setId(0);
                se.setLocationName(searchOutlets.get(i).getSearchLocationText());
                se.setType(1);
                mRecentList.add(0, se);
            }
        } else {
            if (checkIfItemAlreadyExist(0, i)) {
                se.setName(searchOutlets.get(i).getName());
                se.setId(searchOutlets.get(i).getId());
                if(searchOutlets.get(i).getDistance().equalsIgnoreCase("-1"))
                    se.setLocationName(searchOutlets.get(i).getLocation());
                else
                se.setLocationName(searchOutlets.get(i).getLocation() + "|" + searchOutlets.get(i).getDistance() + "Km");
                se.setLocation(searchOutlets.get(i).getCategoryName());
                se.setType(0);
                mRecentList.add(0, se);
            }

        }
    }

    /**
     * Returns true when row pos is NOT yet in the recent list. Outlets (type 0) are matched by id
     * against type-0 entries, and locations (type 1) by name against type-1 entries. Any other
     * type value returns true.
     */
    private boolean checkIfItemAlreadyExist(int type, int pos) {
        int n;
        boolean flag = true;
        if (type == 0) {
            for (n = 0; n < mRecentList.size(); n++) {
                if (mRecentList.get(n).getType() == 0) {
                    if (mRecentList.get(n).getId() == searchOutlets.get(pos).getId()) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        if (type == 1) {
            for (n = 0; n < mRecentList.size(); n++) {
                if (mRecentList.get(n).getType() == 1) {
                    if (mRecentList.get(n).getName().equals(searchOutlets.get(pos).getSeaarchLocation())) {
                        flag = false;
                        break;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The recent list is reloaded from the session on every resume, so entries saved by taps
        // show up when the screen comes back.
        getSearchSuggestion();
    }

    @Override
    public void onDestroy() {
        // The client exists only if settingsrequest ran, so it is disconnected only in that case.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Replaces mRecentList with the session copy when one is saved; otherwise it keeps the current
     * list. The panel is shown only while the search box is empty and hidden when there are no
     * entries. Errors are printed, and the database helper is closed in finally if it is open.
     */
    private void getSearchSuggestion() {
        try {
            String json = sessionManager.getRecentSearchList();
            if (json != null) {
                tvNoResult.setVisibility(View.GONE);
                if (ed_search.getText().length() == 0)
                    ll_search_sugg.setVisibility(View.VISIBLE);
                else
                    ll_search_sugg.setVisibility(View.GONE);
                Type listType = new TypeToken<List<SearchSuggestionList>>() {
                }.getType();
                mRecentList = gson.fromJson(json, listType);
            }
            if (mRecentList != null && mRecentList.size() > 0) {
                mRecentSearchAdapter = new RecentSearchOutletsAdapter(this,mRecentList);
                aso__listrecent.setAdapter(mRecentSearchAdapter);
            } else {
                ll_search_sugg.setVisibility(View.GONE);
            }

        } catch ( Exception e ) {
            e.printStackTrace();
        } finally {
            try {
                if (dbcrud != null && dbcrud.isOpen())
                    dbcrud.close();
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // The screen-exit event is sent before leaving. Any exception from either call is
            // printed instead of being thrown.
            LocalyticsHelper.postScreenExitEvent("Search Outlets", this);
            super.onBackPressed();
        } catch ( Exception e ) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch ( requestCode ) {
            // The chosen place replaces the fused location, and the current location (result 3)
            // fetches it again. parseDouble throws if the latitude or longitude extra is missing
            // or not numeric.
            case REQUEST_SEARCH_LIST: {
                if (data != null) {
                    location = new Location("default");
                    location.setLatitude(Double.parseDouble(data.getStringExtra("latitude")));
                    location.setLongitude(Double.parseDouble(data.getStringExtra("longitude")));
                    txtlocationinfo.setText(data.getStringExtra("location"));
                    // The page is reset to 1 before the search is rerun with the new coordinates.
                    pageNumbercount = 1;
                    getSearchOutlets("0");
                } else if (resultCode == 3) {
                    callFusedLocation();
                }
                break;
            }
            // Accepting the settings prompt sets the flag to 0, so later taps open the place
            // picker, and starts the service. Cancelling sets 5, so a tap on the location text
            // retries the service.
            case REQUEST_CHECK_SETTINGS1: {
                switch ( resultCode ) {
                    case Activity.RESULT_OK: {
                        locationTextClickFlag = 0;
                        startLocaionService(this);
                        break;
                    }
                    case Activity.RESULT_CANCELED: {
                        locationTextClickFlag = 5;
                        String str = "Tap to enable location.";
                        txtlocationinfo.setText(str);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Only code 1 from CheckPermission is handled here, and only the fine-location entry acts. A
     * grant starts the service. A denial shows the rationale dialog while the system still allows
     * asking, otherwise the settings dialog, and then stops looking at further results.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if ( requestCode == 1 ) {
            for (int i = 0; i < grantResults.length; i++) {
                switch ( grantResults[i] ) {
                    case PackageManager.PERMISSION_GRANTED: {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                            startLocaionService(this);
                        }
                        break;
                    }
                    case PackageManager.PERMISSION_DENIED: {
                        if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                            boolean showRationale;
                            showRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                            if (showRationale) {
                                ShowDialogPermission("Perkly needs access to your location in order to show outlets near you. ", permissions[i]);
                                return;
                            } else {
                                ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Perkly >Permissions");
                                return;
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * TextView keeps every watcher it is given, so callers remove the watcher before adding it
     * again to avoid running it twice per edit.
     */
    private void setSearchTextChangeListener(boolean isSet) {
        if (isSet)
            ed_search.addTextChangedListener(mTextWatcher);
        else
            ed_search.removeTextChangedListener(mTextWatcher);
    }

    /**
     * Skipped while an intent category is still applied. Otherwise it parses the cached marketing
     * group JSON and puts group 1 entries before group 2, dropping any other group number. For
     * example, [2:A, 1:B, 3:C] becomes [B, A]. An empty or missing cache hides the strip.
     */
    private void getQuickSearch() {
        if (getIntent().hasExtra("term") && !termFlagRemoved) {
            return;
        }
        String groupData = StaticData.marketingGroupData;
        if (groupData != null && !groupData.equalsIgnoreCase("")) {
            ll_quicksearch.setVisibility(View.VISIBLE);
            ApiListingModel.MarketingGroups marketingGroups = gson.fromJson(StaticData.marketingGroupData, ApiListingModel.MarketingGroups.class);
            List<TableMarketingGroups> groups = new ArrayList<>();
            for (TableMarketingGroups groups1 : marketingGroups.getMarketingGroups()) {
                if (groups1.getGroup_no() == 1) groups.add(groups1);
            }
            for (TableMarketingGroups groups1 : marketingGroups.getMarketingGroups()) {
                if (groups1.getGroup_no() == 2) groups.add(groups1);
            }
            QuickSearchAdapter quickSearchAdapter = new QuickSearchAdapter(context, groups);
            rv_quicksearch.setAdapter(quickSearchAdapter);
        } else {
            ll_quicksearch.setVisibility(View.GONE);
        }
    }
}
