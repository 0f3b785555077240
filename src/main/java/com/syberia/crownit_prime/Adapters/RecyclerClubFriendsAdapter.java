/*
 * Lists friends by name, each with a Facebook profile picture fetched for the row's id. Binding
 * sets the name, then, inside a try block, either loads the avatar and attaches a click listener
 * or clears both. Tapping an avatar constructs a ProfileHelper from the context and that friend's
 * id.
 */
package com.syberia.crownit_prime.Adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TambolaModels.TableFriendsData;
import com.syberia.utils.CommonFunctions;

import java.util.List;

public class RecyclerClubFriendsAdapter extends RecyclerView.Adapter<RecyclerClubFriendsAdapter.ViewHolder> {
    Context context;
    List<TableFriendsData> details;

    public RecyclerClubFriendsAdapter(Context context, List<TableFriendsData> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // Declared final so that the click listener below can capture this row's data.
        final TableFriendsData data = details.get(i);
        viewHolder.tv_name.setText(data.getFbName()+"");
        CommonFunctions.TextFontChangeHelper(context,"Muli-Regular.ttf",viewHolder.tv_name, 1);


        try
        {
            // Without an id, this bind clears the avatar and its click listener.
            if(data.getFbId() != null && !data.getFbId().equalsIgnoreCase(""))
            {
                // Requests a 100 by 100 profile picture for this id from the Graph picture
                // endpoint.
                String imageurl = "http://graph.facebook.com/" + data.getFbId() + "/picture?width=100&height=100";
                // SimpleDraweeView fetches the image from this URI and shows it.
                viewHolder.iv_user.setImageURI(Uri.parse(imageurl));
                viewHolder.iv_user.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The listener's only work is constructing ProfileHelper with this row's
                        // id; the instance is not stored.
                        ProfileHelper profileHelper = new ProfileHelper(context,data.getFbId());

                    }
                });
            }
            else
            {
                // The cast selects the Uri overload of setImageURI for the null argument.
                viewHolder.iv_user.setImageURI((Uri) null);
                viewHolder.iv_user.setOnClickListener(null);
            }
        }
        catch(Exception e)
        {
            // Any exception while setting the avatar is only logged; the name set above stays on
            // the row.
            e.printStackTrace();
        }

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null parent, the root's XML layout_ attributes are not applied, and RecyclerView
        // gives the row default layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_club_friends, null);
        ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView iv_user;
        CrownitTextView tv_name;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iv_user = itemView.findViewById(R.id.iv_user);
            tv_name = itemView.findViewById(R.id.tv_name);

        }
    }

}
