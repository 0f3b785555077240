/*
 * Shows a vertical list of friends in one of two modes, chosen by the integer "type" extra. Mode 1
 * needs a "clubId" extra, requests that club's invited friends from the server, then fills the
 * list and may replace the toolbar title from the parsed reply. Mode 2 parses a JSON "referrals"
 * extra with Gson and shows it straight away, with no network call. The progress bar is hidden
 * only once a list adapter is attached. An unknown type, or mode 1 without a club id, closes the
 * screen.
 */
package com.syberia.crownit;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.FriendsContributionAdapter;
import com.syberia.adapters.InviteFriendsListingAdapter;
import com.syberia.apis.ListingApis;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiUserModel;
import com.syberia.models.TambolaModels.ApiInviteModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.ConnectionDetector;
import com.google.gson.Gson;

import java.util.HashMap;

public class InviteFriendsListingActivity extends BaseActivity {
    /**
     * Callers launching this screen must put one of these two values under the "type" extra; the
     * switch in onCreate compares against them.
     */
    public static final int TYPE_CARD_ITEM = 1;
    public static final int TYPE_FRIENDS_ITEM = 2;
    ProgressBar pb_inviteFriends;
    RecyclerView recyclerView;
    CrownitTextView toolbar_title;
    Context context;
    Gson gson;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_listing);
        context = this;
        gson = new Gson();
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pb_inviteFriends = findViewById(R.id.pb_inviteFriends);
        // The title view sits inside the toolbar; each mode below sets its text, and in mode 1 a
        // server-supplied title can overwrite it later.
        toolbar_title = toolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setTextSize(16);
        recyclerView = findViewById(R.id.rv_friends_invite);

        // type 1 loads a club's friends from the server, type 2 shows referrals passed in the intent
        switch (getIntent().getIntExtra("type", 0)) {
            case TYPE_CARD_ITEM:
                toolbar_title.setText("Your earnings from friend activities");
                // Without a club id there is nothing to request, so the activity closes instead of
                // showing an empty list.
                if (getIntent().hasExtra("clubId")) {
                    getFriendsOfClub(getIntent().getStringExtra("clubId"));
                } else {
                    finish();
                }
                break;
            case TYPE_FRIENDS_ITEM:
                toolbar_title.setText("Your referrals");
                // A malformed referrals string or a failure while building the adapter is only
                // printed, so the progress bar stays visible and the list stays empty.
                try {
                    ApiUserModel.GetFriendsContribution getFriendsContribution = gson.fromJson(getIntent().getStringExtra("referrals"), ApiUserModel.GetFriendsContribution.class);
                    FriendsContributionAdapter adapter = new FriendsContributionAdapter(context, getFriendsContribution, null, 0);
                    // The analytics event is posted only after the adapter is built, so a parse
                    // failure above skips it.
                    LocalyticsHelper.postFriendsEarningsEvent(context);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setAdapter(adapter);
                    pb_inviteFriends.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // getIntExtra falls back to 0 when "type" is missing, which lands here together with
            // any other unknown value.
            default:
                finish();
        }
    }


    /**
     * Sends the club id as the request body with the standard API headers and handles the reply in
     * the callback below. With no connection, only a dialog is shown and no request is made.
     */
    private void getFriendsOfClub(final String clubId) {
        if (ConnectionDetector.getInstance(context).isConnectingToInternet()) {
            HashMap<String, String> body = new HashMap<String, String>();
            body.put("clubId", clubId);
            ListingApis listingApis = new ListingApis(body, new GetHeadersHelper(context).getApiHeaders());
            NetworkInterface apiInterface = new NetworkInterface() {
                @Override
                public void callback(String response) {
                    // A null or blank reply returns silently, so the spinner keeps showing and no
                    // error dialog appears.
                    if (response == null) {
                        return;
                    }
                    if (response.trim().isEmpty()) {
                        return;
                    }
                    try {
                        Gson gson = new Gson();
                        ApiInviteModel.GetInvitedClubsFriends getInvitedClubsFriends = gson.fromJson(response, ApiInviteModel.GetInvitedClubsFriends.class);
                        // Code 0 is ignored, code 1 is success, and any other code shows the
                        // generic error dialog. For example, a reply with responseCode 2 reaches
                        // the default branch.
                        switch (getInvitedClubsFriends.getResponseCode()) {
                            case 0:
                                break;
                            case 1:
                                // The title is replaced only by a non-blank server title, and it
                                // is trimmed first, so "  Club A " is shown as "Club A".
                                if (getInvitedClubsFriends.getFriendDetails() != null && getInvitedClubsFriends.getFriendDetails().getTitle() != null && !getInvitedClubsFriends.getFriendDetails().getTitle().trim().isEmpty()) {
                                    toolbar_title.setText(getInvitedClubsFriends.getFriendDetails().getTitle().trim());
                                }
                                // When the friend list is missing or empty, no adapter is set and
                                // the progress bar stays visible.
                                if (getInvitedClubsFriends.getFriendDetails() != null && getInvitedClubsFriends.getFriendDetails().getFriends() != null && getInvitedClubsFriends.getFriendDetails().getFriends().size() > 0) {
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                                    linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
                                    recyclerView.setLayoutManager(linearLayoutManager);
                                    InviteFriendsListingAdapter inviteFriendsListingAdapter = new InviteFriendsListingAdapter(context, getInvitedClubsFriends.getFriendDetails().getFriends());
                                    recyclerView.setAdapter(inviteFriendsListingAdapter);
                                    pb_inviteFriends.setVisibility(View.GONE);
                                }
                                break;
                            default:
                                CommonFunctions.showSomethingWentWrongDialog(context, "We apologise something went wrong. Please try again.", true);
                        }
                    } catch (Exception exception) {
                        CrashlyticsHelper.logExcption(exception);
                        CommonFunctions.showSomethingWentWrongDialog(context, "We apologise something went wrong. Please try again.", true);
                        exception.printStackTrace();
                    }
                }
            };
            listingApis.execute(ListingApis.INVITE_CLUBS_FRIENDS, apiInterface);
        } else {
            CommonFunctions.showSomethingWentWrongDialog(context, "Internet connectivity error. Please try again.", false);
        }
    }

}
