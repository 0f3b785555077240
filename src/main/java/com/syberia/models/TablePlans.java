package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of recharge plans (its name, for example "Topup") with the plans it lists.
 */
public class TablePlans {
    String name;
    List<TableTopUps> topups = new ArrayList<>();

    public String getName() {
        return name;
    }

    public List<TableTopUps> getTopups() {
        return topups;
    }
}
