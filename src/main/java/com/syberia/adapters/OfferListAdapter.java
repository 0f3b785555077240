/*
 * Displays a searchable list of outlet offers in a RecyclerView and lets the user step a quantity
 * up or down for each offer. Each row applies any percentage or flat discount to the offer's price
 * and shows its reward percentage and ticket count. The adapter keeps the full list it was given
 * plus a filtered copy that backs the rows, and filterData rebuilds that copy and marks category
 * header rows. Each quantity change updates the offer's count and several shared totals in
 * StaticData, then asks a PrepaidOutletOffers host to refresh its footer. When a voucher discount
 * is set, crowns are recomputed over the whole selection instead of being adjusted by the change
 * alone.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.PrepaidOutletOffers;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOffer;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The rows are the TableOffer objects themselves, not copies, so counts, header flags and
 * discounted prices written here stay on the objects in the caller's list.
 */
public class OfferListAdapter extends RecyclerView.Adapter<OfferListAdapter.ViewHolder> {
    /**
     * Rows currently shown. It starts with every offer and is refilled by filterData; getItem and
     * getItemCount read only this list.
     */
    private List<TableOffer> tempList = new ArrayList<>();
    /**
     * Chooses how the extra percentage is shown: combined as "FLAT n%" when true, or as "pct% +
     * extra%" when false.
     */
    private boolean isFlatPct;
    /**
     * extrapct is added to each offer's reward display. discountPct cuts the current price and
     * discountFlatPct cuts the MRP; the flat one is checked first and marks the offer as
     * discounted, so it wins when both are nonzero.
     */
    private int extrapct, discountPct, discountFlatPct;
    /**
     * Full unfiltered list. filterData always starts from here, so each new query searches all
     * offers rather than narrowing the previous result.
     */
    private List<TableOffer> outletOffers;
    private LayoutInflater inflater = null;
    /**
     * Trimmed, lowercased last query. It is null until filterData runs, and a non-empty value
     * turns on match highlighting in onBindViewHolder.
     */
    private String searchQuery;
    private Context context;

    /**
     * Copies the offer references into the shown list, so every offer is visible until the first
     * filterData call.
     */
    public OfferListAdapter(Context _context, List<TableOffer> _outletOffers, int _extrapct, boolean _flat_pct, int discountPct, int discountFlatPct) {
        this.context = _context;
        this.outletOffers = _outletOffers;
        tempList.addAll(_outletOffers);
        inflater = LayoutInflater.from(context);
        this.extrapct = _extrapct;
        this.isFlatPct = _flat_pct;
        this.discountFlatPct = discountFlatPct;
        this.discountPct = discountPct;
    }

    /**
     * Static accessor that the click listeners use to reach the host context for the footer
     * refresh and for the Toast.
     */
    public static Context getContext(OfferListAdapter adapter) {
        return adapter.context;
    }

    /**
     * Rebuilds StaticData.pctCrownsEarned from every selected offer. The discount value is spent
     * on the cheapest-rate lines first, and crowns accrue only on what is left. Example: A at 5%
     * with price 100 and count 2 (200), B at 10% with price 50 and count 3 (150), value 250. A
     * absorbs 200 and earns nothing, leaving 50; B earns (150-50)*10/100 = 10, so the total is 10.
     */
    public void calculateCrownsToBeAwardedWithDiscount(int value) {
        try {
            // Reset to zero because this is a full recompute, not an adjustment by a delta.
            StaticData.pctCrownsEarned = 0;
            // Flattens the map's values into a list so they can be sorted by percentage.
            List<TableSelectedOffer> offerSelected = new ArrayList<>();
            for (Map.Entry<Integer, TableSelectedOffer> entry : StaticData.offerSelectedMap.entrySet()) {
                offerSelected.add(entry.getValue());
            }

            // Sort offers by pct, lowest first
            Collections.sort(offerSelected, new Comparator<TableSelectedOffer>() {
                @Override
                public int compare(TableSelectedOffer lhs, TableSelectedOffer rhs) {
                    return Integer.valueOf(lhs.getPct()).compareTo(rhs.getPct());
                }
            });

            // the discount value is used up on the lowest pct offers first
            int discountValue = value;
            for (TableSelectedOffer offer : offerSelected) {
                int count = offer.getCount();
                int pct = offer.getPct();
                int price = offer.getPrice();
                // Line total for this offer. All arithmetic here is integer, so crowns truncate,
                // e.g. 155*5/100 = 7.
                int multipliedPrice = (price * (count));
                // Once the discount is used up, each remaining line earns its full percentage.
                if (discountValue == 0) {
                    StaticData.pctCrownsEarned += multipliedPrice * pct / 100;
                } else {
                    // A partly covered line earns only on the uncovered part, and the discount
                    // ends there.
                    if (discountValue < multipliedPrice) {
                        StaticData.pctCrownsEarned += (multipliedPrice - discountValue) * pct / 100;
                        discountValue = 0;
                    } else {
                        // A fully covered line earns nothing and passes the leftover discount on.
                        // An exactly equal line leaves zero, so every later line earns in full.
                        discountValue -= multipliedPrice;
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, pctCrownsEarned keeps whatever partial sum was reached before it.
            e.printStackTrace();
        }
    }

    /**
     * Keeps an offer when its name or description contains the query, or when its category name
     * does. A category match is also recorded so that later offers with that exact category are
     * kept. The query must not be null. An empty query matches every offer that has a non-null
     * name, description or category.
     */
    public void filterData(String query) {
        List<TableOffer> tempSearcList = new ArrayList<>();
        List<String> categoryHeader = new ArrayList<>();
        // Matching below uses the trimmed query lowercased again, while searchQuery keeps the same
        // value for highlighting.
        query = query.trim();
        searchQuery = query.toLowerCase();
        for (TableOffer offer1 : outletOffers) {
            if ((offer1.getName() != null && offer1.getName().toLowerCase().contains(query.toLowerCase())) ||
                    (offer1.getDescription() != null && offer1.getDescription().toLowerCase().contains(query.toLowerCase()))) {
                tempSearcList.add(offer1);
            } else if (offer1.getCategoryName() != null && offer1.getCategoryName().toLowerCase().contains(query.toLowerCase())) {
                categoryHeader.add(offer1.getCategoryName());
                tempSearcList.add(offer1);
            } else {
                if (offer1.getCategoryName() != null)
                    if (categoryHeader.contains(offer1.getCategoryName())) {
                        tempSearcList.add(offer1);
                    }
            }
        }

        // Marks the first row of each run of equal category names (ignoring case) as a header and
        // clears the flag on the rest. Example: Drinks, Drinks, Food gives true, false, true. A
        // row with a null category is never a header and does not break the run.
        String categoryNameCheck = "";
        for (TableOffer offer1 : tempSearcList) {
            if ((offer1.getCategoryName() != null && !categoryNameCheck.equalsIgnoreCase(offer1.getCategoryName()))) {
                categoryNameCheck = offer1.getCategoryName();
                offer1.setIsHeader(true);
            } else {
                offer1.setIsHeader(false);
            }
        }


        // Refills the existing list instead of replacing it, so getItem and getItemCount keep
        // reading the same instance.
        tempList.clear();
        tempList.addAll(tempSearcList);
        // A full refresh, because both the row set and the header flags may have changed.
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id, so ids move when filtering changes the rows.
        return i;
    }

    /**
     * Returns Object, so callers cast it to TableOffer, as onBindViewHolder does.
     */
    public Object getItem(int position) {
        return tempList.get(position);
    }

    @Override
    public int getItemCount() {
        return tempList.size();
    }

    // update the extra pct settings
    public void setRefreshedData(boolean _flat_pct, int _extrapct) {
        this.extrapct = _extrapct;
        this.isFlatPct = _flat_pct;
    }

    @Override
    public OfferListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // Inflates one offer row without attaching it to the parent.
        View view = inflater.inflate(com.syberia.crownit.R.layout.item_outlet_details_offer, null);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final OfferListAdapter.ViewHolder holder, int position) {
        // Views are recycled, so each branch below sets or hides every field it touches. That
        // stops a previous row's values from showing through.
        final TableOffer tablePkgOffer = (TableOffer) getItem(position);
        // The heading text is set in both branches, so a recycled view never carries another row's
        // category, although the heading is hidden on rows that are not headers.
        if (tablePkgOffer.isHeader()) {
            holder.menu_heading.setVisibility(View.VISIBLE);
            holder.tv_heading_text.setText(tablePkgOffer.getCategoryName());
        } else {
            holder.tv_heading_text.setText(tablePkgOffer.getCategoryName());
            holder.menu_heading.setVisibility(View.GONE);
        }

        // Applies the flat discount once per offer object; the flag stops rebinding from
        // compounding it. MRP is first raised to at least the price. Example: MRP 200 at 20% gives
        // 200 - 40 = 160. The flag then also skips the percentage block below.
        if (this.discountFlatPct != 0 && !tablePkgOffer.isPricepdatedWithDiscountPct()) {
            if (tablePkgOffer.getMRP() < tablePkgOffer.getPrice()) {
                tablePkgOffer.setMRP(tablePkgOffer.getPrice());
            }
            // calcuate the discount based on the mrp if flat discount applicable
            tablePkgOffer.setPrice((int) (float) (tablePkgOffer.getMRP() - tablePkgOffer.getMRP() * this.discountFlatPct / 100));
            tablePkgOffer.setPricepdatedWithDiscountPct(true);
        }
        // Runs only if no discount has been applied yet. It cuts the current price with integer
        // arithmetic, e.g. price 150 at 10% becomes 150 - 15 = 135.
        if (this.discountPct != 0 && !tablePkgOffer.isPricepdatedWithDiscountPct()) {
            // calcuate the discount based on the price if percentage discount applicable
            tablePkgOffer.setPrice((int) (float) (tablePkgOffer.getPrice() - tablePkgOffer.getPrice() * this.discountPct / 100));
            tablePkgOffer.setPricepdatedWithDiscountPct(true);
        }
        // Shows the price after any discount applied above.
        holder.tv_offer_price.setText("₹" + tablePkgOffer.getPrice());
        // handling mrp values if available
        if (tablePkgOffer.getMRP() > tablePkgOffer.getPrice()) {
            holder.tv_offer_mrp.setVisibility(View.VISIBLE);
            holder.tv_offer_mrp.setText("₹" + tablePkgOffer.getMRP());
            // The strike flag is ORed in, so the text view's other paint flags are kept.
            holder.tv_offer_mrp.setPaintFlags(holder.tv_offer_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            try {
                holder.ll_offer_extra_off.setVisibility(View.VISIBLE);
                holder.tv_offer_extra_off.setVisibility(View.VISIBLE);
                float pct = (tablePkgOffer.getMRP() - tablePkgOffer.getPrice()) * 100f / tablePkgOffer.getMRP();
                holder.tv_offer_extra_off.setText("" + Math.round(pct) + "%");
                if (discountPct != 0) {
                    holder.tv_offer_extra_off.setText("" + Math.round(pct) + "%" + " + " + discountPct + "%");
                }
                if (discountFlatPct != 0) {
                    holder.tv_offer_extra_off.setText("Flat " + discountFlatPct + "%");
                }
                holder.tv_plus.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // No saving to show, so the MRP, the badge and its separator are all hidden.
            holder.ll_offer_extra_off.setVisibility(View.GONE);
            holder.tv_plus.setVisibility(View.GONE);
            holder.tv_offer_extra_off.setVisibility(View.GONE);
            holder.tv_offer_mrp.setVisibility(View.GONE);
        }

        // As we need to set extrapct as well as pct the code looks weird
        holder.tv_ticket_count.setVisibility(View.GONE);
        // With no extra percentage, the crown and value appear only when the offer itself has a
        // percentage; otherwise the value is blanked.
        if (extrapct == 0) {
            if (tablePkgOffer.getPct() > 0) {
                holder.iv_crown.setVisibility(View.VISIBLE);
                if (tablePkgOffer.getLotteryCount() > 0) {
                    holder.tv_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% ");
                    holder.tv_ticket_count.setVisibility(View.VISIBLE);
                    holder.tv_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    holder.tv_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% ");
                }
            } else {
                holder.iv_crown.setVisibility(View.GONE);
                if (tablePkgOffer.getLotteryCount() > 0) {
                    holder.tv_value.setText("");
                    holder.tv_ticket_count.setVisibility(View.VISIBLE);
                    holder.tv_ticket_count.setText("" + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    holder.tv_value.setText("");
                }

            }
        } else {
            // With an extra percentage, the crown is always shown. Example with pct 5 and extra 3:
            // flat mode shows "FLAT 8%", otherwise "5% + 3% ".
            holder.iv_crown.setVisibility(View.VISIBLE);
            if (tablePkgOffer.getPct() > 0) {
                if (tablePkgOffer.getLotteryCount() > 0) {
                    if (isFlatPct) {
                        holder.tv_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + extrapct) + "%");
                    } else {
                        holder.tv_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% + " + extrapct + "% ");
                    }
                    holder.tv_ticket_count.setVisibility(View.VISIBLE);
                    holder.tv_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    if (isFlatPct) {
                        holder.tv_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + extrapct) + "%");
                    } else {
                        holder.tv_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% + " + extrapct + "% ");
                    }
                }
            } else {
                // The offer has no percentage of its own, so only the extra percentage is shown.
                if (tablePkgOffer.getLotteryCount() > 0) {
                    if (isFlatPct) {
                        holder.tv_value.setText("FLAT " + extrapct + "%");
                    } else {
                        holder.tv_value.setText(extrapct + "%  ");
                    }
                    holder.tv_ticket_count.setVisibility(View.VISIBLE);
                    holder.tv_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    holder.tv_value.setText(extrapct + "% ");
                    if (isFlatPct) {
                        holder.tv_value.setText("FLAT " + extrapct + "%");
                    }
                }
            }
        }
        // The tag carries the maximum count as a string, and the increment listener parses it
        // back.
        holder.btn_inc_count.setTag("" + tablePkgOffer.getOfferCountLimit());
        if (tablePkgOffer.getDescription() != null) {
            holder.tv_desc.setText(tablePkgOffer.getDescription());
        } else {
            holder.tv_desc.setText("");
        }
        if (tablePkgOffer.getName() != null) {
            holder.tv_title.setText(tablePkgOffer.getName());
        } else {
            holder.tv_title.setText("");
        }
        // The title's tag holds the offer id as a string.
        holder.tv_title.setTag("" + tablePkgOffer.getId());
        // This text is the count the click listeners read; they parse it back on every click.
        holder.tv_count.setText("" + tablePkgOffer.getCount());
        // Styles the counter for zero or for a positive count. A negative count leaves the
        // previous styling in place.
        if ("0".contentEquals(holder.tv_count.getText())) {
            holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
            holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
        } else if (Integer.parseInt(holder.tv_count.getText().toString()) > 0) {
            holder.ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
            holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
        }


        // highlight the search query in the category, title and description
        if (this.searchQuery != null && !this.searchQuery.isEmpty()) {
            if (tablePkgOffer.getCategoryName() != null && tablePkgOffer.getCategoryName().toLowerCase().indexOf(this.searchQuery) != -1) {

                Spannable span = new SpannableString(tablePkgOffer.getCategoryName());
                // A single-state colour list, where the empty state set matches any state.
                ColorStateList myColorStateList = new ColorStateList(
                        new int[][]{new int[]{}},
                        new int[]{
                                context.getResources().getColor(R.color.light_grey)
                        });
                span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null), tablePkgOffer.getCategoryName().toLowerCase().indexOf(this.searchQuery), tablePkgOffer.getCategoryName().toLowerCase().indexOf(this.searchQuery) + this.searchQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_heading_text.setText(span);
            }

            if (tablePkgOffer.getName() != null && tablePkgOffer.getName().toLowerCase().indexOf(this.searchQuery) != -1) {

                Spannable span = new SpannableString(tablePkgOffer.getName());
                ColorStateList myColorStateList = new ColorStateList(
                        new int[][]{new int[]{}},
                        new int[]{
                                context.getResources().getColor(R.color.light_grey)
                        });
                span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null), tablePkgOffer.getName().toLowerCase().indexOf(this.searchQuery), tablePkgOffer.getName().toLowerCase().indexOf(this.searchQuery) + this.searchQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_title.setText(span);
            }
            if (tablePkgOffer.getDescription() != null && tablePkgOffer.getDescription().toLowerCase().indexOf(this.searchQuery) != -1) {

                Spannable span = new SpannableString(tablePkgOffer.getDescription());
                ColorStateList myColorStateList = new ColorStateList(
                        new int[][]{new int[]{}},
                        new int[]{
                                context.getResources().getColor(R.color.light_grey)
                        });
                span.setSpan(new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null), tablePkgOffer.getDescription().toLowerCase().indexOf(this.searchQuery), tablePkgOffer.getDescription().toLowerCase().indexOf(this.searchQuery) + this.searchQuery.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tv_desc.setText(span);
            }
        }

        // Decrement: at the minimum count the quantity drops straight to 0; otherwise it drops by
        // the interval. Example with minimum 2 and interval 1: 2 goes to 0 and 4 goes to 3. At 0,
        // the click only restyles the counter.
        holder.btn_dec_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(holder.tv_count.getText().toString()) > 0) {
                    int countBeforeChange = Integer.parseInt(holder.tv_count.getText().toString());
                    if (tablePkgOffer.getMinOfferCountLimit() == Integer.parseInt(holder.tv_count.getText().toString())) {
                        holder.tv_count.setText("0");
                        holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                        holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                        tablePkgOffer.setCount(Integer.parseInt(holder.tv_count.getText().toString()));

                    } else {
                        holder.tv_count.setText("" + (Integer.parseInt(holder.tv_count.getText().toString()) - tablePkgOffer.getOfferCountInterval()));
                        tablePkgOffer.setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                    }
                    // Updating Booking Amount and Count
                    int increaseBy = countBeforeChange - Integer.parseInt(holder.tv_count.getText().toString());
                    // increaseBy is the positive amount removed. Example: price 160 and MRP 200
                    // going from 2 to 0 take 320 and 400 off the two totals.
                    StaticData.totalBookingAmount -= (increaseBy * tablePkgOffer.getPrice());
                    StaticData.totalBookingAmountMRP -= (increaseBy * tablePkgOffer.getMRP());
                    try {
                        // Replaces the selection entry with a new object whose count is reduced.
                        // With no entry, one is created from the shown count.
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer selected = new TableSelectedOffer();
                            selected.setId(tablePkgOffer.getId());
                            selected.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() - increaseBy);
                            selected.setPct(tablePkgOffer.getPct());
                            selected.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selected);
                        } else {
                            TableSelectedOffer selected = new TableSelectedOffer();
                            selected.setId(tablePkgOffer.getId());
                            selected.setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                            selected.setPct(tablePkgOffer.getPct());
                            selected.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selected);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // With a nonzero voucher discount, crowns are recomputed for the whole
                    // selection. Otherwise the delta is subtracted, e.g. price 160 at 5% for one
                    // unit removes 8.
                    if (StaticData.FullOutletDataWithVoucher != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                        // calculate the crowns for the discounted vouchers
                        calculateCrownsToBeAwardedWithDiscount(StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue());
                    } else {
                        StaticData.pctCrownsEarned -= (tablePkgOffer.getPrice() * tablePkgOffer.getPct() * increaseBy / 100);
                    }
                    if (tablePkgOffer.getLotteryCount() > 0) {
                        // Tickets fall by the offer's lottery count times the amount removed.
                        StaticData.totalTicketEarned -= (tablePkgOffer.getLotteryCount() * increaseBy);
                    }
                    // Keeps the per-offer count map in step, the same way the selection map is
                    // updated above.
                    if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) - increaseBy);
                    } else {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(holder.tv_count.getText().toString()));

                    }
                    // The footer refresh happens only when the adapter's context is a
                    // PrepaidOutletOffers.
                    if (getContext(OfferListAdapter.this) instanceof PrepaidOutletOffers) {
                        ((PrepaidOutletOffers) getContext(OfferListAdapter.this)).updateFooter();
                    }
                } else if (Integer.parseInt(holder.tv_count.getText().toString()) == 0) {

                    // The count is already zero, so only the counter's styling is reset.
                    holder.ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                    holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                }
            }
        });
        // Increment: from 0 the next count is the minimum, otherwise the current count plus the
        // interval. The result must not exceed the tagged limit. Example with limit 5, minimum 2
        // and interval 2: 0 to 2, 2 to 4, and from 4 the next count would be 6, which shows the
        // max-limit Toast instead.
        holder.btn_inc_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter is styled as active before the limit check, so it stays styled that
                // way even when the Toast fires.
                holder.ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
                holder.btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                String offerCountLimit = (String) holder.btn_inc_count.getTag();
                int countAdded;
                if (Integer.parseInt(holder.tv_count.getText().toString()) == 0) {
                    countAdded = tablePkgOffer.getMinOfferCountLimit();
                } else {
                    countAdded = Integer.parseInt(holder.tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval();
                }
                if (countAdded <= Integer.parseInt(offerCountLimit)) {
                    int countBeforeChange = Integer.parseInt(holder.tv_count.getText().toString());
                    if (Integer.parseInt(holder.tv_count.getText().toString()) == 0) {
                        holder.tv_count.setText("" + tablePkgOffer.getMinOfferCountLimit());
                        tablePkgOffer.setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                    } else {
                        holder.tv_count.setText("" + (Integer.parseInt(holder.tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval()));
                        tablePkgOffer.setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                    }
                    //Updating Booking AMount and Count
                    int increaseBy = Integer.parseInt(holder.tv_count.getText().toString()) - countBeforeChange;
                    // Adds the price and MRP times the amount added to the booking totals.
                    StaticData.totalBookingAmount += (increaseBy * tablePkgOffer.getPrice());
                    StaticData.totalBookingAmountMRP += (increaseBy * tablePkgOffer.getMRP());

                    try {
                        // Adds the amount to an existing selection entry by replacing it with a
                        // new object; with no entry, one is created from the new count.
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer selected = new TableSelectedOffer();
                            selected.setId(tablePkgOffer.getId());
                            selected.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() + increaseBy);
                            selected.setPct(tablePkgOffer.getPct());
                            selected.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selected);
                        } else {
                            TableSelectedOffer selected = new TableSelectedOffer();
                            selected.setId(tablePkgOffer.getId());
                            selected.setCount(Integer.parseInt(holder.tv_count.getText().toString()));
                            selected.setPct(tablePkgOffer.getPct());
                            selected.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), selected);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Same crown rule as the decrement, in reverse: either a full recompute under
                    // a voucher discount, or the integer delta price*pct*increaseBy/100.
                    if (StaticData.FullOutletDataWithVoucher != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                        calculateCrownsToBeAwardedWithDiscount(StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue());
                    } else {
                        StaticData.pctCrownsEarned += ((tablePkgOffer.getPrice() * tablePkgOffer.getPct()) * (increaseBy) / 100);
                    }
                    try {
                        // Updates the count map; any exception here is swallowed without a log,
                        // and the click continues.
                        if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) + increaseBy);
                        } else {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(holder.tv_count.getText().toString()));
                        }
                    } catch (Exception e) {

                    }

                    // Tickets rise by the lottery count times the amount added.
                    if (tablePkgOffer.getLotteryCount() > 0) {
                        StaticData.totalTicketEarned += (tablePkgOffer.getLotteryCount() * increaseBy);
                    }
                    // Lets the host activity redraw its footer from the updated StaticData totals.
                    if (getContext(OfferListAdapter.this) instanceof PrepaidOutletOffers) {
                        ((PrepaidOutletOffers) getContext(OfferListAdapter.this)).updateFooter();
                    }
                } else {
                    // Shown when the next step would pass the limit taken from the increment
                    // button's tag.
                    Toast.makeText(getContext(OfferListAdapter.this), "You have reached the max limit", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Holds the row's view references so each lookup runs once per created view rather than on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextView tv_value;
        ImageView iv_crown;
        CrownitTextView tv_ticket_count;
        CrownitTextView tv_title;
        CrownitTextView tv_desc;
        CrownitTextView tv_offer_price, tv_offer_mrp;
        CrownitTextView btn_dec_count;
        CrownitTextView btn_inc_count;
        CrownitTextView tv_count;
        RelativeLayout main_container;
        RelativeLayout menu_heading;
        CrownitTextView tv_heading_text;
        LinearLayout ll_offer_extra_off;
        CrownitTextView tv_offer_extra_off;
        CrownitTextView tv_plus;
        LinearLayout ll_reff_btn;

        /**
         * Each cast requires the matching id in the item layout to be of that view type.
         */
        public ViewHolder(View view) {
            super(view);
            this.tv_value = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_od_offer_value);
            this.iv_crown = (ImageView) view.findViewById(com.syberia.crownit.R.id.iv_crown);
            this.tv_ticket_count = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_od_offer_ticket_count);


            this.tv_title = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_od_offer_title);
            this.tv_desc = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_od_offer_desc);

            this.tv_offer_price = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_offer_cost);
            this.tv_offer_mrp = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_offer_mrp);

            this.btn_dec_count = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.btn_dec_count);
            this.btn_inc_count = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.btn_inc_count);

            this.tv_count = (CrownitTextView) view.findViewById(com.syberia.crownit.R.id.tv_count);
            this.main_container = (RelativeLayout) view.findViewById(R.id.main_container);
            this.menu_heading = (RelativeLayout) view.findViewById(R.id.menu_heading);
            this.tv_heading_text = (CrownitTextView) view.findViewById(R.id.tv_heading_text);
            this.ll_offer_extra_off = (LinearLayout) view.findViewById(R.id.ll_offer_extra_off);
            this.tv_offer_extra_off = (CrownitTextView) view.findViewById(R.id.tv_offer_extra_off);
            this.tv_plus = (CrownitTextView) view.findViewById(R.id.tv_plus);
            this.ll_reff_btn = (LinearLayout) view.findViewById(R.id.ll_reff_btn);
        }
    }
}
