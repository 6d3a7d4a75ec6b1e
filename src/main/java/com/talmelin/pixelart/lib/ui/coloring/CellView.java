package com.talmelin.pixelart.lib.ui.coloring;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The picture as a grid of cells, one per non-transparent pixel. Coloured cells show their colour,
 * the others their number, on grey where it is the selected one.
 */
public class CellView extends View {

    private final Paint paint = new Paint();
    private int columns;
    private int[] pixels;
    private int[] numbers;
    private boolean[] coloured;
    private int selectedNumber;
    private OnCellTap onCellTap;

    public CellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * numbers holds each pixel's palette number, 0 where there is no cell; the arrays are kept, so
     * changes to them show on the next draw.
     */
    public void setCells(int columns, int[] pixels, int[] numbers, boolean[] coloured, OnCellTap onCellTap) {
        this.columns = columns;
        this.pixels = pixels;
        this.numbers = numbers;
        this.coloured = coloured;
        this.onCellTap = onCellTap;
    }

    public void setSelectedNumber(int selectedNumber) {
        this.selectedNumber = selectedNumber;
        invalidate();
    }

    private float cellSize() {
        return Math.min(getWidth() / (float) columns, getHeight() / (float) (numbers.length / columns));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (numbers == null) return;
        float size = cellSize();
        paint.setTextSize(size / 2);
        for (int i = 0; i < numbers.length; i++) {
            if (numbers[i] == 0) continue;
            float x = i % columns * size, y = i / columns * size;
            paint.setColor(coloured[i] ? pixels[i] : numbers[i] == selectedNumber ? Color.LTGRAY : Color.WHITE);
            canvas.drawRect(x + 1, y + 1, x + size - 1, y + size - 1, paint);
            if (coloured[i]) continue;
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(numbers[i]), x + size / 2, y + size * 0.7f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && numbers != null) {
            float size = cellSize();
            int x = (int) (event.getX() / size), y = (int) (event.getY() / size);
            if (x < columns && y < numbers.length / columns) onCellTap.onCellTap(y * columns + x);
        }
        return true;
    }

    public interface OnCellTap {
        void onCellTap(int index);
    }
}
