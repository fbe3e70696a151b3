/*
 * Buffers incoming bytes in a thread-safe queue and turns parse results into Android messages for
 * a receive handler. Subclasses append raw bytes with writeBytes, check getBufferedCount, and
 * drain bytes with readBytes. They then report through the send helpers. Each helper fills the
 * unused Message fields with zero or null and ends in sendMessage.
 */
package com.health.phone.communication.protocol.parse;

import android.os.Handler;
import android.os.Message;

import com.health.phone.communication.protocol.listener.ReceiveHandler;
import com.health.phone.utils.ArrayUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ParseBase {

    /**
     * Set once in the constructor and never reassigned, so the null checks below always pass and
     * getBufferedCount never returns -1. ConcurrentLinkedQueue lets one thread append while
     * another polls.
     */
    private ConcurrentLinkedQueue<Byte> buffer = null;
    private ReceiveHandler handler;

    public ParseBase(ReceiveHandler receiveHandler) {
        handler = receiveHandler;
        buffer = new ConcurrentLinkedQueue<>();
    }

    public void clearBuffer() {
        if (buffer != null)
            buffer.clear();
    }

    protected int readBytes(byte[] dest, int length) {
        int readCount = 0;

        if (buffer != null) {
            Byte[] boxed = new Byte[length];
            // Clamps the request to what is queued: asking for 10 with 4 buffered reads 4 bytes
            // and returns 4. The isEmpty check also stops early if another reader takes bytes
            // meanwhile. dest must hold at least readCount bytes.
            length = Math.min(length, getBufferedCount());

            //get first bytes from ConcurrentLinkedQueue
            for (int j = 0; (j < length) && (!buffer.isEmpty()); j++) {
                boxed[j] = buffer.poll();
                readCount++;
            }

            byte[] unboxed = ArrayUtils.toByteArray(boxed, length);

            System.arraycopy(unboxed, 0, dest, 0, readCount);
        }
        return readCount;
    }

    protected int getBufferedCount() {
        int n = -1;
        if (buffer != null) {
            n = buffer.size();
        }
        return n;
    }

    protected void writeBytes(byte[] data, int length) {
        if (buffer != null) {
            buffer.addAll(Arrays.asList(ArrayUtils.toByteObjects(data, length)));
        }
    }

    protected void sendWhat(int what) {
        sendWhatArg1(what, 0);
    }

    protected void sendWhatArg1(int what, int arg1) {
        sendWhatArgs(what, arg1, 0);
    }

    protected void sendWhatArgs(int what, int arg1, int arg2) {
        sendMessage(what, null, arg1, arg2);
    }

    protected void sendWhatObject(int what, Object obj) {
        sendMessage(what, obj, 0, 0);
    }

    /**
     * The message is dropped silently when no handler was supplied.
     */
    protected void sendMessage(int what, Object obj, int arg1, int arg2) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        message.arg1 = arg1;
        message.arg2 = arg2;
        Handler target = handler;
        if (target != null) {
            target.sendMessage(message);
        }
    }
}
