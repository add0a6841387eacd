/*
 * A process-wide singleton that reads the caption text size once and applies it to caption
 * TextViews.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/** The style of the photo captions. */
public final class CaptionSettings {
    private static CaptionSettings instance;
    private final float textSize;

    private CaptionSettings(Context context) {
        // getDimension already converts to pixels, which is why applyTo passes COMPLEX_UNIT_PX; sp
        // there would scale twice.
        this.textSize = context.getResources().getDimension(R.dimen.caption_text_size);
    }

    public static synchronized CaptionSettings getInstance(Context context) {
        // Only the first caller's Context is read; later contexts are ignored.
        if (instance == null) {
            instance = new CaptionSettings(context);
        }
        return instance;
    }

    void applyTo(TextView caption) {
        caption.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
    }
}
