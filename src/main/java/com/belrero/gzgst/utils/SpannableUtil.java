/*
 * Builds colored or resized SpannableStrings, including comment lines made of a name, an optional
 * reply target and the text. It also provides an input filter that rejects emoji and other symbol
 * characters. Span offsets are computed from the lengths of the pieces joined into the content
 * string, so any change to the separators in the joins must be matched in the offsets.
 */
package com.belrero.gzgst.utils;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;

public class SpannableUtil {

    public static SpannableString setSpannableStyle(String content, int color) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // INCLUSIVE_INCLUSIVE lets text later inserted at either edge take the same color if the
        // string is copied into editable text.
        spannableString.setSpan(colorSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString setSpannableStyle(String content, int color, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // start and end must satisfy 0 <= start <= end <= length, or setSpan throws
        // IndexOutOfBoundsException.
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static SpannableString setSpannableSize(String content, int size, int start, int end) {
        SpannableString spannableString = new SpannableString(content);
        // The size is in pixels, since this AbsoluteSizeSpan constructor takes pixels.
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
        spannableString.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static SpannableString setCommentSpannableStyle(String firstContent, String secondContent, int nameColor, int txtColor, String str) {
        if (secondContent != null) {
            // With firstContent ab, secondContent cd and text hi, the content is "ab 回复 cd：hi".
            // The spans cover ab (0-2), the 4-character separator including its spaces (2-6), cd
            // (6-8) and ：hi (8 to the end).
            String content = firstContent + " 回复 " + secondContent + "：" + str;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(nameColor);
            ForegroundColorSpan txtSpan = new ForegroundColorSpan(txtColor);
            spannableString.setSpan(nameSpan, 0, firstContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(txtSpan, firstContent.length(), firstContent.length() + 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(nameColor), firstContent.length() + 4, firstContent.length() + 4 + secondContent.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(txtColor), firstContent.length() + 4 + secondContent.length(), content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        } else {
            // Without a reply target the name color also covers the colon: for ab and hi, ab： is
            // 0-3 and hi runs from 3 to the end.
            String content = firstContent + "：" + str;
            SpannableString spannableString = new SpannableString(content);
            ForegroundColorSpan nameSpan = new ForegroundColorSpan(nameColor);
            ForegroundColorSpan txtSpan = new ForegroundColorSpan(txtColor);
            spannableString.setSpan(nameSpan, 0, firstContent.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(txtSpan, firstContent.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
    }

    public static SpannableString setCustomCommentSpannableStyle(String name, int nameColor, int txtColor, String str) {
        // For name ab and text hi the content is "回复ab：hi". The 2-character prefix (0-2) gets
        // txtColor, ab： (2-5) gets nameColor, and hi (5 to the end) gets txtColor.
        String content = "回复" + name + "：" + str;
        SpannableString spannableString = new SpannableString(content);
        ForegroundColorSpan nameSpan = new ForegroundColorSpan(nameColor);
        ForegroundColorSpan txtSpan = new ForegroundColorSpan(txtColor);
        spannableString.setSpan(nameSpan, 2, 2 + name.length() + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(txtSpan, 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(txtColor), 2 + name.length() + 1, content.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static void filterEmoji(EditText mEdit) {
        // Replaces the view's whole filter array with this single filter.
        mEdit.setFilters(new InputFilter[]{getInputEmojiFilter()});
    }

    public static InputFilter getInputEmojiFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // One surrogate or other-symbol character rejects the entire inserted chunk.
                    // Returning an empty string discards the chunk, so pasting hi followed by an
                    // emoji inserts nothing, while returning null keeps the input unchanged.
                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }
}
