/*
 * Feeds a fixed list of page Views to a ViewPager on the help screen. Each page is its own key:
 * instantiateItem returns the View it attaches, and isViewFromObject compares by identity.
 * getCount reads the size of the list passed in each time it is called.
 */
package zte.com.wilink;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class HelpTabAdapter extends android.support.v4.view.PagerAdapter {
	final HelpTab tab;

	public List pages;

	public HelpTabAdapter(HelpTab tab, List pages) {
		super();
		this.tab = tab;
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);

	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));

	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		// Identity comparison only matches because instantiateItem returns the same View object it
		// added to the pager.
		return view == object;
	}

	@Override
	public Parcelable saveState() {

		// Returning null means the pager saves no adapter state, and restoreState ignores whatever
		// it is given.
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
