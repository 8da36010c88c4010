/*
 * Writes the text from the edit dialog as the network's annotation. With a saved configuration it
 * updates that record; without one it inserts a new unshared record built from the detail
 * activity's SSID and info list. The shown label changes only for non-empty text, and the dialog
 * is dismissed afterwards.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import zte.com.wilink.R;
import zte.com.wilink.db.ConfigDao;

/**
 * Saves the edited value to the network's config
 */
class SaveValueClickListener implements View.OnClickListener {
    
    private final EditValueClickListener parentListener;
    private final EditText inputText;
    private final AlertDialog dialog;
    
    SaveValueClickListener(EditValueClickListener parentListener, EditText inputText, AlertDialog dialog) {
        this.parentListener = parentListener;
        this.inputText = inputText;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(View view) {
        if (parentListener.config != null) {
            parentListener.config.annotation = inputText.getText().toString();
            ConfigDao.updateConfig(parentListener.config, parentListener.activity.getContentResolver());
            // An empty entry still clears the stored annotation, but the label keeps its previous
            // text.
            if (!inputText.getText().toString().isEmpty()) {
                ((TextView) parentListener.valueView.findViewById(R.id.value)).setText(inputText.getText().toString());
            }
        } else {
            ConfigBean newConfig = new ConfigBean();
            newConfig.annotation = inputText.getText().toString();
            newConfig.ssid = parentListener.activity.ssid;
            // Index 2 of the info list is the security code as a string; Integer.valueOf throws
            // NumberFormatException if it is not numeric, before anything is inserted.
            newConfig.encrypt = Integer.valueOf((String) parentListener.activity.wifiInfo.get(2));
            newConfig.shared = false;
            newConfig.sharedToServer = false;
            // Index 3 supplies the BSSID. The parent's config stays null after this insert, so
            // saving again through the same edit button inserts another record.
            newConfig.bssid = (String) parentListener.activity.wifiInfo.get(3);
            ConfigDao.insertConfig(newConfig, parentListener.activity.getContentResolver());
            if (!inputText.getText().toString().isEmpty()) {
                ((TextView) parentListener.valueView.findViewById(R.id.value)).setText(inputText.getText().toString());
            }
        }
        // Dismissal happens on both paths, after the write.
        dialog.dismiss();
    }
}
