/*
 * A full-screen dialog for linking an outlet to a crown pass: the user searches outlets by name,
 * then either taps a result or fills a form to submit a new outlet with a city and a location.
 * Typing leads to getSearchOutlets, which posts the current search terms and a page number. The
 * response is parsed in mNetworkInterface, searchLocationlist draws it, and scrolling to the
 * bottom asks for the next page; restorePaging rolls the page state back when a request fails. The
 * terms, page counters and last response are kept in fields that these methods share. Tapping an
 * outlet or submitting the form goes through sendOutletData, and callBackAddOutlet closes the
 * dialog when a response code arrives.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.syberia.adapters.CityArrayAdapter;
import com.syberia.adapters.CrownPassSearchAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.R;
import com.syberia.crownit.SearchOnlyLocationsActivity;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.db.DatabaseCRUD;
import com.syberia.db.DatabaseModel;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableLocations;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSearchLocations;
import com.syberia.models.TableSearchTerm;
import com.syberia.models.TableSerchList;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads these arguments: "crownPassId" for every submit, "showAddButton", "buttonText" and
 * "addText" for the add-outlet prompt, and "term" for an outlet_category filter. The picked
 * location comes back through StaticData.locationUpdate, not through an argument.
 */
public class AddOutletDialog extends DialogFragment {
    private EditText ed_search;
    /**
     * Request body for the search: its searches are replaced with `list` before each request, and
     * getSearchOutlets sends it as JSON under "searchData".
     */
    private TableSerchList searchList = new TableSerchList();
    /**
     * Set once the user taps the category chip, so later text changes stop adding the "term"
     * argument as an outlet_category filter.
     */
    private boolean termFlagRemoved = false;
    private String TAG = AddOutletDialog.class.getSimpleName();
    /**
     * Last parsed search response. searchLocationlist builds the list from it, and it is emptied
     * when the search box is cleared.
     */
    ApiListingModel.OutletList data = null;
    /**
     * Taken from the response's getTotal and compared with pageNumbercount, which is the 1-based
     * page being shown or loaded. Paging stops once pageNumbercount reaches it.
     */
    int numberOfPages = 1;
    int pageNumbercount = 1;
    private ListView mlistview;
    ProgressBar pb_search_showing, aso__progressbar_loadmore;
    LinearLayout ll_search_showing, ll_outlet_type, ll_add_outlet;
    TextView tvShowing, tv_city_name;
    CrownitTextView ll_searchTerm, tv_no_results, tv_add_outlet_msg;
    private Dialog dialog;
    SessionManager sessionManager;
    CrownitTextView tv_searchTerm;
    Context context;
    ImageView iv_back_btn;
    /**
     * The "addText" argument, with "$outletName" as a placeholder. It stays null until
     * setAddOutletView shows the prompt, so replace() can throw before then, and every caller
     * catches that and falls back.
     */
    String textFromServer;
    private DatabaseCRUD dbcrud;
    private HashMap<String, String> searchData = new HashMap<>();
    /**
     * isloadmore is true while a next-page request is in flight, so its results are appended
     * instead of replacing the list. preLast holds the bottom position that last started a page
     * load.
     */
    private boolean isloadmore = false;
    private int preLast = 0;
    /**
     * Kept so restorePaging can attach the same listener again after getSearchOutlets removed it.
     */
    private AbsListView.OnScrollListener pagingScrollListener;
    private RelativeLayout rl_main_search_outlets;
    RelativeLayout rl_outlet_list, rl_location_name;
    private CrownPassSearchAdapter mAdapter;
    /**
     * Search terms for the next request. onTextChanged swaps in a new list on every edit, and each
     * search trigger appends a "name" term to it.
     */
    List<TableSearchTerm> list = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * Counts ticks of startSearch. It is reset to 0 on each keystroke, so a search needs two ticks
     * in a row.
     */
    int timeCount = 0;
    /**
     * City id sent with a new outlet. It starts from the session, is then set by the spinner, and
     * becomes 0 when the spinner has nothing selected.
     */
    private int mCityId = 0;
    /**
     * Location id from the location picker, or 0 when none is chosen. getAddOutletData writes 0 in
     * that case.
     */
    private int mLocationId = 0;
    /**
     * Sent with every submit. The add form refuses to submit while it is null.
     */
    private String mCrownPassID = null;
    /**
     * Outlets the adapter shows. Item clicks index into it by position, so it must match what the
     * adapter holds.
     */
    private List<TableOutlets> searchOutlets;
    Button btn_add_outlet_btn, btn_add_outlet_data;
    Spinner spinner_city;
    EditText et_outlet_name;
    LinearLayout ll_add_data;
    TextView tv_location_name;

    /**
     * Idle search: afterTextChanged posts this with a 1000 ms delay and timeCount 0. The first
     * tick brings timeCount to 1 and posts again, and the second tick brings it to 2 and searches.
     * For example, typing "pizz" and pausing searches about 2 s after the last key.
     */
    private Runnable startSearch = new Runnable() {
        public void run() {
            timeCount = timeCount + 1;
            if (timeCount == 2) {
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
     * Cities read from the local database by searchCitylist. setDataInSpinner uses them, and so it
     * must run afterwards.
     */
    List<DatabaseModel.SearchLocations> listCity = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The context is saved here because the list adapters, the database helper and the API
        // headers all use it later.
        context = getActivity();
        setCancelable(false);
        sessionManager = SessionManager.getInstance(context);
        // No location left from an earlier add: the form starts at "Select Location".
        StaticData.locationUpdate = null;
        View v = inflater.inflate(R.layout.dialog_add_outlet, container, false);
        try {
            if (getArguments() != null) {
                mCrownPassID = getArguments().getString("crownPassId");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        spinner_city = (Spinner) v.findViewById(R.id.spinner_city);
        ed_search = (EditText) v.findViewById(R.id.ed_search);
        mlistview = (ListView) v.findViewById(R.id.aso__listvw);
        pb_search_showing = (ProgressBar) v.findViewById(R.id.pb_search_showing);
        ll_search_showing = (LinearLayout) v.findViewById(R.id.ll_search_showing);
        tvShowing = (TextView) v.findViewById(R.id.tv_search_showing);
        rl_main_search_outlets = (RelativeLayout) v.findViewById(R.id.rl_main_search_outlets);
        aso__progressbar_loadmore = (ProgressBar) v.findViewById(R.id.aso__progressbar_loadmore);
        tv_no_results = (CrownitTextView) v.findViewById(R.id.tv_no_results);
        tv_searchTerm = (CrownitTextView) v.findViewById(R.id.tv_outlet_type);
        ll_outlet_type = (LinearLayout) v.findViewById(R.id.ll_outlet_type);
        ll_searchTerm = (CrownitTextView) v.findViewById(R.id.tv_outlet_type);
        ll_add_outlet = (LinearLayout) v.findViewById(R.id.ll_add_outlet);
        btn_add_outlet_btn = (Button) v.findViewById(R.id.btn_add_outlet_btn);
        tv_add_outlet_msg = (CrownitTextView) v.findViewById(R.id.tv_add_outlet_msg);
        iv_back_btn = (ImageView) v.findViewById(R.id.iv_back_btn);
        ll_add_data = (LinearLayout) v.findViewById(R.id.ll_add_data);
        rl_outlet_list = (RelativeLayout) v.findViewById(R.id.rl_outlet_list);
        rl_location_name = (RelativeLayout) v.findViewById(R.id.rl_location_name);
        et_outlet_name = (EditText) v.findViewById(R.id.et_outlet_name);
        tv_location_name = (TextView) v.findViewById(R.id.tv_location_name);
        btn_add_outlet_data = (Button) v.findViewById(R.id.btn_add_outlet_data);
        // Submits a new outlet with the form's name. Both the name and the crown pass id are
        // required; otherwise only a toast is shown.
        btn_add_outlet_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_outlet_name.getText().length() > 0 && mCrownPassID != null) {
                    // The city sent is the spinner's mCityId. The location is whatever onResume
                    // last put in mLocationId, where 0 means none chosen.
                    sendOutletData(0, 0, getAddOutletData(et_outlet_name.getText().toString(), mCityId + "", "" + mLocationId), mCrownPassID);
                } else {
                    Toast.makeText(getActivity(), "Please enter details", Toast.LENGTH_SHORT).show();
                }
            }
        });
        iv_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Default city when the spinner finds no match for the user's current city.
        // setDataInSpinner may overwrite it.
        mCityId = Integer.parseInt(sessionManager.getUserCityId());
        // Opens the location picker for the chosen city. The picked location is read back in
        // onResume when this dialog is shown again.
        rl_location_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getActivity(), SearchOnlyLocationsActivity.class);
                intent.putExtra("cityId", mCityId);
                getActivity().startActivity(intent);
            }
        });

        // Switches between the result list and the add form, copying the search text into the name
        // field. It needs at least 2 characters. setAddOutletView puts its own listener on this
        // button the first time it runs.
        btn_add_outlet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ed_search.getText().length() > 1) {
                    if (rl_outlet_list.getVisibility() == View.VISIBLE) {
                        ll_add_data.setVisibility(View.VISIBLE);
                        et_outlet_name.setText(ed_search.getText().toString());
                        rl_outlet_list.setVisibility(View.GONE);
                        ll_add_outlet.setVisibility(View.GONE);
                    } else {
                        ll_add_data.setVisibility(View.GONE);
                        rl_outlet_list.setVisibility(View.VISIBLE);
                        ll_add_outlet.setVisibility(View.VISIBLE);
                    }
                } else {
                    ed_search.setError("Please enter the outlet name in the search bar.");
                }
            }
        });
        // Order matters: the city list has to be loaded before setDataInSpinner fills the spinner
        // from it.
        searchCitylist();
        setEdittextActions();
        setDataInSpinner();
        return v;
    }

    /**
     * Builds the add-outlet JSON by joining strings. Backslashes and quotes in the name are
     * escaped; cityId and locationId go in unquoted, so they must be numeric text. With name
     * `Bob's "Cafe"`, cityId "5" and mLocationId 0 it gives ` {"outletDetails" : { "name" :"Bob's
     * \"Cafe\"", "cityId" : 5, "locationId" : 0 }}`.
     */
    public String getAddOutletData(String name, String cityId, String locationId) {
        // Escape the user-entered name so it stays a valid JSON string
        String safeName = name == null ? null : name.replace("\\", "\\\\").replace("\"", "\\\"");
        // This branch checks the field mLocationId, not the locationId argument, and writes a
        // literal 0 when no location is chosen.
        if (mLocationId == 0) {
            return " " + "{" + "\"outletDetails\" : " + "{" + " \"name\" :\"" + safeName + "\", \"cityId\" : " + cityId + ", \"locationId\"" + " : 0 " + "}" + "}";
        } else {
            return " " + "{" + "\"outletDetails\" : " + "{" + " \"name\" :\"" + safeName + "\", \"cityId\" : " + cityId + ", " + "\"locationId\"" + " : " + locationId + "}" + "}";
        }


    }


    /**
     * Handles each search response. Both progress bars are hidden first, whatever the outcome.
     * Code 1 updates the page count, toggles the add prompt and the no-results text, then draws
     * through searchLocationlist. Code 0, an empty body, the literal "null" and a parse failure
     * each show a snackbar and call restorePaging.
     */
    NetworkInterface mNetworkInterface = new NetworkInterface() {
        @Override
        public void callback(String result) {
            pb_search_showing.setVisibility(View.GONE);
            aso__progressbar_loadmore.setVisibility(View.GONE);

            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(result, ApiListingModel.OutletList.class);
                    int responceCode = data.getResponseCode();
                    switch (responceCode) {
                        case 0:
                            new SnackbarHelper(rl_main_search_outlets, data.getErrorMessage(), SnackbarHelper.duration(0));
                            restorePaging();
                            break;

                        case 1:
                            if (data != null) {
                                // Treated as the total number of pages by the scroll listener's
                                // paging check.
                                numberOfPages = data.getTotal();
                                if (data.getOutlets().size() > 0) {
                                    tv_no_results.setVisibility(View.GONE);
                                    try {
                                        // The prompt is decided on page 1 only: it is shown when
                                        // there are 3 or fewer results and hidden when there are
                                        // more. Later pages leave it as it is.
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
                                    tv_no_results.setVisibility(View.VISIBLE);
                                }
                                // Draws the results and attaches the paging scroll listener again.
                                // That listener was removed when the request started.
                                searchLocationlist();
                                searchData.put("Number of Results", String.valueOf(data.getOutlets().size()));
                            }
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    restorePaging();
                }
            } else {
                new SnackbarHelper(rl_main_search_outlets, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                restorePaging();
            }
        }
    };

    /**
     * Shows or hides the "can't find it, add it" prompt. It only shows when asked and when the
     * "showAddButton" argument is 1. The message is "addText" with "$outletName" replaced: for
     * example "Add $outletName?" with "Pizza" typed becomes "Add Pizza?", or uses "outlet" when
     * the box is empty.
     */
    private void setAddOutletView(boolean isShow) {
        // Once the add form is open, result callbacks and scrolling must not change the prompt
        // underneath it.
        if (ll_add_data.getVisibility() == View.VISIBLE) {
            return;
        }
        if (isShow) {
            if (getArguments() != null && getArguments().containsKey("showAddButton")) {
                if (getArguments().getInt("showAddButton", 0) == 1) {
                    ll_add_outlet.setVisibility(View.VISIBLE);
                    btn_add_outlet_btn.setText(getArguments().getString("buttonText"));
                    textFromServer = getArguments().getString("addText");

                    if (!ed_search.getText().toString().isEmpty()) {
                        try {
                            String addoutletmsg = textFromServer.replace("$outletName", ed_search.getText().toString());
                            tv_add_outlet_msg.setText(addoutletmsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_add_outlet_msg.setText(""+"Can't find Outlet? Tap here to Add Outlet");
                        }
                    } else {
                        try {
                            String addoutletmsg = textFromServer.replace("$outletName", "outlet");
                            tv_add_outlet_msg.setText("" + addoutletmsg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_add_outlet_msg.setText(""+"Can't find Outlet? Tap here to Add Outlet");
                        }
                    }
                } else {
                    ll_add_outlet.setVisibility(View.GONE);
                }
            } else {
                ll_add_outlet.setVisibility(View.GONE);
            }
        } else {
            ll_add_outlet.setVisibility(View.GONE);
        }

        // Replaces the button listener set in onCreateView, and replaces it again on each call.
        // This version also rejects text that is only blanks and logs an analytics event when the
        // form is opened.
        btn_add_outlet_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ed_search.getText().toString().isEmpty()) {
                    String outletName = ed_search.getText().toString();
                    et_outlet_name.setText(ed_search.getText().toString());
                    // Text made only of spaces passes the isEmpty check above, so it is caught
                    // here and the box is cleared.
                    if (outletName.trim().length() == 0) {
                        ed_search.setError("Please enter text");
                        ed_search.setText("");
                    } else {

                        if (rl_outlet_list.getVisibility() == View.VISIBLE) {
                            ll_add_data.setVisibility(View.VISIBLE);
                            ll_add_outlet.setVisibility(View.GONE);
                            rl_outlet_list.setVisibility(View.GONE);
                            ll_add_outlet.setVisibility(View.GONE);
                        } else {
                            ll_add_data.setVisibility(View.GONE);
                            rl_outlet_list.setVisibility(View.VISIBLE);
                            ll_add_outlet.setVisibility(View.VISIBLE);
                        }
                        try {
                            LocalyticsHelper.postAddOutlet("" + ed_search.getText().toString(), context);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ed_search.setError("Please enter the outlet name in the search bar.");
                }

            }
        });

    }

    /**
     * Fills the city spinner and preselects the session's current city. The names are compared
     * ignoring case, and the first match sets mCityId. When nothing matches, the spinner keeps its
     * default selection.
     */
    private void setDataInSpinner() {
        if (listCity != null && listCity.size() > 0) {
            CityArrayAdapter styledspinner = new CityArrayAdapter(context, R.layout.layout_custom_spinnergreen, listCity);
            spinner_city.setAdapter(styledspinner);
            // Select the user's current city from the session in the spinner
            String usercity = sessionManager.getUserCurrentCity();
            for (int i = 0; i < listCity.size(); i++) {
                if (usercity.equalsIgnoreCase(listCity.get(i).getKEY_LOCATION_NAME())) {
                    spinner_city.setSelection(i);
                    mCityId = listCity.get(i).getKEY_PLACE_ID();
                    break;
                }
            }
        }

        // A user pick overwrites mCityId. The position indexes listCity, which backs the adapter.
        spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mCityId = listCity.get(position).getKEY_PLACE_ID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                mCityId = 0;
            }
        });

    }

    /**
     * Connects the search box and the result list. A keyboard search runs at once, tapping an
     * outlet submits it, and text edits reset the terms and schedule searches.
     */
    private void setEdittextActions() {
        ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard search skips the idle timer and searches with the current text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    TableSearchTerm term = new TableSearchTerm();
                    term.setKey("name");
                    term.setValues(new String[]{ed_search.getText().toString()});
                    list.add(term);
                    searchList.setSearches(list);
                    getSearchOutlets("0");
                    return true;
                }
                return false;
            }
        });

        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // hideKeyboard also calls setAddOutletView(true), so the add prompt may appear
                // after a tap.
                hideKeyboard(view);
                if (searchOutlets != null) {
                    if (searchOutlets.size() != 0) {
                        // Logs the tapped row as a 1-based rank together with the current page.
                        LocalyticsHelper.postSearchEvent(String.valueOf(position + 1), ed_search.getText().toString(), "" + pageNumbercount, context);
                        // Outlets whose search type is 1 are not submitted when tapped. Any other
                        // type is sent by its id as an existing outlet.
                        if (searchOutlets.get(position).getOutletSearchType() != 1) {
                            sendOutletData(1, searchOutlets.get(position).getId(), "", mCrownPassID);
                        }

                    }
                }


            }
        });
        ed_search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // A new list on each edit drops the terms from earlier searches, and paging starts
                // again from page 1.
                list = new ArrayList<>();
                pageNumbercount = 1;
                // Puts the category filter from the "term" argument first in the terms, unless the
                // user removed it through the chip.
                if (!termFlagRemoved && getArguments() != null && getArguments().containsKey("term")) {
                    final TableSearchTerm term = new TableSearchTerm();
                    term.setKey("outlet_category");
                    term.setValues(new String[]{getArguments().getString("term")});
                    list.add(term);
                    // tv_searchTerm and ll_searchTerm are the same view, so this click removes the
                    // filter, searches again and hides the chip it was tapped on.
                    tv_searchTerm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                int idx = list.indexOf(term);
                                list.remove(idx);
                                termFlagRemoved = true;
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }

                            getSearchOutlets("0");
                            ll_searchTerm.setVisibility(View.GONE);

                        }
                    });
                }

                // Empty box: the list is hidden and the "showing results" bar is removed, but no
                // search is sent.
                if (ed_search.getText().length() == 0) {
                    try {
                        String addoutletmsg = textFromServer.replace("$outletName", "outlet");
                        tv_add_outlet_msg.setText(addoutletmsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_add_outlet_msg.setText(textFromServer);
                    }

                    mlistview.setVisibility(View.INVISIBLE);

                    mlistview.setVisibility(View.INVISIBLE);
                    ll_search_showing.setVisibility(View.GONE);

                } else {
                    try {
                        String addoutletmsg = textFromServer.replace("$outletName", s);
                        tv_add_outlet_msg.setText(addoutletmsg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tv_add_outlet_msg.setText(textFromServer);
                    }

                    mlistview.setVisibility(View.VISIBLE);
                    mlistview.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each non-empty edit restarts the two-tick idle timer in startSearch.
                if (s.length() != 0) {
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    handler.postDelayed(startSearch, 1000);
                }
                // Every third character searches at once and cancels the idle timer. For example,
                // "piz" (length 3) and "pizzer" (length 6) search immediately, while "pizz" waits
                // for the timer.
                if (s.length() != 0 && s.length() % 3 == 0) {
                    timeCount = 0;
                    handler.removeCallbacks(startSearch);
                    TableSearchTerm term = new TableSearchTerm();
                    term.setKey("name");
                    term.setValues(new String[]{ed_search.getText().toString()});
                    list.add(term);
                    searchList.setSearches(list);
                    getSearchOutlets("0");
                } else if (s.length() == 0) {
                    // Clearing the box empties the last response's outlets and draws again, so old
                    // results disappear without a request.
                    pageNumbercount = 1;
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    handler.removeCallbacks(startSearch);
                    try {
                        if (data != null) {
                            if (data.getOutlets() != null && data.getOutlets().size() > 0)
                                data.getOutlets().clear();

                            searchLocationlist();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                }
            }
        });
    }

    /**
     * Loads cities from the local database. After one failure it tries once more, and if that also
     * throws, the exception leaves this method. The finally block closes the helper in every case.
     */
    public void searchCitylist() {

        dbcrud = new DatabaseCRUD(context);
        try {

            listCity = dbcrud.get_city();

        } catch (Exception e) {
            if (dbcrud != null) {
                listCity = dbcrud.get_city();
            }

        } finally {
            try {
                if (dbcrud != null) {
                    if (dbcrud.isOpen()) {
                        dbcrud.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends one search request for pageNumbercount, using the terms in searchList. It only sends
     * when the device is online and at least one term exists. The response arrives in
     * mNetworkInterface.
     */
    public void getSearchOutlets(String count) {
        // Removing the scroll listener while a request is in flight stops the list from asking for
        // another page. searchLocationlist attaches it again after the response, and restorePaging
        // does so when the request fails.
        mlistview.setOnScrollListener(null);
        // With "1", the first term is dropped when there is more than one. Every caller in this
        // class passes "0".
        if (count.equalsIgnoreCase("1")) {
            if (searchList.getSearches().size() > 1) {
                searchList.getSearches().remove(0);
            }
        }
        Map<String, String> postMap = new HashMap<>();
        try {
            // Falls back to "0" for both coordinates if reading the last position throws.
            postMap.put("latitude", sessionManager.getLastLatitude());
            postMap.put("longitude", sessionManager.getLastLongitude());
        } catch (Exception e) {
            e.printStackTrace();
            postMap.put("latitude", "0");
            postMap.put("longitude", "0");
        }
        postMap.put("checkinFlow", "fast");
        postMap.put("location_search", count);
        Gson gson = new Gson();
        postMap.put("page_no", "" + pageNumbercount);
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // With no terms nothing is sent, and the scroll listener stays removed.
            if (searchList.getSearches().size() > 0) {
                ll_search_showing.setVisibility(View.VISIBLE);
                pb_search_showing.setVisibility(View.VISIBLE);
                try {
                    // The bar shows the typed text. If the box is empty, it shows the first term's
                    // first value, such as the category filter, unless that filter was removed.
                    if (!ed_search.getText().toString().isEmpty() || !ed_search.getText().toString().equalsIgnoreCase("")) {
                        tvShowing.setText("Showing results for '" + ed_search.getText().toString() + "'");
                    } else if (!searchList.getSearches().get(0).getValues()[0].isEmpty() && !searchList.getSearches().get(0).getValues()[0].equalsIgnoreCase("")) {
                        if (!termFlagRemoved) {
                            tvShowing.setText("Showing results for '" + searchList.getSearches().get(0).getValues()[0] + "'");
                        } else {
                            ll_search_showing.setVisibility(View.GONE);
                        }
                    } else {
                        ll_search_showing.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ll_search_showing.setVisibility(View.GONE);
                }

                postMap.put("searchData", gson.toJson(searchList));
                ListingApis api = new ListingApis(postMap, new GetHeadersHelper(context).getApiHeaders());
                api.execute(ListingApis.SEARCH_OUTLET, mNetworkInterface);
            }


        } else {
            new SnackbarHelper(rl_main_search_outlets, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
            restorePaging();
        }

    }

    /**
     * Hides the keyboard and also shows the add prompt if the arguments allow it. Any error, such
     * as having no activity, is ignored.
     */
    public void hideKeyboard(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            setAddOutletView(true);
        } catch (Exception e) {

        }
    }

    /**
     * A full-screen, untitled dialog with a transparent background that opens with the keyboard
     * visible. DialogFragment puts the view from onCreateView in place of this empty root.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again each time the location picker closes and this dialog comes back, so a newly
        // picked location replaces the label and mLocationId.
        TableSearchLocations tableSearchLocations = StaticData.locationUpdate;
        if (tableSearchLocations != null) {
            tv_location_name.setText(tableSearchLocations.getName());
            mLocationId = tableSearchLocations.getId();
        } else {
            tv_location_name.setText("Select Location");
            mLocationId = 0;
        }

        if (getDialog() != null) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    // Back key: the key-down hides the keyboard and is not consumed, and the next
                    // back action of another type, normally the key-up, closes the dialog.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // To dismiss the fragment when the back-button is pressed.

                        try {
                            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                dismiss();
                                return true;
                            } else {
                                hideKeyboard(iv_back_btn);
                            }
                        } catch (Exception e) {
                        e.printStackTrace();
                        }
                    }
                    // Otherwise, do nothing else
                    return false;
                }
            });
        } else if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // To dismiss the fragment when the back-button is pressed.

                        try {
                            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                                dismiss();
                                return true;
                            } else {
                                hideKeyboard(iv_back_btn);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Otherwise, do nothing else
                    return false;
                }
            });
        }

    }

    /**
     * Draws the last response into the list, then attaches the paging scroll listener. Any
     * exception while drawing is printed, and the listener is still attached.
     */
    public void searchLocationlist() {

        try {
            // A fresh search clears the bottom marker so the first scroll to the end can load page
            // 2.
            if (!isloadmore) {
                preLast = 0;
            }
            String searchtext = ed_search.getText().toString();
            List<TableLocations> locationList = data.getLocations();
            // When the response has locations, the list is rebuilt from this response's outlets
            // with a new adapter, even while loading more.
            if (locationList != null && data.getLocations().size() > 0) {
                searchOutlets = new ArrayList<>();
                isloadmore = false;
                for (int i = 0; i < data.getOutlets().size(); i++) {
                    searchOutlets.add(data.getOutlets().get(i));
                }


                mAdapter = new CrownPassSearchAdapter(getActivity(), searchOutlets, searchtext, true);
                mlistview.setAdapter(mAdapter);

            } else {
                // Without outlets this returns straight away, skipping the listener setup at the
                // end.
                if (data.getOutlets() == null) {
                    return;
                }
                // A next page is appended to the outlets already shown and the adapter is
                // notified, so rows scrolled past stay in place.
                if (isloadmore) {
                    for (int i = 0; i < data.getOutlets().size(); i++) {
                        searchOutlets.add(data.getOutlets().get(i));
                    }
                } else {
                    // A new search shows the response's own list object. It is the same list that
                    // clearing the search box empties later.
                    searchOutlets = data.getOutlets();
                }
                if (isloadmore) {
                    isloadmore = false;
                    aso__progressbar_loadmore.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                } else {

                    mAdapter = new CrownPassSearchAdapter(getActivity(), searchOutlets, searchtext, true);
                    mlistview.setAdapter(mAdapter);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        mlistview.setOnScrollListener(pagingScrollListener = new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The list is at the bottom when the last visible position equals the item count.
                // For example, first 5 + visible 5 = 10 of 10 items.
                final int lastItem = firstVisibleItem + visibleItemCount;
                if (lastItem == totalItemCount) {
                    // Result sets under 10 rows do not page and do not show the add prompt.
                    if (totalItemCount < 10) {
                        return;
                    }
                    setAddOutletView(true);

                    if (preLast != lastItem) { //to avoid multiple calls for last item
                        preLast = lastItem;
                        // Stops at the last page. For example, with numberOfPages 3 a scroll on
                        // page 3 asks for nothing more.
                        if (pageNumbercount >= numberOfPages) {
                            return;
                        } else {
                            pageNumbercount = pageNumbercount + 1;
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
            }
        });
    }

    /**
     * Called when a request fails. It gives back the page that was added for a failed next-page
     * load (for example page 2 back to 1) and clears preLast so scrolling to the bottom retries.
     * It also attaches the saved scroll listener, which is null until searchLocationlist has run
     * once.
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
     * Type 1 submits an existing outlet by its id; any other type sends the JSON from
     * getAddOutletData. Both send the crown pass id, and the result goes to callBackAddOutlet.
     */
    public void sendOutletData(int type, int outletId, String addOutletData, String crownPassId) {
        Map<String, String> postMap = new HashMap<>();
        if (type == 1) {
            postMap.put("outletId", outletId + "");
        } else {
            postMap.put("addOutletData", addOutletData);
        }
        postMap.put("crownPassId", crownPassId);
        ListingApis listingApis = new ListingApis(postMap, new GetHeadersHelper(context).getApiHeaders());
        listingApis.execute(ListingApis.ADD_OUTLET_NEW, callBackAddOutlet);

    }

    /**
     * Handles the submit response. A null body only shows a toast and leaves the dialog open. Code
     * 0 shows the server's message and closes. Code 1 closes and asks a CrownPassActivity host to
     * reload its data. Other codes do nothing, and parse errors are printed.
     */
    NetworkInterface callBackAddOutlet = new NetworkInterface() {
        @Override
        public void callback(String object) {
            try {
                if (object == null) {
                    Toast.makeText(getActivity(), "Oops something went wrong.", Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    BaseModel data = gson.fromJson(object, BaseModel.class);
                    int responseCode = data.getResponseCode();
                    switch (responseCode) {
                        case 0:
                            Toast.makeText(getActivity(), "" + data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            dismiss();
                            break;
                        case 1:
                            dismiss();
                            // Only a CrownPassActivity host is refreshed; any other host just sees
                            // the dialog close.
                            if (getActivity() instanceof  CrownPassActivity){
                                ((CrownPassActivity) getActivity()).crownPassDataCall(true);
                            }
                            break;
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
}
