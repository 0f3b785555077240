/*
 * Feeds a RecyclerView list of outlets that friends have visited, with an optional promotional
 * slider row spliced into the same list. The constructor inserts an empty TableOutlets placeholder
 * into the outlet list and records its index. onBindViewHolder compares each position with that
 * index to decide whether the single row layout shows the outlet card or the slider. For outlet
 * rows it fills friend details, offer text, ticket, percentage and discount labels, stores
 * availability flags on the outlet model, and then reads those flags back to choose which
 * separator views to show. Click listeners open a profile helper, a review activity or a check-in
 * helper, all through the adapter's context.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syberia.crownit.FriendsOutletReviewActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.crownitviews.LightFontTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.ProfileHelper;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableOutlets;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.autoslider.AutoLoopLayout;
import com.squareup.picasso.Picasso;

public class FriendsPicsAdapter extends RecyclerView.Adapter<FriendsPicsAdapter.Holder> {

    private Context context;
    /**
     * promotionsPosition stays -1 when no promotion row exists, so no adapter position matches it
     * and onBindViewHolder binds every position as an outlet card.
     */
    private int promotionsPosition = -1, promotionDuration, lastPosition = -1;
    private LayoutInflater mLayoutInflator;
    /**
     * getItemCount and onBindViewHolder both read data.getOutlets(), so the placeholder added by
     * the constructor is counted and bound as a row.
     */
    private ApiListingModel.OutletList data;
    String categoryName;

    /**
     * Promotion setup happens once here, so the placeholder and its index reflect the promotion
     * fields as they are at construction time.
     */
    public FriendsPicsAdapter(Context ctx, ApiListingModel.OutletList outletList, String category) {

        this.context = ctx;
        mLayoutInflator = LayoutInflater.from(context);
        this.data = outletList;
        this.categoryName = category;

        // The promotion row is added only when the flag is exactly 1 and the promotions list is
        // non-null and non-empty; this is also what keeps getPromotions() non-null when the slider
        // row is bound later.
        if (data.getShowPromotions() == 1 && data.getPromotions() != null && data.getPromotions().size() > 0) {
            // reserve a row for the promotional slider
            promotionsPosition = data.getPromotionsPosition() - 1;
            // The placeholder makes getItemCount include the slider row; List.add throws
            // IndexOutOfBoundsException unless the 1-based position is between 1 and the outlet
            // count plus one.
            data.getOutlets().add(data.getPromotionsPosition() - 1, new TableOutlets());
            // The interval is scaled by 1000, so an interval of 4 is stored as 4000.
            promotionDuration = data.getPromotionsSlideInterval()*1000;
        }
    }


    @Override
    public int getItemCount() {
        // Includes the inserted promotion placeholder when one was added.
        return this.data.getOutlets().size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are the positions themselves, so an id follows the slot rather than the outlet
        // in it.
        return position;
    }


    @Override
    public void onBindViewHolder(@NonNull final Holder vh, final int position) {

        // For the promotion row this is the empty placeholder, used only so its flags can be
        // cleared.
        final TableOutlets mData = data.getOutlets().get(position);
        // Rows other than the recorded promotion index bind as outlet cards; one layout holds both
        // sections, so each branch switches the list and featured views to undo what a recycled
        // holder showed before.
        if (promotionsPosition != position) {

            Holder.getListMain(vh).setVisibility(View.VISIBLE);
            Holder.getFeaturedOutlets(vh).setVisibility(View.GONE);

            // Friend name, rating, sub-heading and photo are set only when feedback details exist;
            // the "" + concatenation renders a null sub-heading, name or rating as the text "null"
            // instead of throwing.
            if (mData.getFeedbackDetails() != null) {

                Holder.getWasHereDate(vh).setText("" + mData.getFeedbackDetails().getSubHeading());
                Holder.getFriendName(vh).setText("" + mData.getFeedbackDetails().getUserDetails().getFbName());
                Holder.getRating2(vh).setText("" + mData.getFeedbackDetails().getRating());

                final String fbId = mData.getFeedbackDetails().getUserDetails().getFbId();
                // Builds the friend's profile picture address from the id, asking for a 200 by 200
                // image.
                final String pro_pic_url = "http://graph.facebook.com/" + fbId + "/" + "picture?width=200&height=200";
                Holder.getFriendImage(vh).setImageURI(Uri.parse(pro_pic_url));
                Holder.getFriendImage(vh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // fbId is captured as a final local, so the listener opens the profile of
                        // the friend bound at this time.
                        new ProfileHelper(getContext(FriendsPicsAdapter.this), fbId);
                    }
                });
            }
            // The listener is replaced on every bind and captures this bind's mData, so a recycled
            // row opens the outlet it currently shows.
            Holder.getFriendLayout(vh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(FriendsPicsAdapter.this), FriendsOutletReviewActivity.class);
                    // The outlet id is passed as a String extra under "id", and the name under
                    // "name".
                    i.putExtra("id", String.valueOf(mData.getId()));
                    i.putExtra("name", mData.getName());
                    getContext(FriendsPicsAdapter.this).startActivity(i);
                }
            });

            Holder.getOutletInfo(vh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check-in helper receives the outlet's id as it is, not converted to a
                    // String as for the review screen.
                    new CheckinHelper(getContext(FriendsPicsAdapter.this), mData.getId());

                }
            });

            // A null name leaves whatever text the view already holds.
            if (mData.getName() != null) {
                Holder.getOutletName(vh).setText(mData.getName());
            }

            if (mData.getOutletDescriptionText() != null) {
                Holder.getLine2(vh).setText(mData.getOutletDescriptionText());
            }

            // Only a showStar value of exactly 1 shows the star; any other value hides it.
            if (mData.getShowStar() == 1) {
                Holder.getStarGreen(vh).setVisibility(View.VISIBLE);
            } else {
                Holder.getStarGreen(vh).setVisibility(View.GONE);
            }



            String imageUrl =  mData.getThumbnail();
            // A null or empty thumbnail requests nothing and shows the default image instead.
            if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                Picasso.with(context).load(imageUrl).placeholder(R.drawable.default_outlet).into(Holder.getImgback(vh));
            } else {
                // Cancelling first stops an earlier load for this recycled image view from
                // replacing the default image when it finishes.
                Picasso.with(context).cancelRequest(Holder.getImgback(vh));
                Holder.getImgback(vh).setImageResource(R.drawable.default_outlet);
            }

            // The chain picks the first offer kind with a non-zero value, in the order percentage,
            // flat, voucher, ticket, crown, discount; for example pct 0 with flatpct 50 shows
            // "Flat 50" with the crown icon. If none qualifies, the offer strip is hidden.
            if (mData.getOfferDetails() != null){
                Holder.getOfferListing(vh).setVisibility(View.VISIBLE);
            
                if (mData.getOfferDetails().getPct() != null && mData.getOfferDetails().getPct().getValue() != 0) {
                    // A percentage value of 10 is shown as "Extra 10 %".
                    Holder.getOfferText(vh).setText("Extra " + mData.getOfferDetails().getPct().getValue() + " %");
                    Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                } else if (mData.getOfferDetails().getFlatpct() != null && mData.getOfferDetails().getFlatpct().getValue() != 0) {
                    Holder.getOfferText(vh).setText("Flat " + mData.getOfferDetails().getFlatpct().getValue());
                    Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                } else if (mData.getOfferDetails().getVoucher() != null && mData.getOfferDetails().getVoucher().size() > 0
                        && mData.getOfferDetails().getVoucher().get(0) != null
                        && mData.getOfferDetails().getVoucher().get(0).getValue() != 0) {
                    // One voucher shows its value and name followed by "Voucher"; several show
                    // only the count, such as "3 Vouchers". Only the first voucher's value is
                    // checked for being non-zero.
                    if (mData.getOfferDetails().getVoucher().size() == 1) {
                        Holder.getOfferText(vh).setText(mData.getOfferDetails().getVoucher().get(0).getValue() + " "
                                + mData.getOfferDetails().getVoucher().get(0).getName() + " " + "Voucher");
                        Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);

                    } else {
                        Holder.getOfferText(vh).setText(mData.getOfferDetails().getVoucher().size()+" "+ "Vouchers");
                        Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voucher_footer, 0);
                    }
                } else if (mData.getOfferDetails().getTicket() != null && mData.getOfferDetails().getTicket().getValue() != 0) {
                    // A ticket value of 2 is shown as "2 Rush Ticket(s)".
                    Holder.getOfferText(vh).setText(mData.getOfferDetails().getTicket().getValue() + " Rush Ticket(s)");
                    Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticketnewstyle2, 0);
                } else if (mData.getOfferDetails().getCrown() != null && mData.getOfferDetails().getCrown().getValue() != 0) {
                    Holder.getOfferText(vh).setText("Extra " + mData.getOfferDetails().getCrown().getValue());
                    Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ticket_crown, 0);
                } else if (mData.getOfferDetails().getDiscount() != null && mData.getOfferDetails().getDiscount().getValue() != 0) {
                    Holder.getOfferText(vh).setText("Additional " + mData.getOfferDetails().getDiscount().getValue() + " Discount");
                    // Passing 0 for every drawable removes an icon left over from an earlier bind
                    // of this view.
                    Holder.getOfferText(vh).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

                }else{
                    Holder.getOfferListing(vh).setVisibility(View.GONE);
                }

            }else{
                Holder.getOfferListing(vh).setVisibility(View.GONE);
            }

            // Mode 0 shows the lottery count only when it is positive, mode 1 shows a range from
            // the minimum to the count, such as "2 - 5", and any other mode hides the label. Each
            // branch records on the model whether the count is shown, and the separator logic
            // below reads that flag.
            switch (mData.getShowLotteryRange()) {
                case 0:

                    if (mData.getLotteryCount() > 0) {
                        Holder.getNoOfTickets(vh).setVisibility(View.VISIBLE);
                        Holder.getNoOfTickets(vh).setText(mData.getLotteryCount() + " ");
                        mData.setIsLotteryCountAvailable(true);

                    } else {
                        Holder.getNoOfTickets(vh).setVisibility(View.GONE);
                        mData.setIsLotteryCountAvailable(false);

                    }
                    break;
                case 1:


                    Holder.getNoOfTickets(vh).setVisibility(View.VISIBLE);
                    Holder.getNoOfTickets(vh).setText(mData.getMinLotteryCount() + " - " + mData.getLotteryCount());
                    mData.setIsLotteryCountAvailable(true);
                    break;
                default:

                    Holder.getNoOfTickets(vh).setVisibility(View.GONE);
                    Holder.getCrownPipe(vh).setVisibility(View.GONE);

                    mData.setIsLotteryCountAvailable(false);


            }

            // When spin is allowed (1), the range is baseOfferLowerLimit to baseOfferUpperLimit.
            // When it is 0, showBaseOfferRange decides. Mode 0 shows baseOffer unless it is null
            // or "0". Mode 1 shows min to max user percentage, e.g. 5 and 12.7 give "5 - 12%"
            // because intValue drops the fraction. A null getUserPctOff shows only the minimum.
            switch (mData.getIsSpinAllowed()) {
                case 0:

                    switch (mData.getShowBaseOfferRange()) {
                        case 0:

                            if (mData.getBaseOffer() != null && !mData.getBaseOffer().equalsIgnoreCase("0")) {
                                Holder.getCrownRange(vh).setVisibility(View.VISIBLE);
                                Holder.getCrownRange(vh).setText(mData.getBaseOffer() + " %");
                                mData.setIsCrownsAvailable(true);
                            } else {
                                Holder.getCrownRange(vh).setVisibility(View.GONE);
                                mData.setIsCrownsAvailable(false);
                            }
                            break;
                        case 1:
                            Holder.getCrownRange(vh).setVisibility(View.VISIBLE);
                            Holder.getCrownRange(vh).setText(mData.getUserPctOff() != null ? String.valueOf(mData.getMinUserPctOff()) + " - " + String.valueOf(mData.getUserPctOff().intValue()) + "%" : String.valueOf(mData.getMinUserPctOff()) + "%");
                            mData.setIsCrownsAvailable(true);

                            break;
                        default:

                            Holder.getCrownRange(vh).setVisibility(View.GONE);
                            mData.setIsCrownsAvailable(false);
                    }
                    break;
                case 1:


                    Holder.getCrownRange(vh).setVisibility(View.VISIBLE);
                    // The limits are joined as given, so 5 and 20 show "5 - 20%".
                    Holder.getCrownRange(vh).setText(mData.getBaseOfferLowerLimit() + " - " + mData.getBaseOfferUpperLimit() + "%");
                    mData.setIsCrownsAvailable(true);
                    break;
                default:

                    Holder.getCrownRange(vh).setVisibility(View.GONE);


                    mData.setIsCrownsAvailable(false);
                    break;
            }

            // Only a null value or the string "0" (case ignored) hides the discount; any other
            // value, such as "15", shows "15% " and sets the discount flag.
            if (mData.getMaxDiscountPct() != null && !mData.getMaxDiscountPct().equalsIgnoreCase("0")) {
                Holder.getDiscountLayout(vh).setVisibility(View.VISIBLE);
                Holder.getDiscountText(vh).setText(mData.getMaxDiscountPct() + "% ");
                mData.setIsDiscountAvailable(true);
            } else {



                Holder.getDiscountLayout(vh).setVisibility(View.GONE);

                mData.setIsDiscountAvailable(false);
            }

            // The separators follow the three flags set above. All three true shows both pipes.
            // Discount with either tickets or crowns shows only the discount pipe; for example
            // discount and crowns without tickets give that result. Crowns with tickets shows only
            // the crown pipe. A single flag, or none, hides both.
            if (mData.isDiscountAvailable() && mData.isCrownsAvailable() && mData.isLotteryCountAvailable()) {

                Holder.getCrownPipe(vh).setVisibility(View.VISIBLE);
                Holder.getDiscountPipe(vh).setVisibility(View.VISIBLE);


            } else if ((mData.isDiscountAvailable() && mData.isLotteryCountAvailable()) ||
                    (mData.isDiscountAvailable() && mData.isCrownsAvailable())) {

                Holder.getCrownPipe(vh).setVisibility(View.GONE);
                Holder.getDiscountPipe(vh).setVisibility(View.VISIBLE);


            } else if (mData.isCrownsAvailable() && mData.isLotteryCountAvailable()) {

                Holder.getCrownPipe(vh).setVisibility(View.VISIBLE);
                Holder.getDiscountPipe(vh).setVisibility(View.GONE);

            } else {

                Holder.getCrownPipe(vh).setVisibility(View.GONE);
                Holder.getDiscountPipe(vh).setVisibility(View.GONE);
            }
        } else {

            // The placeholder carries no offers, so its availability flags are cleared.
            mData.setIsCrownsAvailable(false);
            mData.setIsDiscountAvailable(false);
            mData.setIsDiscountAvailable(false);

            Holder.getListMain(vh).setVisibility(View.GONE);
            Holder.getFeaturedOutlets(vh).setVisibility(View.VISIBLE);

            // getPromotions() is non-null here because this row exists only when the constructor
            // found a non-empty promotions list; the slider is rebuilt on every bind of this row,
            // using the category name passed to the constructor.
            if (data.getPromotions().size() > 0) {
                CommonFunctions.setPromotionalSlider(context, Holder.getAutoLoopLayout(vh),
                        data.getPromotions(), categoryName, 0, true);
            }



        }
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // A single layout and view type serve both the outlet card and the slider, with their
        // visibility switched while binding; attachToRoot is false so RecyclerView attaches the
        // view itself.
        View itemView = mLayoutInflator.inflate(R.layout.item_friends_visit_list, parent, false);
        return new Holder(itemView);

    }

    /**
     * Caches the row's views once at creation; the static getters take a holder and return its
     * cached view.
     */
    public static class Holder extends RecyclerView.ViewHolder {



        private LinearLayout ll_outlet_info, ol_ll_discount, ll_list_main, ll_offer_listing;
        private RelativeLayout ll_friendLayout, rl_featured_outlets;
        private SimpleDraweeView iv_friendImage;
        private LightFontTextView txtOutletName, tv_line2;
        private CrownitTextView tv_friendName, tv_rating, tv_wasHereDate, ol_tv_discount,
                tv_noOfTickets,tv_offer_text,tv_crown_range;

        private ImageView iv_star_green, imgback;


        private View view_crown_pipe, view_discount_pipe;
        private AutoLoopLayout mAutoLoopLayout;

        public static ImageView getImgback(Holder vh) {
            return vh.imgback;
        }

        public static RelativeLayout getFriendLayout(Holder vh) {
            return vh.ll_friendLayout;
        }

        public static AutoLoopLayout getAutoLoopLayout(Holder vh) {
            return vh.mAutoLoopLayout;
        }

        public static LinearLayout getDiscountLayout(Holder vh) {
            return vh.ol_ll_discount;
        }

        public static CrownitTextView getDiscountText(Holder vh) {
            return vh.ol_tv_discount;
        }

        public static RelativeLayout getFeaturedOutlets(Holder vh) {
            return vh.rl_featured_outlets;
        }

        public static LinearLayout getListMain(Holder vh) {
        return vh.ll_list_main;
    }

        public static LinearLayout getOutletInfo(Holder vh) {
        return vh.ll_outlet_info;
    }

        public static ImageView getStarGreen(Holder vh) {
            return vh.iv_star_green;
        }

        public static SimpleDraweeView getFriendImage(Holder vh) {
        return vh.iv_friendImage;
    }

        public static LightFontTextView getOutletName(Holder vh) {
        return vh.txtOutletName;
    }

        public static CrownitTextView getCrownRange(Holder vh) {
            return vh.tv_crown_range;
        }

        public static CrownitTextView getFriendName(Holder vh) {
            return vh.tv_friendName;
        }

        public static CrownitTextView getRating2(Holder vh) {
            return vh.tv_rating;
        }

        public static LinearLayout getOfferListing(Holder vh) {
            return vh.ll_offer_listing;
        }

        public static CrownitTextView getWasHereDate(Holder vh) {
        return vh.tv_wasHereDate;
    }
        public static CrownitTextView getNoOfTickets(Holder vh) {
            return vh.tv_noOfTickets;
        }
        public static CrownitTextView getOfferText(Holder vh) {
            return vh.tv_offer_text;
        }

        public static LightFontTextView getLine2(Holder vh) {
            return vh.tv_line2;
        }
        public static View getCrownPipe(Holder vh) {
        return vh.view_crown_pipe;
    }
        public static View getDiscountPipe(Holder vh) {
            return vh.view_discount_pipe;
        }
        /**
         * Each id is looked up in item_friends_visit_list; an id missing from that layout leaves
         * its field null, and the first bind that uses that field throws.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);

            ll_friendLayout = itemView.findViewById(R.id.ll_extraFriendLayout);
            iv_friendImage = itemView.findViewById(R.id.ll_iv_friendPic);
            tv_friendName = itemView.findViewById(R.id.ll_tv_friendName);
            tv_rating = itemView.findViewById(R.id.ll_tv_frnd_rating);
            tv_wasHereDate = itemView.findViewById(R.id.tv_wasHereDate);
            ll_outlet_info = itemView.findViewById(R.id.ll_outlet_info);
            txtOutletName = itemView.findViewById(R.id.txt_outletName);

            imgback = itemView.findViewById(R.id.iv_outlet_image);
            iv_star_green = itemView.findViewById(R.id.iv_star_green);

            tv_noOfTickets = itemView.findViewById(R.id.tv_noOfTickets);
            tv_line2 = itemView.findViewById(R.id.tv_line2);
            ol_ll_discount = itemView.findViewById(R.id.ol_ll_discount_percent);
            ol_tv_discount = itemView.findViewById(R.id.ol_tv_discount);
            ll_list_main= itemView.findViewById(R.id.ll_list_main);
            rl_featured_outlets= itemView.findViewById(R.id.rl_featured_outlets);
            ll_offer_listing= itemView.findViewById(R.id.ll_offer_listing);
            tv_offer_text = itemView.findViewById(R.id.tv_offer_text);
            tv_crown_range = itemView.findViewById(R.id.tv_crown_range);

            view_crown_pipe = itemView.findViewById(R.id.view_crown_pipe);
            view_discount_pipe = itemView.findViewById(R.id.view_discount_pipe);
            mAutoLoopLayout = itemView.findViewById(R.id.custom_slider);


        }
    }

    /**
     * Static accessor the click listeners use to reach the context passed to the constructor.
     */
    public static Context getContext(FriendsPicsAdapter context) {
        return context.context;
    }
}
