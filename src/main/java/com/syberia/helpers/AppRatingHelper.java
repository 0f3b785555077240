/*
 * Shows an inline app-rating card in the hosting activity and acts on the answer. A registered
 * user's 1–3 stars are stored with the month and open a feedback email chooser, while 4–5 stars
 * hide the card, are stored and open the store page. Both answers are logged to analytics and
 * posted to the server through UserApis, and both need a network connection first. The constructor
 * decides whether the card appears from the stored rating, the stored month and
 * StaticData.isSession, which sadRating sets; dismissView and visibleView let the activity hide or
 * show the card later.
 */
package com.syberia.helpers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.apis.UserApis;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.LotteryHistoryActivity;
import com.syberia.crownit.PurchaseSummaryFinal;
import com.syberia.crownit.R;
import com.syberia.crownit.TambolaPastWinnersActivity;
import com.syberia.flappy_rush.FlappyPastWinnersActivity;
import com.syberia.pacman.PacManPastWinnersActivity;
import com.syberia.quizup.QuizUpPastWinnersActivity;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.syberia.utils.Urls;
import com.syberia.word_swipe.WordSwipePastWinnersActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AppRatingHelper {

    Context context;
    SessionManager sessionManager;
    /**
     * Captured once at construction; its month is compared in the constructor and stored by
     * sadRating.
     */
    Calendar calendar;

    // UI Elements
    LinearLayout ll_app_rating_parent;
    TextView title, subTitle;
    View line;
    RatingBar ratingBar;

    // Email Rating...
    private String emailId = "support@feedback.example";
    private String emailSubject = "Feedback";

    /**
     * Set only by initialiseAppRatingUI; visibleView checks it because the view fields stay null
     * when the constructor returns early.
     */
    boolean idInitialised = false;

    /**
     * The context must be an Activity whose layout holds the rating views. A stored rating above 3
     * hides the card for good. A stored 2 from the current month hides it unless
     * StaticData.isSession is true. Only the month number (0–11) is stored and compared, not the
     * year.
     */
    public AppRatingHelper(Context ctx) {
        context = ctx;
        sessionManager = SessionManager.getInstance(context);
        calendar = Calendar.getInstance();

        if (!UserAccountTypeHelper.getInstance().isUserRegistered(sessionManager)) {
            return;
        }

        if (sessionManager.getUserAppRating() > 3) {
            return;
        }

        if (sessionManager.getUserAppRating() > 0 && sessionManager.getAppRatingMonth() == calendar.get(Calendar.MONTH) && !StaticData.isSession) {
            return;
        }

        initialiseAppRatingUI();
    }


    /**
     * Accent color for the line above the rating bar, picked from the host activity's class;
     * several hosts share the default #619A2F.
     */
    private String getViewLineColor() {
        if (context instanceof LotteryHistoryActivity) {
            return "#619A2F";
        } else if (context instanceof TambolaPastWinnersActivity) {
            return "#64b360";
        } else if (context instanceof FlappyPastWinnersActivity) {
            return "#2682C8";
        } else if (context instanceof WordSwipePastWinnersActivity) {
            return "#3a416f";
        } else if (context instanceof QuizUpPastWinnersActivity) {
            return "#22AC8A";
        } else if (context instanceof CrownPassActivity) {
            return "#619A2F";
        } else if (context instanceof PurchaseSummaryFinal) {
            return "#619A2F";
        } else if (context instanceof PacManPastWinnersActivity) {
            return "#2153ab";
        } else
            return "#619A2F";
    }

    /**
     * Screen label sent with the rating event; hosts not listed, including CrownPassActivity and
     * PurchaseSummaryFinal, get the default label.
     */
    private String getScreenName() {
        if (context instanceof LotteryHistoryActivity) {
            return "WR Winners";
        } else if (context instanceof TambolaPastWinnersActivity) {
            return "T Winners";
        } else if (context instanceof FlappyPastWinnersActivity) {
            return "FR Winners";
        } else if (context instanceof WordSwipePastWinnersActivity) {
            return "WS Winners";
        } else if (context instanceof QuizUpPastWinnersActivity) {
            return "RR Winners";
        } else if (context instanceof PacManPastWinnersActivity) {
            return "PM Winners";
        } else
            return "Crownpass";
    }

    /**
     * The cast and the view lookups fail if the host is not an Activity or lacks these ids. The
     * stored title and subtitle replace the layout's text only when they are not blank.
     */
    private void initialiseAppRatingUI() {
        idInitialised = true;
        Activity activity = (Activity) context;
        ll_app_rating_parent = (LinearLayout) activity.findViewById(R.id.ll_app_rating_parent);
        ll_app_rating_parent.setVisibility(View.VISIBLE);

        title = (TextView) activity.findViewById(R.id.tv_app_rating_title);
        subTitle = (TextView) activity.findViewById(R.id.tv_app_rating_subtitle);
        line = activity.findViewById(R.id.view_app_rating_line);
        ratingBar = (RatingBar) activity.findViewById(R.id.rb_app_rating);

        line.setBackgroundColor(Color.parseColor(getViewLineColor()));

        if (sessionManager.getAppRatingTitle() != null && !sessionManager.getAppRatingTitle().trim().isEmpty()) {
            title.setText(sessionManager.getAppRatingTitle());
        }

        if (sessionManager.getAppRatingSubTitle() != null && !sessionManager.getAppRatingSubTitle().trim().isEmpty()) {
            subTitle.setText(sessionManager.getAppRatingSubTitle());
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // The float is truncated, so 3.5 stars counts as 3 and goes to sadRating, and 0,
                // e.g. a cleared bar, does nothing. The last argument is not checked, so changes
                // not made by the user are handled the same way.
                int rating = (int) v;
                switch (rating) {
                    case 0:
                        break;
                    case 1:
                    case 2:
                    case 3:
                        sadRating(rating);
                        break;
                    default:
                        awsomeRating(rating);
                }
            }
        });
    }

    /**
     * Offline, only a toast appears and nothing is stored, so the user can rate again. Online, the
     * card is hidden and a rating above 3 is stored, which makes the constructor skip the card
     * from then on. The store page opens for a result with request code 321, the same code the
     * feedback chooser uses.
     */
    private void awsomeRating(int rating) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            ll_app_rating_parent.setVisibility(View.GONE);
            LocalyticsHelper.postAppRating(context, getScreenName(), rating + "");
            sessionManager.setUserAppRating(rating);

            HashMap<String, String> map = new HashMap<>();
            map.put("rating", String.valueOf(rating));
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.APP_RATING, null);


            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.PLAY_STORE_URL));
            ((Activity) context).startActivityForResult(browserIntent, 321);
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Stores the rating and the current month, so the card stays hidden in later sessions of that
     * month. It also sets StaticData.isSession, which, while true, lets the constructor show the
     * card again. The card is left visible and the feedback chooser opens.
     */
    private void sadRating(int rating) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            sessionManager.setUserAppRating(rating);
            sessionManager.setAppRatingMonth(calendar.get(Calendar.MONTH));
            LocalyticsHelper.postAppRating(context, getScreenName(), rating + "");

            StaticData.isSession = true;

            HashMap<String, String> map = new HashMap<>();
            map.put("rating", String.valueOf(rating));
            new UserApis(map, new GetHeadersHelper(context).getApiHeaders()).execute(UserApis.APP_RATING, null);

            sendRatingToEmail();
        } else {
            Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
        }
    }

    public void sendRatingToGmail() {

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setType("plain/text");
        sendIntent.setData(Uri.parse("test@gmail.com"));
        sendIntent.setClassName("com.google.android.gm", "com.google.android.gm.ComposeActivityGmail");
        sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"test@gmail.com"});
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "test");
        sendIntent.putExtra(Intent.EXTRA_TEXT, "hello. this is a message sent from my demo app :-)");
        ((Activity) context).startActivity(sendIntent);
    }

    /**
     * The null check covers a constructor that returned before the views were looked up.
     */
    public void dismissView() {
        if (ll_app_rating_parent != null)
            ll_app_rating_parent.setVisibility(View.GONE);
    }

    /**
     * Opens a chooser for a message/rfc822 feedback mail with a fixed recipient and subject. Apps
     * that resolve that intent and whose package name contains "android.email" are also added as
     * explicit labeled intents at the top of the chooser. With none found, the initial-intent
     * array is empty and the chooser shows only its normal list.
     */
    public void sendRatingToEmail() {
        String[] TO_MAIL = {emailId};

        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);

        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO_MAIL);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.setType("message/rfc822");

        PackageManager packageManager = context.getPackageManager();
        Intent chooseIntent = Intent.createChooser(emailIntent, "Give Feedback");

        List<ResolveInfo> launchables = packageManager.queryIntentActivities(emailIntent, 0);
        List<Intent> allEmailIntents = new ArrayList<>();
        for (int i = 0; i < launchables.size(); i++) {
            ResolveInfo resolveInfo = launchables.get(i);

            String packageName = resolveInfo.activityInfo.packageName;

            if (packageName.contains("android.email")) {
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));

                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, TO_MAIL);
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                intent.setPackage(packageName);

                LabeledIntent labeledIntent = new LabeledIntent(intent, packageName, resolveInfo.loadLabel(packageManager), resolveInfo.icon);
                allEmailIntents.add(labeledIntent);
            }
        }

        chooseIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, allEmailIntents.toArray(new LabeledIntent[allEmailIntents.size()]));

        ((Activity) context).startActivityForResult(chooseIntent, 321);
    }

    public void visibleView() {
        if (idInitialised)
            ll_app_rating_parent.setVisibility(View.VISIBLE);
    }

}
