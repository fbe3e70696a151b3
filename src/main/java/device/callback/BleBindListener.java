/*
 * Callback interface for BLE binding that delivers a flag and a current value.
 */
package device.callback;

public interface BleBindListener {
    //返回绑定的状态
    void onBleBindCallback(boolean bindFlag, int current);
}
