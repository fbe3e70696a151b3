package com.health.phone.ui.device.utils;

import java.time.LocalTime;

public class TimeComparator {

    /**
     * Returns true only when targetHour:targetMinute is strictly earlier than hour:minute; equal
     * times give false.
     */
    public static boolean isBefore2(int hour, int minute, int targetHour, int targetMinute) {
        // 创建目标时间的 LocalTime 对象
        LocalTime targetTime = LocalTime.of(targetHour, targetMinute);

        // 比较 targetTime 是否在 hour:minute 之前
        return targetTime.isBefore(LocalTime.of(hour, minute));
    }
}
