/*
 * Builds an account-details form at runtime from XML that the server sends, checks what the user
 * enters, writes the answers back into that same XML and posts it. On create, getFormData fetches
 * the form. callBackFormData parses each field element into arraylist, and createViewBasedOndata
 * turns each entry into a spinner, a text box or a date row whose view id equals its list index.
 * Saving walks arraylist in the same order, reads each view by that id into resultData, sets each
 * field's value attribute, and prettyPrint posts the result. When the intent carries a ticket_id,
 * a lottery claim runs alongside, and the flags dataPosted, isClaimed and claimRequested decide
 * which finishing callback opens LotteryActivity.
 */
package com.syberia.crownit;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.syberia.apis.OffersApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.dto.AddAccountDetailDto;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.DialogGeneralHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Listens for clicks from both the Submit button, id 100, and each date row's image button, whose
 * id is its field index plus 1000; onClick tells them apart only by that id.
 */
public class AddAccountDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CrownitTextView toolbar_title;
    private ProgressDialog progressDialog;
    /**
     * Taken from the intent's "id" extra and sent as accountid both when fetching and when posting
     * the form; getStringExtra gives null when the extra is absent.
     */
    private String accountId;
    /**
     * Server flag from getIsEdit: 1 enables Submit and the save menu action, 0 disables Submit and
     * makes the menu action show infoMessage instead; any other value leaves both as they are.
     */
    private int isAccountDetailEditable = 0;
    /**
     * Parsed form fields in document order. A field's index here is also the id of its input view,
     * the position of its answer in resultData, and its position among the XML's field elements.
     */
    private ArrayList<AddAccountDetailDto> arraylist;
    private Context context;
    private LinearLayout ll_addAccountsViewProgrammatically;
    private int type;                                       // type 1 for edit accounts 3 for add accounts
    private Button button;
    private EditText editText;
    private DialogFragment dialogFragment;
    /**
     * Ends up holding the first non-empty text-box value seen while building the form. When it is
     * non-empty and the intent has a ticket_id, createViewBasedOndata requests the lottery claim
     * at once.
     */
    private String filledData = "";
    /**
     * Raw form XML from the server. saveData parses it again to write the answers, and prettyPrint
     * replaces it with the serialized, updated document before posting.
     */
    private String xmlParsingString;
    private ApiUserModel.GetAccountDetails data;
    /**
     * One answer per field, in arraylist order, rebuilt from empty on every save attempt.
     */
    private ArrayList<String> resultData;
    private LinearLayout ll_erroLayout;
    private CrownitTextView tv_errorMessage;
    /**
     * dataPosted turns true once the server confirms the save, isClaimed once the claim is
     * accepted, and claimRequested stays true while a claim call is in flight. Together they let
     * whichever of the save or claim callbacks finishes second open LotteryActivity.
     */
    private boolean dataPosted = false;
    private boolean isClaimed = false;
    private boolean claimRequested = false;
    private Spinner spinner;
    /**
     * The date button whose date is being picked. onClick sets it to the clicked button so that
     * populateSetDate can find the matching text box by subtracting 1000 from its id.
     */
    private ImageButton imgButton;
    private XmlPullParserFactory xmlFactoryObject;
    private String TAG = AddAccountDetailsActivity.class.getSimpleName();
    /**
     * Default notice, replaced by the server's info message when the form loads. It is shown under
     * the Submit button and in the dialog that the save menu action opens when editing is off.
     */
    private String infoMessage = "*This information can only be updated once in 30 days.";
    private RelativeLayout rl_main_account_detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account_details);
        rl_main_account_detail = (RelativeLayout) findViewById(R.id.rl_main_account_detail) ;
        // Must be set before getFormData, which uses it for the connection check, the progress
        // dialog and the request headers.
        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar_title = toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Account Details");
        toolbar.setTitleTextColor(Color.parseColor("#ffffff"));

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        accountId = intent.getStringExtra("id");
        // With no "type" extra the screen behaves as adding (3); only 1 prefills the views with
        // the saved values.
        type = intent.getIntExtra("type", 3);   //  type 1 edit, 3 add
        ll_erroLayout = (LinearLayout) findViewById(R.id.ll_errorlayout);
        tv_errorMessage = (CrownitTextView) findViewById(R.id.tv_errorMessage);

        ll_addAccountsViewProgrammatically = (LinearLayout) findViewById(R.id.ll_addAccountsViewProgrammatically);
        // Only starts the fetch; the form views are built later, inside callBackFormData.
        getFormData();
    }

    /**
     * Binds the options to the spinner, using spinner_text for the closed view and the platform
     * dropdown layout for the open list. Entry 0 is the field's help text, which saveData treats
     * as no choice.
     */
    public void addDropDownValue(String[] dropDownValuestemp, Spinner spinner) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.spinner_text, dropDownValuestemp);
        //setting the layout for the items of spinner.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //linking adapter to the spinner object.
        spinner.setAdapter(adapter);
    }

    /**
     * Appends one input view per parsed field to the container in list order, then the Submit
     * button and the info text, each input taking its field index as id. With no fields it shows
     * the error layout instead. A field type other than drop_down, edit_text or date_picker gets
     * no view.
     */
    public void createViewBasedOndata() {
        if (arraylist != null && arraylist.size() > 0) {
            // Converts dp to pixels rounded to the nearest whole number: at density 2.0, 10dp
            // gives (int)20.5 = 20 px of padding, 20dp gives 40 px of left padding and 50dp gives
            // a 100 px row height.
            float scale = getResources().getDisplayMetrics().density;
            int padding = (int) (10 * scale + 0.5f);
            int paddingLeft = (int) (20 * scale + 0.5f);
            int height = (int) (50 * scale + 0.5f);
            for (int i = 0; i < arraylist.size(); i++) {
                String field_Type = arraylist.get(i).getFieldType();
                String field_Compulsory = arraylist.get(i).getFieldCompulsory();
                String field_Help_Text = arraylist.get(i).getFildHelpText();
                String field_Error_Text = arraylist.get(i).getFieldErrorText();
                String field_Value = arraylist.get(i).getFieldValue();

                // Each field gets its own params object with 10dp margins on every side, so one
                // row's layout does not share state with another's.
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                );

                params.setMargins(padding, padding, padding, padding);

                if (field_Type.equalsIgnoreCase("drop_down")) {
                    spinner = new Spinner(context);
                    spinner.setId(i);
                    String dropDownValue = arraylist.get(i).getDropDownValue();
                    // Splits the option string built by parseXMLAndStoreIt on commas and trims
                    // each part. Empty parts are skipped and an option whose text holds a comma
                    // becomes two entries. countTokens sizes the array first, so k stays inside
                    // it.
                    StringTokenizer st2 = new StringTokenizer(dropDownValue, ",");
                    String[] dropDownValuestemp = new String[st2.countTokens()];
                    int k = 0;
                    while (st2.hasMoreTokens()) {
                        try {
                            dropDownValuestemp[k] = st2.nextToken().trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        k = k + 1;
                    }

                    // Adding drop down values
                    try {
                        addDropDownValue(dropDownValuestemp, spinner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    //setting already selected spinner value
                    if (type == 1) {
                        List<String> asList = Arrays.asList(dropDownValuestemp);
                        int index = asList.indexOf(field_Value);
                        if (index != -1) {
                            spinner.setSelection(index);
                        }
                    }

                    try {
                        spinner.setPadding(padding, padding, padding, padding);
                        spinner.setLayoutParams(params);
                        spinner.setBackgroundResource(R.drawable.spinner);
                        ll_addAccountsViewProgrammatically.addView(spinner);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (field_Type.equalsIgnoreCase("edit_text")) {
                    editText = new EditText(context);
                    editText.setHint(field_Help_Text);
                    editText.setBackgroundResource(R.drawable.fragment_textview_round);
                    editText.setPadding(paddingLeft, padding, padding, padding);
                    editText.setId(i);
                    editText.setHintTextColor(ContextCompat.getColor(context, R.color.light_grey));
                    editText.setTextColor(ContextCompat.getColor(context, R.color.dark_grey_text));
                    // Prefills only in edit mode; when adding, the box starts empty and shows just
                    // the hint.
                    if (type == 1) {
                        editText.setText(field_Value);
                    }

                    try {
                        editText.setLayoutParams(params);
                        ll_addAccountsViewProgrammatically.addView(editText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Keeps being overwritten while still empty, so it ends with the first
                    // non-empty text box. When adding, every box starts empty, so it stays empty
                    // and no claim is requested from here.
                    if (filledData.isEmpty()) {
                        filledData = editText.getText().toString();
                    }

                } else if (field_Type.equalsIgnoreCase("date_picker")) {
                    LinearLayout linearLayout = null;
                    linearLayout = new LinearLayout(context);
                    editText = new EditText(context);

                    final LinearLayout.LayoutParams editTextParams = new LinearLayout.LayoutParams(
                            0,
                            height
                    );

                    editTextParams.weight = 8;
                    editText.setLayoutParams(editTextParams);
                    // Not focusable, so the keyboard cannot edit the date; the text arrives only
                    // through populateSetDate.
                    editText.setFocusable(false);
                    editText.setHint(field_Help_Text);
                    editText.setHintTextColor(Color.parseColor("#000000"));
                    editText.setBackgroundResource(R.drawable.fragment_textview_round);
                    editText.setPadding(padding, padding, padding, padding);
                    editText.setId(i);
                    if (type == 1) {
                        editText.setText(field_Value);
                    }

                    imgButton = new ImageButton(context);
                    final LinearLayout.LayoutParams imageButtonParams = new LinearLayout.LayoutParams(
                            0,
                            height
                    );

                    imageButtonParams.weight = 2;
                    imageButtonParams.setMargins(padding, 0, 0, 0);
                    imgButton.setLayoutParams(imageButtonParams);
                    // Resource 0 clears the default button background, so only the calendar image
                    // shows.
                    imgButton.setBackgroundResource(0);
                    imgButton.setImageResource(R.drawable.dob);
                    imgButton.setContentDescription(null);
                    imgButton.setId(i + 1000);
                    imgButton.setOnClickListener(this);

                    linearLayout.setLayoutParams(params);
                    linearLayout.addView(editText);
                    linearLayout.addView(imgButton);

                    ll_addAccountsViewProgrammatically.addView(linearLayout);
                }
            }

            // Asks for the lottery claim during the build only when a text box came prefilled;
            // otherwise the claim waits for a confirmed save in callBackPostData.
            if (getIntent().hasExtra("ticket_id")) {
                if (!filledData.isEmpty()) {
                    try {
                        claimApiCall(getIntent().getIntExtra("ticket_id", 0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            button = new Button(context);
            final LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            buttonParams.setMargins(padding, padding, padding, padding);
            button.setPadding(padding, padding, padding, padding);
            // Id 100 is how onClick recognises Submit; every other click is taken as a date
            // button.
            button.setId(100);
            button.setBackgroundResource(R.drawable.button_orange);
            button.setText("Submit");
            button.setTextColor(Color.WHITE);
            button.setTypeface(Typeface.DEFAULT_BOLD);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setLayoutParams(buttonParams);
            // Added hidden, so on this screen saving goes through the save menu action, while the
            // enabled state below still follows isAccountDetailEditable.
            button.setVisibility(View.GONE);
            button.setOnClickListener(this);
            ll_addAccountsViewProgrammatically.addView(button);

            final CrownitTextView textView;
            textView = new CrownitTextView(context);
            final LinearLayout.LayoutParams textviewParam = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            textviewParam.setMargins(padding, padding, padding, padding);
            textView.setText(infoMessage);
            textView.setTextColor(Color.parseColor("#e8af21"));
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView.setLayoutParams(buttonParams);
            ll_addAccountsViewProgrammatically.addView(textView);

            // Values other than 0 and 1 leave the button enabled with its orange background.
            if (isAccountDetailEditable == 1) {
                button.setEnabled(true);
            } else if (isAccountDetailEditable == 0) {
                button.setEnabled(false);
                button.setBackgroundResource(R.drawable.layout_disable_btn_round_corner_light_colour_disable);
            }

        } else {
            //show Error Layout

            ll_erroLayout.setVisibility(View.VISIBLE);
            // Reached when the parse produced no fields at all, even if it reported success.
            tv_errorMessage.setText("Unable to get data from server, try again");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_account_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Saves only when the server allows editing; with editing off it shows infoMessage in a
        // dialog instead. Other item ids fall straight through to the default handling.
        if (id == R.id.action_save) {
            if (isAccountDetailEditable == 1) {
                saveData();

            } else if (isAccountDetailEditable == 0) {
                //show Login Dialog
                DialogGeneralHelper.getInstance().showLoginDialog(context, infoMessage);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from outliving the window. Setting the field to null
        // lets a callback that arrives later skip its own dismiss through its null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs both for the system back key and for the toolbar arrow, which routes here, so the
        // exit event is logged either way.
        LocalyticsHelper.postScreenExitEvent("Add Account Details", this);
        finish();
    }

    /**
     * Handles the form fetch. A null or "null" body shows the connection snackbar and the retry
     * dialog, and response code 0 shows the retry dialog. Code 1 stores the edit flag and info
     * message, parses the XML into a fresh list and builds the form; any other code does nothing.
     */
    NetworkInterface callBackFormData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == null || result.equals("null")) {
                //show retry Dialog
                new SnackbarHelper(rl_main_account_detail,"We couldn't find an active internet connection. Please try again.",SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");

            } else if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiUserModel.GetAccountDetails.class);
                    int response_code = data.getResponseCode();

                    switch (response_code) {
                        case 0:
                            //show Retry Dialog
                            ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                            break;
                        case 1:
                            isAccountDetailEditable = data.getIsEdit();
                            // A fresh list must exist before parseXMLAndStoreIt, which only
                            // appends to it; this also drops fields from any earlier load.
                            arraylist = new ArrayList<AddAccountDetailDto>();
                            infoMessage = data.getInfoMessage();
                            xmlParsingString = data.getData();
                            try {
                                xmlFactoryObject = XmlPullParserFactory.newInstance();
                                XmlPullParser myParser = xmlFactoryObject.newPullParser();
                                myParser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
                                // A null encoding lets the pull parser work out the encoding from
                                // the bytes themselves.
                                myParser.setInput(new ByteArrayInputStream(xmlParsingString.getBytes()), null);

                                boolean isSuccess = parseXMLAndStoreIt(myParser);

                                // On a failed parse it shows the in-page error text and returns
                                // before any view is built, even though arraylist may already hold
                                // some fields.
                                if (!isSuccess) {
                                    ll_erroLayout.setVisibility(View.VISIBLE);
                                    tv_errorMessage.setText("Unable to get data from server, try again");
                                    return;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ll_erroLayout.setVisibility(View.VISIBLE);
                                tv_errorMessage.setText("Unable to get data from server, try again");
                                return;
                            }
                            // Build the form from the parsed fields
                            try {
                                // Any exception while building views is swallowed, so a half-built
                                // form can stay on screen without an error message.
                                createViewBasedOndata();
                            } catch (Exception e) {

                            }

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                } finally {
                }
            }
        }
    };

    /**
     * Any click not from id 100 is cast to ImageButton; if the view is some other type, the failed
     * cast is caught and logged and no dialog opens.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() != 100) {
            try {
                imgButton = (ImageButton) v;
                getDateFromDatePicker();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            saveData();
        }
    }

    /**
     * Date dialog that opens on today's date and hands the chosen date to the hosting activity. It
     * must be shown from an AddAccountDetailsActivity, or the cast in onDateSet fails.
     */
    @SuppressLint("ValidFragment")
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(final Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(final DatePicker view, final int year, final int month, final int day) {
            ((AddAccountDetailsActivity) getActivity()).populateSetDate(year, month + 1, day);
        }
    }

    private void getDateFromDatePicker() {
        dialogFragment = new SelectDateFragment();
        dialogFragment.show(getFragmentManager(), "DatePicker_StartDate");
    }

    /**
     * Formats the picked date as a two-digit day, the first three letters of the locale's month
     * name, and the year, then writes it into the text box whose id is the active button's id
     * minus 1000. Example: day 5 and month 3 give "05" and getMonths()[2], which is "March" in an
     * English locale, so the box shows "05-Mar-" followed by the year.
     */
    public void populateSetDate(final int year, final int month, final int day) {
        String mm = "";
        String month_mm = Integer.toString(month);

        mm = Integer.toString(month);

        String dd = "";
        String day_dd = Integer.toString(day);
        dd = Integer.toString(day);

        // month must be 1 to 12; index month - 1 picks that month's full name from the locale's
        // month names.
        String monthString = new DateFormatSymbols().getMonths()[month - 1];

        if (monthString.length() == 1) {
            mm = "0" + mm;
        }

        if (day_dd.length() == 1) {
            dd = "0" + dd;
        }

        // Relies on imgButton still being the button that opened the dialog; for button 1002 this
        // finds text box 2.
        EditText et = (EditText) findViewById(imgButton.getId() - 1000);
        String dateForPassport = dd + "-" + monthString.substring(0, 3) + "-" + year;
        et.setText(dateForPassport);
    }

    /**
     * Checks every field in list order and stops at the first compulsory one left empty, flagging
     * it on screen. It collects one answer per field and, only after the last field is answered,
     * rewrites the XML and posts it. compulsory must parse as an integer, or parseInt throws; only
     * 0 and 1 are handled.
     */
    public void saveData() {
        resultData = new ArrayList<>();
        int count = arraylist.size();

        for (int i = 0; i < count; i++) {
            String field_Type = arraylist.get(i).getFieldType();       // drop down, edit text, date picker
            String field_Compulsory = arraylist.get(i).getFieldCompulsory();     //1 compulsory, 0 not compulsory
            String field_Error_Text = arraylist.get(i).getFieldErrorText();
            String value = "";

            if (field_Type.equalsIgnoreCase("edit_text")) {
                EditText myEditText = (EditText) findViewById(i);
                value = myEditText.getText().toString().trim();


                // A required text box that is empty, after trimming, gets the field's error text
                // and focus, and the save stops there.
                if (Integer.parseInt(field_Compulsory) == 1) { //required
                    if (value.length() == 0) {
                        myEditText.setError(field_Error_Text);
                        myEditText.requestFocus();
                        return;
                    } else {
                        // add(i, ...) needs resultData to already hold exactly i entries, which
                        // holds only while every earlier field added one answer.
                        resultData.add(i, value);
                        myEditText.setError(null);
                        myEditText.clearFocus();

                    }
                } else if (Integer.parseInt(field_Compulsory) == 0) {
                    // not required
                    if (value.length() == 0) {
                        resultData.add(i, "");
                    } else {
                        resultData.add(i, value);
                    }
                }
            } else if (field_Type.equalsIgnoreCase("drop_down")) {

                Spinner myDropDown = (Spinner) findViewById(i);
                int spinnerPositon = myDropDown.getSelectedItemPosition();
                // At position 0 the selected item is the help text, so position 0 counts as no
                // answer for both required and optional drop-downs.
                value = myDropDown.getSelectedItem().toString();

                if (Integer.parseInt(field_Compulsory) == 1) {

                    // A required drop-down left on its help text shows the error text in a
                    // snackbar rather than on the view, and the save stops.
                    if (spinnerPositon == 0) {
                        new SnackbarHelper(rl_main_account_detail, field_Error_Text, SnackbarHelper.duration(1));
                        return;
                    } else {
                        resultData.add(i, value);
                    }
                } else if (Integer.parseInt(field_Compulsory) == 0) {
                    if (spinnerPositon == 0 || value.length() == 0) {
                        resultData.add(i, "");
                    } else {
                        resultData.add(i, value);
                    }
                }

            } else if (field_Type.equalsIgnoreCase("date_picker")) {
                // Date rows are read like text boxes: the text box keeps id i, while its button
                // has id i + 1000.
                EditText myEditText = (EditText) findViewById(i);
                value = myEditText.getText().toString().trim();


                if (Integer.parseInt(field_Compulsory) == 1) { //required
                    if (value.length() == 0) {
                        myEditText.setError(field_Error_Text);
                        myEditText.requestFocus();
                        return;
                    } else {
                        resultData.add(i, value);
                        myEditText.setError(null);
                        myEditText.clearFocus();

                    }
                } else if (Integer.parseInt(field_Compulsory) == 0) {
                    // not required
                    if (value.length() == 0) {
                        resultData.add(i, "");
                    } else {
                        resultData.add(i, value);
                    }
                }
            }

            // Sits inside the loop but can pass only on the last pass, because resultData gains at
            // most one entry per field. With three fields, it reaches size 3 only when i = 2.
            if (resultData != null && resultData.size() == count) {
                DocumentBuilderFactory documentBuilderFactory = null;
                DocumentBuilder documentBuilder = null;
                Document document = null;
                documentBuilderFactory = DocumentBuilderFactory.newInstance();
                // The form XML is parsed as it stands, without DTD validation.
                documentBuilderFactory.setValidating(false);
                try {
                    documentBuilder = documentBuilderFactory.newDocumentBuilder();
                } catch (ParserConfigurationException e) {
                    e.printStackTrace();
                }

                // Parsing the stored form XML
                try {
                    // Parses the current xmlParsingString, which after an earlier save is the
                    // already updated text that prettyPrint stored.
                    document = documentBuilder.parse(new ByteArrayInputStream(xmlParsingString.getBytes()));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (SAXException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Matches answers to field elements by position. getElementsByTagName returns them
                // in document order, the same order in which the pull parser filled arraylist, so
                // answer j lands on the j-th field's value attribute.
                for (int j = 0; j < resultData.size(); j++) {
                    Node xmlproduct = document.getElementsByTagName("field").item(j);

                    Element xmlElement = (Element) xmlproduct;
                    xmlElement.setAttribute("value", resultData.get(j));
                }
                try {
                    prettyPrint(document);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the save reply. When isUpdated is 1 it continues the lottery flow if a ticket_id is
     * present, and otherwise opens the profile screen and finishes. When isUpdated is 0 it shows
     * the server's error message and stays on the form.
     */
    NetworkInterface callBackPostData = new NetworkInterface() {
        @Override
        public void callback(String result) {

            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (result == null || result.equals("null")) {

                new SnackbarHelper(rl_main_account_detail,"We couldn't find an active internet connection. Please try again.",SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");

            } else if (result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiUserModel.GetAccountDetails.class);
                    int response_code = data.getResponseCode();

                    switch (response_code) {
                        case 0:
                            //show Retry Dialog
                            ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                            break;
                        case 1:
                            int isAccountUpdated = data.getIsUpdated();
                            String errorMessage = "";
                            switch (isAccountUpdated) {
                                case 1:

                                    //if this activity is called from lottery, result.isUpdated =1 then claim lottery
                                    if (AddAccountDetailsActivity.this.getIntent().hasExtra("ticket_id")) {

                                        dataPosted = true;
                                        if (!isClaimed && !claimRequested) {
                                            try {
                                                claimApiCall(getIntent().getIntExtra("ticket_id", 0));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else if (isClaimed) {
                                            Intent i = new Intent(context, LotteryActivity.class);
                                            i.putExtra("FromAddAccount","AddAccount");
                                            startActivity(i);
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(context, ProfileActivityMaterial.class));
                                        finish();
                                    }
                                    break;

                                case 0:
                                    errorMessage = data.getErrorMessage();
                                    new SnackbarHelper(rl_main_account_detail, errorMessage, SnackbarHelper.duration(1));
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    //show some thing went wrong dialog
                    new SnackbarHelper(rl_main_account_detail, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                } finally {
                }
            }
        }
    };

    /**
     * Serializes the edited document as indented UTF-8 text and stores it as the new
     * xmlParsingString. When online, it posts that text with the user and account ids to the
     * account-data endpoint, and callBackPostData handles the reply. Offline, the text is still
     * stored but nothing is sent.
     */
    public void prettyPrint(Document xml) throws Exception {
        Transformer tf = TransformerFactory.newInstance().newTransformer();
        tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        tf.setOutputProperty(OutputKeys.INDENT, "yes");
        Writer out = new StringWriter();
        tf.transform(new DOMSource(xml), new StreamResult(out));
        xmlParsingString = out.toString();

        try {
            if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                // Not cancelable, unlike the fetch dialog; it closes in callBackPostData or in
                // onPause.
                progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
                Map<String, String> stringMap = new HashMap<>();
                stringMap.put("accountData", xmlParsingString);
                stringMap.put("userid", keyUserId);
                stringMap.put("accountid", accountId);
                new UserApis(stringMap, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.POST_ACCOUNT_DATA, callBackPostData);

            } else {
                new SnackbarHelper(rl_main_account_detail,"We couldn't find an active internet connection. Please try again.",SnackbarHelper.duration(0));
                ConnectionErrorHelper.showConnectionErrorDialog(AddAccountDetailsActivity.this, true, "Account Details");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the form for this user and account behind a cancelable progress dialog, and the
     * reply arrives in callBackFormData. Offline, it shows the connection error dialog and nothing
     * is built.
     */
    private void getFormData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
            Map<String, String> stringMap = new HashMap<>();
            progressDialog.setCancelable(true);
            stringMap.put("userid", keyUserId);
            stringMap.put("accountid", accountId);
            new UserApis(stringMap, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.GET_ACCOUNT_DETAILS, callBackFormData);
        } else {
            ConnectionErrorHelper.showConnectionErrorDialog(AddAccountDetailsActivity.this, true, "Account Details");
        }
    }

    /**
     * Walks every XML event and, for each start tag named field at any depth, appends one entry
     * with its type, compulsory, help_text, error_text and value attributes; other tags are
     * ignored. It returns false on any exception, leaving whatever was already appended in
     * arraylist.
     */
    private boolean parseXMLAndStoreIt(XmlPullParser myParser) {
        int event;
        boolean flag = false;
        try {
            event = myParser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for text and document events, but name is read only in the
                // start-tag case.
                String name = myParser.getName();
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if (name.equals("field")) {

                            String field_Type = "";
                            String field_Compulsory = "";
                            String field_Help_Text = "";
                            String field_Error_Text = "";
                            String field_Value = "";

                            field_Type = myParser.getAttributeValue(null, "type");
                            field_Compulsory = myParser.getAttributeValue(null, "compulsory");
                            field_Help_Text = myParser.getAttributeValue(null, "help_text");
                            field_Error_Text = myParser.getAttributeValue(null, "error_text");
                            field_Value = myParser.getAttributeValue(null, "value");

                            AddAccountDetailDto addAccountDetailsAttributes = new AddAccountDetailDto();
                            addAccountDetailsAttributes.setFieldType(field_Type);
                            addAccountDetailsAttributes.setFieldCompulsory(field_Compulsory);
                            addAccountDetailsAttributes.setFildHelpText(field_Help_Text);
                            addAccountDetailsAttributes.setFieldErrorText(field_Error_Text);
                            addAccountDetailsAttributes.setFieldValue(field_Value);
                            // For drop_down, the options come from attributes value1 to valueN,
                            // where N is option_count, joined after the help text: option_count 2
                            // with help text Select and options A and B gives "Select,A,B". A
                            // missing or non-numeric option_count makes parseInt throw, which
                            // fails the whole parse.
                            if (field_Type.equalsIgnoreCase("drop_down")) {
                                // Dropdown Values
                                String option_count = myParser.getAttributeValue(null, "option_count");
                                int optionCount = Integer.parseInt(option_count);
                                String dropDownValue = field_Help_Text + ",";

                                for (int j = 1; j <= optionCount; j++) {
                                    if (j == optionCount) {
                                        dropDownValue += myParser.getAttributeValue(null, "value" + j);
                                    } else {
                                        dropDownValue += myParser.getAttributeValue(null, "value" + j) + ",";
                                    }
                                }
                                addAccountDetailsAttributes.setDropDownValue(dropDownValue);
                            }
                            arraylist.add(addAccountDetailsAttributes);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                // next() moves on to the following event; END_DOCUMENT ends the loop, and
                // malformed XML throws into the catch below.
                event = myParser.next();
            }
            flag = true;

        } catch (Exception e) {
            e.printStackTrace();
            flag = false;
        }
        return flag;
    }

    /**
     * Clears claimRequested first so that a later save can request the claim again, and response
     * code 0 shows the retry dialog. Any other code marks the claim as done; if the save already
     * succeeded, it opens LotteryActivity with the ticket id.
     */
    private NetworkInterface callBackLotteryClaim = new NetworkInterface() {
        @Override
        public void callback(String result) {
            claimRequested = false;
            if (result == null || result.equals("null")) {
                //show retry Dialog
                ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                new SnackbarHelper(rl_main_account_detail, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));

            } else if (result != null && !result.equals("null")) {
                try {
                    Gson gson = new Gson();
                    ApiOffersModel.ClaimLottery data = gson.fromJson(result, ApiOffersModel.ClaimLottery.class);
                    int response_code = data.getResponseCode();
                    if (response_code == 0) {
                        ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                        return;
                    }
                    // Set once the claim is accepted, so a later successful save goes straight to
                    // LotteryActivity.
                    isClaimed = true;
                    if (dataPosted) {
                        String offerID = StaticData.applyingClub;
                        Intent in = new Intent(context, LotteryActivity.class);
                        in.putExtra("isClaim", 1);
                        if (TICKET_ID != null) {
                            in.putExtra("ticketId", TICKET_ID);
                        }
                        // Opens LotteryActivity as a new task and clears the existing task, so
                        // back does not return to this form.
                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(in);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(AddAccountDetailsActivity.this, true, "Account Details");
                } finally {
                }
            }
        }
    };

    /**
     * String form of the last ticket id passed to claimApiCall. It is set before the connection
     * check, so it is filled even when no call goes out.
     */
    String TICKET_ID = null;

    /**
     * Sends the claim for the given ticket when online and marks claimRequested until
     * callBackLotteryClaim runs. Offline, it shows the connection snackbar and dialog, and the
     * flag stays false.
     */
    private void claimApiCall(int ticketId) {
        TICKET_ID = ticketId + "";
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            Map<String, String> stringMap = new HashMap<>();
            stringMap.put("ticketId", String.valueOf(ticketId));
            claimRequested = true;

            new OffersApis(stringMap, new GetHeadersHelper(context).getApiHeaders()).execute(OffersApis.LOTTERY_CLAIM, callBackLotteryClaim);
        } else {
            new SnackbarHelper(rl_main_account_detail,"We couldn't find an active internet connection. Please try again.",SnackbarHelper.duration(0));
            ConnectionErrorHelper.showConnectionErrorDialog(AddAccountDetailsActivity.this, true, "Account Details");
        }
    }
}
