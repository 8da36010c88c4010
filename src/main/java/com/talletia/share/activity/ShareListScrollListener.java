/*
 * Stores the first visible row in slotCount on each scroll; ShareFileItemClickListener copies it
 * to visibleCount before opening a folder.
 */
package com.talletia.share.activity;

import android.widget.AbsListView;

// 记录文件列表的第一个可见位置
class ShareListScrollListener implements AbsListView.OnScrollListener {
    final ShareActivity.TabChangeListener listHolder;

    ShareListScrollListener(ShareActivity.TabChangeListener tabChangeListener) {
        listHolder = tabChangeListener;
    }

    public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        listHolder.activity.slotCount = i;
    }

    /**
     * Scroll state changes are ignored.
     */
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }
}
