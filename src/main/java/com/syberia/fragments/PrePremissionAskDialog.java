/*
 * Declares a dialog fragment with no members of its own.
 */
package com.syberia.fragments;

import android.app.DialogFragment;

public class PrePremissionAskDialog extends DialogFragment {
}
