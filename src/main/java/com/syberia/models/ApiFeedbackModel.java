/*
 * Wraps a friend's outlet reviews as one list of TableFeedback, empty at the start, inside a
 * non-static inner class.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiFeedbackModel {
    public class FriendOutletReview extends BaseModel {

        List<TableFeedback> feedbackDetails = new ArrayList<>();

        public List<TableFeedback> getFeedbackDetails() {
            return feedbackDetails;
        }

    }

}
