/*
 * Draws a horizontal step indicator inside a ConstraintLayout: max numbered square labels in one
 * spread chain, plus max + 1 line segments in a second chain behind them. Styled attributes supply
 * the drawables, step count, progress, text size and color, then setMax rebuilds every child and
 * applies the stored progress. setProgress paints the first progress steps with the selected
 * drawable and the rest with the normal one. For a StateListDrawable with more than one state,
 * state 0 serves as selected and state 1 as normal.
 */
package com.bratetix.commonapp.module.identy.merge.assist;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;

public class StepView extends ConstraintLayout {

    private Drawable lineDrawable;
    private Drawable textDrawable;

    private int max;
    private int progress;
    private int textSize;
    private int textColor;

    /**
     * Values last applied to the children; the setters compare against these to skip repeated
     * rebuilds and repaints.
     */
    private int currentMax;
    private int currentProgress;

    /**
     * Holds max + 1 segments: one before each label and one after the last.
     */
    private View[] lineViews;

    private TextView[] textViews;

    /**
     * Without attributes max stays 0, so no children exist until setMax is called with a positive
     * count.
     */
    public StepView(Context context) {
        super(context);
        initialize();
    }

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0, 0);
        initialize();
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr, 0);
        initialize();
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StepView, defStyleAttr, defStyleRes);
        textDrawable = a.getDrawable(R.styleable.StepView_step_textDrawable);
        lineDrawable = a.getDrawable(R.styleable.StepView_step_lineDrawable);
        progress = a.getInteger(R.styleable.StepView_step_progress, 0);
        max = a.getInteger(R.styleable.StepView_step_max, 0);
        // Defaults to 20 px; textColor defaults to 0, which is fully transparent.
        textSize = a.getDimensionPixelSize(R.styleable.StepView_step_textSize, 20);
        textColor = a.getColor(R.styleable.StepView_step_textColor, 0);
        a.recycle();
    }

    /**
     * Since currentMax starts at 0, children are built only when the attribute gave a nonzero max.
     */
    private void initialize() {
        setMax(max);
    }

    /**
     * Falls back to the drawable itself, which may be null, when it is not a multi-state list; the
     * other three getters use the same rule.
     */
    private Drawable getLineNormal() {
        if (lineDrawable instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) lineDrawable;
            if (stateListDrawable.getStateCount() > 1) {
                return stateListDrawable.getStateDrawable(1);
            }
        }
        return lineDrawable;
    }

    private Drawable getLineSelected() {
        if (lineDrawable instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) lineDrawable;
            if (stateListDrawable.getStateCount() > 1) {
                return stateListDrawable.getStateDrawable(0);
            }
        }
        return lineDrawable;
    }

    private Drawable getTextNormal() {
        if (textDrawable instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) textDrawable;
            if (stateListDrawable.getStateCount() > 1) {
                return stateListDrawable.getStateDrawable(1);
            }
        }
        return textDrawable;
    }

    private Drawable getTextSelected() {
        if (textDrawable instanceof StateListDrawable) {
            StateListDrawable stateListDrawable = (StateListDrawable) textDrawable;
            if (stateListDrawable.getStateCount() > 1) {
                return stateListDrawable.getStateDrawable(0);
            }
        }
        return textDrawable;
    }

    /**
     * Returns at once if max equals the last applied count; a zero or negative count is recorded
     * but leaves existing children untouched.
     */
    public void setMax(int max) {
        if (currentMax == max) {
            return;
        }
        this.max = max;
        currentMax = max;
        if (currentMax > 0) {
            removeAllViews();
            lineViews = new View[currentMax + 1];
            textViews = new TextView[currentMax];


            // Segment i has id i + 1 and chains left to id i and right to id i + 2, the ends to
            // the parent; with max 3 the ids are 1 to 4.
            for (int i = 0; i <= currentMax; i++) {

                View v = new View(getContext());
                // Line ids are 1 to max + 1; text ids use multiples of 100, so 99 or more steps
                // would make ids collide.
                v.setId(i + 1);
                v.setBackground(getLineNormal());
                v.setSelected(true);

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                // Each segment is 30% of the parent height, centred vertically.
                layoutParams.matchConstraintPercentHeight = 0.3f;
                layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                layoutParams.topToTop = getId();
                layoutParams.bottomToBottom = getId();
                layoutParams.verticalBias = 0.5f;
                if (i == 0) {
                    layoutParams.leftToLeft = getId();
                } else {
                    layoutParams.leftToRight = i;
                }

                if (i == currentMax) {
                    layoutParams.rightToRight = getId();
                } else {
                    layoutParams.rightToLeft = i + 2;
                }

                addView(v, layoutParams);
                lineViews[i] = v;
            }

            // Label i has id (i + 1) * 100 and chains to ids i * 100 and (i + 2) * 100; with max 3
            // the ids are 100, 200 and 300.
            for (int i = 0; i < currentMax; i++) {

                TextView t = new TextView(getContext());
                // text ids are multiples of 100 so they do not clash with the line ids
                t.setId((i + 1) * 100);
                t.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                t.setTextColor(textColor);
                t.setGravity(Gravity.CENTER);
                t.setBackground(getTextNormal());
                t.setText((i + 1) + "");

                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
                // Full parent height with a width-from-height 1:1 ratio makes each label a square
                // as tall as the view.
                layoutParams.matchConstraintPercentHeight = 1f;
                layoutParams.dimensionRatio = "w,1:1";
                layoutParams.horizontalChainStyle = ConstraintLayout.LayoutParams.CHAIN_SPREAD;
                layoutParams.topToTop = getId();
                layoutParams.bottomToBottom = getId();
                layoutParams.verticalBias = 0.5f;
                if (i == 0) {
                    layoutParams.leftToLeft = getId();
                } else {
                    layoutParams.leftToRight = i * 100;
                }

                if (i == currentMax - 1) {
                    layoutParams.rightToRight = getId();
                } else {
                    layoutParams.rightToLeft = (i + 2) * 100;
                }

                addView(t, layoutParams);
                textViews[i] = t;
            }

            // Applies the stored progress through setProgress, which returns without repainting
            // when it equals currentProgress.
            setProgress(progress);
        }
    }

    /**
     * Example with max 3 and progress 2: labels 1 and 2 with segments 0 and 1 are selected, label
     * 3 with segments 2 and 3 normal. Before a positive setMax the loop runs zero times and only
     * the stored value changes.
     */
    public void setProgress(int progress) {
        if (currentProgress == progress) {
            return;
        }
        this.progress = progress;
        currentProgress = progress;
        for (int i = 0; i < currentMax; i++) {
            if (currentProgress > i) {
                lineViews[i].setBackground(getLineSelected());
                // The trailing segment has no label of its own, so it follows the state of the
                // last label.
                if (i == currentMax - 1) {
                    lineViews[currentMax].setBackground(getLineSelected());
                }
                textViews[i].setBackground(getTextSelected());

            } else {
                lineViews[i].setBackground(getLineNormal());
                if (i == currentMax - 1) {
                    lineViews[currentMax].setBackground(getLineNormal());
                }
                textViews[i].setBackground(getTextNormal());
            }
        }
    }
}
