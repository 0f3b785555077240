/*
 * Runs the word-swipe network requests and routes their responses back to the activity the helper
 * was built with. Each public method checks connectivity and builds a string parameter map. It
 * then executes a WordApis request with a numeric operation code and one of the callback fields.
 * Callbacks dispatch on the context's runtime type. getStartGameData records the event id in
 * wordGameId, and the start callback later uses it to decrypt the word list. getSummaryData opens
 * the summary screen after a fixed delay, managing a progress dialog or a time-up dialog depending
 * on its flag.
 */
package com.syberia.word_swipe;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.syberia.apis.WordApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.FlappyFriendsActivity;
import com.syberia.helpers.ButtonIdDigestHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.word_swipe.WordSwipeModels.ApiWordModels;
import com.google.gson.Gson;

import java.util.HashMap;

public class WordSwipeDataHelper {
    public interface JoinWordSwipeGame {
        void joinWordSwipeGame(String response);
    }

    public interface StartWordSwipeGame {
        void startWordSwipeGame(String response);
    }

    /**
     * Must be the activity that should receive results. A non-past-winner getSummaryData casts it
     * to Activity and finishes it.
     */
    Context context;
    /**
     * Written by getStartGameData and read in callBackGameStart. A second start request before the
     * first responds overwrites it, so decryption uses the newer id.
     */
    int wordGameId;
    /**
     * Only created when getSummaryData runs with isfromPastWinner true, and null until then.
     */
    private ProgressDialog progressDialog;

    public WordSwipeDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Sends operation code 2 with no parameters. The response goes to callBackWordSwipe.
     */
    public void getWordSwipeData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            new WordApis(null, new GetHeadersHelper(context).getApiHeaders()).execute(2, callBackWordSwipe);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    public void getStartGameData(int id) {
        wordGameId = id;
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("eventId", "" + id);
            // Operation code 1, sending the event id as a string, for example 7 becomes "7".
            new WordApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(1, callBackGameStart);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Operation code 6. It takes headers from BaseActivity.apiHeaderCall instead of
     * GetHeadersHelper. Its offline dialog passes false as the last argument, unlike the other
     * requests.
     */
    public void getPlayingFriendsInWord(int pageNo) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("pageNo", "" + pageNo);
            new WordApis(params, BaseActivity.apiHeaderCall()).execute(6, callBackFlappyPlayingFriends);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", false);
        }
    }

    public void getSummaryData(String qmId, final Dialog dialogTimesUp, final boolean isfromPastWinner) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // The progress dialog is shown only on the past-winner path. On the other path, the
            // caller's dialogTimesUp stays up until the response arrives.
            if (isfromPastWinner) {
                progressDialog = ProgressDialog.show(context, "", "Please wait", true);
            }
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("qmId", qmId);

            new WordApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(3, new NetworkInterface() {
                @Override
                public void callback(final String result) {
                    // new Handler() binds to the Looper of the thread running this callback, which
                    // therefore needs one. The runnable waits 2000 ms before dismissing dialogs
                    // and opening the summary.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Each path dismisses only its own dialog: dialogTimesUp for a
                                // normal finish, the progress dialog for past winners.
                                if (!isfromPastWinner) {
                                    if (dialogTimesUp != null && dialogTimesUp.isShowing()) {
                                        dialogTimesUp.dismiss();
                                    }
                                }
                                if (isfromPastWinner && getProgressDialog(WordSwipeDataHelper.this) != null && getProgressDialog(WordSwipeDataHelper.this).isShowing()) {
                                    getProgressDialog(WordSwipeDataHelper.this).dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // This is a separate try, so a failure while dismissing dialogs does
                            // not stop the summary screen from opening.
                            try {
                                Intent intent = new Intent(context, WordGameSummaryActivity.class);
                                // Concatenating with an empty string turns a null result into the
                                // text "null" rather than a missing extra.
                                intent.putExtra("result", "" + result);
                                intent.putExtra("isfromPastWinner", isfromPastWinner);
                                context.startActivity(intent);
                                // Only the normal game path finishes the current activity, so the
                                // summary replaces it. The past-winner caller remains underneath.
                                if (!isfromPastWinner) {
                                    ((Activity) context).finish();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 2000);
                }
            });
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Operation code 5 with event id, qmId and the word. Its callback parses the reply but acts on
     * nothing.
     */
    public void saveWord(int eventId, String word, String qmId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("eventId", "" + eventId);
            params.put("qmId", qmId);
            params.put("word", word);

            new WordApis(params, new GetHeadersHelper(context).getApiHeaders()).execute(5, callBackSaveWord);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", true);
        }
    }

    /**
     * Callbacks from server
     */
    NetworkInterface callBackWordSwipe = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // A null result is treated as a failed request and shows the generic error dialog.
                if (result == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    // Only a JoinWordSwipeActivity context receives the join response. Any other
                    // context drops it without a dialog.
                    if (context instanceof JoinWordSwipeActivity) {
                        ((JoinWordSwipeActivity) context).joinWordSwipeGame(result);
                    } else if (context instanceof JoinWordSwipeActivity) {
                        ((JoinWordSwipeActivity) context).joinWordSwipeGame(result);
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                e.printStackTrace();
            }
        }
    };

    NetworkInterface callBackGameStart = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (result == null) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                return;
            }
            try {
                ApiWordModels.GetWordGameStart response = new Gson().fromJson(result, ApiWordModels.GetWordGameStart.class);
                // Code 0 shows the server's error message and code 1 proceeds with the game. Any
                // other code is silently ignored.
                int posResponse = response.getResponseCode();
                switch (posResponse) {
                    case 0:
                        CommonFunctions.showSomethingWentWrongDialog(context, response.getErrorMessage(), true);
                        break;

                    case 1:
                        String encryptedData = response.getEventData().getEncryptedInput();

                        // Decrypt the word list and strip the JSON array syntax before splitting
                        ButtonIdDigestHelper buttonIdDigestHelper = new ButtonIdDigestHelper();
                        // For example, a decrypted text of ["cat","dog"] becomes cat,dog and
                        // splits into {"cat","dog"}. Quotes and brackets are removed everywhere,
                        // so a word containing them or a comma would be altered or split.
                        String loBracketsStripped = buttonIdDigestHelper.getWordGameSummary(encryptedData, wordGameId).replace("\"", "").replace("[", "").replace("]", "");
                        String[] myData = loBracketsStripped.split(",");

                        // The split words are stored on the model, and the whole response is
                        // serialized back to JSON. The receiving activity gets the word list
                        // together with the event data.
                        response.getEventData().setMyData(myData);

                        // These are two independent checks rather than else-if, so a context
                        // matching either type gets the game data.
                        if(context instanceof JoinWordSwipeActivity) {
                            ((JoinWordSwipeActivity) context).startWordSwipeGame(new Gson().toJson(response));
                        }
                        if(context instanceof WordGameTutorialActivity) {
                            ((WordGameTutorialActivity) context).startWordSwipeGame(new Gson().toJson(response));
                        }
                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                e.printStackTrace();
            }
        }
    };

    NetworkInterface callBackSaveWord = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // The response code is read but never used. A null or unparsable result only logs
                // a stack trace.
                ApiWordModels.GetWordGameStart response = new Gson().fromJson(result, ApiWordModels.GetWordGameStart.class);
                response.getResponseCode();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Static accessor used by the delayed runnable in getSummaryData. It returns null until a
     * past-winner summary request has run.
     */
    public static ProgressDialog getProgressDialog(WordSwipeDataHelper wordSwipeDataHelper) {
        return wordSwipeDataHelper.progressDialog;
    }

    NetworkInterface callBackFlappyPlayingFriends = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                if (result == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                } else {
                    // Results go to JoinWordSwipeActivity or FlappyFriendsActivity. Any other
                    // context ignores them. Errors here use false as the dialog's last argument,
                    // like the request that triggers this callback.
                    if (context instanceof JoinWordSwipeActivity) {
                        ((JoinWordSwipeActivity) context).FlappyPlayingFriends(result);
                    } else if (context instanceof FlappyFriendsActivity) {
                        ((FlappyFriendsActivity) context).FlappyPlayingFriends(result);
                    }
                }
            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                e.printStackTrace();
            }
        }
    };
}
