package zte.com.wilink.wifi;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import zte.com.wilink.R;

/**
 * Password entry dialog. Typed text goes to PasswordTextWatcher, and OK sends it and closes the dialog.
 */
public class PasswordInputDialog extends Dialog {
	EditText passwordInput;
	private Context context;

	public PasswordInputDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.wifi_inputpassword_dialog);
		this.context = context;
		passwordInput = (EditText) findViewById(R.id.inputpassword);

		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		
        findViewById(R.id.ok).setOnClickListener(
				new DismissClickListener(this));
	}
}
