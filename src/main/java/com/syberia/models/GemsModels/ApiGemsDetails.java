/*
 * A BaseModel subtype pairing one TableGemsDetails with an int recordFound count; neither field
 * has a setter.
 */
package com.syberia.models.GemsModels;

import com.syberia.models.BaseModel;

public class ApiGemsDetails extends BaseModel {

    TableGemsDetails gemDetails;
    int recordFound;

    public TableGemsDetails getGemDetails() {
        return gemDetails;
    }

    public int getRecordFound() {
        return recordFound;
    }
}
