/*
 * Stand-in for the AFinal library (not on Maven Central), written from this project's callers:
 * the table name FinalDb uses for a class (otherwise the class name with '.' as '_', e.g. vo_User).
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
}
