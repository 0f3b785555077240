/*
 * Lets a user add a new outlet and check in there through the fast check-in flow, using a bill
 * picture and bill data held in StaticData and the session. onCreate reads the category and outlet
 * ids from the intent and requests that outlet's details, which arrive in callBackCompleteData. It
 * also loads cities and search locations from the local database; when the location table is
 * empty, the list is downloaded through mNetworkInterface, stored, and the city spinner is
 * rebuilt. The details callback fills up to three checklist rows and arms the check-in button,
 * whose click checks the outlet name, city and location before doCheckin hands a parameter map to
 * CheckinHelper. mCityId follows the city spinner, while mLocationId is reloaded from
 * StaticData.locationUpdate on every onResume.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.adapters.CityArrayAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableSearchLocations;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickCheckinAddOutletActivity extends BaseActivity {


    // region Variables
    private LinearLayout ll_checkin_layout;
    private ScrollView sv_addOutlet;
    private ProgressBar od_add_new_pb;
    /**
     * Last parsed outlet-details response. doCheckin reads the outlet id from it, and the only
     * check-in paths are the button listener attached in callBackCompleteData and the dialog that
     * listener opens, so it is filled before any check-in.
     */
    ApiCheckinModel.FullOutletData fullOutletData;
    ImageView iv1, iv2, iv3, iv_back_btn, iv_billimg;
    LinearLayout ll1, ll2, ll3;
    TextView tv_od_1a, tv_od_2a, tv_od_3a, tv_od_youEarn, tv_category_name, tv_od_lotteryCount;
    CrownitTextView tv_od_1b, tv_od_2b, tv_od_3b, tv_od_checkinButton, tv_od_popUpMessage, tv_od_checkinTerms, tv_select_location;
    Context context;
    EditText et_outlet_name;
    private SessionManager sessionManager;
    private DatabaseCRUD dbcrud;
    private List<TableSearchLocations> list_searchlocation;
    private List<DatabaseModel.SearchLocations> listCity;
    List<TableSearchLocations> locationList;
    private Gson gson;
    /**
     * Selected city id, where 0 means none. The check-in click does nothing while it is 0.
     * setDataInSpinner sets it from the session city, spinner selection sets it per item, and
     * onNothingSelected resets it to 0.
     */
    private int mCityId = 0;
    /**
     * Selected location id, where 0 means none. onResume sets it from StaticData.locationUpdate. A
     * non-zero value is sent as locationId in addOutletData, and 0 sends a JSON null.
     */
    private int mLocationId = 0;
    /**
     * These "None" defaults are overwritten in onCreate by intent extras, which can be null when
     * an extra is absent. doCheckin passes all three only to the analytics event.
     */
    String categoryName = "None";
    String categoryId = "None";
    String outletId = "None";
    /**
     * Lower bound for decodeFile: the picture is halved only while both sides stay at or above
     * this value after halving.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 640;
    Spinner spinner_city;

    // endregion


    // region searchLocationListener
    NetworkInterface mNetworkInterface = new NetworkInterface() {
        @Override
        public void callback(String callback) {
            if (callback != null && !callback.equals("null")) {
                try {
                    // Uses the activity's shared Gson created in onCreate, unlike the details
                    // callback, which builds its own.
                    final ApiListingModel.SearchLocationList data = getGson(QuickCheckinAddOutletActivity.this).fromJson(callback, ApiListingModel.SearchLocationList.class);
                    if (data.getResponseCode() == 1) {

                        data.getLocations().size();
                        // The inserts run off the main thread. Once they end, the cities are read
                        // again and the spinner is rebuilt from them on the main thread.
                        new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // An exception on any entry, such as a latitude that
                                    // Double.valueOf cannot parse, ends the loop at that entry.
                                    // The rows inserted before it stay, and the UI refresh below
                                    // still runs because it sits outside this try.
                                    for (int i = 0; i < data.getLocations().size(); i++) {
                                        Date date = new Date();

                                        int id = data.getLocations().get(i).getId();
                                        String name = data.getLocations().get(i).getName();
                                        String latitude = data.getLocations().get(i).getLatitude();
                                        String cityName = data.getLocations().get(i).getCityName();
                                        int outletCount = data.getLocations().get(i).getOutletCount();
                                        String longitude = data.getLocations().get(i).getLongitude();
                                        int locationId = data.getLocations().get(i).getLocationId();
                                        // Latitude and longitude arrive as strings and are stored
                                        // as doubles. The insert time is stored as the Date's
                                        // toString text.
                                        getDbcrud(QuickCheckinAddOutletActivity.this).insert_search_locationslist(id, name, Double.valueOf(latitude), Double.valueOf(longitude), cityName, outletCount, String.valueOf(date), locationId);

                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Reading cities and rebuilding the spinner must wait until the
                                // inserts finish. It also has to run on the main thread because
                                // setDataInSpinner touches the Spinner.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        searchCitylist();
                                        populateCitySpinner(QuickCheckinAddOutletActivity.this);
                                    }
                                });
                            }
                        }).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A parse or shape error is logged through CrashlyticsHelper and otherwise
                    // dropped, so the spinner keeps whatever it showed before.
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    /**
     * These static accessors take the activity and return or set its fields. The anonymous
     * callbacks and listeners reach the activity's state through them, using
     * QuickCheckinAddOutletActivity.this.
     */
    public static DatabaseCRUD getDbcrud(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.dbcrud;
    }

    public static Gson getGson(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.gson;
    }

// endregion

    /// Get Outlet Data
    NetworkInterface callBackCompleteData = new NetworkInterface() {
        @Override
        public void callback(String callback) {
            try {
                // The bar is hidden before the null check, so a failed request does not leave it
                // spinning.
                if (getAddNewProgressBar(QuickCheckinAddOutletActivity.this) != null && getAddNewProgressBar(QuickCheckinAddOutletActivity.this).getVisibility() == View.VISIBLE) {
                    getAddNewProgressBar(QuickCheckinAddOutletActivity.this).setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (callback != null) {
                try {
                    fullOutletData = new Gson().fromJson(callback, ApiCheckinModel.FullOutletData.class);
                    if (fullOutletData.getResponseCode() == 1) {

                        // When the server marks this as not an outlet (isOutlet 0), the method
                        // returns before the form is made visible and before any click listener is
                        // attached.
                        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getIsOutlet() == 0) {
                            return;
                        }
                        try {

                            getCheckinLayout(QuickCheckinAddOutletActivity.this).setVisibility(View.VISIBLE);
                            getAddOutletScrollView(QuickCheckinAddOutletActivity.this).setVisibility(View.VISIBLE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The count is shown as, for example, "3 x". A count of 0 leaves the text
                        // view as it is in the layout.
                        if (fullOutletData.getOutletDetails().getLotteryCount() != 0) {
                            tv_od_lotteryCount.setText(fullOutletData.getOutletDetails().getLotteryCount() + " x");
                        }

                        // The checklist size picks how many rows are shown. For example, size 2
                        // fills ll1 and ll2 from items 0 and 1. A size above 3 matches no case, so
                        // no row is touched. Each row has its own try, so a failure while binding
                        // one row hides only that row.
                        if (fullOutletData.getOutletDetails() != null && fullOutletData.getOutletDetails().getBillImageChecklist() != null && fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist() != null && fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().size() > 0) {
                            int countSize = fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().size();
                            switch (countSize) {
                                case 1:

                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        // Picasso loads the image asynchronously into iv1. A load
                                        // error does not reach this catch.
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }


                                    break;
                                case 2:
                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll2.setVisibility(View.VISIBLE);
                                        tv_od_2a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getTitle());
                                        tv_od_2b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getImage()).into(iv2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll2.setVisibility(View.GONE);
                                    }
                                    break;

                                case 3:
                                    try {
                                        ll1.setVisibility(View.VISIBLE);
                                        tv_od_1a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getTitle());
                                        tv_od_1b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(0).getImage()).into(iv1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll1.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll2.setVisibility(View.VISIBLE);
                                        tv_od_2a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getTitle());
                                        tv_od_2b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(1).getImage()).into(iv2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll2.setVisibility(View.GONE);
                                    }
                                    try {
                                        ll3.setVisibility(View.VISIBLE);
                                        tv_od_3a.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getTitle());
                                        tv_od_3b.setText(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getDescription());
                                        Picasso.with(context).load(fullOutletData.getOutletDetails().getBillImageChecklist().getChecklist().get(2).getImage()).into(iv3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        ll3.setVisibility(View.GONE);
                                    }
                                    break;
                            }
                        }

                        // The button label comes from the server's action name. checkinAllowed
                        // decides the button state. A value other than 0 or 1 leaves the button in
                        // its layout state with no listener.
                        tv_od_checkinButton.setText(fullOutletData.getOutletDetails().getActionName());
                        switch (fullOutletData.getCheckinAllowed()) {
                            case 0:
                                // Check-in not allowed: disable the button and show the popup message
                                tv_od_checkinButton.setOnClickListener(null);
                                tv_od_checkinButton.setBackgroundResource(R.drawable.grey_round_bg);
                                tv_od_popUpMessage.setText(fullOutletData.getOutletDetails().getPopupMessage());
                                tv_od_popUpMessage.setVisibility(View.VISIBLE);
                                tv_od_checkinTerms.setVisibility(View.GONE);
                                break;
                            // Check-in allowed: the info message replaces the popup, the button
                            // turns green, and the listener below validates the form before
                            // checking in.
                            case 1:
                                tv_od_popUpMessage.setVisibility(View.GONE);
                                tv_od_checkinTerms.setVisibility(View.VISIBLE);
                                tv_od_checkinTerms.setText(fullOutletData.getOutletDetails().getInfoMessage());
                                tv_od_checkinButton.setBackgroundResource(R.drawable.green_round_bg);
                                tv_od_checkinButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Checks run in this order. An empty name puts an error on
                                        // the field. A city id of 0 does nothing. A chosen
                                        // location checks in with it. With no location id, the
                                        // confirmation dialog opens only while the label still
                                        // reads "Select Location"; otherwise the check-in goes
                                        // ahead without a location. Example: name "Cafe", city 5,
                                        // location 0, label "Select Location" leads to ShowDialog.
                                        if (!et_outlet_name.getText().toString().isEmpty()) {
                                            if (getCityId(QuickCheckinAddOutletActivity.this) != 0) {
                                                if (getLocationId2(QuickCheckinAddOutletActivity.this) == 0) {

                                                    // Compared case-insensitively with the text that
                                                    // onResume writes when StaticData.locationUpdate is
                                                    // null.
                                                    if (tv_select_location.getText().toString().equalsIgnoreCase("Select Location")) {
                                                        ShowDialog();

                                                    } else {

                                                        performCheckin(QuickCheckinAddOutletActivity.this, false);
                                                    }
                                                } else {
                                                    performCheckin(QuickCheckinAddOutletActivity.this, true);
                                                }
                                            }
                                        } else {
                                            et_outlet_name.setError("Please enter outlet name.");
                                        }



                                    }
                                });
                                break;
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Returns a raw List, which is why the spinner listener casts each item to
     * DatabaseModel.SearchLocations.
     */
    public static List getListCity(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.listCity;
    }

    public static LinearLayout getCheckinLayout(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.ll_checkin_layout;
    }

    public static int getCityId(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.mCityId;
    }

    public static int getLocationId2(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.mLocationId;
    }

    public static ProgressBar getAddNewProgressBar(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.od_add_new_pb;
    }

    public static ScrollView getAddOutletScrollView(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        return quickCheckinAddOutletActivity.sv_addOutlet;
    }

    public static void setCityId(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity, int id) {
        quickCheckinAddOutletActivity.mCityId = id;
    }

    /**
     * Static wrapper, so the button listener and the dialog buttons can start doCheckin with or
     * without the location id.
     */
    public static void performCheckin(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity, boolean hasLocation) {
        quickCheckinAddOutletActivity.doCheckin(hasLocation);
    }

    public static void populateCitySpinner(QuickCheckinAddOutletActivity quickCheckinAddOutletActivity) {
        quickCheckinAddOutletActivity.setDataInSpinner();
    }

    ///region Methods
    private void doCheckin(boolean hasLocation) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            try {
                LocalyticsHelper.postCompleteCheckIn(categoryName, categoryId, outletId, "add outlet", context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Escape the outlet name so it stays a valid JSON string value
            String outletName = et_outlet_name.getText().toString().replace("\\", "\\\\").replace("\"", "\\\"");
            Map<String, String> checkinParams = new HashMap<>();
            // The outlet id comes from the details response, not from the outletId intent extra.
            checkinParams.put("outletId", String.valueOf(fullOutletData.getOutletDetails().getId()));
            // Both coordinates are sent as "0", and the location is identified through
            // addOutletData instead.
            checkinParams.put("latitude", String.valueOf(0));
            checkinParams.put("longitude", String.valueOf(0));
            checkinParams.put("deviceId", sessionManager.getDeviceID());
            checkinParams.put("macAddress", "");
            // The bill image name and hash are read from shared StaticData and the session, not
            // from this activity's intent.
            checkinParams.put("billImageName", StaticData.billImageName);
            checkinParams.put("billImageHash", sessionManager.getBillImageHashCode());
            checkinParams.put("imageCaption", "" + StaticData.imageCaption);
            checkinParams.put("emojiId", "");
            checkinParams.put("checkinFlow", "fast");
            checkinParams.put("taggedData", "");
            // addOutletData is a JSON string built by concatenation, with ids inserted as bare
            // numbers. Example: name Cafe "Two", city 5, location 12 gives {"outletDetails" : {
            // "name" :"Cafe \"Two\"", "cityId" : 5, "locationId" : 12}}. Without a location,
            // locationId is the literal null. Both variants start with a space.
            checkinParams.put("addOutletData",(hasLocation)?" {\"outletDetails\" : { \"name\" :\""+outletName+"\", \"cityId\" : "+mCityId+", \"locationId\" : "+mLocationId+"}}":" {\"outletDetails\" : { \"name\" :\""+outletName+"\" ,\"cityId\" : "+mCityId+", \"locationId\" : null }}");

            new CheckinHelper(context, checkinParams, StaticData.billImageName, StaticData.billImagePath, true);
        } else {
            Toast.makeText(context, "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When online, shows the progress bar and posts the outlet id to OUTLETS_DETAILFAST, with
     * callBackCompleteData receiving the reply. When offline, the connection error dialog is shown
     * and the form stays hidden. The cast to Activity holds because onCreate sets context to this
     * activity.
     */
    private void getOutletData(String outletId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            od_add_new_pb.setVisibility(View.VISIBLE);
            HashMap<String, String> complete_outlet_params = new HashMap<>();
            complete_outlet_params.put("outletId", outletId);
            ListingApis outlet_details = new ListingApis(complete_outlet_params, BaseActivity.apiHeaderCall());
            outlet_details.execute(ListingApis.OUTLETS_DETAILFAST, callBackCompleteData);
        } else {
            ConnectionErrorHelper.showConnectionErrorDialog((Activity) context, true, "Rewardia");

        }
    }

    /**
     * With a non-empty listCity, builds the adapter and preselects the first city whose name
     * matches the session's current city, ignoring case, setting mCityId from it. If nothing
     * matches, mCityId is left as it was. The listener is attached even when the list is empty.
     */
    private void setDataInSpinner() {
        if (listCity != null && listCity.size() > 0) {
            CityArrayAdapter spinnerArrayAdapter = new CityArrayAdapter(context, R.layout.layout_custom_spinnergreen, listCity);
            spinner_city.setAdapter(spinnerArrayAdapter);
            String currentCity = sessionManager.getUserCurrentCity();
            for(int i=0;i<listCity.size();i++){

                if(currentCity.equalsIgnoreCase(listCity.get(i).getKEY_LOCATION_NAME())){
                    spinner_city.setSelection(i);
                    mCityId = listCity.get(i).getKEY_PLACE_ID();
                    break;
                }
            }
        }
        // The listener reads listCity when an item is chosen, not when it is attached. After a
        // reload replaces listCity and the adapter is rebuilt, positions therefore map onto the
        // new list.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setCityId(QuickCheckinAddOutletActivity.this, ((DatabaseModel.SearchLocations) getListCity(QuickCheckinAddOutletActivity.this).get(position)).getKEY_PLACE_ID());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                setCityId(QuickCheckinAddOutletActivity.this, 0);
            }
        });
    }


    //endregion
    private void setUpViews() {

        tv_od_1a = (TextView) findViewById(R.id.tv_od_1a);
        tv_od_1b = (CrownitTextView) findViewById(R.id.tv_od_1b);
        tv_od_2a = (TextView) findViewById(R.id.tv_od_2a);
        tv_od_2b = (CrownitTextView) findViewById(R.id.tv_od_2b);
        tv_od_3a = (TextView) findViewById(R.id.tv_od_3a);
        tv_od_3b = (CrownitTextView) findViewById(R.id.tv_od_3b);
        tv_od_youEarn = (TextView) findViewById(R.id.tv_od_new_youEarn);
        tv_od_lotteryCount = (TextView) findViewById(R.id.tv_od_lotteryCount);
        tv_od_popUpMessage = (CrownitTextView) findViewById(R.id.tv_od_popUpMessage);
        tv_od_checkinTerms = (CrownitTextView) findViewById(R.id.tv_od_new_checkinTerms);
        tv_od_checkinButton = (CrownitTextView) findViewById(R.id.tv_od_new_checkinButton);
        iv1 = (ImageView) findViewById(R.id.iv_od_1);
        iv2 = (ImageView) findViewById(R.id.iv_od_2);
        iv3 = (ImageView) findViewById(R.id.iv_od_3);
        ll1 = (LinearLayout) findViewById(R.id.ll_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_2);
        ll3 = (LinearLayout) findViewById(R.id.ll_3);
        sv_addOutlet = (ScrollView) findViewById(R.id.sv_addOutlet);
        ll_checkin_layout = (LinearLayout) findViewById(R.id.ll_checkin_layout);
        iv_back_btn = (ImageView) findViewById(R.id.iv_back_btn);
        iv_billimg = (ImageView) findViewById(R.id.iv_billimg);
        tv_category_name=(TextView)findViewById(R.id.tv_category_name) ;
        et_outlet_name=(EditText)findViewById(R.id.et_outlet_name) ;
        spinner_city=(Spinner)findViewById(R.id.spinner_city) ;
        od_add_new_pb=(ProgressBar)findViewById(R.id.od_add_new_pb) ;
        tv_select_location=(CrownitTextView)findViewById(R.id.tv_select_location) ;
    }

    /**
     * Confirmation shown when no location was chosen. "Continue" checks in without a location, and
     * "Select Location" opens the location search for the current city. Either button dismisses
     * the dialog. The views are looked up after setContentView, which is what lets findViewById on
     * the dialog find them.
     */
    public void   ShowDialog(){
        final Dialog alert  = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // Back and outside taps cannot close the dialog. Only its two buttons dismiss it.
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alert.show();

        CrownitTextView textViewDialog = (CrownitTextView)alert.findViewById(R.id.db_tv_text);
        textViewDialog.setText("Seems like you havn't selected the location, do you still want to continue?");
        CrownitButton btn_cancel = (CrownitButton)alert.findViewById(R.id.db_btn_button1);
        CrownitButton btn_ok = (CrownitButton)alert.findViewById(R.id.db_btn_button2);
        btn_ok.setVisibility(View.VISIBLE);
        btn_cancel.setText("Select Location");
        btn_ok.setText("Continue");

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performCheckin(QuickCheckinAddOutletActivity.this, false);
                alert.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current city id goes as the "cityId" extra. When this screen returns to the
                // front, onResume reads StaticData.locationUpdate again.
                Intent i=new Intent(QuickCheckinAddOutletActivity.this,SearchOnlyLocationsActivity.class);
                i.putExtra("cityId", getCityId(QuickCheckinAddOutletActivity.this));
                startActivity(i);
                alert.dismiss();

            }
        });

    }



    /**
     * Two-pass decode. The first pass reads only the bounds. The loop then doubles the sample size
     * while halving keeps both sides at or above 640, so any image with a side under 1280 decodes
     * at scale 1. Example: 3000x4000 halves to 1500x2000 (scale 2) and then 750x1000 (scale 4);
     * 375 is under 640, so it stops and decodes at scale 4. Any Throwable, including running out
     * of memory, returns null.
     */
    public Bitmap decodeFile(String path) {
        try {
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, o);

            // The new size we want to scale to
            final int requiredSize = PICTURE_SIZE_MAX_WIDTH;

            // Find the correct scale value. It should be the power of 2.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 < requiredSize
                        || height_tmp / 2 < requiredSize) {
                    break;
                }
                width_tmp /= 2;
                height_tmp /= 2;
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            return BitmapFactory.decodeFile(path, o2);

        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Requests the full location list with no parameters, and mNetworkInterface handles the reply.
     * When offline, it does nothing and shows no message.
     */
    public void getlocationslist() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            ListingApis listApis = new ListingApis(null, BaseActivity.apiHeaderCall());
            listApis.execute(ListingApis.SEARCH_LOCATION_LIST, mNetworkInterface);
        }

    }

    /**
     * Setup order matters. Views are bound before anything uses them. StaticData.locationUpdate is
     * cleared, the intent extras are read, and the outlet details are requested. The listeners are
     * attached, and the local location and city data are loaded last, filling the spinner.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_outlet);
        context = this;
        gson = new Gson();
        sessionManager = SessionManager.getInstance(context);
        setUpViews();
        sessionManager = SessionManager.getInstance(context);
        dbcrud = new DatabaseCRUD(context);
        list_searchlocation=new ArrayList<>();
        locationList=new ArrayList<>();
        listCity=new ArrayList<>();
        // Clearing this makes the onResume that follows onCreate show "Select Location" with
        // mLocationId 0, instead of a location left over from an earlier screen.
        StaticData.locationUpdate=null;
        try{
            categoryName = getIntent().getStringExtra("categoryName");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            categoryId=getIntent().getStringExtra("categoryId");
        }catch (Exception e){
            e.printStackTrace();
        }
        try{
            outletId=getIntent().getStringExtra("outletId");
            // The details request uses the same extra as outletId. A missing extra passes null on
            // as the request parameter.
            getOutletData(getIntent().getStringExtra("outletId"));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The name is prefilled from the "outletname" extra, with a lower-case key unlike the
        // other extras. An absent or empty value only sets a hint.
        String outletName=getIntent().getStringExtra("outletname");
        if(outletName!=null && !outletName.isEmpty())
        {
            et_outlet_name.setText(outletName);
        }else{
            et_outlet_name.setHint("Enter Outlet Name.");
        }

        try {
            // The status bar colour change is inside a try, so a failure leaves the default bar
            // and does not stop onCreate.
            Window w = getWindow();

            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.setStatusBarColor(getResources().getColor(R.color.search_status_bar_grey));
        } catch (Exception e) {
            e.printStackTrace();
        }

        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        iv_billimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The first picture of the bill (billImagePath is the zip that goes up).
                    String imagepath = new java.io.File(StaticData.mediaStorageDir(context), StaticData.picturesNameList.get(0)).getAbsolutePath();
                    if (imagepath != null) {

                        // decodeFile can return null, which is then passed to the dialog as the
                        // bitmap.
                        Bitmap bmMain = decodeFile(imagepath);

                        new CommonFunctions().showBillImageDialog((Activity) context,
                                bmMain, "Bill Image");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });



        tv_select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch as the dialog's "Select Location" button, without the dialog.
                Intent i=new Intent(context,SearchOnlyLocationsActivity.class);
                i.putExtra("cityId", getCityId(QuickCheckinAddOutletActivity.this));
                startActivity(i);
            }
        });
        // searchLocationlist may start a download whose callback rebuilds the spinner later. The
        // direct calls here cover the case where the tables are already filled.
        try {
            searchLocationlist();
            searchCitylist();
            setDataInSpinner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after onCreate and each time the screen comes back to the front, so the label and
     * mLocationId always reflect the current StaticData.locationUpdate, including reverting to
     * "Select Location" when it is null.
     */
    @Override
    public void onResume() {
        super.onResume();

        TableSearchLocations tableSearchLocations= StaticData.locationUpdate;
        if(tableSearchLocations!=null){
            tv_select_location.setText(tableSearchLocations.getName());
            mLocationId=tableSearchLocations.getId();
        }else{
            tv_select_location.setText("Select Location");
            mLocationId=0;
        }
    }

    /**
     * Reads the city list from the database. If the read throws, it is tried once more, and an
     * exception from that retry leaves the method after the finally block runs. The connection is
     * closed afterward if it is open.
     */
    public void searchCitylist() {
        try {
            if (dbcrud != null) {
                listCity = dbcrud.get_city();
            }
        } catch (Exception e) {
            if (dbcrud != null) {
                listCity = dbcrud.get_city();
            }
        } finally {
            try {
                if (dbcrud != null && dbcrud.isOpen())
                    dbcrud.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Reads the same location table into both lists, with the same single retry and close as
     * searchCitylist.
     */
    public void searchLocationlist() {
        try {
            if (dbcrud != null) {
                list_searchlocation = dbcrud.get_search_locationlist();
                locationList =dbcrud.get_search_locationlist();
            }
        } catch (Exception e) {
            if (dbcrud != null) {
                list_searchlocation = dbcrud.get_search_locationlist();
                locationList =dbcrud.get_search_locationlist();
            }
        } finally {
            try {
                if (dbcrud != null && dbcrud.isOpen())
                    dbcrud.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The download starts only when the local table yields nothing, so once the table has rows
        // this screen does not refresh them from the server.
        if (list_searchlocation == null || list_searchlocation.size() <= 0) {
            getlocationslist();
        }
    }

}
