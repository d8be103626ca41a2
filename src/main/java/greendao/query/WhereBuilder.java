/*
 * Collects WHERE conditions for one DAO and writes them out as SQL together with their bind
 * values. Each property condition must refer to one of that DAO's properties. addConditions
 * validates and stores conditions, and appendAll writes the stored ones joined by a separator.
 * combine builds a single condition from two or more parts without storing it.
 */
package greendao.query;

import com.xiaomi.greendao.AbstractDao;
import com.xiaomi.greendao.DaoException;
import com.xiaomi.greendao.Property;
import com.xiaomi.greendao.query.WhereCondition;

import protect.strings.codec.runtime.core.ByteStringDecoder;
import protect.strings.codec.runtime.core.StringDecoder;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class WhereBuilder<T> {
    public final String tablePrefix;
    public final List<WhereCondition> conditions;
    public final AbstractDao<T, ?> dao;


    public WhereBuilder(AbstractDao<T, ?> dao, String tablePrefix) {
        this.dao = dao;
        this.tablePrefix = tablePrefix;
        conditions = new ArrayList<>();
    }


    /**
     * Parts are validated and written in argument order with separatorSql between them, so three
     * conditions give cond1, sep, cond2, sep, cond3, then ')'. The values are gathered in the same
     * order and returned in a StringCondition, so they stay aligned with the placeholders.
     */
    public WhereCondition combine(String separatorSql, WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        StringBuilder sqlBuilder = new StringBuilder(ByteStringDecoder.decode(new byte[]{}, 165));
        List<Object> combinedValues = new ArrayList<>();
        appendCondition(sqlBuilder, combinedValues, cond1);
        sqlBuilder.append(separatorSql);
        appendCondition(sqlBuilder, combinedValues, cond2);
        for (WhereCondition cond : condMore) {
            sqlBuilder.append(separatorSql);
            appendCondition(sqlBuilder, combinedValues, cond);
        }
        sqlBuilder.append(')');
        return new WhereCondition.StringCondition(sqlBuilder.toString(), combinedValues.toArray());
    }

    /**
     * Matches by reference, so an equal but distinct Property object is rejected; with a null dao
     * no check is made.
     */
    public void checkProperty(Property property) {
        if (dao != null) {
            Property[] properties = dao.getProperties();
            boolean found = false;
            for (Property property1 : properties) {
                if (property == property1) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                throw new DaoException(StringDecoder.decode(new byte[]{}, 192) + property.c + ByteStringDecoder.decode(new byte[]{}, 142) + dao);
            }
        }
    }


    /**
     * The SQL text is written before the values, keeping both in the order of the conditions.
     */
    public void appendCondition(StringBuilder builder, List<Object> list, WhereCondition condition) {
        checkCondition(condition);
        condition.a(builder, tablePrefix);
        condition.a(list);
    }


    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    /**
     * Only property conditions carry a property to check; other conditions pass through.
     */
    public void checkCondition(WhereCondition whereCondition) {
        if (whereCondition instanceof WhereCondition.PropertyCondition) {
            checkProperty(((WhereCondition.PropertyCondition) whereCondition).d);
        }
    }

    public void addConditions(WhereCondition whereCondition1, WhereCondition... whereCondition2) {
        checkCondition(whereCondition1);
        conditions.add(whereCondition1);
        for (WhereCondition condition : whereCondition2) {
            checkCondition(condition);
            conditions.add(condition);
        }
    }


    /**
     * hasPrevious is false only before the first element, so the separator goes between conditions
     * and never before the first. For example, two conditions give A, separator, B; an empty list
     * writes nothing. The str argument is used as the table prefix.
     */
    public void appendAll(StringBuilder builder, String str, List<Object> list) {
        ListIterator<WhereCondition> iterator = conditions.listIterator();
        while (iterator.hasNext()) {
            if (iterator.hasPrevious()) {
                builder.append(ByteStringDecoder.decode(new byte[]{}, 150));
            }
            WhereCondition next = iterator.next();
            next.a(builder, str);
            next.a(list);
        }
    }
}
