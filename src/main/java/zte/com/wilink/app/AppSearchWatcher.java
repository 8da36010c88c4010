/*
 * Filters the app manager list as the user types in the search box. Each edit resets the
 * select-all state and the selection count text. It then points the list adapter back at the full
 * appList for empty text, or at a filtered list built here. Finally it clears the adapter's
 * selection flags and redraws.
 */
package zte.com.wilink.app;

import android.content.pm.ResolveInfo;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import zte.com.wilink.R;

class AppSearchWatcher implements TextWatcher
    {
        final AppManager1Activity activity;
        
        AppSearchWatcher(AppManager1Activity activity) {
            this.activity = activity;
        }

        @Override
        public void afterTextChanged(Editable s) {
            activity.allSelectedFlag = 0;
            activity.findViewById(R.id.app_manager1_select_all_iv).setBackgroundResource(R.drawable.ic_mark_all);
            ((TextView) activity.findViewById(R.id.app_manager1_selnum)).setText(R.string.app_select_num);

            activity.findViewById(R.id.app_layout1_fl2).setBackgroundResource(R.drawable.app1_ok_sel);

            // Empty or null text restores the unfiltered appList as the adapter's items.
            if (s == null || s.toString().equals("")) {
                ((TextView) activity.findViewById(R.id.app_manager1_selnum)).setText(R.string.app_select_num);
                ((SelectableAppAdapter) activity.appListView.getAdapter()).items = activity.appList;
                ((SelectableAppAdapter) activity.appListView.getAdapter()).clearSelection();
                ((SelectableAppAdapter) activity.appListView.getAdapter()).notifyDataSetChanged();
            }
            else {
                // Both lists are rebuilt from scratch on each edit so they stay aligned index by
                // index.
                activity.selectedPositions.clear();
                activity.resolvedActivities.clear();

                String string = new String(s.toString().toLowerCase());

                // Matching is a case-insensitive substring test on each app's label, so typing
                // "ma" keeps "Camera" and "Maps". selectedPositions records each match's index in
                // appList, so filtered row n maps back to appList through
                // selectedPositions.get(n).
                for (int i = 0; i < activity.appList.size(); ++i) {
                    if (((ResolveInfo) activity.appList.get(i)).loadLabel(activity.packageManager).toString().toLowerCase().indexOf(string) != -1) {
                        activity.resolvedActivities.add((ResolveInfo) activity.appList.get(i));
                        activity.selectedPositions.add(Integer.valueOf(i));
                    }
                }

                ((SelectableAppAdapter) activity.appListView.getAdapter()).items = activity.resolvedActivities;

                ((SelectableAppAdapter) activity.appListView.getAdapter()).clearSelection();

                ((SelectableAppAdapter) activity.appListView.getAdapter()).notifyDataSetChanged();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
