/*
 * Shows a list of marketing groups as cards. Each card has an image, a name in a bundled font and
 * a check-in marker whose look depends on the group's check-in state. A tap goes ahead only for
 * account type 3 or a registered user, and it first saves the group's screenshot permission in the
 * session manager. A group whose action content is INVITE opens the invite screen, through
 * HomeActivity when that is the host context. Any other group is stored in StaticData and handed,
 * with the session's fast check-in card data, to PromoClickHelper, after which an analytics event
 * is posted.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.HomeActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.PulsatorLayout;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.TableMarketingGroups;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RecyclerNBACategoryAdapter extends RecyclerView.Adapter<RecyclerNBACategoryAdapter.ViewHolder> {
    private Context mContext;
    private List<TableMarketingGroups> mCategory;
    private SessionManager sessionManager;
    private LayoutInflater inflater = null;

    public RecyclerNBACategoryAdapter(Context mContext, List<TableMarketingGroups> category) {
        this.mContext = mContext;
        this.mCategory = category;
        sessionManager = SessionManager.getInstance(mContext);

        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item layout's root
        // view are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_nba_marketing_categories, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The placeholder shows while the image loads, so a recycled holder does not keep showing
        // the previous row's image.
        Picasso.with(mContext)
                .load(mCategory.get(position).getImage())

                .placeholder(R.drawable.default_redemption)
                .into(holder.iv_categoryimg);

        holder.tv_categoryname.setText(mCategory.get(position).getName() + "");

        // A new Typeface is created from the asset file on every bind.
        Typeface custom_font = Typeface.createFromAsset(mContext.getAssets(), "fonts/Montserrat_Medium.ttf");
        holder.tv_categoryname.setTypeface(custom_font);

        // Check-in state 2 shows the pulsing view with its count set to 3, state 1 shows a solid
        // dot, and any other value shows a blank dot. Each branch sets both views' visibility so a
        // recycled holder does not carry over the last row's marker.
        int checkInDone = mCategory.get(position).getCheckinDone();
        if (checkInDone == 2) {
            holder.mPulsator.setVisibility(View.VISIBLE);
            holder.iv_dotImg.setVisibility(View.GONE);
            holder.mPulsator.start();
            holder.mPulsator.setCount(3);
        } else if (checkInDone == 1) {
            holder.iv_dotImg.setVisibility(View.VISIBLE);
            holder.mPulsator.setVisibility(View.GONE);
            holder.iv_dotImg.setBackgroundResource(R.drawable.green_dot_solid_new);
        } else {
            holder.iv_dotImg.setVisibility(View.VISIBLE);
            holder.mPulsator.setVisibility(View.GONE);
            holder.iv_dotImg.setBackgroundResource(R.drawable.green_dot_blank_new);
        }

        // The listener captures the position given at bind time, not the holder's current adapter
        // position.
        holder.ll_nba_item_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Account type 3 skips the registration check
                    if (sessionManager.getUserAccountType() == 3 || UserAccountTypeHelper.getInstance().isUserRegistered(mContext, "You need to login to use this feature.", sessionManager)) {

                        // Only the value 1 enables the screenshot feature and any other value
                        // disables it, so every tap overwrites the flag.
                        if (mCategory.get(position).getBillScreenshotAllowed() == 1) {
                            sessionManager.setIsScreenShotFeatureAvailable(true);

                        } else {
                            sessionManager.setIsScreenShotFeatureAvailable(false);
                        }

                        // Null action content would throw here; the outer catch only prints it, so
                        // the tap has no further effect.
                        if (mCategory.get(position).getActionContent().equalsIgnoreCase("INVITE")) {
                            if (mContext instanceof HomeActivity) {
                                ((HomeActivity) mContext).goToScreen(mContext, "INVITE", null);
                            } else
                                new SendIntentHelper().sendIntentTo(mContext, "INVITE", new Bundle());

                        } else {

                            // Without fast check-in card data, a non-invite tap does nothing
                            // beyond setting the screenshot flag.
                            if (sessionManager.getFastCheckInCardData() != null) {

                                try {
                                    // Caption details are copied only when their show flag is 1.
                                    // Otherwise StaticData keeps whatever value it already held.
                                    if (mCategory.get(position).getCaptionDetails() != null && mCategory.get(position).getCaptionDetails().getShow() == 1) {
                                        StaticData.captionDetails = mCategory.get(position).getCaptionDetails();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                StaticData.NBAtappedId = mCategory.get(position).getId();
                                new PromoClickHelper(mContext, sessionManager.getFastCheckInCardData(), "", true);


                                try {
                                    String checkInStatus = "";
                                    // Only state 1 reports YES, so state 2 is reported as NO. The
                                    // position is sent 1-based, so the third card sends "3".
                                    if (mCategory.get(position).getCheckinDone() == 1) {
                                        checkInStatus = "YES";

                                    } else {
                                        checkInStatus = "NO";

                                    }
                                    LocalyticsHelper.postExpressCheckInButton("NBA", "" + mCategory.get(position).getId(), "" + mCategory.get(position).getName(), "" + (position + 1), "" + checkInStatus, mContext);


                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mCategory.size();
    }

    /**
     * Looks up the card's views once per inflated item so binds can reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_categoryname;
        ImageView iv_categoryimg, iv_dotImg;
        LinearLayout ll_nba_item_main;
        PulsatorLayout mPulsator;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_categoryimg = (ImageView) itemView.findViewById(R.id.iv_categoryimg);
            iv_dotImg = (ImageView) itemView.findViewById(R.id.iv_dotImg);
            tv_categoryname = (TextView) itemView.findViewById(R.id.tv_categoryname);
            ll_nba_item_main = (LinearLayout) itemView.findViewById(R.id.ll_nba_item_main);
            mPulsator = (PulsatorLayout) itemView.findViewById(R.id.pulsator);


        }
    }
}
