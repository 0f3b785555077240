package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The crown pass of a check-in (stubs/backend/seed.json "crownpasses") and the credit card application, whose status
 * the server keeps ("rblStatus": no application until the form is sent).
 */
public class CardJobsTest extends AppTestBase {

    @Test
    public void crownPassOfACheckInFromALink() {
        // The phone plays the app's sounds (the coin of an approved pass).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Bundle link = new Bundle();
        link.putString("action_content", "7001");
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_CROWNPASS, link);
        Intent pass = waitForStart(home);
        assertEquals(CrownPassActivity.class.getName(), pass.getComponent().getClassName());
        // Its ticket image pulses for as long as it is shown: frames run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        CrownPassActivity screen = Robolectric.buildActivity(CrownPassActivity.class, pass).setup().get();
        // Frames (and with them the answers queued behind a layout pass) run as the clock moves on.
        waitFor(() -> {
            idleFor(16);
            return visibleTexts(screen).contains("APPROVED");
        }, 10000);
        List<String> shown = visibleTexts(screen);
        assertTrue(shown.containsAll(Arrays.asList("Spice Route", "2025-06-01 20:05:00", "180", "Max Crowns : 400", "2x")));
        // Its weekly rush tickets lead to the weekly rush.
        screen.findViewById(R.id.ll_cp_lottery_parent).performClick();
        assertEquals(LotteryActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void creditCardApplicationSentFromTheForm() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        new SendIntentHelper().sendIntentTo(home, SendIntentHelper.KEY_RBL_CARD, new Bundle());
        HomeActivity card = Robolectric.buildActivity(HomeActivity.class, nextStarted(home)).setup().get();
        Intent formIntent = waitForStart(card);
        assertEquals(RBLApplicationFormActivity.class.getName(), formIntent.getComponent().getClassName());
        RBLApplicationFormActivity form = Robolectric.buildActivity(RBLApplicationFormActivity.class, formIntent).setup().get();
        // What the app knows of the user is filled in; the name (Facebook was skipped) is typed.
        assertEquals("9810000501", ((EditText) form.findViewById(R.id.ed_mobile_no)).getText().toString());
        assertEquals("asha.verma@mail.test", ((EditText) form.findViewById(R.id.ed_emailId)).getText().toString());
        ((EditText) form.findViewById(R.id.ed_first_name)).setText("Asha");
        ((EditText) form.findViewById(R.id.ed_last_name)).setText("Verma");

        ((Spinner) form.findViewById(R.id.sp_gender)).setSelection(2);
        ((Spinner) form.findViewById(R.id.sp_city)).setSelection(1);
        ((EditText) form.findViewById(R.id.ed_address)).setText("12 Galleria Market, Gurugram");
        form.findViewById(R.id.rl_dob).performClick();
        DatePickerDialog dob = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dob.updateDate(1994, 2, 12);
        dob.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TextView dobShown = form.findViewById(R.id.tv_dob);
        waitFor(() -> dobShown.getText().toString().equals("12-3-1994"), 5000);

        ((EditText) form.findViewById(R.id.ed_pan_no)).setText("abcpv1234k");
        record();
        whenAnswered(() -> form.findViewById(R.id.tv_submit).performClick(), Request.Method.POST, "/api/rbl/register");
        Map<String, String> sent = lastSentTo("/api/rbl/register");
        assertEquals("[Verma, F, 1, 12 Galleria Market, Gurugram, ABCPV1234K, 12-3-1994]", List.of(sent.get("lastName"), sent.get("gender"),
                sent.get("cityId"), sent.get("resAddress1"), sent.get("pan"), sent.get("dob")).toString());
        // Sent: two seconds on, the app asks for the status again and shows the application under way.
        idleFor(2000);
        Intent status = waitForStart(form);
        assertEquals(RBLCrownpassActivity.class.getName(), status.getComponent().getClassName());
        // Its ticket image pulses for as long as it is shown: frames run only when the clock is moved on.
        ShadowChoreographer.setPaused(true);
        RBLCrownpassActivity applied = Robolectric.buildActivity(RBLCrownpassActivity.class, status).setup().get();
        assertTrue(visibleTexts(applied).contains("Application received"));
        assertTrue(form.isFinishing());
    }
}
