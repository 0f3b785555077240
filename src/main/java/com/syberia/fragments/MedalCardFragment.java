/*
 * Fills one month's four dashboard cards from a JSON list of monthly card data passed in the
 * fragment arguments, and makes each card tap open another screen and log an analytics event.
 * onCreateView parses the "data" argument, picks the month at "position", and fills the cards from
 * that month's tiles by index 0 to 3. After the click listeners are set, it derives a medal label,
 * a bill-count range and a savings range into fields. The listeners read those fields later
 * through the static accessors. Each tile is filled inside its own try, so a missing or malformed
 * tile leaves only that card blank.
 */
package com.syberia.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syberia.crownit.R;
import com.syberia.helpers.LocalyticsHelper;
import com.syberia.helpers.SendIntentHelper;
import com.syberia.helpers.UserAccountTypeHelper;
import com.syberia.models.ApiUserModel;
import com.syberia.utils.SessionManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MedalCardFragment extends Fragment {
    private Context context;
    SessionManager sessionManager;
    ProgressBar gem_progressbar;
    ImageView iv_claim_icon;
    /**
     * Tiles of the selected month, where index 0 to 3 feeds card 1 to 4; both onCreateView and
     * every click listener read from it by index.
     */
    List<ApiUserModel.MonthCardTile> data;

    private TextView tv_bill_count, tv_bill_msg, tv_medal_type, tv_rank, tv_perk_count,
            tv_perk_msg, tv_saving_amount, tv_saving_msg;

    /**
     * Range labels for analytics. They hold "0" until the end of onCreateView replaces them with a
     * bucket such as "6-10".
     */
    private String billUploadedCount = "0";
    private String savingAmount = "0";

    private View view_medal_bar_level1, view_medal_bar_level2, view_medal_bar_level3,
            view_c3_level1, view_c3_level2, view_c3_level3;
    private RelativeLayout rl_card1, rl_card2, rl_card3, rl_card4;
    /**
     * The whole parsed list is kept so listeners can look up the month name again using the
     * "position" argument.
     */
    List<ApiUserModel.MonthCards> monthData;
    /**
     * Analytics label taken from tile 1's progress value. It is assigned after the listeners are
     * attached, but they only read it when tapped, so they see the final value.
     */
    String medal = "None";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medal_card_new, container, false);

        context = getActivity();

        sessionManager = SessionManager.getInstance(context);

        if (getArguments() != null) {
            Type listType = new TypeToken<List<ApiUserModel.MonthCards>>() {
            }.getType();
            // A TypeToken is needed because a generic List type is erased at runtime; the "data"
            // string must be a JSON array of MonthCards objects.
            monthData = new Gson().fromJson(getArguments().getString("data"), listType);
            // This lookup sits outside any try, so a "position" beyond the list size throws here.
            data = monthData.get(getArguments().getInt("position")).getTiles();
            rl_card1 = (RelativeLayout) view.findViewById(R.id.rl_card1);
            rl_card2 = (RelativeLayout) view.findViewById(R.id.rl_card2);
            rl_card3 = (RelativeLayout) view.findViewById(R.id.rl_card3);
            rl_card4 = (RelativeLayout) view.findViewById(R.id.rl_card4);

            tv_bill_count = (TextView) view.findViewById(R.id.tv_bill_count);
            tv_bill_msg = (TextView) view.findViewById(R.id.tv_bill_msg);
            tv_medal_type = (TextView) view.findViewById(R.id.tv_medal_type);
            tv_rank = (TextView) view.findViewById(R.id.tv_rank);
            tv_perk_count = (TextView) view.findViewById(R.id.tv_perk_count);
            tv_perk_msg = (TextView) view.findViewById(R.id.tv_perk_msg);
            tv_saving_amount = (TextView) view.findViewById(R.id.tv_saving_amount);
            tv_saving_msg = (TextView) view.findViewById(R.id.tv_saving_msg);

            Typeface typeface_bold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/montserrat_semibold.ttf");
            Typeface typeface_regular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Montserrat_Regular.ttf");

            tv_bill_count.setTypeface(typeface_bold);
            tv_medal_type.setTypeface(typeface_bold);
            tv_perk_count.setTypeface(typeface_bold);
            tv_saving_amount.setTypeface(typeface_bold);

            tv_bill_msg.setTypeface(typeface_regular);
            tv_rank.setTypeface(typeface_regular);
            tv_perk_msg.setTypeface(typeface_regular);
            tv_saving_msg.setTypeface(typeface_regular);

            view_medal_bar_level1 = (View) view.findViewById(R.id.view_medal_bar_level1);
            view_medal_bar_level2 = (View) view.findViewById(R.id.view_medal_bar_level2);
            view_medal_bar_level3 = (View) view.findViewById(R.id.view_medal_bar_level3);

            view_c3_level1 = (View) view.findViewById(R.id.view_c3_level1);
            view_c3_level2 = (View) view.findViewById(R.id.view_c3_level2);
            view_c3_level3 = (View) view.findViewById(R.id.view_c3_level3);
            gem_progressbar = (ProgressBar) view.findViewById(R.id.gem_progressbar);
            iv_claim_icon = (ImageView) view.findViewById(R.id.iv_claim_icon);

            // If the month has fewer tiles than a card needs, data.get throws
            // IndexOutOfBoundsException and is caught; later cards are still filled.
            try {
                // Concatenating with "" turns a null count or title into the text "null" rather
                // than throwing.
                tv_bill_count.setText("" + data.get(0).getCount());
                tv_bill_msg.setText("" + data.get(0).getTitle());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tv_medal_type.setText("" + data.get(1).getTitle());


                // The rank line is shown only for a non-null, non-empty description; otherwise
                // GONE removes its space from the layout.
                if (data.get(1).getDescription()!=null && !data.get(1).getDescription().isEmpty()) {
                    tv_rank.setVisibility(View.VISIBLE);
                    tv_rank.setText("" + data.get(1).getDescription());
                } else {
                    tv_rank.setVisibility(View.GONE);
                }

                // The value lights that many of the three bar segments green, starting from level
                // 1; for example, 2 makes levels 1 and 2 green and level 3 grey. Values outside 0
                // to 3 match no case and leave the layout's own colours.
                switch (data.get(1).getProgressBar()) {
                    case 0:
                        view_medal_bar_level1.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        view_medal_bar_level2.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        view_medal_bar_level3.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        break;
                    case 1:
                        view_medal_bar_level1.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        view_medal_bar_level2.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        view_medal_bar_level3.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        break;
                    case 2:
                        view_medal_bar_level1.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        view_medal_bar_level2.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        view_medal_bar_level3.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        break;
                    case 3:
                        view_medal_bar_level1.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        view_medal_bar_level2.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        view_medal_bar_level3.setBackgroundColor(Color.parseColor("#8EBC3F"));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tv_perk_count.setText("" + data.get(2).getCount());
                tv_perk_msg.setText("" + data.get(2).getTitle());

                // The claim icon is shown only when claimed is exactly 1; any other value hides
                // it.
                if(data.get(2).getClaimed()== 1)
                {
                    iv_claim_icon.setVisibility(View.VISIBLE);
                }else {
                    iv_claim_icon.setVisibility(View.GONE);
                }

                int number = data.get(2).getCompleted();
                int total_number = data.get(2).getTotal();
                // The cast to double comes before the division so it is not integer division. For
                // example, 2 completed of 3 total gives 66.66…, and intValue truncates it to 66. A
                // total of 0 gives Infinity or NaN instead of an exception.
                Double persentage = (double) number / total_number * 100;

                gem_progressbar.setProgress(persentage.intValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                tv_saving_amount.setText("" + data.get(3).getTitle());
                tv_saving_msg.setText("" + data.get(3).getDescription());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Card 1 opens tile 0's url in the browser target and logs the month, the medal label and
        // the bill range. It reads data and getArguments at tap time, not when the listener is
        // created.
        rl_card1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("action_content", data.get(0).getUrl());
                new SendIntentHelper().sendIntentTo(getActivityContext(MedalCardFragment.this),
                        "BROWSER", bundle);
                LocalyticsHelper.postEarnMedalHomeEvent(
                        monthData.get(getArguments().getInt("position")).getMonth(),
                        medal, getBillUploadedCount(MedalCardFragment.this), getActivityContext(MedalCardFragment.this));

            }
        });

        rl_card2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Navigation and the event happen only when the helper returns true for this
                    // context and session.
                    if (UserAccountTypeHelper.getInstance().isUserRegisteredSideDrawer(
                            getActivityContext(MedalCardFragment.this),
                            "You need to Sign Up to view this section", sessionManager)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action_content", data.get(1).getUrl());
                        new SendIntentHelper().sendIntentTo(getActivityContext(MedalCardFragment.this),
                                "BROWSER", bundle);
                        LocalyticsHelper.postEarnMedalHomeEvent(
                                monthData.get(getArguments().getInt("position")).getMonth(),
                                medal, getBillUploadedCount(MedalCardFragment.this), getActivityContext(MedalCardFragment.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rl_card3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The two analytics calls are wrapped separately, so a failure in either one
                    // still lets the other run and the GEM_DETAIL navigation below happen.
                    LocalyticsHelper.postGemsHome(getActivityContext(MedalCardFragment.this),
                            monthData.get(getArguments().getInt("position")).getMonth(),
                            ""+data.get(2).getCompleted());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    LocalyticsHelper.postGemsPage(getActivityContext(MedalCardFragment.this) , "Home");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The GEM_DETAIL target is sent an empty bundle; nothing from the tiles is passed
                // to it.
                Bundle bundle = new Bundle();
                new SendIntentHelper().sendIntentTo(getActivityContext(MedalCardFragment.this),
                        "GEM_DETAIL", bundle);
            }
        });

        rl_card4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                new SendIntentHelper().sendIntentTo(getActivityContext(MedalCardFragment.this),
                        "ARENA", bundle);
                // Card 4 logs tile 2's count together with the savings range, after the ARENA
                // navigation has been sent.
                LocalyticsHelper.postSavingsHomeEvent(monthData.get(getArguments().getInt("position")).getMonth(),
                        "" + data.get(2).getCount(), getSavingAmount(MedalCardFragment.this),
                        getActivityContext(MedalCardFragment.this));
            }
        });


        // The size guard maps a month with fewer than two tiles to -1, which falls to default and
        // gives "None". Otherwise, progress 0 to 3 maps to "NO", "bronze", "silver" or "gold".
        switch (data.size() > 1 ? data.get(1).getProgressBar() : -1) {
            case 0:
                medal = "NO";
                break;
            case 1:
                medal = "bronze";
                break;
            case 2:
                medal = "silver";
                break;
            case 3:
                medal = "gold";
                break;

            default:
                medal = "None";
                break;
        }
        // If tile 0 is missing or its count is not an integer string, smsCount stays 0 and falls
        // in the "0-5" range.
        int smsCount = 0;
        try {
            smsCount = Integer.parseInt(data.get(0).getCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each upper bound is exclusive. For example, a count of 12 fails "< 11", passes "< 21"
        // and gives "11-20"; exactly 20 is also "11-20", and 21 gives "greater than 20".
        if (smsCount < 6)
            billUploadedCount = "0-5";
        else if (smsCount < 11)
            billUploadedCount = "6-10";
        else if (smsCount < 21)
            billUploadedCount = "11-20";
        else
            billUploadedCount = "greater than 20";

        // Tile 3's title is parsed as a whole integer. Any text that parseInt rejects leaves 0,
        // which reports as "0-100".
        int saving_amount = 0;
        try {
            saving_amount = Integer.parseInt(data.get(3).getTitle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each range includes its upper bound through "< bound+1". For example, 750 fails "< 501",
        // passes "< 2001" and gives "501-2000"; exactly 100 stays in "0-100".
        if (saving_amount < 101)
            savingAmount = "0-100";
        else if (saving_amount < 501)
            savingAmount = "101-500";
        else if (saving_amount < 2001)
            savingAmount = "501-2000";
        else if (saving_amount < 5001)
            savingAmount = "2001-5000";
        else
            savingAmount = "greater than 5000";

        return view;
    }

    /**
     * These static accessors return the given instance's fields. The listeners pass
     * MedalCardFragment.this, so they read values set by the most recent onCreateView.
     */
    public static String getBillUploadedCount(MedalCardFragment medalCardFragment) {
        return medalCardFragment.billUploadedCount;
    }

    /**
     * context is assigned from getActivity() in onCreateView, so it is null for an instance whose
     * view has not been created yet.
     */
    public static Context getActivityContext(MedalCardFragment medalCardFragment) {
        return medalCardFragment.context;
    }

    public static String getSavingAmount(MedalCardFragment medalCardFragment) {
        return medalCardFragment.savingAmount;
    }
}
