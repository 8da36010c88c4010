// Stand-in for the backup app's JNI binder client (a native library of the phone's ROM, not in the tree): no binder service here, so connect and send fail and RootRestoreClient uses its socket/root paths.
package com.talletia.backup.application.jni;

public class AppsBinderClient {
	/** Below 0: no binder service to connect to. */
	public int connect() {
		return -1;
	}

	/** Result of the command; -1 as no service received it. */
	public int send(String cmd) {
		return -1;
	}
}
