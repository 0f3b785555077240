/*
 * Pages full-screen zoomable images in a ViewPager, drawing on either the photo list or the menu
 * list depending on the type given at construction. getCount and instantiateItem both switch on
 * that type. Each page inflates a new layout, has Picasso load the entry's image URL into it and
 * adds it to the container, and destroyItem later removes it.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.R;
import com.syberia.models.TableOutletInfo;
import com.syberia.utils.TouchImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FullScreenImageAdapter extends PagerAdapter {

    private Activity _activity;
    private LayoutInflater inflater;
    private List<TableOutletInfo> photoUrls;
    private List<TableOutletInfo> menuUrls;
    private int type;

    public FullScreenImageAdapter(Activity activity, List<TableOutletInfo> photoUrls, List<TableOutletInfo> menuUrls, int type) {
        this._activity = activity;
        this.photoUrls = photoUrls;
        this.menuUrls = menuUrls;
        this.type = type;
    }

    @Override
    public int getCount() {
        // Type 0 counts photos; any other type counts menu entries.
        if (this.type==0)
            return this.photoUrls.size();
        else
            return this.menuUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated root, so item_full_screen_image needs a RelativeLayout
        // root or this cast throws.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TouchImageView imgDisplay;

        // The inflater is fetched again from the activity for every page.
        inflater = (LayoutInflater) _activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View viewLayout = inflater.inflate(R.layout.item_full_screen_image, container,
                false);

        imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.iv_full_image);

        // A type other than 0 or 1 still adds the page but loads no image into it.
        switch (type) {
            case 0:
                Picasso.with(this._activity).load(photoUrls.get(position).getImageUrl()).into(imgDisplay);
                break;
            case 1:
                Picasso.with(this._activity).load(menuUrls.get(position).getImageUrl()).into(imgDisplay);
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
