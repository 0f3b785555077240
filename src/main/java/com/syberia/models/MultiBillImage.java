/*
 * Adds an int maxLimit to a BaseModel response; it reads 0 when never set.
 */
package com.syberia.models;

public class MultiBillImage extends BaseModel{
    int maxLimit;

    public int getMaxLimit() {
        return maxLimit;
    }
}
