/*
 * Holds only the PlaybackState enum, whose one value is Paused.
 */
package com.mivorio.dev811354.app926692;

public final class AudioPlayback {
    public enum PlaybackState {
        Paused
    }

    private AudioPlayback() {
    }
}
