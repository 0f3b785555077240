package com.syberia.adapters;

import android.content.Context;

import com.syberia.crownit_prime.Adapters.RecyclerClubFriendsAdapter;
import com.syberia.models.TambolaModels.TableFriendsData;

import java.util.List;

/**
 * Friends playing a game (tambola, flappy, pac-man): one row per friend with the Facebook picture
 * and name. The rows are those of the club friends list, which shows the same friend data.
 */
public class RecyclerTambolaFriendsAdapter extends RecyclerClubFriendsAdapter {

    public RecyclerTambolaFriendsAdapter(Context context, List<TableFriendsData> details) {
        super(context, details);
    }
}
