/*
 * Copies the text of the tapped suggestion into the AccountManagerEditText field, closes its
 * popup, and then asks the shared static callback to fill in that account's password. The password
 * lookup reads the field, so it must run after the field is set.
 */
package zte.com.wilink.wifi;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

class AccountFillClickListener implements View.OnClickListener {

    final AccountManagerEditText editText;

    AccountFillClickListener(AccountManagerEditText editText) {
        this.editText = editText;
    }
    
    @Override
    public void onClick(View v) {
        TextView vCurrent = (TextView) v;
        editText.editText.setText(vCurrent.getText());
        Log.d("", "put account to edittext ok");
        
        editText.dismissPopup();
        Log.d("", "put password to edittext begin");
        AccountManagerEditText.sharedCallback.fillPassword(editText.editText.getText().toString(), editText.context);
    }
}
