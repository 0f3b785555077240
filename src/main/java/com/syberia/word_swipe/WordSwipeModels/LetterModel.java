package com.syberia.word_swipe.WordSwipeModels;

/**
 * A letter picked on the word swipe board. The game screen only keeps a list of them; the letters
 * and points of the board live in WordModel.
 */
public class LetterModel {
}
