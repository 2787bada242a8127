package com.rallelio.childLauncher.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the five days' highs and lows as
 * two lines, each point labelled with its value, one point under each day column.
 */
public class TemperatureView extends View {

    private int width;
    private int[] high;
    private int[] low;
    private Paint highPaint;
    private Paint lowPaint;
    private Paint textPaint;
    private float density;

    public TemperatureView(Context context, int width, int[] high, int[] low) {
        super(context);
        this.width = width;
        this.high = high;
        this.low = low;
        density = context.getResources().getDisplayMetrics().density;
        highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highPaint.setColor(Color.rgb(0xFF, 0xB7, 0x4D));
        highPaint.setStrokeWidth(2 * density);
        lowPaint = new Paint(highPaint);
        lowPaint.setColor(Color.rgb(0x81, 0xD4, 0xFA));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(width, (int) (150 * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < high.length; i++) {
            max = Math.max(max, Math.max(high[i], low[i]));
            min = Math.min(min, Math.min(high[i], low[i]));
        }
        float top = 30 * density;
        float range = getHeight() - 60 * density;
        float step = max == min ? 0 : range / (max - min);
        float[] highY = new float[high.length];
        float[] lowY = new float[low.length];
        float[] x = new float[high.length];
        for (int i = 0; i < high.length; i++) {
            x[i] = getWidth() * (2 * i + 1) / (2f * high.length);
            highY[i] = top + (max - high[i]) * step;
            lowY[i] = top + (max - low[i]) * step;
        }
        for (int i = 0; i < high.length; i++) {
            if (i > 0) {
                canvas.drawLine(x[i - 1], highY[i - 1], x[i], highY[i], highPaint);
                canvas.drawLine(x[i - 1], lowY[i - 1], x[i], lowY[i], lowPaint);
            }
            canvas.drawCircle(x[i], highY[i], 4 * density, highPaint);
            canvas.drawCircle(x[i], lowY[i], 4 * density, lowPaint);
            canvas.drawText(high[i] + "℃", x[i], highY[i] - 10 * density, textPaint);
            canvas.drawText(low[i] + "℃", x[i], lowY[i] + 22 * density, textPaint);
        }
    }
}
