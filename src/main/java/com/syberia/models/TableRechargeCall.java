/*
 * Wrapper holding one TableRecharge. It is created at construction so getRecharge starts non-null,
 * and setRecharge replaces it with whatever is passed.
 */
package com.syberia.models;

public class TableRechargeCall {
    TableRecharge recharge = new TableRecharge();

    public TableRecharge getRecharge() {
        return recharge;
    }

    public void setRecharge(TableRecharge recharge) {
        this.recharge = recharge;
    }
}
