/*
 * Click handler that switches the pager between pages 0 and 1 based on the currentPage that
 * WiLinkTabPageListener keeps; any page other than 0 switches back to 0.
 */
package zte.com.wilink;

import android.view.View;

/**
 * 用于设置当前选中显示的PageViewer
 */
public class WiLinkTabToggleListener implements View.OnClickListener{

	final WiLinkTab tab;
	
	/**
	 * @param tab 当前底部的TAB，即Tab页
	 */
	public WiLinkTabToggleListener(WiLinkTab tab) {

		super();
		this.tab = tab;
	}

	
	@Override
	public void onClick(View v) {
		if (tab.currentPage == 0) {
			tab.viewPager.setCurrentItem(1);

		} else {
			tab.viewPager.setCurrentItem(0);
		}

	}

}
