/*
 * Adapts a list of launcher activities to one of two row layouts, chosen by layout id at
 * construction. The application layout shows an icon and label, plus an optional trailing add
 * tile. The application2 layout also shows a check mark and background driven by the selected
 * flags, which callers flip with toggleSelection and reset with clearSelection.
 */
package zte.com.wilink.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import zte.com.wilink.R;

class SelectableAppAdapter extends BaseAdapter
{
    /**
     * One 0 or 1 flag per item position, where 1 means selected.
     */
    public int[] selected = null;
    @SuppressWarnings("rawtypes")
    public List items;

    private Context context;
    private int layoutId = 0;

    public boolean showAddItem = false;

    @SuppressWarnings("rawtypes")
    public SelectableAppAdapter(Context context, List items, int layoutId) {
        this.context = context;
        this.items = items;
        // The flag array is sized once here, from the initial items.
        this.selected = new int[items.size()];
        this.layoutId = layoutId;
    }

    public void clearSelection() {
        for (int i=0; i<items.size(); ++i) {
            selected[i] = 0;
        }
    }

    public void toggleSelection(int position) {
        // 1 minus the flag turns 0 into 1 and 1 into 0.
        selected[position] = 1-selected[position];
    }

    @Override
    public int getCount() {
        // With showAddItem set, one extra position past the last item is reported, so 5 items give
        // 6 rows.
        return showAddItem ? items.size()+1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(layoutId, null);
        }

        // The layout id decides which child views exist; any other id returns the inflated view
        // untouched.
        switch (layoutId) {
        case R.layout.application:
            ImageView mImageView1 = (ImageView) view.findViewById(R.id.application_iv);
            TextView mTextView1 = (TextView) view.findViewById(R.id.application_tv);
            // The extra position equal to items.size() shows the add tile.
            if (position == items.size()) {
                mImageView1.setImageResource(R.drawable.app_add_sel);
                mTextView1.setText(R.string.app_more);
            } else {
                ResolveInfo info = (ResolveInfo) items.get(position);
                mImageView1.setImageDrawable(info.loadIcon(context.getPackageManager()));
                mTextView1.setText(info.loadLabel(context.getPackageManager()).toString());
            }
            break;

        case R.layout.application2:
            ImageView mImageView2 = (ImageView) view.findViewById(R.id.application_iv1);
            TextView mTextView2 = (TextView) view.findViewById(R.id.application2_tv);
            ImageView mImageView3 = (ImageView) view.findViewById(R.id.application2_iv2);

            if (position <= items.size()) {
                ResolveInfo info = (ResolveInfo) items.get(position);
                mImageView2.setImageDrawable(info.loadIcon(context.getPackageManager()));
                mTextView2.setText(info.loadLabel(context.getPackageManager()).toString());
            }

            // Selected rows get the pressed check image and touched background, and others get the
            // plain ones, which also resets recycled views.
            if (selected[position] == 1) {
                mImageView3.setImageResource(R.drawable.bg_selection_pressed);
                view.findViewById(R.id.application2_fl).setBackgroundResource(R.drawable.bg_list_02_touch);
            } else {
                mImageView3.setImageResource(R.drawable.bg_selection);
                view.findViewById(R.id.application2_fl).setBackgroundResource(R.drawable.bg_list_02);
            }
            break;
        default:
            break;
        }

        return view;
    }
}
