/*
 * Slices packed version ints down to the bits a format code selects, and compares a bin version
 * against a soc version. extractVersionBits returns the version unchanged when the flag is not
 * positive, and also for formats 4, 7 and unlisted codes. checkVersion passes both sides to
 * ZLogger.i, returns 1 when the soc version is -1, and otherwise chooses a comparison by which
 * flags are positive.
 */
package app.dfu;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.utils.DfuUtils;

import java.util.Locale;

public abstract class VersionUtils {
    public static int extractVersionBits(int version, int versionFlag, int versionFormat) {
        if (versionFlag <= 0) {
            return version;
        }
        if (versionFormat == 1) {
            // Top byte; for example 0x12345678 gives 0x12.
            return (version >> 24) & 255;
        }
        if (versionFormat == 515) {
            // Swaps the two low bytes and drops the rest, so 0x12345678 gives 0x7856; format 514
            // below does the same.
            return ((version & 255) << 8) | ((version >> 8) & 255) ;
        }
        if (versionFormat == 2) {
            return version & 255;
        }
        if (versionFormat == 3) {
            // The top 5 bits; the mask also strips the sign extension that >> brings in for
            // negative values, and format 5 takes the top 11 bits the same way.
            return (version >> 27) & 31;
        }
        if (versionFormat == 5) {
            return (version >> 21) & 2047;
        }
        if (versionFormat == 4) {
            return version;
        }
        if (versionFormat == 7) {
            return version;
        }
        return versionFormat == 514 ? ((version & 255) << 8) | ((version >> 8) & 255) : version;
    }

    public static int checkVersion(int binVersion, int binVersionFlag, int socVersion, int socVersionFlag, int versionFormat) {
        ZLogger.i(String.format(Locale.US, "checkVersion: bin=%08X(%d) %s, soc=%08X(%d) %s", Integer.valueOf(binVersion), Integer.valueOf(binVersion), DfuUtils.b(binVersionFlag, binVersion, versionFormat), Integer.valueOf(socVersion), Integer.valueOf(socVersion), DfuUtils.b(socVersionFlag, socVersion, versionFormat)));
        // This check comes before any flag test, so a soc version of -1 returns 1 even when both
        // flags are positive.
        if (socVersion == -1) {
            return 1;
        }
        if (binVersionFlag <= 0) {
            // Bin side stays raw. The soc side is sliced only when its flag is positive; for
            // example, soc flag 1, format 2 and soc 0x0105 compare binVersion against 5.
            return versioncompare.IntVersionComparator.compare(binVersion, socVersionFlag <= 0 ? socVersion : extractVersionBits(socVersion, socVersionFlag, versionFormat));
        } else if (socVersionFlag <= 0) {
            // Here binVersionFlag is positive, so the bin side is always sliced, while the soc
            // side stays raw.
            return versioncompare.IntVersionComparator.compare(binVersionFlag <= 0 ? binVersion : extractVersionBits(binVersion, binVersionFlag, versionFormat), socVersion);
        } else {
            return com.realsil.sdk.dfu.b.e_2.b(versionFormat, binVersion).a(com.realsil.sdk.dfu.b.e_2.b(versionFormat, socVersion));
        }
    }
}
