// Stand-in for LitePal's query chain (org.litepal:core, not served here): where/order then find, count or sum.
package org.litepal;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Query {

    private String[] conditions;
    private String orderBy;

    Query where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    Query order(String column) {
        this.orderBy = column;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(LitePal.tableName(modelClass), null,
                LitePal.clause(conditions), LitePal.args(conditions), null, null, orderBy)) {
            List<Field> fields = LitePal.columns(modelClass);
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    if (index >= 0 && !cursor.isNull(index)) {
                        setField(row, field, cursor, index);
                    }
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + modelClass.getName() + " rows", e);
        }
        return rows;
    }

    public int count(Class<?> modelClass) {
        return (int) aggregate(modelClass, "COUNT(*)");
    }

    /** Sum of a column of the matching rows, as the given type (0 when nothing matches). */
    @SuppressWarnings("unchecked")
    public <T> T sum(Class<?> modelClass, String column, Class<T> type) {
        double total = aggregate(modelClass, "TOTAL(" + column + ")");
        Object value;
        if (type == int.class || type == Integer.class) {
            value = (int) total;
        } else if (type == long.class || type == Long.class) {
            value = (long) total;
        } else if (type == float.class || type == Float.class) {
            value = (float) total;
        } else if (type == double.class || type == Double.class) {
            value = total;
        } else {
            throw new IllegalArgumentException("cannot sum as " + type.getName());
        }
        return (T) value;
    }

    private double aggregate(Class<?> modelClass, String function) {
        String sql = "SELECT " + function + " FROM " + LitePal.tableName(modelClass);
        String where = LitePal.clause(conditions);
        if (where != null) {
            sql += " WHERE " + where;
        }
        try (Cursor cursor = LitePal.getDatabase().rawQuery(sql, LitePal.args(conditions))) {
            return cursor.moveToFirst() ? cursor.getDouble(0) : 0;
        }
    }

    private static void setField(Object row, Field field, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            field.set(row, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(row, cursor.getLong(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(row, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(row, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(row, cursor.getDouble(index));
        } else {
            field.set(row, cursor.getString(index));
        }
    }
}
