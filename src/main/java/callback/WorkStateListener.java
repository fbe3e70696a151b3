package callback;

import com.health.phone.communication.bean.WorkStateBean;

/**
 * Every work state frame 0x86 (SendHelper.setWorkStateListener).
 */
public interface WorkStateListener {
    /**
     * Fires for every 0x86, including the replies to requestWorkState.
     */
    void onWorkStateChanged(WorkStateBean workStateBean);
}
