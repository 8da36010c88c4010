/*
 * A bare View that keeps its own PasswordFiller. Only the one-argument constructor stores the
 * context, and no constructor inflates or adds a child layout, so the view shows nothing but what
 * View itself draws.
 */
package zte.com.wilink.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class AccountManagerOpenUi extends View {

	Context context;

	private PasswordFiller holder = new PasswordFiller();
	
	public AccountManagerOpenUi(Context context) {
		super(context);
		
		this.context = context;
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
	}

	public AccountManagerOpenUi(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AccountManagerOpenUi(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	
}
