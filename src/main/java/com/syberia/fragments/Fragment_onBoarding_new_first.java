/*
 * Inflates a static onboarding page and publishes its mobile-bill image through a static field for
 * other code. The field is cleared when this fragment's view is destroyed.
 */
package com.syberia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syberia.crownit.R;

public class Fragment_onBoarding_new_first extends Fragment {

    public static ImageView mbill;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_onboarding_new_first, container, false);

      mbill =(ImageView)v.findViewById(R.id.mobilebill);

        return v;

    }

    @Override
    public void onDestroyView() {
        View v = getView();
        // The field is cleared only if it still points to this view's image, so it is not cleared
        // when it holds a newer instance's image.
        if (v != null && mbill == v.findViewById(R.id.mobilebill)) {
            mbill = null;
        }
        super.onDestroyView();
    }

}
