/*
 * Binds a list of friend entries to rows that each show a name, a profile picture and a checkbox
 * that reflects the entry's checked value. Tapping the picture constructs a ProfileHelper with
 * that friend's id. Rows are recycled through a MyHolder kept in the view's tag. Every bind resets
 * the text, picture, click listener and checkbox, so nothing carries over from the row's earlier
 * entry.
 */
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
import com.syberia.dto.TagFriendNSplitCrownsDto;
import com.syberia.helpers.ProfileHelper;
import com.syberia.utils.FacebookProfilePicHelper;

import java.util.ArrayList;

public class TagFriendsNSplitCrownsAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<TagFriendNSplitCrownsDto> arraylist;
    private LayoutInflater inflater = null;

    public TagFriendsNSplitCrownsAdapter(Context context, ArrayList<TagFriendNSplitCrownsDto> arraylist) {
        this.context = context;
        this.arraylist = arraylist;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    @Override
    public Object getItem(int i) {
        return arraylist.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the row positions, so they change if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TagFriendNSplitCrownsDto tagFriendNSplitCrownsDto = (TagFriendNSplitCrownsDto) getItem(position);
        MyHolder holder = new MyHolder();
        View view = null;
        if (convertView == null){
            view = inflater.inflate(R.layout.item_listview_tag_and_split, null);
            holder.tv_fbname = (CrownitTextView) view.findViewById(R.id.tv_lvUserName);
            holder.image_fbImage = (ImageView) view.findViewById(R.id.imgview_lvUserImage);
            holder.checkbox = (CrownitCheckbox) view.findViewById(R.id.checkbox_lvTagfriendsnsplitcrowns);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MyHolder) view.getTag();
        }

        holder.tv_fbname.setText(tagFriendNSplitCrownsDto.getFbName());

        // The picture helper is created again on every bind with this row's id and image view, so
        // a recycled row is handed the current friend's id.
        new FacebookProfilePicHelper(context, tagFriendNSplitCrownsDto.getFbId(), 200, 200, holder.image_fbImage, 0);
        // The listener captures the final entry of this bind. Replacing it each time keeps a
        // recycled row from passing an earlier friend's id.
        holder.image_fbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ProfileHelper(context, tagFriendNSplitCrownsDto.getFbId());
            }
        });

        // Only a value of exactly 1 checks the box; 0 or any other value unchecks it.
        if (tagFriendNSplitCrownsDto.getChecked() == 1){
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }

        return view;
    }

    public class MyHolder {
        CrownitTextView tv_fbname;
        ImageView image_fbImage;
        CrownitCheckbox checkbox;
    }
}
