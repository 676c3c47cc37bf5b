// Stand-in for android-simple-tooltip's SimpleTooltip: a PopupWindow holding the content layout
// next to the anchor (above it for Gravity.TOP, else below it) and inside the window, bouncing by
// the animation padding while shown when animated. A modal tooltip takes the touches around it
// (API 29+); touches outside dismiss it only with dismissOnOutsideTouch, touches on it only with
// dismissOnInsideTouch.
package io.github.douglasjunior.androidSimpleTooltip;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class SimpleTooltip {
    private final View anchorView;
    private final int gravity;
    private final View contentView;
    private final PopupWindow popupWindow;
    private final float animationPadding;
    private ObjectAnimator animator;

    private SimpleTooltip(Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        animationPadding = builder.animated ? builder.animationPadding : 0;
        // This stub only inflates the given layout and draws no arrow, unlike
        // android-simple-tooltip, which by default shows an arrow pointing at the anchor.
        contentView = LayoutInflater.from(builder.context).inflate(builder.contentViewId, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupWindow.setTouchModal(builder.modal);
        }
        popupWindow.setTouchInterceptor((view, event) -> !builder.dismissOnOutsideTouch
                && (event.getAction() == MotionEvent.ACTION_OUTSIDE || event.getX() < 0 || event.getY() < 0
                || event.getX() >= view.getWidth() || event.getY() >= view.getHeight()));
        if (builder.dismissOnInsideTouch) {
            contentView.setOnClickListener(view -> dismiss());
        }
        if (builder.animated) {
            animator = ObjectAnimator.ofFloat(contentView, View.TRANSLATION_Y, 0, 2 * animationPadding);
            animator.setDuration(builder.animationDuration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
    }

    /**
     * Shows the tooltip once the anchor is laid out in its window: at most the window's width,
     * moved left as far as it takes to stay inside the window, and tall enough for the bounce.
     */
    public void show() {
        anchorView.post(() -> {
            View window = anchorView.getRootView();
            contentView.measure(View.MeasureSpec.makeMeasureSpec(window.getWidth(), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.UNSPECIFIED);
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight() + Math.round(2 * animationPadding);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            int[] anchorAt = new int[2];
            anchorView.getLocationInWindow(anchorAt);
            int xOffset = Math.max(-anchorAt[0], Math.min(0, window.getWidth() - anchorAt[0] - width));
            int yOffset = gravity == Gravity.TOP ? -(anchorView.getHeight() + height) : 0;
            popupWindow.showAsDropDown(anchorView, xOffset, yOffset);
            if (animator != null) {
                animator.start();
            }
        });
    }

    public void dismiss() {
        if (animator != null) {
            animator.cancel();
        }
        popupWindow.dismiss();
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private boolean dismissOnOutsideTouch = true;
        private boolean dismissOnInsideTouch = true;
        private boolean modal;
        private boolean animated;
        private long animationDuration;
        private float animationPadding;
        private int contentViewId;
        private boolean focusable;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder modal(boolean modal) {
            this.modal = modal;
            return this;
        }

        public Builder animated(boolean animated) {
            this.animated = animated;
            return this;
        }

        public Builder animationDuration(long animationDuration) {
            this.animationDuration = animationDuration;
            return this;
        }

        public Builder animationPadding(float animationPadding) {
            this.animationPadding = animationPadding;
            return this;
        }

        public Builder contentView(int contentViewId) {
            this.contentViewId = contentViewId;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /**
         * This stub builds without checking its inputs, unlike android-simple-tooltip, whose build
         * throws IllegalArgumentException when no context or no anchor view was given; here a
         * missing anchor shows up only later, when show posts to it.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
