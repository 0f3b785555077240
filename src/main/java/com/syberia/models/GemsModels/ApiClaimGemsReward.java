package com.syberia.models.GemsModels;

import com.syberia.models.BaseModel;

/**
 * The reply of claiming a gems reward, with the texts and picture of the popup that confirms it.
 */
public class ApiClaimGemsReward extends BaseModel {
    ClaimDetails claimDetails;

    public ClaimDetails getClaimDetails() {
        return claimDetails;
    }

    /**
     * Title, description, an information message and the prize picture of the claim popup.
     */
    public class ClaimDetails {
        String title;
        String description;
        String infoMessgae;
        String image;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getInfoMessgae() {
            return infoMessgae;
        }

        public String getImage() {
            return image;
        }
    }
}
