/*
 * Holds two integer flags, turnOffAppCache and invalidateAppCache, read through getters only.
 */
package com.syberia.models;

public class TableApiCache {

    int turnOffAppCache;
    int invalidateAppCache;

    public int getInvalidateAppCache() {
        return invalidateAppCache;
    }

    public int getTurnOffAppCache() {
        return turnOffAppCache;
    }
}
