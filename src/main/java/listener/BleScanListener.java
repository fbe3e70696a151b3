package listener;

/**
 * One scan result with a watch name (CommLink.startScan2).
 */
public interface BleScanListener {
    void OnBleScanCallback(String mac, String name, int rssi);
}
