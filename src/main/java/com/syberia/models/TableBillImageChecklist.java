package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * What a bill photo of an outlet must show: a title and up to three checklist points, each with a
 * title, a description and a picture.
 */
public class TableBillImageChecklist {
    String title;
    List<ChecklistItem> checklist = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public List<ChecklistItem> getChecklist() {
        return checklist;
    }

    /**
     * One point of the checklist.
     */
    public static class ChecklistItem {
        String title;
        String description;
        String image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getImage() {
            return image;
        }
    }
}
