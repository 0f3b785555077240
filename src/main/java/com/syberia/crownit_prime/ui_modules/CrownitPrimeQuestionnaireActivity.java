/*
 * Runs the club application questionnaire as a pager the user cannot swipe. Pages are built from
 * the mandatory questions in StaticData.applyClubModel, or from the optional ones when there are
 * no mandatory questions. Every page change disables Next, and only canNextEnabled(true) gives it
 * a click handler. On the last page, Next turns the answers into JSON and posts them through
 * ClubApis. After a successful mandatory save with optional questions present, the pager is
 * rebuilt for the optional set. Otherwise the activity either opens the photo upload screen or
 * finishes and flags the prime tab for reload. Static accessors expose its private state to
 * outside callers.
 */
package com.syberia.crownit_prime.ui_modules;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.syberia.apis.ClubApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.PrimeQuestionnaireViewPagerAdapter;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.models.PrimeAnswerModel;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.RapidRushModels.TableOptions;
import com.syberia.models.RapidRushModels.TableQuestion;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.HomeViewPager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrownitPrimeQuestionnaireActivity extends BaseActivity {

    private ImageView iv_backpress;
    private TextView tv_title,tv_subTitle,tv_previous,tv_next;
    private HomeViewPager mViewPager;
    private PrimeQuestionnaireViewPagerAdapter adapter;
    /**
     * Holds "mandatory" or "non-mandatory". It picks the question list used by Next, by
     * getAnswerJson and by the "type" request parameter, and it is passed to the adapter when
     * pages are built.
     */
    private String saveType = "mandatory";
    private String clubId = "";
    /**
     * Stays null until hitSaveAnswerApi first shows it; the callback checks for null before
     * dismissing.
     */
    private ProgressDialog progressDialog;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prime_questionnaire);
        context = this;

        initWidgets();
    }

    private void initWidgets(){
        tv_title = findViewById(R.id.tv_title);
        tv_subTitle = findViewById(R.id.tv_subTitle);
        tv_previous = findViewById(R.id.tv_previous);
        tv_next = findViewById(R.id.tv_next);

        iv_backpress = findViewById(R.id.iv_backpress);
        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        try {
            Typeface typeface=Typeface.createFromAsset(getAssets(), "fonts/Muli-Regular.ttf");
            Typeface typeface_medium=
                    Typeface.createFromAsset(getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface typeface_bold=
                    Typeface.createFromAsset(getAssets(), "fonts/Muli-Bold.ttf");
            tv_title.setTypeface(typeface_medium);
            tv_subTitle.setTypeface(typeface);
            tv_previous.setTypeface(typeface_bold);
            tv_next.setTypeface(typeface_bold);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        // Mandatory questions take precedence. If both lists are null or empty, no pager is built
        // and mViewPager stays null.
        if(StaticData.applyClubModel!=null){
            if(StaticData.applyClubModel.getMandatoryQuestions()!=null && StaticData.applyClubModel.getMandatoryQuestions().size() > 0){
                saveType = "mandatory";
                createViewPagerOfQuestions(StaticData.applyClubModel.getMandatoryQuestions().size());
            }else{
                if(StaticData.applyClubModel.getQuestions()!=null && StaticData.applyClubModel.getQuestions().size() > 0){
                    saveType = "non-mandatory";
                    createViewPagerOfQuestions(StaticData.applyClubModel.getQuestions().size());
                }
            }
        }

        //here loading data
        if(StaticData.applyClubModel!=null){
            tv_title.setText(""+StaticData.applyClubModel.getTitle());
            tv_subTitle.setText(""+StaticData.applyClubModel.getDescription());
        }
    }

    /**
     * Called once from initWidgets and again through initViewPager after a mandatory save. Each
     * call installs a new adapter on the same pager view and hides Previous, so the user starts
     * again from the first page of the new set.
     */
    private void createViewPagerOfQuestions(int size) {
        adapter = new PrimeQuestionnaireViewPagerAdapter(getSupportFragmentManager(), size, saveType);
        mViewPager = findViewById(R.id.pager);
        // Disable swipe
        mViewPager.setPagingEnabled(false);
        mViewPager.setScrollDurationFactor(2);
        mViewPager.setAdapter(adapter);
        tv_previous.setVisibility(View.GONE);
        // An offscreen limit of size - 1 keeps every page alive. For example, 4 questions give a
        // limit of 3, so answers typed on earlier pages are not destroyed while moving back and
        // forth. A single page keeps the pager's default limit.
        if (size > 1) {
            mViewPager.setOffscreenPageLimit(size - 1);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Next is greyed out and loses its listener on every page change, so the newly
                // shown page must enable it again.
                canNextEnabled(false);
                if (position == 0) {
                    tv_previous.setVisibility(View.GONE);
                } else {
                    tv_previous.setVisibility(View.VISIBLE);
                    tv_previous.setTextColor(Color.parseColor("#ffffff"));
                    tv_previous.setBackgroundResource(R.drawable.white_boundary_transparent);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        tv_previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int current_position = mViewPager.getCurrentItem();
                // Page 0 has nothing before it, so a tap there does nothing; Previous is also
                // hidden on that page.
                if (current_position == 0) {

                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                }
            }
        });
    }

    public static HomeViewPager getViewPager(CrownitPrimeQuestionnaireActivity context) {
        return context.mViewPager;
    }

    public static ProgressDialog getProgressDialog(CrownitPrimeQuestionnaireActivity context) {
        return context.progressDialog;
    }

    public static String getSaveType(CrownitPrimeQuestionnaireActivity context) {
        return context.saveType;
    }

    public static TextView getPreviousButton(CrownitPrimeQuestionnaireActivity context){
        return context.tv_previous;
    }

    public static void setSaveType(CrownitPrimeQuestionnaireActivity context , String saveType){
        context.saveType = saveType;
    }

    public static void initViewPager(CrownitPrimeQuestionnaireActivity context, int size){
        context.createViewPagerOfQuestions(size);
    }

    /**
     * true styles Next as active and attaches the advance-or-save handler. false greys it out and
     * removes the handler, so taps do nothing.
     */
    public void canNextEnabled(boolean status) {
        if (status) {
            tv_next.setTextColor(Color.parseColor("#0e3a8b"));
            tv_next.setBackgroundResource(R.drawable.round_white_bg_no_stroke);
            tv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Hides the soft keyboard of any focused input before the page changes or
                        // the save starts.
                        View focusView = getCurrentFocus();
                        if(focusView != null){
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(focusView.getWindowToken() , 0);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // The page count comes from the list matching saveType. With 5 questions, taps
                    // on items 0 to 3 move forward one page, and a tap on item 4 (count - 1) saves
                    // instead.
                    int count=0;
                    if(getSaveType(CrownitPrimeQuestionnaireActivity.this).equalsIgnoreCase("mandatory")){
                        count = StaticData.applyClubModel.getMandatoryQuestions().size();
                    }else{
                        count = StaticData.applyClubModel.getQuestions().size();
                    }

                    if (getViewPager(CrownitPrimeQuestionnaireActivity.this).getCurrentItem() != count - 1) {
                        getViewPager(CrownitPrimeQuestionnaireActivity.this).setCurrentItem(getViewPager(CrownitPrimeQuestionnaireActivity.this).getCurrentItem() + 1);
                    } else {
                        //api call
                        hitSaveAnswerApi();
                    }
                }
            });
        } else {
            tv_next.setTextColor(Color.parseColor("#e2e2e2"));
            tv_next.setBackgroundResource(R.drawable.round_bit_dark_grey_bg_no_stroke);
            tv_next.setOnClickListener(null);
        }

    }

    /**
     * Builds one answer entry per selected option for question types 2 and 3. For example,
     * question 7 with options 11 and 12 selected yields two entries with qId "7". A type 2 or 3
     * question with nothing selected adds no entry. Every other type adds exactly one entry with
     * optionId "0" and the free answer text. Gson serializes the list as a JSON array.
     */
    private String getAnswerJson() {
        List<TableQuestion> list=new ArrayList<>();
        if(saveType.equalsIgnoreCase("mandatory")){
            list = StaticData.applyClubModel.getMandatoryQuestions();
        }else{
            list = StaticData.applyClubModel.getQuestions();
        }

        List<PrimeAnswerModel> answerModelList = new ArrayList<>();
        for(int i=0;i<list.size();i++){
            TableQuestion data = list.get(i);
            if(data.getType()==2 || data.getType()==3){
                for(int j=0;j<data.getOptions().size();j++){
                    TableOptions options = data.getOptions().get(j);
                    if(options.isSelected()){
                        PrimeAnswerModel answerModel=new PrimeAnswerModel();
                        answerModel.setqId(""+data.getId());
                        answerModel.setOptionId(""+options.getId());
                        answerModel.setOptionValue(""+options.getText());
                        answerModelList.add(answerModel);
                    }
                }
            }else{
                PrimeAnswerModel answerModel=new PrimeAnswerModel();
                answerModel.setqId(""+data.getId());
                answerModel.setOptionId("0");
                answerModel.setOptionValue(""+data.getAnswer());
                answerModelList.add(answerModel);
            }
        }
        Gson gson=new Gson();
        return gson.toJson(answerModelList);
    }

    // Saves the answers through the club api
    public void hitSaveAnswerApi(){
        try{
            if(!((Activity)context).isFinishing()){
                // The dialog is shown only while the activity is not finishing, and it cannot be
                // cancelled, so the user is blocked until the response or the offline branch
                // dismisses it.
                progressDialog = ProgressDialog.show(context,"","Please wait...",true);
                progressDialog.setCancelable(false);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> POST_PARAMS = new HashMap<>();

            // The request carries the phase type, the club id, the answers JSON and the bill image
            // type in lower case.
            POST_PARAMS.put("type", saveType);
            POST_PARAMS.put("clubId", StaticData.applyClubModel.getClubId());
            POST_PARAMS.put("answers", getAnswerJson());
            // billImageType is set only once a camera screen has been used; before that none is sent.
            POST_PARAMS.put("billImageType" , StaticData.billImageType == null ? "" : StaticData.billImageType.toLowerCase());

            GetHeadersHelper getHeadersHelper = new GetHeadersHelper(context);
            ClubApis clubApis = new ClubApis(POST_PARAMS, getHeadersHelper.getApiHeaders());
            clubApis.execute(ClubApis.CLUB_ANSWER_SAVE_API,new NetworkInterface() {
                @Override
                public void callback(String object) {
                    // Returns before touching dialogs or views once the activity is finishing.
                    if(((Activity)context).isFinishing())
                        return;
                    if(getProgressDialog(CrownitPrimeQuestionnaireActivity.this)!=null)
                        getProgressDialog(CrownitPrimeQuestionnaireActivity.this).dismiss();
                    // Both a null response and the literal text "null" fall through to the generic
                    // error toast.
                    if (object != null && !object.equals("null")) {
                        Gson gson=new Gson();
                        ApiClubDataModel.SaveResponse response=gson.fromJson(object, ApiClubDataModel.SaveResponse.class);
                        // With responseCode 1, status 1 means saved, status 0 shows the invite
                        // popup and any other status shows the error dialog. responseCode 0 shows
                        // the server's error message; any other responseCode shows nothing.
                        if(response.getResponseCode()==1){
                            if(response.getStatus()==1){
                                // A mandatory save moves to the optional phase only when optional
                                // questions exist. Otherwise this save ends the questionnaire.
                                if(getSaveType(CrownitPrimeQuestionnaireActivity.this).equalsIgnoreCase("mandatory")
                                        && StaticData.applyClubModel.getQuestions()!=null
                                        && StaticData.applyClubModel.getQuestions().size() > 0){
                                    setSaveType(CrownitPrimeQuestionnaireActivity.this, "non-mandatory");
                                    initViewPager(CrownitPrimeQuestionnaireActivity.this, StaticData.applyClubModel.getQuestions().size());
                                }else{
                                    // redirects to photo id section
                                    if(StaticData.applyClubModel.getPhotoIdRequired()==1){
                                        // The questionnaire is finished before the upload screen
                                        // starts, so Back from the upload screen does not return
                                        // to it.
                                        CrownitPrimeQuestionnaireActivity.this.finish();
                                        context.startActivity(new Intent(context, CrownitPrimePhotoVideoUploadActivity.class));
                                    }else{
                                        // Records the club being applied for as the prime club and
                                        // sets the reload flag for the prime tab before closing.
                                        StaticData.primeClubId = StaticData.applyingClub;
                                        StaticData.primTabDataReload = true;
                                        CrownitPrimeQuestionnaireActivity.this.finish();
                                    }
                                }
                            }else if(response.getStatus()==0){
                                CommonFunctions.showPrimeInviteDialog(context, response.getPopupDetails());
                            } else{
                                CommonFunctions.showSomethingWentWrongDialog(context, response.getErrorMessage(),true);
                            }
                        }else if(response.getResponseCode()==0){
                            Toast.makeText(context, response.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            try {
                // the non-cancelable dialog would otherwise stay up
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "We couldn't find an active internet connection. Please try again.",Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
