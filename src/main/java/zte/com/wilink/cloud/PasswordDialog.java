/*
 * Password prompt built from the cloud_password_dialog layout. onCreate inflates the views and
 * wires the listeners. onStart sets the title, optionally pre-fills the saved "cloud_password"
 * preference, and applies the show/hide state. While the user types, onTextChanged strips
 * non-alphanumeric characters and afterTextChanged rejects a fifth character. OK posts message 120
 * to the handler so the owner can call getPassword, and Cancel cancels the dialog.
 */
package zte.com.wilink.cloud;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zte.com.wilink.R;

public class PasswordDialog extends AlertDialog implements TextWatcher,
		View.OnClickListener {

	private static String tag = "PasswordDialog";

	/**
	 * Package-visible so PasswordOkListener can post message 120 to it.
	 */
	Handler handler;

	private Context context;

	private EditText passwordInput;

	private TextView titleView;

	private TextView hintView;

	private Button okButton;

	private Button cancelButton;

	private Button showPasswordButton;

	private int selectionStart = 0;
	private int selectionEnd = 0;

	private boolean showPassword;
	private boolean rememberPassword;

	/**
	 * Set in onTextChanged and read in afterTextChanged, which relies on onTextChanged having run
	 * first for the same edit.
	 */
	private CharSequence lastText = null;
	
	private SharedPreferences shared;
	
	private View contentView;
	
	private String titleText;

	protected PasswordDialog(final Context context,
			Handler handler, boolean showPassword, boolean rememberPassword, String title) {
		super(context);
		this.context = context;
		this.showPassword = showPassword;
		this.handler = handler;
		this.rememberPassword = rememberPassword;
		this.titleText = title;
		Log.i(tag, "PasswordDialog showPassword is " + showPassword);
	}

	private static Toast toast;

	/**
	 * One Toast is shared by all calls, so a new message replaces the visible text instead of
	 * queueing another toast. It is made on the application context, so it holds no activity.
	 */
	public static void showToast(Context context, String msg, int length) {
		if (toast == null)
			toast = Toast.makeText(context.getApplicationContext(), msg, length);
		else
			toast.setText(msg);
		toast.show();
	}

	/**
	 * Removes each character outside a–z, A–Z and 0–9; for example, "ab c#1" becomes "abc1".
	 */
	public static String filterPassword(String str) {
		Pattern p = Pattern.compile("[^a-zA-Z0-9]");
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	public String getPassword() {
		return passwordInput.getText().toString();
	}

	public void setHintColor(int color) {
		hintView.setTextColor(color);
	}

	public void setHint(String hint) {
		hintView.setText(hint);
	}

	public void setShowPassword(boolean showPassword) {
		this.showPassword = showPassword;
	}

	public void afterTextChanged(Editable s) {
		selectionStart = passwordInput.getSelectionStart();
		selectionEnd = passwordInput.getSelectionEnd();
		int index;
		// Above four characters, the character before the cursor is deleted and the cursor steps
		// back one. For example, typing "e" after "abcd" leaves the cursor at 5, deletes range 4–5
		// and restores "abcd" with the cursor at 4. The nested setText fires the watchers again,
		// but the length is then 4, so nothing more is removed.
		if (lastText.length() > 4) {
			showToast(context, context.getResources().getString(
					R.string.password_rule2), Toast.LENGTH_SHORT);
			s.delete(selectionStart - 1, selectionEnd);
			index = selectionStart - 1;
			passwordInput.setText(s);
			passwordInput.setSelection(index);
		}
	}

	public boolean isShowPassword() {
		return showPassword;
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Show-password toggle: flips the flag, swaps the button background, re-applies the input type
	 * and puts the cursor back at the end of the text.
	 */
	public void onClick(View v) {
		showPassword = !showPassword;
		if (showPassword) {
			showPasswordButton
					.setBackgroundResource(R.drawable.bg_selection_pressed);
		} else {
			showPasswordButton
					.setBackgroundResource(R.drawable.bg_selection);
		}
		// 128 and 144 equal InputType's password and visible-password text variations, so the text
		// is masked or shown.
		int flag = 128;
		if(showPassword) {
			 flag = 144;
		}
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | flag);
		passwordInput.setSelection(passwordInput.getText().length());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "PasswordDialog onCreate()");
		// The views exist only from here on, so setHint and setHintColor must not be called before
		// the dialog is created.
		contentView = getLayoutInflater().inflate(R.layout.cloud_password_dialog, null);
		setView(contentView, 0, 0, 0, 0);
		setInverseBackgroundForced(true);
		context = this.getContext();
		passwordInput = (EditText) contentView.findViewById(R.id.password);
		okButton = (Button) contentView.findViewById(R.id.btn_ok);
		cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
		hintView = (TextView) contentView.findViewById(R.id.hint);
		titleView = (TextView) contentView.findViewById(R.id.password_tile);
		shared = context.getSharedPreferences(
				"Planning", 0);
		passwordInput.addTextChangedListener(this);
		showPasswordButton = (Button) contentView.findViewById(R.id.show_password);
		showPasswordButton.setOnClickListener(this);
		
		okButton.setOnClickListener(new PasswordOkListener(this));
		cancelButton.setOnClickListener(new PasswordCancelListener(this));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.i(tag, "PasswordDialog onStart()");
		titleView.setText(titleText);
		// With rememberPassword, the saved value is loaded only if present. Without it, the field
		// is cleared on every show. Either setText passes through the text watchers, so a saved
		// value is filtered too.
		if(rememberPassword) {
			String rememberedPassword = shared.getString("cloud_password", null);
			if(rememberedPassword != null) {
				passwordInput.setText(rememberedPassword);
			}
		} else {
			Log.i(tag, "mPassword.setText NULL ");
			passwordInput.setText("");
		}
		int flag = 128;
		if(showPassword) {
			 flag = 144;
		}
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | flag);
		passwordInput.setSelection(passwordInput.getText().length());
		if (showPassword) {
			showPasswordButton
					.setBackgroundResource(R.drawable.bg_selection_pressed);
		} else {
			showPasswordButton
					.setBackgroundResource(R.drawable.bg_selection);
		}
		// The rule hint in black is restored on every show, undoing any earlier setHint or
		// setHintColor.
		hintView.setText(R.string.password_rule);
		hintView.setTextColor(context.getResources().getColor(R.color.black));
	}

	/**
	 * When the content holds characters that filterPassword removes, shows a toast and replaces
	 * the text with the filtered version, cursor at the end. The nested setText re-enters this
	 * method, but the filtered text passes unchanged, so it stops there.
	 */
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		lastText = s;
		String content = passwordInput.getText().toString();
		String result = filterPassword(content);
		if (!content.equals(result)) {
			showToast(context, context.getResources().getString(
					R.string.password_rule1), Toast.LENGTH_SHORT);
			passwordInput.setText(result);
			passwordInput.setSelection(result.length());
		}
	}
}
