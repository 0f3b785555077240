/*
 * Describes one club task: a title, an icon, an int id, an int eligible value, a TablePromotions
 * deep link, prize details and three progress ints. ClubDetails and ClubTasksNew hold lists of it.
 */
package com.syberia.crownit_prime.new_models;

import com.syberia.models.TablePromotions;

public class TaskModelNew {
    TablePromotions deepLink;
    int eligible;
    String icon;
    int id;
    ClubPrizeDetailsNew prizeDetails;
    int progressBarType;
    /**
     * progressCount and progressTotal are separate raw ints, each 0 when unassigned, and nothing
     * here relates them. Code that derives a fraction from them must handle a total of 0.
     */
    int progressCount;
    int progressTotal;
    String title;

    public TablePromotions getDeepLink() {
        return deepLink;
    }

    public int getEligible() {
        return eligible;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public ClubPrizeDetailsNew getPrizeDetails() {
        return prizeDetails;
    }

    public int getProgressBarType() {
        return progressBarType;
    }

    public int getProgressCount() {
        return progressCount;
    }

    public int getProgressTotal() {
        return progressTotal;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Non-static inner class, so constructing one needs an enclosing TaskModelNew. It mirrors
     * TablePrizeDetails with an image and a name.
     */
    public class ClubPrizeDetailsNew {
        String image;
        String name;

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }
    }
}
