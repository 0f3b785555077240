/*
 * Pages full-screen zoomable images in a ViewPager from one of two lists chosen by type: outlet
 * banner entries for 0 and hotel image entries for 1. Each page inflates its own layout and has
 * Picasso load the entry's image URL into it. The page is then added to the pager, which
 * destroyItem later removes. The object returned for each page is the inflated root view.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.R;
import com.syberia.models.TableHotelInfo;
import com.syberia.models.TableOutletInfo;
import com.syberia.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FullScreenOutletBannerImageAdapter extends PagerAdapter {

    private Context _activity;
    private LayoutInflater inflater;
    private List<TableOutletInfo> bannerUrls;
    int type;
    List<TableHotelInfo> images;

    public FullScreenOutletBannerImageAdapter(Context activity, List<TableOutletInfo> bannerUrls,
                                              List<TableHotelInfo> images, int type) {

        this._activity = activity;
        this.bannerUrls = bannerUrls;
        this.type = type;
        this.images=images;
    }

    @Override

    public int getCount() {

        // Any type other than 0 or 1 gives zero pages, so instantiateItem is not asked for any
        // page.
        switch (type) {
            case 0:
                return this.bannerUrls.size();
            case 1:
                return this.images.size();
            default:
                return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The cast requires item_full_screen_image to have a RelativeLayout root.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;

        // The inflater comes from the context passed in and is fetched again for every page.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.item_full_screen_image,
                container, false);

        imgDisplay = viewLayout.findViewById(R.id.iv_full_image);

        switch (type) {
            case 0:
                Picasso.with(this._activity).load(bannerUrls.get(position).getImageUrl()).into(imgDisplay);
                break;
            case 1:
                Picasso.with(this._activity).load(images.get(position).getImageUrl()).into(imgDisplay);
                break;
        }


        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }

}
