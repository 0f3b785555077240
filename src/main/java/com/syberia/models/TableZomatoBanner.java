package com.syberia.models;

/**
 * A banner of an outlet's restaurant listing details (the big and the mini banner). The app reads
 * none of its fields yet; the type keeps the reply's shape.
 */
public class TableZomatoBanner {
}
