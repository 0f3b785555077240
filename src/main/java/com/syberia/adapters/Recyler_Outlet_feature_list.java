/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.syberia.adapters;

public class Recyler_Outlet_feature_list {
}
