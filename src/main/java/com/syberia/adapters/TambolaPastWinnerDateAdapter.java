/*
 * Supplies the rows of a list of past-winner draw dates, inflating item_list_past_winners_date for
 * each new row view and caching its child views in a Holder stored as the view's tag. Each row is
 * styled as selected or unselected by comparing its position with positionSelected, which
 * updatedPosition sets. Selected rows get a 75 dp box, full opacity and larger text; other rows
 * get a 60 dp box, 70% opacity and smaller, paler text. The description line is shown only when
 * the model has non-empty text.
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
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TambolaModels.TamBolaDateModel;

import java.util.List;

public class TambolaPastWinnerDateAdapter extends BaseAdapter {
    private Context context;
    private List<TamBolaDateModel> date;
    private LayoutInflater inflater = null;
    /**
     * Index of the highlighted row; it stays null until updatedPosition is first called, and while
     * it is null getView treats row 0 as selected.
     */
    private Integer positionSelected = null;

    public TambolaPastWinnerDateAdapter(Context context, List<TamBolaDateModel> date) {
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        Holder holder;
        final TamBolaDateModel mItem = (TamBolaDateModel) getItem(position);
        // A recycled view already carries its Holder in the tag, so inflation and the findViewById
        // lookups happen only for new rows.
        if (view == null) {
            view = inflater.inflate(R.layout.item_list_past_winners_date, null);
            holder = new Holder();
            holder.tv_day = (CrownitTextView) view.findViewById(R.id.tv_day);
            holder.tv_month = (CrownitTextView) view.findViewById(R.id.tv_month);
            holder.tv_desc_text = (CrownitTextView) view.findViewById(R.id.tv_desc_text);
            holder.ll_reff_date = (LinearLayout) view.findViewById(R.id.ll_reff_date);
            holder.ll_month = (LinearLayout) view.findViewById(R.id.ll_month);
            holder.view_seperator = view.findViewById(R.id.view_seperator);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // Both branches below set every style property they touch, so a recycled view that was
        // last drawn as a selected row never keeps that styling when it is reused for an
        // unselected one.
        holder.tv_day.setBackgroundResource(R.drawable.drawable_month_tambola);
        holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
        // The first item counts as selected until a position has been chosen
        if ((positionSelected != null && position == positionSelected) || (positionSelected == null && position == 0)) {
            // Converts 75 dp to pixels for the current screen density and truncates the result; at
            // a density of 2.0 this gives 150 px for both sides, so the selected date box is
            // square.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, context.getResources().getDisplayMetrics());
            holder.tv_day.setBackgroundResource(R.drawable.drawable_month_tambola);
            holder.ll_month.setBackgroundResource(R.drawable.background_date_weekly_rush);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.ll_reff_date.setLayoutParams(params);

            view.setAlpha(1);
            holder.tv_day.setTextSize(9);
            holder.tv_month.setTextSize(15);
            holder.tv_desc_text.setTextSize(8);

            holder.tv_month.setTextColor(Color.parseColor("#818588"));
            holder.tv_day.setTextColor(Color.parseColor("#ffffff"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#818588"));
            holder.view_seperator.setBackgroundColor(Color.parseColor("#ffec90"));
        } else {
            // Unselected rows are dimmed to 70% opacity and drawn in a 60 dp square, for example
            // 120 px at density 2.0, with smaller text.
            view.setAlpha(0.7f);
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            holder.tv_day.setBackgroundResource(R.drawable.drawable_monthly_tambola_unselected);
            holder.ll_month.setBackgroundResource(R.drawable.background_date_weekly_rush_unselected);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            holder.ll_reff_date.setLayoutParams(params);

            holder.tv_day.setTextSize(6);
            holder.tv_month.setTextSize(13);
            holder.tv_desc_text.setTextSize(6);

            holder.tv_month.setTextColor(Color.parseColor("#84878c"));
            holder.tv_day.setTextColor(Color.parseColor("#ded5a0"));
            holder.tv_desc_text.setTextColor(Color.parseColor("#84878c"));
            holder.view_seperator.setBackgroundColor(Color.parseColor("#ffec90"));
        }
        holder.tv_day.setText(mItem.getMonth());
        holder.tv_month.setText(mItem.getDate());
        // Uses GONE rather than INVISIBLE when the text is null or empty, so the description takes
        // no space in the row.
        if (mItem.getText() != null && !mItem.getText().isEmpty()) {
            holder.tv_desc_text.setVisibility(View.VISIBLE);
            holder.tv_desc_text.setText(mItem.getText());

        } else {
            holder.tv_desc_text.setVisibility(View.GONE);
        }
        return view;

    }

    /**
     * Only stores the index; rows already on screen change their style when getView next runs for
     * them, such as after the caller refreshes the list.
     */
    public void updatedPosition(int positionSelected) {
        this.positionSelected = positionSelected;

    }

    /**
     * Caches the row's child views so getView can restyle a recycled row without looking them up
     * again.
     */
    public class Holder {
        private CrownitTextView tv_day, tv_month, tv_desc_text;
        private LinearLayout ll_reff_date, ll_month;
        private View view_seperator;
    }
}
