/*
 * Swaps the owner's dialogCancelButton between pressed and normal backgrounds as a touch goes down
 * and up, whichever view this listener is attached to.
 */
package zte.com.wilink.location;

import android.view.MotionEvent;
import android.view.View;

import zte.com.wilink.R;

class PopupButtonTouchListener implements android.view.View.OnTouchListener {
  final IntelligentWLAN owner;

  PopupButtonTouchListener(IntelligentWLAN intelligentWLAN)
  {
    owner = intelligentWLAN;
  }

@Override
public boolean onTouch(View view, MotionEvent event)
  {
    // Action 0 is ACTION_DOWN. Each branch returns false, so the touch is not consumed and the
    // view's click handling still runs.
    if (event.getAction() ==0)
    {
      owner.dialogCancelButton.setBackgroundResource(R.drawable.btn_popup_pressd);
      return false;
    }
    else if (event.getAction() == MotionEvent.ACTION_UP)
    {
      owner.dialogCancelButton.setBackgroundResource(R.drawable.btn_popup_normal);
      return false;
    }
    return false;
  }

}
