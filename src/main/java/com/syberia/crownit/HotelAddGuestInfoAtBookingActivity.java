/*
 * Collects guest details for a booking and hands them, as JSON, to BillPaymentsActivity. onCreate
 * reads the "flag" extra and the bookingData summary, then wires the Done button for one of three
 * forms: one lead guest per room (flag 0), up to three guests per room with booked children's ages
 * prefilled and locked (flag 1), or a single contact without age or gender (flags 2 to 4). Spinner
 * choices reach the g and t fields through onItemSelected, while text fields are read only when
 * Done is pressed. Each Done handler checks the Terms box, validates, fills the shared guestInfos
 * and hotelGuests lists, serializes them with gson and calls makePayment, which forwards the
 * extras that flag's caller supplied. onResume empties the lists and payloads so each visit builds
 * them from scratch.
 */
package com.syberia.crownit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SnackbarHelper;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableGuestInfo;
import com.syberia.models.TableHotelGuest;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is itself the item-selected listener for all 24 title and gender spinners, four
 * bound in onCreate for each kind and sixteen in initializeUI, so onItemSelected tells them apart
 * by view id.
 */
public class HotelAddGuestInfoAtBookingActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Gender chosen for each guest slot: gXY is assigned from spinner sp_XYguestGender (g11 from
     * sp_guestGender) by onItemSelected, and addAllGuestsData reads g1Y for room 1, g2Y for room 2
     * and so on, with Y the guest's position in that room. Each stays null until its spinner
     * reports a selection, and the validation chains call equals on them, so they must be set
     * before Done is pressed.
     */
    String g11,g12,g13,g21,g22,g23,g31,g32,g33,g41,g42,g43;
    /**
     * Titles in the same room and slot layout, filled from the sp_XYsalutation spinners; each
     * holds one of the salutation strings Mr., Mrs. or Miss from the shared adapter once its
     * spinner reports a selection.
     */
    String t11,t12,t13,t21,t22,t23,t31,t32,t33,t41,t42,t43;
    TextView room1Label, guest1Label;
    TextView tv_room1header,tv_tv_guest1header;
    Context context;
    Button bt_done;

    CheckBox checkBox_tnC;

    private RelativeLayout root_layout;

    /**
     * Item lists behind salAdapter and genderAdapter. One adapter of each kind is shared by every
     * title or every gender spinner, so a given position means the same string in all of them.
     */
    List<String> salutation, guestGender;
    ArrayAdapter<String> salAdapter, genderAdapter;
    /**
     * Text fields per guest slot in the same room and slot layout. email and phone exist once and
     * belong to the room 1 lead. The slot 2 and 3 fields are bound only by initializeUI, which
     * only the flag 1 form calls, so on the other forms they stay null.
     */
    CrownitEditText email, phone, fName11, fName12, fName13, sName11, sName12, sName13, age11, age12, age13;
    CrownitEditText fName21, sName21, age21, fName22, sName22, age22, fName23, sName23, age23;
    CrownitEditText fName31, sName31, age31, fName32, sName32, age32, fName33, sName33, age33;
    CrownitEditText fName41, sName41, age41, fName42, sName42, age42, fName43, sName43, age43;
    /**
     * Rows for the second and third guest of each room, made visible when the booked head count of
     * that room is 2 or 3. rl_age1 and rl_gender1 hold the room 1 lead's age and gender inputs and
     * are hidden for flags 2 to 4.
     */
    LinearLayout ll_guest12, ll_guest13,ll_guest22, ll_guest23,ll_guest32, ll_guest33,ll_guest42, ll_guest43,rl_age1;
    /**
     * Sections for rooms 1 to 4; onCreate makes rooms 2 to 4 visible when the booking has that
     * many rooms.
     */
    LinearLayout ll_room1, ll_room2, ll_room3, ll_room4;
    Spinner gender11, gender12, gender13,gender21, gender22, gender23,gender31, gender32, gender33,gender41, gender42, gender43,title11,title12, title13, title21,title22, title23, title31,title32, title33,title41, title42, title43;
    RelativeLayout rl_gender1;
    private CrownitTextView toolbar_title;

    /**
     * Working list for one room. addAllGuestsData appends to it and returns the same object, and
     * hotelGuests keeps that reference, so callers assign a new ArrayList before each room;
     * clearing it instead would empty rooms already added.
     */
    List<TableGuestInfo> guestInfos;
    /**
     * Scratch object rebuilt with new for every guest, so each entry in a room list is a distinct
     * instance even though this one field is reused.
     */
    TableGuestInfo guestInfoObject;
    /**
     * One inner list per room, added in room order, which gson turns into the roomJson payload.
     * onResume replaces it, so rooms sent on an earlier visit are not sent again.
     */
    List<List<TableGuestInfo>> hotelGuests;
    /**
     * Page handed to WebActionActivity as the action_content extra when the Terms & Conditions
     * label is tapped.
     */
    String tncUrl = "http://tnc.example/hotels_tnc";
    /**
     * Records the launch flag, the room count, a Terms label tap and the exit button as string
     * pairs.
     */
    private HashMap<String,String> bookedData = new HashMap<String,String>();
    /**
     * Starts as UnCheck and is switched to Checked by makePayment.
     */
    private String tAndC = "UnCheck";
    private static String TAG = "HotelAddGuestInfoAtBookingActivity";
    private ApiCheckinModel.FullOutletData fullOutletData;

    /**
     * Set by makePayment from the email field and from the room 1 lead's first and last names.
     */
    private String guestEmail, guestName;
    private String hotelName;
    private String hotelId;

    /**
     * Parsed from the bookingData extra in onCreate. Flags 0 and 1, btOnClick, preFillChildsAge
     * and makePayment's default branch dereference it, so those paths need that extra.
     */
    ApiHotelModel.BookingSummary bookingSummary;
    /**
     * Last serialized payloads: jsonRooms for the flag 1 form and jsonRoomsWithGuests for the flag
     * 0 form. onResume resets both to empty strings.
     */
    String jsonRooms,jsonRoomsWithGuests;

    /**
     * Prefills the room 1 lead's first name, last name, phone and email from the stored session so
     * a signed-in user starts with them filled. onCreate calls it after those fields are bound.
     */
    private void addAppUserInfo(){
        SessionManager sessionManager = SessionManager.getInstance(context);
        String name = sessionManager.getUserDetails().get(SessionManager.KEY_USERNAME);
        String mobileNumber = sessionManager.getUserDetails().get(SessionManager.KEY_MOBILENUMBER);
        String email = sessionManager.getUserDetails().get(SessionManager.KEY_FBEMAIL);
        // A missing email, an empty one or the literal text null all fall back to the alternative
        // email, which onePersonInfo stores when a single-contact form is submitted.
        if (email == null || email.equalsIgnoreCase("") || email.equalsIgnoreCase("null")) {
            email = sessionManager.getAlternativeEmailId();
        }
        // Starts as an empty array so that, if name is null and split throws, both index reads
        // below fail inside their own try blocks and leave the fields untouched.
        String[] parts = new String[0];
        try {
            // Splits on single spaces. A two-word name fills both fields; a three-word name keeps
            // only its first two words; a one-word name fills the first name while parts[1] throws
            // ArrayIndexOutOfBoundsException, which is caught and leaves the last name as it was.
            parts = name.split(" ");
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            fName11.setText(parts[0]);
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            sName11.setText(parts[1]);
        }catch (Exception e){
            e.printStackTrace();
        }
        phone.setText(mobileNumber);
        // Qualified with the activity because the local String email declared above shadows the
        // email field inside this method.
        HotelAddGuestInfoAtBookingActivity.this.email.setText(email);
    }

    // Collects the entered guests of one room; guest type 2 marks a child.
    private List<TableGuestInfo> addAllGuestsData(int room, int guests, int numberOfChilds){
       // Dispatches on the room (1 to 4) and then on that room's head count (1 to 3); any other
       // pair returns null. The returned list is the shared guestInfos field, so the caller must
       // have replaced it first. Guest 1 is the lead with guest type 1, and children, when
       // numberOfChilds is 1 or 2, take guest slots 2 and then 3, the same slots preFillChildsAge
       // fills with their ages.
       switch (room){
           case 1 : {
               switch (guests){
                   // One guest in room 1: just the lead. In this method only the room 1 lead is
                   // given the email and phone from the shared fields.
                   case 1 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setEmail(email.getText().toString().trim());
                       guestInfoObject.setFirstName(fName11.getText().toString().trim());
                       guestInfoObject.setLastName(sName11.getText().toString().trim());
                       guestInfoObject.setGender(g11);
                       guestInfoObject.setTitle(t11);
                       // parseInt works on the trimmed text and throws NumberFormatException for
                       // anything that is not an integer; the callers' checks only require the
                       // field to be non-empty, so the age field is expected to hold digits.
                       guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                       // leadGuest 1 marks the first guest of a room; every other guest built here
                       // gets 0.
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                       // The list object returned below is this same guestInfos, which the caller
                       // then adds to hotelGuests.
                       guestInfos.add(guestInfoObject);
                       return guestInfos;
                   }
                   // Two guests: with exactly one child, guest 2 is that child with type 2;
                   // otherwise guest 2 is an adult. Example: 1 adult and 1 child give a head count
                   // of 2 and numberOfChilds 1, so the list is the lead followed by the child from
                   // slot 2.
                   case 2 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setEmail(email.getText().toString().trim());
                       guestInfoObject.setFirstName(fName11.getText().toString().trim());
                       guestInfoObject.setLastName(sName11.getText().toString().trim());
                       guestInfoObject.setGender(g11);
                       guestInfoObject.setTitle(t11);
                       guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                       guestInfos.add(guestInfoObject);
                       // Any count other than 1 goes to the else branch as an adult, including 2
                       // children in a two-guest room, which preFillChildsAge also leaves
                       // unfilled.
                       if (numberOfChilds==1){
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName12.getText().toString().trim());
                           guestInfoObject.setLastName(sName12.getText().toString().trim());
                           guestInfoObject.setGender(g12);
                           guestInfoObject.setTitle(t12);
                           guestInfoObject.setAge(Integer.parseInt(age12.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(2);
                           guestInfos.add(guestInfoObject);
                       }else {
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName12.getText().toString().trim());
                           guestInfoObject.setLastName(sName12.getText().toString().trim());
                           guestInfoObject.setGender(g12);
                           guestInfoObject.setTitle(t12);
                           guestInfoObject.setAge(Integer.parseInt(age12.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(1);
                           guestInfos.add(guestInfoObject);
                       }
                       return guestInfos;
                   }

                   // Three guests: after the lead, the inner switch decides which of slots 2 and 3
                   // are children, matching where preFillChildsAge put the booked ages.
                   case 3 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setEmail(email.getText().toString().trim());
                       guestInfoObject.setFirstName(fName11.getText().toString().trim());
                       guestInfoObject.setLastName(sName11.getText().toString().trim());
                       guestInfoObject.setGender(g11);
                       guestInfoObject.setTitle(t11);
                       guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                       guestInfos.add(guestInfoObject);
                       switch (numberOfChilds){
                           // One child: slot 2 is the child and slot 3 an adult. Example: 2 adults
                           // and 1 child give the list lead, slot 2 child, slot 3 adult.
                           case 1:{
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName12.getText().toString().trim());
                               guestInfoObject.setLastName(sName12.getText().toString().trim());
                               guestInfoObject.setGender(g12);
                               guestInfoObject.setTitle(t12);
                               guestInfoObject.setAge(Integer.parseInt(age12.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName13.getText().toString().trim());
                               guestInfoObject.setLastName(sName13.getText().toString().trim());
                               guestInfoObject.setGender(g13);
                               guestInfoObject.setTitle(t13);
                               guestInfoObject.setAge(Integer.parseInt(age13.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           // Two children: slot 3 is added before slot 2, so the list reads lead,
                           // slot 3 child, slot 2 child, while the ages were prefilled as
                           // childAge[0] in slot 2 and childAge[1] in slot 3.
                           case 2 : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName13.getText().toString().trim());
                               guestInfoObject.setLastName(sName13.getText().toString().trim());
                               guestInfoObject.setGender(g13);
                               guestInfoObject.setTitle(t13);
                               guestInfoObject.setAge(Integer.parseInt(age13.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName12.getText().toString().trim());
                               guestInfoObject.setLastName(sName12.getText().toString().trim());
                               guestInfoObject.setGender(g12);
                               guestInfoObject.setTitle(t12);
                               guestInfoObject.setAge(Integer.parseInt(age12.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           // No children, or any other count such as 3, makes both extra guests
                           // adults of type 1.
                           default : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName12.getText().toString().trim());
                               guestInfoObject.setLastName(sName12.getText().toString().trim());
                               guestInfoObject.setGender(g12);
                               guestInfoObject.setTitle(t12);
                               guestInfoObject.setAge(Integer.parseInt(age12.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName13.getText().toString().trim());
                               guestInfoObject.setLastName(sName13.getText().toString().trim());
                               guestInfoObject.setGender(g13);
                               guestInfoObject.setTitle(t13);
                               guestInfoObject.setAge(Integer.parseInt(age13.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                       }
                       // Each inner case returns here, so the break after the room's switch is
                       // reached only for a head count outside 1 to 3.
                       return guestInfos;
                   }
               }
           }break;

           // Room 2 follows the room 1 pattern over the 21, 22 and 23 fields, except that its lead
           // gets no email or phone.
           case 2 :{
               switch (guests){

                   case 1 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName21.getText().toString().trim());
                       guestInfoObject.setLastName(sName21.getText().toString().trim());
                       guestInfoObject.setGender(g21);
                       guestInfoObject.setTitle(t21);
                       guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       // A single room 2 guest is the lead only.
                       return guestInfos;
                   }
                   // Same child rule as room 1: exactly one child makes slot 22 a child of type 2,
                   // otherwise it is an adult.
                   case 2 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName21.getText().toString().trim());
                       guestInfoObject.setLastName(sName21.getText().toString().trim());
                       guestInfoObject.setGender(g21);
                       guestInfoObject.setTitle(t21);
                       guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       if (numberOfChilds==1){
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName22.getText().toString().trim());
                           guestInfoObject.setLastName(sName22.getText().toString().trim());
                           guestInfoObject.setGender(g22);
                           guestInfoObject.setTitle(t22);
                           guestInfoObject.setAge(Integer.parseInt(age22.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(2);
                           guestInfos.add(guestInfoObject);
                       }else {
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName22.getText().toString().trim());
                           guestInfoObject.setLastName(sName22.getText().toString().trim());
                           guestInfoObject.setGender(g22);
                           guestInfoObject.setTitle(t22);
                           guestInfoObject.setAge(Integer.parseInt(age22.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(1);
                           guestInfos.add(guestInfoObject);
                       }
                       return guestInfos;
                   }
                   // Three guests in room 2; children again take slot 22 first, then slot 23.
                   case 3 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName21.getText().toString().trim());
                       guestInfoObject.setLastName(sName21.getText().toString().trim());
                       guestInfoObject.setGender(g21);
                       guestInfoObject.setTitle(t21);
                       guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       switch (numberOfChilds){
                           case 1:{
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName22.getText().toString().trim());
                               guestInfoObject.setLastName(sName22.getText().toString().trim());
                               guestInfoObject.setGender(g22);
                               guestInfoObject.setTitle(t22);
                               guestInfoObject.setAge(Integer.parseInt(age22.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName23.getText().toString().trim());
                               guestInfoObject.setLastName(sName23.getText().toString().trim());
                               guestInfoObject.setGender(g23);
                               guestInfoObject.setTitle(t23);
                               guestInfoObject.setAge(Integer.parseInt(age23.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           // Two children in room 2: slot 23 is added before slot 22, mirroring
                           // room 1's order.
                           case 2 : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName23.getText().toString().trim());
                               guestInfoObject.setLastName(sName23.getText().toString().trim());
                               guestInfoObject.setGender(g23);
                               guestInfoObject.setTitle(t23);
                               guestInfoObject.setAge(Integer.parseInt(age23.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName22.getText().toString().trim());
                               guestInfoObject.setLastName(sName22.getText().toString().trim());
                               guestInfoObject.setGender(g22);
                               guestInfoObject.setTitle(t22);
                               guestInfoObject.setAge(Integer.parseInt(age22.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           // No children in room 2: slots 22 and 23 are both sent as adults.
                           default : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName22.getText().toString().trim());
                               guestInfoObject.setLastName(sName22.getText().toString().trim());
                               guestInfoObject.setGender(g22);
                               guestInfoObject.setTitle(t22);
                               guestInfoObject.setAge(Integer.parseInt(age22.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName23.getText().toString().trim());
                               guestInfoObject.setLastName(sName23.getText().toString().trim());
                               guestInfoObject.setGender(g23);
                               guestInfoObject.setTitle(t23);
                               guestInfoObject.setAge(Integer.parseInt(age23.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                       }
                       return guestInfos;
                   }
               }
           }break;

           // Room 3 over the 31 to 33 fields; its lead carries no email or phone.
           case 3 : {
               switch (guests){

                   case 1 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName31.getText().toString().trim());
                       guestInfoObject.setLastName(sName31.getText().toString().trim());
                       guestInfoObject.setGender(g31);
                       guestInfoObject.setTitle(t31);
                       guestInfoObject.setAge(Integer.parseInt(age31.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       return guestInfos;
                   }
                   // Two guests in room 3: slot 32 becomes a child only when the child count is
                   // exactly 1.
                   case 2 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName31.getText().toString().trim());
                       guestInfoObject.setLastName(sName31.getText().toString().trim());
                       guestInfoObject.setGender(g31);
                       guestInfoObject.setTitle(t31);
                       guestInfoObject.setAge(Integer.parseInt(age31.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       if (numberOfChilds==1){
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName32.getText().toString().trim());
                           guestInfoObject.setLastName(sName32.getText().toString().trim());
                           guestInfoObject.setGender(g32);
                           guestInfoObject.setTitle(t32);
                           guestInfoObject.setAge(Integer.parseInt(age32.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(2);
                           guestInfos.add(guestInfoObject);
                       }else {
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName32.getText().toString().trim());
                           guestInfoObject.setLastName(sName32.getText().toString().trim());
                           guestInfoObject.setGender(g32);
                           guestInfoObject.setTitle(t32);
                           guestInfoObject.setAge(Integer.parseInt(age32.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(1);
                           guestInfos.add(guestInfoObject);
                       }
                       return guestInfos;
                   }
                   case 3 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName31.getText().toString().trim());
                       guestInfoObject.setLastName(sName31.getText().toString().trim());
                       guestInfoObject.setGender(g31);
                       guestInfoObject.setTitle(t31);
                       guestInfoObject.setAge(Integer.parseInt(age31.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       // Room 3 children: one child goes in slot 32 with slot 33 an adult; two
                       // children use both slots with 33 listed first; any other count makes both
                       // adults.
                       switch (numberOfChilds){
                           case 1:{
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName32.getText().toString().trim());
                               guestInfoObject.setLastName(sName32.getText().toString().trim());
                               guestInfoObject.setGender(g32);
                               guestInfoObject.setTitle(t32);
                               guestInfoObject.setAge(Integer.parseInt(age32.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName33.getText().toString().trim());
                               guestInfoObject.setLastName(sName33.getText().toString().trim());
                               guestInfoObject.setGender(g33);
                               guestInfoObject.setTitle(t33);
                               guestInfoObject.setAge(Integer.parseInt(age33.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           case 2 : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName33.getText().toString().trim());
                               guestInfoObject.setLastName(sName33.getText().toString().trim());
                               guestInfoObject.setGender(g33);
                               guestInfoObject.setTitle(t33);
                               guestInfoObject.setAge(Integer.parseInt(age33.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName32.getText().toString().trim());
                               guestInfoObject.setLastName(sName32.getText().toString().trim());
                               guestInfoObject.setGender(g32);
                               guestInfoObject.setTitle(t32);
                               guestInfoObject.setAge(Integer.parseInt(age32.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           default : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName32.getText().toString().trim());
                               guestInfoObject.setLastName(sName32.getText().toString().trim());
                               guestInfoObject.setGender(g32);
                               guestInfoObject.setTitle(t32);
                               guestInfoObject.setAge(Integer.parseInt(age32.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName33.getText().toString().trim());
                               guestInfoObject.setLastName(sName33.getText().toString().trim());
                               guestInfoObject.setGender(g33);
                               guestInfoObject.setTitle(t33);
                               guestInfoObject.setAge(Integer.parseInt(age33.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                       }
                       return guestInfos;
                   }
               }
           }break;

           // Room 4 over the 41 to 43 fields, following the same rules as rooms 2 and 3.
           case 4 :{
               switch (guests){

                   case 1 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName41.getText().toString().trim());
                       guestInfoObject.setLastName(sName41.getText().toString().trim());
                       guestInfoObject.setGender(g41);
                       guestInfoObject.setTitle(t41);
                       guestInfoObject.setAge(Integer.parseInt(age41.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       return guestInfos;
                   }
                   // Two guests in room 4: one child makes slot 42 a child, otherwise it is an
                   // adult.
                   case 2 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName41.getText().toString().trim());
                       guestInfoObject.setLastName(sName41.getText().toString().trim());
                       guestInfoObject.setGender(g41);
                       guestInfoObject.setTitle(t41);
                       guestInfoObject.setAge(Integer.parseInt(age41.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       if (numberOfChilds==1){
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName42.getText().toString().trim());
                           guestInfoObject.setLastName(sName42.getText().toString().trim());
                           guestInfoObject.setGender(g42);
                           guestInfoObject.setTitle(t42);
                           guestInfoObject.setAge(Integer.parseInt(age42.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(2);
                           guestInfos.add(guestInfoObject);
                       }else {
                           guestInfoObject = new TableGuestInfo();
                           guestInfoObject.setFirstName(fName42.getText().toString().trim());
                           guestInfoObject.setLastName(sName42.getText().toString().trim());
                           guestInfoObject.setGender(g42);
                           guestInfoObject.setTitle(t42);
                           guestInfoObject.setAge(Integer.parseInt(age42.getText().toString().trim()));
                           guestInfoObject.setLeadGuest(0);
                           guestInfoObject.setGuestType(1);
                           guestInfos.add(guestInfoObject);
                       }
                       return guestInfos;
                   }
                   case 3 : {
                       guestInfoObject = new TableGuestInfo();
                       guestInfoObject.setFirstName(fName41.getText().toString().trim());
                       guestInfoObject.setLastName(sName41.getText().toString().trim());
                       guestInfoObject.setGender(g41);
                       guestInfoObject.setTitle(t41);
                       guestInfoObject.setAge(Integer.parseInt(age41.getText().toString().trim()));
                       guestInfoObject.setLeadGuest(1);
                       guestInfoObject.setGuestType(1);
                       guestInfos.add(guestInfoObject);
                       // Room 4 children: same placement and listing order as the other rooms.
                       switch (numberOfChilds){
                           case 1:{
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName42.getText().toString().trim());
                               guestInfoObject.setLastName(sName42.getText().toString().trim());
                               guestInfoObject.setGender(g42);
                               guestInfoObject.setTitle(t42);
                               guestInfoObject.setAge(Integer.parseInt(age42.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName43.getText().toString().trim());
                               guestInfoObject.setLastName(sName43.getText().toString().trim());
                               guestInfoObject.setGender(g43);
                               guestInfoObject.setTitle(t43);
                               guestInfoObject.setAge(Integer.parseInt(age43.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           case 2 : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName43.getText().toString().trim());
                               guestInfoObject.setLastName(sName43.getText().toString().trim());
                               guestInfoObject.setGender(g43);
                               guestInfoObject.setTitle(t43);
                               guestInfoObject.setAge(Integer.parseInt(age43.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName42.getText().toString().trim());
                               guestInfoObject.setLastName(sName42.getText().toString().trim());
                               guestInfoObject.setGender(g42);
                               guestInfoObject.setTitle(t42);
                               guestInfoObject.setAge(Integer.parseInt(age42.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(2);
                               guestInfos.add(guestInfoObject);
                           }
                           break;
                           default : {
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName42.getText().toString().trim());
                               guestInfoObject.setLastName(sName42.getText().toString().trim());
                               guestInfoObject.setGender(g42);
                               guestInfoObject.setTitle(t42);
                               guestInfoObject.setAge(Integer.parseInt(age42.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                               guestInfoObject = new TableGuestInfo();
                               guestInfoObject.setFirstName(fName43.getText().toString().trim());
                               guestInfoObject.setLastName(sName43.getText().toString().trim());
                               guestInfoObject.setGender(g43);
                               guestInfoObject.setTitle(t43);
                               guestInfoObject.setAge(Integer.parseInt(age43.getText().toString().trim()));
                               guestInfoObject.setLeadGuest(0);
                               guestInfoObject.setGuestType(1);
                               guestInfos.add(guestInfoObject);
                           }
                       }
                       return guestInfos;
                   }
               }
           }break;

       }
        // Reached only for a room outside 1 to 4 or a head count outside 1 to 3, since every
        // handled case returns from inside its switch.
        return null;
    }

    /**
     * Builds one guest list per room for the flag 1 form when there are 2, 3 or 4 rooms; flag here
     * is the room count, not the launch flag. It then serializes hotelGuests into jsonRooms and
     * starts payment. The flag 1 Done handlers call it only after roomWiseValidation has passed
     * for every room.
     */
    private void btOnClick(int flag){
        switch (flag){
            case 2 :{
                // The head count is adults plus children taken from the booking, not from the
                // form. Example: 2 adults and 1 child give room1Childs 1 and room1Guests 3, so
                // room 1 goes through addAllGuestsData(1,3,1).
                int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+room1Childs;
                int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+room2Childs;
                // For each room, guestInfos is replaced before addAllGuestsData appends to it, so
                // every room gets its own list. A head count outside 1 to 3 adds nothing for that
                // room, leaving hotelGuests shorter than the number of rooms.
                switch (room1Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        // A single guest is always sent as the adult lead, so 0 is passed as the
                        // child count.
                        hotelGuests.add(addAllGuestsData(1,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        // Makes visible the same rows onCreate already showed for this head count;
                        // the guest data comes from the fields, not from visibility.
                        ll_guest12.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,2,room1Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest12.setVisibility(View.VISIBLE);
                        ll_guest13.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,3,room1Childs));
                    }
                    break;
                }
                // Room 2 is handled the same way and appended after room 1, so list order matches
                // room order.
                switch (room2Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(2,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,2,room2Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        ll_guest23.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,3,room2Childs));
                    }
                    break;
                }
                // hotelGuests serializes as a JSON array of arrays, one inner array of guest
                // objects per room.
                jsonRooms = gson.toJson(hotelGuests);
                makePayment(jsonRooms);
            }break;

            // Three rooms: the same steps, reading the booking's room entries at indices 0 to 2.
            case 3 :{
                int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+room1Childs;
                int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+room2Childs;
                int room3Childs = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                int room3Guests = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfAdults()+room3Childs;

                switch (room1Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(1,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest12.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,2,room1Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest12.setVisibility(View.VISIBLE);
                        ll_guest13.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,3,room1Childs));
                    }
                    break;
                }
                switch (room2Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(2,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,2,room2Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        ll_guest23.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,3,room2Childs));
                    }
                    break;
                }
                // Room 3 is appended third, after its own fresh guestInfos list.
                switch (room3Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(3,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest32.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(3,2,room3Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest32.setVisibility(View.VISIBLE);
                        ll_guest33.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(3,3,room3Childs));
                    }
                    break;
                }
                jsonRooms = gson.toJson(hotelGuests);
                makePayment(jsonRooms);
            }break;

            // Four rooms: indices 0 to 3 of the booking's room list, each room's list appended in
            // turn.
            case 4 :{
                int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+room1Childs;
                int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+room2Childs;
                int room3Childs = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                int room3Guests = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfAdults()+room3Childs;
                int room4Childs = bookingSummary.getBookingDetails().getRoomGuests().get(3).getNoOfChild();
                int room4Guests = bookingSummary.getBookingDetails().getRoomGuests().get(3).getNoOfAdults()+room4Childs;
                switch (room1Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(1,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest12.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,2,room1Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest12.setVisibility(View.VISIBLE);
                        ll_guest13.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(1,3,room1Childs));
                    }
                    break;
                }
                switch (room2Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(2,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,2,room2Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest22.setVisibility(View.VISIBLE);
                        ll_guest23.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(2,3,room2Childs));
                    }
                    break;
                }
                switch (room3Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(3,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest32.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(3,2,room3Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest32.setVisibility(View.VISIBLE);
                        ll_guest33.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(3,3,room3Childs));
                    }
                    break;
                }
                // Room 4 last; hotelGuests ends with four inner lists when every head count is
                // between 1 and 3.
                switch (room4Guests){
                    case 1 : {
                        guestInfos = new ArrayList<>();
                        hotelGuests.add(addAllGuestsData(4,1,0));
                    }break;
                    case 2 : {
                        guestInfos = new ArrayList<>();
                        ll_guest42.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(4,2,room4Childs));
                    }
                    break;

                    case 3 : {
                        guestInfos = new ArrayList<>();
                        ll_guest42.setVisibility(View.VISIBLE);
                        ll_guest43.setVisibility(View.VISIBLE);
                        hotelGuests.add(addAllGuestsData(4,3,room4Childs));
                    }
                    break;
                }
                // Same JSON shape as the two- and three-room cases, forwarded by makePayment as
                // the roomJson extra.
                jsonRooms = gson.toJson(hotelGuests);
                makePayment(jsonRooms);
            }break;
        }

    }

    /**
     * Handles Done for the flag 0 form, where each room lists only its lead guest. It validates
     * the leads of all rooms first, then builds one single-guest list per room, serializes
     * hotelGuests into jsonRoomsWithGuests and calls makePayment. A failed check shows a snackbar
     * and builds nothing. The caller has already checked the Terms box.
     */
    private void checkValidationAndComputeResult(int numberOfRooms) {
        switch (numberOfRooms){
            case 1 :{
                // The || chain stops at the first failing check, so only that field gets an error
                // marker. The room 1 lead also needs a phone and email that pass isPhoneValidate
                // and isValidEmail, and g11 and t11 must already be set by onItemSelected since
                // equals is called on them.
                if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)){
                    new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                }
                else {
                    // A new list per room, because hotelGuests keeps a reference to each list it
                    // is given.
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setEmail(email.getText().toString().trim());
                    guestInfoObject.setFirstName(fName11.getText().toString().trim());
                    guestInfoObject.setLastName(sName11.getText().toString().trim());
                    guestInfoObject.setGender(g11);
                    guestInfoObject.setTitle(t11);
                    guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                    guestInfos.add(guestInfoObject);
                    // hotelGuests now holds this list object, so guestInfos must be replaced
                    // rather than cleared before the next room.
                    hotelGuests.add(guestInfos);

                    // The assignment inside the call keeps the JSON in jsonRoomsWithGuests while
                    // also passing it on.
                    makePayment(jsonRoomsWithGuests = gson.toJson(hotelGuests));
                }

            }break;

            case 2 :{
                // Two rooms: the room 2 lead is checked for gender, title, names and age, but not
                // for phone or email.
                if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)||
                        g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21)){
                    new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                }
                else {
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setEmail(email.getText().toString().trim());
                    guestInfoObject.setFirstName(fName11.getText().toString().trim());
                    guestInfoObject.setLastName(sName11.getText().toString().trim());
                    guestInfoObject.setGender(g11);
                    guestInfoObject.setTitle(t11);
                    guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    // The room 2 lead record carries title, names, age and the lead and type
                    // markers; unlike room 1, no gender, email or phone is set on it.
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName21.getText().toString().trim());
                    guestInfoObject.setLastName(sName21.getText().toString().trim());
                    guestInfoObject.setTitle(t21);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    makePayment(jsonRoomsWithGuests = gson.toJson(hotelGuests));
                }

            }break;

            // Three rooms: the room 1 checks plus the same lead checks for rooms 2 and 3, all
            // evaluated before any list is built.
            case 3 :{
                if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)||
                        g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21)||
                        g31.equals("Select")||t31.equals("Select")||!etValidate(fName31)||!etValidate(sName31)||!etValidate(age31)){
                    new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                }
                else {
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setEmail(email.getText().toString().trim());
                    guestInfoObject.setFirstName(fName11.getText().toString().trim());
                    guestInfoObject.setLastName(sName11.getText().toString().trim());
                    guestInfoObject.setGender(g11);
                    guestInfoObject.setTitle(t11);
                    guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName21.getText().toString().trim());
                    guestInfoObject.setLastName(sName21.getText().toString().trim());
                    guestInfoObject.setTitle(t21);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    // Room 3 lead, with the same fields as the room 2 lead.
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName31.getText().toString().trim());
                    guestInfoObject.setLastName(sName31.getText().toString().trim());
                    guestInfoObject.setTitle(t31);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age31.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    makePayment(jsonRoomsWithGuests = gson.toJson(hotelGuests));
                }

            }break;

            // Four rooms: every lead is checked before any list is built, so nothing is added to
            // hotelGuests when any room fails.
            case 4 :{

                if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)||
                        g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21)||
                        g31.equals("Select")||t31.equals("Select")||!etValidate(fName31)||!etValidate(sName31)||!etValidate(age31)||
                        g41.equals("Select")||t41.equals("Select")||!etValidate(fName41)||!etValidate(sName41)||!etValidate(age41)){
                    new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                }
                else {
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setEmail(email.getText().toString().trim());
                    guestInfoObject.setFirstName(fName11.getText().toString().trim());
                    guestInfoObject.setLastName(sName11.getText().toString().trim());
                    guestInfoObject.setGender(g11);
                    guestInfoObject.setTitle(t11);
                    guestInfoObject.setAge(Integer.parseInt(age11.getText().toString().trim()));
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName21.getText().toString().trim());
                    guestInfoObject.setLastName(sName21.getText().toString().trim());
                    guestInfoObject.setTitle(t21);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age21.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName31.getText().toString().trim());
                    guestInfoObject.setLastName(sName31.getText().toString().trim());
                    guestInfoObject.setTitle(t31);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age31.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    // Room 4 lead; the four inner lists reach hotelGuests in room order.
                    guestInfos = new ArrayList<>();
                    guestInfoObject = new TableGuestInfo();
                    guestInfoObject.setFirstName(fName41.getText().toString().trim());
                    guestInfoObject.setLastName(sName41.getText().toString().trim());
                    guestInfoObject.setTitle(t41);
                    guestInfoObject.setLeadGuest(1);
                    guestInfoObject.setGuestType(1);
                    guestInfoObject.setAge(Integer.parseInt(age41.getText().toString().trim()));
                    guestInfos.add(guestInfoObject);
                    hotelGuests.add(guestInfos);

                    makePayment(jsonRoomsWithGuests = gson.toJson(hotelGuests));
                }

            }break;
        }
    }

    /**
     * Binds the second and third guest fields, spinners and rows of every room, and attaches the
     * shared adapters and this activity as selection listener. Only the flag 1 form calls it, and
     * it must run before preFillChildsAge, roomWiseValidation or addAllGuestsData touch any slot 2
     * or 3 field, which would otherwise still be null.
     */
    private void initializeUI(){
        fName12 = findViewById(R.id.gi_tv_12fName);
        fName13 = findViewById(R.id.gi_tv_13fName);
        fName22 = findViewById(R.id.gi_tv_22fName);
        fName23 = findViewById(R.id.gi_tv_23fName);
        fName32 = findViewById(R.id.gi_tv_32fName);
        fName33 = findViewById(R.id.gi_tv_33fName);
        fName42 = findViewById(R.id.gi_tv_42fName);
        fName43 = findViewById(R.id.gi_tv_43fName);

        sName12 = findViewById(R.id.gi_tv_12sName);
        sName13 = findViewById(R.id.gi_tv_13sName);
        sName22 = findViewById(R.id.gi_tv_22sName);
        sName23 = findViewById(R.id.gi_tv_23sName);
        sName32 = findViewById(R.id.gi_tv_32sName);
        sName33 = findViewById(R.id.gi_tv_33sName);
        sName42 = findViewById(R.id.gi_tv_42sName);
        sName43 = findViewById(R.id.gi_tv_43sName);

        age12 = findViewById(R.id.gi_et_12age);
        age13 = findViewById(R.id.gi_et_13age);
        age22 = findViewById(R.id.gi_et_22age);
        age23 = findViewById(R.id.gi_et_23age);
        age32 = findViewById(R.id.gi_et_32age);
        age33 = findViewById(R.id.gi_et_33age);
        age42 = findViewById(R.id.gi_et_42age);
        age43 = findViewById(R.id.gi_et_43age);

        title12 = findViewById(R.id.sp_12salutation);
        title13 = findViewById(R.id.sp_13salutation);
        title22 = findViewById(R.id.sp_22salutation);
        title23 = findViewById(R.id.sp_23salutation);
        title32 = findViewById(R.id.sp_32salutation);
        title33 = findViewById(R.id.sp_33salutation);
        title42 = findViewById(R.id.sp_42salutation);
        title43 = findViewById(R.id.sp_43salutation);

        gender12 = findViewById(R.id.sp_12guestGender);
        gender13 = findViewById(R.id.sp_13guestGender);
        gender22 = findViewById(R.id.sp_22guestGender);
        gender23 = findViewById(R.id.sp_23guestGender);
        gender32 = findViewById(R.id.sp_32guestGender);
        gender33 = findViewById(R.id.sp_33guestGender);
        gender42 = findViewById(R.id.sp_42guestGender);
        gender43 = findViewById(R.id.sp_43guestGender);

        // The same adapters as the slot 1 spinners, so slot 2 and 3 choices are the same
        // salutation and gender strings.
        title12.setAdapter(salAdapter);
        title13.setAdapter(salAdapter);
        title22.setAdapter(salAdapter);
        title23.setAdapter(salAdapter);
        title32.setAdapter(salAdapter);
        title33.setAdapter(salAdapter);
        title42.setAdapter(salAdapter);
        title43.setAdapter(salAdapter);

        gender12.setAdapter(genderAdapter);
        gender13.setAdapter(genderAdapter);
        gender22.setAdapter(genderAdapter);
        gender23.setAdapter(genderAdapter);
        gender32.setAdapter(genderAdapter);
        gender33.setAdapter(genderAdapter);
        gender42.setAdapter(genderAdapter);
        gender43.setAdapter(genderAdapter);

        // Without these listeners g12 through t43 would never be assigned, and the validation
        // chains call equals on them.
        title12.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title13.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title22.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title23.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title32.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title33.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title42.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title43.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);

        gender12.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender13.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender22.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender23.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender32.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender33.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender42.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender43.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);

        // Rows that onCreate and btOnClick make visible when a room's head count is 2 or 3.
        ll_guest12 = (LinearLayout)findViewById(R.id.ll_room1_guest2);
        ll_guest13 = (LinearLayout)findViewById(R.id.ll_room1_guest3);

        ll_guest22 = (LinearLayout)findViewById(R.id.ll_room2_guest2);
        ll_guest23 = (LinearLayout)findViewById(R.id.ll_room2_guest3);

        ll_guest32 = (LinearLayout)findViewById(R.id.ll_room3_guest2);
        ll_guest33 = (LinearLayout)findViewById(R.id.ll_room3_guest3);

        ll_guest42 = (LinearLayout)findViewById(R.id.ll_room4_guest2);
        ll_guest43 = (LinearLayout)findViewById(R.id.ll_room4_guest3);

    }

    /**
     * Starts BillPaymentsActivity with the serialized guests under roomJson plus the extras that
     * suit the launch flag. rooms holds a JSON array of room lists for flags 0 and 1 and a single
     * guest object for flags 2 to 4.
     */
    private void makePayment(String rooms){
        // Every caller reaches this point only after checkBox_tnC was found checked.
        tAndC = "Checked";
        guestEmail = email.getText().toString().trim();
        // First and last name are joined with no separator, so a first name Jo and a last name Li
        // give JoLi.
        guestName = fName11.getText().toString().trim()+sName11.getText().toString().trim();
        // Re-reads the launch flag rather than using btOnClick's room count; 0, 1 and any value
        // not listed take the default branch.
        int flag = getIntent().getIntExtra("flag",0);
        Intent payIntent = new Intent(context,BillPaymentsActivity.class);
        // discount is forwarded only when the caller supplied it, so an absent extra stays absent
        // instead of becoming 0.
        if (getIntent().hasExtra("discount"))
            payIntent.putExtra("discount", getIntent().getIntExtra("discount",0));
        switch (flag){
            // Booking-summary path for flags 0 and 1: hotel name and total amount come from
            // bookingSummary and from is 1, so it needs the bookingData extra.
            default : {
                payIntent.putExtra("roomJson", rooms);
                payIntent.putExtra("outletId", getIntent().getIntExtra("outletId",0));
                // outletId and requestId default to 0 when the caller did not supply them.
                payIntent.putExtra("requestId", getIntent().getIntExtra("requestId",0));
                payIntent.putExtra("from",1);
                payIntent.putExtra("hotelName",bookingSummary.getHotelDetails().getName());
                // String.valueOf turns the total into text so the amount extra is a string on
                // every branch, as in the other branches that copy the amount string extra.
                payIntent.putExtra("amount",String.valueOf(bookingSummary.getBookingDetails().getTotalAmount()));
                // outletresult is forwarded only when present.
                if (getIntent().hasExtra("outletresult"))
                    payIntent.putExtra("outletresult",getIntent().getStringExtra("outletresult"));
                startActivity(payIntent);
            }break;

            // Flag 2 forwards the packages extra and takes the name and amount from the outletName
            // and amount extras instead of a booking summary; from mirrors the flag.
            case 2 : {
                payIntent.putExtra("roomJson", rooms);
                payIntent.putExtra("packages" , getIntent().getStringExtra("packages"));
                payIntent.putExtra("from", 2);
                payIntent.putExtra("outletId", getIntent().getIntExtra("outletId",0));
                payIntent.putExtra("hotelName",getIntent().getStringExtra("outletName"));
                payIntent.putExtra("amount",getIntent().getStringExtra("amount"));
                if (getIntent().hasExtra("outletresult"))
                    payIntent.putExtra("outletresult",getIntent().getStringExtra("outletresult"));
                startActivity(payIntent);
            }break;

            // Flag 3 forwards offerIds in place of packages; the name, amount and outlet extras
            // are copied as for flag 2.
            case 3 : {
                payIntent.putExtra("roomJson", rooms);
                payIntent.putExtra("offerIds" , getIntent().getStringExtra("offerIds"));
                payIntent.putExtra("from", 3);
                payIntent.putExtra("outletId", getIntent().getIntExtra("outletId",0));
                payIntent.putExtra("hotelName",getIntent().getStringExtra("outletName"));
                payIntent.putExtra("amount",getIntent().getStringExtra("amount"));
                if (getIntent().hasExtra("outletresult"))
                    payIntent.putExtra("outletresult",getIntent().getStringExtra("outletresult"));
                startActivity(payIntent);
            }break;

            // Flag 4 sends the same extras as flag 2, told apart only by from being 4.
            case 4 : {
                payIntent.putExtra("roomJson", rooms);
                payIntent.putExtra("packages" , getIntent().getStringExtra("packages"));
                payIntent.putExtra("from", 4);
                payIntent.putExtra("outletId", getIntent().getIntExtra("outletId",0));
                payIntent.putExtra("hotelName",getIntent().getStringExtra("outletName"));
                payIntent.putExtra("amount",getIntent().getStringExtra("amount"));
                if (getIntent().hasExtra("outletresult"))
                    payIntent.putExtra("outletresult",getIntent().getStringExtra("outletresult"));
                startActivity(payIntent);
            }break;
        }
    }

    /**
     * Marks an empty field with an error and returns false; otherwise clears its error and returns
     * true. The text is not trimmed, so a field holding only spaces counts as filled.
     */
    private boolean etValidate(CrownitEditText editText){
        if (editText.getText().toString().isEmpty()){
            editText.setError("Fill required information");
            return false;
        }
        else {
            // Clearing the error removes a marker left by a failed earlier attempt.
            editText.setError(null);
            return true;
        }
    }

    /**
     * Copies the booked children's ages into the guest slots that addAllGuestsData treats as
     * children and disables those fields so the sent ages stay as booked. childAge[0] goes to slot
     * 2 and childAge[1] to slot 3. A head count of 1, no children, or a room where every guest is
     * a child leaves the age fields empty and editable.
     */
    private void preFillChildsAge(int roomNo,int noOfGuest, int noOfChilds){
            switch (roomNo) {

                case 1 : {
                    switch (noOfGuest)
                    {

                        case 2 :{
                            if (noOfChilds==1){
                                // Example: one adult and one child aged 5 in room 1 give age12 the
                                // text 5. Concatenating with the empty string turns the array
                                // value into text.
                                age12.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(0).getChildAge()[0]);
                                age12.setEnabled(false);
                            }
                        }break;

                        case 3 :{
                            if (noOfChilds == 1) {
                                age12.setText("" + bookingSummary.getBookingDetails().getRoomGuests().get(0).getChildAge()[0]);
                                age12.setEnabled(false);
                            } else if (noOfChilds == 2){
                                age12.setText("" + bookingSummary.getBookingDetails().getRoomGuests().get(0).getChildAge()[0]);
                                age12.setEnabled(false);
                                age13.setText("" + bookingSummary.getBookingDetails().getRoomGuests().get(0).getChildAge()[1]);
                                age13.setEnabled(false);
                            }
                        }break;
                    }
                }break;

                // Room 2 reads index 1 of the booking's room list; the list is zero-based while
                // roomNo starts at 1.
                case 2 : {
                    switch (noOfGuest)
                    {
                        case 2 :{
                            if (noOfChilds==1){
                                age22.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(1).getChildAge()[0]);
                                age22.setEnabled(false);
                            }
                        }break;
                        case 3 :{
                            if (noOfChilds==1){
                                age22.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(1).getChildAge()[0]);
                                age22.setEnabled(false);
                            }else if (noOfChilds==2){
                                age22.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(1).getChildAge()[0]);
                                age22.setEnabled(false);
                                age23.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(1).getChildAge()[1]);
                                age23.setEnabled(false);
                            }
                        }break;
                    }
                }break;

                // Room 3 uses index 2 and the 32 and 33 age fields, with the same rules.
                case 3 : {
                    switch (noOfGuest)
                    {
                        case 2 :{
                            if (noOfChilds==1){
                                age32.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(2).getChildAge()[0]);
                                age32.setEnabled(false);
                            }
                        }break;
                        case 3 :{
                            if (noOfChilds==1){
                                age32.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(2).getChildAge()[0]);
                                age32.setEnabled(false);
                            }else if (noOfChilds==2){
                                age32.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(2).getChildAge()[0]);
                                age32.setEnabled(false);
                                age33.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(2).getChildAge()[1]);
                                age33.setEnabled(false);
                            }
                        }break;
                    }
                }break;

                // Room 4 uses index 3 and the 42 and 43 age fields.
                case 4 : {
                    switch (noOfGuest)
                    {
                        case 2 :{
                            if (noOfChilds==1){
                                age42.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(3).getChildAge()[0]);
                                age42.setEnabled(false);
                            }

                        }break;

                        case 3 :{
                            if (noOfChilds==1){
                                age42.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(3).getChildAge()[0]);
                                age42.setEnabled(false);
                            }else if (noOfChilds==2){
                                age42.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(3).getChildAge()[0]);
                                age42.setEnabled(false);
                                age43.setText(""+bookingSummary.getBookingDetails().getRoomGuests().get(3).getChildAge()[1]);
                                age43.setEnabled(false);
                            }
                        }break;

                    }
                }break;

            }
    }

    /**
     * Sets up the single-contact form for flags 2 to 4: hides the room and guest headers, logs the
     * page view with the outletId and outletName extras, and makes Done send one guest object. The
     * Terms box and the lead's title, names, phone and email are checked; age and gender are not,
     * since removeAgeAndGender hides them.
     */
    private void onePersonInfo(){
        tv_room1header.setVisibility(View.GONE);
        tv_tv_guest1header.setVisibility(View.GONE);
        LocalyticsHelper.postGuestDetailsPageEvent(String.valueOf(getIntent().getIntExtra("outletId", 0)), getIntent().getStringExtra("outletName"), StaticData.parentCategoryName, StaticData.categoryName, context);
        bt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkBox_tnC.isChecked()) {
                    // Recorded as soon as the box is checked, before validation, so it is stored
                    // even when the form is then rejected.
                    bookedData.put("Exit", "Done Button");
                    // t11 must have been set by onItemSelected; the remaining checks run left to
                    // right and stop at the first failure, which is the only field marked.
                    if (!t11.equals("Select")&&etValidate(fName11) && etValidate(sName11) && etValidate(phone) && isPhoneValidate(phone) && isValidEmail(email) && etValidate(email)) {
                        guestInfoObject = new TableGuestInfo();
                        guestInfoObject.setEmail(email.getText().toString().trim());
                        // Saves the entered email as the alternative address, which addAppUserInfo
                        // falls back to on a later visit when the session email is missing.
                        SessionManager.getInstance(HotelAddGuestInfoAtBookingActivity.this).setAlternativeEmailID(email.getText().toString().trim());
                        guestInfoObject.setFirstName(fName11.getText().toString().trim());
                        guestInfoObject.setLastName(sName11.getText().toString().trim());
                        guestInfoObject.setTitle(t11);
                        guestInfoObject.setLeadGuest(1);
                        guestInfoObject.setGuestType(1);
                        guestInfoObject.setPhoneNo(phone.getText().toString().trim());
                        // Serialized as a single object, not the list of lists used by flags 0 and
                        // 1, and still sent as roomJson.
                        String g1Json = gson.toJson(guestInfoObject);
                        makePayment(g1Json);
                    }
                    else {
                        new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                    }
                } else {
                    tNCcheckToast();
                }
            }
        });
    }

    /**
     * Hides the room 1 lead's age and gender rows; the single-contact form neither validates nor
     * sends those values.
     */
    private void removeAgeAndGender(){
        rl_age1.setVisibility(View.GONE);
        rl_gender1.setVisibility(View.GONE);
    }


    /**
     * Accepts a trimmed number of at least 10 characters whose first character is not 0; only
     * length and the first character are checked. Example: 9876543210 passes, while 0987654321 and
     * 98765 fail and get Invalid number.
     */
    private boolean isPhoneValidate(CrownitEditText editText){
        String phone = editText.getText().toString().trim();
        if (!phone.isEmpty() && phone.length() >= 10 && phone.substring(0,1).equals("0") == false){
            editText.setError(null);
            return true;
        }
        editText.setError("Invalid number");
        return false;
    }

    // Validates the visible guests of one room; unknown rooms or guest counts fail.
    private boolean roomWiseValidation(int roomNumber,int noOfGuestForThis){
        // Applies the lead checks of the other forms, extended to slots 2 and 3 for the given head
        // count. Only room 1 includes phone and email. Each chain short-circuits, so only its
        // first failing field shows an error, and the flag 1 Done handlers also stop at the first
        // failing room.
        switch (roomNumber){
            case 1 : {
                switch (noOfGuestForThis){
                    // Each case returns from its own block, false inside the if and true after it,
                    // so no case falls through into the next.
                    case 1 :{
                        if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11))
                            return false;
                    }return true;
                    case 2 :{
                        if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)||
                         g12.equals("Select")||t12.equals("Select")||!etValidate(fName12)||!etValidate(sName12)||!etValidate(age12) )
                            return false;
                    }return true;
                    case 3 :{
                        if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!isValidEmail(email)||!etValidate(email)||!etValidate(age11)||
                        g12.equals("Select")||t12.equals("Select")||!etValidate(fName12)||!etValidate(sName12)||!etValidate(age12)||
                        g13.equals("Select")||t13.equals("Select")||!etValidate(fName13)||!etValidate(sName13)||!etValidate(age13))
                            return false;
                    }return true;
                }
            }break;

            // Rooms 2 to 4 check gender, title, names and age for each guest in the head count,
            // without phone or email.
            case 2 : {
                switch (noOfGuestForThis){
                    case 1 :{
                        if (g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21))
                            return false;
                    }return true;
                    case 2 :{
                        if (g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21)||
                                g22.equals("Select")||t22.equals("Select")||!etValidate(fName22)||!etValidate(sName22)||!etValidate(age22) )
                            return false;
                    }return true;
                    case 3 :{
                        if (g21.equals("Select")||t21.equals("Select")||!etValidate(fName21)||!etValidate(sName21)||!etValidate(age21)||
                                g22.equals("Select")||t22.equals("Select")||!etValidate(fName22)||!etValidate(sName22)||!etValidate(age22)||
                                g23.equals("Select")||t23.equals("Select")||!etValidate(fName23)||!etValidate(sName23)||!etValidate(age23))
                            return false;
                    }return true;
                }
            }break;

            case 3 : {
                switch (noOfGuestForThis){
                    case 1 :{
                        if (g31.equals("Select")||t31.equals("Select")||!etValidate(fName31)||!etValidate(sName31)||!etValidate(age31))
                            return false;
                    }return true;
                    case 2 :{
                        if (g31.equals("Select")||t31.equals("Select")||!etValidate(fName31)||!etValidate(sName31)||!etValidate(age31)||
                                g32.equals("Select")||t32.equals("Select")||!etValidate(fName32)||!etValidate(sName32)||!etValidate(age32) )
                            return false;
                    }return true;
                    case 3 :{
                        if (g31.equals("Select")||t31.equals("Select")||!etValidate(fName31)||!etValidate(sName31)||!etValidate(age31)||
                                g32.equals("Select")||t32.equals("Select")||!etValidate(fName32)||!etValidate(sName32)||!etValidate(age32)||
                                g33.equals("Select")||t33.equals("Select")||!etValidate(fName33)||!etValidate(sName33)||!etValidate(age33))
                            return false;
                    }return true;
                }
            }break;

            case 4 : {
                switch (noOfGuestForThis){
                    case 1 :{
                        if (g41.equals("Select")||t41.equals("Select")||!etValidate(fName41)||!etValidate(sName41)||!etValidate(age41))
                            return false;
                    }return true;
                    case 2 :{
                        if (g41.equals("Select")||t41.equals("Select")||!etValidate(fName41)||!etValidate(sName41)||!etValidate(age41)||
                                g42.equals("Select")||t42.equals("Select")||!etValidate(fName42)||!etValidate(sName42)||!etValidate(age42) )
                            return false;
                    }return true;
                    case 3 :{
                        if (g41.equals("Select")||t41.equals("Select")||!etValidate(fName41)||!etValidate(sName41)||!etValidate(age41)||
                                g42.equals("Select")||t42.equals("Select")||!etValidate(fName42)||!etValidate(sName42)||!etValidate(age42)||
                                g43.equals("Select")||t43.equals("Select")||!etValidate(fName43)||!etValidate(sName43)||!etValidate(age43))
                                return false;
                    }return true;
                }
            }
        }
        return false;
    }

    /**
     * Shown by every Done handler when the Terms box is unchecked; nothing is validated or sent in
     * that case.
     */
    private void tNCcheckToast(){
        new SnackbarHelper(root_layout, "Please agree to the Terms & Conditions to continue.", SnackbarHelper.duration(1));
    }

    /**
     * Empty text fails without a pattern check; otherwise Android's EMAIL_ADDRESS pattern must
     * match the whole text. On failure the field gets Invalid email id; on success its error
     * marker is left as it was.
     */
    public boolean isValidEmail(CrownitEditText editText) {
        Editable target = editText.getText();
        boolean result;
        if (TextUtils.isEmpty(target)) {
            result = false;
        } else {
            result = Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
        if (result){
            return result;
        }
        editText.setError("Invalid email id");
        return result;
    }

    /**
     * Logs the screen exit and finishes directly instead of delegating to the superclass. The
     * toolbar arrow also routes here, so both ways out log the same event.
     */
    @Override
    public void onBackPressed() {
        LocalyticsHelper.postScreenExitEvent("Hotel Add GuestInfo", this);
        finish();
    }

    /**
     * Binds the shared views, loads the booking, prefills the room 1 lead from the session and
     * then wires Done according to the flag extra. The order matters: views are bound before
     * addAppUserInfo writes to them, and bookingSummary is parsed before the flag switch reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The one layout carries the views of all four rooms; the flag switch below decides which
        // sections and rows are shown.
        setContentView(R.layout.activity_add_guest_info_at_booking);
        CrashlyticsHelper.afterRegister();
        context = HotelAddGuestInfoAtBookingActivity.this;
        root_layout = findViewById(R.id.root_layout);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Toolbar detailPageToolbar  = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(detailPageToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The platform title is hidden and the custom tv_cityTitle text shows Details instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar_title = (CrownitTextView) detailPageToolbar.findViewById(R.id.tv_cityTitle);
        toolbar_title.setText("Details");
        // Sends the toolbar arrow through onBackPressed so it logs the same exit event as the back
        // key.
        detailPageToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // getCallingActivity is non-null only when this screen was started for a result; a caller
        // from another package closes it. finish does not return from onCreate, so the rest of
        // this method still runs.
        if (getCallingActivity()!=null && !(getCallingActivity().getPackageName().equals("com.syberia.crownit"))){
            finish();
        }
        // Without this extra bookingSummary stays null, and flags 0 and 1 read it below.
        if (getIntent().hasExtra("bookingData"))
            bookingSummary = gson.fromJson(getIntent().getStringExtra("bookingData"), ApiHotelModel.BookingSummary.class);
        // The room 1 lead's age and gender rows, hidden by removeAgeAndGender for flags 2 to 4.
        rl_age1 = (LinearLayout) findViewById(R.id.rlsimtype);
        rl_gender1 = (RelativeLayout) findViewById(R.id.rlgender);

        ll_room1 = (LinearLayout)findViewById(R.id.ll_mainRoom1);
        ll_room2 = (LinearLayout)findViewById(R.id.ll_mainRoom2);
        ll_room3 = (LinearLayout)findViewById(R.id.ll_mainRoom3);
        ll_room4 = (LinearLayout)findViewById(R.id.ll_mainRoom4);

        // Slot 1 views of room 1, including the shared email and phone; slots 2 and 3 wait for
        // initializeUI.
        fName11 = findViewById(R.id.gi_tv_fName);
        sName11 = findViewById(R.id.gi_tv_sName);
        email = findViewById(R.id.gi_tv_emailId);
        phone = findViewById(R.id.gi_tv_phone);
        gender11 = (Spinner) findViewById(R.id.sp_guestGender);

        age11 = findViewById(R.id.gi_et_age);
        guest1Label = (TextView) findViewById(R.id.gi_guest1_label);
        title11 = (Spinner) findViewById(R.id.sp_salutation);
        room1Label = findViewById(R.id.gi_room_no);
        bt_done = (Button) findViewById(R.id.gi_bt_done);
        checkBox_tnC = (CheckBox) findViewById(R.id.checkBox_tnc);

        // Lead views for rooms 2 to 4 are bound for every flag, since the flag 0 form validates
        // them too.
        fName21 = findViewById(R.id.gi_tv_21fName);
        sName21 = findViewById(R.id.gi_tv_21sName);
        gender21 = (Spinner) findViewById(R.id.sp_21guestGender);
        age21 = findViewById(R.id.gi_et_21age);
        title21 = (Spinner) findViewById(R.id.sp_21salutation);

        fName31 = findViewById(R.id.gi_tv_31fName);
        sName31 = findViewById(R.id.gi_tv_31sName);
        gender31 = (Spinner) findViewById(R.id.sp_31guestGender);
        age31 = findViewById(R.id.gi_et_31age);
        title31 = (Spinner) findViewById(R.id.sp_31salutation);

        fName41 = findViewById(R.id.gi_tv_41fName);
        sName41 = findViewById(R.id.gi_tv_41sName);
        gender41 = (Spinner) findViewById(R.id.sp_41guestGender);
        age41 = findViewById(R.id.gi_et_41age);
        title41 = (Spinner) findViewById(R.id.sp_41salutation);

        tv_room1header = findViewById(R.id.tv_room1header);
        tv_tv_guest1header = findViewById(R.id.tv_guest1header);

        // Empty lists for the first Done press; onResume replaces them again before the screen
        // becomes active.
        hotelGuests = new ArrayList<>();

        guestInfos = new ArrayList<>();

        salutation = new ArrayList<>();
        guestGender = new ArrayList<>();

        // Salutation choices shared by all title spinners, in this order.
        salutation.add("Mr.");
        salutation.add("Mrs.");
        salutation.add("Miss");

        // Gender choices; each g field holds one of these once its spinner reports a selection.
        guestGender.add("Male");
        guestGender.add("Female");

        // Shared adapters: the custom layout draws the closed spinner and the platform dropdown
        // layout draws the open list.
        salAdapter = new ArrayAdapter<String>(context,R.layout.layout_custom_spinner,salutation);
        salAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        title11.setAdapter(salAdapter);
        title21.setAdapter(salAdapter);
        title31.setAdapter(salAdapter);
        title41.setAdapter(salAdapter);

        genderAdapter = new ArrayAdapter<String>(context,R.layout.layout_custom_spinner,guestGender);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        gender11.setAdapter(genderAdapter);
        gender21.setAdapter(genderAdapter);
        gender31.setAdapter(genderAdapter);
        gender41.setAdapter(genderAdapter);

        // The activity itself listens; onItemSelected maps each spinner id to its g or t field.
        title11.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title21.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title31.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        title41.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);

        gender11.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender21.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender31.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);
        gender41.setOnItemSelectedListener(HotelAddGuestInfoAtBookingActivity.this);

        TextView tnc = (TextView) findViewById(R.id.label_tnc);
        SpannableString ss = new SpannableString("Terms & Conditions");
        UnderlineSpan uSpan = new UnderlineSpan();
        // Underlines the whole label text, from index 0 to its length.
        ss.setSpan(uSpan, 0, ss.length(), 0);
        tnc.setText(ss);
        // Tapping the label opens the terms page but does not tick the checkbox, which the Done
        // handlers test separately.
        tnc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bookedData.put("hotelT&Cclick","Yes");
                Intent intent = new Intent(context, WebActionActivity.class);
                intent.putExtra("action_content", tncUrl);
                intent.putExtra("Hotels","T&C");
                startActivity(intent);
            }
        });

        // Runs after the room 1 fields are bound, since it writes into them.
        addAppUserInfo();

        // A missing flag extra counts as 0, the lead-only form.
        int flag = getIntent().getIntExtra("flag",0);
        // Recorded only when bookingData was supplied, since the room count comes from the booking
        // summary.
        if (getIntent().hasExtra("bookingData")){
            bookedData.put("guestInfoFlag",""+flag);
            bookedData.put("roomCount", ""+bookingSummary.getBookingDetails().getRoomGuests().size());
        }
        // Chooses the form by flag; a value outside 0 to 4 sets no Done listener at all.
        switch (flag){
            // Flag 0: one lead per room. Rooms 2 to 4 are revealed up to the booked count and Done
            // calls checkValidationAndComputeResult with that count; any other room count leaves
            // Done without a listener.
            case 0 : {

                // Logs the page with the hotel id and name from the booking summary, while flags 2
                // to 4 log the outlet extras in onePersonInfo.
                LocalyticsHelper.postGuestDetailsPageEvent(String.valueOf(bookingSummary.getHotelDetails().getId()), bookingSummary.getHotelDetails().getName(), StaticData.parentCategoryName, StaticData.categoryName, context);
                int noOfRooms = bookingSummary.getBookingDetails().getRoomGuests().size();
                switch (noOfRooms){
                    case 1 : {
                        // One room: only room 1's lead, with phone and email, is required.
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    checkValidationAndComputeResult(1);
                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;

                    // Two rooms: room 2's section is revealed and its lead validated along with
                    // room 1.
                    case 2 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    checkValidationAndComputeResult(2);
                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;

                    // Three rooms: sections 2 and 3 are revealed and all three leads validated.
                    case 3 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        ll_room3.setVisibility(View.VISIBLE);
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    checkValidationAndComputeResult(3);
                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;

                    // Four rooms: every section is revealed and every lead validated.
                    case 4 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        ll_room3.setVisibility(View.VISIBLE);
                        ll_room4.setVisibility(View.VISIBLE);
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    checkValidationAndComputeResult(4);
                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;
                }


            }break;

            // Flag 1: up to three guests per room. initializeUI runs first because the code below
            // prefills and shows slot 2 and 3 views.
            case 1 : {
                initializeUI();
                LocalyticsHelper.postGuestDetailsPageEvent(String.valueOf(bookingSummary.getHotelDetails().getId()), bookingSummary.getHotelDetails().getName(), StaticData.parentCategoryName, StaticData.categoryName, context);
                int noOfRooms = bookingSummary.getBookingDetails().getRoomGuests().size();

                switch (noOfRooms){
                    case 1 : {
                        // Head count and child count for room 1 decide which rows appear and which
                        // age fields are prefilled and locked.
                        int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        preFillChildsAge(1,room1Guests,room1Childs);
                        switch (room1Guests){
                            case 1 : {
                                // Replaced here, and again by onResume, before addAllGuestsData
                                // appends to it when Done is pressed.
                                guestInfos = new ArrayList<>();
                                bt_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkBox_tnC.isChecked()) {
                                            // Same lead checks as the flag 0 form; the single
                                            // guest is passed to addAllGuestsData with 0 children.
                                            if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!etValidate(email)||!isValidEmail(email)||!etValidate(age11)){
                                                new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                            }
                                            else {
                                                hotelGuests.add(addAllGuestsData(1,1,0));
                                                jsonRooms = gson.toJson(hotelGuests);
                                                makePayment(jsonRooms);
                                            }

                                        }
                                        else {
                                            tNCcheckToast();
                                        }
                                    }
                                });
                            }break;

                            // Two guests: slot 2 is shown and validated too, and room1Childs
                            // decides whether slot 2 is sent as a child.
                            case 2 : {
                                guestInfos = new ArrayList<>();
                                ll_guest12.setVisibility(View.VISIBLE);
                                bt_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkBox_tnC.isChecked()) {
                                            if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!etValidate(email)||!isValidEmail(email)||!etValidate(age11)||
                                                    g12.equals("Select")||t12.equals("Select")||!etValidate(fName12)||!etValidate(sName12)||!etValidate(age12)){
                                                new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                            }
                                            else {
                                                hotelGuests.add(addAllGuestsData(1,2,room1Childs));
                                                jsonRooms = gson.toJson(hotelGuests);
                                                makePayment(jsonRooms);
                                            }

                                        }
                                        else {
                                            tNCcheckToast();
                                        }
                                    }
                                });
                            } break;

                            // Three guests: both extra rows are shown and validated before
                            // addAllGuestsData places the children.
                            case 3 : {
                                guestInfos = new ArrayList<>();
                                ll_guest12.setVisibility(View.VISIBLE);
                                ll_guest13.setVisibility(View.VISIBLE);
                                bt_done.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (checkBox_tnC.isChecked()) {
                                            if (g11.equals("Select")||t11.equals("Select")||!etValidate(fName11)||!etValidate(sName11)||!etValidate(phone)||!isPhoneValidate(phone)||!etValidate(email)||!isValidEmail(email)||!etValidate(age11)||
                                                    g12.equals("Select")||t12.equals("Select")||!etValidate(fName12)||!etValidate(sName12)||!etValidate(age12)||
                                                    g13.equals("Select")||t13.equals("Select")||!etValidate(fName13)||!etValidate(sName13)||!etValidate(age13)){
                                                new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                            }
                                            else {
                                                hotelGuests.add(addAllGuestsData(1,3,room1Childs));
                                                jsonRooms = gson.toJson(hotelGuests);
                                                makePayment(jsonRooms);
                                            }

                                        }
                                        else {
                                            tNCcheckToast();
                                        }
                                    }
                                });
                            }break;

                        }
                    }break;

                    // Two rooms: rows and ages are prepared per room, and Done validates each room
                    // with roomWiseValidation before btOnClick(2) builds the lists.
                    case 2 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        // Each room's child ages go into that room's own slot 2 and 3 fields,
                        // which are then locked.
                        preFillChildsAge(1,room1Guests,room1Childs);
                        preFillChildsAge(2,room2Guests,room2Childs);
                        // A head count of 1 shows no extra rows, 2 shows slot 2, and 3 shows slots
                        // 2 and 3; case 3 needs no break as the last case.
                        switch (room1Guests){
                            case 2 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                            }break;

                            case 3 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                                ll_guest13.setVisibility(View.VISIBLE);
                            }
                        }

                        switch (room2Guests){
                            case 2 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                                ll_guest23.setVisibility(View.VISIBLE);
                            }
                        }

                        // The listener captures the effectively final head counts, so they are
                        // computed once when the form is set up.
                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    // Room 1 is checked before room 2, and || stops at the first
                                    // failing room, so a later room shows no error markers until
                                    // earlier ones pass.
                                    if (!roomWiseValidation(1,room1Guests)|| !roomWiseValidation(2,room2Guests))
                                    {
                                        new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                    }
                                    else {
                                        btOnClick(2);
                                    }

                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;

                    // Three rooms: the same preparation for rooms 1 to 3, then btOnClick(3) once
                    // all three pass.
                    case 3 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        ll_room3.setVisibility(View.VISIBLE);
                        int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        int room3Guests = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                        int room3Childs = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                        preFillChildsAge(1,room1Guests,room1Childs);
                        preFillChildsAge(2,room2Guests,room2Childs);
                        preFillChildsAge(3,room3Guests,room3Childs);
                        switch (room1Guests){
                            case 2 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                            }break;

                            case 3 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                                ll_guest13.setVisibility(View.VISIBLE);
                            }
                        }

                        switch (room2Guests){
                            case 2 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                                ll_guest23.setVisibility(View.VISIBLE);
                            }
                        }

                        switch (room3Guests){
                            case 2 : {
                                ll_guest32.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest32.setVisibility(View.VISIBLE);
                                ll_guest33.setVisibility(android.view.View.VISIBLE);
                            }
                        }

                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    // All three rooms must pass before any list is built.
                                    if (!roomWiseValidation(1,room1Guests)|| !roomWiseValidation(2,room2Guests)||!roomWiseValidation(3,room3Guests))
                                    {
                                        new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                    }
                                    else {
                                        btOnClick(3);
                                    }

                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }break;

                    // Four rooms: every room is prepared and validated before btOnClick(4) builds
                    // the lists.
                    case 4 : {
                        ll_room2.setVisibility(View.VISIBLE);
                        ll_room3.setVisibility(View.VISIBLE);
                        ll_room4.setVisibility(View.VISIBLE);
                        int room1Guests = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room1Childs = bookingSummary.getBookingDetails().getRoomGuests().get(0).getNoOfChild();
                        int room2Guests = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        int room2Childs = bookingSummary.getBookingDetails().getRoomGuests().get(1).getNoOfChild();
                        int room3Guests = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                        int room3Childs = bookingSummary.getBookingDetails().getRoomGuests().get(2).getNoOfChild();
                        int room4Guests = bookingSummary.getBookingDetails().getRoomGuests().get(3).getNoOfAdults()+bookingSummary.getBookingDetails().getRoomGuests().get(3).getNoOfChild();
                        int room4Childs = bookingSummary.getBookingDetails().getRoomGuests().get(3).getNoOfChild();
                        preFillChildsAge(1,room1Guests,room1Childs);
                        preFillChildsAge(2,room2Guests,room2Childs);
                        preFillChildsAge(3,room3Guests,room3Childs);
                        preFillChildsAge(4,room4Guests,room4Childs);
                        switch (room1Guests){
                            case 2 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                            }break;

                            case 3 : {
                                ll_guest12.setVisibility(View.VISIBLE);
                                ll_guest13.setVisibility(View.VISIBLE);
                            }
                        }

                        switch (room2Guests){
                            case 2 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest22.setVisibility(View.VISIBLE);
                                ll_guest23.setVisibility(View.VISIBLE);
                            }
                        }

                        switch (room3Guests){
                            case 2 : {
                                ll_guest32.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest32.setVisibility(View.VISIBLE);
                                ll_guest33.setVisibility(android.view.View.VISIBLE);
                            }
                        }

                        switch (room4Guests){
                            case 2 : {
                                ll_guest42.setVisibility(View.VISIBLE);
                            }break;
                            case 3 : {
                                ll_guest42.setVisibility(View.VISIBLE);
                                ll_guest43.setVisibility(android.view.View.VISIBLE);
                            }
                        }

                        bt_done.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (checkBox_tnC.isChecked()) {
                                    // All four rooms must pass, checked in room order.
                                    if (!roomWiseValidation(1,room1Guests)|| !roomWiseValidation(2,room2Guests)||!roomWiseValidation(3,room3Guests)||!roomWiseValidation(4,room4Guests))
                                    {
                                        new SnackbarHelper(root_layout, "Please fill the required information", SnackbarHelper.duration(1));
                                    }
                                    else {
                                        btOnClick(4);
                                    }

                                }
                                else {
                                    tNCcheckToast();
                                }
                            }
                        });
                    }
                }
            }break;

            // Flags 2 to 4 share the single-contact form; makePayment later tells them apart by
            // the extras it forwards.
            case 2 : {
                removeAgeAndGender();
                onePersonInfo();
            }break;

            case 3 : {
                removeAgeAndGender();
                onePersonInfo();
            }break;

            case 4: {
                removeAgeAndGender();
                onePersonInfo();
            }break;

        }
    }

    /**
     * Stores the chosen string for whichever spinner fired, keyed by its view id; an id not listed
     * is ignored. The fields are read only when Done is pressed, so the last selection wins.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The room 1 slot 1 spinners use the ids without digits, handled by the last two cases.
        switch (adapterView.getId()){
            case R.id.sp_12guestGender: g12 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_12salutation: t12 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_13guestGender: g13 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_13salutation: t13 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_21guestGender: g21 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_21salutation: t21 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_22guestGender: g22 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_22salutation: t22 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_23guestGender: g23 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_23salutation: t23 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_31guestGender: g31 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_31salutation: t31 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_32guestGender: g32 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_32salutation: t32 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_33guestGender: g33 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_33salutation: t33 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_41guestGender: g41 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_41salutation: t41 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_42guestGender: g42 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_42salutation: t42 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_43guestGender: g43 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_43salutation: t43 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_guestGender: g11 = adapterView.getItemAtPosition(i).toString() ; break;
            case R.id.sp_salutation: t11 = adapterView.getItemAtPosition(i).toString() ; break;
        }
    }

    /**
     * Leaves the previous value in place when a spinner reports no selection.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Clears the guest lists and payloads each time the screen becomes active, including on return
     * from the payment screen, so a new Done press builds hotelGuests from scratch instead of
     * appending to the rooms already sent.
     */
    @Override
    public void onResume() {
        hotelGuests = new ArrayList<>();
        guestInfos = new ArrayList<>();
        jsonRooms = "";
        jsonRoomsWithGuests = "";
        super.onResume();
    }
}
