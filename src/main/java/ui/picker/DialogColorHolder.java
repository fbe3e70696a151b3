/*
 * Holds one shared DialogColor instance and a colour mode as static state, reached through static
 * getters without creating a holder.
 */
package ui.picker;

import androidx.annotation.NonNull;

import com.github.gzuliyujiang.dialog.DialogColor;

/**
 * @noinspection unused
 */
public abstract class DialogColorHolder {
    @NonNull
    private static DialogColor dialogColor = new DialogColor();
    private static int colorMode;

    /**
     * @return 返回唯一实例
     */
    @NonNull
    public static DialogColor getDialogColor() {
        // If the field is ever null, a new DialogColor is created and stored, so later calls
        // return that same instance.
        if (dialogColor == null) {
            dialogColor = new DialogColor();
        }
        return dialogColor;
    }

    /**
     * This class itself never writes colorMode, so it returns Java's default of 0 unless assigned.
     */
    public static int getColorMode() {
        return colorMode;
    }


}
