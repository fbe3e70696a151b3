/*
 * Stand-in for the Realsil DFU SDK's connection parameters (a device SDK, not served), built as the
 * app builds them: new Builder().a(address).d(profile).b(bond).c().
 */
package com.realsil.sdk.dfu.utils;

public class ConnectParams {
    final String address;
    final int profile;
    final int bond;

    private ConnectParams(Builder builder) {
        address = builder.address;
        profile = builder.profile;
        bond = builder.bond;
    }

    public static class Builder {
        private String address;
        private int profile;
        private int bond;

        /** The device's Bluetooth address. */
        public Builder a(String address) {
            this.address = address;
            return this;
        }

        /** The connection's profile type. */
        public Builder d(int profile) {
            this.profile = profile;
            return this;
        }

        /** Whether to bond when pairing (1) or not (0). */
        public Builder b(int bond) {
            this.bond = bond;
            return this;
        }

        public ConnectParams c() {
            return new ConnectParams(this);
        }
    }
}
