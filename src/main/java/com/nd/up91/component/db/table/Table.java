/*
 * get builds each class's mapping once by reflection and caches it, so DbUtils, Selector and
 * SqlInfoBuilder read the same columns and key. The constructor walks the class and then each
 * superclass, turning every eligible field into a ColumnField. Each ColumnField resolves its
 * column name, default and accessors up front. It then reads and writes values on entities,
 * decides whether a key is unset, converts a cursor cell back to the field's Java type and names
 * the SQL type. fromCursor ties these together to rebuild entities from query rows.
 */
package com.nd.up91.component.db.table;

import android.database.Cursor;
import android.text.TextUtils;

import com.nd.up91.component.db.annotation.Column;
import com.nd.up91.component.db.annotation.Transient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The table an entity class maps to: its name (from {@code @Table}, else the class name) and its
 * columns (every non-static field of a storable type that is not transient, the superclasses'
 * included). The field named {@code id} or {@code _id} is the primary key; an int or long key
 * is numbered by SQLite while it is 0.
 */
public class Table {

    /**
     * Keyed by class; no code here removes an entry.
     */
    private static final Map<Class<?>, Table> TABLES = new ConcurrentHashMap<Class<?>, Table>();

    private final Class<?> entityType;
    private final String tableName;
    private final List<ColumnField> columns;
    private final ColumnField id;

    private Table(Class<?> entityType) {
        this.entityType = entityType;
        com.nd.up91.component.db.annotation.Table ann =
                entityType.getAnnotation(com.nd.up91.component.db.annotation.Table.class);
        // Example: a class com.a.Note without a table name maps to the table com_a_Note.
        this.tableName = ann != null && !TextUtils.isEmpty(ann.name())
                ? ann.name() : entityType.getName().replace('.', '_');
        List<ColumnField> list = new ArrayList<ColumnField>();
        ColumnField idField = null;
        // The subclass is scanned first, so its fields claim column names before any same-named
        // superclass column, which is then dropped.
        for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod)
                        || field.isAnnotationPresent(Transient.class) || field.isSynthetic()
                        || ColumnField.sqlType(field.getType()) == null) {
                    continue;
                }
                ColumnField column = new ColumnField(field);
                // The first field named id or _id, searching from the subclass up, becomes the
                // key. The check uses the field name, not its @Column name.
                if (idField == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
                    idField = column;
                }
                boolean shadowed = false;
                for (ColumnField known : list) {
                    // Duplicates are matched by column name, so a later field with the same
                    // annotated column name is dropped as well.
                    shadowed |= known.getColumnName().equals(column.getColumnName());
                }
                if (!shadowed) {
                    list.add(column);
                }
            }
        }
        // Read-only, because the list is shared through the cache with every caller.
        this.columns = Collections.unmodifiableList(list);
        this.id = idField;
    }

    public static Table get(Class<?> entityType) {
        Table table = TABLES.get(entityType);
        // Two threads may both build a mapping for the same class; the last put wins, and both
        // describe the same columns.
        if (table == null) {
            table = new Table(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public String getTableName() {
        return tableName;
    }

    public List<ColumnField> getColumns() {
        return columns;
    }

    /** The primary key column, or null when the class has no id field. */
    public ColumnField getId() {
        return id;
    }

    /** Builds an entity from the current row of the cursor. */
    public <T> T fromCursor(Cursor cursor) {
        try {
            // Needs a no-argument constructor of any visibility; without one, the failure surfaces
            // as IllegalStateException.
            java.lang.reflect.Constructor<?> ctor = entityType.getDeclaredConstructor();
            ctor.setAccessible(true);
            @SuppressWarnings("unchecked")
            T entity = (T) ctor.newInstance();
            for (ColumnField column : columns) {
                int index = cursor.getColumnIndex(column.getColumnName());
                // A column missing from the result, or NULL in this row, keeps whatever value the
                // constructor gave the field.
                if (index >= 0 && !cursor.isNull(index)) {
                    column.setValue(entity, column.read(cursor, index));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + entityType.getName(), e);
        }
    }

    /** One stored field. Read and written through its getter and setter where it has them. */
    public static class ColumnField {
        private final Field field;
        private final String columnName;
        private final String defaultValue;
        private final Method getter;
        private final Method setter;

        ColumnField(Field field) {
            this.field = field;
            field.setAccessible(true);
            Column ann = field.getAnnotation(Column.class);
            // An empty column or defaultValue counts as not given, so the field name is used and
            // no DEFAULT is written.
            this.columnName = ann != null && !TextUtils.isEmpty(ann.column()) ? ann.column() : field.getName();
            this.defaultValue = ann != null && !TextUtils.isEmpty(ann.defaultValue()) ? ann.defaultValue() : null;
            // Example: a field count looks for getCount and setCount; a boolean field done also
            // tries isDone when there is no getDone.
            String cap = Character.toUpperCase(field.getName().charAt(0)) + field.getName().substring(1);
            Class<?> owner = field.getDeclaringClass();
            Method get = find(owner, "get" + cap);
            if (get == null && (field.getType() == boolean.class || field.getType() == Boolean.class)) {
                get = find(owner, "is" + cap);
            }
            // A getter that returns another type than the field is ignored, and the field is then
            // read directly.
            this.getter = get != null && get.getReturnType() == field.getType() ? get : null;
            // The setter is used only if it takes exactly the field's type.
            this.setter = find(owner, "set" + cap, field.getType());
        }

        private static Method find(Class<?> owner, String name, Class<?>... params) {
            try {
                // Searches only the class that declares the field, so accessors declared elsewhere
                // are not found; static methods are treated as absent.
                Method m = owner.getDeclaredMethod(name, params);
                m.setAccessible(true);
                return Modifier.isStatic(m.getModifiers()) ? null : m;
            } catch (NoSuchMethodException e) {
                return null;
            }
        }

        public String getColumnName() {
            return columnName;
        }

        public String getDefaultValue() {
            return defaultValue;
        }

        public Class<?> getType() {
            return field.getType();
        }

        public String getSqlType() {
            return sqlType(field.getType());
        }

        public boolean isAutoIncrement() {
            Class<?> t = field.getType();
            // Only int and long keys are numbered by SQLite, so a key of any other type must be
            // set before saving.
            return t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }

        public Object getValue(Object entity) {
            try {
                // The getter is preferred when present; otherwise the field is read directly,
                // which works because the constructor made it accessible.
                return getter != null ? getter.invoke(entity) : field.get(entity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot read " + field, e);
            }
        }

        public void setValue(Object entity, Object value) {
            try {
                if (setter != null) {
                    setter.invoke(entity, value);
                } else {
                    field.set(entity, value);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot write " + field, e);
            }
        }

        /** True when the key is still to be numbered by SQLite. */
        public boolean isUnset(Object entity) {
            Object value = getValue(entity);
            // Example: an Integer key that is null or 0 is unset, and a String key is unset only
            // when it is null.
            return value == null || (isAutoIncrement() && ((Number) value).longValue() == 0);
        }

        Object read(Cursor cursor, int index) {
            Class<?> t = field.getType();
            // Reverses SqlInfo.toDbValue: booleans come back from 1 or 0, dates from milliseconds,
            // and chars from the first character of the stored text.
            if (t == int.class || t == Integer.class) return cursor.getInt(index);
            if (t == long.class || t == Long.class) return cursor.getLong(index);
            if (t == short.class || t == Short.class) return cursor.getShort(index);
            if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
            if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
            if (t == float.class || t == Float.class) return cursor.getFloat(index);
            if (t == double.class || t == Double.class) return cursor.getDouble(index);
            if (t == char.class || t == Character.class) {
                String s = cursor.getString(index);
                // A stored empty string yields the '\0' character.
                return s.isEmpty() ? '\0' : s.charAt(0);
            }
            if (t == java.util.Date.class) return new java.util.Date(cursor.getLong(index));
            if (t == java.sql.Date.class) return new java.sql.Date(cursor.getLong(index));
            if (t == byte[].class) return cursor.getBlob(index);
            // String is the only type left that sqlType accepts, so the fallback reads text.
            return cursor.getString(index);
        }

        static String sqlType(Class<?> t) {
            // Returns null for any type that cannot be stored, and the Table constructor uses that
            // null to skip the field. Booleans and both date types are stored as INTEGER.
            if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                    || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                    || t == boolean.class || t == Boolean.class
                    || t == java.util.Date.class || t == java.sql.Date.class) {
                return "INTEGER";
            }
            if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
                return "REAL";
            }
            if (t == String.class || t == char.class || t == Character.class) {
                return "TEXT";
            }
            if (t == byte[].class) {
                return "BLOB";
            }
            return null;
        }
    }
}
