// Stands in for afinal's @ViewInject: the view id for the field and the public method (taking a View) its clicks call.
package net.tsz.afinal.annotation.view;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
	int id();

	String click() default "";
}
