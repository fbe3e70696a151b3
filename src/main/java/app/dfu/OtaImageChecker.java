/*
 * Picks an int block size code from the device info and bin info of the imported DFU SDK. It
 * returns 4096 when either argument is null or the device's l is not 5, 9 or 12. For those three
 * values the result depends on the device's Q(), the bin's e, and either b(2048) or the l field of
 * the sub-files from c(A()).
 */
package app.dfu;

import com.realsil.sdk.dfu.image.pack.SubFileInfo;
import com.realsil.sdk.dfu.model.BinInfo;
import com.realsil.sdk.dfu.model.OtaDeviceInfo;

import java.util.List;

public abstract class OtaImageChecker {
    public static int getImageBlockSize(OtaDeviceInfo otaDeviceInfo, BinInfo binInfo) {
        if (otaDeviceInfo != null && binInfo != null) {
            if (otaDeviceInfo.l == 5 || otaDeviceInfo.l == 9 || otaDeviceInfo.l == 12) {
                if (!otaDeviceInfo.Q()) {
                    // With e false, only whether b(2048) is non-null decides between 4112 and
                    // 4096.
                    if (!binInfo.e) {
                        if (binInfo.b(2048) != null) {
                            return 4112;
                        }
                        return 4096;
                    }
                    List<SubFileInfo> subFiles = binInfo.c(otaDeviceInfo.A());
                    // A null or empty list gives 4110; otherwise the first sub-file with l equal
                    // to 2048 gives 4112, and none gives 4096.
                    if (subFiles != null && subFiles.size() > 0) {
                        for (SubFileInfo subFileInfo : subFiles) {
                            if (subFileInfo.l == 2048) {
                                return 4112;
                            }
                        }
                        return 4096;
                    }
                    return 4110;
                } else if (!binInfo.e) {
                    return 4108;
                } else {
                    List<SubFileInfo> deviceSubFiles = binInfo.c(otaDeviceInfo.A());
                    // Same list checks as the Q() false branch but a different mapping: empty
                    // still gives 4110, a 2048 sub-file gives 4096, and none gives 4111. For
                    // example, l = 9, Q() true, e true, with sub-file l values 1 and 2048, returns
                    // 4096.
                    if (deviceSubFiles == null || deviceSubFiles.size() <= 0) {
                        return 4110;
                    }
                    for (SubFileInfo subFileInfo : deviceSubFiles) {
                        if (subFileInfo.l == 2048) {
                            return 4096;
                        }
                    }
                    return 4111;
                }
            }
            return 4096;
        }
        return 4096;
    }
}
