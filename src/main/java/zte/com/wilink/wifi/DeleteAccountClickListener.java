/*
 * Confirms account deletion. It closes the dialog, removes the dialog's account through
 * AccountManagerSql, and broadcasts a delete_account intent that carries the account under the
 * accout extra.
 */
package zte.com.wilink.wifi;

import android.content.Intent;
import android.view.View;

class DeleteAccountClickListener implements android.view.View.OnClickListener
{

    DeleteAccountClickListener(DeleteAccountDialog dialog)
    {
        this.dialog = dialog;
    }

    public void onClick(View v)
    {
        dialog.dismiss();
        new AccountManagerSql(dialog.context).deleteAccount(dialog.account);
        
        Intent mIntent = new Intent();
        mIntent.setAction("delete_account"); 
        mIntent.putExtra("accout", dialog.account); 
        dialog.context.sendBroadcast(mIntent);
    }

    final DeleteAccountDialog dialog;
}
