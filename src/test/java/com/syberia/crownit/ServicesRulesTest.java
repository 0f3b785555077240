package com.syberia.crownit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.timessquare.CalendarPickerView;
import com.syberia.crownit_prime.models.ApiClubDataModel;
import com.syberia.crownit_prime.ui_modules.CrownitPrimePhotoVideoUploadActivity;
import com.syberia.crownit_prime.ui_modules.CrownitPrimeQuestionnaireActivity;
import com.syberia.dto.TagFriendNSplitCrownsDto;
import com.syberia.models.TableRoomGuest;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Rules of the service screens: the hotel search's dates, nights and room/guest limits, the lead guest's phone and
 * email checks, the cab ride summary's fare for shared and other cabs, the prime club questionnaire's answer rules
 * and upload choices, the profile's field checks with the OTP for a changed number, who can be tagged on a bill and
 * what is sent for them, a perk removed from the wishlist, and the onboarding survey's required answers.
 */
public class ServicesRulesTest extends AppTestBase {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * The hotel list starts on one room for two adults, a week ahead for one night. The date picker wants a
     * check-out date, and its range sets the nights; the guest picker keeps at most three guests and at least one
     * adult in a room, wants every child's age and at most four rooms. What was picked shows in the summary bar
     * and goes with the hotel that is opened and on to its booking; the hotel's crowns are capped at its maximum.
     */
    @Test
    public void hotelSearchKeepsItsDatesNightsAndRoomLimits() {
        signIn();
        // StaticData lives as long as the process: start from a search no earlier screen has changed.
        StaticData.isOYO = "false";
        StaticData.ishoteldataUpdated = 0;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HotelsCitySpecificListActivity.class);
        open.putExtra("city", "Udaipur");
        open.putExtra("cityID", 10);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, open).setup().get();
        ListView hotels = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotels.getAdapter() != null && hotels.getChildCount() > 0, 10000);
        assertEquals("1", textOf(list, R.id.tv_hotel_rooms));
        assertEquals("2", textOf(list, R.id.tv_hotel_adults));
        assertEquals("0", textOf(list, R.id.tv_hotel_childs));
        assertEquals(shown(daysAhead(7)) + " - " + shown(daysAhead(8)), textOf(list, R.id.tv_hotel_dates));

        // Dates: one day picked is not a stay; the 10th to the 13th day ahead are three nights.
        list.findViewById(R.id.ll_city_hotel_tabs).performClick();
        DialogFragment dates = shownDialog(list, "datePicker");
        CalendarPickerView calendar = dates.getDialog().findViewById(R.id.calendar_view);
        calendar.selectDate(daysAhead(10).getTime());
        ShadowToast.reset();
        dates.getDialog().findViewById(R.id.done_button).performClick();
        assertEquals("Please select a check-out date", ShadowToast.getTextOfLatestToast());
        calendar.selectDate(daysAhead(13).getTime());
        dates.getDialog().findViewById(R.id.done_button).performClick();
        assertEquals(3, StaticData.nights);

        // Guests of room 1: three at most, one adult at least.
        DialogFragment guests = shownDialog(list, "adultPicker");
        View form = guests.getView();
        assertEquals("2", textOf(form, R.id.rmForm_adultNo));
        form.findViewById(R.id.rmForm_adultPlus).performClick();
        form.findViewById(R.id.rmForm_adultPlus).performClick();
        assertEquals("3", textOf(form, R.id.rmForm_adultNo));
        form.findViewById(R.id.rmFormChildPlus).performClick();
        assertEquals("0", textOf(form, R.id.rmForm_childNo));
        for (int i = 0; i < 3; i++) {
            form.findViewById(R.id.rmForm_adultMinus).performClick();
        }
        assertEquals("1", textOf(form, R.id.rmForm_adultNo));
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        assertEquals("2", textOf(form, R.id.rmForm_childNo));

        // Each child needs an age before the next room.
        ShadowToast.reset();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertEquals("Please select the age of the children", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.a5).performClick();
        ShadowToast.reset();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertEquals("Please select the age of the children", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.b9).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertEquals("Room No. 2", textOf(form, R.id.rmForm_roomNo));
        assertEquals("2", textOf(form, R.id.rmForm_adultNo));

        // Rooms 2 and 3 as they come; the form stops at room 4.
        form.findViewById(R.id.tv_addRoom).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertEquals("Room No. 4", textOf(form, R.id.rmForm_roomNo));
        ShadowToast.reset();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertEquals("Can't add more than 4 rooms", ShadowToast.getTextOfLatestToast());
        Object before = hotels.getAdapter();
        form.findViewById(R.id.tv_done).performClick();

        // Four rooms: 1 adult with children of 5 and 9, then three rooms of 2 adults.
        assertEquals("4", textOf(list, R.id.tv_hotel_rooms));
        assertEquals("7", textOf(list, R.id.tv_hotel_adults));
        assertEquals("2", textOf(list, R.id.tv_hotel_childs));
        assertEquals(shown(daysAhead(10)) + " - " + shown(daysAhead(13)), textOf(list, R.id.tv_hotel_dates));
        List<TableRoomGuest> rooms = StaticData.roomJson;
        assertEquals(4, rooms.size());
        assertEquals(1, rooms.get(0).getNoOfAdults());
        assertArrayEquals(new int[]{5, 9}, rooms.get(0).getChildAge());
        assertEquals(2, rooms.get(3).getNoOfAdults());

        // The hotel opened from the new list carries the search.
        waitFor(() -> hotels.getAdapter() != before && hotels.getChildCount() > 0, 10000);
        shadowOf(hotels).performItemClick(0);
        Intent detail = nextStarted(list);
        assertEquals(HotelDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("noOfNights"));
        assertEquals("4", detail.getStringExtra("noOfRooms"));
        assertEquals("9", detail.getStringExtra("noOfGuests"));
        assertEquals(dashed(daysAhead(10)), detail.getStringExtra("checkIn"));
        assertEquals(dashed(daysAhead(13)), detail.getStringExtra("checkOut"));

        // The hotel's crowns are its percent of the cost, 20% of 3200, capped at its 300; booking it keeps the search.
        HotelDetailsActivity hotel = Robolectric.buildActivity(HotelDetailsActivity.class, detail).setup().get();
        waitForText(hotel, "Lakeview Residency");
        assertEquals("20% in crowns", textOf(hotel, R.id.tv_hd_crowns));
        assertEquals("300", textOf(hotel, R.id.tv_crown_earned));
        hotel.findViewById(R.id.hd_ib_booking).performClick();
        Intent booking = nextStarted(hotel);
        assertEquals(PurchaseSummaryActivity.class.getName(), booking.getComponent().getClassName());
        assertEquals("9", booking.getStringExtra("NoofGusts"));
        assertEquals(dashed(daysAhead(10)), booking.getStringExtra("checkIn"));
        assertEquals(dashed(daysAhead(13)), booking.getStringExtra("checkOut"));
    }

    /**
     * The summary of a booking of Lakeview Residency as the hotel's detail screen opens it, once its total shows.
     * PROCEED shows before the summary has come (a phone keeps it behind the "Fetching Summary..." dialog, which a
     * test's tap does not see), and gets its handler with the summary.
     */
    private static PurchaseSummaryActivity summaryOfABooking() {
        signIn();
        Intent book = new Intent(RuntimeEnvironment.getApplication(), PurchaseSummaryActivity.class);
        book.putExtra("requestId", 5001);
        book.putExtra("outletId", 2201);
        book.putExtra("city", "Udaipur");
        book.putExtra("HotelName", "Lakeview Residency");
        book.putExtra("NoofGusts", "2");
        book.putExtra("ticket", "0");
        book.putExtra("checkIn", dashed(daysAhead(7)));
        book.putExtra("checkOut", dashed(daysAhead(8)));
        book.putExtra("flow", 1);
        book.putExtra("from", 1);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, book).setup().get();
        waitFor(() -> textOf(summary, R.id.tv_hbi_total).startsWith("\u20B9"), 10000);
        return summary;
    }

    /** The guest form of that booking, opened with its PROCEED. */
    static HotelAddGuestInfoAtBookingActivity guestFormOfABooking() {
        PurchaseSummaryActivity summary = summaryOfABooking();
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null, 10000);
        return Robolectric.buildActivity(HotelAddGuestInfoAtBookingActivity.class, nextStarted(summary)).setup().get();
    }

    /** A hotel that asks only for the lead guest: the lead guest alone leads on to payment, sent as the room's lead. */
    @Test
    public void leadGuestAloneIsEnoughWhenTheHotelAsksOnlyForHim() throws Exception {
        backend().set("replies/blockRoom/blockDetails/requireAllGuestDetails", "0");
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfABooking();

        ((TextView) guests.findViewById(R.id.gi_tv_fName)).setText("Asha");
        ((TextView) guests.findViewById(R.id.gi_tv_sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_age)).setText("31");
        ((TextView) guests.findViewById(R.id.gi_tv_emailId)).setText("asha.verma@mail.example");
        ((CheckBox) guests.findViewById(R.id.checkBox_tnc)).setChecked(true);
        guests.findViewById(R.id.gi_bt_done).performClick();
        Intent payment = nextStarted(guests);
        assertEquals(BillPaymentsActivity.class.getName(), payment.getComponent().getClassName());
        String rooms = payment.getStringExtra("roomJson");
        assertTrue(rooms, rooms.contains("Asha") && rooms.contains("\"leadGuest\":1"));
    }

    /** A hotel whose details changed since the search: PROCEED shows what changed, and Okay fetches the summary again. */
    @Test
    public void aHotelWhoseDetailsChangedShowsThemAndFetchesTheSummaryAgain() throws Exception {
        backend().set("replies/blockRoom/blockDetails/isDetailsChanged", "1");
        backend().set("replies/blockRoom/blockDetails/detailsChangedText", "\"The room now costs 3400 a night\"");
        PurchaseSummaryActivity summary = summaryOfABooking();
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        waitFor(() -> dialogTexts().contains("The room now costs 3400 a night"), 10000);
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Okay") && dialogTexts().contains("Close"));
        whenAnswered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick(),
                Request.Method.GET, "/booking-summary?requestId=5001");
        assertNull(nextStarted(summary));
    }

    /**
     * The lead guest of a booking answers for it: a phone number of at least ten characters that does not start
     * with 0, and a well-formed email address. Until both hold, payment does not open.
     */
    @Test
    public void leadGuestNeedsAPhoneNumberAndAnEmailThatHold() {
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfABooking();

        ((TextView) guests.findViewById(R.id.gi_tv_fName)).setText("Asha");
        ((TextView) guests.findViewById(R.id.gi_tv_sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_age)).setText("31");
        ((TextView) guests.findViewById(R.id.gi_tv_12fName)).setText("Ravi");
        ((TextView) guests.findViewById(R.id.gi_tv_12sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_12age)).setText("33");
        ((CheckBox) guests.findViewById(R.id.checkBox_tnc)).setChecked(true);
        EditText phone = guests.findViewById(R.id.gi_tv_phone);
        EditText email = guests.findViewById(R.id.gi_tv_emailId);
        email.setText("asha.verma@mail.example");

        // A number with a leading 0, and one of nine digits.
        for (String number : new String[]{"0981000050", "981000050"}) {
            phone.setText(number);
            guests.findViewById(R.id.gi_bt_done).performClick();
            assertEquals(number, "Invalid number", String.valueOf(phone.getError()));
            assertNull(nextStarted(guests));
        }
        phone.setText("9810000501");
        // An address without a domain part after the dot.
        email.setText("asha.verma@mail");
        guests.findViewById(R.id.gi_bt_done).performClick();
        assertNull(phone.getError());
        assertEquals("Invalid email id", String.valueOf(email.getError()));
        assertNull(nextStarted(guests));

        email.setText("asha.verma@mail.example");
        guests.findViewById(R.id.gi_bt_done).performClick();
        Intent payment = nextStarted(guests);
        assertEquals(BillPaymentsActivity.class.getName(), payment.getComponent().getClassName());
    }

    /**
     * The ride summary shows a shared ride's fare in both amount rows without a distance, and any other cab's
     * distance, its amount and what is payable; back from it starts home afresh.
     */
    @Test
    public void rideSummaryShowsTheFareOfASharedRideAndThePayableOfOthers() {
        SessionManager session = signIn();
        session.setOLASelectedoption("{\"category\":\"mini\",\"category_name\":\"Mini\"}");
        Intent mini = new Intent(RuntimeEnvironment.getApplication(), OlaRideSummaryActivity.class);
        mini.putExtra("ridesummary", "{\"booking_id\":\"OLA-88001\",\"booking_status\":\"COMPLETED\","
                + "\"trip_info\":{\"amount\":240,\"payable_amount\":190,\"distance\":{\"value\":\"7.5\",\"unit\":\"KM\"}}}");
        OlaRideSummaryActivity ride = Robolectric.buildActivity(OlaRideSummaryActivity.class, mini).setup().get();
        assertEquals(View.VISIBLE, ride.findViewById(R.id.ll_distance).getVisibility());
        assertEquals("7.5KM", textOf(ride, R.id.tv_ride_distance));
        assertEquals("240.0", textOf(ride, R.id.tv_date));
        assertEquals("190.0", textOf(ride, R.id.tv_time));
        assertEquals("OLA-88001", textOf(ride, R.id.tv_transaction_id));

        // A shared seat, whatever the case of its name: the fare of the seat, no distance.
        session.setOLASelectedoption("{\"category\":\"share\",\"category_name\":\"SHARE\"}");
        Intent shared = new Intent(RuntimeEnvironment.getApplication(), OlaRideSummaryActivity.class);
        shared.putExtra("ridesummary", "{\"booking_id\":\"OLA-88002\",\"booking_status\":\"COMPLETED\",\"price_details\":{\"fare\":75},"
                + "\"trip_info\":{\"amount\":150,\"payable_amount\":150,\"distance\":{\"value\":\"6.1\",\"unit\":\"KM\"}}}");
        OlaRideSummaryActivity seat = Robolectric.buildActivity(OlaRideSummaryActivity.class, shared).setup().get();
        assertEquals(View.GONE, seat.findViewById(R.id.ll_distance).getVisibility());
        assertEquals("75.0", textOf(seat, R.id.tv_date));
        assertEquals("75.0", textOf(seat, R.id.tv_time));
        assertEquals("OLA-88002", textOf(seat, R.id.tv_transaction_id));

        seat.onBackPressed();
        Intent home = nextStarted(seat);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        int fresh = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(fresh, home.getFlags() & fresh);
        assertTrue(StaticData.isHomeRefresh);
        assertTrue(seat.isFinishing());
    }

    /**
     * A club's questions are answered in turn, the mandatory ones first: Next stays off until a free-text answer
     * is typed, the answer takes only letters, digits, spaces, '@' and '.', up to the question's length, and each
     * set is saved on its own. The photo ID step then offers both a picture and a video when the club asks for
     * both.
     */
    @Test
    public void clubQuestionsNeedAnAnswerWithinTheirRules() throws Exception {
        signIn();
        // The club's answer to applying, as its page hands it on (FragmentClubTab), with one optional question
        // after the mandatory one and both kinds of upload.
        JsonObject apply = JsonParser.parseString(call("POST", "/api/clubs/apply", "clubId=c2")).getAsJsonObject();
        JsonObject mandatory = apply.getAsJsonArray("mandatoryQuestions").get(0).getAsJsonObject();
        mandatory.addProperty("maxlength", 10);
        JsonObject optional = mandatory.deepCopy();
        optional.addProperty("id", "q2");
        optional.addProperty("text", "What do you like to eat there?");
        optional.addProperty("maxlength", 0);
        apply.getAsJsonArray("questions").add(optional);
        apply.getAsJsonObject("photoIdDetails").addProperty("showVideoBtn", 1);
        StaticData.applyClubModel = new Gson().fromJson(apply, ApiClubDataModel.ApplyForClubModel.class);
        StaticData.applyingClub = StaticData.applyClubModel.getClubId();

        CrownitPrimeQuestionnaireActivity questions = Robolectric.buildActivity(CrownitPrimeQuestionnaireActivity.class).setup().get();
        idleFor(600);
        TextView next = questions.findViewById(R.id.tv_next);
        EditText answer = questions.findViewById(R.id.et_ansBox);
        assertFalse(next.hasOnClickListeners());
        // A character outside the allowed set drops the whole input.
        answer.setText("Udai#pur");
        assertEquals("", answer.getText().toString());
        assertFalse(next.hasOnClickListeners());
        answer.setText("Udaipur City Palace");
        assertEquals("Udaipur Ci", answer.getText().toString());
        assertTrue(next.hasOnClickListeners());
        answer.setText("");
        assertFalse(next.hasOnClickListeners());
        answer.setText("Udaipur");
        List<String> saved = sentBodies(next::performClick, "/api/clubs/answers/save");
        assertTrue(saved.toString(), saved.get(0).contains("type=mandatory") && saved.get(0).contains("Udaipur"));

        // The optional question comes next on a fresh page, where a long answer is cut at 100 characters.
        waitForText(questions, "What do you like to eat there?");
        assertFalse(questions.isFinishing());
        EditText second = questions.findViewById(R.id.et_ansBox);
        assertEquals("", second.getText().toString());
        second.setText(String.join("", Collections.nCopies(12, "Dal baati ")));
        assertEquals(100, second.getText().length());
        second.setText("Dal baati");
        TextView nextAgain = questions.findViewById(R.id.tv_next);
        saved = sentBodies(nextAgain::performClick, "/api/clubs/answers/save");
        assertTrue(saved.toString(), saved.get(0).contains("type=non-mandatory") && saved.get(0).contains("Dal baati"));

        // The photo ID comes last, as a picture or a video.
        waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null, 10000);
        assertTrue(questions.isFinishing());
        CrownitPrimePhotoVideoUploadActivity upload = Robolectric.buildActivity(CrownitPrimePhotoVideoUploadActivity.class,
                nextStarted(questions)).setup().get();
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_OR).getVisibility());
        assertEquals(View.VISIBLE, upload.findViewById(R.id.tv_uploadIdBtn).getVisibility());
    }

    /**
     * Saving the profile checks, in turn, a name when the user has none yet, a ten-digit phone number, an email
     * address and its form, the date of birth, the SIM type and the operator. A changed number is saved only after
     * the OTP sent to it: one of fewer than four digits is not sent, a wrong one is refused.
     */
    @Test
    public void profileIsSavedOnlyWithValidFieldsAndANewNumberVerified() throws Exception {
        SessionManager session = signIn();
        // A user with no name (skipping Facebook clears it) has the session's default name and is asked for one.
        session.createLoginSession("501", "", "9810000501", null, "asha.verma@mail.example");
        ProfileActivityMaterial profile = Robolectric.buildActivity(ProfileActivityMaterial.class).setup().get();
        EditText name = profile.findViewById(R.id.mp_tv_name);
        EditText phone = profile.findViewById(R.id.mp_tv_phoneNo);
        EditText email = profile.findViewById(R.id.mp_tv_emailId);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.rl0).getVisibility());
        assertEquals("", name.getText().toString());

        save(profile);
        assertEquals("Please enter valid name", String.valueOf(name.getError()));
        name.setText("Asha Rao");
        phone.setText("98100005");
        save(profile);
        assertEquals("Please enter valid phone no", String.valueOf(phone.getError()));
        phone.setText("9810000501");
        email.setText("");
        save(profile);
        assertEquals("Please enter email id", String.valueOf(email.getError()));
        email.setText("asha.verma@mail");
        save(profile);
        assertEquals("Please enter valid email id", String.valueOf(email.getError()));
        email.setText("asha@mail.co.in");
        ShadowToast.reset();
        save(profile);
        assertEquals("Please enter date of birth", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.mp_rl_dob).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1990, 6, 4);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(10);
        assertEquals("04-Jul-1990", textOf(profile, R.id.mp_tv_dob));
        Spinner simType = profile.findViewById(R.id.mp_sp_simType);
        Spinner operator = profile.findViewById(R.id.mp_sp_provider);
        simType.setSelection(0);
        operator.setSelection(0);
        save(profile);
        assertEquals("Please select sim type", ShadowToast.getTextOfLatestToast());
        simType.setSelection(1);
        save(profile);
        assertEquals("Please select operator", ShadowToast.getTextOfLatestToast());
        operator.setSelection(1);

        // A new number: the OTP sent to it comes first.
        phone.setText("9810000777");
        Dialog otp = otpDialog(profile);
        EditText code = otp.findViewById(R.id.do_et_otp);
        code.setText("43");
        otp.findViewById(R.id.do_btn_verify_otp).performClick();
        assertEquals("Please enter valid otp", String.valueOf(code.getError()));
        code.setText("1111");
        otp.findViewById(R.id.do_btn_verify_otp).performClick();
        waitForText(profile, "The OTP you entered is incorrect");
        assertFalse(otp.isShowing());
        assertTrue(call("GET", "/api/users/501", null).contains("\"phoneNo\":\"9810000501\""));

        Dialog again = otpDialog(profile);
        ((EditText) again.findViewById(R.id.do_et_otp)).setText("4321");
        again.findViewById(R.id.do_btn_verify_otp).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != again && ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text) != null, 10000);
        assertEquals("Successfully Saved", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.db_tv_text)).getText().toString());
        // The name typed goes with the number, as the phone keeps it.
        assertTrue(call("GET", "/api/users/501", null).contains("\"phoneNo\":\"9810000777\""));
        assertTrue(call("GET", "/api/users/501", null).contains("\"fbName\":\"Asha Rao\""));
        assertEquals("Asha Rao", session.getUserDetails().get(SessionManager.KEY_USERNAME));
        assertEquals("asha@mail.co.in", session.getAlternativeEmailId());
    }

    /** What the bill camera hands on to the tag screen once the picture of a bill at Cafe Aroma is taken. */
    private static Intent billAtCafeAroma(SessionManager session) throws Exception {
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

    /**
     * A friend is tagged on a bill by a number of 10 or 11 digits, or by a name picked from the contacts. A friend
     * on the app found by the number goes to the top of the list, ticked; a number of someone not on the app can be
     * invited, and goes with the check-in as a number; an unknown number is not on the app either, and declined adds
     * nobody.
     */
    @Test
    public void friendsAreTaggedByNumberOrInvited() throws Exception {
        SessionManager session = signIn();
        record();
        org.robolectric.android.controller.ActivityController<TagAndSplitActivity> shown =
                Robolectric.buildActivity(TagAndSplitActivity.class, billAtCafeAroma(session)).setup();
        TagAndSplitActivity tag = shown.get();
        waitForText(tag, "Rohan Mehta");
        ListView friends = tag.findViewById(R.id.lv_tagFriendsNSplitCrowns);
        // Left for another app and back, the friends are not asked for again: each answer adds its friends to the list.
        shown.pause().stop().restart().start().resume();
        assertEquals(1, sent.stream().filter(r -> r[0].contains("/tagged-friends?outletId=")).count());
        EditText entry = tag.findViewById(R.id.customAutoCompleteEditText);
        View add = tag.findViewById(R.id.imgbtn_tagFriendInvite);

        // Entries that are not a number of 10 or 11 digits, nor a picked contact.
        String[][] refused = {{"", "Enter name/phone number"}, {"98100006", "Enter valid phone number"},
                {"+919810000602", "Enter valid phone number"}, {"Meera", "Select from contact list"}};
        for (String[] entered : refused) {
            entry.setText(entered[0]);
            add.performClick();
            assertEquals(entered[0], entered[1], String.valueOf(entry.getError()));
        }

        // A friend on the app: to the top, ticked.
        entry.setText("9810000602");
        whenAnswered(add::performClick, Request.Method.GET, "/phone-no/9810000602");
        waitFor(() -> friends.getChildCount() > 0 && textsOf(friends.getChildAt(0)).contains("Meera Iyer"), 10000);
        assertTrue(((CheckBox) friends.getChildAt(0).findViewById(R.id.checkbox_lvTagfriendsnsplitcrowns)).isChecked());
        assertEquals("", entry.getText().toString());

        // Someone not on the app yet: asked to invite, then listed by the number.
        entry.setText("9810000603");
        whenAnswered(add::performClick, Request.Method.GET, "/phone-no/9810000603");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Has not checked in yet"));
        whenAnswered(() -> ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button2).performClick(),
                Request.Method.POST, "/api/v1/p/contacts");
        TagFriendNSplitCrownsDto invited = (TagFriendNSplitCrownsDto) friends.getAdapter().getItem(friends.getAdapter().getCount() - 1);
        assertEquals("9810000603", invited.getFbName());
        assertEquals(1, invited.getChecked());

        // A number nobody has is not on the app either: asked to invite, and declined, nothing is added.
        int rows = friends.getAdapter().getCount();
        entry.setText("9810000999");
        whenAnswered(add::performClick, Request.Method.GET, "/phone-no/9810000999");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("This number is not on the app yet. Invite them?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        assertEquals(rows, friends.getAdapter().getCount());

        tag.findViewById(R.id.ts_bt_continue).performClick();
        waitFor(tag::isFinishing, 10000);
        String tagged = lastSentTo("/api/crownpasses").get("taggedData");
        assertTrue(tagged, tagged.contains("{\"user_ids\":[{\"id\":\"602\"},{\"id\":\"na\"}],"
                + "\"phone_nos\":[{\"number\":\"9810000603\"}]}"));
    }

    /**
     * A perk leaves the wishlist only once its removal is confirmed and the server has it; the last one gone, the
     * list shows it is empty and leads back to the perk deck.
     */
    @Test
    public void perkRemovedFromTheWishlistLeavesItEmpty() throws Exception {
        signIn();
        call("PUT", "/api/perk-wishlist/91/1", "");
        MyWishlistActivity wishlist = Robolectric.buildActivity(MyWishlistActivity.class).setup().get();
        waitForText(wishlist, "Perk WishList (1)");
        RecyclerView perks = wishlist.findViewById(R.id.rv_my_perks_wishlist);
        layOutList(perks);
        assertTrue(textsOf(perks.getChildAt(0)).contains("Free dessert"));

        // "Not now" keeps it.
        perks.getChildAt(0).findViewById(R.id.tv_btn_remove).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Remove this perk?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_notnow).performClick();
        assertTrue(visibleTexts(wishlist).contains("Perk WishList (1)"));
        assertTrue(call("GET", "/api/perk-wishlist", null).contains("Free dessert"));

        perks.getChildAt(0).findViewById(R.id.tv_btn_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_remove).performClick();
        waitForText(wishlist, "Perk WishList (0)");
        assertEquals(View.VISIBLE, wishlist.findViewById(R.id.cv_no_perks_wishlist).getVisibility());
        assertTrue(visibleTexts(wishlist).contains("Your wishlist is empty"));
        assertFalse(call("GET", "/api/perk-wishlist", null).contains("Free dessert"));

        wishlist.findViewById(R.id.tv_choose_from).performClick();
        assertEquals(PerkDeckActivity.class.getName(), nextStarted(wishlist).getComponent().getClassName());
        assertTrue(wishlist.isFinishing());
    }

    /**
     * The onboarding survey wants an age and a city before it moves on; "Other" as the city wants a city picked
     * from the list, and that city is what is sent.
     */
    @Test
    public void onboardingSurveyWantsAnAgeAndACityNamed() throws Exception {
        signIn();
        OnBoardingSurveyActivity survey = Robolectric.buildActivity(OnBoardingSurveyActivity.class).setup().get();
        waitFor(() -> visibleTexts(survey).contains("What is your gender?"), 10000);
        survey.findViewById(R.id.male_iv).performClick();
        survey.findViewById(R.id.next).performClick();
        waitFor(() -> visibleTexts(survey).contains("What is your age?"), 10000);
        ShadowToast.reset();
        survey.findViewById(R.id.next_age).performClick();
        assertEquals("Please select your age", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(survey).contains("What is your age?"));

        survey.findViewById(R.id.option3).performClick();
        survey.findViewById(R.id.next_age).performClick();
        waitFor(() -> visibleTexts(survey).contains("Which city do you live in?"), 10000);
        ShadowToast.reset();
        survey.findViewById(R.id.next_location).performClick();
        assertEquals("Please select your city", ShadowToast.getTextOfLatestToast());

        // "Other" opens the city list; until a city comes back from it the answer is not complete.
        survey.findViewById(R.id.option3_loc).performClick();
        Intent pick = shadowOf(survey).getNextStartedActivityForResult().intent;
        assertEquals(CityListOnBoarding.class.getName(), pick.getComponent().getClassName());
        ShadowToast.reset();
        survey.findViewById(R.id.next_location).performClick();
        assertEquals("Please enter your city name", ShadowToast.getTextOfLatestToast());

        CityListOnBoarding cities = Robolectric.buildActivity(CityListOnBoarding.class, pick).setup().get();
        ListView list = cities.findViewById(R.id.lv_search_locations);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0 && visibleTexts(cities).contains("Mumbai"), 10000);
        int mumbai = -1;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (textsOf(list.getChildAt(i)).contains("Mumbai")) {
                mumbai = i;
            }
        }
        shadowOf(list).performItemClick(mumbai);
        assertTrue(cities.isFinishing());
        shadowOf(survey).receiveResult(pick, Activity.RESULT_OK, shadowOf(cities).getResultIntent());

        List<String> sent = sentBodies(() -> survey.findViewById(R.id.next_location).performClick(), "/api/survey/smart/answer");
        assertTrue(sent.toString(), sent.get(0).contains("Mumbai") && sent.get(0).contains("ob3"));
        waitFor(survey::isFinishing, 10000);
    }

    // ---------------------------------------------------------------------------------------------------------

    /** Taps Save in the profile's menu. */
    private static void save(ProfileActivityMaterial profile) {
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
    }

    /** Saves the profile with a changed number and returns the OTP dialog that the server's answer opens. */
    private static Dialog otpDialog(ProfileActivityMaterial profile) {
        Dialog before = ShadowDialog.getLatestDialog();
        save(profile);
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.do_et_otp) != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    /** Waits until the screen shows the dialog fragment of that tag, and returns it. */
    private static DialogFragment shownDialog(androidx.fragment.app.FragmentActivity activity, String tag) {
        DialogFragment[] shown = new DialogFragment[1];
        waitFor(() -> (shown[0] = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && shown[0].getDialog() != null && shown[0].getDialog().isShowing(), 10000);
        return shown[0];
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String textOf(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Today plus the days, as the app's calendar counts them. */
    private static Calendar daysAhead(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    /** A day as the hotel search bar shows it, e.g. "5 Mar". */
    private static String shown(Calendar day) {
        return day.get(Calendar.DAY_OF_MONTH) + " " + MONTHS[day.get(Calendar.MONTH)];
    }

    /** A day as the hotel search sends it: year-month-day without leading zeros. */
    private static String dashed(Calendar day) {
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Runs the action and waits until the app's requests to a URL ending with the path are answered; returns what
     * they sent, form-decoded.
     */
    private static List<String> sentBodies(Runnable action, String path) {
        List<String> bodies = Collections.synchronizedList(new ArrayList<>());
        RequestQueue.RequestFinishedListener<Object> listener = request -> {
            if (request.getUrl().endsWith(path)) {
                try {
                    bodies.add(URLDecoder.decode(new String(request.getBody(), StandardCharsets.UTF_8), "UTF-8"));
                } catch (Exception e) {
                    bodies.add(String.valueOf(e));
                }
            }
        };
        RequestQueue queue = CrownitApplication.getInstance().getRequestQueue();
        queue.addRequestFinishedListener(listener);
        try {
            action.run();
            waitFor(() -> !bodies.isEmpty(), 10000);
        } finally {
            queue.removeRequestFinishedListener(listener);
        }
        return bodies;
    }

}
