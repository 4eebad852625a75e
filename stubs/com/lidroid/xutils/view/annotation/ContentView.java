// Stands in for xUtils 2's @ContentView: the layout ViewUtils.inject(Activity) sets.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int value();
}
