/*
 * Compares versions by wrapping each side with the SDK's static e_2.b and returning the int from
 * a. compareVersion wraps two raw versions with one shared format and passes both toString forms
 * to ZLogger.i first. compareImageVersions builds one side with buildVersionTag and the other with
 * buildImageVersionTag, whose first b argument comes from SocImageWrapper.
 */
package app.dfu;

import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.dfu.image.wrapper.SocImageWrapper;

public abstract class VersionComparator {
    public static int compareVersion(int version1, int version2, int versionFormat) {
        com.realsil.sdk.dfu.b.e_2 first = com.realsil.sdk.dfu.b.e_2.b(versionFormat, version1);
        com.realsil.sdk.dfu.b.e_2 second = com.realsil.sdk.dfu.b.e_2.b(versionFormat, version2);
        ZLogger.i(first.toString());
        ZLogger.i(second.toString());
        return first.a(second);
    }

    public static int compareImageVersions(int i_id, int i_chipId, int i_num, int versionBinFormat, int versionBin, int imageId, int i_itemLength, int imageChipId, int i_imageIndex, boolean flag) {

        // Arguments are renamed on the way: i_imageIndex goes to buildVersionTag, while i_num
        // becomes buildImageVersionTag's imageAddress and i_itemLength its imageIndex.
        com.realsil.sdk.dfu.b.e_2 versionTag = buildVersionTag(i_chipId, versionBinFormat, versionBin, i_imageIndex);
        com.realsil.sdk.dfu.b.e_2 imageVersionTag = buildImageVersionTag(i_id, imageId, imageChipId, i_num, i_itemLength, flag);
        return versionTag.a(imageVersionTag);
    }

    public static com.realsil.sdk.dfu.b.e_2 buildVersionTag(int chipId, int versionBinFormat, int version, int imageIndex) {
        int resolvedIndex;
        // Trace: version 0 gives 7 whatever the index; version 2 with chipId 1040 and imageIndex 3
        // gives 516; version 2 with chipId 5 keeps 3.
        if (version <= 0) {
            resolvedIndex = 7;
        } else {
            if (version == 2 && chipId == 1040) {
                imageIndex = 516;
            }
            resolvedIndex = imageIndex;
        }
        return com.realsil.sdk.dfu.b.e_2.b(resolvedIndex, versionBinFormat);
    }

    public static com.realsil.sdk.dfu.b.e_2 buildImageVersionTag(int imageVersion, int imageId, int chipId, int imageAddress, int imageIndex, boolean flag) {
        return com.realsil.sdk.dfu.b.e_2.b(SocImageWrapper.getImageVersionFormatWithImageId(imageVersion, imageId, chipId, imageAddress, flag), imageIndex);
    }
}
