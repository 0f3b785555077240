package com.syberia.adapters;

import android.widget.BaseAdapter;

/**
 * The adapter of a booking summary's package list. The summary screen measures its rows when it
 * has one; it lays the package rows out itself, so nothing in this version builds one.
 */
public abstract class BookingSummaryPackageAdapter extends BaseAdapter {
}
