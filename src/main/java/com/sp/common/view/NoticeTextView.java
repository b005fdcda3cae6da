/*
 * A one-line marquee: run() moves the text left by speed pixels a second, frame by frame, and
 * starts it again from the right edge until it has crossed circleTimes times; then the listener
 * hears false (scrolling over).
 */
package com.sp.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoticeTextView extends TextView implements Runnable {
    private static final long FRAME_MS = 16;

    public interface MarqueeScrollListener {
        void onScroll(boolean isScrolling);
    }

    private MarqueeScrollListener listener;
    private int circleTimes = 1;
    private int speed = 60;
    private int circles;
    private float offset;
    private boolean running;

    public NoticeTextView(Context context) {
        super(context);
    }

    public NoticeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeScrollListener(MarqueeScrollListener listener) {
        this.listener = listener;
    }

    public void setCircleTimes(int circleTimes) {
        this.circleTimes = circleTimes;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void startScrollShow() {
        setSingleLine(true);
        setHorizontallyScrolling(true);
        circles = 0;
        offset = -getWidth();
        running = true;
    }

    @Override
    public void run() {
        if (!running) {
            return;
        }
        offset += speed * FRAME_MS / 1000f;
        float textWidth = getPaint().measureText(getText().toString());
        if (offset > textWidth) {
            circles++;
            offset = -getWidth();
            if (circles >= circleTimes) {
                running = false;
                if (listener != null) {
                    listener.onScroll(false);
                }
                return;
            }
        }
        scrollTo((int) offset, 0);
        postDelayed(this, FRAME_MS);
    }
}
