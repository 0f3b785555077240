/*
 * Renders the text choices of one survey question in a grid, as radio buttons for single choice or
 * check boxes for multi choice, and tracks what is selected. IdList holds the selected choices and
 * UnselectedList holds the rest. Clicks update both lists and call notifyDataSetChanged, and every
 * getView then reports both lists to an updateOkayButton callback, along with whether anything is
 * selected. The from value picks the receiver: 1 means odFragmentDialog and any other value means
 * exploreFragmentRewamp, so the matching one must be non-null.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.syberia.crownit.R;
import com.syberia.fragments.ExploreFragmentRewamp;
import com.syberia.fragments.OdFragmentDialog;
import com.syberia.models.ApiSurveyQues;

import java.util.ArrayList;
import java.util.List;

public class ExpandableGridViewSurveyTextOptionsAdapter extends BaseAdapter {

    Context context;
    List<ApiSurveyQues.TableChoice> dataList;
    /**
     * Holds the selected choices; in single-choice mode it holds at most one.
     */
    List<ApiSurveyQues.TableChoice> IdList;
    /**
     * Holds the choices not selected; it starts as a copy of dataList, and each click moves
     * choices between it and IdList.
     */
    List<ApiSurveyQues.TableChoice> UnselectedList;
    LayoutInflater inflater;
    boolean isImage,isMultiChoice;
    ExploreFragmentRewamp exploreFragmentRewamp;
    OdFragmentDialog odFragmentDialog;
    String IdSelected = "";
    int from = 0;

    public ExpandableGridViewSurveyTextOptionsAdapter(
            final Context context,
            final ExploreFragmentRewamp exploreFragmentRewamp,
            final List<ApiSurveyQues.TableChoice> dataList,
            final boolean isImage,
            final boolean isMultiChoice,
            final OdFragmentDialog odFragmentDialog,
            final int from) {

        super();
        this.context = context;
        this.dataList = dataList;
        this.isMultiChoice = isMultiChoice;
        this.isImage = isImage;
        this.IdList = new ArrayList<>();
        this.UnselectedList = new ArrayList<>();
        this.exploreFragmentRewamp = exploreFragmentRewamp;
        this.odFragmentDialog = odFragmentDialog;
        this.from = from;
        // Nothing is selected at first, so every choice starts out unselected.
        UnselectedList.addAll(dataList);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    public class Holder {
        RadioButton tv_options;
        ImageView img_options;
        RelativeLayout rl_img_highlight;
        CheckBox tv_option_multi;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int parentPosition, View convertView, ViewGroup parent) {
        final ApiSurveyQues.TableChoice option = dataList.get(parentPosition);
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.item_expanded_survey_options_grid, null);
            holder.tv_options = (RadioButton) convertView.findViewById(R.id.tv_options);
            holder.img_options = (ImageView) convertView.findViewById(R.id.img_options);
            holder.rl_img_highlight = (RelativeLayout) convertView.findViewById(R.id.rl_img_highlight);
            holder.tv_option_multi = (CheckBox)convertView.findViewById(R.id.tv_option_multi);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Image options are not rendered by this adapter
        if (!isImage) {
            if(isMultiChoice){
                holder.tv_options.setVisibility(View.GONE);
                holder.tv_option_multi.setVisibility(View.VISIBLE);
                holder.tv_option_multi.setText(""+option.getText());
                holder.tv_option_multi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Multi choice toggles only the tapped choice. For example, with choices
                        // A, B, C, tapping A then B gives IdList [A, B] and UnselectedList [C].
                        // Tapping A again moves it to the end of UnselectedList, which then no
                        // longer follows dataList order.
                        if(IdList.contains(option)){
                            IdList.remove(option);
                            UnselectedList.add(option);
                        }else{
                            IdList.add(option);
                            UnselectedList.remove(option);
                        }
                        // Redrawing the grid refreshes every visible check state and triggers the
                        // updateOkayButton report in getView.
                        notifyDataSetChanged();
                    }
                });

            }else{
                holder.tv_options.setVisibility(View.VISIBLE);
                holder.tv_option_multi.setVisibility(View.GONE);
                holder.tv_options.setText(""+option.getText());
                holder.tv_options.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In single choice, tapping the selected choice clears the selection,
                        // while tapping another replaces it. UnselectedList is rebuilt from
                        // dataList minus the new choice; for example, choices A, B, C with B
                        // selected and C tapped give IdList [C] and UnselectedList [A, B].
                        if(IdList.contains(option)){
                            IdList.remove(option);
                            UnselectedList.clear();
                            UnselectedList.addAll(dataList);
                        }else{
                            IdList.clear();
                            IdList.add(option);
                            UnselectedList.clear();
                            UnselectedList.addAll(dataList);
                            UnselectedList.remove(option);
                        }
                        notifyDataSetChanged();
                    }
                });

            }
            holder.rl_img_highlight.setVisibility(View.GONE);
            // The radio button's text is set again in both modes, so the hidden radio button also
            // carries the choice text.
            holder.tv_options.setText(""+option.getText());
            // Both modes report the same way: true when at least one choice is selected and false
            // otherwise, always with the current lists. The call runs for each row drawn, so the
            // host gets repeated identical calls per redraw.
            if (isMultiChoice){
                if(IdList != null &&  IdList.size() > 0){
                    if (from==1) {
                        odFragmentDialog.updateOkayButton(true,IdList,UnselectedList);
                    }else{
                        exploreFragmentRewamp.updateOkayButton(true,IdList,UnselectedList);
                    }
                }else{
                    if (from==1) {
                        odFragmentDialog.updateOkayButton(false,IdList,UnselectedList);
                    }else{
                        exploreFragmentRewamp.updateOkayButton(false,IdList,UnselectedList);
                    }
                }
                // Both widgets get the checked state, so whichever one is visible matches IdList,
                // including on recycled rows.
                if(IdList != null && IdList.contains(option)){
                    holder.tv_options.setChecked(true);
                    holder.tv_option_multi.setChecked(true);
                }else{
                    holder.tv_options.setChecked(false);
                    holder.tv_option_multi.setChecked(false);
                }
            }else{
                if(IdList != null &&  IdList.size() > 0){
                    if (from == 1) {
                        odFragmentDialog.updateOkayButton(true,IdList,UnselectedList);
                    }else{
                        exploreFragmentRewamp.updateOkayButton(true,IdList,UnselectedList);
                    }
                }else{
                    if (from == 1) {
                        odFragmentDialog.updateOkayButton(false,IdList,UnselectedList);
                    }else{
                        exploreFragmentRewamp.updateOkayButton(false,IdList,UnselectedList);
                    }
                }
                if(IdList != null && IdList.contains(option)){
                    holder.tv_options.setChecked(true);
                    holder.tv_option_multi.setChecked(true);
                }else{
                    holder.tv_options.setChecked(false);
                    holder.tv_option_multi.setChecked(false);
                }
            }

        }

        return convertView;
    }



}
