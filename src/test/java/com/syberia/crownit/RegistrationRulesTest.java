package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.syberia.fragments.FacebookLoginFragment;
import com.syberia.fragments.OtpVerificationFragment;
import com.syberia.fragments.PhoneNumRegistrationFragment;
import com.syberia.helpers.GetHeadersHelper;
import com.syberia.models.TableSearchLocations;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * The rules of registration, login and session that the other jobs rest on: where the splash sends a user from what
 * the session holds (and when it refuses to go on at all), the ten-digit rule of the phone page, the OTP page's
 * countdown, resend and read SMS code, the Facebook page's skip and "different user", the guest who skips sign-up,
 * and the logout, which empties the session.
 */
public class RegistrationRulesTest extends AppTestBase {

    private static final String NO_CONNECTION = "We couldn't find an active internet connection. Please try again.";

    @Before
    public void installApp() throws Exception {
        StartApp.installAndStartProcess();
    }

    @Test
    public void splashSendsAnUnfinishedSignUpBackToItsStep() throws Exception {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // Left after the phone page: the number given, its OTP never verified. Back to the phone page, the number
        // filled in.
        session.saveUserMobileNumber("9810000501");
        session.setIsPhoneNoGiven(true);
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        assertEquals(0, ((ViewPager) registration.findViewById(R.id.pager)).getCurrentItem());
        assertEquals("9810000501", ((EditText) page(registration, PhoneNumRegistrationFragment.class)
                .findViewById(R.id.et_pnr_phone_num)).getText().toString());

        // OTP verified, but Facebook neither done nor skipped and the server lets nobody skip it: the Facebook page,
        // without a skip button.
        session.verifyOtp(true);
        session.setIsFBSkipButtonShown(0);
        registration = openRegistrationFromIcon();
        idleFor(1500);
        assertEquals(2, ((ViewPager) registration.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, page(registration, FacebookLoginFragment.class)
                .findViewById(R.id.tv_pnr_skip_btn).getVisibility());
        // nor a phone field, which nothing reads
        assertFalse(page(registration, FacebookLoginFragment.class).findViewById(R.id.et_pnr_phone_num).isShown());
        // Its Facebook button opens the Facebook login screen.
        page(registration, FacebookLoginFragment.class).findViewById(R.id.fb_authButton).performClick();
        assertEquals("com.facebook.FacebookActivity", nextStarted(registration).getComponent().getClassName());

        // Facebook skipped, no city chosen yet: the city list (home needs a city the user chose).
        session.setIsFbSkip("1");
        Intent next = StartApp.nextScreen(StartApp.launchFromIcon());
        assertEquals(CityListActivity.class.getName(), next.getComponent().getClassName());
        CityListActivity cities = (CityListActivity) StartApp.open(next);
        ListView list = StartApp.cityList(cities);
        // The search narrows the list by name; a search that matches nothing says so.
        EditText search = cities.findViewById(R.id.et_search_location);
        search.setText("mum");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Mumbai", ((TableSearchLocations) list.getItemAtPosition(0)).getName());
        search.setText("zzz");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, cities.findViewById(R.id.tv_no_locations).getVisibility());
    }

    @Test
    public void splashGoesNowhereOnAnUnsupportedDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Play services older than the app needs: the splash asks for an update instead of routing.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo("com.google.android.gms").versionCode = 7000000;
        SplashActivity splash = StartApp.launchFromIcon();
        waitFor(() -> {
            idleFor(100);
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        }, 10000);
        assertTrue(dialogTexts().contains("Google Play Services unavailable. Please install/update it."));
        assertNull(nextStarted(splash));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        Intent store = nextStarted(splash);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.google.android.gms", store.getDataString());
        assertEquals("We coudn't find the required services from Google Play on the devices",
                ShadowToast.getTextOfLatestToast());

        // A rooted device (a build with test keys): only the exit dialog, and nothing is routed meanwhile.
        ShadowBuild.setTags("test-keys");
        SplashActivity rooted = StartApp.launchFromIcon();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogTexts().contains("This device is not supported."));
        for (int i = 0; i < 20; i++) {
            // Past the 200 ms set-up and the 1.5 s routing timer of a supported device.
            idleFor(100);
            Thread.sleep(100);
        }
        assertNull(nextStarted(rooted));
        exit.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idleFor(100);
        Intent home = nextStarted(rooted);
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(rooted.isFinishing());
    }

    /** Back on the splash before it routes: it closes, and no screen opens after it. */
    @Test
    public void backOnTheSplashOpensNothingAfterIt() throws Exception {
        SplashActivity splash = StartApp.launchFromIcon();
        // Past the 200 ms set-up, which arms the routing timer.
        idleFor(300);
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        for (int i = 0; i < 25; i++) {
            // Past the 1.5 s routing timer.
            idleFor(100);
            Thread.sleep(100);
        }
        assertNull(nextStarted(splash));
    }

    @Test
    public void phoneNumberNeedsTenDigits() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        View phonePage = page(registration, PhoneNumRegistrationFragment.class);
        EditText phone = phonePage.findViewById(R.id.et_pnr_phone_num);
        View submit = phonePage.findViewById(R.id.tv_submit_btn_new);

        // An empty tap sends nothing, and Submit still works after it.
        submit.performClick();
        // Nine digits: the field says so once the terms check answered; nothing is asked or sent.
        phone.setText("981000050");
        submit.performClick();
        waitFor(() -> phone.getError() != null, 10000);
        assertEquals("Phone number not valid.", phone.getError().toString());
        assertFalse(permissionAsked());
        assertFalse(SessionManager.getInstance(registration).getIsPhoneNoGiven());
        assertEquals(0, ((ViewPager) registration.findViewById(R.id.pager)).getCurrentItem());

        // The number put right (the field takes ten digits at most) and sent again goes on: the phone permission is
        // asked before the OTP is requested.
        phone.setText("98100005011");
        assertEquals("9810000501", phone.getText().toString());
        submit.performClick();
        waitFor(RegistrationRulesTest::permissionAsked, 10000);
        // Declined, it is asked again at the next Submit.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_decline).performClick();
        assertFalse(permissionAsked());
        submit.performClick();
        waitFor(RegistrationRulesTest::permissionAsked, 10000);
    }

    @Test
    public void submitComesBackWhenThePhoneCannotBeRegistered() throws Exception {
        backend().set("replies/device", "{\"responseCode\": 0, \"errorMessage\": \"Try later\"}");
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        StartApp.submitPhone(registration, "9810000501");
        TextView error = registration.findViewById(R.id.tv_loginError);
        waitFor(() -> {
            StartApp.runDevice(registration);
            return error.getText().toString().startsWith("Oops!");
        }, 15000);
        // "Please try again": its Submit is there to try with, as often as the phone can't be registered (from the
        // second try on the permission is already given, so Submit goes straight to the device's registration).
        View submit = page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_submit_btn_new);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        waitFor(() -> submit.getVisibility() == View.GONE, 15000);
        waitFor(() -> {
            StartApp.runDevice(registration);
            return submit.getVisibility() == View.VISIBLE;
        }, 15000);
        // Tried once more when the server takes the phone: the OTP page.
        backend().reset();
        submit.performClick();
        StartApp.untilOtpPage(registration);
    }

    /** An SMS as the phone hands it over (a GSM deliver PDU of 7-bit text from the given number). */
    private static Intent sms(String from, String text) {
        java.io.ByteArrayOutputStream pdu = new java.io.ByteArrayOutputStream();
        pdu.write(0x00);
        pdu.write(0x04);
        pdu.write(from.length());
        pdu.write(0x81);
        for (int i = 0; i < from.length(); i += 2) {
            pdu.write((i + 1 < from.length() ? from.charAt(i + 1) - '0' : 0xF) << 4 | (from.charAt(i) - '0'));
        }
        for (int octet : new int[] {0x00, 0x00, 0x52, 0x21, 0x91, 0x01, 0x00, 0x00, 0x00, text.length()}) {
            pdu.write(octet);
        }
        int bits = 0;
        int septets = 0;
        for (char c : text.toCharArray()) {
            septets |= (c & 0x7F) << bits;
            for (bits += 7; bits >= 8; bits -= 8, septets >>= 8) {
                pdu.write(septets & 0xFF);
            }
        }
        if (bits > 0) {
            pdu.write(septets);
        }
        return new Intent(android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[] {pdu.toByteArray()}).putExtra("format", "3gpp");
    }

    @Test
    public void otpSmsFillsTheCodeBoxesWithItsFourDigitCode() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        StartApp.submitPhone(registration, "9810000501");
        StartApp.untilOtpPage(registration);
        idleFor(1500);
        // The code is the message's number of four digits, not the longer reference before it.
        registration.sendBroadcast(sms("5670001", "Ref 20251219: 4321 is your OTP"));
        idleFor(1500);
        View otpPage = page(registration, OtpVerificationFragment.class);
        int[] boxes = {R.id.et_ov_box1, R.id.et_ov_box2, R.id.et_ov_box3, R.id.et_ov_box4};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(String.valueOf("4321".charAt(i)), ((EditText) otpPage.findViewById(boxes[i])).getText().toString());
        }
    }

    @Test
    public void otpPageCountsDownBeforeResendAndKeepsTheSmsCodeUntilTermsAgreed() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        StartApp.submitPhone(registration, "9810000501");
        StartApp.untilOtpPage(registration);
        idleFor(1500);
        View otpPage = page(registration, OtpVerificationFragment.class);
        TextView timer = otpPage.findViewById(R.id.tv_timerOTP);
        View resend = otpPage.findViewById(R.id.tv_resendOTP);
        View call = otpPage.findViewById(R.id.tv_call_OTP);
        assertEquals("9810000501", ((TextView) otpPage.findViewById(R.id.tv_ov_titlePhnNum)).getText().toString());

        // 20 s of "Detecting OTP" before the SMS can be asked again or a call asked for (the server offers both).
        assertTrue(timer.getText().toString().startsWith("Detecting OTP"));
        assertEquals(View.GONE, resend.getVisibility());
        assertEquals(View.GONE, call.getVisibility());
        idleFor(20000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.VISIBLE, call.getVisibility());
        assertEquals(View.GONE, timer.getVisibility());
        // nothing is being sent: no spinner turns
        assertFalse(otpPage.findViewById(R.id.submit_progress).isShown());

        // A call takes longer: 60 s of "Requesting", with the call message shown meanwhile.
        call.performClick();
        idleFor(100);
        assertTrue(timer.getText().toString().startsWith("Requesting"));
        assertEquals(View.VISIBLE, otpPage.findViewById(R.id.tv_call_otp_msg).getVisibility());
        idleFor(30000);
        assertEquals(View.GONE, resend.getVisibility());
        idleFor(30000);
        assertEquals(View.VISIBLE, resend.getVisibility());
        assertEquals(View.GONE, otpPage.findViewById(R.id.tv_call_otp_msg).getVisibility());

        // The code read from the SMS (the SMS reader's app-local broadcast) goes into the four boxes; with the terms
        // not yet agreed it is kept, not sent. (Before the resend: each answered send registers the code receivers
        // once more, and Robolectric, unlike a device, delivers to an unregistered duplicate.)
        SessionManager session = SessionManager.getInstance(registration);
        registration.sendBroadcast(new Intent("otpCheck").setPackage(registration.getPackageName())
                .putExtra("otpCheck", true).putExtra("otp", "4321"));
        idleFor(1500);
        int[] boxes = {R.id.et_ov_box1, R.id.et_ov_box2, R.id.et_ov_box3, R.id.et_ov_box4};
        for (int i = 0; i < boxes.length; i++) {
            assertEquals(String.valueOf("4321".charAt(i)),
                    ((EditText) otpPage.findViewById(boxes[i])).getText().toString());
        }
        assertEquals("Please agree to the terms and conditions", ShadowToast.getTextOfLatestToast());
        assertEquals("4321", session.getOTP());
        assertFalse(session.isOtpVerify());

        // A resend counts down again and asks the server for a new SMS. The countdown starts on the tap and is checked
        // there: the answer comes in real time, and the frames of any animation meanwhile move the clock on, even past
        // the 20 s.
        whenAnswered(() -> {
            resend.performClick();
            assertEquals(View.VISIBLE, timer.getVisibility());
            assertEquals(View.GONE, resend.getVisibility());
        }, Request.Method.POST, "/api/users");
        assertTrue(timer.getText().toString().startsWith("Detecting OTP"));
        assertNull(nextStarted(registration));
    }

    @Test
    public void facebookPageSkipFollowsTheChosenCityAndLetsAnotherUserIn() throws Exception {
        SessionManager session = SessionManager.getInstance(RuntimeEnvironment.getApplication());
        // As the OTP page leaves a user whom the server lets skip Facebook.
        session.saveUserMobileNumber("9810000501");
        session.setIsPhoneNoGiven(true);
        session.setUserId("501");
        session.setSessionId("stand-in-session-501");
        session.verifyOtp(true);
        session.setIsFBSkipButtonShown(1);

        // A city id of "0" counts as no city, even when marked as chosen: the city list.
        session.setUserCurrentCity("Gurugram", "28.459497", "77.026638", "", "", "", true, "0");
        session.setCityByUser(true);
        UserRegistrationNewFlowActivity registration = openRegistration();
        TextView skip = page(registration, FacebookLoginFragment.class).findViewById(R.id.tv_pnr_skip_btn);
        assertEquals("I will do it later", skip.getText().toString());
        skip.performClick();
        assertEquals(CityListActivity.class.getName(), nextStarted(registration).getComponent().getClassName());

        // A city the user chose: home.
        session.setUserCurrentCity("Mumbai", "19.075984", "72.877656", "", "", "", true, "6");
        registration = openRegistration();
        page(registration, FacebookLoginFragment.class).findViewById(R.id.tv_pnr_skip_btn).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted(registration).getComponent().getClassName());

        // A number already linked to Facebook: welcomed back, and offered to sign up as a different user instead,
        // which forgets the user and goes back to the phone page.
        session.setFacebookDetails("fb-501", "asha.verma@mail.example", "Asha Verma");
        registration = openRegistration();
        assertEquals("Welcome Back, \nAsha", ((TextView) registration.findViewById(R.id.vist)).getText().toString());
        View facebookPage = page(registration, FacebookLoginFragment.class);
        assertEquals("Your number +91-9810000501 is already registered with us.",
                ((TextView) facebookPage.findViewById(R.id.tv_pnr_title)).getText().toString());
        TextView differentUser = facebookPage.findViewById(R.id.tv_pnr_skip_btn);
        assertEquals("Login as different user", differentUser.getText().toString());
        differentUser.performClick();
        assertEquals(0, ((ViewPager) registration.findViewById(R.id.pager)).getCurrentItem());
        assertTrue("the 'Create Account' heading shows", registration.findViewById(R.id.vist).isShown());
        assertNull(session.getUserId());
        assertNull(session.getSessionId());
        assertNull(session.getFbId());
        assertFalse(session.getIsPhoneNoGiven());
        assertFalse(session.isOtpVerify());
        assertNull(nextStarted(registration));
    }

    @Test
    public void guestSkipsSignUpOnlyOnlineAndIsAskedAgainNextTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        View skip = page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_pnr_skip_btn);
        SessionManager session = SessionManager.getInstance(app);

        // Offline: said so, and no guest session.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // ConnectionDetector keeps the application of its first caller; let it take this test's.
        Field detector = ConnectionDetector.class.getDeclaredField("instance");
        detector.setAccessible(true);
        detector.set(null, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            skip.performClick();
            assertEquals(NO_CONNECTION, ShadowToast.getTextOfLatestToast());
            assertFalse(session.isGuestUserLogin());
            assertNull(session.getSessionId());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }

        // Online: the server's guest session, its city, and home.
        skip.performClick();
        Intent home = StartApp.nextScreen(registration);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(session.isGuestUserLogin());
        assertTrue(session.getIsLoginSkip());
        assertEquals(0, session.getUserAccountType());
        assertEquals("Gurugram", session.getUserCurrentCity());
        assertEquals("1", session.getUserCityId());
        assertTrue(session.getCitySetByuser());
        // The guest's city comes without a place of its own: the location follows the device.
        assertTrue(session.getLocationMode());
        HashMap<String, String> headers = new GetHeadersHelper(app).getApiHeaders();
        assertEquals("0", headers.get("Username"));
        assertEquals("stand-in-guest", headers.get("Password"));
        // Home asks the guest to log in and shows no one's account; the settings leave the guest a guest.
        HomeActivity guestHome = (HomeActivity) StartApp.open(home);
        waitForText(guestHome, "LOG IN");
        assertFalse(visibleTexts(guestHome).contains("Asha Verma"));
        assertEquals(0, session.getUserAccountType());

        // A guest never gave a number: the next start asks for it again.
        assertFalse(session.getIsPhoneNoGiven());
        assertEquals(UserRegistrationNewFlowActivity.class.getName(),
                StartApp.nextScreen(StartApp.launchFromIcon()).getComponent().getClassName());
    }

    @Test
    public void guestWhoSignsUpFromTheDrawerSeesTheirAccountOnTheSameHome() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_pnr_skip_btn).performClick();
        ActivityController<HomeActivity> homeController = Robolectric.buildActivity(HomeActivity.class,
                StartApp.nextScreen(registration)).setup();
        HomeActivity home = homeController.get();
        waitForText(home, "LOG IN");

        // The drawer's profile row asks the guest to sign up, over this home.
        home.findViewById(R.id.ll_profile).performClick();
        Intent signUp = nextStarted(home);
        assertEquals(NewRegistartionDialogActivity.class.getName(), signUp.getComponent().getClassName());
        homeController.pause().stop();
        NewRegistartionDialogActivity dialog = (NewRegistartionDialogActivity) StartApp.open(signUp);
        idleFor(1500);
        ((EditText) dialog.findViewById(R.id.et_pnr_phone_num)).setText(
                StartApp.seed().getAsJsonObject("user").get("phoneNo").getAsString());
        dialog.findViewById(R.id.tv_submit_phone).performClick();
        waitFor(RegistrationRulesTest::permissionAsked, 15000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        StartApp.enterOtp(dialog, StartApp.seed().get("otp").getAsString());
        // Signed in, the dialog closes and opens nothing: the user is back on the same home.
        waitFor(() -> {
            idleFor(100);
            return dialog.isFinishing();
        }, 15000);
        assertEquals(1, SessionManager.getInstance(home).getUserAccountType());
        assertNull(nextStarted(dialog));

        // That home now shows the user, and no longer asks them to log in.
        homeController.restart().resume();
        waitForText(home, StartApp.seed().getAsJsonObject("user").get("name").getAsString());
        assertFalse(visibleTexts(home).contains("LOG IN"));
        assertEquals("View Profile", ((TextView) home.findViewById(R.id.side_viewprofile)).getText().toString());
        // Its requests go as the user now, no longer as the guest.
        assertEquals(SessionManager.getInstance(home).getUserId(), BaseActivity.apiHeaderCall().get("Username"));
    }

    @Test
    public void logoutFromTheProfileEmptiesTheSessionAndStartsOver() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The server lets the app keep its answers: home keeps the user's card.
        backend().set("replies/settings/appCache", "{\"turnOffAppCache\": 0, \"invalidateAppCache\": 0}");
        SessionManager session = signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitForText(home, "1250 Crowns");
        waitFor(() -> new CommonFunctions().getcachedApiData(app, "USER_CARD", "N/A", true) != null, 10000);
        // Logout from the profile, confirmed: everything stored goes, the kept card too, the splash starts over.
        ProfileActivityMaterial profile = (ProfileActivityMaterial) StartApp.open(
                new Intent(app, ProfileActivityMaterial.class));
        profile.findViewById(R.id.rllogout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts().contains("Are you sure you want to logout?"));
        confirm.findViewById(R.id.tv_take_permission).performClick();
        Intent next = nextStarted(profile);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(profile.isFinishing());
        assertFalse(session.isLoggedIn());
        assertFalse(session.isOtpVerify());
        assertFalse(session.getIsPhoneNoGiven());
        assertNull(session.getUserId());
        assertNull(session.getSessionId());
        assertNull(session.getUserCurrentCity());
        assertNull(new CommonFunctions().getcachedApiData(app, "USER_CARD", "N/A", false));
        SplashActivity splash = (SplashActivity) StartApp.open(next);
        assertEquals(UserRegistrationNewFlowActivity.class.getName(),
                StartApp.nextScreen(splash).getComponent().getClassName());
    }

    /** A corporate user's code, from the phone page's corporate row: checked with the server and kept. */
    @Test
    public void corporateUserCodeIsCheckedAndKeptAndTheNumberAskedAgain() throws Exception {
        // The server offers the corporate sign-up on the phone page.
        backend().set("replies/nextScreen/corporateLogin/btnFlow", "1");
        record();
        Intent next = StartApp.nextScreen(StartApp.launchFromIcon());
        waitFor(() -> StaticData.cUserFL != null, 10000);
        UserRegistrationNewFlowActivity registration = (UserRegistrationNewFlowActivity) StartApp.open(next);
        idleFor(1500);
        View phonePage = page(registration, PhoneNumRegistrationFragment.class);
        EditText phone = phonePage.findViewById(R.id.et_pnr_phone_num);
        phone.setText("9810000501");
        View corporate = phonePage.findViewById(R.id.ll_cuser);
        assertTrue(corporate.isShown());
        corporate.performClick();
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.et_code)).setText("WELCOME50");
        code.findViewById(R.id.rl_cuser_submit).performClick();
        SessionManager session = SessionManager.getInstance(registration);
        waitFor(session::isCuser, 10000);
        assertEquals("check", lastSentTo("/api/v1/p/offers").get("applicationType"));
        assertEquals("WELCOME50", session.getcUserPromo());
        // The page turns to the corporate user's account: no skip, no corporate row, the number to be typed again.
        assertEquals("Create Your Account", ((TextView) registration.findViewById(R.id.vist)).getText().toString());
        assertFalse(phonePage.findViewById(R.id.tv_pnr_skip_btn).isShown());
        assertFalse(corporate.isShown());
        assertEquals("", phone.getText().toString());
        idleFor(1500);
        assertFalse(code.isShowing());
    }

    /** In a guest's sign-up dialog (from the drawer), the OTP read from the SMS signs the user in. */
    @Test
    public void signUpDialogSignsInWithTheOtpReadFromTheSms() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_pnr_skip_btn).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartApp.nextScreen(registration)).setup().get();
        waitForText(home, "LOG IN");
        home.findViewById(R.id.ll_profile).performClick();
        NewRegistartionDialogActivity dialog = (NewRegistartionDialogActivity) StartApp.open(nextStarted(home));
        idleFor(1500);
        ((EditText) dialog.findViewById(R.id.et_pnr_phone_num)).setText("9810000501");
        dialog.findViewById(R.id.tv_submit_phone).performClick();
        waitFor(RegistrationRulesTest::permissionAsked, 15000);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_permission).performClick();
        StartApp.untilOtpPage(dialog);
        idleFor(1500);
        android.widget.CheckBox terms = dialog.findViewById(R.id.checkbox_ch);
        if (terms.getVisibility() == View.VISIBLE && !terms.isChecked()) {
            terms.performClick();
        }
        dialog.sendBroadcast(sms("5670001", "4321 is your OTP"));
        waitFor(() -> {
            idleFor(100);
            return dialog.isFinishing();
        }, 15000);
        SessionManager session = SessionManager.getInstance(home);
        assertEquals(1, session.getUserAccountType());
        assertEquals("4321", session.getOTP());
        assertEquals("501", session.getUserId());
    }

    // ---------------------------------------------------------------------------------------

    /** Taps the icon and opens the registration screen that the splash starts. */
    private static UserRegistrationNewFlowActivity openRegistrationFromIcon() throws Exception {
        Intent next = StartApp.nextScreen(StartApp.launchFromIcon());
        assertEquals(UserRegistrationNewFlowActivity.class.getName(), next.getComponent().getClassName());
        return (UserRegistrationNewFlowActivity) StartApp.open(next);
    }

    /** Opens the registration screen as the splash starts it, and lets its pages settle (they set up after 1 s). */
    private static UserRegistrationNewFlowActivity openRegistration() throws Exception {
        UserRegistrationNewFlowActivity registration = (UserRegistrationNewFlowActivity) StartApp.open(
                new Intent(RuntimeEnvironment.getApplication(), UserRegistrationNewFlowActivity.class));
        idleFor(1500);
        return registration;
    }

    /** The view of the registration screen's page of that type (the pages share view ids). */
    private static View page(UserRegistrationNewFlowActivity registration, Class<? extends Fragment> type) {
        for (Fragment fragment : registration.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    /** Whether the app's explanation of the phone permission is showing. */
    private static boolean permissionAsked() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_take_permission) != null;
    }

    /** A guest signing up from the drawer gets the phone page under its heading. */
    @Test
    public void guestSignUpFromTheDrawerAsksForThePhoneNumberUnderItsHeading() throws Exception {
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        idleFor(1500);
        page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_pnr_skip_btn).performClick();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, StartApp.nextScreen(registration)).setup().get();
        waitForText(home, "LOG IN");
        home.findViewById(R.id.ll_profile).performClick();
        NewRegistartionDialogActivity dialog = (NewRegistartionDialogActivity) StartApp.open(nextStarted(home));
        idleFor(1500);
        // The phone page's heading, as newSignUp sets it again for "Login as different user".
        assertTrue(dialog.findViewById(R.id.tv_head_txt).isShown());
        assertEquals("Enter Phone Number", ((TextView) dialog.findViewById(R.id.tv_head_txt)).getText().toString());
    }

    /** On the OTP page a tap on the number goes back to the phone page, where another number gets its own OTP page. */
    @Test
    public void otpPageNumberTapLetsAnotherNumberBeSent() throws Exception {
        record();
        UserRegistrationNewFlowActivity registration = openRegistrationFromIcon();
        StartApp.submitPhone(registration, "9810000501");
        StartApp.untilOtpPage(registration);
        idleFor(1500);
        TextView number = page(registration, OtpVerificationFragment.class).findViewById(R.id.tv_ov_titlePhnNum);
        number.performClick();
        idleFor(1500);
        assertEquals(0, ((ViewPager) registration.findViewById(R.id.pager)).getCurrentItem());
        View submit = page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.tv_submit_btn_new);
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((EditText) page(registration, PhoneNumRegistrationFragment.class).findViewById(R.id.et_pnr_phone_num)).setText("9810000502");
        submit.performClick();
        StartApp.untilOtpPage(registration);
        // The OTP is asked for the new number, which the OTP page shows.
        assertEquals("9810000502", lastSentTo("/api/users").get("phoneNo"));
        waitFor(() -> {
            idleFor(100);
            return "9810000502".contentEquals(number.getText());
        }, 10000);
    }
}
