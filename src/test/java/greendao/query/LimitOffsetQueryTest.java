/*
 * Tests greenDAO's LimitOffsetQuery, its per-thread QueryPool and WhereBuilder. A fixed DAO offers
 * two properties, and a Query subclass binds SQL with three parameters, naming which index holds
 * the limit and which the offset. The tests check that conditions render with the table prefix and
 * collect their values, that limit and offset land in their slots as strings, and that a pooled
 * query returns reset to the same thread. They also check that guarded slots, absent slots, other
 * threads and unlisted properties are refused.
 */
package greendao.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LimitOffsetQueryTest {
    private static final Property NAME = new Property("NAME");
    private static final Property SCORE = new Property("SCORE");

    /**
     * The DAO's property list decides which columns a condition may use; OTHER is not listed and
     * is refused.
     */
    private static final AbstractDao<Object, Long> DAO = new AbstractDao<Object, Long>() {
        @Override
        public Property[] getProperties() {
            return new Property[]{NAME, SCORE};
        }
    };

    /**
     * limitIndex and offsetIndex name the parameter slots for LIMIT and OFFSET, and -1 marks a
     * query without that slot.
     */
    private static class Query extends LimitOffsetQuery<Object> {
        Query(String[] params, int limitIndex, int offsetIndex) {
            super(DAO, "SELECT * FROM T WHERE NAME=? LIMIT ? OFFSET ?", params, limitIndex, offsetIndex);
        }
    }

    private static QueryPool<Object, Query> pool(String[] initial, int limitIndex, int offsetIndex) {
        return new QueryPool<Object, Query>(DAO, "", initial) {
            @Override
            public Query createQuery() {
                // Each query gets its own clone of the initial array, so setting its parameters
                // never alters the array the pool started from.
                return new Query(initial.clone(), limitIndex, offsetIndex);
            }
        };
    }

    @Test
    public void buildsLimitedOffsetQuery() {
        WhereBuilder<Object> where = new WhereBuilder<>(DAO, "T");
        where.addConditions(new WhereCondition.PropertyCondition(NAME, "=?", "ann"));
        StringBuilder sql = new StringBuilder();
        List<Object> values = new ArrayList<>();
        where.appendAll(sql, "T", values);

        QueryPool<Object, Query> pool = pool(new String[]{"x", "10", "0"}, 1, 2);
        Query query = pool.getQuery();
        query.setParameter(0, values.get(0));
        query.setLimit(5);
        // setLimit(5) and setOffset(15) write "5" into slot 1 and "15" into slot 2, giving {"ann",
        // "5", "15"}.
        query.setOffset(15);
        assertEquals("T.\"NAME\"=?", sql.toString());
        assertArrayEquals(new String[]{"ann", "5", "15"}, query.parameters);

        // the same thread gets the same query back with the pool's initial values
        assertSame(query, pool.getQuery());
        // Calling getQuery again on the same thread returns the same object with "ann", "5" and
        // "15" replaced by the initial x, 10 and 0.
        assertArrayEquals(new String[]{"x", "10", "0"}, query.parameters);
    }

    @Test
    public void limitAndOffsetSlotsAreGuarded() throws Exception {
        Query query = new Query(new String[]{"a", "1", "2"}, 1, 2);
        // The limit and offset slots cannot be set through setParameter; only setLimit and
        // setOffset may write them.
        assertThrows(IllegalArgumentException.class, () -> query.setParameter(1, 3));
        assertThrows(IllegalArgumentException.class, () -> query.setParameter(2, 3));
        Query noLimit = new Query(new String[]{"a"}, -1, -1);
        // With both indexes at -1, there is no slot to write, so setLimit and setOffset throw
        // IllegalStateException.
        assertThrows(IllegalStateException.class, () -> noLimit.setLimit(1));
        assertThrows(IllegalStateException.class, () -> noLimit.setOffset(1));

        Throwable[] other = new Throwable[1];
        // The query was built on the test thread, and setLimit from this new thread throws
        // DaoException. The Throwable is caught into the array so that the main thread can assert
        // on its type after join.
        Thread t = new Thread(() -> {
            try {
                query.setLimit(4);
            } catch (Throwable e) {
                other[0] = e;
            }
        });
        t.start();
        t.join();
        assertEquals(DaoException.class, other[0].getClass());
    }

    @Test
    public void conditionOnForeignPropertyIsRefused() {
        WhereBuilder<Object> where = new WhereBuilder<>(DAO, "T");
        Property foreign = new Property("OTHER");
        assertThrows(DaoException.class,
                () -> where.addConditions(new WhereCondition.PropertyCondition(foreign, "=?", 1)));
        // Conditions on the listed properties NAME and SCORE are accepted by combine, unlike the
        // OTHER condition refused above.
        WhereCondition both = where.combine(" OR ", new WhereCondition.PropertyCondition(NAME, "=?", "a"),
                new WhereCondition.PropertyCondition(SCORE, ">?", 3));
        List<Object> values = new ArrayList<>();
        both.a(values);
        // The combined condition yields two values, one from each part.
        assertEquals(2, values.size());
    }
}
