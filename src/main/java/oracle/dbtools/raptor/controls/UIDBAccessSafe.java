package oracle.dbtools.raptor.controls;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that may use the database on the event thread (it only closes or drops local
 * state); the JDBC-on-EDT monitor does not report calls made from it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface UIDBAccessSafe {
}
