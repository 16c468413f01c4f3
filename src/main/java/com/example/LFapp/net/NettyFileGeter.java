/*
 * Adds nothing of its own: the constructor hands host, port and callback to NettyFileBatchGeter,
 * so every behavior is inherited unchanged.
 */
package com.example.LFapp.net;

import com.example.LFapp.callback.FileReturnCallback;

/**
 * Downloads one file at a time over the TCP file service; the same client as NettyFileBatchGeter.
 */
public class NettyFileGeter extends NettyFileBatchGeter {

    public NettyFileGeter(String ipaddress, int port, FileReturnCallback callback) {
        super(ipaddress, port, callback);
    }
}
