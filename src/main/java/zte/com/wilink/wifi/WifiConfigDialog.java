/*
 * Shows an Android dialog that lets the user connect to a scanned Wi-Fi network or add one by
 * typing its SSID, and turns what was entered into a WifiConfiguration plus a ConfigBean record of
 * the credentials. The constructor inflates the layout and picks which rows are visible from the
 * adding flag and the access point's security type. onItemSelected then reshapes the EAP rows
 * whenever a spinner changes, and it is the only place that looks up the phase-2, identity and
 * anonymous-identity views. Password edits drive updateSaveButton and the show-password box drives
 * onClick. buildConfiguration needs those EAP views to have been looked up before it takes its EAP
 * path; it fills the configuration partly through reflection on platform-specific
 * WifiConfiguration members and stores the credentials that getCredentials and getConfigBean
 * return.
 */
package zte.com.wilink.wifi;

import android.app.AlertDialog;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import zte.com.wilink.R;
import zte.com.wilink.cloud.ConfigBean;

/**
 * The dialog is its own text watcher for both password fields, its own click listener for the
 * show-password box and its own selection listener for both the security-type spinner and the SIM
 * method spinner, so each callback serves several widgets.
 */
public class WifiConfigDialog extends AlertDialog implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Root of the inflated wifi_dialog layout; every other view is found inside it, some of them
     * again on each selection change.
     */
    private View dialogView;
    private TextView titleView;
    private TextView signalView;
    private Spinner securityTypeSpinner;
    private EditText ssidEdit;
    private TextView securityView;
    private EditText passwordEdit;
    private EditText eapPasswordEdit;
    private CheckBox showPasswordBox;
    private CheckBox locationApBox;
    private Button okButton;
    private Button cancelButton;
    private Spinner methodSpinner;
    private Spinner phase2Spinner;
    /**
     * caCertSpinner and userCertSpinner, like phase2Spinner, identityView and anonymousView, stay
     * null until onItemSelected runs its EAP branch.
     */
    private Spinner caCertSpinner;
    private Spinner userCertSpinner;
    private TextView identityView;
    private TextView anonymousView;
    private Spinner methodSimSpinner;
    /**
     * Binary name of the nested class that buildConfiguration searches for among
     * WifiConfiguration's public member classes; its setValue method writes the enterprise fields.
     */
    final String enterpriseFieldName = "android.net.wifi.WifiConfiguration$EnterpriseField";
    private TelephonyManager telephonyManager;
    /**
     * The scanned network being edited, or null when a network is added by typed SSID; its
     * securityType decides which branch of buildConfiguration and which save-button rule apply.
     */
    private WifiNetwork accessPoint;
    private View.OnClickListener buttonListener;
    /**
     * True when the dialog adds a network: the SSID field and security spinner are shown and the
     * OK button reads as save, not connect.
     */
    private boolean adding;
    private Context context;
    /**
     * Position last read from securityTypeSpinner by onItemSelected; buildConfiguration uses it
     * only when accessPoint is null. It starts at 0, so before any selection a typed network is
     * built with no security.
     */
    private int securityType = 0;
    /**
     * Replaced with a new ConfigBean at the start of each buildConfiguration; it stays null until
     * the first call.
     */
    private ConfigBean credentials;

    /**
     * Wraps the scanned AccessPoint in a WifiNetwork and passes null through unchanged, so both
     * constructors end in the same setup.
     */
    public WifiConfigDialog(Context ctx, AccessPoint aP,
            View.OnClickListener buttonListen, boolean isAdding) {
        this(ctx, aP == null ? null : new WifiNetwork(aP), buttonListen, isAdding);
    }

    public WifiConfigDialog(Context ctx, WifiNetwork aP,
            View.OnClickListener buttonListen, boolean isAdding) {
        super(ctx);
        this.accessPoint = aP;
        this.buttonListener = buttonListen;
        this.context = ctx;
        this.adding = isAdding;
        // The telephony service is kept for the MTK SIM/AKA path of buildConfiguration, which
        // calls hidden methods on it through reflection.
        telephonyManager = (TelephonyManager) this.context
                .getSystemService(Context.TELEPHONY_SERVICE);

        // The layout is inflated with no parent and set with zero spacing on all four sides, so
        // the custom layout fills the dialog, including its own OK and cancel buttons.
        this.dialogView = getLayoutInflater().inflate(R.layout.wifi_dialog,
                null);
        setView(this.dialogView, 0, 0, 0, 0);
        setInverseBackgroundForced(true);

        this.okButton = ((Button) this.dialogView.findViewById(R.id.btn_ok));
        this.cancelButton = ((Button) this.dialogView
                .findViewById(R.id.btn_cancel));

        this.titleView = ((TextView) this.dialogView.findViewById(R.id.title));
        this.securityTypeSpinner = ((Spinner) this.dialogView
                .findViewById(R.id.wifi_security_type_spinner));
        // Registered before any selection is made, so the spinner's first selection callback, and
        // the one that follows setSelection(3) below, both reach onItemSelected.
        this.securityTypeSpinner.setOnItemSelectedListener(this);
        this.ssidEdit = ((EditText) this.dialogView
                .findViewById(R.id.wifi_dialog_ssid_edittext));
        this.signalView = ((TextView) this.dialogView
                .findViewById(R.id.wifi_dialog_signal));
        this.securityView = ((TextView) this.dialogView
                .findViewById(R.id.wifi_dialog_security));
        this.passwordEdit = ((EditText) this.dialogView
                .findViewById(R.id.wifi_dialog_password));
        // Both password fields call updateSaveButton after each edit, but that method only
        // measures passwordEdit.
        this.passwordEdit.addTextChangedListener(this);
        this.eapPasswordEdit = ((EditText) this.dialogView
                .findViewById(R.id.password));
        this.eapPasswordEdit.addTextChangedListener(this);
        this.showPasswordBox = ((CheckBox) this.dialogView
                .findViewById(R.id.wifi_dialog_show_password));
        this.showPasswordBox.setOnClickListener(this);
        this.methodSimSpinner = ((Spinner) this.dialogView
                .findViewById(R.id.method_sim));
        this.methodSimSpinner.setOnItemSelectedListener(this);
        this.methodSpinner = ((Spinner) this.dialogView
                .findViewById(R.id.method));
        this.locationApBox = ((CheckBox) this.dialogView
                .findViewById(R.id.wifi_dialog_location_ap));

        // Adding mode hides the signal and fixed-security rows and the password row; the password
        // reappears only when onItemSelected picks a security type other than 0 or 3. Edit mode
        // shows the network's fixed security label and the password field instead of the spinner.
        if (isAdding) {
            this.securityTypeSpinner.setVisibility(View.VISIBLE);
            this.dialogView.findViewById(R.id.wifi_security_layout)
                    .setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_signal_layout)
                    .setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_dialog_line).setVisibility(
                    View.GONE);
            this.dialogView.findViewById(R.id.wifi_dialog_ssid_textview)
                    .setVisibility(View.VISIBLE);
            this.ssidEdit.setVisibility(View.VISIBLE);
            this.dialogView.findViewById(R.id.wifi_security_type_text)
                    .setVisibility(View.VISIBLE);
            this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                    .setVisibility(View.GONE);
            this.passwordEdit.setVisibility(View.GONE);
            this.showPasswordBox.setVisibility(View.GONE);
            this.locationApBox.setVisibility(View.GONE);
        } else {
            this.securityTypeSpinner.setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_security_layout)
                    .setVisibility(View.VISIBLE);
            this.ssidEdit.setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_dialog_ssid_textview)
                    .setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_security_type_text)
                    .setVisibility(View.GONE);
            this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                    .setVisibility(View.VISIBLE);
            this.passwordEdit.setVisibility(View.VISIBLE);
            this.locationApBox.setVisibility(View.VISIBLE);
        }
        // The title shows the network's SSID and the signal row its label. With no access point
        // the title falls back to the add-network string.
        if (this.accessPoint != null) {
            this.titleView.setText(this.accessPoint.ssid);
            this.signalView.setText(this.accessPoint.label);
            // For security type 3 the plain password row is hidden. The spinner is shown and set
            // to position 3, so the selection callback runs onItemSelected's EAP branch, which
            // builds the EAP rows and looks up the EAP views that buildConfiguration reads.
            if (this.accessPoint.securityType == 3) {
            	this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                .setVisibility(View.GONE);
		        this.passwordEdit.setVisibility(View.GONE);
                this.securityTypeSpinner.setVisibility(View.VISIBLE);
                this.securityTypeSpinner.setSelection(3);
                // R.array.wifi_security is indexed directly by securityType, so the array needs an
                // entry for every type value an access point can carry; otherwise an
                // ArrayIndexOutOfBoundsException ends the constructor.
                this.securityView.setText(this.context.getResources()
                        .getStringArray(R.array.wifi_security)[this.accessPoint
                        .securityType]);

            } else {
                this.securityView.setText(this.context.getResources()
                        .getStringArray(R.array.wifi_security)[this.accessPoint
                        .securityType]);
            }
        } else {
            this.titleView.setText(R.string.wifi_add_network);
        }

        // Both modes hand the OK click to the caller's listener and differ only in the button
        // text, so the caller decides whether to save or connect.
        if (isAdding) {
            this.okButton.setText(R.string.wifi_dialog_save_button);
            this.okButton.setOnClickListener(this.buttonListener);
        } else {
            this.okButton.setText(R.string.wifi_dialog_connect_button);
            this.okButton.setOnClickListener(this.buttonListener);
        }
        this.cancelButton.setText(R.string.wifi_dialog_cancel_button);
        // The cancel handler receives this dialog, so it can act on the dialog itself rather than
        // on the caller's listener.
        this.cancelButton
                .setOnClickListener(new DialogCancelClickListener(this));
    }

    /**
     * Wraps any string in double quotes without escaping; because of Java string concatenation a
     * null argument gives the five-character text "null" in quotes.
     */
    public static String quote(String s) {
        return "\"" + s + "\"";
    }

    /*
     * Builds the quoted 3GPP NAI identity
     * <prefix><imsi>@wlan.mnc0<mnc>.mcc<mcc>.3gppnetwork.org; a null imsi
     * yields quote("error").
     */
    public static String buildNaiIdentity(String imsi, String sim_type) {
        // The null check covers only imsi. The later substring calls need at least five
        // characters, or they throw StringIndexOutOfBoundsException. In the MTK path of
        // buildConfiguration that exception reaches the inner catch and nulls the configuration.
        if (imsi == null)
            return quote("error");
        StringBuffer result = new StringBuffer(40);
        StringBuffer prefix = new StringBuffer("");
        int prefix_size = prefix.length();
        System.out.println(prefix_size);
        // sim_type: gsm sim-1 / aka-0
        if (sim_type.equals("SIM"))
            result.append("1");
        else if (sim_type.equals("AKA"))
            result.append("0");
        result.append(imsi);
        result.append("@wlan.mnc");
        // Digits 4 and 5 of the IMSI become the network code and get a leading zero to make three
        // digits; the first three digits become the country code on the next lines.
        result.append("0").append(imsi.substring(3, 5));
        result.append(".mcc");
        result.append(imsi.substring(0, 3));
        result.append(".3gppnetwork.org");
        Log.i("WifiDialog", result.toString());
        Log.i("WifiDialog", "\"" + result.toString() + "\"");
        return quote(result.toString());
    }

    /**
     * Gives the same result as quote; buildConfiguration uses it for the SSID of a scanned
     * network.
     */
    public static String quoteSsid(String ssid) {
        return '"' + ssid + '"';
    }

    /**
     * With no access point the method returns at once, so while adding a network the OK button is
     * never disabled by password length.
     */
    private void updateSaveButton() {
        if (this.accessPoint == null)
            return;
        boolean shouldEnable = true;

        // WEP (type 1) needs at least one character and WPA-PSK (type 2) at least eight. Every
        // other type, including 3, leaves the button enabled. Typing in eapPasswordEdit also
        // reruns this check, but only passwordEdit is measured.
        if ((this.accessPoint.securityType == 1)
                && (this.passwordEdit.length() == 0)) {
            shouldEnable = false;
        } else if ((this.accessPoint.securityType == 2)
                && (this.passwordEdit.length() < 8)) {
            shouldEnable = false;
        }

        Button b = this.okButton;
        if (shouldEnable) {
            b.setEnabled(true);
        } else {
            b.setEnabled(false);
        }
    }

    /**
     * Builds a WifiConfiguration from a scanned access point if there is one, otherwise from the
     * typed SSID and the security spinner. It also replaces credentials with a fresh ConfigBean.
     * In the EAP branch, any failed reflective step other than the TwService probe makes it return
     * null, so callers must handle a null result.
     */
    WifiConfiguration buildConfiguration() {
        // The configuration starts empty. Only bits and fields set in the branch below are filled,
        // so a security type with no case, such as 0 in the access-point branch, yields a
        // configuration with just the SSID.
        credentials = new ConfigBean();
        WifiConfiguration config = new WifiConfiguration();

        // A scanned network takes its SSID and security type from accessPoint. Otherwise the typed
        // SSID and the spinner's securityType are used, and the two switches below repeat the same
        // per-type logic.
        if (this.accessPoint != null) {
            config.SSID = quoteSsid(this.accessPoint.ssid);
            switch (this.accessPoint.securityType) {
                // WEP sets key-management bit 0 and auth-algorithm bits 0 and 1, so either auth
                // algorithm may be used. An empty password leaves wepKeys untouched and
                // credentials.password null.
                case 1:
                    config.allowedKeyManagement.set(0);
                    config.allowedAuthAlgorithms.set(0);
                    config.allowedAuthAlgorithms.set(1);
                    if (this.passwordEdit.length() != 0) {
                        int length = this.passwordEdit.length();
                        String password = this.passwordEdit.getText()
                                .toString();

                        // A key of exactly 10, 26 or 58 characters, all hex, is stored raw as a
                        // hex key. Anything else is wrapped in quotes as an ASCII key, for example
                        // 0123456789 stays raw while the 11-character 0123456789a is quoted.
                        // credentials.password receives the same form as the key.
                        if (((length == 10) || (length == 26) || (length == 58))
                                && (password.matches("[0-9A-Fa-f]*"))) {
                            config.wepKeys[0] = password;
                            this.credentials.password = password;
                        } else {
                            config.wepKeys[0] = ('"' + password + '"');
                            this.credentials.password = ('"' + password + '"');
                        }
                    }
                    // The SSID recorded in credentials is the quoted form written into the
                    // configuration, not the bare name.
                    credentials.encrypt = 1; // 1--wep;
                    credentials.ssid = config.SSID;
                    break;
                case 2:
                    // WPA-PSK sets key-management bit 1. Only a 64-character all-hex password is
                    // taken as a raw key; any other text, such as the 8-character password, is
                    // stored quoted as a passphrase.
                    config.allowedKeyManagement.set(1);
                    if (this.passwordEdit.length() != 0) {
                        String password = this.passwordEdit.getText()
                                .toString();

                        if (password.matches("[0-9A-Fa-f]{64}")) {
                            config.preSharedKey = password;
                            this.credentials.password = password;
                        } else {
                            config.preSharedKey = ('"' + password + '"');
                            this.credentials.password = ('"' + password + '"');
                        }

                    }
                    credentials.encrypt = 2; // 2--wpa-psk;
                    credentials.ssid = config.SSID;
                    break;
                case 3:
                    // The EAP case sets key-management bits 2 and 3. Everything inside the try
                    // below can turn the result into null; after the catch, credentials are filled
                    // only for the PEAP method.
                    config.allowedKeyManagement.set(2);
                    config.allowedKeyManagement.set(3);
                    boolean hasTwService = false;
                    boolean isMTK = false;
                    try {

                        new Build();
                        Log.d("WifiDialog", "HARDWARE1:" + Build.HARDWARE);
                        // Hardware names starting with mt, in any letter case, mark the MTK
                        // platform, for example MT6589 or mt6735.
                        if (Build.HARDWARE.regionMatches(true, 0, "mt", 0, 2))
                            isMTK = true;
                        Log.d("WifiDialog", "isMTK1:" + isMTK);
                        // Only public member classes of WifiConfiguration are listed here; the
                        // enterprise-field class is looked for among them further down.
                        Class[] enumClass1 = WifiConfiguration.class
                                .getClasses();

                        // The probe runs only when the platform is not MTK. A missing class makes
                        // Class.forName throw rather than return null, so the else arm only logs
                        // the MTK case, and the catch leaves hasTwService false.
                        try {
                            if ((!isMTK)
                                    && (Class
                                            .forName("com.android.server.TwService") != null)) {
                                hasTwService = true;
                                Log.i("WifiDialog", "Class.forName(TwService03) != null");
                            } else {
                                Log.i("WifiDialog", "Class.forName(TwService03) == null");
                            }
                        } catch (Exception e) {
                            Log.i("WifiDialog", "TwService02 Exception e =" + e);
                            hasTwService = false;
                        }

                        // innerEnumTypeIsNull stays true when the nested enterprise class is
                        // absent; every later setValue call checks it first, so those writes are
                        // skipped rather than failing.
                        Class innerEnumClass = null;
                        boolean innerEnumTypeIsNull = true;

                        for (Class myClass : enumClass1) {
                            if (myClass.getName().equals(enterpriseFieldName)) {
                                innerEnumClass = myClass;
                                innerEnumTypeIsNull = false;
                                break;
                            }
                        }

                        // Each enterprise field stays null unless WifiConfiguration has a public
                        // field of that exact name. Names matched with empty bodies, such as
                        // ca_cert or private_key, are recognised but not captured.
                        Field eap = null;
                        Field phase2 = null;
                        Field identity = null;
                        Field anonymous_identity = null;
                        Field password = null;
                        Field pcsc = null;
                        Field phase1 = null;
                        Method setValue = null;

                        // Enterprise fields are located by name via reflection
                        for (Field f : WifiConfiguration.class.getFields()) {
                            // getFields returns only public fields, including inherited ones. Each
                            // captured Field holds an enterprise-field object, and the code passes
                            // that object to setValue instead of assigning to the field itself.
                            if (f.getName().equals("anonymous_identity")) {
                                anonymous_identity = f;
                            } else if (f.getName().equals("ca_cert")) {

                            } else if (f.getName().equals("client_cert")) {

                            } else if (f.getName().equals("eap")) {
                                eap = f;
                            } else if (f.getName().equals("identity")) {
                                identity = f;
                            } else if (f.getName().equals("password")) {
                                password = f;
                            } else if (f.getName().equals("phase2")) {
                                phase2 = f;
                            } else if (f.getName().equals("private_key")) {

                            } else if (f.getName().equals("pcsc")) {
                                pcsc = f;
                            } else if (f.getName().equals("phase1")) {
                                phase1 = f;
                            } else if (f.getName().equals("eapol_flags")) {

                            }

                        }
                        // If several public methods are named setValue, the last one returned
                        // wins, because the loop does not stop at the first match.
                        if (!innerEnumTypeIsNull) {
                            for (Method m : innerEnumClass.getMethods()) {
                                if (m.getName().trim().equals("setValue")) {
                                    setValue = m;
                                }
                            }
                        }

                        Log.i("WifiDialog",
                                "getSelectedItem 03 ="
                                        + (String) methodSimSpinner
                                                .getSelectedItem());
                        Log.i("WifiDialog", "isMTK 03 =" + isMTK);
                        // Three paths follow. A TwService device with SIM/AKA chosen gets pcsc and
                        // phase1 set; an MTK device with SIM/AKA gets hidden SIM fields; every
                        // other case, including any choice other than SIM/AKA, fills the usual EAP
                        // fields from the dialog.
                        if (hasTwService
                                && ((String) methodSimSpinner.getSelectedItem())
                                        .equals("SIM/AKA")) {
                            Log.i("WifiDialog", "is hasTwService03");

                            // pcsc receives a single space and phase1 receives result_ind=1; the
                            // EAP method itself is not set on this path.
                            if ((!innerEnumTypeIsNull) && (pcsc != null))
                                setValue.invoke(pcsc.get(config), " ");
                            if ((!innerEnumTypeIsNull) && (phase1 != null)) {
                                setValue.invoke(phase1.get(config),
                                        "result_ind=1");
                            }

                        } else if (isMTK
                                && ((String) methodSimSpinner.getSelectedItem())
                                        .equals("SIM/AKA")) {
                            // The MTK path has its own try: any missing hidden method or field, or
                            // a null result from one of them, logs the error and nulls the
                            // configuration without reaching the outer catch.
                            Log.i("WifiDialog", "is MTK  platform 03");
                            String cardType = "";
                            String imsi = "";
                            try {
                                // The card type string decides both the EAP method below and the
                                // prefix digit of the NAI identity. Only the exact values SIM and
                                // AKA set the EAP method.
                                Method getSimState = telephonyManager
                                        .getClass().getMethod("getIccCardType");
                                getSimState.setAccessible(true);
                                Object obj = getSimState.invoke(telephonyManager);
                                cardType = obj.toString();
                                Log.i("WifiDialog", " MTK  cardType = "
                                        + cardType);
                                // Slot 0 is asked for its subscriber ID, matching the slot number
                                // 0 written into SIMSLOT below.
                                Method getDeviceIdMethod = telephonyManager
                                        .getClass().getMethod(
                                                "getSubscriberIdGemini",
                                                int.class);
                                getDeviceIdMethod.setAccessible(true);
                                Object obj3 = getDeviceIdMethod.invoke(
                                        telephonyManager, 0);
                                imsi = obj3.toString();
                                Log.i("WifiDialog", " MTK  imsi = " + imsi);
                                // These are declared, not public, fields of WifiConfiguration, so
                                // they are looked up with getDeclaredField and made accessible
                                // before being set.
                                Field imsi_11 = WifiConfiguration.class
                                        .getDeclaredField("IMSI");
                                Field simslot = WifiConfiguration.class
                                        .getDeclaredField("SIMSLOT");
                                Field pcsc_11 = WifiConfiguration.class
                                        .getDeclaredField("PCSC");

                                if ((!innerEnumTypeIsNull) && (eap != null)
                                        && (cardType.equals("SIM"))) {
                                    setValue.invoke(eap.get(config), "SIM");
                                    Log.i("WifiDialog", "is MTK  set sim 003");
                                } else if ((!innerEnumTypeIsNull)
                                        && (eap != null)
                                        && (cardType.equals("AKA"))) {
                                    setValue.invoke(eap.get(config), "AKA");
                                    Log.i("WifiDialog", "is MTK  set AKA 003");
                                }

                                imsi_11.setAccessible(true);
                                simslot.setAccessible(true);
                                pcsc_11.setAccessible(true);
                                // PCSC and SIMSLOT receive quoted constants and IMSI receives the
                                // quoted NAI identity built from the subscriber ID and card type,
                                // for example with card type AKA the identity starts with 0.
                                pcsc_11.set(config, quote("rild"));
                                simslot.set(config, quote("0"));
                                imsi_11.set(config,
                                        buildNaiIdentity(imsi, cardType));
                            } catch (Exception e) {
                                Log.e("WifiDialog", "Field Exception3 e =" + e);
                                config = null;
                            }
                        } else {
                            // This path reads the EAP method from methodSpinner, not from the
                            // visible methodSimSpinner, and reads phase2Spinner, anonymousView and
                            // identityView, which are assigned only by onItemSelected's EAP
                            // branch.
                            Log.i("WifiDialog", "is peap 03");
                            if ((!innerEnumTypeIsNull) && (eap != null))
                                setValue.invoke(eap.get(config),
                                        (String) this.methodSpinner
                                                .getSelectedItem());
                            // Phase-2 position 0 writes an empty string; any other position writes
                            // auth= followed by the item text, so an item GTC gives auth=GTC.
                            if ((!innerEnumTypeIsNull) && (phase2 != null))
                                setValue.invoke(
                                        phase2.get(config),
                                        this.phase2Spinner
                                                .getSelectedItemPosition() == 0 ? ""
                                                : "auth="
                                                        + this.phase2Spinner
                                                                .getSelectedItem());
                            // Empty identity and anonymous-identity views write empty strings,
                            // which overwrites any earlier value with an empty one.
                            if ((!innerEnumTypeIsNull)
                                    && (anonymous_identity != null))
                                setValue.invoke(
                                        anonymous_identity.get(config),
                                        this.anonymousView.length() == 0 ? ""
                                                : this.anonymousView.getText()
                                                        .toString());
                            if ((!innerEnumTypeIsNull) && (identity != null))
                                setValue.invoke(
                                        identity.get(config),
                                        this.identityView.length() == 0 ? ""
                                                : this.identityView.getText()
                                                        .toString());
                            // The EAP password is written only when eapPasswordEdit has text, so
                            // an empty field leaves the enterprise password as it was.
                            if ((!innerEnumTypeIsNull)
                                    && (password != null)
                                    && (this.eapPasswordEdit != null)
                                    && (this.eapPasswordEdit.length() != 0))
                                setValue.invoke(
                                        password.get(config),
                                        this.eapPasswordEdit.getText()
                                                .toString());

                        }

                    } catch (Exception e) {
                        // Any reflection failure here, and any null view or spinner item reached
                        // above, ends in this catch, so the caller receives null.
                        Log.e("WifiDialog", "Field3 Exception3 e =" + e);
                        config = null;
                    }

                    // Credentials are recorded only for the PEAP method and a non-null
                    // configuration. Unlike WEP and PSK, the EAP password, identity and anonymous
                    // identity are stored as typed, without quotes; any other EAP method leaves
                    // credentials empty.
                    if (methodSpinner != null) {
                        if ("PEAP".equals(methodSpinner.getSelectedItem()) && config != null) {
                            credentials.encrypt = 3; // 3--peap
                            credentials.ssid = config.SSID;
                            if ((this.eapPasswordEdit != null)
                                    && (this.eapPasswordEdit.length() != 0))
                                credentials.password = this.eapPasswordEdit
                                        .getText().toString();
                            if ((this.identityView != null)
                                    && (this.identityView.length() != 0))
                                credentials.eapIdentity = this.identityView
                                        .getText().toString();
                            if ((this.anonymousView != null)
                                    && (this.anonymousView.length() != 0))
                                credentials.eapAnonymousIdentity = this.anonymousView
                                        .getText().toString();
                        }
                    }
                    break;
                default:
                    break;
            }

        } else {
            // The typed SSID is quoted as is, without trimming or escaping, so an empty field
            // gives a two-quote SSID.
            config.SSID = "\""
                    + this.ssidEdit.getText().toString()
                    + "\"";
            switch (this.securityType) {
                // An open network only sets key-management bit 0 and records nothing in
                // credentials, so its ssid and encrypt stay at the ConfigBean defaults.
                case 0:
                    config.allowedKeyManagement.set(0);
                    break;
                case 1:
                    config.allowedKeyManagement.set(0);
                    config.allowedAuthAlgorithms.set(0);
                    config.allowedAuthAlgorithms.set(1);
                    // Same key handling as the access-point WEP case: 10, 26 or 58 hex characters
                    // are kept raw, anything else is quoted.
                    if (this.passwordEdit.length() != 0) {
                        int length = this.passwordEdit.length();
                        String password = this.passwordEdit.getText()
                                .toString();

                        if (((length == 10) || (length == 26) || (length == 58))
                                && (password.matches("[0-9A-Fa-f]*"))) {
                            config.wepKeys[0] = password;
                            this.credentials.password = password;
                        } else {
                            config.wepKeys[0] = ('"' + password + '"');
                            this.credentials.password = ('"' + password + '"');
                        }

                    }
                    credentials.encrypt = 1; // 1--wep;
                    credentials.ssid = config.SSID;
                    break;
                case 2:
                    config.allowedKeyManagement.set(1);
                    if (this.passwordEdit.length() != 0) {
                        String password = this.passwordEdit.getText()
                                .toString();

                        // Same rule as the access-point PSK case: 64 hex characters are a raw key,
                        // any other password is stored quoted as a passphrase.
                        if (password.matches("[0-9A-Fa-f]{64}")) {
                            config.preSharedKey = password;
                            this.credentials.password = password;
                        } else {
                            config.preSharedKey = ('"' + password + '"');
                            this.credentials.password = ('"' + password + '"');
                        }
                    }
                    credentials.encrypt = 2; // 2--wpa-psk;
                    credentials.ssid = config.SSID;
                    break;
                case 3:
                    config.allowedKeyManagement.set(2);
                    config.allowedKeyManagement.set(3);
                    boolean hasTwService = false;
                    boolean isMTK = false;
                    // The typed-SSID EAP case repeats the access-point EAP logic; only the log
                    // tags differ.
                    try {
                        new Build();
                        Log.d("WifiDialog", "HARDWARE2:" + Build.HARDWARE);
                        if (Build.HARDWARE.regionMatches(true, 0, "mt", 0, 2))
                            isMTK = true;
                        Log.d("WifiDialog", "isMTK2:" + isMTK);
                        Class[] enumClass1 = WifiConfiguration.class
                                .getClasses();

                        try {
                            // This mirrors the access-point branch. A missing class only leaves
                            // hasTwService false.
                            if ((!isMTK)
                                    && (Class
                                            .forName("com.android.server.TwService") != null)) {
                                hasTwService = true;
                                Log.i("WifiDialog", "Class.forName(TwService02) != null");
                            } else {
                                Log.i("WifiDialog", "Class.forName(TwService02) == null");
                            }
                        } catch (Exception e) {
                            Log.i("WifiDialog", "TwService02 Exception e =" + e);
                            hasTwService = false;
                        }
                        // As above, a missing enterprise class leaves innerEnumTypeIsNull true and
                        // skips every setValue write below.
                        Class innerEnumClass = null;
                        boolean innerEnumTypeIsNull = true;

                        for (Class myClass : enumClass1) {
                            if (myClass.getName().equals(enterpriseFieldName)) {
                                innerEnumClass = myClass;
                                innerEnumTypeIsNull = false;
                                break;
                            }
                        }

                        Field eap = null;
                        Field phase2 = null;
                        Field identity = null;
                        Field anonymous_identity = null;
                        Field password = null;
                        Field pcsc = null;
                        Field phase1 = null;
                        Method setValue = null;

                        // Enterprise fields are located by name via reflection
                        for (Field f : WifiConfiguration.class.getFields()) {
                            // Field lookup matches the access-point branch: public fields by exact
                            // name, some names recognised but not captured.
                            if (f.getName().equals("anonymous_identity")) {
                                anonymous_identity = f;
                            } else if (f.getName().equals("ca_cert")) {

                            } else if (f.getName().equals("client_cert")) {

                            } else if (f.getName().equals("eap")) {
                                eap = f;
                            } else if (f.getName().equals("identity")) {
                                identity = f;
                            } else if (f.getName().equals("password")) {
                                password = f;
                            } else if (f.getName().equals("phase2")) {
                                phase2 = f;
                            } else if (f.getName().equals("private_key")) {

                            } else if (f.getName().equals("pcsc")) {
                                pcsc = f;
                            } else if (f.getName().equals("phase1")) {
                                phase1 = f;
                            } else if (f.getName().equals("eapol_flags")) {

                            }

                        }

                        // As above, the last public setValue method found is kept.
                        if (!innerEnumTypeIsNull) {
                            for (Method m : innerEnumClass.getMethods()) {
                                if (m.getName().trim().equals("setValue")) {
                                    setValue = m;
                                }
                            }
                        }
                        Log.i("WifiDialog",
                                "getSelectedItem 02 ="
                                        + (String) methodSimSpinner
                                                .getSelectedItem());
                        Log.i("WifiDialog", "isMTK 02=" + isMTK);
                        // Same three-way choice: TwService with SIM/AKA, MTK with SIM/AKA,
                        // otherwise the usual EAP fields from the dialog.
                        if (hasTwService
                                && ((String) methodSimSpinner.getSelectedItem())
                                        .equals("SIM/AKA")) {
                            Log.i("WifiDialog", "is hasTwService02");

                            if ((!innerEnumTypeIsNull) && (pcsc != null))
                                setValue.invoke(pcsc.get(config), " ");
                            if ((!innerEnumTypeIsNull) && (phase1 != null)) {
                                setValue.invoke(phase1.get(config),
                                        "result_ind=1");
                            }

                        } else if (isMTK
                                && ((String) methodSimSpinner.getSelectedItem())
                                        .equals("SIM/AKA")) {
                            // Failures on the MTK path are caught here and null the configuration,
                            // the same as in the access-point branch.
                            Log.i("WifiDialog", "is MTK  platform 02");
                            String cardType = "";
                            String imsi = "";
                            try {
                                Method getSimState = telephonyManager
                                        .getClass().getMethod("getIccCardType");
                                getSimState.setAccessible(true);
                                Object obj = getSimState.invoke(telephonyManager);
                                cardType = obj.toString();
                                Log.i("WifiDialog", " MTK  cardType = "
                                        + cardType);
                                Method getDeviceIdMethod = telephonyManager
                                        .getClass().getMethod(
                                                "getSubscriberIdGemini",
                                                int.class);
                                getDeviceIdMethod.setAccessible(true);
                                Object obj3 = getDeviceIdMethod.invoke(
                                        telephonyManager, 0);
                                imsi = obj3.toString();
                                Log.i("WifiDialog", " MTK  imsi = " + imsi);
                                Field imsi_11 = WifiConfiguration.class
                                        .getDeclaredField("IMSI");
                                Field simslot = WifiConfiguration.class
                                        .getDeclaredField("SIMSLOT");
                                Field pcsc_11 = WifiConfiguration.class
                                        .getDeclaredField("PCSC");

                                // EAP method SIM or AKA follows the card type reported by the
                                // telephony service; any other value leaves eap unset while the
                                // IMSI, slot and PCSC fields are still written.
                                if ((!innerEnumTypeIsNull) && (eap != null)
                                        && (cardType.equals("SIM"))) {
                                    setValue.invoke(eap.get(config), "SIM");
                                    Log.i("WifiDialog", "is MTK  set sim 002");
                                } else if ((!innerEnumTypeIsNull)
                                        && (eap != null)
                                        && (cardType.equals("AKA"))) {
                                    setValue.invoke(eap.get(config), "AKA");
                                    Log.i("WifiDialog", "is MTK  set AKA 002");
                                }

                                imsi_11.setAccessible(true);
                                simslot.setAccessible(true);
                                pcsc_11.setAccessible(true);
                                pcsc_11.set(config, quote("rild"));
                                simslot.set(config, quote("0"));
                                imsi_11.set(config,
                                        buildNaiIdentity(imsi, cardType));
                            } catch (Exception e) {
                                Log.e("WifiDialog", "Field Exception2 e =" + e);
                                config = null;
                            }
                        } else {

                            // The usual EAP path reads the EAP views looked up by onItemSelected;
                            // if security type 3 was never selected, those views are null and the
                            // outer catch nulls the configuration.
                            Log.i("WifiDialog", "is Peap 02");
                            if ((!innerEnumTypeIsNull) && (eap != null))
                                setValue.invoke(eap.get(config),
                                        (String) this.methodSpinner
                                                .getSelectedItem());
                            // Same phase-2 rule: position 0 writes an empty string, other
                            // positions write auth= plus the item text.
                            if ((!innerEnumTypeIsNull) && (phase2 != null))
                                setValue.invoke(
                                        phase2.get(config),
                                        this.phase2Spinner
                                                .getSelectedItemPosition() == 0 ? ""
                                                : "auth="
                                                        + this.phase2Spinner
                                                                .getSelectedItem());
                            if ((!innerEnumTypeIsNull)
                                    && (anonymous_identity != null))
                                setValue.invoke(
                                        anonymous_identity.get(config),
                                        this.anonymousView.length() == 0 ? ""
                                                : this.anonymousView.getText()
                                                        .toString());
                            if ((!innerEnumTypeIsNull) && (identity != null))
                                setValue.invoke(
                                        identity.get(config),
                                        this.identityView.length() == 0 ? ""
                                                : this.identityView.getText()
                                                        .toString());
                            if ((!innerEnumTypeIsNull)
                                    && (password != null)
                                    && (this.eapPasswordEdit != null)
                                    && (this.eapPasswordEdit.length() != 0))
                                setValue.invoke(
                                        password.get(config),
                                        this.eapPasswordEdit.getText()
                                                .toString());
                        }
                    } catch (Exception e) {
                        // Any exception on the EAP path reaching here makes buildConfiguration
                        // return null.
                        Log.e("WifiDialog", "Field2 Exception2 e =" + e);
                        config = null;
                    }

                    // As in the access-point branch, credentials are filled only for PEAP with a
                    // non-null configuration, with the EAP values stored unquoted.
                    if (methodSpinner != null) {
                        if ("PEAP".equals(methodSpinner.getSelectedItem()) && config != null) {
                            credentials.encrypt = 3; // 3--peap
                            credentials.ssid = config.SSID;
                            if ((this.eapPasswordEdit != null)
                                    && (this.eapPasswordEdit.length() != 0))
                                credentials.password = this.eapPasswordEdit
                                        .getText().toString();
                            if ((this.identityView != null)
                                    && (this.identityView.length() != 0))
                                credentials.eapIdentity = this.identityView
                                        .getText().toString();
                            if ((this.anonymousView != null)
                                    && (this.anonymousView.length() != 0))
                                credentials.eapAnonymousIdentity = this.anonymousView
                                        .getText().toString();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        // May be null only after an EAP-path failure; credentials has been replaced even then.
        return config;
    }

    @Override
    public void afterTextChanged(Editable p1) {
        // Runs after every edit in either password field, so the OK button state follows the
        // current length of passwordEdit.
        updateSaveButton();
    }

    /**
     * Returns the record built by the last buildConfiguration; it is null before the first call
     * and replaced by each later call.
     */
    public ConfigBean getCredentials() {
        return credentials;
    }

    /**
     * The credentials of the last buildConfiguration as the newer zte.com.wilink.wifi.ConfigBean.
     */
    public zte.com.wilink.wifi.ConfigBean getConfigBean() {
        // Before any buildConfiguration there are no credentials, so null is returned instead of
        // an empty bean.
        if (credentials == null) {
            return null;
        }
        // Each call makes a new bean and copies ssid, bssid, encrypt, password and both EAP
        // identities from the stored credentials, so changing the returned bean does not touch the
        // dialog's record.
        zte.com.wilink.wifi.ConfigBean bean = new zte.com.wilink.wifi.ConfigBean();
        bean.ssid = credentials.ssid;
        bean.bssid = credentials.bssid;
        bean.encrypt = credentials.encrypt;
        bean.password = credentials.password;
        bean.eapIdentity = credentials.eapIdentity;
        bean.eapAnonymousIdentity = credentials.eapAnonymousIdentity;
        return bean;
    }

    /**
     * Only afterTextChanged reacts to edits; this and onTextChanged are required by TextWatcher
     * and do nothing.
     */
    @Override
    public void beforeTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }

    /**
     * Reads the checkbox even in adding mode, where it is hidden, so the result there is whatever
     * state the box has.
     */
    public boolean isLocationAp() {
        return locationApBox.isChecked();
    }

    /**
     * Gives the scanned network's BSSID, or null when a network is being added by typed SSID.
     */
    public String getAccessPointDetail() {
        if (this.accessPoint != null) {
            return this.accessPoint.getBssid();
        }
        return null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean consumed = false;
        // Any exception from the default key handling is logged and swallowed, and the method then
        // reports the event as not consumed.
        try {
            consumed = super.dispatchKeyEvent(event);
        } catch (Exception e) {
            Log.e("WifiDialog", "dispatchKeyEvent Exception " + e);
        }
        Log.d("WifiDialog", "dispatchKeyEvent return:" + consumed);

        return consumed;
    }

    @Override
    public void onClick(View v) {
        // Only the show-password box is wired to this listener; other views passed in are ignored.
        if (v == this.showPasswordBox) {
            // Both password fields switch together. The type is 129 ORed with 144 when the box is
            // checked, giving 145, and with 128 otherwise, giving 129.
            this.passwordEdit
                    .setInputType(129
                            | (this.showPasswordBox.isChecked() ? 144 : 128));
            // Changing the input type resets the cursor, so it is moved back to the end of the
            // text.
            this.passwordEdit.setSelection(this.passwordEdit.getText()
                    .length());
            this.eapPasswordEdit
                    .setInputType(129
                            | (this.showPasswordBox.isChecked() ? 144 : 128));
            this.eapPasswordEdit.setSelection(this.eapPasswordEdit.getText()
                    .length());
        }
    }

    /**
     * All setup happens in the constructor; this override only calls the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Serves both the security-type spinner and the SIM method spinner. It always rereads the
     * security-type position, so changing the SIM method reruns the same layout logic with the new
     * method choice.
     */
    @Override
    public void onItemSelected(AdapterView parent, View view, int position,
            long id)
     {
        // Stored for buildConfiguration, which uses it only when no access point is set.
        this.securityType = securityTypeSpinner.getSelectedItemPosition();
        Log.i("WifiDialog", "getSelectedItemPosition =" + this.securityType);

        // The EAP block is hidden first so that types other than 3 never show it; only the type 3
        // branch makes it visible again.
        this.dialogView.findViewById(R.id.fields).setVisibility(View.GONE);

        // Type 0 needs no secret, so the password row and show-password box are hidden.
        if (this.securityType == 0) {
            this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                    .setVisibility(View.GONE);
            this.passwordEdit.setVisibility(View.GONE);
            this.showPasswordBox.setVisibility(View.GONE);
        } else if (this.securityType == 3) {
            // Type 3 hides the plain password and shows the EAP block with the SIM method spinner,
            // while methodSpinner stays hidden.
            this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                    .setVisibility(View.GONE);
            this.passwordEdit.setVisibility(View.GONE);
            this.showPasswordBox.setVisibility(View.VISIBLE);

            this.dialogView.findViewById(R.id.fields).setVisibility(
                    View.VISIBLE);
            this.dialogView.findViewById(R.id.eap).setVisibility(View.VISIBLE);
            
            Log.i("WifiDialog", "mSecurity == 3");
            // In edit mode the security spinner, shown by the constructor only to trigger this
            // branch, is hidden again once the EAP rows are built.
            if(this.adding != true){
            	this.securityTypeSpinner.setVisibility(View.GONE);
            }
            Log.i("WifiDialog", "mEapMethod == null");
            this.methodSimSpinner.setVisibility(View.VISIBLE);
            this.methodSpinner.setVisibility(View.GONE);
            // SIM method position 0 hides phase 2, certificates, identities and EAP password along
            // with the show-password box; any other position shows them all, including the EAP
            // password field.
            if (this.methodSimSpinner.getSelectedItemPosition() == 0) {
                this.dialogView.findViewById(R.id.phase2_textview)
                        .setVisibility(View.GONE);
                this.dialogView.findViewById(R.id.phase2).setVisibility(
                        View.GONE);
                this.dialogView.findViewById(R.id.ca_cert_textview)
                        .setVisibility(View.GONE);
                this.dialogView.findViewById(R.id.ca_cert).setVisibility(
                        View.GONE);
                this.dialogView.findViewById(R.id.user_cert_textview)
                        .setVisibility(View.GONE);
                this.dialogView.findViewById(R.id.user_cert).setVisibility(
                        View.GONE);
                this.dialogView.findViewById(R.id.identity_textview)
                        .setVisibility(View.GONE);
                this.dialogView.findViewById(R.id.identity).setVisibility(
                        View.GONE);
                this.dialogView.findViewById(R.id.anonymous_textview)
                        .setVisibility(View.GONE);
                this.dialogView.findViewById(R.id.anonymous).setVisibility(
                        View.GONE);
                this.dialogView.findViewById(R.id.passwd).setVisibility(
                        View.GONE);
                this.showPasswordBox.setVisibility(View.GONE);
            } else {
                this.dialogView.findViewById(R.id.phase2_textview)
                        .setVisibility(View.VISIBLE);
                this.dialogView.findViewById(R.id.phase2).setVisibility(
                        View.VISIBLE);
                this.dialogView.findViewById(R.id.ca_cert_textview)
                        .setVisibility(View.VISIBLE);
                this.dialogView.findViewById(R.id.ca_cert).setVisibility(
                        View.VISIBLE);
                this.dialogView.findViewById(R.id.user_cert_textview)
                        .setVisibility(View.VISIBLE);
                this.dialogView.findViewById(R.id.user_cert).setVisibility(
                        View.VISIBLE);
                this.dialogView.findViewById(R.id.identity_textview)
                        .setVisibility(View.VISIBLE);
                this.dialogView.findViewById(R.id.identity).setVisibility(
                        View.VISIBLE);
                this.dialogView.findViewById(R.id.anonymous_textview)
                        .setVisibility(View.VISIBLE);
                this.dialogView.findViewById(R.id.anonymous).setVisibility(
                        View.VISIBLE);
                this.dialogView.findViewById(R.id.passwd).setVisibility(
                        View.VISIBLE);
                this.showPasswordBox.setVisibility(View.VISIBLE);
                this.eapPasswordEdit.setVisibility(View.VISIBLE);
            }

            // These lookups happen only on this branch and on every pass through it, so
            // buildConfiguration's EAP path depends on this branch having run at least once.
            this.phase2Spinner = ((Spinner) this.dialogView
                    .findViewById(R.id.phase2));
            this.caCertSpinner = ((Spinner) this.dialogView
                    .findViewById(R.id.ca_cert));
            this.userCertSpinner = ((Spinner) this.dialogView
                    .findViewById(R.id.user_cert));
            this.identityView = ((TextView) this.dialogView
                    .findViewById(R.id.identity));
            this.anonymousView = ((TextView) this.dialogView
                    .findViewById(R.id.anonymous));

            // For a scanned network that has a saved network ID, getWifiConfiguration is called,
            // and its result is discarded.
            if ((this.accessPoint != null)
                    && (this.accessPoint.networkId != -1)) {
                this.accessPoint.getWifiConfiguration();
            }
        } else {
            // WEP, WPA-PSK and any position above 3 use the single password field with its
            // show-password box.
            this.dialogView.findViewById(R.id.wifi_dialog_password_textview)
                    .setVisibility(View.VISIBLE);
            this.passwordEdit.setVisibility(View.VISIBLE);
            this.showPasswordBox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With no selection the previous layout and securityType remain as they were.
     */
    @Override
    public void onNothingSelected(AdapterView parent) {
    }

    /**
     * Kept empty; the save-button check runs once per edit from afterTextChanged instead.
     */
    @Override
    public void onTextChanged(CharSequence p1, int p2, int p3, int p4) {
    }
}
