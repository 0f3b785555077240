/*
 * Shows a full-screen dialog with a grid of check-in categories loaded from the server, plus a
 * footer that offers to proceed with the category whose id equals StaticData.NBAtappedId. Each
 * onResume calls SetUpViewData, which hides the footer and calls getMarketingGroups; that method
 * shows the progress bar and starts an async request. Its result comes back in
 * callbackMarketingGroup, which parses the JSON, runs SetupFooter and installs the grid adapter.
 * Tapping a cell or the footer logs the choice and then either opens OdFragmentDialog for a
 * "detail" action or starts QuickCheckinSearchActivity for a "list" action. SetupFooter writes
 * isNBA and selectedTableMarketingGroup, and the click handlers read them later; dismissing the
 * dialog finishes the host activity.
 */
package com.syberia.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.syberia.apis.ListingApis;
import com.syberia.crownit.BaseActivity;
import com.syberia.crownit.QuickCheckinCameraActivity;
import com.syberia.crownit.QuickCheckinSearchActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitButton;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.CrashlyticsHelper;
import com.syberia.helpers.ExpandableHeightGridView;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.interfaces.NetworkInterface;
import com.syberia.models.ApiListingModel;
import com.syberia.models.TableMarketingGroups;
import com.syberia.utils.ConnectionDetector;
import com.syberia.utils.FilterStateManager;
import com.syberia.utils.SessionManager;
import com.syberia.utils.StaticData;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The host must be an Activity, because mContext is cast to Activity to show OdFragmentDialog and
 * to finish the screen on dismiss.
 */
public class QuickCheckinCategoryDialogFragment extends DialogFragment {

    private View rootView;
    private Context mContext;
    private FilterStateManager filterStateManager;
    private CrownitButton close_button;

    private ExpandableHeightGridView mGridView1;
    private TextView header_label_textview;
    private ProgressBar home_pb;
    private TextView tv_checkin_text_category;
    private RelativeLayout rl_selected_category_footer;
    private String TAG = "QuickCategoryDialog";
    /**
     * Set by SetupFooter when the last loaded list contains the group matching
     * StaticData.NBAtappedId. The adapter reads it to decide whether a tap moves that highlight.
     */
    private boolean isNBA = false;
    Gson gson = new Gson();
    private SessionManager sessionManager;
    /**
     * Starts as an empty instance and is replaced by the matching group in SetupFooter. The footer
     * click reads this field at click time.
     */
    private TableMarketingGroups selectedTableMarketingGroup = new TableMarketingGroups();
    /**
     * Kept so the close button can dismiss the dialog built in onCreateDialog.
     */
    private Dialog dialog;
    /**
     * Read from the "fromScreenShot" argument and handed to the adapter. In that mode, groups
     * whose billScreenshotAllowed is not 1 are greyed out and ignore taps.
     */
    private boolean mFromScreenShot = false;


    /**
     * Receives the raw response string from ListingApis. The progress bar is hidden first,
     * whatever the outcome, so it never stays visible after a reply.
     */
    NetworkInterface callbackMarketingGroup = new NetworkInterface() {

        @Override
        public void callback(String result) {

            try {
                if (home_pb != null && home_pb.getVisibility() == View.VISIBLE)
                    home_pb.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Checks for both a real null and the literal text "null", since either means no
            // usable body. Both cases show the apology toast.
            if (result != null && !result.equals("null")) {

                try {
                    ApiListingModel.MarketingGroups mGroups = gson.fromJson(result, ApiListingModel.MarketingGroups.class);

                    // Only responseCode 1 fills the grid. Any other code leaves the grid and
                    // footer as they were, with no message.
                    if (mGroups.getResponseCode() == 1) {
                        try {
                            // Runs before the adapter is set, so isNBA is already correct when the
                            // first cell can be tapped.
                            SetupFooter(mGroups.getMarketingGroups());


                            QuickCheckinCategoryGridViewAdapter mGridViewAdapter = new QuickCheckinCategoryGridViewAdapter(mContext,
                                    mGroups.getMarketingGroups(), mFromScreenShot);

                            mGridView1.setAdapter(mGridViewAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse failures are also reported to Crashlytics. Failures while building the
                    // footer or adapter are only printed.
                    CrashlyticsHelper.logExcption(e);
                }

            } else {

                Toast.makeText(mContext, "We apologise something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
            }

        }
    };

    /**
     * Runs on every resume, so returning from a search or detail screen reloads the list. The
     * footer stays hidden until the new response decides whether it shows.
     */
    private void SetUpViewData() {


        try {
            rl_selected_category_footer.setVisibility(View.GONE);
            getMarketingGroups();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout smallRoot = new RelativeLayout(getActivity());
        ViewGroup.LayoutParams smallRootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        smallRoot.setLayoutParams(smallRootParams);

        dialog = new Dialog(getActivity(), R.style.MoveFilter);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(smallRoot);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContext = getActivity();
        filterStateManager = new FilterStateManager(mContext);
        sessionManager = SessionManager.getInstance(mContext);
        rootView = inflater.inflate(R.layout.dialog_quick_checkin_category, container, false);

        try {

            // If no arguments bundle was supplied, this call throws and the catch leaves
            // mFromScreenShot false.
            if (getArguments().containsKey("fromScreenShot")) {
                mFromScreenShot = getArguments().getBoolean("fromScreenShot");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        header_label_textview = (TextView) rootView.findViewById(R.id.header_label_textview);
        close_button = (CrownitButton) rootView.findViewById(R.id.close_button);
        rl_selected_category_footer = (RelativeLayout) rootView.findViewById(R.id.rl_selected_category_footer);
        tv_checkin_text_category = (TextView) rootView.findViewById(R.id.tv_checkin_text_category);
        mGridView1 = (ExpandableHeightGridView) rootView.findViewById(R.id.gv_homeGrid1);
        home_pb = (ProgressBar) rootView.findViewById(R.id.home_pb);


        close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Dismissing reaches onDismiss, which also finishes the host activity.
                dialog.dismiss();
            }
        });


        return rootView;
    }


    /**
     * Resets isNBA, then checks every group against StaticData.NBAtappedId. For example, with id 7
     * and groups 3, 7 and 9, the footer shows "Proceed with <name of 7> category?" and group 7
     * becomes selectedTableMarketingGroup. If several groups match, the last one wins; if none
     * match, the footer is hidden after the loop. Any exception is printed, and the hide check
     * still runs.
     */
    public void SetupFooter(List<TableMarketingGroups> marketingGroups) {
        isNBA = false;
        try {
            for (TableMarketingGroups tableMarketingGroups : marketingGroups) {
                if (tableMarketingGroups.getId() == StaticData.NBAtappedId) {
                    isNBA = true;
                    selectedTableMarketingGroup = tableMarketingGroups;
                    rl_selected_category_footer.setVisibility(View.VISIBLE);
                    tv_checkin_text_category.setText("Proceed with " + tableMarketingGroups.getName() + " category?");

                    // The listener reads the field selectedTableMarketingGroup rather than the
                    // loop variable, so it uses whatever group is selected when the footer is
                    // tapped.
                    rl_selected_category_footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {


                            try {
                                boolean isInternetPresent = ConnectionDetector.getInstance(mContext).isConnectingToInternet();
                                if (isInternetPresent) {
                                    try {
                                        LocalyticsHelper.postSelectCategory(selectedTableMarketingGroup.getName(), selectedTableMarketingGroup.getId() + "", selectedTableMarketingGroup.getActionType() + "", mContext);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Only "detail" and "list" open anything; other action types
                                    // end after the analytics call. A null action type throws in
                                    // the switch, is caught below, and nothing opens.
                                    switch (selectedTableMarketingGroup.getActionType()) {
                                        case "detail":


                                            Bundle bundle = new Bundle();
                                            // The + "" turns a null value into the text "null", so
                                            // the keys are always present as strings.
                                            bundle.putString("outletId", selectedTableMarketingGroup.getActionContent() + "");
                                            bundle.putString("categoryName", selectedTableMarketingGroup.getName() + "");
                                            bundle.putString("categoryId", selectedTableMarketingGroup.getId() + "");

                                            OdFragmentDialog odFragmentDialog = new OdFragmentDialog();
                                            odFragmentDialog.setArguments(bundle);
                                            // Needs mContext to be an Activity; otherwise the cast
                                            // throws and the outer catch swallows it.
                                            odFragmentDialog.show(((Activity) mContext).getFragmentManager(), "OdFragmentDialog");


                                            break;
                                        case "list":


                                            Intent intent1 = new Intent(mContext, QuickCheckinSearchActivity.class);
                                            intent1.putExtra("categoryName", selectedTableMarketingGroup.getName() + "");
                                            intent1.putExtra("categoryId", selectedTableMarketingGroup.getId() + "");
                                            // The add-outlet extras are added only when the group
                                            // carries showAddOutlet. The search screen then gets
                                            // only name, id and term.
                                            if (selectedTableMarketingGroup.getShowAddOutlet() != null) {
                                                intent1.putExtra("checkinOutletId", selectedTableMarketingGroup.getShowAddOutlet().getCheckinOutletId());
                                                intent1.putExtra("addoutlettxt", selectedTableMarketingGroup.getShowAddOutlet().getAddOutletText());
                                                intent1.putExtra("showaddbtn", selectedTableMarketingGroup.getShowAddOutlet().getShowAddBtn());
                                                intent1.putExtra("addBtnText", selectedTableMarketingGroup.getShowAddOutlet().getAddBtnText());
                                            }
                                            intent1.putExtra("term", selectedTableMarketingGroup.getType());

                                            mContext.startActivity(intent1);

                                            break;


                                    }


                                } else {

                                    Toast.makeText(mContext, "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                String exc = e.toString();
                                e.printStackTrace();
                            }


                        }
                    });


                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers both an empty list and a list with no matching id.
        if (!isNBA) {
            rl_selected_category_footer.setVisibility(View.GONE);

        }
    }


    /**
     * With no connection this only shows a toast and no request is sent. The grid keeps its
     * previous adapter, or stays empty on first load. On success the reply comes back through
     * callbackMarketingGroup on a later call.
     */
    public void getMarketingGroups() {
        boolean isInternetPresent = ConnectionDetector.getInstance(mContext).isConnectingToInternet();
        if (isInternetPresent) {
            try {
                home_pb.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ListingApis gmTask = new ListingApis(null, BaseActivity.apiHeaderCall());
            gmTask.execute(ListingApis.MARKETING_GROUPS_QUICK, callbackMarketingGroup);
        } else {
            Toast.makeText(mContext, "We couldn't find an active internet connection. Please try again.", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * An inner, non-static class, so cell taps can read isNBA and call SetupFooter on the
     * enclosing fragment.
     */
    public class QuickCheckinCategoryGridViewAdapter extends BaseAdapter {


        private LayoutInflater inflater = null;

        private String typeLoc = "NA";
        private int gridHeight;

        private Context context;
        private List<TableMarketingGroups> marketingGroups;
        /**
         * A separate copy of the fragment's flag, fixed at construction; later changes to the
         * fragment field do not reach an existing adapter.
         */
        private boolean mFromScreenShot = false;

        public QuickCheckinCategoryGridViewAdapter(Context mContext, List<TableMarketingGroups> marketingGroups, boolean mFromScreenShot) {
            context = mContext;
            this.marketingGroups = marketingGroups;
            this.mFromScreenShot = mFromScreenShot;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return marketingGroups.size();
        }

        @Override
        public Object getItem(int i) {
            return marketingGroups.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id, since groups are identified only by their place
            // in the list here.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Holder pattern: the child views are looked up once per inflated cell and reused when
            // the grid passes back a recycled view.
            MyHolder holder = null;
            final TableMarketingGroups tableMarketingGroups = (TableMarketingGroups) getItem(position);
            // The + "" turns a null name or image URL into "null" instead of throwing, so Picasso
            // gets a string that fails to load and the placeholder stays.
            final String name = tableMarketingGroups.getName() + "";
            final int count = tableMarketingGroups.getCount();
            final String imageUrl = tableMarketingGroups.getImage() + "";
            if (view == null) {
                holder = new MyHolder();
                view = inflater.inflate(R.layout.item_quick_checkin_category_gridview, null);

                holder.ll_mainLayout = (LinearLayout) view.findViewById(R.id.ll_mainLayout);
                holder.iv_mrkgrp_image = (ImageView) view.findViewById(R.id.iv_mrktgrp_image);
                holder.tv_mrktgrp_label = (CrownitTextView) view.findViewById(R.id.tv_mrktgrp_label);
                view.setTag(holder);
            } else {
                holder = (MyHolder) view.getTag();
            }
            // "outlet_events" groups show the bare name. Other groups add the count when it is
            // non-zero, e.g. name "Cafes" with count 12 gives "Cafes (12)", and count 0 gives
            // "Cafes".
            if (tableMarketingGroups.getType().equalsIgnoreCase("outlet_events")) {

                holder.tv_mrktgrp_label.setText(name);
            } else {
                if (count != 0) {
                    holder.tv_mrktgrp_label.setText(name + " (" + count + ")");
                } else {
                    holder.tv_mrktgrp_label.setText(name);
                }
            }
            Picasso picasso;
            try {
                picasso = Picasso.with(context);
                picasso.load(imageUrl).
                        placeholder(R.drawable.cat_placeholder).fit().into(holder.iv_mrkgrp_image);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The highlighted group gets the orange background and the rest get white. In
            // screenshot mode the block below overwrites this with white or grey, so the orange
            // highlight does not show there.
            if (tableMarketingGroups.getId() == StaticData.NBAtappedId) {
                holder.ll_mainLayout.setBackgroundResource(R.drawable.round_orange_bg);
            } else {
                holder.ll_mainLayout.setBackgroundResource(R.drawable.round_white_bg);
            }


            if (mFromScreenShot) {
                if (tableMarketingGroups.getBillScreenshotAllowed() == 1) {
                    holder.ll_mainLayout.setBackgroundResource(R.drawable.round_white_bg);
                } else {
                    holder.ll_mainLayout.setBackgroundResource(R.drawable.round_grey_bg);
                }
            }

            holder.ll_mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        boolean isInternetPresent = ConnectionDetector.getInstance(context).isConnectingToInternet();
                        if (isInternetPresent) {
                            // Equivalent to "not screenshot mode, or screenshot allowed". A greyed
                            // cell does nothing and shows no message, though the connectivity
                            // toast can still appear for it first.
                            if ((mFromScreenShot && tableMarketingGroups.getBillScreenshotAllowed() == 1) || !mFromScreenShot) {

                                try {
                                    LocalyticsHelper.postSelectCategory(tableMarketingGroups.getName(), tableMarketingGroups.getId() + "", tableMarketingGroups.getActionType() + "", mContext);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Only when the loaded list had a matching group: the tapped id
                                // becomes the new static selection, the footer is rebuilt for it,
                                // and the grid redraws so the orange highlight moves. Navigation
                                // below runs either way.
                                if (isNBA) {
                                    StaticData.NBAtappedId = tableMarketingGroups.getId();
                                    SetupFooter(marketingGroups);
                                    notifyDataSetChanged();
                                }
                                switch (tableMarketingGroups.getActionType()) {
                                    case "detail":

                                        Bundle bundle = new Bundle();
                                        bundle.putString("outletId", tableMarketingGroups.getActionContent() + "");
                                        bundle.putString("categoryName", tableMarketingGroups.getName() + "");
                                        bundle.putString("categoryId", tableMarketingGroups.getId() + "");

                                        OdFragmentDialog odFragmentDialog = new OdFragmentDialog();
                                        odFragmentDialog.setArguments(bundle);
                                        // Uses the adapter's context, which is the same activity
                                        // given to the constructor; the cast fails if it is not an
                                        // Activity, and the catch swallows it.
                                        odFragmentDialog.show(((Activity) context).getFragmentManager(), "OdFragmentDialog");

                                        break;
                                    case "list":


                                        Intent intent1 = new Intent(context, QuickCheckinSearchActivity.class);
                                        intent1.putExtra("categoryName", tableMarketingGroups.getName() + "");
                                        intent1.putExtra("categoryId", tableMarketingGroups.getId() + "");
                                        if (tableMarketingGroups.getShowAddOutlet() != null) {
                                            intent1.putExtra("checkinOutletId", tableMarketingGroups.getShowAddOutlet().getCheckinOutletId());
                                            intent1.putExtra("addoutlettxt", tableMarketingGroups.getShowAddOutlet().getAddOutletText());
                                            intent1.putExtra("showaddbtn", tableMarketingGroups.getShowAddOutlet().getShowAddBtn());
                                            intent1.putExtra("addBtnText", tableMarketingGroups.getShowAddOutlet().getAddBtnText());
                                        }
                                        intent1.putExtra("term", tableMarketingGroups.getType());
                                        context.startActivity(intent1);

                                        break;


                                }


                            }


                        } else {
                            Toast.makeText(context, "Internet connectivity error. Please try again.", Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        String exc = e.toString();
                        e.printStackTrace();
                    }

                }
            });


            // A freshly inflated cell measures 0, so gridHeight is only updated from cells that
            // have already been laid out.
            if (view.getMeasuredHeight() != 0) {
                gridHeight = view.getMeasuredHeight();
            }

            return view;
        }


        /**
         * Caches the three views of one cell and is stored as that cell's tag.
         */
        public class MyHolder {
            ImageView iv_mrkgrp_image;
            CrownitTextView tv_mrktgrp_label;

            LinearLayout ll_mainLayout;


        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        try {
            Intent i = new Intent(mContext, QuickCheckinCameraActivity.class);
            ((Activity) mContext).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }


    @Override
    public void onResume() {
        SetUpViewData();
        super.onResume();

    }

}
