/*
 * Shows the user's vouchers in a paged list, with a gem progress panel above it. Each page is
 * requested by creating a UserJourneyHelper with type "vouchers" and this fragment as receiver,
 * and the JSON reply comes back through callBackVoucherTab. The first page is requested from
 * setUserVisibleHint while pageNo is 1, later pages from the scroll listener, and page 1 again
 * from onResume once any reply has arrived. pageNo, journeyList, mAdapter and the two flags are
 * shared between the listeners, the callback and the lifecycle methods. The callback uses pageNo
 * to choose between rebuilding the list (page 1) and appending to it.
 */
package com.syberia.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RecyclerRewardsHomeApdapter;
import com.syberia.crownit.GameArenaActivity;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.helpers.PromoClickHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.helpers.UserJourneyHelper;
import com.syberia.models.ApiJourneyModel;
import com.syberia.utils.CommonFunctions;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * UserJourneyHelper gets this fragment as its callback receiver and reports each reply through
 * callBackVoucherTab.
 */
public class MRaA_Vouchers_Tab extends Fragment implements UserJourneyHelper.callBackForVoucherTab {

    /**
     * Set from getActivity() in onCreateView, so it is null before the view is created; the static
     * getTabContext reads it.
     */
    private Context context;

    private CrownitTextView tv_gems_title, tv_gems_desc, tv_gem_count, tv_nogems_head, tv_nogems_desc, tv_ur_voucher;
    private TextView btn_nogemsdata, btn_error;
    private ProgressBar pb_gems_progress;
    private RecyclerView rv_gems_data;
    private LinearLayout ll_nogems_data, ll_userProgress, ll_error, ll_count;
    private RelativeLayout rl_gems;
    private ImageView iv_gems;
    private RecyclerRewardsHomeApdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * After a page-1 reply it refers to the same list object passed to the adapter constructor;
     * later pages are appended to it.
     */
    private List<ApiJourneyModel.TableJourneyList> journeyList = new ArrayList<>();
    /**
     * Number of the page most recently requested. The scroll listener raises it before sending, so
     * when the reply arrives it tells the callback whether to replace or append.
     */
    private int pageNo = 1;
    /**
     * Set by the first reply of any kind; until then onResume sends nothing.
     */
    boolean isUploadedOnce = false;
    /**
     * True while a next-page request started by the scroll listener is waiting. It stops further
     * scroll events from sending the same request again.
     */
    boolean moredataLoding = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mra_a__vouchers__tab, container, false);
        context = getActivity();
        tv_gems_title = (CrownitTextView) view.findViewById(R.id.tv_gems_title);
        tv_gems_desc = (CrownitTextView) view.findViewById(R.id.tv_gems_desc);
        tv_nogems_head = (CrownitTextView) view.findViewById(R.id.tv_nogems_head);
        tv_nogems_desc = (CrownitTextView) view.findViewById(R.id.tv_nogems_desc);
        btn_nogemsdata = (TextView) view.findViewById(R.id.btn_nogemsdata);
        pb_gems_progress = (ProgressBar) view.findViewById(R.id.pb_gems_progress);
        rv_gems_data = (RecyclerView) view.findViewById(R.id.rv_gems_data);
        ll_nogems_data = (LinearLayout) view.findViewById(R.id.ll_nogems_data);
        tv_ur_voucher = (CrownitTextView) view.findViewById(R.id.tv_ur_voucher);
        ll_userProgress = (LinearLayout) view.findViewById(R.id.ll_userProgress);
        rl_gems = (RelativeLayout) view.findViewById(R.id.rl_gems);
        iv_gems = (ImageView) view.findViewById(R.id.iv_gems);
        tv_gem_count = (CrownitTextView) view.findViewById(R.id.tv_gem_count);
        ll_error = (LinearLayout) view.findViewById(R.id.ll_error);
        ll_count = (LinearLayout) view.findViewById(R.id.ll_count);
        btn_error = (TextView) view.findViewById(R.id.btn_error);
        // Vertical linear layout; setPaginationListener reads this manager's counts, so it must be
        // set before scrolling begins.
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_gems_data.setLayoutManager(mLayoutManager);
        // Hidden until a page-1 reply carries both gem details and rush details.
        rl_gems.setVisibility(View.GONE);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", tv_gems_title, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_gem_count, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_gems_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Medium.ttf", tv_nogems_head, 1);
        CommonFunctions.TextFontChangeHelper(context, "Montserrat_Regular.ttf", tv_nogems_desc, 1);
        CommonFunctions.TextFontChangeHelper(context, "montserrat_semibold.ttf", btn_nogemsdata, 1);
        // Must run after rv_gems_data is bound above, since it adds the scroll listener to that
        // view.
        setPaginationListener();
        rl_gems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler's only action is this registration check, which is given the sign-up
                // message and the session.
                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Vouchers_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Vouchers_Tab.this)))) {
                    return;
                }

            }
        });
        return view;
    }

    /**
     * These static accessors read and write instance fields; the anonymous listeners below use
     * them.
     */
    public static Context getTabContext(MRaA_Vouchers_Tab mra_vouchers_tab) {
        return mra_vouchers_tab.context;
    }

    public static LinearLayoutManager getLayoutManager(MRaA_Vouchers_Tab mra_vouchers_tab) {
        return mra_vouchers_tab.mLayoutManager;
    }

    public static int getPageNo(MRaA_Vouchers_Tab mra_vouchers_tab) {
        return mra_vouchers_tab.pageNo;
    }

    public static ProgressBar getProgressBar(MRaA_Vouchers_Tab mra_vouchers_tab) {
        return mra_vouchers_tab.pb_gems_progress;
    }

    public static void setPageNo(MRaA_Vouchers_Tab mra_vouchers_tab, int i) {
        mra_vouchers_tab.pageNo=i;
    }

    /**
     * Reloads from page 1 each time the fragment resumes, but only after at least one reply has
     * arrived.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (!isUploadedOnce) {
                return;
            }
            // Resetting to 1 makes the reply take the page-1 path. There the adapter and
            // journeyList are replaced, which drops the pages appended earlier when the new list
            // is not empty.
            pageNo = 1;
            new UserJourneyHelper(this.getActivity(), pageNo, "vouchers", 2, null, null, MRaA_Vouchers_Tab.this, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void callBackVoucherTab(String finalResult) {
        try {
            isUploadedOnce = true;
            // The loading flag and footer spinner are cleared for every callback, so a null
            // result still lets further pages be requested.
            moredataLoding = false;
            pb_gems_progress.setVisibility(View.GONE);
            if (finalResult != null) {
                // A reply that Gson cannot parse throws and is caught at the end. The flags and
                // spinner have already been reset by then.
                ApiJourneyModel model = new Gson().fromJson(finalResult, ApiJourneyModel.class);
                // Response codes other than 0 and 1 change no views.
                switch (model.getResponseCode()) {
                    case 0:
                        // The server message is toasted only when it is not null, empty, or the
                        // literal text "null".
                        if (model.getErrorMessage() != null && !model.getErrorMessage().equals("") && !model.getErrorMessage().equals("null")) {
                            Toast.makeText(this.getActivity(), "" + model.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                        // The error panel replaces the content only for page 1. A failed later
                        // page leaves the loaded list in place, and pageNo stays at the failed
                        // page's number.
                        if (pageNo == 1) {
                            ll_error.setVisibility(View.VISIBLE);
                            ll_userProgress.setVisibility(View.GONE);
                            ll_nogems_data.setVisibility(View.GONE);
                            rv_gems_data.setVisibility(View.GONE);
                            tv_ur_voucher.setVisibility(View.GONE);
                            rl_gems.setVisibility(View.GONE);
                        }

                        // The listener is set again on each code-0 reply. Registered users are
                        // sent to GameArenaActivity.
                        btn_error.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Vouchers_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Vouchers_Tab.this)))) {
                                    return;
                                }
                                Intent callGameArena = new Intent(MRaA_Vouchers_Tab.this.getActivity(), GameArenaActivity.class);
                                startActivity(callGameArena);
                            }
                        });

                        break;
                    case 1:
                        if (pageNo == 1) {
                            if (model.getJourneyDetails().getJourneyList().size() > 0) {
                                // A new adapter is built on each page-1 reply, so a reload from
                                // onResume rebuilds the list from scratch.
                                mAdapter = new RecyclerRewardsHomeApdapter(context, model.getJourneyDetails().getJourneyList());
                                rv_gems_data.setAdapter(mAdapter);
                                ll_error.setVisibility(View.GONE);
                                ll_nogems_data.setVisibility(View.GONE);
                                rv_gems_data.setVisibility(View.VISIBLE);
                                tv_ur_voucher.setVisibility(View.VISIBLE);
                                tv_ur_voucher.setText("Your Vouchers " );
                                // Later pages are appended to this list. ll_userProgress is not
                                // touched here; updateProgress shows it.
                                journeyList = model.getJourneyDetails().getJourneyList();


                            } else {
                                // Empty first page: the no-data panel is filled with the server's
                                // title, description and button text.
                                ll_error.setVisibility(View.GONE);
                                ll_userProgress.setVisibility(View.GONE);
                                ll_nogems_data.setVisibility(View.VISIBLE);
                                rv_gems_data.setVisibility(View.GONE);
                                tv_ur_voucher.setVisibility(View.GONE);
                                rl_gems.setVisibility(View.GONE);
                                tv_nogems_head.setText(model.getJourneyDetails().getNoData().getTitle() + "");
                                tv_nogems_desc.setText(model.getJourneyDetails().getNoData().getDesc() + "");
                                btn_nogemsdata.setText(model.getJourneyDetails().getNoData().getButtonText() + "");

                                btn_nogemsdata.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View V) {
                                        // The deep link runs only for registered users; the
                                        // PromoClickHelper instance is not kept.
                                        if (UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(getTabContext(MRaA_Vouchers_Tab.this), "You need to Sign Up to view this section", SessionManager.getInstance(getTabContext(MRaA_Vouchers_Tab.this)))) {
                                            PromoClickHelper helper = new PromoClickHelper(getTabContext(MRaA_Vouchers_Tab.this), model.getJourneyDetails().getNoData().getDeepLink(), "Voucher Tab", false);
                                        }
                                    }
                                });
                            }

                            // Both details must be present. Otherwise rl_gems keeps its current
                            // visibility: hidden at start or after the error or empty branches, or
                            // shown from an earlier reply.
                            if (model.getJourneyDetails().getGemDetails() != null && model.getJourneyDetails().getRushDetails() != null) {
                                rl_gems.setVisibility(View.VISIBLE);
                                tv_gems_title.setText(model.getJourneyDetails().getGemDetails().getTitle() + "");
                                tv_gems_desc.setText(model.getJourneyDetails().getGemDetails().getDescription() + "");
                                // The image failure is caught here, so the progress strip and
                                // count below still update.
                                try {
                                    Picasso.with(context).load(model.getJourneyDetails().getRushDetails().getImage()).placeholder(R.drawable.pendingpass_ticket).into(iv_gems);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Example: total 5 and completed 3 gives five segments, the first
                                // three green.
                                updateProgress("#20bf6b", model.getJourneyDetails().getGemDetails().getTotalCount(), model.getJourneyDetails().getGemDetails().getCompletedCount());
                                // Written as completed/total, for example "3/5".
                                tv_gem_count.setText((model.getJourneyDetails().getGemDetails().getCompletedCount()) + "/" + (model.getJourneyDetails().getGemDetails().getTotalCount()));

                            }

                        } else {
                            // A later page that comes back empty leaves the list as it is. pageNo
                            // stays advanced, so the next scroll to the end asks for the page
                            // after it.
                            pb_gems_progress.setVisibility(View.GONE);
                            if (model.getJourneyDetails().getJourneyList().size() > 0) {
                                journeyList.addAll(model.getJourneyDetails().getJourneyList());
                                // The adapter gets the grown list and then redraws fully.
                                mAdapter.setUpdatedData(journeyList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        break;

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setPaginationListener() {
        rv_gems_data.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger loading.
                if (dy > 0) //check for scroll down
                {
                    if (getLayoutManager(MRaA_Vouchers_Tab.this) != null) {
                        int visibleItemCount = getLayoutManager(MRaA_Vouchers_Tab.this).getChildCount();
                        int totalItemCount = getLayoutManager(MRaA_Vouchers_Tab.this).getItemCount();
                        int pastVisiblesItems = getLayoutManager(MRaA_Vouchers_Tab.this).findFirstVisibleItemPosition();

                        // Example: 6 children shown, first visible position 14, 20 items in total.
                        // 6 + 14 = 20 >= 20, so the next page loads unless a request is already
                        // waiting.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && !moredataLoding) {
                            // Raised before sending, so the reply sees pageNo > 1 and appends. The
                            // spinner shown next is hidden again in the callback.
                            pageNo = getPageNo(MRaA_Vouchers_Tab.this) + 1;
                            moredataLoding = true;
                            getProgressBar(MRaA_Vouchers_Tab.this).setVisibility(View.VISIBLE);
                            new UserJourneyHelper(MRaA_Vouchers_Tab.this.getActivity(), pageNo, "vouchers", 2, null, null, MRaA_Vouchers_Tab.this, null);
                        }
                    }

                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

    }

    /**
     * Rebuilds the segmented progress strip: it clears ll_userProgress and adds totalValue equal
     * segments. A segment is green when its index is at most completedValue and transparent
     * otherwise. Example: total 4, completed 2 gives segment 1 in progress_user_first_item green,
     * segment 2 plain green, and segments 3 and 4 transparent. With total 0 the strip is shown
     * empty. With completed above total every segment is green, and the last one stays a plain
     * colour.
     */
    private void updateProgress(String color, int totalValue, int completedValue) {
        ll_userProgress.setVisibility(View.VISIBLE);
        ll_userProgress.removeAllViews();
        for (int i = 1; i <= totalValue; i++) {
            // Inflated with no parent; layout params are supplied at addView.
            View myLayout = LayoutInflater.from(context).inflate(R.layout.item_progress_bar, null);
            if (i < completedValue) {
                myLayout.setBackgroundColor(Color.parseColor("#" + "20bf6b"));
                // The first segment takes the rounded first-item drawable. The cast needs that
                // resource to inflate as a GradientDrawable, or the ClassCastException reaches
                // callBackVoucherTab's catch.
                if (i == 1) {
                    myLayout.setBackgroundResource(R.drawable.progress_user_first_item);
                    ((GradientDrawable) myLayout.getBackground()).setColor(Color.parseColor("#" + "20bf6b"));
                }
            } else if (i == completedValue) {
                myLayout.setBackgroundColor(Color.parseColor("#" + "20bf6b"));
                if (i == 1) {
                    myLayout.setBackgroundResource(R.drawable.progress_user_first_item);
                    ((GradientDrawable) myLayout.getBackground()).setColor(Color.parseColor("#" + "20bf6b"));
                } else if (i == (totalValue)) {
                    myLayout.setBackgroundResource(R.drawable.progress_user_second_item);
                    ((GradientDrawable) myLayout.getBackground()).setColor(Color.parseColor("#" + "20bf6b"));
                }
            } else {
                // Unfinished segments reuse the first-item shape with a transparent fill.
                myLayout.setBackgroundColor(Color.TRANSPARENT);
                myLayout.setBackgroundResource(R.drawable.progress_user_first_item);
                ((GradientDrawable) myLayout.getBackground()).setColor(Color.TRANSPARENT);
            }
            // Weight 1.0 on every segment makes them share ll_userProgress's length equally along
            // its orientation.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f
            );
            ll_userProgress.addView(myLayout, params);
        }
    }

    /**
     * Each time the tab becomes visible it requests page 1, but only while pageNo is still 1. Once
     * a later page has been requested, showing the tab again sends nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (pageNo == 1) {
                try {
                    new UserJourneyHelper(this.getActivity(), pageNo, "vouchers", 2, null, null, MRaA_Vouchers_Tab.this, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
