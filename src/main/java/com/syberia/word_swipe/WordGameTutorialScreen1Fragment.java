/*
 * Builds the first tutorial screen: it inflates the layout, applies three asset fonts to its text
 * views, and wires two buttons to the hosting activity. Skip hands control to the activity's
 * startGame. Next asks the activity to switch to screen index 1.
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

public class WordGameTutorialScreen1Fragment extends Fragment {
    private TextView tv_skip, tv_next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_word_game_tutorial_screen1, container, false);

        tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_next = (TextView) view.findViewById(R.id.tv_next);

        // If font loading fails, or getActivity() is null, the exception is caught and logged and
        // the default typefaces stay. The click listeners below are outside this block, so they
        // are still attached.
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

        // This cast is unguarded, so the host must be a WordGameTutorialActivity when Skip is
        // tapped.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordGameTutorialActivity) getActivity()).startGame();
            }
        });

        tv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the fragment is detached, getActivity() returns null and instanceof is
                // false, so the tap does nothing instead of throwing.
                if (getActivity() instanceof WordGameTutorialActivity) {
                    ((WordGameTutorialActivity) getActivity()).changeScreenTo(1);
                }
            }
        });

        return view;
    }
}
