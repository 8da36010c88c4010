/*
 * Resolves resource IDs by name at runtime in the calling app's own package, using
 * Resources.getIdentifier for layouts, strings, drawables and view IDs; any lookup returns 0 when
 * no resource of that name and type exists.
 */
package com.talletia.statistics.sdk.util;

import android.content.Context;

public class ResourceIds {
	public static int getLayoutId(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout",
				context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return context.getResources().getIdentifier(name, "string",
				context.getPackageName());
	}

	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}

	/**
	 * The "id" type covers view IDs, such as those declared with android:id in layouts.
	 */
	public static int getViewId(Context context, String name) {
		return context.getResources().getIdentifier(name, "id",
				context.getPackageName());
	}
}
