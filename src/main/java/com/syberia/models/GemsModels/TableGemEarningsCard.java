/*
 * Models an earnings card as a title plus a list of earning entries, each carrying count,
 * description, image and title strings.
 */
package com.syberia.models.GemsModels;

import java.util.ArrayList;
import java.util.List;

public class TableGemEarningsCard {
    /**
     * Starts as an empty list, so getEarnings returns an empty list rather than null unless the
     * field is replaced.
     */
    List<TableGemsEarnings> earnings = new ArrayList<>();
    String title;

    public List<TableGemsEarnings> getEarnings() {
        return earnings;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing TableGemEarningsCard
     * instance.
     */
    public class TableGemsEarnings {
        String count;
        String description;
        String image;
        String title;

        public String getCount() {
            return count;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }
    }
}
