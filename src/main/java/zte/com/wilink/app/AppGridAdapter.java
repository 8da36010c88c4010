/*
 * Feeds the app manager's grid: used apps come first with their package icon and label, then the
 * fixed settings tiles, whose icons and titles come from the activity's parallel arrays.
 */
package zte.com.wilink.app;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import zte.com.wilink.R;

class AppGridAdapter extends BaseAdapter
    {
        final AppManagerActivity activity;
        private Context context;

        public AppGridAdapter(AppManagerActivity activity, Context mContext) {
            this.activity = activity;
            this.context = mContext;
        }

        @Override
        public int getCount() {
            // On a release string starting with '4' the count is settings plus used apps,
            // otherwise one fewer; for example, 3 settings and 5 used apps give 8 or 7.
            if (Build.VERSION.RELEASE.charAt(0) == '4')
                return activity.settingsClassNames.length + activity.usedList.size();
            else
                return activity.settingsClassNames.length + activity.usedList.size() - 1;
        }

        @Override
        public Object getItem(int arg0) {
            // getItem and getItemId always return 0; rows are built from the position alone.
            return 0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            if (arg1 == null) {
                arg1 = LayoutInflater.from(context).inflate(R.layout.application, null);
            }
            ImageView mImageView1 = (ImageView) arg1.findViewById(R.id.application_iv);
            TextView mTextView1 = (TextView) arg1.findViewById(R.id.application_tv);
            if (arg0 < activity.usedList.size()) {
                ResolveInfo info = (ResolveInfo) activity.usedList.get(arg0);
                mImageView1.setImageDrawable(info.loadIcon(activity.packageManager));
                mTextView1.setText(info.loadLabel(activity.packageManager).toString());
            } else {
                // Positions past the used apps index the settings arrays from zero: with 5 used
                // apps, position 6 shows settings entry 1.
                mImageView1.setImageResource(activity.settingsIcons[arg0 - activity.usedList.size()]);
                mTextView1.setText(activity.settingsTitles[arg0 - activity.usedList.size()]);
            }
            return arg1;
        }
    }
