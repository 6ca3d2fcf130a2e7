/*
 * Static helpers for Android ImageDecoder: one sets the low-RAM memory size policy, the other
 * casts an object to ImageDecoder.Source.
 */
package com.fendetra.fidota.auth;

import android.graphics.ImageDecoder;

public final class ImageDecoderPolicy {
    public static void applyDefaultMemoryPolicy(ImageDecoder decoder) {
        decoder.setMemorySizePolicy(ImageDecoder.MEMORY_POLICY_LOW_RAM);
    }

    public static void checkImageSource(Object image) {
        final ImageDecoder.Source imageSource = (ImageDecoder.Source)image;
    }
}
