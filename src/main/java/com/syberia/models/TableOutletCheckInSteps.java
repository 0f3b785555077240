/*
 * Holds four step lists, for cashback, postpaid and prepaid plans and vouchers. Each list sits in
 * a TableCashback whose steps list of strings starts empty. The four fields have no defaults or
 * setters, so their getters return null until assigned.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class TableOutletCheckInSteps {
    private TableCashback cashback;

    private TableCashback postpaid_plan;

    private TableCashback prepaid_plan;

    private TableCashback voucher;

    public TableCashback getCashback() {
        return cashback;
    }

    public TableCashback getPostpaid_plan() {
        return postpaid_plan;
    }

    public TableCashback getPrepaid_plan() {
        return prepaid_plan;
    }

    public TableCashback getVoucher() {
        return voucher;
    }

    /**
     * A non-static inner class with a private constructor: only code inside
     * TableOutletCheckInSteps can call that constructor, and each instance needs an enclosing
     * TableOutletCheckInSteps.
     */
    public class TableCashback {
        List<String> steps;

        private TableCashback() {
            this.steps = new ArrayList<>();
        }

        public List<String> getSteps() {
            return steps;
        }
    }
}
