// Stands in for xUtils 2's @OnClick: the views whose clicks call the method (taking a View).
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OnClick {
	int[] value();
}
