/*
 * Pager adapter over the main tab's page list, built like the help screen's adapter. Each page
 * View is its own key: instantiateItem returns the attached View, and isViewFromObject compares by
 * identity. It holds the same list object as WiLinkTab, so pages added to or cleared from that
 * list change getCount directly.
 */
package zte.com.wilink;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 该类管理TAB支持下的PageViewer对象的加载和删除操作。
 */
public class WiLinkTabAdapter extends android.support.v4.view.PagerAdapter {
	final WiLinkTab tab;

	public List pages; // 保存所有的page对象的View

	public WiLinkTabAdapter(WiLinkTab tab, List pages) {
		super();
		this.tab = tab;
		this.pages = pages;
	}

	/**
	 * 获取对外列表列表的大小
	 * 
	 * @return public list的大小
	 */
	@Override
	public int getCount() {
		return pages.size();
	}

	/**
	 * 实例化一个Item(即是一个Page)的View
	 * 
	 * @param container
	 *            ViewPager容器
	 * @param position
	 *            该Page的位置
	 * @return View
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		// Returning the same View that was added is what lets the identity check in
		// isViewFromObject match.
		return pages.get(position);

	}

	/**
	 * 从TAB中删除该Item(Page)的View
	 * 
	 * @param container
	 *            ViewPager容器
	 * @param position
	 *            该Page的位置
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return view == object;
	}

	@Override
	public Parcelable saveState() {

		// null tells the pager there is no adapter state to save, and restoreState ignores its
		// input.
		return null;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void startUpdate(View container) {

	}

	@Override
	public void finishUpdate(View container) {

	}

}
