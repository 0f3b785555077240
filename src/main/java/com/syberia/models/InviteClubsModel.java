/*
 * Holds one invite club: an id, name and texts, a list of RewardsModel plus separate ambassador
 * and milestone rewards, and two InviteFriendsModel entries, signedUpFriends and transFriends.
 * None of the fields has an initializer, so getRewards and the other object getters return null
 * until the fields are filled.
 */
package com.syberia.models;

import com.syberia.crownit_prime.models.RewardsModel;

import java.util.List;

public class InviteClubsModel {
    RewardsModel ambassadorReward;
    String dateText;
    String description;
    String id;
    RewardsModel milestoneReward;
    String name;
    List<RewardsModel> rewards;
    InviteFriendsModel signedUpFriends,transFriends;
    String tncText,tncTitle;

    public RewardsModel getAmbassadorReward() {
        return ambassadorReward;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public RewardsModel getMilestoneReward() {
        return milestoneReward;
    }

    public String getName() {
        return name;
    }

    public List<RewardsModel> getRewards() {
        return rewards;
    }

    public InviteFriendsModel getSignedUpFriends() {
        return signedUpFriends;
    }

    public String getTncText() {
        return tncText;
    }

    public String getTncTitle() {
        return tncTitle;
    }

    public InviteFriendsModel getTransFriends() {
        return transFriends;
    }

    /**
     * Non-static, so creating one needs an enclosing InviteClubsModel instance; count reads 0 when
     * never set.
     */
    public class InviteFriendsModel {
        int count;
        String fbId;
        String title;

        public int getCount() {
            return count;
        }

        public String getFbId() {
            return fbId;
        }

        public String getTitle() {
            return title;
        }
    }
}
