/*
 * Wraps one ConstraintLayout so a batch of constraint changes can be staged on a ConstraintSet
 * copy and then applied together. Each edit() makes a new builder that copies the layout's
 * constraints as they are at that moment. The builder's chainable methods change only that copy,
 * and nothing reaches the layout until apply() runs. A builder made before another builder's
 * changes were applied still holds the older copy, so applying it later puts back what it copied,
 * plus its own changes.
 */
package com.bratetix.commonapp.util;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Changes the constraints of a ConstraintLayout's children in one go: edit() copies the current
 * ones, the builder changes them (sides as ConstraintSet numbers them: 1 left, 2 right, 3 top,
 * 4 bottom), apply() puts them in place.
 */
public class ConstraintSetHelper {
    private final ConstraintLayout layout;

    public ConstraintSetHelper(ConstraintLayout layout) {
        this.layout = layout;
    }

    public ConstraintSetBuilder edit() {
        return new ConstraintSetBuilder();
    }

    public class ConstraintSetBuilder {
        /**
         * Each builder owns its own set. The builder is an inner class, so both its constructor
         * and apply() reach the helper's layout.
         */
        private final ConstraintSet set = new ConstraintSet();

        ConstraintSetBuilder() {
            // Cloning first keeps every constraint that the builder does not touch; without it,
            // the set would hold only the changes made here.
            set.clone(layout);
        }

        /**
         * anchor is a side number as in the class comment. This method and the others below return
         * this, so calls chain up to apply().
         */
        public ConstraintSetBuilder clear(int viewId, int anchor) {
            set.clear(viewId, anchor);
            return this;
        }

        public ConstraintSetBuilder leftToLeft(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.LEFT, targetId, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintSetBuilder leftToRight(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.LEFT, targetId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintSetBuilder rightToRight(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.RIGHT, targetId, ConstraintSet.RIGHT);
            return this;
        }

        public ConstraintSetBuilder rightToLeft(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.RIGHT, targetId, ConstraintSet.LEFT);
            return this;
        }

        public ConstraintSetBuilder topToBottom(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.TOP, targetId, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintSetBuilder bottomToBottom(int viewId, int targetId) {
            set.connect(viewId, ConstraintSet.BOTTOM, targetId, ConstraintSet.BOTTOM);
            return this;
        }

        public ConstraintSetBuilder setVisibility(int viewId, int visibility) {
            set.setVisibility(viewId, visibility);
            return this;
        }

        public void apply() {
            // Can run more than once; each call applies the set as it stands, including changes
            // made since the last call.
            set.applyTo(layout);
        }
    }
}
