/*
 * Builds one ViewPager page per TableOffer, showing its image, price, struck-through MRP with a
 * percentage off, HTML description, ticket and percentage figures, and a count stepper. Each
 * stepper click changes the count shown on the page, writes it back to the offer with setCount,
 * and adds or subtracts the price, MRP, crowns and ticket differences in the static running totals
 * in StaticData, including offerCountMap keyed by offer id. An inner RecyclerView adapter lists
 * the offer's key/value details as rows that expand and collapse. Each expand or collapse rotates
 * the row's arrow through rotateArrow.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableKeyValueDesc;
import com.syberia.models.TableOffer;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Pages are created and removed on demand by the ViewPager. The page view itself is the key object
 * returned from instantiateItem.
 */
public class ViewDetailsPagerAdapter extends PagerAdapter {

    private Context context;
    /**
     * List supplied by the caller and held directly; its offers are changed in place by the
     * stepper through setCount.
     */
    private List<TableOffer> data;

    public ViewDetailsPagerAdapter(Context c, List<TableOffer> data) {
        this.context = c;
        this.data = data;

    }

    @Override
    public int getCount() {
        // One page per offer, so an empty list gives a pager with no pages.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, which works because instantiateItem returns the inflated page view
        // itself as the key.
        return view == ((View) object);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    /**
     * Inflates the page, fills every section from the offer at this position, wires the stepper,
     * then attaches the page to the container.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final TableOffer tableOffer = this.data.get(position);

        LayoutInflater inflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.item_view_details_page, null);


        ImageView ivComboImage = (ImageView) view.findViewById(R.id.iv_combo_image);
        TextView tvComboTitle = (CrownitTextView) view.findViewById(R.id.tv_combo_title);
        TextView tvComboPrice = (CrownitTextView) view.findViewById(R.id.tv_combo_price);
        CrownitTextView tvComboSplashPrice = (CrownitTextView) view.findViewById(R.id.tv_combo_splash_price);
        CrownitTextView tvComboDescription = (CrownitTextView) view.findViewById(R.id.tv_combo_description);
        CrownitTextView tvDesc = (CrownitTextView) view.findViewById(R.id.tv_desc);
        TextView tvOfferExtraOff = (CrownitTextView) view.findViewById(R.id.tv_offer_extra_off);
        CrownitTextView tvTicketCount = (CrownitTextView) view.findViewById(R.id.tv_od_offer_ticket_count);
        CrownitTextView tvOffer = (CrownitTextView) view.findViewById(R.id.tv_od_offer_value);
        CrownitTextView btnDecCount = (CrownitTextView) view.findViewById(R.id.btn_dec_count);
        final CrownitTextView tvCount = (CrownitTextView) view.findViewById(R.id.tv_count);
        final CrownitTextView btnIncCount = (CrownitTextView) view.findViewById(R.id.btn_inc_count);
        View tvPlus = (View) view.findViewById(R.id.tv_plus);
        RecyclerView lvDetails = (RecyclerView) view.findViewById(R.id.rv_details);
        final LinearLayout llOfferExtraOff = (LinearLayout) view.findViewById(R.id.ll_offer_extra_off);

        final LinearLayout llReff = (LinearLayout) view.findViewById(R.id.ll_reff_btn);

        View view1 = (View) view.findViewById(R.id.view_line1);
        NestedScrollView nsViewDetail = (NestedScrollView) view.findViewById(R.id.ns_view_detail);
        // Hides the image when the URL is null, blank after trimming, or the literal text "null"
        // in any case.
        if (tableOffer.getImage() != null && !tableOffer.getImage().trim().equalsIgnoreCase("") && !tableOffer.getImage().equalsIgnoreCase("null")) {
            ivComboImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(tableOffer.getImage()).into(ivComboImage);
        } else {
            ivComboImage.setVisibility(View.GONE);
        }
        // Shows the discount only when an MRP is set and is above the price. For example, MRP 300
        // and price 200 give (100*100)/300, which integer division makes 33, so the label is
        // "33%".
        if (tableOffer.getMRP() != 0 && tableOffer.getMRP() > tableOffer.getPrice()) {

            tvComboSplashPrice.setText("\u20B9 " + tableOffer.getMRP());
            tvComboSplashPrice.setPaintFlags(tvComboSplashPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOfferExtraOff.setText((Math.round((tableOffer.getMRP() - tableOffer.getPrice()) * 100 / tableOffer.getMRP())) + "%");
            tvComboSplashPrice.setVisibility(View.VISIBLE);
            llOfferExtraOff.setVisibility(View.VISIBLE);
            tvPlus.setVisibility(View.VISIBLE);
        } else {

            tvComboSplashPrice.setVisibility(View.GONE);
            tvPlus.setVisibility(View.GONE);
            llOfferExtraOff.setVisibility(View.GONE);
        }
        if (tableOffer.getDescription() != null && !tableOffer.getDescription().equalsIgnoreCase("")) {
            tvDesc.setVisibility(View.VISIBLE);
            tvComboDescription.setVisibility(View.VISIBLE);
            HtmlSpanner htmlSpanner = new HtmlSpanner();
            tvComboDescription.setText(htmlSpanner.fromHtml(tableOffer.getDescription()));
        } else {
            tvDesc.setVisibility(View.GONE);
            tvComboDescription.setVisibility(View.GONE);
        }
        tvComboTitle.setText("" + tableOffer.getName());
        tvComboPrice.setText("\u20B9 " + tableOffer.getPrice());

        // Both non-zero branches show the ticket count; only when a percentage is also set does
        // the separator line view1 become visible.
        if (tableOffer.getLotteryCount() != 0 && tableOffer.getPct() != 0) {
            tvTicketCount.setVisibility(View.VISIBLE);
            tvTicketCount.setText(" " + tableOffer.getLotteryCount());
            view1.setVisibility(View.VISIBLE);
        } else if (tableOffer.getLotteryCount() != 0) {

            tvTicketCount.setVisibility(View.VISIBLE);
            tvTicketCount.setText(" " + tableOffer.getLotteryCount());
        } else {

            tvTicketCount.setVisibility(View.GONE);
        }

        if (tableOffer.getPct() != 0) {
            tvOffer.setVisibility(View.VISIBLE);
            tvOffer.setText(tableOffer.getPct() + "%");
        } else
            tvOffer.setVisibility(View.GONE);

        // the increment button carries the maximum allowed count as its tag
        final String finalOfferCountLimit = "" + tableOffer.getOfferCountLimit();
        // Stored as a String, so the increment listener parses it back with Integer.parseInt on
        // every click.
        btnIncCount.setTag(finalOfferCountLimit);
        final String countvalue = "" + tableOffer.getCount();
        // From here on the text of tvCount is the live count: both listeners read it back and
        // parse it rather than keeping a separate variable.
        tvCount.setText(countvalue);

        // Initial styling: "0" gets grey_rect_line and its paired button colour, while a positive
        // count gets green_rect_line. A negative count matches neither branch, so the layout's
        // defaults stay.
        if ("0".equals(tvCount.getText().toString())) {
            llReff.setBackgroundResource(R.drawable.grey_rect_line);
            btnDecCount.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
        } else {
            if (Integer.parseInt(tvCount.getText().toString()) > 0) {
                llReff.setBackgroundResource(R.drawable.green_rect_line);
                btnDecCount.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
            }

        }
        // Final copies let the anonymous listeners below refer to these views.
        final CrownitTextView btnDecCounts = btnDecCount;
        final LinearLayout llReffBtn = llReff;
        // Decrement does nothing to the totals at zero. Going down from exactly the minimum limit
        // drops straight to 0 and switches to the grey styling; otherwise it steps down by the
        // offer's interval.
        btnDecCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(tvCount.getText().toString()) > 0) {
                    // Captured before the text changes so the difference oldCount minus the new
                    // count can be applied to the shared totals.
                    int oldCount = Integer.parseInt(tvCount.getText().toString());


                    if (tableOffer.getMinOfferCountLimit() == Integer.parseInt(tvCount.getText().toString())) {
                        tvCount.setText("" + 0);
                        btnDecCounts.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                        llReffBtn.setBackgroundResource(R.drawable.grey_rect_line);
                        tableOffer.setCount(Integer.parseInt(tvCount.getText().toString()));
                    } else {
                        tvCount.setText("" + (Integer.parseInt(tvCount.getText().toString()) - tableOffer.getOfferCountInterval()));
                        tableOffer.setCount(Integer.parseInt(tvCount.getText().toString()));

                    }

                    // Worked example: count 5, interval 2, price 100, MRP 120, pct 10 gives a new
                    // count of 3 and a difference of 2. Then 200 is taken from totalBookingAmount,
                    // 240 from totalBookingAmountMRP, and (200*10)/100 = 20 from pctCrownsEarned.
                    int totalPriceInt = tableOffer.getPrice() * (oldCount - Integer.parseInt(tvCount.getText().toString()));
                    int totalMRPInt = tableOffer.getMRP() * (oldCount - Integer.parseInt(tvCount.getText().toString()));
                    float crownsEarned = ((totalPriceInt * tableOffer.getPct()) / 100);
                    StaticData.totalBookingAmount -= totalPriceInt;
                    StaticData.totalBookingAmountMRP -= totalMRPInt;
                    StaticData.pctCrownsEarned -= crownsEarned;

                    // Tickets are only tracked for offers with a positive lottery count; each
                    // removed unit takes back that many tickets.
                    if (tableOffer.getLotteryCount() > 0) {
                        StaticData.totalTicketEarned -= ((oldCount - Integer.parseInt(tvCount.getText().toString()))
                                * tableOffer.getLotteryCount());
                    }
                    Map<Integer, Integer> offerCountMap = StaticData.offerCountMap;
                    // An existing entry is reduced by the difference; with no entry, the current
                    // count is stored as is.
                    if (offerCountMap != null && offerCountMap.get(tableOffer.getId()) != null) {
                        StaticData.offerCountMap.put(tableOffer.getId(), StaticData.offerCountMap.get(tableOffer.getId()).intValue() - (oldCount - Integer.parseInt(tvCount.getText().toString())));
                    } else {
                        StaticData.offerCountMap.put(tableOffer.getId(), Integer.parseInt(tvCount.getText().toString()));
                    }
                } else if (Integer.parseInt(tvCount.getText().toString()) == 0) {
                    btnDecCounts.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                    llReffBtn.setBackgroundResource(R.drawable.grey_rect_line);
                }
            }
        });

        // Increment goes from 0 straight to the minimum limit, otherwise steps up by the interval.
        // The step is applied only if the result stays within the maximum held in the button's
        // tag. For example, with minimum 2, interval 2 and maximum 6 the counts run 0, 2, 4, 6,
        // and the next click computes 8 and shows the limit toast.
        btnIncCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to green styling before the limit check, so it is applied even when the
                // click is refused.
                btnDecCounts.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                llReffBtn.setBackgroundResource(R.drawable.green_rect_line);
                String maxCount = (String) btnIncCount.getTag();
                int valueOfTextView = 0;
                if (Integer.parseInt(tvCount.getText().toString()) == 0) {
                    valueOfTextView = tableOffer.getMinOfferCountLimit();
                } else {
                    valueOfTextView = Integer.parseInt(tvCount.getText().toString()) + tableOffer.getOfferCountInterval();
                }

                if (valueOfTextView <= Integer.parseInt(maxCount)) {
                    int oldCount = Integer.parseInt(tvCount.getText().toString());
                    if (Integer.parseInt(tvCount.getText().toString()) == 0) {
                        tvCount.setText("" + tableOffer.getMinOfferCountLimit());
                        tableOffer.setCount(Integer.parseInt(tvCount.getText().toString()));
                    } else {
                        tvCount.setText("" + (Integer.parseInt(tvCount.getText().toString()) + tableOffer.getOfferCountInterval()));
                        tableOffer.setCount(Integer.parseInt(tvCount.getText().toString()));

                    }
                    // Same calculation as the decrement path with the sign reversed: new count
                    // minus oldCount, times price, MRP and pct.
                    int totalPriceInt = tableOffer.getPrice() * (Integer.parseInt(tvCount.getText().toString()) - oldCount);
                    int totalMRPInt = tableOffer.getMRP() * (Integer.parseInt(tvCount.getText().toString()) - oldCount);
                    float crownsEarned = ((totalPriceInt * tableOffer.getPct()) / 100);

                    StaticData.totalBookingAmount += totalPriceInt;
                    StaticData.totalBookingAmountMRP += totalMRPInt;
                    StaticData.pctCrownsEarned += crownsEarned;
                    // Any exception while updating offerCountMap is caught and ignored; the three
                    // totals above have already been changed by then.
                    try {
                        Map<Integer, Integer> offerCountMap = StaticData.offerCountMap;
                        if (offerCountMap != null && offerCountMap.get(tableOffer.getId()) != null) {
                            StaticData.offerCountMap.put(tableOffer.getId(), StaticData.offerCountMap.get(tableOffer.getId()).intValue() + (Integer.parseInt(tvCount.getText().toString()) - oldCount));
                        } else {
                            StaticData.offerCountMap.put(tableOffer.getId(), Integer.parseInt(tvCount.getText().toString()));
                        }
                    } catch (Exception e) {
                    }
                    // Ticket totals are updated after the map, so they are still applied even when
                    // the map update threw.
                    if (tableOffer.getLotteryCount() > 0) {
                        StaticData.totalTicketEarned += ((Integer.parseInt(tvCount.getText().toString()) - oldCount)
                                * tableOffer.getLotteryCount());
                    }

                } else {
                    Toast.makeText(context, "You have reached the max limit", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The details list is shown only when the offer has at least one key/value entry.
        if (tableOffer.getKeyValueDesc() != null && tableOffer.getKeyValueDesc().size() > 0) {
            lvDetails.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            lvDetails.setLayoutManager(linearLayoutManager);
            lvDetails.setHasFixedSize(true);
            // Nested scrolling is turned off so the list moves with the surrounding
            // NestedScrollView instead of scrolling on its own.
            lvDetails.setNestedScrollingEnabled(false);
            lvDetails.setAdapter(new ListViewDetailsAdapter(context, tableOffer.getKeyValueDesc()));
        } else {
            lvDetails.setVisibility(View.GONE);
        }


        ((ViewPager) container).addView(view, 0);

        return view;
    }

    /**
     * Spins the arrow half a turn around its centre over 300 ms. A true mode runs 180 to 0 degrees
     * (collapse click); false or null runs 0 to 180 (expand). The pivot comes from the view's
     * current width and height, which are 0 before layout. setFillAfter keeps the final angle
     * after the animation ends.
     */
    private void rotateArrow(ImageView arrow, Boolean mode) {

        Animation rotationAnimation;

        if (mode != null && mode) {
            rotationAnimation = new RotateAnimation(180, 0, RotateAnimation.ABSOLUTE, arrow.getWidth() / 2, RotateAnimation.ABSOLUTE, arrow.getHeight() / 2);
        } else {
            rotationAnimation = new RotateAnimation(0, 180, RotateAnimation.ABSOLUTE, arrow.getWidth() / 2,
                    RotateAnimation.ABSOLUTE, arrow.getHeight() / 2);
        }

        rotationAnimation.setDuration(300);
        rotationAnimation.setFillAfter(true);
        rotationAnimation.setRepeatCount(0);

        arrow.startAnimation(rotationAnimation);
    }

    /**
     * Each row's mode text drives its expanded state: "1" means expanded. The header click writes
     * the new mode back onto the TableKeyValueDesc, so the state survives rebinding of recycled
     * holders.
     */
    public class ListViewDetailsAdapter extends RecyclerView.Adapter<ListViewDetailsAdapter.ViewHolder> {

        private List<TableKeyValueDesc> keyValueDesc;
        private LayoutInflater inflater;
        private Context context;

        public ListViewDetailsAdapter(Context context, List<TableKeyValueDesc> keyValueDesc) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.keyValueDesc = keyValueDesc;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own layout parameters are not
            // applied against the RecyclerView.
            View view = inflater.inflate(R.layout.item_details_offers, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.tv_heading_text.setText(keyValueDesc.get(position).getTitle());
            // A null or empty mode leaves the description's visibility as the recycled holder last
            // had it. Any non-empty mode other than "1" makes it INVISIBLE, which keeps its space,
            // unlike the GONE used on collapse.
            if (keyValueDesc.get(position).getMode() != null && !keyValueDesc.get(position).getMode().equalsIgnoreCase("")) {
                if (keyValueDesc.get(position).getMode().equalsIgnoreCase("1")) {
                    holder.tv_desc_text.setVisibility(View.VISIBLE);
                    // The rotation is posted 200 ms later, giving the row a chance to be laid out
                    // so the arrow's width and height are non-zero for the pivot.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateArrow(holder.arrow_image, false);
                        }
                    }, 200);
                    // With a null value the view keeps whatever text it last had.
                    if (keyValueDesc.get(position).getValue() != null) {
                        HtmlSpanner htmlSpanner = new HtmlSpanner();
                        holder.tv_desc_text.setText(htmlSpanner.fromHtml(keyValueDesc.get(position).getValue()));
                    }
                } else
                    holder.tv_desc_text.setVisibility(View.INVISIBLE);
            }

            // Uses the bound position captured at bind time to find the entry it toggles.
            holder.rl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null mode counts as collapsed here, so the first click on such a row
                    // expands it.
                    if ("1".equalsIgnoreCase(keyValueDesc.get(position).getMode())) {
                        keyValueDesc.get(position).setMode("0");
                        holder.tv_desc_text.setVisibility(View.GONE);
                        rotateArrow(holder.arrow_image, true);
                    } else {
                        rotateArrow(holder.arrow_image, false);
                        keyValueDesc.get(position).setMode("1");

                        // The text is rebuilt on every expand, reflecting the entry's current
                        // value.
                        HtmlSpanner htmlSpanner = new HtmlSpanner();
                        if (keyValueDesc.get(position).getValue() != null) {
                            holder.tv_desc_text.setText(htmlSpanner.fromHtml(keyValueDesc.get(position).getValue()));
                        }

                        holder.tv_desc_text.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Row count follows the list given to the constructor; an empty list produces no rows.
            return keyValueDesc.size();
        }

        /**
         * Holds the four child views looked up once from each inflated row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            CrownitTextView tv_heading_text;
            CrownitTextView tv_desc_text;
            ImageView arrow_image;
            RelativeLayout rl_header;

            public ViewHolder(View convertView) {
                super(convertView);
                this.tv_heading_text = (CrownitTextView) convertView.findViewById(R.id.tv_heading_text);
                this.tv_desc_text = (CrownitTextView) convertView.findViewById(R.id.tv_desc_text);
                this.arrow_image = (ImageView) convertView.findViewById(R.id.arrow_image);
                this.rl_header = (RelativeLayout) convertView.findViewById(R.id.rl_header);
            }
        }

    }
}
