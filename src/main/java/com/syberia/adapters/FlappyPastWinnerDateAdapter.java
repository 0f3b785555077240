/*
 * Draws a strip of date cells, one per TablePastFlappy entry, with one cell shown as selected.
 * That is the position last given to updatedPosition, or the first cell until that method has been
 * called. The selected cell is larger, fully opaque, and uses the selected background and bigger
 * text, while every other cell is dimmed to 70% and made smaller. Each entry's date string is
 * split on whitespace into month and day, and its optional text shows beneath them and widens the
 * cell. Both branches set the sizes, colors and alpha, so a recycled view takes on the look of its
 * new row.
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
import com.syberia.models.ApiFlappyPastWinners;

import java.util.List;

public class FlappyPastWinnerDateAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;

    private List<ApiFlappyPastWinners.TablePastFlappy> date;

    private Context context;

    /**
     * Index of the highlighted cell; null means none has been chosen yet, in which case position 0
     * is highlighted.
     */
    private Integer positionSelected;

    public FlappyPastWinnerDateAdapter(Context context, List<ApiFlappyPastWinners.TablePastFlappy> date) {
        this.date = date;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return date.size();
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        // getItem returns the list element, so the cast recovers the entry for this position.
        ApiFlappyPastWinners.TablePastFlappy data = (ApiFlappyPastWinners.TablePastFlappy) getItem(position);
        if (view == null) {

            view = inflater.inflate(R.layout.item_list_past_winners_date_flappy, null);
            holder = new Holder();

            holder.setTvDay((CrownitTextViewGotic) view.findViewById(R.id.tv_day));
            holder.setTvMonth((CrownitTextViewGotic) view.findViewById(R.id.tv_month));
            holder.tv_desc_text = (CrownitTextViewGotic) view.findViewById(R.id.tv_desc_text);
            holder.setLlReffDate((LinearLayout) view.findViewById(R.id.ll_reff_date));
            holder.ll_month = (LinearLayout) view.findViewById(R.id.ll_month);

            holder.setViewSeperator(view.findViewById(R.id.view_seperator));
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_pacman);
        holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));

        // the selected date (or the first one when none is selected) is drawn larger
        if ((positionSelected != null && position == positionSelected) || ((positionSelected == null && position == 0))) {
            int width, height;
            // Sizes are given in dp and converted to pixels for the current screen. The selected
            // cell is 75 dp tall, and 75 dp wide with description text or 65 dp without. At a
            // density of 2.0, 75 dp becomes 150 px and 65 dp becomes 130 px; the cast drops any
            // fraction.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics());
            if (data.getText() != null && !data.getText().isEmpty())
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics());
            else width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics());


            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_flappy);
            holder.ll_month.setBackgroundResource(R.drawable.background_date_weekly_rush);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.getLlReffDate().setLayoutParams(params);
            // Alpha is reset to full here because the view may be a recycled cell that was dimmed
            // to 0.70 in the other branch.
            view.setAlpha(1.0f);

            holder.getTvDay().setTextSize(9);
            holder.getTvMonth().setTextSize(15);
            holder.tv_desc_text.setTextSize(8);
            holder.getTvMonth().setTextColor(Color.parseColor("#818588"));
            holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#818588"));

            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        } else {
            view.setAlpha(.70f);
            int width, height;
            // Unselected cells are 60 dp tall, and 60 dp wide with text or 55 dp without. At
            // density 2.0 they measure 120 by 120 px or 110 by 120 px.
            height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            if (data.getText() != null && !data.getText().isEmpty())
                width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            else width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55, context.getResources().getDisplayMetrics());


            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_flappy);
            holder.ll_month.setBackgroundResource(R.drawable.background_date_weekly_rush_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.getLlReffDate().setLayoutParams(params);

            holder.getTvDay().setTextSize(6);
            holder.getTvMonth().setTextSize(13);
            holder.tv_desc_text.setTextSize(6);
            holder.getTvMonth().setTextColor(Color.parseColor("#84878c"));
            holder.getTvDay().setTextColor(Color.parseColor("#ded5a0"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#84878c"));


            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        }

        try {
            // Description text is shown only when present and non-empty; otherwise the view is
            // removed from layout, which matches the narrower cell width chosen above.
            if (data.getText() != null && !data.getText().isEmpty()) {
                holder.tv_desc_text.setVisibility(View.VISIBLE);
                holder.tv_desc_text.setText(data.getText());
            } else
                holder.tv_desc_text.setVisibility(View.GONE);

            // The date is split on runs of whitespace: the first word goes to the month view and
            // the second to the day view, and any words past the second are ignored.
            String[] separated = data.getDate().split("\\s+");
            holder.getTvDay().setText(separated[1]);
            holder.getTvMonth().setText(separated[0]);

        } catch (Exception e) {
            // With only one part, the index throws before the month is set. The full date string
            // then goes into the day view, and the month view is cleared.
            e.printStackTrace();
            holder.getTvDay().setText(data.getDate());
            holder.getTvMonth().setText("");
        }
        return view;
    }


    /**
     * Only records the new highlighted position; cells change appearance when the list next binds
     * them.
     */
    public void updatedPosition(int position) {
        positionSelected = position;
    }

    /**
     * Kept on each view's tag. Some views are reached through accessors and others directly, and
     * both routes reach the same fields.
     */
    public class Holder {
        private CrownitTextViewGotic tv_day;
        private LinearLayout ll_reff_date;
        private View view_seperator;
        private CrownitTextViewGotic tv_month;
        public LinearLayout ll_month;
        public CrownitTextViewGotic tv_desc_text;

        public CrownitTextViewGotic getTvDay() {
            return tv_day;
        }

        public void setTvDay(CrownitTextViewGotic tvDay) {
            this.tv_day = tvDay;
        }

        public LinearLayout getLlReffDate() {
            return ll_reff_date;
        }

        public void setLlReffDate(LinearLayout llReffDate) {
            this.ll_reff_date = llReffDate;
        }

        public View getViewSeperator() {
            return view_seperator;
        }

        public void setViewSeperator(View mView) {
            this.view_seperator = mView;
        }

        public CrownitTextViewGotic getTvMonth() {
            return tv_month;
        }

        public void setTvMonth(CrownitTextViewGotic tvMonth) {
            this.tv_month = tvMonth;
        }

    }
}
