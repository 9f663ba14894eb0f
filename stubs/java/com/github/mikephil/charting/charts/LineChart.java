// Stand-in for MPAndroidChart (not served by any registry here): keeps what it is given and draws the grid background, the left axis's limit lines and each
// data set as a plain line, scaled to the X axis and the left axis ranges.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private String description = "";

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /**
     * Only redraws; the library also recomputes axis ranges from the data, which this stub never
     * does.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundColor = color;
    }

    /**
     * Only toggles clickability; the library switches touch gestures.
     */
    public void setTouchEnabled(boolean enabled) {
        setClickable(enabled);
    }

    /**
     * Stored but never drawn here, unlike the library, which paints the description text.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawGridBackground) {
            canvas.drawColor(gridBackgroundColor);
        }
        paint.setStyle(Paint.Style.STROKE);
        for (LimitLine line : axisLeft.getLimitLines()) {
            paint.setColor(line.getLineColor());
            paint.setStrokeWidth(line.getLineWidth());
            canvas.drawLine(0, y(line.getLimit()), getWidth(), y(line.getLimit()), paint);
        }
        for (int set = 0; data != null && set < data.getDataSetCount(); set++) {
            ILineDataSet dataSet = data.getDataSetByIndex(set);
            Path path = new Path();
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                Entry entry = dataSet.getEntryForIndex(i);
                float x = (entry.getX() - xAxis.getAxisMinimum()) * getWidth()
                        / Math.max(xAxis.getAxisMaximum() - xAxis.getAxisMinimum(), 1f);
                if (i == 0) {
                    path.moveTo(x, y(entry.getY()));
                } else {
                    path.lineTo(x, y(entry.getY()));
                }
            }
            paint.setColor(dataSet.getColor());
            paint.setStrokeWidth(dataSet.getLineWidth());
            canvas.drawPath(path, paint);
        }
    }

    private float y(float value) {
        // Ranges under 1 count as 1, so a 0 to 0.5 axis fills only the lower half of the view.
        float range = Math.max(axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum(), 1f);
        return getHeight() - (value - axisLeft.getAxisMinimum()) * getHeight() / range;
    }
}
