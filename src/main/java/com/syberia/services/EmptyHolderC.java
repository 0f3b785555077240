/*
 * Declares an abstract class with an empty body and no members.
 */
package com.syberia.services;

public abstract class EmptyHolderC {}
