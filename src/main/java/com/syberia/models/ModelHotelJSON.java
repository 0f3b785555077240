/*
 * Declares an empty class with no fields, methods or supertype beyond Object.
 */
package com.syberia.models;

public class ModelHotelJSON {

}
