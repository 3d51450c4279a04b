package com.mivorio.dev750372.app883934;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {

    /*
     * Decode images as ARGB_8888 for better quality.
     */
    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        // Four bytes per pixel: a 1080x1920 image decodes to 8,294,400 bytes.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide) {
        // Glide's default components serve the app's images.
    }
}
