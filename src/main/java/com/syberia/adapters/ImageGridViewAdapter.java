/*
 * Fills a grid with square, centre-cropped images taken from either the outlet's photos (type 0)
 * or its menus (any other type), loading each URL with Picasso. Tapping an image opens
 * FullScreenImageActivity and passes the stored url string, the tapped position, a from value of 0
 * and the type. The activity given at construction both creates the views and starts the
 * full-screen screen.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.FullScreenImageActivity;
import com.syberia.models.TableOutletInfo;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageGridViewAdapter extends BaseAdapter {
    private Activity _activity;
    /**
     * Passed unchanged as the "urls" extra on every tap; it is not rebuilt from the lists.
     */
    String url;
    private List<TableOutletInfo> photoUrls;
    private List<TableOutletInfo> menuUrls;
    private int imageWidth;
    private int type;

    public ImageGridViewAdapter(Activity activity, List<TableOutletInfo> photoUrls, List<TableOutletInfo> menuUrls, int type, int imageWidth, String url1) {
        this._activity = activity;
        this.photoUrls = photoUrls;
        this.menuUrls = menuUrls;
        this.type = type;
        this.imageWidth = imageWidth;
        this.url = url1;
    }

    @Override
    public int getCount() {
        // Type 0 uses photoUrls and any other value uses menuUrls; getItem makes the same choice,
        // so positions match.
        if (type == 0) {
            return photoUrls.size();
        } else
            return menuUrls.size();
    }

    @Override
    public Object getItem(int position) {
        if (type == 0) {
            return photoUrls.get(position);
        } else {
            return menuUrls.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TableOutletInfo photo = (TableOutletInfo) getItem(position);

        ImageView imageView;
        // A recycled ImageView is reused, and the scale type, size, image and listener are set
        // again on every call.
        if (convertView == null) {
            imageView = new ImageView(_activity);
        } else {
            imageView = (ImageView) convertView;
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Each cell is imageWidth by imageWidth pixels, so the images appear square.
        imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,
                imageWidth));
        // Both branches load the same way, and a type other than 0 or 1 loads no image.
        if (type == 0) {
            Picasso.with(_activity).load(photo.getImageUrl()).into(imageView);
        } else if (type == 1) {
            Picasso.with(_activity).load(photo.getImageUrl()).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(_activity, FullScreenImageActivity.class);
                i.putExtra("urls", url);
                // This is the index in whichever list the type selected.
                i.putExtra("position", position);
                i.putExtra("from", 0);
                i.putExtra("type", type);
                _activity.startActivity(i);
            }
        });
        return imageView;

    }
}
