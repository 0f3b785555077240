package com.syberia.crownit;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.syberia.fragments.OnboardingGender;

public class OnBoardingSurveyActivity extends BaseActivity {
    public String currentFragment;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_boarding_survey);

        // The survey opens on the gender step on a fresh start, and replace removes any fragment already in
        // the container.
        if (savedInstanceState == null) {
            Fragment fragment = new OnboardingGender();
            getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
        }

    }

}
