/* Stand-in for xUtils 2 ViewUtils: binds @ViewInject fields and @OnClick methods of an Activity. */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(final Activity activity) {
		try {
			for (Class<?> c = activity.getClass(); c != null && c != Activity.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					ViewInject inject = field.getAnnotation(ViewInject.class);
					if (inject != null) {
						field.setAccessible(true);
						field.set(activity, activity.findViewById(inject.value()));
					}
				}
				for (final Method method : c.getDeclaredMethods()) {
					OnClick onClick = method.getAnnotation(OnClick.class);
					if (onClick == null) {
						continue;
					}
					method.setAccessible(true);
					for (int id : onClick.value()) {
						View view = activity.findViewById(id);
						if (view != null) {
							view.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										method.invoke(activity, v);
									} catch (InvocationTargetException e) {
										throw new RuntimeException(e.getCause());
									} catch (IllegalAccessException e) {
										throw new RuntimeException(e);
									}
								}
							});
						}
					}
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
