/*
 * Stand-in for the Realsil DFU SDK's adapter base (a device SDK, not served). Its callback class
 * keeps the obfuscated names the app overrides: a(error, state) an error, b(state) the upgrade's
 * progress state, d(progress) how far the image is, e(state) the adapter's own state.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.model.DfuProgressInfo;

public abstract class DfuAdapter {

    /** States and errors reported to DfuHelperCallback. */
    public static final int STATE_INIT_OK = 258;
    public static final int STATE_PREPARED = 527;
    public static final int STATE_DISCONNECTED = 4097;
    public static final int STATE_CONNECTION_LOST = 4098;
    public static final int PROGRESS_STARTED = 514;
    public static final int PROGRESS_PROCESSING = 521;
    public static final int PROGRESS_IMAGE_ACTIVE_SUCCESS = 258;
    public static final int ERROR_CONNECTION = 65536;

    public static class DfuHelperCallback {
        /** An error (e.g. 65536, the connection) in the given state. */
        public void a(int error, int state) {
        }

        /** The upgrade's state: 514 started, 521 sending, 258 done. */
        public void b(int state) {
        }

        /** How much of the image has been sent. */
        public void d(DfuProgressInfo progressInfo) {
        }

        /** The adapter's state: 258 ready for use, 527 connected and prepared, 4097/4098 disconnected. */
        public void e(int state) {
        }
    }
}
