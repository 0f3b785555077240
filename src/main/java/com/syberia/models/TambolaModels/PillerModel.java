/*
 * Mutable BaseModel subtype of numeric parameters. The absolute fields distance, heightTop and
 * speed sit alongside the int percent fields distancePercent, heightPercent and speedPercent, each
 * with a getter and a setter.
 */
package com.syberia.models.TambolaModels;

import com.syberia.models.BaseModel;

public class PillerModel extends BaseModel {
    int distance;
    int distancePercent;
    int heightPercent;
    int heightTop;
    /**
     * speed is the only float, and speedPercent is an int, so percent values carry no fraction. No
     * field is computed from another, so setting distance leaves distancePercent unchanged.
     */
    float speed;
    int speedPercent;

    public int getDistance() {
        return distance;
    }

    public int getDistancePercent() {
        return distancePercent;
    }

    public int getHeightPercent() {
        return heightPercent;
    }

    public int getHeightTop() {
        return heightTop;
    }

    public float getSpeed() {
        return speed;
    }

    public int getSpeedPercent() {
        return speedPercent;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setDistancePercent(int distancePercent) {
        this.distancePercent = distancePercent;
    }

    public void setHeightPercent(int heightPercent) {
        this.heightPercent = heightPercent;
    }

    public void setHeightTop(int heightTop) {
        this.heightTop = heightTop;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setSpeedPercent(int speedPercent) {
        this.speedPercent = speedPercent;
    }
}
