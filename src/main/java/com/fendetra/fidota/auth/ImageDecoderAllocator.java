/*
 * Static helpers for Android ImageDecoder: one does nothing, the other forces software-backed
 * bitmap allocation.
 */
package com.fendetra.fidota.auth;

import android.graphics.ImageDecoder;

public final class ImageDecoderAllocator {
    public static void doNothing() {}

    public static void useSoftwareAllocator(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
