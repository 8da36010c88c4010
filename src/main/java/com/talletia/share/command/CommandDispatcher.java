/*
 * Keeps one TCP connection per peer IP and sends commands over them. sendCommand starts a thread
 * that looks up or opens the connection, sends the command wrapped in start and end markers, and
 * on failure reconnects and tries once more; failures reach the listener as TYPE_NONE with the IP.
 * A cleanup thread checks heartbeats and reports a dead peer as TYPE_DISCONNECT. Every access to
 * the list locks on the list itself.
 */
package com.talletia.share.command;

import com.talletia.share.config.AppConstants;
import com.talletia.share.service.TcpClient;

import java.util.ArrayList;

public class CommandDispatcher {
    /**
     * Holds only connections that connected; each IP appears at most once, since getOrConnect adds
     * an entry only after finding none under the lock.
     */
    private ArrayList<ConnectionEntry> connections = null;
    private CommandListener listener = null;

    public CommandDispatcher() {
        connections = new ArrayList<ConnectionEntry>();
    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    /**
     * Runs on whichever thread calls it, which for send and heartbeat failures is a worker thread,
     * not the UI thread.
     */
    public void notifyListener(int action, String ip) {
        if (listener != null) {
            listener.onResult(action, ip);
        }
    }

    /**
     * 取得与指定ip的tcp连接，没有则新建
     *
     * @param ip 目标ip
     * @return 连接，建立失败时为null
     */
    private TcpClient getOrConnect(String ip) {
        TcpClient socketManager = null;
        synchronized (connections) {
            for (ConnectionEntry en : connections) {
                if (en.ip.equals(ip)) {
                    socketManager = en.connection;
                    break;
                }
            }
            if (socketManager == null) {
                ConnectionEntry en = new ConnectionEntry(ip);
                // connect runs while the lock is held, so other callers wait; a failed entry is
                // dropped, so the next send tries again.
                if (en.connection.connect(ip, AppConstants.PORT_COMMAND)) {
                    connections.add(en);
                    socketManager = en.connection;
                }
            }
        }
        return socketManager;
    }

    /**
     * 与指定ip断开连接
     *
     * @param ip 目标ip
     */
    public void disconnect(String ip) {
        synchronized (connections) {
            for (ConnectionEntry en : connections) {
                if (en.ip.equals(ip)) {
                    en.connection.disconnect();
                    // Removing inside the loop works only because the break right after it ends
                    // the iteration.
                    connections.remove(en);
                    break;
                }
            }
        }
    }

    /**
     * True only means an entry exists; the link itself is not checked.
     */
    public boolean isConnected(String ip) {
        synchronized (connections) {
            for (ConnectionEntry en : connections) {
                if (en.ip.equals(ip)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 断开所有链接
     */
    public void disconnectAll() {
        synchronized (connections) {
            for (ConnectionEntry en : connections) {
                en.connection.disconnect();
            }
            connections.clear();
        }
    }

    /**
     * 遍历所有链接，通知第一个心跳失败的链接
     */
    public void startCleanupThread() {
        new CleanupThread().start();
    }

    class CleanupThread extends Thread {
        public void run() {
            synchronized (connections) {
                for (ConnectionEntry en : connections) {
                    // heartbeat is called under the list lock, so sends and lookups wait until the
                    // pass ends.
                    if (!en.connection.heartbeat()) {
                        notifyListener(AsCommand.TYPE_DISCONNECT, en.ip);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 发送指定的cmd到特定的ip
     *
     * @param cmd 要发送的命令
     */
    public void sendCommand(AsCommand cmd) {
        // One thread per command, so two commands sent in a row may reach the peer in either
        // order.
        SendCommandThread sendCommandThread = new SendCommandThread(cmd);
        sendCommandThread.start();
    }

    private String buildMessage(AsCommand cmd) {
        return AppConstants.MSG_START_MARKER + cmd.toJson() + AppConstants.MSG_END_MARKER;
    }

    public class SendCommandThread extends Thread {
        private AsCommand command = null;

        public SendCommandThread(AsCommand cmd) {
            command = cmd;
        }

        public void run() {
            if (this.command == null)
                return;

            String ip = this.command.getRemoteIp();
            TcpClient socketManager = null;
            socketManager = getOrConnect(ip);

            // First send; on failure drop the connection, reconnect once and resend. Only a second
            // failure or a failed reconnect is reported.
            if (socketManager == null) {
                notifyListener(AsCommand.TYPE_NONE, ip);
            } else {
                String message = buildMessage(this.command);
                if (!socketManager.sendData(message)) {
                    disconnect(ip);
                    socketManager = getOrConnect(ip);
                    if (socketManager != null) {
                        if (!socketManager.sendData(message)) {
                            notifyListener(AsCommand.TYPE_NONE, ip);
                        }
                    } else {
                        notifyListener(AsCommand.TYPE_NONE, ip);
                    }
                }
            }
        }
    }
}
