/*
 * Builds one ViewPager page per offer, with its image, price, struck-through MRP and percentage
 * off, HTML description, ticket count and percentage value, plus a counter that sets how many
 * units of the offer are chosen. Each counter click updates the offer's count and the shared
 * totals and maps in StaticData. It then has the hosting NewOutletDetailActivity either recompute
 * crowns (when the outlet has a nonzero discount) or rely on the local crown update, and finally
 * refresh its footer. The number shown in tv_count is read back on every click, so it must always
 * hold a plain integer. A nested RecyclerView adapter lists expandable key/value detail rows, and
 * rotateArrow animates their indicator.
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

import com.syberia.crownit.NewOutletDetailActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableKeyValueDesc;
import com.syberia.models.TableOffer;
import com.syberia.models.TableOutlets;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

import net.nightwhistler.htmlspanner.HtmlSpanner;

/**
 * Pager adapter whose pages are views built by instantiateItem and keyed by the view itself.
 */
public class ViewDetailsPagerAdapterNewOD extends PagerAdapter {

    private Context context;
    /**
     * Offers shown one per page, in list order; the same objects are changed through setCount when
     * the counter is used.
     */
    private List<TableOffer> data;
    /**
     * Outlet whose offer-details discount decides how crowns are recalculated; it is also passed
     * to the activity's updateFooter after each change.
     */
    private TableOutlets fullOutletData;


    // Constructor
    public ViewDetailsPagerAdapterNewOD(Context context, List<TableOffer> data, TableOutlets fullOutletData) {
        this.context = context;
        this.data = data;
        this.fullOutletData = fullOutletData;
    }

    /**
     * Removes the page view that instantiateItem added and returned as the page's key object.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public int getCount() {
        // One page per offer, so data must not be null.
        return data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity check works because instantiateItem returns the page view itself as the key.
        return view == ((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Captured by the click listeners below, so count changes are written into this shared
        // list element.
        final TableOffer tablePkgOffer = data.get(position);
        LayoutInflater layoutInflater = (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the view is attached to the pager at the end of this method.
        final View view = layoutInflater.inflate(R.layout.item_view_details_page, null);
        ImageView ivComboImage = (ImageView) view.findViewById(R.id.iv_combo_image);
        TextView tvComboTitle = (CrownitTextView) view.findViewById(R.id.tv_combo_title);
        TextView tvComboPrice = (CrownitTextView) view.findViewById(R.id.tv_combo_price);
        CrownitTextView tvComboSplashPrice = (CrownitTextView) view.findViewById(R.id.tv_combo_splash_price);
        CrownitTextView tvComboDescription = (CrownitTextView) view.findViewById(R.id.tv_combo_description);
        CrownitTextView tv_desc = (CrownitTextView) view.findViewById(R.id.tv_desc);
        TextView tv_offer_extra_off = (CrownitTextView) view.findViewById(R.id.tv_offer_extra_off);
        final CrownitTextView tv_od_offer_ticket_count = (CrownitTextView) view.findViewById(R.id.tv_od_offer_ticket_count);
        final CrownitTextView tv_od_offer_value = (CrownitTextView) view.findViewById(R.id.tv_od_offer_value);
        final CrownitTextView btn_dec_count = (CrownitTextView) view.findViewById(R.id.btn_dec_count);
        final CrownitTextView tv_count = (CrownitTextView) view.findViewById(R.id.tv_count);
        final CrownitTextView btn_inc_count = (CrownitTextView) view.findViewById(R.id.btn_inc_count);
        final View tv_plus = (View) view.findViewById(R.id.tv_plus);

        RecyclerView rv_details = (RecyclerView) view.findViewById(R.id.rv_details);


        final LinearLayout ll_offer_extra_off = (LinearLayout) view.findViewById(R.id.ll_offer_extra_off);
        final LinearLayout ll_reff_btn = (LinearLayout) view.findViewById(R.id.ll_reff_btn);
        View view_line1 = (View) view.findViewById(R.id.view_line1);
        NestedScrollView ns_view_detail = (NestedScrollView) view.findViewById(R.id.ns_view_detail);

        // The image is shown only when the URL is non-blank and is not the literal text "null";
        // Picasso loads it asynchronously into the view.
        if (tablePkgOffer.getImage() != null && !tablePkgOffer.getImage().trim().equalsIgnoreCase("") && !tablePkgOffer.getImage().equalsIgnoreCase("null")) {
            ivComboImage.setVisibility(View.VISIBLE);
            Picasso.with(context).load(tablePkgOffer.getImage()).into(ivComboImage);
        } else {
            ivComboImage.setVisibility(View.GONE);
        }


        // MRP is shown struck through, with a percent-off badge, only when it is nonzero and above
        // the selling price.
        if (tablePkgOffer.getMRP() != 0 && tablePkgOffer.getMRP() > tablePkgOffer.getPrice()) {
            tvComboSplashPrice.setText("\u20B9 " + tablePkgOffer.getMRP());
            tvComboSplashPrice.setPaintFlags(tvComboSplashPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Percentage saved, rounded. For example, MRP 500 and price 400 give 100 * 100 / 500 =
            // 20, shown as "20%".
            int extraOff = Math.round((((tablePkgOffer.getMRP()) - tablePkgOffer.getPrice()) * 100f / (tablePkgOffer.getMRP())));
            tv_offer_extra_off.setText(extraOff + "%");
            tvComboSplashPrice.setVisibility(View.VISIBLE);
            ll_offer_extra_off.setVisibility(View.VISIBLE);
            tv_plus.setVisibility(View.VISIBLE);
        } else {
            tvComboSplashPrice.setVisibility(View.GONE);
            tv_plus.setVisibility(View.GONE);
            ll_offer_extra_off.setVisibility(View.GONE);
        }

        if (tablePkgOffer.getDescription() != null && !tablePkgOffer.getDescription().equalsIgnoreCase("")) {
            tv_desc.setVisibility(View.VISIBLE);
            tvComboDescription.setVisibility(View.VISIBLE);
            HtmlSpanner spanner = new HtmlSpanner();
            tvComboDescription.setText(spanner.fromHtml(tablePkgOffer.getDescription()));
        } else {
            tv_desc.setVisibility(View.GONE);
            tvComboDescription.setVisibility(View.GONE);
        }
        tvComboTitle.setText(tablePkgOffer.getName() + "");
        tvComboPrice.setText("\u20B9 " + tablePkgOffer.getPrice());

        // The ticket count shows whenever the lottery count is nonzero. Only the first branch,
        // where pct is also nonzero, makes the divider visible; the other branches leave the
        // divider as the layout set it.
        if (tablePkgOffer.getLotteryCount() != 0 && tablePkgOffer.getPct() != 0) {
            tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
            tv_od_offer_ticket_count.setText(" " + tablePkgOffer.getLotteryCount());
            view_line1.setVisibility(View.VISIBLE);
        } else if (tablePkgOffer.getLotteryCount() != 0) {
            tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
            tv_od_offer_ticket_count.setText(" " + tablePkgOffer.getLotteryCount());
        } else {
            tv_od_offer_ticket_count.setVisibility(View.GONE);
        }

        if (tablePkgOffer.getPct() != 0) {
            tv_od_offer_value.setVisibility(View.VISIBLE);
            tv_od_offer_value.setText(tablePkgOffer.getPct() + "%");
        } else {
            tv_od_offer_value.setVisibility(View.GONE);
        }

        // The per-offer maximum is kept as a String tag on the increment button and parsed again
        // on every increment click.
        btn_inc_count.setTag(tablePkgOffer.getOfferCountLimit() + "");
        tv_count.setText(tablePkgOffer.getCount() + "");

        // Initial styling: a count of 0 gives grey, a positive count gives green, and a negative
        // count changes neither.
        if ("0".equals(tv_count.getText().toString())) {
            ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
            btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
        } else {
            if (Integer.parseInt(tv_count.getText().toString()) > 0) {
                ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
                btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
            }
        }

        // Final aliases so the anonymous listeners below can reach these views.
        final CrownitTextView incButton = btn_inc_count;
        final CrownitTextView decButton = btn_dec_count;
        final LinearLayout refButton = ll_reff_btn;

        btn_dec_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements happen only while the displayed count is positive.
                if (Integer.parseInt(tv_count.getText().toString()) > 0) {
                    //update total prices
                    int previousCount = Integer.parseInt(tv_count.getText().toString());

                    // At the minimum limit the count drops straight to 0 instead of going below
                    // the minimum. For example, with minimum 2 and interval 1, a count of 3 goes
                    // to 2, and a count of 2 goes to 0.
                    if (tablePkgOffer.getMinOfferCountLimit() == Integer.parseInt(tv_count.getText().toString())) {
                        tv_count.setText("0");
                        refButton.setBackgroundResource(R.drawable.grey_rect_line);
                        decButton.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                        // update tablePkgOffer value to 0 when its minimum limit is reached
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    } else {
                        tv_count.setText((Integer.parseInt(tv_count.getText().toString()) - tablePkgOffer.getOfferCountInterval()) + "");
                        //update tablePkgOffer values
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    }
                    // diff is the number of units removed, always positive here. For example,
                    // going from 3 to 2 with price 100 and MRP 150 lowers totalBookingAmount by
                    // 100 and totalBookingAmountMRP by 150.
                    int diff = previousCount - Integer.parseInt(tv_count.getText().toString());
                    StaticData.totalBookingAmount -= tablePkgOffer.getPrice() * diff;
                    StaticData.totalBookingAmountMRP -= tablePkgOffer.getMRP() * diff;
                    // The map entry is replaced by a new object whose count is the old entry's
                    // count minus diff, or is the displayed count when no entry exists. Exceptions
                    // here are printed and swallowed, so the totals below still update.
                    try {
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer selectedOffer = new TableSelectedOffer();
                            selectedOffer.setId(tablePkgOffer.getId());
                            selectedOffer.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() - diff);
                            selectedOffer.setPct(tablePkgOffer.getPct());
                            selectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selectedOffer);
                        } else {
                            TableSelectedOffer selectedOffer = new TableSelectedOffer();
                            selectedOffer.setId(tablePkgOffer.getId());
                            selectedOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                            selectedOffer.setPct(tablePkgOffer.getPct());
                            selectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selectedOffer);
                        }
                    } catch (Exception e ){
                        e.printStackTrace();
                    }

                    // With a nonzero outlet discount the activity recomputes crowns in full;
                    // otherwise pctCrownsEarned is adjusted by price × pct × diff / 100, e.g. 200
                    // × 10 × 1 / 100 = 20.
                    if (fullOutletData.getOfferDetails().getDiscount() != null && fullOutletData.getOfferDetails().getDiscount().getValue() != 0) {
                        if (context instanceof NewOutletDetailActivity) {
                            ((NewOutletDetailActivity) context).calculateCrownsToBeAwardedWithDiscount();
                        }
                    } else {
                        StaticData.pctCrownsEarned -= (float) (tablePkgOffer.getPrice() * tablePkgOffer.getPct() * diff / 100);
                    }

                    if (tablePkgOffer.getLotteryCount() > 0) {
                        StaticData.totalTicketEarned -= tablePkgOffer.getLotteryCount() * diff;
                    }
                    // offerCountMap tracks units per offer id: it is shifted by diff, or seeded
                    // from the displayed count when the id has no entry.
                    if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) - diff);
                    } else {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(tv_count.getText().toString()));
                    }
                    // The footer refreshes last, after every StaticData total for this click has
                    // been updated.
                    if (context instanceof NewOutletDetailActivity) {
                        ((NewOutletDetailActivity) context).updateFooter(fullOutletData);
                    }
                } else if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                    // At 0 a decrement changes nothing except re-applying the grey styling.
                    refButton.setBackgroundResource(R.drawable.grey_rect_line);
                    decButton.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                }
            }
        });
        btn_inc_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Green styling is applied before the limit check, so a rejected click still
                // leaves the controls green.
                decButton.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                refButton.setBackgroundResource(R.drawable.green_rect_line);

                int maxOfferCount = Integer.parseInt(((String) incButton.getTag()));
                int n = Integer.parseInt(tv_count.getText().toString());
                // Next count: from 0 it jumps to the minimum limit; otherwise it adds the
                // interval. For example, with minimum 2, interval 2 and maximum 6, the count goes
                // 0, 2, 4, 6, and the next click computes 8 and shows the toast.
                n = n == 0 ? tablePkgOffer.getMinOfferCountLimit()
                        : Integer.parseInt(tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval();

                if (n <= maxOfferCount) {
                    //update all prices
                    int previousCount = Integer.parseInt(tv_count.getText().toString());

                    // Repeats the same rule as the next-count calculation above, this time writing
                    // the text and the offer's count.
                    if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                        tv_count.setText("" + tablePkgOffer.getMinOfferCountLimit());
                        // start from the minimum count limit
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    } else {
                        tv_count.setText((Integer.parseInt(tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval()) + "");
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    }

                    // diff is the number of units added and mirrors the decrement path with the
                    // opposite sign.
                    int diff = Integer.parseInt(tv_count.getText().toString()) - previousCount;
                    StaticData.totalBookingAmount += tablePkgOffer.getPrice() * diff;
                    StaticData.totalBookingAmountMRP += tablePkgOffer.getMRP() * diff;
                    try {
                        // Same replace-or-create logic as in decrement, but adding diff to any
                        // existing entry.
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer selectedOffer = new TableSelectedOffer();
                            selectedOffer.setId(tablePkgOffer.getId());
                            selectedOffer.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() + diff);
                            selectedOffer.setPct(tablePkgOffer.getPct());
                            selectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selectedOffer);
                        } else {
                            TableSelectedOffer selectedOffer = new TableSelectedOffer();
                            selectedOffer.setId(tablePkgOffer.getId());
                            selectedOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                            selectedOffer.setPct(tablePkgOffer.getPct());
                            selectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selectedOffer);
                        }

                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fullOutletData.getOfferDetails().getDiscount() != null && fullOutletData.getOfferDetails().getDiscount().getValue() != 0) {
                        if (context instanceof NewOutletDetailActivity) {
                            ((NewOutletDetailActivity) context).calculateCrownsToBeAwardedWithDiscount();
                        }
                    } else {
                        StaticData.pctCrownsEarned += (float) (tablePkgOffer.getPrice() * tablePkgOffer.getPct() * diff / 100);
                    }


                    // Unlike the decrement path, failures while updating offerCountMap are
                    // swallowed without logging.
                    try {
                        if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) + diff);
                        } else {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(tv_count.getText().toString()));
                        }
                    } catch (Exception e) {
                    }
                    if (tablePkgOffer.getLotteryCount() > 0) {
                        StaticData.totalTicketEarned += tablePkgOffer.getLotteryCount() * diff;
                    }
                    if (context instanceof NewOutletDetailActivity) {
                        ((NewOutletDetailActivity) context).updateFooter(fullOutletData);
                    }
                } else {
                    // The count stays unchanged when the next step would exceed the tagged
                    // maximum.
                    Toast.makeText(context, "You have reached the max limit", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The details list appears only for a non-empty key/value list.
        if (tablePkgOffer.getKeyValueDesc() != null && tablePkgOffer.getKeyValueDesc().size() > 0) {
            rv_details.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rv_details.setLayoutManager(layoutManager);
            rv_details.setHasFixedSize(true);
            // Nested scrolling is off so the list scrolls together with the outer NestedScrollView
            // instead of on its own.
            rv_details.setNestedScrollingEnabled(false);
            ListViewDetailsAdapter detailsAdapter = new ListViewDetailsAdapter(context, tablePkgOffer.getKeyValueDesc());
            rv_details.setAdapter(detailsAdapter);
        } else {
            rv_details.setVisibility(View.GONE);
        }

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    /**
     * Rows with a heading and a collapsible HTML body. Each item's mode string holds its expanded
     * state ("1" means expanded) and is rewritten on click, so the state survives rebinding.
     */
    public class ListViewDetailsAdapter extends RecyclerView.Adapter<ListViewDetailsAdapter.ViewHolder> {
        private Context context;
        private List<TableKeyValueDesc> keyValueDesc;
        private LayoutInflater inflater;

        public ListViewDetailsAdapter(Context context, List<TableKeyValueDesc> keyValueDesc) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.keyValueDesc = keyValueDesc;
        }

        @Override
        public int getItemCount() {
            return keyValueDesc.size();
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.tv_heading_text.setText(keyValueDesc.get(position).getTitle());
            // A null or empty mode leaves the description's visibility as the recycled view had
            // it.
            if (keyValueDesc.get(position).getMode() != null && !keyValueDesc.get(position).getMode().equalsIgnoreCase("")) {
                if (keyValueDesc.get(position).getMode().equalsIgnoreCase("1")) {
                    holder.tv_desc_text.setVisibility(View.VISIBLE);
                    // The arrow rotation is posted 200 ms later instead of running during the
                    // bind.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rotateArrow(holder.arrow_image, false);
                        }
                    }, 200);
                    if (keyValueDesc.get(position).getValue() != null) {
                        HtmlSpanner spanner = new HtmlSpanner();
                        holder.tv_desc_text.setText(spanner.fromHtml(keyValueDesc.get(position).getValue()));
                    }
                } else {
                    // Any other non-empty mode hides the body with INVISIBLE, which keeps its
                    // space; the collapse click uses GONE instead.
                    holder.tv_desc_text.setVisibility(View.INVISIBLE);
                }
            }
            // The listener uses the position captured at bind time to toggle that item's mode,
            // body visibility and arrow direction.
            holder.rl_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("1".equalsIgnoreCase(keyValueDesc.get(position).getMode())) {
                        keyValueDesc.get(position).setMode("0");
                        holder.tv_desc_text.setVisibility(View.GONE);
                        rotateArrow(holder.arrow_image, true);
                    } else {
                        rotateArrow(holder.arrow_image, false);
                        keyValueDesc.get(position).setMode("1");
                        HtmlSpanner spanner = new HtmlSpanner();
                        if (keyValueDesc.get(position).getValue() != null) {
                            holder.tv_desc_text.setText(spanner.fromHtml(keyValueDesc.get(position).getValue()));
                        }
                        holder.tv_desc_text.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, like the pager pages.
            View view = inflater.inflate(R.layout.item_details_offers, null);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        /**
         * Caches the heading, body, arrow and clickable header of one detail row.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            CrownitTextView tv_heading_text, tv_desc_text;
            ImageView arrow_image;
            RelativeLayout rl_header;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_heading_text = (CrownitTextView) itemView.findViewById(R.id.tv_heading_text);
                tv_desc_text = (CrownitTextView) itemView.findViewById(R.id.tv_desc_text);
                arrow_image = (ImageView) itemView.findViewById(R.id.arrow_image);
                rl_header = (RelativeLayout) itemView.findViewById(R.id.rl_header);
            }
        }
    }

    /**
     * A true down value rotates the arrow from 180° back to 0°, while false or null rotates it
     * from 0° to 180°. The pivot is the image centre in absolute pixels, read from its current
     * size. Because fillAfter is set, the arrow stays at its final angle after the 300 ms
     * animation.
     */
    private void rotateArrow(final ImageView imageView, Boolean down) {
        Animation anim;
        if (down != null && down) {
            anim = new RotateAnimation(180, 0, Animation.ABSOLUTE, imageView.getWidth() / 2, Animation.ABSOLUTE, imageView.getHeight() / 2);
        } else {
            anim = new RotateAnimation(0, 180, Animation.ABSOLUTE, imageView.getWidth() / 2, Animation.ABSOLUTE, imageView.getHeight() / 2);
        }
        anim.setDuration(300);
        anim.setFillAfter(true);
        anim.setRepeatCount(0);
        imageView.startAnimation(anim);
    }
}
