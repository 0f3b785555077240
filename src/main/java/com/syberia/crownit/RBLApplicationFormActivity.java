/*
 * Shows an application form, prefilled from the session and from a status object passed as JSON in
 * the launching intent, then validates it and posts it through UserApis.RBL_SUBMIT. onCreate binds
 * the views, starts a promotions request for the slider, parses the intent extra, and only after
 * that fills the form and wires the date picker and submit button. The string fields hold the
 * values that submitRblForm sends: validateData refreshes most of them from the views, and the
 * spinner listeners set gender and cityId. The isActivated flag blocks a second submit until the
 * response callback either fails and resets it or succeeds and, after two seconds, constructs
 * RBLCreditCardHelper.
 */
package com.syberia.crownit;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.ListingApis;
import com.syberia.apis.UserApis;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.RBLCreditCardHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiPromotionModel;
import com.syberia.models.ApiRblModel;
import com.syberia.models.TableHotelCity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class RBLApplicationFormActivity extends BaseActivity {
  private Context context;
  private Toolbar toolbar;
  private ProgressDialog progressDialog;

  private CrownitEditText ed_mobile_no;
  private CrownitEditText ed_emailId;
  private CrownitEditText ed_first_name;
  private CrownitEditText ed_last_name;
  private CrownitEditText ed_address;
  private CrownitEditText ed_pan_no;

  private CrownitTextView tv_dob;

  private Spinner sp_gender;
  private Spinner sp_city;
  private CrownitTextView tv_submit;

  private HashMap<String, String> hashmap_sessionData;
  private SessionManager sessionManager;
  private CrownitTextView toolbar_title;
  private RelativeLayout rl_dob;
  private String userName = "";
  private String firstName = "";
  private String lastName = "";
  private String gender = "";
  private String mobile_no = "";
  private String emailId = "";
  private String cityId = "";
  private String address = "";
  private String pan_no = "";
  private String dob = "";
  private RelativeLayout rl_t_n_c;
  private CrownitTextView tv_terms_text;
  private CrownitTextView tv_info_msg;
  private CrownitTextView tv_heading_text;
  private ApiRblModel.RblStatus rblStatusData;
  private DatePickerDialog DatePickerDialogdob;
  private ImageView iv_t_n_c;
  /**
   * Records which way the terms arrow currently points; rotateArrow reads it to pick the rotation
   * direction and then flips it.
   */
  private Boolean isAnimated = false;
  private LinearLayout ll_rf_slider_screen;
  private AutoLoopLayout mAutoLoopLayout;

  /**
   * Cleared just before a request is sent. Every failure path (no connection, null response,
   * response code other than 1, parse exception) sets it back to true. After a success it stays
   * false, so the button stays inert.
   */
  private boolean isActivated = true; // to check if user has already tapped submit.

  /**
   * Runs only when a connection is detected. Offline, no request is made and the slider keeps
   * whatever visibility the layout gives it.
   */
  private void getHomePromotions() {
    // do api call.
    if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
      Map<String, String> apiParameters = new HashMap<String, String>();
      apiParameters.put("type", "rbl_form");
      ListingApis listingApis = new ListingApis(apiParameters, apiHeaderCall());
      listingApis.execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
    }
  }

  /**
   * Shows the promotional slider only when the response parses, its code is 1 and it holds at
   * least one promotion. Every other outcome hides the slider container.
   */
  NetworkInterface callBackHomePromotions = new NetworkInterface() {
    @Override
    public void callback(String result_data) {
      // Some responses arrive as the literal text "null" rather than a null reference, so both are
      // treated as no data.
      if (result_data != null && !result_data.equals("null")) {
        try {
          ApiPromotionModel.HomePromotions homePromotionsData = gson.fromJson(result_data,
              ApiPromotionModel.HomePromotions.class);
          if (homePromotionsData.getResponseCode() == 1) {
            if (homePromotionsData.getPromotions().size() > 0) {
              ll_rf_slider_screen.setVisibility(View.VISIBLE);
              mAutoLoopLayout.setVisibility(View.VISIBLE);

              CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout,
                  homePromotionsData.getPromotions(), "Explore", 0, true);
            } else {
              ll_rf_slider_screen.setVisibility(View.GONE);
            }
          } else {
            ll_rf_slider_screen.setVisibility(View.GONE);
          }
        } catch (Exception e) {
          // A malformed response must not leave an empty slider on screen, so the container is
          // hidden as well as the error being logged.
          e.printStackTrace();
          ll_rf_slider_screen.setVisibility(View.GONE);
          CrashlyticsHelper.logExcption(e);
        }
      } else {
        try {
          ll_rf_slider_screen.setVisibility(View.GONE);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  };

  /**
   * Both animations pivot on the arrow's centre in absolute pixels. When isAnimated is true the
   * arrow turns 180→0, otherwise 0→180. The field is then flipped so the next tap reverses the
   * turn.
   */
  private void rotateArrow(ImageView iv_arrow, Boolean isAnimated) {
    Animation anim;
    if (isAnimated != null && isAnimated) {
      anim = new RotateAnimation(180f, 0f,
          RotateAnimation.ABSOLUTE, iv_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE,
          iv_arrow.getHeight() / 2);
    } else {
      anim = new RotateAnimation(0f, 180f,
          RotateAnimation.ABSOLUTE, iv_arrow.getWidth() / 2, RotateAnimation.ABSOLUTE,
          iv_arrow.getHeight() / 2);
    }
    if (isAnimated) {
      this.isAnimated = false;
    } else {
      this.isAnimated =true;
    }
    anim.setDuration(300);
    // Without fillAfter the arrow would snap back to its original angle once the 300 ms animation
    // ends.
    anim.setFillAfter(true);
    anim.setRepeatCount(0);
    iv_arrow.startAnimation(anim);
  }

  /**
   * Binds views only. The promotions request is started here, before the intent extra is read, so
   * it does not depend on rblStatusData.
   */
  private void setUpUi() {
    ll_rf_slider_screen = (LinearLayout) findViewById(R.id.ll_promo_reff);
    mAutoLoopLayout = (AutoLoopLayout) findViewById(R.id.custom_slider);
    tv_submit = (CrownitTextView) findViewById(R.id.tv_submit);
    tv_heading_text = (CrownitTextView) findViewById(R.id.tv_heading_text);
    tv_terms_text = (CrownitTextView) findViewById(R.id.tv_terms_text);
    tv_info_msg = (CrownitTextView) findViewById(R.id.tv_info_msg);

    tv_dob = (CrownitTextView) findViewById(R.id.tv_dob);

    ed_mobile_no = (CrownitEditText) findViewById(R.id.ed_mobile_no);
    ed_emailId = (CrownitEditText) findViewById(R.id.ed_emailId);
    ed_first_name = (CrownitEditText) findViewById(R.id.ed_first_name);
    ed_last_name = (CrownitEditText) findViewById(R.id.ed_last_name);
    ed_address = (CrownitEditText) findViewById(R.id.ed_address);
    ed_pan_no = (CrownitEditText) findViewById(R.id.ed_pan_no);
    rl_t_n_c = (RelativeLayout) findViewById(R.id.rl_t_n_c);
    rl_dob = (RelativeLayout) findViewById(R.id.rl_dob);

    sp_gender = (Spinner) findViewById(R.id.sp_gender);
    sp_city = (Spinner) findViewById(R.id.sp_city);
    iv_t_n_c = (ImageView) findViewById(R.id.iv_t_n_c);
    try {
        getHomePromotions();
    } catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Must run after rblStatusData is parsed, because the city spinner is built from its city list.
   * It is called once, and lastName is appended onto its existing value, so a second call would
   * duplicate text.
   */
  private void setUserDataFromSession() {
    hashmap_sessionData = sessionManager.getUserDetails();
    if (BaseActivity.userName != null) {
      this.userName = BaseActivity.userName;
    }
    // The first space-separated token becomes the first name and the rest are joined as the last
    // name. For example, "first middle last" gives "first" and "middle last"; empty tokens from
    // doubled spaces vanish in the final trim.
    String[] arr_name = this.userName.trim().split(" ");
    if (arr_name.length > 0) {
      firstName = arr_name[0];
      ed_first_name.setText(firstName);

      for (int i = 1; i < arr_name.length; i++) {
        lastName = lastName + arr_name[i] + " ";
      }
      lastName = lastName.trim();
      ed_last_name.setText(lastName);
    } else {
      firstName = this.userName;
      lastName = "";
      ed_first_name.setText(firstName);
      ed_last_name.setText(lastName);
    }

    // Taken from the inherited userMobileNo field, not from the session map.
    mobile_no = userMobileNo;
    ed_mobile_no.setText(mobile_no);
    try {
      dob = sessionManager.getUserDOB();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // The stored date is split on "/" and read as month/day/year. For "07/15/1990" the tokens are
    // 07, 15 and 1990, so populateSetDate(1990, 7, 15) shows "15-7-1990". Fewer than three tokens
    // leave a null that parseInt rejects; more than three overflow the array. Both exceptions are
    // caught and leave the date empty.
    if (dob != null) {
      String[] arr_dob = new String[3];
      StringTokenizer stringTokenizer = new StringTokenizer(dob, "/");
      int i = 0;
      while (stringTokenizer.hasMoreTokens()) {
        try {
          arr_dob[i] = stringTokenizer.nextToken().trim();
        } catch (Exception e) {
          e.printStackTrace();
        }
        i++;
      }
      try {
        populateSetDate(Integer.parseInt(arr_dob[2]), Integer.parseInt(arr_dob[0]),
            Integer.parseInt(arr_dob[1]));
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    try {
      emailId = sessionManager.getAlternativeEmailId();
      if (emailId != null) {
        emailId = emailId.trim();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // Prefers the alternative email. If it is missing or the text "null", the session's "fbEmail"
    // entry is used under the same test.
    if (emailId != null && !emailId.equals("null")) {
      ed_emailId.setText(emailId);
    } else if (hashmap_sessionData.get("fbEmail") != null && !hashmap_sessionData.get("fbEmail").equals("null")) {
      ed_emailId.setText(hashmap_sessionData.get("fbEmail"));
    }

    ArrayAdapter<CharSequence> arrayAdapter_gender = ArrayAdapter.createFromResource(context,
        R.array.type_gender, R.layout.layout_gender_spinner);
    arrayAdapter_gender.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_gender.setAdapter(arrayAdapter_gender);
    sp_gender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the resource array's prompt entry, so it and any position past 2 clear
        // gender. validateData then rejects the empty value.
        if (position == 1) {
          gender = "M";
        } else if (position == 2) {
          gender = "F";
        } else {
          gender = "";
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });

    // "Select" is inserted at index 0, so spinner position n corresponds to city n-1 in
    // rblStatusData's list. This offset is why the listener subtracts one.
    List<String> city = new ArrayList<>();
    city.add("Select");
    if (rblStatusData.getCity() != null &&
            rblStatusData.getCity().size() > 0) {
      for (int i = 0; i < rblStatusData.getCity().size(); i++) {
        city.add(rblStatusData.getCity().get(i).getName());
      }
    }

    ArrayAdapter<String> arrayAdapter_city = new ArrayAdapter<>(context,
            R.layout.layout_gender_spinner, city);
    arrayAdapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sp_city.setAdapter(arrayAdapter_city);

    sp_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {
          // Choosing the "Select" row again does not clear cityId. validateData instead checks the
          // selected item's text for "Select".
          cityId = rblStatusData.getCity().get(position - 1).getId()+"";
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  /**
   * Sends the values last copied by validateData, so it must only be called after validateData
   * returns true. userId comes from the session, and dob goes out in the "day-month-year" form
   * shown in tv_dob.
   */
  private void submitRblForm() {
    if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
      //PromotionalEvents
      LocalyticsHelper.postRblApplicationEvent(context);
      // The dialog cannot be cancelled by the user. It is dismissed only by callbackRblFormSubmit.
      progressDialog = ProgressDialog.show(context, "", "please wait...", false, false);
      HashMap<String, String> apiParameters = new HashMap<String, String>();
      apiParameters.put("userId", sessionManager.getUserId());
      apiParameters.put("firstName", firstName);
      apiParameters.put("lastName", lastName);
      apiParameters.put("gender", gender);
      apiParameters.put("mobile", mobile_no);
      apiParameters.put("email", emailId);
      apiParameters.put("cityId", cityId);
      apiParameters.put("resAddress1", address);
      apiParameters.put("pan", pan_no);
      apiParameters.put("dob", dob);
      UserApis userApis = new UserApis(apiParameters, apiHeaderCall());
      userApis.execute(UserApis.RBL_SUBMIT, callbackRblFormSubmit);
    } else {
      isActivated = true;
      new SnackbarHelper(tv_submit,
          "We couldn't find an active internet connection. Please try again.",
          SnackbarHelper.duration(0));
    }
  }

  /**
   * Requires rblStatusData to be set. An empty toolbar text falls back to the fixed title, and the
   * navigation arrow routes to onBackPressed.
   */
  private void toolBarUi() {
    toolbar = (Toolbar) findViewById(R.id.tool_bar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_title);
    if (rblStatusData.getToolBarText() != null && !rblStatusData.getToolBarText()
        .equalsIgnoreCase("")) {
      toolbar_title.setText(rblStatusData.getToolBarText() + "");
    } else {
      toolbar_title.setText("Application Form");
    }
    toolbar_title.setTextColor(Color.parseColor("#ffffff"));

    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onBackPressed();
      }
    });
  }

  /**
   * Copies the view contents into the fields, then checks them in screen order and stops at the
   * first failure: it focuses that field and shows its error, or shows a snackbar for the
   * spinners. Any exception during checking yields false with a generic snackbar.
   */
  private boolean validateData() {
    try {
      firstName = ed_first_name.getText().toString();
      lastName = ed_last_name.getText().toString();
      mobile_no = ed_mobile_no.getText().toString();
      emailId = ed_emailId.getText().toString();
      address = ed_address.getText().toString();
      pan_no = ed_pan_no.getText().toString();
      dob = tv_dob.getText().toString();

      // For a 10-character PAN, the character at index 3 and the four characters at indices 5–8
      // are pulled out. For "ABCPX1234Z" these are 'P' and "1234". Any other length keeps 'A' and
      // "", which fail the PAN check below.
      Character tenthCharOfPan = 'A';
      String PanNumDigits = "";
      if (pan_no != null && !pan_no.trim().equalsIgnoreCase("")
              && pan_no.length() == 10) {
        tenthCharOfPan = pan_no.charAt(3);
        PanNumDigits = pan_no.substring(5, 9);
      }
      if (firstName == null || firstName.trim().equalsIgnoreCase("")) {
        ed_first_name.requestFocus();
        ed_first_name.setError("Please enter your first name");
        return false;
      } else if (lastName == null || lastName.trim().equalsIgnoreCase("")) {
        ed_last_name.requestFocus();
        ed_last_name.setError("Please enter your last name");
        return false;
      } else if (gender == null || gender.trim().equalsIgnoreCase("") ||
              sp_gender.getSelectedItem().toString().contains("select")) {
        new SnackbarHelper(tv_submit, "Please select your gender",
                SnackbarHelper.duration(0));
        return false;
      } else if (mobile_no == null || mobile_no.trim().equalsIgnoreCase("") ||
              mobile_no.length() < 10 || !mobile_no.matches("^[0-9]{10,11}$")) {
        ed_mobile_no.setError("Please enter a valid phone number");
        ed_mobile_no.requestFocus();
        return false;
      } else if (emailId == null || emailId.trim().equalsIgnoreCase("") ||
              !Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
        ed_emailId.setError("Please enter your valid emailId");
        ed_emailId.requestFocus();
        return false;
      } else if (cityId == null || cityId.trim().equalsIgnoreCase("") ||
              sp_city.getSelectedItem().toString().contains("Select")) {
        new SnackbarHelper(tv_submit, "Please select your city",
                SnackbarHelper.duration(0));
        return false;
      } else if (address == null || address.trim().equalsIgnoreCase("")) {
        ed_address.setError("Please enter your valid address");
        ed_address.requestFocus();
        return false;
      } else if (pan_no == null || pan_no.trim().equalsIgnoreCase("") ||
              pan_no.length() < 10 || !tenthCharOfPan.equals('P') ||
              !PanNumDigits.matches("^[0-9]{4}$")) {
        ed_pan_no.setError("Please enter your valid PAN number");
        ed_pan_no.requestFocus();
        return false;
      } else if (dob == null || dob.trim().equalsIgnoreCase("")) {
        tv_dob.setError("Please select your date of birth");
        tv_dob.requestFocus();
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
      new SnackbarHelper(tv_submit, "Please fill your information correctly",
          SnackbarHelper.duration(0));
      return false;
    }
    return true;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rblapplication_form);
    context = RBLApplicationFormActivity.this;
    sessionManager = SessionManager.getInstance(RBLApplicationFormActivity.this);
    setUpUi();
    if (getIntent().hasExtra("rblStatusData") &&
            getIntent().getStringExtra("rblStatusData") != null) {
      rblStatusData =
              new Gson().fromJson(getIntent()
                              .getStringExtra("rblStatusData"),
                      ApiRblModel.RblStatus.class);
      toolBarUi();
      if (rblStatusData != null) {
        tv_heading_text.setText(rblStatusData.getHeader());
        if (rblStatusData.getTnc() != null &&
                !rblStatusData.getTnc().equalsIgnoreCase("")) {
          final Spanned spanned = new HtmlSpanner().fromHtml(rblStatusData.getTnc());
          tv_terms_text.setText(spanned);
          rl_t_n_c.setVisibility(View.VISIBLE);
        } else {
          rl_t_n_c.setVisibility(View.GONE);
        }
        // The message is shown with leading spaces and wrapped in quotation marks.
        tv_info_msg.setText("   \"" + rblStatusData.getInfoMessage() + "\"");

        setUserDataFromSession();
        rl_t_n_c.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            rotateArrow(iv_t_n_c, isAnimated);
            if (tv_terms_text.getVisibility() == View.VISIBLE) {
              tv_terms_text.setVisibility(View.GONE);
            } else {
              tv_terms_text.setVisibility(View.VISIBLE);
            }
          }
        });
      }

      // The picker opens on today's date, while the latest selectable date is pushed back as noted
      // below.
      final Calendar calendar = Calendar.getInstance();
      DatePickerDialogdob = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
          Calendar newDate = Calendar.getInstance();
          newDate.set(year, month, dayOfMonth);
          // DatePicker months are 0-based, so July arrives as 6 and is stored as 7.
          populateSetDate(year, month + 1, dayOfMonth);
        }
      }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
      // latest selectable date lies 6575 days (about 18 years) back
      DatePickerDialogdob.getDatePicker()
              .setMaxDate(calendar.getTimeInMillis() - 568080000000L);

      try {
        // Input is upper-cased and capped at 10 characters, which matches the length that
        // validateData requires.
        ed_pan_no.setFilters(new InputFilter[]
                {new InputFilter.AllCaps(), new InputFilter.LengthFilter(10)});
      } catch (Exception e) {
        e.printStackTrace();
      }

      rl_dob.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          DatePickerDialogdob.show();
        }
      });
      tv_submit.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Account type 3 skips the registration check. For any other type, the helper decides
          // and returns false to stop the tap.
          if(sessionManager.getUserAccountType() != 3 &&
                  !UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(context,
                          "You need to Sign Up to view this section", sessionManager)) {
            return;
          } else if (validateData() && isActivated){
            isActivated = false;
            submitRblForm();
          }
        }
      });
    }
  }

  /**
   * Handles the submit response. Code 1 keeps the dialog up for two more seconds and then
   * constructs RBLCreditCardHelper. Code 0 or any other code shows the server's error message, or
   * a default text when that is empty, and re-enables submit.
   */
  NetworkInterface callbackRblFormSubmit = new NetworkInterface() {
    @Override
    public void callback(String result_data) {
      // A null response means no usable reply. The dialog closes and submit is re-enabled so the
      // user can retry.
      if (result_data == null) {
        if (progressDialog != null) {
          progressDialog.dismiss();
        }
        isActivated = true;
        new SnackbarHelper(tv_submit,
            "We apologise something went wrong. Please try again.",
            SnackbarHelper.duration(0));
      } else {
        try {
          ApiRblModel.RblSubmitForm rblSubmitForm = new Gson().fromJson(result_data,
              ApiRblModel.RblSubmitForm.class);
          int responseCode = rblSubmitForm.getResponseCode();
          String msg = "";
          if (rblSubmitForm.getErrorMessage() != null &&
                  !rblSubmitForm.getErrorMessage().equalsIgnoreCase("")) {
            msg = rblSubmitForm.getErrorMessage();
          } else {
            msg ="We apologise something went wrong. Please try again.";
          }
          switch (responseCode) {
            case 1:
              // The two-second delay keeps the progress dialog visible before the helper is
              // constructed. isActivated is left false, so the form cannot be submitted again.
              new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                  if (progressDialog != null) {
                    progressDialog.dismiss();
                  }
                  new RBLCreditCardHelper(context);
                }
              }, 2000);
              break;
            case 0:
              if (progressDialog != null) {
                progressDialog.dismiss();
              }
              new SnackbarHelper(tv_submit, msg,
                  SnackbarHelper.duration(0));
              isActivated = true;
              break;
            default:
              if (progressDialog != null) {
                progressDialog.dismiss();
              }
              new SnackbarHelper(tv_submit, msg,
                  SnackbarHelper.duration(0));
              isActivated = true;
              break;
          }
        } catch (Exception e) {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
          isActivated = true;
          e.printStackTrace();
          CrashlyticsHelper.logExcption(e);
          new SnackbarHelper(tv_submit,
              "We apologise something went wrong. Please try again.",
              SnackbarHelper.duration(0));
        }
      }
    }
  };

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    new Handler().postDelayed(new Runnable() {

      @Override
      public void run() {
        if (rblStatusData != null && rblStatusData.getKnowMore() != null &&
                !rblStatusData.getKnowMore().equalsIgnoreCase("")) {
          getMenuInflater().inflate(R.menu.menu_rblcredit_card, menu);
        }
      }
    }, 200);

    return super.onCreateOptionsMenu(menu);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The "know more" value is passed to WebActionActivity unchanged as "action_content".
    switch (item.getItemId()) {
      case R.id.action_info:
        Intent intent = new Intent(context, WebActionActivity.class);
        intent.putExtra("action_content", rblStatusData.getKnowMore());
        startActivity(intent);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Used by both the session prefill and the picker. For example, (1990, 7, 15) gives "15-7-1990"
   * with no zero padding; the same text is what validateData later reads and what is submitted.
   */
  public void populateSetDate(int yr, int month, int day) {
    tv_dob.setText(day + "-" + month + "-" + yr);
    dob = day + "-" + month + "-" + yr;
  }
}
