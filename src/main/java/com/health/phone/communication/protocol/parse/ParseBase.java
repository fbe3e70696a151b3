package com.health.phone.communication.protocol.parse;

import android.os.Handler;
import android.os.Message;

import com.health.phone.communication.protocol.listener.ReceiveHandler;
import com.health.phone.utils.ArrayUtils;

import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ParseBase {

    private ConcurrentLinkedQueue buffer = null;
    private ReceiveHandler handler;

    public ParseBase(ReceiveHandler paramReceiveHandler) {
        handler = paramReceiveHandler;
        buffer = new ConcurrentLinkedQueue<>();
    }

    public void clearBuffer() {
        if (buffer != null)
            buffer.clear();
    }

    protected int readBytes(byte[] paramArrayOfByte, int paramInt) {
        int i = 0;

        if (buffer != null) {
            Byte[] arrayOfByte = new Byte[paramInt];
            paramInt = Math.min(paramInt, getBufferedCount());

            //get first bytes from ConcurrentLinkedQueue
            for (int j = 0; (j < paramInt) && (!buffer.isEmpty()); j++) {
                arrayOfByte[j] = (Byte) buffer.poll();
                i++;
            }

            byte[] arrayOfByte2 = ArrayUtils.toByteArray(arrayOfByte, paramInt);

            System.arraycopy(arrayOfByte2, 0, paramArrayOfByte, 0, i);
        }
        return i;
    }

    protected int getBufferedCount() {
        int n = -1;
        if (buffer != null) {
            n = buffer.size();
        }
        return n;
    }

    protected void writeBytes(byte[] paramArrayOfByte, int paramInt) {
        if (buffer != null) {
            buffer.addAll(Arrays.asList(ArrayUtils.toByteObjects(paramArrayOfByte, paramInt)));
        }
    }

    protected void sendWhat(int paramInt) {
        sendWhatArg1(paramInt, 0);
    }

    protected void sendWhatArg1(int paramInt1, int paramInt2) {
        sendWhatArgs(paramInt1, paramInt2, 0);
    }

    protected void sendWhatArgs(int paramInt1, int paramInt2, int paramInt3) {
        sendMessage(paramInt1, null, paramInt2, paramInt3);
    }

    protected void sendWhatObject(int paramInt, Object paramObject) {
        sendMessage(paramInt, paramObject, 0, 0);
    }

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
