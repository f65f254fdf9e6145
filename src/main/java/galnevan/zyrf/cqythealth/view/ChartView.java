/*
 * Draws a fixed bar chart in raw pixels. onDraw paints both axes with arrowheads, four grid lines
 * labelled by yTitles, and xTitles under the x axis. It then paints one filled bar per bzGradeNum
 * entry, coloured from bzGradeColor. The two setters replace those arrays and request a redraw.
 * drawAL and rotateVec draw an arrow with a triangular head on the canvas saved by the latest
 * onDraw, so drawAL relies on onDraw having run first.
 */
package galnevan.zyrf.cqythealth.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义风险等级柱状统计图
 */
public class ChartView extends View {

    //y轴上信息
    private Paint YlinePaint;
    private String[] yTitles;
    //x轴上信息
    private String[] xTitles;
    //各柱颜色
    String[] bzGradeColor;
    //各柱顶部的y坐标
    float[] bzGradeNum;

    private Paint linePaint;
    private Paint rectPaint;
    private Canvas myCanvas;
    private TextPaint textPaint;
    private TextPaint xTextPaint;

    public ChartView(Context context) {
        super(context);
        init(context, null);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#598fc5"));
        linePaint.setStrokeWidth(10);
        linePaint.setAntiAlias(true);

        YlinePaint = new Paint();
        YlinePaint.setColor(Color.parseColor("#598fc5"));
        YlinePaint.setStrokeWidth(.5f);
        YlinePaint.setAntiAlias(true);

        textPaint = new TextPaint();
        textPaint.setColor(Color.parseColor("#3876c9"));
        textPaint.setTextSize(45);

        xTextPaint = new TextPaint();
        xTextPaint.setColor(Color.parseColor("#3876c9"));
        xTextPaint.setTextSize(30);

        yTitles = new String[]{"高险", "高", "中", "低"};
        xTitles = new String[]{"缺血性心管病", "糖尿病", "肺癌", "高血压", "代谢综合症"};
        bzGradeColor = new String[]{"#4aedc4", "#fca955", "#ff5a5a", "#fe4f4f", "#4aedc4"};
        bzGradeNum = new float[]{600, 440, 280, 120, 600};

        rectPaint = new Paint();
        rectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        this.myCanvas = canvas;
        //X和Y轴
        int height = getHeight();
        //标注文字　紧挨x轴线的高度
        final int BOTTOM_TEXT_HEIGHT = 100;
        //x轴高度
        int xAxisHeight = height - BOTTOM_TEXT_HEIGHT;
        // The y labels end 20 pixels left of this x; the x axis starts 50 pixels left of it and
        // the y axis runs 50 pixels below the x axis, so the axes cross.
        int startX = 100;
        //y轴线
        canvas.drawLine(startX, 0, startX, height - 50, linePaint);
        //y轴箭头
        canvas.drawLine(startX, 0, startX - 30, 30, linePaint);
        canvas.drawLine(startX, 0, startX + 30, 30, linePaint);

        //X轴线
        int width = getWidth();
        canvas.drawLine(50, xAxisHeight, width, xAxisHeight, linePaint);
        //X轴箭头
        canvas.drawLine(width, xAxisHeight, width - 40, xAxisHeight - 30, linePaint);
        canvas.drawLine(width, xAxisHeight, width - 40, xAxisHeight + 30, linePaint);

        //y轴上横线
        final int TOP_LINE_MARGIN = 120;
        int realLineHeight = xAxisHeight - TOP_LINE_MARGIN;
        // Example: height 1000 gives xAxisHeight 900, realLineHeight 780 and perLineHeight 195, so
        // the lines sit at y 120, 315, 510 and 705; integer division drops any remainder.
        int perLineHeight = realLineHeight / 4;
        for (int i = 0; i < 4; i++) {
            int lineY = TOP_LINE_MARGIN + i * perLineHeight;
            canvas.drawLine(startX, lineY, width, lineY, YlinePaint);
        }
        //y轴上信息
        textPaint.setTextAlign(Paint.Align.RIGHT);
        int yTitleCount = yTitles.length;

        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // The baseline is pushed below each grid line by the font descent, so most of the label
        // lies above its line.
        float fontHeight = fm.descent;
        //y值和高度描述
        for (int i = 0; i < yTitleCount; i++) {
            String title = yTitles[i];
            float stringY = i * perLineHeight + TOP_LINE_MARGIN + fontHeight;
            canvas.drawText(title, startX - 20, stringY, textPaint);
        }

        //x自标注
        int xAxisLength = width - startX;
        int xTitleCount = xTitles.length;
        int xColumnNum = xTitleCount;
        // Each column gets an equal share of the axis minus 40; with width 1080 that is 980 / 5 -
        // 40 = 156, so titles are centred at x 206, 362 and so on.
        int perXSpacing = xAxisLength / xColumnNum - 40;
        xTextPaint.setTextAlign(Paint.Align.CENTER);

        int sX = startX - 50;
        for (int i = 0; i < xTitleCount; i++) {
            String title = xTitles[i];
            int stringX = sX + (1 + i) * perXSpacing;
            canvas.drawText(title, stringX, xAxisHeight + xTextPaint.getTextSize() + 10, xTextPaint);
        }

        //画柱状
        // bzGradeColor needs at least as many entries as bzGradeNum, and each must be a colour
        // string Color.parseColor accepts, or it throws.
        for (int i = 0; i < bzGradeNum.length; i++) {
            // This equals the matching title centre, since sX + (1 + i) * perXSpacing is the same
            // sum. The rect spans 30 left to 70 right of it, so bars are 100 pixels wide and sit
            // 20 pixels right of their titles.
            int dataCenterX = (1 + i) * perXSpacing + 50;
            int left = dataCenterX - 30;
            int right = dataCenterX + 70;
            rectPaint.setColor(Color.parseColor(bzGradeColor[i]));
            canvas.drawRect(left, bzGradeNum[i], right, xAxisHeight, rectPaint);
        }
    }

    /**
     * 设置各柱顶部的y坐标
     */
    public void setBzGradeNum(float[] grandNum) {
        // The array is stored by reference, so later writes to the caller's array show on the next
        // redraw; postInvalidate schedules that redraw and may be called off the UI thread.
        this.bzGradeNum = grandNum;
        this.postInvalidate();
    }

    /**
     * 设置各柱颜色
     */
    public void setBzGradeColor(String[] grandColor) {
        this.bzGradeColor = grandColor;
        this.postInvalidate();
    }

    /**
     * @param sx 开始x坐标
     * @param sy 开始y坐标
     * @param ex 结束x坐标
     * @param ey 结束y坐标
     */
    public void drawAL(int sx, int sy, int ex, int ey) {
        double H = 8;
        double L = 3.5;
        // The head half-angle is atan(3.5 / 8), about 0.41 radians, and each head side is
        // sqrt(3.5² + 8²), about 8.73 pixels.
        double awrad = Math.atan(L / H);
        double arraow_len = Math.sqrt(L * L + H * H);
        // The shaft vector is rotated both ways by that angle and rescaled to the side length;
        // subtracting each result from the tip gives the head's two back corners.
        double[] arrXY_1 = rotateVec(ex - sx, ey - sy, awrad, true, arraow_len);
        double[] arrXY_2 = rotateVec(ex - sx, ey - sy, -awrad, true, arraow_len);
        double x_3 = ex - arrXY_1[0]; // (x3,y3)是第一端点
        double y_3 = ey - arrXY_1[1];
        double x_4 = ex - arrXY_2[0]; // (x4,y4)是第二端点
        double y_4 = ey - arrXY_2[1];
        // The casts truncate toward zero.
        int x3 = (int) x_3;
        int y3 = (int) y_3;
        int x4 = (int) x_4;
        int y4 = (int) y_4;

        // 画线
        myCanvas.drawLine(sx, sy, ex, ey, linePaint);
        Path triangle = new Path();
        triangle.moveTo(ex, ey);
        triangle.lineTo(x3, y3);
        triangle.lineTo(x4, y4);
        triangle.close();
        myCanvas.drawPath(triangle, linePaint);

    }

    /**
     * Uses the standard 2D rotation, then optionally rescales: (10, 0) with ang 0 and newLen 8.73
     * gives (8.73, 0). If px and py are both zero, d is zero and the rescale yields NaN.
     */
    public double[] rotateVec(int px, int py, double ang, boolean isChLen, double newLen) {
        double mathstr[] = new double[2];
        // 矢量旋转函数，参数含义分别是x分量、y分量、旋转角、是否改变长度、新长度
        double vx = px * Math.cos(ang) - py * Math.sin(ang);
        double vy = px * Math.sin(ang) + py * Math.cos(ang);
        if (isChLen) {
            double d = Math.sqrt(vx * vx + vy * vy);
            vx = vx / d * newLen;
            vy = vy / d * newLen;
        }
        mathstr[0] = vx;
        mathstr[1] = vy;
        return mathstr;
    }


}
