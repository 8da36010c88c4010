/*
 * Callback handed to ReportTask during an upload the user chose; whatever result map arrives, it
 * is not read and the app is shut down.
 */
package com.talletia.feedback.exception.sdk;

import android.app.ProgressDialog;

import com.talletia.feedback.exception.sdk.comm.Config;

import java.util.Map;

class SendSuccessCallback implements SendCallback{
    
    final CrashReporter owner;
    
    private final ProgressDialog progressDialog;
    
    SendSuccessCallback(CrashReporter owner, ProgressDialog progressDialog) {
        this.owner = owner;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onUploadResult(Map<Config.LogType, Config.ResultCode> result) {
        System.out.println("send successfully!");
        // exitApp goes home, then kills the process and calls System.exit.
        owner.exitApp();
        progressDialog.cancel();
    }
}
