/*
 * Shows a list of TestCaseModel entries, with each row displaying the entry's action content, next
 * screen and JSON strings in three text views. Row views are inflated from item_test_cases_list
 * when none is offered for reuse, and their child views are cached in a Holder kept as the view's
 * tag.
 */
package com.syberia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.TestCaseModel;

import java.util.List;

public class TestCasesListAdapter extends BaseAdapter {
    private LayoutInflater minflator;
    private List<TestCaseModel> testCaseModelList;
    private Context context;

    public TestCasesListAdapter(Context context, List<TestCaseModel> testCaseModelList) {

        this.testCaseModelList = testCaseModelList;
        this.context = context;
        minflator = LayoutInflater.from(context);
    }

    @Override

    public int getCount() {
        return testCaseModelList.size();
    }

    @Override
    public Object getItem(int position) {
        return testCaseModelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This new Holder is used only when a fresh view is inflated; for a recycled view it is
        // replaced by the Holder stored in the tag.
        Holder holder = new Holder();
        final TestCaseModel mItem = (TestCaseModel) getItem(position);
        if (convertView == null) {
            convertView = minflator.inflate(R.layout.item_test_cases_list, null);
            holder.tv_action_content = (CrownitTextView) convertView.findViewById(R.id.tv_action_content);
            holder.tv_next_screen = (CrownitTextView) convertView.findViewById(R.id.tv_next_screen);
            holder.tv_json = (CrownitTextView) convertView.findViewById(R.id.tv_json);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Concatenating with an empty string turns each value into a String, so a null value
        // appears as the text null instead of failing.
        holder.tv_action_content.setText(mItem.getStr_action_content() + "");
        holder.tv_next_screen.setText(mItem.getStr_next_screen() + "");
        holder.tv_json.setText(mItem.getStr_json() + "");

        return convertView;
    }

    public class Holder {
        public CrownitTextView tv_action_content, tv_next_screen, tv_json;
    }
}
