// Stand-in for a third-party view-animation library's listener: told when an animation has ended.
package com.easyandroidanimations.library;

public interface AnimationListener {
    void onAnimationEnd(Animation animation);
}
