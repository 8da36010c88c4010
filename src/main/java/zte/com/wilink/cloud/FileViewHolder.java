/*
 * Holds the four child views of one file row, so FileListAdapter can rebind a recycled row.
 */
package zte.com.wilink.cloud;

import android.widget.ImageView;
import android.widget.TextView;

class FileViewHolder {
	
    ImageView icon;
    TextView fileName;
    TextView chooseLabel;
    TextView fileSize;
    
}
