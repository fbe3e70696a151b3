/*
 * Stand-in for the Realsil (Realtek) Bluetooth SDK's GlobalGatt (a device SDK, not served): the
 * process-wide holder of the GATT bearer the DFU adapter connects through. Only the members the app
 * calls keep their obfuscated names: r() (the instance) and p(bearer) (set the bearer).
 */
package com.realsil.sdk.core.bluetooth;

import com.realsil.sdk.core.bluetooth.gatt.RtkGattBearInterface;

public class GlobalGatt {
    private static GlobalGatt instance;
    private RtkGattBearInterface bearer = new RtkGattBearInterface();

    public static synchronized GlobalGatt r() {
        if (instance == null) {
            instance = new GlobalGatt();
        }
        return instance;
    }

    /** Sets the bearer the SDK opens its GATT connections with. */
    public void p(RtkGattBearInterface bearer) {
        this.bearer = bearer;
    }

    /** The bearer set last (a plain one until p is called). */
    public RtkGattBearInterface getBearer() {
        return bearer;
    }
}
