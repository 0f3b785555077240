/*
 * Pairs a header string with a list of TambolaCombination prizes. Neither field has a setter, and
 * getPrizes returns the stored list itself, not a copy.
 */
package com.syberia.models.TambolaModels;

import java.util.List;

public class  TambolaCombinationBox {
    String header;
    List<TambolaCombination> prizes;

    public String getHeader() {
        return header;
    }

    public List<TambolaCombination> getPrizes() {
        return prizes;
    }
}
