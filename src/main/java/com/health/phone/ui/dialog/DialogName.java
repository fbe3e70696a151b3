/*
 * Non-cancellable dialog for a name capped at a weighted length of 14, where each character from
 * U+4E00 to U+9FA5 counts 2 and every other char counts 1. A TextWatcher truncates overlong text
 * in place. The sure button trims the text, rejects an empty result with a toast, and otherwise
 * passes it to NameListener before dismissing. setName must be called before the first show,
 * because initView reads the default once.
 */
package com.health.phone.ui.dialog;

import app.resources.LayoutRes;
import app.resources.ResourceIds;
import app.resources.StringResources;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.health.phone.utils.ToastUtils;

public class DialogName extends Dialog {
    private Button btnClose;
    private NameListener listener;
    private EditText nameInput;
    private Button btnSure;

    public DialogName(@NonNull Context context, int themeResId, NameListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }
    private String defaultName;
    public void initView(){
        setCancelable(false);
        setContentView(LayoutRes.dialog_name);

        nameInput = findViewById(ResourceIds.et_name);
        // The default is set before the watcher is attached, so an overlong default is not
        // truncated until the next edit.
        if(defaultName!=null){
            nameInput.setText(defaultName);
        }

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                int totalLength = 0;
                StringBuilder builder = new StringBuilder();

                // 计算字符串的总长度
                int length = measureLength(text);

                // 如果总长度超过 14，截取到 14 个字符
                if (length > 14) {
                    // Keeps the longest prefix whose weight stays within 14. Eight CJK characters
                    // weigh 16 and are cut to seven. Thirteen Latin letters followed by one CJK
                    // character weigh 15, so the CJK character is dropped because 13 + 2 exceeds
                    // 14.
                    for (int i = 0; i < text.length(); i++) {
                        char charAt = text.charAt(i);
                        int charLength = measureChar(charAt);
                        totalLength += charLength;
                        if (totalLength <= 14) {
                            builder.append(charAt);
                        } else {
                            break;
                        }
                    }

                    // 设置输入框的文本为截取后的字符串
                    String newText = builder.toString();
                    // setText re-enters this watcher, but the new text weighs at most 14, so the
                    // second pass changes nothing and the recursion stops.
                    nameInput.setText(newText);
                    nameInput.setSelection(newText.length()); // 光标移到末尾
                }

            }
        });

        btnClose = findViewById(ResourceIds.btn_close);
        btnClose.setOnClickListener(view -> {
            dismiss();
        });

        btnSure = findViewById(ResourceIds.btn_sure);
        btnSure.setOnClickListener(view -> {
            // With no listener the button only dismisses and skips the empty check.
            if(listener!=null){
                // Trimming happens after the length cap, so leading or trailing spaces count
                // toward 14 but are not reported.
                String name = nameInput.getText().toString().trim();
                if(name.isEmpty()){
                    ToastUtils.show2(getContext(),getContext().getString(StringResources.pelase_input_valid_name));
                    return;
                }
                if(listener!=null){
                    listener.onNameConfirmed(name);
                }
            }
            dismiss();
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        nameInput.requestFocus();

    }

    /**
     * Applies the same weighting as measureChar, summed over the whole string; an empty string
     * gives 0.
     */
    private int measureLength(String string){
        int totalLength = 0;
        // 计算字符串的总长度
        for (int i = 0; i < string.length(); i++) {
            char charAt = string.charAt(i);
            // 判断字符是否为中文字符
            if (charAt >= '\u4E00' && charAt <= '\u9FA5') {
                totalLength += 2; // 中文占两个字符
            } else {
                totalLength += 1; // 其他字符占一个字符
            }
        }
        return totalLength;
    }


    private int measureChar(char charAt) {
        // 判断字符是否为中文字符
        if (charAt >= '\u4E00' && charAt <= '\u9FA5') {
            return 2; // 中文占两个字符
        } else {
            return 1; // 其他字符占一个字符
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public interface NameListener{
        void onNameConfirmed(String name);
    }

    public void setName(String name){
        this.defaultName = name;
    }
}
