// Stand-in for the MetroLoadingView library view (not served by any registry): a row of dots whose highlighted
// dot moves along while started; redrawn with postInvalidateDelayed until stop() or detach.
package com.obmevan.metroloading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MetroLoadingView extends View {
    private static final int DOTS = 5;
    private static final long FRAME_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int step;

    public MetroLoadingView(Context context) {
        this(context, null);
    }

    public MetroLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (100 * density), widthMeasureSpec),
                resolveSize((int) (16 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!running) {
            return;
        }
        float cellWidth = getWidth() / (float) DOTS;
        float radius = Math.min(cellWidth, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            boolean active = i == step % DOTS;
            paint.setColor(active ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0xbb, 0xde, 0xfb));
            canvas.drawCircle(cellWidth * (i + 0.5f), getHeight() / 2f, active ? radius * 1.5f : radius, paint);
        }
        step++;
        // A detached or hidden view is not drawn, so the loop ends there and on stop().
        postInvalidateDelayed(FRAME_MS);
    }
}
