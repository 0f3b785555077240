/*
 * Shows a two-choice rate-us dialog and acts on whichever choice is tapped. The top rating is
 * posted to the server, stored in the session and followed by the Play Store page. The lower
 * rating is posted and followed by a feedback email chooser. One shared instance from getInstance
 * holds the context, session manager and dialog that showLoginDialog stores, so showLoginDialog
 * must run before any click reaches onClick. The context must be an Activity, because both
 * outcomes start activities for a result through a cast.
 */
package com.syberia.helpers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.clans.fab.FloatingActionButton;
import com.syberia.apis.UserApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.R;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.SessionManager;
import com.syberia.utils.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RateUsHelper implements View.OnClickListener
{

    Context context;
    SessionManager sessionManager;
    /**
     * Static and shared by every caller, as is llSideRating below; either may be null, and onClick
     * checks before hiding them.
     */
    public static FloatingActionButton fabRating;
    public static LinearLayout llSideRating ;
    private HashMap<String, String> floatButton = new HashMap<>();
    private Dialog alert;
    /**
     * Last rating sent, 5 for the top choice or 3 for the lower one; each click overwrites it
     * rather than adding to it.
     */
    private int ratingValue = 0;
    /**
     * Created on the first getInstance call and then returned to every later caller.
     */
    private static RateUsHelper rateUsHelper;
    /**
     * Recipient and subject written into every mail intent that sendRatingToEmail builds.
     */
    private String emailId = "support@feedback.example";
    private String emailSubject = "Feedback";

    public static RateUsHelper getInstance()
    {
        if (rateUsHelper == null)
        {
            rateUsHelper = new RateUsHelper();
        }
        return rateUsHelper;
    }

    public static void setFabRating(FloatingActionButton fabRatingSet)
    {
        fabRating = fabRatingSet;
    }

    public static void setLlRating(LinearLayout llRatingSet)
    {
        llSideRating = llRatingSet;
    }



    @Override
    public void onClick(View v)
    {
        // Only the two image views wired in showLoginDialog point here; any other id falls to the
        // empty default.
        switch (v.getId())
        {
            case R.id.dru_imageview_awesome:
                // When offline nothing is recorded, the dialog stays open and only a toast is
                // shown, so the user can tap again.
                if (ConnectionDetector.getInstance(context).isConnectingToInternet())
                {
                    ratingValue = 5;
                    sessionManager.setUserAppRating(5f);
                    HashMap<String, String> params = new HashMap();
                    params.put("rating", String.valueOf(ratingValue));
                    UserApis userApis = new UserApis(params, BaseActivity.apiHeaderCall());
                    // No callback is passed, so a failed upload is not seen here and the Play
                    // Store still opens.
                    userApis.execute(UserApis.APP_RATING, null);
                    Intent playStore = new Intent(Intent.ACTION_VIEW, Uri.parse(Urls.PLAY_STORE_URL));
                    ((Activity) context).startActivityForResult(playStore, 321);
                    alert.cancel();

                    // The side-rating prompts are hidden only on this branch, so the lower choice
                    // leaves them visible.
                    if (llSideRating != null)
                        llSideRating.setVisibility(View.GONE);

                    if (fabRating != null)
                        fabRating.setVisibility(View.GONE);

                } else
                {
                    Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.dru_imageview_better:

                if (ConnectionDetector.getInstance(context).isConnectingToInternet())
                {
                    ratingValue = 3;
                    // Stored locally as 0 even though 3 is sent to the server, so the session
                    // records this choice as no rating.
                    sessionManager.setUserAppRating(0f);
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("rating", String.valueOf(ratingValue));
                    UserApis userApis = new UserApis(params, BaseActivity.apiHeaderCall());
                    userApis.execute(UserApis.APP_RATING, null);

                    // The email chooser is started before the dialog is cancelled; both happen on
                    // the same click.
                    sendRatingToEmail();
                    alert.cancel();
                } else
                {
                    Toast.makeText(context, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_LONG).show();
                }
                break;
            default:
        }
    }

    /**
     * Builds a message/rfc822 send intent with the recipient and subject and wraps it in a chooser
     * titled Give Feedback. For each resolved activity whose package name contains android.email,
     * it also adds a component-targeted copy as an initial intent, so those apps appear as extra
     * rows. With no such match the extra array is empty, and the chooser shows only what the
     * system resolves.
     */
    public void sendRatingToEmail()
    {
        String[] TO = {emailId};
        Intent emailIntent = new Intent();
        emailIntent.setAction(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        emailIntent.setType("message/rfc822");

        PackageManager pm = context.getPackageManager();
        Intent sendIntent = Intent.createChooser(emailIntent, "Give Feedback");
        // The query runs on the plain mail intent, not the chooser, so the list holds the actual
        // mail handlers.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(emailIntent, 0);

        List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resInfo.size(); i++)
        {
            ResolveInfo ri = resInfo.get(i);
            String packageName = ri.activityInfo.packageName;
            if (packageName.contains("android.email"))
            {
                final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                // Pinning the component sends this copy to that exact activity instead of going
                // through resolution.
                intent.setComponent(new ComponentName(packageName, ri.activityInfo.name));

                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, TO);
                intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
                intent.setPackage(packageName);

                // Label and icon come from the resolved entry, so the chooser row looks like that
                // app.
                intentList.add(new LabeledIntent(intent, packageName, ri.loadLabel(pm), ri.icon));
            }
        }
        LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[intentList.size()]);
        sendIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
        ((Activity) context).startActivityForResult(sendIntent, 321);

    }

    /**
     * Sends a fixed draft straight to the Gmail package with ACTION_VIEW, carrying fixed CC, BCC,
     * subject and body values; startActivity throws ActivityNotFoundException when no such
     * activity resolves.
     */
    public void sendRatingToGmail()
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("abc@gmail.com"));
        intent.setPackage("com.google.android.gm");
        intent.putExtra(Intent.EXTRA_CC, new String[]{"xyz@gmail.com"});
        intent.putExtra(Intent.EXTRA_BCC, new String[]{"pqr@gmail.com"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "your subject goes here...");
        intent.putExtra(Intent.EXTRA_TEXT, "Your message content goes here...");
        context.startActivity(intent);
    }


    /**
     * Stores the context and session manager that onClick later reads, then builds and shows an
     * untitled dialog from dialog_rate_us with a transparent window background. It wires the
     * dialog's two image views to this helper. Calling it again replaces the stored dialog,
     * context and session manager.
     */
    @SuppressLint("NewApi")
    public void showLoginDialog(Context context, SessionManager sessionManager)
    {
        this.context = context;
        this.sessionManager = sessionManager;
        alert = new Dialog(context);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_rate_us);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        alert.show();
        ImageView imageviewAwesome = (ImageView) alert.findViewById(R.id.dru_imageview_awesome);
        ImageView imageviewBetter = (ImageView) alert.findViewById(R.id.dru_imageview_better);
        imageviewAwesome.setOnClickListener(this);
        imageviewBetter.setOnClickListener(this);
    }
}
