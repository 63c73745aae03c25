// Part of the stand-in for ActiveAndroid (com.activeandroid, the ORM fork the code uses, which no
// registry serves): the table a model class maps to, made from its @Column fields.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Table name (the class's simple name), the "Id" key column and one column per @Column field. */
public final class TableInfo {

    public static final String ID_COLUMN = "Id";

    private static final Map<Class<?>, TableInfo> BY_CLASS = new HashMap<Class<?>, TableInfo>();
    private static final Map<String, TableInfo> BY_NAME = new HashMap<String, TableInfo>();
    private static final Set<String> CREATED = java.util.Collections.newSetFromMap(new java.util.concurrent.ConcurrentHashMap<String, Boolean>());
    private static final Gson GSON = new Gson();

    private final Class<? extends Model> mType;
    private final String mName;
    private final List<ColumnField> mColumns;

    private TableInfo(Class<? extends Model> type) {
        mType = type;
        // Always the simple class name here, whereas ActiveAndroid takes the name from the class's
        // @Table annotation when it has one.
        mName = type.getSimpleName();
        List<ColumnField> columns = new ArrayList<ColumnField>();
        for (Class<?> c = type; c != null && c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                columns.add(new ColumnField(field, column));
            }
        }
        mColumns = Collections.unmodifiableList(columns);
    }

    /** The table of a model class, created in the database if it isn't there yet. */
    public static TableInfo of(Class<? extends Model> type) {
        TableInfo info;
        synchronized (TableInfo.class) {
            info = BY_CLASS.get(type);
            if (info == null) {
                info = new TableInfo(type);
                BY_CLASS.put(type, info);
                BY_NAME.put(info.mName, info);
            }
        }
        // made outside the lock: a thread inside a transaction holds the database and may look up
        // a table at the same time (CREATE TABLE IF NOT EXISTS may run twice)
        if (!CREATED.contains(info.mName)) {
            // ActiveAndroid creates every model's table when the database file is created; this
            // stub creates a table only when its class first comes through here, and runs the
            // create again after dispose clears the set.
            info.create(ActiveAndroid.getDatabase());
            CREATED.add(info.mName);
        }
        return info;
    }

    /** A table already met through its model class, or null. */
    public static synchronized TableInfo byName(String name) {
        return BY_NAME.get(name);
    }

    static synchronized void forgetCreatedTables() {
        CREATED.clear();
    }

    public String getName() {
        return mName;
    }

    public Class<? extends Model> getType() {
        return mType;
    }

    private void create(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(mName))
                .append(" (").append(quote(ID_COLUMN)).append(" INTEGER PRIMARY KEY AUTOINCREMENT");
        for (ColumnField column : mColumns) {
            sql.append(", ").append(quote(column.name)).append(' ').append(column.sqlType()).append(column.unique);
        }
        db.execSQL(sql.append(')').toString());
    }

    static String quote(String name) {
        return '"' + name.replace("\"", "\"\"") + '"';
    }

    ContentValues toValues(Model model) {
        ContentValues values = new ContentValues();
        for (ColumnField column : mColumns) {
            column.put(values, model);
        }
        return values;
    }

    void load(Model model, Cursor cursor) {
        for (ColumnField column : mColumns) {
            int index = cursor.getColumnIndex(column.name);
            if (index >= 0) {
                column.read(model, cursor, index);
            }
        }
    }

    /** A where argument as SQLite gets it: booleans as 1/0, dates as milliseconds, models as their id. */
    public static String toArg(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? "1" : "0";
        }
        if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        }
        if (value instanceof Model) {
            return String.valueOf(((Model) value).getId());
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        return value.toString();
    }

    private static final class ColumnField {
        final Field field;
        final String name;
        final boolean json;
        final Type jsonType;
        final String unique;

        ColumnField(Field field, Column column) {
            this.field = field;
            this.name = column.name().isEmpty() ? field.getName() : column.name();
            this.unique = column.unique() ? " UNIQUE ON CONFLICT " + column.onUniqueConflict() : "";
            Class<?> type = field.getType();
            // A field typed as another Model is not plain, so it is saved as Gson JSON of the
            // whole object and read back as a new object; ActiveAndroid stores such a field as the
            // referenced row's id and loads that row.
            this.json = column.isJsonText() || !isPlain(type);
            if (column.collection() != Void.class && column.element() != Void.class) {
                jsonType = TypeToken.getParameterized(column.collection(), column.element()).getType();
            } else {
                jsonType = field.getGenericType();
            }
        }

        private static boolean isPlain(Class<?> type) {
            return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
                    || type == Boolean.class || type == Character.class || type == Date.class
                    || type.isEnum() || type == byte[].class;
        }

        String sqlType() {
            Class<?> type = field.getType();
            if (json || type == String.class || type == char.class || type == Character.class || type.isEnum()) {
                return "TEXT";
            }
            if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
                return "REAL";
            }
            if (type == byte[].class) {
                return "BLOB";
            }
            return "INTEGER";
        }

        void put(ContentValues values, Model model) {
            Object value;
            try {
                value = field.get(model);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (value == null) {
                values.putNull(name);
            } else if (json) {
                values.put(name, GSON.toJson(value, jsonType));
            } else if (value instanceof byte[]) {
                values.put(name, (byte[]) value);
            } else if (value instanceof Double || value instanceof Float) {
                values.put(name, ((Number) value).doubleValue());
            } else if (value instanceof Number) {
                values.put(name, ((Number) value).longValue());
            } else if (value instanceof Boolean) {
                values.put(name, ((Boolean) value) ? 1L : 0L);
            } else if (value instanceof Date) {
                values.put(name, ((Date) value).getTime());
            } else {
                values.put(name, toArg(value));
            }
        }

        void read(Model model, Cursor cursor, int index) {
            Class<?> type = field.getType();
            Object value;
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                value = null;
            } else if (json) {
                value = GSON.fromJson(cursor.getString(index), jsonType);
            } else if (type == String.class) {
                value = cursor.getString(index);
            } else if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                value = s.isEmpty() ? null : s.charAt(0);
            } else if (type == Date.class) {
                value = new Date(cursor.getLong(index));
            } else if (type == byte[].class) {
                value = cursor.getBlob(index);
            } else if (type.isEnum()) {
                value = enumValue(type, cursor.getString(index));
            } else {
                value = cursor.getString(index);
            }
            if (value == null && type.isPrimitive()) {
                return;
            }
            try {
                field.set(model, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private static Object enumValue(Class<?> type, String name) {
            return Enum.valueOf((Class<? extends Enum>) type, name);
        }
    }
}
