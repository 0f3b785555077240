/*
 * Declares an empty class with no fields or methods.
 */
package com.syberia.adapters;

public class MyUsedAdapter {
}
