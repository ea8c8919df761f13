// Stand-in for LitePal's base class of tables (org.litepal.crud.LitePalSupport; org.litepal:core is not served here):
// save() inserts a row and stores its new id in the table's "id" field, update(id) rewrites that row.
package org.litepal.crud;

import android.content.ContentValues;

import org.litepal.LitePal;

import java.lang.reflect.Field;

public class LitePalSupport {

    public boolean save() {
        // Always inserts a new row, unlike LitePal, where saving an object that is already saved
        // updates its row.
        long rowId = LitePal.getDatabase().insert(getClass().getSimpleName(), null, values());
        if (rowId == -1) {
            return false;
        }
        for (Field field : LitePal.columns(getClass())) {
            if (field.getName().equals("id")) {
                try {
                    if (field.getType() == int.class || field.getType() == Integer.class) {
                        field.set(this, (int) rowId);
                    } else {
                        field.set(this, rowId);
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return true;
    }

    /** Writes every persisted field of this object into the row with that id; returns the rows changed. */
    public int update(long id) {
        // Unlike LitePal, this also writes fields left at their default value.
        return LitePal.getDatabase().update(getClass().getSimpleName(), values(), "id = ?", new String[]{String.valueOf(id)});
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : LitePal.columns(getClass())) {
                if (field.getName().equalsIgnoreCase("id")) {
                    continue;
                }
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(field.getName(), (Integer) value);
                } else if (value instanceof Long) {
                    values.put(field.getName(), (Long) value);
                } else if (value instanceof Float) {
                    values.put(field.getName(), (Float) value);
                } else if (value instanceof Double) {
                    values.put(field.getName(), (Double) value);
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }
}
