/*
 * A screen where a user types a promo code and submits it, with a carousel of promo-code
 * promotions above it. onCreate binds the views, wires the claim button and a text watcher, then
 * asks for promotions. A claim tap rejects empty input, hides the keyboard and calls
 * postPromoCode, which checks the account and the connection before sending the code through
 * OffersApis. callBackPromoCode re-enables the button, parses the reply and paints the status
 * banner green or red with the server message; callBackPromotions fills the slider. The submitted
 * code is kept in PromoCode so the analytics event in the callback pairs it with the server's
 * message.
 */
package com.syberia.crownit;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.syberia.apis.ListingApis;
import com.syberia.apis.OffersApis;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiOffersModel;
import com.syberia.models.ApiPromotionModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;
import com.syberia.utils.autoslider.AutoLoopLayout;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class     PromoCodeActivity extends BaseActivity {
    Toolbar toolbar;
    Calendar calendar;
    private static final String TAG = PromoCodeActivity.class.getSimpleName();
    private AutoLoopLayout mAutoLoopLayout;
    private LinearLayout ll_reff_promo;
    /**
     * Parsed promotions reply, replaced on each callBackPromotions success.
     */
    private ApiPromotionModel.HomePromotions homePromotions;
    /**
     * Latest parsed promo-code reply; the action-text click listener reads this field when tapped,
     * so it acts on whatever reply arrived last, not necessarily the one that installed it.
     */
    private ApiOffersModel.GetPromoCode data;
    private Context context;
    private View view_applyAnotherPC_line;
    private ProgressBar pb_promo;
    private CrownitEditText et_promoCode;
    private CrownitTextView tv_promoStatus;
    private CrownitTextView tv_applyAnotherPC;
    private CrownitTextView tv_action_text;
    private CrownitButton bt_claimButton;
    private CrownitTextView toolbar_title;

    /**
     * Set when a request is sent and read in callBackPromoCode for the analytics event; Status
     * holds the raw server message last logged.
     */
    private String PromoCode;
    private String Status;
    RelativeLayout promoMain;
    RelativeLayout rl_status;

    /**
     * Requests promotions of type promo_code only when online; offline it does nothing and shows
     * no error, so the slider simply stays as laid out.
     */
    private void getPromotions() {
        if(ConnectionDetector.getInstance(context).isConnectingToInternet()){
            Map<String,String> params = new HashMap<>();
            params.put("type", "promo_code");
            ListingApis listingApis = new ListingApis(params,apiHeaderCall());
            listingApis.execute(ListingApis.PROMOTIONS_HOME_LIST,callBackPromotions);
        }
    }

    private void postPromoCode(){
        // Account type 3 skips the registration check; through short-circuit evaluation
        // isUserRegistered, which is given the login message, is only consulted for other account
        // types, and if it returns false nothing is sent.
        if(sessionManager.getUserAccountType() == 3 || UserAccountTypeHelper.getInstance().isUserRegistered(PromoCodeActivity.this,"You need to login to use this feature.", sessionManager)){
            if(ConnectionDetector.getInstance(context).isConnectingToInternet()) {
                // The button stays disabled and the spinner visible until callBackPromoCode
                // restores them, so repeated taps cannot queue extra requests meanwhile.
                bt_claimButton.setEnabled(false);
                pb_promo.setVisibility(View.VISIBLE);
                HashMap<String, String> params = new HashMap<>();
                params.put("promoCode", et_promoCode.getText().toString());
                // Captured at send time because the field may be edited before the reply arrives.
                PromoCode = et_promoCode.getText().toString();
                OffersApis offersApis = new OffersApis(params, apiHeaderCall());
                offersApis.execute(OffersApis.PROMO_CODE, callBackPromoCode);
            }else {
                // Offline submission shows both a snackbar and the connection-error dialog; the
                // button is never disabled on this path.
                new SnackbarHelper(promoMain ,"We couldn't find an active internet connection. Please try again." , SnackbarHelper.duration(0));
                ConnectionErrorHelper.showConnectionErrorDialog(this, true, "Promo Code");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo_code);
        CrashlyticsHelper.afterRegister();
        // Must be set before getPromotions runs at the end of onCreate, since it passes context to
        // ConnectionDetector.
        context=this;
        toolbar=(Toolbar)findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow_black);
        toolbar.setTitle("Promo Code");
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        calendar = calendar.getInstance();
        mAutoLoopLayout = (AutoLoopLayout) findViewById(R.id.custom_slider);
        ll_reff_promo = (LinearLayout) findViewById(R.id.ll_reff_promo);
        et_promoCode = (CrownitEditText) findViewById(R.id.pc_et_promoCode);
        tv_promoStatus = (CrownitTextView) findViewById(R.id.pc_et_status);
        tv_action_text = (CrownitTextView) findViewById(R.id.tv_action_text);
        bt_claimButton = (CrownitButton) findViewById(R.id.pc_bt_claimButton);
        pb_promo = (ProgressBar)findViewById(R.id.pc_progressBar);
        promoMain = (RelativeLayout)findViewById(R.id.promo_main);
        tv_applyAnotherPC = (CrownitTextView)findViewById(R.id.pc_tv_applyAnotherPC);
        view_applyAnotherPC_line = (View)findViewById(R.id.pc_tv_applyAnotherPC_line);
        rl_status = (RelativeLayout)findViewById(R.id.rl_status);

        // Empty input only shows a snackbar; a non-empty code closes the keyboard first, then goes
        // through postPromoCode's login and connectivity checks.
        bt_claimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(et_promoCode.getText().toString().isEmpty())
                    new SnackbarHelper(promoMain ,"Please enter a Promo Code" , SnackbarHelper.duration(0));
                else {
                    hideKeyboard(promoMain);
                    postPromoCode();
                }
            }
        });

        et_promoCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit hides the previous result banner so an old success or failure is not
                // shown beside a new code.
                rl_status.setVisibility(View.GONE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Called last so the slider and layout it fills in callBackPromotions are already bound.
        getPromotions();
    }

    NetworkInterface callBackPromoCode = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Restored before parsing so the button recovers on every path, including null replies
            // and exceptions.
            pb_promo.setVisibility(View.GONE);
            bt_claimButton.setEnabled(true);

            // A literal "null" body is treated the same as no reply.
            if(result != null && !result.equals("null")) {
                try {
                    data = gson.fromJson(result, ApiOffersModel.GetPromoCode.class);
                    // Code 0 shows the error dialog and snackbar, code 1 shows the result banner,
                    // and any other code is ignored with only the button re-enabled.
                    switch (data.getResponseCode()) {
                        case 0:
                            ConnectionErrorHelper.showSomethingWrongDialog(PromoCodeActivity.this, true, "Promo Code");
                            new SnackbarHelper(promoMain, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                            break;

                        case 1:
                            rl_status.setVisibility(View.VISIBLE);
                            // promoStatus 1 means the code was accepted; every other value takes
                            // the red failure branch.
                            if (data.getPromoStatus() == 1){
                                // The refresh flag is raised only on acceptance.
                                StaticData.isHomeRefresh = true;
                                // An exception here is caught locally so the status text and
                                // analytics below still run.
                                try {
                                    rl_status.setBackgroundColor(getResources().getColor(R.color.green_tabs_new));

                                    // Falls back to "Successfully Applied" when the server message
                                    // is null or empty.
                                    if(data.getMessage() != null && !data.getMessage().equalsIgnoreCase("")) {
                                        tv_promoStatus.setText("" + data.getMessage());
                                    }else
                                        tv_promoStatus.setText("Successfully Applied");
                                    // The action link needs action params with non-empty button
                                    // text; otherwise it is hidden so a link from an earlier
                                    // success does not linger.
                                    if(data.getActionParams() != null && data.getActionParams().getButtonText()!= null && !data.getActionParams().getButtonText().isEmpty()){
                                        tv_action_text.setVisibility(View.VISIBLE);
                                        tv_action_text.setText(data.getActionParams().getButtonText());
                                        tv_action_text.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                new PromoClickHelper(context, data.getActionParams(), "", false);
                                            }
                                        });
                                    }else
                                        tv_action_text.setVisibility(View.GONE);
                                    // The apply-another link is hidden here; its listener would
                                    // clear the field, hide the status text and reinstall the same
                                    // claim behaviour onCreate sets up.
                                    tv_applyAnotherPC.setVisibility(View.GONE);
                                    view_applyAnotherPC_line.setVisibility(View.GONE);
                                    tv_applyAnotherPC.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Clearing the text also fires the watcher, which
                                            // hides rl_status.
                                            et_promoCode.setText("");
                                            tv_promoStatus.setVisibility(View.INVISIBLE);
                                            tv_applyAnotherPC.setVisibility(View.GONE);
                                            view_applyAnotherPC_line.setVisibility(View.GONE);
                                            bt_claimButton.setText("Claim");
                                            bt_claimButton.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    if(et_promoCode.getText().toString().isEmpty())
                                                        new SnackbarHelper(promoMain ,"Please enter a Promo Code" , SnackbarHelper.duration(0));
                                                    else {
                                                        hideKeyboard(promoMain);
                                                        postPromoCode();
                                                    }
                                                }
                                            });
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }else {
                                // Rejected codes get a red banner and no action link, with
                                // "Invalid Request" when the server sends no message.
                                rl_status.setBackgroundColor(getResources().getColor(R.color.red_tabs_new));

                                tv_action_text.setVisibility(View.GONE);

                                if(data.getMessage() != null && !data.getMessage().equalsIgnoreCase("")) {
                                    tv_promoStatus.setText("" + data.getMessage());
                                }else
                                    tv_promoStatus.setText("Invalid Request");
                            }

                            // Runs for both accepted and rejected codes; the raw server message is
                            // logged, so it may be null even when a fallback text was displayed.
                            Status = data.getMessage();
                            LocalyticsHelper.postPromoCodeEvent(PromoCode, Status, context);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    ConnectionErrorHelper.showSomethingWrongDialog(PromoCodeActivity.this, true, "Promo Code");
                    new SnackbarHelper(promoMain ,"We apologise something went wrong. Please try again." , SnackbarHelper.duration(0));
                }
            }else{
                new SnackbarHelper(promoMain ,"We apologise something went wrong. Please try again." , SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(PromoCodeActivity.this, true, "Promo Code");
            }
        }
    };

    NetworkInterface callBackPromotions = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // Failures here are silent: bad replies, non-1 codes and empty lists all leave the
            // slider unchanged.
            if(result != null && !result.equals("null")) {
                try {
                    homePromotions = gson.fromJson(result, ApiPromotionModel.HomePromotions.class);
                    if(homePromotions.getResponseCode() == 1) {
                        // A missing promotions list throws here and is swallowed by the catch
                        // below, like any other parse error.
                        if (homePromotions.getPromotions().size() > 0) {
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            ll_reff_promo.setVisibility(View.VISIBLE);
                            mAutoLoopLayout.setVisibility(View.VISIBLE);
                            // Banner type 4 matches the type value passed to setPromotionalSlider
                            // on the next line.
                            mAutoLoopLayout.setBannerType(4);
                            CommonFunctions.setPromotionalSlider(context, mAutoLoopLayout, homePromotions.getPromotions(), "Explore", 4, true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Uses the given view's window token to close the soft keyboard; any exception is swallowed,
     * so a failure just leaves the keyboard open.
     */
    public void hideKeyboard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        // Only delegates to BaseActivity; nothing is reloaded on resume, so promotions are fetched
        // once per onCreate.
        super.onResume();
    }
}
