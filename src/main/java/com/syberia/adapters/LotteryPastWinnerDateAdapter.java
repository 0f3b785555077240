/*
 * Builds the horizontal strip of past-winner date cells and highlights one of them. getView reuses
 * rows through a Holder, styles each row as selected or unselected, and then fills its two text
 * views from the LotteryDateModel. Selection comes from positionSelected, which starts as null;
 * while it is null, row 0 counts as selected. updatedPosition only stores a new index, and rows
 * show it the next time getView runs for them.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextViewGotic;
import com.syberia.models.LotteryDateModel;

import java.util.List;

public class LotteryPastWinnerDateAdapter extends BaseAdapter
{
    private LayoutInflater inflater     =  null;
    private List<LotteryDateModel> date = null;
    private Context context             = null;
    /**
     * Null means nothing has been chosen yet, and getView then treats position 0 as the selected
     * cell.
     */
    private Integer positionSelected               ;

    public LotteryPastWinnerDateAdapter(Context context, List<LotteryDateModel> date)
    {
        this.date       = date;
        this.context    = context;

        inflater        = LayoutInflater.from(this.context);
    }

    @Override
    public int getCount()
    {
        // The list passed to the constructor must not be null. Its size alone sets how many cells
        // the strip shows.
        return date.size();
    }

    @Override
    public Object getItem(int position)
    {
        return date.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup)
    {
        // Holder Object
        Holder holder = null;

        // Getting current date item
        final LotteryDateModel locationTitle = (LotteryDateModel) this.getItem(position);

        if (view == null)
        {
            // Inflated without a parent, so only ll_reff_date's layout params, set below, size the
            // date box.
            view = this.inflater.inflate(R.layout.item_list_past_winners_date_flappy, null);

            holder = new Holder();
            holder.setTvDay((CrownitTextViewGotic) view.findViewById(R.id.tv_day));
            holder.setTvMonth((CrownitTextViewGotic) view.findViewById(R.id.tv_month));
            holder.setLlReffDate((LinearLayout) view.findViewById(R.id.ll_reff_date));
            holder.setViewSeperator(view.findViewById(R.id.view_seperator));

            // Storing the holder as the tag lets a recycled view skip the findViewById lookups on
            // later binds.
            view.setTag(holder);
        }
        else
        {
            holder = (Holder) view.getTag();
        }

        // With positionSelected null, only row 0 matches. With positionSelected 3, only row 3
        // matches and row 0 falls to the dimmed branch.
        if((positionSelected != null && position == positionSelected) || (positionSelected == null && position == 0)){
            // Converts dp to pixels for the current screen. At a density of 2.0, 75dp becomes
            // 150px and 65dp becomes 130px, and the int cast truncates any fraction.
            int heightInDp = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP,75, context.getResources().getDisplayMetrics());
            int widthnInDp = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP,65, context.getResources().getDisplayMetrics());

            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_lottery);

            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush);
            // The selected cell is 65dp wide and 75dp high, against 55dp by 60dp for unselected
            // cells, so the chosen date stands out.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthnInDp,heightInDp);

            holder.getLlReffDate().setLayoutParams(layoutParams);

            // Both branches set alpha, sizes, backgrounds, text sizes and colours, because a
            // recycled view still carries the styling of the last row it showed.
            view.setAlpha(1);

            // setTextSize with one argument uses sp units, so these sizes scale with the user's
            // font setting.
            holder.getTvDay().setTextSize(9);
            holder.getTvMonth().setTextSize(15);

            holder.getTvMonth().setTextColor(Color.parseColor("#818588"));
            holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));

            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#a13a29"));

        }else{
            // Unselected cells are drawn at 70 percent opacity.
            view.setAlpha(.7f);
            int heightInDp = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP,60, context.getResources().getDisplayMetrics());
            int widthnInDp = (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP,55, context.getResources().getDisplayMetrics());

            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_lottery);
            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush_unselected);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(widthnInDp,heightInDp);

            holder.getLlReffDate().setLayoutParams(layoutParams);

            // These text sizes are smaller than the selected cell's 9 and 15 sp.
            holder.getTvDay().setTextSize(6);
            holder.getTvMonth().setTextSize(13);

            holder.getTvMonth().setTextColor(Color.parseColor("#84878c"));
            holder.getTvDay().setTextColor(Color.parseColor("#ded5a0"));

            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#873829"));

        }

        // The day view shows the month text
        holder.getTvDay().setText(locationTitle.getMonth());

        // The month view shows the date text
        holder.getTvMonth().setText(locationTitle.getDate());

        return view;
    }

    /**
     * Only records the index. The owner of the list has to trigger a redraw before the highlight
     * moves.
     */
    public void updatedPosition(int position)
    {
        this.positionSelected = position;
    }

    /**
     * Caches one row's child views so they are looked up once per inflated view.
     */
    public class Holder
    {
        private CrownitTextViewGotic tv_day      = null;
        private CrownitTextViewGotic tv_month    = null;
        private LinearLayout ll_reff_date;   // Parent Layout
        private View view_seperator = null;

        public LinearLayout getLlReffDate() {
            return ll_reff_date;
        }

        public void setLlReffDate(LinearLayout ll_reff_date) {
            this.ll_reff_date = ll_reff_date;
        }

        public CrownitTextViewGotic getTvDay()
        {
            return tv_day;
        }

        public void setTvDay(CrownitTextViewGotic tv_day)
        {
            this.tv_day = tv_day;
        }

        public CrownitTextViewGotic getTvMonth()
        {
            return tv_month;
        }

        public void setTvMonth(CrownitTextViewGotic tv_month)
        {
            this.tv_month = tv_month;
        }

        public View getViewSeperator() {
            return view_seperator;
        }

        public void setViewSeperator(View view_seperator) {
            this.view_seperator = view_seperator;
        }
    }
}
