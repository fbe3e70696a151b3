/*
 * Builds a ScanSetup from scan settings and any number of scan filters, including none.
 */
package ble.scan;

import com.polidea.rxandroidble2.internal.scan.ScanSetup;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanSettings;

public interface ScanSetupFactory {
    /**
     * Creates scan setup
     */
    ScanSetup createScanSetup(ScanSettings scanSettings, ScanFilter... filters);
}
