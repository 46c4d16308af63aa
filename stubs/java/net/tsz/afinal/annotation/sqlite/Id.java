/*
 * Stand-in for the AFinal library (not on Maven Central), written from this project's callers:
 * marks the primary-key field of a class that FinalDb stores. An int key is assigned on save.
 */
package net.tsz.afinal.annotation.sqlite;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
