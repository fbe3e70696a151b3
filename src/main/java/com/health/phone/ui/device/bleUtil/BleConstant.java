/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.health.phone.ui.device.bleUtil;

public class BleConstant {
}
