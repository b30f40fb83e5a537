// Stand-in for a third-party view-animation library's fade-out: fades the view to transparent, then
// leaves it INVISIBLE (alpha back to 1) and tells the listener.
package com.easyandroidanimations.library;

import android.view.View;

public class FadeOutAnimation implements Animation {
    private final View view;
    private AnimationListener listener;
    private long duration = 500;

    public FadeOutAnimation(View view) {
        this.view = view;
    }

    /** Sets the end listener. */
    public FadeOutAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the duration in milliseconds. */
    public FadeOutAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void animate() {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
            if (listener != null) {
                listener.onAnimationEnd(this);
            }
        });
    }
}
