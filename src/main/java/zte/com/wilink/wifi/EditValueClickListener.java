/*
 * Opens a small dialog for changing a network's annotation on the detail screen, prefilled with
 * the current value. The save button goes to SaveValueClickListener, which reads this listener's
 * activity, config and value view to write the text and refresh the shown label. The cancel button
 * only dismisses the dialog.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import zte.com.wilink.R;

/**
 * Opens a dialog for editing the value stored in the network's config
 */
class EditValueClickListener implements View.OnClickListener {
    
    final WifiDetailActivity activity;
    final String currentValue;
    final ConfigBean config;
    final View valueView;
    
    EditValueClickListener(WifiDetailActivity activity, String currentValue, ConfigBean config, View valueView) {
        this.activity = activity;
        this.currentValue = currentValue;
        this.config = config;
        this.valueView = valueView;
    }
    
    @Override
    public void onClick(View view) {
        // Inflated without a parent because the dialog takes the view itself through setView.
        View dialogContent = LayoutInflater.from(activity).inflate(R.layout.broadcast_dialog, null);
        final EditText editText = (EditText) dialogContent.findViewById(R.id.broadcast);
        ((TextView) dialogContent.findViewById(R.id.title)).setText(R.string.change_anovition);
        ((TextView) dialogContent.findViewById(R.id.summry)).setVisibility(View.GONE);
        
        Button saveButton = (Button) dialogContent.findViewById(R.id.btn_ok);
        Button cancelButton = (Button) dialogContent.findViewById(R.id.btn_cancel);
        editText.setText(currentValue);
        // Places the cursor after the existing text; currentValue must be non-null or length()
        // throws.
        editText.setSelection(currentValue.length());
        
        final AlertDialog dialog = new AlertDialog.Builder(activity).setInverseBackgroundForced(true).create();
        // Zero spacing on all four sides lets the inflated layout fill the dialog frame.
        dialog.setView(dialogContent, 0, 0, 0, 0);
        dialog.show();
        
        // Listeners are attached after show but on the same thread, so no click can be handled
        // before they are set.
        saveButton.setOnClickListener(new SaveValueClickListener(this, editText, dialog));
        cancelButton.setOnClickListener(new DismissDialogClickListener(this, dialog));
    }
}
