/*
 * Runs a multi-question onboarding survey inside one fragment. It fetches one question at a time
 * from the survey API and shows one of three panels for it: a two-choice gender panel, an age list
 * of up to 12 options, or a city list of up to 15 options. The panel is picked by a keyword in the
 * question text. Fetching goes through makeCalltogetQuestion into callBackSurveyQues, which stores
 * the parsed question in surveyQues and its choices in dataList. Each submit button fills the
 * selected and unselected choice lists and calls updateOkayButton, which posts them through
 * sendSurveyAnswer. callBackSendSurveyAnswer then either fetches the next question or marks
 * onboarding complete and finishes the host activity with RESULT_OK; a fetch that answers with
 * code 2 goes through getScratchToken, which also finishes the activity.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.syberia.apis.UserApis;
import com.syberia.crownit.CityListOnBoarding;
import com.syberia.crownit.R;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiSurveyModel;
import com.syberia.models.ApiSurveyQues;
import com.syberia.models.ApiSurveyQues.TableChoice;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All view references and survey state live in instance fields, and the three network callbacks
 * are fields too. The click listeners and the callbacks therefore read and write the same
 * dataList, choice lists and option index.
 */
public class OnboardingGender extends Fragment {
    /**
     * After any gender tap exactly one of these two flags is true. Both false means no gender has
     * been picked yet, and the gender submit button then shows a toast instead of sending.
     */
    boolean male_selected=false;
    boolean female_selected=false;

    /**
     * Tapping either image selects that gender and swaps the drawables of both images, so only the
     * chosen one looks filled.
     */
    private ImageView male_iv
            ,female_iv;

    /**
     * Each gender label comes as a plain view and a "_selected" twin, and only one of the pair is
     * visible at a time. The three heading views show the question text for the gender, age and
     * city panels.
     */
    private TextView male_tv
            ,female_tv,tv_heading,male_tv_selected,female_tv_selected,tv_heading_age,tv_heading_location;
    /**
     * Shows the city name returned by CityListOnBoarding. It stays hidden until the city option
     * reading "Other" is tapped. On submit, its text replaces the text of that "Other" choice.
     */
    TextView location_tv;

    /**
     * One submit button per panel. Each one checks its own panel's selection before calling
     * updateOkayButton.
     */
    private Button tv_survey_submit,tv_survey_submit_age,tv_survey_submit_location;

    /**
     * callBackSurveyQues makes exactly one of these panels visible and hides the other two,
     * depending on the keyword found in the question text.
     */
    private RelativeLayout gender_rl,age_rl,location_rl;
    /**
     * Loader overlay. It is shown when a request starts and hidden at the top of each callback,
     * before the response is parsed.
     */
    RelativeLayout rl_home_onboarding_loader;
    private EditText loaction_et;

    private View rootView;
    /**
     * Sent as surveyId in the question and answer requests, and as survey_id in the validation
     * request.
     */
    private String surveyId = "1876";
    /**
     * Holds the qId of the question on screen. It is set whenever a question loads and sent back
     * as questionId with the answer and to the analytics event.
     */
    private String surveyCardShowingQuesId = "";
    /**
     * Holds whole TableChoice objects whose id and text are serialized into the "options" field.
     * Each question load refills it with every choice; a submit clears it and keeps only the
     * picked choice.
     */
    private List<TableChoice> surveySelectedOptionsIdList = new ArrayList<TableChoice>();
    /**
     * Holds the choices that were not picked, serialized into the "unselect" field. Like the
     * selected list, it is seeded with every choice on load and narrowed on submit.
     */
    private List<TableChoice> surveyUnselecedList = new ArrayList<TableChoice>();
    private boolean isSurveySubmitEnabled = true;
    /**
     * Holds the choices of the current question in server order. option_Selected_int, and the
     * gender mapping of male to 0 and female to 1, are indexes into this list.
     */
    List<TableChoice> dataList = new ArrayList<>();


    /**
     * Counts the answers that the server accepted with response code 1.
     */
    private int question_number = 0;
    /**
     * Filled once by resetOptions in view-number order, so position k in each of the four lists is
     * option k+1. These lists let the code loop over options by the index of a choice.
     */
    ArrayList<TextView> options = new ArrayList<>();
    ArrayList<TextView> options_selected = new ArrayList<>();
    ArrayList<TextView> options_loc = new ArrayList<>();
    ArrayList<TextView> options_selected_loc = new ArrayList<>();
    /**
     * Index into dataList of the last tapped age or city option. -1 means nothing has been tapped
     * since the last question was parsed, and both the age and city submit buttons reject that
     * value.
     */
    int option_Selected_int=-1;
    /**
     * Age option views. optionN shows the text of dataList index N-1 and records that index when
     * tapped.
     */
    TextView option1,
            option2,
            option3,
            option4,
            option5,
            option6,
            option7,
            option8,
            option9,
            option10,
            option11,
            option12;
    /**
     * Highlighted twins of the age options. Each one carries the same text as its plain view and
     * replaces it while that option is selected.
     */
    TextView option1_selected,
            option2_selected,
            option3_selected,
            option4_selected,
            option5_selected,
            option6_selected,
            option7_selected,
            option8_selected,
            option9_selected,
            option10_selected,
            option11_selected,
            option12_selected;

    /**
     * City option views, one for each of up to 15 choices. optionN_loc maps to dataList index N-1.
     */
    TextView option1_loc,
            option2_loc,
            option3_loc,
            option4_loc,
            option5_loc,
            option6_loc,
            option7_loc,
            option8_loc,
            option9_loc,
            option10_loc,
            option11_loc,
            option12_loc,
            option13_loc,
            option14_loc,
            option15_loc;
    /**
     * Highlighted twins of the city options. While highlighted, a twin reading "Other" opens the
     * city picker again when tapped.
     */
    TextView option1_loc_selected,
            option2_loc_selected,
            option3_loc_selected,
            option4_loc_selected,
            option5_loc_selected,
            option6_loc_selected,
            option7_loc_selected,
            option8_loc_selected,
            option9_loc_selected,
            option10_loc_selected,
            option11_loc_selected,
            option12_loc_selected,
            option13_loc_selected,
            option14_loc_selected,
            option15_loc_selected;
    /**
     * Supplies the user id for the web link and the account type that picks the request
     * parameters. It also stores the completion flag and the scratch token.
     */
    SessionManager sessionManager;
/**
 * Built in onCreateView as "cr" followed by the user id; for example, user id 42 gives "cr42". It
 * is sent as webLink or web_link with every request.
 */
String OnBoardingImageWebLink = "";
    /**
     * Binds all views, starts the first question fetch, and wires every click listener. It returns
     * the inflated root for the host to attach.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the fragment manager
        // adds it to the container itself.
        rootView = inflater.inflate(R.layout.onboarding_fragment_gender, group, false);
        male_tv = rootView.findViewById(R.id.male_tv);
        female_tv = rootView.findViewById(R.id.female_tv);
        male_iv = rootView.findViewById(R.id.male_iv);
        female_iv = rootView.findViewById(R.id.female_iv);
        tv_heading = rootView.findViewById(R.id.tv_heading);
        tv_survey_submit = rootView.findViewById(R.id.next);
        tv_survey_submit_age = rootView.findViewById(R.id.next_age);
        tv_survey_submit_location = rootView.findViewById(R.id.next_location);
        tv_heading_age = rootView.findViewById(R.id.tv_heading_age);
        tv_heading_location = rootView.findViewById(R.id.tv_heading_location);
        rl_home_onboarding_loader = rootView.findViewById(R.id.rl_home_onboarding_loader);
        female_tv_selected = rootView.findViewById(R.id.female_tv_selected);
        male_tv_selected = rootView.findViewById(R.id.male_tv_selected);
        location_tv = rootView.findViewById(R.id.location_tv);
        // Must be assigned before the web link is built and before makeCalltogetQuestion runs,
        // because both read the session.
        sessionManager = SessionManager.getInstance(getActivity());

        new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // The "cr" prefix and the user id together make up the only web link value this class
        // sends.
        OnBoardingImageWebLink ="cr"+ sessionManager.getUserId();

        option1 = (TextView) rootView.findViewById(R.id.option1);
        option2 = (TextView) rootView.findViewById(R.id.option2);
        option3 = (TextView) rootView.findViewById(R.id.option3);
        option4 = (TextView) rootView.findViewById(R.id.option4);
        option5 = (TextView) rootView.findViewById(R.id.option5);
        option6 = (TextView) rootView.findViewById(R.id.option6);
        option7 = (TextView) rootView.findViewById(R.id.option7);
        option8 = (TextView) rootView.findViewById(R.id.option8);
        option9 = (TextView) rootView.findViewById(R.id.option9);
        option10 = (TextView) rootView.findViewById(R.id.option10);
        option11 = (TextView) rootView.findViewById(R.id.option11);
        option12 = (TextView) rootView.findViewById(R.id.option12);

        option1_selected = (TextView) rootView.findViewById(R.id.option1_selected);
        option2_selected = (TextView) rootView.findViewById(R.id.option2_selected);
        option3_selected = (TextView) rootView.findViewById(R.id.option3_selected);
        option4_selected = (TextView) rootView.findViewById(R.id.option4_selected);
        option5_selected = (TextView) rootView.findViewById(R.id.option5_selected);
        option6_selected = (TextView) rootView.findViewById(R.id.option6_selected);
        option7_selected = (TextView) rootView.findViewById(R.id.option7_selected);
        option8_selected = (TextView) rootView.findViewById(R.id.option8_selected);
        option9_selected = (TextView) rootView.findViewById(R.id.option9_selected);
        option10_selected = (TextView) rootView.findViewById(R.id.option10_selected);
        option11_selected = (TextView) rootView.findViewById(R.id.option11_selected);
        option12_selected = (TextView) rootView.findViewById(R.id.option12_selected);

        option1_loc = (TextView) rootView.findViewById(R.id.option1_loc);
        option2_loc = (TextView) rootView.findViewById(R.id.option2_loc);
        option3_loc = (TextView) rootView.findViewById(R.id.option3_loc);
        option4_loc = (TextView) rootView.findViewById(R.id.option4_loc);
        option5_loc = (TextView) rootView.findViewById(R.id.option5_loc);
        option6_loc = (TextView) rootView.findViewById(R.id.option6_loc);
        option7_loc = (TextView) rootView.findViewById(R.id.option7_loc);
        option8_loc = (TextView) rootView.findViewById(R.id.option8_loc);
        option9_loc = (TextView) rootView.findViewById(R.id.option9_loc);
        option10_loc = (TextView) rootView.findViewById(R.id.option10_loc);
        option11_loc = (TextView) rootView.findViewById(R.id.option11_loc);
        option12_loc = (TextView) rootView.findViewById(R.id.option12_loc);
        option13_loc = (TextView) rootView.findViewById(R.id.option13_loc);
        option14_loc = (TextView) rootView.findViewById(R.id.option14_loc);
        option15_loc = (TextView) rootView.findViewById(R.id.option15_loc);


        option1_loc_selected = (TextView) rootView.findViewById(R.id.option1_loc_selected);
        option2_loc_selected = (TextView) rootView.findViewById(R.id.option2_loc_selected);
        option3_loc_selected = (TextView) rootView.findViewById(R.id.option3_loc_selected);
        option4_loc_selected = (TextView) rootView.findViewById(R.id.option4_loc_selected);
        option5_loc_selected = (TextView) rootView.findViewById(R.id.option5_loc_selected);
        option6_loc_selected = (TextView) rootView.findViewById(R.id.option6_loc_selected);
        option7_loc_selected = (TextView) rootView.findViewById(R.id.option7_loc_selected);
        option8_loc_selected = (TextView) rootView.findViewById(R.id.option8_loc_selected);
        option9_loc_selected = (TextView) rootView.findViewById(R.id.option9_loc_selected);
        option10_loc_selected = (TextView) rootView.findViewById(R.id.option10_loc_selected);
        option11_loc_selected = (TextView) rootView.findViewById(R.id.option11_loc_selected);
        option12_loc_selected = (TextView) rootView.findViewById(R.id.option12_loc_selected);
        option13_loc_selected = (TextView) rootView.findViewById(R.id.option13_loc_selected);
        option14_loc_selected = (TextView) rootView.findViewById(R.id.option14_loc_selected);
        option15_loc_selected = (TextView) rootView.findViewById(R.id.option15_loc_selected);

        // The edit field and the city label start hidden. location_tv appears only once "Other" is
        // chosen in the city list.
        loaction_et = rootView.findViewById(R.id.loaction_et);
        loaction_et.setVisibility(View.GONE);
        location_tv.setVisibility(View.GONE);

        gender_rl = rootView.findViewById(R.id.gender_rl);
        age_rl = rootView.findViewById(R.id.age_rl);
        location_rl = rootView.findViewById(R.id.location_rl);


        // Requests the first question. The panels are shown, hidden and filled only when the
        // response is parsed in callBackSurveyQues.
        makeCalltogetQuestion(surveyId);

        // Selects male: sets its flag, clears the female flag, swaps both drawables, and swaps
        // both plain and selected labels so that only the male label reads as chosen.
        male_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male_selected=true;
                female_selected=false;

                male_iv.setImageDrawable(getResources().getDrawable(R.drawable.male_selected));
                female_iv.setImageDrawable(getResources().getDrawable(R.drawable.femaleempty));

                male_tv.setVisibility(View.GONE);
                male_tv_selected.setVisibility(View.VISIBLE);

                female_tv.setVisibility(View.VISIBLE);
                female_tv_selected.setVisibility(View.GONE);
            }
        });

        // Mirror of the male image handler: female becomes the only true flag and the female
        // drawables and labels switch to their selected state.
        female_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                female_selected=true;
                male_selected=false;

                male_iv.setImageDrawable(getResources().getDrawable(R.drawable.maleempty));
                female_iv.setImageDrawable(getResources().getDrawable(R.drawable.female_selected));

                male_tv.setVisibility(View.VISIBLE);
                male_tv_selected.setVisibility(View.GONE);

                female_tv.setVisibility(View.GONE);
                female_tv_selected.setVisibility(View.VISIBLE);
            }
        });


        // Tapping the plain male label has the same effect as tapping the male image, so both
        // targets select male.
        male_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                male_selected=true;
                female_selected=false;

                male_iv.setImageDrawable(getResources().getDrawable(R.drawable.male_selected));
                female_iv.setImageDrawable(getResources().getDrawable(R.drawable.femaleempty));

                male_tv.setVisibility(View.GONE);
                male_tv_selected.setVisibility(View.VISIBLE);

                female_tv.setVisibility(View.VISIBLE);
                female_tv_selected.setVisibility(View.GONE);
            }
        });
        // Tapping the plain female label has the same effect as tapping the female image.
        female_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                female_selected=true;
                male_selected=false;

                male_iv.setImageDrawable(getResources().getDrawable(R.drawable.maleempty));
                female_iv.setImageDrawable(getResources().getDrawable(R.drawable.female_selected));

                male_tv.setVisibility(View.VISIBLE);
                male_tv_selected.setVisibility(View.GONE);

                female_tv.setVisibility(View.GONE);
                female_tv_selected.setVisibility(View.VISIBLE);
            }
        });

        // Gender submit. Male maps to dataList index 0 and female to index 1, matching how male_tv
        // and female_tv took their texts from choices 0 and 1 in callBackSurveyQues. For example,
        // picking female sends dataList[1] as selected and dataList[0] as unselected.
        tv_survey_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(male_selected || female_selected)
                {
                    // These reads need dataList to hold at least two choices; with fewer, get(1)
                    // throws. Both variables are reassigned in the branch below.
                    TableChoice option1= dataList.get(0);
                    TableChoice option2= dataList.get(0);

                    if(male_selected)
                    {
                        option1= dataList.get(0);
                        option2= dataList.get(1);
                    }
                    else
                    {
                        option1= dataList.get(1);
                        option2= dataList.get(0);
                    }

                    // Clearing before adding makes each submit send exactly one selected and one
                    // unselected choice, however many times the button is pressed.
                    surveySelectedOptionsIdList.clear();
                    surveyUnselecedList.clear();

                    surveySelectedOptionsIdList.add(option1);
                    surveyUnselecedList.add(option2);

                    // Stores the two lists and posts the answer. A loader stays visible until
                    // callBackSendSurveyAnswer hides it.
                    updateOkayButton(true, surveySelectedOptionsIdList, surveyUnselecedList);

                }
                else
                {
                    Toast.makeText(getContext(),"Please select your gender",Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Age submit. With 5 choices and index 2 tapped, the selected list becomes [c2] and the
        // unselected list becomes [c0, c1, c3, c4].
        tv_survey_submit_age.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(option_Selected_int==-1)
                {
                    Toast.makeText(getContext(),"Please select your age",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    surveySelectedOptionsIdList.clear();
                    surveyUnselecedList.clear();

                    surveySelectedOptionsIdList.add(dataList.get(option_Selected_int));

                    // Copies every choice into the unselected list and then removes the picked
                    // one. remove(Object) drops the first element equal to it, so the rest keep
                    // server order.
                    surveyUnselecedList.addAll(dataList);
                    surveyUnselecedList.remove(dataList.get(option_Selected_int));

                    updateOkayButton(true, surveySelectedOptionsIdList, surveyUnselecedList);

                }

            }
        });

        // City submit. There are three cases: nothing tapped, which shows a toast; the "Other"
        // choice, matched without regard to case, which needs a city name; and any other city,
        // which is sent as is.
        tv_survey_submit_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(option_Selected_int==-1)
                {
                    Toast.makeText(getContext(),"Please select your city",Toast.LENGTH_SHORT).show();
                }
                else if(dataList.get(option_Selected_int).getText().equalsIgnoreCase("other"))
                {

                    // An empty label means the picker returned nothing yet, so the answer is held
                    // back with a toast.
                    if(location_tv.getText().toString().equalsIgnoreCase(""))
                    {
                        Toast.makeText(getContext(),"Please enter your city name",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        // Overwrites the text of the "Other" choice in place with the trimmed city
                        // name while keeping its id. For example, " Springfield " is sent as text
                        // "Springfield". After this change the choice no longer reads "other", so
                        // a later submit for the same question takes the plain branch.
                        TableChoice tbchoice = dataList.get(option_Selected_int);
                        tbchoice.setText(location_tv.getText().toString().trim());
                        dataList.set(option_Selected_int,tbchoice);

                        surveySelectedOptionsIdList.clear();
                        surveyUnselecedList.clear();

                        // Sent exactly like a normal city choice, except that its text now carries
                        // the name picked from the list.
                        surveySelectedOptionsIdList.add(dataList.get(option_Selected_int));

                        surveyUnselecedList.addAll(dataList);
                        surveyUnselecedList.remove(dataList.get(option_Selected_int));

                        updateOkayButton(true, surveySelectedOptionsIdList, surveyUnselecedList);

                    }

                }
                else
                {
                    // A listed city is sent directly. The picked choice is selected, and every
                    // other choice is unselected in server order.
                    surveySelectedOptionsIdList.clear();
                    surveyUnselecedList.clear();

                    surveySelectedOptionsIdList.add(dataList.get(option_Selected_int));

                    surveyUnselecedList.addAll(dataList);
                    surveyUnselecedList.remove(dataList.get(option_Selected_int));

                    updateOkayButton(true, surveySelectedOptionsIdList, surveyUnselecedList);

                }

            }
        });






        // Must run before the loop over options_selected_loc further down, because that list stays
        // empty until resetOptions fills it. setSelectedOption and setSelectedOption_loc also
        // index into the lists it builds.
        resetOptions();

        // Each age option highlights itself first and then records its zero-based dataList index:
        // option1 maps to 0 and option12 maps to 11.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option1,option1_selected);
                option_Selected_int=0;
            }
        });
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option2,option2_selected);
                option_Selected_int=1;
            }
        });
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option3,option3_selected);
                option_Selected_int=2;
            }
        });
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option4,option4_selected);
                option_Selected_int=3;
            }
        });
        option5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option5,option5_selected);
                option_Selected_int=4;
            }
        });
        option6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option6,option6_selected);
                option_Selected_int=5;
            }
        });

        option7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option7,option7_selected);
                option_Selected_int=6;
            }
        });
        option8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option8,option8_selected);
                option_Selected_int=7;
            }
        });
        option9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option9,option9_selected);
                option_Selected_int=8;
            }
        });
        option10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option10,option10_selected);
                option_Selected_int=9;
            }
        });
        option11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option11,option11_selected);
                option_Selected_int=10;
            }
        });
        option12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption(option12,option12_selected);
                option_Selected_int=11;
            }
        });


        //location


        option1_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each city option highlights itself, which may open the city picker if its text
                // is "Other". It then records its zero-based index: option1_loc maps to 0 and
                // option15_loc maps to 14.
                setSelectedOption_loc(option1_loc,option1_loc_selected);
                option_Selected_int=0;
            }
        });
        option2_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option2_loc,option2_loc_selected);
                option_Selected_int=1;
            }
        });
        option3_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option3_loc,option3_loc_selected);
                option_Selected_int=2;
            }
        });
        option4_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option4_loc,option4_loc_selected);
                option_Selected_int=3;
            }
        });
        option5_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option5_loc,option5_loc_selected);
                option_Selected_int=4;
            }
        });
        option6_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option6_loc,option6_loc_selected);
                option_Selected_int=5;
            }
        });

        option7_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option7_loc,option7_loc_selected);
                option_Selected_int=6;
            }
        });
        option8_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option8_loc,option8_loc_selected);
                option_Selected_int=7;
            }
        });
        option9_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option9_loc,option9_loc_selected);
                option_Selected_int=8;
            }
        });
        option10_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option10_loc,option10_loc_selected);
                option_Selected_int=9;
            }
        });
        option11_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option11_loc,option11_loc_selected);
                option_Selected_int=10;
            }
        });
        option12_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option12_loc,option12_loc_selected);
                option_Selected_int=11;
            }
        });
        option13_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option13_loc,option13_loc_selected);
                option_Selected_int=12;
            }
        });
        option14_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option14_loc,option14_loc_selected);
                option_Selected_int=13;
            }
        });
        option15_loc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSelectedOption_loc(option15_loc,option15_loc_selected);
                option_Selected_int=14;
            }
        });
        // Gives each highlighted city twin a tap handler. Tapping an already chosen "Other" opens
        // the picker again, and other highlighted twins ignore taps. finalX exists because the
        // anonymous listener can capture only an effectively final local.
        for(int x=0;x<options_selected_loc.size();x++)
        {
            final int finalX = x;
            options_selected_loc.get(x).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(options_selected_loc.get(finalX).getText().toString().equalsIgnoreCase("Other"))
                    {
                        // Request code 111 is the value onActivityResult checks before reading the
                        // returned city name.
                        Intent intent = new Intent(getActivity(),CityListOnBoarding.class);
                        startActivityForResult(intent,111);
                        location_tv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }



        // Tapping the visible city label reopens the picker so the user can change the name before
        // submitting.
        location_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),CityListOnBoarding.class);
                startActivityForResult(intent,111);
                location_tv.setVisibility(View.VISIBLE);
            }
        });

        return rootView;
    }
    /**
     * Handles only request 111 with RESULT_OK. It copies the "city_name" extra into location_tv,
     * which the city submit reads. Exceptions thrown here are caught, so a null data intent leaves
     * the label as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 111 && resultCode == getActivity().RESULT_OK) {
                String lat = data.getStringExtra("city_name");
                location_tv.setText(lat);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Hides every plain option view and every highlighted twin. It then appends all 54 views to
     * the four lists in number order. A second call would append the same views again and shift
     * nothing, but the lists would then hold duplicates past their first 12 or 15 positions.
     */
    public void resetOptions()
    {
        // INVISIBLE keeps each option's space in the layout. callBackSurveyQues later shows only
        // as many option views as there are choices.
        option1.setVisibility(View.INVISIBLE);
        option2.setVisibility(View.INVISIBLE);
        option3.setVisibility(View.INVISIBLE);
        option4.setVisibility(View.INVISIBLE);
        option5.setVisibility(View.INVISIBLE);
        option6.setVisibility(View.INVISIBLE);
        option7.setVisibility(View.INVISIBLE);
        option8.setVisibility(View.INVISIBLE);
        option9.setVisibility(View.INVISIBLE);
        option10.setVisibility(View.INVISIBLE);
        option11.setVisibility(View.INVISIBLE);
        option12.setVisibility(View.INVISIBLE);

        option1_loc.setVisibility(View.INVISIBLE);
        option2_loc.setVisibility(View.INVISIBLE);
        option3_loc.setVisibility(View.INVISIBLE);
        option4_loc.setVisibility(View.INVISIBLE);
        option5_loc.setVisibility(View.INVISIBLE);
        option6_loc.setVisibility(View.INVISIBLE);
        option7_loc.setVisibility(View.INVISIBLE);
        option8_loc.setVisibility(View.INVISIBLE);
        option9_loc.setVisibility(View.INVISIBLE);
        option10_loc.setVisibility(View.INVISIBLE);
        option11_loc.setVisibility(View.INVISIBLE);
        option12_loc.setVisibility(View.INVISIBLE);
        option13_loc.setVisibility(View.INVISIBLE);
        option14_loc.setVisibility(View.INVISIBLE);
        option15_loc.setVisibility(View.INVISIBLE);

        // The order of these add calls defines the mapping from list position to choice index that
        // every loop in this class relies on.
        options.add(option1);
        options.add(option2);
        options.add(option3);
        options.add(option4);
        options.add(option5);
        options.add(option6);
        options.add(option7);
        options.add(option8);
        options.add(option9);
        options.add(option10);
        options.add(option11);
        options.add(option12);

        options_selected.add(option1_selected);
        options_selected.add(option2_selected);
        options_selected.add(option3_selected);
        options_selected.add(option4_selected);
        options_selected.add(option5_selected);
        options_selected.add(option6_selected);
        options_selected.add(option7_selected);
        options_selected.add(option8_selected);
        options_selected.add(option9_selected);
        options_selected.add(option10_selected);
        options_selected.add(option11_selected);
        options_selected.add(option12_selected);


        options_loc.add(option1_loc);
        options_loc.add(option2_loc);
        options_loc.add(option3_loc);
        options_loc.add(option4_loc);
        options_loc.add(option5_loc);
        options_loc.add(option6_loc);
        options_loc.add(option7_loc);
        options_loc.add(option8_loc);
        options_loc.add(option9_loc);
        options_loc.add(option10_loc);
        options_loc.add(option11_loc);
        options_loc.add(option12_loc);
        options_loc.add(option13_loc);
        options_loc.add(option14_loc);
        options_loc.add(option15_loc);


        // Highlighted twins use GONE rather than INVISIBLE. The selected and plain views of one
        // option therefore never both take space.
        option1_selected.setVisibility(View.GONE);
        option2_selected.setVisibility(View.GONE);
        option3_selected.setVisibility(View.GONE);
        option4_selected.setVisibility(View.GONE);
        option5_selected.setVisibility(View.GONE);
        option6_selected.setVisibility(View.GONE);
        option7_selected.setVisibility(View.GONE);
        option8_selected.setVisibility(View.GONE);
        option9_selected.setVisibility(View.GONE);
        option10_selected.setVisibility(View.GONE);
        option11_selected.setVisibility(View.GONE);
        option12_selected.setVisibility(View.GONE);

        option1_loc_selected.setVisibility(View.GONE);
        option2_loc_selected.setVisibility(View.GONE);
        option3_loc_selected.setVisibility(View.GONE);
        option4_loc_selected.setVisibility(View.GONE);
        option5_loc_selected.setVisibility(View.GONE);
        option6_loc_selected.setVisibility(View.GONE);
        option7_loc_selected.setVisibility(View.GONE);
        option8_loc_selected.setVisibility(View.GONE);
        option9_loc_selected.setVisibility(View.GONE);
        option10_loc_selected.setVisibility(View.GONE);
        option11_loc_selected.setVisibility(View.GONE);
        option12_loc_selected.setVisibility(View.GONE);
        option13_loc_selected.setVisibility(View.GONE);
        option14_loc_selected.setVisibility(View.GONE);
        option15_loc_selected.setVisibility(View.GONE);

        options_selected_loc.add(option1_loc_selected);
        options_selected_loc.add(option2_loc_selected);
        options_selected_loc.add(option3_loc_selected);
        options_selected_loc.add(option4_loc_selected);
        options_selected_loc.add(option5_loc_selected);
        options_selected_loc.add(option6_loc_selected);
        options_selected_loc.add(option7_loc_selected);
        options_selected_loc.add(option8_loc_selected);
        options_selected_loc.add(option9_loc_selected);
        options_selected_loc.add(option10_loc_selected);
        options_selected_loc.add(option11_loc_selected);
        options_selected_loc.add(option12_loc_selected);
        options_selected_loc.add(option13_loc_selected);
        options_selected_loc.add(option14_loc_selected);
        options_selected_loc.add(option15_loc_selected);


    }

    /**
     * Resets the first dataList.size() age options to plain, then highlights only the tapped one.
     * For example, with 4 choices and option3 tapped, options 1, 2 and 4 show plain and only
     * option3_selected is visible. The bound comes from dataList, so it must not exceed the 12
     * views in the lists, or get(x) throws.
     */
    public void setSelectedOption(TextView textView,TextView selectedTextView)
    {
        for (int x=0;x<dataList.size();x++)
        {
            options.get(x).setVisibility(View.VISIBLE);
            options_selected.get(x).setVisibility(View.GONE);
        }
        textView.setVisibility(View.GONE);
        selectedTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Resets and highlights city options the same way, bounded by dataList.size() against 15
     * views. It also handles "Other": choosing it opens CityListOnBoarding with request 111 and
     * shows the city label, while any other city hides the label. Hiding the label does not clear
     * its text.
     */
    public void setSelectedOption_loc(TextView textView,TextView selectedTextView)
    {
        for (int x=0;x<dataList.size();x++)
        {
            options_loc.get(x).setVisibility(View.VISIBLE);
            options_selected_loc.get(x).setVisibility(View.GONE);
        }
        textView.setVisibility(View.GONE);
        selectedTextView.setVisibility(View.VISIBLE);

        if(textView.getText().toString().equalsIgnoreCase("Other"))
        {
            Intent intent = new Intent(getActivity(),CityListOnBoarding.class);
            startActivityForResult(intent,111);
            location_tv.setVisibility(View.VISIBLE);
        }
        else
        {
            location_tv.setVisibility(View.GONE);
        }
    }


    /**
     * Handles the answer submission. A null response changes nothing, so the loader stays up. Code
     * 1 advances to the next question and stores a non-empty scratch token. Code 2 marks
     * onboarding complete and closes the activity. Any other code only hides the loader. Parse
     * errors are printed and logged through CrashlyticsHelper.
     */
    NetworkInterface callBackSendSurveyAnswer = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                try {
                    // The loader is hidden before parsing, so it also goes away for response codes
                    // that the switch does not handle.
                    rl_home_onboarding_loader.setVisibility(View.GONE);

                    ApiSurveyModel.SurveySubmitResponse responseData = new Gson().fromJson(response, ApiSurveyModel.SurveySubmitResponse.class);

                    switch (responseData.getResponseCode()) {
                        case 1:
                            question_number = question_number + 1;
                            // Fetches the next question with the same survey id.
                            // callBackSurveyQues resets option_Selected_int and rebuilds dataList
                            // for it.
                            makeCalltogetQuestion(surveyId);
                            // The token is stored only when present and non-empty, so an earlier
                            // stored token is not overwritten with blank.
                            if(responseData.getScratch_token()!= null && !responseData.getScratch_token().isEmpty())
                            {
                                sessionManager.setOnboardingSurveyTokenId(responseData.getScratch_token());
                            }
                            break;
                        case 2:
                            sessionManager.setOnBoardingSurveyCompleted(true);
                            // Hands the activity's own launch intent back as the result data when
                            // the survey ends.
                            Intent intent = getActivity().getIntent();
                            getActivity().setResult(Activity.RESULT_OK, intent);
                            getActivity().finish();

                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };
    /**
     * Handles the survey validation response. Code 1 stores the token from the result, marks
     * onboarding complete and closes the activity with RESULT_OK. Any other code shows a toast and
     * also closes with RESULT_OK, but without setting the completion flag or a token.
     */
    NetworkInterface callBackGetScratchToken = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                try {
                    rl_home_onboarding_loader.setVisibility(View.GONE);

                    ApiSurveyModel.ValidateSurveyResposne responseData = new Gson().fromJson(response, ApiSurveyModel.ValidateSurveyResposne.class);
                    if (responseData.getResponseCode() == 1) {
                        sessionManager.setOnboardingSurveyTokenId(responseData.getResult().getScratch_token());
                        SessionManager.getInstance(getActivity()).setOnBoardingSurveyCompleted(true);
                        Intent intent = getActivity().getIntent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }
                    else
                    {
                        Toast.makeText(getActivity(), "Survey Already Completed", Toast.LENGTH_SHORT).show();
                        Intent intent = getActivity().getIntent();
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                }
            }
        }
    };

    /**
     * Stores the lists that getSurveySubmitJson and getSurveySubmitUnselectJson serialize. The
     * assignment must happen before sendSurveyAnswer, because those builders read the fields
     * rather than the parameters.
     */
    public void updateOkayButton(boolean status, List<TableChoice> surveySelectedOptionsIdList, List<TableChoice> surveyUnselecedList) {

        this.surveySelectedOptionsIdList = surveySelectedOptionsIdList;
        this.surveyUnselecedList = surveyUnselecedList;


        sendSurveyAnswer();
    }



    /**
     * Posts the current answer. It does nothing when offline, and it also does nothing when no
     * question has been parsed yet, because seqNo comes from surveyQues. The response is handled
     * by callBackSendSurveyAnswer.
     */
    private void sendSurveyAnswer() {
        if (ConnectionDetector.getInstance(getActivity()).isConnectingToInternet()) {

            if (surveyQues == null || surveyQues.getEntity() == null || surveyQues.getEntity().getQuestion() == null) {
                return;
            }


            isSurveySubmitEnabled = false;
            // The loader stays visible until callBackSendSurveyAnswer hides it; that happens only
            // for a non-null response.
            rl_home_onboarding_loader.setVisibility(View.VISIBLE);

            HashMap<String, String> map = new HashMap<>();
            // Holds the JSON array of picked choices, such as [{"id":"7","text":"Female"}]. It is
            // an empty string when the question lacks miscellaneous data.
            map.put("options", "" + getSurveySubmitJson());
            map.put("unselect", getSurveySubmitUnselectJson());
            map.put("seqNo", "" + surveyQues.getEntity().getQuestion().getSeqNo());
            map.put("questionId", "" + surveyCardShowingQuesId);
            // Account type 0 gets one channel value. Every other type gets another and also an
            // extra survey_source field; the remaining fields are the same for both.
            if (sessionManager.getUserAccountType() == 0) {
                map.put("surveyId", surveyId);
                map.put("channel", "Z1ktWWtBLXpwT20tZ1k=");
                map.put("webLink", OnBoardingImageWebLink);
                map.put("utm_source","rewardsapp_app");
                map.put("utm_medium","profile_survey");
            } else {
                map.put("surveyId", surveyId);
                map.put("channel", "Z1ktWWtBLVBOeVctZ1k=");
                map.put("webLink", OnBoardingImageWebLink);
                map.put("survey_source", "rewardsapp");
                map.put("utm_source","rewardsapp_app");
                map.put("utm_medium","profile_survey");
            }
            UserApis userApis = new UserApis(map, new GetHeadersHelper(getActivity()).getApiHeaders());
            // 43: submit survey answer
            userApis.execute(UserApis.SUBMIT_SURVEY, callBackSendSurveyAnswer);

        }

    }
    /**
     * Posts web_link and survey_id to the validation endpoint; these are snake_case keys, unlike
     * the question request. It is called when a question fetch returns code 2, and it does nothing
     * when offline.
     */
    private void getScratchToken() {
        if (ConnectionDetector.getInstance(getActivity()).isConnectingToInternet()) {


            HashMap<String, String> map = new HashMap<>();
            rl_home_onboarding_loader.setVisibility(View.VISIBLE);

            map.put("web_link", OnBoardingImageWebLink);
            map.put("survey_id", surveyId);
            UserApis userApis = new UserApis(map, new GetHeadersHelper(getActivity()).getApiHeaders());
            // 55: validate onboarding survey
            userApis.execute(UserApis.VALIDATE_RESPOSNE, callBackGetScratchToken);

        }

    }


    /**
     * Serializes the picked choices according to the question's miscellaneous type, parsed as an
     * int. Type 2 sends only the first picked choice and logs a "radio" analytics event. Type 3
     * sends every picked choice and logs "checkbox". Any other type returns "[]". It returns ""
     * when the question or its miscellaneous data is missing.
     */
    public String getSurveySubmitJson() {


        if (surveyQues == null || surveyQues.getEntity() == null || surveyQues.getEntity().getQuestion() == null || surveyQues.getEntity().getQuestion().getMiscellaneous() == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();

        int questionType = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getType());

        switch (questionType) {
            case 2:
                try {


                    JSONObject obj = new JSONObject();

                    // On an empty selected list, get(0) throws. The catch then leaves the array
                    // empty, so the method returns "[]".
                    obj.put("id", ""+surveySelectedOptionsIdList.get(0).getId());
                    obj.put("text", ""+surveySelectedOptionsIdList.get(0).getText());
                    jsonArray.put(obj);


                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The analytics event sits in its own try block, so a failure there does not drop
                // the JSON object that was already added.
                try {

                    List<String> returnedQAList =new ArrayList<String>();

                    returnedQAList.add(""+surveySelectedOptionsIdList.get(0).getText());

                    LocalyticsHelper.postQandAEvent(getActivity(),surveyCardShowingQuesId , surveyQues.getEntity().getQuestion().getText(), returnedQAList,"radio");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }


                break;
            case 3:

                List<String> returnedQAList =new ArrayList<String>();
                // With two picked choices, the result is a two-element array in list order. Both
                // texts go into one checkbox event.
                for (TableChoice userSelectCourse : surveySelectedOptionsIdList) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", ""+userSelectCourse.getId());
                        obj.put("text", ""+userSelectCourse.getText());
                        jsonArray.put(obj);

                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                    try {

                        returnedQAList.add(""+userSelectCourse.getText());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                try {
                    LocalyticsHelper.postQandAEvent(getActivity(),surveyCardShowingQuesId , surveyQues.getEntity().getQuestion().getText(), returnedQAList,"checkbox");

                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                break;
        }


        return jsonArray.toString();
    }

    /**
     * Serializes every unpicked choice as id and text objects. Question types 2 and 3 produce the
     * same array, and any other type gives "[]". For example, picking male sends the female choice
     * here. It uses the same guard as getSurveySubmitJson, so it also returns "" without a loaded
     * question.
     */
    public String getSurveySubmitUnselectJson() {



        if (surveyQues == null || surveyQues.getEntity() == null || surveyQues.getEntity().getQuestion() == null || surveyQues.getEntity().getQuestion().getMiscellaneous() == null) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();

        int questionType = Integer.parseInt(surveyQues.getEntity().getQuestion().getMiscellaneous().getType());

        switch (questionType) {
            case 2:
                List<String> disabledList =new ArrayList<String>();
                for (TableChoice userSelectCourse : surveyUnselecedList) {

                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", ""+userSelectCourse.getId());
                        obj.put("text", ""+userSelectCourse.getText());
                        jsonArray.put(obj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        disabledList.add(""+userSelectCourse.getText());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                break;
            case 3:
                List<String> returnedQAList =new ArrayList<String>();
                for (TableChoice userSelectCourse : surveyUnselecedList) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("id", ""+userSelectCourse.getId());
                        obj.put("text", ""+userSelectCourse.getText());
                        jsonArray.put(obj);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {

                        returnedQAList.add(""+userSelectCourse.getText());
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }

                }

                break;
        }


        return jsonArray.toString();

    }

    //Questionnaire :Get The Questions List
    public void makeCalltogetQuestion(String surveyId) {
        // Requests the question for the given survey id with the same account-type parameters as
        // an answer, but without answer fields. It is called at start-up and after each accepted
        // answer. It does nothing when offline, and then the loader is not shown.
        if (ConnectionDetector.getInstance(getActivity()).isConnectingToInternet()) {

                HashMap<String, String> map = new HashMap<>();
                rl_home_onboarding_loader.setVisibility(View.VISIBLE);
                if (sessionManager.getUserAccountType() == 0) {
                    map.put("surveyId", surveyId);
                    map.put("channel", "Z1ktWWtBLXpwT20tZ1k=");
                    map.put("webLink", OnBoardingImageWebLink);
                    map.put("utm_source","rewardsapp_app");
                    map.put("utm_medium","profile_survey");
                } else {
                    map.put("surveyId", surveyId);
                    map.put("channel", "Z1ktWWtBLVBOeVctZ1k=");
                    map.put("webLink", OnBoardingImageWebLink);
                    map.put("survey_source", "rewardsapp");
                    map.put("utm_source","rewardsapp_app");
                    map.put("utm_medium","profile_survey");
                }
                UserApis userApis = new UserApis(map, new GetHeadersHelper(getActivity()).getApiHeaders());
                // 52: fetch survey question
                userApis.execute(UserApis.QUESTIONS_SURVEY, callBackSurveyQues);


        }
    }
    /**
     * The last parsed question response. It is null until the first fetch succeeds, and
     * sendSurveyAnswer and both JSON builders return early while it is null.
     */
    ApiSurveyQues surveyQues = null;
    /**
     * Parses each fetched question and resets option_Selected_int to -1. Code 1 picks a panel by a
     * lower-cased substring test on the question text, tried in the order gender, age, city. The
     * first match wins, so "What is your age?" opens the age panel, and a text that matches none
     * leaves the panels unchanged. Code 2 goes to getScratchToken. Exceptions are only printed.
     */
    NetworkInterface callBackSurveyQues = new NetworkInterface() {
        @Override
        public void callback(String response) {
            if (response != null) {
                try {
                    rl_home_onboarding_loader.setVisibility(View.GONE);

                    surveyQues = new Gson().fromJson(response, ApiSurveyQues.class);

                    int responseCode = surveyQues.getResponseCode();
                    // The reset happens before the switch, so an index tapped for the previous
                    // question can never select a choice from the new one.
                    option_Selected_int=-1;
                    switch (responseCode) {
                        case 1:
                            if(surveyQues.getEntity().getQuestion().getText().toLowerCase().contains("gender"))
                            {
                                gender_rl.setVisibility(View.VISIBLE);
                                age_rl.setVisibility(View.GONE);
                                location_rl.setVisibility(View.GONE);

                                // dataList becomes the server's choice list. Both answer lists are
                                // seeded with every choice; a submit later narrows them.
                                dataList  = surveyQues.getEntity().getChoice();
                                surveySelectedOptionsIdList = new ArrayList<>();
                                surveyUnselecedList = new ArrayList<>();
                                for(int i=0;i<dataList.size(); i++)
                                {
                                    surveySelectedOptionsIdList.add(dataList.get(i));
                                    surveyUnselecedList.add(dataList.get(i));
                                }
                                surveyCardShowingQuesId = surveyQues.getEntity().getQuestion().getqId();
                                tv_heading.setText(surveyQues.getEntity().getQuestion().getText());
                                // Choice 0 labels male and choice 1 labels female, which fixes the
                                // index mapping used by the gender submit.
                                male_tv.setText(surveyQues.getEntity().getChoice().get(0).getText());
                                female_tv.setText(surveyQues.getEntity().getChoice().get(1).getText());
                            }
                            else if(surveyQues.getEntity().getQuestion().getText().toLowerCase().contains("age"))
                            {
                                age_rl.setVisibility(View.VISIBLE);
                                gender_rl.setVisibility(View.GONE);
                                location_rl.setVisibility(View.GONE);
                                dataList  = surveyQues.getEntity().getChoice();
                                surveySelectedOptionsIdList = new ArrayList<>();
                                surveyUnselecedList = new ArrayList<>();
                                for(int i=0;i<dataList.size(); i++)
                                {
                                    surveySelectedOptionsIdList.add(dataList.get(i));
                                    surveyUnselecedList.add(dataList.get(i));
                                }
                                surveyCardShowingQuesId = surveyQues.getEntity().getQuestion().getqId();
                                tv_heading_age.setText(surveyQues.getEntity().getQuestion().getText());
                                // Shows and labels one age option per choice. More than 12 choices
                                // make get(k) throw; the outer catch stops the loop and leaves the
                                // panel partly filled.
                                for(int k=0;k<surveyQues.getEntity().getChoice().size();k++)
                                {
                                    options.get(k).setVisibility(View.VISIBLE);
                                    options.get(k).setText(surveyQues.getEntity().getChoice().get(k).getText());
                                    options_selected.get(k).setText(surveyQues.getEntity().getChoice().get(k).getText());
                                }
                            }
                            else if(surveyQues.getEntity().getQuestion().getText().toLowerCase().contains("city"))
                            {
                                age_rl.setVisibility(View.GONE);
                                gender_rl.setVisibility(View.GONE);
                                location_rl.setVisibility(View.VISIBLE);
                                dataList  = surveyQues.getEntity().getChoice();
                                surveySelectedOptionsIdList = new ArrayList<>();
                                surveyUnselecedList = new ArrayList<>();
                                for(int i=0;i<dataList.size(); i++)
                                {
                                    surveySelectedOptionsIdList.add(dataList.get(i));
                                    surveyUnselecedList.add(dataList.get(i));
                                }
                                surveyCardShowingQuesId = surveyQues.getEntity().getQuestion().getqId();
                                tv_heading_location.setText(surveyQues.getEntity().getQuestion().getText());
                                // Shows and labels one city option per choice, up to the 15 views.
                                // The twin gets the same text, so the "Other" checks on either
                                // view see the server's wording.
                                for(int k=0;k<surveyQues.getEntity().getChoice().size();k++)
                                {
                                    options_loc.get(k).setVisibility(View.VISIBLE);
                                    options_loc.get(k).setText(surveyQues.getEntity().getChoice().get(k).getText());
                                    options_selected_loc.get(k).setText(surveyQues.getEntity().getChoice().get(k).getText());

                                }
                            }

                            break;
                        case 2:
                            // Code 2 skips showing a question and validates the survey instead.
                            // The onboarding then ends in callBackGetScratchToken.
                            getScratchToken();
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
