package greendao.query;

import com.xiaomi.greendao.AbstractDao;

import protect.strings.codec.runtime.core.ByteStringDecoder;
import protect.strings.codec.runtime.core.StringDecoder;

import java.util.Date;

public abstract class LimitOffsetQuery<T> extends AbstractQuery<T> {
    public final int limitIndex;
    public final int offsetIndex;

    public LimitOffsetQuery(AbstractDao<T, ?> dao, String sql, String[] initialValues, int limitIndex, int offsetIndex) {
        super(dao, sql, initialValues);
        this.limitIndex = limitIndex;
        this.offsetIndex = offsetIndex;
    }

    /**
     * Specifies a new SQL simple parameter for the given 0-based index.
     * The LIMIT and OFFSET parameters cannot be set here, see {@link #setLimit(int)} or
     * {@link #setOffset(int)}.
     */
    @Override
    public LimitOffsetQuery<T> setParameter(int index, Object parameter) {
        return setParameterChecked(index, parameter);
    }

    /** Sets a boolean parameter for the given 0-based index, stored as 1 or 0. */
    public LimitOffsetQuery<T> setBoolean(int index, Boolean parameter) {
        return setParameterChecked(index, parameter == null ? null : (parameter ? 1 : 0));
    }

    /** Sets a date parameter for the given 0-based index, stored as its time in milliseconds. */
    public LimitOffsetQuery<T> setDate(int index, Date parameter) {
        return setParameterChecked(index, parameter == null ? null : parameter.getTime());
    }

    /**
     * Sets the parameter for the OFFSET clause. Note: the query must be built with OFFSET support.
     */
    public void setOffset(int offset) {
        checkThread();
        if (offsetIndex != -1) {
            parameters[offsetIndex] = Integer.toString(offset);
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 31));
        }
    }


    public LimitOffsetQuery<T> setParameterChecked(int index, Object parameter) {
        if ((index >= 0) && ((index == limitIndex) || (index == offsetIndex))) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 99) + index);
        }
        return (LimitOffsetQuery<T>) super.setParameter(index, parameter);
    }


    /** Sets the parameter for the LIMIT clause. Note: the query must be built with LIMIT support. */
    public void setLimit(int limit) {
        checkThread();
        if (limitIndex != -1) {
            parameters[limitIndex] = Integer.toString(limit);
        } else {
            throw new IllegalStateException(ByteStringDecoder.decode(new byte[]{}, 77));
        }
    }
}
