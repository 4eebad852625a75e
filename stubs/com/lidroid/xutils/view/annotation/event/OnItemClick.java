// Stands in for xUtils 2's @OnItemClick: the AdapterViews whose item clicks call the method.
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnItemClick {
	int[] value();
}
