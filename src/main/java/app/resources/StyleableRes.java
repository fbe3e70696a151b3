/*
 * Pairs int arrays of identifiers with int index fields: a field named Name_attr is a position
 * within the array named Name. For example, WaveView_sampleRate = 8 selects WaveView[8], which is
 * 2130969627. The index fields are not tied to their arrays by the language, so they stay correct
 * only while each array keeps its order and length.
 */
package app.resources;

public abstract class StyleableRes {
    /**
     * Each two-element array here uses indices 0 and 1. Applying an index of 2 or more to
     * CustomDeviceSettingView throws ArrayIndexOutOfBoundsException.
     */
    public static int CustomDeviceSettingView_customDeviceSettingView_icon = 0;

    public static int CustomDeviceSettingView_customDeviceSettingView_title = 1;

    public static int CustomMineItemView_mineIcon = 0;

    public static int CustomMineItemView_mineTitle = 1;

    public static int CustomViewUserInfoItem_userItemInfo = 0;

    public static int CustomViewUserInfoItem_userItemTitle = 1;

    public static int ItemView_icon = 0;

    public static int ItemView_title = 1;

    public static int WaveView_baselineColor = 0;

    public static int WaveView_circleColor = 1;

    public static int WaveView_circleRadius = 2;

    public static int WaveView_circleStrokeColor = 3;

    public static int WaveView_circleStrokeWidth = 4;

    public static int WaveView_maxAmplitude = 5;

    public static int WaveView_maxDataPoints = 6;

    public static int WaveView_pointSpacing = 7;

    public static int WaveView_sampleRate = 8;

    public static int WaveView_showBaseline = 9;

    public static int WaveView_waveColor = 10;

    public static int WaveView_waveStrokeWidth = 11;

    /**
     * Neither this field nor its elements are final, so the array can be replaced or changed in
     * place, and the index fields above would then point at whatever value now sits in that
     * position.
     */
    public static int[] CustomDeviceSettingView = new int[] {
        2130968954,
        2130968955
    };

    public static int[] CustomMineItemView = new int[] {
        2130969429,
        2130969430
    };

    public static int[] CustomViewUserInfoItem = new int[] {
        2130969993,
        2130969994
    };

    public static int[] ItemView = new int[] {
        2130969168,
        2130969934
    };

    public static int[] WaveView = new int[] {
        2130968691,
        2130968799,
        2130968800,
        2130968801,
        2130968802,
        2130969402,
        2130969405,
        2130969579,
        2130969627,
        2130969664,
        2130970006,
        2130970012
    };
}
