/*
 * Turns a one-character key into the text to show for it. Keys found in the fixed table become a
 * two-letter pair; anything else is upper-cased. The constructor does the lookup once, and
 * getResult and isDigraph report what it found.
 */
package com.syberia.word_swipe.viewFiles;

import java.util.HashMap;
import java.util.Map;

public class Digraphs {

    private static Map<String, String> getDigraphs() {
        Map<String, String> dig = new HashMap<String, String>(31);
        dig.put("A", "Th");
        dig.put("B", "He");
        dig.put("C", "In");
        dig.put("D", "Er");
        dig.put("E", "An");
        dig.put("F", "Re");
        dig.put("G", "On");
        dig.put("H", "En");
        dig.put("I", "At");
        dig.put("J", "Es");
        dig.put("K", "Ed");
        dig.put("L", "Te");
        dig.put("M", "Ti");
        dig.put("N", "Or");
        dig.put("O", "St");
        dig.put("P", "Ar");
        dig.put("Q", "Nd");
        dig.put("R", "To");
        dig.put("S", "Nt");
        dig.put("T", "Is");
        dig.put("U", "Of");
        dig.put("V", "It");
        dig.put("W", "Al");
        dig.put("X", "As");
        dig.put("Y", "Ha");
        dig.put("Z", "Ng");
        dig.put("0", "Co");
        dig.put("1", "Se");
        dig.put("2", "Me");
        dig.put("3", "De");
        // Lookup is case-sensitive: "q" maps to "Qu", while "Q" maps to "Nd".
        dig.put("q", "Qu");
        return dig;
    }

    /**
     * An instance field, so each Digraphs builds its own map. It is filled before the constructor
     * body runs.
     */
    private final Map<String, String> digraphs = getDigraphs();
    private String letter;
    private boolean isDigraph = false;

    public Digraphs(String letter) {
        this.letter = letter;
        // For example, "A" yields "Th" with isDigraph true, while "b" is not a key and yields "B"
        // with isDigraph false. A null letter is not found by HashMap.containsKey, so toUpperCase
        // then throws NullPointerException.
        if(digraphs.containsKey(letter)){
            this.letter = digraphs.get(letter);
            isDigraph = true;
        } else {
            this.letter = letter.toUpperCase();
        }
    }

    public String getResult() {return letter;}
    public boolean isDigraph() {return isDigraph;}
}
