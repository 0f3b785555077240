/*
 * Maps each key to its list of cancellation reason strings.
 */
package com.syberia.models;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OlaCancelReasonList {

    /**
     * Starts as an empty HashMap rather than null.
     */
    private Map<String, List<String>> cancel_reasons = new HashMap<>();

    public Map<String, List<String>> getCancel_reasons() {
        return cancel_reasons;
    }
}
