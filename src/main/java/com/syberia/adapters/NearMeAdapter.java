/*
 * Binds a list of outlets to RecyclerView rows, where each row is either an outlet card or, at one
 * position, a promotional slider. onBindViewHolder fills the card from the outlet model. It writes
 * availability flags for tickets, crowns and discount back onto that model, then reads them to
 * choose which separator pipes appear. A tap stores the tapped outlet in selectedOutlet and starts
 * a check-in status request. The shared callback dismisses the progress dialog and, on response
 * code 1, opens either the pass screen or the outlet detail flow for selectedOutlet.
 */
package com.syberia.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.apis.CheckinApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.CrownPassActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.helpers.OutletDetailFlowHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiCheckinModel;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter keeps state across rows. The offer-text fields and selectedOutlet are single fields
 * shared by every holder, so each bind or tap overwrites them.
 */
public class NearMeAdapter extends RecyclerView.Adapter<NearMeAdapter.ViewHolder> {
    /**
     * Listing response. It supplies the promotions, whether to show them and their 1-based
     * position, and it feeds the slider in the featured row.
     */
    private ApiListingModel.OutletList data;
    private Context context;
    /**
     * Rows actually counted and bound. getItemCount, onBindViewHolder and checkCheckinStatus all
     * index into this list, not into data.getOutlets().
     */
    private List<TableOutlets> outlets;
    /**
     * Created fresh on each check-in request and dismissed by callBackCheckinStatus. It is kept as
     * a field so the callback can reach it.
     */
    private ProgressDialog progressDialog;
    //Save Pos to check Featured Outlet Available in Listing
    private int promotionsPosition = -1;
    /**
     * Set by the row click listener just before the check-in request starts. callBackCheckinStatus
     * reads it later to build the outlet detail flow, so it must be assigned before the request
     * completes.
     */
    private TableOutlets selectedOutlet;
    //Offer Detail
    private String offerDesNvalue = "";
    private String offerSlashPriceText = "";
    private int startPos = 0, endPos = 0;

    /**
     * The promotion row is set up only when promotions exist and showPromotions is exactly 1. The
     * server position is 1-based, so a position of 3 gives promotionsPosition 2. An empty
     * TableOutlets is inserted at that index in data.getOutlets() as a placeholder.
     */
    public NearMeAdapter(Context context, ApiListingModel.OutletList data, List<TableOutlets> outlets) {
        this.context = context;
        this.data = data;
        this.outlets = outlets;
        // If the promotion position is 0 or larger than the outlet list plus one, the add call
        // throws IndexOutOfBoundsException. A position of 0 would also make promotionsPosition -1,
        // which no row matches.
        if (data.getPromotions() != null && data.getPromotions().size() > 0 && this.data.getShowPromotions() == 1) {
            promotionsPosition = data.getPromotionsPosition() - 1;
            this.data.getOutlets().add(data.getPromotionsPosition() - 1, new TableOutlets());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the outlets list passed in or set through updateList. The promotion placeholder
        // counts only if it was inserted into this same list.
        return outlets.size();
    }

    /**
     * Only swaps the reference. Nothing here tells the RecyclerView that the data changed.
     */
    public void updateList(List<TableOutlets> outlets) {
        this.outlets = outlets;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // A null entry binds nothing at all, so the recycled holder keeps whatever the previous
        // row showed.
        final TableOutlets tableOutlets = outlets.get(position);

        if (tableOutlets != null) {

            // Rows other than promotionsPosition are outlet cards. The featured row hides the card
            // and shows the slider instead, because both live in the same item layout.
            if (promotionsPosition != position) {

                holder.ll_list_main.setVisibility(View.VISIBLE);
                holder.rl_featured_outlets.setVisibility(View.GONE);

                if (tableOutlets.getPayByCrownit() == 1) {
                    holder.rl_crownitpay.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_crownitpay.setVisibility(View.GONE);
                }

                if (tableOutlets.getName() != null) {
                    holder.txtOutletName.setText(tableOutlets.getName());
                } else {
                    holder.txtOutletName.setText("");
                }

                if (tableOutlets.getOutletDescriptionText() != null) {
                    holder.tv_line2.setText(tableOutlets.getOutletDescriptionText());
                } else {
                    holder.tv_line2.setText("");
                }

                if (tableOutlets.getShowStar() == 1) {
                    holder.iv_star_green.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_star_green.setVisibility(View.GONE);
                }

                String imgUrl = tableOutlets.getThumbnail();
                // An empty or null thumbnail cancels any pending Picasso load on this recycled
                // ImageView before setting the default image. Without that, a late load started
                // for an earlier row could replace the default picture.
                if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
                    Picasso.with(context).load(imgUrl)
                            .placeholder(R.drawable.default_outlet)
                            .into(holder.imgback);
                } else {
                    Picasso.with(context).cancelRequest(holder.imgback);
                    holder.imgback.setImageResource(R.drawable.default_outlet);
                }

                //Offer-View
                if (tableOutlets.getOfferDetails() != null) {
                    // Checks the offer types in a fixed order: pct, flatpct, voucher, ticket,
                    // crown, discount, discountPct, discountFlatPct. The first one with a non-zero
                    // value sets the text and icon. If none qualifies, the offer strip is hidden.
                    holder.ll_offer_listing.setVisibility(View.VISIBLE);
                    // A pct value of 20 shows " Includes Extra 20 % Crowns" with the crown icon at
                    // the right.
                    if (tableOutlets.getOfferDetails().getPct() != null && tableOutlets.getOfferDetails().getPct().getValue() != 0) {
                        holder.tv_offer_text.setText(" Includes Extra " + tableOutlets.getOfferDetails().getPct().getValue() + " % Crowns");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getFlatpct() != null && tableOutlets.getOfferDetails().getFlatpct().getValue() != 0) {
                        // The flat bonus is added to the base offer, so a flat value of 5 with
                        // base offer "10" shows " Flat 15% Crowns". A missing base offer counts as
                        // 0 and a decimal base offer is truncated to a whole number.
                        holder.tv_offer_text.setText(" Flat " + (tableOutlets.getOfferDetails().getFlatpct().getValue() + parseBaseOffer(tableOutlets.getBaseOffer())) + "% Crowns");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getVoucher() != null && tableOutlets.getOfferDetails().getVoucher().size() > 0 && tableOutlets.getOfferDetails().getVoucher().get(0) != null && tableOutlets.getOfferDetails().getVoucher().get(0).getValue() != 0) {
                        // With one voucher of value 2 the text is " 2 " plus the voucher name plus
                        // " Voucher(s)". With three vouchers only the count shows: "Offer : 3
                        // Voucher(s)".
                        if (tableOutlets.getOfferDetails().getVoucher().size() == 1) {
                            holder.tv_offer_text.setText(" " + tableOutlets.getOfferDetails().getVoucher().get(0).getValue() + " " + tableOutlets.getOfferDetails().getVoucher().get(0).getName() + " Voucher(s)");
                            try {
                                holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.tv_offer_text.setText("Offer : " + tableOutlets.getOfferDetails().getVoucher().size() + " Voucher(s)");
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);

                        }
                    } else if (tableOutlets.getOfferDetails().getTicket() != null && tableOutlets.getOfferDetails().getTicket().getValue() != 0) {
                        holder.tv_offer_text.setText("Extra " + tableOutlets.getOfferDetails().getTicket().getValue() + " Ticket(s)");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticketnewstyle2, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getCrown() != null && tableOutlets.getOfferDetails().getCrown().getValue() != 0) {
                        holder.tv_offer_text.setText("Offer : Extra " + tableOutlets.getOfferDetails().getCrown().getValue() + " Crowns");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getDiscount() != null && tableOutlets.getOfferDetails().getDiscount().getValue() != 0) {
                        // Flat discount. A value of 50 shows "50/- OFF" with the rupee icon on the
                        // left. The two percentage discount branches below clear all four compound
                        // drawables.
                        holder.tv_offer_text.setText(tableOutlets.getOfferDetails().getDiscount().getValue() + "/- OFF");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee48_48, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getDiscountPct() != null && tableOutlets.getOfferDetails().getDiscountPct().getValue() != 0) {
                        holder.tv_offer_text.setText("Extra " + tableOutlets.getOfferDetails().getDiscountPct().getValue() + "% OFF");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (tableOutlets.getOfferDetails().getDiscountFlatPct() != null && tableOutlets.getOfferDetails().getDiscountFlatPct().getValue() != 0) {
                        holder.tv_offer_text.setText("Flat " + tableOutlets.getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        holder.ll_offer_listing.setVisibility(View.GONE);
                    }
                } else {
                    holder.ll_offer_listing.setVisibility(View.GONE);
                }
                //Ticket Range
                int value = tableOutlets.getShowLotteryRange();
                switch (value) {
                    case 0:
                        if (tableOutlets.getLotteryCount() > 0) {
                            holder.tv_noOfTickets.setVisibility(View.VISIBLE);
                            holder.tv_noOfTickets.setText(tableOutlets.getLotteryCount() + " ");
                            tableOutlets.setIsLotteryCountAvailable(true);
                        } else {
                            holder.tv_noOfTickets.setVisibility(View.GONE);
                            tableOutlets.setIsLotteryCountAvailable(false);
                        }

                        break;

                    case 1:
                        holder.tv_noOfTickets.setVisibility(View.VISIBLE);
                        holder.tv_noOfTickets.setText(tableOutlets.getMinLotteryCount() + " - " + tableOutlets.getLotteryCount());
                        tableOutlets.setIsLotteryCountAvailable(true);
                        break;

                    default:
                        holder.tv_noOfTickets.setVisibility(View.GONE);
                        // This crown pipe visibility is set again by the pipe block below on every
                        // path, so the value left there is the one that shows.
                        holder.view_crown_pipe.setVisibility(View.GONE);
                        tableOutlets.setIsLotteryCountAvailable(false);
                        break;
                }

                //Crown Range
                int showCrownRange = tableOutlets.getIsSpinAllowed();
                switch (showCrownRange) {
                    case 0:
                        int crown = tableOutlets.getShowBaseOfferRange();
                        switch (crown) {
                            case 0:
                                // The base offer is a string, and only the exact text "0" counts
                                // as no offer. A base offer of "10" shows "10 %" until one of the
                                // overrides below replaces it.
                                if (tableOutlets.getBaseOffer() != null && (!tableOutlets.getBaseOffer().equalsIgnoreCase("0"))) {
                                    holder.tv_crown_range.setVisibility(View.VISIBLE);
                                    holder.tv_crown_range.setText(tableOutlets.getBaseOffer() + " %");
                                    tableOutlets.setIsCrownsAvailable(true);
                                    if (tableOutlets.getOfferDetails() != null && tableOutlets.getOfferDetails().getFlatpct() != null && tableOutlets.getOfferDetails().getFlatpct().getValue() != 0) {
                                        // The pct check comes after the flat check, so when both
                                        // are non-zero the pct text replaces the "Flat" text. With
                                        // pct 5 and base "10" the row shows "15%". Like the offer
                                        // text, a decimal base offer is truncated to a whole number.
                                        holder.tv_crown_range.setText("Flat :" + (tableOutlets.getOfferDetails().getFlatpct().getValue() + parseBaseOffer(tableOutlets.getBaseOffer())) + "%");
                                    }
                                    if (tableOutlets.getOfferDetails() != null && tableOutlets.getOfferDetails().getPct() != null && tableOutlets.getOfferDetails().getPct().getValue() != 0) {
                                        holder.tv_crown_range.setText((tableOutlets.getOfferDetails().getPct().getValue() + parseBaseOffer(tableOutlets.getBaseOffer())) + "%");
                                    }
                                } else {
                                    holder.tv_crown_range.setVisibility(View.GONE);
                                    tableOutlets.setIsCrownsAvailable(false);
                                }
                                break;
                            case 1:
                                // With min 5 and a user pct off of 15 this shows "5 - 15%".
                                holder.tv_crown_range.setVisibility(View.VISIBLE);
                                // getUserPctOff() is unboxed with intValue() only when it is not
                                // null. Without it, only the minimum is shown.
                                holder.tv_crown_range.setText(tableOutlets.getUserPctOff() != null ? String.valueOf(tableOutlets.getMinUserPctOff()) + " - " + String.valueOf(tableOutlets.getUserPctOff().intValue()) + "%" : String.valueOf(tableOutlets.getMinUserPctOff()) + "%");
                                tableOutlets.setIsCrownsAvailable(true);
                                break;

                            default:
                                holder.tv_crown_range.setVisibility(View.GONE);
                                tableOutlets.setIsCrownsAvailable(false);
                                break;
                        }

                        break;

                    case 1:
                        holder.tv_crown_range.setVisibility(View.VISIBLE);
                        // With limits 5 and 10 this shows "5 - 10%". A non-zero pct bonus of 2
                        // shifts both ends, giving "7 - 12%".
                        holder.tv_crown_range.setText(tableOutlets.getBaseOfferLowerLimit() + " - " + tableOutlets.getBaseOfferUpperLimit() + "%");
                        if (tableOutlets.getOfferDetails() != null && tableOutlets.getOfferDetails().getPct() != null && tableOutlets.getOfferDetails().getPct().getValue() != 0) {
                            holder.tv_crown_range.setText((tableOutlets.getBaseOfferLowerLimit() + tableOutlets.getOfferDetails().getPct().getValue()) + " - " + (tableOutlets.getBaseOfferUpperLimit() + tableOutlets.getOfferDetails().getPct().getValue()) + "%");
                        }
                        tableOutlets.setIsCrownsAvailable(true);

                        break;

                    default:
                        holder.tv_crown_range.setVisibility(View.GONE);
                        tableOutlets.setIsCrownsAvailable(false);
                        break;
                }

                // The discount chip shows the maximum discount string followed by "% ". As with
                // the base offer, only the exact text "0" hides it.
                if (tableOutlets.getMaxDiscountPct() != null && !tableOutlets.getMaxDiscountPct().equalsIgnoreCase("0")) {
                    holder.ol_ll_discount.setVisibility(View.VISIBLE);
                    holder.ol_tv_discount.setText(tableOutlets.getMaxDiscountPct() + "% ");
                    tableOutlets.setIsDiscountAvailable(true);
                } else {
                    holder.ol_ll_discount.setVisibility(View.GONE);
                    tableOutlets.setIsDiscountAvailable(false);
                }

                // Separator rules, using the three flags just written to the model. If all three
                // are present, both pipes show. If discount is present with either of the others,
                // only the discount pipe shows. Crowns with tickets shows only the crown pipe. Any
                // single item or none shows no pipe. These flags must be set above before this
                // check runs.
                if (tableOutlets.isDiscountAvailable() && tableOutlets.isCrownsAvailable() && tableOutlets.isLotteryCountAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.VISIBLE);
                    holder.view_discount_pipe.setVisibility(View.VISIBLE);
                } else if (tableOutlets.isDiscountAvailable() && tableOutlets.isLotteryCountAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.GONE);
                    holder.view_discount_pipe.setVisibility(View.VISIBLE);

                } else if (tableOutlets.isDiscountAvailable() && tableOutlets.isCrownsAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.GONE);
                    holder.view_discount_pipe.setVisibility(View.VISIBLE);
                } else if (tableOutlets.isCrownsAvailable() && tableOutlets.isLotteryCountAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.VISIBLE);
                    holder.view_discount_pipe.setVisibility(View.GONE);
                } else {
                    holder.view_crown_pipe.setVisibility(View.GONE);
                    holder.view_discount_pipe.setVisibility(View.GONE);
                }

                //Offer Detail

                if (tableOutlets.getOfferDescriptionText() != null && !tableOutlets.getOfferDescriptionText().equalsIgnoreCase("") && tableOutlets.getOfferMinPrice() != 0) {
                    offerDesNvalue = tableOutlets.getOfferDescriptionText() + " ₹" + tableOutlets.getOfferMinPrice();
                    startPos = tableOutlets.getOfferDescriptionText().length() + 1;
                    endPos = offerDesNvalue.length();
                    Spannable spannablePrice = new SpannableString(offerDesNvalue);
                    // A ColorStateList with one empty state set matches every view state, so the
                    // span always draws in this single colour.
                    ColorStateList blueColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.yellow_900)});
                    TextAppearanceSpan highlightSpanDes = new TextAppearanceSpan(null, 0, -1, blueColor, null);
                    spannablePrice.setSpan(highlightSpanDes, startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A positive MRP of 249 adds " ₹249" in grey with strikethrough after a
                    // joining space. The line reads "Combo ₹199  ₹249", where the two spaces come
                    // from the separator plus the leading space of the MRP text.
                    if (tableOutlets.getOfferMinMrp() > 0) {
                        offerSlashPriceText = " ₹" + tableOutlets.getOfferMinMrp();
                        Spannable spannableStringOffer = new SpannableString(offerSlashPriceText);
                        ColorStateList mrpColor = new ColorStateList(new int[][]{new int[]{}}, new int[]{context.getResources().getColor(R.color.grey_500)});
                        TextAppearanceSpan highlightSpanOffer = new TextAppearanceSpan(null, 0, -1, mrpColor, null);
                        spannableStringOffer.setSpan(highlightSpanOffer, 0, offerSlashPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        SpannableStringBuilder spannableOfferStringBuilder = new SpannableStringBuilder(spannableStringOffer);


                        spannableOfferStringBuilder.setSpan(new StrikethroughSpan(), 0, offerSlashPriceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_offerDescriptionText.setText(TextUtils.concat(spannablePrice, " ", spannableOfferStringBuilder));
                    } else {
                        offerSlashPriceText = "";
                        holder.tv_offerDescriptionText.setText(spannablePrice);

                    }

                } else if (tableOutlets.getOfferDescriptionText() != null && !tableOutlets.getOfferDescriptionText().equalsIgnoreCase("")) {
                    offerDesNvalue = tableOutlets.getOfferDescriptionText();
                    holder.tv_offerDescriptionText.setText(offerDesNvalue);
                    startPos = 0;
                    endPos = 0;
                } else {
                    offerDesNvalue = "";
                    startPos = 0;
                    endPos = 0;
                    holder.tv_offerDescriptionText.setText(offerDesNvalue);
                }

                // The listener captures this bind's outlet and position. A tap first records the
                // outlet for the callback and then requests check-in status for that position.
                holder.root_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedOutlet = tableOutlets;
                        onItemNearMeClick(position);
                    }
                });

                //EPAY
                if (tableOutlets.getPayByEpayDetails() != null) {
                    // The e-pay strip appears only when payByEpay is 1 and the info message is
                    // non-empty. A missing details object also hides it.
                    if (tableOutlets.getPayByEpayDetails().getPayByEpay() == 1 && tableOutlets.getPayByEpayDetails().getInfoMessage() != null && !tableOutlets.getPayByEpayDetails().getInfoMessage().equalsIgnoreCase("")) {
                        holder.ll_epay.setVisibility(View.VISIBLE);
                        holder.tv_epay_text.setText(tableOutlets.getPayByEpayDetails().getInfoMessage());
                    } else {
                        holder.ll_epay.setVisibility(View.GONE);
                    }
                } else {
                    holder.ll_epay.setVisibility(View.GONE);
                }

                // The perk count goes into both perk views, for example 3 becomes "3x ". Which one
                // shows depends on the visibilities set above. The second view shows, without a
                // perk pipe, only when discount, tickets and crown range are all visible. Every
                // other case uses the first view with its pipe.
                if (tableOutlets.getPerkCount() != 0) {
                    holder.nod_tv_noOfperk_pay_1.setText(tableOutlets.getPerkCount() + "x ");
                    holder.nod_tv_noOfperk_pay_2.setText(tableOutlets.getPerkCount() + "x ");
                    if (holder.ol_ll_discount.getVisibility() == View.VISIBLE) {
                        if (holder.tv_noOfTickets.getVisibility() == View.VISIBLE) {
                            if (holder.tv_crown_range.getVisibility() == View.VISIBLE) {
                                holder.nod_tv_noOfperk_pay_1.setVisibility(View.GONE);
                                holder.nod_tv_noOfperk_pay_2.setVisibility(View.VISIBLE);
                                holder.view_perk_pipe.setVisibility(View.GONE);
                            } else {
                                holder.nod_tv_noOfperk_pay_1.setVisibility(View.VISIBLE);
                                holder.nod_tv_noOfperk_pay_2.setVisibility(View.GONE);
                                holder.view_perk_pipe.setVisibility(View.VISIBLE);
                            }
                        } else {
                            holder.nod_tv_noOfperk_pay_1.setVisibility(View.VISIBLE);
                            holder.nod_tv_noOfperk_pay_2.setVisibility(View.GONE);
                            holder.view_perk_pipe.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holder.nod_tv_noOfperk_pay_1.setVisibility(View.VISIBLE);
                        holder.nod_tv_noOfperk_pay_2.setVisibility(View.GONE);
                        holder.view_perk_pipe.setVisibility(View.VISIBLE);
                    }

                } else {
                    holder.nod_tv_noOfperk_pay_1.setVisibility(View.GONE);
                    holder.nod_tv_noOfperk_pay_2.setVisibility(View.GONE);
                    holder.view_perk_pipe.setVisibility(View.GONE);
                }

            } else {
                // Featured row. The shared offer text is reset and the model flags are cleared, so
                // the placeholder never reports crowns or discount.
                offerDesNvalue = "";
                startPos = 0;
                endPos = 0;
                tableOutlets.setIsCrownsAvailable(false);
                tableOutlets.setIsDiscountAvailable(false);
                tableOutlets.setIsDiscountAvailable(false);
                holder.ll_list_main.setVisibility(View.GONE);
                holder.rl_featured_outlets.setVisibility(View.VISIBLE);

                // The slider is filled only when the listing has promotions. Otherwise the
                // featured container stays visible but is not populated here.
                if (data != null && data.getPromotions() != null && data.getPromotions().size() > 0) {
                    CommonFunctions.setPromotionalSlider(context, holder.mAutoLoopLayout, data.getPromotions(), "Near Me", 0, true);
                }
            }

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every row inflates the same item_near_me layout, and binding toggles between its card
        // and slider sections.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_near_me, null);
        return new ViewHolder(v);
    }

    /**
     * Looks up every view of the combined item layout once. Each cast must match the view type in
     * the layout, or construction throws ClassCastException.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LightFontTextView txtOutletName;
        private ImageView imgback;
        private ImageView iv_star_green;
        private CrownitTextView tv_noOfTickets;
        private LightFontTextView tv_line2;
        private LinearLayout ol_ll_discount;
        private CrownitTextView ol_tv_discount;
        private RelativeLayout root_layout;
        private LinearLayout ll_list_main;
        private RelativeLayout rl_featured_outlets;
        private RelativeLayout rl_crownitpay;
        private LinearLayout ll_offer_listing;
        private CrownitTextView tv_offer_text;
        private CrownitTextView tv_crown_range;
        private CrownitTextView tv_offerDescriptionText;
        private View view_crown_pipe;
        private View view_discount_pipe;
        private View view_perk_pipe;
        private CrownitTextView nod_tv_noOfperk_pay_1;
        private LinearLayout ll_epay;
        private CrownitTextView tv_epay_text;
        private CrownitTextView nod_tv_noOfperk_pay_2;
        private AutoLoopLayout mAutoLoopLayout;

        public ViewHolder(View v) {
            super(v);
            root_layout = (RelativeLayout) v.findViewById(R.id.root_layout);
            txtOutletName = (LightFontTextView) v.findViewById(R.id.txt_outletName);
            imgback = (ImageView) v.findViewById(R.id.iv_outlet_image);
            iv_star_green = (ImageView) v.findViewById(R.id.iv_star_green);
            tv_noOfTickets = (CrownitTextView) v.findViewById(R.id.tv_noOfTickets);
            tv_line2 = (LightFontTextView) v.findViewById(R.id.tv_line2);
            ol_ll_discount = (LinearLayout) v.findViewById(R.id.ol_ll_discount_percent);
            ol_tv_discount = (CrownitTextView) v.findViewById(R.id.ol_tv_discount);
            ll_list_main = (LinearLayout) v.findViewById(R.id.ll_list_main);
            rl_featured_outlets = (RelativeLayout) v.findViewById(R.id.rl_featured_outlets);
            rl_crownitpay = (RelativeLayout) v.findViewById(R.id.rl_crownitpay);
            ll_offer_listing = (LinearLayout) v.findViewById(R.id.ll_offer_listing);
            tv_offer_text = (CrownitTextView) v.findViewById(R.id.tv_offer_text);
            tv_crown_range = (CrownitTextView) v.findViewById(R.id.tv_crown_range);
            tv_offerDescriptionText = (CrownitTextView) v.findViewById(R.id.tv_offerDescriptionText);
            nod_tv_noOfperk_pay_1 = (CrownitTextView) v.findViewById(R.id.nod_tv_noOfperk_pay_1);
            ll_epay = (LinearLayout) v.findViewById(R.id.ll_epay);
            tv_epay_text = (CrownitTextView) v.findViewById(R.id.tv_epay_text);
            nod_tv_noOfperk_pay_2 = (CrownitTextView) v.findViewById(R.id.nod_tv_noOfperk_pay_2);
            view_crown_pipe = (View) v.findViewById(R.id.view_crown_pipe);
            view_discount_pipe = (View) v.findViewById(R.id.view_discount_pipe);
            view_perk_pipe = (View) v.findViewById(R.id.view_perk_pipe);
            mAutoLoopLayout = (AutoLoopLayout) v.findViewById(R.id.custom_slider);

        }
    }

    /**
     * An empty or null list returns before any dialog appears. Otherwise it shows a
     * non-cancellable progress dialog and sends the outlet id as "outletId". The call runs through
     * CheckinApis using the shared callback. pos comes from the click listener and must still be a
     * valid index.
     */
    private void checkCheckinStatus(int pos) {
        if (outlets == null || outlets.size() == 0)
            return;

        progressDialog = ProgressDialog.show(context, "", "Please wait...", true);
        progressDialog.setCancelable(false);
        Map<String, String> map = new HashMap<>();
        map.put("outletId", String.valueOf(outlets.get(pos).getId()));
        CheckinApis checkinApis = new CheckinApis(map, BaseActivity.apiHeaderCall());
        checkinApis.execute(2, callBackCheckinStatus);
    }

    /**
     * A single callback instance serves every request. It always dismisses the current dialog
     * first. A null result or the literal string "null" shows the apology toast.
     */
    NetworkInterface callBackCheckinStatus = new NetworkInterface() {
        @Override
        public void callback(String result) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (result == null || result.equals("null")) {
                Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            } else {
                // The result is assumed to be valid JSON for CheckinStatus. A parse failure or a
                // null object is not handled here.
                ApiCheckinModel.CheckinStatus checkinStatus = new Gson().fromJson(result, ApiCheckinModel.CheckinStatus.class);

                // Response code 0 shows the apology toast and 1 continues the flow. Any other code
                // closes the dialog and does nothing more.
                switch (checkinStatus.getResponseCode()) {
                    case 0:
                        Toast.makeText(context, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
                        break;

                    case 1:
                        // A pending crown pass takes priority and opens CrownPassActivity with the
                        // pass details serialised to JSON as an extra. Otherwise the outlet detail
                        // flow starts for selectedOutlet.
                        if (checkinStatus.getCrownpassDetails() != null && checkinStatus.getCrownpassDetails().getIsPending() == 1) {
                            Intent i = new Intent(context, CrownPassActivity.class);
                            i.putExtra("CrownpassDetails", new Gson().toJson(checkinStatus.getCrownpassDetails()));
                            context.startActivity(i);
                        } else {
                            String outletObj = new Gson().toJson(selectedOutlet);
                            // Casting context to Activity requires that the adapter was built with
                            // an Activity context, or this throws ClassCastException.
                            OutletDetailFlowHelper outletDetailFlowHelper = new OutletDetailFlowHelper(selectedOutlet.getId() + "", (Activity) context, "Near Me", false);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Single entry point from the row tap. It forwards the bound position to the check-in status
     * request.
     */
    private void onItemNearMeClick(int pos) {
        checkCheckinStatus(pos);
    }

    /**
     * Parses the base offer as a double and truncates it, so "12.7" gives 12. A null string, empty
     * text or non-numeric text throws inside parseDouble and yields 0, which lets callers add it
     * to offer values without checks.
     */
    private int parseBaseOffer(String baseOffer) {
        try {
            return (int) Double.parseDouble(baseOffer);
        } catch (Exception e) {
            return 0;
        }
    }


}
