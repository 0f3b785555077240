/*
 * Shows one row per guest with the first name and a gender-and-age line, reusing row views through
 * a Holder stored in each view's tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableGuestInfo;

import java.util.List;

public class HotelRoomGuestAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    private List<TableGuestInfo> tableGuestInfo;

    public HotelRoomGuestAdapter(Context context, List<TableGuestInfo> tableGuestInfo) {

        this.context = context;
        this.tableGuestInfo = tableGuestInfo;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tableGuestInfo.size();
    }

    @Override
    public Object getItem(int position) {

        return tableGuestInfo.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;

        final TableGuestInfo guestInfo = (TableGuestInfo) getItem(position);

        // Text views are looked up only when a row is first inflated; recycled rows reuse them
        // from the tag.
        if (view == null) {

            holder = new Holder();
            view = inflater.inflate(R.layout.item_user_detail, null);

            holder.setTvUserAge((CrownitTextView) view.findViewById(R.id.tv_user_age));
            holder.setTvUserName((CrownitTextView) view.findViewById(R.id.tv_user_name));

            view.setTag(holder);

        } else {

            holder = (Holder) view.getTag();
        }

        holder.getTvUserName().setText(guestInfo.getFirstName());

        // The second line is filled only when gender is non-null, not the text "null", not blank
        // after trimming, and age is not 0; e.g. gender Male and age 30 give "Male,30".
        if (guestInfo.getGender() != null && !guestInfo.getGender().equalsIgnoreCase("null")
                && !guestInfo.getGender().trim().equalsIgnoreCase("") && guestInfo.getAge() != 0) {

            holder.getTvUserAge().setText(guestInfo.getGender() + "," + guestInfo.getAge());

        } else {

            // Clearing the text is needed because a recycled row would otherwise keep the previous
            // guest's line.
            holder.getTvUserAge().setText("");
        }

        return view;
    }

    /**
     * Holds a row's two text views; they are set through the setters once when the row is inflated
     * and read through the getters on every bind.
     */
    public class Holder {

        private CrownitTextView tv_user_name, tv_user_age;

        public CrownitTextView getTvUserName() {
            return tv_user_name;
        }

        public void setTvUserName(CrownitTextView tvUserName) {
            this.tv_user_name = tvUserName;
        }

        public CrownitTextView getTvUserAge() {
            return tv_user_age;
        }

        public void setTvUserAge(CrownitTextView tvUserAge) {
            this.tv_user_age = tvUserAge;
        }
    }
}
