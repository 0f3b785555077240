/*
 * Pages full-screen zoomable images through a ViewPager. The images come from the photo list when
 * type is 0 and from the menu list otherwise. instantiateItem inflates a page, loads the image at
 * the position with Picasso, adds the page to the pager and returns it as the key. destroyItem
 * removes that same view, and isViewFromObject matches page and key by identity.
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

public class OutletImagesAdapter extends PagerAdapter {
    // Declare Variables
    private Activity activity;

    private LayoutInflater inflater;
    private List<TableOutletInfo> photoUrls;
    private List<TableOutletInfo> menuUrls;
    private int type;

    public OutletImagesAdapter(Activity activity, List<TableOutletInfo> photoUrls, List<TableOutletInfo> menuUrls, int type) {
        this.activity = activity;
        this.photoUrls = photoUrls;
        this.menuUrls = menuUrls;
        this.type = type;
    }

    @Override
    public int getCount() {
        if (type == 0)
        {
            return photoUrls.size();
        }
        else
        {
            return menuUrls.size();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key is the page view itself, so this cast requires the item layout's root to be a
        // RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The page is inflated with attachToRoot false and added by hand below, so it is attached
        // exactly once.
        View itemView = inflater.inflate(R.layout.item_full_screen_image_dialog, container,
                false);

        // Locate the full screen image view
        TouchImageView imgflag = (TouchImageView) itemView
                .findViewById(R.id.iv_full_image);

        // Capture position and set to the ImageView
        switch (type) {
            case 0:
                // The bounds check skips the load for a position outside the list, and that page
                // then has no image.
                if (position >= 0 && position < photoUrls.size())
                    Picasso.with(activity).load(photoUrls.get(position).getImageUrl()).into(imgflag);
                break;
            case 1:
                if (position >= 0 && position < menuUrls.size())
                    Picasso.with(activity).load(menuUrls.get(position).getImageUrl()).into(imgflag);
                break;
        }

        // Add the item view to the ViewPager
        ((ViewPager) container).addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Remove the item view from the ViewPager
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
}
