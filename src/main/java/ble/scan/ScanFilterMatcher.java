package ble.scan;

import com.polidea.rxandroidble2.internal.ScanResultInterface;

/**
 * Tests whether a scan result matches a given filter.
 */
public interface ScanFilterMatcher {

    /**
     * Checks if all fields in this matcher are empty.
     *
     * @return true if all fields are empty, false otherwise.
     */
    boolean isAllFieldsEmpty();

    /**
     * Checks if the field values in the matcher match the corresponding fields in the record.
     *
     * @param scanResult Value to compare
     * @return true if it matches.
     */
    boolean matches(ScanResultInterface scanResult);
}
