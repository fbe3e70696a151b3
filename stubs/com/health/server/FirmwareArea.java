/*
 * Stand-in for the app's server, firmware area: get_new_ota_info tells the newest upgrade for a
 * typeCode ("watch_1" the watch firmware, "mcu_1" its algorithm): {typeCode, version, fileUrl,
 * fileSize}, or no data for a type it has none of; the files themselves are served with a plain
 * GET under /ota/. They are small generated images (the real ones can't be had): the version's
 * four numbers as the first four bytes, then bytes of a fixed pseudo-random sequence.
 */
package com.health.server;

import com.alibaba.fastjson.JSONObject;
import com.health.server.StandInServer.Reply;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class FirmwareArea implements StandInServer.Area {

    public static final String FIRMWARE = "watch_1";
    public static final String ALGORITHM = "mcu_1";
    public static final String FIRMWARE_VERSION = "1.2.0.6";
    public static final String ALGORITHM_VERSION = "3.0.2.0";

    /** typeCode -> version, size of the image. */
    private final Map<String, Object[]> releases = new LinkedHashMap<>();

    public FirmwareArea() {
        releases.put(FIRMWARE, new Object[]{FIRMWARE_VERSION, 4096});
        releases.put(ALGORITHM, new Object[]{ALGORITHM_VERSION, 1000});
    }

    @Override
    public void register(StandInServer server) {
        for (Map.Entry<String, Object[]> release : releases.entrySet()) {
            server.download(path(release.getKey()), "application/octet-stream",
                    image((String) release.getValue()[0], (Integer) release.getValue()[1]));
        }
        server.api("/api/get_new_ota_info", call -> {
            String type = call.param("typeCode");
            Object[] release = type == null ? null : releases.get(type);
            if (release == null) {
                return Reply.ok(null);
            }
            JSONObject info = new JSONObject(true);
            info.put("typeCode", type);
            info.put("version", release[0]);
            info.put("fileUrl", server.url() + path(type));
            info.put("fileSize", release[1]);
            return Reply.ok(info);
        });
    }

    private static String path(String type) {
        return "/ota/" + type + ".bin";
    }

    /** The image of a version: its four numbers, then size - 4 bytes of a sequence seeded by the version. */
    public static byte[] image(String version, int size) {
        byte[] image = new byte[size];
        String[] parts = version.split("\\.");
        for (int i = 0; i < 4; i++) {
            image[i] = (byte) Integer.parseInt(parts[i]);
        }
        Random random = new Random(version.hashCode());
        for (int i = 4; i < size; i++) {
            image[i] = (byte) random.nextInt(256);
        }
        return image;
    }
}
