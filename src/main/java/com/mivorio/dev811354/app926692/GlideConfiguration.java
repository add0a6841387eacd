package com.mivorio.dev811354.app926692;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(GlideBuilder builder) {
        // Requests DecodeFormat.PREFER_ARGB_8888, 4 bytes per pixel with alpha.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
