/*
 * Holds one BaseModel subclass with two promotion lists that start empty and a slide interval int
 * that defaults to 0. The getter for eFlyers is geteFlyers, following the field name's casing.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class ApiPromotionModel {

    public class HomePromotions extends BaseModel {
        List<TablePromotions> promotions = new ArrayList<>();
        List<TablePromotions> eFlyers = new ArrayList<>();
        int promotionsSlideInterval;

        public List<TablePromotions> getPromotions() {
            return promotions;
        }

        public int getPromotionsSlideInterval() {
            return promotionsSlideInterval;
        }

        public List<TablePromotions> geteFlyers() {
            return eFlyers;
        }
    }
}
