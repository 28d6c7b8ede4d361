package com.vungle.ads.internal.ui.view

import android.media.MediaPlayer

/**
 * Creates a new [MediaPlayer] instance on each invocation.
 */
internal object MediaPlayerFactory : () -> MediaPlayer {
    /**
     * No reference is kept here, so the caller alone holds the returned player.
     */
    override operator fun invoke(): MediaPlayer = MediaPlayer()
}
