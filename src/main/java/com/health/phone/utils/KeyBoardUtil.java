package com.health.phone.utils;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
    /**
     * Request focus for edit text and show keyboard once the window has focus
     *
     * @param context  The context to access system service
     * @param editText The edit text to request focus and show keyboard for
     */
    public static void showKeyboardWhenFocused(final Context context, final EditText editText) {
        editText.requestFocus();
        ViewTreeObserver viewTreeObserver = editText.getViewTreeObserver();
        // Showing the keyboard waits until the window has focus, because a soft-input request made
        // earlier may not be honoured.
        viewTreeObserver.addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // The listener removes itself on the first gain of focus, so the keyboard is
                // requested once. If focus never arrives, the listener stays registered.
                if (hasFocus) {
                    editText.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
            }
        });
    }
}
