package zte.com.wilink.service;

/**
 * The same service-connected callback under the name the screens use: a ValueListener is a
 * ZoneStateListener whose onCloudStatusChanged reaches onValueChanged.
 */
public interface ValueListener extends ZoneStateListener {

    void onValueChanged(int value);

    @Override
    default void onCloudStatusChanged(int extra) {
        onValueChanged(extra);
    }
}
