/*
 * Shows a help form where the user picks a query category and subcategory, fills in email and
 * comment text, and submits it. On creation the name and email fields are filled from inherited
 * user fields, and HelpApis is asked for the category list. callBackQuerySpinnerData fills the
 * category spinner from that response, and each category selection rebuilds the subcategory
 * spinner from the same parsed data. The send button checks the inputs, and postQueryForm posts
 * the six collected query fields. callBackOnQueryPost then shows a confirmation dialog whose OK
 * button opens HomeActivity. The query fields are shared state written by listeners and read only
 * when the form is posted.
 */
package com.syberia.crownit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.HelpApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHelpModel;
import com.syberia.models.TableHelp;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendQueryActivity extends BaseActivity {

    private static final String TAG = "SendQueryActivity";
    /**
     * Body text placed in the success dialog by showAlertDialog.
     */
    private final String message = "Your query has been submitted successfully";
    /**
     * Parsed category response, kept as a field because the category listener reads its
     * subcategory list again on every selection.
     */
    private ApiHelpModel.QueryCatagories data;
    private ApiHelpModel.SendQueryForm data1;
    private Context context;
    private CrownitTextView toolbar_title;
    private Toolbar toolbar;
    private Spinner sp_categories, sp_subCategories;
    private ArrayAdapter<TableHelp> catagoriesAdapter;
    private CrownitEditText et_Name, et_Email, et_Comment;
    private ProgressBar pb_sendQuerty;
    /**
     * Values sent by postQueryForm: name and mobile are set once in onCreate, email and comments
     * on a valid button press, and category and subcategory by the spinner listeners.
     */
    private String queryCategory, querySubCategory, queryName, queryMobile, queryEmail, queryComments;
    private CrownitButton bt_sendButton;
    private RelativeLayout rl_send_query;

    /**
     * Handles the category list response and wires the two spinners together once the list
     * arrives.
     */
    NetworkInterface callBackQuerySpinnerData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            // Both a Java null and the literal text "null" count as no response and show the error
            // snackbar.
            if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    data = gson.fromJson(result, ApiHelpModel.QueryCatagories.class);

                    // Only codes 0 and 1 are handled; any other code leaves the screen as it is.
                    switch (data.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;

                        case 1:
                            // The progress bar is hidden here, once the categories have arrived.
                            pb_sendQuerty.setVisibility(View.GONE);
                            // Each TableHelp entry is shown through its toString, which is also
                            // the text later sent as the category name.
                            catagoriesAdapter = new ArrayAdapter<>(context, R.layout.layout_custom_spinner, data.getQueryCategories());
                            catagoriesAdapter.setDropDownViewResource(R.layout.layout_custom_spinner);
                            sp_categories.setAdapter(catagoriesAdapter);
                            sp_categories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    List<String> list = new ArrayList<>();
                                    // The subcategory is reset so that a choice made under the
                                    // previous category is not posted with the new one if the new
                                    // list is empty.
                                    queryCategory = parent.getItemAtPosition(position).toString();
                                    querySubCategory = "";
                                    for (int i = 0; i < data.getQuerySubcategories().size(); i++) {
                                        // Subcategories are matched by comparing their category id
                                        // with the spinner position plus one, so categories must
                                        // arrive in id order starting at 1; picking the third item
                                        // (position 2) keeps the subcategories whose category id
                                        // is 3.
                                        if (data.getQuerySubcategories().get(i).getCategoryId() == position + 1) {
                                            list.add(data.getQuerySubcategories().get(i).toString());
                                        }
                                    }
                                    // A new adapter replaces the previous subcategory list on
                                    // every category change.
                                    ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.layout_custom_spinner, list);
                                    adapter.setDropDownViewResource(R.layout.layout_custom_spinner);
                                    sp_subCategories.setAdapter(adapter);
                                    // The subcategory listener only records the chosen text; it is
                                    // attached again with each new adapter.
                                    sp_subCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                            querySubCategory = parent.getItemAtPosition(position).toString();
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parent) {

                                        }
                                    });
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };
    /**
     * Handles the reply to the posted query form.
     */
    NetworkInterface callBackOnQueryPost = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (result != null && !result.equals("null")) {
                try {
                    // Hidden before parsing so the spinner stops for any response that arrives,
                    // whatever its code.
                    pb_sendQuerty.setVisibility(View.INVISIBLE);
                    Gson gson = new Gson();
                    data1 = gson.fromJson(result, ApiHelpModel.SendQueryForm.class);

                    switch (data1.getResponseCode()) {
                        case 0:
                            new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;

                        case 1:
                            pb_sendQuerty.setVisibility(View.INVISIBLE);
                            // Only a response code of 1 shows the success dialog.
                            showAlertDialog();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike the category callback, this one also reports the exception through
                    // CrashlyticsHelper.
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            } else {
                pb_sendQuerty.setVisibility(View.INVISIBLE);
                new SnackbarHelper(rl_send_query, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit event is posted after the default back handling, then finish closes the screen.
        LocalyticsHelper.postScreenExitEvent("Send Query", this);
        finish();
    }

    /**
     * Requests the categories with no parameters. Without a connection only a snackbar is shown,
     * and the spinners stay empty until the screen is opened again.
     */
    private void getSpinnerData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new HelpApis(null, apiHeaderCall()).execute(HelpApis.QUERY_CATEGORIES, callBackQuerySpinnerData);
        } else {
            new SnackbarHelper(rl_send_query, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    /**
     * Builds the request body from the stored query fields; the user's name is sent under the key
     * "fbName".
     */
    private void postQueryForm() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("categoryName", queryCategory);
            params.put("subCategoryName", querySubCategory);
            params.put("fbName", queryName);
            params.put("phoneNo", queryMobile);
            params.put("email", queryEmail);
            params.put("query", queryComments);
            // The request is asynchronous, and its outcome reaches the screen through
            // callBackOnQueryPost.
            new HelpApis(params, apiHeaderCall()).execute(HelpApis.POST_QUERY_FORM, callBackOnQueryPost);
        } else {
            new SnackbarHelper(rl_send_query, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_query);
        rl_send_query = findViewById(R.id.rl_send_query);

        CrashlyticsHelper.afterRegister();
        // The application context is used for adapters, toasts, the connectivity check and the
        // home intent; the dialog is built with the activity itself.
        context = getApplicationContext();

        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The action bar is non-null here because setSupportActionBar was just called with the
        // toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Send Query");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar's up arrow follows the same path as the system back button, so the
                // exit event is posted either way.
                onBackPressed();
            }
        });

        sp_categories = findViewById(R.id.sq_sp_category);
        sp_subCategories = findViewById(R.id.sq_sp_subcategory);
        et_Name = findViewById(R.id.sq_et_name);
        et_Email = findViewById(R.id.sq_et_email);
        et_Comment = findViewById(R.id.sq_et_comment);
        bt_sendButton = findViewById(R.id.sq_bt_sendButton);
        pb_sendQuerty = findViewById(R.id.sq_progressBar);

        // userName, userEmail and userMobileNo are fields inherited from BaseActivity.
        et_Name.setText(userName);
        et_Email.setText(userEmail);
        // Name and mobile are fixed at this point, so later edits to the name field are not what
        // gets sent; email is read from its field at send time.
        queryName = userName;
        queryMobile = userMobileNo;
        // Categories are requested straight away, so the spinners fill in while the user types.
        getSpinnerData();

        bt_sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both email and comment must be non-empty before anything is posted. The email is
                // trimmed when stored, while the comment is sent exactly as typed.
                if (!et_Email.getText().toString().isEmpty() && !et_Comment.getText().toString().isEmpty()) {
                    queryEmail = et_Email.getText().toString().trim();
                    queryComments = et_Comment.getText().toString();
                    // The progress bar stays visible until callBackOnQueryPost hides it.
                    pb_sendQuerty.setVisibility(View.VISIBLE);
                    postQueryForm();
                } else if (et_Email.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Please enter your email address", Toast.LENGTH_LONG).show();
                } else if (et_Comment.getText().toString().isEmpty()) {
                    Toast.makeText(context, "Please enter relevant comments", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reuses the two-button dialog layout with the second button hidden, leaving a single OK
     * button.
     */
    private void showAlertDialog() {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        // A transparent window background lets the layout's own rounded shape show instead of the
        // default dialog frame.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView tvBody = alert.findViewById(R.id.db_tv_text);
        tvBody.setText(message);

        CrownitButton btnButton1 = alert.findViewById(R.id.db_btn_button1);
        CrownitButton btnButton2 = alert.findViewById(R.id.db_btn_button2);
        btnButton2.setVisibility(View.GONE);

        btnButton1.setBackgroundResource(R.drawable.dialog_button_bottom_round);
        btnButton1.setText("OK");
        btnButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK opens HomeActivity, finishes this screen and then closes the dialog.
                Intent homeIntent = new Intent(context, HomeActivity.class);
                startActivity(homeIntent);
                finish();
                alert.cancel();
            }
        });
    }
}
