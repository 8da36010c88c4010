/*
 * Copies every key/value pair of a push message's string map into the "linkInfo_pref" preferences,
 * then has the app reload its link paths from them.
 */
package zte.com.wilink;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.Set;

class SaveExtrasTask implements Runnable {
    
    final PushMessageHandler receiver;
    final com.umeng.message.a.a_2 message;

    SaveExtrasTask(PushMessageHandler receiver, com.umeng.message.a.a_2 message) {
        this.receiver = receiver;
        this.message = message;
    }

    @Override
    public void run() {
        // Keys in the map overwrite stored values of the same name, and other stored keys are
        // kept. An empty map still commits and triggers a reload.
        Map<String, String> map = message.y;
        Set<String> paths = map.keySet();
        SharedPreferences.Editor editor = receiver.app.getSharedPreferences(
                "linkInfo_pref",
                Context.MODE_PRIVATE).edit();
        for (String key : paths) {
            editor.putString(key, map.get(key));
        }
        // commit writes synchronously, so loadLinkPaths below sees the new values.
        editor.commit();
        receiver.app.loadLinkPaths();
    }
}
