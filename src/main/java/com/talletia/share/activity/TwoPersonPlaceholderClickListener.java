/*
 * Click listener for TwoPersonActivity whose onClick body is empty, so attaching it gives clicks
 * no effect.
 */
package com.talletia.share.activity;

import android.view.View;

class TwoPersonPlaceholderClickListener implements View.OnClickListener {
    final TwoPersonActivity activity;

    TwoPersonPlaceholderClickListener(TwoPersonActivity twoPersonActivity) {
        activity = twoPersonActivity;
    }

    public void onClick(View view) {
    }
}
