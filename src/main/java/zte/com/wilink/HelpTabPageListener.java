package zte.com.wilink;

import android.support.v4.view.aj;

public class HelpTabPageListener implements aj{

	final HelpTab tab;

	

	public HelpTabPageListener(HelpTab tab) {

		super();

		this.tab = tab;

	}

	

	@Override

	public void b(int state) {

		

	}



	@Override

	public void a(int position, float positionOffset, int positionOffsetPixels) {

		

	}



	@Override

	public void a(int position) {

		tab.currentIndex = position;
		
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
