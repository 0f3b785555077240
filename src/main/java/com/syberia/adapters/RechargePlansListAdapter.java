/*
 * Lists recharge top-up plans by inflating a fresh row for every position. Each row is filled with
 * the plan's talktime, validity, price, description, id and name, each turned into text by string
 * concatenation. The from value set at construction hides the ll_reff_talktime block when it is 1
 * and shows it for any other value.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TableTopUps;

import java.util.List;

public class RechargePlansListAdapter extends BaseAdapter {
  private Context context;
  private List<TableTopUps> plansList;
  private int from;

  public RechargePlansListAdapter(Context applicationContext,
                                  List<TableTopUps> plans, int from) {
    this.context = applicationContext;
    this.plansList = plans;
    this.from = from;
  }

  @Override
  public int getCount() {
    return plansList.size();
  }

  @Override
  public Object getItem(int i) {
    return plansList.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The position doubles as the item id.
    return i;
  }

  @Override
  public View getView(final int i, View view, ViewGroup viewGroup) {
    View gridView = view;
    ViewHolder holder;

    // The recycled view passed in is ignored. A new row is inflated on every call, and the
    // ViewHolder is never stored as a tag.
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    gridView = inflater.inflate(R.layout.item_recharge_plans, null);
    holder = new ViewHolder();
    holder.tv_plans_Talktime = (CrownitTextView) gridView
        .findViewById(R.id.tv_plans_Talktime);
    holder.tv_plans_validity = (CrownitTextView) gridView
        .findViewById(R.id.tv_plans_validity);
    holder.tv_plan_amount = (CrownitTextView) gridView
        .findViewById(R.id.tv_plan_amount);
    holder.tv_plans_description = (CrownitTextView) gridView
        .findViewById(R.id.tv_plans_description);
    holder.tv_plans_id = (CrownitTextView) gridView
        .findViewById(R.id.tv_plans_id);
    holder.tv_plans_name = (CrownitTextView) gridView
        .findViewById(R.id.tv_plans_name);
    holder.ll_reff_talktime = (LinearLayout) gridView
        .findViewById(R.id.ll_reff_talktime);

    // Appending "" turns every value into a String, so setText receives text rather than an int
    // that would be read as a resource id. A null value appears as "null".
    holder.tv_plans_Talktime.setText(plansList.get(i).getTalktime()+"");
    holder.tv_plans_validity.setText(plansList.get(i).getValidity()+ "");
    holder.tv_plan_amount.setText(plansList.get(i).getPrice()+"");
    holder.tv_plans_description.setText(plansList.get(i).getDescription()+ "");
    holder.tv_plans_id.setText(plansList.get(i).getId()+"");
    holder.tv_plans_name.setText(plansList.get(i).getName()+"");
    // Visibility is set in both branches, which keeps the block's state tied to from rather than
    // to the layout default.
    if(from==1){
      holder.ll_reff_talktime.setVisibility(View.GONE);
    }
    else{
      holder.ll_reff_talktime.setVisibility(View.VISIBLE);
    }

    return gridView;
  }

  public class ViewHolder {
    CrownitTextView tv_plans_Talktime,tv_plans_validity,tv_plans_description,tv_plan_amount,
        tv_plans_id,tv_plans_name;
    LinearLayout ll_reff_talktime;

  }
}
