/*
 * Backs a single city's hotel list, sorted by price, in which up to two rows are blank
 * placeholders. One placeholder row shows a promotions slider and the other shows a summary built
 * from getOyo(). The constructor sorts the hotels by cost and turns the server's two positions
 * into row indexes. It then inserts an empty TableHotel at each index, so getCount and getItem
 * treat these rows like hotels. getView compares each position with promotionsPosition and
 * oyoPosition to pick which of three layouts in the same inflated row to show. Both indexes stay
 * fixed after construction, and the model's hotel list is changed in place.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiHotelModel;
import com.syberia.models.TableHotel;
import com.syberia.models.TableOYOHotel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotelCitySpecificListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater = null;
    private ApiHotelModel.CitySpecificHotelList citySpecificHotelList;
    /**
     * Row index of the promotions slider, or -1 when there is none; the server's position is
     * 1-based, so a value of 3 becomes row 2.
     */
    private int promotionsPosition = -1;
    /**
     * Slide interval turned from seconds into milliseconds, e.g. 4 becomes 4000; set to -1 when
     * neither special row exists.
     */
    private int promotionDuration;
    /**
     * Row index of the oyo summary, or -1; unlike the promotions position it is used as sent, with
     * nothing subtracted.
     */
    private int oyoPosition = -1;
    private int unusedPosition = -1;//unused variable.


    private boolean isBannerVisible = true;
    ViewPagerEx.OnPageChangeListener onPageChangeListener;

    public HotelCitySpecificListAdapter(Context context, ApiHotelModel.CitySpecificHotelList citySpecificHotelList, ViewPagerEx.OnPageChangeListener onPageChangeListener) {

        this.context = context;
        // Sorting runs before any placeholder is inserted, so the sort never moves the blank rows;
        // the sorted list is set back on the model, which the adapter then reads and changes in
        // place.
        final List<TableHotel> tableHotels = sortListOnTarrif(citySpecificHotelList);
        this.onPageChangeListener = onPageChangeListener;
        citySpecificHotelList.setHotels(tableHotels);
        this.citySpecificHotelList = citySpecificHotelList;
        inflater = LayoutInflater.from(this.context);
        // A promotions row is planned only when the flag is 1 and at least one promotion exists;
        // otherwise promotionsPosition stays -1.
        if (this.citySpecificHotelList.getShowPromotions() == 1 && this.citySpecificHotelList.getPromotions() != null && this.citySpecificHotelList.getPromotions().size() > 0) {
            promotionsPosition = this.citySpecificHotelList.getPromotionsPosition() - 1;
            promotionDuration = this.citySpecificHotelList.getPromotionsSlideInterval() * 1000;
        }
        if (this.citySpecificHotelList.getOyo() != null) {
            oyoPosition = this.citySpecificHotelList.getOyo().getPosition();
        }
        // Each List.add below needs an index no greater than the list's current size, or it throws
        // IndexOutOfBoundsException.
        if (this.citySpecificHotelList.getHotels().size() > 0 && promotionsPosition != -1 && oyoPosition != -1) {  //case when both are present

            // A placeholder is inserted at the lower of the two indexes, then one at the higher.
            if (promotionsPosition > oyoPosition) {
                // Inserting at the lower index first keeps the higher one right in the final list:
                // with hotels [A,B,C], oyo 1 and promotions 3, adding at 1 gives [A,_,B,C], then
                // adding at 3 gives [A,_,B,_,C].
                this.citySpecificHotelList.getHotels().add(oyoPosition, new TableHotel());
                this.citySpecificHotelList.getHotels().add(promotionsPosition, new TableHotel());
            } else {
                // Here promotions is not above oyo; getPromotionsPosition() - 1 equals
                // promotionsPosition, so the lower index is again filled first.
                this.citySpecificHotelList.getHotels().add(citySpecificHotelList.getPromotionsPosition() - 1, new TableHotel());
                this.citySpecificHotelList.getHotels().add(oyoPosition, new TableHotel());
            }


        } else if (this.citySpecificHotelList.getHotels().size() <= 0 && promotionsPosition != -1 && oyoPosition != -1) {
            this.citySpecificHotelList.getHotels().add(0, new TableHotel());
            this.citySpecificHotelList.getHotels().add(1, new TableHotel());
            // E.g. promotions 4 and oyo 2 become oyo 0 and promotions 1.
            if (promotionsPosition > oyoPosition) {
                promotionsPosition = 1;
                oyoPosition = 0;
            } else {
                promotionsPosition = 0;
                oyoPosition = 1;
            }
        } else {
            // Only promotions: the placeholder goes at the requested index, or at 0 with the index
            // reset when there are no hotels.
            if (promotionsPosition != -1 && oyoPosition == -1) {
                if (this.citySpecificHotelList.getHotels().size() > 0) {
                    this.citySpecificHotelList.getHotels().add(citySpecificHotelList.getPromotionsPosition() - 1, new TableHotel());
                } else {
                    this.citySpecificHotelList.getHotels().add(0, new TableHotel());
                    promotionsPosition = 0;
                }
            } else if (promotionsPosition == -1 && oyoPosition != -1) {
                if (this.citySpecificHotelList.getHotels().size() > 0) {
                    this.citySpecificHotelList.getHotels().add(oyoPosition, new TableHotel());
                } else {
                    this.citySpecificHotelList.getHotels().add(0, new TableHotel());
                    oyoPosition = 0;
                }
            } else if (promotionsPosition == -1 && oyoPosition == -1) {
                promotionsPosition = -1;
                oyoPosition = -1;
                promotionDuration = -1;
            }
        }
    }

    @Override
    public int getCount() {
        // Includes the placeholder rows inserted by the constructor.
        return citySpecificHotelList.getHotels().size();
    }

    @Override
    public Object getItem(int position) {
        // For the promotions or oyo row this returns the blank TableHotel placeholder, not a real
        // hotel.
        return citySpecificHotelList.getHotels().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder = null;

        TableHotel tableHotel = (TableHotel) getItem(position);

        // A recycled row already carries its Holder as a tag, so findViewById runs only when a new
        // row is inflated.
        if (view == null) {

            holder = new Holder();
            view = inflater.inflate(R.layout.item_hotels_city_specefic_list, null);

            holder.tv_plus = (CrownitTextView) view.findViewById(R.id.tv_plus);
            holder.tv_ticket_count = (CrownitTextView) view.findViewById(R.id.tv_ticket_count);
            holder.tv_hotel_location = (CrownitTextView) view.findViewById(R.id.tv_hotel_location);
            holder.tv_hotel_name = (CrownitTextView) view.findViewById(R.id.tv_hotel_name);
            holder.iv_hotel_image = (ImageView) view.findViewById(R.id.iv_hotel_city_specific);
            holder.tv_hotelCrowns = (CrownitTextView) view.findViewById(R.id.tv_hotel_crowns);
            holder.tv_hotelPrice = (CrownitTextView) view.findViewById(R.id.tv_hotel_rupees);
            holder.tv_hotelPrice_dummy = (CrownitTextView) view.findViewById(R.id.tv_hotel_rupees_dummy);
            holder.ratingBar = (RatingBar) view.findViewById(R.id.rb_hotelRatingBar);
            holder.tv_hotelCat = (CrownitTextView) view.findViewById(R.id.tv_hotel_hotelCat);
            holder.tv_hotel_offer = (CrownitTextView) view.findViewById(R.id.tv_hotel_offer);

            // tripadvisor rating
            holder.ll_ratingValbar = (LinearLayout) view.findViewById(R.id.ll_ratingValbar);
            holder.imv_hcs_rating_icon = (ImageView) view.findViewById(R.id.imv_hcs_rating_icon);
            holder.tv_hcs_rating_val = (CrownitTextView) view.findViewById(R.id.tv_hcs_rating_val);
            holder.tv_hotel_offer = (CrownitTextView) view.findViewById(R.id.tv_hotel_offer);

            holder.rl_reff = (RelativeLayout) view.findViewById(R.id.rl_reff);
            holder.rl_featured_hotels = (RelativeLayout) view.findViewById(R.id.rl_featured_hotels);

            holder.iv_oyoRoomImage = (ImageView) view.findViewById(R.id.iv_oyo_hotel);

            holder.rl_oyoRoom = (RelativeLayout) view.findViewById(R.id.rl_oyoRoom);
            holder.tv_oyoRoomCount = (CrownitTextView) view.findViewById(R.id.oyoCount);
            holder.tv_oyo_hotelName = (CrownitTextView) view.findViewById(R.id.tv_oyo_hotel_name);
            holder.ll_refLay = (RelativeLayout) view.findViewById(R.id.ll_refLay);
            holder.ll_tickets_count = (LinearLayout) view.findViewById(R.id.ll_tickets_count);
            holder.tv_oyo_hotelCity = (CrownitTextView) view.findViewById(R.id.tv_oyo_hotel_location);
            holder.mAutoLoopLayout = (AutoLoopLayout) view.findViewById(R.id.custom_slider);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Each branch sets the visibility of all four containers, because a recycled row may come
        // from another branch and would otherwise keep its old layout. A position equal to both
        // indexes matches neither special branch and is drawn as a hotel.
        if (promotionsPosition == position && oyoPosition != position) {
            holder.rl_reff.setVisibility(View.GONE);
            holder.rl_featured_hotels.setVisibility(View.VISIBLE);
            holder.rl_oyoRoom.setVisibility(View.GONE);
            holder.ll_refLay.setVisibility(View.GONE);
            // Casting context to Activity requires the adapter to be built with an Activity; any
            // other Context throws ClassCastException here.
            final Display display = ((Activity) context).getWindowManager()
                    .getDefaultDisplay();
            final Point size = new Point();
            display.getSize(size);
            // The slider's minimum height is two thirds of the screen width, e.g. 1080 px wide
            // gives 720.
            int height = (int) (size.x / 1.5);
            holder.mAutoLoopLayout.setMinimumHeight(height);

            // setPromotionalSlider is called each time this row is bound, not only when it is
            // first inflated.
            if (citySpecificHotelList.getPromotions().size() > 0)
                CommonFunctions.setPromotionalSlider(context, holder.mAutoLoopLayout, citySpecificHotelList.getPromotions(), "HotelCitySpecificList", 0, true);
        } else if (oyoPosition == position && promotionsPosition != position) {
            holder.rl_reff.setVisibility(View.GONE);
            holder.rl_featured_hotels.setVisibility(View.GONE);
            holder.rl_oyoRoom.setVisibility(View.VISIBLE);
            holder.ll_refLay.setVisibility(View.GONE);
            TableOYOHotel oyoHotel = citySpecificHotelList.getOyo();

            // Values come from getOyo() rather than from this row's TableHotel, which is a
            // placeholder.
            Picasso.with(context).load(oyoHotel.getImage()).fit().into(holder.iv_oyoRoomImage);
            holder.tv_oyoRoomCount.setText(oyoHotel.getHotelCount() + " Hotels");
            holder.tv_oyo_hotelName.setText("OYO Rooms");
            // The city label is read from the first hotel of the list, past the blank promotions and OYO rows.
            int first = 0;
            // E.g. promotions 0 and oyo 1 in a list of five skip rows 0 and 1 and read row 2. The
            // bound getCount() - 1 keeps get in range, so when only placeholders exist the last
            // row is read even though it is blank.
            while ((first == promotionsPosition || first == oyoPosition) && first < getCount() - 1) {
                first++;
            }
            holder.tv_oyo_hotelCity.setText(citySpecificHotelList.getHotels().get(first).getCityName());
        } else {
            holder.rl_reff.setVisibility(View.VISIBLE);
            holder.rl_featured_hotels.setVisibility(View.GONE);
            holder.rl_oyoRoom.setVisibility(View.GONE);
            holder.ll_refLay.setVisibility(View.VISIBLE);
            // The offer text shows only when the flag equals "1" ignoring case; any other string
            // hides it.
            if (tableHotel.getShowOutletOffer().equalsIgnoreCase("1")) {
                holder.tv_hotel_offer.setVisibility(View.VISIBLE);
                holder.tv_hotel_offer.setText(tableHotel.getOutletOffer());
            } else {
                holder.tv_hotel_offer.setVisibility(View.GONE);
            }
            holder.tv_hotel_name.setText(tableHotel.getName());
            holder.tv_hotel_location.setText(tableHotel.getLocation());
            holder.tv_hotelCrowns.setText(tableHotel.getUserPctOff() + "% in crowns");
            // The ticket count and the plus sign show only for a positive lottery count.
            if (tableHotel.getLotteryCount() > 0) {
                holder.ll_tickets_count.setVisibility(View.VISIBLE);
                holder.tv_plus.setVisibility(View.VISIBLE);
                holder.tv_ticket_count.setText(tableHotel.getLotteryCount() + " Ticket(s)");
            } else {
                holder.ll_tickets_count.setVisibility(View.GONE);
                holder.tv_plus.setVisibility(View.GONE);
            }

            holder.tv_hotelPrice.setText("\u20b9 " + tableHotel.getCost());

            // The higher MRP is shown struck through beside the cost and hidden otherwise; OR-ing
            // the flag keeps the other paint flags, and repeated binds leave it unchanged.
            if (tableHotel.getMRP() > tableHotel.getCost()) {
                holder.tv_hotelPrice_dummy.setVisibility(View.VISIBLE);
                holder.tv_hotelPrice_dummy.setText("\u20b9 " + tableHotel.getMRP());
                holder.tv_hotelPrice_dummy.setPaintFlags(holder.tv_hotelPrice_dummy.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.tv_hotelPrice_dummy.setVisibility(View.GONE);
            }

            holder.ratingBar.setRating(tableHotel.getRating());


            String catTxt = tableHotel.getCategory();
            holder.tv_hotelCat.setText(catTxt);

            // Category names are matched ignoring case; any name not listed gets the orange
            // background.
            if (catTxt.equalsIgnoreCase("Comfort")) {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_comfort_rounded);
            } else if (catTxt.equalsIgnoreCase("Posh Retreat")) {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_posh_retreat_rounded);
            } else if (catTxt.equalsIgnoreCase("Secret Shapes")) {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_secret_shapes_rounded);
            } else if (catTxt.equalsIgnoreCase("Corporate")) {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_corporates_rounded);
            } else if (catTxt.equalsIgnoreCase("Bargain Break")) {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_bargain_break_rounded);
            } else {
                holder.tv_hotelCat.setBackgroundResource(R.drawable.shape_transclucent_orange_rounded);
            }

            // default_outlet shows until Picasso has loaded the hotel image into this row's
            // ImageView.
            Picasso.with(context).load(tableHotel.getImage()).fit().placeholder(R.drawable.default_outlet)
                    .into(holder.iv_hotel_image);

            // tripadvisor rating
            if (tableHotel.getTripadvisorRating() == 0) {
                // A rating of 0 hides the rating bar; any other value shows it with its icon.
                holder.ll_ratingValbar.setVisibility(View.GONE);
            } else {
                holder.ll_ratingValbar.setVisibility(View.VISIBLE);

                holder.tv_hcs_rating_val.setText("" + tableHotel.getTripadvisorRating());
                Picasso.with(context).load(tableHotel.getTripadvisorRatingIcon()).fit().placeholder(R.drawable.default_outlet)
                        .into(holder.imv_hcs_rating_icon);
            }
        }
        return view;
    }

    /**
     * Caches the child views of one inflated row; it is stored as the row's tag and reused when
     * the row is recycled, whichever of the three layouts it then shows.
     */
    public class Holder {
        ImageView iv_hotel_image, iv_oyoRoomImage;
        CrownitTextView tv_hotel_name, tv_hotelCrowns, tv_hotelPrice, tv_hotelPrice_dummy, tv_hotelCat, tv_hotel_location,
                tv_hotel_offer, tv_plus, tv_ticket_count;
        RatingBar ratingBar;
        RelativeLayout rl_featured_hotels, rl_reff, rl_oyoRoom;
        public RelativeLayout ll_refLay;
        LinearLayout ll_tickets_count;
        CrownitTextView tv_oyoRoomCount;
        public CrownitTextView tv_oyo_hotelName, tv_oyo_hotelCity;
        public AutoLoopLayout mAutoLoopLayout;
        // tripadvisor rating
        public LinearLayout ll_ratingValbar;
        public CrownitTextView tv_hcs_rating_val;
        public ImageView imv_hcs_rating_icon;
    }

    /**
     * Sorts the model's hotel list in place by ascending cost and returns that same list.
     * Collections.sort is stable, so hotels with equal cost keep their incoming order.
     */
    public List<TableHotel> sortListOnTarrif(ApiHotelModel.CitySpecificHotelList citySpecificHotelList) {
        List<TableHotel> hotelList = citySpecificHotelList.getHotels();


        Collections.sort(hotelList, new Comparator<TableHotel>() {
            @Override
            public int compare(TableHotel hotelOne, TableHotel hotelTwo) {
                return compareIt(hotelOne.getCost(), hotelTwo.getCost());
            }
        });

        return hotelList;
    }

    // utility method
    public static int compareIt(int a, int b) {
        // Unlike returning a - b, this cannot overflow: for a = Integer.MIN_VALUE and b = 1, a - b
        // would wrap to a positive value and invert the order.
        return a < b ? -1 : a > b ? 1 : 0;
    }
}
