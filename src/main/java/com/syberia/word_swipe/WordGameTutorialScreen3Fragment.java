/*
 * Builds the last tutorial screen and applies fonts to its title, word, hint and two buttons. Both
 * Skip and Start call startGame on the hosting WordGameTutorialActivity. Neither button changes
 * screens.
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

public class WordGameTutorialScreen3Fragment extends Fragment {
    private TextView tv_skip, tv_start;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager can attach the view itself.
        View view = inflater.inflate(R.layout.fragment_word_game_tutorial_screen3, container, false);

        tv_skip = (TextView) view.findViewById(R.id.tv_skip);
        tv_start = (TextView) view.findViewById(R.id.tv_start);

        // A font or activity failure is only logged, and the listeners are still set afterwards.
        try {
            Typeface fontRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Regular.ttf");
            Typeface fontSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-SemiBold.ttf");
            Typeface fontBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Muli-Bold.ttf");

            ((TextView) view.findViewById(R.id.tv_title)).setTypeface(fontBold);
            ((TextView) view.findViewById(R.id.tv_word)).setTypeface(fontBold);
            ((TextView) view.findViewById(R.id.tv_hint)).setTypeface(fontRegular);

            tv_skip.setTypeface(fontBold);
            tv_start.setTypeface(fontBold);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Skip and Start have identical behavior here. Both need a WordGameTutorialActivity host,
        // because the cast is not checked.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordGameTutorialActivity) getActivity()).startGame();
            }
        });

        tv_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WordGameTutorialActivity) getActivity()).startGame();
            }
        });

        return view;
    }
}
