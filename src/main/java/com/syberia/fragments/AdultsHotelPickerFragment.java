/*
 * Runs a dialog where the user sets adults, children and child ages room by room, keeps finished
 * rooms in a summary list, and hands the result to the hosting activity. On creation it loads the
 * rooms in StaticData.roomJson: every room but the last becomes a summary row, and the last fills
 * the editable form. Add Room moves the form's room into the summary and the guest list, Remove
 * hides the form, the static removeItem drops a summary row, and Done folds the form's room into
 * the guest list before calling AdultDialogListner.updateAdults with the list, the room count and
 * the adult and child totals. The guest list, summary list, counters and several views are static
 * so that removeItem can reach them without an instance. StaticData.jsonUpdateFlag decides whether
 * the stored room that Done replaces sits at the front or at the end of the guest list.
 */
package com.syberia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.syberia.adapters.HotelRoomSummaryAdapter;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableRoomGuest;
import com.syberia.models.TableRoomSummary;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.List;

/**
 * Limits a room to 3 guests, at least 1 adult and at most 2 children, and allows up to 4 rooms
 * through Add Room. Child ages run from 1 to 12, or from 1 to 5 when StaticData.isOYO is "true".
 * The activity that shows the dialog must implement AdultDialogListner.
 */
public class AdultsHotelPickerFragment extends DialogFragment implements View.OnClickListener {

    LinearLayout ll_roomForm, ll_roomFooter, ll_childAge1, ll_childAge2;
    /**
     * Static so that the static removeItem can update the room label and the Remove button; each
     * onCreateView points them at the views of the newest dialog.
     */
    static CrownitTextView roomNo, removeRoom, addRoom, doneRoom;
    CrownitTextView personsInfo, adultCount, childCount, adultNo, childNo;
    ImageView adultPlus, adultMinus, childPlus, childMinus;

    /**
     * Rebuilt from ts after every change to the summary rows; setListViewHeightBasedOnChildren
     * returns early while it is null.
     */
    static HotelRoomSummaryAdapter adapter;
    static ListView lv_doneRooms;

    /**
     * childNAgeSelectorK picks age K for child N; onClick maps view id aK to child 1 and bK to
     * child 2.
     */
    private CrownitTextView
            child1AgeSelector1, child1AgeSelector2, child1AgeSelector3, child1AgeSelector4,
            child1AgeSelector5, child1AgeSelector6, child1AgeSelector7, child1AgeSelector8,
            child1AgeSelector9, child1AgeSelector10, child1AgeSelector11, child1AgeSelector12,
            child2AgeSelector1, child2AgeSelector2, child2AgeSelector3, child2AgeSelector4,
            child2AgeSelector5, child2AgeSelector6, child2AgeSelector7, child2AgeSelector8,
            child2AgeSelector9, child2AgeSelector10, child2AgeSelector11, child2AgeSelector12;
    ArrayList<String> ages;
    /**
     * Summary rows for finished rooms, in display order. removeItem indexes it by row position and
     * maps that position onto roomGuestsList.
     */
    static List<TableRoomSummary> ts;
    /**
     * True once an age is picked for that child; Add Room and Done reject the form while a shown
     * child has no age.
     */
    boolean isChild1AgeSelected;
    boolean isChild2AgeSelected;
    /**
     * guests is kept equal to adults + childs and is capped at 3 by the plus buttons. An age of 0
     * means no age was chosen, and addRoom and UpdateFinalGuest use that to size the age array.
     */
    int adults, childs, guests, child1Age, child2Age = 0;
    Context context;
    private String TAG = AdultsHotelPickerFragment.class.getSimpleName();
    /**
     * Whether the room form is visible. Add Room either stores the form's room or, when this is
     * false, brings the form back.
     */
    boolean isRoomFormOpen = true;
    TableRoomGuest tbrg;
    /**
     * Per-room guest details sent to the activity. setUpUi makes it the same list object as
     * StaticData.roomJson, so adds and removes here change that list, until UpdateFinalGuest
     * replaces a one-room list with a new ArrayList.
     */
    private static List<TableRoomGuest> roomGuestsList;
    /**
     * Number of the room shown in the form, which is also the room count, since every stored room
     * before it has a smaller number. addRoom raises it, and removeItem and Done with the form
     * removed lower it.
     */
    static int room;
    /**
     * While true, Done drops the stored room instead of replacing it with the form's values.
     */
    private boolean isFormRemoved;
    /**
     * Running totals sent by Done. They start from the StaticData counts, grow in addRoom and
     * shrink in removeItem, and Done swaps the stored room's counts for the form's.
     */
    static int adultsTotal;
    static int childTotal;

    private static View view_aboveRemove;

    /**
     * Binds the views, resets the shared lists and form state, wires every button, then loads the
     * stored rooms through setUpUi. The static lists are replaced on each call, so a new dialog
     * starts without summary rows from an earlier one.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_hotel_adult_count, container, false);
        context = getActivity();
        // Window features have to be requested before the dialog's content is set, and
        // DialogFragment sets that content only after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the layout's own background shows around the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(false);

        lv_doneRooms = view.findViewById(R.id.lv_room_summary);
        ll_roomFooter = view.findViewById(R.id.ll_adult_footer);
        ll_roomForm = view.findViewById(R.id.ll_room_form);
        roomNo = view.findViewById(R.id.rmForm_roomNo);
        personsInfo = view.findViewById(R.id.rmForm_persons);
        adultCount = view.findViewById(R.id.rmForm_adults);
        childCount = view.findViewById(R.id.rmForm_childs);
        adultNo = view.findViewById(R.id.rmForm_adultNo);
        childNo = view.findViewById(R.id.rmForm_childNo);
        adultPlus = view.findViewById(R.id.rmForm_adultPlus);
        adultMinus = view.findViewById(R.id.rmForm_adultMinus);
        childPlus = view.findViewById(R.id.rmFormChildPlus);
        childMinus = view.findViewById(R.id.rmForm_childMinus);
        ll_childAge1 = view.findViewById(R.id.ll_child1_age);
        ll_childAge2 = view.findViewById(R.id.ll_child2_age);
        removeRoom = view.findViewById(R.id.tv_remove_Room);
        addRoom = view.findViewById(R.id.tv_addRoom);
        doneRoom = view.findViewById(R.id.tv_done);
        view_aboveRemove = view.findViewById(R.id.view_aboveRemove);

        // setUpUi later points roomGuestsList at StaticData.roomJson; ts is filled from that list
        // there.
        roomGuestsList = new ArrayList<>();
        ts = new ArrayList<>();
        // Both flags start false. setUpUi's replayed age clicks set them again when the last
        // stored room has children.
        isChild1AgeSelected = false;
        isChild2AgeSelected = false;

        child1AgeSelector1 = view.findViewById(R.id.a1);
        child1AgeSelector2 = view.findViewById(R.id.a2);
        child1AgeSelector3 = view.findViewById(R.id.a3);
        child1AgeSelector4 = view.findViewById(R.id.a4);
        child1AgeSelector5 = view.findViewById(R.id.a5);
        child1AgeSelector6 = view.findViewById(R.id.a6);
        child1AgeSelector7 = view.findViewById(R.id.a7);
        child1AgeSelector8 = view.findViewById(R.id.a8);
        child1AgeSelector9 = view.findViewById(R.id.a9);
        child1AgeSelector10 = view.findViewById(R.id.a10);
        child1AgeSelector11 = view.findViewById(R.id.a11);
        child1AgeSelector12 = view.findViewById(R.id.a12);

        child2AgeSelector1 = view.findViewById(R.id.b1);
        child2AgeSelector2 = view.findViewById(R.id.b2);
        child2AgeSelector3 = view.findViewById(R.id.b3);
        child2AgeSelector4 = view.findViewById(R.id.b4);
        child2AgeSelector5 = view.findViewById(R.id.b5);
        child2AgeSelector6 = view.findViewById(R.id.b6);
        child2AgeSelector7 = view.findViewById(R.id.b7);
        child2AgeSelector8 = view.findViewById(R.id.b8);
        child2AgeSelector9 = view.findViewById(R.id.b9);
        child2AgeSelector10 = view.findViewById(R.id.b10);
        child2AgeSelector11 = view.findViewById(R.id.b11);
        child2AgeSelector12 = view.findViewById(R.id.b12);


        ages = new ArrayList<>();
        ages.add("1");
        ages.add("2");
        ages.add("3");
        ages.add("4");
        ages.add("5");
        ages.add("6");
        ages.add("7");
        ages.add("8");
        ages.add("9");
        ages.add("10");
        ages.add("11");
        ages.add("12");

        // Every age selector goes through this fragment's onClick, which switches on the view id.
        child1AgeSelector1.setOnClickListener(this);
        child1AgeSelector2.setOnClickListener(this);
        child1AgeSelector3.setOnClickListener(this);
        child1AgeSelector4.setOnClickListener(this);
        child1AgeSelector5.setOnClickListener(this);
        child1AgeSelector6.setOnClickListener(this);
        child1AgeSelector7.setOnClickListener(this);
        child1AgeSelector8.setOnClickListener(this);
        child1AgeSelector9.setOnClickListener(this);
        child1AgeSelector10.setOnClickListener(this);
        child1AgeSelector11.setOnClickListener(this);
        child1AgeSelector12.setOnClickListener(this);

        child2AgeSelector1.setOnClickListener(this);
        child2AgeSelector2.setOnClickListener(this);
        child2AgeSelector3.setOnClickListener(this);
        child2AgeSelector4.setOnClickListener(this);
        child2AgeSelector5.setOnClickListener(this);
        child2AgeSelector6.setOnClickListener(this);
        child2AgeSelector7.setOnClickListener(this);
        child2AgeSelector8.setOnClickListener(this);
        child2AgeSelector9.setOnClickListener(this);
        child2AgeSelector10.setOnClickListener(this);
        child2AgeSelector11.setOnClickListener(this);
        child2AgeSelector12.setOnClickListener(this);

        // The stored rooms are already counted in these totals, which is why Done subtracts the
        // stored room it replaces.
        adultsTotal = StaticData.adultCount;
        childTotal = StaticData.childCount;


        // Defaults for a fresh form; setUpUi overwrites them with the counts of the last stored
        // room.
        adults = 2; //2 default adults
        childs = 0; //0 Child (on 1st entry)
        guests = 2;
        // setUpUi replaces this with the number of stored rooms.
        room = StaticData.roomCount;
        child1Age = 0;
        child2Age = 0;
        // Set when the user removes the room form, so that the form values
        // are not added on the Done button click
        isFormRemoved = false;
        roomNo.setText("Room No. "+ room);
        // Hidden at first; setUpUi shows removeRoom again when more than one room is stored.
        removeRoom.setVisibility(View.GONE);
        view_aboveRemove.setVisibility(View.GONE);

        // Stores the form's room only when every shown child has an age and the form's room number
        // is below 4. Example: with room 3, a tap adds a summary row numbered 3 and moves the form
        // to room 4, and the next tap shows the limit toast.
        addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age checks apply only while the form is visible; a hidden form is brought
                // back instead of stored.
                if (isRoomFormOpen) {
                    switch (childs) {
                        case 0:
                            if (room < 4) {
                                callAddRoom(AdultsHotelPickerFragment.this);
                            }
                            else
                                Toast.makeText(context, "Can't add more than 4 rooms", Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            if (isChild1AgeSelected)  {
                                if (room < 4)
                                    callAddRoom(AdultsHotelPickerFragment.this);
                                else
                                    Toast.makeText(context, "Can't add more than 4 rooms", Toast.LENGTH_SHORT).show();
                            }

                            else
                                Toast.makeText(context, "Please select the age of the child", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (isChild1AgeSelected && isChild2AgeSelected)  {
                                if (room < 4)
                                    callAddRoom(AdultsHotelPickerFragment.this);
                                else
                                    Toast.makeText(context, "Can't add more than 4 rooms", Toast.LENGTH_SHORT).show();
                            }

                            else
                                Toast.makeText(context, "Please select the age of the children", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
                else { // Form was removed: show it again with default values
                    // Reopening resets the form to 2 adults and no children and clears
                    // isFormRemoved, so Done will store the form's values again.
                    callInitializeCounter(AdultsHotelPickerFragment.this);
                    ll_roomForm.setVisibility(View.VISIBLE);
                    isRoomFormOpen = true;
                    setFormRemoved(AdultsHotelPickerFragment.this, false);
                }
            }
        });

        removeRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If user want to remove the last added Room, he should NOT be
                // able to add the roomData to the Room Summary List
                setFormRemoved(AdultsHotelPickerFragment.this, true);
                isRoomFormOpen = false;
                ll_roomForm.setVisibility(View.GONE);
                callInitializeCounter(AdultsHotelPickerFragment.this);
            }
        });

        adultPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // guests is adults plus children, so the room never goes above 3 people, for
                // example 3 adults, 2 adults and 1 child, or 1 adult and 2 children.
                if (guests < 3) {
                    ++adults;
                    ++guests;
                    adultNo.setText("" + adults);
                    adultCount.setText("" + adults);
                    childCount.setText("" + childs);
                    personsInfo.setText(adults + " Adults, " + childs + " Child");
                }
            }
        });

        adultMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one adult always stays in the room.
                if (adults > 1) {
                    --adults; --guests;
                    adultNo.setText("" + adults);
                    adultCount.setText("" + adults);
                    childCount.setText("" + childs);
                    personsInfo.setText(adults + " Adults, " + childs + " Child");
                }
            }
        });

        childPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A child is added only while the room has fewer than 3 guests and fewer than 2
                // children.
                if (guests < 3) {
                    if (childs < 2) {
                        ++childs; ++guests;
                        childNo.setText("" + childs);
                        adultCount.setText("" + adults);
                        childCount.setText("" + childs);
                        personsInfo.setText(adults + " Adults, " + childs + " Child");
                    }
                }

                // This switch runs on every tap, whether or not a child was added. It clears the
                // chosen flag and the highlights of the highest-numbered shown child, so that
                // child's age must be picked again before Add Room or Done accept the form.
                switch (childs){
                    case 0:
                        isChild1AgeSelected = false;
                        isChild2AgeSelected = false;
                        ll_childAge1.setVisibility(View.GONE);
                        ll_childAge2.setVisibility(View.GONE);
                        break;
                    case 1:
                        isChild1AgeSelected = false;
                        callRefreshWhiteViews(AdultsHotelPickerFragment.this, 1);
                        ll_childAge1.setVisibility(View.VISIBLE);
                        ll_childAge2.setVisibility(View.GONE);
                        break;
                    case 2:
                        callRefreshWhiteViews(AdultsHotelPickerFragment.this, 2);
                        isChild2AgeSelected = false;
                        ll_childAge1.setVisibility(View.VISIBLE);
                        ll_childAge2.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        childMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count never goes below zero.
                if (childs > 0) {
                    --childs; --guests;
                    childNo.setText("" + childs);
                    adultCount.setText("" + adults);
                    childCount.setText("" + childs);
                    personsInfo.setText(adults + " Adults, " + childs + " Child");
                }

                // Runs after the decrement, so each case matches the children that remain.
                switch (childs){
                    case 0:
                        isChild1AgeSelected = false;
                        isChild2AgeSelected = false;
                        // A child taken off takes its age with it: Done sends every non-zero age.
                        child1Age = child2Age = 0;
                        ll_childAge1.setVisibility(View.GONE);
                        ll_childAge2.setVisibility(View.GONE);
                        break;
                    case 1:
                        // Child 2's row goes away, so its flag and age are cleared while child 1
                        // keeps its choice.
                        isChild2AgeSelected = false;
                        child2Age = 0;
                        ll_childAge1.setVisibility(View.VISIBLE);
                        ll_childAge2.setVisibility(View.GONE);
                        break;
                    case 2:
                        ll_childAge1.setVisibility(View.VISIBLE);
                        ll_childAge2.setVisibility(View.VISIBLE);
                        break;
                }

            }
        });

        // Done validates the form the same way Add Room does; a failed check leaves the dialog
        // open with a toast.
        doneRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // room 0 means no rooms, so the dialog closes without calling the activity.
                if (room == 0) {
                    Toast.makeText(context, "You have not added any room", Toast.LENGTH_LONG).show();
                    callInitializeCounter(AdultsHotelPickerFragment.this);
                    AdultsHotelPickerFragment.this.dismiss();
                }
                else {
                    switch (childs) {
                        case 0:
                            // UpdateFinalGuest must run before callInitializeCounter, because it
                            // reads adults, childs and the ages that the reset sets back to 2, 0
                            // and 0.
                            callUpdateFinalGuest(AdultsHotelPickerFragment.this);
                            callInitializeCounter(AdultsHotelPickerFragment.this);
                            // room is set back to 1 only after the activity has been given the
                            // count.
                            room = 1;
                            AdultsHotelPickerFragment.this.dismiss();
                            break;
                        case 1:
                            if (isChild1AgeSelected)  {
                                callUpdateFinalGuest(AdultsHotelPickerFragment.this);
                                callInitializeCounter(AdultsHotelPickerFragment.this);
                                room = 1;
                                AdultsHotelPickerFragment.this.dismiss();
                            }
                            else
                                Toast.makeText(context, "Please select the age of the child", Toast.LENGTH_LONG).show();
                            break;
                        case 2:
                            if (isChild1AgeSelected && isChild2AgeSelected)  {
                                callUpdateFinalGuest(AdultsHotelPickerFragment.this);
                                callInitializeCounter(AdultsHotelPickerFragment.this);
                                room = 1;
                                AdultsHotelPickerFragment.this.dismiss();
                            }
                            else
                                Toast.makeText(context, "Please select the age of the children", Toast.LENGTH_LONG).show();
                            break;
                    }
                }
            }
        });

        // Runs last, because it replays age clicks on selectors bound above and sets the chosen
        // flags that were cleared above.
        setUpUi(StaticData.roomJson);

        return view;
    }

    /**
     * Stretches the dialog window to full width and lets its height follow the content.
     * getDialog() is null when the fragment is not shown as a dialog, hence the early return.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Takes no arguments; everything the dialog needs is read from StaticData in onCreateView.
     */
    public static AdultsHotelPickerFragment newInstance() {
        AdultsHotelPickerFragment fragment = new AdultsHotelPickerFragment();
        return fragment;
    }

    /**
     * Hides ages 6 to 12 for both children, leaving 1 to 5. performClickonChildAge can still
     * select a hidden age, because it calls onClick directly instead of relying on a tap.
     */
    private void isOyoChilds() { // Hides the child ages 6 to 12
        child1AgeSelector6.setVisibility(View.GONE);
        child1AgeSelector7.setVisibility(View.GONE);
        child1AgeSelector8.setVisibility(View.GONE);
        child1AgeSelector9.setVisibility(View.GONE);
        child1AgeSelector10.setVisibility(View.GONE);
        child1AgeSelector11.setVisibility(View.GONE);
        child1AgeSelector12.setVisibility(View.GONE);
        child2AgeSelector6.setVisibility(View.GONE);
        child2AgeSelector7.setVisibility(View.GONE);
        child2AgeSelector8.setVisibility(View.GONE);
        child2AgeSelector9.setVisibility(View.GONE);
        child2AgeSelector10.setVisibility(View.GONE);
        child2AgeSelector11.setVisibility(View.GONE);
        child2AgeSelector12.setVisibility(View.GONE);
    }

    /**
     * Each id aK or bK selects age K for child 1 or child 2. It clears that child's highlights,
     * highlights the tapped selector, marks the age as chosen and sets the age to K. Example: b7
     * sets child2Age to 0, adds 7 so it ends at 7, and sets isChild2AgeSelected. Ids that are not
     * listed change nothing.
     */
    @Override
    public void onClick(View v) {  //  Children view OnClick
        switch (v.getId()){
            case R.id.a1:
                // Each case clears the highlights before drawing the new one; in the other order
                // the refresh would wipe the selection just made.
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector1.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector1.setTextColor(getResources().getColor(R.color.white));
                ++child1Age;
                break;
            case R.id.a2:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector2.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector2.setTextColor(getResources().getColor(R.color.white));
                child1Age += 2;
                break;
            case R.id.a3:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector3.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector3.setTextColor(getResources().getColor(R.color.white));
                child1Age += 3;
                break;
            case R.id.a4:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector4.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector4.setTextColor(getResources().getColor(R.color.white));
                child1Age += 4;
                break;
            case R.id.a5:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector5.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector5.setTextColor(getResources().getColor(R.color.white));
                child1Age += 5;
                break;
            case R.id.a6:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector6.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector6.setTextColor(getResources().getColor(R.color.white));
                child1Age += 6;
                break;
            case R.id.a7:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector7.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector7.setTextColor(getResources().getColor(R.color.white));
                child1Age += 7;
                break;
            case R.id.a8:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector8.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector8.setTextColor(getResources().getColor(R.color.white));
                child1Age += 8;
                break;
            case R.id.a9:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector9.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector9.setTextColor(getResources().getColor(R.color.white));
                child1Age += 9;
                break;
            case R.id.a10:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector10.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector10.setTextColor(getResources().getColor(R.color.white));
                child1Age += 10;
                break;
            case R.id.a11:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector11.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector11.setTextColor(getResources().getColor(R.color.white));
                child1Age += 11;
                break;
            case R.id.a12:
                refreshWhiteViews(1);
                child1Age = 0;
                isChild1AgeSelected = true;
                child1AgeSelector12.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child1AgeSelector12.setTextColor(getResources().getColor(R.color.white));
                child1Age += 12;
                break;

            case R.id.b1:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector1.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector1.setTextColor(getResources().getColor(R.color.white));
                ++child2Age;
                break;
            case R.id.b2:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector2.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector2.setTextColor(getResources().getColor(R.color.white));
                child2Age += 2;
                break;
            case R.id.b3:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector3.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector3.setTextColor(getResources().getColor(R.color.white));
                child2Age += 3;
                break;
            case R.id.b4:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector4.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector4.setTextColor(getResources().getColor(R.color.white));
                child2Age += 4;
                break;
            case R.id.b5:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector5.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector5.setTextColor(getResources().getColor(R.color.white));
                child2Age += 5;
                break;
            case R.id.b6:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector6.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector6.setTextColor(getResources().getColor(R.color.white));
                child2Age += 6;
                break;
            case R.id.b7:
                refreshWhiteViews(2);
                isChild2AgeSelected = true;
                child2Age = 0;
                child2AgeSelector7.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector7.setTextColor(getResources().getColor(R.color.white));
                child2Age += 7;
                break;
            case R.id.b8:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector8.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector8.setTextColor(getResources().getColor(R.color.white));
                child2Age += 8;
                break;
            case R.id.b9:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector9.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector9.setTextColor(getResources().getColor(R.color.white));
                child2Age += 9;
                break;
            case R.id.b10:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector10.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector10.setTextColor(getResources().getColor(R.color.white));
                child2Age += 10;
                break;
            case R.id.b11:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector11.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector11.setTextColor(getResources().getColor(R.color.white));
                child2Age += 11;
                break;
            case R.id.b12:
                refreshWhiteViews(2);
                child2Age = 0;
                isChild2AgeSelected = true;
                child2AgeSelector12.setBackgroundResource(R.drawable.shape_circle_greyboundary_transbg);
                child2AgeSelector12.setTextColor(getResources().getColor(R.color.white));
                child2Age += 12;
                break;
        }
    }

    /**
     * The hosting activity must implement this, because UpdateFinalGuest casts getActivity() to
     * it. updateAdults receives the guest list, the room count and the adult and child totals.
     */
    public interface AdultDialogListner {
        void updateAdults(List<TableRoomGuest> roomGuests, int room, int adults, int childs);
    }

    /**
     * Returns all 12 selectors of child 1 or child 2 to a white background with grey text; any
     * other childNo changes nothing.
     */
    private void refreshWhiteViews(int childNo) {  // UI Child selector
        switch (childNo) {
            case 1:
                child1AgeSelector1.setBackgroundResource(R.color.white);
                child1AgeSelector2.setBackgroundResource(R.color.white);
                child1AgeSelector3.setBackgroundResource(R.color.white);
                child1AgeSelector4.setBackgroundResource(R.color.white);
                child1AgeSelector5.setBackgroundResource(R.color.white);
                child1AgeSelector6.setBackgroundResource(R.color.white);
                child1AgeSelector7.setBackgroundResource(R.color.white);
                child1AgeSelector8.setBackgroundResource(R.color.white);
                child1AgeSelector9.setBackgroundResource(R.color.white);
                child1AgeSelector10.setBackgroundResource(R.color.white);
                child1AgeSelector11.setBackgroundResource(R.color.white);
                child1AgeSelector12.setBackgroundResource(R.color.white);

                child1AgeSelector1.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector2.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector3.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector4.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector5.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector6.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector7.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector8.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector9.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector10.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector11.setTextColor(getResources().getColor(R.color.text_grey1));
                child1AgeSelector12.setTextColor(getResources().getColor(R.color.text_grey1));
                break;
            case 2:
                child2AgeSelector1.setBackgroundResource(R.color.white);
                child2AgeSelector2.setBackgroundResource(R.color.white);
                child2AgeSelector3.setBackgroundResource(R.color.white);
                child2AgeSelector4.setBackgroundResource(R.color.white);
                child2AgeSelector5.setBackgroundResource(R.color.white);
                child2AgeSelector6.setBackgroundResource(R.color.white);
                child2AgeSelector7.setBackgroundResource(R.color.white);
                child2AgeSelector8.setBackgroundResource(R.color.white);
                child2AgeSelector9.setBackgroundResource(R.color.white);
                child2AgeSelector10.setBackgroundResource(R.color.white);
                child2AgeSelector11.setBackgroundResource(R.color.white);
                child2AgeSelector12.setBackgroundResource(R.color.white);

                child2AgeSelector1.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector2.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector3.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector4.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector5.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector6.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector7.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector8.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector9.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector10.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector11.setTextColor(getResources().getColor(R.color.text_grey1));
                child2AgeSelector12.setTextColor(getResources().getColor(R.color.text_grey1));
                break;
        }
    }


    /**
     * Loads the stored rooms into the summary and the form. The list must hold at least one room,
     * because the last element is always read. When StaticData.isOYO is "true", ages above 5 are
     * hidden first.
     */
    private void setUpUi(List<TableRoomGuest> tbrg) { // Static Room JSON Data
        if (StaticData.isOYO.equals("true")) {
            isOyoChilds(); // If Oyo - only child ages up to 5
        }

        if (tbrg.size() != 1) { // If rooms are more than 1 rooms
            // Every room but the last becomes a summary row numbered from 1, and the last goes
            // into the form. Example: three stored rooms give rows 1 and 2 and put the third room
            // in the form, with room set to 3.
            for (int i=0 ; i < tbrg.size()-1; i++) {//tbrg is static room of Guest
                TableRoomSummary summary = new TableRoomSummary();
                summary.setRoomNo(String.valueOf(i+1));
                summary.setAdultCount(String.valueOf(tbrg.get(i).getNoOfAdults()));
                summary.setChldCount(String.valueOf(tbrg.get(i).getNoOfChild()));
                ts.add(summary);
            }
            adapter = new HotelRoomSummaryAdapter(context, ts, null, 1);
            adapter.notifyDataSetChanged();
            lv_doneRooms.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv_doneRooms);
            removeRoom.setVisibility(View.VISIBLE);

            //For Ui stuff
            // get the last added room guests details
            decideChildUI(tbrg, tbrg.size());
            updateGlobalRoomVariables(tbrg.size(), tbrg.get(tbrg.size()-1).getNoOfAdults(),
                    tbrg.get(tbrg.size()-1).getNoOfChild());
        }
        else {//For Single Room (Mean tbrg = 1 room)
            // With one stored room no summary row is listed; that room is loaded into the form as
            // room 1.
            TableRoomSummary summary = new TableRoomSummary();
            summary.setRoomNo(String.valueOf(tbrg.size()));
            summary.setAdultCount(String.valueOf(tbrg.get(tbrg.size() - 1).getNoOfAdults()));
            summary.setChldCount(String.valueOf(tbrg.get(tbrg.size() - 1).getNoOfChild()));
            removeRoom.setVisibility(View.GONE);

            //For Ui stuff
            decideChildUI(tbrg, 1);
            updateGlobalRoomVariables(1,
                    tbrg.get(tbrg.size()-1).getNoOfAdults(),
                    tbrg.get(tbrg.size()-1).getNoOfChild());
        }

        // Keeps a reference to the same list, not a copy, so later edits to roomGuestsList show up
        // in StaticData.roomJson too.
        roomGuestsList = tbrg;
    }


    /**
     * Loads one room into the form. It sets room, adults and childs, derives guests as their sum,
     * and writes every count label. Example: (3, 2, 1) shows Room 3 with 2 adults and 1 child, so
     * guests is 3 and both plus buttons are blocked.
     */
    private void updateGlobalRoomVariables(int rms, int noOfAdults, int noOfChilds) {
        room = rms;
        this.adults = noOfAdults;
        this.childs = noOfChilds;

        roomNo.setText("Room "+ room);
        guests = adults + childs;
        personsInfo.setText(adults + " Adults, " + childs+ " Child");
        adultCount.setText(""+adults);
        childCount.setText(""+childs);
        adultNo.setText(""+adults);
        childNo.setText(""+childs);

    }

    /**
     * Restores the child-age rows for the room at 1-based roomPosition. The number of rows comes
     * from the length of the stored age array, not from getNoOfChild, and an array with more than
     * 2 ages matches no case.
     */
    private void decideChildUI(List<TableRoomGuest> tbrg, int roomPosition) {
        // variable initialization for UI
        int noOfChild = tbrg.get(roomPosition-1).getChildAge().length;
        switch (noOfChild) {
            case 0:
                // do nothing;
                break;
            case 1:
                // Set First age UI
                ll_childAge1.setVisibility(View.VISIBLE);
                ll_childAge2.setVisibility(View.GONE);
                // The stored age is set here and then set again by the replayed click when it lies
                // between 1 and 12.
                child1Age = tbrg.get(roomPosition -1).getChildAge()[0];
                performClickonChildAge(1, child1Age);
                break;
            case 2:
                // Set two child Ui
                ll_childAge1.setVisibility(View.VISIBLE);
                ll_childAge2.setVisibility(View.VISIBLE);
                child1Age = tbrg.get(roomPosition -1).getChildAge()[0];
                child2Age = tbrg.get(roomPosition -1).getChildAge()[1];
                performClickonChildAge(1, child1Age);
                performClickonChildAge(2, child2Age);
                break;
        }

    }

    /**
     * Selects a stored age by calling onClick with the matching selector, which highlights it and
     * sets the age and its chosen flag exactly as a tap would. count picks child 1 or child 2. An
     * age outside 1 to 12 matches no case, so the flag stays false and Add Room or Done will ask
     * for that age.
     */
    private void performClickonChildAge(int count, int age) {
        switch (count) {
            case 1: //Child 1 history age
                switch (age) {
                    case 1:
                        onClick(child1AgeSelector1);
                        break;
                    case 2:
                        onClick(child1AgeSelector2);
                        break;
                    case 3:
                        onClick(child1AgeSelector3);
                        break;
                    case 4:
                        onClick(child1AgeSelector4);
                        break;
                    case 5:
                        onClick(child1AgeSelector5);
                        break;
                    case 6:
                        onClick(child1AgeSelector6);
                        break;
                    case 7:
                        onClick(child1AgeSelector7);
                        break;
                    case 8:
                        onClick(child1AgeSelector8);
                        break;
                    case 9:
                        onClick(child1AgeSelector9);
                        break;
                    case 10:
                        onClick(child1AgeSelector10);
                        break;
                    case 11:
                        onClick(child1AgeSelector11);
                        break;
                    case 12:
                        onClick(child1AgeSelector12);
                        break;
                }
                break;
            case 2:
                switch (age) {

                    case 1:
                        onClick(child2AgeSelector1);
                        break;
                    case 2:
                        onClick(child2AgeSelector2);
                        break;
                    case 3:
                        onClick(child2AgeSelector3);
                        break;
                    case 4:
                        onClick(child2AgeSelector4);
                        break;
                    case 5:
                        onClick(child2AgeSelector5);
                        break;
                    case 6:
                        onClick(child2AgeSelector6);
                        break;
                    case 7:
                        onClick(child2AgeSelector7);
                        break;
                    case 8:
                        onClick(child2AgeSelector8);
                        break;
                    case 9:
                        onClick(child2AgeSelector9);
                        break;
                    case 10:
                        onClick(child2AgeSelector10);
                        break;
                    case 11:
                        onClick(child2AgeSelector11);
                        break;
                    case 12:
                        onClick(child2AgeSelector12);
                        break;
                }
                break;
        }
    }

    /**
     * Drops summary row pos. It lowers room, takes that row's counts out of the totals, removes
     * the row and its guest entry, and rebuilds the list. Because it is static, it works on the
     * shared lists and on the views of the latest dialog. Nothing happens when room is already 0.
     */
    public static void removeItem(int pos, Context context) {
        if (room > 0) {
            --room;
            // When only room 1 is left, the form holds the only room, so Remove is hidden.
            if (room == 1) {
                removeRoom.setVisibility(View.GONE);
                view_aboveRemove.setVisibility(View.GONE);
            } else {
                removeRoom.setVisibility(View.VISIBLE);
                view_aboveRemove.setVisibility(View.VISIBLE);
            }
            roomNo.setText("Room No. "+ room);

            // The counts are read before the row is removed; afterwards pos would point at the
            // next row.
            int rmAdults = Integer.parseInt(ts.get(pos).getAdultCount());
            int rmChild = Integer.parseInt(ts.get(pos).getChldCount());
            adultsTotal = adultsTotal - rmAdults;
            childTotal = childTotal - rmChild;

            // Example with jsonUpdateFlag 0 and guest list [default, A, B]: removing row 0 (A)
            // removes guest index 1 and leaves [default, B].
            ts.remove(pos);
            // With jsonUpdateFlag 0 the list still starts with the default room that Done drops.
            roomGuestsList.remove(StaticData.jsonUpdateFlag == 0 ? pos + 1 : pos);

            // A new adapter is built over the shortened ts, and the list height is measured again
            // for the new row count.
            adapter = new HotelRoomSummaryAdapter(context, ts, null, 1);
            adapter.notifyDataSetChanged();
            lv_doneRooms.setAdapter(adapter);
            setListViewHeightBasedOnChildren(lv_doneRooms);
        }
    }

    /**
     * Puts the form back to 2 adults and no children with no ages and hides both age rows. The
     * chosen flags are not reset here; childPlus clears the right flag whenever an age row appears
     * again.
     */
    private void initializeCounter() {
        adults = 2;
        childs = 0;
        guests = 2;
        child1Age = 0;
        child2Age = 0;
        ll_childAge1.setVisibility(View.GONE);
        ll_childAge2.setVisibility(View.GONE);

        adultNo.setText("" + adults);
        adultCount.setText(""+adults);
        childCount.setText(""+childs);
        personsInfo.setText(adults + " Adults, " + childs+ " Child");
        childNo.setText(""+childs);
    }

    /**
     * Sizes the ListView to the full height of all its rows, so every summary row is shown without
     * scrolling inside the list. Example: three rows of 60 px with a 2 px divider give 180 + 2 × 2
     * = 184 px.
     */
    private static void setListViewHeightBasedOnChildren(ListView listView) {
        if (adapter == null) {
            return;
        }

        // The list's current width with an UNSPECIFIED mode; rows are measured against it without
        // a width limit.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        View view = null;
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row is passed back in as the reusable view, so the adapter may measure
            // every row with one view.
            view = adapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // There is one divider between each pair of rows, so n rows add n − 1 divider heights, and
        // none are added for an empty list.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.setFocusable(false);
    }



    /**
     * Add Room on clicking Add Room on Form
     * Set the same values to summary Item
     * Set global room variable ++
     */
    private void addRoom() {
        // Adding a room makes the form count again, so a Remove made before this point no longer
        // affects Done.
        isFormRemoved = false; //Adding Room

        TableRoomSummary summary = new TableRoomSummary();
        // The summary row takes the form's current room number before room is raised.
        summary.setRoomNo(String.valueOf(room));
        summary.setAdultCount(String.valueOf(adults));
        summary.setChldCount(String.valueOf(childs));
        ts.add(summary);

        adapter = new HotelRoomSummaryAdapter(context, ts, null, 1);
        adapter.notifyDataSetChanged();
        lv_doneRooms.setAdapter(adapter);
        setListViewHeightBasedOnChildren(lv_doneRooms);



        // room now names the new, empty form's room.
        ++room;

        if (room == 1) {
            removeRoom.setVisibility(View.GONE);
            view_aboveRemove.setVisibility(View.GONE);
        } else {
            removeRoom.setVisibility(View.VISIBLE);
            view_aboveRemove.setVisibility(View.VISIBLE);
        }

        TableRoomGuest tbrg = new TableRoomGuest();
        tbrg.setNoOfAdults(adults);
        tbrg.setNoOfChild(childs);

        // Only ages that were chosen go into the array: no ages gives an empty array, only child 1
        // gives one entry, and otherwise both ages are stored.
        if (child1Age == 0 && child2Age == 0) {
            int[] tbrgChildAge = {};
            tbrg.setChildAge(tbrgChildAge);
        }
        else if (child2Age == 0) {
            int[] childAge = {child1Age};
            tbrg.setChildAge(childAge);
        }
        else {
            int[] childAge = {child1Age, child2Age};
            tbrg.setChildAge(childAge);
        }

        // The stored room is added to the totals here; Done counts only the form's final room.
        adultsTotal = adultsTotal + adults;
        childTotal = childTotal + childs;

        // Saved rooms keep their stored last room at the end, where Done replaces it.
        if (StaticData.jsonUpdateFlag == 0)
            roomGuestsList.add(tbrg);
        else
            roomGuestsList.add(roomGuestsList.size() - 1, tbrg);
        roomNo.setText("Room No. "+ room);
        // The form resets to defaults for the next room, after the values above have been read.
        initializeCounter();
    }


    /**
     * Static wrappers like this one forward to the instance method of the given fragment; the
     * anonymous listeners call them with AdultsHotelPickerFragment.this.
     */
    public static void callAddRoom(AdultsHotelPickerFragment fragment) {
        fragment.addRoom();
    }

    public static void callInitializeCounter(AdultsHotelPickerFragment fragment) {
        fragment.initializeCounter();
    }

    public static void callRefreshWhiteViews(AdultsHotelPickerFragment fragment, int pos) {
        fragment.refreshWhiteViews(pos);
    }

    /**
     * This method handles doneRoom button actions.
     * Stores the form's room (unless the form was removed) and
     * passes all rooms and totals to the activity.
     */
    private void UpdateFinalGuest() {
        // isFormRemoved is set by the Remove button and cleared by addRoom or by Add Room showing
        // the form again. The form's values are stored only while it is false.
        if (isFormRemoved == false){
        // The age array follows the same rules as in addRoom: only ages that were chosen, in child
        // order.
        TableRoomGuest tbrg = new TableRoomGuest();
        tbrg.setNoOfAdults(adults);
        tbrg.setNoOfChild(childs);

        if (child1Age == 0 && child2Age == 0) {
            int[] tbrgChildAge = {};
            tbrg.setChildAge(tbrgChildAge);
        } else if (child2Age == 0) {
            int[] childAge = {child1Age};
            tbrg.setChildAge(childAge);
        } else {
            int[] childAge = {child1Age, child2Age};
            tbrg.setChildAge(childAge);
        }

            // The stored room that the form's room replaces is taken out of the totals.
            TableRoomGuest stored = roomGuestsList.get(StaticData.jsonUpdateFlag == 0 ? 0 : roomGuestsList.size() - 1);
            // Example with a nonzero flag, totals 4 adults and 1 child, and the last stored room
            // 2A+1C: a form of 2A+1C gives 4 + 2 − 2 = 4 adults and 1 + 1 − 1 = 1 child.
            adultsTotal = adultsTotal + adults - stored.getNoOfAdults();
            childTotal = childTotal + childs - stored.getNoOfChild();

                    // A one-room list is replaced by a new list holding only the form's room;
                    // longer lists lose the stored room and get the form's room at the end.
                    if (roomGuestsList.size() == 1) {
                        roomGuestsList = new ArrayList<>();
                        roomGuestsList.add(tbrg);
                    } else {
                        if (StaticData.jsonUpdateFlag == 0)
                            roomGuestsList.remove(0);
                        else
                            roomGuestsList.remove(roomGuestsList.size() - 1); //-1 because its zeroth indexed
                        roomGuestsList.add(tbrg);
                    }
        }
        else { //in case Room Form has been removed
            // With the form removed, the room count shrinks by one and the stored room is dropped
            // without a replacement.
            --room;
            if (StaticData.jsonUpdateFlag == 0)
                roomGuestsList.remove(0);
            else
                roomGuestsList.remove(roomGuestsList.size()-1);
        }

        // Throws ClassCastException if the hosting activity does not implement AdultDialogListner.
        AdultDialogListner activity = (AdultDialogListner) getActivity();
        activity.updateAdults(roomGuestsList, room, adultsTotal, childTotal);
    }

    /**
     * Called by Done before the form is reset.
     */
    public static void callUpdateFinalGuest(AdultsHotelPickerFragment fragment) {
        fragment.UpdateFinalGuest();
    }

    /**
     * Static setter used by the Add Room and Remove listeners.
     */
    public static void setFormRemoved(AdultsHotelPickerFragment fragment, boolean formRemoved) {
        fragment.isFormRemoved = formRemoved;
    }

}
