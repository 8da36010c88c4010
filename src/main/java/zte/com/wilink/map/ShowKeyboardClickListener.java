/*
 * Click handler that makes the clicked view focusable in touch mode, gives it focus and then asks
 * the input method to show the soft keyboard for that view.
 */
package zte.com.wilink.map;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

//iSearch按键响应类
class ShowKeyboardClickListener implements View.OnClickListener
{
    final LinkZoneMapFragment fragment;

    ShowKeyboardClickListener(LinkZoneMapFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        //使searchEditText获得焦点，弹出输入法键盘
        v.setFocusableInTouchMode(true);
        //请求获得焦点
        v.requestFocus();

        ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }
}
