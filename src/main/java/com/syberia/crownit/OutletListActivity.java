/*
 * Shows a paged list of outlets from the listing API, for a category or marketing group read from
 * a deep link or from intent extras, in a RecyclerView with pull-to-refresh, paging on scroll, a
 * sort dialog, a filter dialog and an optional two-way listing toggle. The location comes from one
 * of four sources: the application's location observer, a location service, a place picked in a
 * search screen, or the manual location saved in the session. setparams turns whichever source
 * applies into request parameters. Every listing request, filtered or not, answers into
 * mNetworkInterface, which appends the page to data or replaces it depending on offset, fromPull,
 * isFromPullToRefresh and isSelectFlag. Sort and filter choices persist as JSON in
 * FilterStateManager, in a temp copy and a main copy, and updateList sends them as filterData.
 * Tapping an outlet first asks for its check-in status, which then opens either a pending pass
 * screen or the outlet detail flow.
 */
package com.syberia.crownit;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.syberia.ObservableClass.LocationUpdateObserver;
import com.syberia.adapters.OutletListAdapterNew;
import com.syberia.apis.CheckinApis;
import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownit.util.LocationEvent;
import com.syberia.crownit.util.LocationService;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.FilterFragment;
import com.syberia.helpers.AppIndexingHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.WifiHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.ApiGeoAddresss;
import com.syberia.models.ApiListingModel;
import com.syberia.models.CategoryModel;
import com.syberia.models.FilterCategoryModel;
import com.syberia.models.FiltersModel;
import com.syberia.models.OptionModel;
import com.syberia.models.SortModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FilterStateManager;
import com.syberia.utils.LogThis;
import com.syberia.utils.SessionManager;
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
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * The activity is the filter dialog's listener (closeFilterRefreshList clears the filter,
 * updateList applies it), the Observer of the application's location observable, the Google API
 * client's connection listener and the location service's listener. Locations therefore arrive by
 * three routes: update, onLocationServiceUpdate and activity results. The static getX/setX helpers
 * at the end take the activity as their first argument and each reads or writes one field, with no
 * checks.
 */
public class OutletListActivity extends BaseActivity implements FilterFragment.FilterDialogListner, Observer, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationService.LocationServiceListener {

    Switch switch_on_off;
    CrownitTextView tv_ol_ontext, tv_ol_offtext,tv_cashback;
    RelativeLayout rl_p_np_toggle;
    /**
     * These sort-dialog icons and labels, and the text views beside them, are bound from the
     * dialog's layout in showSortingDialog, not from the activity layout. They point at the views
     * of the most recently opened dialog and are null until the dialog first opens, so the
     * sortBy*Clicked methods only work after that.
     */
    ImageView iv_cashback,iv_nearme,iv_priceH_to_L,iv_priceL_to_H,iv_popularity;
    private ImageView im_arrow_header;
    CrownitTextView tv_popularity,tv_nearme,tv_priceH_to_L,tv_priceL_to_H;
    private CrownitTextView tv_sort_category;
    /**
     * Request kind passed to ListingApis.execute for an unfiltered listing. updateList sends
     * ListingApis.UPDATE_OUTLET_WITH_FILTER_LIST instead, and both answer into mNetworkInterface.
     */
    private int Outlet_list = 2;
    private TableOutlets selectedOutlet;
    private String TAG = OutletListActivity.class.getSimpleName();
    private SwipeRefreshLayout swipe_refresh_layout;
    private LinearLayoutManager mLayoutManager;
    private ListingApis mListingapi;
    /**
     * Page number sent as page_no, starting at 1. Pull-to-refresh, the toggle, a search result, a
     * sort choice and clearing the filter reset it to 1, and each load-more adds one. In the
     * callback, an offset of 1 marks a first page: the title, voucher header, smart message and
     * listing analytics are only handled then.
     */
    private int offset = 1;
    boolean loadingMore = false;
    /**
     * Gates paging. It is set to 1 when a load-more fires and back to 0 on every scroll state
     * change, so one scroll gesture requests at most one new page.
     */
    private int count = 0;
    private RecyclerView mListView;
    private LinearLayout  ll_filter_sorting;
    /**
     * Set to 1 once the list has been scrolled to its last item, which makes the next response an
     * appended page. Pull-to-refresh and the reloads on resume and on permission grant set it back
     * to 0 so the response replaces the list.
     */
    private int fromPull = 0;
    private CrownitTextView noOutlet;
    private OutletListAdapterNew mOutletlistAdapter;
    /**
     * True while a full reload runs (pull, resume, permission grant). The callback then replaces
     * data and builds a new adapter instead of notifying the old one, and clears the flag after a
     * non-empty response.
     */
    private boolean isFromPullToRefresh = false;
    /**
     * Guards against overlapping requests from pull-to-refresh, paging, resume and permission
     * grants. Every listing response clears it, whether or not it has a body. getOutletListData
     * and updateList do not check it themselves, so only callers that test it are held back.
     */
    private boolean isApiCalled = false;
    /**
     * Server category key sent as "category". An empty string means no category: the near-me and
     * friends-picks lists, and the default.
     */
    private String category = "";
    /**
     * Toolbar title and analytics name when the response has no marketing group name. The first
     * page replaces it with the group name when there is one, and the outlet detail flow and the
     * search screen later receive it.
     */
    private String categoryName = "Categories";
    Calendar calendar;
    /**
     * Compared with outletsize before loading another page. It stays 0 in this class, so any list
     * with at least one outlet passes that check.
     */
    private int limit = 0;
    /**
     * Size of the whole held outlet list after the last non-empty response, counting appended
     * pages, not the size of the last page alone. A full replacement resets it to 0 before the new
     * size is stored.
     */
    private int outletsize = 0;
    private ProgressDialog progressDialog = null;
    private Handler handler = new Handler();
    public Context context;
    private CrownitTextView tv_amt_voucher, tv_voucher_header;
    private RelativeLayout rl_header_voucher;
    /**
     * 0 for the friends-picks list, which adds list_type to each request and picks the menu
     * without search, and 1 otherwise. A "case" extra of 2 is turned into 1 with isNearMe set.
     */
    private int intentCase;
    private CrownitApplication mCrownitApplication;
    private int showOutletEvents = 0, showRecommendedOutlets = 0;
    private MenuItem action_filter;
    /**
     * Becomes true once a non-empty response has created or refreshed the adapter. Paging on
     * scroll is only considered after that.
     */
    private boolean IsAdapter;
    /**
     * Promotions position from the response minus one, updated while scrolling down when the
     * response carries promotions.
     */
    private int promotionsPosition;
    SessionManager sessionManager;
    GoogleApiClient googleApiClient;
    private ImageView im_info_voucher;
    /**
     * Number of taps on the smart message, raised by one in its click handler.
     */
    private int smartMsgClick = 0;
    private boolean headerAdded = false;
    private LinearLayout ll_filter;
    private LinearLayout ll_filter_parent;
    private LinearLayout ll_sort;
    private String smartMessage;
    /**
     * True after updateList has sent a filtered request. getOutletListData then routes to
     * updateList(false), so paging and refreshes keep the filter. Only closeFilterRefreshList
     * clears it.
     */
    private boolean filterApplied = false;
    /**
     * Holds the saved filter JSON (main and temp copies), the sort radio flags, the
     * comma-separated ids of categories that appear in both the listing and the filter, and
     * whether a filter is applied.
     */
    private FilterStateManager filterStateManager;
    private CrownitTextView tv_filter_categories;
    private View headerView;
    /**
     * Parsed from the temp filter JSON on every onResume and from the main JSON after a matching
     * first page. sort() writes the chosen sort into it, and showSortingDialog reads it to
     * highlight the current choice.
     */
    private ApiFilterModel.CategoryFilterModel filterData;
    /**
     * Set when the intent has a "gold_voucher" extra. The callback then skips matching the
     * listing's categories against the saved filter, so the filter bar is not shown from that
     * step.
     */
    private boolean isfromDrawer = false;
    private String filterName = "";
    /**
     * Once the toggle switch has changed, idToggleDone makes setparams add listingToggle with
     * listingToggleStatus ("1" when unchecked, "0" when checked) to every request that is not
     * built from a searched place.
     */
    private boolean idToggleDone = false;
    private String listingToggleStatus = "0";
    /**
     * Record which slide animation last ran on the filter and sort bar, so each direction animates
     * once per change of scroll direction instead of on every scroll event.
     */
    private boolean filterviewgoneUP = false, filterviewgoneDOWN = false;
    private Toolbar toolbar;
    private CrownitTextView toolbar_title;
    private ImageButton rightArrow;
    private View loadMoreView;
    private CountDownTimer mTimer;
    /**
     * Set by a "case" extra of 2. It forces auto location mode in setparams and
     * decideLocationMode, hides the location arrow, picks the menu without search and makes a tap
     * on the location label do nothing in state 1.
     */
    public boolean isNearMe = false;
    /**
     * The listing model currently shown. The callback, the item click handler, paging on scroll,
     * onResume, the permission result and the voucher dialog all read it. Later pages are appended
     * to its outlet list, and the adapter is built on this object.
     */
    ApiListingModel.OutletList data = null;
    /**
     * The screen-exit analytics event in onBackPressed is posted only while this stays 0.
     */
    private int localFlag = 0;
    /**
     * "Yes" when the info graphic was opened from the info icon and "No" when it opened by itself
     * after the first page. It is sent with the dialog's exit event.
     */
    private String i_Cliked = "No";
    /**
     * The location label's tap depends on locationTextClickFlag. In state 1 (outside near-me
     * lists) it opens the location search screen for a result; in state 2, set after the user
     * closed or cancelled the enable-location prompt, it starts the location service. Both need
     * the fine-location permission, and without it CheckPermission only shows its explanation
     * dialog.
     */
    final View.OnClickListener textLocationInfoOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Clears the shared LocationPopupAsked mark, which onActivityResult sets to 1 when
                // the settings prompt is cancelled and back to 0 when it is accepted.
                StaticData.LocationPopupAsked = 0;
                if ((locationTextClickFlag == 1) && (!isNearMe)) {
                    if (CheckPermission()) {
                        Intent testIntent = new Intent(OutletListActivity.this, SearchLocationsActivity.class);
                        startActivityForResult(testIntent, REQUEST_SEARCH_LIST);
                    }
                } else if (locationTextClickFlag == 2) {
                    if (CheckPermission()) {
                        startLocaionService(OutletListActivity.this);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Image URL of the voucher info graphic, taken from the first page's card data.
     * showInfoGraphicDialog returns without showing anything while it is null.
     */
    private String infoGraphicsImage;
    /**
     * Shown in onCreate and again when a toggle request is built in setparams. Every listing
     * response hides it.
     */
    ProgressBar pb;
    /**
     * Request code for the location-settings resolution shown by settingsrequest. The first case
     * in onActivityResult handles its result.
     */
    private static final int REQUEST_CHECK_SETTINGS1 = 1;
    /**
     * Forces the next listing response to replace the list and build a new adapter. The toggle, a
     * search result, clearing the filter and LocationFound set it. Building the new adapter clears
     * it again.
     */
    public boolean isSelectFlag = false;
    private String mrktGrpName;
    /**
     * When true, setparams sends location_fromsearch's coordinates and returns early, which also
     * leaves out the listingToggle parameter. A picked search place and the manual location mode
     * set it.
     */
    private boolean isfromsearchlist = false;
    private boolean isDialogappear = false;
    /**
     * 1: a tap on the location label opens location search. 2: a tap starts the location service.
     * It is set to 2 when the settings prompt is cancelled or the enable-location alert is closed,
     * and back to 1 by search results and by accepting the prompt.
     */
    private int locationTextClickFlag = 1;
    /**
     * True once a device fix is in use. setparams only sends the device coordinates while it is
     * true; a searched or manual place sets it to false.
     */
    public boolean isLocationOn;
    private AlertDialog alertDialog_checkLocation;
    /**
     * Coordinates of the place picked in the search screen, or of the manual location saved in the
     * session. They are only sent while isfromsearchlist is true.
     */
    private Location location_fromsearch;
    /**
     * Last device location, from the location observer, the location service or update().
     * getlocationupdated can leave it null, and setparams and decideLocationMode treat a latitude
     * of exactly 0 as no fix.
     */
    private Location location;
    private CrownitTextView txtlocationinfo;
    private CrownitTextView tv_extraMsg;
    private RelativeLayout rl_main_outlet_list;
    private CrownitTextView tv_loading_listing;
    /**
     * Stays "Back Button" until the info graphic's OK button is tapped, then becomes "Get Started
     * click". It is reported with the dialog's exit event.
     */
    private String get_started_click = "Back Button";
    /**
     * Single answer handler for unfiltered (getOutletListData) and filtered (updateList) listing
     * requests. For example, scrolling to the end sets fromPull to 1 and offset to 2, and the
     * page-2 response is appended to data. Pull-to-refresh sets fromPull to 0 and
     * isFromPullToRefresh to true, so the response replaces data and the adapter is rebuilt.
     */
    NetworkInterface mNetworkInterface = new NetworkInterface() {
        @Override
        public void callback(String strData) {
            // Both loading indicators are hidden on every answer, including an empty or failed
            // one.
            tv_loading_listing.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            // Any answer ends the pending request, so the next pull-to-refresh or load-more goes out.
            setIsApiCalled(OutletListActivity.this, false);
            getSwipe_refresh_layout(OutletListActivity.this).setRefreshing(false);
            // A literal "null" body is treated like no body and leads to the error snackbar at the
            // end.
            if (strData != null && !strData.equals("null")) {
                // Unfiltered answers either append or replace the whole model. Filtered answers
                // below only swap the outlet list inside the held model.
                if (!getFilterApplied(OutletListActivity.this)) {
                    // Appends only when the last scroll reached the end, this is not a pull
                    // refresh and no selection forces a rebuild. The rest of dataTemp (response
                    // code, header data, toggle) is dropped, so everything read below comes from
                    // the model that was held before.
                    if (getFromPull(OutletListActivity.this) == 1 && !getIsFromPullToRefresh(OutletListActivity.this) && !isSelectFlag) {
                        ApiListingModel.OutletList dataTemp = gson.fromJson(strData, ApiListingModel.OutletList.class);
                        data.getOutlets().addAll(dataTemp.getOutlets());
                    } else {
                        // Full replacement: outletsize goes back to 0 and data becomes the new
                        // model, so the response code, header and toggle details below come from
                        // this answer.
                        setOutletsize(OutletListActivity.this, 0);
                        data = gson.fromJson(strData, ApiListingModel.OutletList.class);
                    }
                } else {
                    // First filtered page: the held outlet list is cleared and refilled in place
                    // and the list scrolls to the top. The rest of the old model is kept. When
                    // data does not hold a list yet, nothing from this answer is stored.
                    if (getOffset(OutletListActivity.this) == 1) {
                        ApiListingModel.OutletList dataTemp = gson.fromJson(strData, ApiListingModel.OutletList.class);
                        if (data != null && data.getOutlets() != null) {
                            data.getOutlets().clear();
                            data.getOutlets().addAll(dataTemp.getOutlets());
                            getMListView(OutletListActivity.this).smoothScrollToPosition(0);
                        }
                    } else {
                        // Later filtered pages follow the same append rule as the unfiltered
                        // branch. Otherwise the held outlet list is replaced in place.
                        if (getFromPull(OutletListActivity.this) == 1 && !getIsFromPullToRefresh(OutletListActivity.this) && !isSelectFlag) {
                            ApiListingModel.OutletList dataTemp = gson.fromJson(strData, ApiListingModel.OutletList.class);
                            data.getOutlets().addAll(dataTemp.getOutlets());
                        } else {
                            ApiListingModel.OutletList dataTemp = gson.fromJson(strData, ApiListingModel.OutletList.class);
                            if (data != null && data.getOutlets() != null) {
                                data.getOutlets().clear();
                                data.getOutlets().addAll(dataTemp.getOutlets());
                            }
                        }
                    }
                }
                // Closes whichever blocking dialog the shared progressDialog field holds (from
                // updateList, closeFilterRefreshList or the check-in request), then drops the
                // reference so updateList's check for a showing dialog passes again.
                if (getProgressDialog(OutletListActivity.this) != null) {
                    getProgressDialog(OutletListActivity.this).dismiss();
                    setProgressDialog(OutletListActivity.this, null);
                }
                // Response code 0 shows the error snackbar, 1 renders the list, and any other code
                // leaves the screen unchanged apart from the hidden indicators.
                int respCode = data.getResponseCode();
                switch (respCode) {
                    case 0:
                        StringBuilder snackbarTitle = new StringBuilder("We apologise something went wrong. Please try again.");

                        new SnackbarHelper(getRootLayout(OutletListActivity.this), snackbarTitle.toString(), SnackbarHelper.duration(0));
                        break;
                    case 1:
                        // Title and header work runs only for the first page, so later pages keep
                        // what page 1 set.
                        if (getOffset(OutletListActivity.this) == 1) {
                            // A non-empty marketing group name becomes the toolbar title and is
                            // registered as an app-indexing entry with the group name plus the
                            // user's current city. Otherwise the title stays categoryName.
                            if(data.getMarketingGroupName()!=null && !data.getMarketingGroupName().equalsIgnoreCase("")){
                                getToolbar_title(OutletListActivity.this).setText(""+data.getMarketingGroupName());
                                new AppIndexingHelper(context,(data.getMarketingGroupName()+" "+SessionManager.getInstance(context).getUserCurrentCity()), "Exclusive deals , only on Rewardly App", "http://rewardly.example/group/" + getCategory(OutletListActivity.this));
                            } else {
                                getToolbar_title(OutletListActivity.this).setText(getCategoryName(OutletListActivity.this));
                            }
                            // The voucher header is only used on voucher lists ("gold_voucher"
                            // extra). The first purchased card wins; if there is none, the card
                            // offer with its buy dialog is shown; with neither, the header is
                            // hidden. Only the first purchased card is ever displayed.
                            if (getIntent().hasExtra("gold_voucher")) {
                                LocalyticsHelper.postCrownitVoucherEvent(context);
                                if (data.getPurchasedCards().size() > 0) {
                                    getRl_header_voucher(OutletListActivity.this).setVisibility(View.VISIBLE);
                                    getTv_voucher_header(OutletListActivity.this).setText("" + data.getPurchasedCards().get(0).getInfoMessage());
                                    getTv_amt_voucher(OutletListActivity.this).setText("\u20B9 " + data.getPurchasedCards().get(0).getPrice());
                                    getIm_arrow_header(OutletListActivity.this).setVisibility(View.GONE);
                                    setInfoGraphicsImage(OutletListActivity.this,data.getPurchasedCards().get(0).getInfoGraphic());
                                    getTv_voucher_header(OutletListActivity.this).setShadowLayer(4, 0, 2, Color.DKGRAY);
                                    getTv_amt_voucher(OutletListActivity.this).setShadowLayer(4, 0, 2, Color.DKGRAY);
                                    getRl_header_voucher(OutletListActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Toast.makeText(OutletListActivity.this, "Please select an outlet", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else if (data.getCardDetails() != null) {
                                    // The arrow is visible only in this buy-offer case, and
                                    // showInfoGraphicDialog uses its visibility to pick the dialog
                                    // theme.
                                    getIm_arrow_header(OutletListActivity.this).setVisibility(View.VISIBLE);
                                    getRl_header_voucher(OutletListActivity.this).setVisibility(View.VISIBLE);
                                    getTv_amt_voucher(OutletListActivity.this).setText("          ");
                                    getTv_voucher_header(OutletListActivity.this).setText("" + data.getCardDetails().getInfoMessage());
                                    getRl_header_voucher(OutletListActivity.this).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            LocalyticsHelper.postBuyVoucherBannerTapEvent(context);
                                            // Opens the terms dialog built from the card details.
                                            // Its Buy button computes the crowns from the same
                                            // card details.
                                            initDialogVoucher(data.getCardDetails().getTermsAndConditions());
                                        }
                                    });

                                    setInfoGraphicsImage(OutletListActivity.this,data.getCardDetails().getInfoGraphic());
                                    getTv_voucher_header(OutletListActivity.this).setShadowLayer(4, 0, 2, Color.DKGRAY);
                                } else {
                                    getRl_header_voucher(OutletListActivity.this).setVisibility(View.GONE);
                                }

                                // The info graphic opens by itself unless the session value is 0.
                                // The dialog's OK button stores 0 when its checkbox is checked, so
                                // checking the box stops later automatic shows.
                                if (sessionManager.getInfoGraphicsVoucher() != 0) {
                                    setI_Cliked(OutletListActivity.this,"No");
                                    showInfoGraphicDialog();
                                }
                            } else {
                                getRl_header_voucher(OutletListActivity.this).setVisibility(View.GONE);
                            }
                        }
                        // Because appended pages are merged first, this branch fails only when the
                        // whole held list is empty, not when a later page comes back empty.
                        if (data.getOutlets() != null && data.getOutlets().size() > 0) {
                            getMListView(OutletListActivity.this).setVisibility(View.VISIBLE);
                            getNoOutlet(OutletListActivity.this).setVisibility(View.GONE);
                            if (getOffset(OutletListActivity.this) == 1) {

                                // The smart message view lives in headerView, which onCreate
                                // inflates once; each first page rewrites its text, visibility and
                                // click handler.
                                CrownitTextView tv_smartMessage = (CrownitTextView) getHeaderView(OutletListActivity.this).findViewById(R.id.tv_smartMessage);

                                // Uses getSmartMessage() without a null check, so a first page
                                // with outlets must carry a smart message object.
                                if (data.getSmartMessage().getShowMessage() == 1) {
                                    tv_smartMessage.setText(data.getSmartMessage().getMessage());
                                    tv_smartMessage.setVisibility(View.VISIBLE);
                                    setSmartMessage(OutletListActivity.this,data.getSmartMessage().getMessage());
                                } else {
                                    tv_smartMessage.setVisibility(View.GONE);
                                }

                                // With showButton set to 1, a tap counts the click, posts an
                                // analytics event and opens the screen named by the response
                                // through SendIntentHelper, passing screenParams as
                                // "action_content" when present.
                                if (data.getSmartMessage().getShowButton() == 1) {
                                    tv_smartMessage.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            setSmartMsgClick(OutletListActivity.this,getSmartMsgClick(OutletListActivity.this)+1);
                                            try {
                                                setSmartMessage(OutletListActivity.this,data.getSmartMessage().getMessage());
                                                // The analytics copy is shortened: a 22-character
                                                // message like "Flat 20% off on dinner" becomes its
                                                // first 14 characters plus "..", "Flat 20% off o..".
                                                // Messages of 15 characters or fewer are sent as
                                                // they are.
                                                if (getSmartMessage(OutletListActivity.this).length() > 15)
                                                    setSmartMessage(OutletListActivity.this,(getSmartMessage(OutletListActivity.this).substring(0, 14)) + "..");
                                                LocalyticsHelper.postSmartMsgEvent(getSmartMessage(OutletListActivity.this),
                                                        data.getSmartMessage().getScreen(), context);
                                                Bundle b = new Bundle();
                                                if (data.getSmartMessage().getScreenParams() != null) {
                                                    b.putString("action_content", data.getSmartMessage().getScreenParams());
                                                }
                                                SendIntentHelper.getInstance().sendIntentTo(context, data.getSmartMessage().getScreen(), b);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } else {
                                    // Without a button, the message's compound drawables are
                                    // removed so it shows as plain text.
                                    tv_smartMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                }
                            }
                            getSwipe_refresh_layout(OutletListActivity.this).setVisibility(View.VISIBLE);
                            getMListView(OutletListActivity.this).setVisibility(View.VISIBLE);
                            // Clearing isApiCalled lets the next pull-to-refresh or load-more go
                            // out.
                            setIsApiCalled(OutletListActivity.this,false);
                            // For an appended page this is the total, for example 20 outlets after
                            // pages of 10 and 10, not the size of the last page.
                            setOutletsize(OutletListActivity.this,data.getOutlets().size());
                            // The listing analytics event is posted for first pages only. A
                            // marketing group name also becomes the shared StaticData.categoryName
                            // and the local categoryName, which the adapter, the detail flow and
                            // the toggle event use later.
                            if (getOffset(OutletListActivity.this) == 1) {
                                if(data.getMarketingGroupName()!=null && !data.getMarketingGroupName().equalsIgnoreCase("")){
                                    LocalyticsHelper.postOutletListingEvent(String.valueOf(getOutletsize(OutletListActivity.this)),
                                            data.getMarketingGroupName(),context);
                                    StaticData.categoryName = data.getMarketingGroupName();
                                    setCategoryName(OutletListActivity.this,data.getMarketingGroupName());
                                } else {
                                    LocalyticsHelper.postOutletListingEvent(String.valueOf(getOutletsize(OutletListActivity.this)),
                                            getCategoryName(OutletListActivity.this),context);
                                }
                            }
                            if (getIsFromPullToRefresh(OutletListActivity.this)) {
                                getSwipe_refresh_layout(OutletListActivity.this).setRefreshing(false);
                            }
                            loadingMore = false;
                            try {
                                // An existing adapter is only notified when this is neither a full
                                // refresh nor a selection. That relies on the adapter still
                                // holding the same data object it was built with, which the append
                                // path and the in-place replacements above keep.
                                if (getMListView(OutletListActivity.this).getAdapter() != null && !getIsFromPullToRefresh(OutletListActivity.this) && !isSelectFlag) {
                                    getMOutletlistAdapter(OutletListActivity.this).notifyDataSetChanged();
                                } else {
                                    // Toggle visibility and labels are only refreshed when the
                                    // adapter is rebuilt, so appended pages never change them.
                                    if (data.getListingToggleDetails() != null) {
                                        if (data.getListingToggleDetails().getShowToggle() == 1) {
                                            rl_p_np_toggle.setVisibility(View.VISIBLE);
                                            tv_ol_ontext.setText(data.getListingToggleDetails().getOnText());
                                            tv_ol_offtext.setText(data.getListingToggleDetails().getOffText());
                                        } else {
                                            rl_p_np_toggle.setVisibility(View.GONE);
                                        }
                                    } else {
                                        rl_p_np_toggle.setVisibility(View.GONE);
                                    }
                                    // A new layout manager is created with each new adapter.
                                    // Paging on scroll reads this instance through
                                    // getMLayoutManager.
                                    setMLayoutManager(OutletListActivity.this,new LinearLayoutManager(context));
                                    getMLayoutManager(OutletListActivity.this).setOrientation(LinearLayoutManager.VERTICAL);
                                    getMListView(OutletListActivity.this).setLayoutManager(getMLayoutManager(OutletListActivity.this));
                                    setMOutletlistAdapter(OutletListActivity.this,new OutletListAdapterNew(OutletListActivity.this, data, getIntentCase(OutletListActivity.this), getCategoryName(OutletListActivity.this)));
                                    getMListView(OutletListActivity.this).setAdapter(getMOutletlistAdapter(OutletListActivity.this));
                                    Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                                    getMListView(OutletListActivity.this).startAnimation(mAnimation);
                                    // Clearing the flag here means a selection rebuilds the
                                    // adapter once and later pages append normally.
                                    isSelectFlag = false;
                                }
                                setIsAdapter(OutletListActivity.this,true);
                                if (getIsFromPullToRefresh(OutletListActivity.this)) {
                                    getSwipe_refresh_layout(OutletListActivity.this).setRefreshing(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The click handler is set again after every non-empty response, so it
                            // always reads the current data.
                            getMOutletlistAdapter(OutletListActivity.this).SetOnItemClickListener(new OutletListAdapterNew.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // The list has no header row (the smart message view is never
                                    // added to it), so adapter positions are outlet indexes.
                                    try {
                                        // These three fixed outlet ids open RechargeActivity with
                                        // the outlet id instead of going through the check-in
                                        // status request.
                                        if(data.getOutlets().get(position).getId()==26460
                                                ||data.getOutlets().get(position).getId()==28871 || data.getOutlets().get(position).getId()==28870){
                                            Intent mRecharge = new Intent(context, RechargeActivity.class);
                                            mRecharge.putExtra("outletId",data.getOutlets().get(position).getId());
                                            startActivity(mRecharge);
                                            return;
                                        }

                                        // Positions past the end of the list are ignored.
                                        if (data.getOutlets().size() - 1 >= position) {
                                            // The selection is stored before the request because
                                            // callBackCheckinStatus reads its id when the answer
                                            // arrives.
                                            setSelectedOutlet(OutletListActivity.this,data.getOutlets().get(position));
                                            checkCheckinStatus(position);
                                        }
                                    } catch (Exception es) {
                                        es.printStackTrace();
                                    }
                                }
                            });
                            // The pull flag is cleared only after a non-empty response. After an
                            // empty one it stays set, and the next answer again rebuilds the
                            // adapter.
                            setIsFromPullToRefresh(OutletListActivity.this,false);
                        } else {
                            // An empty list hides the RecyclerView and shows the no-outlets text.
                            // The swipe layout keeps its current visibility.
                            loadingMore = true;
                            getMListView(OutletListActivity.this).setVisibility(View.GONE);
                            getNoOutlet(OutletListActivity.this).setVisibility(View.VISIBLE);
                        }

                        // Both flags are copied from every successful response, whether or not it
                        // had outlets.
                        setShowOutletEvents(OutletListActivity.this,data.getShowOutletEvents());
                        setShowRecommendedOutlets(OutletListActivity.this,data.getShowRecommendedOutlets());

                        // Only without an applied filter, outside voucher lists, and when the
                        // listing returns categories: the ids that also appear in the saved filter
                        // JSON are collected. For listing categories 3 and 7 and filter categories
                        // 7, 9 and 3, the stored list becomes "3,7" in listing order. Each match
                        // shows the filter and sort bar and hides the filter menu item.
                        if (!getFilterApplied(OutletListActivity.this) && !getIsfromDrawer(OutletListActivity.this) && data.getCategories() != null && data.getCategories().size() > 0) {
                            getFilterStateManager(OutletListActivity.this).setKEY_IDS_EXIST_IN_FILTER_CATEGORY("");
                            String jsonTemp = filterStateManager.getKeyFilterJson();
                            // resetFilter stores an empty string when nothing was saved, so this
                            // check leaves the bar untouched in that case.
                            if(jsonTemp!=null && !jsonTemp.equals("null") && !jsonTemp.isEmpty()){
                                ApiFilterModel.CategoryFilterModel sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                                for(int i=0;i < data.getCategories().size();i++){
                                    int category_Id_A = data.getCategories().get(i).getId();
                                    for(int j=0;j < sfilterData.getCategoryFilters().size();j++){
                                        int category_Id_B = sfilterData.getCategoryFilters().get(j).getId();
                                        if(category_Id_B == category_Id_A){
                                            action_filter.setVisible(false);
                                            ll_filter_parent.setVisibility(View.VISIBLE);
                                            ll_filter_sorting.setVisibility(View.VISIBLE);
                                            if (getFilterStateManager(OutletListActivity.this).getKEY_IDS_EXIST_IN_FILTER_CATEGORY().equalsIgnoreCase("")) {
                                                getFilterStateManager(OutletListActivity.this).setKEY_IDS_EXIST_IN_FILTER_CATEGORY(category_Id_B+"");
                                            }else {
                                                getFilterStateManager(OutletListActivity.this).setKEY_IDS_EXIST_IN_FILTER_CATEGORY(getFilterStateManager(OutletListActivity.this).getKEY_IDS_EXIST_IN_FILTER_CATEGORY() + ","+category_Id_B);
                                            }
                                        }
                                    }
                                }
                                // The main JSON becomes both filterData and the temp JSON, so the
                                // sort dialog and later filtered requests start from it.
                                setFilterData(OutletListActivity.this,gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class));
                                getFilterStateManager(OutletListActivity.this).setKeyTempFilterJson(jsonTemp);
                            }
                        }
                        try {
                            // Top padding depends on whether the toggle and the filter bar are
                            // visible: toggle with bar uses padding_with_toggle, toggle alone
                            // padding_without_filter, bar alone padding_without_toggle, and
                            // neither a fixed 10 pixels. The bottom padding is the same in all
                            // four cases.
                            if (data.getListingToggleDetails() != null && data.getListingToggleDetails().getShowToggle() == 1) {
                                if (getLl_filter_parent(OutletListActivity.this).getVisibility() == View.VISIBLE) {
                                    getMListView(OutletListActivity.this).setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_with_toggle), 0, getResources().getDimensionPixelSize(R.dimen.padding_bottom_listview));
                                } else {
                                    getMListView(OutletListActivity.this).setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_without_filter), 0, getResources().getDimensionPixelSize(R.dimen.padding_bottom_listview));
                                }
                            } else {
                                if (getLl_filter_parent(OutletListActivity.this).getVisibility() == View.VISIBLE) {
                                    getMListView(OutletListActivity.this).setPadding(0, getResources().getDimensionPixelSize(R.dimen.padding_without_toggle), 0, getResources().getDimensionPixelSize(R.dimen.padding_bottom_listview));
                                } else {
                                    getMListView(OutletListActivity.this).setPadding(0, 10, 0, getResources().getDimensionPixelSize(R.dimen.padding_bottom_listview));
                                }
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }


                        // The filter dialog is shown with the tag "FilterFragment".
                        // isAbleToFindLocation and LocationFound look that tag up and do not
                        // reload while the dialog is open.
                        getLl_filter(OutletListActivity.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                LocalyticsHelper.postFilterIconClickEvent(getCategory(OutletListActivity.this), context);
                                getFragmentManager();
                                FilterFragment mFilterDialogFragment = new FilterFragment();
                                mFilterDialogFragment.show(getSupportFragmentManager(), "FilterFragment");
                            }
                        });
                        // The sort button opens a new sort dialog each time and posts the sort
                        // analytics event.
                        getLl_sort(OutletListActivity.this).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openSortingDialog(OutletListActivity.this);
                                LocalyticsHelper.postSortEvent(context);
                            }
                        });
                        break;
                }
            } else {
                // A missing or "null" body shows the same error text as response code 0.
                new SnackbarHelper(getRootLayout(OutletListActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };


    /**
     * Request code for SearchLocationsActivity. onActivityResult handles result code 2 (a place
     * picked) and result codes 3 and 0 (back to the device or saved location).
     */
    private static final int REQUEST_SEARCH_LIST = 2;
    /**
     * Temp filter JSON, loaded only when the sort dialog opens. The sort options and LocationFound
     * act only while it is neither null nor "null". resetFilter, onResume and buildFilterJson
     * declare local variables with the same name, which do not touch this field.
     */
    String jsonTemp = null;
    /**
     * Scratch model that each sort choice and LocationFound parse from jsonTemp, change and write
     * back as JSON.
     */
    ApiFilterModel.CategoryFilterModel sfilterData = null;

    /**
     * Loads the list unless the filter dialog is open, then removes itself from the handler so a
     * pending post does not run again.
     */
    private Runnable isAbleToFindLocation = new Runnable() {
        int count = 0;

        @Override
        public void run() {
            try {
                if (getSupportFragmentManager().findFragmentByTag("FilterFragment") == null) {
                    getOutletListData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            count = 0;
            getHandler(OutletListActivity.this).removeCallbacks(getIsAbleToFindLocation(OutletListActivity.this));
        }
    };

    Dialog alert = null;

    /**
     * Answer of the reverse-geocoding request from makeCalltoGetAddress. Code 1 writes the address
     * into the location label, code 0 writes an error text, and a parse failure is printed and
     * sent to the crash helper.
     */
    NetworkInterface cityCallBack = new NetworkInterface() {
        @Override
        public void callback(String strData) {
            if (strData != null) {
                strData.equals("null");
            }
            if (strData != null && !strData.equals("null")) {
                try {
                    ApiGeoAddresss.GeoAddress address = gson.fromJson(strData, ApiGeoAddresss.GeoAddress.class);
                    int respCode = address.getResponseCode();
                    switch (respCode) {
                        case 0:
                            getTxtlocationinfo(OutletListActivity.this).setText("We are unable to fetch your location");
                            break;
                        case 1:
                            getTxtlocationinfo(OutletListActivity.this).setText("" + address.getGeoLocation().getAddress());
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
     * Builds a fresh sort dialog on each call and rebinds the sort icon and text fields to its
     * views. Near me is painted green first; checkSortTypeSelected then repaints from filterData.
     * NoSortTypeSelected leaves the near-me row alone, so with no saved sort that row stays green.
     * Every option except near me rewrites the sort in the temp JSON, saves it to both keys and
     * reloads page 1 through updateList(true).
     */
    private void showSortingDialog(){
        if (context == null)
            return;

        // This local dialog hides the activity's alert field inside this method, so the info
        // graphic dialog's field is not touched.
        final Dialog alert = new Dialog(context);
        //hide the title bar for dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //inflate dialog layout
        alert.setContentView(R.layout.dialog_shorting);
        alert.setCancelable(true);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout ll_popularity = (LinearLayout) alert.findViewById(R.id.ll_popularity);
        LinearLayout ll_cashback = (LinearLayout) alert.findViewById(R.id.ll_cashback);
        LinearLayout ll_nearme = (LinearLayout) alert.findViewById(R.id.ll_nearme);
        LinearLayout ll_priceH_to_L = (LinearLayout) alert.findViewById(R.id.ll_priceH_to_L);
        LinearLayout ll_priceL_to_H = (LinearLayout) alert.findViewById(R.id.ll_priceL_to_H);

        iv_popularity = (ImageView) alert.findViewById(R.id.iv_popularity);
        iv_cashback = (ImageView) alert.findViewById(R.id.iv_cashback);
        iv_nearme = (ImageView) alert.findViewById(R.id.iv_nearme);
        iv_priceH_to_L = (ImageView) alert.findViewById(R.id.iv_priceH_to_L);
        iv_priceL_to_H = (ImageView) alert.findViewById(R.id.iv_priceL_to_H);

        tv_popularity = (CrownitTextView) alert.findViewById(R.id.tv_popularity);
        tv_cashback = (CrownitTextView) alert.findViewById(R.id.tv_cashback);
        tv_nearme = (CrownitTextView) alert.findViewById(R.id.tv_nearme);
        tv_priceH_to_L = (CrownitTextView) alert.findViewById(R.id.tv_priceH_to_L);
        tv_priceL_to_H = (CrownitTextView) alert.findViewById(R.id.tv_priceL_to_H);

        iv_nearme.setImageResource(R.drawable.nearme_green);
        tv_nearme.setTextColor(getResources().getColor(R.color.dark_green));
        // The temp JSON is loaded here each time the dialog opens. The option handlers and later
        // LocationFound calls use this copy.
        jsonTemp = filterStateManager.getKeyTempFilterJson();
        // Without filterData nothing is highlighted beyond the near-me default above.
        if (filterData != null)
            checkSortTypeSelected(filterData);

        ll_popularity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The option does nothing but post analytics and close when no temp JSON exists.
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    // Sort values used throughout: rating 2 is popularity, crown 2 is cashback,
                    // distance 1 is near me, cost 1 is price high to low and cost 2 is price low
                    // to high. Every other field is set to 0, so only one sort is active at a
                    // time.
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(2);
                    // sort() takes its arguments as crown, distance, cost, rating, so (0, 0, 0, 2)
                    // selects rating, matching the four setters above. It writes into filterData,
                    // which must not be null here.
                    sort(0, 0, 0, 2);
                    String json = gson.toJson(sfilterData);
                    getFilterStateManager(OutletListActivity.this).setKeyTempFilterJson(json);
                    // The same JSON goes to the temp key (read by this dialog and onResume) and
                    // the main key (read by buildFilterJson), so the request below carries the new
                    // sort.
                    getFilterStateManager(OutletListActivity.this).setKeyFilterJson(json);
                    selectSortByRating(OutletListActivity.this);
                    getTv_sort_category(OutletListActivity.this).setVisibility(View.VISIBLE);
                    getTv_sort_category(OutletListActivity.this).setText("Popularity");
                    // updateList(true) resets offset to 1, shows "Applying Filter..." and marks
                    // the filter as applied. It returns at once if a progress dialog is already
                    // showing.
                    OutletListActivity.this.updateList(true);
                }
                LocalyticsHelper.postSortValueEvent("Popularity", context);
                alert.dismiss();
            }
        });

        ll_cashback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(2);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sort(2, 0, 0, 0);
                    String json = gson.toJson(sfilterData);
                    getFilterStateManager(OutletListActivity.this).setKeyTempFilterJson(json);
                    getFilterStateManager(OutletListActivity.this).setKeyFilterJson(json);
                    selectSortByCrownPercent(OutletListActivity.this);
                    getTv_sort_category(OutletListActivity.this).setVisibility(View.VISIBLE);
                    getTv_sort_category(OutletListActivity.this).setText("Cashback");

                    OutletListActivity.this.updateList(true);
                }
                LocalyticsHelper.postSortValueEvent("Cashback", context);
                alert.dismiss();

            }
        });

        ll_nearme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Near me writes no sort itself: it starts the location service, and LocationFound
                // applies the distance sort once a fix arrives and the temp JSON is loaded.
                if (CheckPermission()) {
                    startLocaionService(OutletListActivity.this);
                }

                LocalyticsHelper.postSortValueEvent("NearMe", context);
                alert.dismiss();
            }
        });

        ll_priceH_to_L.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sfilterData.getSort().setCost(1);
                    sort(0, 0, 1, 0);
                    String json = gson.toJson(sfilterData);
                    getFilterStateManager(OutletListActivity.this).setKeyTempFilterJson(json);
                    getFilterStateManager(OutletListActivity.this).setKeyFilterJson(json);
                    // Cost 1 highlights the high-to-low row. sortByCostClicked treats 0 and 1 the
                    // same way for colours.
                    selectSortByCost(OutletListActivity.this,sfilterData.getSort().getCost());
                    getTv_sort_category(OutletListActivity.this).setVisibility(View.VISIBLE);
                    getTv_sort_category(OutletListActivity.this).setText("Price(H to L)");
                    OutletListActivity.this.updateList(true);
                }
                LocalyticsHelper.postSortValueEvent("Price(H to L)", context);
                alert.dismiss();
            }
        });

        ll_priceL_to_H.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jsonTemp != null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(0);
                    sfilterData.getSort().setRating(0);
                    sfilterData.getSort().setCost(2);
                    sort(0, 0, 2, 0);
                    String json = gson.toJson(sfilterData);
                    getFilterStateManager(OutletListActivity.this).setKeyTempFilterJson(json);
                    getFilterStateManager(OutletListActivity.this).setKeyFilterJson(json);
                    selectSortByCost(OutletListActivity.this,sfilterData.getSort().getCost());
                    getTv_sort_category(OutletListActivity.this).setVisibility(View.VISIBLE);
                    getTv_sort_category(OutletListActivity.this).setText("Price(L to H)");
                    OutletListActivity.this.updateList(true);
                }
                LocalyticsHelper.postSortValueEvent("Price(L to H)", context);
                alert.dismiss();
            }
        });
        alert.show();
    }

    /**
     * Picks the highlight in a fixed order: crown, then distance, then cost, then rating,
     * otherwise none. A saved sort with crown 2 and distance 1 both set would show as cashback.
     */
    private void checkSortTypeSelected(ApiFilterModel.CategoryFilterModel sortTempFilterData){
        if(sortTempFilterData.getSort().getCrown() == 2)
            sortByCrownPercentClicked();
        else if(sortTempFilterData.getSort().getDistance() == 1)
            sortByDistanceClicked();
        else if(sortTempFilterData.getSort().getCost() == 1 || sortTempFilterData.getSort().getCost() == 2)
            sortByCostClicked(sortTempFilterData.getSort().getCost());
        else if(sortTempFilterData.getSort().getRating() == 2)
            sortByRatingClicked();
        else
            NoSortTypeSelected();
    }

    /**
     * Colours popularity green and the other rows grey, and stores rating as the only selected
     * radio flag.
     */
    private void sortByRatingClicked() {
        tv_popularity.setTextColor(getResources().getColor(R.color.dark_green));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
        tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

        iv_popularity.setImageResource(R.drawable.popularity_green);
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_nearme.setImageResource(R.drawable.nearme_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(true);
    }

    /**
     * Only costType 0 also sets KeyRadioCost; 1 and 2 leave it as it was. KeyRadioCostUpDown is
     * true for high to low (0 or 1) and false for low to high (2). Any other value changes
     * nothing.
     */
    private void sortByCostClicked(int costType) {
        if(costType == 0) {
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

            iv_priceH_to_L.setImageResource(R.drawable.price_hl_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

            filterStateManager.setKeyRadioCost(true);
            filterStateManager.setKeyRadioCostUpDown(true);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        }else if(costType == 1) {
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

            iv_priceH_to_L.setImageResource(R.drawable.price_hl_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

            filterStateManager.setKeyRadioCostUpDown(true);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        }else if(costType == 2) {
            tv_priceL_to_H.setTextColor(getResources().getColor(R.color.dark_green));
            tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
            tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
            tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
            tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));

            iv_priceL_to_H.setImageResource(R.drawable.price_lh_greeen);
            iv_cashback.setImageResource(R.drawable.cashback_grey);
            iv_popularity.setImageResource(R.drawable.popularity_grey);
            iv_nearme.setImageResource(R.drawable.nearme_grey);
            iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);

            filterStateManager.setKeyRadioCostUpDown(false);
            filterStateManager.setKeyRadioCrown(false);
            filterStateManager.setKeyRadioDistance(false);
            filterStateManager.setKeyRadioRating(false);
        }
    }

    /**
     * Colours near me green and stores distance as the only selected radio flag.
     */
    private void sortByDistanceClicked(){
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_nearme.setImageResource(R.drawable.nearme_green);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

        tv_nearme.setTextColor(getResources().getColor(R.color.dark_green));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

        filterStateManager.setKeyRadioDistance(true);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * Colours cashback green and stores crown as the only selected radio flag.
     */
    private void sortByCrownPercentClicked() {
        iv_cashback.setImageResource(R.drawable.cashback_green);
        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_nearme.setImageResource(R.drawable.nearme_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

        tv_cashback.setTextColor(getResources().getColor(R.color.dark_green));
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_nearme.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

        filterStateManager.setKeyRadioCrown(true);
        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * Greys every row except near me, whose colours it leaves as they were, and clears all radio
     * flags.
     */
    private void NoSortTypeSelected() {
        tv_popularity.setTextColor(getResources().getColor(R.color.text_grey));
        tv_cashback.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceH_to_L.setTextColor(getResources().getColor(R.color.text_grey));
        tv_priceL_to_H.setTextColor(getResources().getColor(R.color.text_grey));

        iv_popularity.setImageResource(R.drawable.popularity_grey);
        iv_cashback.setImageResource(R.drawable.cashback_grey);
        iv_priceH_to_L.setImageResource(R.drawable.price_hl_grey);
        iv_priceL_to_H.setImageResource(R.drawable.price_lh_grey);

        filterStateManager.setKeyRadioDistance(false);
        filterStateManager.setKeyRadioCrown(false);
        filterStateManager.setKeyRadioCost(false);
        filterStateManager.setKeyRadioCostUpDown(false);
        filterStateManager.setKeyRadioRating(false);
    }

    /**
     * One map, created in onCreate, is reused by every request. setparams clears and refills it
     * and returns the same object, and callers then add list_type, isCardAccepted or filterData to
     * it.
     */
    private Map<String, String> params;

    /**
     * Builds the parameters for the page given. The coordinates come from one of three cases: the
     * searched place (returns early, without listingToggle), the device fix when it is usable and
     * isLocationOn is true, or 0,0 when there is no usable fix. A usable fix while isLocationOn is
     * false sends no coordinates at all.
     */
    private Map<String, String> setparams(int page) {
        String bssids = "";
        // The Wi-Fi BSSID scan list is always sent on versions without runtime permission checks.
        // On later versions it is sent only with fine-location permission, otherwise as an empty
        // string.
        if (!PermissionCheckHelper.CheckAndroidVersion()) {
            WifiHelper mWifiHelper = WifiHelper.getInstance();
            bssids = CommonFunctions.listToString(mWifiHelper.getScanList(context));
        } else {
            //if permission is given the we can take bssid else not
            if(PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_FINE_LOCATION, OutletListActivity.this)) {
                WifiHelper mWifiHelper = WifiHelper.getInstance();
                bssids = CommonFunctions.listToString(mWifiHelper.getScanList(context));
            }else bssids = "";
        }
        // Clearing drops keys from the previous request, such as filterData or list_type, so
        // callers must add them again after this call.
        params.clear();
        // Manual mode is sent only when the session is not in auto mode and the list is not near
        // me; near-me lists always report auto.
        if (!sessionManager.getLocationMode()&&!(isNearMe)) {
            params.put("locationMode", "manual");
        } else {
            params.put("locationMode", "auto");
        }
        if (isfromsearchlist) {
            params.put("latitude", String.valueOf(location_fromsearch.getLatitude()));
            params.put("longitude", String.valueOf(location_fromsearch.getLongitude()));
            params.put("category", category);
            params.put("bssid", bssids);
            params.put("page_no", String.valueOf(page));
            return params;
        }
        // A fix at exactly latitude 0 counts as no fix. With no fix the fallback below sends "0.0"
        // for both coordinates, the string form of 0.0 doubles.
        if (location != null && location.getLatitude() != 0) {
            if ((isLocationOn) && !isfromsearchlist) {
                params.put("latitude", String.valueOf(location.getLatitude()));
                params.put("longitude", String.valueOf(location.getLongitude()));
            }
        } else {
            Location location = new Location("default");
            location.setLatitude(0);
            location.setLongitude(0);
            location.setLatitude(0);
            location.setLongitude(0);
            params.put("latitude", location.getLatitude() + "");
            params.put("longitude", location.getLongitude() + "");
        }
        params.put("category", category);
        params.put("bssid", bssids);
        params.put("page_no", String.valueOf(page));
        // After the first toggle change, each request built here carries the toggle state and
        // shows the progress bar, which the response hides again.
        if(idToggleDone){
            params.put("listingToggle",listingToggleStatus);
            pb.setVisibility(View.VISIBLE);
        }
        return params;
    }

    /**
     * Unfiltered requests are built from the current offset. Once a filter is applied, the call is
     * handed to updateList(false), so paging and reloads keep the filter without a progress dialog
     * and without resetting offset.
     */
    private void getOutletListData() {
        if (!(filterApplied)) {
            Map<String,String> mapCheck = new HashMap<>();
            mapCheck.clear();
            Map<String, String > mMap = setparams(offset);
            // intentCase 0 is the friends-picks list. category is empty there, and list_type
            // selects it on the server.
            if (intentCase == 0) {
                mMap.put("list_type", "friends_picks");
            }
            // Voucher lists ask only for outlets that accept the card.
            if (getIntent().hasExtra("gold_voucher")) {
                mMap.put("isCardAccepted", "1");
            }
            filterApplied = false;
            mListingapi = new ListingApis(mMap, apiHeaderCall());
            mListingapi.execute(Outlet_list, mNetworkInterface);
        } else {
            updateList(false);
        }
    }

    /**
     * Sets up the views, reads the category and list kind from a deep link or from extras, wires
     * pull-to-refresh, paging, the toggle and the location label, then lets decideLocationMode
     * start the first request. resetFilter runs last and clears the saved selections.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outletlist);
        StaticData.outletListActivity = this;
        StaticData.isPromoApplied = false;
        rl_main_outlet_list = (RelativeLayout) findViewById(R.id.root_layout);
        CrashlyticsHelper.afterRegister();
        context = OutletListActivity.this;
        // Shared by the sort dialog, the callback and buildFilterJson. resetFilter makes its own
        // instance over the same stored data.
        filterStateManager = new FilterStateManager(context);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // A new screen starts with no applied filter; resetFilter at the end also clears the saved
        // selections.
        filterStateManager.setKEY_FILTER_APPLIED(false);
        im_info_voucher = (ImageView) findViewById(R.id.im_info_voucher);
        im_info_voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setI_Cliked(OutletListActivity.this, "Yes");
                showInfoGraphicDialog();
            }
        });
        ll_filter = (LinearLayout) findViewById(R.id.ll_filter);
        ll_filter_parent = (LinearLayout) findViewById(R.id.ll_filter_parent);
        ll_sort = (LinearLayout) findViewById(R.id.ll_sort);
        ll_filter_sorting = (LinearLayout) findViewById(R.id.ll_filter_sorting);
        tv_filter_categories = (CrownitTextView) findViewById(R.id.tv_filter_categories);
        tv_sort_category = (CrownitTextView) findViewById(R.id.tv_sort_category);
        im_arrow_header = (ImageView) findViewById(R.id.im_arrow_header);
        tv_amt_voucher = (CrownitTextView) findViewById(R.id.tv_amt_voucher);
        tv_voucher_header = (CrownitTextView) findViewById(R.id.tv_voucher_header);
        rl_header_voucher = (RelativeLayout) findViewById(R.id.rl_header_voucher);

        pb = (ProgressBar) findViewById(R.id.pb_list);
        pb.setVisibility(View.VISIBLE);

        // The params map must exist before the first setparams call, which can come from
        // decideLocationMode later in this method.
        params = new HashMap<>();
        swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        swipe_refresh_layout.setColorSchemeResources(R.color.orange, R.color.dark_green, R.color.orange, R.color.dark_green);
        mListView = (RecyclerView) findViewById(R.id.listView_Outletlist);
        // Inflated without a parent. The callback writes the smart message into this view for each
        // first page.
        headerView = LayoutInflater.from(this).inflate(R.layout.item_list_header_smart_message, null);

        txtlocationinfo = (CrownitTextView) findViewById(R.id.location_name);
        noOutlet = (CrownitTextView) findViewById(R.id.ol_tv_no_outlet);
        tv_loading_listing = (CrownitTextView) findViewById(R.id.tv_loading_listing);
        rightArrow = (ImageButton) findViewById(R.id.btn_arrow);
        txtlocationinfo.setOnClickListener(textLocationInfoOnClickListener);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        mCrownitApplication = (CrownitApplication) getApplication();
        calendar = Calendar.getInstance();
        sessionManager = SessionManager.getInstance(context);
        // Registers for location updates from the application's observable. onDestroy removes the
        // registration.
        mCrownitApplication.getLocationobserved().addObserver(this);

        switch_on_off = (Switch) findViewById(R.id.switch_on_off);
        tv_ol_ontext = (CrownitTextView)findViewById(R.id.tv_ol_ontext);
        tv_ol_offtext = (CrownitTextView)findViewById(R.id.tv_ol_offtext);
        rl_p_np_toggle = (RelativeLayout)findViewById(R.id.rl_p_np_toggle);

        // A "getFocus" extra pushes its lat/lon extras (default 0) into the app-wide observer, so
        // that point is read back as location below.
        if (getIntent().hasExtra("getFocus")) {
            Location mLocation = new Location("default");
            mLocation.setLongitude(getIntent().getDoubleExtra("lon", 0));
            mLocation.setLatitude(getIntent().getDoubleExtra("lat", 0));
            mCrownitApplication.getLocationobserved().raiseNotification(mLocation);
        }
        // Refreshes the stored Wi-Fi MAC address before any request is built.
        updateMacAddressInSession();

        Intent intentGetData = getIntent();
        // Deep links carry their data in the path. http links use segment 1 as the category and,
        // when there are exactly three segments, segment 2 as the name. https links need exactly
        // three segments with the third not "0"; any other https link opens home and finishes.
        if (Intent.ACTION_VIEW.equals(intentGetData.getAction())) {
            List<String> pathSegments = intentGetData.getData().getPathSegments();
            if ((intentGetData.getScheme().equals("http"))) {
                if (pathSegments.size() > 1) {
                    category = pathSegments.get(1);
                    // "near-me" becomes an empty category titled "Near Me". For segments [group,
                    // near-me] the request sends category "" and the title reads "Near Me".
                    if (category.equalsIgnoreCase("near-me")) { // case for Nearme.
                        category = "";
                        categoryName = "Near Me";
                    }

                    if (pathSegments.size() == 3)
                        categoryName = pathSegments.get(2);

                    mrktGrpName = category;

                    // friends_picks is sent as list_type instead of as a category, so the category
                    // is emptied after mrktGrpName has kept it.
                    if (category.equalsIgnoreCase("friends_picks")) {
                        intentCase = 0;
                        category = "";
                    } else {
                        intentCase = 1;
                    }
                }
            } else if ((intentGetData.getScheme().equals("https"))) {
                intentCase = 1;
                if (pathSegments.size() == 3 && !pathSegments.get(2).equals("0")) {
                    category = pathSegments.get(2);
                } else {
                    // finish() only ends the activity afterwards; the rest of onCreate still runs
                    // on this instance.
                    StaticData.isHomeRefresh = true;
                    new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
                    OutletListActivity.this.finish();

                }
            }
        } else {
            if (getIntent().getStringExtra("category") != null)
                category = getIntent().getStringExtra("category");

            // The name extra is used only when it is present, non-empty and not the string "null".
            // "Friends Picks" sets mrktGrpName to that name; any other name sets it to the
            // category extra.
            if (getIntent().hasExtra("categoryName") && getIntent().getStringExtra("categoryName") != null && !getIntent().getStringExtra("categoryName").equalsIgnoreCase("")&& !getIntent().getStringExtra("categoryName").equalsIgnoreCase("null")) {
                categoryName = getIntent().getStringExtra("categoryName");
                if(getIntent().getStringExtra("categoryName").equals("Friends Picks"))
                    mrktGrpName = "Friends Picks";
                else mrktGrpName = getIntent().getStringExtra("category");
            }

            // "case" must hold a number when present, or parseInt throws. Empty and "null" values
            // are skipped.
            if (getIntent().getStringExtra("case") != null && !getIntent().getStringExtra("case").equalsIgnoreCase("") && !getIntent().getStringExtra("case").equalsIgnoreCase("null")) {
                intentCase = Integer.parseInt(getIntent().getStringExtra("case"));
                // Case 2 is a near-me list: it is loaded as case 1 with isNearMe set, and the
                // location arrow is hidden because a near-me list follows the device location.
                if (intentCase == 2) { //Case for Near me
                    intentCase = 1;
                    isNearMe = true;
                    rightArrow.setVisibility(View.GONE);
                }
            }
        }
        // A category is never null after this point, and both near-me spellings mean no category.
        if (category == null)
            category = "";
        if (category.equalsIgnoreCase("near-me") || category.equalsIgnoreCase("near_me")) {
            category = "";
        }

        fromPull = 0;
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadMoreView = inflater.inflate(R.layout.layout_loadmore, null, false);
        location = new Location("default");
        location.setLatitude(0);
        location.setLongitude(0);
        // The 0,0 location set just above is replaced by the observer's value, which may be null;
        // setparams and decideLocationMode handle both null and latitude 0.
        location = mCrownitApplication.getLocationobserved().getlocationupdated();
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckPermission()) {
                    Intent testIntent = new Intent(OutletListActivity.this, SearchLocationsActivity.class);
                    startActivityForResult(testIntent, REQUEST_SEARCH_LIST);
                }
            }
        });

        // Voucher lists skip the filter-category matching in the callback.
        if(getIntent().hasExtra("gold_voucher")){
            isfromDrawer = true;
        }

        // isLocationOn is still false at this point in onCreate, so the first request normally
        // comes from decideLocationMode below.
        if (offset == 1) {
            if (isLocationOn) {
                getOutletListData();
            }
        }
        // A pull reloads page 1 only when no request is running, and marks the answer as a full
        // refresh that rebuilds the adapter.
        swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!getIsApiCalled(OutletListActivity.this)) {
                    swipe_refresh_layout.setRefreshing(true);
                    offset = 1;
                    fromPull = 0;
                    isApiCalled = true;
                    isFromPullToRefresh = true;
                    tv_loading_listing.setVisibility(View.GONE);
                    getOutletListData();
                }
            }
        });
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any scroll state change re-arms paging, so the next time the end is reached
                // another page can be requested.
                setCount(OutletListActivity.this, 0);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Paging and hiding the bar happen only on downward scrolls once a layout manager
                // exists. Other calls, including a dy of 0 that RecyclerView reports after layout,
                // go to the show branch below.
                if (dy > 0 && getMLayoutManager(OutletListActivity.this) != null) {
                    int visibleItemCount = getMLayoutManager(OutletListActivity.this).getChildCount();
                    int totalItemCount = getMLayoutManager(OutletListActivity.this).getItemCount();
                    int pastVisiblesItems = getMLayoutManager(OutletListActivity.this).findFirstVisibleItemPosition();
                    if (getIsAdapter(OutletListActivity.this)) {
                        // The promotions position is refreshed from the held response on each
                        // downward scroll when promotions are on.
                        if (data.getShowPromotions() == 1 && data.getPromotions() != null && data.getPromotions().size() > 0) {
                            setPromotionsPosition(OutletListActivity.this,data.getPromotionsPosition() - 1);
                        }
                        if (getOutletsize(OutletListActivity.this) > 0) {
                            // Fires when the visible items reach the end. With 10 items, 5 visible
                            // and the first visible at position 5, 5 + 5 >= 10 requests the next
                            // page.
                            if ((visibleItemCount + pastVisiblesItems >= totalItemCount)) {
                                setFromPull(OutletListActivity.this,1);
                                // Needs a non-empty list (limit stays 0), a re-armed count and no
                                // running request. count is set before the request check, so a
                                // blocked attempt still waits for the next scroll state change.
                                if (getOutletsize(OutletListActivity.this) >= getLimit(OutletListActivity.this) && (getCount(OutletListActivity.this) == 0)) {
                                    setCount(OutletListActivity.this,1);
                                    if (!getIsApiCalled(OutletListActivity.this)) {
                                        //Call for loading more
                                        setIsApiCalled(OutletListActivity.this,true);
                                        // The page number goes up before the request, and
                                        // isFromPullToRefresh is cleared so the answer is appended
                                        // to data.
                                        setOffset(OutletListActivity.this,getOffset(OutletListActivity.this)+1);
                                        setIsFromPullToRefresh(OutletListActivity.this,false);
                                        tv_loading_listing.setVisibility(View.VISIBLE);
                                        getOutletListData();
                                    }
                                }
                            }


                        }
                    }

                    // Scrolling down slides the filter and sort bar away once and hides it when
                    // the animation ends. filterviewgoneUP stops the animation from restarting on
                    // every scroll event.
                    if (dy > 0) {
                        Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up_snack);
                        mAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                getLl_filter_sorting(OutletListActivity.this).setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        if (!getFilterviewgoneUP(OutletListActivity.this)) {
                            getLl_filter_sorting(OutletListActivity.this).startAnimation(mAnimation);
                            setFilterviewgoneUP(OutletListActivity.this,true);
                            setFilterviewgoneDOWN(OutletListActivity.this,false);
                        }

                    }
                } else {
                    // The bar is shown on upward or zero scrolls, and the slide-down animation
                    // runs only once per change of direction.
                    Animation mAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down_filter);
                    getLl_filter_sorting(OutletListActivity.this).setVisibility(View.VISIBLE);

                    if (!getFilterviewgoneDOWN(OutletListActivity.this)) {
                        getLl_filter_sorting(OutletListActivity.this).startAnimation(mAnimation);
                        setFilterviewgoneUP(OutletListActivity.this,false);
                        setFilterviewgoneDOWN(OutletListActivity.this,true);
                    }
                }
            }
        });

        rl_p_np_toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Tapping a label flips the switch, and setChecked triggers the change listener below only
        // when the state actually changes.
        tv_ol_ontext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_on_off.setChecked(false);
            }
        });
        tv_ol_offtext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch_on_off.setChecked(true);
            }
        });

        switch_on_off.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked sends listingToggle "1" and checked sends "0". idToggleDone makes
                // setparams include listingToggle from now on, and isSelectFlag makes the response
                // rebuild the adapter, so the list starts again from page 1.
                offset = 1;
                if(isChecked == false){
                    tv_ol_ontext.setTextColor(getResources().getColor(R.color.green_primary));
                    tv_ol_offtext.setTextColor(getResources().getColor(R.color.all_grey_texts));
                    setIdToggleDone(OutletListActivity.this,true);
                    setListingToggleStatus(OutletListActivity.this,"1");
                    isSelectFlag = true;
                    getOutletListData();
                }else {
                    setIdToggleDone(OutletListActivity.this,true);
                    setListingToggleStatus(OutletListActivity.this,"0");
                    tv_ol_offtext.setTextColor(getResources().getColor(R.color.green_primary));
                    tv_ol_ontext.setTextColor(getResources().getColor(R.color.all_grey_texts));
                    isSelectFlag = true;
                    getOutletListData();
                }
                LocalyticsHelper.postToggleOutletListingEvent(""+tv_ol_ontext.getText().toString(),""+tv_ol_offtext.getText().toString(),StaticData.categoryName,OutletListActivity.this.context);
            }
        });
        // Chooses the location source and starts the first request, or waits for a fix with
        // "Fetching Location...".
        decideLocationMode();

        // Runs after decideLocationMode has already built its first request, so that request is
        // not affected by the reset.
        resetFilter();
    }

    /**
     * Keeps the saved filter structure but clears the four sort values and every category, filter
     * and option selection, then stores it again. With no saved JSON at all it stores an empty
     * string, which the callback's isEmpty check and the dialogs treat as nothing saved.
     */
    private void resetFilter(){
        FilterStateManager filterStateManager = new FilterStateManager(context);
        String jsonTemp = filterStateManager.getKeyFilterJson();
        if (jsonTemp != null && !jsonTemp.equals("null")) {
            ApiFilterModel.CategoryFilterModel sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
            if(sfilterData == null)
                return;
            sfilterData.getSort().setCost(0);
            sfilterData.getSort().setDistance(0);
            sfilterData.getSort().setCrown(0);
            sfilterData.getSort().setRating(0);

            // Walks categories, then their filters, then their options, setting every selected
            // flag to 0.
            for(int i=0;i<sfilterData.getCategoryFilters().size();i++){
                CategoryModel categoryModel = sfilterData.getCategoryFilters().get(i);
                categoryModel.setSelected(0);
                for(int j=0;j<categoryModel.getFilters().size();j++){
                    FiltersModel filtersModel = categoryModel.getFilters().get(j);
                    filtersModel.setSelected(0);
                    for(int k=0;k<filtersModel.getOptions().size();k++){
                        OptionModel optionModel = filtersModel.getOptions().get(k);
                        optionModel.setSelected(0);
                    }
                }
            }

            filterStateManager.setKeyFilterJson(gson.toJson(sfilterData));
        }else{
            filterStateManager.setKeyFilterJson("");
        }
    }

    /**
     * Stores the Wi-Fi MAC address in the session. On versions with runtime permissions it does so
     * only when coarse location is granted, and otherwise leaves the stored value as it was.
     */
    private void updateMacAddressInSession() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            if (!PermissionCheckHelper.CheckPermission(PermissionCheckHelper.ACCESS_COARSE_LOCATION, OutletListActivity.this)) {
                return;
            }
            WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddress = wifiInf.getMacAddress();
            sessionManager.setMacAddress(macAddress);
        } else {
            WifiManager wifiMan = (WifiManager) getSystemService(WIFI_SERVICE);
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            String macAddress = wifiInf.getMacAddress();
            sessionManager.setMacAddress(macAddress);
        }
    }

    /**
     * Sends the current location to the geo-address API only when a connection is available.
     * location must not be null here; decideLocationMode and LocationFound call this only after
     * checking that.
     */
    public void makeCalltoGetAddress() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> param = new HashMap<String, String>();
            param.put("latitude", "" + location.getLatitude());
            param.put("longitude", "" + location.getLongitude());
            new UserApis(param, BaseActivity.apiHeaderCall()).execute(UserApis.GEO_ADDRESS, cityCallBack);
        }
    }

    public static void checkCheckinStatusFor(OutletListActivity fragment, int position) {
        fragment.checkCheckinStatus(position);
    }
    /**
     * Shows a blocking "Please wait..." dialog in the shared progressDialog field, then asks for
     * the check-in status of the outlet at that position in data. callBackCheckinStatus handles
     * the answer.
     */
    private void checkCheckinStatus(int position){
        progressDialog = ProgressDialog.show(OutletListActivity.this, "", "Please wait...", true);
        progressDialog.setCancelable(false);

        Map<String, String> checkedInParams = new HashMap<>();
        checkedInParams.put("outletId", String.valueOf(data.getOutlets().get(position).getId()));

        CheckinApis mgetCheckinStatus;
        mgetCheckinStatus = new CheckinApis(checkedInParams, BaseActivity.apiHeaderCall());
        mgetCheckinStatus.execute(CheckinApis.CHECKIN_STATUS, callBackCheckinStatus);
    }


    /**
     * Closes the wait dialog, then either opens CrownPassActivity with the pending pass details as
     * a JSON extra or starts the outlet detail flow for the outlet selected in the item click.
     */
    NetworkInterface callBackCheckinStatus = new NetworkInterface() {
        @Override
        public void callback(String strData) {
            // The dialog is only dismissed while the activity is not finishing; the field is
            // cleared in the same step.
            if (!isFinishing() && progressDialog != null) {
                progressDialog.dismiss();
                setProgressDialog(OutletListActivity.this,null);
            }
            if ((strData != null) && (!strData.equals("null"))) {
                // This local data hides the listing field of the same name inside the callback.
                ApiCheckinModel.CheckinStatus data = gson.fromJson(strData, ApiCheckinModel.CheckinStatus.class);
                int respCode = data.getResponseCode();
                switch (respCode) {
                    case 0:
                        new SnackbarHelper(getRootLayout(OutletListActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        break;
                    case 1:
                        if (data.getCrownpassDetails() != null && data.getCrownpassDetails().getIsPending() == 1) { //Open CrownPass
                            Intent crownpassIntent = new Intent(context, CrownPassActivity.class);
                            crownpassIntent.putExtra("CrownpassDetails", gson.toJson(data.getCrownpassDetails()));
                            startActivity(crownpassIntent);
                        } else {
                            // The detail flow gets the selected outlet's id and the list's
                            // categoryName, not the outlet's own name.
                            String outletId = "" + getSelectedOutlet(OutletListActivity.this).getId();
                            String outletName = getCategoryName(OutletListActivity.this);

                            new OutletDetailFlowHelper(outletId, OutletListActivity.this, outletName, false);
                        }
                        break;
                }
            } else {
                new SnackbarHelper(getRootLayout(OutletListActivity.this), "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    /**
     * The banner flag shared through StaticData is true only while this screen is resumed;
     * onResume sets it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        StaticData.isOutletListBannerVisible = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Near-me and friends-picks lists get the menu without search. Both menus contain the
        // filter item, which starts hidden and which closeFilterRefreshList and updateList change
        // the icon of.
        if (isNearMe || intentCase==0) {
            getMenuInflater().inflate(R.menu.menu_outlet_list, menu);
            action_filter = menu.findItem(R.id.action_filter);
            action_filter.setVisible(false);
        } else {
            getMenuInflater().inflate(R.menu.menu_outlet_list_with_search, menu);
            action_filter = menu.findItem(R.id.action_filter);
            action_filter.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Stops receiving location notifications and disconnects the Google API client that
     * settingsrequest may have built.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            mCrownitApplication.getLocationobserved().deleteObserver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data == null)
            return;
        // Stores the new location without reloading; the next request built by setparams uses it
        // unless a searched place is active.
        location = (Location) data;
        if (observable instanceof LocationUpdateObserver) {
            sessionManager.getLocationMode();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                Intent intent = new Intent(context, SearchOutletsActivity.class);
                // The search screen receives the category key as "term" and the category name as
                // "name".
                intent.putExtra("term", category);
                try {
                    intent.putExtra("name", categoryName);
                }catch (Exception e){
                    e.printStackTrace();
                }
                startActivity(intent);
                break;
            case R.id.action_nearme:
                if (CheckPermission()) {
                    Intent nearmeIntent = new Intent(OutletListActivity.this, SearchLocationsActivity.class);
                    startActivityForResult(nearmeIntent, REQUEST_SEARCH_LIST);
                }
                break;
            // The menu route to the filter dialog uses the same "FilterFragment" tag as the filter
            // bar.
            case R.id.action_filter:
                LocalyticsHelper.postFilterIconClickEvent(category, context);
                getFragmentManager();
                FilterFragment mFilterDialogFragment = new FilterFragment();
                mFilterDialogFragment.show(getSupportFragmentManager(), "FilterFragment");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true before runtime permissions or when fine location is granted. Otherwise it shows
     * the explanation dialog and returns false, so the caller's action does not run now; a later
     * grant starts the location service in onRequestPermissionsResult.
     */
    public boolean CheckPermission() {
        if (PermissionCheckHelper.CheckAndroidVersion()) {
            String[] permissionsNeeded = PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)),
                    OutletListActivity.this);
            if (permissionsNeeded.length > 0) {
                ShowDialogBeforePermission();
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    /**
     * The explanation dialog cannot be dismissed by tapping outside. Decline only closes it, and
     * the other button asks the system for the missing permissions with request code 1.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        //hide the title bar for dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //inflate dialog layout
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();
        alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);

        //tv_privacy_policy is clickable
        TextView tv_privacy_policy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        LinearLayout ll_location_permission = (LinearLayout) alert.findViewById(R.id.ll_location);
        ll_location_permission.setVisibility(View.VISIBLE);
        CrownitTextView tv_take_permission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
            }
        });
        tv_take_permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alert.dismiss();
                try {
                    // Asks again for whatever CheckMultiplePermission reports as still missing,
                    // which onRequestPermissionsResult handles under request code 1.
                    requestPermissions(PermissionCheckHelper.CheckMultiplePermission(new ArrayList<Integer>(Arrays.asList(PermissionCheckHelper.ACCESS_FINE_LOCATION)),
                            OutletListActivity.this), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // Each permission in the result is handled on its own; only fine location has effects
            // here.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // A fine-location grant records the answer and starts the location service,
                    // whose first fix reaches LocationFound.
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "Yes", context);
                        startLocaionService(OutletListActivity.this);
                    }
                    // Beside the location started, a grant reloads only when the current data carries a voucher card, and only
                    // if no request is running.
                    if ((data != null) && (data.getCardDetails() != null || (data.getPurchasedCards() != null && data.getPurchasedCards().size() > 0))) {
                        if (!isApiCalled) {
                            swipe_refresh_layout.setRefreshing(true);
                            offset = 1;
                            fromPull = 0;
                            isApiCalled = true;
                            isFromPullToRefresh = true;
                            tv_loading_listing.setVisibility(View.GONE);
                            getOutletListData();
                        }
                    }
                } else {
                    if (permissions[i].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)) {
                        LocalyticsHelper.postPermissionsEvent("Location", "No", context);
                        // A denial that can still be explained gets the rationale dialog with a
                        // "Grant Permission" retry. Otherwise, as after a "don't ask again"
                        // denial, the dialog points to the app's settings screen.
                        if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ShowDialogPermission("Rewardly needs access to your location in order to show outlets near you. ", permissions[i]);
                        } else {
                            ShowDialogPermission2("It looks like you have turned off permission required for this feature." +
                                    "It can be enabled under Phone Settings >Apps >Rewardly >Permissions");
                        }
                    }
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Two-button dialog that cannot be cancelled by tapping outside: Cancel closes it, the other
     * button opens this app's details page in the system settings.
     */
    public void ShowDialogPermission2(String message) {
        final Dialog alert = new Dialog(this);
        //hide the title bar for dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //inflate dialog layout
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        TextView tv_message = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv_message.setText(message);
        tv_message.setTextSize(15);

        CrownitButton btn_first = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn_second = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btn_second.setVisibility(View.VISIBLE);
        btn_first.setVisibility(View.VISIBLE);
        btn_first.setText("Cancel");
        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
        btn_second.setText("Go to Settings");
        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert.dismiss();
            }
        });

    }

    /**
     * Rationale dialog: Grant Permission runs CheckPermission again, and Cancel loads the list
     * without a location fix.
     */
    public void ShowDialogPermission(String message, final String permission) {
        final Dialog alert = new Dialog(this);
        //hide the title bar for dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //inflate dialog layout
        alert.setContentView(R.layout.dialog_two_button);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView tv_message = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        tv_message.setText(message);

        CrownitButton btn_first = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn_second = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        btn_second.setVisibility(View.VISIBLE);
        btn_first.setText("Cancel");
        btn_second.setText("Grant Permission");

        btn_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                // While the permission is still missing, CheckPermission shows the explanation
                // dialog again.
                CheckPermission();
            }
        });
        btn_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                try {
                    // If loading throws, home is opened instead.
                    fetchOutletListData(OutletListActivity.this);
                } catch (Exception e) {
                    Intent mainIntent = new Intent(OutletListActivity.this, HomeActivity.class);
                    startActivity(mainIntent);
                    e.printStackTrace();
                }
            }
        });
    }
    public static void fetchOutletListData(OutletListActivity fragment) {
        fragment.getOutletListData();
    }


    /**
     * Handles the two requests this screen starts for a result: the location-settings resolution
     * and the location search. The data parameter hides the listing field of the same name here.
     */
    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS1:
                // The result of the settings resolution started in settingsrequest.
                if (resultCode == RESULT_OK) {
                    if (location == null) {
                        location = new Location("default");
                        location.setLatitude(0);
                        location.setLongitude(0);
                    }
                    // After the user enables location, a null location becomes 0,0, so
                    // decideLocationMode's auto branch sees latitude 0 and starts the now-enabled
                    // location service instead of loading at once.
                    locationTextClickFlag = 1;
                    decideLocationMode(); // go to location checking lifecyle
                    StaticData.LocationPopupAsked = 0;
                }
                // Cancelling the prompt switches the label to state 2 and loads the list without
                // device coordinates.
                if (resultCode == RESULT_CANCELED) {
                    txtlocationinfo.setText("Tap to enable location services");
                    locationTextClickFlag = 2;
                    getOutletListData();
                    StaticData.LocationPopupAsked = 1;
                }
                break;
            case REQUEST_SEARCH_LIST:

                // A search result resets paging and hides the list and the empty text. Only the
                // codes below start a new load; after any other code they stay hidden.
                offset = 1;
                swipe_refresh_layout.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                noOutlet.setVisibility(View.GONE);
                // Code 2 carries the picked place as latitude and longitude strings, the location
                // name and a city name. A city name that is not empty is appended after a comma
                // with no space.
                if (resultCode == 2) {
                    location_fromsearch = new Location("default");
                    location_fromsearch.setLatitude(0);
                    location_fromsearch.setLongitude(0);
                    location_fromsearch.setLatitude(Double.valueOf(data.getStringExtra("latitude")));
                    location_fromsearch.setLongitude(Double.valueOf(data.getStringExtra("longitude")));
                    if(data.getStringExtra("cityName").equals("")) {
                        txtlocationinfo.setText(data.getStringExtra("location"));
                    } else {
                        txtlocationinfo.setText(data.getStringExtra("location") + "," + data.getStringExtra("cityName"));
                    }
                    // Removing the adapter makes the callback's getAdapter check fail, so the
                    // answer builds a new adapter.
                    mListView.setAdapter(null);
                    locationTextClickFlag = 1;
                    isSelectFlag = true;
                    isLocationOn = false;
                    isfromsearchlist = true;
                    getOutletListData();
                } else if (resultCode == 3) {
                    isSelectFlag = true;
                    isfromsearchlist = false;
                    locationTextClickFlag = 1;
                    decideLocationMode();
                }else if (resultCode == 0){
                    isSelectFlag = true;
                    isfromsearchlist = false;
                    locationTextClickFlag = 1;
                    decideLocationMode();
                }
                break;
        }

    }

    /**
     * Manual mode (session not in auto, list not near me) uses the saved location from the
     * session, whose locationLat and locationLong strings must parse as doubles. Auto mode with a
     * fix at non-zero latitude fetches its address and loads. Otherwise it waits for a fix.
     */
    private void decideLocationMode() {
        if (!sessionManager.getLocationMode()&&!(isNearMe)) {
            HashMap<String, String> currentLocation = sessionManager.getCurrentLocation();
            location_fromsearch = new Location("default");
            location_fromsearch.setLatitude(0);
            location_fromsearch.setLongitude(0);
            location_fromsearch.setLatitude(Double.valueOf(currentLocation.get("locationLat")));
            location_fromsearch.setLongitude(Double.valueOf(currentLocation.get("locationLong")));
            txtlocationinfo.setText(currentLocation.get("location"));
            isLocationOn = false;
            isfromsearchlist = true;
            getOutletListData();
        } else {
            if (sessionManager.getLocationMode() && location != null && location.getLatitude() != 0) {
                isLocationOn = true;
                makeCalltoGetAddress();
                getOutletListData();
            } else {
                // Without the location permission it is asked for first, as the label's tap does.
                if (CheckPermission()) {
                    startLocaionService(this);
                }
                // Any list loaded before this keeps showing until LocationFound reloads it.
                txtlocationinfo.setText("Fetching Location...");
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(localFlag==0)
        LocalyticsHelper.postScreenExitEvent("Outlet List", this);
        // When this screen is the only activity in its task, as after a deep link, home is opened
        // before finishing.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StaticData.isOutletListBannerVisible = true;
        // While a searched place is in use, the device location is still refreshed from the
        // observer, although setparams sends the searched coordinates.
        if (isfromsearchlist) {
            location = mCrownitApplication.getLocationobserved().getlocationupdated();
        }

        // Voucher lists reload page 1 on every resume, as a full refresh, unless a request is
        // already running.
        if ((data != null) && (data.getCardDetails() != null || (data.getPurchasedCards() != null && data.getPurchasedCards().size() > 0))) {
            if (!isApiCalled) {
                swipe_refresh_layout.setRefreshing(true);
                offset = 1;
                fromPull = 0;
                isApiCalled = true;
                isFromPullToRefresh = true;
                tv_loading_listing.setVisibility(View.GONE);
                getOutletListData();
            }
        }
        // A promo applied elsewhere triggers one full reload; the shared flag is cleared first so
        // it does not repeat.
        if(StaticData.isPromoApplied && data !=null){
            StaticData.isPromoApplied = false;
            swipe_refresh_layout.setRefreshing(true);
            offset = 1;
            fromPull = 0;
            isApiCalled = true;
            isFromPullToRefresh = true;
            tv_loading_listing.setVisibility(View.GONE);
            getOutletListData(); //refresh listing after apply successful
        }

        // filterData is reparsed from the temp JSON on each resume. Gson returns null for a null
        // or empty string, so filterData can be null afterwards.
        String jsonTemp = filterStateManager.getKeyTempFilterJson();
        filterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
    }

    /**
     * Shows the card's terms, rendered from HTML, with Cancel and Buy. Buy needs a registered user
     * unless the account type is 3, then opens the purchase summary for one card.
     */
    public void initDialogVoucher(String tc){
        final Dialog alert = new Dialog(this);
        //hide the title bar for dialog
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setCancelable(false);
        //inflate dialog layout
        alert.setContentView(R.layout.dialog_voucher_info);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (!alert.isShowing()) {
            alert.show();
        }
        CrownitTextView mTextMessage = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        mTextMessage.setTextColor(Color.parseColor("#000000"));
        mTextMessage.setTextSize(14);

        CrownitTextView mButton_1 = (CrownitTextView) alert.findViewById(R.id.db_btn_button1);
        CrownitTextView mButton_2 = (CrownitTextView) alert.findViewById(R.id.db_btn_button2);
        mButton_1.setText("Cancel");
        mButton_2.setText("Buy");
        HtmlSpanner spanner = new HtmlSpanner();
        mTextMessage.setText(spanner.fromHtml(tc));

        mButton_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalyticsHelper.postVoucherTandCExitEvent("Cancel",context);
                alert.cancel();
            }
        });

        // Integer arithmetic computed once when the dialog opens. A price of 499 with pct 10 gives
        // 4990 / 100 = 49 crowns, the fraction dropped.
        final int amount = (data.getCardDetails().getPrice()*data.getCardDetails().getPct())/100;

        mButton_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For account types other than 3, the registration helper decides; when it returns
                // false the purchase does not start.
                if (sessionManager.getUserAccountType() != 3) {
                    if(!UserAccountTypeHelper.getInstance().isUserRegistered(OutletListActivity.this,"You need to login to use this feature.",sessionManager))
                        return;
                }
                LocalyticsHelper.postVoucherTandCExitEvent("Buy",context);
                Intent intent = new Intent(context, PurchaseSummaryActivity.class);
                intent.putExtra("amount", String.valueOf(data.getCardDetails().getPrice()));
                intent.putExtra("count", 1);
                intent.putExtra("from", 5);
                intent.putExtra("GVIP",1);
                intent.putExtra("id",data.getCardDetails().getId());
                intent.putExtra("crowns",String.valueOf(amount));
                startActivity(intent);
                alert.cancel();
            }
        });
    }


    /**
     * With GPS on, the service is started with this activity as listener, and fixes arrive in
     * onLocationServiceUpdate. With GPS off, the settings check asks the user to enable it.
     */
    public void startLocaionService(Context activity) {
        LocationService.getInstance().init(activity);
        if (LocationService.getInstance().isGPSEnabled()) {
            LocationService.getInstance().registerAndStart(OutletListActivity.this);
        } else {// show dialog to enable gps
            settingsrequest(activity);
        }
    }

    /**
     * Asks Google Play services whether high-accuracy location settings are met. The client is
     * built and connected once per activity and reused on later calls.
     */
    public void settingsrequest(final Context activity) {
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(activity).addApi(LocationServices.API)
                    .addConnectionCallbacks(OutletListActivity.this).addOnConnectionFailedListener(OutletListActivity.this).build();
            googleApiClient.connect();
        }

        // High accuracy with a 30 s interval and a 5 s fastest interval is the requirement checked
        // against the device settings.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30000);
        locationRequest.setFastestInterval(5000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        // Asks for the enable-location prompt to be shown even when the user has declined it
        // before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                result.getLocationSettingsStates();
                // SUCCESS takes no action here. RESOLUTION_REQUIRED shows the system prompt, whose
                // result returns to onActivityResult under REQUEST_CHECK_SETTINGS1.
                // SETTINGS_CHANGE_UNAVAILABLE shows this screen's own alert.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult((Activity) activity, REQUEST_CHECK_SETTINGS1);

                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are inadequate, and cannot be fixed here. Dialog
                        // not created.
                        createAlertDialog();
                        break;
                }
            }
        });
    }

    /**
     * A fix sets isLocationOn and runs LocationFound. A missing fix, a suspended or timed-out
     * connection, or a connection error only changes the label to "Fetching Location...".
     */
    @Override
    public void onLocationServiceUpdate(LocationEvent event) {
        switch (event.getLocationResultStatus()) {
            case LOCATION:
                location = event.getLocation();
                if (location != null) {
                    isLocationOn = true;
                    LocationFound();
                } else {
                    LocationNotFound();
                }
                break;
            case CONNECTION_SUSPENDED:
                LocationNotFound();
                break;
            case CONNECTION_TIMEOUT:
                LocationNotFound();
                break;
            // Missing, outdated or disabled Play services get the library's error dialog. It uses
            // request code 1, the same value as REQUEST_CHECK_SETTINGS1, so any result it returns
            // reaches that case in onActivityResult.
            case CONNECTION_RESULT:
                ConnectionResult connectionResult = event.getConnectionResult();
                if (connectionResult != null && connectionResult.getErrorCode() == ConnectionResult.SERVICE_MISSING ||
                        connectionResult.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED || connectionResult.getErrorCode() == ConnectionResult.SERVICE_DISABLED) {
                    try {
                        GooglePlayServicesUtil.getErrorDialog(connectionResult.getErrorCode(), this, 1).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LocationNotFound();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the fix's place and applies the distance sort unless the filter dialog is open. jsonTemp is
     * only loaded when the sort dialog opens; before that, a list still open that waited for this
     * fix ("Fetching Location...") loads again from page 1 for it, also one loaded without the
     * location before, unless a pull to refresh is loading it already.
     */
    private void LocationFound() {
        makeCalltoGetAddress();
        try {
            if (getSupportFragmentManager().findFragmentByTag("FilterFragment") == null) {
                if(jsonTemp!=null && !jsonTemp.equals("null")) {
                    sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
                    sfilterData.getSort().setCost(0);
                    sfilterData.getSort().setCrown(0);
                    sfilterData.getSort().setDistance(1);
                    sfilterData.getSort().setRating(0);
                    // Arguments are crown, distance, cost, rating, so this selects the distance
                    // sort that the setters above wrote.
                    sort(0, 1, 0, 0);
                    String json = gson.toJson(sfilterData);
                    filterStateManager.setKeyTempFilterJson(json);
                    filterStateManager.setKeyFilterJson(json);
                    sortByDistanceClicked();
                    tv_sort_category.setVisibility(View.VISIBLE);
                    tv_sort_category.setText("NearMe");
                    OutletListActivity.this.updateList(true);
                } else if (!isApiCalled && !isFinishing()) {
                    offset = 1;
                    isSelectFlag = true;
                    getOutletListData();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used for every location failure; the list itself is left as it is.
     */
    private void LocationNotFound() {
        txtlocationinfo.setText("Fetching Location...");
    }

    public void createAlertDialog() {
        showAlertDialogEnableLocation("Tip", "Please enable Location Services.");
    }

    /**
     * The alert cannot be cancelled by tapping outside. Enable opens the system location settings.
     * Close marks location as off, switches the label to state 2 and loads the list without device
     * coordinates.
     */
    private void showAlertDialogEnableLocation(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OutletListActivity.this);

        builder.setMessage(message)
                .setCancelable(false)
                .setNegativeButton("Enable",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            }
                        })
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                        // Dismisses first, then loads, so the list request runs with isLocationOn
                        // false.
                        d.dismiss();
                        isLocationOn = false;
                        setLocationTextClickFlag(OutletListActivity.this,2);
                        txtlocationinfo.setText("Tap to enable location services");
                        fetchOutletListData(OutletListActivity.this);
                            }
                        });
        alertDialog_checkLocation = builder.create();
        alertDialog_checkLocation.show();
    }

    /**
     * Connection events of the Google API client need no handling here; the settings check reports
     * through its own result callback.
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
     * Called when the filter dialog clears its filter. It reuses a wait dialog that is already
     * showing, marks the filter as not applied so getOutletListData sends an unfiltered request,
     * and reloads page 1 with a rebuilt adapter. The callback dismisses the dialog.
     */
    @Override
    public void closeFilterRefreshList(){
        if(progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = ProgressDialog.show(OutletListActivity.this, "", "Please wait...", true);
            progressDialog.setCancelable(false);
        }
        filterStateManager.setKEY_FILTER_APPLIED(false);
        filterApplied = false;
        isSelectFlag = true;
        offset = 1;
        tv_filter_categories.setText("");
        // Looks up the same view held in tv_filter_categories and hides it.
        OutletListActivity.this.findViewById(R.id.tv_filter_categories).setVisibility(View.GONE);
        // The toolbar menu must already be inflated; both menus contain the filter item whose icon
        // changes here.
        toolbar.getMenu().findItem(R.id.action_filter).setIcon(R.drawable.filter_normal);
        OutletListActivity.this.getOutletListData();
    }

    /**
     * With showProgress true (a sort or filter choice), it returns at once if a progress dialog is
     * showing, otherwise shows "Applying Filter..." and starts again from page 1. With false
     * (paging or a reload through getOutletListData), the current offset is kept.
     */
    @Override
    public void updateList(boolean showProgress) {
        if(showProgress) {
            if (progressDialog != null && progressDialog.isShowing())
                return;
            progressDialog = ProgressDialog.show(OutletListActivity.this, "", "Applying Filter...", true);
            progressDialog.setCancelable(false);
            offset = 1;
        }
        Map<String,String> mapCheck = new HashMap<>();
        mapCheck.clear();
        // setparams clears the shared map, so filterData has to be added after this call.
        Map<String, String > mMap = setparams(offset);
        if (intentCase == 0) { //case 0 means friend's pick
            mMap.put("list_type", "friends_picks");
        }
        if (getIntent().hasExtra("gold_voucher")) {
            mMap.put("isCardAccepted", "1");
        }
        // Set before the request so any reload or paging while it runs already takes the filtered
        // route.
        filterApplied = true;
        mMap.put("filterData",buildFilterJson());
        mListingapi = new ListingApis(mMap, apiHeaderCall());
        mListingapi.execute(ListingApis.UPDATE_OUTLET_WITH_FILTER_LIST, mNetworkInterface);
        filterStateManager.setKEY_FILTER_APPLIED(true);
        toolbar.getMenu().findItem(R.id.action_filter).setIcon(R.drawable.filter_selected);
    }

    /**
     * Builds the filterData JSON from the saved main filter JSON: the sort, plus either the
     * categories the user selected or, when none is selected, the categories listed in
     * KEY_IDS_EXIST_IN_FILTER_CATEGORY. Each category keeps only its selected filters, and each
     * filter keeps only its selected options. With no saved JSON it returns an empty
     * FilterCategoryModel. It also updates the "N Selected" label and, on page 1, posts a summary
     * to analytics.
     */
    private String buildFilterJson(){
        filterName="";
        // Local jsonTemp, location and sfilterData hide the fields of the same names; the fields
        // are not changed here.
        String jsonTemp = filterStateManager.getKeyFilterJson();
        FilterCategoryModel categoryModel = new FilterCategoryModel();
        if (jsonTemp != null && !jsonTemp.equals("null")) {
            String location = txtlocationinfo.getText().toString();
            List<CategoryModel> categoryTempList = new ArrayList<>();
            List<FiltersModel> filterTempList = new ArrayList<>();
            ApiFilterModel.CategoryFilterModel sfilterData = gson.fromJson(jsonTemp, ApiFilterModel.CategoryFilterModel.class);
            // The sort model from the saved JSON is attached to the request model as it is; the
            // four setters copy its own values back onto it.
            SortModel sort = sfilterData.getSort();
            categoryModel.setSort(sort);
            categoryModel.getSort().setCost(sort.getCost());
            categoryModel.getSort().setDistance(sort.getDistance());
            categoryModel.getSort().setCrown(sort.getCrown());
            categoryModel.getSort().setRating(sort.getRating());
            // The analytics label takes the first non-zero sort in the order Cost, Crown %,
            // Rating, Distance. A saved sort with cost 2 and crown 2 reports "Cost".
            String sort_by = sort.getCost()!=0 ? "Cost" : sort.getCrown()!=0 ? "Crown %" : sort.getRating()!=0 ? "Rating" : sort.getDistance()!=0 ? "Distance" : "None";

            boolean valC = false;
            for(CategoryModel catrgloop : sfilterData.getCategoryFilters()){
                if(catrgloop.getSelected()==1)
                    valC = true;
            }
            String message = "None", cussine = "None", type = "None", cost_for_two = "None", budget = "None", gender = "None",
                    quick_filters = "None", service = "None", features = "None";
            // User-selected categories take priority; the matched ids from the listing are used
            // only when no category is marked selected.
            if(valC){ //category selected
                for(CategoryModel category : sfilterData.getCategoryFilters()){
                    if(category.getSelected()==1) {
                        message = category.getName();
                        CategoryModel categoryModel1 = new CategoryModel();
                        filterTempList = new ArrayList<>();
                        categoryModel1.setId(category.getId());
                        categoryModel1.setSelected(category.getSelected());
                        String ids = "";
                        int count = 0;
                        // Filters that are not selected are left out of the request entirely, even
                        // if some of their options are marked.
                        for (FiltersModel filter : category.getFilters()) {
                            FiltersModel filter1 = new FiltersModel();
                            if (filter.getSelected() == 1) {
                                for (int j = 0; j < filter.getOptions().size(); j++) {
                                    if (filter.getOptions().get(j).getSelected() == 1) {
                                        if (ids.length() == 0)
                                            ids = ids + filter.getOptions().get(j).getValue();
                                        else
                                            ids = ids + "," + filter.getOptions().get(j).getValue();
                                        count++;
                                    }
                                }
                                List<OptionModel> optionModelList = new ArrayList<>();
                                for (OptionModel option : filter.getOptions()) {
                                    if (option.getSelected() == 1) {
                                        optionModelList.add(option);
                                        String value = option.getValue();
                                        // Each known filter name collects its selected option
                                        // values for analytics, joined with ", ". Two Cuisine
                                        // options "A" and "B" give "A, B"; a name with nothing
                                        // selected stays "None".
                                        if(filter.getName().equalsIgnoreCase("Cuisine")){
                                            if(!cussine.equals("None"))
                                                value = cussine + ", "+ value;
                                            cussine = value;
                                        }else if(filter.getName().equalsIgnoreCase("Type")){
                                            if(!type.equals("None"))
                                                value = type+", "+value;
                                            type = value;
                                        }else if(filter.getName().equalsIgnoreCase("Quick filters")){
                                            if(!quick_filters.equals("None"))
                                                value = quick_filters+", "+value;
                                            quick_filters = value;
                                        }else if(filter.getName().equalsIgnoreCase("Cost for Two")){
                                            if(!cost_for_two.equals("None"))
                                                value = cost_for_two+", "+value;
                                            cost_for_two = value;
                                        }else if(filter.getName().equalsIgnoreCase("Budget")){
                                            if(!budget.equals("None"))
                                                value = budget+", "+value;
                                            budget = value;
                                        }else if(filter.getName().equalsIgnoreCase("Gender")){
                                            if(!gender.equals("None"))
                                                value = gender+", "+value;
                                            gender = value;
                                        }else if(filter.getName().equalsIgnoreCase("Service")){
                                            if(!service.equals("None"))
                                                value = service+", "+value;
                                            service = value;
                                        }else if(filter.getName().equalsIgnoreCase("Features")){
                                            if(features.equals("None"))
                                                features = value;
                                            else features = features + ", "+value;
                                        }
                                    }
                                }
                                // The filter's option list is replaced by the selected options
                                // only. sfilterData is a fresh parse, so the saved JSON keeps
                                // every option.
                                filter.getOptions().clear();
                                filter.getOptions().addAll(optionModelList);
                                filterTempList.add(filter);
                            }
                        }
                        // count covers one category's selected options. With several selected
                        // categories the label shows the last one processed, and no selected
                        // options hides it.
                        if(count==0) {
                            tv_filter_categories.setVisibility(View.GONE);
                        }
                        else{
                            tv_filter_categories.setText(count + " Selected");
                            tv_filter_categories.setVisibility(View.VISIBLE);
                        }
                        categoryModel1.setFilters(filterTempList);
                        categoryTempList.add(categoryModel1);
                    }
                }
            }else{
                // An empty id list splits to a single empty string, which the check below skips,
                // so no categories are sent.
                String[] ids = filterStateManager.getKEY_IDS_EXIST_IN_FILTER_CATEGORY().split(",");
                for(int i=0;i<ids.length;i++){
                    String id = ids[i];
                    if(!id.equalsIgnoreCase("") && !id.equalsIgnoreCase("null")){
                        int temp_id = Integer.parseInt(id);

                        for(int j=0;j<sfilterData.getCategoryFilters().size();j++){
                            CategoryModel category = sfilterData.getCategoryFilters().get(j);
                            if(category.getId() == temp_id){
                                CategoryModel categoryModel1 = new CategoryModel();
                                filterTempList = new ArrayList<>();
                                categoryModel1.setId(category.getId());
                                // Matched categories are sent as selected even if the saved JSON
                                // does not mark them.
                                categoryModel1.setSelected(1);
                                String categories = category.getName();
                                if(!message.equals("None"))
                                    message =  message + ", " + categories;
                                else
                                    message = categories;

                                for(FiltersModel filter : category.getFilters()){
                                    FiltersModel filter1 = new FiltersModel();
                                    if(filter.getSelected()==1){
                                        List<OptionModel> optionModelList = new ArrayList<>();
                                        for(OptionModel option : filter.getOptions()){
                                            if(option.getSelected()==1){
                                                optionModelList.add(option);
                                                String value = "";
                                                if(filter.getName().equalsIgnoreCase("Cuisine")){
                                                    value = option.getValue();
                                                    if(!cussine.equals("None"))
                                                        cussine = cussine + ", "+ value;
                                                    else cussine = value;
                                                }else if(filter.getName().equalsIgnoreCase("Type")){
                                                    value = option.getValue();
                                                    if(!type.equals("None"))
                                                        type = type+", "+value;
                                                    else type = value;
                                                }else if(filter.getName().equalsIgnoreCase("Quick filters")){
                                                    value = option.getValue();
                                                    if(!quick_filters.equals("None"))
                                                        quick_filters = quick_filters+", "+value;
                                                    else quick_filters = value;
                                                }else if(filter.getName().equalsIgnoreCase("Cost for Two")){
                                                    value = option.getValue();
                                                    if(!cost_for_two.equals("None"))
                                                        cost_for_two = cost_for_two+", "+value;
                                                    else cost_for_two = value;
                                                }else if(filter.getName().equalsIgnoreCase("Budget")){
                                                    value = option.getValue();
                                                    if(!budget.equals("None"))
                                                        budget = budget+", "+value;
                                                    else budget = value;
                                                }else if(filter.getName().equalsIgnoreCase("Gender")){
                                                    value = option.getValue();
                                                    if(!gender.equals("None"))
                                                        gender = gender+", "+value;
                                                    else gender = value;
                                                }else if(filter.getName().equalsIgnoreCase("Service")){
                                                    value = option.getValue();
                                                    if(!service.equals("None"))
                                                        service = service+", "+value;
                                                    else service = value;
                                                }else if(filter.getName().equalsIgnoreCase("Features")){
                                                    value = option.getValue();
                                                    if(features.equals("None"))
                                                        features = value;
                                                    else features = features + ", "+value;
                                                }
                                            }
                                        }
                                        filter.getOptions().clear();
                                        filter.getOptions().addAll(optionModelList);
                                        filterTempList.add(filter);
                                    }
                                }
                                categoryModel1.setFilters(filterTempList);
                                categoryTempList.add(categoryModel1);
                            }
                        }
                    }
                }
            }
            categoryModel.setCategoryFilters(categoryTempList);
            try {
                // Analytics is posted only for the first page, and any failure there is swallowed
                // so the request still goes out.
                if(offset==1)
                LocalyticsHelper.postFilterApplyEvent(category, location, sort_by, message, cussine, type,
                        cost_for_two, budget, gender, quick_filters, service, features, context);
            }catch (Exception e){

            }
        }
        // Serialised with Gson as the filterData parameter of the filtered listing request.
        return gson.toJson(categoryModel);
    }


    /**
     * Shows the voucher info graphic over a blurred background unless there is no image URL or the
     * dialog is already showing. The checkbox and the OK button decide whether later first pages
     * open it by themselves, and closing it posts an exit event.
     */
    public void showInfoGraphicDialog(){
                if (infoGraphicsImage == null)
                    return;
                if(alert != null && alert.isShowing())
                    return;
                // A visible arrow means the buy-offer header, which uses MyCustomTheme. The
                // purchased-card header uses MyCustomThemeVoucherPurchase.
                if(im_arrow_header.getVisibility() == View.VISIBLE)
                    alert = new Dialog(this, R.style.MyCustomTheme);
                else alert = new Dialog(this, R.style.MyCustomThemeVoucherPurchase);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.setCancelable(true);
                alert.setContentView(R.layout.dialog_info_graphics);
                alert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                if (!alert.isShowing()) {
                    alert.show();
                }
                ImageView im_info_graphics = (ImageView)alert.findViewById(R.id.im_info_graphics);
                final ProgressBar pb_image = (ProgressBar) alert.findViewById(R.id.pb_image);
                final CrownitCheckbox chk_box_info_graphics = (CrownitCheckbox) alert.findViewById(R.id.chk_box_info_graphics);
                CrownitButton btn_ok = (CrownitButton) alert.findViewById(R.id.btn_ok);
                // The checkbox starts checked when the session value is 0, the value that stops
                // automatic shows.
                if(sessionManager.getInfoGraphicsVoucher() == 0)
                    chk_box_info_graphics.setChecked(true);
                else chk_box_info_graphics.setChecked(false);

                btn_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGet_started_click(OutletListActivity.this,"Get Started click");
                        // OK stores 0 for checked and 1 for unchecked; the callback opens the
                        // dialog by itself only when the value is not 0.
                        if(chk_box_info_graphics.isChecked())
                            sessionManager.setInfoGraphicsVoucher(0);
                        else sessionManager.setInfoGraphicsVoucher(1);
                        alert.cancel();
                    }
                });
                // Picasso fits the image into the view. The spinner is hidden only on success, so
                // it keeps spinning if the load fails.
                Picasso.with(this).load(infoGraphicsImage).fit().into(im_info_graphics, new Callback() {
            @Override
            public void onSuccess() {
                pb_image.setVisibility(View.GONE);
            }

            @Override
            public void onError() {

            }
        });
        // The exit event reports how the dialog was opened, whether the box was checked and
        // whether OK was tapped.
        alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(chk_box_info_graphics.isChecked())
                    LocalyticsHelper.postVoucherInfoGraphicExitEvent(getI_Cliked(OutletListActivity.this), "Yes",getGet_started_click(OutletListActivity.this),context);
                else
                    LocalyticsHelper.postVoucherInfoGraphicExitEvent(getI_Cliked(OutletListActivity.this), "No",getGet_started_click(OutletListActivity.this),context);
            }
        });
    }

    /**
     * Writes one sort choice into filterData, which must not be null. The argument order is crown,
     * distance, cost, rating, which differs from the order of the setters.
     */
    public void sort(int crown,int distance, int cost, int rating){
        filterData.getSort().setCost(cost);
        filterData.getSort().setRating(rating);
        filterData.getSort().setCrown(crown);
        filterData.getSort().setDistance(distance);
    }

    /**
     * The static accessors below read or write one field each, with no checks, so that anonymous
     * listeners can reach the activity's state through OutletListActivity.this.
     */
    public static boolean getIsApiCalled(OutletListActivity fragment) {
        return fragment.isApiCalled;
    }

    public static void setSmartMessage(OutletListActivity fragment, String smartMessage) {
        fragment.smartMessage = smartMessage;
    }

    public static boolean getIsFromPullToRefresh(OutletListActivity fragment) {
        return fragment.isFromPullToRefresh;
    }

    public static void setSmartMsgClick(OutletListActivity fragment, int smartMsgClick) {
        fragment.smartMsgClick = smartMsgClick;
    }

    public static boolean getIsfromDrawer(OutletListActivity fragment) {
        return fragment.isfromDrawer;
    }

    public static int getLimit(OutletListActivity fragment) {
        return fragment.limit;
    }

    public static LinearLayout getLl_filter(OutletListActivity fragment) {
        return fragment.ll_filter;
    }

    public static void openSortingDialog(OutletListActivity fragment) {
        fragment.showSortingDialog();
    }

    public static LinearLayout getLl_filter_parent(OutletListActivity fragment) {
        return fragment.ll_filter_parent;
    }

    public static void selectSortByCost(OutletListActivity fragment, int costType) {
        fragment.sortByCostClicked(costType);
    }

    public static LinearLayout getLl_filter_sorting(OutletListActivity fragment) {
        return fragment.ll_filter_sorting;
    }

    public static void selectSortByCrownPercent(OutletListActivity fragment) {
        fragment.sortByCrownPercentClicked();
    }

    public static LinearLayout getLl_sort(OutletListActivity fragment) {
        return fragment.ll_sort;
    }

    public static void selectSortByRating(OutletListActivity fragment) {
        fragment.sortByRatingClicked();
    }

    public static int getLocationTextClickFlag(OutletListActivity fragment) {
        return fragment.locationTextClickFlag;
    }

    public static LinearLayoutManager getMLayoutManager(OutletListActivity fragment) {
        return fragment.mLayoutManager;
    }

    public static RecyclerView getMListView(OutletListActivity fragment) {
        return fragment.mListView;
    }

    public static OutletListAdapterNew getMOutletlistAdapter(OutletListActivity fragment) {
        return fragment.mOutletlistAdapter;
    }

    public static CrownitTextView getNoOutlet(OutletListActivity fragment) {
        return fragment.noOutlet;
    }

    /**
     * The page number the next request will send; an offset of 1 marks a first page in the
     * callback.
     */
    public static int getOffset(OutletListActivity fragment) {
        return fragment.offset;
    }

    public static int getOutletsize(OutletListActivity fragment) {
        return fragment.outletsize;
    }

    public static ProgressDialog getProgressDialog(OutletListActivity fragment) {
        return fragment.progressDialog;
    }

    public static RelativeLayout getRl_header_voucher(OutletListActivity fragment) {
        return fragment.rl_header_voucher;
    }

    public static RelativeLayout getRootLayout(OutletListActivity fragment) {
        return fragment.rl_main_outlet_list;
    }

    public static TableOutlets getSelectedOutlet(OutletListActivity fragment) {
        return fragment.selectedOutlet;
    }

    public static String getSmartMessage(OutletListActivity fragment) {
        return fragment.smartMessage;
    }

    public static int getSmartMsgClick(OutletListActivity fragment) {
        return fragment.smartMsgClick;
    }

    public static SwipeRefreshLayout getSwipe_refresh_layout(OutletListActivity fragment) {
        return fragment.swipe_refresh_layout;
    }

    public static CrownitTextView getToolbar_title(OutletListActivity fragment) {
        return fragment.toolbar_title;
    }

    public static CrownitTextView getTv_amt_voucher(OutletListActivity fragment) {
        return fragment.tv_amt_voucher;
    }

    public static CrownitTextView getTv_loading_listing(OutletListActivity fragment) {
        return fragment.tv_loading_listing;
    }

    public static CrownitTextView getTv_sort_category(OutletListActivity fragment) {
        return fragment.tv_sort_category;
    }

    public static CrownitTextView getTv_voucher_header(OutletListActivity fragment) {
        return fragment.tv_voucher_header;
    }

    public static CrownitTextView getTxtlocationinfo(OutletListActivity fragment) {
        return fragment.txtlocationinfo;
    }

    public static void setIsAdapter(OutletListActivity fragment, boolean IsAdapter) {
        fragment.IsAdapter = IsAdapter;
    }

    public static void setCategoryName(OutletListActivity fragment, String categoryName) {
        fragment.categoryName = categoryName;
    }

    public static void setCount(OutletListActivity fragment, int value) {
        fragment.count = value;
    }

    public static void setFilterData(OutletListActivity fragment, ApiFilterModel.CategoryFilterModel filterData) {
        fragment.filterData = filterData;
    }

    public static void setFilterviewgoneDOWN(OutletListActivity fragment, boolean filterviewgoneDOWN) {
        fragment.filterviewgoneDOWN = filterviewgoneDOWN;
    }

    public static void setFilterviewgoneUP(OutletListActivity fragment, boolean filterviewgoneUP) {
        fragment.filterviewgoneUP = filterviewgoneUP;
    }

    public static boolean getIsAdapter(OutletListActivity fragment) {
        return fragment.IsAdapter;
    }

    public static void setFromPull(OutletListActivity fragment, int fromPull) {
        fragment.fromPull = fromPull;
    }

    public static String getTAG(OutletListActivity fragment) {
        return fragment.TAG;
    }

    public static void setGet_started_click(OutletListActivity fragment, String get_started_click) {
        fragment.get_started_click = get_started_click;
    }

    public static MenuItem getAction_filter(OutletListActivity fragment) {
        return fragment.action_filter;
    }

    public static void setI_Cliked(OutletListActivity fragment, String i_Cliked) {
        fragment.i_Cliked = i_Cliked;
    }

    public static String getCategory(OutletListActivity fragment) {
        return fragment.category;
    }

    public static void setIdToggleDone(OutletListActivity fragment, boolean idToggleDone) {
        fragment.idToggleDone = idToggleDone;
    }

    public static String getCategoryName(OutletListActivity fragment) {
        return fragment.categoryName;
    }

    public static void setInfoGraphicsImage(OutletListActivity fragment, String infoGraphicsImage) {
        fragment.infoGraphicsImage = infoGraphicsImage;
    }

    public static int getCount(OutletListActivity fragment) {
        return fragment.count;
    }

    /**
     * Cleared by every listing response and set by pull-to-refresh, paging and the reloads on
     * resume and grant.
     */
    public static void setIsApiCalled(OutletListActivity fragment, boolean value) {
        fragment.isApiCalled = value;
    }

    public static boolean getFilterApplied(OutletListActivity fragment) {
        return fragment.filterApplied;
    }

    public static void setIsFromPullToRefresh(OutletListActivity fragment, boolean isFromPullToRefresh) {
        fragment.isFromPullToRefresh = isFromPullToRefresh;
    }

    public static FilterStateManager getFilterStateManager(OutletListActivity fragment) {
        return fragment.filterStateManager;
    }

    public static void setListingToggleStatus(OutletListActivity fragment, String listingToggleStatus) {
        fragment.listingToggleStatus = listingToggleStatus;
    }

    public static boolean getFilterviewgoneDOWN(OutletListActivity fragment) {
        return fragment.filterviewgoneDOWN;
    }

    public static void setLocationTextClickFlag(OutletListActivity fragment, int locationTextClickFlag) {
        fragment.locationTextClickFlag = locationTextClickFlag;
    }

    public static boolean getFilterviewgoneUP(OutletListActivity fragment) {
        return fragment.filterviewgoneUP;
    }

    public static void setMLayoutManager(OutletListActivity fragment, LinearLayoutManager linearLayoutManager) {
        fragment.mLayoutManager = linearLayoutManager;
    }

    public static int getFromPull(OutletListActivity fragment) {
        return fragment.fromPull;
    }

    public static void setMOutletlistAdapter(OutletListActivity fragment, OutletListAdapterNew mOutletlistAdapter) {
        fragment.mOutletlistAdapter = mOutletlistAdapter;
    }

    public static String getGet_started_click(OutletListActivity fragment) {
        return fragment.get_started_click;
    }

    /**
     * Paging raises this by one before each load-more request.
     */
    public static void setOffset(OutletListActivity fragment, int offset) {
        fragment.offset = offset;
    }

    public static Handler getHandler(OutletListActivity fragment) {
        return fragment.handler;
    }

    public static void setOutletsize(OutletListActivity fragment, int outletsize) {
        fragment.outletsize = outletsize;
    }

    public static View getHeaderView(OutletListActivity fragment) {
        return fragment.headerView;
    }

    public static void setProgressDialog(OutletListActivity fragment, ProgressDialog progressDialog) {
        fragment.progressDialog = progressDialog;
    }

    public static String getI_Cliked(OutletListActivity fragment) {
        return fragment.i_Cliked;
    }

    public static void setPromotionsPosition(OutletListActivity fragment, int promotionsPosition) {
        fragment.promotionsPosition = promotionsPosition;
    }

    public static ImageView getIm_arrow_header(OutletListActivity fragment) {
        return fragment.im_arrow_header;
    }

    public static void setSelectedOutlet(OutletListActivity fragment, TableOutlets outlet) {
        fragment.selectedOutlet = outlet;
    }

    public static int getIntentCase(OutletListActivity fragment) {
        return fragment.intentCase;
    }

    public static void setShowOutletEvents(OutletListActivity fragment, int showOutletEvents) {
        fragment.showOutletEvents = showOutletEvents;
    }

    /**
     * Returns the runnable that loads the list unless the filter dialog is open, and that removes
     * itself from the handler after each run.
     */
    public static Runnable getIsAbleToFindLocation(OutletListActivity fragment) {
        return fragment.isAbleToFindLocation;
    }

    public static void setShowRecommendedOutlets(OutletListActivity fragment, int showRecommendedOutlets) {
        fragment.showRecommendedOutlets = showRecommendedOutlets;
    }
}
