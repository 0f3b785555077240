/*
 * Holds a ride estimate for one category: minimum and maximum amounts, distance, travel times with
 * their unit, a promotional message and a list of fare rows held as Tablefares entries. Only fares
 * has an initializer. It starts as an empty list, while the other object fields start null.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class OLA_RideEstimate {
    float travel_time_min;
    float amount_min;
    float amount_max;
    String category;
    double distance;
    String promotional_message;
    float travel_time_in_minutes;
    String travel_time_unit;

    public float getAmount_max() {
        return amount_max;
    }

    public float getAmount_min() {
        return amount_min;
    }

    public String getCategory() {
        return category;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * Returns the list object itself, not a copy, so a caller that adds or removes entries changes
     * this estimate.
     */
    public List<Tablefares> getFares() {
        return fares;
    }

    public String getPromotional_message() {
        return promotional_message;
    }

    public float getTravel_time_in_minutes() {
        return travel_time_in_minutes;
    }

    public float getTravel_time_min() {
        return travel_time_min;
    }

    public String getTravel_time_unit() {
        return travel_time_unit;
    }

    /**
     * A non-static inner class, so each Tablefares instance holds a reference to an enclosing
     * OLA_RideEstimate. It can only be created through one, as in estimate.new Tablefares(), and
     * its private fields have getters only.
     */
    public class Tablefares {

        private int seats;
        private double actual_cost;
        private double cost;
        private String discount_string;
        private double savings;
        private String fare_string;
        private String peak_time_text;
        private String peak_time_charge;

        public double getActual_cost() {
            return actual_cost;
        }

        public double getCost() {
            return cost;
        }

        public String getDiscount_string() {
            return discount_string;
        }

        public String getFare_string() {
            return fare_string;
        }

        public String getPeak_time_charge() {
            return peak_time_charge;
        }

        public String getPeak_time_text() {
            return peak_time_text;
        }

        public double getSavings() {
            return savings;
        }

        public int getSeats() {
            return seats;
        }
    }

    List<Tablefares> fares = new ArrayList<>();
}
