/*
 * Converts between primitive byte arrays and boxed Byte arrays, copying only the first size
 * elements, so size must not exceed the source length.
 */
package com.health.phone.utils;

public class ArrayUtils {
    public static byte[] toByteArray(Byte[] byteObjects, int size) {
        byte[] result = new byte[size];

        for (int i = 0; i < size; i++) {
            result[i] = byteObjects[i];
        }
        return result;
    }

    public static Byte[] toByteObjects(byte[] bytes, int size) {
        Byte[] result = new Byte[size];

        for (int i = 0; i < size; i++) {
            result[i] = bytes[i];
        }
        return result;
    }
}
