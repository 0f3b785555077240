/*
 * Lets the user tag people with an outlet check-in and passes the check-in to CheckinHelper.
 * onCreate reads the outlet and check-in details from the intent and requests the friend list,
 * whose callback fills arraylist_tagFriends and the ListView; onResume loads phone-book contacts
 * into the autocomplete field and makes row taps toggle a row's checked flag. The invite button
 * validates a typed number or picked contact name and looks it up: a known user goes checked to
 * the top, an unknown number can be invited as a new checked row. The continue and no-thanks
 * buttons both send the checked rows and invited numbers as taggedData.
 */
package com.syberia.crownit;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.TagFriendsNSplitCrownsAdapter;
import com.syberia.apis.CheckinApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.dto.TagFriendNSplitCrownsDto;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PermissionCheckHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.LogThis;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * onClick serves the invite, continue and no-thanks buttons; onItemClick, onItemSelected and
 * onNothingSelected are registered on the autocomplete field, while the friend ListView gets its
 * own anonymous listener in listviewOnClick.
 */
public class TagAndSplitActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener{

    /**
     * Set during construction to the activity itself; the callbacks and adapters use it where this
     * would refer to an anonymous class.
     */
    private Context context = this;
    private RelativeLayout fl_main_tag_split;
    Intent intent;
    private CrownitTextView toolbar_title;
    private AutoCompleteTextView autoCompleteTextView;
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Static, so the lists are shared by every instance and outlive a finished activity; nothing
     * in this class clears them. The contact loader appends to them on the UI thread and
     * onItemClick reads them.
     */
    private static ArrayList<String> phoneValueArr = new ArrayList<String>();
    private static ArrayList<String> nameValueArr = new ArrayList<String>();
    private InputMethodManager inputMethodManager;
    /**
     * Number of the contact whose name was last picked in the dropdown; checkEditTextValidation
     * sends it instead of the typed text when the text is a name.
     */
    private String numberValue;
    /**
     * Dropdown position of the last autocomplete pick, or -1 when nothing was picked since the
     * last validation; checkEditTextValidation only tests it against -1 and resets it to -1 at the
     * end.
     */
    private int positionOfArraylist = -1;
    private ImageButton imgbtn_tagfriendInvite;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    private TagFriendsNSplitCrownsAdapter tagFriendsAdapter;

    /**
     * Session user details; the "userId" entry keeps the signed-in user from being inserted as a
     * new row when a friend-info lookup returns them.
     */
    private HashMap<String, String> hashmap_sessionData;
    /**
     * Number sent to the friend-info API; it stays set after the request, so the invite dialog can
     * use it as the row name and contact number.
     */
    private String mobileNumber;
    private CrownitTextView tv_tagfriendsSelectFromListBelow, errorMessage;
    private CrownitButton bt_Continue,bt_noThanks;

    private ListView lv_tagnsplitFriends;
    /**
     * Created in the constructor. They touch view fields that are assigned in onCreate, and this
     * class passes each of them only to requests started from onCreate or from later user actions.
     */
    NetworkInterface callBackTaggedFriendInfo, callBackTaggedFriends, callBackTaggedUserContact;


    private String categoryName;
    private String outletId;
    /**
     * Stays -1 only until onCreate overwrites it with the intent value, or with 10 when the extra
     * is missing; checkin treats 10 as not given and falls back to the session setting.
     */
    private int isMlmStatus = -1;
    private String outletName;
    private String latitude;
    private String longitude;
    private String macAddress;
    private String billImagePath;

    /**
     * Booking id as text, "0" unless the intent has a "bookingId" extra; checkin sends it only for
     * outlets whose getPayByCrownit() is 1.
     */
    private String mBookingId;
    private String billImageName;
    private TableOutlets outletData;
    private String TAG = TagAndSplitActivity.class.getSimpleName();

    /**
     * Rows shown in the friend list, each with a checked flag of 1 or 0. The adapter is built over
     * this list object, so in-place changes need only notifyDataSetChanged, while replacing the
     * list needs a new adapter.
     */
    private ArrayList<TagFriendNSplitCrownsDto> arraylist_tagFriends;
    /**
     * Numbers invited through the invite dialog, which getTaggedFriendSelectedData serialises as
     * phone_nos.
     */
    private ArrayList<String> arraylist_listOfFriendsInvitedThruInputNo;

    public TagAndSplitActivity() {

        arraylist_tagFriends = new ArrayList<>();
        arraylist_listOfFriendsInvitedThruInputNo = new ArrayList<>();
        callBackTaggedFriendInfo =new NetworkInterface() {
            @Override
            public void callback(String result) {
                // Dismissed first, so the dialog from getUserFriendInfo goes away on every
                // outcome, including parse failures.
                if(progressDialog!=null)
                    progressDialog.dismiss();
                // A null result and the literal text "null" both count as a failed request.
                if(result!=null && !result.equals("null")) {
                    try {
                        ApiCheckinModel.TaggedFriendInfo response = gson.fromJson(result, ApiCheckinModel.TaggedFriendInfo.class);
                        int code = response.getResponseCode();
                        // Code 0 shows a generic error and code 1 carries user details to act on;
                        // any other code is ignored and nothing is shown.
                        switch (code) {
                            case 0:
                                new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                                break;
                            case 1:
                                // The field is cleared for every code-1 answer, whichever isUser
                                // branch follows.
                                autoCompleteTextView.getText().clear();
                                int isUser = response.getuserDetails().getIsUser();
                                // isUser 1 is a matched user to tag, 0 leads to the invite dialog
                                // and 2 shows the server's message; other values do nothing
                                // further.
                                if(isUser == 1) {
                                    bt_Continue.setText("Continue");
                                    String userId;
                                    String fbId = response.getuserDetails().getFbId();
                                    String name = response.getuserDetails().getFbName();
                                    userId = String.valueOf(response.getuserDetails().getId());
                                    // If the user is already a row, that row is dropped and a
                                    // checked copy goes to the front. Example: rows [A, B, C] and
                                    // a match on B at index 1 give tempArrayList [B'] plus [A, C],
                                    // so the list becomes [B', A, C]. The loop stops at the first
                                    // match.
                                    boolean flagUserExist = false;
                                    //first check in already in list
                                    for (int i = 0; i < arraylist_tagFriends.size(); i++) {
                                        if (arraylist_tagFriends.get(i).getUserId().equals(userId)) //match
                                        {
                                            //matched, now add that user at 1st position in the list
                                            TagFriendNSplitCrownsDto dtoNew = new TagFriendNSplitCrownsDto(fbId, name, userId, 1);
                                            ArrayList<TagFriendNSplitCrownsDto> tempArrayList = new ArrayList<>();
                                            tempArrayList.add(dtoNew);
                                            arraylist_tagFriends.remove(i);
                                            tempArrayList.addAll(arraylist_tagFriends);    //add all from total list
                                            // The field now points at a new list while the old
                                            // adapter still shows the old one, so a new adapter is
                                            // built and attached.
                                            arraylist_tagFriends = tempArrayList;
                                            tagFriendsAdapter = new TagFriendsNSplitCrownsAdapter(context, arraylist_tagFriends);
                                            lv_tagnsplitFriends.setAdapter(tagFriendsAdapter);

                                            tagFriendsAdapter.notifyDataSetChanged();
                                            try {
                                                setSelectedUserCount();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            flagUserExist = true;
                                            break;
                                        }
                                    }

                                    // Runs after the move above, so it only keeps the signed-in
                                    // user from being inserted as a new row, not from being moved.
                                    if (!(userId.equals(hashmap_sessionData.get("userId")))) {
                                        if (!flagUserExist) //user do not exist in list
                                        {
                                            TagFriendNSplitCrownsDto dto1 = new TagFriendNSplitCrownsDto(fbId, name, userId, 1);
                                            // A newly matched user goes checked to index 0, ahead
                                            // of the friends from the list request.
                                            arraylist_tagFriends.add(0, dto1); //checked already
                                            // No adapter exists yet when the friend list has not
                                            // produced rows, for example after an empty or failed
                                            // list request, so one is created over the list here.
                                            if (tagFriendsAdapter == null) {
                                                if (arraylist_tagFriends != null && arraylist_tagFriends.size() > 0) {
                                                    try {
                                                        setTagFriendListToAdapter();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    errorMessage.setText("Oops! No Internet Connectivity.");
                                                    errorMessage.setVisibility(View.VISIBLE);
                                                    progressBar.setVisibility(View.GONE);
                                                }
                                            } else //tagFriendsAdapter already exist, set list here
                                            {
                                                try {
                                                    // The adapter already wraps this same list object,
                                                    // so the insert at index 0 only needs a redraw.
                                                    tagFriendsAdapter.notifyDataSetChanged();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                try {
                                                    setSelectedUserCount();
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }
                                    }

                                }//match with fb user
                                else if (isUser == 0) {
                                    // Not matched with fb user
                                    String msg = response.getuserDetails().getMessage();
                                    // mobileNumber still holds the number just looked up; the
                                    // dialog uses it if the user agrees to invite.
                                    showDialogInviteFriend(msg);
                                }
                                else if (isUser == 2) {
                                    String msg = response.getuserDetails().getMessage();
                                    showDialogMessage1(msg);
                                }
                                break;
                            default:
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse errors and missing user details end up here with the same generic
                        // message.
                        new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    }
                }else {
                    new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        };
        callBackTaggedFriends =new NetworkInterface() {
            @Override
            public void callback(String result) {
                // Hidden before anything else, so the spinner stops on success, failure and parse
                // errors alike.
                progressBar.setVisibility(View.GONE);
                if(result!=null && !result.equals("null")) {
                    try {

                        ApiCheckinModel.TaggedFriends response = gson.fromJson(result, ApiCheckinModel.TaggedFriends.class);
                        int code = response.getResponseCode();
                        switch (code) {
                            case 0:    // no friends to show
                                errorMessage.setVisibility(View.VISIBLE);
                                errorMessage.setText("No friends to show");
                                new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                                break;
                            case 1:    // Case Friends List Available
                                // Friends are appended after any rows already in the list, each
                                // one unchecked. A code-1 answer with no friends only changes the
                                // hint text and leaves errorMessage hidden.
                                if(response.getFriends().size()>0) { //if there is friend in response.list

                                    String fb_id, name, userId;

                                    for (int i = 0; i < response.getFriends().size(); i++) {
                                        // A friend whose fields fail to read is skipped; the rest
                                        // are still added.
                                        try {
                                            // taking data from response
                                            fb_id = response.getFriends().get(i).getFbId();
                                            name = response.getFriends().get(i).getFbName();
                                            userId = String.valueOf(response.getFriends().get(i).getId());

                                            // storing in array list of friend
                                            TagFriendNSplitCrownsDto dto = new TagFriendNSplitCrownsDto(fb_id, name, userId, 0);
                                            arraylist_tagFriends.add(dto);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // A fresh adapter over the current list replaces any earlier
                                    // one, and the select-from-list hint is shown.
                                    if (arraylist_tagFriends != null && arraylist_tagFriends.size() > 0) {
                                        tagFriendsAdapter = new TagFriendsNSplitCrownsAdapter(context, arraylist_tagFriends);
                                        lv_tagnsplitFriends.setAdapter(tagFriendsAdapter);
                                        tagFriendsAdapter.notifyDataSetChanged();
                                        tv_tagfriendsSelectFromListBelow.setVisibility(View.VISIBLE);
                                    } else {
                                        errorMessage.setText("Oops! No Internet Connectivity.");
                                        errorMessage.setVisibility(View.VISIBLE);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }else{
                                    // no responses to show
                                    tv_tagfriendsSelectFromListBelow.setText("No friends to show");
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CrashlyticsHelper.logExcption(e);
                        new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                        errorMessage.setVisibility(View.VISIBLE);
                        errorMessage.setText("No friends to show");
                    }
                }else {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("No friends to show");
                    new SnackbarHelper(fl_main_tag_split, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                }
            }
        };

        // Only a failed reply is acted on; the invited number was already recorded when the
        // request was sent, so a success needs no further step.
        callBackTaggedUserContact = new NetworkInterface() {
            @Override
            public void callback(String result) {
                if(progressDialog!=null)
                    progressDialog.dismiss();
                if(result==null || result.equals("null")) {
                    errorMessage.setVisibility(View.VISIBLE);
                    errorMessage.setText("No friends to show");
                }
            }
        };
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_and_split);
        fl_main_tag_split = (RelativeLayout)findViewById(R.id.fl_main_tag_split);

        CrashlyticsHelper.afterRegister();

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because the toolbar was just set as the action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Tag And Split");

        // The toolbar arrow goes through onBackPressed, so the fromPaymentScreen rule there
        // applies to it as well.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });

        // Getting reference to the InputMethodManager
        inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        autoCompleteTextView = (AutoCompleteTextView) findViewById(R.id.customAutoCompleteEditText);

        hashmap_sessionData = new HashMap<>();
        // The map from sessionManager replaces the empty one built on the line above; the
        // friend-info callback reads its "userId" entry.
        hashmap_sessionData = sessionManager.getUserDetails();

        // Get Intent
        intent = getIntent();
        // The outlet JSON extra is needed here: its id goes into the friend-list, friend-info and
        // check-in requests, and getPayByCrownit() decides the bookingId parameter and the
        // back-press session update.
        outletData = gson.fromJson(intent.getStringExtra("outletData"), TableOutlets.class);
        categoryName = outletData.getOutletCategory();
        outletId = String.valueOf(outletData.getId());
        outletName = outletData.getName();
        latitude = intent.getStringExtra("lat");
        longitude = intent.getStringExtra("lon");
        macAddress = intent.getStringExtra("mac");
        billImageName = intent.getStringExtra("billImage");
        billImagePath = intent.getStringExtra("billPath");
        // 10 is the default for a missing extra, and checkin recognises it.
        isMlmStatus = intent.getIntExtra("isMlmStatus",10);
        mBookingId = "0";
        // An int "bookingId" extra replaces the "0" default; getIntExtra returns 0 if the extra
        // holds another type.
        if(intent.hasExtra("bookingId")){
            mBookingId= String.valueOf(intent.getIntExtra("bookingId",0));
            ApiCheckinModel.FullOutletData data = gson.fromJson(intent.getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
        }else {
            ApiCheckinModel.FullOutletData data = gson.fromJson(intent.getStringExtra("outletresult"), ApiCheckinModel.FullOutletData.class);
            if(data.getOutletDetails().getPayByCrownit() != 1 && getIntent().hasExtra("spinDealType")) {
                switch (getIntent().getStringExtra("spinDealType")) {
                    case "1":
                        int size = data.getOutletDetails().getOutletCheckInStepsNoPay().size();
                        break;
                    case "3":
                        int size1 = data.getOutletDetails().getOutletCheckInStepsLottery().size();
                        break;
                }
            }
        }

        // Init Views
        tv_tagfriendsSelectFromListBelow = (CrownitTextView) findViewById(R.id.tv_tagfriendsSelectFromListBelow);
        lv_tagnsplitFriends = (ListView) findViewById(R.id.lv_tagFriendsNSplitCrowns);
        imgbtn_tagfriendInvite = (ImageButton) findViewById(R.id.imgbtn_tagFriendInvite);
        bt_Continue = (CrownitButton) findViewById(R.id.ts_bt_continue);
        bt_noThanks = (CrownitButton) findViewById(R.id.ts_bt_noThanks);
        errorMessage = (CrownitTextView) findViewById(R.id.tv_error);

        // set Listeners
        imgbtn_tagfriendInvite.setOnClickListener(this);
        // All three buttons share onClick, which switches on the view id.
        bt_Continue.setOnClickListener(this);
        bt_noThanks.setOnClickListener(this);

        // Progress Bar Init
        progressBar = (ProgressBar) findViewById(R.id.progress_tag_list);

        // Get data from Api
        if (ConnectionDetector.getInstance(this).isConnectingToInternet())
        {
            // The friend list is requested once: its answer adds to the rows, so a request on
            // every resume listed each friend again.
            getTaggedFriends();
        }
        else
        {
            // Without a connection nothing is requested, and the spinner is hidden with the
            // message shown in its place.
            errorMessage.setText("Oops! No Internet Connectivity.");
            errorMessage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }


    //Method to get contact from phone book
    boolean flag = true;

    /**
     * Puts a new empty adapter on the autocomplete field and starts filling it from the phone
     * book. Each call replaces the dropdown's adapter, while the static name and number lists keep
     * growing.
     */
    private void getContactListFromPhoneBook() {

        arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>());
        // A threshold of 1 shows suggestions after the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setAdapter(arrayAdapter);
        autoCompleteTextView.setOnItemSelectedListener(this);
        autoCompleteTextView.setOnItemClickListener(this);
        // The contacts are queried on a worker thread so the queries do not block the UI thread.
        // Any exception ends the whole load silently. What it finds is added to this load's adapter
        // and to the lists on the UI thread, where the dropdown reads them.
        final ArrayAdapter<String> contactsAdapter = arrayAdapter;
        new Thread(new Runnable() {
            public void run() {
                try {
                    ContentResolver cr = getBaseContext().getContentResolver();
                    // A null projection, selection and sort order return every contact with all of
                    // its columns.
                    Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);


                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                            // HAS_PHONE_NUMBER comes back as text and is parsed; only contacts
                            // with a number get the second query.
                            if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                                // Phone rows are filtered by the contact's id, which is passed as
                                // the selection argument.
                                Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                                // ph counts the phone rows seen for this contact; only the first
                                // row is used, and later rows are read and skipped.
                                int ph = 0;
                                while (pCur.moveToNext()) {
                                    if (ph == 0) {
                                        // Prefixing "" turns a null number into the text "null"
                                        // instead of failing.
                                        String phoneNo = "" + pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        try {
                                            char c;
                                            // Example: "+91 98765 43210" becomes "9876543210", and
                                            // "098765 43210" becomes "09876543210" and then loses
                                            // its leading 0, giving "9876543210". An empty trimmed
                                            // text makes charAt throw, which is caught and leaves
                                            // phoneNo as read.
                                            String trimmed = phoneNo.replace("+91", "").replace(" ", "");
                                            c = trimmed.charAt(0);
                                            if (c == '0') {
                                                phoneNo = trimmed.substring(1, trimmed.length());
                                            } else {
                                                phoneNo = trimmed;
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        // Both the name and the number go into the dropdown, so
                                        // typing either one brings up a suggestion.
                                        // The two static lists are appended in step, so index i
                                        // pairs a name with its number. onItemClick depends on
                                        // that pairing. Being static, they keep entries from
                                        // earlier loads and earlier instances of this screen.
                                        final String contactName = name.toString();
                                        final String contactNo = phoneNo.toString();
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                contactsAdapter.add(contactName);
                                                contactsAdapter.add(contactNo);
                                                phoneValueArr.add(contactNo);
                                                nameValueArr.add(contactName);
                                            }
                                        });
                                        ph++;
                                    }
                                }
                                pCur.close();
                            }
                        }
                    }
                    cur.close();
                } catch (Exception e) {
                }
            }

        }).start();
        // Set back to true, so the next onResume loads the contacts again into a new adapter and
        // appends them to the static lists again.
        flag = true;
    }

    // Handle keyboard after selecting contact from autocompelete list
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The dropdown holds both names and numbers, but only a name matches nameValueArr, and the
        // first match wins. Example: names [Alpha, Beta] with numbers [9800000001, 9800000002];
        // picking "Beta" sets numberValue to 9800000002. Picking a number leaves numberValue as it
        // was, yet positionOfArraylist is still set.
        String selection = "" + parent.getItemAtPosition(position);
        positionOfArraylist = position;
        int pos = -1;
        for (int i = 0; i < nameValueArr.size(); i++) {
            if (nameValueArr.get(i).equals(selection)) {
                pos = i;
                break;
            }
        }
        if (pos >= 0) {
            numberValue = phoneValueArr.get(pos);
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only when a name was matched.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Hides the keyboard when the dropdown loses its selection; with HIDE_NOT_ALWAYS a keyboard
     * shown with SHOW_FORCED stays open.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        InputMethodManager mgr = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Request code 1 is handled here and not passed to the base class; every other code goes
        // to super.
        switch (requestCode) {
            case 1: {

                // This method will be called when the user will tap on allow or deny
                for (int i = 0; i < grantResults.length; i++) {
                    // Checking whether user granted the permission or not.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    }

                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Returns the negation of PermissionCheckHelper.CheckAndroidVersion(); onResume loads contacts
     * only when this is true.
     */
    public boolean CheckPermission() {
        return !PermissionCheckHelper.CheckAndroidVersion();
    }


    /**
     * Runs on every resume, so the steps below repeat each time the screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A failure while starting the contact load is printed, and the rest of onResume still
        // runs.
        try {
            if (flag) {
                flag = false;
                if (CheckPermission()) {
                    getContactListFromPhoneBook();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // setOnItemClickListener replaces any earlier listener, so repeating it leaves one
        // listener on the list.
        listviewOnClick();

        // addTextChangedListener adds a watcher rather than replacing one, so each resume adds
        // another. Each watcher clears the field's error on any edit, so a validation message
        // disappears once the user types.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                autoCompleteTextView.setError(null);
                autoCompleteTextView.requestFocus();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Sends the outlet id, and callBackTaggedFriends fills the list. onCreate checks the
     * connection before calling, and this method checks it again itself.
     */
    public void getTaggedFriends() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> data = new HashMap<String, String>();
            data.put("outlet_id", String.valueOf(outletData.getId()));
            new CheckinApis(data, apiHeaderCall()).execute(CheckinApis.TAGGED_FRIENDS, callBackTaggedFriends);
        } else {
            new SnackbarHelper(fl_main_tag_split, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }

    // Handle Multiple Click
    @Override
    public void onClick(View view) {
        // Continue and no-thanks both call checkin. Only Continue also posts an event, which
        // carries the total number of rows, checked or not, and is skipped if checkin throws.
        switch (view.getId()) {
            case R.id.imgbtn_tagFriendInvite:
                try {
                    checkEditTextValidation();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ts_bt_continue:
                try {
                    checkin();
                    LocalyticsHelper.postTagAndSplitEvent( StaticData.categoryName, outletId, outletName, String.valueOf(arraylist_tagFriends.size()), context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ts_bt_noThanks:
                try {
                    checkin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * A row tap flips the tapped row's checkbox and stores the new state in the list, which
     * check-in reads.
     */
    private void listviewOnClick()
    {
        lv_tagnsplitFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int flag1 = 0;
                // The checkbox's current state decides the new flag: a checked box becomes 0 and
                // an unchecked one becomes 1.
                CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox_lvTagfriendsnsplitcrowns);

                if (cb.isChecked()) {
                    flag1 = 0;
                    cb.setChecked(false);
                } else {
                    flag1 = 1;
                    cb.setChecked(true);
                }

                String fbId = arraylist_tagFriends.get(position).getFbId();
                String fsName = arraylist_tagFriends.get(position).getFbName();
                String userId = arraylist_tagFriends.get(position).getUserId();
                if (intent.hasExtra("Case")) {

                }
                // The row is replaced by a copy with the same ids and name and the new flag, so
                // the state lives in the list that getTaggedFriendSelectedData reads.
                TagFriendNSplitCrownsDto dto = new TagFriendNSplitCrownsDto(fbId, fsName, userId, flag1);
                arraylist_tagFriends.set(position, dto);

                if (arraylist_tagFriends != null && arraylist_tagFriends.size() > 0) {
                    bt_Continue.setText("Continue");
                } else {
                    bt_Continue.setText("Skip");
                }
                tagFriendsAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Uses the trimmed text to choose between looking up a typed number, looking up the number of
     * a picked contact name, or showing an error on the field. Example: "9876543210" is looked up
     * and "12345" fails the 10 to 11 digit rule. "+919876543210" fails every pattern and gets
     * "Enter valid phone number", and so does a single letter "A", because the name pattern needs
     * at least two characters.
     */
    private void checkEditTextValidation() {
        try
        {
            // getCurrentFocus() can be null, so hiding the keyboard is wrapped in a try.
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        catch (Exception e)
        { e.printStackTrace(); }

        mobileNumber = autoCompleteTextView.getText().toString().trim();
        //Validation check for empty text
        if (mobileNumber.length() == 0) {
            autoCompleteTextView.setError("Enter name/phone number");
            autoCompleteTextView.setFocusable(true);
        } else if (mobileNumber.matches("[0-9]+")) {
            // 10 or 11 digits pass, for example "09876543210"; the digits are sent as typed,
            // without the trimming the contact loader does.
            if (!mobileNumber.matches("^[0-9]{10,11}$")) {
                autoCompleteTextView.setError("Enter valid phone number");
                autoCompleteTextView.setFocusable(true);
            } else {
                try {
                    getUserFriendInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (mobileNumber.matches("[a-zA-Z][a-zA-Z ]+")) {
            // A name with no dropdown pick since the last validation cannot be turned into a
            // number.
            if (positionOfArraylist == -1) {
                autoCompleteTextView.setError("Select from contact list");
                autoCompleteTextView.setFocusable(true);
            } else if (positionOfArraylist >= 0) {
                // The typed name is not sent; mobileNumber becomes the number that onItemClick
                // stored for the picked contact.
                mobileNumber = numberValue;
                try {
                    getUserFriendInfo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            autoCompleteTextView.setError("Enter valid phone number");
            autoCompleteTextView.setFocusable(true);
        }
        // Reset on every path, so the next name-based invite needs a fresh pick from the dropdown.
        positionOfArraylist = -1;
    }

    private void checkin() {
        // Built before the connection check, from the rows' checked flags and the invited numbers.
        String taggedFriendSelectedData = getTaggedFriendSelectedData();

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("outletId",String.valueOf(outletData.getId()));
            params.put("latitude", latitude);
            params.put("longitude", longitude);
            params.put("deviceId", sessionManager.getDeviceID());
            params.put("macAddress", macAddress);
            params.put("billImageName", billImageName);
            params.put("billImageHash", sessionManager.getBillImageHashCode());
            // Concatenation with "" sends the text "null" when no caption is set.
            params.put("imageCaption",""+StaticData.imageCaption);
            params.put("checkinFlow",getIntent().getStringExtra("checkinFlow"));



            if (outletData.getPayByCrownit()==1) {
                if(mBookingId!=null)
                    params.put("bookingId",mBookingId);
            }

            // skipCheckinOtp is forwarded only when the outlet has OTP details with
            // getShowFeature() equal to 1 and the intent carries the extra.
            if(outletData.getCheckinOtpDetails() != null && outletData.getCheckinOtpDetails().getShowFeature() == 1 && getIntent().hasExtra("skipCheckinOtp"))
                params.put("skipCheckinOtp",getIntent().getStringExtra("skipCheckinOtp"));

            // Example: an isMlmStatus extra of 0 sends "0". With no extra the value is 10, so the
            // session's getGiveExtraCrownToParent() decides between "1" and "0".
            if (isMlmStatus != 10) {
                params.put("isMlmStatus", String.valueOf(isMlmStatus));
            } else {
                if (sessionManager.getGiveExtraCrownToParent()) {
                    params.put("isMlmStatus", "1");
                } else {
                    params.put("isMlmStatus", "0");
                }
            }
            if(getIntent().hasExtra("spinDealType")){
                params.put("spinDealType",getIntent().getStringExtra("spinDealType"));
            }
            params.put("taggedData", taggedFriendSelectedData);
            // The parameters and the bill image name and path are handed to a new CheckinHelper;
            // this method does nothing more after that.
            new CheckinHelper(this,params,billImageName,billImagePath,true);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Builds the tagged-data JSON by string concatenation. Example: checked user ids 12 and 40
     * plus the invited number 9800000001 give
     * {"user_ids":[{"id":"12"},{"id":"40"}],"phone_nos":[{"number":"9800000001"}]}. With nothing
     * checked or invited it returns {"user_ids":[],"phone_nos":[]}.
     */
    private String getTaggedFriendSelectedData() {
        String part1;
        String part2;
        String taggedFriendsParams;

        String friendIds = "\"user_ids\":[";
        String entryString = null;
        if (arraylist_tagFriends != null && arraylist_tagFriends.size() > 0) {
            for (int i = 0; i < arraylist_tagFriends.size(); i++) {
                TagFriendNSplitCrownsDto dto = arraylist_tagFriends.get(i);
                int checkFlag = dto.getChecked();

                if (checkFlag == 1) {
                    // entryString stays null until the first checked row, so only later rows get a
                    // leading comma.
                    if (entryString == null) {
                        entryString = "{\"id\":\"" + dto.getUserId() + "\"}";
                        friendIds = friendIds + entryString;
                    } else {
                        entryString = ",{\"id\":\"" + dto.getUserId() + "\"}";
                        friendIds = friendIds + entryString;
                    }
                }
            }
        }
        // Checked rows made by the invite dialog carry userId "na", so they appear here as
        // {"id":"na"}, and also by number in phone_nos when the invite request was sent.
        part1 = friendIds + "]";
        // Adding Phone Nos in String


        String phoneNo = "\"phone_nos\":[";
        String phoneNoEntryString = null;
        if (arraylist_listOfFriendsInvitedThruInputNo != null && arraylist_listOfFriendsInvitedThruInputNo.size() > 0) {
            for (int i = 0; i < arraylist_listOfFriendsInvitedThruInputNo.size(); i++) {
                // The last number is written without a trailing comma; earlier ones end with one.
                if (i == arraylist_listOfFriendsInvitedThruInputNo.size() - 1) {
                    //last iteration
                    phoneNoEntryString = "{\"number\":\"" + arraylist_listOfFriendsInvitedThruInputNo.get(i) + "\"}";
                    phoneNo = phoneNo + phoneNoEntryString;
                } else {
                    phoneNoEntryString = "{\"number\":\"" + arraylist_listOfFriendsInvitedThruInputNo.get(i) + "\"},";
                    phoneNo = phoneNo + phoneNoEntryString;
                }

            }
        }

        part2 = phoneNo + "]";
        taggedFriendsParams = "{" + part1 + "," + part2 + "}";
        return taggedFriendsParams;
    }

    //Get User Friend Information
    private void getUserFriendInfo() {
        // Shows a progress dialog that callBackTaggedFriendInfo dismisses, then sends mobileNumber
        // with the outlet id.
        Map<String, String> data = new HashMap<String, String>();
        if (ConnectionDetector.getInstance(this).isConnectingToInternet()) {

            progressDialog = ProgressDialog.show(this, "", "Please wait...", true);

            data.put("phoneNo", mobileNumber);
            data.put("outletId", String.valueOf(outletData.getId()));
            new CheckinApis(data, apiHeaderCall()).execute(CheckinApis.TAGGED_FRIEND_INFO, callBackTaggedFriendInfo);
        } else {
            new SnackbarHelper(fl_main_tag_split, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
        }
    }



    @Override
    public void onBackPressed() {
        // Coming from the payment screen, back only shows a message and the screen stays open.
        if( getIntent().hasExtra("fromPaymentScreen")) {
            ShowInfoDialog("You can not cancel this transaction. Please try tagging or skip to continue.");
        }else {
            LocalyticsHelper.postScreenExitEvent("Tag And Split", this);
            // finish() does not end this method, so the session update below still runs.
            finish();
            try {
                //mvpfeedback to show for mvp
                if (outletData.getPayByCrownit() == 1) {
                    sessionManager.setMVPFeedbackDone(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Yes adds a checked row named after the typed number at the end of the list. Then, when
     * online, it sends the number as a contact and records it for phone_nos; offline, the row is
     * added but the number is not recorded. No just closes the dialog.
     */
    public void showDialogInviteFriend(String message) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView txt = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        txt.setText(message);

        CrownitButton bt_cancel = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton bt_invite = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        bt_cancel.setText("No");
        bt_invite.setText("Yes");

        bt_invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();
                autoCompleteTextView.getText().clear();
                String fb_Id, name, userId;
                // This row has fbId "00", the typed number as its name and userId "na".
                fb_Id = "00";
                name = mobileNumber;
                userId = "na";
                TagFriendNSplitCrownsDto dto = new TagFriendNSplitCrownsDto(fb_Id, name, userId, 1); //pass 1 to set checked
                arraylist_tagFriends.add(dto);
                // Set Adapters
                if (tagFriendsAdapter != null) {
                    tagFriendsAdapter.notifyDataSetChanged();
                } else {
                    tagFriendsAdapter = new TagFriendsNSplitCrownsAdapter(context, arraylist_tagFriends);
                    lv_tagnsplitFriends.setAdapter(tagFriendsAdapter);
                    tagFriendsAdapter.notifyDataSetChanged();
                }

                // Api for send request to phone no after clicking of invite button
                if (ConnectionDetector.getInstance(TagAndSplitActivity.this).isConnectingToInternet()) {
                    progressDialog = ProgressDialog.show(TagAndSplitActivity.this, "", "Please wait...", true);

                    Map<String, String> data = new HashMap<String, String>();
                    // The contact payload is written by hand, with the fixed name "na" and the
                    // typed number.
                    data.put("contactData", "{\"contacts\":[{\"name\":\"na\",\"number\":\"" + mobileNumber + "\"}]}");
                    data.put("status", "1");
                    new UserApis(data, apiHeaderCall()).execute(UserApis.USER_CONTACTS, callBackTaggedUserContact);
                    // The number is recorded as soon as the request starts, without waiting for
                    // callBackTaggedUserContact.
                    arraylist_listOfFriendsInvitedThruInputNo.add(mobileNumber);

                } else {
                    new SnackbarHelper(fl_main_tag_split, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));
                }
            }
        });

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();

            }
        });
    }

    /**
     * Shows the server's message with one Ok button: the first button is hidden, and the second
     * gets the dialog_button_bottom_round background and closes the dialog.
     */
    public void showDialogMessage1(String message) {
        final Dialog alert = new Dialog(this);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_two_button);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.show();

        CrownitTextView txt = (CrownitTextView) alert.findViewById(R.id.db_tv_text);
        txt.setText(message);

        CrownitButton bt_invite = (CrownitButton) alert.findViewById(R.id.db_btn_button1);
        CrownitButton bt_cancel = (CrownitButton) alert.findViewById(R.id.db_btn_button2);
        bt_invite.setVisibility(View.GONE);
        bt_cancel.setText("Ok");
        bt_cancel.setBackgroundResource(R.drawable.dialog_button_bottom_round);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.cancel();

            }
        });


    }

    /**
     * Builds a non-cancelable dialog whose decline and take-permission labels both just dismiss
     * it; LinkMovementMethod makes the links in the privacy-policy text clickable.
     */
    public void ShowDialogBeforePermission() {
        new LogThis().flow("UserRegistration : Permission Dialog");
        final Dialog alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.permission_before_dialog);
        alert.setCancelable(false);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();

        // The width is set after show(), so the dialog window matches the parent's width.
        alert
                .getWindow()
                .setLayout(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        CrownitTextView tv_decline = (CrownitTextView) alert.findViewById(R.id.tv_decline);
        tv_decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });


        TextView tv_privacyPolicy = (TextView) alert.findViewById(R.id.tv_privacy_policy);
        tv_privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());


        LinearLayout ll_contacts = (LinearLayout) alert.findViewById(R.id.ll_contacts);
        ll_contacts.setVisibility(View.VISIBLE);

        CrownitTextView tv_takePermission = (CrownitTextView) alert.findViewById(R.id.tv_take_permission);
        tv_takePermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                alert.dismiss();
            }
        });

    }

    /**
     * Despite the variable names, button1 is labelled Cancel and button2 Grant Permission. Cancel
     * checks in and sets flag, so the next onResume tries the contacts again; Grant Permission
     * dismisses the dialog and calls CheckPermission().
     */
    public void ShowDialogPermission(String msg, String text) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert2.show();

        CrownitTextView txt = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        txt.setText(msg);

        CrownitButton bt_OK = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton bt_cancel = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);

        bt_cancel.setVisibility(View.VISIBLE);
        bt_OK.setText("Cancel");
        bt_cancel.setText("Grant Permission");

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
                CheckPermission();

            }
        });
        bt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
                try {
                    checkin();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                flag = true;
            }
        });

    }

    /**
     * Offers to open this app's system settings page, passing StaticData.REQUEST_APP_SETTINGS to
     * startActivityForResult. The dialog is non-cancelable, so one of its two buttons has to close
     * it.
     */
    public void ShowDialogPermission2(String text) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert2.show();

        CrownitTextView textView = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        textView.setText(text);
        textView.setTextSize(15);
        CrownitButton bt_OK = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton bt_cancel = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);

        bt_cancel.setVisibility(View.VISIBLE);
        bt_OK.setVisibility(View.VISIBLE);
        bt_OK.setText("Cancel");
        bt_OK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
        bt_cancel.setText("Go to Settings");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivityForResult(intent, StaticData.REQUEST_APP_SETTINGS);
                alert2.dismiss();
            }
        });
    }

    /**
     * Non-cancelable message dialog with a single Ok button, with button1 hidden; onBackPressed
     * uses it to keep the user on this screen.
     */
    public void ShowInfoDialog(String msg) {
        final Dialog alert2 = new Dialog(this);
        alert2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert2.setContentView(R.layout.dialog_two_button);
        alert2.setCancelable(false);
        alert2.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert2.show();

        CrownitTextView textView = (CrownitTextView) alert2.findViewById(R.id.db_tv_text);
        textView.setText(msg);
        CrownitButton bt_OK = (CrownitButton) alert2.findViewById(R.id.db_btn_button1);
        CrownitButton bt_cancel = (CrownitButton) alert2.findViewById(R.id.db_btn_button2);

        bt_cancel.setVisibility(View.VISIBLE);
        bt_OK.setVisibility(View.GONE);
        bt_cancel.setText("Ok");
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert2.dismiss();
            }
        });
    }

    public void setSelectedUserCount() {
        int count = 0;

        for (int i = 0; i < arraylist_tagFriends.size(); i++) {
            if (arraylist_tagFriends.get(i).getChecked() == 1) {
                count++;
            }
        }
    }


    /**
     * Used when the first row comes from a friend-info lookup before any adapter exists: it wraps
     * the current list in a new adapter and shows the select-from-list hint.
     */
    private void setTagFriendListToAdapter() {

        tagFriendsAdapter = new TagFriendsNSplitCrownsAdapter(context, arraylist_tagFriends);
        lv_tagnsplitFriends.setAdapter(tagFriendsAdapter);
        tagFriendsAdapter.notifyDataSetChanged();
        tv_tagfriendsSelectFromListBelow.setVisibility(View.VISIBLE);
        try {
            setSelectedUserCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
