/*
 * Carries a FileInfo as a file request command. toJson writes its fields into cmdData and wraps
 * them with cmdType 100 in the envelope that CommandServer.parseCommand reads. parseJson rebuilds
 * a FileInfo from the cmdData text this command received.
 */
package com.talletia.share.command;

import org.json.JSONException;
import org.json.JSONObject;

import com.talletia.share.config.AppConstants;
import com.talletia.share.info.FileInfo;
import com.talletia.share.log.ShareLogger;

public class FileRequestCommand extends AsCommand {

    private static final String TAG = "AScmdTSFileReq";

    /**
     * Must be set before toJson is called; parseJson fills it in place or creates it.
     */
    private FileInfo fileInfo = null;

    @Override
    public void setType() {
        cmdType = AppConstants.CMD_TYPE_TS_FILE_REQ;
    }

    @Override
    public String toJson() {
        JSONObject jsonData = new JSONObject();

        try {
            // Fields go under keys by a fixed pairing, not by matching name: size under KEY_ID,
            // state under KEY_MIME_TYPE, time under KEY_SIZE, ext under KEY_ICON and thumbnail
            // under KEY_FUNCTION. parseJson reads them back with the same pairing, so both must
            // change together.
            jsonData.put(AppConstants.KEY_ID, fileInfo.getSize());
            jsonData.put(AppConstants.KEY_FILENAME, fileInfo.getName());
            jsonData.put(AppConstants.KEY_FILE_PATH, fileInfo.getPath());
            jsonData.put(AppConstants.KEY_FILE_TYPE, fileInfo.getType());
            jsonData.put(AppConstants.KEY_MIME_TYPE, fileInfo.getState());
            jsonData.put(AppConstants.KEY_SIZE, fileInfo.getTime());
            jsonData.put(AppConstants.KEY_ICON, fileInfo.getExt());
            jsonData.put(AppConstants.KEY_MD5, fileInfo.getMd5());
            jsonData.put(AppConstants.KEY_FUNCTION, fileInfo.getThumbnail());
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "jsonData put error. " + e1.toString());
            e1.printStackTrace();
        }

        JSONObject jsonCmd = new JSONObject();

        try {
            jsonCmd.put("cmdType", getType());
            jsonCmd.put("cmdData", jsonData);
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "jsonCmd put error. " + e1.toString());
            e1.printStackTrace();
        }

        return jsonCmd.toString();
    }

    @Override
    public void parseJson() {
        try {
            JSONObject jsonData = new JSONObject(this.jsonData);
            // An existing FileInfo is updated rather than replaced, so a caller holding it sees
            // the parsed values.
            if (null == fileInfo) {
                fileInfo = new FileInfo();
            }
            // Fields are set in order, so a missing or mistyped key stops here with earlier fields
            // already overwritten; the catch logs and returns before the success log.
            fileInfo.setSize(jsonData.getLong(AppConstants.KEY_ID));
            fileInfo.setName(jsonData.getString(AppConstants.KEY_FILENAME));
            fileInfo.setPath(jsonData.getString(AppConstants.KEY_FILE_PATH));
            fileInfo.setType(jsonData.getString(AppConstants.KEY_FILE_TYPE));
            fileInfo.setState(jsonData.getInt(AppConstants.KEY_MIME_TYPE));
            fileInfo.setTime(jsonData.getLong(AppConstants.KEY_SIZE));
            fileInfo.setMd5(jsonData.getString(AppConstants.KEY_MD5));
            fileInfo.setExt(jsonData.getString(AppConstants.KEY_ICON));
            fileInfo.setThumbnail(jsonData.getString(AppConstants.KEY_FUNCTION));
        } catch (JSONException e1) {
            ShareLogger.error(TAG, "parseCmdData error. " + e1.toString());
            e1.printStackTrace();
            return;
        }
        ShareLogger.info(TAG, "parseCmdData success.");
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }

}
