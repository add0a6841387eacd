/*
 * Splits one asset load across threads: the background step opens and decodes, and the main-thread
 * step caches the drawable and shows it only if the view still wants it. A missing asset, a read
 * error or undecodable data all end as null, which is neither cached nor shown, so the next miss
 * tries again.
 */
package com.mivorio.dev811354.app926692;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset in the background and caches it. The view gets the image only while its tag
 * still holds the path, so a view rebound to another photo keeps that photo.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String path;

    public ImageLoadTask(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        // Declared outside the try so finally can close it even when opening or decoding throws.
        InputStream in = null;
        try {
            in = this.imageView.getContext().getAssets().open(this.path);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for data it cannot decode; that null is passed on rather
            // than wrapped.
            return bitmap == null ? null : new BitmapDrawable(this.imageView.getResources(), bitmap);
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Already read.
                }
            }
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached before the tag check, so a result whose view was rebound still serves the next
        // bind of that path.
        ImageCache.getInstance(this.imageView.getContext()).put(this.path, drawable);
        // A null tag never equals the path, so such a view is left alone.
        if (this.path.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
        }
    }
}
