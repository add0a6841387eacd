package com.mivorio.dev811354.app926692;

/** Stand-in for the ad service's ad sizes; the ad service is not rebuilt here. */
public final class AdSizes {
    public enum AdSizeType {
        CONTENT
    }

    private AdSizes() {
    }
}
