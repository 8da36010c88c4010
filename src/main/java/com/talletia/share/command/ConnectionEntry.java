/*
 * Pairs a peer IP with a fresh TcpClient, which CommandDispatcher connects and keeps while it
 * works.
 */
package com.talletia.share.command;

import com.talletia.share.service.TcpClient;

class ConnectionEntry {

    public String ip = "";
    public TcpClient connection = null;

    public ConnectionEntry(String ip) {
        this.ip = ip;
        connection = new TcpClient();
    }
}
