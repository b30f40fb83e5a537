// Stand-in for a third-party view-animation library's animation type: something that can be started.
package com.easyandroidanimations.library;

public interface Animation {
    void animate();
}
