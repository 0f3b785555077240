package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The scratch cards the user has yet to scratch.
 */
public class ApiPendingScratchCard extends BaseModel {
    List<TablePendingScratchCards> pendingScratchCards = new ArrayList<>();

    public List<TablePendingScratchCards> getPendingScratchCards() {
        return pendingScratchCards;
    }

    /**
     * One pending card: title, subtitle (its date) and the link that opens it.
     */
    public class TablePendingScratchCards {
        String title;
        String subtitle;
        String link;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getLink() {
            return link;
        }
    }
}
