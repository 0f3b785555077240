/*
 * Lists clubs as simple rows that show each club's title. Taps on a row go to one listener set
 * through setOnItemClickListener, which receives the clicked view and the row's position; with no
 * listener set, taps are ignored. The list passed in is read directly, so its size and order
 * decide the rows.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownitviews.CrownitTextView;

import java.util.List;

public class NewClubHomeAdapter extends RecyclerView.Adapter<NewClubHomeAdapter.ViewHolder> {
    Context context;
    List<ClubDetails> clubs;

    public NewClubHomeAdapter(Context context, List<ClubDetails> clubs) {
        this.context = context;
        this.clubs = clubs;
    }

    @NonNull
    @Override
    public NewClubHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null root, so the row's XML layout params are not applied against the
        // list.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_club_apply_home, null);
        return new NewClubHomeAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewClubHomeAdapter.ViewHolder holder, int position) {
        // Concatenating with an empty string turns a null title into the text "null" rather than
        // passing null to setText.
        holder.tv_desc.setText(clubs.get(position).getTitle() + "");
    }

    @Override
    public int getItemCount() {
        return clubs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CrownitTextView tv_desc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The whole row is the click target, handled by onClick below.
            itemView.setOnClickListener(this);
            tv_desc = itemView.findViewById(R.id.tv_desc);
        }

        @Override
        public void onClick(View v) {

            if (v != null && mItemClickListener != null) {
                // The position is read at click time, so it reflects where the holder sits when
                // tapped.
                mItemClickListener.onItemClick(v, getPosition());
            }
        }
    }

    private NewClubHomeAdapter.OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(NewClubHomeAdapter.OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
}
