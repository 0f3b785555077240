/*
 * Sends the quiz HTTP calls. A caller constructs the object with a parameter map and a header map,
 * then calls execute with one of the integer codes below. For that code, execute picks the
 * endpoint and HTTP method and fills any path or query values from the parameter map. It then
 * hands the URL, the whole parameter map, the headers, HIGH priority, the class tag and the
 * callback to NetworkHelper.stringRequest. Nothing is returned, and one instance can run several
 * codes in turn with the same maps.
 */
package com.syberia.apis;

import com.android.volley.Request;
import com.syberia.helpers.NetworkHelper;
import com.syberia.interfaces.NetworkInterface;

import java.util.HashMap;
import java.util.Map;

public class QuizApis {

    private String TAG = QuizApis.class.getSimpleName();
    /**
     * Codes accepted by execute. They start at 1, as in the other API classes here, so a code has
     * meaning only together with the class whose execute receives it.
     */
    public static final int GET_QUIZ = 1;
    public static final int NEXT_QUESTION = 2;
    public static final int QUIZ_HOME = 3;
    public static final int QUIZ_START = 4;
    public static final int QUIZ_SUBMIT = 5;
    public static final int QUIZ_FRIENDS = 6;
    public static final int QUIZ_PAST_WINNERS = 7;

    /**
     * These endpoint fields are not final, so a reassignment elsewhere changes the address that
     * every later execute call uses.
     */
    public static String GET_QUIZ_URL = "https://api.service.example/api/getFlappyBird";
    public static String NEXT_QUESTION_URL = "https://api.service.example/api/quiz/nextQuestion";
    public static String QUIZ_HOME_URL = "https://api.service.example/api/getQuiz";
    public static String QUIZ_START_URL = "https://api.service.example/api/startQuiz";
    public static String QUIZ_SUBMIT_URL = "https://api.service.example/api/quiz/submit";
    public static String QUIZ_FRIENDS_URL = "https://api.service.example/api/quiz/getFriends?";
    public static String QUIZ_PAST_WINNERS_URL = "https://api.service.example/api/quiz/winners";

    NetworkHelper networkHelper = new NetworkHelper();
    NetworkInterface callback;
    Map<String, String> params = new HashMap<>();
    Map<String, String> headers;
    int type;

    public QuizApis(Map<String, String> params, Map<String, String> headers) {
        this.params = params;
        this.headers = headers;
    }

    public void execute(int type, NetworkInterface callback) {
        this.type = type;
        this.callback = callback;
        // An unknown code matches no case and there is no default, so execute returns without
        // sending anything.
        switch (type) {
            case GET_QUIZ:
                networkHelper.stringRequest("Get Quiz", Request.Method.GET,  GET_QUIZ_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case NEXT_QUESTION:
                networkHelper.stringRequest("Next Question", Request.Method.POST,  NEXT_QUESTION_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case QUIZ_HOME:
                networkHelper.stringRequest("Quiz Home", Request.Method.GET,  QUIZ_HOME_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case QUIZ_START:
                networkHelper.stringRequest("Quiz Start", Request.Method.POST,  QUIZ_START_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case QUIZ_SUBMIT:
                networkHelper.stringRequest("Quiz Submit", Request.Method.POST,  QUIZ_SUBMIT_URL, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
            case QUIZ_FRIENDS:
                // The base address already ends with "?", so appending starts the query. For
                // example, pageNo "2" gives getFriends?pageNo=2, and a missing key gives
                // pageNo=null.
                String quizFriendsUrl = QUIZ_FRIENDS_URL + "pageNo=" + params.get("pageNo");
                networkHelper.stringRequest("Quiz Friends", Request.Method.POST,  quizFriendsUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                break;
                case QUIZ_PAST_WINNERS:
                try{
                    // For example, flappyID "11" and pageNo "3" give winners/11?pageNo=3.
                    // Concatenation turns a missing key into "null" instead of throwing.
                    String quizPastWinnersUrl = QUIZ_PAST_WINNERS_URL + "/" +params.get("flappyID")  + "?pageNo=" + params.get("pageNo");
                    networkHelper.stringRequest("Quiz Past Winners", Request.Method.GET,  quizPastWinnersUrl, params, headers, Request.Priority.HIGH, false, TAG, callback);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }
}
