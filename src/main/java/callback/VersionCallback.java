package callback;

import com.health.phone.communication.bean.VersionBean;

/**
 * SendHelper.getVersion (command 0x02): the ack, then the version frame 0x85.
 */
public interface VersionCallback {
    void onResult(boolean success, int code);

    /**
     * onResult reports only the ack; the version data arrives here separately.
     */
    void onVersion(VersionBean versionBean);
}
