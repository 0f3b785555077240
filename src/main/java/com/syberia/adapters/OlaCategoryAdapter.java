/*
 * Binds category models to list rows, each showing an icon loaded by Picasso, a display name, a
 * fare range and an arrival time. getView takes the model for the position through getItem,
 * inflates a fresh row and fills its four views. The fare text depends on the category id, the
 * first fare breakup and that breakup's first surcharge. The time text depends on whether the ETA
 * is -1.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.OLA_Farebreakup;
import com.syberia.models.OLA_List_Category_Model;
import com.syberia.models.OLA_Surcharge;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OlaCategoryAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    /**
     * The empty list is only a starting value: the constructor replaces it with the caller's list
     * reference.
     */
    private List<OLA_List_Category_Model> ola_list_category_models = new ArrayList<>();
    private Context context;

    public OlaCategoryAdapter(Context context, List<OLA_List_Category_Model> ola_list_category_models)
    {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.ola_list_category_models = ola_list_category_models;
    }

    @Override
    public int getCount()
    {
        return this.ola_list_category_models.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.ola_list_category_models.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OLA_List_Category_Model ola_list_category_model = (OLA_List_Category_Model) getItem(position);



        // Each call inflates a new row, so nothing from an earlier binding carries over. A row
        // whose fare breakup is null keeps the layout's default fare text.
        convertView = this.inflater.inflate(R.layout.item_ola_category, null);

        ImageView iv_category_icon = (ImageView) convertView.findViewById(R.id.iv_category_icon);
        CrownitTextView tv_category_name = (CrownitTextView) convertView.findViewById(R.id.tv_category_name);
        CrownitTextView tv_category_fare = (CrownitTextView) convertView.findViewById(R.id.tv_category_fare);
        CrownitTextView tv_category_eta = (CrownitTextView) convertView.findViewById(R.id.tv_category_eta);

        Picasso.with(this.context).load(ola_list_category_model.getImage()).into(iv_category_icon);
        tv_category_name.setText("" + ola_list_category_model.getDisplay_name());

        // The id "share", in any case, shows "-" as its fare and skips the breakup. Every other id
        // goes on to the fare range.
        if(!ola_list_category_model.getId().equalsIgnoreCase("share"))
        {
            if (ola_list_category_model.getFare_breakup() != null)
            {
                int total_fare_min = 0, total_fare_max = 0;
                // Only the first fare breakup is read, and the casts drop any fraction. The
                // minimum is base fare plus 10, and the maximum is the minimum plus cost per
                // distance plus 15, so base 40 and cost 8 give 50-73.
                total_fare_min = (int) ola_list_category_model.getFare_breakup().get(0).getBase_fare() + 10;
                total_fare_max = total_fare_min + (int) ola_list_category_model.getFare_breakup().get(0).getCost_per_distance() + 15;


                try
                {
                    // The plain range is set first, so it stays on screen when neither surcharge
                    // branch overwrites it.
                    tv_category_fare.setText("\u20b9" + total_fare_min + "-" + total_fare_max);
                    if (ola_list_category_model.getFare_breakup().get(0).getSurcharge() != null)
                    {
                        // Only the first surcharge counts. A fixed value shifts both ends, so 20
                        // turns 50-73 into 70-93. A multiplier keeps the range and appends the
                        // value, as in "(1.5 Surge)". A null surcharge or any other type shows the
                        // plain range.
                        String type_surcharge = ola_list_category_model.getFare_breakup().get(0).getSurcharge().get(0).getType();
                        if (type_surcharge.equalsIgnoreCase("fixed"))
                        {
                            total_fare_min += (int) ola_list_category_model.getFare_breakup().get(0).getSurcharge().get(0).getValue();
                            total_fare_max += (int) ola_list_category_model.getFare_breakup().get(0).getSurcharge().get(0).getValue();
                            tv_category_fare.setText("" + "\u20b9" + total_fare_min + "-" + total_fare_max);
                        }
                        else if (type_surcharge.equalsIgnoreCase("multiplier"))
                        {
                            tv_category_fare.setText("\u20b9" + total_fare_min + "-" + total_fare_max + "(" + ola_list_category_model.getFare_breakup().get(0).getSurcharge().get(0).getValue() + " Surge)");
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception in the block, such as an empty surcharge list, falls back to
                    // the range held in the two totals.
                    e.printStackTrace();
                    tv_category_fare.setText("\u20b9" + total_fare_min + "-" + total_fare_max);
                }
            }
        }
        else
        {
            tv_category_fare.setText("-");
        }

        // An ETA of -1 marks the category as unavailable and puts its id in the message. Any other
        // value is printed with a space and then its time unit.
        if(ola_list_category_model.getEta() == -1)
        {
            tv_category_eta.setText("No " + ola_list_category_model.getId() + " available");
        }
        else
        {
            tv_category_eta.setText(ola_list_category_model.getEta() + " " + ola_list_category_model.getTime_unit());
        }


        return convertView;
    }
}
