/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.syberia.crownit;

public abstract class AbstractResultBase {}
