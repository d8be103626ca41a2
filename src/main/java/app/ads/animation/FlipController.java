/*
 * Runs at most one infinite ObjectAnimator on the current target view: either a breathing scale or
 * a flip around the X axis. setTarget stops the old animation before switching views, and start
 * does nothing without a target or while an animation is running.
 */
package app.ads.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 按钮的循环提示动画：默认为“呼吸”缩放，flip 为 true 时绕横轴翻转。
 */
public class FlipController {
    private final boolean flip;
    private View target;
    private Animator animator;

    public FlipController(boolean flip) {
        this.flip = flip;
    }

    public void setTarget(View view) {
        // Stops first so the old view is not left animating after the target changes.
        stop();
        this.target = view;
    }

    public void start() {
        if (target == null || isRunning()) {
            return;
        }
        ObjectAnimator anim;
        if (flip) {
            // One full turn around the horizontal axis per cycle.
            anim = ObjectAnimator.ofFloat(target, View.ROTATION_X, 0f, 360f);
        } else {
            // Scales up 8% and back within each cycle.
            anim = ObjectAnimator.ofPropertyValuesHolder(target,
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.08f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.08f, 1f));
        }
        // Each cycle takes 1.2 s and repeats until stop is called.
        anim.setDuration(1200L);
        anim.setRepeatCount(ValueAnimator.INFINITE);
        animator = anim;
        anim.start();
    }

    public void stop() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    public boolean isRunning() {
        // isStarted is true during a start delay as well as while running.
        return animator != null && animator.isStarted();
    }
}
