/*
 * Backs a list of cities with their hotel counts, optionally with one row that shows a promotions
 * slider instead. The constructor inserts a blank TableHotelCity at the slider's row index, so
 * getCount and getItem include it. getView compares each position with that index to choose
 * between the city layout and the slider layout of the same inflated row. The city list is changed
 * in place.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableHotelCity;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.squareup.picasso.Picasso;

public class HotelCityWiseListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private ApiHotelModel.CityWiseHotelList cityWiseHotelList;
    /**
     * Row index of the slider, or -1 when there is none.
     */
    private int promotionsPosition = -1;
    private int promotionDuration;

    private ViewPagerEx.OnPageChangeListener onPageChangeListener;

    public HotelCityWiseListAdapter(Context context, ApiHotelModel.CityWiseHotelList cityWiseHotelList, ViewPagerEx.OnPageChangeListener onPageChangeListener) {

        this.context = context;

        this.onPageChangeListener = onPageChangeListener;
        this.cityWiseHotelList = cityWiseHotelList;
        inflater = LayoutInflater.from(context);

        // The slider row is added only when the flag is 1, promotions exist, and the 1-based
        // position is below the city count, so a position equal to or above that count shows no
        // slider. E.g. five cities and position 2 put the placeholder at index 1 and the count
        // becomes 6.
        if (this.cityWiseHotelList.getShowPromotions() == 1 && this.cityWiseHotelList.getPromotions() != null
                && this.cityWiseHotelList.getPromotions().size() > 0
                && this.cityWiseHotelList.getCities().size() > cityWiseHotelList.getPromotionsPosition()) {
            promotionsPosition = cityWiseHotelList.getPromotionsPosition() - 1;
            this.cityWiseHotelList.getCities().add(cityWiseHotelList.getPromotionsPosition() - 1, new TableHotelCity());
            // Seconds to milliseconds, e.g. 3 becomes 3000.
            promotionDuration = this.cityWiseHotelList.getPromotionsSlideInterval() * 1000;
        }
    }

    @Override
    public int getCount() {
        return cityWiseHotelList.getCities().size();
    }

    @Override
    public Object getItem(int position) {

        return cityWiseHotelList.getCities().get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;

        // For the slider row this is the blank placeholder and is not read.
        TableHotelCity tableHotelCity = (TableHotelCity) getItem(position);

        // A recycled row already carries its Holder as a tag, so findViewById runs only when a new
        // row is inflated.
        if (view == null) {

            holder = new Holder();
            view = inflater.inflate(R.layout.item_hotel_city_wise_list, null);
            holder.iv_hotel_img = (ImageView) view.findViewById(R.id.iv_hotel_city_wise);
            holder.tv_hotel_name = (CrownitTextView) view.findViewById(R.id.tv_city_name_item);
            holder.tv_hotel_count = (CrownitTextView) view.findViewById(R.id.tv_hotel_no_item);
            holder.rl_reff_item = (RelativeLayout) view.findViewById(R.id.rl_reff_item);
            holder.rl_featured_hotels = (RelativeLayout) view.findViewById(R.id.rl_featured_hotels);
            holder.mAutoLoopLayout = (AutoLoopLayout) view.findViewById(R.id.custom_slider);
            view.setTag(holder);

        } else {

            holder = (Holder) view.getTag();
        }

        // Both branches set both containers' visibility, since a recycled row may come from the
        // other branch.
        if (promotionsPosition != position) {
            holder.rl_reff_item.setVisibility(View.VISIBLE);
            holder.rl_featured_hotels.setVisibility(View.GONE);
            Picasso.with(context).load(tableHotelCity.getImage()).fit().placeholder(R.drawable.default_outlet)
                    .into(holder.iv_hotel_img);
            holder.tv_hotel_count.setText(tableHotelCity.getOutletCount() + " Hotels");
            holder.tv_hotel_name.setText(tableHotelCity.getName());
        } else {
            holder.rl_reff_item.setVisibility(View.GONE);
            holder.rl_featured_hotels.setVisibility(View.VISIBLE);

            // Needs an Activity context or the cast throws; the height is two thirds of the screen
            // width, e.g. 1080 gives 720.
            final Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            final int height = (int) (size.x / 1.5);

            holder.mAutoLoopLayout.setMinimumHeight(height);
            if (cityWiseHotelList.getPromotions().size() > 0)
                CommonFunctions.setPromotionalSlider(context, holder.mAutoLoopLayout, cityWiseHotelList.getPromotions(), "HotelCityWise", 0, true);
        }
        return view;
    }

    /**
     * Child views of one inflated row, kept in its tag for reuse.
     */
    public class Holder {
        ImageView iv_hotel_img;
        CrownitTextView tv_hotel_name, tv_hotel_count;
        RelativeLayout rl_featured_hotels, rl_reff_item;
        public AutoLoopLayout mAutoLoopLayout;

    }
}
