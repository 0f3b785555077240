/*
 * Column-name constants for one table: its name plus id and name columns, kept in a nested class
 * that cannot be instantiated.
 */
package com.syberia.crownit.util;

import android.provider.BaseColumns;

public class ProviderData {
    public class providers implements BaseColumns {
        public static final String TABLE_NAME = "table_shared_table";
        public static final String _ID = "_id";
        public static final String _NAME = "name";

        private providers() {
        }
    }
}
