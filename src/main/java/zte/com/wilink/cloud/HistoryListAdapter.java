/*
 * Binds the activity's historyItems list to chat-like rows: downloads (action 1) fill the left
 * block and uploads (action 0) the right block of one shared layout. Each getView call finds or
 * makes a view holder, points its fields at the chosen side's views, fills icon, name, size and
 * peer, shows a date header only when the formatted date differs from the row above, styles the
 * progress bar by outcome and writes a status text built from state, action, error code and the
 * passive flag.
 */
package zte.com.wilink.cloud;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

import zte.com.wilink.R;
import zte.com.wilink.cloud.util.FileInfo;
import zte.com.wilink.cloud.util.IconLoader;

/**
 * Adapter for history list.
 */
class HistoryListAdapter extends BaseAdapter {
    
    /**
     * HistoryListAdapter constructor.
     * 
     * @param activity The CloudHistoryActivity.
     */
    HistoryListAdapter(final CloudHistoryActivity activity) {
        this.activity = activity;
        holder = new HistoryViewHolder(activity);
    }

    /**
     * A null list counts as empty, so no rows are requested before data is loaded.
     */
    public int getCount() {
        return activity.historyItems != null ? activity.historyItems.size() : 0;
    }

    public Object getItem(int pos) {
        return activity.historyItems != null ? activity.historyItems.get(pos) : null;
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int pos) {
        return 0;
    }

    // create a new view for each item referenced by the Adapter
    public View getView(int position, View convertView, ViewGroup parent) {

        Log.i("CloudHistoryActivity", "getView,POS:" + position);

        // getView reads historyItems directly; it is only called for positions below getCount,
        // which is 0 while the list is null.
        FileInfo info = activity.historyItems.get(position);
        int status = info.getState();
        int action = info.getActionType();
        int reason = info.getErrorCode();
        boolean passive = info.isPassive();

        // A new row inflates the layout and keeps its holder in the view's tag; a recycled row
        // takes its holder back from the tag.
        if (convertView == null) {

            holder = new HistoryViewHolder(activity);
            convertView = LayoutInflater.from(activity.context).inflate(
                    R.layout.cloud_history_list_item, null);
            holder.timeLayout = convertView.findViewById(R.id.time_layout);
            holder.timeLine = (TextView) convertView.findViewById(R.id.time_line);
            holder.leftLayout = convertView.findViewById(R.id.left_layout);
            holder.rightLayout = convertView.findViewById(R.id.right_layout);
            convertView.setTag(holder);
        } else {
            holder = (HistoryViewHolder) convertView.getTag();
        }

        // Both sides exist in every row, so one is hidden and the holder's per-side fields are
        // pointed at the visible side on each call, since a recycled row may switch sides.
        if (action == 1) { // file download, on the left
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.left_file_image);
            holder.fileName = (TextView) convertView.findViewById(R.id.left_file_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.left_pb);
            holder.fileSize = (TextView) convertView.findViewById(R.id.left_file_size);
            holder.fileStatus = (TextView) convertView.findViewById(R.id.left_file_status);
            holder.friendName = (TextView) convertView.findViewById(R.id.left_friend_name);
        } else if (action == 0) { // file upload, on the right
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            holder.fileIcon = (ImageView) convertView.findViewById(R.id.right_file_image);
            holder.fileName = (TextView) convertView.findViewById(R.id.right_file_name);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.right_pb);
            holder.fileSize = (TextView) convertView.findViewById(R.id.right_file_size);
            holder.fileStatus = (TextView) convertView.findViewById(R.id.right_file_status);
            holder.friendName = (TextView) convertView.findViewById(R.id.right_tip);

        }
        BitmapDrawable bmpDraw = new BitmapDrawable(IconLoader.getFileIcon(activity.context,
                1, info.getFileName(), null));
        holder.fileIcon.setImageDrawable(bmpDraw);
        holder.fileName.setText(info.getFileName());
        holder.fileSize.setText(info.getFileSize());

        // Downloads show the sender; uploads show the send_to text followed by the receiver.
        if (action == 1) {
            holder.friendName.setText(info.getSender());
        } else if (action == 0) {
            holder.friendName.setText(activity.getResources().getString(R.string.send_to)
                    + info.getReceiver());
        }

        // Items are compared by formatted date, so a header appears at the top and wherever the
        // date changes; two neighbouring rows whose times format to the same string share the
        // upper row's header.
        if (0 == position) { // display time line
            holder.timeLayout.setVisibility(View.VISIBLE);
            String timeInfo = activity.formatDate(info.getUpdateTime());
            holder.timeLine.setText(timeInfo);
        } else {
            FileInfo infoUpper = activity.historyItems.get(position - 1);
            Log.i("CloudHistoryActivity", "info time:" + activity.formatDate(info.getUpdateTime()) + ", infoUpper time:"
                    + activity.formatDate(infoUpper.getUpdateTime()));
            if ((activity.formatDate(info.getUpdateTime())).equals(activity.formatDate(infoUpper.getUpdateTime()))) {
                holder.timeLayout.setVisibility(View.GONE);
            } else {
                holder.timeLayout.setVisibility(View.VISIBLE);
                String timeInfo = activity.formatDate(info.getUpdateTime());
                holder.timeLine.setText(timeInfo);
            }
        }

        // A successful finish gets black text, readable on the light row, and a solid success image
        // as its progress drawable.
        // The else branch resets colours and the drawable, because a recycled row may still carry
        // the success style.
        if (status == 2 && info.getErrorCode() == 0) {
            holder.fileName.setTextColor(activity.getResources().getColor(R.color.black));
            holder.fileSize.setTextColor(activity.getResources().getColor(R.color.black));
            holder.fileStatus.setTextColor(activity.getResources().getColor(R.color.black));

            // Each side decodes its own success bitmap on every bind.
            if (action == 1) { // left
                Bitmap originalImage = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.bg_history_success_left);
                BitmapDrawable clippedDraw = new BitmapDrawable(originalImage);
                holder.progressBar.setProgressDrawable(clippedDraw);

                // Both sides keep the friend name gray.
                holder.friendName.setTextColor(activity.getResources().getColor(R.color.textGray));
            } else if (action == 0) { // right
                Bitmap originalImage = BitmapFactory.decodeResource(activity.getResources(),
                        R.drawable.bg_history_success_right);
                BitmapDrawable clippedDraw = new BitmapDrawable(originalImage);
                holder.progressBar.setProgressDrawable(clippedDraw);

                holder.friendName.setTextColor(activity.getResources().getColor(R.color.textGray));
            }

        } else {
            // Failed or unfinished rows get gray size and status text, set here because a recycled
            // view may still carry the success colours.
            holder.fileName.setTextColor(activity.getResources().getColor(R.color.black));
            holder.fileSize.setTextColor(activity.getResources().getColor(R.color.textGray));
            holder.fileStatus.setTextColor(activity.getResources().getColor(R.color.textGray));

            holder.friendName.setTextColor(activity.getResources().getColor(R.color.textGray));

            // Stays null for an action other than 0 or 1, and then the progress drawable is left
            // as it was.
            XmlResourceParser res = null;
            if (action == 1) {
                res = activity.getResources().getXml(R.drawable.history_progress_left);
            } else if (action == 0) {
                res = activity.getResources().getXml(R.drawable.history_progress_right);
            }

            if (null != res) { // set Resource
                try {
                    // On a parse or read error the trace is printed and the previous drawable
                    // kept; the parser is closed in every case.
                    Drawable drawable = Drawable.createFromXml(activity.getResources(), res);
                    holder.progressBar.setProgressDrawable(drawable);
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    res.close();
                }
            }

        }

        // The progress value is applied for every state, success rows included.
        holder.progressBar.setProgress(info.getProgressValue());
        
        Log.i("CloudHistoryActivity", "HistoryListAdapter getView state = " + status
                        + ", action:" + action + ", errorCode:" + reason + ", progress:" + info.getProgressValue()
                        + ",fileSize:" + info.getFileSize() + ",isPassive:" + passive);

        // Any state other than 0, 1 or 2 leaves the status text empty.
        String sFileStatus = "";
        // Example: state 1 with progress 45 shows "45%"; state 0 with action 1 shows the waiting
        // text followed by the download text.
        if (status == 1) {

            sFileStatus = info.getProgressValue() + "%";
        } else if (status == 0) {
            String str = activity.getResources().getString(R.string.waiting);
            if (action == 1) {
                str += activity.getResources().getString(R.string.download);
            } else if (action == 0) {
                str += activity.getResources().getString(R.string.upload);
            }
            sFileStatus = str;
        } else if (status == 2) {

            // For a finished item the verb depends on direction and the passive flag: a passive
            // download reads as receive and a passive upload as send, while an error code other
            // than 0 or 1 leaves the result part empty.
            String tempAction = "";
            if (action == 1) {
                tempAction = activity.getResources().getString(R.string.download);
                if (passive) {
                    tempAction = activity.getResources().getString(R.string.receive);
                }
            } else if (action == 0) {
                tempAction = activity.getResources().getString(R.string.upload);
                if (passive) {
                    tempAction = activity.getResources().getString(R.string.send);
                }
            }
            String tempResult = "";
            if (info.getErrorCode() == 1) {
                tempResult = activity.getResources().getString(R.string.failed);
            } else if (info.getErrorCode() == 0) {
                tempResult = activity.getResources().getString(R.string.sucessed);
            }
            sFileStatus = tempAction + tempResult;
        }

        holder.fileStatus.setText(sFileStatus);

        // return the updated view
        return convertView;
    }
    
    /**
     * Reassigned on each getView call to the row being bound, so the instance built in the
     * constructor is replaced on the first call.
     */
    private HistoryViewHolder holder;
    
    final CloudHistoryActivity activity;

}
