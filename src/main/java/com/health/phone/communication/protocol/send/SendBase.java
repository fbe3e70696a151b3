/*
 * Sends a packet over a CommLink in pieces of at most 240 bytes, written one after another in
 * their original order.
 */
package com.health.phone.communication.protocol.send;

import link.CommLink;

import java.util.ArrayList;
import java.util.List;

public class SendBase {
    //拆包长度
    private final static int maxChunkSize = 240;
    private final CommLink transport;

    public SendBase(CommLink commLink) {
        this.transport = commLink;
    }

    private List<byte[]> splitIntoChunks(byte[] data) {
        int offset = 0;
        List<byte[]> chunks = new ArrayList<>();
        while (offset < data.length) {
            // The last chunk takes the remainder, so 500 bytes become 240, 240 and 20. An empty
            // array yields no chunks and nothing is written.
            int chunkSize = Math.min(data.length - offset, maxChunkSize);
            byte[] chunk = new byte[chunkSize];
            System.arraycopy(data, offset, chunk, 0, chunkSize);
            chunks.add(chunk);
            offset += chunkSize;
        }
        return chunks;
    }

    protected void sendBytes(byte[] packet, int length) {
        // Without a transport the packet is discarded.
        if (transport != null) {
            List<byte[]> chunks = splitIntoChunks(packet);
            for (byte[] chunk : chunks) {
                transport.write(chunk, chunk.length);
            }
        }
    }
}
