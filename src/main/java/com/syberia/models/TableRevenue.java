package com.syberia.models;

/**
 * A purchase as reported to the revenue analytics event. The analytics hook that takes it reports
 * nothing yet, so it reads no field.
 */
public class TableRevenue {
}
