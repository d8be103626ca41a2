// Stand-in for the renamed copy of greenDAO's InternalQueryDaoAccess: holds the DAO a query reads through.
package com.xiaomi.greendao;

public final class InternalQueryDaoAccess<T> {
    private final AbstractDao<T, ?> dao;

    public InternalQueryDaoAccess(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }
}
