package listener;

/**
 * One scan result with a watch name (CommLink.startScan).
 */
public interface BleScanListener {
    void OnBleScanCallback(String mac, String name, int rssi);
}
