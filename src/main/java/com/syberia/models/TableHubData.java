/*
 * Hub id, name and duration with no accessors, so only code in this package or reflection can
 * reach them.
 */
package com.syberia.models;

public class TableHubData {
    int hubId,hubDuration;
    String hubName;
}
