package zte.com.wilink;

import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class HelpTabAdapter extends android.support.v4.view.k {
	final HelpTab tab;

	public List pages;

	public HelpTabAdapter(HelpTab tab, List pages) {
		super();
		this.tab = tab;
		this.pages = pages;
	}

	@Override
	public int a() {
		return pages.size();
	}

	@Override
	public Object a(View container, int position) {
		((ViewPager) container).addView((View) pages.get(position), 0);
		return pages.get(position);

	}

	@Override
	public void a(View container, int position, Object object) {
		((ViewPager) container).removeView((View) pages.get(position));

	}

	@Override
	public boolean a(View view, Object object) {

		return view == object;
	}

	@Override
	public Parcelable b() {

		return null;
	}

	@Override
	public void a(Parcelable state, ClassLoader loader) {

	}

	@Override
	public void a(View container) {

	}

	@Override
	public void b(View container) {

	}

}
