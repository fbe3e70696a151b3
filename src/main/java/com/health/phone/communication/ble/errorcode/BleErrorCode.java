/*
 * BleErrorCode is a public class with an empty body.
 */
package com.health.phone.communication.ble.errorcode;

public class BleErrorCode
{
}
