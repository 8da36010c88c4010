/*
 * Click handler that opens EvaluateActivity's download prompt dialog with a fixed message.
 */
package com.miderio;

import android.view.View;

final class ShowPromptClickListener implements View.OnClickListener {
    final EvaluateActivity activity;

    ShowPromptClickListener(EvaluateActivity paramEvaluateActivity) {
        activity = paramEvaluateActivity;
    }

    @Override
    public final void onClick(final View v) {
        EvaluateActivity.showDownloadDialog(activity, "即将为您下载路由器管理软件“轻松上网”，手机控制路由器，更有防蹭网功能保护网络安全，是否继续？");
    }
}
