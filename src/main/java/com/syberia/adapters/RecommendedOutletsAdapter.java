/*
 * Pages through recommended outlets. Each position gets one inflated card with the outlet's name,
 * location, extra info, a Picasso-loaded image, its distance and a reward label, and tapping the
 * card creates a CheckinHelper for that outlet. Screen width is read on every instantiateItem, and
 * one fifth of it picks text sizes for narrower screens. The inflated view is the page key, which
 * is what destroyItem removes and isViewFromObject compares against.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.R;
import com.syberia.helpers.CheckinHelper;
import com.syberia.models.ApiListingModel;
import com.squareup.picasso.Picasso;

public class RecommendedOutletsAdapter extends PagerAdapter {

    /**
     * Must be an Activity, because instantiateItem casts it to reach the window manager.
     */
    Context context;
    ApiListingModel.OutletList data;

    /**
     * Both width fields are overwritten on each instantiateItem call, so they reflect the latest
     * page built.
     */
    int widthSize;
    double widthpxForText;

    public RecommendedOutletsAdapter(Context context, ApiListingModel.OutletList data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        return data.getOutlets().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        Display display = ((Activity) context).getWindowManager()
                .getDefaultDisplay();
        int widthpx = display.getWidth();
        widthSize = display.getWidth();

        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View pagerView = layoutInflater.inflate(R.layout.item_outlet_recommendations, null);

        // For example, a 1080 px screen gives 216, which is at most 350, so the smallest sizes
        // apply. A 2000 px screen gives 400 and the middle sizes. Above 2250 px, the layout's own
        // sizes are kept.
        widthpxForText = widthSize * 0.2;

        final TextView txtExtraPct = (TextView) pagerView.findViewById(R.id.txt_extra_pct);
        final TextView txtCrownPercent_Density215 = (TextView) pagerView.findViewById(R.id.txt_crown_percent);
        final TextView txtOutletDistance_Density39 = (TextView) pagerView.findViewById(R.id.txt_outlet_distance);
        final TextView txtOutletName_Density39 = (TextView) pagerView.findViewById(R.id.txt_outletName);
        final TextView txtOutletType_Density281 = (TextView) pagerView.findViewById(R.id.txt_outletType);
        ImageView imgvwOutlet_Density21 = (ImageView) pagerView.findViewById(R.id.imgvw_outlet);
        final TextView txtExtraInfo = (TextView) pagerView.findViewById(R.id.txt_extra_info);

        txtOutletName_Density39.setText(data.getOutlets().get(position).getName().trim());
        txtOutletType_Density281.setText(data.getOutlets().get(position).getLocation());
        txtExtraInfo.setText(data.getOutlets().get(position).getExtraInfo());

        String str_outletImage = data.getOutlets().get(position).getImage();

        Picasso.with(context)
                .load(str_outletImage)
                .placeholder(R.drawable.default_outlet)
                .fit()
                .into(imgvwOutlet_Density21);

        ((ViewPager) container).addView(pagerView, 0);

        pagerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final, so each card's listener checks in to its own outlet.
                CheckinHelper checkinHelper = new CheckinHelper(context, data.getOutlets().get(position).getId());
            }
        });

        // Distance is hidden when its text contains "-1". That covers -1 and -1.0, but also values
        // such as -12.
        String distance = String.valueOf(data.getOutlets().get(position).getDistance());
        if (!distance.contains("-1")) {
            txtOutletDistance_Density39.setText(data.getOutlets().get(position).getDistance() + " Km");
            txtOutletDistance_Density39.setVisibility(View.VISIBLE);
        } else {
            txtOutletDistance_Density39.setVisibility(View.GONE);
        }

        // For reward type "pct" (case-insensitive) a percentage label is shown. For example,
        // minimum 5 and user 10.7 give "5% - 10% In Crowns", because intValue truncates. Any other
        // type shows the base offer followed by " Crowns", and txtExtraPct keeps its layout
        // visibility.
        if (data.getOutlets().get(position).getRewardType().equalsIgnoreCase("pct")) {
            if (data.getOutlets().get(position).getShowBaseOfferRange() == 1) {
                txtCrownPercent_Density215.setText(String.valueOf(data.getOutlets().get(position).getMinUserPctOff()) + "% - " + String.valueOf(data.getOutlets().get(position).getUserPctOff().intValue()) + "% In Crowns");
            } else {
                txtCrownPercent_Density215.setText(data.getOutlets().get(position).getBaseOffer() + "% In Crowns");
            }
            if (data.getOutlets().get(position).getShowOutletOffer() == 1) {
                txtExtraPct.setVisibility(View.VISIBLE);
                txtExtraPct.setText(data.getOutlets().get(position).getOutletOffer());
            } else {
                txtExtraPct.setVisibility(View.GONE);
            }
        } else {
            txtCrownPercent_Density215.setText(data.getOutlets().get(position).getBaseOffer() + " Crowns");
        }


        // smaller text sizes for narrow screens
        if (widthpxForText <= 350) {
            txtOutletName_Density39.setTextSize(16);
            txtOutletType_Density281.setTextSize(14);
            txtCrownPercent_Density215.setTextSize(12);
            txtExtraPct.setTextSize(12);
            txtExtraInfo.setTextSize(10);
        } else if (widthpxForText > 350 && widthpxForText <= 450) {
            txtOutletName_Density39.setTextSize(18);
            txtOutletType_Density281.setTextSize(16);
            txtCrownPercent_Density215.setTextSize(14);
            txtExtraPct.setTextSize(14);
            txtExtraInfo.setTextSize(12);
        }

        return pagerView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the view itself, so identity comparison is
        // enough.
        return view == ((View) object);
    }
}
