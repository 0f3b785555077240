/*
 * Shows the options of one questionnaire question either as checkboxes or as radio buttons,
 * depending on the type passed in. Each change marks the option's selected flag in the question's
 * own option list and mirrors it into the matching option of StaticData.applyClubModel, choosing
 * its mandatory list when the question is mandatory and its regular list otherwise, at
 * questionIndex and the same option position. After each change the hosting
 * CrownitPrimeQuestionnaireActivity is told whether Next may be enabled. The shared model must
 * already hold this question at questionIndex with options in the same order, or the mirroring
 * calls fail.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.ui_modules.CrownitPrimeQuestionnaireActivity;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitRadioButton;
import com.syberia.models.RapidRushModels.TableOptions;
import com.syberia.models.RapidRushModels.TableQuestion;
import com.syberia.utils.StaticData;

import java.util.List;

public class PrimeQuestionOptionsRecyclerviewAdapter extends RecyclerView.Adapter<PrimeQuestionOptionsRecyclerviewAdapter.ViewHolder> {
    private Context context;
    private List<TableOptions> optionsList;
    private int type;
    private TableQuestion question;
    private int questionIndex;

    public PrimeQuestionOptionsRecyclerviewAdapter(Context context, TableQuestion question, int type, int questionIndex) {
        this.context = context;
        // Options are taken straight from the question, so marking them selected changes the
        // question's own data.
        this.optionsList = question.getOptions();
        this.type = type;
        this.question = question;
        this.questionIndex = questionIndex;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_option_prime, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final TableOptions option = optionsList.get(position);
        // The font is loaded from assets on every bind and used for both the checkbox and the
        // radio button.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");
        holder.checkbox_prime.setTypeface(typeface);
        if (type == 3) {
            // this is multiple choice
            holder.checkbox_prime.setVisibility(View.VISIBLE);
            holder.radioButton_filter.setVisibility(View.GONE);
            holder.checkbox_prime.setText(option.getText());
            holder.checkbox_prime.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The flag reflects every option, not just this one: with two boxes ticked,
                    // unticking one still leaves Next enabled.
                    option.setSelected(isChecked);
                    boolean isSelectedCheck = false;
                    for (int i = 0; i<optionsList.size(); i++){
                        if (optionsList.get(i).isSelected()){
                            isSelectedCheck = true;
                        }
                    }
                    // A mandatory value of exactly 1 selects the mandatory list; any other value
                    // writes to the regular question list.
                    if (question.getMandatory()  == 1){
                        StaticData.applyClubModel.getMandatoryQuestions().get(questionIndex).getOptions().get(position).setSelected(isChecked);
                    }else{
                        StaticData.applyClubModel.getQuestions().get(questionIndex).getOptions().get(position).setSelected(isChecked);
                    }

                    if (context instanceof CrownitPrimeQuestionnaireActivity) {
                        ((CrownitPrimeQuestionnaireActivity) context).canNextEnabled(isSelectedCheck);
                    }
                }
            });
            // The listener is attached before this call, so when a recycled box's state differs it
            // runs for this option, storing the same value again and refreshing Next.
            holder.checkbox_prime.setChecked(option.isSelected());
        } else {
            holder.checkbox_prime.setVisibility(View.GONE);
            holder.radioButton_filter.setVisibility(View.VISIBLE);
            holder.radioButton_filter.setTypeface(typeface);
            holder.radioButton_filter.setText(option.getText());
            holder.radioButton_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the chosen option clears the whole answer and disables Next, so a
                    // single-choice answer can be withdrawn.
                    if (option.isSelected()) {
                        holder.radioButton_filter.setSelected(false);
                        if (context instanceof CrownitPrimeQuestionnaireActivity) {
                            ((CrownitPrimeQuestionnaireActivity) context).canNextEnabled(false);
                        }
                        for (int i = 0; i < optionsList.size(); i++) {
                            optionsList.get(i).setSelected(false);
                            if (question.getMandatory() == 1){
                                StaticData.applyClubModel.getMandatoryQuestions().get(questionIndex).getOptions().get(position).setSelected(false);
                            }else{
                                StaticData.applyClubModel.getQuestions().get(questionIndex).getOptions().get(position).setSelected(false);
                            }
                        }
                    } else {
                        // Selecting matches by id, ignoring case, and clears every other option
                        // locally; for options A and B with A chosen, tapping B leaves A false and
                        // B true.
                        holder.radioButton_filter.setSelected(true);
                        if (context instanceof CrownitPrimeQuestionnaireActivity) {
                            ((CrownitPrimeQuestionnaireActivity) context).canNextEnabled(true);
                        }
                        for (int i = 0; i < optionsList.size(); i++) {
                            if (optionsList.get(i).getId().equalsIgnoreCase(option.getId())) {
                                optionsList.get(i).setSelected(true);
                                if (question.getMandatory() == 1){
                                    StaticData.applyClubModel.getMandatoryQuestions().get(questionIndex).getOptions().get(position).setSelected(true);
                                }else{
                                    StaticData.applyClubModel.getQuestions().get(questionIndex).getOptions().get(position).setSelected(true);
                                }
                            } else {
                                optionsList.get(i).setSelected(false);
                            }
                        }
                    }
                    // Rebinding all rows lets the setChecked call below redraw every radio button
                    // from the updated flags.
                    notifyDataSetChanged();
                }
            });
        }
        // Runs for both types; in checkbox mode the radio button is hidden, so only its checked
        // state is set.
        holder.radioButton_filter.setChecked(option.isSelected());
    }

    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitCheckbox checkbox_prime;
        CrownitRadioButton radioButton_filter;

        public ViewHolder(View itemView) {
            super(itemView);
            checkbox_prime = itemView.findViewById(R.id.checkbox_prime);
            radioButton_filter = itemView.findViewById(R.id.radioButton_filter);
        }
    }
}
