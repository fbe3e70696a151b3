package ui.callback;

/**
 * Position listener of a picker.
 */
public interface PositionListener {
    /**
     * Called when the position changes.
     *
     * @param sqrtPickerView the picker
     * @param offset         value offset
     * @param position       current position
     */
    void onPositionChanged(PickerView sqrtPickerView, int offset, int position);
}
