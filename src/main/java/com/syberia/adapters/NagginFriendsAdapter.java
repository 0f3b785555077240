package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitCheckbox;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.fragments.NaggingFragment;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.TableUserNo;
import com.syberia.models.TableUsers;
import com.syberia.utils.FacebookProfilePicHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends on the nagging screen, each with picture, name and a check box; all are checked at
 * the start, like the screen's select-all box. Every change hands the numbers of the checked
 * friends to NaggingFragment, which sends them the free SMS, and refreshes its select-all box.
 */
public class NagginFriendsAdapter extends BaseAdapter {

    private Context context;
    private List<TableUsers> friends;
    private boolean[] checked;
    private LayoutInflater inflater;

    public NagginFriendsAdapter(Context context, List<TableUsers> friends) {
        this.context = context;
        this.friends = friends;
        inflater = LayoutInflater.from(context);
        checked = new boolean[friends.size()];
        setAllChecked(true);
    }

    /**
     * Checks or unchecks every friend; the caller refreshes the rows.
     */
    public void setAllChecked(boolean isChecked) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = isChecked;
        }
        updateSelection();
    }

    private void updateSelection() {
        List<TableUserNo> userNos = new ArrayList<>();
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                userNos.add(new TableUserNo(friends.get(i).getPhoneNo()));
            }
        }
        NaggingFragment.updateHashMap(userNos);
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return friends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final TableUsers friend = friends.get(position);
        Holder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_listview_tag_and_split, null);
            holder = new Holder();
            holder.tv_name = (CrownitTextView) convertView.findViewById(R.id.tv_lvUserName);
            holder.iv_pic = (ImageView) convertView.findViewById(R.id.imgview_lvUserImage);
            holder.checkbox = (CrownitCheckbox) convertView.findViewById(R.id.checkbox_lvTagfriendsnsplitcrowns);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText("" + friend.getFbName());
        new FacebookProfilePicHelper(context, friend.getFbId(), 200, 200, holder.iv_pic, 0);
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ProfileHelper(context, friend.getFbId());
            }
        });
        // The listener is replaced before the state is set, so setting it doesn't count as a tap.
        holder.checkbox.setOnClickListener(null);
        holder.checkbox.setChecked(checked[position]);
        holder.checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked[position] = !checked[position];
                updateSelection();
                NaggingFragment.updateCheckAllStatus();
            }
        });
        return convertView;
    }

    private class Holder {
        CrownitTextView tv_name;
        ImageView iv_pic;
        CrownitCheckbox checkbox;
    }
}
