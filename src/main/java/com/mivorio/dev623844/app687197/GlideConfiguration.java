package com.mivorio.dev623844.app687197;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
    @Override
    public final void a(GlideBuilder builder) {
        // PREFER_ARGB_8888 asks for four bytes per pixel; it is a preference only.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
