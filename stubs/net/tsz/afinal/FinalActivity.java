// Stands in for afinal's FinalActivity: @ViewInject(id, click) field and click binding.
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import net.tsz.afinal.annotation.view.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FinalActivity {

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	public static void initInjectedView(final Object target, View root) {
		for (Field field : target.getClass().getDeclaredFields()) {
			ViewInject inject = field.getAnnotation(ViewInject.class);
			View view = inject == null ? null : root.findViewById(inject.id());
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(target, view);
				if (inject.click().length() > 0) {
					final Method method = target.getClass().getMethod(inject.click(), View.class);
					view.setOnClickListener(v -> {
						try {
							method.invoke(target, v);
						} catch (InvocationTargetException e) {
							throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
									: new RuntimeException(e.getCause());
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					});
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
