/*
 * Shows outlet offers grouped under header strings in an expandable list and lets the user change
 * how many of each offer they pick. Each child row is drawn by getChildView, which applies the
 * adapter's discount to the TableOffer object once, builds the price, badge, crown and ticket
 * labels, and highlights search matches. The plus and minus buttons change the row count and keep
 * the shared StaticData totals, selection maps and crown and ticket tallies in step. After each
 * change they ask the host PrepaidOutletOffers screen to refresh its footer.
 * calculateCrownsToBeAwardedWithDiscount recomputes crowns from StaticData.offerSelectedMap when
 * the outlet carries a discount amount.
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
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syberia.crownit.PrepaidOutletOffers;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOffer;
import com.syberia.models.TableSelectedOffer;
import com.syberia.utils.StaticData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups come from headers in list order, and each group's children come from listDataChild under
 * the same header string.
 */
public class OfferExpandableAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<TableOffer> outletOffers;
    /**
     * Picks the offer label form: true gives "FLAT <sum>%", false gives "<pct>% + <extra>%". It
     * can be replaced later through setRefreshedData.
     */
    private boolean isFlatPct;

    /**
     * Extra percent shown with each offer's own pct. Zero switches getChildView to the branch that
     * shows only the offer's pct.
     */
    private int extrapct;

    /**
     * Every header must be a key in listDataChild, or get returns null and getChild or
     * getChildrenCount throw NullPointerException.
     */
    private List<String> headers;
    /**
     * Stored trimmed. The shown texts are lowercased before the search, and the query is used as
     * stored.
     */
    private String searchQuery;
    HashMap<String, List<TableOffer>> listDataChild = new HashMap<String, List<TableOffer>>();

    private List<TableOffer> tempList = new ArrayList<>();
    private LayoutInflater inflater = null;

    /**
     * Percent taken off the current price of each offer when it is first bound. It is ignored if
     * discountFlatPct has already been applied.
     */
    private int discountPct;
    /**
     * Flat percent taken off the MRP. It takes precedence over discountPct, because it is applied
     * first and sets the offer's flag.
     */
    private int discountFlatPct;

    /**
     * searchQuery must not be null, since trim() is called on it directly.
     */
    public OfferExpandableAdapter(Context context, List<TableOffer> outletOffers, int extrapct, boolean isFlatPct, List<String> headers, HashMap<String, List<TableOffer>> listDataChild, String searchQuery, int discountPct, int discountFlatPct) {
        this.context = context;
        this.outletOffers = outletOffers;
        this.tempList.addAll(outletOffers);
        this.inflater = LayoutInflater.from(this.context);
        this.extrapct = extrapct;
        this.isFlatPct = isFlatPct;
        this.headers = headers;
        this.listDataChild = listDataChild;
        this.searchQuery = searchQuery.trim();
        this.discountFlatPct = discountFlatPct;
        this.discountPct = discountPct;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's list by its header string, then the child by position.
        return listDataChild.get(headers.get(groupPosition)).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The position doubles as the id, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // Reuses the recycled row when the list passes one in. Every view below is therefore
        // rewritten or re-hidden, so that values from a previous offer do not stay on the row.
        View row = convertView;
        if (row == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = infalInflater.inflate(R.layout.item_outlet_details_offer, null);
        }
        final TextView tv_od_offer_value = (CrownitTextView) row.findViewById(R.id.tv_od_offer_value);
        final ImageView iv_crown = (ImageView) row.findViewById(R.id.iv_crown);
        final CrownitTextView tv_od_offer_ticket_count = (CrownitTextView) row.findViewById(R.id.tv_od_offer_ticket_count);
        final CrownitTextView tv_od_offer_title = (CrownitTextView) row.findViewById(R.id.tv_od_offer_title);
        final TextView tv_od_offer_desc = (CrownitTextView) row.findViewById(R.id.tv_od_offer_desc);

        final TextView tv_offer_cost = (CrownitTextView) row.findViewById(R.id.tv_offer_cost);
        final CrownitTextView tv_offer_mrp = (CrownitTextView) row.findViewById(R.id.tv_offer_mrp);

        final CrownitTextView btn_dec_count = (CrownitTextView) row.findViewById(R.id.btn_dec_count);
        final CrownitTextView btn_inc_count = (CrownitTextView) row.findViewById(R.id.btn_inc_count);
        final CrownitTextView tv_count = (CrownitTextView) row.findViewById(R.id.tv_count);

        final RelativeLayout main_container = (RelativeLayout) row.findViewById(R.id.main_container);
        final RelativeLayout menu_heading = (RelativeLayout) row.findViewById(R.id.menu_heading);
        final TextView tv_heading_text = (CrownitTextView) row.findViewById(R.id.tv_heading_text);


        final LinearLayout ll_reff_btn = (LinearLayout) row.findViewById(R.id.ll_reff_btn);


        // Returns the model object itself, so the price and count changes made below persist
        // across later binds of this offer.
        final TableOffer tablePkgOffer = (TableOffer) getChild(groupPosition, childPosition);
        final  LinearLayout   llOfferExtraOff = (LinearLayout) row.findViewById(R.id.ll_offer_extra_off);

        final TextView tv_offer_extra_off = (CrownitTextView) row.findViewById(R.id.tv_offer_extra_off);
        final CrownitTextView tv_plus = (CrownitTextView) row.findViewById(R.id.tv_plus);

        // The flag makes the discount apply only on the first bind, because rows are rebound on
        // every scroll. Example: MRP 500 and flat 20 give price 500 - 500*20/100 = 400. If MRP was
        // below price, it is first raised to the price.
        if (discountFlatPct!=0 && !tablePkgOffer.isPricepdatedWithDiscountPct()){
            if (tablePkgOffer.getMRP()<tablePkgOffer.getPrice()){
                tablePkgOffer.setMRP(tablePkgOffer.getPrice());
            }
            tablePkgOffer.setPrice(tablePkgOffer.getMRP()-tablePkgOffer.getMRP()*discountFlatPct/100);
            tablePkgOffer.setPricepdatedWithDiscountPct(true);
        }
        // Skipped when the flat block above already set the flag. Example: price 300 with
        // discountPct 10 becomes 300 - 30 = 270.
        if (discountPct!=0 && !tablePkgOffer.isPricepdatedWithDiscountPct()){
            tablePkgOffer.setPrice(tablePkgOffer.getPrice()-tablePkgOffer.getPrice()*discountPct/100);
            tablePkgOffer.setPricepdatedWithDiscountPct(true);
        }

        tv_offer_cost.setText("₹" + tablePkgOffer.getPrice());
        // The struck-through MRP and the percent-off badge appear only when MRP exceeds the price.
        // Both are hidden otherwise.
        if (tablePkgOffer.getMRP() > tablePkgOffer.getPrice()) {
            tv_offer_mrp.setVisibility(View.VISIBLE);
            tv_offer_mrp.setText("₹" + tablePkgOffer.getMRP());

            tv_offer_mrp.setPaintFlags(tv_offer_mrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            try {
                llOfferExtraOff.setVisibility(View.VISIBLE);
                // Uses the already discounted price. Example: MRP 500, price 400, discountPct 10
                // gives price 360 and off 28.0, so the badge reads "28% + 10%".
                float off = ((tablePkgOffer.getMRP() - tablePkgOffer.getPrice()) * 100f) / (tablePkgOffer.getMRP());
                tv_offer_extra_off.setText(Math.round(off) + "%");

                if (discountPct!=0){
                    tv_offer_extra_off.setText(Math.round(off) + "% + "+discountPct+"%");
                }
                // A flat discount replaces the badge text entirely, for example "Flat 20%".
                if (discountFlatPct!=0){
                    tv_offer_extra_off.setText("Flat "+discountFlatPct + "%");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_plus.setVisibility(View.VISIBLE);
        }else{

            tv_offer_mrp.setVisibility(View.GONE);
            llOfferExtraOff.setVisibility(View.GONE);
            tv_plus.setVisibility(View.GONE);
        }


        // With no extra percent, the crown appears only for offers with a positive pct. The ticket
        // count gets a leading " + " only when a percent label precedes it.
        if (extrapct == 0) {
            if (tablePkgOffer.getPct() > 0) {
                iv_crown.setVisibility(View.VISIBLE);
                if (tablePkgOffer.getLotteryCount() > 0) {
                    tv_od_offer_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% ");
                    tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
                    tv_od_offer_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");

                } else {
                    tv_od_offer_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% ");
                    tv_od_offer_ticket_count.setVisibility(View.GONE);

                }
            } else {
                iv_crown.setVisibility(View.GONE);
                if (tablePkgOffer.getLotteryCount() > 0) {
                    tv_od_offer_value.setText("");
                    tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
                    tv_od_offer_ticket_count.setText(tablePkgOffer.getLotteryCount() + " ");
                } else {
                    tv_od_offer_value.setText("");
                    tv_od_offer_ticket_count.setVisibility(View.GONE);
                }
            }
        } else {
            // With an extra percent the crown is always shown. Example: pct 5 and extrapct 10 give
            // "FLAT 15%" when flat, or "5% + 10% " otherwise.
            iv_crown.setVisibility(View.VISIBLE);
            if (tablePkgOffer.getPct() > 0) {
                if (tablePkgOffer.getLotteryCount() > 0) {
                    if (isFlatPct) {
                        tv_od_offer_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + extrapct) + "%");
                    } else {
                        tv_od_offer_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% + " + extrapct + "% ");
                    }
                    tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
                    tv_od_offer_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    tv_od_offer_ticket_count.setVisibility(View.GONE);
                    if (isFlatPct) {
                        tv_od_offer_value.setText("FLAT " + String.valueOf(tablePkgOffer.getPct() + extrapct) + "%");
                    } else {
                        tv_od_offer_value.setText(String.valueOf(tablePkgOffer.getPct()) + "% + " + extrapct + "% ");
                    }

                }
            } else {

                // The offer has no pct of its own, so the label shows only the extra percent.
                if (tablePkgOffer.getLotteryCount() > 0) {
                    if (isFlatPct) {
                        tv_od_offer_value.setText("FLAT " + extrapct + "%");
                    } else {
                        tv_od_offer_value.setText(extrapct + "%  ");
                    }
                    tv_od_offer_ticket_count.setVisibility(View.VISIBLE);
                    tv_od_offer_ticket_count.setText(" + " + tablePkgOffer.getLotteryCount() + " ");
                } else {
                    tv_od_offer_ticket_count.setVisibility(View.GONE);
                    // The plain form is set first and overwritten when the flat form applies.
                    tv_od_offer_value.setText(extrapct + "% ");
                    if (isFlatPct) {
                        tv_od_offer_value.setText("FLAT " + extrapct + "%");
                    }

                }
            }
        }
        // The tag carries the maximum count as a string. The plus listener parses it back as the
        // upper bound.
        btn_inc_count.setTag("" + tablePkgOffer.getOfferCountLimit());
        if (tablePkgOffer.getDescription() != null)
            tv_od_offer_desc.setText(tablePkgOffer.getDescription());

        if (tablePkgOffer.getName() != null)
            tv_od_offer_title.setText(tablePkgOffer.getName());

        // The offer id is kept on the title view's tag.
        tv_od_offer_title.setTag("" + tablePkgOffer.getId());

        tv_count.setText("" + tablePkgOffer.getCount());
        // Zero paints the selector grey and a positive count paints it green. A negative count
        // changes neither, so a recycled row keeps its previous colours.
        if ("0".equals(tv_count.getText().toString())) {
            ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
            btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
        } else if (Integer.parseInt(tv_count.getText().toString()) > 0) {
            ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
            btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
        }

        // The category heading is written only while a search query is active. The title and
        // description are replaced only on a match; otherwise the plain text set above stays.
        if (searchQuery != null && !searchQuery.isEmpty()) {
            if (tablePkgOffer.getCategoryName() != null && tablePkgOffer.getCategoryName().toLowerCase().indexOf(searchQuery) != -1) {

                Spannable spannable = new SpannableString(tablePkgOffer.getCategoryName());
                ColorStateList myColorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        context.getResources().getColor(R.color.light_grey)
                });
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null);
                // Only the first occurrence is bolded. Example: category "Family Combo" with query
                // "combo" gives index 7, so the span covers 7 to 12.
                spannable.setSpan(highlightSpan, tablePkgOffer.getCategoryName().toLowerCase().indexOf(searchQuery), (tablePkgOffer.getCategoryName().toLowerCase().indexOf(searchQuery) + searchQuery.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_heading_text.setText(spannable);

            } else {
                tv_heading_text.setText(tablePkgOffer.getCategoryName());
            }
            if (tablePkgOffer.getName() != null && tablePkgOffer.getName().toLowerCase().indexOf(searchQuery) != -1) {
                Spannable spannable = new SpannableString(tablePkgOffer.getName());
                ColorStateList myColorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        context.getResources().getColor(R.color.light_grey)
                });
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null);
                // Same highlighting as the category, applied to the offer name.
                spannable.setSpan(highlightSpan, tablePkgOffer.getName().toLowerCase().indexOf(searchQuery), (tablePkgOffer.getName().toLowerCase().indexOf(searchQuery) + searchQuery.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_od_offer_title.setText(spannable);
            }

            if (tablePkgOffer.getDescription() != null && tablePkgOffer.getDescription().toLowerCase().indexOf(searchQuery) != -1) {
                Spannable spannable = new SpannableString(tablePkgOffer.getDescription());
                ColorStateList myColorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        context.getResources().getColor(R.color.light_grey)
                });
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null);
                // Same highlighting again, applied to the description.
                spannable.setSpan(highlightSpan, tablePkgOffer.getDescription().toLowerCase().indexOf(searchQuery), (tablePkgOffer.getDescription().toLowerCase().indexOf(searchQuery) + searchQuery.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_od_offer_desc.setText(spannable);
            }
        }


        // The listener reads the current count from the on-screen text rather than from the model.
        // The count, the model and all shared totals are therefore kept in step inside this
        // handler.
        btn_dec_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Integer.parseInt(tv_count.getText().toString()) > 0) {
                    int v_count = Integer.parseInt(tv_count.getText().toString());
                    // A count at the minimum drops straight to zero, otherwise one interval is
                    // removed. Example: min 2 and interval 2 give 4 → 2 → 0.
                    if (tablePkgOffer.getMinOfferCountLimit() == Integer.parseInt(tv_count.getText().toString())) {
                        tv_count.setText("0");
                        ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                        btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    } else {
                        tv_count.setText("" + (Integer.parseInt(tv_count.getText().toString()) - tablePkgOffer.getOfferCountInterval()));
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    }
                    // The delta actually removed, which scales every shared total below. Example:
                    // 4 → 2 gives 2.
                    int decreasedCount = v_count - Integer.parseInt(tv_count.getText().toString());
                    StaticData.totalBookingAmount -= (tablePkgOffer.getPrice()) * decreasedCount;
                    StaticData.totalBookingAmountMRP -= (tablePkgOffer.getMRP()) * decreasedCount;
                    try {
                        // Replaces the entry with a fresh object whose count is lowered by the
                        // delta. A missing entry is created with the new on-screen count.
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
                            tableSelectedOffer.setId(tablePkgOffer.getId());
                            tableSelectedOffer.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() - decreasedCount);
                            tableSelectedOffer.setPct(tablePkgOffer.getPct());
                            tableSelectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), tableSelectedOffer);

                        } else {
                            TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
                            tableSelectedOffer.setId(tablePkgOffer.getId());
                            tableSelectedOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                            tableSelectedOffer.setPct(tablePkgOffer.getPct());
                            tableSelectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), tableSelectedOffer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // When the outlet has a nonzero discount amount, all crowns are recomputed
                    // from the selection map. Otherwise only this offer's share is removed.
                    // Example: price 200, pct 10 and 2 removed give 40.
                    if (StaticData.FullOutletDataWithVoucher != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                        calculateCrownsToBeAwardedWithDiscount(StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue());
                    } else {
                        StaticData.pctCrownsEarned -= (tablePkgOffer.getPrice() * tablePkgOffer.getPct() * decreasedCount) / 100;
                    }

                    if (tablePkgOffer.getLotteryCount() > 0)
                        StaticData.totalTicketEarned -= tablePkgOffer.getLotteryCount() * decreasedCount;


                    // Keeps the per-offer count map in step by the same delta, keyed by offer id.
                    if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) - decreasedCount);
                    } else {
                        StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(tv_count.getText().toString()));
                    }

                    // The host screen recomputes its footer from the StaticData totals just
                    // changed.
                    if (getContext(OfferExpandableAdapter.this) instanceof PrepaidOutletOffers)
                        ((PrepaidOutletOffers) getContext(OfferExpandableAdapter.this)).updateFooter();

                } else {
                    // Nothing to remove, so the row only repaints its zero-count colours.
                    if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                        ll_reff_btn.setBackgroundResource(R.drawable.grey_rect_line);
                        btn_dec_count.setBackgroundColor(Color.parseColor("#FFC2C2C2"));
                    }
                }

            }
        });
        btn_inc_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector turns green before the limit check, so it stays green even when the
                // toast below refuses the increase.
                ll_reff_btn.setBackgroundResource(R.drawable.green_rect_line);
                btn_dec_count.setBackgroundColor(Color.parseColor("#FF8EBC3F"));
                String offerType = (String) btn_inc_count.getTag();

                int loginCount = 0;
                // The next count is the minimum when starting from zero, otherwise the current
                // count plus one interval. Example: min 2, interval 2, max 6 give 0 → 2 → 4 → 6,
                // and then 8 is refused.
                if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                    loginCount = tablePkgOffer.getMinOfferCountLimit();
                } else {
                    loginCount = Integer.parseInt(tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval();
                }
                if (loginCount <= Integer.parseInt(offerType)) {
                    int v_count = Integer.parseInt(tv_count.getText().toString());
                    if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                        tv_count.setText("" + tablePkgOffer.getMinOfferCountLimit());
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    } else {
                        tv_count.setText("" + (Integer.parseInt(tv_count.getText().toString()) + tablePkgOffer.getOfferCountInterval()));
                        tablePkgOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                    }
                    // The amount actually added, used to scale the booking, crown, ticket and map
                    // updates.
                    int increasedCount = Integer.parseInt(tv_count.getText().toString()) - v_count;
                    StaticData.totalBookingAmount += (tablePkgOffer.getPrice()) * (increasedCount);
                    StaticData.totalBookingAmountMRP += (tablePkgOffer.getMRP()) * (increasedCount);
                    try {
                        // Mirrors the minus handler: an existing entry is replaced with its count
                        // raised by the delta, and a new entry takes the on-screen count.
                        if (StaticData.offerSelectedMap != null && StaticData.offerSelectedMap.get(tablePkgOffer.getId()) != null) {
                            TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
                            tableSelectedOffer.setId(tablePkgOffer.getId());
                            tableSelectedOffer.setCount(StaticData.offerSelectedMap.get(tablePkgOffer.getId()).getCount() + increasedCount);
                            tableSelectedOffer.setPct(tablePkgOffer.getPct());
                            tableSelectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), tableSelectedOffer);
                        } else {
                            TableSelectedOffer tableSelectedOffer = new TableSelectedOffer();
                            tableSelectedOffer.setId(tablePkgOffer.getId());
                            tableSelectedOffer.setCount(Integer.parseInt(tv_count.getText().toString()));
                            tableSelectedOffer.setPct(tablePkgOffer.getPct());
                            tableSelectedOffer.setPrice(tablePkgOffer.getPrice());
                            StaticData.offerSelectedMap.put(tablePkgOffer.getId(), tableSelectedOffer);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The same choice as in the minus handler. A nonzero outlet discount triggers
                    // a full recompute; otherwise this offer's share price*pct*delta/100 is added.
                    if (StaticData.FullOutletDataWithVoucher != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount() != null && StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue() != 0) {
                        calculateCrownsToBeAwardedWithDiscount(StaticData.FullOutletDataWithVoucher.getOutletDetails().getOfferDetails().getDiscount().getValue());
                    } else {
                        StaticData.pctCrownsEarned += (tablePkgOffer.getPrice() * tablePkgOffer.getPct() * increasedCount) / 100;
                    }


                    try {
                        // Any failure here is swallowed, and the remaining totals are still
                        // updated.
                        if (StaticData.offerCountMap != null && StaticData.offerCountMap.get(tablePkgOffer.getId()) != null) {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), StaticData.offerCountMap.get(tablePkgOffer.getId()) + increasedCount);
                        } else {
                            StaticData.offerCountMap.put(tablePkgOffer.getId(), Integer.parseInt(tv_count.getText().toString()));
                        }
                    } catch (Exception e) {
                    }


                    if (tablePkgOffer.getLotteryCount() > 0)
                        StaticData.totalTicketEarned += tablePkgOffer.getLotteryCount() * increasedCount;

                    if (getContext(OfferExpandableAdapter.this) instanceof PrepaidOutletOffers)
                        ((PrepaidOutletOffers) getContext(OfferExpandableAdapter.this)).updateFooter();

                } else {
                    // Shown when the next step would pass the maximum from the tag. The count and
                    // totals stay unchanged.
                    Toast.makeText(getContext(OfferExpandableAdapter.this), "You have reached the max limit", Toast.LENGTH_LONG).show();
                }

            }
        });


        return row;
    }

    /**
     * Rebuilds StaticData.pctCrownsEarned from zero so that a shared discount amount earns no
     * crowns. Example: discount 300, offer A (5%, 2 × 100) and offer B (10%, 1 × 250). A absorbs
     * 200 and cost becomes 100. B earns (250-100)*10/100 = 15 and cost becomes 0. Any later offer
     * earns its full share.
     */
    public void calculateCrownsToBeAwardedWithDiscount(int discountAmt) {
        try {
            StaticData.pctCrownsEarned = 0;

            List<TableSelectedOffer> offers = new ArrayList<>();

            // The map's values are copied into a list so they can be sorted.
            for (Map.Entry<Integer, TableSelectedOffer> entry : StaticData.offerSelectedMap.entrySet()) {
                offers.add(entry.getValue());
            }

            // lowest-pct offers absorb the discount first
            Collections.sort(offers, new Comparator<TableSelectedOffer>() {
                // Ties keep their map iteration order, because Collections.sort is stable.
                public int compare(TableSelectedOffer o1, TableSelectedOffer o2) {
                    Integer pctA = Integer.valueOf(o1.getPct());
                    Integer pctB = Integer.valueOf(o2.getPct());
                    return pctA.compareTo(pctB);
                }
            });

            int cost = discountAmt;

            for (TableSelectedOffer offer : offers) {
                int offerId = offer.getId();
                int count = offer.getCount();
                int pct = offer.getPct();
                // An offer left in the map with count 0 contributes nothing here.
                int amountToBeCalcFrom = offer.getPrice() * count;
                // Once the discount is used up, each remaining offer earns on its full amount,
                // using integer division by 100.
                if (cost == 0) {
                    StaticData.pctCrownsEarned += (amountToBeCalcFrom * pct) / 100;
                } else {
                    // The offer that straddles the remaining discount earns only on the part above
                    // it. An exact match leaves cost at zero and earns nothing for that offer.
                    if (cost < amountToBeCalcFrom) {
                        StaticData.pctCrownsEarned += ((amountToBeCalcFrom - cost) * pct) / 100;
                        cost = 0;
                    } else {
                        cost = cost - amountToBeCalcFrom;
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, for example from a null selection map, leaves pctCrownsEarned at
            // whatever was added before the failure.
            e.printStackTrace();
        }
    }

    /**
     * Static accessor that the click listeners use to reach the host Context for the footer
     * refresh and the toast.
     */
    public static Context getContext(OfferExpandableAdapter obj) {
        return obj.context;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws NullPointerException when the header has no list in listDataChild, as getChild
        // does.
        return listDataChild.get(headers.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are positions, like child ids.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // Header rows are recycled the same way as child rows, and their text and colours are set
        // on every bind.
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_item_offers, null);
        }

        RelativeLayout rlGroup = (RelativeLayout) convertView.findViewById(R.id.rl_group);
        ImageView imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);

        TextView lblListHeader = (TextView) convertView.findViewById(R.id.tv_offer_header);

        lblListHeader.setText(headerTitle);

        // Expanded groups get a grey background and an up arrow, collapsed ones white and a down
        // arrow.
        if (isExpanded) {
            rlGroup.setBackgroundColor(Color.parseColor("#eeeeee"));
            imgArrow.setImageResource(R.drawable.up_arrow);
        } else {
            rlGroup.setBackgroundColor(Color.parseColor("#FFFFFF"));
            imgArrow.setImageResource(R.drawable.down_arrow);
        }

        //for search
        if (searchQuery != null && !searchQuery.isEmpty()) {
            // With an active query and no match, the plain title set above stays. With a match,
            // its first occurrence is bolded as in child rows.
            if (headerTitle != null && headerTitle.toLowerCase().indexOf(searchQuery) != -1) {
                Spannable spannable = new SpannableString(headerTitle);
                ColorStateList myColorStateList = new ColorStateList(new int[][]{new int[]{}}, new int[]{
                        context.getResources().getColor(R.color.light_grey)
                });
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, myColorStateList, null);
                spannable.setSpan(highlightSpan, headerTitle.toLowerCase().indexOf(searchQuery), (headerTitle.toLowerCase().indexOf(searchQuery) + searchQuery.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                lblListHeader.setText(spannable);
            }
        } else {
            lblListHeader.setText(headerTitle);
        }

        return convertView;
    }

    /**
     * Changes only the label settings used by getChildView. Rows already on screen keep their old
     * labels until they are bound again.
     */
    public void setRefreshedData(boolean isFlatPct, int extrapct) {
        this.extrapct = extrapct;
        this.isFlatPct = isFlatPct;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they change whenever the grouping changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows report themselves selectable, while the count changes come from the buttons'
        // own listeners.
        return true;
    }
}
