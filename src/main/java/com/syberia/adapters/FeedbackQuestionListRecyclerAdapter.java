/*
 * Shows a list of questions, each with a RatingBar, and records each user rating by question id.
 * Ratings are kept twice: the ratings map restores the bar when a recycled row is rebound, and
 * quesModelList holds one entry per question with the rating as a string for the caller to submit.
 * Recording any rating restyles the caller's submit button and sets canSubmitFeedback.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.QuesModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackQuestionListRecyclerAdapter extends RecyclerView.Adapter<FeedbackQuestionListRecyclerAdapter.ViewHolder> {

    private Context context;
    public List<ApiCheckinModel.QuestionModel> quesList;
    /**
     * One entry per question id, with the rating written from a float, so a rating of 4 becomes
     * "4.0".
     */
    public List<QuesModel> quesModelList;
    /**
     * Float ratings keyed by question id, read only on bind to restore each row's bar.
     */
    private final Map<String, Float> ratings = new HashMap<>();
    private final CrownitTextView tv_submit_btn;
    private final EditText et_comment;

    public boolean canSubmitFeedback;

    public FeedbackQuestionListRecyclerAdapter(Context context, List<ApiCheckinModel.QuestionModel> quesList,
                                               CrownitTextView tv_submit_btn, EditText et_comment) {
        this.context = context;
        this.quesList = quesList;
        this.tv_submit_btn = tv_submit_btn;
        this.et_comment = et_comment;

        quesModelList = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return quesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ApiCheckinModel.QuestionModel questionModel = quesList.get(position);
        holder.tv_question.setText(questionModel.getTitle());
        // The old listener is removed before setRating, since setting the rating fires the
        // listener and would record the restored value against the question this holder showed
        // before.
        holder.ratingBar.setOnRatingBarChangeListener(null);
        Float storedRating = ratings.get(questionModel.getId());
        // A question with no stored rating shows an empty bar.
        holder.ratingBar.setRating(storedRating != null ? storedRating : 0f);
        holder.ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
           @Override
           public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
               //adding data model
               try {

                   QuesModel quesModel = new QuesModel();
                   quesModel.setqId("" + questionModel.getId());
                   quesModel.setValue("" + rating);
                   // The map is updated before the list loop, so the bar is restored on rebind
                   // even if building the list entry fails.
                   ratings.put(questionModel.getId(), rating);
                   boolean alreadyavailable = false;

                   for (int i = 0; i < quesModelList.size(); i++) {
                       // Ids match ignoring case, so a second rating for the same question
                       // overwrites its entry instead of adding one.
                       if (quesModelList.get(i).getqId().equalsIgnoreCase(questionModel.getId())) {
                           quesModelList.get(i).setValue("" + rating);
                           alreadyavailable = true;
                       }
                   }

                   if (!alreadyavailable) {
                       quesModelList.add(quesModel);
                   }

                   // The list is non-empty once any rating is recorded, which turns the submit
                   // button orange and sets canSubmitFeedback.
                   if(quesModelList.size() !=0){
                       tv_submit_btn.setBackgroundResource(R.drawable.orange_round_corner);
                       canSubmitFeedback=true;
                   }else{
                       tv_submit_btn.setBackgroundResource(R.drawable.grey_bottom_round_corner);
                       canSubmitFeedback=false;
                   }


               }catch (Exception e){
                   e.printStackTrace();

               }
           }
       });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_feedback_question_list, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public CrownitTextView tv_question;
        public RatingBar ratingBar;

        public ViewHolder(View v) {
            super(v);
            tv_question = (CrownitTextView) v.findViewById(R.id.tv_question);
            ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);

        }
    }
}
