// Stand-in for the vendored JustifiedTextView: a View that draws its text with each full line stretched to the width.
package com.android.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JustifiedTextView extends View {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private Paint.Align alignment = Paint.Align.LEFT;
    private int lineSpacing;
    /** Each line's words; a line that ends a paragraph (or the text) is marked by a trailing null. */
    private final List<List<String>> lines = new ArrayList<>();

    public JustifiedTextView(Context context) {
        this(context, null);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        requestLayout();
        invalidate();
    }

    public void setTextSize(int unit, float size) {
        paint.setTextSize(TypedValue.applyDimension(unit, size, getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    /** Alignment of the lines that are not stretched (a paragraph's last line). */
    public void setAlignment(Paint.Align align) {
        alignment = align;
        invalidate();
    }

    /** Extra pixels between lines. */
    public void setLineSpacing(int spacing) {
        lineSpacing = spacing;
        requestLayout();
        invalidate();
    }

    private float lineHeight() {
        return paint.getFontSpacing() + lineSpacing;
    }

    private void breakLines(int width) {
        lines.clear();
        float space = paint.measureText(" ");
        for (String paragraph : text.split("\n", -1)) {
            List<String> line = new ArrayList<>();
            float used = 0;
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                float w = paint.measureText(word);
                if (!line.isEmpty() && used + space + w > width) {
                    lines.add(line);
                    line = new ArrayList<>();
                    used = 0;
                }
                used += (line.isEmpty() ? 0 : space) + w;
                line.add(word);
            }
            line.add(null);
            lines.add(line);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        breakLines(Math.max(1, width - getPaddingLeft() - getPaddingRight()));
        int height = (int) Math.ceil(lines.size() * lineHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        breakLines(Math.max(1, width));
        float y = getPaddingTop() - paint.ascent();
        for (List<String> line : lines) {
            boolean last = line.get(line.size() - 1) == null;
            List<String> words = last ? line.subList(0, line.size() - 1) : line;
            float wordsWidth = 0;
            for (String word : words) {
                wordsWidth += paint.measureText(word);
            }
            float gap = paint.measureText(" ");
            float x = getPaddingLeft();
            if (!last && words.size() > 1) {
                gap = (width - wordsWidth) / (words.size() - 1);
            } else {
                float free = width - wordsWidth - gap * Math.max(0, words.size() - 1);
                x += alignment == Paint.Align.RIGHT ? free : alignment == Paint.Align.CENTER ? free / 2 : 0;
            }
            for (String word : words) {
                canvas.drawText(word, x, y, paint);
                x += paint.measureText(word) + gap;
            }
            y += lineHeight();
        }
    }
}
