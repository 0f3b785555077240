/*
 * Declares an empty public class in the models package, with no members.
 */
package com.syberia.models;

public class outletCheckinSteps {
}
