/*
 * Click handler tied to a ShareActivity; onClick is empty, so a click has no effect.
 */
package com.talletia.share.activity;

import android.view.View;

class ShareNoopClickListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareNoopClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public void onClick(View view) {
    }
}
