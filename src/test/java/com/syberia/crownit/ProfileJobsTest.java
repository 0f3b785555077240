package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.syberia.utils.SessionManager;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The profile jobs: the profile saved from the drawer and shown again, and an account added to it.
 */
public class ProfileJobsTest extends AppTestBase {

    private static ProfileActivityMaterial openProfile() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.ll_profile).performClick();
        return Robolectric.buildActivity(ProfileActivityMaterial.class, nextStarted(home)).setup().get();
    }

    @Test
    public void profileSavedIsShownAgain() {
        signIn();
        ProfileActivityMaterial profile = openProfile();
        // Skipping Facebook left the user without a name: the profile asks for one.
        ((EditText) profile.findViewById(R.id.mp_tv_name)).setText("Asha Verma");
        ((EditText) profile.findViewById(R.id.mp_tv_emailId)).setText("asha.v@mail.test");
        pickBirthDate(profile);
        // The SIM type and operator the sign-in brought are already chosen.
        record();
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text) != null, 10000);
        assertEquals("Successfully Saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text)).getText().toString());
        Map<String, String> sent = lastSentTo("/profile");
        assertEquals("[Asha Verma, 3/12/1994, asha.v@mail.test, Prepaid, Airtel]", List.of(sent.get("fb_name"), sent.get("dob"),
                sent.get("emailId"), sent.get("simType"), sent.get("operator")).toString());

        ProfileActivityMaterial again = openProfile();
        assertEquals("asha.v@mail.test", ((EditText) again.findViewById(R.id.mp_tv_emailId)).getText().toString());
        assertEquals("12-Mar-1994", ((TextView) again.findViewById(R.id.mp_tv_dob)).getText().toString());
        assertEquals("Prepaid", ((Spinner) again.findViewById(R.id.mp_sp_simType)).getSelectedItem().toString());
        assertEquals("Airtel", ((Spinner) again.findViewById(R.id.mp_sp_provider)).getSelectedItem().toString());
        assertEquals("Asha Verma", ((CollapsingToolbarLayout) again.findViewById(R.id.collapsing_toolbar)).getTitle().toString());
    }

    @Test
    public void aUserWhoseNameIsShownReadOnlySavesTheProfileUnderThatName() throws Exception {
        // Registered by phone with a Facebook name, Facebook not skipped: the name is shown, not edited.
        backend().set("session/userAccessType", "2");
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        session.setFacebookDetails("10001", "asha.verma@mail.test", "Asha Verma");
        session.setUserAccountType(2);
        ProfileActivityMaterial profile = openProfile();
        assertEquals("Asha Verma", ((TextView) profile.findViewById(R.id.mp_tvv_name)).getText().toString());
        pickBirthDate(profile);
        record();
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
        // Nothing to type in the hidden name field: the save is not held back by it.
        assertEquals(null, ((EditText) profile.findViewById(R.id.mp_tv_name)).getError());
        waitFor(() -> !sentTo("/profile").isEmpty(), 10000);
        assertEquals("Asha Verma", lastSentTo("/profile").get("fb_name"));
    }

    /** A user the server gives the second access type sees, in place of the photo, a login prompt titled by home's settings. */
    @Test
    public void profilesLoginPromptOpensTheSignUp() throws Exception {
        backend().set("session/userAccessType", "2");
        backend().set("replies/loginData/profile/title", "\"Log in to keep your crowns\"");
        SessionManager session = signIn();
        session.setIsFbSkip("0");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> session.getGuestDialogText() != null && session.getUserAccountType() == 2, 10000);
        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivityMaterial profile = Robolectric.buildActivity(ProfileActivityMaterial.class, nextStarted(home)).setup().get();
        assertEquals("Log in to keep your crowns", ((TextView) profile.findViewById(R.id.tv_chr_title)).getText().toString());
        profile.findViewById(R.id.fb_chr_authButton).performClick();
        assertEquals(NewRegistartionDialogActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }

    @Test
    public void rewardsSharedWithFriendsKeepsItsSwitchAndOpeningTheProfileSendsNothing() {
        signIn();
        record();
        ProfileActivityMaterial profile = openProfile();
        CompoundButton rewards = profile.findViewById(R.id.checkbox_rewardsFriends);
        assertTrue(rewards.isChecked());
        assertTrue(sentTo("/settings").isEmpty());
        // Turned off, it is sent off and stays off when the profile opens again.
        whenAnswered(() -> rewards.setChecked(false), Request.Method.PUT, "/settings");
        assertEquals("0", lastSentTo("/settings").get("friendRewards"));
        assertFalse(((CompoundButton) openProfile().findViewById(R.id.checkbox_rewardsFriends)).isChecked());
        assertEquals(1, sentTo("/settings").size());
    }

    /** Profile, its Add account, the first kind of account (a bank account): the form of that kind. */
    private static AddAccountDetailsActivity openBankAccountForm() {
        ProfileActivityMaterial profile = openProfile();
        profile.findViewById(R.id.mp_rl_addaccount).performClick();
        AddAccountActivity kinds = Robolectric.buildActivity(AddAccountActivity.class, nextStarted(profile)).setup().get();
        waitForText(kinds, "Bank account");
        ListView list = kinds.findViewById(R.id.lv_addAccounts);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(AddAccountDetailsActivity.class, nextStarted(kinds)).setup().get();
    }

    @Test
    public void accountAddedIsListedOnTheProfile() {
        signIn();
        AddAccountDetailsActivity form = openBankAccountForm();
        waitFor(() -> form.findViewById(3) instanceof Spinner, 10000);
        // A field's hint and text take the form's colours, the hint the lighter grey.
        EditText name = form.findViewById(0);
        assertEquals(ContextCompat.getColor(form, R.color.light_grey), name.getCurrentHintTextColor());
        assertEquals(ContextCompat.getColor(form, R.color.dark_grey_text), name.getCurrentTextColor());
        name.setText("Asha Verma");
        ((EditText) form.findViewById(1)).setText("50100012345678");
        ((EditText) form.findViewById(2)).setText("HDFC0001234");
        ((Spinner) form.findViewById(3)).setSelection(1);
        shadowOf(form).clickMenuItem(R.id.action_save);
        waitFor(form::isFinishing, 10000);

        ProfileActivityMaterial shown = Robolectric.buildActivity(ProfileActivityMaterial.class, nextStarted(form)).setup().get();
        waitForText(shown, "Bank account");

        // Opened again from the profile the form holds what was saved; saved again, the account is still listed once.
        ListView accounts = shown.findViewById(R.id.ma_lv_myAccounts);
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        AddAccountDetailsActivity edit = Robolectric.buildActivity(AddAccountDetailsActivity.class, nextStarted(shown)).setup().get();
        waitFor(() -> edit.findViewById(1) instanceof EditText, 10000);
        assertEquals("50100012345678", ((EditText) edit.findViewById(1)).getText().toString());
        shadowOf(edit).clickMenuItem(R.id.action_save);
        waitFor(edit::isFinishing, 10000);
        ProfileActivityMaterial again = Robolectric.buildActivity(ProfileActivityMaterial.class, nextStarted(edit)).setup().get();
        waitForText(again, "Bank account");
        assertEquals(1, ((ListView) again.findViewById(R.id.ma_lv_myAccounts)).getAdapter().getCount());
    }

    @Test
    public void anAccountFormsDateIsPickedFromItsCalendarButton() throws Exception {
        backend().set("replies/accountForm", "\"<form><field type=\\\"date_picker\\\" compulsory=\\\"1\\\" help_text=\\\"Date of birth\\\""
                + " error_text=\\\"Please pick the date\\\" value=\\\"\\\"/></form>\"");
        signIn();
        AddAccountDetailsActivity form = openBankAccountForm();
        waitFor(() -> form.findViewById(1000) != null, 10000);
        form.findViewById(1000).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "05-Mar-1990".equals(((EditText) form.findViewById(0)).getText().toString()), 10000);
    }

    /** A form with two dates: the date picked from the first field's button goes into the first field. */
    @Test
    public void anAccountFormsFirstOfTwoDatesIsPickedIntoItsOwnField() throws Exception {
        String date = "<field type=\\\"date_picker\\\" compulsory=\\\"1\\\" help_text=\\\"Date\\\" error_text=\\\"Please pick the date\\\" value=\\\"\\\"/>";
        backend().set("replies/accountForm", "\"<form>" + date + date + "</form>\"");
        signIn();
        AddAccountDetailsActivity form = openBankAccountForm();
        waitFor(() -> form.findViewById(1001) != null, 10000);
        form.findViewById(1000).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog, 10000);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "05-Mar-1990".equals(((EditText) form.findViewById(0)).getText().toString()), 10000);
        assertEquals("", ((EditText) form.findViewById(1)).getText().toString());
    }

    /** Picks 12 March 1994 in the profile's date of birth picker. */
    private static void pickBirthDate(ProfileActivityMaterial profile) {
        profile.findViewById(R.id.mp_rl_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1994, 2, 12);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
    }

    /** A user held without details (a reply that carried none) still gets the level: it is named, and the screen stays. */
    @Test
    public void levelOfAUserHeldWithoutDetailsIsStillNamed() {
        signIn();
        com.syberia.utils.StaticData.taskProgress = null;
        com.syberia.utils.StaticData.mUserData = new com.google.gson.Gson().fromJson("{responseCode: 1}",
                com.syberia.models.ApiUserModel.CurrentUser.class);
        try {
            LevelUpActivity level = Robolectric.buildActivity(LevelUpActivity.class).setup().get();
            // The tasks done weigh 60: the user is a Pro.
            waitFor(() -> "Pro".equals(((TextView) level.findViewById(R.id.tv_levelUp_progressSteps)).getText().toString()), 10000);
        } finally {
            com.syberia.utils.StaticData.mUserData = null;
        }
    }

    /** The profile's Level up opens the user's level, once home has the user's progress. */
    @Test
    public void profilesLevelUpOpensTheLevel() {
        signIn();
        // A new process has no progress yet.
        com.syberia.utils.StaticData.taskProgress = null;
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> com.syberia.utils.StaticData.taskProgress != null, 10000);
        home.findViewById(R.id.ll_profile).performClick();
        ProfileActivityMaterial profile = Robolectric.buildActivity(ProfileActivityMaterial.class, nextStarted(home)).setup().get();
        profile.findViewById(R.id.mp_rl_levelup).performClick();
        assertEquals(LevelUpActivity.class.getName(), nextStarted(profile).getComponent().getClassName());
    }
}
