/*
 * Accepts TCP connections on the command port and turns each client's byte stream into command
 * objects for one shared listener. handleClient gives every accepted socket its own SocketHandler
 * thread. That thread reads chunks, decodes them to text, cuts out each frame between the start
 * and end markers, and hands the framed JSON to parseCommand, which picks the command subclass
 * from cmdType. Listener callbacks run on that client's reader thread. When a peer closes, stays
 * silent past the read timeout or its socket fails, the handler makes a LeaveCommand, so the
 * listener learns of the departure the same way as an explicit leave.
 */
package com.talletia.share.command;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import com.talletia.share.config.AppConstants;
import com.talletia.share.log.ShareLogger;
import com.talletia.share.service.TcpServer;

public class CommandServer extends TcpServer {

    private static final String TAG = "AScmdServer";

    /**
     * Shared by every SocketHandler; while it is null, both parsed and synthesized commands are
     * dropped.
     */
    private CommandReceivedListener listener = null;

    /**
     * Every handler started by handleClient, kept so onStop can close their sockets.
     */
    private ArrayList<SocketHandler>  clients = null;

    public CommandServer() {
        // Listens on AppConstants.PORT_COMMAND, 24567.
        setListenPort(AppConstants.PORT_COMMAND);
        clients = new ArrayList<SocketHandler>();
    }

    public void setListener(CommandReceivedListener listener) {
        this.listener = listener;
    }

    public void onReceived(String remoteIp, byte[] data, int size) {
    }

    @Override
    public void handleClient(Socket clientSocket) {
        // Each connection is read on its own thread, so one client's blocking read does not hold
        // up the others; the thread is started before it is tracked.
        SocketHandler client = new SocketHandler(clientSocket);
        client.start();
        clients.add(client);
    }

    @Override
    public void onStop()
    {
        // Closing a socket makes its handler's blocked read throw, so each still-connected handler
        // leaves its loop, reports a LeaveCommand and exits.
        for (SocketHandler client : clients)
        {
            client.closeSocket();
        }
    }

    /**
     * Maps the cmdType field to a command subclass and feeds it the remote IP plus the cmdData
     * object re-serialized as a string; for example {"cmdType":100,"cmdData":{...}} becomes a
     * FileRequestCommand. An unknown type returns null, and unparsable text or a missing cmdType
     * is logged and also returns null.
     */
    private AsCommand parseCommand(final String jsonCmd, String remoteIp) {
        AsCommand command = null;
        try {
            JSONObject jsonObjCmd = new JSONObject(jsonCmd);
            int cmdType = jsonObjCmd.getInt("cmdType");
            switch (cmdType) {
            case AsCommand.TYPE_HANDSHAKE:
                command = new HandshakeCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AsCommand.TYPE_HEARTBEAT:
                command = new HeartbeatCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AsCommand.TYPE_LEAVE:
                command = new LeaveCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AsCommand.TYPE_CONNECT_FAIL:
                command = new ConnectFailCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            // Application-level types share this switch with AsCommand's types, so their values
            // must stay distinct from those or the switch will not compile.
            case AppConstants.CMD_TYPE_TS_FILE_REQ:
                command = new FileRequestCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AppConstants.CMD_TYPE_TS_FILE_RESP:
                command = new FileResponseCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AsCommand.TYPE_SYSTEM:
                command = new TalkCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            case AsCommand.TYPE_KICK_PERSON:
                command = new KickPersonCommand();
                command.receive(remoteIp, jsonObjCmd.getJSONObject("cmdData").toString());
                break;

            default:
                command = null;
                break;

            }
        } catch (JSONException e3) {
            ShareLogger.error(TAG, "parseJsonData error. " + e3.toString());
            e3.printStackTrace();
        }

        return command;
    }

    /**
     * Reads one client connection and holds that connection's decode and framing state, so an
     * instance belongs to exactly one socket.
     */
    public class SocketHandler extends Thread {

        private static final String TAG = "AScmdTcpServerHelper";

        private Socket socket = null;

        private InetAddress remoteAddress = null;

        /**
         * Decoded text not yet consumed as a frame; a partial frame waits here for the next read.
         */
        private String buffer = "";

        private final CharsetDecoder decoder = Charset.defaultCharset().newDecoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .onUnmappableCharacter(CodingErrorAction.REPLACE);

        /**
         * Trailing bytes of an incomplete multi-byte character from the previous read, put in
         * front of the next chunk.
         */
        private ByteBuffer pending = ByteBuffer.allocate(0);

        public SocketHandler(Socket clientSocket) {
            if (clientSocket != null) {
                socket = clientSocket;
                remoteAddress = socket.getInetAddress();
                ShareLogger.info(TAG, "[AScmdTcpServerHelper] constructor success!");
            }
        }

        @Override
        public void run() {
            byte[] ByteBuff = new byte[AppConstants.BUFFER_SIZE];
            int bRead = 0;
            ShareLogger.info(TAG, "[Thread Run]");
            try {
                // A read that waits longer than HEARTBEAT_TIMEOUT_MS (3000 ms) throws, and the
                // catch below treats that as the peer leaving, so a client must send something at
                // least that often.
                socket.setSoTimeout(AppConstants.HEARTBEAT_TIMEOUT_MS);
                InputStream in = socket.getInputStream();
                while (true) {
                    bRead = in.read(ByteBuff);
                    // -1 means the peer closed its side of the stream in order.
                    if (-1 == bRead) {
                        ShareLogger.info(TAG, "socket read -1! simulate an leave command");
                        sendLeaveCommand();
                        break;
                    } else {
                        processIncoming(remoteAddress.getHostAddress(), ByteBuff, bRead);
                    }
                }
            } catch (IOException e) {
                ShareLogger.info(TAG, "[Thread Run] exception: " + e.toString());
                sendLeaveCommand();
            } finally {
                closeSocket();
            }
            closeSocket();
        }

        /**
         * Decodes one read chunk and dispatches every frame it completes, in arrival order.
         */
        private void processIncoming(String remoteIp, byte[] buffer, int size) {
            ByteBuffer bytes = ByteBuffer.allocate(pending.remaining() + size);
            bytes.put(pending).put(buffer, 0, size);
            bytes.flip();
            CharBuffer chars = CharBuffer.allocate(bytes.remaining());
            // endOfInput is false so bytes ending mid-character stay unread instead of being
            // replaced; with a UTF-8 default charset, a 2-byte character split after its first
            // byte leaves that byte in bytes, and slice() below carries it into pending.
            decoder.decode(bytes, chars, false);
            chars.flip();
            pending = bytes.slice();
            String content = chars.toString();
            ShareLogger.info(TAG, "parse content : " + content + "  IP = " + remoteIp);
            this.buffer = this.buffer.concat(content);

            // Loops because one chunk can complete several frames; it stops at the first
            // incomplete frame, leaving its text in this.buffer.
            while (true) {
                String jsonCmd = extractMessage(this.buffer);
                if (jsonCmd == null) {
                    break;
                }

                AsCommand command = parseCommand(jsonCmd, remoteIp);

                if (command != null) {
                    if (listener != null) {
                        listener.onCommand(command);
                    }
                } else {
                    ShareLogger.info(TAG, "parseJsonCMD return null");
                }
            }
        }

        // Returns the text between the start and end markers and drops it from the buffer.
        private String extractMessage(final String buffer) {
            // The end marker is searched only after the start marker, so an end marker that comes
            // before it is not matched.
            int pos1 = buffer.indexOf(AppConstants.MSG_START_MARKER);
            int pos2 = buffer.indexOf(AppConstants.MSG_END_MARKER, pos1 + AppConstants.MSG_START_MARKER.length());

            String jsonCmd = null;
            if ((-1 != pos1) && (-1 != pos2)) {
                jsonCmd = buffer.substring(pos1 + AppConstants.MSG_START_MARKER.length(), pos2);
                // Text before the start marker is discarded with the frame: a buffer of "x" +
                // start + "{a}" + end + "y" returns "{a}" and leaves "y".
                this.buffer = buffer.substring(pos2 + AppConstants.MSG_END_MARKER.length());
            }

            return jsonCmd;
        }

        private void closeSocket() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                ShareLogger.info(TAG, "[closeSocket] exception: " + e.toString());
            }
        }

        /**
         * The synthesized leave carries only the remote IP and goes through the same listener as
         * received commands; receive is not called for it.
         */
        private void sendLeaveCommand() {
            ShareLogger.info(TAG, "[sendLeaveCommand] enter");
            LeaveCommand leaveCommand = new LeaveCommand();
            String remoteIp = socket.getInetAddress().getHostAddress();
            ShareLogger.info(TAG, "[sendLeaveCommand] remote ip = " + remoteIp);
            leaveCommand.setRemoteIp(remoteIp);
            if (listener != null) {
                listener.onCommand(leaveCommand);
            }
        }
    }

}
