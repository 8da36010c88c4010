/*
 * Sends a file or a folder tree to a peer's file-transfer port, on one background thread per
 * request, and reports progress and a result code through an optional SendCallback. sendFile and
 * sendFolder each create a SendThread, record it in senders so cancelAll can close its connection,
 * and start it. The thread connects with TcpClient and writes records made of a two-digit command,
 * a twelve-digit zero-padded length and a JSON description. Each file record is followed by an 08
 * record and the raw bytes, and the thread then disconnects. A folder goes over one connection as
 * a root record 00 followed by depth-first 01 folder and 02 file records.
 */
package com.talletia.share.transfer;

import com.talletia.share.config.AppConstants;
import com.talletia.share.info.DeviceInfo;
import com.talletia.share.info.FileInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.prefs.SharePrefs;
import com.talletia.share.service.TcpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件发送辅助类
 */
public class FileSender {
    /**
     * 文件发送错误码-发送成功
     */
    public final static int RESULT_SUCCESS = 0;
    /**
     * 文件发送错误码-连接失败
     */
    public final static int RESULT_CONNECT_FAILED = 1;
    /**
     * 文件发送错误码-文件不可读
     */
    public final static int RESULT_FILE_UNREADABLE = 2;
    /**
     * 文件发送错误码-IO错误
     */
    public final static int RESULT_IO_ERROR = 3;
    /**
     * 文件发送错误码-其他错误
     */
    public final static int RESULT_OTHER_ERROR = 4;
    /**
     * 发送回调
     */
    private SendCallback listener = null;

    /**
     * 正在发送的线程
     */
    private final ArrayList<SendThread> senders = new ArrayList<SendThread>();

    /**
     * 构造函数
     */
    public FileSender() {
    }

    /**
     * 设置数据发送的UI 更新.
     *
     * @param listener
     *            to be set
     */
    public void setListener(SendCallback listener) {
        this.listener = listener;
    }

    /**
     * 开始数据发送.
     *
     */

    public void sendFile(DeviceInfo device, FileInfo info) {
        // Registered before it starts, so cancelAll can find it; its tcpClient may still be null
        // at that point, and cancelAll skips it.
        SendThread sender = new SendThread(device, info);
        addSender(sender);
        sender.startFileSend();
    }

    /**
     * 开始文件夹数据发送.
     *
     */

    public void sendFolder(DeviceInfo device, FileInfo info) {
        SendThread sender = new SendThread(device, info);
        addSender(sender);
        sender.startFolderSend();
    }

    /**
     * Takes the same lock as cancelAll, so the list is never changed while cancelAll iterates it.
     */
    private void addSender(SendThread sender) {
        synchronized (senders) {
            senders.add(sender);
        }
    }

    /**
     * 取消所有发送：关闭每个发送线程的连接，其后的数据写入失败而结束。
     */
    public void cancelAll() {
        // Threads whose connection does not exist yet are only dropped from the list and go on to
        // connect and send. The list is emptied here and nowhere else, so finished threads stay in
        // it until the next cancelAll.
        synchronized (senders) {
            for (SendThread sender : senders) {
                if (sender.tcpClient != null) {
                    sender.tcpClient.disconnect();
                }
            }
            senders.clear();
        }
    }

    /**
     * 通知进度更新
     * @param info
     *            更新的info信息
     * @param persent
     *            更新的进度信息
     */
    private void notifyProgress(FileInfo info, long persent) {
        // With no listener set, progress and results are dropped without notice.
        if (listener != null) {
            listener.onSendProgress(info, persent);
        }
    }

    /**
     * 通知传送结果
     * @param info
     *            更新的info信息
     * @param result
     *            更新的结果信息
     */
    private void notifyResult(FileInfo info, int result) {
        if (listener != null) {
            listener.onSendResult(info, result);
        }
    }

    /**
     * 发送数据的线程
     */
    public class SendThread extends Thread {
        /**
         * 日志标签
         */
        private static final String TAG = "ASsendDataHelper";
        /**
         * 发送对象
         */
        private DeviceInfo peer = null;
        /**
         * 文件类
         */
        private FileInfo fileInfo = null;
        /**
         * 是否为文件
         */
        private boolean sendAsFile = true;
        /**
         * 已经发送的字节数
         */
        private long sentBytes = 0;
        /**
         * 是否为只发送空文件夹
         */
        private boolean onlyFolder = false;
        /**
         * 已发送的目录数
         */
        private long entryCount = 0;
        /**
         * 下一次通知进度的字节数
         */
        long nextNotifyBytes = 0;
        /**
         * 当前的连接，cancelAll时关闭
         */
        TcpClient tcpClient = null;
        /**
         * 文件数据发送失败，已通知RESULT_IO_ERROR
         */
        private boolean ioFailed = false;

        /**
         * 构造SendThread对象
         * 
         * @param peer
         *            发送的设备
         * @param info
         *            发送的文件信息
         */
        public SendThread(DeviceInfo peer, FileInfo info) {
            this.peer = peer;
            fileInfo = info;
        }

        /**
         * startFileSend
         */
        public void startFileSend() {
            this.start();// 调用run()
        }

        /**
         * startFolderSend
         */
        public void startFolderSend() {
            // Use either this or startFileSend, once: Thread.start may run only once per thread,
            // so each SendThread carries exactly one send.
            sendAsFile = false;
            this.start();// 调用run()
        }

        /**
         * 调用sendSingleFile()或者sendFolderContents()
         */
        @Override
        public void run() {
            // A null FileInfo ends the thread after logging, without any result callback.
            if (fileInfo == null) {
                ShareLogger.error(TAG, "[run] paramater of send file is null");
            } else {
                if (sendAsFile == true) {
                    ShareLogger.info(TAG, "[run] paramater toSendIsFile == true");
                    sendSingleFile(fileInfo.getPath());
                } else {
                    ShareLogger.info(TAG, "[run] paramater toSendIsFile == false");
                    sendFolderContents();
                }
            }
        }

        /**
         * 通知发送的进度
         * @param persent
         *            进度
         */
        private void notifyProgress(long persent) {
            FileSender.this.notifyProgress(fileInfo, persent);
        }

        /**
         * 通知发送的结果
         * @param result
         *            结果
         */
        private void notifyResult(int result) {
            FileSender.this.notifyResult(fileInfo, result);
        }

        /**
         * 发送文件夹
         */
        private void sendFolderContents() {
            // Stored in the field before connecting so cancelAll can close it from another thread.
            tcpClient = new TcpClient();
            // 建立连接
            if (tcpClient.connect(peer.getIp(), AppConstants.PORT_FILE_TRANSFER) == false) {
                ShareLogger.info(TAG, "[sendSingleFile] connect to remote : " + peer.getIp() + "fail");
                notifyResult(RESULT_CONNECT_FAILED);
            } else {
                // For type onlyFolder, progress counts directory records sent, starting at 1 for
                // the root record, instead of bytes.
                if (fileInfo.getType().equals("onlyFolder")) {
                    onlyFolder = true;
                }

                ShareLogger.info(TAG, " root folder  name=" + fileInfo.getName());
                ShareLogger.info(TAG, " root folder  path=" + fileInfo.getPath());
                String rootHead = buildRootHead(fileInfo);
                // 发送头
                tcpClient.sendData(rootHead);
                if (onlyFolder == true) {
                    entryCount++;
                    notifyProgress(entryCount);
                }

                // File.list returns null for an unreadable path or a non-directory; then only the
                // root record is sent and success is still reported.
                File root = new File(fileInfo.getPath());
                String[] paths = root.list();
                if (paths != null) {
                    // ioFailed stops the walk after the first file whose data failed;
                    // RESULT_IO_ERROR has then already been reported, so no success follows.
                    for (int i = 0; i < paths.length && !ioFailed; i++) {
                        ShareLogger.info(TAG, " paths[i]=" + paths[i]);
                        sendPath(tcpClient, fileInfo.getPath() + "/" + paths[i]);
                    }
                }
                if (!ioFailed) {
                    notifyResult(RESULT_SUCCESS);
                }
                // Closing the connection ends the receiver's loop: its next header read reaches
                // end of stream.
                tcpClient.disconnect();
            }
        }

        /**
         * 递归发送文件或文件夹
         * 
         * @param tcpClient
         *            连接
         * @param path
         *            路径
         */
        private void sendPath(TcpClient tcpClient, String path) {
            // Each entry gets a fresh FileInfo carrying only path, name and, for files, the byte
            // length in the time field, which buildInfoJson sends under the size key and the
            // receiver uses as the number of data bytes to read.
            File file = new File(path);
            FileInfo info = new FileInfo();
            info.setPath(path);
            info.setName(file.getName());
            if (file.isFile()) {
                info.setTime(file.length());
                String fileHead = buildFileHead(info);
                // 发送文件
                tcpClient.sendData(fileHead);
                sendFileData(tcpClient, path);
            } else {
                // Anything that is not a regular file is sent as a folder record and listed;
                // File.list returns null for non-directories, so the recursion stops there.
                info.setType("folder");// 文件夹
                String folderHead = buildFolderHead(info);
                // 发送文件夹
                tcpClient.sendData(folderHead);
                if (onlyFolder == true) {
                    entryCount++;
                    notifyProgress(entryCount);
                }

                String[] paths = file.list();
                if (paths != null) {
                    for (int i = 0; i < paths.length && !ioFailed; i++) {
                        sendPath(tcpClient, path + "/" + paths[i]);
                    }
                }
            }
        }

        /**
         * 建立根目录头
         * 
         * @param fileInfo
         *            文件信息
         * @return 根目录头
         */
        private String buildRootHead(FileInfo fileInfo) {
            // Frame is 00, then the 12-digit byte length, then the JSON; for a 345-byte JSON the
            // text begins 00000000000345.
            String stringBuffer = buildInfoJson(fileInfo);

            // 要传输的报头数据长度 no ----12 bytes long
            String length = String.valueOf(stringBuffer.getBytes().length);

            // The length counts encoded bytes, not characters, because the receiver reads that
            // many bytes; a non-ASCII file name makes the two differ.
            String buildInfoLength = buildInfoLength(length);

            String sLen = String.valueOf(buildInfoLength);
            // 结构 --CM(00)+LEN(0000000000no+length)+want to send to peer

            stringBuffer = "00" + sLen + stringBuffer;

            return stringBuffer;
        }

        /**
         * 建立文件夹头
         * 
         * @param fileNo
         *            文件信息
         * @return 文件夹头
         */
        private String buildFolderHead(FileInfo fileNo) {

            String stringBuffer = buildInfoJson(fileNo);

            // 要传输的报头数据长度 no ----12 bytes long
            String length = String.valueOf(stringBuffer.getBytes().length);

            String buildInfoLength = buildInfoLength(length);

            String sLen = String.valueOf(buildInfoLength);
            // 结构 --CM(01)+LEN(0000000000no+length)+want to send to peer

            stringBuffer = "01" + sLen + stringBuffer;

            return stringBuffer;

        }

        /**
         * buildFileHead.
         *
         */
        private String buildFileHead(FileInfo fileNo) {
            String stringBuffer = "";
            stringBuffer = buildInfoJson(fileNo);

            // 要传输的报头数据长度 no ----12 bytes long
            String length = String.valueOf(stringBuffer.getBytes().length);

            String buildInfoLength = buildInfoLength(length);

            String sLen = String.valueOf(buildInfoLength);
            // 结构 --CM(02)+LEN(0000000000no+length)+want to send to peer

            stringBuffer = "02" + sLen + stringBuffer;

            return stringBuffer;
        }

        /**
         * 建立文件长度头，左侧补0至12位
         * 
         * @param sLen
         *            文件长度
         * @return 建立文件长度头
         */
        private String buildInfoLength(String sLen) {
            // Left-pads with zeros to 12 characters, e.g. 20480 becomes 000000020480. Lengths fit
            // the receiver's fixed 12-digit field only up to 999999999999; a longer value is
            // returned unpadded.
            String ret = "";
            int curLen = sLen.length();
            for (int i = 0; i < 12 - curLen; i++) {
                ret = ret + "0";
            }

            ret = ret + sLen;

            return ret;
        }

        private String buildInfoJson(FileInfo fileNo) {

            JSONObject jsonObject = new JSONObject();
            try {
                // Keys do not match the values they hold: id carries getSize, size carries
                // getTime, mimeType getState, icon getExt and function getThumbnail. The
                // receiver's parseCmdJson reads the same keys back into the same setters, so both
                // sides must change together.
                jsonObject.put("id", fileNo.getSize());

                jsonObject.put("filename", fileNo.getName());

                jsonObject.put("filePath", fileNo.getPath());

                jsonObject.put("fileType", fileNo.getType());

                jsonObject.put("mimeType", fileNo.getState());

                jsonObject.put("size", fileNo.getTime());

                jsonObject.put("icon", fileNo.getExt());

                jsonObject.put("md5", fileNo.getMd5());

                jsonObject.put("function", fileNo.getThumbnail());

                jsonObject.put("nickName", SharePrefs.getNickName());

                jsonObject.put("nickImage", SharePrefs.getImageId());

            } catch (JSONException e) {
                // On a JSONException the keys put so far are still sent.
                ShareLogger.error(TAG, "jsonData put error. " + e.toString());
                e.printStackTrace();
            }
            return jsonObject.toString();
        }

        /**
         * 更新进度
         */
        private void updateProgress() {
            // Measured against the FileInfo this thread was given, which for a folder is the root,
            // while sentBytes adds up every file sent on this thread.
            long total = fileInfo.getTime();
            // Example: a total of 1,000,000 gives a step of 10,000; the mark grows by 10,000 per
            // notice while bytes grow by up to 20480 per chunk, so here every chunk notifies. A
            // total under 100 gives a step of 0, also one notice per chunk.
            long maxInterval = total / 100;// 最多每1%发送一次信息
            if (sentBytes >= nextNotifyBytes) {
                nextNotifyBytes += maxInterval;
                notifyProgress(sentBytes);

            }
        }

        private void sendSingleFile(String path) {
            // Only single-file sends are checked first; in a folder, a file that cannot be opened
            // surfaces as RESULT_IO_ERROR from sendFileData.
            if (canBeSent(path) == false) {
                // can't be sent, notify error.
                notifyResult(RESULT_FILE_UNREADABLE);
            } else {
                tcpClient = new TcpClient();
                // 建立连接
                if (tcpClient.connect(peer.getIp(), AppConstants.PORT_FILE_TRANSFER) == false) {
                    ShareLogger.info(TAG, "[sendSingleFile] connect to remote : " + peer.getIp() + "fail");
                    notifyResult(RESULT_CONNECT_FAILED);
                } else {
                    String fileHead = buildFileHead(fileInfo);
                    ShareLogger.info(TAG, "[sendSingleFile] makeFileInfoHead : " + fileHead);
                    tcpClient.sendData(fileHead);
                    sendFileData(tcpClient, fileInfo.getPath());

                    if (!ioFailed) {
                        notifyResult(RESULT_SUCCESS);
                    }
                    tcpClient.disconnect();
                }
            }
        }

        /**
         * 发送文件数据内容
         */

        private void sendFileData(TcpClient tcpClient, String path) {
            try {
                File file = new File(path);
                FileInputStream fin = new FileInputStream(file);
                long fileLen = file.length();
                byte[] bufLiner = new byte[20480];

                // Announces file.length() as taken here; the receiver instead reads the byte count
                // from the preceding file record's size key, so the two values must agree.
                String fileDataHead = "08" + buildInfoLength(String.valueOf(fileLen));

                tcpClient.sendData(fileDataHead);

                while (true) {
                    // Reads up to 20480 bytes at a time and sends exactly what was read; -1 marks
                    // end of file.
                    int readLen = fin.read(bufLiner);
                    if (readLen == -1) {
                        break; // no data to send;
                    }
                    // send data
                    tcpClient.sendBytes(bufLiner, 0, readLen);
                    // update percent of sent.
                    sentBytes += readLen;
                    updateProgress();
                }
                fin.close();
            } catch (IOException e) {
                ShareLogger.error(TAG, "[sendFile] send IOException. " + e.toString());
                e.printStackTrace();
                ioFailed = true;
                notifyResult(RESULT_IO_ERROR);
            }
        }

        /**
         * 文件是否是可读的
         * @param path
         *            路径和文件名.
         * @return true,可读 false,不可读
         */
        private boolean canBeSent(String path) {
            boolean ret = false;

            File file = new File(path);

            // The file must both exist and be readable; either failure leads the caller to report
            // RESULT_FILE_UNREADABLE.
            if (!file.exists()) {
                ShareLogger.info(TAG, "[canBeSend] file is not exists: " + path);
            } else if (file.canRead() == false) {
                ShareLogger.info(TAG, "[canBeSend] file can not be readed: " + path);
            } else {
                ret = true;
            }

            return ret;
        }

    }
}
