/*
 * Persists report bodies and uploads them on a background thread. enqueue encrypts a payload's
 * JSON, stores it in the "STATISTICS" preferences under a "payload-" key, and queues that key.
 * run, started by ensureRunning, drains the queue either over HTTP through ConfigClient or by
 * inserting into a content provider, and deletes a stored entry once its upload is accepted.
 * attach must come before enqueue or ensureRunning, as it supplies the preferences and Context.
 * The running and restartRequested flags, guarded by the singleton's monitor, keep at most one
 * sender thread and re-run it when work arrives mid-send.
 */
package com.talletia.statistics.sdk.payload;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import com.talletia.statistics.sdk.Config;
import com.talletia.statistics.sdk.Logger;
import com.talletia.statistics.sdk.comm.ConfigClient;
import com.talletia.statistics.sdk.comm.UploadMode;
import com.talletia.statistics.sdk.util.AccountUtils;
import com.talletia.statistics.sdk.util.DesCipher;

import java.util.Random;
import java.util.concurrent.LinkedBlockingQueue;

public class PayloadSender implements Runnable {
  /**
   * Holds preference keys, not bodies; the bodies stay in prefs until removed.
   */
  private LinkedBlockingQueue queue;
  private SharedPreferences prefs;
  private static Context context = null;
  private static DesCipher cipher;
  private static boolean running;
  /**
   * Set when ensureRunning is called during a run, so the finished run starts one more pass.
   */
  private static boolean restartRequested;
  /**
   * Refreshed from AccountUtils.isPackageInstalled on each thread start, and read to decide
   * whether the content-provider route may be used.
   */
  private static boolean proxyEnabled = false; 
  private static PayloadSender instance;
  
  private PayloadSender() {
    this.queue = new LinkedBlockingQueue();
    cipher = new DesCipher("CIPHER_KEY_PLACEHOLDER");
  }

  public static PayloadSender getInstance() {
    if (instance == null) {
      instance = new PayloadSender();
    }
    return instance;
  }

  /**
   * Picks the key label from the compact JSON that JSONObject.toString produces, and the first
   * match in this order wins. With no match it returns null, giving keys like "payload-null123".
   */
  private String typePrefix(String jsonString) {
    String jsonType = null;
    if (jsonString.contains("\"type\":\"launch\"")) {
      jsonType = "launch-";
    } else if (jsonString.contains("\"type\":\"feedback\"")) {
      jsonType = "feedback-";
    } else if (jsonString.contains("\"type\":\"exception\"")) {
      jsonType = "exception-";
    } else if (jsonString.contains("\"type\":\"host_action\"")) {
      jsonType = "host_action-";
    } else if (jsonString.contains("\"type\":\"event\"")) {
      jsonType = "event-";
    }
    return jsonType;
  }

  private void removePayload(String key) {
    if (key.contains("payload-launch")) {
      // A launch payload accepted over HTTP marks "activation" as "ok", which moves
      // sendByActivation from always-direct to the manufacturer-dependent choice.
      this.prefs.edit().putString("activation", "ok").commit();
    }
    this.prefs.edit().remove(key).commit();
  }

  private synchronized void loadStoredPayloads() {
    // The size counts every preference entry, not only payloads. While it exceeds 20, each payload
    // key met is deleted and the size recounted; once it is 20 or less, the remaining payload keys
    // are queued. For example, 23 entries lose the first three payload keys seen.
    int storageSize = this.prefs.getAll().size();
    for (String payloadKey : this.prefs.getAll().keySet()) {
      if (payloadKey.startsWith("payload-")) {
        if (storageSize <= 20) {
          this.queue.offer(payloadKey);
        } else {
          this.prefs.edit().remove(payloadKey).commit();
          storageSize = this.prefs.getAll().size();
        }
      }
    }
  }

  /**
   * Any "activation" value other than "not" or "ok" sends nothing.
   */
  private void sendByActivation() {
    if (prefs.getString("activation", "not").equals("not")) {
      Logger.info("directlySend D");
      sendDirect();
    } else if (prefs.getString("activation", "not").equals("ok")){
      if ((proxyEnabled == true) && Build.MANUFACTURER.equals("ZTE")) {
        Logger.info("proxySend B ");
        sendViaProxy();
      } else if (!Build.MANUFACTURER.equals("ZTE")) {
        Logger.info("directlySend E");
        sendDirect();
      } else {
        Logger.warn("No data send");
      }
    }
  }

  private void sendViaProxy() {
    // Stops at the first insert that returns null, putting the key back so a later run retries it.
    // The stored string, still encrypted by enqueue, is sent as-is, and entries are deleted
    // directly, so activation is never set on this path.
    while (this.queue.size() != 0) {
      String payloadKey;
      try {
        payloadKey = (String)this.queue.take();
        if (payloadKey == null) {
          return;
        }
      } catch (InterruptedException ex) {
        return;
      }
      
      Logger.verbose("Got a payload to send: " + payloadKey);
      String payloadContents = this.prefs.getString(payloadKey, null);
      Logger.verbose("Payload contents: " + payloadContents);
      if (payloadContents == null) {
        this.prefs.edit().remove(payloadKey).commit();
      } else {
        ContentResolver cr = context.getContentResolver();
        Uri cinsert = Uri.parse(com.talletia.statistics.sdk.comm.Config.messageUri);
        ContentValues content = new ContentValues();
        content.clear();
        content.put("key", payloadKey);
        content.put("value", payloadContents);
        Uri notification = cr.insert(cinsert, content);
        if (notification != null) {
          this.prefs.edit().remove(payloadKey).commit();
        } else {
          Logger.debug("Unable to send JSON. Placing back in queue.");
          this.queue.offer(payloadKey);
          break;
        }
      }
    }
  }

  private void sendDirect() {
    while (this.queue.size() != 0) {
      String payloadKey;
      try {
        payloadKey = (String)this.queue.take();
        if (payloadKey == null) {
          return;
        }
      } catch (InterruptedException ex) {
        return;
      }
      
      Logger.verbose("Got a payload to send: " + payloadKey);
      String payloadContents = this.prefs.getString(payloadKey, null);
      Logger.verbose("Payload contents: " + payloadContents);
      if (payloadContents == null) {
        this.prefs.edit().remove(payloadKey).commit();
      } else {
        int code = new ConfigClient().send(payloadContents);
        
        Logger.info("http result = " + code);

        // A 404 passes both inner checks without removal, so the entry stays in prefs but leaves
        // the queue until resetQueue reloads it. A 503 requeues the key and ends this pass.
        if ((code >= 200) && (code < 300)) {
          removePayload(payloadKey);
        } else if ((code >= 400) && (code < 500)) { // remove payload for 4xx errors other than 403 and 404
          if (code != 403)
            if (code != 404)
              removePayload(payloadKey);
        } else if (code != 500) { // requeue and stop; a 500 error removes the payload
          Logger.debug("Unable to send JSON. Placing back in queue.");
          this.queue.offer(payloadKey);
          break;
        } else {
          removePayload(payloadKey);
        }

      }
    }
  }

  public void attach(Context context) {
    this.prefs = context.getSharedPreferences("STATISTICS", Context.MODE_PRIVATE);
    PayloadSender.context = context;
  }

  /**
   * Keys end in a random int, which may be negative. If encryption or the commit throws, the
   * payload is dropped, and no thread is started here.
   */
  public void enqueue(Payload payload) {
    Random payloadNum = new Random();
    String payloadJson = payload.toJsonString();
    String payloadKey = "payload-" + typePrefix(payloadJson) + payloadNum.nextInt();
    try {
      payloadJson = cipher.encrypt(payloadJson);
      this.prefs.edit().putString(payloadKey, payloadJson).commit();
      this.queue.offer(payloadKey);
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  /**
   * Relies on getInstance having already created the instance.
   */
  public void resetQueue() {
    instance.queue.clear();
    instance.loadStoredPayloads();
  }

  public void enqueueAndStart(Payload payload) {
    Random payloadNum = new Random();
    String payloadJson = payload.toJsonString();
    String payloadKey = "payload-" + typePrefix(payloadJson) + payloadNum.nextInt();
    try {
      // Makes run send directly once even for the manufacturer whose other branches might send
      // nothing; run clears the flag afterwards.
      Config.eventsEnabled = true;

      payloadJson = cipher.encrypt(payloadJson);
      this.prefs.edit().putString(payloadKey, payloadJson).commit();
      this.queue.offer(payloadKey);
      ensureRunning();
    } catch (Exception e1) {
      e1.printStackTrace();
    }
  }

  public synchronized void ensureRunning() {
    Logger.warn("ensureRunning = " + running);
    if ((context != null) && (!running)) {
      running = true;

      proxyEnabled = AccountUtils.isPackageInstalled(context);
      
      new Thread(this).start();
    } else if (running) {
      restartRequested = true;
    }
  }

  @Override
  public void run() { 
    try {
      // Trace: with the matching manufacturer, syncMode ONLYBYPROXY and no proxy package, the
      // first test fails and so does ONLYBYSELF. The payloads then go direct only if eventsEnabled
      // is set; otherwise, unless syncMode is BYAI, nothing is sent.
      if ((Config.syncMode.equals(UploadMode.ONLYBYPROXY)) && (proxyEnabled == true) && Build.MANUFACTURER.equals("ZTE")) {
        Logger.info("proxySend A ");
        sendViaProxy();
      } else if (!Build.MANUFACTURER.equals("ZTE")) {
        Logger.info("directlySend A");
        sendDirect();
      } else if (Config.syncMode.equals(UploadMode.ONLYBYSELF)) {
        Logger.info("directlySend B");
        sendDirect();
      } else if (Config.eventsEnabled == true) {
        Logger.info("directlySend C");
        sendDirect();
        Config.eventsEnabled = false;
      } else if (Config.syncMode.equals(UploadMode.BYAI)) {
        sendByActivation();
      } else {
        Logger.warn("No data send");
      }
    } catch (Exception e) {
      Logger.error(e.getMessage());
    } finally {
      // Uses the same monitor as ensureRunning, so any call that saw running true has already set
      // restartRequested before the flag is cleared, and the pass restarts.
      synchronized (this) {
        running = false;
        if (restartRequested) {
          restartRequested = false;
          ensureRunning();
        }
      }
    }
    Logger.warn("run() running = " + running);
  }
}
