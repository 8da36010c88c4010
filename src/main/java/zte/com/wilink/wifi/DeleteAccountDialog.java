/*
 * Builds a confirmation dialog from the simple_dialog layout, with a delete title and icon. Cancel
 * only dismisses the dialog, while OK hands off to DeleteAccountClickListener. That listener reads
 * the account and context fields at click time, so setAccount must be called before OK is pressed.
 */
package zte.com.wilink.wifi;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import zte.com.wilink.R;

public class DeleteAccountDialog extends Dialog
{

    public DeleteAccountDialog(Context context, int theme)
    {
        super(context, theme);
        setContentView(R.layout.simple_dialog);
        this.context = context;
        TextView title = (TextView)findViewById(R.id.title);
        title.setText(R.string.delete_account);
        title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.btn_cancel_normal, 0, 0, 0);
        findViewById(R.id.btn_cancel).setOnClickListener(new DialogDismissClickListener(this));
        findViewById(R.id.btn_ok).setOnClickListener(new DeleteAccountClickListener(this));
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    Context context;
    String account;
}
