package zte.com.wilink.cloud;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * ViewHolder for {@link HistoryListAdapter#getView}.
 */
final class HistoryViewHolder {

    /**
     * Linkzone ui control,fileIcon.
     */
    public ImageView fileIcon;

    /**
     * Linkzone ui control,fileName.
     */
    public TextView fileName;

    /**
     * Linkzone ui control,progressBar.
     */
    public ProgressBar progressBar;

    /**
     * Linkzone ui control,fileSize.
     */
    public TextView fileSize;

    /**
     * Linkzone ui control,fileStatus.
     */
    public TextView fileStatus;

    /**
     * Linkzone ui control,layout.
     */
    public View timeLayout;

    /**
     * Linkzone ui control,timeLine.
     */
    public TextView timeLine;

    /**
     * Linkzone ui control,layout.
     */
    public View leftLayout;

    /**
     * Linkzone ui control,layout.
     */
    public View rightLayout;

    /**
     * Linkzone ui control,friendName.
     */
    public TextView friendName;

    /**
     * HistoryViewHolder constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryViewHolder(CloudHistoryActivity activity) {
        // One instance is stored as each row's tag. Its side-specific fields are reassigned on
        // every bind, so they always point at the views of the last side bound.
        this.activity = activity;
    }

    final CloudHistoryActivity activity;
}
