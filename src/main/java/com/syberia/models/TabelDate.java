/*
 * Declares an empty class with no fields or methods.
 */
package com.syberia.models;

public class TabelDate {
}
