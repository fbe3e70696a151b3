package ble.scan;

import android.bluetooth.le.ScanResult;

import com.polidea.rxandroidble2.scan.IsConnectable;

/**
 * Turns a platform ScanResult into the library's IsConnectable value.
 */
public interface ConnectableMapper {
    /**
     * Determines whether the device of a ScanResult can be connected to.
     * @param scanResult The ScanResult to check.
     * @return determination of ability to connect
     */
    IsConnectable checkConnectable(ScanResult scanResult);

}
