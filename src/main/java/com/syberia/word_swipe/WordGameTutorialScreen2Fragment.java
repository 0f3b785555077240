/*
 * Builds the second tutorial screen with the same layout styling and button wiring as the first.
 * Skip starts the game through the hosting WordGameTutorialActivity. Next asks that activity to
 * switch to screen index 2.
 */
package com.syberia.word_swipe;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syberia.crownit.R;

public class WordGameTutorialScreen2Fragment extends Fragment {
    private TextView tv_skip, tv_next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_word_game_tutorial_screen2, container, false);

        tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_next = (TextView) view.findViewById(R.id.tv_next);

        // A font asset that is missing, or a null activity, is caught here and only logged. The
        // text views keep their default typefaces and the listeners below are still set.
        try {
            Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Regular.ttf");
            Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Bold.ttf");

            ((TextView) view.findViewById(R.id.tv_title)).setTypeface(fontBold);
            ((TextView) view.findViewById(R.id.tv_score)).setTypeface(fontSemiBold);
            ((TextView) view.findViewById(R.id.tv_timer)).setTypeface(fontBold);
            ((TextView) view.findViewById(R.id.tv_word)).setTypeface(fontBold);
            ((TextView) view.findViewById(R.id.tv_hint)).setTypeface(fontRegular);

            tv_skip.setTypeface(fontBold);
            tv_next.setTypeface(fontBold);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This cast is unchecked, so tapping Skip under any host other than
        // WordGameTutorialActivity throws.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordGameTutorialActivity) getActivity()).startGame();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof test also rejects a null activity, so a tap after detachment is
                // ignored.
                if (getActivity() instanceof WordGameTutorialActivity) {
                    ((WordGameTutorialActivity) getActivity()).changeScreenTo(2);
                }
            }
        });

        return view;
    }
}
