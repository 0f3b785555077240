/*
 * Dialog for choosing a stay as a date range. It opens with a calendar running from today to one
 * year ahead, with the check-in and check-out dates held in StaticData preselected. On the done
 * button it reports the start and end day, month and year, plus a day count, to a listener.
 */
package com.syberia.fragments;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.StaticData;
import com.squareup.timessquare.CalendarCellDecorator;
import com.squareup.timessquare.CalendarPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DateRangePickerFragment extends DialogFragment implements View.OnClickListener {
    private OnDateRangeSelectedListener onDateRangeSelectedListener;

    private CalendarPickerView mCalendarPickerView;

    private CrownitButton butSetDateRange;

    Calendar startCalendar, endCalendar;
    boolean is24HourMode;

    /**
     * Months are 0-based, as in Calendar, and stayDays counts the selected dates including both
     * ends.
     */
    public interface OnDateRangeSelectedListener {
        void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear, int stayDays);
    }

    public static DateRangePickerFragment newInstance(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode) {
        DateRangePickerFragment dateRangeFragment = new DateRangePickerFragment();

        dateRangeFragment.initialize(onDateRangeSelectedListener, is24HourMode);
        return dateRangeFragment;
    }

    public void initialize(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode) {
        this.onDateRangeSelectedListener = onDateRangeSelectedListener;
        this.is24HourMode = is24HourMode;
    }

    /**
     * In range mode the selected list holds every date from start to end. For check-in on the 10th
     * and check-out on the 12th it holds 3 dates: the end is index 2 and stayDays is 3. Fewer than
     * two dates only shows a toast and leaves the dialog open.
     */
    @Override
    public void onClick(View v) {
        List<Date> dateList = mCalendarPickerView.getSelectedDates();
        int daycount = dateList.size();
        try {
            if (daycount < 2) {
                CommonFunctions.showToast(getActivity(), "Please select a check-out date");

            } else {
                // daycount is reused here as the index of the last selected date.
                daycount = dateList.size() - 1;
                // DateFormat gives "03" for March; parsing gives 3, and subtracting 1 gives 2,
                // which is Calendar.MARCH.
                int startMonth = Integer.parseInt((String) DateFormat.format("MM", dateList.get(0))) - 1;

                int startYear = Integer.parseInt((String) DateFormat.format("yyyy", dateList.get(0)));
                int startDay = Integer.parseInt((String) DateFormat.format("dd", dateList.get(0)));

                int endMonth = Integer.parseInt((String) DateFormat.format("MM", dateList.get(daycount))) - 1;
                int endYear = Integer.parseInt((String) DateFormat.format("yyyy", dateList.get(daycount)));
                int endDay = Integer.parseInt((String) DateFormat.format("dd", dateList.get(daycount)));

                // The dialog is dismissed before the listener is called.
                dismiss();
                onDateRangeSelectedListener.onDateRangeSelected(startDay, startMonth, startYear, endDay, endMonth, endYear, daycount + 1);
            }
        } catch (Exception e) {
            // Any failure while reading the dates shows a toast and keeps the dialog open.
            CommonFunctions.showToast(getActivity(), "Invalid date selection");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_date_range_picker, container, false);
        // Rebuilt by the system (a configuration change or a restore), the field is empty again:
        // the host activity is the listener.
        if (onDateRangeSelectedListener == null) {
            onDateRangeSelectedListener = (OnDateRangeSelectedListener) getActivity();
        }
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mCalendarPickerView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
        butSetDateRange = (CrownitButton) view.findViewById(R.id.done_button);

        butSetDateRange.setOnClickListener(this);
        Calendar nextYear = Calendar.getInstance();
        nextYear.add(Calendar.YEAR, 1);
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);

        // This first single-date init is replaced by the range-mode init further down.
        mCalendarPickerView.init(lastYear.getTime(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(new Date());

        Calendar checkInDateCal = Calendar.getInstance();
        Calendar checkOutDateCal = Calendar.getInstance();
        String arrivalDate = StaticData.checkinDate;
        // The stored dates must be year-month-day separated by "-"; fewer than three parts, or
        // non-numbers, throw here with no catch.
        String[] output1 = arrivalDate.split("-");
        String departureDate = StaticData.checkoutDate;
        String[] output2 = departureDate.split("-");
        Calendar currentDateCal = Calendar.getInstance();

        List<Date> list = new ArrayList<Date>();

        // Calendar.set keeps the current time of day that getInstance supplied.
        checkInDateCal.set(Integer.parseInt(output1[0]), Integer.parseInt(output1[1]) - 1, Integer.parseInt(output1[2]));
        checkOutDateCal.set(Integer.parseInt(output2[0]), Integer.parseInt(output2[1]) - 1, Integer.parseInt(output2[2]));

        list.add(checkInDateCal.getTime());
        list.add(checkOutDateCal.getTime());
        mCalendarPickerView.setDecorators(Collections.<CalendarCellDecorator>emptyList());
        // Re-initialised in range mode with today as the earliest selectable date, preselecting
        // the stored check-in and check-out dates.
        mCalendarPickerView.init(new Date(), nextYear.getTime())
                .inMode(CalendarPickerView.SelectionMode.RANGE).withSelectedDates(list);


        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;

        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

}
