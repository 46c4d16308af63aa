/*
 * Stand-in for the AFinal library (not on Maven Central), written from this project's callers:
 * marks an activity field that FinalActivity fills with findViewById(id) after setContentView.
 * click names a public method(View) of the activity to run on a click; "" wires nothing.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";
}
