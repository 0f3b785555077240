/*
 * Fetches survey promotions for a type and outlet and hands the raw response to whichever screen
 * asked, chosen by the from code set in the constructor. The request is sent only when a
 * connection is found; offline there is no request, no callback and no message. The callback drops
 * null and the literal text null. Each case also checks the context or fragment it targets, so a
 * code paired with the wrong screen delivers nothing.
 */
package com.syberia.helpers;

import android.content.Context;

import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.flappy_rush.JoinFlappyActivity;
import com.syberia.fragments.ExploreFragmentRewamp;
import com.syberia.fragments.OdFragmentDialog;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.pacman.JoinPacManActivity;
import com.syberia.quizup.JoinQuizActivity;
import com.syberia.quizup.QuizGameActivity;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class SurveyApiHelper {
    /**
     * Used for the connectivity check and, for every code except 2 and 3, as the screen that
     * receives the result.
     */
    Context context;
    /**
     * Receiver for code 2 only; callers using other codes may pass null.
     */
    OdFragmentDialog odFragmentDialog;
    /**
     * Receiver for code 3 only; null is tolerated for other codes.
     */
    ExploreFragmentRewamp exploreFragmentRewamp;
    /**
     * 1 is JoinQuizActivity, 2 the OdFragmentDialog, 3 the ExploreFragmentRewamp, 4
     * JoinFlappyActivity or JoinPacManActivity, 5 CrownPassActivity, 6 GameArenaActivity and 7
     * QuizGameActivity. Any other value drops the response.
     */
    int from = 0;

    public SurveyApiHelper(Context context, int from, OdFragmentDialog od, ExploreFragmentRewamp exploreFragmentRewamp) {
        this.context = context;
        this.from = from;
        odFragmentDialog = od;
        this.exploreFragmentRewamp = exploreFragmentRewamp;
    }

    public void makeCalltoGetSurvey(String type, String outletId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> getPromo = new HashMap<>();
            getPromo.put("type", type);
            getPromo.put("outletId", outletId);
            ListingApis listingApis = new ListingApis(getPromo, BaseActivity.apiHeaderCall());
            // The result arrives later in callBackHomePromotions, which reads from at that moment.
            listingApis.execute(ListingApis.PROMOTIONS_HOME_LIST, callBackHomePromotions);
        }
    }

    NetworkInterface callBackHomePromotions = new NetworkInterface() {

        @Override
        public void callback(String response) {
            // Screens out both a missing response and a body that is literally the text null.
            if (response != null && !response.equals("null")) {
                switch (from) {
                    case 1:
                        if (context instanceof JoinQuizActivity) {
                            ((JoinQuizActivity) context).setUpDataInSurveyButton(response);
                        }
                        break;
                    case 2:
                        if (odFragmentDialog != null) {
                            odFragmentDialog.getSurveyPromtionResult(response);
                        }
                        break;
                    case 3:
                        if (exploreFragmentRewamp != null) {
                            exploreFragmentRewamp.getSurveyPromtionResult(response);
                        }
                        break;
                    case 4:
                        // Code 4 is shared by two game screens, told apart by the context's class.
                        if (context instanceof JoinFlappyActivity) {
                            ((JoinFlappyActivity) context).setUpDataInSurveyButton(response);
                        } else if (context instanceof JoinPacManActivity) {
                            ((JoinPacManActivity) context).setUpDataInSurveyButton(response);
                        }
                        break;
                    case 5:
                        if (context instanceof CrownPassActivity) {
                            ((CrownPassActivity) context).callBackSurveyPromo(response);
                        }
                        break;
                    case 6:
                        if (context instanceof GameArenaActivity) {
                            ((GameArenaActivity) context).callBackSurveyPromo(response);
                        }
                        break;
                    case 7:
                        if (context instanceof QuizGameActivity) {
                            ((QuizGameActivity) context).setUpDataInSurveyButton(response);
                        }
                        break;
                }
            }
        }
    };

}
