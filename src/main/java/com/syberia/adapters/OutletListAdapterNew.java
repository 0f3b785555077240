/*
 * Binds a list of outlet records into RecyclerView rows, with an optional promotional slider row
 * placed inside the list. The constructor inserts an empty placeholder record at the configured
 * slot and remembers its index. onBindViewHolder shows the slider layout at that index and the
 * outlet layout everywhere else. For outlet rows it fills the name, image, an offer strip, and
 * ticket, crown and discount segments. It then sets the separator and perk slots from flags and
 * visibilities written earlier in the same pass, so those steps depend on their order. A row click
 * is passed, with its position, to the listener registered through SetOnItemClickListener.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.squareup.picasso.Picasso;

/**
 * Each adapter position maps straight to an index of the outlet list, placeholder included, so
 * getItemCount, getItem and click positions all count the slider row without any offset
 * arithmetic.
 */
public class OutletListAdapterNew extends RecyclerView.Adapter<OutletListAdapterNew.Holder> {

    private Context context;
    private LayoutInflater mLayoutInflator;
    private OnItemClickListener mItemClickListener;
    private ApiListingModel.OutletList data;
    /**
     * Zero-based index of the slider row, or -1 when no slider is shown; no adapter position is
     * -1, so in that case every row binds as an outlet.
     */
    private int promotionsPosition = -1;
    private int status;
    private int tempPosition = -1;
    /**
     * offerDesNvalue, startPos, endPos and offerSlashPriceText are adapter-wide scratch values
     * rewritten on every bind, so they only ever hold the values of the row bound last.
     */
    private String offerDesNvalue = "";
    private int startPos = 0, endPos = 0;
    private String offerSlashPriceText;
    String categoryName;

    /**
     * The constructor adds the placeholder only when showPromotions is 1 and the promotion list is
     * non-null and non-empty; otherwise the outlet list is used as given and promotionsPosition
     * stays -1.
     */
    public OutletListAdapterNew(Context context, ApiListingModel.OutletList data, int status, String categoryName) {
        this.context = context;
        mLayoutInflator = LayoutInflater.from(context);
        this.data = data;
        this.categoryName = categoryName;
        this.status = status;
        if (data.getShowPromotions() == 1 && this.data.getPromotions() != null && this.data.getPromotions().size() > 0) {
            // The position from data is one-based: a value of 3 gives index 2, and the placeholder
            // added there pushes the outlet that held index 2, and every later one, down by one.
            // List.add throws IndexOutOfBoundsException unless the value lies between 1 and the
            // outlet count plus one.
            promotionsPosition = data.getPromotionsPosition() - 1;
            // Placeholder entry that occupies the promotional slider's slot
            TableOutlets dummyClass = new TableOutlets();
            this.data.getOutlets().add(data.getPromotionsPosition() - 1, dummyClass);
        }
    }

    /**
     * Must be called before any row can be clicked, because Holder.onClick calls the listener
     * without checking it.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an outlet's id changes whenever an entry, such as the
        // placeholder, sits ahead of it.
        return position;
    }

    /**
     * Returns the raw list entry; at promotionsPosition this is the empty placeholder, not a real
     * outlet.
     */
    public Object getItem(int i) {
        return data.getOutlets().get(i);
    }

    @Override
    public int getItemCount() {
        return data.getOutlets().size();
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final TableOutlets outlets = (TableOutlets) getItem(position);
        // A null entry leaves the holder exactly as its previous binding left it.
        if (outlets != null) {
            if (promotionsPosition != position) {
                holder.ll_list_main.setVisibility(View.VISIBLE);
                holder.rl_featured_outlets.setVisibility(View.GONE);
                if (outlets.getPayByCrownit() == 1) {
                    holder.rl_crownitpay.setVisibility(View.VISIBLE);
                } else {
                    holder.rl_crownitpay.setVisibility(View.GONE);
                }

                if (outlets.getName() != null) {
                    holder.txtOutletName.setText(outlets.getName());
                } else {
                    holder.txtOutletName.setText("");
                }
                if (outlets.getOutletDescriptionText() != null) {
                    holder.tv_line2.setText(outlets.getOutletDescriptionText());
                } else {
                    holder.tv_line2.setText("");
                }
                if (outlets.getShowStar() == 1) {
                    holder.iv_star_green.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_star_green.setVisibility(View.GONE);
                }
                String imageUrl = outlets.getThumbnail();
                // With a null or empty thumbnail, any pending Picasso load for this recycled
                // ImageView is cancelled first, so an older request cannot later paint another
                // outlet's image over the default.
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_outlet).into(holder.imgback);
                } else {
                    Picasso.with(context).cancelRequest(holder.imgback);
                    holder.imgback.setImageResource(R.drawable.default_outlet);
                }


                // Offer types are checked in a fixed order: pct, flatpct, voucher, ticket, crown,
                // discount, discountPct, then discountFlatPct. Only the first one with a non-zero
                // value is shown; if none qualifies, or offer details are null, the strip is
                // hidden.
                if (outlets.getOfferDetails() != null) {
                    holder.ll_offer_listing.setVisibility(View.VISIBLE);
                    if (outlets.getOfferDetails().getPct() != null && outlets.getOfferDetails().getPct().getValue() != 0) {
                        // For example, a pct value of 5 gives "Includes Extra 5 % Crowns" with the
                        // crown icon on the right.
                        holder.tv_offer_text.setText("Includes Extra " + outlets.getOfferDetails().getPct().getValue() + " % Crowns");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (outlets.getOfferDetails().getFlatpct() != null && outlets.getOfferDetails().getFlatpct().getValue() != 0) {
                        try {
                            // The flat percentage is added to the parsed base offer. A base of
                            // "10" and a flat value of 5 give "Flat  15% Crowns". A base offer
                            // that is non-numeric or null is caught here and hides the strip.
                            int val = Integer.parseInt(outlets.getBaseOffer());
                            int p = outlets.getOfferDetails().getFlatpct().getValue();
                            int t = p + val;
                            holder.tv_offer_text.setText("Flat  " + t + "% Crowns");
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                            holder.ll_offer_listing.setVisibility(View.GONE);
                        }

                    } else if (outlets.getOfferDetails().getVoucher() != null && outlets.getOfferDetails().getVoucher().size() > 0 &&
                            outlets.getOfferDetails().getVoucher().get(0) != null && outlets.getOfferDetails().getVoucher().get(0).getValue() != 0) {
                        // The voucher branch is entered when the first voucher's value is
                        // non-zero. A single voucher shows its value and name, such as "2 <name>
                        // Voucher(s)"; several show only the count, such as " 3 Voucher(s)",
                        // whatever their values.
                        if (outlets.getOfferDetails().getVoucher().size() == 1) {
                            holder.tv_offer_text.setText(outlets.getOfferDetails().getVoucher().get(0).getValue() + " "
                                    + outlets.getOfferDetails().getVoucher().get(0).getName() + " Voucher(s)");
                            try {
                                holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            holder.tv_offer_text.setText(" " + outlets.getOfferDetails().getVoucher().size() + " Voucher(s)");
                            try {
                                holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }


                    } else if (outlets.getOfferDetails().getTicket() != null && outlets.getOfferDetails().getTicket().getValue() != 0) {
                        // For example, a ticket value of 4 gives "Extra 4 Ticket(s)".
                        holder.tv_offer_text.setText("Extra " + outlets.getOfferDetails().getTicket().getValue() + " Ticket(s)");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticketnewstyle2, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (outlets.getOfferDetails().getCrown() != null && outlets.getOfferDetails().getCrown().getValue() != 0) {
                        holder.tv_offer_text.setText("Extra " + outlets.getOfferDetails().getCrown().getValue() + " Crowns");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (outlets.getOfferDetails().getDiscount() != null && outlets.getOfferDetails().getDiscount().getValue() != 0) {
                        // The rupee icon sits on the left here, so a value of 100 reads as the
                        // icon followed by " 100/- OFF".
                        holder.tv_offer_text.setText(" " + outlets.getOfferDetails().getDiscount().getValue() + "/- OFF");
                        try {
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(R.drawable.rupee48_48, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (outlets.getOfferDetails().getDiscountPct() != null && outlets.getOfferDetails().getDiscountPct().getValue() != 0) {
                        holder.tv_offer_text.setText("Extra " + outlets.getOfferDetails().getDiscountPct().getValue() + "% OFF");
                        try {
                            // The icons are cleared explicitly because a recycled text view may
                            // still carry the icon set by an earlier row.
                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (outlets.getOfferDetails().getDiscountFlatPct() != null && outlets.getOfferDetails().getDiscountFlatPct().getValue() != 0) {
                        holder.tv_offer_text.setText("Flat " + outlets.getOfferDetails().getDiscountFlatPct().getValue() + "% OFF");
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
                // Lottery segment: mode 0 shows the count only when it is positive, mode 1 shows
                // "min - count" (min 2 and count 10 give "2 - 10"), and any other mode hides it.
                // Each branch stores the result on the model, and the separator block below reads
                // it.
                switch (outlets.getShowLotteryRange()) {
                    case 0:
                        if (outlets.getLotteryCount() > 0) {
                            holder.tv_noOfTickets.setVisibility(View.VISIBLE);
                            holder.tv_noOfTickets.setText(outlets.getLotteryCount() + " ");
                            outlets.setIsLotteryCountAvailable(true);
                        } else {
                            holder.tv_noOfTickets.setVisibility(View.GONE);
                            outlets.setIsLotteryCountAvailable(false);
                        }
                        break;
                    case 1:
                        holder.tv_noOfTickets.setVisibility(View.VISIBLE);
                        holder.tv_noOfTickets.setText(outlets.getMinLotteryCount() + " - " + outlets.getLotteryCount());
                        outlets.setIsLotteryCountAvailable(true);
                        break;
                    default:
                        holder.tv_noOfTickets.setVisibility(View.GONE);
                        holder.view_crown_pipe.setVisibility(View.GONE);
                        outlets.setIsLotteryCountAvailable(false);
                }

                // Crown segment. When isSpinAllowed is 0, showBaseOfferRange decides between a
                // single value and a range; when it is 1, the spin limits are shown. Any other
                // value hides the segment. Every branch records crown availability on the model.
                switch (outlets.getIsSpinAllowed()) {
                    case 0:
                        switch (outlets.getShowBaseOfferRange()) {
                            case 0:
                                // A null base offer or the exact string "0" hides the single-value
                                // crown text.
                                if (outlets.getBaseOffer() != null && !outlets.getBaseOffer().equalsIgnoreCase("0")) {
                                    holder.tv_crown_range.setVisibility(View.VISIBLE);
                                    try {
                                        // The offer bonus is added to the base offer: base "10"
                                        // with flatpct 5 shows "Flat  15%", and with pct 5 shows "
                                        // 15%". If offer details are null or the base offer is not
                                        // an integer, the exception lands in the catch, which
                                        // falls back to the raw text, such as "10 %".
                                        if (outlets.getOfferDetails().getFlatpct() != null && outlets.getOfferDetails().getFlatpct().getValue() != 0) {
                                            int val = Integer.parseInt(outlets.getBaseOffer());
                                            int p = outlets.getOfferDetails().getFlatpct().getValue();
                                            int t = p + val;
                                            holder.tv_crown_range.setText("Flat " + " " + t + "%");
                                            holder.tv_offer_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                                        } else if (outlets.getOfferDetails().getPct() != null && outlets.getOfferDetails().getPct().getValue() != 0) {
                                            int val = Integer.parseInt(outlets.getBaseOffer());
                                            int p = outlets.getOfferDetails().getPct().getValue();
                                            int t = p + val;
                                            holder.tv_crown_range.setText(" " + t + "%");
                                        } else {
                                            holder.tv_crown_range.setText(outlets.getBaseOffer() + " " + "%");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        holder.tv_crown_range.setText(outlets.getBaseOffer() + " " + "%");
                                    }

                                    outlets.setIsCrownsAvailable(true);
                                } else {
                                    holder.tv_crown_range.setVisibility(View.GONE);
                                    outlets.setIsCrownsAvailable(false);
                                }
                                break;
                            case 1:
                                holder.tv_crown_range.setVisibility(View.VISIBLE);
                                // Range mode: with a null userPctOff only the minimum is shown, as
                                // "5%"; otherwise it shows "min - max%" using userPctOff's
                                // intValue, such as "5 - 12%".
                                holder.tv_crown_range.setText(outlets.getUserPctOff() != null ? String.valueOf(outlets.getMinUserPctOff()) + " - " + String.valueOf(outlets.getUserPctOff().intValue()) + "%" : String.valueOf(outlets.getMinUserPctOff()) + "%");
                                outlets.setIsCrownsAvailable(true);
                                break;
                            default:
                                holder.tv_crown_range.setVisibility(View.GONE);
                                outlets.setIsCrownsAvailable(false);
                        }
                        break;
                    case 1:
                        holder.tv_crown_range.setVisibility(View.VISIBLE);
                        // The stored limits are written first. If a pct bonus exists they are
                        // replaced by the shifted range: limits 5 and 20 with pct 3 give "8 -
                        // 23%". Here offer details are null-checked before use.
                        holder.tv_crown_range.setText(outlets.getBaseOfferLowerLimit() + " - " + outlets.getBaseOfferUpperLimit() + "%");

                        if (outlets.getOfferDetails() != null && outlets.getOfferDetails().getPct() != null && outlets.getOfferDetails().getPct().getValue() != 0) {
                            int lowerLimit = outlets.getBaseOfferLowerLimit() + outlets.getOfferDetails().getPct().getValue();
                            int upperLimit = outlets.getBaseOfferUpperLimit() + outlets.getOfferDetails().getPct().getValue();
                            holder.tv_crown_range.setText(lowerLimit + " - " + upperLimit + "%");
                        }
                        outlets.setIsCrownsAvailable(true);
                        break;
                    default:
                        holder.tv_crown_range.setVisibility(View.GONE);
                        outlets.setIsCrownsAvailable(false);
                }


                // maxDiscountPct is a string, so only null or the exact text "0" hides the
                // discount segment; any other text is shown followed by "% ".
                if (outlets.getMaxDiscountPct() != null && !outlets.getMaxDiscountPct().equalsIgnoreCase("0")) {
                    holder.ol_ll_discount.setVisibility(View.VISIBLE);
                    holder.ol_tv_discount.setText(outlets.getMaxDiscountPct() + "% ");
                    outlets.setIsDiscountAvailable(true);
                } else {
                    holder.ol_ll_discount.setVisibility(View.GONE);
                    outlets.setIsDiscountAvailable(false);
                }

                // Must stay after the three segments above, since it reads the availability flags
                // they just stored. All three present shows both separators. Discount with either
                // of the others shows only the discount separator. Crowns with tickets shows only
                // the crown separator. Anything else shows neither.
                if (outlets.isDiscountAvailable() && outlets.isCrownsAvailable() && outlets.isLotteryCountAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.VISIBLE);
                    holder.view_discount_pipe.setVisibility(View.VISIBLE);
                } else if ((outlets.isDiscountAvailable() && outlets.isLotteryCountAvailable()) || (outlets.isDiscountAvailable() && outlets.isCrownsAvailable())) {
                    holder.view_crown_pipe.setVisibility(View.GONE);
                    holder.view_discount_pipe.setVisibility(View.VISIBLE);
                } else if (outlets.isCrownsAvailable() && outlets.isLotteryCountAvailable()) {
                    holder.view_crown_pipe.setVisibility(View.VISIBLE);
                    holder.view_discount_pipe.setVisibility(View.GONE);
                } else {
                    holder.view_crown_pipe.setVisibility(View.GONE);
                    holder.view_discount_pipe.setVisibility(View.GONE);
                }

                // A price suffix is added only when the description is non-empty and the minimum
                // price is non-zero; a description with a zero price falls to the plain-text
                // branch below.
                if (outlets.getOfferDescriptionText() != null && !outlets.getOfferDescriptionText().equalsIgnoreCase("") && outlets.getOfferMinPrice() != 0) {
                    offerDesNvalue = outlets.getOfferDescriptionText() + " " + "\u20B9" + outlets.getOfferMinPrice();
                    // startPos points at the rupee sign. For example, "Starting at" (11
                    // characters) plus " ₹199" makes 16 characters, so the yellow span covers
                    // indices 12 to 16, which is "₹199".
                    startPos = outlets.getOfferDescriptionText().length() + 1;
                    endPos = offerDesNvalue.length();
                    Spannable WordtoSpan = new SpannableString(offerDesNvalue);
                    // A ColorStateList with one empty state set matches every view state, so the
                    // span color applies whether the row is pressed, focused or idle.
                    ColorStateList csl = new ColorStateList(new int[][]{new int[0]}, new int[]{context.getResources().getColor(R.color.yellow_900)});
                    WordtoSpan.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, csl, null), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                    // A positive MRP is appended in grey and struck through, giving text such as
                    // "Starting at ₹199  ₹249". The strikethrough also covers the MRP's leading
                    // space.
                    int minMrp = outlets.getOfferMinMrp();
                    if (minMrp > 0) {
                        offerSlashPriceText = " " + "\u20B9" + outlets.getOfferMinMrp();
                        Spannable WordtoSpan1 = new SpannableString(offerSlashPriceText);
                        ColorStateList csl1 = new ColorStateList(new int[][]{new int[0]}, new int[]{context.getResources().getColor(R.color.grey_500)});
                        WordtoSpan1.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, -1, csl1, null), 0, offerSlashPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


                        SpannableStringBuilder span2 = new SpannableStringBuilder(WordtoSpan1);
                        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                        span2.setSpan(strikethroughSpan, 0, offerSlashPriceText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        holder.tv_offerDescriptionText.setText(TextUtils.concat(WordtoSpan, " ", span2));

                    } else {
                        offerSlashPriceText = "";
                        holder.tv_offerDescriptionText.setText(WordtoSpan);
                    }


                } else if (outlets.getOfferDescriptionText() != null && !outlets.getOfferDescriptionText().equalsIgnoreCase("")) {
                    offerDesNvalue = outlets.getOfferDescriptionText();
                    holder.tv_offerDescriptionText.setText(offerDesNvalue);
                    startPos = 0;
                    endPos = 0;
                } else {
                    offerDesNvalue = "";
                    startPos = 0;
                    endPos = 0;
                    holder.tv_offerDescriptionText.setText(offerDesNvalue);
                }

                // The ePay row appears only when the ePay flag is 1 and its info message is
                // non-null and non-empty.
                if (outlets.getPayByEpayDetails() != null && outlets.getPayByEpayDetails().getPayByEpay() == 1
                        && outlets.getPayByEpayDetails().getInfoMessage() != null && !outlets.getPayByEpayDetails().getInfoMessage().equalsIgnoreCase("")) {
                    holder.ll_epay.setVisibility(View.VISIBLE);
                    holder.tv_epay_text.setText(outlets.getPayByEpayDetails().getInfoMessage());
                } else {
                    holder.ll_epay.setVisibility(View.GONE);
                }

                // The perk count, such as "3x ", is written into both slots, and then one slot is
                // made visible. The second slot, without a separator, is used only when the
                // discount, ticket and crown segments are all visible. Every other combination
                // uses the first slot with its separator. This reads visibilities set earlier in
                // this bind, so it must stay after those sections.
                if (outlets.getPerkCount() != 0) {
                    holder.nod_tv_noOfperk_pay_1.setText(outlets.getPerkCount() + "x ");
                    holder.nod_tv_noOfperk_pay_2.setText(outlets.getPerkCount() + "x ");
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

                // Status 0 shows the overlay; its empty click listener takes the tap in place of
                // the row.
                if (outlets.getStatus() == 0) {
                    holder.ll_disableClickView.setVisibility(View.VISIBLE);
                    // Swallows clicks so a disabled outlet cannot be opened
                    holder.ll_disableClickView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    holder.ll_disableClickView.setVisibility(View.GONE);
                }
            } else {
                // Slider row: the scratch fields and the placeholder's availability flags are
                // reset, and the outlet layout is hidden in favour of the slider container.
                offerDesNvalue = "";
                startPos = 0;
                endPos = 0;
                outlets.setIsCrownsAvailable(false);
                outlets.setIsDiscountAvailable(false);
                outlets.setIsDiscountAvailable(false);
                holder.ll_list_main.setVisibility(View.GONE);
                holder.rl_featured_outlets.setVisibility(View.VISIBLE);
                // The promotion list and category name go to the shared slider helper, which fills
                // this holder's AutoLoopLayout.
                if (data.getPromotions().size() > 0) {
                    CommonFunctions.setPromotionalSlider(context, holder.mAutoLoopLayout, data.getPromotions(),
                            categoryName, 0, true);
                }
            }
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row inflates the same layout, which holds both the outlet views and the slider;
        // onBindViewHolder toggles between them, so viewType is not used.
        final View view = mLayoutInflator.inflate(R.layout.item_outletlist_new, null);
        return new Holder(view);
    }

    /**
     * Receives the clicked row view and its adapter position; that position counts the slider row,
     * so it can be passed straight to getItem.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Each child view is looked up once here and kept in fields, so binding never has to search
     * the row's view tree.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LightFontTextView txtOutletName;
        private ImageView imgback, iv_star_green;
        private final LinearLayout ll_disableClickView;
        private CrownitTextView tv_noOfTickets, tv_crown_range, tv_epay_text, nod_tv_noOfperk_pay_1, nod_tv_noOfperk_pay_2, tv_offer_text, tv_offerDescriptionText;
        private LightFontTextView tv_line2;
        private LinearLayout ol_ll_discount, ll_list_main, ll_epay, ll_offer_listing;
        private RelativeLayout rl_crownitpay, rl_featured_outlets;
        private CrownitTextView ol_tv_discount;
        private View view_crown_pipe, view_discount_pipe, view_perk_pipe;
        private AutoLoopLayout mAutoLoopLayout;

        public Holder(View view) {
            super(view);
            // The whole row is the click target; the disabled overlay, when visible, takes taps
            // through its own listener.
            view.setOnClickListener(this);
            txtOutletName = (LightFontTextView) view.findViewById(R.id.txt_outletName);
            imgback = view.findViewById(R.id.iv_outlet_image);
            iv_star_green = view.findViewById(R.id.iv_star_green);
            tv_noOfTickets = view.findViewById(R.id.tv_noOfTickets);
            tv_line2 = view.findViewById(R.id.tv_line2);
            ol_ll_discount = view.findViewById(R.id.ol_ll_discount_percent);
            ol_tv_discount = view.findViewById(R.id.ol_tv_discount);
            ll_list_main = view.findViewById(R.id.ll_list_main);
            rl_featured_outlets = view.findViewById(R.id.rl_featured_outlets);
            rl_crownitpay = view.findViewById(R.id.rl_crownitpay);
            ll_offer_listing = view.findViewById(R.id.ll_offer_listing);
            tv_offer_text = view.findViewById(R.id.tv_offer_text);
            tv_crown_range = view.findViewById(R.id.tv_crown_range);
            tv_offerDescriptionText = view.findViewById(R.id.tv_offerDescriptionText);
            ll_epay = view.findViewById(R.id.ll_epay);
            tv_epay_text = view.findViewById(R.id.tv_epay_text);
            nod_tv_noOfperk_pay_1 = view.findViewById(R.id.nod_tv_noOfperk_pay_1);
            nod_tv_noOfperk_pay_2 = view.findViewById(R.id.nod_tv_noOfperk_pay_2);
            view_crown_pipe = view.findViewById(R.id.view_crown_pipe);
            view_discount_pipe = view.findViewById(R.id.view_discount_pipe);
            view_perk_pipe = view.findViewById(R.id.view_perk_pipe);
            ll_disableClickView = view.findViewById(R.id.ll_disableClickView);
            mAutoLoopLayout = view.findViewById(R.id.custom_slider);
        }

        @Override
        public void onClick(View v) {
            // getPosition gives the row's position at the moment of the click, not the position it
            // was bound at.
            mItemClickListener.onItemClick(v, getPosition());
        }
    }
}
