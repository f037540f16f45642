/*
 * Keeps at most one MediaPlayer. play releases the previous player, marks the item current, marks
 * it read on the server through ItemActions, and starts playback once asynchronous preparation
 * finishes; pause acts only while something is playing.
 */
package flipboard.service

import android.media.AudioAttributes
import android.media.MediaPlayer
import flipboard.model.AudioItem
import flipboard.model.FeedItem
import flipboard.toolbox.usage.UsageEvent

/** Plays one audio item at a time from its source URL. */
class AudioPlayer {
    var current: AudioItem<FeedItem>? = null
        private set
    private var player: MediaPlayer? = null

    /**
     * Compares by identity, so an equal but distinct item object is not current.
     */
    fun isCurrent(item: AudioItem<FeedItem>) = current === item

    fun pause() {
        player?.takeIf { it.isPlaying }?.pause()
    }

    fun play(item: AudioItem<FeedItem>, section: Section, filter: UsageEvent.Filter?) {
        // An item without a source URL leaves the current item and the player as they were.
        val url = item.legacyItem.sourceURL ?: return
        player?.release()
        current = item
        ItemActions.record(section, item.legacyItem)
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
            setDataSource(url)
            setOnPreparedListener { it.start() }
            prepareAsync()
        }
    }
}
