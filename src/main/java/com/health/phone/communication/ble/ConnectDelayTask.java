/*
 * Runnable bound to a BleRxAndroid, posted by onConnected 100 ms after connecting.
 */
package com.health.phone.communication.ble;

class ConnectDelayTask implements Runnable {

    final BleRxAndroid owner;

    ConnectDelayTask(BleRxAndroid owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
