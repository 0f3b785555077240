/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.syberia.word_swipe;

public abstract class WordSwipeBase {
}
