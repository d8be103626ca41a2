/*
 * Base for a query tied to its DAO, SQL text and a mutable array of string parameters, owned by
 * the thread that constructed it. setParameter runs checkThread first, so changing parameters from
 * any other thread throws DaoException.
 */
package greendao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.InternalQueryDaoAccess;

import protect.strings.codec.runtime.core.StringDecoder;

public abstract class AbstractQuery<T> {
    public final AbstractDao<T, ?> dao;
    public final InternalQueryDaoAccess<T> daoAccess;
    public final String sql;
    public final String[] parameters;
    public final Thread thread;

    public AbstractQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues) {
        this.dao = dao;
        this.daoAccess = new InternalQueryDaoAccess<T>(dao);
        this.sql = sql;
        this.parameters = initialValues;
        thread = Thread.currentThread();
    }

    /**
     * Converts each element with toString, leaving null elements null; the result has the input's
     * length.
     */
    public static String[] toStrings(Object[] values) {
        final int length = values.length;
        String[] strings = new String[length];
        for (int i = 0; i < length; i++) {
            Object object = values[i];
            strings[i] = object != null ? object.toString() : null;
        }
        return strings;
    }

    public AbstractQuery<T> setParameter(int index, Object parameter) {
        checkThread();
        // Values are kept as strings; an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        parameters[index] = parameter != null ? parameter.toString() : null;
        return this;
    }

    public void checkThread() {
        if (Thread.currentThread() != thread) {
            throw new DaoException(StringDecoder.decode(new byte[]{}, 164));
        }
    }
}
