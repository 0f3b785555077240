package com.syberia.models;

/**
 * The sort chosen for the outlet listing. Each key is 0 when not used; cost holds 1 or 2 for the
 * direction, and crown, distance and rating hold the value the listing screens compare against.
 */
public class SortModel {
    int cost;
    int crown;
    int distance;
    int rating;

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public int getCrown() {
        return crown;
    }

    public void setCrown(int crown) {
        this.crown = crown;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
