/*
 * A heading and description pair, read through getters; JoinTambolaGame uses it for both bogus and
 * lockedPrize.
 */
package com.syberia.models.TambolaModels;

public class TableTambolaBogus {
    String description;
    String heading;

    public String getDescription() {
        return description;
    }

    public String getHeading() {
        return heading;
    }
}
