/*
 * Shows the options a user can pick for one perk, with a deadline or status line and a list of
 * choices. The perk id comes from the second path segment of a VIEW deep link or from the
 * "userPerkId" extra, and only a non-empty id starts a request through getPerkOptionsList. The
 * reply arrives in callBackPerkOptionList, which parses it with Gson into the data field and fills
 * the header, description, date and status views. It then binds the options RecyclerView through
 * PerkOptionsListAdapter. Users with account type 2 see a login header in place of the deadline
 * row, and tapping it opens the registration dialog.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.HotelBookingsAdapter;
import com.syberia.adapters.PerkOptionsListAdapter;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPerkModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChoosePerkFormListActivity extends BaseActivity {

    String TAG = ChoosePerkFormListActivity.class.getSimpleName();

    private RecyclerView rv_optionList;
    private ProgressBar pd_perkOptions;
    private CrownitTextView toolbar_title;
    private TextView tv_description, tv_dateField, tv_chooseWithinText, tv_redDot, tv_watch, tv_chooseWithin, tv_noOptions;
    private Context context;
    private HotelBookingsAdapter hbListingAdapter;
    private LinearLayoutManager mLayoutManager;
    private SessionManager sessionManager;
    /**
     * Starts empty so the deep-link branch can still test it when the path has neither two nor
     * three segments.
     */
    private String userPerkId = "";
    RelativeLayout rl_perk_main;
    TextView tv_login_fb_title;
    private LinearLayout ll_fb_login_header, ll_choose_within;
    /**
     * Holds the last parsed reply; it stays null until the callback succeeds.
     */
    ApiPerkModel.UserSinglePerkDetails data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_perk_option);

        context = this;
        sessionManager = SessionManager.getInstance(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        rv_optionList = (RecyclerView) findViewById(R.id.rv_optionList);
        pd_perkOptions = (ProgressBar) findViewById(R.id.hb_progressBar);
        tv_noOptions = (TextView) findViewById(R.id.tv_noOptions);
        rl_perk_main = (RelativeLayout) findViewById(R.id.rl_perk_main);
        tv_login_fb_title = (TextView) findViewById(R.id.tv_login_fb_title);
        tv_description = (TextView) findViewById(R.id.tv_description);
        tv_dateField = (TextView) findViewById(R.id.tv_dateField);
        tv_chooseWithinText = (TextView) findViewById(R.id.tv_chooseWithinText);
        tv_chooseWithin = (TextView) findViewById(R.id.tv_chooseWithin);
        tv_watch = (TextView) findViewById(R.id.tv_watch);
        tv_redDot = (TextView) findViewById(R.id.tv_redDot);

        ll_fb_login_header = (LinearLayout) findViewById(R.id.ll_fb_login_header);
        ll_choose_within = (LinearLayout) findViewById(R.id.ll_choose_within);

        // A VIEW intent carries the id in its URI path; any other launch must supply it as a
        // string extra.
        Intent appLinkIntent = getIntent();
        String appLinkAction = appLinkIntent.getAction();
        try {
            if (Intent.ACTION_VIEW.equals(appLinkAction)) {
                Uri appLinkData = appLinkIntent.getData();
                // Two and three segments both read index 1, so "/perk/123" and "/perk/123/x" both
                // give the id "123". Any other count keeps the id empty, which leads to the "No
                // Option Available" toast.
                List<String> params = appLinkData.getPathSegments();
                if (params.size() == 2) {
                    userPerkId = params.get(1);
                }
                if (params.size() == 3) {
                    userPerkId = params.get(1);
                }
                if (userPerkId != null && !userPerkId.isEmpty()) {
                    getPerkOptionsList();
                } else {
                    Toast.makeText(context, "No Option Available", Toast.LENGTH_SHORT).show();
                }
            } else {
                // getStringExtra gives null when the extra is absent, which the null check below
                // covers.
                userPerkId = getIntent().getStringExtra("userPerkId");
                if (userPerkId != null && !userPerkId.isEmpty()) {
                    getPerkOptionsList();
                } else {
                    Toast.makeText(context, "No Option Available", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only while connected. It shows the progress bar, which the callback hides, and sends
     * the perk id as the only request parameter. Offline, it shows a toast and leaves the bar
     * hidden.
     */
    private void getPerkOptionsList() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            pd_perkOptions.setVisibility(View.VISIBLE);
            Map<String, String> params = new HashMap<>();
            params.put("userPerkId", "" + userPerkId);
            UserApis perkApiReq = new UserApis(params, new GetHeadersHelper(context).getApiHeaders());
            perkApiReq.execute(UserApis.PERK_CHOOSE_OPTION_LIST, callBackPerkOptionList);
        } else {
            Toast.makeText(context, "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hides the progress bar before anything else, so it also goes away on a null or "null" reply,
     * and those replies show no message.
     */
    NetworkInterface callBackPerkOptionList = new NetworkInterface() {
        @Override
        public void callback(String string) {
            pd_perkOptions.setVisibility(View.GONE);
            if (string != null && !string.equals("null")) {
                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(string, ApiPerkModel.UserSinglePerkDetails.class);
                    // Code 0 shows an error toast and code 1 fills the screen. Any other code
                    // matches no case, so nothing on screen changes.
                    switch (data.getResponseCode()) {
                        case 0:
                            Toast.makeText(context, "oops! Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // This inner try means a missing header or details field only skips
                            // the text fields below, and the option list is still bound.
                            try {
                                toolbar_title.setText(data.getExtras().getHeader());
                                tv_description.setText(data.getDetails().getDescription());
                                tv_dateField.setText(data.getDetails().getDateField());

                                // The listener passes From=4 and the perk id, so the registration
                                // dialog knows which flow and perk opened it.
                                tv_login_fb_title.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent newRegitrationDialogIntent = new Intent(context, NewRegistartionDialogActivity.class);
                                        newRegitrationDialogIntent.putExtra("From", 4);
                                        newRegitrationDialogIntent.putExtra("data", userPerkId);
                                        context.startActivity(newRegitrationDialogIntent);
                                    }
                                });
                                // Written to a static field that outlives this screen, and set
                                // before the adapter is built.
                                StaticData.PerkOptionInfoActionButtonText = data.getExtras().getPerkButtonText();
                                // Status 5 replaces the choose-within label with the status text
                                // in red and swaps the watch icon for the red dot. Every other
                                // status shows the label and the deadline value.
                                if (data.getDetails().getStatus() == 5) {
                                    tv_chooseWithinText.setVisibility(View.GONE);
                                    tv_chooseWithin.setText(data.getDetails().getStatusText());
                                    tv_chooseWithin.setTextColor(Color.parseColor("#ffcc0000"));
                                    tv_redDot.setVisibility(View.VISIBLE);
                                    tv_watch.setVisibility(View.GONE);
                                } else {
                                    tv_chooseWithinText.setText(data.getDetails().getChooseWithinText());
                                    tv_chooseWithin.setText(data.getDetails().getChooseWithin());
                                    tv_redDot.setVisibility(View.GONE);
                                    tv_watch.setVisibility(View.VISIBLE);
                                }

                                // Account type 2 hides the deadline row and shows the login
                                // header. Every other type does the opposite.
                                if (sessionManager.getUserAccountType() == 2) {
                                    ll_choose_within.setVisibility(View.GONE);
                                    ll_fb_login_header.setVisibility(View.VISIBLE);
                                } else {
                                    ll_choose_within.setVisibility(View.VISIBLE);
                                    ll_fb_login_header.setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A new vertical layout manager is made on every successful reply.
                            mLayoutManager = new LinearLayoutManager(context);
                            mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                            mLayoutManager.supportsPredictiveItemAnimations();
                            rv_optionList.setLayoutManager(mLayoutManager);

                            // The adapter gets the perk id and the tap text as well as the
                            // options.
                            PerkOptionsListAdapter perkOptionsListAdapter = new PerkOptionsListAdapter(context, data.getOptions(), data.getExtras().getTapText(), userPerkId);
                            rv_optionList.setAdapter(perkOptionsListAdapter);
                            // The empty-state text is shown when zero options arrive. Its starting
                            // visibility comes from the layout.
                            if (data.getOptions().size() == 0) {
                                tv_noOptions.setVisibility(View.VISIBLE);
                            }
                            break;
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "oops! Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        }
    };
}
