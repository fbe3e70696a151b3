package ui.callback;

/**
 * Value listener of a picker.
 */
public interface FloatPositionListener {
    /**
     * Called when the value changes.
     *
     * @param sqrtPickerView 选择器
     * @param offset         值偏移量
     * @param arrayValue     value
     */
    void onValueChanged(PickerView sqrtPickerView, int offset, float arrayValue);
}
