/*
 * Wraps a list of TableMobileWallet in a BaseModel response; the inner class is non-static, so it
 * needs a MobileWalletModel instance, and its list starts empty.
 */
package com.syberia.models;

import java.util.ArrayList;
import java.util.List;

public class MobileWalletModel {
    public class MobileWallet extends BaseModel {
        List<TableMobileWallet> result=new ArrayList<>();

        public List<TableMobileWallet> getResult() {
            return result;
        }
    }
}
