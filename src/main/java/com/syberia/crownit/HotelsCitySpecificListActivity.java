/*
 * Shows the hotels in one city for a check-in and check-out range and a set of rooms and guests,
 * and keeps that search in shared StaticData fields that a summary bar mirrors. onCreate seeds the
 * search, reads the city id from a deep link or an intent extra, and calls
 * getCitySpecificHotelsList, which posts the search through HotelApis. The response reaches
 * callBackCitySpecificHotelList, which parses it with Gson and fills the ListView. A chosen date
 * range is stored first and then opens the guest picker; the guest choice in updateAdults starts
 * the next fetch. The StaticData.isOYO text flag switches between OYO and regular listings, and
 * banner impressions are logged from page changes only while the promotions row is on screen.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.syberia.adapters.HotelCitySpecificListAdapter;
import com.syberia.apis.HotelApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.AdultsHotelPickerFragment;
import com.syberia.fragments.DateRangePickerFragment;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableRoomGuest;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

/**
 * Listens for the date range picker, the guest picker and banner page changes, so those three
 * flows report back into this screen's shared search state.
 */
public class HotelsCitySpecificListActivity extends BaseActivity implements DateRangePickerFragment.OnDateRangeSelectedListener, AdultsHotelPickerFragment.AdultDialogListner, ViewPagerEx.OnPageChangeListener {

    private static final String TAG = HotelsCitySpecificListActivity.class.getSimpleName();
    private LinearLayout ll_date_range, ll_adult_count, ll_hotelUserData;
    private CrownitTextView tv_dates, tv_aduls, tv_childs, tv_rooms, tv_fetchingHotels, tv_hotel_persistent_banner;
    private ProgressBar cs_hotel_progressBar;
    private Calendar calendar;
    private ListView lv_citySpecificHotels;
    private JSONArray jsonArray;
    private String cityId;
    private Context context;
    private RelativeLayout rl_main_city_specific;
    private ProgressDialog pdHCSL;
    private CrownitTextView toolbar_title;
    private HotelCitySpecificListAdapter adapter;
    /**
     * Last parsed response, read later by row clicks and by onPageSelected; it stays null until
     * the first response is parsed.
     */
    private ApiHotelModel.CitySpecificHotelList citySpecificHotelList;
    private Animation anim_blink;
    private List<TableRoomGuest> defRoomGuestsList= new ArrayList<>();
    private List<TableRoomGuest> selRoomGuestsList= new ArrayList<>();
    /**
     * Static, so the last picked range outlives this instance; written in onDateRangeSelected as
     * unpadded year-month-day with a 1-based month.
     */
    private static String checkInDate;
    private static String checkOutDate;
    /**
     * isDateSelected decides in updateAdults whether the picked dates or the defaults captured in
     * onCreate go into the request.
     */
    private boolean isDateSelected = false, isAdultsSelected = false;
    private static String defChkIn,defChkOut;
    /**
     * Calendar defaults parsed from StaticData in onCreate, with a 1-based month; they are public
     * static, so they outlive any single instance.
     */
    static public int defInDate,defInMonth,defInYear,defOutDate,defOutMonth,defOutYear;
    /**
     * advancePurchage starts at "7", which matches the seven-day default check-in offset, and is
     * replaced by the whole days to check-in once a range is picked.
     */
    private String checkInDay,checkInMonth,checkOutDay,checkOutMonth,advancePurchage = "7", city;
    private boolean isUpdate=false;
    /**
     * Starts at -1 so the first page selected always differs from it and is logged.
     */
    private int currentPage=-1;
    /**
     * Gates banner impression logging; it is kept in step with list scrolling, onPause and
     * onResume.
     */
    private boolean isBannerVisible=true;
    /**
     * Zero-based list row of the promotions banner, taken from the response's 1-based position; it
     * stays 0 until a response with promotions arrives.
     */
    private int promotionsPosition;
    private boolean isDeepLink;
    /**
     * Strings passed as extras to the hotel details screen; onCreate, onDateRangeSelected,
     * updateAdults and the default reset all write them.
     */
    static String guests,rooms,nights,checkIn,checkout;
    private static String presentDate;

    NetworkInterface callBackCitySpecificHotelList = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // A response can arrive after the screen is closing, so it touches no views then.
            if (((Activity) context).isFinishing()) {
                return;
            }
            if (pdHCSL != null) {
                pdHCSL.dismiss();
            }
            // Both a missing body and the literal text "null" count as a failed request.
            if (result == null || result.equals("null")) {
                new SnackbarHelper(rl_main_city_specific, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(HotelsCitySpecificListActivity.this, true, "Hotel");
                return;
            }
            try {
                Gson gson = new Gson();
                citySpecificHotelList = gson.fromJson(result, ApiHotelModel.CitySpecificHotelList.class);
                // The summary bar opens the date picker only after some response has parsed,
                // because the listener is attached here and not in onCreate.
                ll_hotelUserData .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DateRangePickerFragment.newInstance(HotelsCitySpecificListActivity.this, false)
                                .show(getSupportFragmentManager(), "datePicker");
                    }
                });

                // Code 0 shows the empty state and code 1 fills the list; any other code matches
                // no case and leaves the list as it was.
                switch (citySpecificHotelList.getResponseCode()) {
                    case 0:
                        cs_hotel_progressBar.setVisibility(View.INVISIBLE);
                        tv_fetchingHotels.clearAnimation();
                        tv_fetchingHotels.setText("No Hotel found, modify your search");
                        lv_citySpecificHotels.setVisibility(View.GONE);
                        new SnackbarHelper(rl_main_city_specific, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        break;
                    case 1:
                        // The toolbar city is taken from the first hotel; with no hotels, city
                        // keeps the value from the intent or the previous response.
                        if (citySpecificHotelList!=null&&citySpecificHotelList.getHotels()!=null&&citySpecificHotelList.getHotels().size()>0)
                            city = citySpecificHotelList.getHotels().get(0).getCityName();
                        if (citySpecificHotelList!=null&&citySpecificHotelList.getHotels()!=null&&citySpecificHotelList.getHotels().size()>0)
                            city = citySpecificHotelList.getHotels().get(0).getCityName();
                        // The empty message is shown only when there are no hotels and also no OYO
                        // entry.
                        if(citySpecificHotelList.getHotels().size()==0&&citySpecificHotelList.getOyo()==null){
                            cs_hotel_progressBar.setVisibility(View.INVISIBLE);
                            tv_fetchingHotels.clearAnimation();
                            tv_fetchingHotels.setText("No Hotel found, modify your search");
                            lv_citySpecificHotels.setVisibility(View.GONE);
                        }else {
                            showBlinkProgressDialog(false);
                            try {
                                // isOYO is a string flag, so "true" and "false" are compared as
                                // text; this block sits in its own try, so a failure here still
                                // lets the list be filled below.
                                if (StaticData.isOYO.equalsIgnoreCase("false")) {
                                    toolbar_title.setText(city);
                                    LocalyticsHelper.postHotelListingPageEvent(getIntent().getStringExtra("city"), String.valueOf(citySpecificHotelList.getHotels().size()), context);
                                } else {
                                    toolbar_title.setText("OYO Rooms, " + city);
                                    LocalyticsHelper.postOyoListingPageEvent(getIntent().getStringExtra("city"),String.valueOf(citySpecificHotelList.getHotels().size()), context);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (citySpecificHotelList.getHotels().size()>0||citySpecificHotelList.getOyo()!=null)
                            lv_citySpecificHotels.setVisibility(View.VISIBLE);
                        // A new adapter is built for every response and is given the parsed
                        // response and this activity.
                        adapter = new HotelCitySpecificListAdapter(context, citySpecificHotelList, HotelsCitySpecificListActivity.this);
                        lv_citySpecificHotels.setAdapter(adapter);
                        // Only a response that shows promotions moves promotionsPosition. For
                        // example, a promotions position of 3 maps to list row 2.
                        if (citySpecificHotelList.getShowPromotions()==1&&citySpecificHotelList.getPromotions()!=null&&citySpecificHotelList.getPromotions().size()>0)
                            promotionsPosition=(citySpecificHotelList.getPromotionsPosition()-1);
                        lv_citySpecificHotels.setOnScrollListener(new AbsListView.OnScrollListener() {
                            @Override
                            public void onScrollStateChanged(AbsListView absListView, int i) {

                            }
                            @Override
                            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                                // For example, if rows 0 to 4 are visible and promotionsPosition
                                // is 2, the banner counts as visible.
                                int last=lv_citySpecificHotels.getLastVisiblePosition();
                                int first=lv_citySpecificHotels.getFirstVisiblePosition();
                                if(promotionsPosition>=first&& promotionsPosition<=last){
                                    isBannerVisible=true;

                                }else {
                                    isBannerVisible=false;

                                }
                            }
                        });
                        Animation _bottom_to_top = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                        lv_citySpecificHotels.startAnimation(_bottom_to_top);
                        tv_hotel_persistent_banner.setText("All hotel prices are for 1 room / night (inclusive of all taxes)");
                        lv_citySpecificHotels.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                // When an OYO entry exists, tapping its row switches to the OYO
                                // listing instead of opening details. Tapping any other row uses
                                // the row position directly as the index into getHotels().
                                if(citySpecificHotelList.getOyo()!=null){

                                    if(citySpecificHotelList.getOyo().getPosition()!=i){
                                        Intent intent = new Intent(context, HotelDetailsActivity.class);
                                        // The detail screen gets the current search from the
                                        // static strings, so a later date or guest choice is
                                        // carried over.
                                        intent.putExtra("requestId",citySpecificHotelList.getRequestId());
                                        intent.putExtra("id", citySpecificHotelList.getHotels().get(i).getId());
                                        intent.putExtra("city",getIntent().getStringExtra("city"));
                                        intent.putExtra("cityID", String.valueOf(getIntent().getIntExtra("cityID",0)));
                                        intent.putExtra("noOfNights", nights);
                                        intent.putExtra("noOfGuests", guests);
                                        intent.putExtra("noOfRooms", rooms);
                                        intent.putExtra("checkIn", checkIn);
                                        intent.putExtra("checkOut", checkout);
                                        intent.putExtra("advancePurchage",advancePurchage);
                                        startActivity(intent);
                                    }else {
                                        // Setting isUpdate here makes getCitySpecificHotelsList
                                        // reset the search to the defaults before it fetches the
                                        // OYO listing.
                                        StaticData.isOYO="true";
                                        isUpdate=true;
                                        getCitySpecificHotelsList(StaticData.checkinDate, StaticData.checkoutDate, StaticData.roomJson);
                                        toolbar_title.setText("OYO Rooms, "+city);
                                    }
                                }else {
                                    Intent intent = new Intent(context, HotelDetailsActivity.class);
                                    intent.putExtra("requestId",citySpecificHotelList.getRequestId());
                                    intent.putExtra("id", citySpecificHotelList.getHotels().get(i).getId());
                                    intent.putExtra("city",getIntent().getStringExtra("city"));
                                    intent.putExtra("cityID", String.valueOf(getIntent().getIntExtra("cityID",0)));
                                    intent.putExtra("noOfNights", nights);
                                    intent.putExtra("noOfGuests", guests);
                                    intent.putExtra("noOfRooms", rooms);
                                    intent.putExtra("checkIn", checkIn);
                                    intent.putExtra("checkOut", checkout);
                                    intent.putExtra("advancePurchage",advancePurchage);
                                    startActivity(intent);
                                }
                            }
                        });
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashlyticsHelper.logExcption(e);
                new SnackbarHelper(rl_main_city_specific, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(HotelsCitySpecificListActivity.this, true, "Hotel");
            }
        }
    };


    /**
     * Reloads the listing and mirrors StaticData into the summary bar. The isUpdate flag resets
     * dates and guests to the defaults once per switch between OYO and regular mode. Entering OYO
     * with isUpdate true resets and clears it; regular mode with isUpdate false resets and sets
     * it. The summary bar always reads StaticData.checkinDate and checkoutDate. After a reset the
     * request uses the reset values; otherwise it uses the checkinDate and checkoutDate arguments,
     * so the two can differ.
     */
    private void getCitySpecificHotelsList(String checkinDate, String checkoutDate, List<TableRoomGuest> roomJson) {
        if(StaticData.isOYO.equals("true")&&isUpdate){
            updateDatesinStaticData();
            isUpdate=false;
            checkinDate=StaticData.checkinDate;
            checkoutDate=StaticData.checkoutDate;
            roomJson=StaticData.roomJson;
        }else if(StaticData.isOYO.equals("false")&&!isUpdate){
            updateDatesinStaticData();
            isUpdate=true;
            checkinDate=StaticData.checkinDate;
            checkoutDate=StaticData.checkoutDate;
            roomJson=StaticData.roomJson;
        }
        // The summary bar shows the shared StaticData counts, not the roomJson argument.
        tv_rooms.setText(String.valueOf(StaticData.roomCount));
        tv_childs.setText(String.valueOf(StaticData.childCount));
        tv_aduls.setText(String.valueOf(StaticData.adultCount));
        // Expects year-month-day. For example, "year-3-15" splits into day "15" and month 3, which
        // is shown as "15 Mar".
        String[] check_in = StaticData.checkinDate.split("-");
        String[] check_out = StaticData.checkoutDate.split("-");
        updateDateDisplay(check_in[2],getStringMonth(Integer.parseInt(check_in[1])),check_out[2],getStringMonth(Integer.parseInt(check_out[1])));
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // Any earlier dialog is dismissed before a new one is shown, including the one
            // updateAdults opens just before calling here, so only one dialog stays on screen.
            if (pdHCSL != null) {
                pdHCSL.dismiss();
                pdHCSL = null;
            }
            pdHCSL = ProgressDialog.show(context, "", "Fetching Hotels...", true);
            pdHCSL.setCancelable(true);
            showBlinkProgressDialog(true);
            HashMap<String, String> map = new HashMap<>();
            Gson gson = new Gson();
            // The room list goes into the request as a Gson JSON array inside the roomGuests
            // field, next to the plain date strings and the isOYO flag.
            String json = gson.toJson(roomJson);
            map.put("cityId", cityId);
            map.put("checkInDate", checkinDate);
            map.put("roomGuests", json);
            map.put("checkOutDate", checkoutDate);
            map.put("isOYO", StaticData.isOYO);
            String applyingClub = StaticData.applyingClub;
            // The call runs asynchronously; the result reaches callBackCitySpecificHotelList,
            // which dismisses pdHCSL and fills the list.
            new HotelApis(map, BaseActivity.apiHeaderCall()).execute(HotelApis.CITY_SPECIFIC_HOTEL_LIST, callBackCitySpecificHotelList);
        } else {
            // Offline, no request is sent, but the summary bar above has already been updated.
            new SnackbarHelper(rl_main_city_specific, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Hotel");

        }
    }

    /**
     * Turns the English three-letter month abbreviation made in updateDatesinStaticData back into
     * 1 to 12; any other text gives 1.
     */
    private int getIntMonth(String month) {

        switch (month) {
            case "Jan":
                return 1;
            case "Feb":
                return 2;
            case "Mar":
                return 3;
            case "Apr":
                return 4;
            case "May":
                return 5;
            case "Jun":
                return 6;
            case "Jul":
                return 7;
            case "Aug":
                return 8;
            case "Sep":
                return 9;
            case "Oct":
                return 10;
            case "Nov":
                return 11;
            case "Dec":
                return 12;


            default:
                return 1;
        }
    }


    /**
     * Inverse of getIntMonth for 1 to 12; any other number gives an empty string, so the date text
     * would show no month.
     */
    private String getStringMonth(int month) {

        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "Mar";
            case 4:
                return "Apr";
            case 5:
                return "May";
            case 6:
                return "Jun";
            case 7:
                return "Jul";
            case 8:
                return "Aug";
            case 9:
                return "Sep";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";


            default:
                return "";
        }
    }

    /**
     * Switches the inline loader between a blinking "Fetching Hotels..." state and a hidden state;
     * the callback hides it once the list is ready.
     */
    private void showBlinkProgressDialog(boolean isShow) {
        if (isShow) {
            cs_hotel_progressBar.setVisibility(View.VISIBLE);
            tv_fetchingHotels.setVisibility(View.VISIBLE);
            tv_fetchingHotels.setText("Fetching Hotels...");
            tv_fetchingHotels.setAnimation(anim_blink);
        } else {
            tv_fetchingHotels.clearAnimation();
            cs_hotel_progressBar.setVisibility(View.GONE);
            tv_fetchingHotels.setVisibility(View.GONE);
        }
    }

    /**
     * For example, "15", "Mar", "16", "Mar" gives "15 Mar - 16 Mar".
     */
    private void updateDateDisplay(String checkInDate, String checkInMonth, String checkOutDate, String checkOutMonth) {
        String mDate = checkInDate + " " + checkInMonth + " - " + checkOutDate + " " + checkOutMonth;
        tv_dates.setText(mDate);
    }

    /**
     * Resets the shared search to check-in seven days from today and check-out eight days from
     * today: one night, one room with two adults and no children. It also fills the static strings
     * used for detail extras and sets ishoteldataUpdated so that onCreate does not seed the
     * defaults again.
     */
    private void updateDatesinStaticData() {
        Calendar calendar=Calendar.getInstance();
        new SimpleDateFormat("dd/MMM/yyyy").format(calendar.getTime());
        // Calendar.add carries over month and year ends, so a check-in near the end of a month
        // correctly moves into the next month.
        calendar.add(Calendar.DATE,7);
        // Locale.ENGLISH keeps the month abbreviations in the form getIntMonth matches on every
        // device locale.
        String plus7Days=new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(calendar.getTime());
        calendar.add(Calendar.DATE,1);
        String plus8Days=new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH).format(calendar.getTime());
        String[]inComplete=plus7Days.split("/");
        String[]outComplete=plus8Days.split("/");
        // Parsing drops the zero padding. For example, "05/Mar/..." becomes day 5 and month 3, so
        // the stored text is "year-3-5".
        int chkInDayPlus7=Integer.parseInt(inComplete[0]);
        int chkInMonthPlus7=getIntMonth(inComplete[1]);
        int chkInYearPlus7=Integer.parseInt(inComplete[2]);
        int chkOutDayPlus8=Integer.parseInt(outComplete[0]);
        int chkOutMonthPlus8=getIntMonth(outComplete[1]);
        int chkOutYearPlus9=Integer.parseInt(outComplete[2]);
        String presentDatePlus7=chkInYearPlus7+"-"+chkInMonthPlus7+"-"+chkInDayPlus7;
        String presentDatePlus8=chkOutYearPlus9+"-"+chkOutMonthPlus8+"-"+chkOutDayPlus8;
        StaticData.checkinDate=presentDatePlus7;
        StaticData.checkoutDate=presentDatePlus8;
        StaticData.nights=1;
        List<TableRoomGuest>roomJsonList=new ArrayList<>();
        TableRoomGuest tableRoomGuest=new TableRoomGuest();
        tableRoomGuest.setNoOfAdults(2);
        tableRoomGuest.setNoOfChild(0);
        // An empty child age array matches the zero children set just above.
        int[] empArr = {};
        tableRoomGuest.setChildAge(empArr);
        roomJsonList.add(tableRoomGuest);
        StaticData.roomJson=roomJsonList;
        StaticData.roomCount=1;
        StaticData.adultCount=2;
        StaticData.childCount=0;
        // Restarts the guest-change counter that updateAdults increments.
        StaticData.jsonUpdateFlag=0;
        tv_rooms.setText("1");
        tv_childs.setText("0");
        tv_aduls.setText("2");
        // A hotel opened from the list carries the same reset search.
        checkIn=presentDatePlus7;
        checkout=presentDatePlus8;
        nights="1";
        rooms="1";
        guests="2";
        StaticData.ishoteldataUpdated=1;
    }


    /**
     * Only the shared dates change here; the night count is stored separately by
     * onDateRangeSelected.
     */
    private void updateStaticDataDate(String checkInDate, String checkOutDate) {
        StaticData.checkinDate=checkInDate;
        StaticData.checkoutDate=checkOutDate;
    }

    /**
     * Counts every guest choice in usageCount, then stores the chosen list and its totals as the
     * shared search.
     */
    private void updateStaticDataRooms(List<TableRoomGuest>selRoomGuestsList,int roomCount,int adultCount,int childCount) {
        StaticData.usageCount=StaticData.usageCount+1;
        StaticData.roomJson=selRoomGuestsList;
        StaticData.roomCount=0;
        StaticData.roomCount=roomCount;
        StaticData.adultCount=0;
        StaticData.adultCount=adultCount;
        StaticData.childCount=0;
        StaticData.childCount=childCount;
    }



    /**
     * In OYO mode, back returns to the regular listing instead of leaving. With isUpdate false,
     * getCitySpecificHotelsList resets the search to the defaults and sets isUpdate again.
     */
    @Override
    public void onBackPressed() {
        if(StaticData.isOYO.equals("true")){
            StaticData.isOYO="false";
            isUpdate=false;
            getCitySpecificHotelsList(StaticData.checkinDate, StaticData.checkoutDate, StaticData.roomJson);
            try {
                toolbar_title.setText(city);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // The exit event is logged only when the screen actually closes.
            LocalyticsHelper.postScreenExitEvent("Hotel City SpecificList", this);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotels_city_specific_list);
        rl_main_city_specific = (RelativeLayout) findViewById(R.id.rl_main_city_specific);
        CrashlyticsHelper.afterRegister();
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        context = this;
        //**************************Toolbar*********************************
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        // The intent's city is used for the title until a response provides a city name from its
        // first hotel.
        if (getIntent().hasExtra("city")) {
            toolbar_title.setText(getIntent().getStringExtra("city"));
            city=getIntent().getStringExtra("city");
        } else {
            toolbar_title.setText("Hotels");
        }
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        calendar = Calendar.getInstance();
        anim_blink = AnimationUtils.loadAnimation(context, R.anim.blink);
        lv_citySpecificHotels = (ListView) findViewById(R.id.lv_hotels_city_specific);
        ll_date_range = (LinearLayout) findViewById(R.id.ll_hotel_date_range);
        ll_adult_count = (LinearLayout) findViewById(R.id.ll_hotel_adult_count);
        tv_dates = (CrownitTextView) findViewById(R.id.tv_hotel_dates);
        tv_aduls = (CrownitTextView) findViewById(R.id.tv_hotel_adults);
        tv_childs = (CrownitTextView) findViewById(R.id.tv_hotel_childs);
        tv_rooms = (CrownitTextView) findViewById(R.id.tv_hotel_rooms);
        cs_hotel_progressBar = (ProgressBar) findViewById(R.id.cs_hotel_progressBar);
        tv_fetchingHotels = (CrownitTextView) findViewById(R.id.tv_fetchingHotels);
        tv_hotel_persistent_banner = (CrownitTextView) findViewById(R.id.tv_hotel_persistent_banner);
        ll_hotelUserData = (LinearLayout) findViewById(R.id.ll_city_hotel_tabs);
        // The defaults are seeded here only while no search has been stored yet. In regular mode the
        // first load below resets them again.
        if(StaticData.ishoteldataUpdated==0)
        updateDatesinStaticData();
        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        String presentDate=new SimpleDateFormat("dd/MMM/yyyy").format(c.getTime());
        c.add(Calendar.DATE,7);
        c1.add(Calendar.DATE,4);
        int comp=c.compareTo(c1);
        String presentDatePlus7=new SimpleDateFormat("dd/MMM/yyyy").format(c.getTime());
        c.add(Calendar.DATE,1);
        String presentDatePlus8=new SimpleDateFormat("dd/MMM/yyyy").format(c.getTime());
        //**********************************************Update time in ui and static data**********************************************
        String[] check_in = StaticData.checkinDate.split("-");
        String[] check_out = StaticData.checkoutDate.split("-");
        updateDateDisplay(check_in[2],getStringMonth(Integer.parseInt(check_in[1])),check_out[2],getStringMonth(Integer.parseInt(check_out[1])));
        //************************************************For Calendar Defaults***********************************************************
        defInDate=Integer.parseInt(check_in[2]);
        defInMonth=Integer.parseInt(check_in[1]);
        defInYear=Integer.parseInt(check_in[0]);
        defOutDate=Integer.parseInt(check_out[2]);
        defOutMonth=Integer.parseInt(check_out[1]);
        defOutYear=Integer.parseInt(check_out[0]);
        //****************************************************For Adults Defaults************************************************************
        defChkIn=StaticData.checkinDate;
        defChkOut=StaticData.checkoutDate;
        TableRoomGuest tableRoomGuest=new TableRoomGuest();
        tableRoomGuest.setNoOfAdults(2);
        tableRoomGuest.setNoOfChild(0);
        int[]empArr={};
        tableRoomGuest.setChildAge(empArr);
        defRoomGuestsList.add(tableRoomGuest);
        rooms=String.valueOf(StaticData.roomCount);
        // The guest count is adults plus children. For example, 2 adults and 1 child give "3".
        guests=String.valueOf(StaticData.childCount+StaticData.adultCount);
        nights=String.valueOf(StaticData.nights);
        tv_rooms.setText(rooms);
        tv_childs.setText(String.valueOf(StaticData.childCount));
        tv_aduls.setText(String.valueOf(StaticData.adultCount));
        checkIn=defChkIn;
        checkout=defChkOut;
        Intent intent = getIntent();
        String action = intent.getAction();
        // A deep link whose URI text contains "oyo" anywhere opens the OYO listing; its second
        // path segment is the city id. With fewer than two segments, cityId stays null.
        if (Intent.ACTION_VIEW.equals(action)) {
            if(!getIntent().getData().toString().contains("oyo"))
                StaticData.isOYO="false";
            else
                StaticData.isOYO="true";
            List<String> params = intent.getData().getPathSegments();
            if(params.size()>1){
                isDeepLink=true;
                cityId = params.get(1); //city id
            }
        }else{
            // Without the cityID extra, the id sent is "0".
            cityId=String.valueOf(getIntent().getIntExtra("cityID", 0));
            isDeepLink=false;
        }
        // First load. In regular mode with isUpdate false, this resets the search to the defaults
        // before fetching.
        getCitySpecificHotelsList(StaticData.checkinDate,StaticData.checkoutDate,StaticData.roomJson);
    }


    @Override
    public void onDateRangeSelected(int startingDay, int startingMonth, int startingYear, int endingDay, int endingMonth, int endingYear, int numberOfNights) {
        isDateSelected = true;
         // The picker's month is 0-based, hence the +1. Days and months are not zero-padded, so
         // this matches the format updateDatesinStaticData produces.
         checkInDate = startingYear + "-" + (startingMonth+1) + "-" + startingDay;
         checkOutDate = endingYear + "-" + (endingMonth+1) + "-" + endingDay;

        //***********************************************Advance Purchase Calculation******************************************************
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, startingDay);
        calendar.set(Calendar.YEAR, startingYear);
        calendar.set(Calendar.MONTH, startingMonth);
        long mil1 = calendar.getTimeInMillis();
        long mil2=Calendar.getInstance().getTimeInMillis();
        long diff=mil1-mil2;
        long days=diff/(24*60*60*1000);
       advancePurchage=days+"";
        // numberOfNights minus one is used as the night count everywhere here. For example, a
        // value of 3 is logged and stored as 2.
        LocalyticsHelper.postCheckInCheckOutEvent(getIntent().getStringExtra("city"), checkInDate, checkOutDate, String.valueOf(numberOfNights-1), advancePurchage, context);
        updateStaticDataDate(checkInDate,checkOutDate);
        String[] check_in = StaticData.checkinDate.split("-");
        String[] check_out = StaticData.checkoutDate.split("-");
        // The day and month text is kept for updateAdults, which redraws the date range once
        // guests are chosen.
        checkInDay=check_in[2];
        checkInMonth=getStringMonth(Integer.parseInt(check_in[1]));
        checkOutDay=check_out[2];
        checkOutMonth=getStringMonth(Integer.parseInt(check_out[1]));
        checkIn=checkInDate;
        checkout=checkOutDate;
        nights=String.valueOf(numberOfNights-1);
        StaticData.nights=numberOfNights-1;
        // No fetch happens here; the guest picker's result in updateAdults starts it.
        AdultsHotelPickerFragment.newInstance().show(getSupportFragmentManager(), "adultPicker");
    }





    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // Each newly selected page is logged once, and only while the banner row is on screen; i
        // indexes the promotions of the last response.
        if (currentPage!=i){
            if(isBannerVisible){
                LocalyticsHelper.postBannerImpressionsEvent(citySpecificHotelList.getPromotions().get(i).getName(),citySpecificHotelList.getPromotions().get(i).getId()+"","HotelCitySpecificList",context);
            }
            currentPage=i;
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops impression logging while the screen is not in front.
        isBannerVisible=false;
    }

    @Override
    public void onResume() {
        // Recomputes banner visibility from the list's current visible rows, as the scroll
        // listener does.
        isBannerVisible=promotionsPosition>=lv_citySpecificHotels.getFirstVisiblePosition()&&promotionsPosition<=lv_citySpecificHotels.getLastVisiblePosition();
        super.onResume();
    }

    /**
     * The rooms, adults and children are totalled from the room list itself. The numberAdults,
     * numberChilds and numberInfants arguments are only logged.
     */
    @Override
    public void updateAdults(List<TableRoomGuest> selRoomGuestsList, int numberAdults, int numberChilds, int numberInfants) {
        int childs=0,adults=0;
        for(int i=0;i<selRoomGuestsList.size();i++){
            adults=adults+(selRoomGuestsList.get(i).getNoOfAdults());
            childs=childs+(selRoomGuestsList.get(i).getNoOfChild());
        }
        isAdultsSelected=true;
        tv_rooms.setText(""+selRoomGuestsList.size());
        tv_childs.setText(""+childs);
        tv_aduls.setText(""+adults);
        this.selRoomGuestsList = selRoomGuestsList;
        rooms=String.valueOf(selRoomGuestsList.size());
        guests=String.valueOf(adults+childs);
        StaticData.jsonUpdateFlag=StaticData.jsonUpdateFlag+1;
        updateStaticDataRooms(selRoomGuestsList,selRoomGuestsList.size(),adults,childs);
        // Uses the day and month text saved by onDateRangeSelected; getCitySpecificHotelsList then
        // rewrites the date text from StaticData.
        updateDateDisplay(checkInDay,checkInMonth,checkOutDay,checkOutMonth);
        LocalyticsHelper.postNoOfGuestsEvent(String.valueOf(numberAdults), String.valueOf(numberChilds), String.valueOf(numberInfants), getIntent().getStringExtra("city"), context);

        // When online, getCitySpecificHotelsList dismisses this dialog and shows its own.
        pdHCSL = ProgressDialog.show(context, "", "Fetching Hotels...", true);
        pdHCSL.setCancelable(true);
        showBlinkProgressDialog(true);
        // Picked dates win; otherwise the defaults captured in onCreate are sent. A reset inside
        // getCitySpecificHotelsList can replace either of them.
        if(!isDateSelected)
            getCitySpecificHotelsList(defChkIn,defChkOut,selRoomGuestsList);
        else
            getCitySpecificHotelsList(checkInDate,checkOutDate,selRoomGuestsList);
        // An empty room list resets the shared search to the defaults after the fetch has already
        // been sent.
        if(selRoomGuestsList.size()==0){
            updateDatesinStaticData();
        }
    }
}
