/*
 * Takes incoming push messages and passes each one to SaveExtrasTask on the app's main thread.
 */
package zte.com.wilink;

import android.content.Context;
import android.os.Handler;

class PushMessageHandler extends com.umeng.message.q {
    
    final LinkZoneApp app;

    PushMessageHandler(LinkZoneApp app) {
        this.app = app;
    }

    @Override
    public void c(final Context context, final com.umeng.message.a.a_2 uMessage) {
        // The Handler is bound to the app's main looper, so the task runs there whichever thread
        // calls this override.
        new Handler(app.getMainLooper()).post(
                new SaveExtrasTask(this, uMessage));
    }

}
