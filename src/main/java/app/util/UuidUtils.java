/*
 * Compares UUIDs under an optional bit mask, applying the same masked equality check to each
 * 64-bit half.
 */
package app.util;

import java.util.Objects;
import java.util.UUID;

public abstract class UuidUtils {
    public static boolean matchesMasked(long candidate, long value, long mask) {
        // Only bits set in mask count; for example, mask 0xFF makes 0x1234 and 0xAB34 equal,
        // because both reduce to 0x34.
        return (candidate & mask) == (value & mask);
    }


    public static boolean matchesUuid(UUID candidate, UUID value, UUID mask) {
        // A null mask means plain equality, where two null UUIDs also match; with a mask, a null
        // candidate or value throws NullPointerException.
        if (mask == null) {
            return Objects.equals(candidate, value);
        }
        long candidateLow = candidate.getLeastSignificantBits();
        long valueLow = value.getLeastSignificantBits();
        long maskLow = mask.getLeastSignificantBits();
        return matchesMasked(candidateLow, valueLow, maskLow) && matchesMasked(candidate.getMostSignificantBits(), value.getMostSignificantBits(), mask.getMostSignificantBits());
    }
}
