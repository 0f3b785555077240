/*
 * Shows the hotel city list fetched from an API and opens the city-specific hotel list when a city
 * row or search suggestion is tapped. onCreate sets default stay dates and guests in StaticData if
 * they are not yet set, builds the views and the suggestion adapter, and then calls
 * getCityWiseHotelsList. That request's callback parses the JSON, rebuilds mCityList and mMap
 * (city name to id), binds the list, sizes it to its rows, and wires row clicks and the smart
 * message. populateAdapter turns typed search text into cursor rows for mAdapter1.
 * StaticData.isHotelCityWiseBannerVisible is shared state that scrolling, onPause and onResume
 * toggle, and onPageSelected reads it before posting banner impressions.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.cursoradapter.widget.SimpleCursorAdapter;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.syberia.adapters.HotelCityWiseListAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableHotelCity;
import com.syberia.models.TableRoomGuest;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class HotelCityWiseListActivity extends BaseActivity implements ViewPagerEx.OnPageChangeListener {

    private static final String TAG = HotelCityWiseListActivity.class.getSimpleName();
    private ListView lv_cityWiseHotels;
    private ArrayAdapter<String> arrayAdapter;
    private HotelCityWiseListAdapter adapter;
    private CardView card_alert_msg;
    private CrownitTextView smartMessage;
    private Context context;
    private ApiHotelModel.CityWiseHotelList cityWiseHotelList;
    private Calendar calendar;
    private SimpleCursorAdapter mAdapter1;
    private ScrollView hotelCityWise_scrolview;
    private LinearLayout ll_mainScroll;
    private CrownitTextView toolbar_title;
    private MenuItem searchMenuItem;
    private RelativeLayout rl_main_cityWise;

    /**
     * City name to city id, rebuilt by the list callback and read when a search suggestion is
     * clicked; if two cities share a name, the later id wins.
     */
    HashMap<String, Integer> mMap = new HashMap<String, Integer>();
    /**
     * City names in server order; a name's index here becomes the _ID of its row in the suggestion
     * cursor.
     */
    List<String> mCityList = new ArrayList<String>();
    CrownitTextView mSearchText;
    private ProgressDialog pdHCWL = null;
    /**
     * Zero-based promotion slot, converted from the server's one-based value and set only when
     * promotions are shown.
     */
    private int promotionsPosition;
    /**
     * Starts at -1 so that the first page selection, even of page 0, counts as a change.
     */
    private int lastPageIndex = -1;
    private int listChildHeight=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_city_wise_list);
        rl_main_cityWise = (RelativeLayout)findViewById(R.id.rl_main_cityWise);
        CrashlyticsHelper.afterRegister();
        context = this;
        calendar = Calendar.getInstance();
        // Defaults are written once per process: updateDatesinStaticData sets ishoteldataUpdated
        // to 1, so later visits keep any dates the user picked.
        if (StaticData.ishoteldataUpdated == 0)
            updateDatesinStaticData();

        // The banner counts as visible until the scroll listener or onPause clears this flag.
        StaticData.isHotelCityWiseBannerVisible = true;
        ll_mainScroll = (LinearLayout) findViewById(R.id.ll_mainScroll);
        hotelCityWise_scrolview = (ScrollView) findViewById(R.id.hotelCityWise_scrolview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        // The title is shown through the custom tv_cityTitle view set just below, not through the
        // action bar's own title.
        ab.setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Hotels");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        card_alert_msg = (CardView) findViewById(R.id.card_alert_msg);

        // Maps the cursor's cityName column into text1; the cursor starts as null until
        // populateAdapter supplies one.
        String[] from = {"cityName"};
        int[] to = {android.R.id.text1};
        mAdapter1 = new SimpleCursorAdapter(this,
                android.R.layout.simple_list_item_1, null, from, to,
                SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each suggestion row's text is forced to black whatever the theme sets.
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }
        };

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                HotelCityWiseListActivity.this.onBackPressed();
            }
        });

        // Bound to the list that is empty at this point; the callback builds a new adapter after
        // it replaces mCityList.
        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mCityList);

        lv_cityWiseHotels = (ListView) findViewById(R.id.lv_hotels_city_wise);
        smartMessage = (CrownitTextView) findViewById(R.id.tv_hotel_smart_mess);

        // The request runs asynchronously, and views that depend on its data are set up in
        // callBackCityWiseHotelList, not here.
        getCityWiseHotelsList();

        ll_mainScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {

                // Converts 500dp to pixels for the current screen; at a density of 2.0 the
                // threshold is 1000 px.
                float HeightScrollView = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        500,getResources().getDisplayMetrics());

                // Scrolled past the threshold, the banner is treated as off screen, so
                // onPageSelected stops posting impressions.
                if(hotelCityWise_scrolview.getScrollY()>HeightScrollView ){

                    StaticData.isHotelCityWiseBannerVisible = false;
                }else {

                    StaticData.isHotelCityWiseBannerVisible = true;
                }
            }
        });

    }

    /**
     * When a connection is available, shows a cancelable progress dialog and starts the request;
     * the callback dismisses the dialog. When offline, it shows a snackbar and an error dialog and
     * sends no request.
     */
    private void getCityWiseHotelsList() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pdHCWL = ProgressDialog.show(context, "", "Fetching Cities...", true);
            pdHCWL.setCancelable(true);
            new HotelApis(null, apiHeaderCall()).execute(HotelApis.CITY_WISE_HOTEL_LIST, callBackCityWiseHotelList);
        } else {
            new SnackbarHelper(rl_main_cityWise, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(HotelCityWiseListActivity.this, true, "Hotels");

        }
    }


    /**
     * Handles the city list response: it dismisses the progress dialog, then fills the screen on
     * responseCode 1 or shows error UI on 0, a null body or any exception.
     */
    NetworkInterface callBackCityWiseHotelList = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // The response can arrive after the activity starts finishing; returning early keeps
            // dialogs and views of a finishing activity untouched.
            if (((Activity) context).isFinishing()) {
                // Activity is finishing cannot do this action
                return;
            }
            if (pdHCWL != null) {
                pdHCWL.dismiss();
                pdHCWL = null;
            }
            // The literal text "null" is treated the same as no response.
            if (result != null && !result.equals("null")) {
                try {
                    cityWiseHotelList = gson.fromJson(result, ApiHotelModel.CityWiseHotelList.class);

                    // Only codes 0 and 1 are handled; any other code leaves the screen empty, with
                    // the progress dialog already dismissed.
                    switch (cityWiseHotelList.getResponseCode()) {
                        case 0:
                            // If the error message is null, toString throws inside the try and the
                            // generic catch path shows its messages instead.
                            new SnackbarHelper(rl_main_cityWise, cityWiseHotelList.getErrorMessage().toString(), SnackbarHelper.duration(0));
                            ConnectionErrorHelper.showSomethingWrongDialog(HotelCityWiseListActivity.this,true,"Hotels");
                            break;

                        case 1:
                            LocalyticsHelper.postHotelCitiesPageEvent(String.valueOf(cityWiseHotelList.getCities().size()), context);
                            // New instances replace the old ones, which is why arrayAdapter is
                            // rebuilt further down against the new list.
                            mCityList = new ArrayList<>();
                            mMap = new HashMap<>();
                            for (TableHotelCity hotelCity : cityWiseHotelList.getCities()) {
                                mCityList.add(""+hotelCity.getName());
                                // Concatenating with "" turns a null name into the text "null", so
                                // map keys and list entries never hold null.
                                mMap.put(""+hotelCity.getName(), hotelCity.getId());
                            }
                            adapter = new HotelCityWiseListAdapter(context, cityWiseHotelList, HotelCityWiseListActivity.this);
                            lv_cityWiseHotels.setAdapter(adapter);
                            if (cityWiseHotelList.getShowPromotions() == 1 && cityWiseHotelList.getPromotions() != null && cityWiseHotelList.getPromotions().size() > 0) {
                                // The server counts from 1, so a promotionsPosition of 3 becomes
                                // index 2.
                                promotionsPosition = cityWiseHotelList.getPromotionsPosition() - 1;
                            }
                            //Setting Animation
                            Animation animationSlideUp = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                            lv_cityWiseHotels.startAnimation(animationSlideUp);
                            // Runs after setAdapter because it measures rows through the list's
                            // adapter; the list's height becomes the sum of all rows.
                            setListViewHeightBasedOnChildren(lv_cityWiseHotels);

                            arrayAdapter = new ArrayAdapter<String>(HotelCityWiseListActivity.this, android.R.layout.simple_list_item_1, mCityList);
                            lv_cityWiseHotels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The row position is used directly as an index into
                                    // getCities(), and isOYO is reset to "false" before the city
                                    // screen opens.
                                    StaticData.isOYO = "false";
                                    Intent intent = new Intent(context, HotelsCitySpecificListActivity.class);
                                    intent.putExtra("city", cityWiseHotelList.getCities().get(position).getName());
                                    intent.putExtra("cityID", cityWiseHotelList.getCities().get(position).getId());
                                    startActivity(intent);
                                }
                            });

                            if (cityWiseHotelList.getSmartMessage() != null && cityWiseHotelList.getSmartMessage().getShowMessage() == 1) {
                                card_alert_msg.setVisibility(View.VISIBLE);
                                smartMessage.setVisibility(View.VISIBLE);
                                // With no button, the drawables are cleared; the click handler
                                // checks showButton again, so taps then do nothing.
                                if (cityWiseHotelList.getSmartMessage().getShowButton() != 1)
                                    smartMessage.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                                smartMessage.setText(""+cityWiseHotelList.getSmartMessage().getMessage());
                                smartMessage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (cityWiseHotelList.getSmartMessage().getShowButton() == 1) {
                                            Bundle bundle = new Bundle();
                                            if (cityWiseHotelList.getSmartMessage().getScreenParams() != null) {
                                                // Screen params are passed as action_content only
                                                // when present; getScreen() names the destination
                                                // that SendIntentHelper routes to.
                                                bundle.putString("action_content", cityWiseHotelList.getSmartMessage().getScreenParams());
                                            }
                                            SendIntentHelper.getInstance().sendIntentTo(context, cityWiseHotelList.getSmartMessage().getScreen(), bundle);
                                        }
                                    }
                                });

                            } else {
                                card_alert_msg.setVisibility(View.GONE);
                                smartMessage.setVisibility(View.GONE);
                            }
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while parsing or binding (bad JSON, a null field) is logged to
                    // the crash reporter, and the user sees the generic error.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_cityWise, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(HotelCityWiseListActivity.this,true,"Hotels");
                }
            } else {
                new SnackbarHelper(rl_main_cityWise, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(HotelCityWiseListActivity.this,true,"Hotels");

            }
        }
    };

    /**
     * Sets a one-night default stay: check-in is 7 days from today and check-out one day later,
     * stored as year-month-day with no zero padding. For example, "05/Mar/<year>" becomes
     * "<year>-3-5", because parseInt drops the leading zero and getIntMonth maps Mar to 3.
     */
    private void updateDatesinStaticData() {
        // English month names are required by getIntMonth
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        Calendar calendar = Calendar.getInstance();
        String startDate = simpleDateFormat.format(calendar.getTime());
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        String checkinDate = simpleDateFormat.format(calendar.getTime());
        // Calendar.add carries over month and year ends, so a check-in on the last day of a month
        // gives a check-out in the next month.
        calendar.add(Calendar.DATE, 1);
        String checkoutDate = simpleDateFormat.format(calendar.getTime());
        String checkInDateSeperate[] = checkinDate.split("/");
        String checkOutDateSeperate[] = checkoutDate.split("/");
        int checkInDate = Integer.parseInt(checkInDateSeperate[0]);
        int checkInMonth = getIntMonth(checkInDateSeperate[1]);
        int checkInYear = Integer.parseInt(checkInDateSeperate[2]);
        int checkOutDate = Integer.parseInt(checkOutDateSeperate[0]);
        int checkOutMonth = getIntMonth(checkOutDateSeperate[1]);
        int checkOutYear = Integer.parseInt(checkOutDateSeperate[2]);
        String checkin = "" + checkInYear + "-" + checkInMonth + "-" + checkInDate;
        String checkout = "" + checkOutYear + "-" + checkOutMonth + "-" + checkOutDate;
        StaticData.checkinDate = checkin;
        StaticData.checkoutDate = checkout;
        StaticData.nights = 1;
        // One room with two adults and no children; roomCount, adultCount and childCount below are
        // kept consistent with this list.
        List<TableRoomGuest> RoomGuest = new ArrayList<>();
        TableRoomGuest obj = new TableRoomGuest();
        obj.setNoOfAdults(2);
        obj.setNoOfChild(0);
        obj.setChildAge(new int[0]);
        RoomGuest.add(obj);
        StaticData.roomJson = RoomGuest;
        StaticData.roomCount = 1;
        StaticData.adultCount = 2;
        StaticData.childCount = 0;
        StaticData.jsonUpdateFlag = 0;
        StaticData.ishoteldataUpdated = 1;

    }

    /**
     * Maps a three-letter English month abbreviation to 1 to 12; any other text falls to the
     * default and returns 1.
     */
    private int getIntMonth(String strMonth) {
        int monthNo = 1;
        switch (strMonth) {
            case "Jan": {
                monthNo = 1;
                break;
            }
            case "Feb": {
                monthNo = 2;
                break;
            }
            case "Mar": {
                monthNo = 3;
                break;
            }
            case "Apr": {
                monthNo = 4;
                break;
            }
            case "May": {
                monthNo = 5;
                break;
            }
            case "Jun": {
                monthNo = 6;
                break;
            }
            case "Jul": {
                monthNo = 7;
                break;
            }
            case "Aug": {
                monthNo = 8;
                break;
            }
            case "Sep": {
                monthNo = 9;
                break;
            }
            case "Oct": {
                monthNo = 10;
                break;
            }
            case "Nov": {
                monthNo = 11;
                break;
            }
            case "Dec": {
                monthNo = 12;
                break;
            }
            default:
                break;

        }
        return monthNo;
    }


    /**
     * Connects the toolbar search view to the city suggestions; any exception during setup is only
     * printed, so the menu is still returned.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_hotel_city_wise, menu);
        try {
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            MenuItem searchMenuItem = menu.findItem(R.id.action_search);
            final SearchView searchView = (SearchView) searchMenuItem.getActionView();

            // mAdapter1's cursor is replaced by populateAdapter on every text change, so this
            // binding only needs to be made once.
            searchView.setSuggestionsAdapter(mAdapter1);

            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    // Returning true claims the event, so SearchView skips its default handling
                    // when the keyboard moves focus through suggestions.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    final Cursor selectedCursor = (Cursor) mAdapter1.getItem(position);

                    // Cursor names come from mCityList, which is built in the same loop as mMap,
                    // so the lookup below finds a matching key.
                    String cityName = selectedCursor.getString(selectedCursor.getColumnIndex("cityName"));
                    // Submitting with true calls onQueryTextSubmit, which only returns true.
                    searchView.setQuery(cityName, true);
                    int cityID = mMap.get(cityName);
                    Intent intent = new Intent(context ,HotelsCitySpecificListActivity.class);
                    intent.putExtra("city", cityName);
                    intent.putExtra("cityID", cityID);
                    startActivity(intent);
                    return true;
                }
            });

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Rebuilds suggestions on each keystroke; empty text matches every city
                    // because every name starts with "".
                    populateAdapter(newText);
                    System.out.println("on text chnge text: " + newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String text) {
                    // Returning true marks the submit as handled, so SearchView takes no default
                    // action.
                    return true;
                }

            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Inflates every row with no recycled view, measures it at most as wide as the list, and sets
     * the list height to the rows' total plus the dividers between them. For example, 3 rows of
     * 100 px with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        Adapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Matches city names by case-insensitive prefix and uses each name's index in mCityList as the
     * row _ID. For example, "de" matches "Delhi" and "Dehradun"; changeCursor then closes the
     * previous cursor.
     */
    private void populateAdapter(String query) {

        String[] columns = {BaseColumns._ID, "cityName"};
        MatrixCursor c = new MatrixCursor(columns);

        for (int i = 0; i < mCityList.size(); i++) {
            if (mCityList.get(i).toLowerCase().startsWith(query.toLowerCase()))
                c.addRow(new Object[]{i, mCityList.get(i)});
        }
        mAdapter1.changeCursor(c);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // A repeated selection of the same page posts once. lastPageIndex updates even while the
        // banner is hidden, so returning later to that page posts nothing.
        if(lastPageIndex!=position) {
            if (StaticData.isHotelCityWiseBannerVisible) {
                // The page position is used as an index into getPromotions().
                LocalyticsHelper.postBannerImpressionsEvent(cityWiseHotelList.getPromotions().get(position).getName(),
                        cityWiseHotelList.getPromotions().get(position).getId() + "", "HotelCityWise", context);
            }
            lastPageIndex = position;
        }

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }


    @Override
    public void onPause() {
        super.onPause();
        // A paused screen is treated as not showing the banner; onResume sets the flag back before
        // calling super.
        StaticData.isHotelCityWiseBannerVisible = false;

    }

    @Override
    public void onResume() {
        StaticData.isHotelCityWiseBannerVisible = true;
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        LocalyticsHelper.postScreenExitEvent("Hotel CityWise", HotelCityWiseListActivity.this);
        // When nothing lies below this activity in the task, HOME is opened with isHomeRefresh set
        // before finishing, so closing this screen leads home instead of leaving the app.
        if (isTaskRoot()) {
            StaticData.isHomeRefresh = true;
            new SendIntentHelper().sendIntentTo(context, "HOME", new Bundle());
            finish();
        } else
            finish();

    }
}
