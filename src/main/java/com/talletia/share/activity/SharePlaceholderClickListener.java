/*
 * Holds a ShareActivity reference and implements onClick with an empty body, so clicks do nothing.
 */
package com.talletia.share.activity;

import android.view.View;

class SharePlaceholderClickListener implements View.OnClickListener {
    final ShareActivity activity;

    SharePlaceholderClickListener(ShareActivity shareActivity) {
        activity = shareActivity;
    }

    public void onClick(View view) {
    }
}
