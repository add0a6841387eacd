/*
 * Sizes an ImageView so that its box follows the aspect ratio of its drawable. The constructor
 * reads, from XML attributes, which dimension drives the size, an optional ancestor id, and width
 * and height fractions of that ancestor. onMeasure first takes the space the spec offers minus
 * padding and, if asked, caps it by a fraction of that ancestor's size. It then derives one or
 * both dimensions from the drawable's intrinsic size and hands exact specs to ImageView.onMeasure.
 * When there is no drawable, no driving flag or a non-positive intrinsic size, the incoming specs
 * pass through unchanged.
 */
package com.mivorio.dev811354.app926692;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/** An ImageView that resizes to maintain the aspect ratio of the supplied image. */
public class AspectRatioImageView extends ImageView {

    /**
     * Id of the ancestor whose size caps this view; -1 means no ancestor lookup.
     */
    private final int parentViewId;
    /**
     * Fractions of the ancestor's width and height that this view may use, 1.0 by default.
     */
    private final double widthRatio;
    private final double heightRatio;
    /**
     * Bits 1 and 2 of aspectFlags: width-driven and height-driven; a value of 3 sets both and fits
     * the image inside the box.
     */
    private final boolean widthDriven;
    private final boolean heightDriven;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);

        widthDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 1) == 1;
        heightDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectFlags, 0) & 2) == 2;
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectParentId, -1);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1.0f);

        // The TypedArray must be recycled once all attributes are read, so every read comes before
        // this call.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        @SuppressWarnings("UnusedDeclaration")
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        @SuppressWarnings("UnusedDeclaration")
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        @SuppressWarnings("UnusedDeclaration")
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        @SuppressWarnings("UnusedDeclaration")
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hPadding = getPaddingLeft() + getPaddingRight();

        double maxHeight = MeasureSpec.getSize(heightMeasureSpec) - vPadding;
        double maxWidth = MeasureSpec.getSize(widthMeasureSpec) - hPadding;

        // The ancestor is searched only when an id is set and at least one ratio differs from 1.0,
        // since a full-size ancestor would not cap anything.
        if (parentViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // Let's try to find the container
            ViewParent parent = getParent();
            while (parent != null) {
                View v = (View) parent;
                if (v.getId() == parentViewId) {
                    ViewGroup.LayoutParams ps = v.getLayoutParams();
                    if (ps != null) {
                        double pWidth, pHeight;
                        // A fixed size in the layout params wins; MATCH_PARENT, WRAP_CONTENT and 0
                        // are not positive, so the ancestor's measured size is used instead.
                        if (ps.width > 0) {
                            pWidth = ps.width;
                        } else {
                            pWidth = v.getMeasuredWidth();
                        }
                        if (ps.height > 0) {
                            pHeight = ps.height;
                        } else {
                            pHeight = v.getMeasuredHeight();
                        }

                        // Example: an ancestor 1000 wide with widthRatio 0.5 and 20 of horizontal
                        // padding gives 480; this can only shrink maxWidth, never grow it.
                        double pmaxWidth = (pWidth * widthRatio) - hPadding;
                        double pmaxHeight = (pHeight * heightRatio) - vPadding;

                        if (pmaxWidth > 0 && maxWidth > pmaxWidth) {
                            maxWidth = pmaxWidth;
                        }
                        if (pmaxHeight > 0 && maxHeight > pmaxHeight) {
                            maxHeight = pmaxHeight;
                        }
                    }
                    // The walk stops at the first ancestor with the id, even when it has no layout
                    // params.
                    break;
                } else {
                    parent = v.getParent();
                }
            }
        }

        Drawable d = getDrawable();
        if (d != null) {
            double intrinsicWidth = d.getIntrinsicWidth();
            double intrinsicHeight = d.getIntrinsicHeight();
            // Both flags set: one scale fits both axes. Example: a 400x200 image in 300x300 gives
            // scales 0.75 and 1.5, min 0.75, so the box is 300x150 plus padding; the +0.5 rounds
            // to the nearest pixel.
            if (widthDriven && heightDriven) {
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    double scale = Math.min(
                            Math.abs(maxWidth / intrinsicWidth),
                            Math.abs(maxHeight / intrinsicHeight));
                    int w = (int) (intrinsicWidth * scale + 0.5);
                    int h = (int) (intrinsicHeight * scale + 0.5);
                    //noinspection UnnecessaryLocalVariable
                    int width = w + hPadding;
                    //noinspection UnnecessaryLocalVariable
                    int height = h + vPadding;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (widthDriven && intrinsicWidth > 0) {
                // truncation intentional
                int h = (int) (maxWidth * intrinsicHeight / intrinsicWidth + 0.5);
                //noinspection UnnecessaryLocalVariable
                int height = h + vPadding;
                // Width-driven: the width spec passes through and the height follows the image.
                // Example: maxWidth 300 with a 400x200 image gives 150, plus vertical padding.
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height,
                        MeasureSpec.EXACTLY));
            } else if (heightDriven && intrinsicHeight > 0) {
                // truncation intentional
                int w = (int) (maxHeight * intrinsicWidth / intrinsicHeight + 0.5);
                //noinspection UnnecessaryLocalVariable
                int width = w + hPadding;
                // Height-driven mirrors the width case: the height spec passes through and the
                // width is derived from maxHeight.
                super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
