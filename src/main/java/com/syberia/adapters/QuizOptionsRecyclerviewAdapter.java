/*
 * Shows a quiz question's answer options as tappable rows, submits the chosen option, and
 * recolours the rows from the server's reply. A tap is accepted only after canClick(true) and
 * before any answer is locked. It goes to lockOption, which stops the host activity's timer, marks
 * the tapped option 1 and the rest 0, redraws, and calls sendOptionToServer. The submit callback
 * rewrites every option's status from the reply, then uses two delayed runnables: the first
 * redraws and updates the score, the second ends the quiz or asks for the next question. Option
 * status is the state shared between the network callback and onBindViewHolder.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.QuizApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.BaseModel;
import com.syberia.models.RapidRushModels.ApiRapidRushModels;
import com.syberia.models.RapidRushModels.TableOptions;
import com.syberia.quizup.QuizGameActivity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class QuizOptionsRecyclerviewAdapter extends RecyclerView.Adapter<QuizOptionsRecyclerviewAdapter.ViewHolder>{

    private Context context;
    private List<TableOptions> optionsList;
    private final ApiRapidRushModels.GetNextQuestion quesCompleteData;
    /**
     * The constructor overwrites this default, so the "1" is never what gets sent.
     */
    private String eventId = "1";
    private LayoutInflater inflater = null;
    Animation anim_fadeOut;
    /**
     * Becomes true only when a reply with response code 1 arrives; from then on onBindViewHolder
     * fades out every row whose status is 0.
     */
    boolean isAnswered = false;
    SessionManager sessionManager;
    /**
     * Holds the last parsed reply. The delayed runnables read this field when they run, not when
     * the reply was parsed.
     */
    ApiRapidRushModels.SubmitResponse submitResponseData = null;
    /**
     * Both flags start false for every new adapter. isLocked becomes true on the first accepted
     * tap or the answer sent when time runs out, and nothing in this class clears it, so only one
     * answer per adapter is ever submitted.
     */
    private boolean isLocked = false, isClickable = false;

    public  QuizOptionsRecyclerviewAdapter(Context context, ApiRapidRushModels.GetNextQuestion quesCompleteData, String eventId) {
        this.context = context;
        this.quesCompleteData = quesCompleteData;
        this.optionsList = quesCompleteData.getQuestion().getOptions();
        this.eventId = eventId;
        isAnswered = false;
        isLocked = false;
        isClickable = false;
        // Fill-after keeps the faded-out end state, so hidden options stay invisible instead of
        // snapping back when the animation finishes.
        anim_fadeOut = AnimationUtils.loadAnimation(this.context, R.anim.fade_out_quiz);
        anim_fadeOut.setFillAfter(true);
        inflater = LayoutInflater.from(context);
        sessionManager = SessionManager.getInstance(context);
    }

    /**
     * Taps are ignored until the host passes true here; passing false later blocks taps again but
     * never clears isLocked.
     */
    public void canClick(boolean clickable){
        isClickable = clickable;
    }
    @Override
    public int getItemCount() {
        return optionsList.size();
    }

    /**
     * Any failure while stopping the timer is only printed, so locking and submitting still go
     * ahead. Ids are compared case-insensitively; if no option matches, every option ends up with
     * status 0.
     */
    public void lockOption(String id){
        try{
            if (context != null && context instanceof QuizGameActivity){
                ((QuizGameActivity)context).stopTimer();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        for (int i = 0; i< optionsList.size(); i++){
            if (optionsList.get(i).getId().equalsIgnoreCase(id)){
                optionsList.get(i).setStatus(1); // locked
            } else {
                optionsList.get(i).setStatus(0); // hide // animate
            }
        }
        // The redraw happens before the request so the locked option turns yellow at once, without
        // waiting on the network.
        notifyDataSetChanged();
        sendOptionToServer(id);
    }

    public void sendOptionToServer(String id){
        // The lock is set before the connection check, so taps stay blocked even when no request
        // goes out because there is no connection.
        isLocked = true;
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap();
            map.put("eventId", eventId);
            map.put("qmId", quesCompleteData.getQmId()+"");
            map.put("questionId", quesCompleteData.getQuestion().getId()+"");
            map.put("optionId", id + "");
            if (context instanceof QuizGameActivity){
                // The time left is added only when the host is a QuizGameActivity; otherwise the
                // request has no "time" key.
                map.put("time", ((QuizGameActivity)context).getTimeLeft());
            }
            QuizApis quizApis = new QuizApis(map, BaseActivity.apiHeaderCall());
            // The server's reply is delivered to callBackSubmitOptionData below.
            quizApis.execute(5, callBackSubmitOptionData);

        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,"We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackSubmitOptionData = new NetworkInterface() {
        @Override
        public void callback(final String response) {

            // A null response is dropped silently: no dialog is shown, and the options stay
            // locked.
            if (response == null)
                return;
            try {
                // A parse failure shows a generic error dialog and returns. The inner try keeps a
                // failure in showing the dialog from escaping the callback.
                submitResponseData = new Gson().fromJson(response, ApiRapidRushModels.SubmitResponse.class);
            }
            catch (Exception e){
                try {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                    e.printStackTrace();
                    return;
                }
                catch (Exception ce){
                    ce.printStackTrace();
                    return;
                }
            }
            try {
                    if (submitResponseData == null) {
                        CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                    } else {
                        // Only codes 1 and 0 are handled; any other code leaves the screen as it
                        // is.
                        switch (submitResponseData.getResponseCode()) {
                            case 1:
                                // Example with options A, B and C, where the player locked B
                                // (status 1) and the server names A as correct: A becomes 2, B
                                // becomes 3 and C becomes 0. Had the player picked A, A becomes 2
                                // and both others become 0.
                                for (int i = 0; i < optionsList.size(); i++) {
                                    if (optionsList.get(i).getId().equalsIgnoreCase(submitResponseData.getQuestion().getPositiveOptionId())) {
                                        optionsList.get(i).setStatus(2); // correct Answer id
                                    } else {
                                        if (optionsList.get(i).getStatus() == 1) {
                                            optionsList.get(i).setStatus(3); // Wrong Answer Id
                                        } else {
                                            optionsList.get(i).setStatus(0); // hide // animate
                                        }
                                    }
                                }
                                // This must be set before the delayed redraw runs, so that
                                // onBindViewHolder starts the fade on the status-0 rows.
                                isAnswered = true;
                                // One second after the reply the new colours are drawn. The score
                                // is updated only when the reply's question marks the answer
                                // correct (1).
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        notifyDataSetChanged();
                                        if (submitResponseData != null && submitResponseData.getQuestion()!= null && submitResponseData.getQuestion().getCorrect() == 1
                                                && context != null && context instanceof QuizGameActivity){
                                            ((QuizGameActivity)context).updateScore(submitResponseData.getScore());
                                        }
                                    }
                                },1000);

                                // Three seconds after the reply, a completed quiz (1) stores the
                                // raw response in the session and shows the completion dialog.
                                // Otherwise the activity is asked for the question after this
                                // one's serial number. If the reply has no quiz object, nothing
                                // happens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (submitResponseData != null && submitResponseData.getQuiz()!=null) {
                                            if (submitResponseData.getQuiz().getCompleted() == 1) { // quiz over
                                               sessionManager.setTestGameOver(response);
                                                if (context != null && context instanceof QuizGameActivity) {
                                                    ((QuizGameActivity) context).showDialogQuizComplete(submitResponseData);
                                                }
                                            } else {
                                                if (context != null && context instanceof QuizGameActivity) {
                                                    ((QuizGameActivity) context).getNextQuestion(quesCompleteData.getQuestion().getSerialNo());
                                                }
                                            }

                                        }
                                    }
                                }, 3000);
                                break;
                            case 0:
                                CommonFunctions.showSomethingWentWrongDialog(context, "" + submitResponseData.getErrorMessage(), true);
                                break;
                        }
                    }


                }catch (Exception e){
                    e.printStackTrace();
                }


        }
    };

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TableOptions option = optionsList.get(position);
        // The typeface is created from assets again on every bind.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        holder.tv_option.setTypeface(font);
        // Size depends on text length, and the limits are exclusive: 40 characters get 12, 30 or
        // 20 characters get 14, and 10 characters get 16.
        if (option.getText().length() > 30){
            holder.tv_option.setTextSize(12f);
        } else if (option.getText().length() > 15){
            holder.tv_option.setTextSize(14f);
        } else {
            holder.tv_option.setTextSize(16f);
        }
        holder.tv_option.setText(option.getText());

        // The listener is rebuilt on every bind, so a recycled row always submits its current
        // option. isLocked is set before lockOption, so a second tap while the first is being
        // handled is rejected.
        holder.ll_option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isClickable && !isLocked){
                    isLocked = true;
                    lockOption(option.getId());
                }
            }
        });

        switch (option.getStatus()){ // 0 hidden, 1 => locked option, 2 => correct Answer, 3 Wrong Answer
            case 1:{
                holder.ll_option.setBackgroundResource(R.drawable.round_yellow_bg_no_stroke);
                holder.tv_option.setTextColor(Color.parseColor("#656d78"));
                break;
            }
            case 0:{
                holder.ll_option.setBackgroundResource(R.drawable.round_grey_bg_no_stroke);
                holder.tv_option.setTextColor(Color.parseColor("#656d78"));
                break;
            }
            case 2:{
                holder.ll_option.setBackgroundResource(R.drawable.round_green_bg_no_stroke);
                holder.tv_option.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            }
            case 3:{
                holder.ll_option.setBackgroundResource(R.drawable.round_red_bg_no_stroke);
                holder.tv_option.setTextColor(Color.parseColor("#FFFFFF"));
                break;
            }
            // Any status outside 0 to 3 is drawn like a locked option.
            default:{
                holder.ll_option.setBackgroundResource(R.drawable.round_yellow_bg_no_stroke);
                holder.tv_option.setTextColor(Color.parseColor("#656d78"));
                break;
            }
        }

        // The bind itself runs one second after the reply, so hidden rows start fading about 1.5
        // seconds after the reply arrives.
        if (isAnswered && option.getStatus() == 0){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.ll_option.startAnimation(anim_fadeOut);
                }
            },500);

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the item's root view are
        // not applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quiz_option,null);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_option;
        LinearLayout ll_option;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_option = (TextView) itemView.findViewById(R.id.tv_option);
            ll_option = (LinearLayout) itemView.findViewById(R.id.ll_option);

        }
    }
}
