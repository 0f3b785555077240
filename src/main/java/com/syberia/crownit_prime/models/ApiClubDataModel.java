/*
 * Defines the response shapes for club requests as five inner classes, each extending BaseModel
 * and exposing its fields through getters only. Three of them (ClubDetailsModel, ClubHomeData,
 * PrimeClubNew) wrap a single club-details object. SaveResponse and ApplyForClubModel carry a
 * status and a PrimePopUpModel. No constructor or setter assigns any field, so every field stays
 * null or 0 unless something else fills it in.
 */
package com.syberia.crownit_prime.models;

import com.syberia.crownit_prime.new_models.ClubDetailsModelNew;
import com.syberia.models.BaseModel;
import com.syberia.models.RapidRushModels.TableQuestion;

import java.util.List;

/**
 * The outer class has no fields or methods of its own. Its classes are non-static inner classes,
 * so Java requires an enclosing ApiClubDataModel instance to build one, as in outer.new
 * SaveResponse().
 */
public class ApiClubDataModel {

    public class SaveResponse extends BaseModel {
        PrimePopUpModel popupDetails;
        int status;

        public PrimePopUpModel getPopupDetails() {
            return popupDetails;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Same shape as ClubHomeData: both carry one ClubDetails, which stays null until assigned.
     */
    public class ClubDetailsModel extends BaseModel {
        ClubDetails clubDetails;

        public ClubDetails getClubDetails() {
            return clubDetails;
        }
    }

    /**
     * Keeps mandatoryQuestions and questions as two separate TableQuestion lists, both null when
     * unassigned. photoIdDetails is a PhotoIdDetailModel that sits beside the int photoIdRequired.
     */
    public class ApplyForClubModel extends BaseModel {
        String clubId;
        String description;
        List<TableQuestion> mandatoryQuestions;
        PhotoIdDetailModel photoIdDetails;
        int photoIdRequired;
        PrimePopUpModel popupDetails;
        List<TableQuestion> questions;
        int status;
        String title;

        public String getClubId() {
            return clubId;
        }

        public String getDescription() {
            return description;
        }

        public List<TableQuestion> getMandatoryQuestions() {
            return mandatoryQuestions;
        }

        public PhotoIdDetailModel getPhotoIdDetails() {
            return photoIdDetails;
        }

        public int getPhotoIdRequired() {
            return photoIdRequired;
        }

        public PrimePopUpModel getPopupDetails() {
            return popupDetails;
        }

        public List<TableQuestion> getQuestions() {
            return questions;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }
    }

    public class ClubHomeData extends BaseModel{
        ClubDetails clubDetails;

        public ClubDetails getClubDetails() {
            return clubDetails;
        }
    }

    /**
     * Unlike the two wrappers above, carries the new_models ClubDetailsModelNew instead of
     * ClubDetails.
     */
    public class PrimeClubNew extends BaseModel{
        ClubDetailsModelNew clubDetails;

        public ClubDetailsModelNew getClubDetails() {
            return clubDetails;
        }
    }
}
