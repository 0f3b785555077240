package com.syberia.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.R;
import com.syberia.utils.StaticData;
import com.syberia.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * Pages the bill pictures taken in the check-in camera, one zoomable image per page. The list
 * holds file names inside StaticData.mediaStorageDir, the folder the camera writes to.
 */
public class BillImagesViewPagerAdapter extends PagerAdapter {

    private Activity activity;
    private List<String> images;

    public BillImagesViewPagerAdapter(Activity activity, List<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = LayoutInflater.from(activity).inflate(R.layout.item_full_screen_image_dialog, container, false);
        TouchImageView imgBill = (TouchImageView) itemView.findViewById(R.id.iv_full_image);
        File bill = new File(StaticData.mediaStorageDir(activity), images.get(position));
        Picasso.with(activity).load(bill).into(imgBill);
        ((ViewPager) container).addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
