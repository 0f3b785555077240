package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The friends jobs: the invite screen with the referral code, the friends' contributions and a
 * nudge, the list of friends on the app and a friend's profile, and a friend tagged to split a bill's crowns.
 */
public class FriendsJobsTest extends AppTestBase {

    @Test
    public void inviteSharesTheCodeAndNudgesAFriend() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.side_invite).performClick();
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class, nextStarted(home)).setup().get();
        waitForText(invite, "ASHA501");
        assertTrue(visibleTexts(invite).contains("Your referrals (2)"));

        invite.findViewById(R.id.ll_other_share).performClick();
        Intent share = nextStarted(invite).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("ASHA501"));

        waitForText(invite, "Nudge Kabir Singh to check-in and earn Rewards");
        RecyclerView friends = invite.findViewById(R.id.rv_friends_list);
        friends.getChildAt(2).findViewById(R.id.rl_reff_nudge).performClick();
        Dialog nudge = ShadowDialog.getLatestDialog();
        ((EditText) nudge.findViewById(R.id.et_msg_user)).setText("Check in at Cafe Aroma this week!");
        nudge.findViewById(R.id.btn_send).performClick();
        waitForText(invite, "You Nudged Kabir Singh on today");
    }

    @Test
    public void friendsOnTheAppAreListed() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SendIntentHelper.getInstance().sendIntentTo(home, SendIntentHelper.KEY_ALL_FRIENDS, new Bundle());
        Intent started = nextStarted(home);
        assertEquals(1, started.getIntExtra("tab", 0));
        FriendsActivity friends = Robolectric.buildActivity(FriendsActivity.class, started).setup().get();
        waitForText(friends, "Rohan Mehta");
        waitForText(friends, "Meera Iyer");

        // Meera's profile lists the outlets she visited (2101, 2102), each with her own review or none.
        RecyclerView list = friends.findViewById(R.id.rv_all_friends);
        list.getChildAt(1).findViewById(R.id.rl_container).performClick();
        waitFor(() -> dialogTexts().contains("Meera Iyer"), 10000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_view).performClick();
        record();
        FriendsProfileActivity profile = Robolectric.buildActivity(FriendsProfileActivity.class, nextStarted(friends)).setup().get();
        waitForText(profile, "Spice Route");
        ListView outlets = profile.findViewById(R.id.lv_friends_outlet_visited);
        assertEquals(3, outlets.getAdapter().getCount() - outlets.getFooterViewsCount());
        // Her review of Spice Route; at Cafe Aroma none (Rohan's "Was here 2 days ago" is not hers).
        List<String> shown = visibleTexts(profile);
        assertTrue(shown.contains("Cafe Aroma") && shown.contains("Was here last week") && !shown.contains("Was here 2 days ago"));

        // Her list fits the screen, so its (empty) second page is asked at once; once it is in, a tap still opens the outlet.
        waitFor(() -> sentTo("/api/outlets").size() == 2 && outlets.getFooterViewsCount() == 0, 10000);
        outlets.performItemClick(outlets.getChildAt(1), 1, 0);
        assertEquals(NewOutletDetailActivity.class.getName(), waitForStart(profile).getComponent().getClassName());
    }

    /** What the bill camera hands on to the tag screen once the picture of a bill at Cafe Aroma is taken. */
    static Intent billAtCafeAroma(SessionManager session) throws Exception {
        String outlet = call("GET", "/api/v1/p/outlets/2101", null);
        JsonObject details = JsonParser.parseString(outlet).getAsJsonObject().getAsJsonObject("outletDetails");
        StaticData.billImageType = "Camera";
        session.setBillImageHashCode("9f2c4e1a7b3d5f608192a3b4c5d6e7f8091a2b3c4d5e6f708192a3b4c5d6e7f8");
        Intent camera = new Intent(RuntimeEnvironment.getApplication(), TagAndSplitActivity.class);
        camera.putExtra("billImage", "0106201530501.zip");
        camera.putExtra("Case", "1");
        camera.putExtra("billPath", RuntimeEnvironment.getApplication().getFilesDir() + "/0106201530501.zip");
        camera.putExtra("lat", "28.4672");
        camera.putExtra("lon", "77.0818");
        camera.putExtra("checkinFlow", "normal");
        camera.putExtra("mac", "");
        camera.putExtra("outletresult", outlet);
        camera.putExtra("lotteryCount", "1");
        camera.putExtra("outletData", details.toString());
        return camera;
    }

    @Test
    public void friendTaggedOnABillIsSentWithTheCheckin() throws Exception {
        SessionManager session = signIn();
        TagAndSplitActivity tag = Robolectric.buildActivity(TagAndSplitActivity.class, billAtCafeAroma(session)).setup().get();
        waitForText(tag, "Rohan Mehta");
        ListView friends = tag.findViewById(R.id.lv_tagFriendsNSplitCrowns);
        friends.performItemClick(friends.getChildAt(0), 0, 0);
        tag.findViewById(R.id.ts_bt_continue).performClick();
        waitFor(tag::isFinishing, 10000);

        Intent pass = nextStarted(tag);
        assertEquals(CrownPassActivity.class.getName(), pass.getComponent().getClassName());
        assertTrue(pass.getStringExtra("CrownpassDetails").contains("Cafe Aroma"));
        assertTrue(call("GET", "/api/crownpasses/pending", null).contains("{\\\"user_ids\\\":[{\\\"id\\\":\\\"601\\\"}]"));
        // The pass names the friend after the user (its ticket swings without end: frames come as the clock moves on).
        ShadowChoreographer.setPaused(true);
        CrownPassActivity screen = Robolectric.buildActivity(CrownPassActivity.class, pass).setup().get();
        CheckinJobsTest.untilShown(screen, BaseActivity.userName + " with Rohan Mehta");
    }
}
