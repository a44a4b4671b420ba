/*
 * Draws the text twice through TextView.onDraw: first with the paint set to a 2dp round-joined
 * stroke and a fixed semi-transparent outline colour, then with fill style and the original text
 * colour restored.
 */
package lib.shapeview.magictextview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 描边文字：先用描边色粗笔画一遍文字轮廓，再正常画文字
 */
public class MagicTextView extends TextView {
    private boolean drawingStroke;

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = getCurrentTextColor();
        Paint p = getPaint();
        drawingStroke = true;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        setTextColor(Color.parseColor("#80000000"));
        super.onDraw(canvas);
        p.setStyle(Paint.Style.FILL);
        setTextColor(color);
        drawingStroke = false;
        super.onDraw(canvas);
    }

    @Override
    public void invalidate() {
        // Both setTextColor calls in onDraw run while drawingStroke is true, so the invalidate
        // they trigger is dropped and drawing does not schedule another draw.
        if (!drawingStroke) {
            super.invalidate();
        }
    }
}
