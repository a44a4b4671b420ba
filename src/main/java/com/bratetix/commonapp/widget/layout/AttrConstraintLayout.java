/*
 * ConstraintLayout that reads its styleable attributes once, in the XML constructor, into an Attrs
 * object that callers fetch through getAttrs. Attrs has private fields and only getters, so
 * outside code cannot change it. A layout built through the one-argument constructor keeps the
 * Java defaults. As a result spaceWidth, spaceHeight, itemSpace, columnCount and attrPosition read
 * 0 there instead of the XML default -1.
 */
package com.bratetix.commonapp.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bratetix.commonapp.R;

/**
 * ConstraintLayout whose layout XML carries sizing hints read by the screens and adapters that
 * inflate it: dialog width share, item spacing, column count and the like.
 */
public class AttrConstraintLayout extends ConstraintLayout {
    private final Attrs attrs = new Attrs();

    public AttrConstraintLayout(Context context) {
        super(context);
    }

    public AttrConstraintLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The TypedArray is recycled after the last read and must not be used after that.
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.AttrConstraintLayout);
        attrs.type = a.getInteger(R.styleable.AttrConstraintLayout_acl_type, 0);
        // A missing attribute gives 0, which hasWidthScale treats as no width share.
        attrs.widthScale = a.getFloat(R.styleable.AttrConstraintLayout_acl_widthScale, 0f);
        attrs.spaceEnabled = a.getBoolean(R.styleable.AttrConstraintLayout_acl_spaceEnabled, false);
        // -1 marks a size that the XML did not set, e.g. spaceWidth stays -1 when acl_spaceWidth
        // is absent; set dimensions are rounded to whole pixels.
        attrs.spaceWidth = a.getDimensionPixelSize(R.styleable.AttrConstraintLayout_acl_spaceWidth, -1);
        attrs.spaceHeight = a.getDimensionPixelSize(R.styleable.AttrConstraintLayout_acl_spaceHeight, -1);
        attrs.itemSpace = a.getDimensionPixelSize(R.styleable.AttrConstraintLayout_acl_itemSpace, -1);
        // -1 also marks an unset column count or position, while minPicCount defaults to 0.
        attrs.columnCount = a.getInteger(R.styleable.AttrConstraintLayout_acl_columnCount, -1);
        attrs.attrPosition = a.getInteger(R.styleable.AttrConstraintLayout_acl_attrPosition, -1);
        attrs.minPicCount = a.getInteger(R.styleable.AttrConstraintLayout_acl_minPicCount, 0);
        a.recycle();
    }

    public Attrs getAttrs() {
        return attrs;
    }

    public static class Attrs {
        private int type;
        private float widthScale;
        private boolean spaceEnabled;
        private int spaceWidth;
        private int spaceHeight;
        private int itemSpace;
        private int columnCount;
        private int attrPosition;
        private int minPicCount;

        public int getType() {
            return type;
        }

        /**
         * 对话框宽度占屏幕宽度的比例，大于0时有效
         */
        public boolean hasWidthScale() {
            // Example: 0.8 returns true, and the default 0 or any negative value returns false.
            return widthScale > 0;
        }

        public float getWidthScale() {
            return widthScale;
        }

        /**
         * 是否按布局属性计算条目间距
         */
        public boolean isSpaceEnabled() {
            return spaceEnabled;
        }

        public int getSpaceWidth() {
            return spaceWidth;
        }

        public int getSpaceHeight() {
            return spaceHeight;
        }

        public int getItemSpace() {
            return itemSpace;
        }

        public int getColumnCount() {
            return columnCount;
        }

        public int getAttrPosition() {
            return attrPosition;
        }

        public int getMinPicCount() {
            return minPicCount;
        }
    }
}
