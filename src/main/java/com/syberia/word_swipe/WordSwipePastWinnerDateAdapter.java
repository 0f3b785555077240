/*
 * Supplies one row per past-winner entry, showing the date split across two text views plus an
 * optional description. One position is drawn as selected: larger, fully opaque and with selected
 * backgrounds. The others are smaller and at 0.7 alpha. The selected position is whatever
 * updatedPosition last stored, or 0 before any call. Rows are recycled through a Holder kept in
 * the view tag, so getView sets every property that differs between the two states on each call.
 */
package com.syberia.word_swipe;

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

public class WordSwipePastWinnerDateAdapter extends BaseAdapter {

    private LayoutInflater inflater = null;
    private List<ApiFlappyPastWinners.TablePastFlappy> date;
    /**
     * Null until updatedPosition is called, and null means position 0 is highlighted. Changing it
     * does not redraw anything until getView runs again for the visible rows.
     */
    private Integer positionSelected;
    private Context context;

    /**
     * Caches the child views of one recycled row. tv_desc_text and ll_month are read directly,
     * while the others go through getters and setters.
     */
    public class Holder {
        private CrownitTextViewGotic tv_day;
        private CrownitTextViewGotic tv_month;
        private View view_seperator;
        private LinearLayout ll_reff_date;
        public CrownitTextViewGotic tv_desc_text;
        public LinearLayout ll_month;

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

    /**
     * The list is kept as given and getCount reads its size on every call, so it must not be null.
     */
    public WordSwipePastWinnerDateAdapter(Context context, List<ApiFlappyPastWinners.TablePastFlappy> date) {
        this.date = date;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // The id is simply the position, so it does not stay with an entry if the list order
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ApiFlappyPastWinners.TablePastFlappy product = (ApiFlappyPastWinners.TablePastFlappy) getItem(position);

        final Holder holder;

        // Views and the regular font are set up only for new rows. A recycled row reuses the
        // Holder and keeps the typeface it already has.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list_past_winners_date_word_swipe, null);

            holder = new Holder();

            holder.setTvDay((CrownitTextViewGotic) convertView.findViewById(R.id.tv_day));
            holder.setTvMonth((CrownitTextViewGotic) convertView.findViewById(R.id.tv_month));
            holder.setLlReffDate((LinearLayout) convertView.findViewById(R.id.ll_reff_date));
            holder.setTvMonth((CrownitTextViewGotic) convertView.findViewById(R.id.tv_month));
            holder.tv_desc_text = (CrownitTextViewGotic) convertView.findViewById(R.id.tv_desc_text);
            holder.ll_month = (LinearLayout) convertView.findViewById(R.id.ll_month);
            holder.setViewSeperator(convertView.findViewById(R.id.view_seperator));

            Typeface fontRegular = Typeface.createFromAsset(context.getAssets(), "fonts/Muli-Regular.ttf");

            holder.getTvDay().setTypeface(fontRegular);
            holder.getTvMonth().setTypeface(fontRegular);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Reset before the branch so a recycled row never keeps styling from its previous
        // position.
        holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_word_swipe);
        holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));

        // With positionSelected null, only position 0 matches. With positionSelected 3, position 3
        // matches and position 0 does not. Comparing position with the Integer unboxes it, which
        // is safe here because the null check runs first.
        if ((positionSelected != null && position == positionSelected) || (positionSelected == null && position == 0)) {
            int widthBgHeightDp = 60;
            // applyDimension scales dp by screen density and the cast truncates. At density 2.0,
            // 60 dp becomes 120 px and 65 dp becomes 130 px.
            int widthBgHeightPx =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthBgHeightDp, context.getResources().getDisplayMetrics());

            int widthBgWidthDp = 65;
            int widthBgWidthPx =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthBgWidthDp, context.getResources().getDisplayMetrics());

            holder.getTvDay().setBackgroundResource(R.drawable.drawable_month_word_swipe);
            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush);
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthBgWidthPx, widthBgHeightPx);
            holder.getLlReffDate().setLayoutParams(params);

            // Alpha is set back to 1 because a recycled row may have been drawn unselected at 0.7.
            convertView.setAlpha(1.0f);

            holder.getTvDay().setTextSize(9);
            holder.getTvMonth().setTextSize(15);

            holder.tv_desc_text.setTextSize(8);
            holder.getTvMonth().setTextColor(Color.parseColor("#919191"));
            holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#919191"));
            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        } else {
            convertView.setAlpha(0.7f);

            // Unselected cells are 48 by 53 dp, so at density 2.0 the layout gets 106 px wide by
            // 96 px high.
            int widthBgHeightDp = 48;
            int widthBgHeightPx =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthBgHeightDp, context.getResources().getDisplayMetrics());

            int widthBgWidthDp = 53;
            int widthBgWidthPx =
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthBgWidthDp, context.getResources().getDisplayMetrics());

            holder.getTvDay().setBackgroundResource(R.drawable.drawable_monthly_word_swipe_unselected);
            holder.getTvMonth().setBackgroundResource(R.drawable.background_date_weekly_rush_unselected);
            android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(widthBgWidthPx, widthBgHeightPx);
            holder.getLlReffDate().setLayoutParams(params);
            holder.getTvDay().setTextSize(6);
            holder.getTvMonth().setTextSize(13);

            holder.tv_desc_text.setTextSize(6);
            holder.getTvMonth().setTextColor(Color.parseColor("#919191"));
            holder.getTvDay().setTextColor(Color.parseColor("#ffffff"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#919191"));
            holder.getViewSeperator().setBackgroundColor(Color.parseColor("#ffec90"));
        }
        try {
            // The description is hidden with GONE when the text is null or empty, so it takes no
            // space in the row.
            if (product.getText() != null && !product.getText().isEmpty()) {
                holder.tv_desc_text.setVisibility(View.VISIBLE);
                holder.tv_desc_text.setText(product.getText());
            } else {
                holder.tv_desc_text.setVisibility(View.GONE);
            }

            // The date is split on runs of whitespace. The first token goes to tv_month and the
            // second to tv_day, so "Mar 12" shows Mar in tv_month and 12 in tv_day. Any tokens
            // after the second are ignored.
            String arr[] = product.getDate().split("\\s+");

            holder.getTvDay().setText(arr[1]);
            holder.getTvMonth().setText(arr[0]);
        } catch (Exception e) {
            // A date with a single token ends up here. The full string is shown in tv_day, and
            // tv_month is cleared.
            e.printStackTrace();
            holder.getTvDay().setText(product.getDate());
            holder.getTvMonth().setText("");
        }
        return convertView;
    }

    /**
     * Only stores the index. The caller must trigger a redraw for the highlight to move.
     */
    public void updatedPosition(int position) {
        this.positionSelected = position;
    }
}
