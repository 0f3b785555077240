/*
 * Pages through the user's clubs with one FragmentClubTab per club, handing each fragment its club
 * serialized to JSON under the "clubData" argument key and titling each tab with the club name.
 * The page count follows the size of the list given at construction.
 */
package com.syberia.crownit_prime.Adapters;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.syberia.crownit_prime.models.ClubDetails;
import com.syberia.crownit_prime.ui_modules.FragmentClubTab;
import com.google.gson.Gson;

import java.util.List;

public class HomeTabsClubsAdapter extends FragmentStatePagerAdapter {

    List<ClubDetails> userClubs;
    public HomeTabsClubsAdapter(@NonNull FragmentManager fm, List<ClubDetails> userClubs) {
        super(fm);
        this.userClubs = userClubs;
    }

    @Override
    public int getCount() {
        return userClubs.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FragmentClubTab();
        Bundle bundle = new Bundle();
        Gson gson = new Gson();
        // The club travels as a JSON string so the fragment can rebuild it from its arguments when
        // the state adapter recreates it.
        String data = gson.toJson(userClubs.get(position));
        bundle.putString("clubData",data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return userClubs.get(position).getName();
    }
}
