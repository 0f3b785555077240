/*
 * Declares an empty abstract class with no members of its own.
 */
package com.syberia.adapters;

public abstract class AbstractAdapterExtras {
}
