/*
 * Shows one question of a club application, taken from the shared StaticData.applyClubModel by the
 * "saveType" and "position" arguments: "mandatory" reads the mandatory list, any other value reads
 * the general list. A type 4 question gets a filtered text box whose text is written back as the
 * answer; every other type shows its options through PrimeQuestionOptionsRecyclerviewAdapter.
 * Whenever the text changes or the page becomes visible, it tells a hosting
 * CrownitPrimeQuestionnaireActivity whether Next can be enabled. The arguments and the shared
 * model must be in place before the view is created.
 */
package com.syberia.crownit_prime.ui_modules;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.Adapters.PrimeQuestionOptionsRecyclerviewAdapter;
import com.syberia.models.RapidRushModels.TableQuestion;
import com.syberia.utils.StaticData;

import java.util.regex.Pattern;

public class PrimeQuestionnaireFragment extends Fragment {

    /**
     * Captured in onCreateView; before that it is null, so the host-activity checks below simply
     * fail.
     */
    private Context context;
    private TextView tv_question, tv_hint, tv_max_char_hint;
    private RecyclerView rv_options;
    private PrimeQuestionOptionsRecyclerviewAdapter optionAdapter;
    private EditText et_ansBox;
    private RelativeLayout rl_editbox;
    private TableQuestion questData;

    public PrimeQuestionnaireFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_prime_questionnaire, container, false);
        context = getActivity();
        tv_question = (TextView) v.findViewById(R.id.tv_question);
        tv_hint = (TextView) v.findViewById(R.id.tv_hint);
        rv_options = (RecyclerView) v.findViewById(R.id.rv_options);
        rl_editbox = (RelativeLayout) v.findViewById(R.id.rl_editbox);
        et_ansBox = (EditText) v.findViewById(R.id.et_ansBox);
        tv_max_char_hint = (TextView) v.findViewById(R.id.tv_max_char_hint);
        // A one-column grid lays the options out as a single vertical list.
        GridLayoutManager horizontalLayoutManagaer = new GridLayoutManager(context, 1);
        horizontalLayoutManagaer.setReverseLayout(false);
        rv_options.setLayoutManager(horizontalLayoutManagaer);
        // If a font asset cannot be loaded, the error is logged and the views keep their default
        // typeface.
        try {
            Typeface regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Regular.ttf");
            Typeface semibold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-SemiBold.ttf");
            tv_question.setTypeface(semibold);
            tv_hint.setTypeface(regular);
            tv_max_char_hint.setTypeface(regular);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Without a "saveType" key questData stays null and the page shows nothing; a missing
            // "position" defaults to the first question.
            if (getArguments().containsKey("saveType")) {
                if (getArguments().getString("saveType").equalsIgnoreCase("mandatory")) {
                    questData = StaticData.applyClubModel.getMandatoryQuestions().get(getArguments().getInt("position", 0));
                } else {
                    questData = StaticData.applyClubModel.getQuestions().get(getArguments().getInt("position", 0));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Restored after the process was killed, the shared model is gone: the page stays empty.
        if (questData == null) {
            return v;
        }

        tv_question.setText(questData.getText());
        tv_hint.setText(questData.getHint());

        // Type 4 takes typed text; every other type is answered by picking options.
        if (questData.getType() == 4) {
            rv_options.setVisibility(View.GONE);
            rl_editbox.setVisibility(View.VISIBLE);

            InputFilter filter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Each inserted character must be a letter, digit, space, '@' or '.'; if any
                    // one fails, the whole insertion is dropped, so pasting "ab#c" adds nothing,
                    // while returning null keeps the input as typed.
                    for (int i = start; i < end; i++) {
                        if (!Pattern.compile("[ ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890@.]*").
                                matcher(String.valueOf(source.charAt(i))).matches()) {
                            return "";
                        }
                    }
                    return null;
                }
            };
            // A max length of 0 means none was given, so input is capped at 100 characters
            // instead.
            if (questData.getMaxlength() != 0) {
                et_ansBox.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(questData.getMaxlength())});
            } else {
                et_ansBox.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(100)});
            }


            et_ansBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Only a CrownitPrimeQuestionnaireActivity host is told about the Next state;
                    // any other host is ignored.
                    if (getFragmentContext(PrimeQuestionnaireFragment.this) instanceof CrownitPrimeQuestionnaireActivity) {
                        // Clearing the box disables Next, but the stored answer keeps its last
                        // non-empty value because it is written only when text is present.
                        if (s.length() == 0) {
                            ((CrownitPrimeQuestionnaireActivity) getFragmentContext(PrimeQuestionnaireFragment.this)).canNextEnabled(false);
                        } else {
                            try {
                                // The answer is written to the question fetched again from the
                                // shared model with the same arguments used to load questData.
                                if (getArguments().containsKey("saveType")) {
                                    if (getArguments().getString("saveType").equalsIgnoreCase("mandatory")) {
                                        StaticData.applyClubModel.getMandatoryQuestions().get(getArguments().getInt("position", 0)).setAnswer(s + "");
                                    } else
                                        StaticData.applyClubModel.getQuestions().get(getArguments().getInt("position", 0)).setAnswer(s + "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            ((CrownitPrimeQuestionnaireActivity) getFragmentContext(PrimeQuestionnaireFragment.this)).canNextEnabled(true);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        } else {
            rv_options.setVisibility(View.VISIBLE);
            rl_editbox.setVisibility(View.GONE);
            // Without a "saveType" key, optionAdapter stays null and the list is shown with no
            // adapter.
            try {
                if (getArguments().containsKey("saveType")) {
                    if (getArguments().getString("saveType").equalsIgnoreCase("mandatory")) {
                        optionAdapter = new PrimeQuestionOptionsRecyclerviewAdapter
                                (context, StaticData.applyClubModel.getMandatoryQuestions().
                                        get(getArguments().getInt("position", 0)),
                                        StaticData.applyClubModel.getMandatoryQuestions().
                                                get(getArguments().getInt("position", 0)).getType()
                                        , getArguments().getInt("position", 0));
                    } else {
                        optionAdapter = new PrimeQuestionOptionsRecyclerviewAdapter
                                (context, StaticData.applyClubModel.getQuestions().
                                        get(getArguments().getInt("position", 0)),
                                        StaticData.applyClubModel.getQuestions().
                                                get(getArguments().getInt("position", 0)).getType()
                                        , getArguments().getInt("position", 0));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            rv_options.setAdapter(optionAdapter);
        }
        return v;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // The 500ms delay and the host check decide the Next state each time the page is
            // shown; a new Handler is created on each call.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getQuestData(PrimeQuestionnaireFragment.this).getType() == 4) {
                        if (getFragmentContext(PrimeQuestionnaireFragment.this) instanceof CrownitPrimeQuestionnaireActivity) {
                            boolean canEnbale = false;
                            // For text questions, Next is enabled exactly when the box holds at
                            // least one character.
                            if (getAnswerBox(PrimeQuestionnaireFragment.this).getText().toString().length() == 0) {
                                canEnbale = false;
                            } else
                                canEnbale = true;
                            ((CrownitPrimeQuestionnaireActivity) getFragmentContext(PrimeQuestionnaireFragment.this)).canNextEnabled(canEnbale);
                        }
                    } else {
                        boolean isEnable = false;
                        // For option questions, Next is enabled if at least one option is
                        // selected; the loop keeps going after a match, but that does not change
                        // the result.
                        for (int i = 0; i < getQuestData(PrimeQuestionnaireFragment.this).getOptions().size(); i++) {
                            if (getQuestData(PrimeQuestionnaireFragment.this).getOptions().get(i).isSelected()) {
                                isEnable = true;
                            }
                        }
                        if (getFragmentContext(PrimeQuestionnaireFragment.this) instanceof CrownitPrimeQuestionnaireActivity)
                            ((CrownitPrimeQuestionnaireActivity) getFragmentContext(PrimeQuestionnaireFragment.this)).canNextEnabled(isEnable);
                    }
                }
            }, 500);
        }
    }

    /**
     * Static accessors let the anonymous listeners and runnables above read this fragment's
     * fields.
     */
    public static Context getFragmentContext(PrimeQuestionnaireFragment fragment) {
        return fragment.context;
    }

    public static EditText getAnswerBox(PrimeQuestionnaireFragment fragment) {
        return fragment.et_ansBox;
    }

    public static TableQuestion getQuestData(PrimeQuestionnaireFragment fragment) {
        return fragment.questData;
    }

    /**
     * Sets the selection flag of one option of this page's question; position must be a valid
     * option index, and questData must already be loaded.
     */
    public void updateAnswer(int position, boolean checkedValue) {
        questData.getOptions().get(position).setSelected(checkedValue);
    }
}
