/*
 * Holds the full set of values for one club as plain fields, each with a getter: display texts,
 * int flags, nested cards and task lists. The nested cards are eligible clubs, how-it-works,
 * member clubs, grand rewards, the rewards card and the support card. No constructor or setter
 * assigns anything, so each field stays null or 0 unless something else fills it in. Nesting can
 * recurse, because EligibleClubsModel holds a list of ClubDetails.
 */
package com.syberia.crownit_prime.models;

import com.syberia.crownit_prime.new_models.ClubTasksNew;
import com.syberia.crownit_prime.new_models.TaskModelNew;
import com.syberia.models.ApiPerkModel;
import com.syberia.models.InviteClubsModel;
import com.syberia.models.TablePromotions;

import java.util.ArrayList;
import java.util.List;

public class ClubDetails {
    String applyText;
    String badgeText;
    int btnStatus;
    String btnText;
    /**
     * Two task collections coexist. clubTasks groups TaskModelNew lists under titles through
     * ClubTasksNew, while tasks further down holds TaskModelNew items directly; both are null
     * until assigned.
     */
    List<ClubTasksNew> clubTasks;
    String dateText;
    String daysLeftText;
    TablePromotions deepLink;
    String description;
    EligibleClubsModel eligibleClubs;
    TableGrandRewards grandRewards;
    /**
     * The field and its getter are spelled howItworks and getHowItworks with a lowercase w, and
     * any code referring to them must use that spelling.
     */
    HowItWorksModel howItworks;
    String id;
    String image;
    List<InviteClubsModel> inviteClubs;
    int isMember;
    /**
     * Typed as MembersCardModel here, whereas ClubDetailsModelNew types its memberClubs as
     * EligibleClubsModel.
     */
    MembersCardModel memberClubs;
    String memberText;
    String name;
    String rewardTitle;
    List<RewardsModel> rewards;
    TableRewards rewardsCard;
    int show;
    TableSupportCard supportCard;
    String taskDescription;
    String taskTitle;
    List<TaskModelNew> tasks;
    String title;

    public String getApplyText() {
        return applyText;
    }

    public String getBadgeText() {
        return badgeText;
    }

    public int getBtnStatus() {
        return btnStatus;
    }

    public String getBtnText() {
        return btnText;
    }

    public List<ClubTasksNew> getClubTasks() {
        return clubTasks;
    }

    public String getDateText() {
        return dateText;
    }

    public String getDaysLeftText() {
        return daysLeftText;
    }

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public String getDescription() {
        return description;
    }

    public EligibleClubsModel getEligibleClubs() {
        return eligibleClubs;
    }

    public TableGrandRewards getGrandRewards() {
        return grandRewards;
    }

    public HowItWorksModel getHowItworks() {
        return howItworks;
    }

    public String getId() {
        return id;
    }


    public String getImage() {
        return image;
    }

    public List<InviteClubsModel> getInviteClubs() {
        return inviteClubs;
    }

    public int getIsMember() {
        return isMember;
    }

    public MembersCardModel getMemberClubs() {
        return memberClubs;
    }

    public String getMemberText() {
        return memberText;
    }

    public String getName() {
        return name;
    }

    public String getRewardTitle() {
        return rewardTitle;
    }

    public List<RewardsModel> getRewards() {
        return rewards;
    }

    public TableRewards getRewardsCard() {
        return rewardsCard;
    }

    public int getShow() {
        return show;
    }

    public TableSupportCard getSupportCard() {
        return supportCard;
    }

    public String getTaskDescription() {
        return taskDescription;
    }


    public String getTaskTitle() {
        return taskTitle;
    }

    public List<TaskModelNew> getTasks() {
        return tasks;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing ClubDetails. It shares btnText,
     * deepLink and show with AllTaskCardModel and adds a description and a title.
     */
    public class TableRewards{
        String btnText;
        TablePromotions deepLink;
        String description;
        int show;
        String title;

        public String getBtnText() {
            return btnText;
        }

        public TablePromotions getDeepLink() {
            return deepLink;
        }

        public String getDescription() {
            return description;
        }

        public int getShow() {
            return show;
        }

        public String getTitle() {
            return title;
        }
    }

    public class TableSupportCard{
        String phoneNo;
        String title;
        /**
         * Starts as an empty ArrayList, so getExtraInfo returns an empty list rather than null
         * unless the field is replaced. The getter hands back this same list object, so changes
         * made through it alter the card.
         */
        List<ApiPerkModel.PerkOptionExtraInfo> extraInfo = new ArrayList<>();

        public List<ApiPerkModel.PerkOptionExtraInfo> getExtraInfo() {
            return extraInfo;
        }

        public String getPhoneNo() {
            return phoneNo;
        }

        public String getTitle() {
            return title;
        }
    }
}
