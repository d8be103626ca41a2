// Stand-in for the renamed copy of greenDAO's Property: a column of an entity; c = column name.
package com.xiaomi.greendao;

public class Property {
    public final String c;

    public Property(String columnName) {
        this.c = columnName;
    }
}
