// Stand-in for ActiveAndroid's com.activeandroid.annotation.Column, as the fork the code uses has it
// (name, isJsonText, element, collection, unique, onUniqueConflict). No registry serves that fork.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a model field as a table column. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    /** Column name; empty means the field name. */
    String name() default "";

    /** Store the value as JSON text. */
    boolean isJsonText() default false;

    /** Element type of a JSON-text collection. */
    Class<?> element() default Void.class;

    /** Collection type of a JSON-text column. */
    Class<?> collection() default Void.class;

    /** One row per value of the column. */
    boolean unique() default false;

    /** What saving a row with a value another row holds does. */
    ConflictAction onUniqueConflict() default ConflictAction.FAIL;

    enum ConflictAction { ROLLBACK, ABORT, FAIL, IGNORE, REPLACE }
}
