/*
 * A BaseModel subtype carrying one TableClaimData, readable only through getClaimData.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.BaseModel;

public class ApiClaimTambola extends BaseModel {

    TableClaimData claimData;

    public TableClaimData getClaimData() {
        return claimData;
    }
}
