/*
 * Collects a user's feedback after a visit or payment: it fetches the feedback option tables from
 * the server, shows one screen variant chosen by the launching intent's "typefeedback" extra, and
 * posts the chosen option, star rating and comment back. onCreate builds the UI, which at once
 * starts the metadata request; its callback stores the four option tables and calls
 * setScreenbyType, so the code that reads those tables depends on that reply having arrived. The
 * rating bar listener switches the option list between two tables by star count, and each list's
 * tap handler writes the shared id, keyfeedback and feedbackoption fields. onClick checks those
 * fields against the session's feedback type before submitFeedBack sends them, and a successful
 * reply marks feedback done in the session and closes the screen.
 */
package com.syberia.crownit;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.Recycler_Mvp_adapter;
import com.syberia.apis.CheckinApis;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.BaseModel;
import com.syberia.models.TableFeedbackType;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class Mvp_Feedback extends BaseActivity implements View.OnClickListener {
    private String TAG = Mvp_Feedback.class.getSimpleName();
    private RatingBar amf_ratingBar;
    private CrownitEditText amf_et_write;
    private CrownitTextView amf_tv_bad_exp;
    private CrownitTextView amf_tv_ok_exp;
    private CrownitTextView amf_tv_excellent_exp;
    private CrownitTextView amf_tv_feedback_submit;
    private CrownitTextView amf_tv_average_exp;
    private CrownitTextView amf_tv_good_exp;
    private CrownitTextView amf_tv_ratetxt;
    private CrownitTextView amf_tv_wrong_txt;
    private LinearLayout amf_ll_rate_bar_status;
    private View amf_view_line;
    private RelativeLayout rl_mainlayout;
    private RecyclerView recycler_view;
    private Recycler_Mvp_adapter mAdapter;
    private Context mContext;
    /**
     * Whole-star rating read from the bar; 0 means no rating, which blocks submission when the
     * session feedback type is 2.
     */
    private int ratingfeedback = 0;
    private CrownitTextView tv_outletname, tv_amount_pay;
    private LinearLayout ll_your_bill_pay;
    /**
     * Server id of the tapped feedback option, sent as option_id; 0 means nothing has been tapped
     * yet and makes onClick refuse to submit. It keeps its value when the rating moves to the
     * other star range, so the last tapped option is the one sent.
     */
    int id = 0;
    /**
     * keyfeedback holds the id of the option table, as a string, and is sent as feedbackform_type;
     * feedbackoption keeps the tapped option's label.
     */
    String keyfeedback, feedbackoption;
    SessionManager sessionManager;
    private Toolbar toolbar;
    private boolean mFeedbackdone = false;
    /**
     * Copy of the star count, used in the analytics events posted on submit and on screen 0.
     */
    private int noOfStar = 0;
    /**
     * Analytics label; it stays "None" unless onClick or setScreenbyType sets it from the
     * session's feedback type.
     */
    private String paymentType = "None";
    /**
     * A single dialog field shared by the metadata and submit requests; each callback dismisses
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;


    /**
     * The four option tables are null until the metadata callback gets response code 1, and are
     * read from then on by setScreenbyType, the rating listener and the tap handlers.
     */
    TableFeedbackType no_checkin;
    TableFeedbackType payment_successful_one;
    TableFeedbackType payment_successful_two;
    TableFeedbackType payment_unsuccessful;

    /**
     * Last parsed metadata response, from which the four tables are taken.
     */
    private ApiCheckinModel.GetFeedBackOptions feedback_data;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_feedback);
        mContext = this;
        sessionManager = SessionManager.getInstance(this);
        // setUpUI has to run first because it binds every view used below and starts the metadata
        // request.
        setUpUI();
        getIntent();
        amf_tv_feedback_submit.setOnClickListener(this);
        // The option list and its heading start hidden; they appear only when a rating is set or
        // when setScreenbyType picks screen 3.
        amf_view_line.setVisibility(View.GONE);
        amf_tv_wrong_txt.setVisibility(View.GONE);
        recycler_view.setVisibility(View.GONE);
        amf_ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The float rating is truncated to a whole star, so 3.5 becomes 3 and lands in the
                // one-to-three-star branch.
                ratingfeedback = (int) ratingBar.getRating();
                // One to three stars show the "what went wrong" list from payment_successful_one,
                // four or five show the "why it worked" list from payment_successful_two, and 0
                // hides the list again. Each case makes at most one of the five caption views
                // visible.
                switch (ratingfeedback) {
                    case 1:
                        noOfStar = 1;
                        amf_tv_bad_exp.setVisibility(View.VISIBLE);
                        amf_tv_ok_exp.setVisibility(View.INVISIBLE);
                        amf_tv_average_exp.setVisibility(View.INVISIBLE);
                        amf_tv_good_exp.setVisibility(View.INVISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.INVISIBLE);
                        // The adapter is rebuilt on every change, so moving from 2 to 3 stars
                        // recreates the same list.
                        paymentSuccessfulOne();

                        break;
                    case 2:
                        noOfStar = 2;
                        amf_tv_bad_exp.setVisibility(View.INVISIBLE);
                        amf_tv_ok_exp.setVisibility(View.VISIBLE);
                        amf_tv_average_exp.setVisibility(View.INVISIBLE);
                        amf_tv_good_exp.setVisibility(View.INVISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.INVISIBLE);
                        paymentSuccessfulOne();

                        break;
                    case 3:
                        noOfStar = 3;
                        amf_tv_bad_exp.setVisibility(View.INVISIBLE);
                        amf_tv_ok_exp.setVisibility(View.INVISIBLE);
                        amf_tv_average_exp.setVisibility(View.VISIBLE);
                        amf_tv_good_exp.setVisibility(View.INVISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.INVISIBLE);
                        paymentSuccessfulOne();

                        break;
                    case 4:
                        noOfStar = 4;
                        amf_tv_bad_exp.setVisibility(View.INVISIBLE);
                        amf_tv_ok_exp.setVisibility(View.INVISIBLE);
                        amf_tv_average_exp.setVisibility(View.INVISIBLE);
                        amf_tv_good_exp.setVisibility(View.VISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.INVISIBLE);
                        paymentSuccessfulTwo();

                        break;
                    case 5:
                        noOfStar = 5;
                        amf_tv_bad_exp.setVisibility(View.INVISIBLE);
                        amf_tv_ok_exp.setVisibility(View.INVISIBLE);
                        amf_tv_average_exp.setVisibility(View.INVISIBLE);
                        amf_tv_good_exp.setVisibility(View.INVISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.VISIBLE);
                        paymentSuccessfulTwo();

                        break;
                    // Zero stars hide the list and every caption but leave id and keyfeedback as
                    // they were.
                    case 0:
                        noOfStar = 0;
                        amf_view_line.setVisibility(View.GONE);
                        amf_tv_wrong_txt.setVisibility(View.GONE);
                        recycler_view.setVisibility(View.GONE);
                        amf_tv_bad_exp.setVisibility(View.INVISIBLE);
                        amf_tv_ok_exp.setVisibility(View.INVISIBLE);
                        amf_tv_average_exp.setVisibility(View.INVISIBLE);
                        amf_tv_good_exp.setVisibility(View.INVISIBLE);
                        amf_tv_excellent_exp.setVisibility(View.INVISIBLE);
                        break;

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.amf_tv_feedback_submit:
                // The checks depend on the session's feedback type, not the intent extra: type 2
                // needs both a rating and an option, types 1 and 3 need only an option, and any
                // other type submits nothing.
                if (sessionManager.getMVPFeedbacktype() == 2) {
                    paymentType = "Payment Done";
                    if (ratingfeedback != 0) {
                        if (id != 0) {
                            submitFeedBack();
                        } else {
                            new SnackbarHelper(rl_mainlayout, "Please select feedback option.", SnackbarHelper.duration(0));
                        }
                    } else {
                        new SnackbarHelper(rl_mainlayout, "Please Do Rating.", SnackbarHelper.duration(0));
                    }

                } else if (sessionManager.getMVPFeedbacktype() == 1 || sessionManager.getMVPFeedbacktype() == 3) {
                    paymentType = "No Payment";
                    if (id != 0) {
                        submitFeedBack();
                    } else {
                        new SnackbarHelper(rl_mainlayout, "Please select feedback option.", SnackbarHelper.duration(0));
                    }
                }
                // Posted after the checks whether or not a request was sent, so a failed check
                // still records a "Submit" event with the current star count.
                LocalyticsHelper.postCrownitPayFeedbackEvent("Submit", paymentType, ""+noOfStar, "" + sessionManager.getOutletID(), "" + sessionManager.getOutletName(), mContext);
                break;

        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

    }


    private void setUpUI() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true); // enable the back button
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        // The toolbar's up arrow goes through onBackPressed, so the session's done flag is set the
        // same way as with the system back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        amf_ratingBar = findViewById(R.id.amf_ratingBar);
        amf_et_write = findViewById(R.id.amf_et_write);
        amf_tv_bad_exp = findViewById(R.id.amf_tv_bad_exp);
        amf_tv_ok_exp = findViewById(R.id.amf_tv_ok_exp);
        amf_tv_excellent_exp = findViewById(R.id.amf_tv_excellent_exp);
        amf_tv_average_exp = findViewById(R.id.amf_tv_average_exp);
        amf_tv_good_exp = findViewById(R.id.amf_tv_good_exp);
        amf_tv_wrong_txt = findViewById(R.id.amf_tv_wrong_txt);
        amf_tv_feedback_submit = findViewById(R.id.amf_tv_feedback_submit);
        amf_tv_ratetxt = findViewById(R.id.amf_tv_ratetxt);
        amf_ll_rate_bar_status = findViewById(R.id.amf_ll_rate_bar_status);
        amf_view_line = findViewById(R.id.amf_view_line);
        rl_mainlayout = findViewById(R.id.rl_mainlayout);
        recycler_view = findViewById(R.id.recycler_view);
        tv_outletname = findViewById(R.id.tv_outletname);
        tv_amount_pay = findViewById(R.id.tv_amount_pay);
        ll_your_bill_pay = findViewById(R.id.ll_your_bill_pay);





        // Two-column vertical grid for the option list; it is set before getFeedbackOptionList so
        // the adapter the callbacks attach later has a layout manager.
        _sGridLayoutManager = new GridLayoutManager(mContext, 2, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(_sGridLayoutManager);
        // Starts the metadata request as the last step of UI setup; the screen keeps its default
        // state until the callback runs.
        getFeedbackOptionList();
    }

    private void submitFeedBack() {
        // Without a connection only a snackbar is shown; no dialog opens and nothing is retried.
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
            // Example for session type 2 with 4 stars and option 12 tapped: option_id "12",
            // feedbackform_type the table id in keyfeedback and rating "4", plus user_winning_id
            // when the session holds a nonzero one and comments when the text box is not empty.
            Map<String, String> params = new HashMap<>();
            // feedbackform_type is the table id stored in keyfeedback.
            params.put("option_id", "" + id);
            params.put("feedbackform_type", keyfeedback);
            if (sessionManager.getMVPFeedbacktype() == 2) {
                params.put("rating", "" + ratingfeedback);
            }
            // Type 1 never sends user_winning_id, and a stored id of 0 is also left out.
            if (sessionManager.getMVPFeedbacktype() != 1 && sessionManager.getUserWinnigID()!=0) {
                params.put("user_winning_id", "" + sessionManager.getUserWinnigID());
            }

            if (!amf_et_write.getText().toString().isEmpty()) {
                params.put("comments", "" + amf_et_write.getText().toString());
            }
            // The reply goes to callbackFeebacksubmit, which dismisses the dialog opened above.
            new CheckinApis(params, apiHeaderCall()).execute(CheckinApis.POST_FEEDBACK_DATA, callbackFeebacksubmit);
        } else {
            new SnackbarHelper(rl_mainlayout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Sends an empty parameter map with the headers from apiHeaderCall; the reply arrives in
     * callbackFeebackMetadata.
     */
    public void getFeedbackOptionList() {
        if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
            HashMap<String, String> params = new HashMap<>();
            new CheckinApis(params, apiHeaderCall()).execute(CheckinApis.GET_FEEDBACK_METADATA, callbackFeebackMetadata);
        } else {
            new SnackbarHelper(rl_mainlayout, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Called from the metadata callback with the intent's typefeedback: 0 closes the screen, 2
     * shows the bill summary and rating bar, 3 shows the unsuccessful-payment options without a
     * rating, and 4 shows the rating bar with the four-and-five-star table as form type. Any other
     * value changes nothing.
     */
    public void setScreenbyType(int mtype) {
        switch (mtype) {
            case 0:
                mFeedbackdone = true;
                // onBackPressed marks feedback done in the session before the activity finishes,
                // and the analytics event below is still posted after it, with paymentType taken
                // from the session type.
                onBackPressed();
                if (sessionManager.getMVPFeedbacktype() == 2) {
                    paymentType = "Payment Done";
                } else {
                    paymentType = "No Payment";
                }
                LocalyticsHelper.postCrownitPayFeedbackEvent("Back", paymentType,""+noOfStar, "" + sessionManager.getOutletID(), "" + sessionManager.getOutletName(), mContext);
                break;
            case 2:
                //Payment Successful Review
                ll_your_bill_pay.setVisibility(View.VISIBLE);
                // The bill summary comes from the outlet name and amount stored in the session.
                tv_outletname.setText(sessionManager.getOutletName());
                tv_amount_pay.setText("₹ " + sessionManager.getAmountPay());
                // keyfeedback is set here by screen type. Tapping an option later sets it to the
                // table that option comes from.
                keyfeedback = "" + payment_successful_one.getId();
                // The list stays hidden until a star is chosen; the rating listener then fills it.
                amf_ratingBar.setVisibility(View.VISIBLE);
                amf_tv_ratetxt.setVisibility(View.VISIBLE);
                toolbar.setTitle("Feedback");
                amf_ll_rate_bar_status.setVisibility(View.VISIBLE);
                recycler_view.setVisibility(View.GONE);
                amf_tv_wrong_txt.setVisibility(View.GONE);


                break;
            case 3:
                //Payment Successful No
                keyfeedback = "" + payment_unsuccessful.getId();
                toolbar.setTitle("Feedback");
                // The rating widgets are hidden, so ratingfeedback stays 0 on this screen.
                amf_ratingBar.setVisibility(View.GONE);
                amf_tv_ratetxt.setVisibility(View.GONE);
                amf_ll_rate_bar_status.setVisibility(View.GONE);
                recycler_view.setVisibility(View.VISIBLE);
                amf_tv_wrong_txt.setVisibility(View.VISIBLE);
                amf_tv_wrong_txt.setText("I didn’t pay through Crownit at " + sessionManager.getOutletName() + " because of ");
                // This is the only screen that fills the list directly instead of through the
                // rating listener.
                mAdapter = new Recycler_Mvp_adapter(payment_unsuccessful.getOptions(), mContext);
                recycler_view.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new Recycler_Mvp_adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tap handler reads the intent again and indexes the table that
                        // matches typefeedback. This screen is reached with typefeedback 3 in the
                        // flow above, so case 3 picks from the same table the list shows, and
                        // keyfeedback keeps the value set above.
                        if (getIntent().hasExtra("typefeedback")) {
                            int typeof = getIntent().getIntExtra("typefeedback", 0);
                            switch (typeof) {
                                case 1:
                                    //No Checkin
                                    no_checkin.getOptions().get(position).setClicked(1);
                                    id = no_checkin.getOptions().get(position).getId();
                                    feedbackoption = "" + no_checkin.getOptions().get(position).getLabel();
                                    break;
                                case 2:
                                    //Payment Successful 1
                                    payment_successful_one.getOptions().get(position).setClicked(1);
                                    id = payment_successful_one.getOptions().get(position).getId();
                                    feedbackoption = "" + payment_successful_one.getOptions().get(position).getLabel();
                                    break;
                                case 3:
                                    //Payment Successful No
                                    payment_unsuccessful.getOptions().get(position).setClicked(1);
                                    id = payment_unsuccessful.getOptions().get(position).getId();
                                    feedbackoption = "" + payment_unsuccessful.getOptions().get(position).getLabel();

                                    break;
                                case 4:
                                    //Payment Successful 2
                                    payment_successful_two.getOptions().get(position).setClicked(1);
                                    id = payment_successful_two.getOptions().get(position).getId();
                                    feedbackoption = "" + payment_successful_two.getOptions().get(position).getLabel();

                                    break;
                            }
                            // Redraws the list so the adapter reflects the option marked with
                            // setClicked(1).
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });

                break;
            case 4:
                //Payment Successful 4 or 5 star review
                keyfeedback = "" + payment_successful_two.getId();
                amf_ratingBar.setVisibility(View.VISIBLE);
                amf_tv_ratetxt.setVisibility(View.VISIBLE);
                amf_view_line.setVisibility(View.VISIBLE);
                amf_ll_rate_bar_status.setVisibility(View.VISIBLE);
                toolbar.setTitle("Feedback");

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Setting the session flag before super.onBackPressed means back, the toolbar arrow,
        // screen 0 and a successful submit all record feedback as done.
        sessionManager.setMVPFeedbackDone(true);
        super.onBackPressed();

    }

    /**
     * Shows the options for four or five stars. Its tap handler records every tap whatever the
     * intent's type and also sets keyfeedback to this table's id, so the form type sent matches
     * the table of the tapped option.
     */
    private void paymentSuccessfulTwo() {
        amf_view_line.setVisibility(View.VISIBLE);
        amf_tv_wrong_txt.setVisibility(View.VISIBLE);
        amf_tv_wrong_txt.setText("Why it worked ?");
        recycler_view.setVisibility(View.VISIBLE);
        mAdapter = new Recycler_Mvp_adapter(payment_successful_two.getOptions(), mContext);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new Recycler_Mvp_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                payment_successful_two.getOptions().get(position).setClicked(1);
                id = payment_successful_two.getOptions().get(position).getId();
                keyfeedback = "" + payment_successful_two.getId();
                feedbackoption = "" + payment_successful_two.getOptions().get(position).getLabel();
                mAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Shows the options for one to three stars. Unlike the four-and-five-star handler, a tap here
     * is recorded only when the intent's typefeedback is 2; with any other type, such as 4, a tap
     * changes no field.
     */
    private void paymentSuccessfulOne() {
        amf_view_line.setVisibility(View.VISIBLE);
        amf_tv_wrong_txt.setVisibility(View.VISIBLE);
        amf_tv_wrong_txt.setText("What went wrong with payment?");
        recycler_view.setVisibility(View.VISIBLE);
        mAdapter = new Recycler_Mvp_adapter(payment_successful_one.getOptions(), mContext);
        recycler_view.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new Recycler_Mvp_adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (getIntent().hasExtra("typefeedback")) {
                    int typeof = getIntent().getIntExtra("typefeedback", 0);
                    switch (typeof) {
                        case 2:
                            //Payment Successful 1
                            payment_successful_one.getOptions().get(position).setClicked(1);
                            id = payment_successful_one.getOptions().get(position).getId();
                            keyfeedback = "" + payment_successful_one.getId();
                            feedbackoption = "" + payment_successful_one.getOptions().get(position).getLabel();
                            break;
                    }
                    mAdapter.notifyDataSetChanged();

                }
            }
        });

    }


    /**
     * Handles the metadata reply. A null result or the text "null" shows an error, response code 0
     * shows an error, code 1 stores the tables and lays out the screen, and other codes only
     * dismiss the dialog. Parse failures are logged to Crashlytics and shown as the same error.
     */
    NetworkInterface callbackFeebackMetadata = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    feedback_data = gson.fromJson(result, ApiCheckinModel.GetFeedBackOptions.class);
                    String data1 = feedback_data.toString();
                    switch (feedback_data.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            String mMessage = feedback_data.getErrorMessage();
                            break;
                        case 1:
                            no_checkin = feedback_data.getNo_checkin();
                            payment_successful_one = feedback_data.getPayment_successful_one();
                            payment_successful_two = feedback_data.getPayment_successful_two();
                            payment_unsuccessful = feedback_data.getPayment_unsuccessful();
                            // Without a typefeedback extra the tables are stored but no screen
                            // variant is applied.
                            if (getIntent().hasExtra("typefeedback")) {
                                int mType = getIntent().getIntExtra("typefeedback", 0);
                                setScreenbyType(mType);
                            }

                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                }
            } else {
                new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }

    };

    /**
     * Handles the submit reply with the same null, code 0 and exception handling as the metadata
     * callback; id, keyfeedback and the rating stay as they were on failure, and another tap on
     * submit resends them.
     */
    NetworkInterface callbackFeebacksubmit = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    BaseModel baseModel = gson.fromJson(result, BaseModel.class);
                    String data1 = baseModel.toString();
                    switch (baseModel.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            String mMessage = baseModel.getErrorMessage();
                            break;
                        case 1:
                            mFeedbackdone = true;
                            // onBackPressed is what stores the done flag in the session; finish
                            // follows it.
                            onBackPressed();
                            finish();
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

                }
            } else {
                new SnackbarHelper(rl_mainlayout, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }

    };

    /**
     * Layout manager for recycler_view, set once in setUpUI and kept for the life of the activity.
     */
    private GridLayoutManager _sGridLayoutManager;

}
