package com.qualafen.flow.connectdots;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Robolectric's SoundPool has no decoder for sounds opened with AssetManager.openFd: this one
 * gives each such sound an id, as a device does, so that effects load and play in tests.
 */
@Implements(SoundPool.class)
public class AssetSoundPoolShadow extends ShadowSoundPool {
    @Implementation
    protected int load(AssetFileDescriptor afd, int priority) {
        return load("asset@" + afd.getStartOffset(), priority);
    }
}
