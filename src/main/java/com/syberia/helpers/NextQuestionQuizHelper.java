/*
 * Sends quiz requests and routes each reply to the screen it was made from. Each public method
 * checks connectivity, builds an optional parameter map with headers from GetHeadersHelper and
 * starts QuizApis with an endpoint constant and one of four callbacks. The callback checks which
 * activity class the stored context is and hands it the raw response string. When offline no
 * request is made and a connection dialog is shown. A null result shows the generic error dialog.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.QuizApis;
import com.syberia.crownit.FlappyFriendsActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizGameActivity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class NextQuestionQuizHelper {

    /**
     * Used both to start requests and as the target of every callback's instanceof dispatch, so it
     * must be the activity that should receive the response.
     */
    Context context;
    QuizData quizData;
    public NextQuestionQuizHelper(Context context){
        this.context = context;
    }

    /**
     * Receives the NEXT_QUESTION reply from getNextQuestionData; only a QuizGameActivity context
     * gets it, and with any other context a non-null result is dropped without notice.
     */
    NetworkInterface callBackNextQuestionData= new NetworkInterface() {

        @Override
        public void callback(String result) {
            try {
                if (result == null) {
                    // no result received from API
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    // if response received from API
                    if (context instanceof QuizGameActivity) {
                        // callback response parsed on class QuizGameActivity
                        ((QuizGameActivity) context).callBackForNextQuestion(result);
                    }
                }
            } catch (Exception e) {
                // Exceptions from the activity's handler or from the dialog end here and are only
                // logged, so the screen stays as it was.
                e.printStackTrace();
            }
        }
    };
   /*QuizHomeData*/
    NetworkInterface callBackQuizHomeData= new NetworkInterface() {

        // Receives the QUIZ_HOME reply from getQuizHomeData and passes it to
        // JoinQuizActivity.QuizHomeData.
        @Override
        public void callback(String result) {
            try {
                if (result == null) {
                    // no result received from API
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    // if response received from API
                    if (context instanceof JoinQuizActivity) {
                        // callback response parsed on class JoinQuizActivity
                        ((JoinQuizActivity) context).QuizHomeData(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /*QuizStart*/
    NetworkInterface callBackQuizStart= new NetworkInterface() {

        // Receives the QUIZ_START reply from startQuizGame; the same JoinQuizActivity that takes
        // home data gets it through QuizStartData.
        @Override
        public void callback(String result) {
            try {
                if (result == null) {
                    // no result received from API
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    // if response received from API
                    if (context instanceof JoinQuizActivity) {
                        // callback response parsed on class JoinQuizActivity
                        ((JoinQuizActivity) context).QuizStartData(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Paged friends reply; unlike the other callbacks it serves two screens, JoinQuizActivity and
     * FlappyFriendsActivity, and it passes false instead of true as the dialog helper's last
     * argument.
     */
    NetworkInterface callBackQuizPlayingFriends= new NetworkInterface() {

        @Override
        public void callback(String result) {
            try {
                if (result == null) {
                    // no result received from API
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                } else {
                    // if response received from API
                    if (context instanceof JoinQuizActivity) {
                        // callback response parsed on class JoinQuizActivity
                        ((JoinQuizActivity) context).FlappyPlayingFriends(result);
                    } else if (context instanceof FlappyFriendsActivity) {
                        // callback response parsed on class FlappyFriendsActivity
                        ((FlappyFriendsActivity) context).FlappyPlayingFriends(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Sends a null parameter map, so only the headers go with this request.
     */
    public void getQuizHomeData(){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            QuizApis apis = new QuizApis(null, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(QuizApis.QUIZ_HOME, callBackQuizHomeData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }


    public void getNextQuestionData(String eventId){
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            // A fresh map per call carries only eventId; a null eventId is put in as is, since
            // HashMap accepts null values.
            HashMap<String, String> map = new HashMap<>();
            map.put("eventId", eventId);

            QuizApis apis = new QuizApis(map, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(QuizApis.NEXT_QUESTION, callBackNextQuestionData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Same flow as getNextQuestionData but with the QUIZ_START endpoint, so eventId reaches the
     * server under the same key.
     */
    public void startQuizGame(String eventId) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> map = new HashMap<>();

            map.put("eventId", eventId);

            QuizApis apis = new QuizApis(map, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(QuizApis.QUIZ_START, callBackQuizStart);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    public void getPlayingFriendsInQuiz(int pageNumber) {

        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap map = new HashMap<>();

            // The page number is sent as text, e.g. 2 becomes "2"; no bound is checked, so 0 or
            // negative values go out unchanged.
            map.put("pageNo",pageNumber+"");

            QuizApis apis = new QuizApis(map, new GetHeadersHelper(context).getApiHeaders());
            apis.execute(QuizApis.QUIZ_FRIENDS, callBackQuizPlayingFriends);
        } else {
            // Passes false here, like its callback, where the other requests pass true.
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", false);
        }
    }
    /**
     * Signatures match the methods the callbacks call, but the dispatch above casts to the
     * concrete activity classes, not to these interfaces.
     */
    public interface QuizData{
        public void QuizHomeData(String result);
    }
    public interface QuizStart{
        public void QuizStartData(String result);
    }
    public interface FlappyPlayingFriends{
        public void FlappyPlayingFriends(String result);
    }

}
