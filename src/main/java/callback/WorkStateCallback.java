package callback;

import com.health.phone.communication.bean.WorkStateBean;

/**
 * SendHelper.requestWorkState (command 0x03): the ack, then the work state frame 0x86.
 */
public interface WorkStateCallback {
    void onResult(boolean success, int code);

    /**
     * Frame 0x86 also reaches WorkStateListener, so both may see the same frame.
     */
    void onWorkState(WorkStateBean workStateBean);
}
