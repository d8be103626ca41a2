// Stand-in for the renamed copy of greenDAO's AbstractDao: the DAO's entity properties.
package com.xiaomi.greendao;

public abstract class AbstractDao<T, K> {
    public abstract Property[] getProperties();
}
