/*
 * Runs a screen for searching outlets to check in at. Typed text becomes a "name" search term, and
 * a category term may be added from the launch intent. getSearchOutlets sends these terms with a
 * location and a page number to ListingApis, and mNetworkInterface parses the reply and hands it
 * to searchLocationlist, which fills the list and attaches a scroll listener that asks for the
 * next page. The location comes from LocationService after the permission and settings checks, or
 * from a place picked in SearchLocationsActivity. A reverse-geocoding call then labels that
 * location. Fields such as list, searchList, pageNumbercount, isloadmore and data are shared
 * between the text watchers, the timer, the scroll listener and the network callback, and all of
 * them run on the main thread.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.syberia.ObservableClass.LocationUpdateObserverOD;
import com.syberia.adapters.QuickCheckinSearchAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.fragments.OdFragmentDialog;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiGeoAddresss;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableLocations;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSearchTerm;
import com.syberia.models.TableSerchList;
import com.syberia.utils.CommonFunctions;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LocationService reports fixes through onLocationServiceUpdate. The GoogleApiClient callback
 * methods exist so the activity can be registered on the client built in settingsrequest, and they
 * do nothing.
 */
public class QuickCheckinSearchActivity extends BaseActivity implements LocationService.LocationServiceListener,GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    private String TAG = SearchOutletsActivity.class.getSimpleName();
    private CrownitEditText ed_search;
    private CrownitTextView txtlocationinfo;
    private boolean isDialogappear = false;
    /**
     * Decides what tapping the location label does. The value 2 means check permission and then
     * start the location service, 5 means start the service directly, and any other value,
     * including the starting value 1, opens SearchLocationsActivity.
     */
    private int locationTextClickFlag = 1;
    /**
     * Holds the last parsed search response. The clear actions empty its outlet list and call
     * searchLocationlist to blank the screen, so it can be null until the first reply arrives.
     */
    ApiListingModel.OutletList data = null;
    private Handler handler_loc = new Handler();
    private QuickCheckinSearchAdapter mAdapter;
    /**
     * The location sent with each search. It is set by a LocationService fix or by a place chosen
     * in SearchLocationsActivity, and when it is null getSearchOutlets falls back to the session's
     * stored location.
     */
    private Location location;
    //Editext Textchnge
    int timeCount = 0;
    /**
     * Runs once a second until two ticks have passed since the last edit, then starts a search.
     */
    private Runnable startSearch;
    private Handler handler;
    private View searchLine;
    private ListView mlistview;
    /**
     * Stores the result count of the last successful response under "Number of Results", and other
     * classes read it through getSearchData.
     */
    private HashMap<String, String> searchData = new HashMap<>();
    /**
     * The request body. getSearchOutlets serializes it to JSON as the searchData parameter, and it
     * must hold at least one term or no request is sent.
     */
    private TableSerchList searchList = new TableSerchList();
    private DatabaseCRUD dbcrud;
    private Context context;
    private CrownitTextView tvNoResult;
    LinearLayout ll_searchTerm;
    CrownitTextView tv_searchTerm;
    private ImageView iv_search;

    ImageView iv_cross_btn;
    /**
     * Terms for the next request. onTextChanged replaces it on every edit with a new list, which
     * holds the intent's category term unless the user removed it. Each search trigger then
     * appends a "name" term with the current text.
     */
    List<TableSearchTerm> list = new ArrayList<>();
    /**
     * Set by the scroll listener while a next-page request is pending. It makes searchLocationlist
     * append results instead of replacing them, and it is cleared when the page arrives or when
     * restorePaging undoes the request.
     */
    private boolean isloadmore = false;
    /**
     * Set once the user taps the category chip. From then on, later edits no longer add the
     * intent's category term, the adapter is told there is no category term, and the "Showing
     * results" breadcrumb is hidden for an empty search box.
     */
    private boolean termFlagRemoved = false;
    /**
     * The lastItem value that last triggered a page load. It stops repeated onScroll calls at the
     * same bottom position from asking for the same page twice, and it is reset to 0 on fresh
     * searches and in restorePaging.
     */
    private int preLast = 0;
    /**
     * Keeps the paging listener so restorePaging can attach it again after getSearchOutlets has
     * removed it for a request that failed.
     */
    private AbsListView.OnScrollListener pagingScrollListener;

    /**
     * These static accessors give code outside the class read access to private state of a given
     * instance.
     */
    public static Context getContext(QuickCheckinSearchActivity context) {
        return context.context;
    }

    /**
     * The outlets shown in the list, indexed in the same order as the adapter rows so the item
     * click handler can look up the tapped position.
     */
    private List<TableOutlets> searchOutlets;
    private TableOutlets selectedOutlet;
    /**
     * While true, getSearchOutlets ignores calls with location_search "0". The network callback
     * clears it after a successful response.
     */
    private boolean isClickOnLocation = false;

    private ProgressBar aso__progressbar_loadmore;
    private RelativeLayout rl_add_outlet;
     private CrownitTextView tv_add_outlet_msg;
    private CrownitTextView tv_add_outlet_btn;
    private Toolbar toolbar;
    GoogleApiClient googleApiClient;
    /**
     * Request code for the location-settings resolution started in settingsrequest, and
     * onActivityResult handles it.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    /**
     * Request code for SearchLocationsActivity. A result with data carries the latitude, longitude
     * and label of the chosen place.
     */
    final int REQUEST_SEARCH_LIST = 2;
    public boolean isLocationOn;

    private CrownitTextView tv_category_name;
    private ImageView iv_backbtn;
    private ImageView iv_billimg;
    private CardView cv_list_search;
    NetworkInterface mNetworkInterface;
    private AlertDialog alertDialog_checkLocation;
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;
    private List<DatabaseModel.SearchSuggestions> searchSuggestions;
    private RelativeLayout ll_main_search_outlets;
    private LinearLayout ll_one,ll_two,ll_three;
    private CrownitTextView tv_name1, tv_name2, tv_name3, tv_type1, tv_type2, tv_type3;
    /**
     * The add-outlet message template from the intent extra "addoutlettxt", where $outletName is
     * replaced by the typed text. It stays null until setAddOutletView first shows the panel.
     */
    String textFromServer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quickcheckin_search_outlets);
        ll_main_search_outlets = (RelativeLayout) findViewById(R.id.ll_main_search_outlets);
        CrashlyticsHelper.afterRegister();
        // Must be set before DatabaseCRUD and the later handlers use it, because they take this
        // field rather than this.
        context = this;
        iv_search = (ImageView) findViewById(R.id.iv_search);

      // initiating the list
        searchOutlets = new ArrayList<>();
        dbcrud = new DatabaseCRUD(context);
        searchSuggestions = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        ed_search = (CrownitEditText) findViewById(R.id.aso_ed_search);
        mlistview = (ListView) findViewById(R.id.aso__listvw);
        tvNoResult = (CrownitTextView) findViewById(R.id.aso_tv_no_results);
        searchLine = findViewById(R.id.search_line);
        tvNoResult.setVisibility(View.GONE);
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
        rl_add_outlet = (RelativeLayout) findViewById(R.id.rl_add_outlet);
        tv_add_outlet_msg = (CrownitTextView) findViewById(R.id.tv_add_outlet_msg);
        tv_add_outlet_btn = (CrownitTextView) findViewById(R.id.tv_add_outlet_btn);
        tv_category_name = (CrownitTextView) findViewById(R.id.tv_category_name);
        iv_backbtn = (ImageView) findViewById(R.id.iv_backbtn);
        iv_billimg = (ImageView) findViewById(R.id.iv_billimg);
        cv_list_search = (CardView) findViewById(R.id.cv_list_search);
        iv_cross_btn = (ImageView) findViewById(R.id.iv_cross_btn);

        // The status bar is restyled inside a try, so any failure is only printed and the screen
        // keeps its default bar.
        try {
            //set statusbar color grey for search activity
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.search_status_bar_grey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // on clicking the back btn
        iv_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the shared bill images in a pager dialog, but only when
        // StaticData.picturesNameList is non-empty.
        iv_billimg.setOnClickListener(new View.OnClickListener() {// on clicking the billimage
            @Override
            public void onClick(View view) {
                try {
                    if (StaticData.picturesNameList != null && StaticData.picturesNameList.size() != 0)
                    {
                        try {
                        // The loop removes the ADD entries it meets from the shared static list
                        // itself, not from a copy, so the list stays shortened for everything else
                        // that reads it.
                        for (int i = 0; i < StaticData.picturesNameList.size(); i++) {
                            if (StaticData.picturesNameList.get(i).equalsIgnoreCase("ADD")) {
                                StaticData.picturesNameList.remove(i);
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // opening billimages in viewpager
                        new CommonFunctions().showBillImagesViewPagerDialog((Activity) context, StaticData.picturesNameList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // setting categoryname
        if (getIntent().hasExtra("term")) {
            // The label is set only when a category term came with the intent. The "" +
            // concatenation shows the text null if categoryName is missing.
            tv_category_name.setText("" + getIntent().getStringExtra("categoryName"));
        }

        //Check for location
        txtlocationinfo = (CrownitTextView)findViewById(R.id.tv_search_loc);
        // The label starts as a button whose action depends on locationTextClickFlag.
        // callFusedLocation then starts the permission, settings and location chain.
        txtlocationinfo.setOnClickListener(textLocationInfoOnClickListener);
        callFusedLocation();


        txtlocationinfo.setText("Fetching Location...");

        //on search Click
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action reruns the query with the terms already in
                // searchList and does not add a name term for the current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchOutlets("0");
                    return true;
                }
                return false;
            }
        });


        //change on text
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Every edit starts a fresh term list and goes back to page 1, so the next request
                // is a new search and not a continuation of the previous paging.
                list = new ArrayList<TableSearchTerm>();
                pageNumbercount = 1;
                isloadmore = false;
                // category filter passed with the intent
                if (!termFlagRemoved && getIntent().hasExtra("term")) {
                    TableSearchTerm term = new TableSearchTerm();
                    term.setKey("outlet_category");
                    term.setValues(new String[]{getIntent().getStringExtra("term")});
                    list.add(term);
                    tv_searchTerm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Removes the captured category term from the current list. A
                                // failed lookup or removal is caught, and the new search and the
                                // hiding of the chip still run.
                                int position = list.indexOf(term);
                                list.remove(position);
                                termFlagRemoved = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getSearchOutlets("0");
                            ll_searchTerm.setVisibility(View.GONE);
                        }
                    });
                }
                // check either empty
                if (ed_search.getText().length() == 0) {
                    try {
                        // setting no results on empty text
                        String textFromServer_new = textFromServer.replace("$outletName", "outlet you are looking for");
                        tv_add_outlet_msg.setText(textFromServer_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // setting Results from server on empty text
                        tv_add_outlet_msg.setText(textFromServer);
                    }
                    //Hide list view
                    mlistview.setVisibility(View.INVISIBLE);
                    cv_list_search.setVisibility(View.INVISIBLE);
                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                    iv_search.setOnClickListener(null);
                } else
                {
                    //show refresh text of add btn
                    try {
                        // Fills in the typed text, so a template such as "Add $outletName" becomes
                        // "Add Dosa" after the user types Dosa.
                        String textFromServer_new = textFromServer.replace("$outletName", charSequence);
                        tv_add_outlet_msg.setText(textFromServer_new);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_add_outlet_msg.setText(textFromServer);
                    }
                    mlistview.setVisibility(View.VISIBLE);
                    cv_list_search.setVisibility(View.VISIBLE);
                    searchLine.setVisibility(View.INVISIBLE);
                    // The search icon appends the current text as a name term and searches page 0
                    // of locations, that is location_search "0".
                    iv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TableSearchTerm name = new TableSearchTerm();
                            name.setKey("name");
                            name.setValues(new String[]{ed_search.getText().toString()});
                            list.add(name);
                            searchList.setSearches(list);
                            getSearchOutlets("0");
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For any non-empty text, this rearms the icon and restarts the two-tick timer, so
                // a search fires about two seconds after typing stops.
                if (!(editable.length() == 0)) {//if any character is entered search is started here
                    iv_search.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            TableSearchTerm name = new TableSearchTerm();
                            name.setKey("name");
                            name.setValues(new String[]{ed_search.getText().toString()});
                            list.add(name);
                            searchList.setSearches(list);
                            getSearchOutlets("0");
                        }
                    });
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    handler.postDelayed(startSearch, 1000);
                    iv_cross_btn.setVisibility(View.VISIBLE);
                }

                // At every third character (3, 6, 9…) the search runs at once and the timer just
                // armed is cancelled. For example, typing "piz" searches immediately, while "pizz"
                // waits for the timer.
                if (editable.length() != 0 && editable.length() % 3 == 0)
                {
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    iv_cross_btn.setVisibility(View.VISIBLE);
                    TableSearchTerm name = new TableSearchTerm();
                    name.setKey("name");
                    name.setValues(new String[]{ed_search.getText().toString()});
                    list.add(name);
                    searchList.setSearches(list);
                    getSearchOutlets("0");
                }
                else if(editable.length() == 0)
                {
                    // Once the text is emptied, the icon, the pending timer and the cached outlets
                    // are cleared, and searchLocationlist redraws the now empty list.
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
                            //clearing old data
                            searchLocationlist();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });


        // clear the search text
        iv_cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does nothing when the box is already empty.
                if (ed_search.getText().toString() != null && ed_search.getText().toString().length() > 0) {
                    // setText("") runs the text watchers synchronously, so the empty-text branches
                    // above run before the rest of this handler.
                    ed_search.setText("");
                    tvNoResult.setVisibility(View.GONE);
                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                    iv_cross_btn.setVisibility(View.GONE);
                    if (data != null) {
                        if (data.getOutlets() != null) {
                            if (data.getOutlets().size() > 0) {
                                data.getOutlets().clear();
                            }
                        }
                        //clearing old data
                        searchLocationlist();
                        // The add-outlet panel is shown again only when earlier data exists,
                        // because this call is inside the data check.
                        setAddOutletView(true);
                    }
                }
            }
        });
            /* handling the timer */
        handler = new Handler();
        // Relies on handler being created just above, and on afterTextChanged resetting timeCount
        // to 0 before it posts this runnable.
        startSearch = new Runnable() {
            @Override
            public void run() {
                // The first tick only increments and reposts. For example, an edit at t=0 gives
                // timeCount 1 at t=1s and a search at t=2s, after which the counter resets.
                if (++timeCount == 2) {
                    TableSearchTerm name = new TableSearchTerm();
                    name.setKey("name");
                    name.setValues(new String[]{ed_search.getText().toString()});
                    list.add(name);
                    searchList.setSearches(list);
                    getSearchOutlets("0");
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                } else {
                    handler.postDelayed(this, 1000);
                }
            }
        };

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                hideKeyboard(view);
                // The guard avoids indexing an empty list. position is used as the index into
                // searchOutlets because it is the adapter's backing list.
                if (searchOutlets != null && searchOutlets.size() != 0) {
                    selectedOutlet = searchOutlets.get(position);
                    // The analytics position is 1-based, so the first row is reported as "1", and
                    // it is sent with the query text and the current page number.
                    LocalyticsHelper.postSearchEvent("" + (position + 1), ed_search.getText().toString(), "" + pageNumbercount, context);
                    // Rows whose outletSearchType is 1 are recorded but open nothing. The others
                    // open OdFragmentDialog with the outlet id as a string.
                    if (searchOutlets.get(position).getOutletSearchType() != 1) {
                        // show the details dialog for the selected outlet
                        Bundle odFragment = new Bundle();
                        odFragment.putString("outletId", "" + selectedOutlet.getId());
                        OdFragmentDialog od = new OdFragmentDialog();
                        od.setArguments(odFragment);
                        od.show(((Activity) context).getFragmentManager(), "OdFragmentDialog");
                    }
                }
            }
        });
        // Any touch on the list hides the keyboard and shows the add-outlet panel.
        mlistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(ed_search.getWindowToken(), 0);
                setAddOutletView(true);
                // Returning false lets the list still handle the touch, so scrolling and row
                // clicks keep working.
                return false;
            }
        });

    }

    public static HashMap getSearchData(QuickCheckinSearchActivity
                                                context) {
        return context.searchData;
    }

    public static ProgressBar getAsoProgressbarLoadmore(QuickCheckinSearchActivity context) {
        return context.aso__progressbar_loadmore;
    }

    public static int getPreLast(QuickCheckinSearchActivity context) {
        return context.preLast;
    }

    /**
     * The branches follow locationTextClickFlag, which onActivityResult and the "Close" button of
     * the location alert set.
     */
    final View.OnClickListener textLocationInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (locationTextClickFlag == 2) {
                if (CheckPermission()) {
                    startLocaionService(QuickCheckinSearchActivity.this);
                }

            } else if (locationTextClickFlag == 5) {
                startLocaionService(QuickCheckinSearchActivity.this);
            } else {
                Intent intent = new Intent(QuickCheckinSearchActivity.getContext(QuickCheckinSearchActivity.this), SearchLocationsActivity.class);
                startActivityForResult(intent, REQUEST_SEARCH_LIST);
            }
        }
    };

    /**
     * With permission already granted, or on versions where PermissionCheckHelper does not ask for
     * it, the location service starts now. Otherwise it starts from onRequestPermissionsResult.
     */
    public void callFusedLocation() {
        if (isDialogappear) {
            isDialogappear = false;
        }
        if (CheckPermission()) {
            startLocaionService(QuickCheckinSearchActivity.this);

        }
    }

        /**
         * Records cancellation reason 4 with OdFragmentDialog and tells the user that no location
         * could be fetched.
         */
        private void LocationNotFound() {

        OdFragmentDialog.UpdateLocationCancelledDueto(4);
        txtlocationinfo.setText("We are unable to fetch your location");
    }

    // hide the softkeyboard
    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            setAddOutletView(true);
        } catch (Exception ex) {

        }
    }

    /**
     * outletId must be a decimal integer string, or parseInt throws NumberFormatException. The
     * CheckinHelper constructor does the work, and the instance is not kept.
     */
    private void afterClickingOnSearchedOutlet(String outletId) {

        int outlet_id = Integer.parseInt(outletId);
        new CheckinHelper(this, outlet_id);
    }


    /**
     * When shouldShow is true, the panel changes only if the intent carries checkinOutletId. It
     * then shows when showaddbtn is 1 and hides otherwise. When shouldShow is false, it always
     * hides.
     */
    private void setAddOutletView(boolean shouldShow) {
        if (shouldShow) {
            if (getIntent().hasExtra("checkinOutletId")) {
                if (getIntent().getIntExtra("showaddbtn", 0) == 1) {
                    rl_add_outlet.setVisibility(View.VISIBLE);
                    tv_add_outlet_btn.setText(getIntent().getStringExtra("addBtnText"));
                    // Reloads the template from the intent each time the panel is shown, which is
                    // what lets the text watcher's replace calls work afterwards.
                    textFromServer = getIntent().getStringExtra("addoutlettxt");
                    if (!ed_search.getText().toString().isEmpty()) {
                        try {
                            String textFromServer_new = textFromServer.replace("$outletName", ed_search.getText().toString());
                            tv_add_outlet_msg.setText(textFromServer_new);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_add_outlet_msg.setText(textFromServer);
                        }
                    } else {
                        try {
                            String textFromServer_new = textFromServer.replace("$outletName", "outlet you are looking for");
                            tv_add_outlet_msg.setText(textFromServer_new);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_add_outlet_msg.setText(textFromServer);
                        }
                    }

                    // The button needs non-blank text. Text that is only whitespace is flagged and
                    // cleared, and an empty box gets its own error.
                    tv_add_outlet_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!ed_search.getText().toString().isEmpty()) {
                                if (ed_search.getText().toString().trim().length() == 0){
                                    ed_search.setError("Please enter text");
                                    ed_search.setText("");
                                }
                                else
                                {
                                    try {
                                        LocalyticsHelper.postAddOutlet("" + ed_search.getText().toString(), context);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(context, QuickCheckinAddOutletActivity.class);
                                    // The "" + concatenation turns a missing extra into the text
                                    // null, and the category extras are passed the same way.
                                    intent.putExtra("outletId", "" + getIntent().getStringExtra("checkinOutletId"));
                                    intent.putExtra("outletname", "" + ed_search.getText().toString());
                                    try {
                                        intent.putExtra("categoryName", "" + getIntent().getStringExtra("categoryName"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        intent.putExtra("categoryId", "" + getIntent().getStringExtra("categoryId"));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                }

                            } else {
                                ed_search.setError("Please enter the outlet name in the search bar.");
                            }

                        }
                    });
                } else {
                    rl_add_outlet.setVisibility(View.GONE);
                }
            }
        } else {
            rl_add_outlet.setVisibility(View.GONE);
        }
    }

    /**
     * request the location permissions if not yet granted
     */

    public boolean CheckPermission() {
        // Asks only for the location permissions that are still missing. Request code 1 routes the
        // answer to onRequestPermissionsResult, and false tells callers to wait for it.
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            ArrayList<Integer> permisionList = new ArrayList<>(Arrays.asList(new Integer[]{PermissionCheckHelper.ACCESS_FINE_LOCATION, PermissionCheckHelper.ACCESS_COARSE_LOCATION}));
            if (PermissionCheckHelper.CheckMultiplePermission(permisionList, QuickCheckinSearchActivity.this).length > 0) {
                requestPermissions(PermissionCheckHelper.CheckMultiplePermission(permisionList, QuickCheckinSearchActivity.this), 1);
                return false;
            }
        }
        return true;
    }

    /**
     * Non-cancelable rationale dialog. "Grant Permission" asks again through CheckPermission, and
     * "Cancel" records reason 2.
     */
    public void ShowDialogPermission(String message, String permission) {
        final Dialog alertSettings = new Dialog(this);
        alertSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertSettings.setContentView(R.layout.dialog_two_button);
        alertSettings.setCancelable(false);
        alertSettings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertSettings.show();
        CrownitTextView text = (CrownitTextView) alertSettings.findViewById(R.id.db_tv_text);
        text.setText(message);
        CrownitButton button1 = (CrownitButton) alertSettings.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alertSettings.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button2.setText("Grant Permission");
        // Granted Button
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertSettings.dismiss();
                // If permission is now granted, CheckPermission just returns true and the location
                // service is not started from here.
                CheckPermission();
            }
        });
        //Cancel Button
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdFragmentDialog.UpdateLocationCancelledDueto(2);
                alertSettings.dismiss();
            }
        });

    }


    /**
     * Shown when the user has turned off asking again. "Go to Settings" opens this app's details
     * page in system settings, and "Cancel" records reason 2.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alertSettings = new Dialog(this);
        alertSettings.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertSettings.setContentView(R.layout.dialog_two_button);
        alertSettings.setCancelable(false);
        alertSettings.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertSettings.show();
        TextView text = (CrownitTextView) alertSettings.findViewById(R.id.db_tv_text);
        text.setText(message);
        text.setTextSize(15);
        CrownitButton button1 = (CrownitButton) alertSettings.findViewById(R.id.db_btn_button1);
        CrownitButton button2 = (CrownitButton) alertSettings.findViewById(R.id.db_btn_button2);
        button2.setVisibility(View.VISIBLE);
        button1.setVisibility(View.VISIBLE);
        button1.setText("Cancel");
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OdFragmentDialog.UpdateLocationCancelledDueto(2);
                alertSettings.dismiss();
            }
        });
        // Granted Button
        button2.setText("Go to Settings");
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                i.addCategory(Intent.CATEGORY_DEFAULT);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(i, StaticData.REQUEST_APP_SETTINGS);
                alertSettings.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       if (requestCode == REQUEST_CHECK_SETTINGS1) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    // location enabled, start the location service
                    locationTextClickFlag=0;
                    OdFragmentDialog.UpdateLocationCancelledDueto(3);
                    startLocaionService(QuickCheckinSearchActivity.this);
                    break;
                case Activity.RESULT_CANCELED:
                    // Flag 5 makes tapping the label retry the location service without checking
                    // permission again.
                    locationTextClickFlag=5;
                    txtlocationinfo.setText("Tap to enable location.");
                    OdFragmentDialog.UpdateLocationCancelledDueto(1);
                    break;
                default:
                    break;
            }
        } else if (requestCode == REQUEST_SEARCH_LIST && data != null) {
            // The picked place replaces the device location for searches. The latitude and
            // longitude arrive as strings and are parsed, and the search restarts at page 1.
            location = new Location("default");
            location.setLatitude(Double.parseDouble(data.getStringExtra("latitude")));
            location.setLongitude(Double.parseDouble(data.getStringExtra("longitude")));
            txtlocationinfo.setText(data.getStringExtra("location"));
            pageNumbercount = 1;
            getSearchOutlets("0");
        } else if (requestCode == REQUEST_SEARCH_LIST && resultCode == 3) {
            callFusedLocation();
        }
    }


    /**
     * populate the search list of outlets
     */
    // get Outlet
    int numberOfPages = 1;
    int pageNumbercount =1; // for paging

    /**
     * location_search is "0" for normal searches and "1" for a location search. The scroll
     * listener is removed before any request is built, and it comes back from searchLocationlist
     * or restorePaging.
     */
    public void getSearchOutlets(String location_search) {
        if (!(location_search.equals("0") && isClickOnLocation)) {
            // The scroll listener is detached while a request is pending so paging can't fire
            // twice. searchLocationlist attaches it again when the response is handled, and
            // restorePaging does so when the request fails.
            mlistview.setOnScrollListener(null);

            // For a location search with more than one term, the first term is dropped. This is
            // the category term when the intent supplied one.
            if (location_search.equalsIgnoreCase("1") && searchList.getSearches().size() > 1) {
                searchList.getSearches().remove(0);
            }
            Map<String, String> datatemp = new HashMap<String, String>();
            if (location != null) {
                datatemp.put("latitude", String.valueOf(location.getLatitude()));
                datatemp.put("longitude", String.valueOf(location.getLongitude()));
            } else {
                // Falls back to the coordinates stored in the session, and sends 0,0 if reading
                // them throws.
                try {
                    datatemp.put("latitude", sessionManager.getCurrentLocation().get("locationLat"));
                    datatemp.put("longitude", sessionManager.getCurrentLocation().get("locationLong"));
                } catch (Exception e) {
                    e.printStackTrace();
                    datatemp.put("latitude", "0");
                    datatemp.put("longitude", "0");
                }
            }
            datatemp.put("checkinFlow","fast");
            datatemp.put("location_search", location_search);
            Gson gson = new Gson();
            // Sent 1-based, the same as pageNumbercount.
            datatemp.put("page_no", "" + pageNumbercount);
        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
        {
            // A request goes out only when there is at least one term, and the breadcrumb and its
            // spinner are shown first.
            if(searchList.getSearches().size()>0)
            {
                findViewById(R.id.ll_search_showing).setVisibility(View.VISIBLE);
                findViewById(R.id.pb_search_showing).setVisibility(View.VISIBLE);
                TextView searchTerm = (TextView) findViewById(R.id.tv_search_showing);
                try {
                    // With an empty box, the breadcrumb shows the first value of the first term.
                    // For example, with category "cafe" it reads "Showing results for 'cafe'",
                    // unless the chip was removed.
                    if(ed_search.getText().toString().isEmpty() && ed_search.getText().toString().equalsIgnoreCase(""))
                        {
                            String breadCrum = searchList.getSearches().get(0).getValues()[0];
                            if(!breadCrum.isEmpty() && !breadCrum.equalsIgnoreCase(""))
                            {
                                if(!termFlagRemoved)
                                searchTerm.setText("Showing results for '" + breadCrum + "'");
                                else
                                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                            }
                            else
                                findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                        }
                        else
                    searchTerm.setText("Showing results for '" + ed_search.getText().toString() + "'");
                } catch (Exception e) {
                    e.printStackTrace();
                    findViewById(R.id.ll_search_showing).setVisibility(View.GONE);
                }
                // searchList is serialized when the request is built, so terms appended later do
                // not change a request that is already on its way.
                datatemp.put("searchData", gson.toJson(searchList));

                new ListingApis(datatemp, BaseActivity.apiHeaderCall()).execute(ListingApis.SEARCH_OUTLET, mNetworkInterface);
            }

        } else {
            // Offline requests are dropped, and restorePaging undoes any page increment and
            // reattaches the listener.
            new SnackbarHelper(ll_main_search_outlets, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            restorePaging();
        }
    }
    }

    /**
     * Turns data into the list contents and then attaches the paging listener. The two clear
     * actions also call it after emptying data's outlets, which shows an empty list.
     */
    public void searchLocationlist() {
        try {
            // A fresh search clears preLast so the first scroll to the bottom of the new list can
            // load page 2.
            if (!isloadmore) {
                preLast = 0;
            }
            String searchText = ed_search.getText().toString();
            List<TableLocations> locations = data.getLocations();
            // A response with locations always rebuilds the list from a copy of its outlets, even
            // during load more.
            if (locations != null && data.getLocations().size() > 0) {
                searchOutlets = new ArrayList<>();
                for (int i = 0; i < data.getOutlets().size(); i++) {
                    searchOutlets.add(data.getOutlets().get(i));
                }
                boolean noCategoryTerm = termFlagRemoved || !getIntent().hasExtra("term");
                mAdapter = new QuickCheckinSearchAdapter(this, searchOutlets, searchText, noCategoryTerm);
                mlistview.setAdapter(mAdapter);
            } else {
                // Returns early when there are no outlets, and the scroll listener is then not
                // attached again.
                if (data.getOutlets() == null) {
                    return;
                }
                // on load more append the next page, otherwise replace the list
                if (isloadmore) {
                    for (int i = 0; i < data.getOutlets().size(); i++) {
                        searchOutlets.add(data.getOutlets().get(i));
                    }
                } else {
                    // A fresh result takes data's own outlet list. Clearing data.getOutlets()
                    // later therefore also empties what the adapter shows.
                    searchOutlets = data.getOutlets();
                }
                if (isloadmore) {
                    isloadmore = false;
                    aso__progressbar_loadmore.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {
                    boolean noCategoryTerm = termFlagRemoved || !getIntent().hasExtra("term");
                    mAdapter = new QuickCheckinSearchAdapter(this, searchOutlets, searchText, noCategoryTerm);
                    mlistview.setAdapter(mAdapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // load the next page when the end of the list is reached
        mlistview.setOnScrollListener(pagingScrollListener = new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end of the list is reached when the first visible row plus the visible count
                // equals the total. For example, 4 + 6 = 10 with 10 rows.
                int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // Lists with fewer than 10 rows never page.
                    if (totalItemCount < 10) {
                        return;
                    }
                    setAddOutletView(true);
                    // onScroll fires many times while resting at the bottom, and this check lets
                    // only the first call at a given lastItem go through.
                    if (preLast != lastItem) {
                        preLast = lastItem;
                        // For example, with pageNumbercount 2 and numberOfPages 2, nothing more is
                        // loaded.
                        if (pageNumbercount >= numberOfPages) {
                            return;
                        }
                        pageNumbercount = pageNumbercount + 1;
                        isloadmore = true;
                        aso__progressbar_loadmore.setVisibility(View.VISIBLE);
                        TableSearchTerm name = new TableSearchTerm();
                        name.setKey("name");
                        name.setValues(new String[]{ed_search.getText().toString()});
                        // Appends another name term with the current text to the same list for the
                        // next-page request.
                        list.add(name);
                        searchList.setSearches(list);
                        getSearchOutlets("0");
                    }
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
    }

    /**
     * Undoes a pending load more. The page number goes back, and preLast returns to 0 so the same
     * bottom position can trigger the load again.
     */
    private void restorePaging() {
        if (isloadmore) {
            isloadmore = false;
            pageNumbercount = pageNumbercount - 1;
            preLast = 0;
        }
        aso__progressbar_loadmore.setVisibility(View.GONE);
        // Before any response has been handled, pagingScrollListener is still null, and then no
        // listener is attached.
        mlistview.setOnScrollListener(pagingScrollListener);
    }

    /**
     * Sends the screen-exit event and hides the keyboard before the normal back handling, and
     * failures do not block going back.
     */
    @Override
    public void onBackPressed() {
        try {
            LocalyticsHelper.postScreenExitEvent("Search Outlets", this);
            hideKeyboard(ed_search);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Skips the dialog while the activity is finishing, since a dialog cannot be shown for a
     * window that is going away.
     */
    public void createAlertDialog() {
        if (!((Activity) context).isFinishing()) {
            showAlertDialogEnableLocation("Tip", "Please enable Location Services to see nearby outlets.");
        }

    }

    {
        // This instance initializer runs at construction, before onCreate, so the callback exists
        // before the first search can use it.
        mNetworkInterface = new NetworkInterface() {
            @Override
            public void callback(String result) {
                // Both spinners are hidden whatever the outcome.
                findViewById(R.id.pb_search_showing).setVisibility(View.GONE);
                aso__progressbar_loadmore.setVisibility(View.GONE);
                // A null body or the text "null" is treated as a failed request.
                if (result == null || result.equals("null")) {
                    new SnackbarHelper(ll_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    restorePaging();
                } else {
                    try {
                        data = gson.fromJson(result, ApiListingModel.OutletList.class);
                        switch (data.getResponseCode()) {
                            case 1:
                                if (data != null) {
                                    // numberOfPages is taken from getTotal and sets the upper
                                    // bound of the scroll listener.
                                    numberOfPages = data.getTotal();
                                    if (data.getOutlets().size() > 0) {
                                        tvNoResult.setVisibility(View.GONE);
                                        try {
                                            // On page 1, more than 3 outlets hide the add-outlet
                                            // panel and 3 or fewer show it. For example, 2 results
                                            // leave "Add outlet" visible.
                                            if (pageNumbercount == 1) {
                                                if (data.getOutlets().size() > 3) {
                                                    setAddOutletView(false);
                                                } else {
                                                    setAddOutletView(true);
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        setAddOutletView(true);
                                        tvNoResult.setVisibility(View.VISIBLE);
                                    }
                                    if (isClickOnLocation) {
                                        isClickOnLocation = false;
                                    }
                                    // Runs after the panel and no-result view are updated, and it
                                    // attaches the paging listener again.
                                    searchLocationlist();
                                    searchData.put("Number of Results", String.valueOf(data.getOutlets().size()));
                                }
                                break;
                            case 0:
                                new SnackbarHelper(ll_main_search_outlets, data.getErrorMessage(), SnackbarHelper.duration(0));
                                restorePaging();
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                        new SnackbarHelper(ll_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        restorePaging();
                    }

                }
            }
        };

    }

    /**
     * Puts the reverse-geocoded address on the location label. It only changes the label and does
     * not start a search.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result != null) {
                result.equals("null");
            }
            if (result != null && !result.equals("null")) {
                try {
                    // Parse or field errors are logged and the label keeps its current text.
                    ApiGeoAddresss.GeoAddress data = gson.fromJson(result, ApiGeoAddresss.GeoAddress.class);
                    switch (data.getResponseCode()) {
                        case 1:
                            txtlocationinfo.setText("" + data.getGeoLocation().getAddress());
                            break;
                        case 0:
                            txtlocationinfo.setText("We are unable to fetch your location");

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }

            }
        }
    };

    /**
     * Receives results from LocationService after registerAndStart. Only a non-null fix updates
     * location, and every other outcome shows the "unable to fetch" message.
     */
    @Override
    public void onLocationServiceUpdate(LocationEvent event) {
        LocationEvent.LocationResultStatus status = event.getLocationResultStatus();
        switch (status) {
            case LOCATION:
                location = event.getLocation();
                if (location != null) {
                    // The new fix is broadcast to LocationUpdateObserverOD before the address
                    // lookup.
                    LocationUpdateObserverOD.getSharedInstance().raiseNotification(location);
                    makeCalltoGetAddress();
                } else {
                    LocationNotFound();
                }
                break;
            case CONNECTION_TIMEOUT:
                LocationNotFound();
                break;
            case CONNECTION_RESULT:
                ConnectionResult connectionResult=event.getConnectionResult();

                // When Google Play services is missing, needs an update or is disabled, the system
                // error dialog is shown, and the location is still reported as not found.
                if (connectionResult!=null&&(connectionResult.getErrorCode() ==ConnectionResult.SERVICE_MISSING ||connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED ||connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED)) {
                    try {
                        Dialog error = GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 1);
                        error.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LocationNotFound();
                break;

            case CONNECTION_SUSPENDED:
                LocationNotFound();
                break;

        }
    }

    /**
     * Does nothing offline, so the label keeps its last text. location must be non-null here, and
     * the only shown caller checks this.
     */
    public void makeCalltoGetAddress() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> data = new HashMap<String, String>();
            data.put("latitude", "" + location.getLatitude());
            data.put("longitude", "" + location.getLongitude());
            new UserApis(data, BaseActivity.apiHeaderCall()).execute(UserApis.GEO_ADDRESS, cityCallBack);
        }
    }

    /**
     * These empty callbacks exist only because settingsrequest registers this activity on the
     * GoogleApiClient.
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
     * Request code 1 comes from CheckPermission. Only the fine-location entry is acted on, and a
     * coarse-location result alone changes nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // loop for all permission according to the length
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // check if the permission is fine location
                    if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        startLocaionService(QuickCheckinSearchActivity.this);
                    }
                } else {
                    // A denied fine-location permission shows the rationale dialog if Android
                    // still allows asking, and the settings dialog if not. The return ends the
                    // loop.
                    if (permissions[i].equalsIgnoreCase("android.permission.ACCESS_FINE_LOCATION")) {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                        if (shouldShowRequestPermissionRationale("android.permission.ACCESS_FINE_LOCATION")) {
                            ShowDialogPermission("Rewardo needs access to your location in order to show outlets near you. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature.It can be enabled under Phone Settings >Apps >Rewardo >Permissions");
                        }
                        return;
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Disconnects the GoogleApiClient, which exists only if settingsrequest ran.
     */
    @Override
    public void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Checks whether the device's location settings meet a high-accuracy request, and if not asks
     * the user to change them.
     */
    public void settingsrequest(Context context) {
        // The client is built and connected once and then reused for later checks.
        if (googleApiClient == null) {

            googleApiClient = new GoogleApiClient.Builder(context).addApi(LocationServices.API)
                    .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            googleApiClient.connect();
        }

        // The intervals of 30 s and 5 s only describe the request for the settings check. No
        // updates are requested with it here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        // The answer arrives asynchronously in onResult. A RESOLUTION_REQUIRED result shows the
        // system dialog, whose outcome comes back to onActivityResult with
        // REQUEST_CHECK_SETTINGS1.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {

            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult((Activity) context, REQUEST_CHECK_SETTINGS1);

                        } catch (IntentSender.SendIntentException e) {

                            // Ignore the error.
                        }
                        break;
                    // When the settings cannot be changed from the dialog, the custom alert sends
                    // the user to the location settings screen.
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        createAlertDialog();//open a custom Alert dialog
                        break;
                }
            }
        });

    }

    /**
     * Records reason 3, initialises the shared LocationService with this context and starts it if
     * GPS is on. Otherwise it runs the settings check, and any exception is only printed.
     */
    public void startLocaionService(Context context) {
        try {
            OdFragmentDialog.UpdateLocationCancelledDueto(3);
            LocationService.getInstance().init(context);
            // When GPS is off, the settings check must succeed first. The service is then started
            // again from onActivityResult.
            if (LocationService.getInstance().isGPSEnabled()) {
                LocationService.getInstance().registerAndStart(this);
            } else {
                // ask the user to turn on location
                settingsrequest(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The title argument is not applied to the dialog. The dialog is kept in
     * alertDialog_checkLocation.
     */
    private void showAlertDialogEnableLocation(String title, String message) {


        AlertDialog.Builder alertDialog = new AlertDialog.Builder(QuickCheckinSearchActivity.this);

        // Setting Dialog Message
        alertDialog
                .setMessage(message)
                .setNegativeButton("Enable", new DialogInterface.OnClickListener() {
                    // "Enable" opens the system location settings.
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                })
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    // "Close" sets flag 2, so a later tap on the label checks permission and
                    // starts the service.
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isLocationOn = false;
                        locationTextClickFlag=2;
                        txtlocationinfo.setText("Tap to enable location services");
                    }
                });


        alertDialog_checkLocation = alertDialog.create();
        alertDialog_checkLocation.show();
    }

    /**
     * Decodes an image file downscaled by a power of two, so that neither side falls below 640 px
     * more than needed. It returns null on any Throwable, including running out of memory.
     */
    public Bitmap decodeFile(String file) {
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so no pixels are loaded.
            o.inJustDecodeBounds = true;

            int scale = 1;

            BitmapFactory.decodeFile(file, o);
            int widthTmp = o.outWidth;
            int heightTmp = o.outHeight;
            // Keeps doubling while both halved sides stay at least 640. For example, with
            // 3000×2000, scale 1 passes (750, 500 is checked next), so the loop stops at scale 2
            // and decodes about 1500×1000.
            while ((widthTmp / scale / 2 >= PICTURE_SIZE_MAX_WIDTH)
                    && (heightTmp / scale / 2 >= PICTURE_SIZE_MAX_WIDTH)) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeFile(file, o2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }
}
