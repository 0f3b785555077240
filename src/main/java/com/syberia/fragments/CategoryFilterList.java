/*
 * Full-screen dialog that lists the options of one stored sub-filter, lets the user search them
 * and saves their selected states. onCreateView reads the trending or regular temp filter JSON
 * from FilterStateManager according to the "isTrending" argument, finds the option list through
 * the stored category and subcategory positions, and copies each option's selected state into the
 * static mMap by option id. Typing rebuilds the grid adapter with matching options. Done writes
 * mMap back onto the options, saves the JSON under the key it came from and starts the activity's
 * own intent for result; back clears mMap and closes without saving.
 */
package com.syberia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syberia.adapters.FilterSubCategoryOptionsAdapter;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitEditText;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.models.ApiFilterModel;
import com.syberia.models.CategoryModel;
import com.syberia.models.FiltersModel;
import com.syberia.models.OptionModel;
import com.syberia.utils.FilterStateManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CategoryFilterList extends DialogFragment {

    private Context mContext;
    private View rootView;
    private ArrayList<String> mCategories;
    private ArrayAdapter<String> adapter;
    private ExpandableHeightGridView mcfd_listView_category;
    private CrownitEditText cfd_category_search;
    /**
     * Option id to selected state, filled in onCreateView and read by updateModel; being static it
     * is shared by every instance and replaced whenever a view is created.
     */
    public static HashMap<Integer,Integer> mMap;
    private Gson gson=new Gson();
    private ApiFilterModel.CategoryFilterModel filterData;
    private FilterStateManager filterStateManager;
    private CrownitTextView header_label_textview;
    private CrownitButton done_button;
    private CrownitButton back_button;
    private FilterSubCategoryOptionsAdapter mFilterAdapter;
    private Dialog dialog;
    /**
     * Selects which stored JSON key is read in onCreateView and written in updateModel.
     */
    private boolean isTrending = false;


    public CategoryFilterList() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty root only gives the window a full-size content; DialogFragment then shows the
        // view returned by onCreateView in this dialog.
        final RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        dialog = new Dialog(getActivity(),R.style.MoveCategoryFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);


        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Applied after setContentView so the window fills the whole screen.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext=getActivity();
        filterStateManager=new FilterStateManager(mContext);
        mMap = new HashMap();
        rootView = inflater.inflate(R.layout.fragment_category_filter_dialog, container, false);
        // True only when the argument is present and set to true; a missing bundle or key keeps
        // the regular filter JSON.
        if (getArguments() != null && getArguments().containsKey("isTrending") && getArguments().getBoolean("isTrending", false)) {
            isTrending = true;
        }
        mcfd_listView_category = (ExpandableHeightGridView) rootView.findViewById(R.id.cfd_listView_category);
        mcfd_listView_category.setExpanded(true);

        header_label_textview = rootView.findViewById(R.id.header_label_textview);
        cfd_category_search = rootView.findViewById(R.id.cfd_category_search);
        done_button = rootView.findViewById(R.id.done_button);
        back_button = rootView.findViewById(R.id.back_button);

        mCategories =new ArrayList<>();
        header_label_textview.setText("Select "+filterStateManager.getKEY_FILTER_OPTION_LIST_HEADER());


        back_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing the map and skipping updateModel means the stored JSON keeps its
                // earlier selections.
                mMap.clear();
                hideSoftKeyboard(back_button);
                dialog.dismiss();
            }
        });

        done_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                updateModel();
                hideSoftKeyboard(done_button);

                // Runs after updateModel so the relaunched intent, started for result with request
                // code 10, sees the saved JSON.
                getActivity().startActivityForResult(getActivity().getIntent(),10);
                dialog.dismiss();
            }
        });

        String filters = null;
        if (isTrending) {
            filters = filterStateManager.getKeyTrendTempFilterJson();
        } else {
            filters = filterStateManager.getKeyTempFilterJson();
        }
        // Both an absent value and the literal text "null" count as nothing stored, which leaves
        // the grid empty.
        if (filters !=null && !filters.equals("null"))
        {
            filterData =gson.fromJson(filters,ApiFilterModel.CategoryFilterModel.class);
            // The stored positions must index existing entries in filterData, or get() throws. The
            // search listener and the option list are set up only when this data is valid.
            if (filterData != null && filterData.getResponseCode() == 1 && filterData.getCategoryFilters().size() != 0){
                int keyFilterPosition=filterStateManager.getKeyFilterPosition();
                int keyFilterSubcategoryPosition=filterStateManager.getKeyFilterSubcategoryPosition();
                List<OptionModel> mSubCategoryList=filterData.getCategoryFilters().get(keyFilterPosition).getFilters().get(keyFilterSubcategoryPosition).getOptions();
                for (OptionModel optionModel : mSubCategoryList) {
                    try {
                        // A failure on one option is printed and skipped, so the remaining options
                        // still enter the map.
                        mMap.put(optionModel.getId(), optionModel.getSelected());
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                cfd_category_search.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                                applySearchFilter(cs);           // When user is changing the text
                            }

                            @Override
                            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                                          int arg3) {
                            }

                            @Override
                            public void afterTextChanged(Editable arg0) {

                            }
                        });
                // An empty query shows the full option list on first display.
                FilterList("");
            }
        }
        return rootView;
    }



    /**
     * Positions are re-read on each call and a new adapter is built each time. Matching is a
     * case-insensitive substring test on getValue, so "red" keeps "Dark Red". An empty query ends
     * in the full list: "" takes the else branch, and empty typed text matches every value in the
     * loop.
     */
    private void FilterList(CharSequence cs) {

        int keyFilterPosition = filterStateManager.getKeyFilterPosition();
        int keyFilterSubcategoryPosition = filterStateManager.getKeyFilterSubcategoryPosition();
        List<OptionModel> mSubCategoryList = filterData.getCategoryFilters().get(keyFilterPosition).getFilters().get(keyFilterSubcategoryPosition).getOptions();
        ArrayList<OptionModel> filterList = new ArrayList<OptionModel>();
        if (cs != null && !cs.equals("")) {
            for (OptionModel optionModel : mSubCategoryList) {
                if (optionModel.getValue().toLowerCase().contains(cs.toString().toLowerCase())) {
                    filterList.add(optionModel);
                }
            }
            mFilterAdapter = new FilterSubCategoryOptionsAdapter(getActivity(), filterList);
            mcfd_listView_category.setAdapter(mFilterAdapter);
        } else {
            mFilterAdapter = new FilterSubCategoryOptionsAdapter(getActivity(), mSubCategoryList);
            mcfd_listView_category.setAdapter(mFilterAdapter);
        }
    }
    private void applySearchFilter(CharSequence cs){
        FilterList(cs);
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        // Skips showing when a fragment with this tag is already present, so a quick second call
        // does not open a second dialog.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    public void updateModel(){
        // With no stored data or no categories nothing was listed, and there is nothing to write back.
        if (filterData == null || filterData.getCategoryFilters().size() == 0) {
            return;
        }
        int keyFilterPosition=filterStateManager.getKeyFilterPosition();
        int keyFilterSubcategoryPosition=filterStateManager.getKeyFilterSubcategoryPosition();

        List<OptionModel> options=filterData.getCategoryFilters().get(keyFilterPosition).getFilters().get(keyFilterSubcategoryPosition).getOptions();
        for (OptionModel option:options){
            try {
                // An option id missing from mMap gives null here; any exception from setting it is
                // printed and the loop continues with the next option.
                option.setSelected(mMap.get(option.getId()));
            } catch (Exception exception){
                exception.printStackTrace();
            }
        }

        // The whole filter model is serialised and saved under the same key it was read from,
        // keeping trending and regular selections apart.
        String filterString=gson.toJson(filterData);
        if (isTrending) {
            filterStateManager.setKeyTrendTempFilterJson(filterString);
        } else {
            filterStateManager.setKeyTempFilterJson(filterString);
        }
    }

    /**
     * Uses the window token of the given view, so it must be attached for the keyboard to close.
     */
    public void hideSoftKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
