// Stand-in for the renamed copy of greenDAO's WhereCondition: a(builder, tablePrefix) appends the SQL,
// a(values) appends the bound values.
package com.xiaomi.greendao.query;

import com.xiaomi.greendao.Property;

import java.util.Collections;
import java.util.List;

public interface WhereCondition {
    void a(StringBuilder builder, String tablePrefix);

    void a(List<Object> values);

    class StringCondition implements WhereCondition {
        private final String sql;
        private final Object[] values;

        public StringCondition(String sql, Object... values) {
            this.sql = sql;
            this.values = values;
        }

        @Override
        public void a(StringBuilder builder, String tablePrefix) {
            builder.append(sql);
        }

        @Override
        public void a(List<Object> list) {
            Collections.addAll(list, values);
        }
    }

    /** A condition on one property: "prefix.column op" with one value. */
    class PropertyCondition implements WhereCondition {
        public final Property d;
        private final String op;
        private final Object value;

        /**
         * The value is kept as given; greenDAO instead turns a Date into epoch milliseconds and a
         * Boolean into 1 or 0 for such properties, and rejects arrays.
         */
        public PropertyCondition(Property property, String op, Object value) {
            this.d = property;
            this.op = op;
            this.value = value;
        }

        @Override
        public void a(StringBuilder builder, String tablePrefix) {
            if (tablePrefix != null) {
                builder.append(tablePrefix).append('.');
            }
            builder.append('"').append(d.c).append('"').append(op);
        }

        @Override
        public void a(List<Object> list) {
            list.add(value);
        }
    }
}
