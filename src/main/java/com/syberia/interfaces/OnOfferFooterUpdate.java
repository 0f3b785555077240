package com.syberia.interfaces;

/**
 * Implemented by a screen that shows a footer with the totals of the offers picked on it, so the
 * offer lists can have it recomputed when a selection changes.
 */
public interface OnOfferFooterUpdate {

    void updateFooter();
}
