/*
 * Shows a list of questions, each with eleven tappable score cells from 0 to 10, and records the
 * chosen score for each question. A tap goes through handleNpsRating, which first stores the score
 * in npsQuesModelList through updateSendingList and then restyles that row's cells through
 * applyNpsHighlight. Binding reads npsQuesModelList back, so a recycled row shows the score of the
 * question it now displays rather than the one it showed before. Recording a score also restyles
 * the submit button passed in and sets the public canSubmitFeedback flag, which callers can read
 * together with the list.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.QuesModel;

import java.util.ArrayList;
import java.util.List;

public class FeedbackNPSListRecyclerAdapter  extends RecyclerView.Adapter<FeedbackNPSListRecyclerAdapter.ViewHolder> {

    private Context context;
    /**
     * Questions in display order; its size is the item count and each position maps to one row.
     */
    public List<ApiCheckinModel.QuestionModel> quesList;
    /**
     * Recorded scores, kept to one entry per question id, with the score held as a decimal string
     * such as "7".
     */
    public List<QuesModel> npsQuesModelList;
    /**
     * Submit button owned by the caller; this adapter only changes its background when a score is
     * recorded.
     */
    private final CrownitTextView tv_submit_btn;
    private final EditText et_comment;

    /**
     * Starts false and becomes true once any score has been recorded through updateSendingList.
     */
    public boolean canSubmitFeedback;

    public FeedbackNPSListRecyclerAdapter(Context context, List<ApiCheckinModel.QuestionModel> quesList,
                                          CrownitTextView tv_submit_btn, EditText et_comment) {
        this.context = context;
        this.quesList = quesList;
        this.tv_submit_btn = tv_submit_btn;
        this.et_comment = et_comment;

        // Starts empty, so every row first binds with no cell highlighted.
        npsQuesModelList = new ArrayList<>();

    }

    @Override
    public int getItemCount() {
        return quesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ApiCheckinModel.QuestionModel questionModel = quesList.get(position);
        holder.tv_question.setText(questionModel.getTitle());

        // -1 matches no cell, so a question with no recorded score shows all eleven cells
        // unselected.
        int storedRating = -1;
        // Ids are compared ignoring case, the same way updateSendingList matches them; if several
        // entries matched, the last one would win.
        for (QuesModel quesModel : npsQuesModelList) {
            if (quesModel.getqId().equalsIgnoreCase(questionModel.getId())) {
                // Values are written as whole numbers by updateSendingList, so "7" parses back to
                // 7.
                storedRating = Integer.parseInt(quesModel.getValue());
            }
        }
        // Must run on every bind because the holder may still show the highlight of a question it
        // displayed earlier.
        applyNpsHighlight(storedRating, holder);

        // Listeners are replaced on every bind and capture this position's question and holder, so
        // a recycled row records scores against the question it currently shows.
        holder.tv_nps_rate_0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),0,holder);
            }
        });

        holder.tv_nps_rate_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),1,holder);

            }
        });

        holder.tv_nps_rate_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),2,holder);

            }
        });


        holder.tv_nps_rate_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),3,holder);

            }
        });


        holder.tv_nps_rate_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),4,holder);


            }
        });


        holder.tv_nps_rate_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),5,holder);

            }
        });

        holder.tv_nps_rate_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),6,holder);

            }
        });

        holder.tv_nps_rate_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),7,holder);

            }
        });


        holder.tv_nps_rate_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),8,holder);

            }
        });


        holder.tv_nps_rate_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),9,holder);

            }
        });


        holder.tv_nps_rate_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleNpsRating(questionModel.getId(),10,holder);

            }
        });
    }

    private void handleNpsRating(String qId,int rating,ViewHolder holder){
        // Storing before restyling keeps the list and the row in step; the list is what later
        // binds read to restore the highlight.
        updateSendingList(qId,rating);
        applyNpsHighlight(rating, holder);
    }

    /**
     * Gives the cell equal to rating the filled orange background with white text and resets the
     * other ten to the outlined style with grey text; for example, rating 7 fills tv_nps_rate_7
     * and resets cells 0 to 6 and 8 to 10, while -1 or any value outside 0 to 10 resets all
     * eleven.
     */
    private void applyNpsHighlight(int rating, ViewHolder holder) {

        try {
            // Every cell is set in both branches because a recycled holder keeps whatever styling
            // it had last.
            if (rating==0) {
                holder.tv_nps_rate_0.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_0.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_0.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_0.setTextColor(Color.parseColor("#555555"));
            }

            if (rating==1) {
                holder.tv_nps_rate_1.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_1.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_1.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_1.setTextColor(Color.parseColor("#555555"));
            }
            if (rating==2) {
                holder.tv_nps_rate_2.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_2.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_2.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_2.setTextColor(Color.parseColor("#555555"));
            }

            if (rating==3) {
                holder.tv_nps_rate_3.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_3.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_3.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_3.setTextColor(Color.parseColor("#555555"));
            }
            if (rating==4) {
                holder.tv_nps_rate_4.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_4.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_4.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_4.setTextColor(Color.parseColor("#555555"));
            }

            if (rating==5) {
                holder.tv_nps_rate_5.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_5.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_5.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_5.setTextColor(Color.parseColor("#555555"));
            }

            if (rating==6) {
                holder.tv_nps_rate_6.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_6.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_6.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_6.setTextColor(Color.parseColor("#555555"));
            }


            if (rating==7) {
                holder.tv_nps_rate_7.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_7.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_7.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_7.setTextColor(Color.parseColor("#555555"));
            }
            if (rating==8) {
                holder.tv_nps_rate_8.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_8.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_8.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_8.setTextColor(Color.parseColor("#555555"));
            }
            if (rating==9) {
                holder.tv_nps_rate_9.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_9.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_9.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_9.setTextColor(Color.parseColor("#555555"));
            }
            if (rating==10) {
                holder.tv_nps_rate_10.setBackgroundResource(R.drawable.orange_rect_bg);
                holder.tv_nps_rate_10.setTextColor(Color.parseColor("#FFFFFF"));
            }
            else{
                holder.tv_nps_rate_10.setBackgroundResource(R.drawable.rect_orange_bg_white);
                holder.tv_nps_rate_10.setTextColor(Color.parseColor("#555555"));
            }

        }catch (Exception e){
            // A failure is only logged, so cells styled before it keep their new look and the
            // remaining cells keep their previous one.
            e.printStackTrace();
        }
    }

    /**
     * Records rating for qId, either overwriting the value of an existing entry with that id or
     * appending a new entry, so repeated taps on one question never add duplicates.
     */
    private void updateSendingList(String qId,int rating){
        try {
            //adding data model

            QuesModel quesModel = new QuesModel();
            // The rating is stored as a string, so a tap on 10 stores "10".
            quesModel.setqId("" + qId);
            quesModel.setValue("" + rating);
            boolean alreadyavailable = false;

            for (int i = 0; i < npsQuesModelList.size(); i++) {
                // Matching ignores case, so ids that differ only in case share one entry; every
                // matching entry is updated, not only the first.
                if (npsQuesModelList.get(i).getqId().equalsIgnoreCase(qId)) {
                    npsQuesModelList.get(i).setValue("" + rating);
                    alreadyavailable = true;
                }
            }

            // The prepared model is added only when no entry matched; otherwise it is dropped.
            if (!alreadyavailable) {
                npsQuesModelList.add(quesModel);
            }

            // Once any rating is recorded the list is non-empty, which switches the submit button
            // to the orange background and sets canSubmitFeedback.
            if(npsQuesModelList.size() !=0){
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating against the parent without attaching lets the row take its layout params from
        // the RecyclerView.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nps_feedback_question_list, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }


    /**
     * Holds the question text and the eleven score cells from item_nps_feedback_question_list,
     * looked up once so binding does no view searches.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CrownitTextView tv_question;
        public CrownitTextView tv_nps_rate_0;
        public CrownitTextView tv_nps_rate_1;
        public CrownitTextView tv_nps_rate_2;
        public CrownitTextView tv_nps_rate_3;
        public CrownitTextView tv_nps_rate_4;
        public CrownitTextView tv_nps_rate_5;
        public CrownitTextView tv_nps_rate_6;
        public CrownitTextView tv_nps_rate_7;
        public CrownitTextView tv_nps_rate_8;
        public CrownitTextView tv_nps_rate_9;
        public CrownitTextView tv_nps_rate_10;

        public ViewHolder(View v) {
            super(v);
            tv_question = (CrownitTextView) v.findViewById(R.id.tv_question);

            tv_nps_rate_0 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_0);
            tv_nps_rate_1 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_1);
            tv_nps_rate_2 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_2);
            tv_nps_rate_3 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_3);
            tv_nps_rate_4 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_4);
            tv_nps_rate_5 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_5);
            tv_nps_rate_6 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_6);
            tv_nps_rate_7 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_7);
            tv_nps_rate_8 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_8);
            tv_nps_rate_9 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_9);
            tv_nps_rate_10 = (CrownitTextView) v.findViewById(R.id.tv_nps_rate_10);
        }
    }
}
