/*
 * Click listener that keeps a TwoPersonActivity reference and does nothing when clicked.
 */
package com.talletia.share.activity;

import android.view.View;

class TwoPersonIdleClickListener implements View.OnClickListener {
    final TwoPersonActivity activity;

    TwoPersonIdleClickListener(TwoPersonActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
