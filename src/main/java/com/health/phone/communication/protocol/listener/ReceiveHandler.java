/*
 * Android Handler that passes each message it handles to one settable MessageListener. While no
 * listener is set, messages are dropped.
 */
package com.health.phone.communication.protocol.listener;

import android.os.Handler;
import android.os.Message;

/**
 * 消息回调
 */
public class ReceiveHandler extends Handler {
    private MessageListener listener;

    /**
     * 设置监听器
     *
     * @param listener 消息监听器
     */
    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleMessage(Message message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(Message message);
    }
}
