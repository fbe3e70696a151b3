/*
 * Input filter that caps text by weighted length: each char in the range U+4E00 to U+9FA5 counts
 * 2, and every other UTF-16 char counts 1.
 */
package com.health.phone.ui.mine;

import android.text.InputFilter;
import android.text.Spanned;

public class MaxCharLengthFilter implements InputFilter {
    private final int maxLength;

    public MaxCharLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    private int charWeight(char c) {
        // 汉字 = 2，其他字符 = 1
        if ((c >= 0x4E00 && c <= 0x9FA5) /*汉字*/) {
            return 2;
        }
        return 1;
    }

    private int weightedLength(CharSequence s) {
        int len = 0;
        for (int i = 0; i < s.length(); i++) {
            len += charWeight(s.charAt(i));
        }
        return len;
    }

    @Override
    public CharSequence filter(CharSequence src, int start, int end, Spanned dest, int dstart, int dend) {
        // 当前已有内容（不含将被替换的部分）
        String current = dest.toString();
        // Weight of the text that stays after the span being replaced is removed; for example,
        // dest "ab中" with "b" being replaced gives 4 - 1 = 3.
        int currentWeighted = weightedLength(current) - weightedLength(dest.subSequence(dstart, dend));

        // 剩余可用的权重长度
        int remain = maxLength - currentWeighted;
        if (remain <= 0) {
            return ""; // 已到上限，不接受输入
        }

        // 逐字判断新增内容是否超出剩余长度
        StringBuilder kept = new StringBuilder();
        int acc = 0;
        // Keeps the longest prefix that fits and stops at the first char that does not. With
        // remain 3, inserting "中文" returns "中"; with remain 1, "中a" returns "" even though "a"
        // alone would fit.
        for (int i = start; i < end; i++) {
            char c = src.charAt(i);
            int w = charWeight(c);
            if (acc + w <= remain) {
                kept.append(c);
                acc += w;
            } else {
                break; // 不够了，后续字符全部丢弃
            }
        }
        // 返回允许保留的部分
        return kept.toString();
    }
}
