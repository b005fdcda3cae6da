/*
 * A TextView whose given words are coloured and clickable: setTextArrColor marks every place the
 * word stands in the current text, and a tap on one hands that word to the OnClickSpan.
 */
package com.sp.common.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CSSTextView extends TextView {

    public interface OnClickSpan {
        void onClick(String content);
    }

    public CSSTextView(Context context) {
        super(context);
    }

    public CSSTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextArrColor(final String word, final int color, final OnClickSpan onClickSpan) {
        CharSequence text = getText();
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        for (int start = plain.indexOf(word); start >= 0; start = plain.indexOf(word, start + word.length())) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (onClickSpan != null) {
                        onClickSpan.onClick(word);
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, start, start + word.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }
}
