package zte.com.wilink.wifi.portal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * State of the CMCC web-portal login. It travels in the "cmcc_state" extra of
 * android.net.wifi.CMCC_STATE_CHANGED and through the service binder, and is read back as the same
 * constant, so callers compare it with ==.
 */
public enum CMCCWebPortalState implements Parcelable {
    IDLE, CONNECTING, CONNECTED, CONNECT_FAILED, DISCONNECTING, DISCONNECTED;

    public static final Parcelable.Creator<CMCCWebPortalState> CREATOR = new Parcelable.Creator<CMCCWebPortalState>() {
        public CMCCWebPortalState createFromParcel(Parcel in) {
            return CMCCWebPortalState.valueOf(in.readString());
        }

        public CMCCWebPortalState[] newArray(int size) {
            return new CMCCWebPortalState[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
