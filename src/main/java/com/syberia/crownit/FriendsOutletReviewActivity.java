/*
 * Shows friends' reviews of one outlet, whose id and name come from the "id" and "name" extras of
 * the starting intent. onCreate sets up the toolbar and leaves at once when another package
 * started the screen for a result. Otherwise it shows the outlet name and makes one ListingApis
 * request with the outlet id. callBackFriendsFeedback parses the reply, then either fills the
 * ListView adapter and animates the list in or shows an error dialog.
 */
package com.syberia.crownit;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.syberia.adapters.FriendsOutletReviewAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ConnectionErrorHelper;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiFeedbackModel;
import com.syberia.utils.ConnectionDetector;

import java.util.HashMap;

public class FriendsOutletReviewActivity extends BaseActivity
{
    private static final String TAG = FriendsOutletReviewActivity.class.getSimpleName();

    private Toolbar toolbar;
    private CrownitTextView toolbar_title, tv_outLetName;
    private FriendsOutletReviewAdapter friendsOutletReviewAdapter;
    private ListView lv_friendReviews;
    private ProgressBar fr_progressBar;
    private LinearLayout ll_main_friends_out_rew;


    private Context context;

    /**
     * Both are read from the intent in onCreate, and either one is null if its extra is missing.
     */
    private String outletId, outletName;


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LocalyticsHelper.postScreenExitEvent("Friends Outlet Review", FriendsOutletReviewActivity.this);
        // The toolbar arrow calls this method too, so both back paths are logged.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_outlet_review);

        ll_main_friends_out_rew =(LinearLayout) findViewById(R.id.ll_main_friends_out_rew);

        CrashlyticsHelper.afterRegister();

        context = this;


        toolbar = (Toolbar) findViewById(R.id.tool_bar); // Attaching the layout to the toolbar object

        fr_progressBar = (ProgressBar)findViewById(R.id.fr_progressBar);

        setSupportActionBar(toolbar); // Setting toolbar as the ActionBar with setSupportActionBar() call
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) toolbar.findViewById(R.id.tv_cityTitle);

        toolbar_title.setText("Friends Review");
        toolbar_title.setTextColor(Color.parseColor("#ffffff"));




        toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        // finishing when started for a result by another package
        if(getCallingActivity() != null && !getCallingActivity().getPackageName().equals("com.syberia.crownit"))
        {
            // Returning right after finish skips reading the extras and the network request.
            finish();
            return;
        }

        // A missing id extra leaves outletId null, and it is still put into the request parameters
        // as outlet_id.
        outletId = getIntent().getStringExtra("id");
        outletName = getIntent().getStringExtra("name");


        tv_outLetName = (CrownitTextView) findViewById(R.id.fr_tv_outletName);
        lv_friendReviews = (ListView) findViewById(R.id.fr_lv_friends_reviews);



        tv_outLetName.setText(outletName);

        // The list is fetched once per creation and onResume does not fetch again, so it is not
        // refreshed when the screen comes back to the front.
        getFriendsOutletReview();



    }

    /**
     * Only defers to the superclass, since the reviews are loaded in onCreate.
     */
    @Override
    public void onResume()
    {
        // Call the superclass method first

        super.onResume();
    }

    private void getFriendsOutletReview()
    {
        // When offline, no request is made and the progress bar is not hidden.
        if (ConnectionDetector.getInstance(context).isConnectingToInternet())
        {

            HashMap<String,String> params = new HashMap<>();
            params.put("outlet_id", outletId);

            // Making a request to get Reviews of All Friends
            ListingApis listingApis = new ListingApis(
                    params //maps
                    ,new GetHeadersHelper(context).getApiHeaders() // maps
            );
            // The reply is handled in callBackFriendsFeedback.
            listingApis.execute(ListingApis.FRIENDS_FEEDBACK, callBackFriendsFeedback);
        }
        else
        {
            new SnackbarHelper(ll_main_friends_out_rew, "We couldn't find an active internet connection. Please try again.", SnackbarHelper.duration(0));

            ConnectionErrorHelper.showConnectionErrorDialog(FriendsOutletReviewActivity.this, true, "Friends Review");
        }
    }

    NetworkInterface callBackFriendsFeedback = new NetworkInterface()
    {
        @Override
        public void callback(String result)
        {
            // A null result or the literal text "null" counts as a failed request.
            if (result != null && !result.equals("null"))
            {
                try
                {
                    ApiFeedbackModel.FriendOutletReview friendOutletReview;
    
                    // parsing the results
                    friendOutletReview = gson.fromJson(result, ApiFeedbackModel.FriendOutletReview.class);
                    int responseCode = friendOutletReview.getResponseCode();
                    // Codes other than 0 and 1 are treated as an internal error.
                    switch (responseCode)
                    {
                        case 0:
                            // Internal error
                            ConnectionErrorHelper.showSomethingWrongDialog(FriendsOutletReviewActivity.this, true, "Friends Review");

                            break;

                        case 1:

                            // Hiding the progess bar and showing reviews list view
                            fr_progressBar.setVisibility(View.GONE); // 8

                            // A new adapter replaces any earlier list.
                            friendsOutletReviewAdapter = new FriendsOutletReviewAdapter(context, friendOutletReview);
                            lv_friendReviews.setAdapter(friendsOutletReviewAdapter);
                            //Set bottom swipe animation
                            Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_from_bottom);
                            // The animation runs on each successful load, after the adapter is
                            // set.
                            lv_friendReviews.startAnimation(animation);

                            break;

                        default:
                            ConnectionErrorHelper.showSomethingWrongDialog(FriendsOutletReviewActivity.this, true, "Friends Review");

                            break;
                    }
                }
                catch (Exception e)
                {
                    // Parse errors and other failures are logged and shown with the same snackbar
                    // and dialog as a null reply.
                    e.printStackTrace();
                    CrashlyticsHelper.logExcption(e);
                    new SnackbarHelper(ll_main_friends_out_rew, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                    ConnectionErrorHelper.showSomethingWrongDialog(FriendsOutletReviewActivity.this, true, "Friends Review");
                }
            }
            else
            {
                new SnackbarHelper(ll_main_friends_out_rew, "We apologise something went wrong. Please try again.", SnackbarHelper.duration(0));
                ConnectionErrorHelper.showSomethingWrongDialog(FriendsOutletReviewActivity.this, true, "Friends Review");
            }
        }
    };
}
