package zte.com.wilink.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import zte.com.wilink.R;
import zte.com.wilink.location.LocationListener;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerMainUiTest {

    /** A GSM SMS-DELIVER PDU from a short number, text in UCS-2. */
    private static byte[] pdu(String from, String text) throws Exception {
        StringBuilder hex = new StringBuilder("0004");
        hex.append(String.format("%02X", from.length())).append("81");
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            hex.append(digits.charAt(i + 1)).append(digits.charAt(i));
        }
        byte[] body = text.getBytes("UTF-16BE");
        hex.append("0008").append("51010100000000").append(String.format("%02X", body.length));
        for (byte b : body) {
            hex.append(String.format("%02X", b));
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    /**
     * From the CMCC detail's login panel: the stored account is shown, "reset password" texts the
     * operator, and the password in the operator's reply is filled in and stored.
     */
    @Test
    public void resetPasswordReplyFillsAndStoresThePassword() throws Exception {
        android.app.Application app = WifiHost.app();
        // the detail screen reads these statics: a service manager left by an earlier test re-routes the login button
        LocationListener.setServiceManager(null);
        WifiSettingActivity.setInterNetOk(false);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");
        AccountManagerSql store = new AccountManagerSql(app);
        HashMap<String, Object> saved = new HashMap<String, Object>();
        saved.put("account", "13800000000");
        saved.put("password", "oldpw1");
        saved.put("type", 0);
        saved.put("timestamp", 1L);
        store.saveAccount(saved);

        ArrayList<String> info = new ArrayList<String>();
        for (String s : new String[] { "CMCC", "-55", "0", "00:15:eb:01:02:03", "6", "-1", "0" }) {
            info.add(s);
        }
        Intent detailIntent = new Intent(app, WifiDetaileActivity.class).putStringArrayListExtra("wifi_info", info)
                .putExtra("wifi_info_isconnect", true);
        WifiDetaileActivity detail = Robolectric.buildActivity(WifiDetaileActivity.class, detailIntent).setup().get();
        detail.findViewById(R.id.wifi_detail_info_login_button).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AccountManagerMainUi.class.getName(), opened.getComponent().getClassName());

        AccountManagerMainUi ui = Robolectric.buildActivity(AccountManagerMainUi.class, opened).setup().get();
        EditText account = ui.accountInput.getEditText();
        assertEquals("13800000000", account.getText().toString());

        ui.openView.findViewById(R.id.resetPassword).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10086", sent.getDestinationAddress());
        assertEquals("CZWLANMM", sent.getText());

        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] { pdu("10086", "WLAN password:654321") }));
        ShadowLooper.idleMainLooper();
        assertEquals("654321", ui.passwordInput.getEditText().getText().toString());
        assertEquals("654321", ((HashMap) store.queryAccounts(0).get(0)).get("password"));
    }

    /** A China Telecom phone opens WLAN with the phone password: the message waits for it to be typed. */
    @Test
    public void openWlanOfTheThirdOperatorSendsTheTypedPassword() {
        android.app.Application app = WifiHost.app();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460031234567890");
        AccountManagerMainUi.resetPending = false;
        AccountManagerMainUi ui = Robolectric.buildActivity(AccountManagerMainUi.class).setup().get();
        ShadowSmsManager.TextSmsParams before = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        ui.unopenView.findViewById(R.id.send).performClick();
        assertSame(before, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputpassword)).setText("246810");
        dialog.findViewById(R.id.ok).performClick();
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("10001", sent.getDestinationAddress());
        assertEquals("KTWIFI#246810", sent.getText());
    }
}
