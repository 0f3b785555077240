/*
 * Shows a card status screen from an ApiRblModel.RblStatus that arrives as a JSON string in the
 * "rblStatusData" argument. onCreateView decodes it with Gson, binds every view, then fills them
 * in one of two ways. Status 5 with a nextScreen block gives the pending application view with a
 * masked card. Anything else gives the issued card from the top-level information block. It then
 * shows the recent transaction list when there is one, and makes the terms row toggle the terms
 * text while rotateArrow turns its arrow, with isAnimated carried between taps.
 */
package com.syberia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syberia.adapters.RBLTransactionListAdapter;
import com.syberia.crownit.R;
import com.syberia.crownitviews.CrownitTextView;
import com.syberia.models.ApiRblModel;
import com.google.gson.Gson;

import net.nightwhistler.htmlspanner.HtmlSpanner;

public class RBLCardFragment extends Fragment {

    /**
     * Direction of the arrow's last turn: false means the next tap rotates it from 0 to 180
     * degrees, true means from 180 back to 0; rotateArrow flips it on every call.
     */
    private boolean isAnimated = false;
    private ApiRblModel.RblStatus rblStatusData;

    private FragmentActivity context;
    private Gson gson;
    private RecyclerView rv_rbl_card;
    private RBLTransactionListAdapter transactionListAdapter;
    private CrownitTextView tv_name, tv_number, tv_address, tv_email, tv_card_number, tv_card_name, tv_under_processing_text, tv_last_trans_text, tv_terms_text;
    private ImageView iv_rbl_card, iv_t_n_c;
    private RelativeLayout rl_t_n_c;
    private LinearLayout ll_bottom;
    private NestedScrollView ns_scroll;

    public RBLCardFragment() {
        // Required empty public constructor
    }

    /**
     * Pivots on the arrow's centre in absolute pixels, so a 48 px wide icon turns about x = 24;
     * the animated argument picks the direction.
     */
    private void rotateArrow(ImageView ivTnc, Boolean animated) {
        Animation rotate;
        if (animated != null && animated) {
            //rotate backward
            rotate = new RotateAnimation(180, 0, Animation.ABSOLUTE, ivTnc.getWidth() / 2, Animation.ABSOLUTE, ivTnc.getHeight() / 2);

        } else {
            //rotate forward
            rotate = new RotateAnimation(0, 180, Animation.ABSOLUTE, ivTnc.getWidth() / 2, Animation.ABSOLUTE, ivTnc.getHeight() / 2);
        }
        // Flipping here makes successive taps alternate, because the click listener passes
        // isAnimated back in.
        isAnimated = !animated;

        rotate.setDuration(300);
        // Fill-after holds the arrow at its end angle after the 300 ms run; without it the view
        // would snap back, since a view animation does not change the view's real rotation.
        rotate.setFillAfter(true);
        rotate.setRepeatCount(0);
        ivTnc.startAnimation(rotate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_rbl_card, container, false);
        context = getActivity();

        gson = new Gson();
        // If the argument is absent, rblStatusData stays null, and the binding below reads it with
        // no null check, so the argument is a precondition for this screen.
        if (getArguments() != null) {
            if (getArguments().getString("rblStatusData") != null) {
                rblStatusData = gson.fromJson(getArguments().getString("rblStatusData"), ApiRblModel.RblStatus.class);
            }
        }

        ns_scroll = view.findViewById(R.id.ns_scroll);
        rl_t_n_c = view.findViewById(R.id.rl_t_n_c);
        iv_t_n_c = view.findViewById(R.id.iv_t_n_c);
        tv_terms_text = view.findViewById(R.id.tv_terms_text);
        rv_rbl_card = view.findViewById(R.id.rv_rbl_card);
        tv_last_trans_text = view.findViewById(R.id.tv_last_trans_text);
        tv_name = view.findViewById(R.id.tv_name);
        tv_number = view.findViewById(R.id.tv_number);
        tv_address = view.findViewById(R.id.tv_address);
        tv_email = view.findViewById(R.id.tv_email);
        tv_card_number = view.findViewById(R.id.tv_card_number);
        tv_card_name = view.findViewById(R.id.tv_card_name);
        iv_rbl_card = view.findViewById(R.id.iv_rbl_card);
        tv_under_processing_text = view.findViewById(R.id.tv_under_processing_text);
        ll_bottom = view.findViewById(R.id.ll_bottom);

        // The pending branch needs both conditions; status 5 without nextScreen, or any other
        // status, falls to the issued card branch and reads the top-level information.
        if (rblStatusData.getStatus() == 5 && rblStatusData.getNextScreen() != null) {
            tv_name.setText(rblStatusData.getNextScreen().getInformation().getName());
            tv_number.setText(rblStatusData.getNextScreen().getInformation().getMobile());
            tv_address.setText(rblStatusData.getNextScreen().getInformation().getAddress());
            tv_email.setText(rblStatusData.getNextScreen().getInformation().getEmail());

            // The terms row appears only for non-null, non-empty tnc text, which is rendered from
            // HTML into styled spans.
            if (rblStatusData.getNextScreen().getTnc() != null && !rblStatusData.getNextScreen().getTnc().equalsIgnoreCase("")) {
                tv_terms_text.setText(new HtmlSpanner().fromHtml(rblStatusData.getNextScreen().getTnc()));
                rl_t_n_c.setVisibility(View.VISIBLE);
            } else rl_t_n_c.setVisibility(View.GONE);

            // In the pending state the name slot shows a grey mask instead of a name, and the
            // number slot shows cardText, or a fixed processing message when cardText is null or
            // empty.
            tv_card_name.setTextColor(getResources().getColor(R.color.light_grey));
            tv_card_name.setText("XXXX  XXXX  XXXX  XXXX");
            if (rblStatusData.getNextScreen().getCardText() != null && !rblStatusData.getNextScreen().getCardText().equalsIgnoreCase("")) {
                tv_card_number.setText(rblStatusData.getNextScreen().getCardText());
            } else tv_card_number.setText("Application under processing");
            iv_rbl_card.setImageResource(R.drawable.rbl_pending);
            tv_under_processing_text.setVisibility(View.VISIBLE);
            tv_under_processing_text.setText(rblStatusData.getNextScreen().getText1());
            ll_bottom.setVisibility(View.VISIBLE);

        } else {
            tv_name.setText(rblStatusData.getInformation().getName());
            tv_number.setText(rblStatusData.getInformation().getMobile());
            tv_address.setText(rblStatusData.getInformation().getAddress());
            tv_email.setText(rblStatusData.getInformation().getEmail());

            if (rblStatusData.getTnc() != null && !rblStatusData.getTnc().equalsIgnoreCase("")) {
                tv_terms_text.setText(new HtmlSpanner().fromHtml(rblStatusData.getTnc()));
                rl_t_n_c.setVisibility(View.VISIBLE);
            } else rl_t_n_c.setVisibility(View.GONE);

            // Issued card: white name and the real card number over the card image, with the
            // pending text and bottom block hidden.
            tv_card_name.setTextColor(getResources().getColor(R.color.white));
            tv_card_name.setText(rblStatusData.getInformation().getName());
            tv_card_number.setText(rblStatusData.getInformation().getCardNo());
            iv_rbl_card.setImageResource(R.drawable.rbl_card);
            tv_under_processing_text.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
        }

        // The list and its heading show only for a non-null, non-empty lastTransaction; the
        // adapter gets true here, while the transactions screen passes false.
        if (rblStatusData.getLastTransaction() != null && rblStatusData.getLastTransaction().size() > 0) {
            rv_rbl_card.setVisibility(View.VISIBLE);
            tv_last_trans_text.setVisibility(View.VISIBLE);

            transactionListAdapter = new RBLTransactionListAdapter(context, true, rblStatusData.getLastTransaction());

            LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(LinearLayoutManager.VERTICAL);
            rv_rbl_card.setLayoutManager(llm);
            rv_rbl_card.setHasFixedSize(true);
            // Turning off nested scrolling lets the list move with the outer NestedScrollView
            // rather than scrolling by itself.
            rv_rbl_card.setNestedScrollingEnabled(false);
            rv_rbl_card.setAdapter(transactionListAdapter);
        } else {
            rv_rbl_card.setVisibility(View.GONE);
            tv_last_trans_text.setVisibility(View.GONE);
        }

        // Each tap turns the arrow and flips the terms text's visibility together, so the two stay
        // in step from their starting state.
        rl_t_n_c.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateArrow(iv_t_n_c, isAnimated);
                if (tv_terms_text.getVisibility() == View.VISIBLE) {
                    tv_terms_text.setVisibility(View.GONE);
                } else {
                    tv_terms_text.setVisibility(View.VISIBLE);
                }
            }
        });

        return view;
    }
}
