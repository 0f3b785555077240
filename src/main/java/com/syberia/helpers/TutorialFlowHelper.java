/*
 * Fetches tutorial content from the help API and acts on it as soon as it is constructed. The
 * constructor accepts tutorial type 1 or 2 and calls initiateTutorials, which checks connectivity,
 * shows a cancelable progress dialog held in a shared field and sends the type to the check-in or
 * lottery tutorials endpoint with the matching callback. Each callback dismisses that dialog,
 * parses the reply with Gson and, when responseCode is 1, passes the raw JSON on; for type 2 that
 * starts WeeklyRushTutorialDialogActivity. Any other type, a null reply, an exception or another
 * responseCode ends in an apology toast.
 */
package com.syberia.helpers;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.syberia.apis.HelpApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.TutorialDirectActivity;
import com.syberia.crownit.WeeklyRushTutorialDialogActivity;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiHelpModel;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * This class is used to traverse user through periodic step for each game.
 */
public class TutorialFlowHelper {

    /**
     * Set by initiateTutorials and dismissed then cleared by whichever callback runs; because the
     * dialog is cancelable the user may already have closed it, which the isShowing check allows
     * for.
     */
    private ProgressDialog progressDialog;
    private String TAG = TutorialFlowHelper.class.getSimpleName();
    private Context mContext;
    private int typeOfTutorial;
    /**
     * Tutorial call back for checkin.
     */
    NetworkInterface callBackCheckinTutorial = new NetworkInterface() {
        @Override
        public void callback(String data) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
            if (data != null) {
                try {
                    // responseCode 1 is the only success value; any exception while parsing or
                    // reading it is caught below, passed to CrashlyticsHelper and shown as the
                    // same toast.
                    ApiHelpModel.GetTutorials getTutorials = new Gson().fromJson(data, ApiHelpModel.GetTutorials.class);
                    if (getTutorials.getResponseCode() != 1) {
                        Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    } else {
                        initiateCheckinTutorial(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
            }
        }
    };
    /**
     * Tutorial call back for weekly rush.
     */
    NetworkInterface callBackWeeklyTutorial = new NetworkInterface() {
        @Override
        public void callback(String data) {
            if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        progressDialog = null;
                    }
                    if (data != null) {
                        try {
                            // Same handling as the check-in callback, except that success hands
                            // the JSON to initiateWeeklyRushTutorial.
                            ApiHelpModel.GetTutorials getTutorials = new Gson().fromJson(data, ApiHelpModel.GetTutorials.class);
                            if (getTutorials.getResponseCode() != 1) {
                                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                            } else {
                                initiateWeeklyRushTutorial(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            CrashlyticsHelper.logExcption(e);
                            Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
                    }

        }
    };

    /**
     * Instantiates a new Tutorial flow helper.
     *
     * @param activity   the activity
     * @param typeOfTurtorial the type of Tutorial
     */
    public TutorialFlowHelper(Context activity, int typeOfTurtorial) {
        mContext = activity;
        this.typeOfTutorial = typeOfTurtorial;
        // Both accepted types take the same path, so the request starts during construction and
        // the Context passed in must be able to host a ProgressDialog.
        switch (typeOfTurtorial) {
            case 1:
                initiateTutorials(typeOfTutorial);
                break;
            case 2:
                initiateTutorials(typeOfTutorial);
                break;
            default:
                // Types other than 1 and 2 send no request and only show the toast.
                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * This method is used to start Tutorial according to parameter passed to constructor.
     */
    private void initiateTutorials(int tutorialType) {
        switch (tutorialType) {
            case 1:
                // Offline, nothing is sent and no dialog appears, so neither callback runs.
                if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
                    progressDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
                    progressDialog.setCancelable(true);
                    HashMap<String, String> nameValuePairs = new HashMap<>();
                    // The API receives the tutorial type as text, e.g. 2 is sent as "2".
                    nameValuePairs.put("type", String.valueOf(tutorialType));
                    new HelpApis(nameValuePairs, BaseActivity.apiHeaderCall()).execute(HelpApis.CHECKIN_TUTORIALS, callBackCheckinTutorial);
                } else {
                    Toast.makeText(mContext, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (ConnectionDetector.getInstance(mContext).isConnectingToInternet()) {
                    progressDialog = ProgressDialog.show(mContext, "", "Please wait...", true);
                    progressDialog.setCancelable(true);
                    HashMap<String, String> nameValuePairs = new HashMap<>();
                    nameValuePairs.put("type", String.valueOf(tutorialType));
                    new HelpApis(nameValuePairs, BaseActivity.apiHeaderCall()).execute(HelpApis.LOTTERY_TUTORIALS, callBackWeeklyTutorial);

                } else {
                    Toast.makeText(mContext, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();

                }
                break;
            // Not reached from the constructor, which lets only types 1 and 2 through.
            default:
                break;
        }
    }

    /**
     * Start weekly rush tutorial.
     *
     * @param data the data
     */
    private void initiateWeeklyRushTutorial(String data) {
        Intent weeklyRushTutorialDialog = new Intent(mContext, WeeklyRushTutorialDialogActivity.class);
        // The whole raw JSON reply travels to the next activity in this extra, unparsed.
        weeklyRushTutorialDialog.putExtra("data", data);
        // When launched from TutorialDirectActivity, that screen is finished so going back skips
        // it; finish only schedules teardown, so mContext can still start the next activity on the
        // following line.
        if (mContext instanceof TutorialDirectActivity) {
            ((TutorialDirectActivity) mContext).finish();
        }
        mContext.startActivity(weeklyRushTutorialDialog);
    }

    /**
     * Start checkin tutorial.
     *
     * @param data the data
     */
    private void initiateCheckinTutorial(String data) {

    }


}
