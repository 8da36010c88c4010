/*
 * Records the selected page on WiLinkTab and lights one of two indicator dots: page 0 lights the
 * first dot, and any other position lights the second.
 */
package zte.com.wilink;

import android.support.v4.view.ViewPager;

/**
 * 页面切换时记录当前页并更新指示点
 */
public class WiLinkTabPageListener implements ViewPager.OnPageChangeListener{

	final WiLinkTab tab;

	/**
	 * @param tab 当前底部的TAB，即Tab页
	 */
	public WiLinkTabPageListener(WiLinkTab tab) {

		super();
		this.tab = tab;
	}
	

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		tab.currentPage = position;

		if (tab.currentPage == 0) {
			// The buttons are looked up by id on each selection, so no references are kept between
			// calls.
			tab.findViewById(R.id.tab1_button).setBackgroundResource(R.drawable.point_light);
			tab.findViewById(R.id.tab2_button).setBackgroundResource(R.drawable.point_normal);
		} else {
			tab.findViewById(R.id.tab1_button).setBackgroundResource(R.drawable.point_normal);
			tab.findViewById(R.id.tab2_button).setBackgroundResource(R.drawable.point_light);
		}

	}

}
