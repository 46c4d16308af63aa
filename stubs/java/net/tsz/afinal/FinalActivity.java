/*
 * Stand-in for the AFinal library's FinalActivity (not on Maven Central), written from this
 * project's callers: an Activity whose setContentView fills every field marked @ViewInject with
 * findViewById(id), so subclasses can read those fields right after setContentView.
 */
package net.tsz.afinal;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		injectViews();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		injectViews();
	}

	private void injectViews() {
		for (Class<?> c = getClass(); c != FinalActivity.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findViewById(inject.id());
				try {
					field.setAccessible(true);
					field.set(this, view);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
				if (view != null && inject.click().length() > 0) {
					wireClick(view, inject.click());
				}
			}
		}
	}

	private void wireClick(View view, String methodName) {
		try {
			final Method method = getClass().getMethod(methodName, View.class);
			view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					try {
						method.invoke(FinalActivity.this, v);
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			});
		} catch (NoSuchMethodException e) {
			throw new IllegalStateException(e);
		}
	}
}
