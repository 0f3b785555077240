/*
 * Two read-only strings, a header and the rules text, stored by TambolaData as its rule box.
 */
package com.syberia.models.TambolaModels;

public class TambolaRuleBox {
    String header;
    String rules;
    public String getHeader() {
        return header;
    }
    public String getRules() {
        return rules;
    }
}
