/*
 * Backs a ListView of outlet search results and shows the search keyword in bold inside the outlet
 * name and location. getView reuses rows through the Holder stored as the row tag, then sets the
 * ticket count, the location with its distance, the highlighted name and the highlighted location.
 * Last, it chooses between showing the offer text and showing the ticket views. A distance of "-1"
 * means the location is shown without a distance.
 */
package com.syberia.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableOutlets;

import java.util.List;
import java.util.Locale;

/*
 * Class to generate the list of search items
 */
public class QuickCheckinSearchAdapter extends BaseAdapter {
    private List<TableOutlets> data;
    private Context context;
    private String keyword;
    private boolean categoryCheckHere;
    private LayoutInflater minflator;

    public QuickCheckinSearchAdapter(Context context, List<TableOutlets> data, String keyword, boolean categoryCheckHere){
        this.data = data;
        this.context = context;
        this.keyword = keyword;
        this.categoryCheckHere = categoryCheckHere;
        minflator = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup group) {
        TableOutlets outlet = (TableOutlets) getItem(i);
        // A new Holder is created on every call but is replaced by the tagged one when the row is
        // reused.
        Holder holder = new Holder();
        View rowview;
        if(view == null){
            // The row is inflated with a null parent, so the layout_* attributes on its root are
            // not applied against the list.
            rowview = minflator.inflate(R.layout.item_quickcheckin_search, null);
            holder.tvOutletLocation = (CrownitTextView) rowview.findViewById(R.id.so_tv_location);
            holder.tvOutletName = (CrownitTextView) rowview.findViewById(R.id.so_tv_name);
            holder.tv_tickt_count = (CrownitTextView) rowview.findViewById(R.id.tv_tickt_count);
            holder.iv_ticket_img = (ImageView) rowview.findViewById(R.id.iv_ticket_img);
            holder.tv_offer_txt = (CrownitTextView)rowview.findViewById(R.id.tv_offer_txt);


            rowview.setTag(holder);
        }else{
            rowview = view;
            holder = (Holder)rowview.getTag();
        }
        if(outlet.getLotteryCount() > 0){
            // Shows the count followed by "x", for example 3 gives "3x". The offer check at the
            // end can still override this visibility.
            holder.tv_tickt_count.setText(outlet.getLotteryCount() +"x");
            holder.iv_ticket_img.setVisibility(View.VISIBLE);
            holder.tv_tickt_count.setVisibility(View.VISIBLE);
        }else{
            holder.iv_ticket_img.setVisibility(View.INVISIBLE);
            holder.tv_tickt_count.setVisibility(View.INVISIBLE);
        }
        // With a distance of 2.5 this gives "Loc|2.5Km". The location block below rewrites this
        // text whenever the location is non-null.
        if(outlet.getDistance().equalsIgnoreCase("-1")){
            holder.tvOutletLocation.setText(outlet.getLocation());
        }else{
        holder.tvOutletLocation.setText(outlet.getLocation() + "|" + outlet.getDistance() + "Km");
        }

        String str = keyword;
        Spannable wordtoSpan = null;

        String name = outlet.getName();
        if (outlet.getName() != null) {
            // for outlet name

            int indexName = name
                    .toLowerCase(Locale.US).indexOf(
                            str.toLowerCase(Locale.US));
            int lastIndexName = indexName + str.length();
            if (indexName != -1) {
                wordtoSpan = new SpannableString(name);

                // A single empty state set matches every state, so the colour applies whatever
                // state the view is in.
                ColorStateList blueColor = new ColorStateList(
                        new int[][] { new int[0] },
                        new int[] { context.getResources()
                                .getColor(R.color.light_grey) });
                // A null family and a size of -1 keep the view's own font and size; only the bold
                // style and the colour change.
                TextAppearanceSpan highlightSpanBlue = new TextAppearanceSpan(
                        null, Typeface.BOLD, -1, blueColor, null);
                wordtoSpan.setSpan(highlightSpanBlue, indexName,
                        lastIndexName, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvOutletName.setText(wordtoSpan);


            } else {
                holder.tvOutletName.setText(name);
            }
        } else {
            holder.tvOutletName.setText("");
        }
        if (outlet.getLocation() != null) {
            // for location
            String location = outlet.getLocation();
            // When the keyword matches, the highlighted location replaces the text set earlier and
            // drops the distance. When it does not match, the text is rebuilt with a spaced " | "
            // and " Km".
            int index = location.toLowerCase(Locale.US)
                    .indexOf(str.toLowerCase(Locale.US));
            int lastIndex = index + str.length();
            if (index != -1) {
                wordtoSpan = new SpannableString(location);
                ColorStateList blueColor = new ColorStateList(
                        new int[][] { new int[0] },
                        new int[] { context.getResources().getColor(
                                R.color.green_re) });
                TextAppearanceSpan highlightSpanBlue = new TextAppearanceSpan(
                        null, Typeface.BOLD, -1, blueColor, null);
                wordtoSpan.setSpan(highlightSpanBlue, index, lastIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvOutletLocation.setText( wordtoSpan);
            } else {
                if(!outlet.getDistance().equalsIgnoreCase("-1"))
                    holder.tvOutletLocation.setText(location + " | "
                            + outlet.getDistance() + " Km");
                else
                    holder.tvOutletLocation.setText(location);
            }
        }

        // This runs last, so it decides the ticket views. Offer text hides them whatever the
        // count. An empty offer shows them only when the count is positive.
        if(outlet.getOfferDescriptionText()!=null&&!outlet.getOfferDescriptionText().equalsIgnoreCase("")){
            holder.tv_offer_txt.setVisibility(View.VISIBLE);
            holder.tv_tickt_count.setVisibility(View.INVISIBLE);
            holder.iv_ticket_img.setVisibility(View.INVISIBLE);
            holder.tv_offer_txt.setText(outlet.getOfferDescriptionText()+"");
        }

        else{
            holder.tv_offer_txt.setVisibility(View.INVISIBLE);
            holder.tv_tickt_count.setVisibility(outlet.getLotteryCount() > 0 ? View.VISIBLE : View.INVISIBLE);
            holder.iv_ticket_img.setVisibility(outlet.getLotteryCount() > 0 ? View.VISIBLE : View.INVISIBLE);
        }



        return rowview;
    }


    /**
     * Stored as the row's tag so that a reused row skips the findViewById lookups.
     */
    public class Holder{
        CrownitTextView tvOutletName, tvOutletLocation,tv_tickt_count,tv_offer_txt;

        ImageView iv_ticket_img;

    }
}
