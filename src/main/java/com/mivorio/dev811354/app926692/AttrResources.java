package com.mivorio.dev811354.app926692;

final class AttrResources {
    private AttrResources() {
    }

    static final class Styleable {
        /** Indexes: 0 flags, 1 height ratio, 2 container id, 3 width ratio. */
        static final int[] AspectRatioImageView = R.styleable.AspectRatioImageView;

        private Styleable() {
        }
    }
}
