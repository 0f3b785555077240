/*
 * Decides whether to fetch and show a promotional eflyer for an outlet, using a JSON list of
 * per-outlet times kept in SessionManager. checkDisplayTimeOfEflyer parses that list, prunes
 * entries whose time has passed and stores the result back. It then either suppresses the eflyer,
 * handing null to QuickCheckinCameraActivity, or calls getEflyerPromotions. getEflyerPromotions
 * builds a "type" key and sends it through ListingApis, and callBackEflyer forwards the reply to
 * the eflyerData method of whichever known activity the held Context is.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.ListingApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.TambolaPastWinnersActivity;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.CheckinEflyerModel;
import com.syberia.models.EflyerTimeModel;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.pacman.PacManPastWinnersActivity;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizUpPastWinnersActivity;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.word_swipe.JoinWordSwipeActivity;
import com.syberia.word_swipe.WordSwipePastWinnersActivity;
import com.google.gson.Gson;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckinEflyerDataHelper {
    /**
     * Used for the session, connectivity and header helpers, and checked by type in callBackEflyer
     * to pick the activity that receives the result.
     */
    Context context;


    public CheckinEflyerDataHelper(Context context) {
        this.context = context;
    }

    // checking whether the eflyer may be displayed again
    public boolean checkDisplayTimeOfEflyer(String outletId, String category, boolean sessionOnOff) {
        // Starts true, so an empty store, a parse failure or no matching outlet all lead to a
        // fetch. It becomes false only when an unexpired entry matches outletId, and the final
        // value is returned.
        boolean checkDisplay = true;
        try {
            SessionManager sessionManager = SessionManager.getInstance(context);
            // With nothing stored there is no timing to respect, so the promotions are fetched
            // straight away.
            if (sessionManager.getCheckinEflyerList() == null || sessionManager.getCheckinEflyerList().isEmpty()) {
                getEflyerPromotions(category, outletId, sessionOnOff);
            } else {
                String checkinStoredModel = sessionManager.getCheckinEflyerList();
                Gson gson = new Gson();
                CheckinEflyerModel outletEflyerTime = gson.fromJson(checkinStoredModel, CheckinEflyerModel.class);
                Calendar calendar = Calendar.getInstance();
                long currentTime = calendar.getTimeInMillis();
                List<EflyerTimeModel> checkInList = outletEflyerTime.getTimeModelList();
                try {
                    // Entries whose time is at or before now count as expired and are removed. For
                    // example, with now=1000, times 900 and 1500 leave only the 1500 entry. After
                    // each removal i-- makes the loop read the same index again, because the next
                    // item has shifted into it: in [a(expired), b(expired), c], removing a at i=0
                    // moves b to index 0, and b is checked next.
                    for (int i = 0; i < checkInList.size(); i++) {
                        EflyerTimeModel storedEflyerData = checkInList.get(i);
                        if (storedEflyerData.getTime() <= currentTime) {
                            checkInList.remove(storedEflyerData);
                            i--;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // saving updated list after removing past items
                sessionManager.saveCheckinEflyerList(gson.toJson(outletEflyerTime));

                try {
                    for (EflyerTimeModel obj : checkInList) {
                        // The match ignores case. Any unexpired entry for this outlet suppresses
                        // display, so duplicate entries change nothing.
                        if (obj.getId().equalsIgnoreCase(outletId)) {
                            checkDisplay = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (checkDisplay) {
                    // calling web service for eflyer data
                    getEflyerPromotions(category, outletId, sessionOnOff);
                } else {
                    try {
                        // When display is suppressed, only QuickCheckinCameraActivity is told,
                        // with null; other activities get no callback in this case.
                        if (context instanceof QuickCheckinCameraActivity) {
                            ((QuickCheckinCameraActivity) context).eflyerData(null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Any unexpected failure, such as malformed stored JSON, falls back to fetching. The
            // returned value is whatever checkDisplay held at that point.
            getEflyerPromotions(category, outletId, sessionOnOff);
            e.printStackTrace();
        }
        return checkDisplay;
    }


    // network interface instance
    NetworkInterface callBackEflyer = new NetworkInterface() {
        @Override
        public void callback(String result) {
            try {
                // Dispatch is by concrete activity type and the first match wins. If the Context
                // is none of these, the result is dropped. Exceptions from a receiver's eflyerData
                // are caught and printed.
                if (context instanceof QuickCheckinCameraActivity) {
                    ((QuickCheckinCameraActivity) context).eflyerData(result);
                } else if (context instanceof CrownPassActivity) {
                    ((CrownPassActivity) context).eflyerData(result);
                } else if (context instanceof GameArenaActivity) {
                    ((GameArenaActivity) context).eflyerData(result);
                } else if (context instanceof JoinQuizActivity) {
                    ((JoinQuizActivity) context).eflyerData(result);
                } else if (context instanceof JoinFlappyActivity) {
                    ((JoinFlappyActivity) context).eflyerData(result);
                } else if (context instanceof JoinWordSwipeActivity) {
                    ((JoinWordSwipeActivity) context).eflyerData(result);
                } else if (context instanceof JoinPacManActivity) {
                    ((JoinPacManActivity) context).eflyerData(result);
                } else if (context instanceof HomeActivity) {
                    ((HomeActivity) context).eflyerData(result);
                } else if (context instanceof LotteryHistoryActivity) {
                    ((LotteryHistoryActivity) context).eflyerData(result);
                } else if (context instanceof PacManPastWinnersActivity) {
                    ((PacManPastWinnersActivity) context).eflyerData(result);
                } else if (context instanceof QuizUpPastWinnersActivity) {
                    ((QuizUpPastWinnersActivity) context).eflyerData(result);
                } else if (context instanceof WordSwipePastWinnersActivity) {
                    ((WordSwipePastWinnersActivity) context).eflyerData(result);
                } else if (context instanceof FlappyPastWinnersActivity) {
                    ((FlappyPastWinnersActivity) context).eflyerData(result);
                } else if (context instanceof TambolaPastWinnersActivity) {
                    ((TambolaPastWinnersActivity) context).eflyerData(result);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // calling web services for checking eflyer data
    public void getEflyerPromotions(String category, String outletId, boolean sessionOnOff) {
        // Offline, nothing is sent and no callback follows, so a caller waiting on eflyerData
        // receives nothing.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            Map<String, String> map = new HashMap<>();
            // With sessionOnOff the id becomes a placement key, and category must then be
            // non-null. For outletId "42": "Food" gives "camera_fs_outlet_42", "NBA" gives
            // "camera_fs_category_42", and "Yellow Button" ignores the id. Without sessionOnOff
            // the raw id is sent as the type.
            if (sessionOnOff) {
                if (category.equalsIgnoreCase("NBA")) {
                    outletId = "camera_fs_category_" + outletId;
                } else if (category.equalsIgnoreCase("Yellow Button")) {
                    outletId = "big_fat_yellow_btn";
                } else {
                    outletId = "camera_fs_outlet_" + outletId;
                }
            }
            map.put("type", outletId);
            ListingApis mApis = new ListingApis(map, new GetHeadersHelper(context).getApiHeaders());
            mApis.execute(ListingApis.PROMOTIONS_HOME_LIST, callBackEflyer);
        }
    }

    /**
     * Callback shape matching the eflyerData(String) methods that callBackEflyer calls. The result
     * is the response string, or null when display is suppressed.
     */
    public interface EflyerData {
        void eflyerData(String result);
    }


}
