/*
 * Feeds a ListView with a strip of past quiz dates, drawing one entry as selected. The selected
 * index comes from updatedPosition, and until that is called position 0 counts as selected. Each
 * bind fully resets size, backgrounds, text sizes, colours and alpha to either the selected or the
 * unselected style, because recycled rows keep the previous entry's look. The bind then splits the
 * date text into month and day, and shows the optional description.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

public class QuizPastWinnerDateAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater = null;
    /**
     * An Integer rather than an int, so null can mean that no selection has been made yet.
     */
    private Integer positionSelected;
    private List<ApiFlappyPastWinners.TablePastFlappy> date;

    public QuizPastWinnerDateAdapter(Context _context, List<ApiFlappyPastWinners.TablePastFlappy> _date) {
        date = _date;
        context = _context;
        inflater = LayoutInflater.from(context);
    }




    /**
     * Caches the row's views; some are reached through getters and setters and others through
     * public fields.
     */
    public class Holder {
        private CrownitTextViewGotic tv_day, tv_month;
        private LinearLayout ll_reff_date;
        private View view_seperator;
        public LinearLayout ll_month;
        public CrownitTextViewGotic tv_desc_text;

        public LinearLayout getLlReffDate() {
            return ll_reff_date;
        }

        public CrownitTextViewGotic getTvDay() {
            return tv_day;
        }

        public CrownitTextViewGotic getTvMonth() {
            return tv_month;
        }

        public View getViewSeperator() {
            return view_seperator;
        }

        public void setLlReffDate(LinearLayout ll_reff_date) {
            this.ll_reff_date = ll_reff_date;
        }

        public void setTvDay(CrownitTextViewGotic tv_day) {
            this.tv_day = tv_day;
        }

        public void setTvMonth(CrownitTextViewGotic tv_month) {
            this.tv_month = tv_month;
        }

        public void setViewSeperator(View view_seperator) {
            this.view_seperator = view_seperator;
        }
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
        ApiFlappyPastWinners.TablePastFlappy mSingleDate = (ApiFlappyPastWinners.TablePastFlappy) getItem(position);
        Holder holder;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_list_past_winners_date_flappy, null);

            holder = new Holder();



            holder.setTvDay((CrownitTextViewGotic) convertView.findViewById(R.id.tv_day));

            holder.setTvMonth((CrownitTextViewGotic) convertView.findViewById(R.id.tv_month));

            holder.tv_desc_text = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_desc_text);

            holder.setLlReffDate((LinearLayout) convertView.findViewById(R.id.ll_reff_date));

            holder.ll_month = (LinearLayout) convertView.findViewById(R.id.ll_month);

            holder.setViewSeperator(convertView.findViewById(R.id.view_seperator));

            // Only the day and month views get this typeface; the description keeps its font from
            // the layout.
            Typeface regular = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
            holder.getTvDay().setTypeface(regular);
            holder.getTvMonth().setTypeface(regular);
            convertView.setTag(holder);
        }else {
            holder = (Holder) convertView.getTag();
        }

        // These defaults are set before the branch. The selected style sets the same values again,
        // and the unselected style overrides them.
        holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_quiz);
        holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));

        // Example: before any call to updatedPosition, only row 0 is selected; after
        // updatedPosition(3), only row 3 is. If the index is past the end of the list, no row is
        // selected.
        if((positionSelected != null && position == positionSelected) || (positionSelected == null && position == 0)){
            // Converts dp to pixels and truncates, so 80dp at a density of 2.0 gives 160px. The
            // cell is 75dp wide with a description and 70dp without one.
            int height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, context.getResources().getDisplayMetrics()));
            int width;
            if(mSingleDate.getText() == null || mSingleDate.getText().isEmpty()){
                 width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics()));
            }else {
                 width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics()));
            }
            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_quiz);
            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            holder.getLlReffDate().setLayoutParams(layoutParams);
            // Alpha is reset here because a recycled row may still carry the 0.7 of the unselected
            // style.
            convertView.setAlpha(1.0f);
            holder.getTvDay().setTextSize(9);
            holder.getTvMonth().setTextSize(15);
            holder.tv_desc_text.setTextSize(8);
            holder.getTvMonth().setTextColor(Color.parseColor("#22AC8A"));
            holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#22AC8A"));
            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        }else {
            // Unselected cells are dimmed and smaller: 70dp tall and 70dp wide, or 65dp wide when
            // there is no description.
            convertView.setAlpha(0.7f);
            int height = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics()));
            int width;
            if(mSingleDate.getText() == null || mSingleDate.getText().isEmpty()){
                 width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, context.getResources().getDisplayMetrics()));
            }else {
                 width = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources().getDisplayMetrics()));
            }

            holder.getTvDay().setBackgroundResource(R.drawable.drawable_monthly_quiz_unselected);
            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush_unselected);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
            holder.getLlReffDate().setLayoutParams(layoutParams);
            holder.getTvDay().setTextSize(6);
            holder.getTvMonth().setTextSize(13);
            holder.tv_desc_text.setTextSize(6);
            holder.getTvMonth().setTextColor(Color.parseColor("#22AC8A"));
            holder.getTvDay().setTextColor(Color.parseColor("#ded5a0"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#22AC8A"));
            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        }

        try {
            // The date is split on whitespace into month then day, so "Jan 12" gives month "Jan"
            // and day "12". With fewer than two tokens the index throws, and the catch puts the
            // whole string in the day field and clears the month field. The description is set
            // before the split, so it is always bound.
            if(mSingleDate.getText() != null && !mSingleDate.getText().isEmpty()) {
                holder.tv_desc_text.setVisibility(View.VISIBLE);
                holder.tv_desc_text.setText(mSingleDate.getText());
            } else {
                // Hiding it explicitly keeps a recycled row from showing the previous entry's
                // description.
                holder.tv_desc_text.setVisibility(View.GONE);
            }
            String[] parts = mSingleDate.getDate().split("\\s+");
            String day = parts[1];
            String month = parts[0];

            holder.getTvDay().setText(day);
            holder.getTvMonth().setText(month);

        }catch (Exception ex){
            ex.printStackTrace();
            holder.getTvDay().setText(mSingleDate.getDate());
            holder.getTvMonth().setText("");
        }

        return convertView;
    }

    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the new selection to be
     * drawn.
     */
    public void updatedPosition(int position){
        positionSelected = position;
    }

}
