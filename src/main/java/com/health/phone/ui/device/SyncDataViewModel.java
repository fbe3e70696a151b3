/*
 * Holds a LiveData flag for whether a sync is running, set true by markSyncing and false by
 * markNotSyncing; setValue must be called on the main thread.
 */
package com.health.phone.ui.device;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SyncDataViewModel extends ViewModel {

    private final MutableLiveData<Boolean> syncState = new MutableLiveData<>();

    public MutableLiveData<Boolean> getSyncState() {
        return syncState;
    }

    public void markSyncing() {
        syncState.setValue(true);
    }

    public void markNotSyncing() {
        syncState.setValue(false);
    }
}
