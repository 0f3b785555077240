package com.syberia.crownit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.syberia.helpers.SendIntentHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Hotels: the cities with hotels, a city's hotels, a hotel's detail, the guests of a booking and the bookings.
 */
public class HotelJobsTest extends AppTestBase {

    /** The cities with hotels, opened by their link, once the list shows. */
    private static HotelCityWiseListActivity openHotelCities() {
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_HOTEL_CITIES, RuntimeEnvironment.getApplication(), new Bundle());
        HotelCityWiseListActivity cities = Robolectric.buildActivity(HotelCityWiseListActivity.class, started).setup().get();
        ListView cityList = cities.findViewById(R.id.lv_hotels_city_wise);
        waitFor(() -> cityList.getAdapter() != null && cityList.getChildCount() > 0, 10000);
        return cities;
    }

    @Test
    public void hotelIsFoundAndBookedForItsGuests() throws Exception {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        ListView cityList = cities.findViewById(R.id.lv_hotels_city_wise);
        assertTrue(visibleTexts(cities).contains("Udaipur"));
        shadowOf(cityList).performItemClick(2);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        assertTrue(visibleTexts(list).contains("Lakeview Residency"));
        // A stay in July as the date picker reports it (months from 0); the list searches it unpadded, as year-7-10.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(10, 6, year, 12, 6, year, 3);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        Object before = hotelList.getAdapter();
        ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView().findViewById(R.id.tv_done).performClick();
        waitFor(() -> hotelList.getAdapter() != before && hotelList.getChildCount() > 0, 10000);
        shadowOf(hotelList).performItemClick(0);
        HotelDetailsActivity detail = Robolectric.buildActivity(HotelDetailsActivity.class, nextStarted(list)).setup().get();
        waitForText(detail, "Lakeview Residency");
        assertTrue(visibleTexts(detail).contains("11 Lake Palace Road, Udaipur"));
        // Its map is asked for and comes ready: no error about it is shown.
        idleFor(100);
        assertFalse(visibleTexts(detail).contains("Sorry! unable to create maps"));
        // Its picture opens full screen.
        detail.findViewById(R.id.hd_iv_hotelDetails).performClick();
        FullScreenOutletBannerImageActivity picture = Robolectric.buildActivity(FullScreenOutletBannerImageActivity.class, nextStarted(detail)).setup().get();
        idleFor(100);
        assertTrue(((ViewGroup) picture.findViewById(R.id.image_pager)).getChildCount() > 0);
        detail.findViewById(R.id.hd_ib_booking).performClick();
        Intent summaryIntent = nextStarted(detail);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, summaryIntent).setup().get();
        // 2 nights at 3200 against 4000 and 12% tax on the 6400: the saving on the list price shows once.
        waitForText(summary, "₹- 1600");
        assertEquals("₹7168.0", ((TextView) summary.findViewById(R.id.tv_hbi_total)).getText().toString());
        // The summary names the month of the stay.
        assertTrue(visibleTexts(summary).toString(), visibleTexts(summary).contains("Jul'" + year));
        assertEquals(View.VISIBLE, summary.findViewById(R.id.bt_hbi_addGest).getVisibility());
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null, 10000);
        Intent guestIntent = nextStarted(summary);
        HotelAddGuestInfoAtBookingActivity guests = Robolectric.buildActivity(HotelAddGuestInfoAtBookingActivity.class, guestIntent).setup().get();
        // The lead guest has the number the app knows; the hotel wants every guest of the room named.
        assertEquals("9810000501", ((TextView) guests.findViewById(R.id.gi_tv_phone)).getText().toString());
        ((TextView) guests.findViewById(R.id.gi_tv_fName)).setText("Priya");
        ((TextView) guests.findViewById(R.id.gi_tv_sName)).setText("Das");
        ((TextView) guests.findViewById(R.id.gi_tv_emailId)).setText("asha.verma@mail.example");
        ((TextView) guests.findViewById(R.id.gi_et_age)).setText("31");
        guests.findViewById(R.id.gi_bt_done).performClick();
        waitForText(guests, "Please agree to the Terms & Conditions to continue.");
        idleFor(3000);
        ((CheckBox) guests.findViewById(R.id.checkBox_tnc)).setChecked(true);
        guests.findViewById(R.id.gi_bt_done).performClick();
        waitForText(guests, "Please fill the required information");
        assertNull(nextStarted(guests));
        ((TextView) guests.findViewById(R.id.gi_tv_12fName)).setText("Ravi");
        ((TextView) guests.findViewById(R.id.gi_tv_12sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_12age)).setText("33");
        guests.findViewById(R.id.gi_bt_done).performClick();

        // Payment comes next, for the booking's total, with both guests.
        Intent payment = nextStarted(guests);
        assertEquals(BillPaymentsActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals("Lakeview Residency", payment.getStringExtra("hotelName"));
        assertEquals("7168.0", payment.getStringExtra("amount"));
        assertEquals(2201, payment.getIntExtra("outletId", 0));
        String rooms = payment.getStringExtra("roomJson");
        assertTrue(rooms, rooms.contains("Priya") && rooms.contains("Ravi"));

        // Paid in crowns, the stay is listed in My Purchases above the earlier one.
        backend().set("user/currentE2r", "8000");
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, payment).setup().get();
        waitForText(pay, "( Your Crowns : 8000.0 )");
        // 7168 less the user's coupon worth 100.
        waitForText(pay, "7068.0");
        ((CheckBox) pay.findViewById(R.id.cb_crowns)).setChecked(true);
        // The booking's answer lost on the way: its wait, which can't be cancelled, closes all the same.
        backend().set("replies/hotelBooked", "null");
        whenAnswered(() -> pay.findViewById(R.id.tv_p_payNow).performClick(), Request.Method.POST, "/api/v1/p/outlets/hotels/2201/bookings");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        backend().reset();
        backend().set("user/currentE2r", "8000");
        whenAnswered(() -> pay.findViewById(R.id.tv_p_payNow).performClick(), Request.Method.POST, "/api/v1/p/outlets/hotels/2201/bookings");
        Intent purchases = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        RecyclerView bookings = Robolectric.buildActivity(HotelBookingHistory.class, purchases).setup().get().findViewById(R.id.hbh_lv_bookingList);
        assertEquals(2, layOutList(bookings));
        assertTrue(textsOf(bookings.getChildAt(0)).containsAll(Arrays.asList("Lakeview Residency", "Confirmed")));
        // Its summary names the lead guest typed, not the account's holder.
        Bundle booked = new Bundle();
        booked.putInt("bookingId", 8802);
        new SendIntentHelper().sendIntentTo(pay, SendIntentHelper.KEY_BOOKING_DETAILS, booked);
        waitForText(Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(pay)).setup().get(), "Priya");
    }

    @Test
    public void cityListsItsHotelsBesideThePromotionsAndOyoRows() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        ListView cityList = cities.findViewById(R.id.lv_hotels_city_wise);
        shadowOf(cityList).performItemClick(1);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        // Gurugram's hotel comes after its promotions (first row) and its OYO rooms (second row).
        ListAdapter rows = hotelList.getAdapter();
        assertEquals(3, rows.getCount());
        assertEquals(View.VISIBLE, rows.getView(0, null, hotelList).findViewById(R.id.rl_featured_hotels).getVisibility());
        assertTrue(textsOf(rows.getView(1, null, hotelList)).contains("OYO Rooms"));
        // The OYO row names the city of the hotels, not the blank promotions row above it.
        assertEquals("Gurugram", ((TextView) rows.getView(1, null, hotelList).findViewById(R.id.tv_oyo_hotel_location)).getText().toString());
        assertTrue(textsOf(rows.getView(2, null, hotelList)).contains("Cyber City Inn"));
    }

    @Test
    public void citiesSmartMessageTappedOpensItsScreen() throws Exception {
        signIn();
        backend().set("replies/hotelCities/smartMessage", "{\"title\": \"\", \"message\": \"See your stays\", \"icon\": \"\", \"type\": \"\","
                + " \"screen\": \"" + SendIntentHelper.KEY_BOOKINGS + "\", \"screenParams\": \"\", \"date\": \"\", \"datetime\": \"\", \"isNotify\": 0,"
                + " \"showButton\": 1, \"showMessage\": 1}");
        HotelCityWiseListActivity cities = openHotelCities();
        waitForText(cities, "See your stays");
        cities.findViewById(R.id.tv_hotel_smart_mess).performClick();
        Intent started = nextStarted(cities);
        assertEquals(HotelBookingHistory.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void citySearchSuggestsOnlyTheCities() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        idleFor(100);
        androidx.appcompat.widget.Toolbar toolbar = cities.findViewById(R.id.tool_bar);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The promotions row above the cities is no city: "n" names none of Gurugram and Udaipur.
        search.setQuery("n", false);
        idleFor(100);
        assertEquals(0, search.getSuggestionsAdapter().getCount());
        search.setQuery("u", false);
        idleFor(100);
        assertEquals(1, search.getSuggestionsAdapter().getCount());
    }

    @Test
    public void citySuggestionTappedOpensItsHotels() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        idleFor(100);
        androidx.appcompat.widget.Toolbar toolbar = cities.findViewById(R.id.tool_bar);
        androidx.appcompat.widget.SearchView search = (androidx.appcompat.widget.SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("u", false);
        idleFor(100);
        // The one suggestion, Udaipur, tapped in the drop-down.
        android.widget.AutoCompleteTextView typed = search.findViewById(androidx.appcompat.R.id.search_src_text);
        typed.getOnItemClickListener().onItemClick(null, null, 0, 0);
        Intent started = nextStarted(cities);
        assertEquals(HotelsCitySpecificListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(10, started.getIntExtra("cityID", 0));
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, started).setup().get();
        waitForText(list, "Lakeview Residency");
    }

    @Test
    @Config(qualifiers = "hi-rIN")
    public void cityHotelsOnAHindiPhoneAreSearchedAWeekAhead() {
        signIn();
        Bundle city = new Bundle();
        city.putString("action", "1");
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_CITY_HOTELS, RuntimeEnvironment.getApplication(), city);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, started).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        // The default stay is one night a week from today, whatever language the phone names the months in.
        SimpleDateFormat dayMonth = new SimpleDateFormat("d MMM", Locale.ENGLISH);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        String checkIn = dayMonth.format(day.getTime());
        day.add(Calendar.DATE, 1);
        assertEquals(checkIn + " - " + dayMonth.format(day.getTime()), ((TextView) list.findViewById(R.id.tv_hotel_dates)).getText().toString());
    }

    @Test
    public void bookingIsListedAndCancelled() {
        signIn();
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        HotelBookingHistory history = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        RecyclerView bookings = history.findViewById(R.id.hbh_lv_bookingList);
        waitFor(() -> bookings.getAdapter() != null, 10000);
        idleFor(100);
        assertTrue(visibleTexts(history).contains("Lakeview Residency"));
        assertTrue(visibleTexts(history).contains("Confirmed"));
        assertFalse(visibleTexts(history).contains("No purchases yet"));
        bookings.getChildAt(0).performClick();
        Intent finalIntent = nextStarted(history);
        PurchaseSummaryFinal booking = Robolectric.buildActivity(PurchaseSummaryFinal.class, finalIntent).setup().get();
        waitForText(booking, "Approval Status: Confirmed");
        waitForText(booking, "₹7168.0");

        // A notification of the booking opens its summary, where it can be cancelled.
        Bundle notification = new Bundle();
        notification.putInt("bookingId", 8801);
        new SendIntentHelper().sendIntentTo(history, SendIntentHelper.KEY_BOOKING_DETAILS, notification);
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(history)).setup().get();
        waitFor(() -> summary.findViewById(R.id.bt_hbi_addGest).getVisibility() == View.VISIBLE, 10000);
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        assertTrue(dialogTexts().contains("Are you sure you want to cancel your booking?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.db_btn_button1).performClick();
        waitFor(() -> dialogTexts().toString().contains("cancelled"), 10000);

        // The bookings list shows it cancelled.
        HotelBookingHistory again = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        RecyclerView list = again.findViewById(R.id.hbh_lv_bookingList);
        waitFor(() -> list.getAdapter() != null, 10000);
        idleFor(100);
        assertTrue(visibleTexts(again).toString(), visibleTexts(again).contains("Cancelled"));
    }

    /** A next page of the purchases that fails to load is asked for again on the next scroll to the end. */
    @Test
    public void purchasesPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        signIn();
        Intent started = new SendIntentHelper().sendPushIntent(SendIntentHelper.KEY_BOOKINGS, RuntimeEnvironment.getApplication(), new Bundle());
        HotelBookingHistory history = Robolectric.buildActivity(HotelBookingHistory.class, started).setup().get();
        RecyclerView bookings = history.findViewById(R.id.hbh_lv_bookingList);
        waitFor(() -> bookings.getAdapter() != null, 10000);
        layOutShort(bookings, 60);
        backend().set("replies/transactions", "null");
        whenAnswered(() -> bookings.scrollBy(0, 5000), Request.Method.GET, "/transactions?page_no=2");
        backend().reset();
        layOutShort(bookings, 60);
        bookings.scrollBy(0, -20);
        whenAnswered(() -> bookings.scrollBy(0, 5000), Request.Method.GET, "/transactions?page_no=2");
    }

    @Test
    public void roomFormShownAgainAfterRemoveIsBookedOnDone() {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // No child yet, so no child's age is asked.
        assertEquals(View.GONE, form.findViewById(R.id.ll_child1_age).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.ll_child2_age).getVisibility());
        // Room 1 for one adult; room 2's form is removed, then Add room shows it again, for two adults.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        form.findViewById(R.id.tv_remove_Room).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        assertTrue(textsOf(form).contains("Room No. 2"));
        form.findViewById(R.id.tv_done).performClick();
        // Both rooms are searched: the form shown again counts.
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_hotel_rooms)).getText().toString());
        assertEquals("3", ((TextView) list.findViewById(R.id.tv_hotel_adults)).getText().toString());
    }

    @Test
    public void roomRemovedFromTheGuestSummaryIsTheOneLeftOut() {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // Room 1 for one adult, room 2 for two; room 2 is removed from the summary, room 3 is for three.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        form.findViewById(R.id.rmForm_adultPlus).performClick();
        ListView summary = form.findViewById(R.id.lv_room_summary);
        View room2 = summary.getAdapter().getView(1, null, summary);
        assertTrue(textsOf(room2).contains("Room 2"));
        room2.findViewById(R.id.tv_item_remove).performClick();
        form.findViewById(R.id.tv_done).performClick();
        // Rooms 1 and 3 are searched: one adult and three.
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_hotel_rooms)).getText().toString());
        assertEquals("4", ((TextView) list.findViewById(R.id.tv_hotel_adults)).getText().toString());
    }

    /** The rooms picked are searched; the first hotel's booking summary leads to its guest form. */
    private static HotelAddGuestInfoAtBookingActivity guestFormOfFirstHotel(HotelsCitySpecificListActivity list, View form) {
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        Object before = hotelList.getAdapter();
        form.findViewById(R.id.tv_done).performClick();
        waitFor(() -> hotelList.getAdapter() != before && hotelList.getChildCount() > 0, 10000);
        shadowOf(hotelList).performItemClick(0);
        HotelDetailsActivity detail = Robolectric.buildActivity(HotelDetailsActivity.class, nextStarted(list)).setup().get();
        waitForText(detail, "Lakeview Residency");
        detail.findViewById(R.id.hd_ib_booking).performClick();
        PurchaseSummaryActivity summary = Robolectric.buildActivity(PurchaseSummaryActivity.class, nextStarted(detail)).setup().get();
        waitFor(() -> ((TextView) summary.findViewById(R.id.tv_hbi_total)).getText().toString().startsWith("\u20B9"), 10000);
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null, 10000);
        return Robolectric.buildActivity(HotelAddGuestInfoAtBookingActivity.class, nextStarted(summary)).setup().get();
    }

    /** The terms agreed and the lead guest aged 31 on the guest form: Done is refused while a guest the hotel wants is not named. */
    private static void doneRefusedWithAGuestUnnamed(HotelAddGuestInfoAtBookingActivity guests) {
        ((CheckBox) guests.findViewById(R.id.checkBox_tnc)).setChecked(true);
        ((TextView) guests.findViewById(R.id.gi_et_age)).setText("31");
        guests.findViewById(R.id.gi_bt_done).performClick();
        waitForText(guests, "Please fill the required information");
        assertNull(nextStarted(guests));
    }

    /** Done on the guest form opens payment for the rooms counted: the guests of each room in a list of its own. */
    private static com.google.gson.JsonArray roomsPaidFor(HotelAddGuestInfoAtBookingActivity guests, int count) {
        guests.findViewById(R.id.gi_bt_done).performClick();
        Intent payment = nextStarted(guests);
        assertEquals(BillPaymentsActivity.class.getName(), payment.getComponent().getClassName());
        com.google.gson.JsonArray rooms = com.google.gson.JsonParser.parseString(payment.getStringExtra("roomJson")).getAsJsonArray();
        assertEquals(count, rooms.size());
        return rooms;
    }

    @Test
    public void twoRoomsAreBookedWithEachRoomsGuestsAndTheChildsAge() throws Exception {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // Room 1 for one adult; room 2 for one adult and a child of 5.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.tv_addRoom).performClick();
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.a5).performClick();
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfFirstHotel(list, form);

        // Both rooms are asked for; room 2's second guest is the child, whose age is the one picked.
        assertTrue(guests.findViewById(R.id.ll_mainRoom2).isShown());
        assertTrue(guests.findViewById(R.id.ll_room2_guest2).isShown());
        TextView childAge = guests.findViewById(R.id.gi_et_22age);
        assertEquals("5", childAge.getText().toString());
        assertFalse(childAge.isEnabled());
        // Room 2 not filled in: nothing is paid for yet.
        doneRefusedWithAGuestUnnamed(guests);
        ((TextView) guests.findViewById(R.id.gi_tv_21fName)).setText("Ravi");
        ((TextView) guests.findViewById(R.id.gi_tv_21sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_21age)).setText("33");
        ((TextView) guests.findViewById(R.id.gi_tv_22fName)).setText("Mira");
        ((TextView) guests.findViewById(R.id.gi_tv_22sName)).setText("Verma");

        // Payment comes next with each room's guests in a list of its own.
        com.google.gson.JsonArray rooms = roomsPaidFor(guests, 2);
        assertEquals(1, rooms.get(0).getAsJsonArray().size());
        assertEquals("9810000501", rooms.get(0).getAsJsonArray().get(0).getAsJsonObject().get("phoneNo").getAsString());
        com.google.gson.JsonArray room2 = rooms.get(1).getAsJsonArray();
        assertEquals(2, room2.size());
        assertEquals("Ravi", room2.get(0).getAsJsonObject().get("firstName").getAsString());
        assertEquals(1, room2.get(0).getAsJsonObject().get("leadGuest").getAsInt());
        assertEquals("Mira", room2.get(1).getAsJsonObject().get("firstName").getAsString());
        assertEquals(2, room2.get(1).getAsJsonObject().get("guestType").getAsInt());
        assertEquals(5, room2.get(1).getAsJsonObject().get("age").getAsInt());
    }

    @Test
    public void hotelAskingOnlyEachRoomsLeadBooksTwoRoomsWithTheirLeads() throws Exception {
        backend().set("replies/blockRoom/blockDetails/requireAllGuestDetails", "0");
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // Two rooms of two adults each.
        form.findViewById(R.id.tv_addRoom).performClick();
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfFirstHotel(list, form);

        // Only the lead of each room is asked for.
        assertTrue(guests.findViewById(R.id.ll_mainRoom2).isShown());
        assertFalse(guests.findViewById(R.id.ll_room1_guest2).isShown());
        assertFalse(guests.findViewById(R.id.ll_room2_guest2).isShown());
        // Room 2's lead not named: nothing is paid for yet.
        doneRefusedWithAGuestUnnamed(guests);
        ((TextView) guests.findViewById(R.id.gi_tv_21fName)).setText("Ravi");
        ((TextView) guests.findViewById(R.id.gi_tv_21sName)).setText("Verma");
        ((TextView) guests.findViewById(R.id.gi_et_21age)).setText("33");

        // Payment comes next with each room's lead in a list of its own.
        com.google.gson.JsonArray rooms = roomsPaidFor(guests, 2);
        assertEquals(1, rooms.get(0).getAsJsonArray().size());
        assertEquals("9810000501", rooms.get(0).getAsJsonArray().get(0).getAsJsonObject().get("phoneNo").getAsString());
        assertEquals(1, rooms.get(1).getAsJsonArray().size());
        com.google.gson.JsonObject lead2 = rooms.get(1).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Ravi", lead2.get("firstName").getAsString());
        assertEquals(1, lead2.get("leadGuest").getAsInt());
        assertEquals(33, lead2.get("age").getAsInt());
    }

    @Test
    public void roomOfOneAdultAndTwoChildrenIsBookedWithBothChildrensAges() throws Exception {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // One adult with children of 4 and 7.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.a4).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.b7).performClick();
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfFirstHotel(list, form);

        // The room's three guests are asked for; the children's ages are the ones picked.
        assertTrue(guests.findViewById(R.id.ll_room1_guest3).isShown());
        assertEquals("4", ((TextView) guests.findViewById(R.id.gi_et_12age)).getText().toString());
        assertEquals("7", ((TextView) guests.findViewById(R.id.gi_et_13age)).getText().toString());
        ((TextView) guests.findViewById(R.id.gi_tv_12fName)).setText("Mira");
        ((TextView) guests.findViewById(R.id.gi_tv_12sName)).setText("Verma");
        // The second child not named: nothing is paid for yet.
        doneRefusedWithAGuestUnnamed(guests);
        ((TextView) guests.findViewById(R.id.gi_tv_13fName)).setText("Kabir");
        ((TextView) guests.findViewById(R.id.gi_tv_13sName)).setText("Verma");

        // Payment comes next with the lead and both children, each with its age.
        com.google.gson.JsonArray rooms = roomsPaidFor(guests, 1);
        com.google.gson.JsonArray room = rooms.get(0).getAsJsonArray();
        assertEquals(3, room.size());
        assertEquals(1, room.get(0).getAsJsonObject().get("leadGuest").getAsInt());
        java.util.Map<String, Integer> children = new java.util.HashMap<>();
        for (int i = 1; i < 3; i++) {
            com.google.gson.JsonObject child = room.get(i).getAsJsonObject();
            assertEquals(2, child.get("guestType").getAsInt());
            children.put(child.get("firstName").getAsString(), child.get("age").getAsInt());
        }
        assertEquals(Integer.valueOf(4), children.get("Mira"));
        assertEquals(Integer.valueOf(7), children.get("Kabir"));
    }

    /** Paid in crowns after the phone lost its connection: the booking's wait, which can't be cancelled, closes and says so. */
    @Test
    public void bookingPaidWithoutAConnectionClosesItsWaitAndSaysSo() throws Exception {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        HotelAddGuestInfoAtBookingActivity guests = guestFormOfFirstHotel(list, form);
        ((CheckBox) guests.findViewById(R.id.checkBox_tnc)).setChecked(true);
        ((TextView) guests.findViewById(R.id.gi_et_age)).setText("31");
        guests.findViewById(R.id.gi_bt_done).performClick();
        backend().set("user/currentE2r", "8000");
        BillPaymentsActivity pay = Robolectric.buildActivity(BillPaymentsActivity.class, nextStarted(guests)).setup().get();
        waitForText(pay, "( Your Crowns : 8000.0 )");
        ((CheckBox) pay.findViewById(R.id.cb_crowns)).setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) pay.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            pay.findViewById(R.id.tv_p_payNow).performClick();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("We couldn't find an active internet connection. Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(online);
        }
    }

    @Test
    public void passBoughtByAUserWithoutAnEmailAsksOnlyTheLeadGuest() throws Exception {
        signIn().setAlternativeEmailID("");
        NewOutletDetailActivity gym = CheckinJobsTest.openOutlet("2103", "FitZone Gym");
        ((ViewGroup) gym.findViewById(R.id.nop_ll_combooffer_list)).getChildAt(0).findViewById(R.id.btn_inc_count).performClick();
        gym.findViewById(R.id.ll_prepaid_footer).performClick();
        PurchaseSummaryActivity summary = CheckinJobsTest.open(gym, PurchaseSummaryActivity.class);
        // No email known: PROCEED asks for the guest first, with neither age nor gender.
        summary.findViewById(R.id.bt_hbi_addGest).performClick();
        HotelAddGuestInfoAtBookingActivity guest = CheckinJobsTest.open(summary, HotelAddGuestInfoAtBookingActivity.class);
        assertFalse(guest.findViewById(R.id.gi_et_age).isShown());
        assertFalse(guest.findViewById(R.id.sp_guestGender).isShown());
        ((CheckBox) guest.findViewById(R.id.checkBox_tnc)).setChecked(true);
        guest.findViewById(R.id.gi_bt_done).performClick();
        waitForText(guest, "Please fill the required information");
        assertNull(nextStarted(guest));
        ((TextView) guest.findViewById(R.id.gi_tv_emailId)).setText("asha@mail.example");
        guest.findViewById(R.id.gi_bt_done).performClick();

        // Payment comes next for the pass, with the guest; the email is kept for the next time.
        Intent payment = nextStarted(guest);
        assertEquals(BillPaymentsActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(3, payment.getIntExtra("from", 0));
        assertEquals("[{\"id\":34,\"count\":1}]", payment.getStringExtra("offerIds"));
        com.google.gson.JsonObject lead = com.google.gson.JsonParser.parseString(payment.getStringExtra("roomJson")).getAsJsonObject();
        assertEquals("asha@mail.example", lead.get("email").getAsString());
        assertEquals("9810000501", lead.get("phoneNo").getAsString());
        assertEquals("asha@mail.example", com.syberia.utils.SessionManager.getInstance(guest).getAlternativeEmailId());
    }

    @Test
    public void otherDatesKeepTheRoomsChildWithItsAge() {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // Two adults and a child of 4.
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.a4).performClick();
        form.findViewById(R.id.tv_done).performClick();
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_hotel_childs)).getText().toString());

        // Other dates open the guests' picker again with the child and its age as chosen: Done searches them as they were.
        record();
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(14, 7, year, 15, 7, year, 2);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        View again = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_child1_age).getVisibility());
        assertTrue(textsOf(again).contains("2 Adults, 1 Child"));
        again.findViewById(R.id.tv_done).performClick();
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        com.google.gson.JsonObject room = com.google.gson.JsonParser.parseString(lastSentTo("/hotels/availablity").get("roomGuests"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, room.get("NoOfChild").getAsInt());
        assertEquals("[4]", room.get("ChildAge").toString());
    }

    @Test
    public void roomChangedOnOtherDatesIsSearchedAsChangedBesideTheRoomAdded() {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // One room for one adult.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.tv_done).performClick();
        assertEquals("1", ((TextView) list.findViewById(R.id.tv_hotel_adults)).getText().toString());

        // Other dates: the room, made two adults, is added, and a second room of two adults follows; both are searched.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(14, 7, year, 15, 7, year, 2);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        View again = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        again.findViewById(R.id.rmForm_adultPlus).performClick();
        again.findViewById(R.id.tv_addRoom).performClick();
        again.findViewById(R.id.tv_done).performClick();
        assertEquals("2", ((TextView) list.findViewById(R.id.tv_hotel_rooms)).getText().toString());
        assertEquals("4", ((TextView) list.findViewById(R.id.tv_hotel_adults)).getText().toString());
    }

    @Test
    public void childTakenOffTheRoomIsSearchedWithoutItsAge() {
        HotelsCitySpecificListActivity list = udaipurStayInJuly();
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        // One adult and children of 4 and 7; the second child is taken off again.
        form.findViewById(R.id.rmForm_adultMinus).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.a4).performClick();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        form.findViewById(R.id.b7).performClick();
        form.findViewById(R.id.rmForm_childMinus).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.ll_child2_age).getVisibility());
        assertTrue(textsOf(form).contains("1 Adults, 1 Child"));
        record();
        form.findViewById(R.id.tv_done).performClick();
        com.google.gson.JsonObject room = com.google.gson.JsonParser.parseString(lastSentTo("/hotels/availablity").get("roomGuests"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(1, room.get("NoOfChild").getAsInt());
        assertEquals("[4]", room.get("ChildAge").toString());

        // Other dates bring the child of 4 back in the picker; taken off too, no age is searched.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(14, 7, year, 15, 7, year, 2);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        View again = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        again.findViewById(R.id.rmForm_childMinus).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.ll_child1_age).getVisibility());
        again.findViewById(R.id.tv_done).performClick();
        room = com.google.gson.JsonParser.parseString(lastSentTo("/hotels/availablity").get("roomGuests"))
                .getAsJsonArray().get(0).getAsJsonObject();
        assertEquals(0, room.get("NoOfChild").getAsInt());
        assertEquals("[]", room.get("ChildAge").toString());
    }

    @Test
    public void oyoRoomsTakeChildrenUpToFiveAndBackLeavesThemForTheCitysHotels() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        shadowOf((ListView) cities.findViewById(R.id.lv_hotels_city_wise)).performItemClick(1);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        // Gurugram's OYO row lists its OYO rooms.
        Object before = hotelList.getAdapter();
        shadowOf(hotelList).performItemClick(1);
        waitFor(() -> hotelList.getAdapter() != before, 10000);
        assertTrue(visibleTexts(list).contains("OYO Rooms, Gurugram"));
        // There a child's age goes up to 5 only.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(10, 6, year, 12, 6, year, 3);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        View form = ((DialogFragment) list.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView();
        form.findViewById(R.id.rmFormChildPlus).performClick();
        assertTrue(form.findViewById(R.id.a5).isShown());
        assertFalse(form.findViewById(R.id.a6).isShown());
        assertFalse(form.findViewById(R.id.a12).isShown());
        form.findViewById(R.id.a5).performClick();
        form.findViewById(R.id.tv_done).performClick();

        // Back leaves the OYO rooms for the city's hotels, and the screen stays.
        record();
        list.onBackPressed();
        assertEquals("false", lastSentTo("/hotels/availablity").get("isOYO"));
        assertEquals("Gurugram", ((TextView) list.findViewById(R.id.tv_cityTitle)).getText().toString());
        assertFalse(list.isFinishing());
    }

    @Test
    public void guestFormsTermsOpenTheHotelsTermsPage() {
        HotelAddGuestInfoAtBookingActivity guests = ServicesRulesTest.guestFormOfABooking();
        TextView terms = guests.findViewById(R.id.label_tnc);
        assertEquals("Terms & Conditions", terms.getText().toString());
        terms.performClick();
        Intent started = nextStarted(guests);
        assertEquals(WebActionActivity.class.getName(), started.getComponent().getClassName());
        WebActionActivity page = Robolectric.buildActivity(WebActionActivity.class, started).setup().get();
        assertEquals("http://tnc.example/hotels_tnc", shadowOf((android.webkit.WebView) page.findViewById(R.id.webview_help)).getLastLoadedUrl());
    }

    /** Opened again after a stay in July was searched, a city's hotels are searched for the stay the bar shows, and carry it. */
    @Test
    public void cityHotelsOpenedAgainSearchTheStayTheyShow() {
        HotelsCitySpecificListActivity july = udaipurStayInJuly();
        ((DialogFragment) july.getSupportFragmentManager().findFragmentByTag("adultPicker")).getView().findViewById(R.id.tv_done).performClick();
        record();
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, july.getIntent()).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        // The bar shows the default stay, one night a week from today, and that is what is searched.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        String checkIn = day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE);
        assertEquals(new SimpleDateFormat("d MMM", Locale.ENGLISH).format(day.getTime()),
                ((TextView) list.findViewById(R.id.tv_hotel_dates)).getText().toString().split(" - ")[0]);
        assertEquals(checkIn, lastSentTo("/hotels/availablity").get("checkInDate"));
        shadowOf(hotelList).performItemClick(0);
        Intent detail = nextStarted(list);
        assertEquals(checkIn, detail.getStringExtra("checkIn"));
        assertEquals("1", detail.getStringExtra("noOfNights"));
    }

    /** Dates picked in the date picker after the screen was built again (the phone's settings changed) reach the search. */
    @Test
    public void datesPickedAfterTheScreenIsBuiltAgainReachTheSearch() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        shadowOf((ListView) cities.findViewById(R.id.lv_hotels_city_wise)).performItemClick(2);
        org.robolectric.android.controller.ActivityController<HotelsCitySpecificListActivity> controller =
                Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup();
        ListView hotelList = controller.get().findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        controller.get().findViewById(R.id.ll_city_hotel_tabs).performClick();
        waitFor(() -> controller.get().getSupportFragmentManager().findFragmentByTag("datePicker") != null, 10000);

        controller.recreate();
        HotelsCitySpecificListActivity list = controller.get();
        DialogFragment dates = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("datePicker");
        com.squareup.timessquare.CalendarPickerView calendar = dates.getDialog().findViewById(R.id.calendar_view);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 10);
        calendar.selectDate(day.getTime());
        day.add(Calendar.DATE, 2);
        calendar.selectDate(day.getTime());
        ShadowToast.reset();
        dates.getDialog().findViewById(R.id.done_button).performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        assertEquals(2, com.syberia.utils.StaticData.nights);
    }

    /** Udaipur's hotels, with a stay in July picked: the guests' picker is open. */
    private static HotelsCitySpecificListActivity udaipurStayInJuly() {
        signIn();
        HotelCityWiseListActivity cities = openHotelCities();
        shadowOf((ListView) cities.findViewById(R.id.lv_hotels_city_wise)).performItemClick(2);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        int year = Calendar.getInstance().get(Calendar.YEAR) + 1;
        list.onDateRangeSelected(10, 6, year, 12, 6, year, 3);
        waitFor(() -> list.getSupportFragmentManager().findFragmentByTag("adultPicker") != null, 10000);
        return list;
    }

    /** A hotel of the city's list (row of the list) opened from the cities with hotels: its detail, once shown. */
    private static HotelDetailsActivity hotelDetail(int cityRow, int hotelRow, String name) {
        HotelCityWiseListActivity cities = openHotelCities();
        shadowOf((ListView) cities.findViewById(R.id.lv_hotels_city_wise)).performItemClick(cityRow);
        HotelsCitySpecificListActivity list = Robolectric.buildActivity(HotelsCitySpecificListActivity.class, nextStarted(cities)).setup().get();
        ListView hotelList = list.findViewById(R.id.lv_hotels_city_specific);
        waitFor(() -> hotelList.getAdapter() != null && hotelList.getChildCount() > 0, 10000);
        shadowOf(hotelList).performItemClick(hotelRow);
        HotelDetailsActivity detail = Robolectric.buildActivity(HotelDetailsActivity.class, nextStarted(list)).setup().get();
        waitForText(detail, name);
        return detail;
    }

    @Test
    public void hotelWithoutBannersNorAmenitiesShowsNoEmptySliderNorAmenityArea() throws Exception {
        signIn();
        // Gurugram's Cyber City Inn (after the promotions and OYO rows) has no banner pictures and no amenities.
        HotelDetailsActivity detail = hotelDetail(1, 2, "Cyber City Inn");
        assertEquals(View.GONE, detail.findViewById(R.id.slider).getVisibility());
        assertFalse(detail.findViewById(R.id.hd_gv_hotelFeatures).isShown());
        // A hotel with two banner pictures shows them in the slider instead of its one picture.
        backend().set("hotels/0/bannerImages", "[{\"name\":\"a\",\"image\":\"\",\"imageUrl\":\"http://127.0.0.1:1/a.png\",\"availability\":1},"
                + "{\"name\":\"b\",\"image\":\"\",\"imageUrl\":\"http://127.0.0.1:1/b.png\",\"availability\":1}]");
        HotelDetailsActivity lakeview = hotelDetail(2, 0, "Lakeview Residency");
        assertEquals(View.VISIBLE, lakeview.findViewById(R.id.slider).getVisibility());
        assertEquals(View.GONE, lakeview.findViewById(R.id.hd_iv_hotelDetails).getVisibility());
        assertTrue(lakeview.findViewById(R.id.hd_gv_hotelFeatures).isShown());
    }

    @Test
    public void hotelDetailTabsShowTheirOwnAmenities() throws Exception {
        signIn();
        HotelDetailsActivity detail = hotelDetail(2, 0, "Lakeview Residency");
        android.widget.AdapterView<?> grid = detail.findViewById(R.id.hd_gv_hotelFeatures);
        // The hotel's tab comes first; the room's and food's tabs show theirs, and the hotel's tab its own again.
        assertEquals("Wi-Fi", firstAmenity(grid));
        detail.findViewById(R.id.tv_hd_roomTag).performClick();
        assertEquals("Air conditioning", firstAmenity(grid));
        detail.findViewById(R.id.tv_hd_foodTag).performClick();
        assertEquals("Breakfast", firstAmenity(grid));
        detail.findViewById(R.id.tv_hd_hotelTag).performClick();
        assertEquals("Wi-Fi", firstAmenity(grid));
    }

    /** The name in the first cell of the amenities' grid. */
    private static String firstAmenity(android.widget.AdapterView<?> grid) {
        android.widget.Adapter cells = grid.getAdapter();
        assertEquals(1, cells.getCount());
        return textsOf(cells.getView(0, null, grid)).get(0);
    }

    @Test
    public void hotelDetailShowsItsTicketsBesideItsCrowns() throws Exception {
        signIn();
        // Lakeview Residency gives 300 crowns and 2 tickets.
        HotelDetailsActivity detail = hotelDetail(2, 0, "Lakeview Residency");
        java.util.List<String> texts = visibleTexts(detail);
        int crowns = texts.indexOf("300");
        assertEquals(texts.toString(), Arrays.asList("300", "+", "2"), texts.subList(crowns, crowns + 3));
        android.widget.ImageView ticket = detail.findViewById(R.id.im_ticket);
        assertTrue(ticket.isShown());
        assertTrue(ticket.getDrawable() != null);
    }
}
