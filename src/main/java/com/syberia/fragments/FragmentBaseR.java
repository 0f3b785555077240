/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.syberia.fragments;

public abstract class FragmentBaseR {}
