/*
 * Empty click handler for TwoPersonActivity: the reference is stored, but onClick performs no
 * action.
 */
package com.talletia.share.activity;

import android.view.View;

class TwoPersonNoopClickListener implements View.OnClickListener {
    final TwoPersonActivity activity;

    TwoPersonNoopClickListener(TwoPersonActivity twoPersonActivity) {
        activity = twoPersonActivity;
    }

    public void onClick(View view) {
    }
}
