/*
 * An empty View subclass that offers only the two XML constructors, so a layout can declare it,
 * and adds no behavior of its own.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AccountManagerUnopenUi extends View {

	public AccountManagerUnopenUi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountManagerUnopenUi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
}
