/*
 * Shows staff entries in a RecyclerView, one row per entry with a name-and-designation line and a
 * phone number. A tap on a whole row goes to a listener that the caller sets with
 * SetOnItemClickListener. The listener is read at the moment of the click, so rows built before it
 * was set still report to it, and with no listener a tap does nothing.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.StaffNumberModel;

import java.util.List;

public class OutletStaffListAdapter extends RecyclerView.Adapter<OutletStaffListAdapter.ViewHolder> {
    /**
     * Stays null until SetOnItemClickListener is called.
     */
    private OnItemClickListener mItemClickListener;

    private Context context;
    private List<StaffNumberModel> staffList ;
    private LayoutInflater inflater;

    public OutletStaffListAdapter(Context context, List<StaffNumberModel> staffList) {
        this.context = context;
        this.inflater= LayoutInflater.from(context);
        this.staffList = staffList;

    }

    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    @Override
    public int getItemCount() {
        return staffList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StaffNumberModel staffNumberModel = staffList.get(position);
        // The designation goes in brackets straight after the name with no space, so name N and
        // designation Manager read "N(Manager)".
        holder.tv_staffname.setText(""+staffNumberModel.getName()+"("+staffNumberModel.getDesignation()+")");
        holder.tv_staffnumber.setText(staffNumberModel.getPhoneNo());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View v = inflater.inflate(R.layout.item_staff_list, null);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{
        public CrownitTextView tv_staffname, tv_staffnumber;

        public ViewHolder(View view){
            super(view);
            tv_staffname = (CrownitTextView) view.findViewById(R.id.tv_staffname);
            tv_staffnumber = (CrownitTextView) view.findViewById(R.id.tv_staffnumber);
            // The holder takes clicks on the whole row view.
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            // The position passed on is the holder's position when the click happens, not the one
            // it was bound with.
            if (v != null && getItemClickListener(OutletStaffListAdapter.this) != null) {
                getItemClickListener(OutletStaffListAdapter.this).onItemClick(v, getPosition());
            }
        }
    }

    public static interface OnItemClickListener {
        public void onItemClick(View view , int position);
    }


    /**
     * Static accessor that the inner holder uses to reach the adapter's listener.
     */
    public static OnItemClickListener getItemClickListener(OutletStaffListAdapter adapter) {
        return adapter.mItemClickListener;
    }

}
