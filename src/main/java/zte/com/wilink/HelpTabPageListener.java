/*
 * Keeps the help activity's currentIndex in step with the selected pager page and repaints its
 * three indicator dots, so only the dot for that page is lit.
 */
package zte.com.wilink;

import android.support.v4.view.ViewPager;

public class HelpTabPageListener implements ViewPager.OnPageChangeListener{

	final HelpTab tab;

	

	public HelpTabPageListener(HelpTab tab) {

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

		tab.currentIndex = position;
		
		// All three dots are reset first so the previously lit one goes dark; a position outside 0
		// to 2 leaves every dot normal.
		tab.tab1Button.setBackgroundResource(R.drawable.point_normal);
		tab.tab2Button.setBackgroundResource(R.drawable.point_normal);
		tab.tab3Button.setBackgroundResource(R.drawable.point_normal);
		
		switch(tab.currentIndex){
		case 0:
			tab.tab1Button.setBackgroundResource(R.drawable.point_light);
			break;
		case 1:
			tab.tab2Button.setBackgroundResource(R.drawable.point_light);
			break;
		case 2:
			tab.tab3Button.setBackgroundResource(R.drawable.point_light);
			break;
		}
		

	}

}
