/*
 * Listens on the file-transfer port and receives what FileSender sends, with one ReceiveThread per
 * accepted connection. Each thread loops on a 14-byte header made of a two-digit command and a
 * twelve-digit length. Records 00 root, 01 folder and 02 file carry JSON, which is parsed and
 * turned into a local folder or empty file; 08 carries the raw bytes of the last announced file. A
 * single file is placed in a storage subfolder chosen by its extension. A folder tree is rebuilt
 * under the storage folder directory by rewriting each sender path from the sender's root to the
 * new local root. Start, progress and result go to an optional ReceiveCallback.
 */
package com.talletia.share.transfer;

import com.talletia.share.config.AppConstants;
import com.talletia.share.info.FileInfo;
import com.talletia.share.info.LocalInfo;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.service.TcpServer;
import com.talletia.share.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件服务端对象
 */
public class FileServer extends TcpServer {
    /**
     * 接收成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 接收错误-连接错误
     */
    public static final int RESULT_CONNECT_FAILED = 1;
    /**
     * 接收错误-建立文件或者文件目录错误
     */
    public static final int RESULT_CREATE_FAILED = 2;
    /**
     * 接收错误-IO错误
     */
    public static final int RESULT_IO_ERROR = 3;
    /**
     * 接收错误-解析包头错误
     */
    public static final int RESULT_PARSE_ERROR = 4;
    /**
     * 类名
     */
    private static final String TAG3 = "ASdataServer";
    /**
     * 接收回调
     */
    private ReceiveCallback listener = null;
    /**
     * 接收的客户端线程
     */
    private ArrayList<ReceiveThread> clients = null;

    /**
     * 调用setListenPort(port)指定监听的端口号.
     */
    public FileServer() {
        // The port must match the one FileSender connects to.
        setListenPort(AppConstants.PORT_FILE_TRANSFER);
        clients = new ArrayList<ReceiveThread>();
    }

    /**
     * 设置数据传输的UI更新回调.
     * 
     * @param callback
     *            传输回调
     */
    public void setListener(ReceiveCallback callback) {
        listener = callback;
    }

    
    /**
     * 通知接收的进度
     * @param info
     *            文件信息
     * @param persent
     *            进度
     */
    private void notifyProgress(FileInfo info, long persent) {
        if (listener != null) {
            listener.onReceiveProgress(info, persent);
        }
    }

    /**
     * 通知接收的结果
     * @param info
     *            文件信息
     * @param result
     *            接收结果
     */
    private void notifyResult(FileInfo info, int result) {
        if (listener != null) {
            listener.onReceiveResult(info, result);
        }
    }
    
    /**
     * 通知接收开始
     * @param size
     *            文件的id
     * @param info
     *            文件信息
     */
    private void notifyFileStart(long size, FileInfo info) {
        if (listener != null) {
            listener.onFileStart(size, info);
        }
    }

    /**
     * @see TcpServer#handleClient(Socket)
     * 
     * @param clientSocket
     *            客户端socket
     */
    @Override
    public void handleClient(Socket clientSocket) {
        // Entries are never removed, so onStop also closes sockets of finished threads; closing an
        // already closed socket has no effect.
        ReceiveThread client = new ReceiveThread(clientSocket);
        client.start();// 调用线程的run()
        clients.add(client);
    }

    /**
     * @see TcpServer#onStop()
     */
    @Override
    public void onStop() {
        // Closing a socket makes its thread's blocked read throw an IOException, so that thread
        // reports RESULT_CONNECT_FAILED and ends.
        for (ReceiveThread c : clients) {
            c.closeSocket();
        }
    }

    /**
     * 接收数据的线程
     */
    public class ReceiveThread extends Thread {
        /**
         * 调试的名称
         */
        private static final String TAG = "ASdataTcpServerHelper";
        /**
         * 客户端socket
         */
        private Socket socket = null;
        private String nickName = "";
        private int nickImage = 0;
        
        /**
         * 文件信息
         */
        FileInfo fileInfo = null;
        /**
         * 是否使用当前的文件对象
         */
        boolean useCurrentInfo = true;
        /**
         * 根文件信息
         */
        FileInfo rootInfo = null;
        /**
         * 老的根路径
         */
        private String oldRootPath = "";
        /**
         * 新的根路径
         */
        private String newRootPath = "";
        private long sizeHint = 0;
        /**
         * 已传送的字节数或目录数
         */
        private int transferredCount = 0;
        /**
         * Byte count of the current file, taken from the size key of its 02 record in
         * createTarget; the data of the next 08 record is read up to exactly this many bytes.
         */
        private long totalSize = 0;
        /**
         * 命令码
         */
        private String commandCode = "";
        /**
         * 数据长度
         */
        private long dataLength = 0;
        /**
         * 下一次通知进度的字节数
         */
        long notifiedBytes = 0;

        /**
         * 构造ReceiveThread对象
         * 
         * @param clientSocket
         *            客户端socket
         */
        public ReceiveThread(Socket clientSocket) {
            if (clientSocket != null) {
                this.socket = clientSocket;
                ShareLogger.info(TAG, "constructor success!");
            }
        }

        /**
         * 获取当前文件size
         * 
         * @return 文件大小
         */
        long getCurrentSize() {

            // useCurrentInfo is true for a single-file transfer and becomes false once a 00 root
            // record arrives, so in a folder transfer sizes, progress and results all refer to the
            // root rather than to the file being written.
            FileInfo fileInfo2 = useCurrentInfo ? fileInfo : rootInfo;

            return fileInfo2.getTime();
        }
        /**
         * 获取当前文件信息
         * 
         * @return 当前文件信息对象
         */
        private FileInfo getCurrentInfo() {

            return useCurrentInfo ? fileInfo : rootInfo;

        }

        /**
         * 通知进度
         * @param progress
         *            进度
         */
        private void notifyProgress(long progress) {
            FileInfo fileInfo2 = getCurrentInfo();
            FileServer.this.notifyProgress(fileInfo2, progress);
        }

        /**
         * 通知结果
         * @param result
         *            结果
         */
        private void notifyResult(int result) {
            FileInfo fileInfo2 = getCurrentInfo();
            FileServer.this.notifyResult(fileInfo2, result);
        }

        /**
         * 当transferredBytes达到下一个通知点时通知进度，最多每totalsize/100通知一次
         * 
         * @param transferredBytes
         *            已经传输的字节数
         */
        private void notifyProgressIfNeeded(long transferredBytes) {
            // Same 1% step as the sender: a total of 500,000 gives a step of 5,000, and since the
            // mark moves 5,000 per notice while reads add up to 20480 bytes, every read still
            // notifies. A total under 100 gives a step of 0.
            long total = getCurrentSize();
            long maxInterval = total / 100;// 最多每1%发送一次信息
            if (transferredBytes >= notifiedBytes) {
                notifiedBytes += maxInterval;
                ShareLogger.info(TAG, "notifyProgress total=" + getCurrentSize() + "  offset= " + transferredBytes);
                notifyProgress(transferredBytes);
            }

        }

        private boolean readHeader(InputStream input) throws IOException {
            boolean ret = false;
            // 命令码2字节 + 数据长度12字节
            int cmdheadlen = 14;
            byte[] tempByte = new byte[cmdheadlen];

            int read = 0;
            int noreadLen = 0;
            // Keeps reading into the rest of the 14-byte buffer, because a socket read may return
            // fewer bytes than asked.
            while (-1 != read && noreadLen != cmdheadlen) {
                read = input.read(tempByte, noreadLen, cmdheadlen - noreadLen);
                noreadLen += read;
            }
            // Anything short of 14 bytes, including the stream ending cleanly between records,
            // returns false and ends the receive loop in run.
            if (cmdheadlen == noreadLen) {
                commandCode = new String(tempByte, 0, 2);
                String dataLen = new String(tempByte, 2, 12);

                ShareLogger.error(TAG, " readHead cmd=" + commandCode);
                ShareLogger.error(TAG, " readHead dataLen=" + dataLen);

                // The 12 characters parse as a decimal with leading zeros, e.g. 000000000345 gives
                // 345.
                dataLength = Long.valueOf(dataLen);
                ret = true;
            }
            return ret;
        }

        private boolean isRootHeader() {
            return commandCode.equals("00");
        }

        private boolean isFolderHeader() {
            return commandCode.equals("01");
        }

        private boolean isFileHeader() {
            return commandCode.equals("02");
        }

        /**
         * Info records 00, 01 and 02 carry JSON; 08 carries file bytes; any other command is a
         * parse error.
         */
        private boolean isInfoHeader() {
            return commandCode.equals("00") ||
                    commandCode.equals("01") || commandCode.equals("02");
        }

        private boolean isDataHeader() {
            return commandCode.equals("08");
        }

        private String readCmdData(InputStream input) throws IOException {
            // A file's info is a short JSON text; a length it cannot have ends the transfer.
            if (dataLength < 0 || dataLength > 64 * 1024) {
                throw new IOException("bad info length " + dataLength);
            }
            // The bound above keeps the int cast exact and caps the allocation at 64 KiB.
            byte[] data = new byte[(int) dataLength];
  
            int haveReadByte = 0;// 已读的字节
            int read = 0;

            // Each pass asks for at most the bytes still missing, so the read never consumes the
            // next record's header.
            while (-1 != read && haveReadByte != dataLength) {
                byte[] temp = new byte[(int) (dataLength - haveReadByte)];
                read = input.read(temp);
                if (-1 == read) {
                    break;
                }
                System.arraycopy(temp, 0, data, haveReadByte, read);
                haveReadByte += read;
            }

            return new String(data, 0, (int) dataLength);
        }

        private boolean processPacket(InputStream input) throws IOException {
            boolean ret = false;
            if (isInfoHeader()) {
                // parse header info and create folder or file
                String data = readCmdData(input);
                // folder or file
                ret = parseCmdJson(data);
                if (ret == true) {
                    // create file or folder
                    ret = createTarget();
                }
                // In onlyFolder mode each info record, the root included, counts as one item of
                // progress; rootInfo is already set for the root record because createTarget has
                // just copied it.
                if (rootInfo != null) {
                    if (rootInfo.getType().equals("onlyFolder")) {
                        transferredCount++;
                        long progress = transferredCount;
                        notifyProgress(progress);
                    }
                }
            } else if (isDataHeader()) {
                // write data to file
                int haveReadByte = 0;// 已读的字节
                byte[] temp = new byte[20480];
                // Opens the file path set by the last info record, which createTarget has already
                // created and rewritten, and truncates it; the bytes to read come from totalSize.
                FileOutputStream outputStream = new FileOutputStream(fileInfo.getPath());
                try {
                int read = 0;
                // Full-buffer reads continue only while a whole buffer still fits below totalSize,
                // so this loop never reads past the file. Example: totalSize 50,000 with full
                // reads takes two reads of 20480, leaving 9,040 bytes for the exact read below.
                while ((haveReadByte + 20480) < totalSize) {
                    read = input.read(temp);
                    if (-1 == read) {
                        break;
                    }
                    outputStream.write(temp, 0, read);
                    outputStream.flush();
                    // Adds up across every file of one connection, so in a folder transfer
                    // progress is bytes received over all files.
                    transferredCount += read;
                    haveReadByte += read;
                    notifyProgressIfNeeded(transferredCount);
                }

                // 读取剩余不足一个缓冲区的数据
                int remain = (int) (totalSize - haveReadByte);
                // Zero for an empty file or when the loop already reached totalSize, in which case
                // nothing more is read.
                if (remain > 0) {
                    byte[] temp2 = new byte[remain];
                    read = 0;
                    int offset = 0;
                    while (-1 != read && offset != remain) {
                        byte[] temp3 = new byte[remain - offset];
                        read = input.read(temp3);
                        if (-1 == read) {
                            break;
                        }
                        System.arraycopy(temp3, 0, temp2, offset, read);
                        offset += read;
                    }

                    outputStream.write(temp2, 0, offset);
                    outputStream.flush();
                    // If the stream ends before the remainder arrives, the partial data stays
                    // written and false ends the loop in run without a success result.
                    if (offset != remain) {
                        notifyResult(RESULT_IO_ERROR);
                        return false;
                    }
                }
                transferredCount += remain;
                notifyProgressIfNeeded(transferredCount);
                ret = true;
                } finally {
                    outputStream.close();
                }
            } else {
                // An unknown command reports RESULT_PARSE_ERROR and returns false, ending this
                // connection's loop.
                notifyResult(RESULT_PARSE_ERROR);
            }
            return ret;
        }

        /**
         * 解析CMD数据
         * 
         * @return 解析是否成功
         */
        private boolean parseCmdJson(String data) {
            // One FileInfo is reused and overwritten by every record, so after a record only its
            // own values remain.
            if (fileInfo == null) {
                fileInfo = new FileInfo();
            }
            try {
                JSONObject jsonObject = new JSONObject(data);
                // Reads the keys FileSender writes, into matching setters, so the size key lands
                // in time and id in size. A missing key or wrong type throws JSONException and
                // fails the record.
                fileInfo.setSize(jsonObject.getLong("id"));
                fileInfo.setName(jsonObject.getString("filename"));
                fileInfo.setPath(jsonObject.getString("filePath"));
                fileInfo.setType(jsonObject.getString("fileType"));
                fileInfo.setState(jsonObject.getInt("mimeType"));
                fileInfo.setTime(jsonObject.getLong("size"));
                fileInfo.setMd5(jsonObject.getString("md5"));
                fileInfo.setExt(jsonObject.getString("icon"));
                fileInfo.setThumbnail(jsonObject.getString("function"));
                
                nickName = jsonObject.getString("nickName");
                nickImage = jsonObject.getInt("nickImage");
            } catch (JSONException e) {
                ShareLogger.error(TAG, "parseCmdData error. " + e.toString());
                e.printStackTrace();
                notifyResult(RESULT_PARSE_ERROR);
                return false;
            }
            ShareLogger.info(TAG, "parseCmdData success.");
            return true;
        }

        /**
         * 建立文件或者文件目录
         * 
         * @return true 返回建立成功 false 返回建立失败
         */
        private boolean createTarget() {
            boolean ret = false;
            String filename = "";
            if (isRootHeader()) {
                // The sender's root path is kept to rewrite every later path on this connection;
                // from here on useCurrentInfo is false.
                oldRootPath = fileInfo.getPath();
                useCurrentInfo = false;
                ShareLogger.info(TAG, "createFolderOrFile oldRootPath=" + oldRootPath);
                ShareLogger.info(TAG, "createFolderOrFile oldRootPath total=" + fileInfo.getTime());
            } else if (isFileHeader()) {
                // Only a file record sets the byte count that the next 08 record will read.
                totalSize = fileInfo.getTime();
            }
            // 原来的路径
            if (useCurrentInfo == false && isRootHeader() == false) {
                // Inside a folder transfer every non-root record is mapped by replacing the
                // sender's root path with the local one; if root /sdcard/A became the storage path
                // plus folder/A, then /sdcard/A/b/c.jpg maps to the storage path plus
                // folder/A/b/c.jpg.
                String oldpath = fileInfo.getPath();
                String newpath = oldpath.replace(oldRootPath, newRootPath);
                // Rejects any mapped path whose canonical form is not below the local root, such
                // as one climbing out with .. segments, and reports RESULT_CREATE_FAILED.
                if (!isInsideRoot(newpath)) {
                    ShareLogger.error(TAG, "createFolderOrFile invalid path=" + oldpath);
                    notifyResult(RESULT_CREATE_FAILED);
                    return false;
                }
                filename = newpath;
            } else {
                // 在本地磁盘创建同样的目录结构
                int pos = fileInfo.getPath().lastIndexOf("/");
                // Single files and the root itself keep only the last path segment, placed under a
                // local name that does not clash.
                filename = buildUniquePath(fileInfo.getPath().substring(pos + 1));
            }
            ShareLogger.info(TAG, "createFolderOrFile filename=" + filename);

            // 创建文件
            ret = createFileOrFolder(filename);

            // The local path replaces the sender's, so the 08 record that follows writes to it.
            fileInfo.setPath(filename);

            // 根目录
            if (isRootHeader()) {
                newRootPath = fileInfo.getPath();
                ShareLogger.info(TAG, "createFolderOrFile newRootPath=" + newRootPath);
                copyRootInfo();
            } 
            // Start is announced once per single file, or once for the root of a tree; entries
            // inside a tree raise no start callback.
            if (useCurrentInfo == true || isRootHeader() == true) {
                notifyFileStart(fileInfo.getSize(), fileInfo);
            }
            return ret;
        }

        /**
         * 判断路径是否位于接收的根目录之内
         * 
         * @param path
         *            路径
         * @return true 位于根目录之内 false 不在根目录之内
         */
        private boolean isInsideRoot(String path) {
            try {
                String base = new File(newRootPath).getCanonicalPath();
                String target = new File(path).getCanonicalPath();
                // The appended separator stops a sibling such as root2 from matching root, and the
                // root itself does not count as inside. A canonicalisation failure counts as
                // outside.
                return target.startsWith(base + File.separator);
            } catch (IOException e) {
                ShareLogger.error(TAG, "[isInsideRoot] exception: " + e.toString());
                return false;
            }
        }

        /**
         * 将fileInfo的信息copy到rootInfo中
         */
        private void copyRootInfo() {
            // Copies the fields instead of keeping the object, because fileInfo is overwritten by
            // every later record.
            if (rootInfo == null) {
                rootInfo = new FileInfo();
            }
            rootInfo.setSize(fileInfo.getSize());
            rootInfo.setName(fileInfo.getName());
            rootInfo.setPath(fileInfo.getPath());
            rootInfo.setType(fileInfo.getType());
            rootInfo.setTime(fileInfo.getTime());
            rootInfo.setMd5(fileInfo.getMd5());
            rootInfo.setExt(fileInfo.getExt());
            rootInfo.setThumbnail(fileInfo.getThumbnail());
        }

        /**
         * 建立不重名的本地路径
         * @param filename
         *            文件名
         * @return 路径名
         */
        private String buildUniquePath(String filename) {

            // Example: if a.txt exists in the target folder, the name becomes a_1.txt, then
            // a_2.txt, until a free one is found; with a null extension the suffix is added
            // without a dot.
            String fileName = stripExtension(filename);

            /** 获取文件扩展名 */
            String extension = FileUtils.getExtension(filename);

            String pathOfTypeDir = "";
            // 接收目录
            if (isRootHeader()) {
                // The root of a tree goes under folder/ in the storage path; single files go to a
                // subfolder chosen by type.
                pathOfTypeDir = LocalInfo.getStoragePath() + "folder/";
            } else {
                pathOfTypeDir = getCategoryDir(extension);
            }
            String currentPath = pathOfTypeDir + filename;

            int i = 1;
            String idxString = null;
            while (pathExists(currentPath)) {
                idxString = fileName + "_" + Integer.toString(i++);

                if (extension != null) {
                    idxString = idxString + "." + extension;
                }

                currentPath = pathOfTypeDir + idxString;
            }

            return currentPath;

        }

        /**
         * 建立文件或者文件目录
         * 
         * @param filename
         *            文件名称
         * @return true 返回建立成功 false 返回建立失败
         */
        private boolean createFileOrFolder(String filename) {
            boolean ret = false;
            // 以指定路径创建文件
            File file = new File(filename);
            try {
                // Root and folder records make a directory and file records an empty file; the
                // file's data arrives later through its 08 record.
                if (isRootHeader() == true || isFolderHeader() == true) {
                    // 创建文件夹
                    file.mkdir();
                } else if (isFileHeader() == true) {
                    // 创建文件
                    file.createNewFile();
                }
                ret = true;
            } catch (SecurityException e) {
                // 接收失败
                ShareLogger.error(TAG, "[createFile] exception: " + e.toString());
                e.printStackTrace();
                notifyResult(RESULT_CREATE_FAILED);
            } catch (IOException e) {
                // 接收失败
                ShareLogger.error(TAG, "[createFile] exception: " + e.toString());
                e.printStackTrace();
                notifyResult(RESULT_CREATE_FAILED);
            }
            return ret;
        }
        
        /**
         * @see Thread#run()
         */
        @Override
        public void run() {
            try {
                boolean doIt = true;// 是否继续传输
                // A read that waits more than 3 seconds throws SocketTimeoutException, an
                // IOException, and the thread ends with RESULT_CONNECT_FAILED.
                socket.setSoTimeout(3000);
                InputStream input = socket.getInputStream();

                boolean ok = true;
                // Each pass handles one header and its payload. ok keeps the last processPacket
                // outcome, so a loop that ends at end of stream after a good record reports
                // success, while a failed record stops the loop with its own error already
                // reported.
                while (doIt) {
                    doIt = readHeader(input);
                    if (doIt) {
                        doIt = processPacket(input);
                        ok = doIt;
                    }
                }

                // 接收成功
                if (ok) {
                    notifyResult(RESULT_SUCCESS);
                }

            } catch (IOException e) {
                // 连接失败
                notifyResult(RESULT_CONNECT_FAILED);
                ShareLogger.error(TAG, "[Thread Run] exception: " + e.toString());
                e.printStackTrace();
            } finally {
                closeSocket();
            }

            closeSocket();
        }

        /**
         * 关闭客户端Socket
         */
        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                ShareLogger.error(TAG, "[closeSocket] exception: " + e.toString());
                e.printStackTrace();
            }
        }

        /**
         * 根据路径，判断文件是否存在
         *
         * @param currentPath
         *            路径
         * @return true 文件存在 false 文件不存在
         */
        private boolean pathExists(String currentPath) {
            File file = new File(currentPath);
            return file.exists();
        }

        /**
         * 去掉文件名的扩展名
         * @param fileName
         *            文件名
         * @return 不含扩展名的文件名称
         */
        private String stripExtension(String fileName) {
            if (fileName == null) {
                return null;
            } else {
                int pos = fileName.lastIndexOf(".");
                // A dot at the first or last position does not split off an extension, so .nomedia
                // and name. are returned whole.
                if ((pos > 0) && (pos < fileName.length() - 1)) {
                    return fileName.substring(0, pos);
                } else {
                    return fileName;
                }
            }
        }

        /**
         * 获得文件的种类目录
         * @param extension
         *            扩展名称
         * @return 路径
         */
        private String getCategoryDir(String extension) {
            // 文件路径
            String path = LocalInfo.getStoragePath();
            // 文件的类型
            int cType = FileUtils.getFileType(extension);
            // Maps FileUtils type codes to storage subfolders; codes 1 and 5 share backup/, and
            // any unlisted code falls to other/.
            switch (cType) {
                case 0:
                    path += "other/";
                    break;
                case 1:
                case 5:
                    path += "backup/";
                    break;
                case 2:
                    path += "music/";
                    break;
                case 3:
                    path += "photo/";
                    break;
                case 4:
                    path += "video/";
                    break;
                case 6:
                    path += "app/";
                    break;
                default:
                    path += "other/";
                    break;
            }
            return path;
        }
    }
}
