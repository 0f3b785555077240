/*
 * Holds help-section shapes: lists of query categories, an empty form-result type, and tutorials
 * made of steps, outlets and lottery details. All are inner classes of ApiHelpModel, so each needs
 * an outer instance to be created.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiHelpModel {
    public class QueryCatagories extends BaseModel {
        List<TableHelp> queryCategories;
        List<TableHelp> querySubcategories;

        /**
         * Sets both lists in the constructor rather than with field initializers. The effect is
         * the same, so both getters return empty lists, not null, at the start.
         */
        public QueryCatagories() {
            super();
            queryCategories = new ArrayList<TableHelp>();
            querySubcategories = new ArrayList<TableHelp>();
        }

        public List<TableHelp> getQueryCategories() {
            return queryCategories;
        }

        public List<TableHelp> getQuerySubcategories() {
            return querySubcategories;
        }
    }

    /**
     * Declares no members, so an instance carries only what BaseModel defines.
     */
    public class SendQueryForm extends BaseModel {
    }

    /**
     * All three fields start non-null: two empty lists and a new TableLotteryDetails.
     */
    public class GetTutorials extends BaseModel {
        List<TableSteps> steps = new ArrayList<TableSteps>();
        List<TableOutlets> outlets = new ArrayList<TableOutlets>();
        TableLotteryDetails lotteryDetails = new TableLotteryDetails();

        public TableLotteryDetails getLotteryDetails() {
            return lotteryDetails;
        }

        public List<TableOutlets> getOutlets() {
            return outlets;
        }

        public List<TableSteps> getSteps() {
            return steps;
        }
    }

    public class TableSteps extends BaseModel {

        String text1;
        String text2;

        public String getText1() {
            return text1;
        }

        public String getText2() {
            return text2;
        }
    }
}
