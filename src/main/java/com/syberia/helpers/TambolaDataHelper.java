/*
 * Makes the tambola game's network calls: fetching the event, joining with tickets, listing
 * playing friends, drawing the next number, claiming a prize and listing past winners. Each
 * response goes raw to the activity held as context. Every request first checks connectivity and
 * shows an error dialog when offline. Every callback delivers only if the context is the expected
 * activity class, so a call from another screen loses its result. Prize claims share the static
 * StaticData.apiFlag, so only one claim is in flight at a time.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.TambolaApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.JoinTambolaActivity;
import com.syberia.crownit.TambolaFriendsActivity;
import com.syberia.crownit.TambolaGameActivity;
import com.syberia.crownit.TambolaPastWinnersActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.StaticData;

import java.util.HashMap;

public class TambolaDataHelper {
    /**
     * The source of the connectivity check and headers, and the receiver of every response.
     */
    Context context;

    public TambolaDataHelper(Context context) {
        this.context = context;
    }

    public void getTambolaData() {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            // No parameters are sent; headers come from BaseActivity here, while joinTambola,
            // getNextNumberAPI and getTambolaPastWinnerData build them with GetHeadersHelper.
            TambolaApis tambolaApis = new TambolaApis(null, BaseActivity.apiHeaderCall());
            tambolaApis.execute(TambolaApis.GET_TAMBOLA, callBackGetTambolaData);
        } else {
            try {
                // When offline, the join screen's static progress dialog is dismissed if showing
                // and then cleared, so no spinner is left under the error dialog; a failure here
                // is printed and the error dialog still shows.
                if (JoinTambolaActivity.mProgress != null && JoinTambolaActivity.mProgress.isShowing()) {
                    JoinTambolaActivity.mProgress.dismiss();
                }
                JoinTambolaActivity.mProgress = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackGetTambolaData = new NetworkInterface() {

        @Override
        public void callback(String response) {
            try {
                // Null means the request failed; any other body is passed on without parsing.
                if (response == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    if (context instanceof JoinTambolaActivity) {
                        ((JoinTambolaActivity) context).tambolaData(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void joinTambola(int ticketCount, String eventID) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> map = new HashMap<>();
            map.put("eventId", eventID);
            // The count is sent as text, so 3 becomes "3".
            map.put("ticketCount", "" + ticketCount);

            TambolaApis tambolaApis = new TambolaApis(map, new GetHeadersHelper(context).getApiHeaders());
            tambolaApis.execute(TambolaApis.START_TAMBOLA, callBackJoinTambola);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackJoinTambola = new NetworkInterface() {

        @Override
        public void callback(String response) {
            try {
                if (response == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, true);
                } else {
                    if (context instanceof JoinTambolaActivity) {
                        ((JoinTambolaActivity) context).startTambolaGame(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void getPlayingFriendsInTambola(int pageno) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> map = new HashMap<>();
            // The page number is sent as text; the result goes to the join screen or the friends
            // screen, whichever the context is.
            map.put("pageNo", "" + pageno);

            TambolaApis tambolaApis = new TambolaApis(map, BaseActivity.apiHeaderCall());
            tambolaApis.execute(TambolaApis.FRIENDS_TAMBOLA, callBackTambolaPlayingFriends);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", false);
        }
    }

    NetworkInterface callBackTambolaPlayingFriends = new NetworkInterface() {

        @Override
        public void callback(String response) {
            try {
                if (response == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                } else {
                    if (context instanceof JoinTambolaActivity) {
                        ((JoinTambolaActivity) context).tambolaPlayingFriends(response);
                    } else if (context instanceof TambolaFriendsActivity) {
                        ((TambolaFriendsActivity) context).tambolaPlayingFriends(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void getNextNumberAPI(String eventid) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> mapParam = new HashMap<>();
            mapParam.put("eventId", eventid);
            TambolaApis tambolaApis = new TambolaApis(mapParam, new GetHeadersHelper(context).getApiHeaders());
            tambolaApis.execute(TambolaApis.GET_NEXT_NUMBER, callBackNextTambolaNumber);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackNextTambolaNumber = new NetworkInterface() {

        @Override
        public void callback(String response) {
            // There is no null check or try here, so a failed draw passes null straight to
            // getNextNumber.
            if (context instanceof TambolaGameActivity) {
                ((TambolaGameActivity) context).getNextNumber(response);
            }
        }
    };

    public void getClaimData(String eventId, String prizeId, String ticketId, String selectedNum) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()
                && !StaticData.apiFlag) {
            StaticData.apiFlag = true;

            HashMap<String, String> mapParam = new HashMap<>();
            // Each value is joined to an empty string, so a null argument is sent as the text
            // null.
            mapParam.put("eventId", "" + eventId);
            mapParam.put("prizeId", "" + prizeId);
            mapParam.put("selectedNos", "" + selectedNum);
            mapParam.put("ticketId", "" + ticketId);
            TambolaApis tambolaApis = new TambolaApis(mapParam, BaseActivity.apiHeaderCall());
            tambolaApis.execute(TambolaApis.PRIZE_CLAIM, callBackPrizeClaim);
        } else if (!StaticData.apiFlag) {
            StaticData.apiFlag = false;
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", false);
        }
    }

    NetworkInterface callBackPrizeClaim = new NetworkInterface() {

        @Override
        public void callback(String response) {
            // Cleared before anything else, so a null response or a delivery exception cannot
            // leave later claims blocked.
            StaticData.apiFlag = false;
            try {
                if (response == null) {
                    CommonFunctions.showSomethingWentWrongDialog(context, null, false);
                } else {
                    if (context instanceof TambolaGameActivity) {
                        ((TambolaGameActivity) context).getPrizeClaimStatus(response);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    public void getTambolaPastWinnerData(String tambolaID, int pageno) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {

            HashMap<String, String> map = new HashMap<>();
            map.put("pageNo", "" + pageno);
            map.put("tambolaID", tambolaID);

            TambolaApis tambolaApis = new TambolaApis(map, new GetHeadersHelper(context).getApiHeaders());
            tambolaApis.execute(TambolaApis.TAMBOLA_PAST_WINNERS, callBackPastWinnerData);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context,
                    "We couldn't find an active internet connection. Please try again.", true);
        }
    }

    NetworkInterface callBackPastWinnerData = new NetworkInterface() {

        @Override
        public void callback(String response) {

                // As with the next-number callback, a null response is passed on without a dialog.
                if (context instanceof TambolaPastWinnersActivity) {
                    ((TambolaPastWinnersActivity) context).getPasTWinnerData(response);

            }
        }
    };


    /**
     * These single-method interfaces name the receiving methods, though the callbacks above cast
     * to the concrete activity classes instead.
     */
    public interface TambolaData {
        public void tambolaData(String data);
    }

    public interface StartTambolaGame {
        public void startTambolaGame(String data);
    }

    public interface TambolaPlayingFriends {
        public void tambolaPlayingFriends(String data);
    }

    public interface GetNextNumber {
        public void getNextNumber(String data);
    }

    public interface GetPrizeClaimStatus {
        public void getPrizeClaimStatus(String data);
    }

    public interface GetPasTWinnerData {
        public void getPasTWinnerData(String data);
    }

}
