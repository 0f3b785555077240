/*
 * Sends the game's network requests and routes each reply back to the screen that asked for it.
 * Each public request method first checks connectivity, then builds its headers and a parameter
 * map (null for the plain data fetch). It then calls PacManApis.execute with a request code from 1
 * to 5 and one of the NetworkInterface fields. That callback casts the stored Context to the
 * activity type it expects and passes on the raw response string; a reply for any other context
 * type is dropped. setUpSponsorPopUpFlow shows a sponsor dialog, guarded by the process-wide
 * StaticData.isPacManSponserPopUpShowing flag.
 */
package com.syberia.pacman;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syberia.apis.PacManApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.FlappyFriendsActivity;
import com.syberia.crownit.R;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.HashMap;

import org.json.JSONObject;

public class PacManDataHelper {
    /**
     * Every callback tests this with instanceof to find the receiver, while setUpSponsorPopUpFlow
     * casts it straight to Activity. It must therefore be the hosting Activity.
     */
    Context context;

    public PacManDataHelper(Context context) {
        this.context = context;
    }

    /**
     * Both ints become strings by concatenation, so pageNo 2 is sent as "2". Request code 3 is
     * used, and the reply goes to PacManPastWinnersActivity.pacmanPastWinners.
     */
    public void getPacManWinners(int evenId, int pageNo) {
        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            HashMap params = new HashMap();
            params.put("eventId", "" + evenId);
            params.put("pageNo", "" + pageNo);

            HashMap loginHeaders;
            loginHeaders = new GetHeadersHelper(this.context).getApiHeaders();

            PacManApis api = new PacManApis(params, loginHeaders);
            api.execute(3, this.callBackPackManWinners);

        } else {
            // Offline, nothing is sent and no callback fires; the user only sees this dialog.
            CommonFunctions.showSomethingWentWrongDialog(this.context, "We couldn't find an active internet connection. Please try again.", true);
        }

    }

    /**
     * A null reply shows the generic error dialog. An exception thrown inside the activity's
     * handler is caught and shows the same dialog.
     */
    NetworkInterface callBackPackManWinners = new NetworkInterface() {
        public void callback(String response) {
            try {
                if (response != null) {
                    if ((PacManDataHelper.this.context instanceof PacManPastWinnersActivity)) {
                        ((PacManPastWinnersActivity) PacManDataHelper.this.context).pacmanPastWinners(response);
                    }
                } else {
                    CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                }

            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                e.printStackTrace();
            }
        }
    };

    public void getPacmanData() {

        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            // The first request goes out at once, later ones are delayed
            int delay = 1;
            // pacmanHitOnce is static, so it is shared by all helper instances. The first call in
            // the process waits 1 ms, and every later call from any screen waits 1500 ms.
            if (!StaticData.pacmanHitOnce) {
                StaticData.pacmanHitOnce = true;
            } else {
                delay = 1500;
            }
            // A Handler built with no arguments binds to the calling thread's Looper, so this
            // method must run on a thread that has one, such as the main thread.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    HashMap loginHeaders;
                    // The headers are built inside run, so they reflect the state at send time,
                    // after the delay.
                    loginHeaders = new GetHeadersHelper(PacManDataHelper.this.context).getApiHeaders();

                    // Request code 1 sends no parameters.
                    PacManApis api = new PacManApis(null, loginHeaders);
                    api.execute(1, PacManDataHelper.this.callBackPacMan);

                }
            }, delay);

        } else {
            CommonFunctions.showSomethingWentWrongDialog(this.context, "We couldn't find an active internet connection. Please try again.", true);
        }

    }

    /**
     * Receives the code 1 reply and passes it only to JoinPacManActivity.joinPacManGame.
     */
    NetworkInterface callBackPacMan = new NetworkInterface() {
        public void callback(String response) {
            try {
                if (response != null) {
                    if ((PacManDataHelper.this.context instanceof JoinPacManActivity)) {
                        ((JoinPacManActivity) PacManDataHelper.this.context).joinPacManGame(response);
                    }
                } else {
                    CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                }

            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                e.printStackTrace();
            }
        }
    };

    /**
     * Request code 2 sends only the event id, and the reply goes to
     * JoinPacManActivity.startPacManGame.
     */
    public void startPacmanGame(int eventId) {

        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            HashMap params = new HashMap();
            params.put("eventId", "" + eventId);

            HashMap loginHeaders;
            loginHeaders = new GetHeadersHelper(this.context).getApiHeaders();

            PacManApis api = new PacManApis(params, loginHeaders);
            api.execute(2, this.callBackStartPackman);

        } else {
            CommonFunctions.showSomethingWentWrongDialog(this.context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackStartPackman = new NetworkInterface() {
        public void callback(String response) {
            try {

                if (response != null) {
                    if ((PacManDataHelper.this.context instanceof JoinPacManActivity)) {
                        ((JoinPacManActivity) PacManDataHelper.this.context).startPacManGame(response);
                    }
                } else {
                    CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                }

            } catch (Exception e) {
                CommonFunctions.showSomethingWentWrongDialog(PacManDataHelper.this.context, null, true);
                e.printStackTrace();
            }
        }
    };


    /**
     * The offset is sent under the key "pageNo". Headers come from the static
     * BaseActivity.apiHeaderCall instead of GetHeadersHelper, and the dialog flag is false here,
     * unlike the other requests.
     */
    public void getPlayingFriendsInSnackman(int offset) {

        if (ConnectionDetector.getInstance(this.context).isConnectingToInternet()) {
            HashMap params = new HashMap();
            params.put("pageNo", offset + "");

            HashMap loginHeaders;
            loginHeaders = BaseActivity.apiHeaderCall();

            PacManApis api = new PacManApis(params, loginHeaders);
            api.execute(4, this.callBackPlayingFriends);

        } else {
            CommonFunctions.showSomethingWentWrongDialog(this.context, "We couldn't find an active internet connection. Please try again.", false);
        }

    }

    /**
     * This callback serves two kinds of screen: JoinPacManActivity is checked first, then
     * FlappyFriendsActivity.
     */
    NetworkInterface callBackPlayingFriends = new NetworkInterface() {
        public void callback(String response) {
            try {

                if (response != null) {
                    if (context instanceof JoinPacManActivity) {
                        ((JoinPacManActivity) context).pacmanPlayingFriends(response);
                    } else if (context instanceof FlappyFriendsActivity) {
                        ((FlappyFriendsActivity) context).pacmanPlayingFriends(response);

                    }
                } else {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                }

            } catch (Exception e) {
                // Unlike the other callbacks, a failure inside a handler only prints the stack
                // trace and shows no dialog.
                e.printStackTrace();
            }
        }
    };

    /**
     * jsonResponse must be a JSON object with score, level and lives keys. For example,
     * {"score":1200,"level":3,"lives":2} sends score "1200", level "3" and lives "2", alongside
     * the event and gm ids, as request code 5.
     */
    public void updatePacmanScore(String jsonResponse, int eventId, int gmId) {
        if (ConnectionDetector.getInstance(PacManDataHelper.this.context).isConnectingToInternet()) {
            try {
                JSONObject qudoroScore = new JSONObject(jsonResponse);
                HashMap params = new HashMap();
                params.put("eventId", eventId + "");
                params.put("gmId", gmId + "");
                params.put("score", qudoroScore.get("score") + "");
                params.put("level", qudoroScore.get("level") + "");
                params.put("lives", qudoroScore.get("lives") + "");
                HashMap loginHeaders;
                loginHeaders = new GetHeadersHelper(PacManDataHelper.this.context).getApiHeaders();

                PacManApis api = new PacManApis(params, loginHeaders);
                api.execute(5, callpackmanScoreUpdate);
            } catch (Exception e) {
                // JSONObject.get throws when a key is missing and the constructor throws on
                // malformed text. In those cases no request is sent and the activity receives no
                // callback at all.
                e.printStackTrace();
            }

        } else {
            // Offline, the activity gets null, the same value a server failure produces, instead
            // of an error dialog.
            if (PacManDataHelper.this.context instanceof PacManGameActivity) {
                ((PacManGameActivity) PacManDataHelper.this.context).pacmanScoreUpdate(null);
            }
        }
    }

    NetworkInterface callpackmanScoreUpdate = new NetworkInterface() {
        @Override
        public void callback(String response) {
            // A null response is passed to the activity as null, the same as on the offline path.
            if (response != null) {
                // If the activity's handler throws, it is called a second time with null. The
                // handler must therefore cope with being invoked twice for one update.
                try {
                    if (PacManDataHelper.this.context instanceof PacManGameActivity) {
                        ((PacManGameActivity) PacManDataHelper.this.context).pacmanScoreUpdate(response);
                    }
                } catch (Exception e) {
                    if (PacManDataHelper.this.context instanceof PacManGameActivity) {
                        ((PacManGameActivity) PacManDataHelper.this.context).pacmanScoreUpdate(null);
                    }
                    e.printStackTrace();
                }
            } else if (PacManDataHelper.this.context instanceof PacManGameActivity) {
                ((PacManGameActivity) PacManDataHelper.this.context).pacmanScoreUpdate(null);
            }
        }
    };

    /**
     * The callbacks above cast to concrete activity classes rather than to these interfaces.
     * Implementing an interface alone does not make a screen receive replies.
     */
    public interface PacmanPastWinners {
        public void pacmanPastWinners(String response);
    }

    public interface JoinPacManGame {
        public void joinPacManGame(String response);
    }

    public interface StartPacManGame {
        public void startPacManGame(String response);
    }

    public interface PacmanPlayingFriends {
        public void pacmanPlayingFriends(String response);
    }

    public interface PacmanScoreUpdate {
        public void pacmanScoreUpdate(String response);
    }

    public void setUpSponsorPopUpFlow(final Dialog alert, final ApiPacmanModel.pacmanSponsorPopUp data, final String screenName) {
        // The dialog is set up only when the context is non-null, the activity is not finishing,
        // and no sponsor pop-up is already showing anywhere in the process. Otherwise the method
        // returns without touching the dialog.
        if (this.context != null && !((Activity) this.context).isFinishing() && !StaticData.isPacManSponserPopUpShowing) {
            // Android requires window features to be requested before content is set, so this call
            // must stay ahead of setContentView.
            alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alert.setContentView(R.layout.dialog_pacman_sponsor);
            // Because back press cannot cancel the dialog, the shared flag is reset only by the
            // two click listeners below. A dialog closed any other way leaves it true and blocks
            // later pop-ups.
            alert.setCancelable(false);
            alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alert.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            alert.show();

            StaticData.isPacManSponserPopUpShowing = true;

            final ImageView crossButton = (ImageView) alert.findViewById(R.id.iv_sponsor_cross);
            final ImageView sponsorImage = (ImageView) alert.findViewById(R.id.iv_sponsorImage);


            // Glide loads the image asynchronously, so the dialog appears before the banner does.
            Glide.with(this.context).load(Uri.parse(data.getImage())).into(sponsorImage);
            sponsorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // With a deep link, the tap logs a "Confirm" event and hands the promotion to
                    // PromoClickHelper. Without one, the tap just closes the dialog and logs
                    // nothing.
                    if (data.getDeepLink() != null) {

                        LocalyticsHelper.postSnackSponsorPopUpClick(PacManDataHelper.this.context, screenName, "Confirm");
                        new PromoClickHelper(PacManDataHelper.this.context, data.getDeepLink(), "", false);
                        StaticData.isPacManSponserPopUpShowing = false;
                        alert.dismiss();
                    } else {
                        StaticData.isPacManSponserPopUpShowing = false;
                        alert.dismiss();
                    }
                }
            });
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cross button always logs "Close" and clears the shared flag before
                    // dismissing, so the next sponsor pop-up can be shown.
                    LocalyticsHelper.postSnackSponsorPopUpClick(PacManDataHelper.this.context, screenName, "Close");
                    StaticData.isPacManSponserPopUpShowing = false;
                    alert.dismiss();
                }
            });
        }
    }
}
