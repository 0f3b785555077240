/*
 * Shows one row per review item, with a text and three radio choices, and records each choice in a
 * static map keyed by the item's name. getView binds the row and builds a map from each radio id
 * to "name:label". It then attaches a listener that recolors the buttons and writes the picked
 * label into the shared map. Finally it re-checks any saved label, so rows scrolled back into view
 * show earlier picks. Each constructor creates the map anew and other code reads it through the
 * static getters, so it holds picks from the latest adapter only.
 */
package com.syberia.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitRadioButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableReview;

import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;

public class OutletFeedbackAdapter extends BaseAdapter
{
    private LayoutInflater inflater=null;
    private List<TableReview> tableReviewList;
    /**
     * The map is static, so it is shared by all instances and readable without one. Keys are
     * review names and values are the picked label text, trimmed.
     */
    private static HashMap<String,String> hashmap_finallist;
    private MyHolder holder;
    private Context context;


    public OutletFeedbackAdapter(Context context, List<TableReview> tableReviewList)
    {
        this.context = context;
        this.tableReviewList = tableReviewList;
        if(hashmap_finallist!=null)
        {
            hashmap_finallist=null;
        }
        // A fresh map on each construction drops every earlier pick, including picks made through
        // another instance.
        hashmap_finallist=new HashMap<String,String>();
        inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Raw-typed counterpart of listFeedback; both return the same map.
     */
    public static HashMap getHashmapFinallist(){
        return hashmap_finallist;
    }
    
    @Override
    public int getCount() {
        return this.tableReviewList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return this.tableReviewList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        TableReview temp_tableReview = (TableReview) getItem(position);

        // Rows are recycled. A new row is inflated once and stores its holder as its tag, and a
        // reused row gets its holder back from that tag.
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_outlet_feedback, null);
            holder = new MyHolder();


            holder.tv_text     = (CrownitTextView)    convertView.findViewById(R.id.tv_feedbackType);
            holder.radiogroup= (RadioGroup)convertView.findViewById(R.id.radiogroup_reviewNRating);
            holder.radiobtn_bad=(CrownitRadioButton)convertView.findViewById(R.id.radiobtn_bad);
            holder.radiobtn_excellent=(CrownitRadioButton)convertView.findViewById(R.id.radiobtn_excellent);
            holder.radiobtn_good=(CrownitRadioButton)convertView.findViewById(R.id.radiobtn_good);

            convertView.setTag(holder);
        }
        else {
            holder = (MyHolder) convertView.getTag();
        }

        final String text = temp_tableReview.getText();
        final String excellent = temp_tableReview.getExcellent();
        final String good = temp_tableReview.getGood();
        final String bad = temp_tableReview.getBad();
        final String name = temp_tableReview.getName();

        holder.tv_text.setText(text);

        holder.radiobtn_bad.setText(bad);
        holder.radiobtn_excellent.setText(excellent);
        holder.radiobtn_good.setText(good);
        // Each radio id maps to "name:label", for example "Service:Good", so the listener can tell
        // which item and which label a check belongs to.
        final HashMap<Integer,String> placeholder=new HashMap();
        placeholder.put(holder.radiobtn_excellent.getId(),name+":"+holder.radiobtn_excellent.getText().toString());
        placeholder.put(holder.radiobtn_good.getId(),name+":"+holder.radiobtn_good.getText().toString());
        placeholder.put(holder.radiobtn_bad.getId(),name+":"+holder.radiobtn_bad.getText().toString());
        holder.radiogroup.setTag(placeholder);
        // Clear the previous item's pick before binding this item's stored one.
        holder.radiogroup.setOnCheckedChangeListener(null);
        // Detaching first also keeps clearCheck from reaching the listener with id -1. That id has
        // no entry in placeholder, and the null lookup would make the tokenizer throw.
        holder.radiogroup.clearCheck();
        // All three labels start black, and the listener turns only the checked one white.
        holder.radiobtn_bad.setTextColor(context.getResources().getColor(R.color.text_black));
        holder.radiobtn_good.setTextColor(context.getResources().getColor(R.color.text_black));
        holder.radiobtn_excellent.setTextColor(context.getResources().getColor(R.color.text_black));
        holder.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            // The buttons are looked up from the group rather than taken from holder, because
            // holder is reassigned on every getView and may by then belong to another row.
            CrownitRadioButton bad=(CrownitRadioButton)group.findViewById(R.id.radiobtn_bad);
            CrownitRadioButton good=(CrownitRadioButton)group.findViewById(R.id.radiobtn_good);
            CrownitRadioButton excellent=(CrownitRadioButton)group.findViewById(R.id.radiobtn_excellent);
            switch (checkedId) {
                case R.id.radiobtn_bad:
                    good.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    bad.setTextColor(Color.WHITE);
                    excellent.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    break;
                case R.id.radiobtn_excellent:
                    good.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    bad.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    excellent.setTextColor(Color.WHITE);
                    break;
                case R.id.radiobtn_good:
                    good.setTextColor(Color.WHITE);
                    bad.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    excellent.setTextColor(getContext(OutletFeedbackAdapter.this).getResources().getColor(R.color.text_black));
                    break;
                default:
                    break;
            }
               // The pick is split at ":" into name and label, so "Service:Good" stores Good under
               // Service. The new entry replaces any earlier label for that name.
               String pl= placeholder.get(checkedId);
                StringTokenizer st=new StringTokenizer(pl,":");
                st.hasMoreTokens();
                String header=st.nextToken().trim();
                String rate=st.nextToken().trim();

                getHashmapFinallist().put(header,rate);
            }
        });
        // Restoring goes through check(), which fires the listener just attached, so the row is
        // recolored and the same value is written back to the map. A saved label that matches none
        // of the three buttons leaves the row unchecked.
        String saved = hashmap_finallist.get(name);
        if (saved != null) {
            if (saved.equals(holder.radiobtn_excellent.getText().toString().trim())) {
                holder.radiogroup.check(holder.radiobtn_excellent.getId());
            } else if (saved.equals(holder.radiobtn_good.getText().toString().trim())) {
                holder.radiogroup.check(holder.radiobtn_good.getId());
            } else if (saved.equals(holder.radiobtn_bad.getText().toString().trim())) {
                holder.radiogroup.check(holder.radiobtn_bad.getId());
            }
        }

        return convertView;
    }
    /**
     * Static accessor that the anonymous listener uses to reach this adapter's context.
     */
    public static Context getContext(OutletFeedbackAdapter outletFeedbackAdapter)
    {
        return outletFeedbackAdapter.context;
    }

    public static HashMap<String,String> listFeedback(){
        return hashmap_finallist;
    }

    /**
     * Holds the looked-up row views; one instance lives in each row's tag.
     */
    public class MyHolder
    {
        CrownitTextView tv_text;
        CrownitRadioButton radiobtn_bad,radiobtn_excellent,radiobtn_good;
        RadioGroup radiogroup;

    }


}
