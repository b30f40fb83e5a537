// Stand-in for a third-party view-animation library's fade-out: fades the view to transparent, then
// leaves it INVISIBLE (alpha back to 1) and tells the listener.
package com.easyandroidanimations.library;

import android.view.View;

public class c_2 implements a_2 {
    private final View view;
    private b_2 listener;
    private long duration = 500;

    public c_2(View view) {
        this.view = view;
    }

    /** Sets the end listener. */
    public c_2 e(b_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Sets the duration in milliseconds. */
    public c_2 d(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void a() {
        view.animate().alpha(0f).setDuration(duration).withEndAction(() -> {
            view.setVisibility(View.INVISIBLE);
            view.setAlpha(1f);
            if (listener != null) {
                listener.a(this);
            }
        });
    }
}
