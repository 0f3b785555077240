/*
 * Issues the flappy game network requests and hands each raw response string back to whichever
 * activity created the helper. Each public method checks connectivity, builds a FlappyApis request
 * with the standard headers and an optional argument map, and executes it with one of the callback
 * fields. Each callback tests the stored context against specific activity classes and calls that
 * activity's handler. If the context matches none of them, the response is dropped. The nested
 * interfaces declare single-method handler signatures, taking the raw response string.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.FlappyApis;
import com.syberia.crownit.FlappyFriendsActivity;
import com.syberia.flappy_rush.FlappyGameActivity;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class FlappyDataHelper {

    Context context;

    public FlappyDataHelper(Context context) {
        this.context = context;
    }

    /**
     * API to get basic flappy data
     */
    public void getFlappyData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // No argument map is sent for this request, only the headers from GetHeadersHelper.
            FlappyApis flappyDataApis = new FlappyApis(null, new GetHeadersHelper(context).getApiHeaders());
            flappyDataApis.execute(FlappyApis.GET_FLAPPY, callBackGetFlappyData);
        } else {
            try {
                // Offline, the static progress dialog on JoinFlappyActivity is closed if it is
                // showing before the error dialog appears. Any exception while closing it is only
                // logged, so the error dialog is still shown.
                if (JoinFlappyActivity.mProgress != null && JoinFlappyActivity.mProgress.isShowing()) {
                    JoinFlappyActivity.mProgress.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Interface to define method for network callback when get flappy data API is executed
     */
    NetworkInterface callBackGetFlappyData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // A null result is ignored without any message. A non-null one goes to
                // JoinFlappyActivity or FlappyGameActivity, whichever the context is.
                if (result != null) {
                    if (context instanceof JoinFlappyActivity) {
                        ((JoinFlappyActivity) context).FlappyData(result);
                    } else if (context instanceof FlappyGameActivity) {
                        ((FlappyGameActivity) context).FlappyData(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Interface to define method for network callback when API to get frnds playing flappy is executed
     */
    NetworkInterface callBackFlappyPlayingFriends = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // Unlike the flappy-data callback, a null result here shows the generic error
                // dialog with no custom message.
                if (result == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                } else {
                    // Results go to JoinFlappyActivity or FlappyFriendsActivity; any other context
                    // gets nothing.
                    if (context instanceof JoinFlappyActivity) {
                        ((JoinFlappyActivity) context).FlappyPlayingFriends(result);
                    } else if (context instanceof FlappyFriendsActivity) {
                        ((FlappyFriendsActivity) context).FlappyPlayingFriends(result);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * API to get list of friends those are also playing flappy
     */
    public void getPlayingFriendsInFlappy(int pageNo) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> args = new HashMap<>();
            // The page number travels as a string, e.g. pageNo 3 becomes "3".
            args.put("pageNo", "" + pageNo);
            FlappyApis flappyApis = new FlappyApis(args, new GetHeadersHelper(context).getApiHeaders());
            flappyApis.execute(FlappyApis.FRIENDS_FLAPPY, callBackFlappyPlayingFriends);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", false);
        }
    }

    /**
     * API to get past winners data of a flappy game
     */
    public void getFlappyPastWinnerData(String flappyId, int pageNo) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> args = new HashMap<>();
            // The flappy id is passed through unchanged under the key FlappyID, next to the page
            // number.
            args.put("FlappyID", flappyId);
            args.put("pageNo", "" + pageNo);
            FlappyApis flappyApis = new FlappyApis(args, new GetHeadersHelper(context).getApiHeaders());
            flappyApis.execute(FlappyApis.FLAPPY_PAST_WINNERS, callBackPastWinnerData);
        } else {
            // The connectivity message here passes true as the last argument, as getFlappyData
            // does, while the friends request passes false.
            CommonFunctions.showSomethingWentWrongDialog(context, "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    /**
     * Interface to define method for network callback when get past winner data API is executed
     */
    NetworkInterface callBackPastWinnerData = new NetworkInterface() {
        @Override
        public void callback(String result) {
            // There is no null check here, so on failure a null result is forwarded unchanged to
            // FlappyPastWinnersActivity.
            if (context instanceof FlappyPastWinnersActivity) {
                ((FlappyPastWinnersActivity) context).getPasTWinnerData(result);
            }
        }
    };

    public interface StartFlappyGame {
        void startFlappyGame(String result);
    }

    public interface GetNextNumber {
        void getNextNumber(String response);
    }

    /**
     * Its method name matches the one callBackFlappyPlayingFriends calls on JoinFlappyActivity and
     * FlappyFriendsActivity.
     */
    public interface FlappyPlayingFriends {
        void FlappyPlayingFriends(String response);
    }

    /**
     * Its method name matches the one callBackGetFlappyData calls on JoinFlappyActivity and
     * FlappyGameActivity.
     */
    public interface FlappyData {
        void FlappyData(String response);
    }

    /**
     * Its method name matches the one callBackPastWinnerData calls on FlappyPastWinnersActivity.
     */
    public interface GetPasTWinnerData {
        void getPasTWinnerData(String response);
    }

    public interface GetPrizeClaimStatus {
        void getPrizeClaimStatus(String response);
    }
}
