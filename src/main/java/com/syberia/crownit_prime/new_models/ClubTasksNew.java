/*
 * Groups TaskModelNew items under a title; ClubDetails keeps a list of these.
 */
package com.syberia.crownit_prime.new_models;

import java.util.List;

public class ClubTasksNew {
    List<TaskModelNew> tasks;
    String title;

    /**
     * Named getTask in the singular but returns the whole tasks list, which is null until
     * assigned.
     */
    public List<TaskModelNew> getTask() {
        return tasks;
    }

    public String getTitle() {
        return title;
    }
}
