/*
 * Shows marketing groups as tappable tiles in a RecyclerView, each with a name and a
 * Picasso-loaded image. A tap posts an analytics event with the name capitalised, then routes on
 * the action type. "detail" passes the parsed action content to CheckinHelper, "list" routes on
 * the group type to a listing screen or to the RBL helper, and any other action type does nothing.
 * The whole tap handler sits inside one try block, so an exception stops the routing after the
 * stack trace is printed.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syberia.crownit.EventListingActivity;
import com.syberia.crownit.HotelCityWiseListActivity;
import com.syberia.crownit.OutletListActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CheckinHelper;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.RBLCreditCardHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.TableMarketingGroups;
import com.syberia.utils.SessionManager;
import com.squareup.picasso.Picasso;

import java.util.List;

/*
 * Class to generate the searchable items of marketing groups
 */
public class QuickSearchAdapter extends RecyclerView.Adapter<QuickSearchAdapter.ViewHolder> {


    private Context context;
    private List<TableMarketingGroups> marketingGroups;
    public QuickSearchAdapter(Context context, List<TableMarketingGroups> tableMarketingGroups){
        this.context = context;
        this.marketingGroups = tableMarketingGroups;
    }

    @Override
    public QuickSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The tile is inflated with a null parent, so the layout_* attributes on its root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_quick_search, null);
        QuickSearchAdapter.ViewHolder viewHolder = new QuickSearchAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QuickSearchAdapter.ViewHolder viewHolder, int i) {

        final TableMarketingGroups tbl = marketingGroups.get(i);
        // A null name becomes an empty string, but a null image turns into the text "null" through
        // string concatenation.
        String name = tbl.getName() != null ? tbl.getName() : "";
        String imgUrl = "" + tbl.getImage();
        viewHolder.tv_mrktgrp_label.setText(name);

        try {

            Picasso.with(context)
                    .load(imgUrl)
                    .placeholder(R.drawable.default_gridview)
                    .fit()
                    .into(viewHolder.iv_marketinggrp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The offer label is hidden on every tile.
        viewHolder.tv_boutlet_offer.setVisibility(View.GONE);

        // to open the page according to the list item clicked
        viewHolder.ll_rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (tbl.getName() != null) {

                        // analytics to check the clicked items
                        if (tbl.getName().length() > 1) {
                            String tmpName = tbl.getName().toLowerCase();

                            tmpName = Character.toString(tmpName.charAt(0))
                                    .toUpperCase() + tmpName.substring(1);

                            LocalyticsHelper.postMrktGrpEvent(tmpName,
                                    "Vertical", "NA", "Search", getContext(QuickSearchAdapter.this));
                        } else {
                            LocalyticsHelper.postMrktGrpEvent(tbl.getName()
                                            .toUpperCase(), "Vertical", "NA", "Search",
                                    getContext(QuickSearchAdapter.this));

                        }
                    }
                    // The intent for OutletListActivity is built first; the events and hotels
                    // branches replace it.
                    Intent i = new Intent(getContext(QuickSearchAdapter.this),
                            OutletListActivity.class);
                    // A switch on a null String throws NullPointerException, which the outer catch
                    // handles, so the tap then does nothing.
                    switch (tbl.getActionType()) {

                        case "detail":
                            // parseInt throws on content that is not numeric, and the catch below
                            // swallows it. The CheckinHelper instance is not kept; only its
                            // constructor runs.
                            new CheckinHelper(getContext(QuickSearchAdapter.this), Integer.parseInt(tbl.getActionContent()));
                            break;
                        case "list":
                            i.putExtra("name", tbl.getName());
                            if (tbl.getSmartMessage() != null) {
                                i.putExtra("message", tbl.getSmartMessage().getMessage());
                                i.putExtra("screen", tbl.getSmartMessage().getScreen());
                            }
                            // These extras go on the OutletListActivity intent. The events and
                            // hotels branches start a fresh intent without them.
                            i.putExtra("CountNo", String.valueOf(tbl.getCount()));
                            switch (tbl.getType()) {

                                case "friends_picks":
                                    // friends_picks sends case "0" with an empty category, while
                                    // the default branch sends case "1" with the group type as the
                                    // category.
                                    i.putExtra("case", "0");
                                    i.putExtra("category", "");
                                    i.putExtra("categoryName", tbl.getName());
                                    getContext(QuickSearchAdapter.this).startActivity(i);
                                    break;
                                case "outlet_events":
                                    i = new Intent(getContext(QuickSearchAdapter.this),
                                            EventListingActivity.class);
                                    getContext(QuickSearchAdapter.this).startActivity(i);


                                    break;
                                case "hotels":
                                    i = new Intent(getContext(QuickSearchAdapter.this),
                                            HotelCityWiseListActivity.class);
                                    getContext(QuickSearchAdapter.this).startActivity(i);
                                    break;

                                case "rbl_group":
                                    // Only a registered user reaches RBLCreditCardHelper; for
                                    // anyone else the branch breaks without opening anything.
                                    if (UserAccountTypeHelper.getInstance()
                                            .isUserRegistered(getContext(QuickSearchAdapter.this), "You need to login to use this feature.",
                                                    SessionManager.getInstance(getContext(QuickSearchAdapter.this)))) {

                                        new RBLCreditCardHelper(getContext(QuickSearchAdapter.this));
                                    } else {
                                        break;
                                    }
                                    break;
                                default:
                                    i.putExtra("case", "1");
                                    i.putExtra("category", tbl.getType());
                                    i.putExtra("categoryName", tbl.getName());
                                    // Only the default branch sets NEW_TASK together with
                                    // CLEAR_TASK, which clears the existing task so that the
                                    // listing screen starts as its root.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    getContext(QuickSearchAdapter.this).startActivity(i);
                                    break;
                            }
                            break;
                        default:
                            break;




                    }

                } catch (Exception e) {
                    String s = e.toString();
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Static accessor the anonymous click handler uses to reach this adapter's context.
     */
    public static Context getContext (QuickSearchAdapter qckAdapter){
        return qckAdapter.context;
    }

    @Override
    public int getItemCount() {
        return marketingGroups.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CrownitTextView tv_mrktgrp_label, tv_boutlet_offer;
        ImageView iv_marketinggrp;
        LinearLayout ll_rootlayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_mrktgrp_label = (CrownitTextView) itemView.findViewById(R.id.tv_boutletname);
            iv_marketinggrp = (ImageView) itemView.findViewById(R.id.iv_boutletimg);
            tv_boutlet_offer = (CrownitTextView) itemView.findViewById(R.id.tv_boutlet_offer);
            ll_rootlayout = (LinearLayout) itemView.findViewById(R.id.ll_rootlayout);

        }
    }
}
