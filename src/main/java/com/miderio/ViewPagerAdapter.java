/*
 * Pager adapter over a fixed list of page views. Each page's view object is also the key the
 * ViewPager tracks, so isViewFromObject can compare by identity. No pager state is saved or
 * restored.
 */
package com.miderio;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public final class ViewPagerAdapter extends PagerAdapter {
    final EvaluateActivity activity;
    /**
     * Each element must be a View, because the add and remove calls cast it.
     */
    public List pages;

    public ViewPagerAdapter(EvaluateActivity paramEvaluateActivity, List paramList) {
        activity = paramEvaluateActivity;
        this.pages = paramList;
    }

    @Override
    public final void destroyItem(View paramView, int paramInt, Object paramObject) {
        ((ViewPager) paramView).removeView((View) this.pages.get(paramInt));
    }

    @Override
    public final void finishUpdate(View paramView) {
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(View paramView, int paramInt) {
        ((ViewPager) paramView).addView((View) this.pages.get(paramInt), 0);
        return this.pages.get(paramInt);
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject) {
        // This works only because instantiateItem returns the view itself as the key.
        return paramView == paramObject;
    }

    @Override
    public final void restoreState(Parcelable paramParcelable, ClassLoader paramClassLoader) {
    }

    @Override
    public final Parcelable saveState() {
        // Returning null means nothing is saved across configuration changes.
        return null;
    }

    @Override
    public final void startUpdate(View paramView) {
    }
}
