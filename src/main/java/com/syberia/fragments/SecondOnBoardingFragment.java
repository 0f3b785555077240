/*
 * One page of a four-page onboarding pager. newInstance stores the page index under "pos", and
 * onCreateView uses it to pick a background image and a caption whose first word is drawn in bold
 * blue.
 */
package com.syberia.fragments;

import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.syberia.crownit.R;

public class SecondOnBoardingFragment extends Fragment {

    /**
     * Keeping the index in the arguments bundle lets it survive when the system recreates the
     * fragment through the empty constructor.
     */
    public static SecondOnBoardingFragment newInstance(int i) {
        SecondOnBoardingFragment fragment = new SecondOnBoardingFragment();
        Bundle args = new Bundle();
        args.putInt("pos", i);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_onboarding_fragment, container, false);
        TextView bottom_text = view.findViewById(R.id.bottom_text);
        ImageView onBoardingBackImgView = view.findViewById(R.id.imgView_onBoarding);
        // A pos outside 0 to 3 matches no case, leaving the image and text as the layout defines
        // them.
        int pos = getArguments().getInt("pos");
        switch (pos) {
            case 0:
                onBoardingBackImgView.setImageResource(R.drawable.second_type_onboarding_screen1);
                String styledText = "Earn Cashback\nat all the places you love";
                Spannable sb = new SpannableString(styledText);
                // A single empty state set matches every view state, so the colour never changes.
                ColorStateList blueColorText = new ColorStateList(new int[][]{new int[0]}, new int[]{getActivity().getResources().getColor(R.color.blue_500)});
                // A null family and a size of -1 keep the text's own typeface and size, changing
                // only the style to bold and the colour.
                TextAppearanceSpan highlightSpan = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColorText, null);
                // The span covers characters 0 to 4, "Earn"; exclusive bounds keep text inserted
                // at either edge unstyled.
                sb.setSpan(highlightSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottom_text.setText(sb);
                break;

            case 1:
                onBoardingBackImgView.setImageResource(R.drawable.second_type_onboarding_screen2);
                String styledText1 = "Win fabulous prizes\nevery week";
                Spannable sb1 = new SpannableString(styledText1);
                ColorStateList blueColorText1 = new ColorStateList(new int[][]{new int[0]}, new int[]{getActivity().getResources().getColor(R.color.blue_500)});
                TextAppearanceSpan highlightSpan1 = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColorText1, null);
                // Covers "Win", 3 characters.
                sb1.setSpan(highlightSpan1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottom_text.setText(sb1);
                break;

            case 2:
                onBoardingBackImgView.setImageResource(R.drawable.second_type_onboarding_screen3);
                String styledText2 = "Share and connect with \nyour friends";
                Spannable sb2 = new SpannableString(styledText2);
                ColorStateList blueColorText2 = new ColorStateList(new int[][]{new int[0]}, new int[]{getActivity().getResources().getColor(R.color.blue_500)});
                TextAppearanceSpan highlightSpan2 = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColorText2, null);
                // Covers "Share", 5 characters.
                sb2.setSpan(highlightSpan2, 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottom_text.setText(sb2);
                break;

            case 3:
                onBoardingBackImgView.setImageResource(R.drawable.second_type_onboarding_screen4);
                String styledText3 = "Unexpected rewards await you.\nAre you game for more?";
                Spannable sb3 = new SpannableString(styledText3);
                ColorStateList blueColorText3 = new ColorStateList(new int[][]{new int[0]}, new int[]{getActivity().getResources().getColor(R.color.blue_500)});
                TextAppearanceSpan highlightSpan3 = new TextAppearanceSpan(null, Typeface.BOLD, -1, blueColorText3, null);
                // Covers "Unexpected", 10 characters.
                sb3.setSpan(highlightSpan3, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                bottom_text.setText(sb3);
                break;

        }
        return view;
    }

}
