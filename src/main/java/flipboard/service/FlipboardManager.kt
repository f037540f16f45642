/*
 * Holds the app-wide objects in one instance that the companion's instance field publishes as soon
 * as it is constructed. Other classes reach the user, the sections, the flap client and the
 * preferences through that field. Several getters are plain aliases that return the same objects.
 * Feature checks read RemoteConfig on every call, so a newly assigned Config takes effect at once.
 */
package flipboard.service

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Typeface
import android.view.View
import flipboard.model.ConfigService
import java.util.concurrent.Executors

/**
 * The app-wide singleton, created by FlipboardApplication: the current user, the app preferences,
 * the sections, the flap server client, the audio player and the feature switches.
 */
class FlipboardManager(val appContext: Context) {
    val user = User()
    /**
     * A getter, so every read goes back through AppPreferences.
     */
    val prefs: SharedPreferences get() = AppPreferences.prefs()
    val sectionManager = SectionManager()
    val sectionDatabase get() = sectionManager
    val userState get() = user
    val mediaPlayer = AudioPlayer()
    /**
     * The only FlapClient; its network is the FlapServer that all other flap calls use through
     * this manager.
     */
    val flapClient = FlapClient(FlapServer())
    /**
     * One thread, so background tasks run one at a time in the order they were submitted.
     */
    private val background = Executors.newSingleThreadExecutor()
    /**
     * Caches ConfigService objects by id, so repeated lookups for one id return the same object.
     */
    private val configServices = mutableMapOf<String, ConfigService>()

    /** Ads may be requested unless the remote config turns them off. */
    val isAdsAllowed get() = RemoteConfig.get().adsEnabled

    init {
        // Assigned during construction, so creating a second manager replaces the published
        // instance.
        instance = this
    }

    fun user() = user
    fun sharedPreferences() = prefs
    fun services() = flapClient
    fun flap() = flapClient

    fun runOnBackground(task: () -> Unit) {
        background.execute(task)
    }

    /**
     * A missing id creates a ConfigService with its id field set; later calls return that cached
     * object.
     */
    fun configService(id: String): ConfigService = configServices.getOrPut(id) { ConfigService().also { it.id = id } }

    fun isShowLessTopicsEnabled() = RemoteConfig.get().showLessTopicsEnabled
    fun isMuteEnabled() = RemoteConfig.get().muteEnabled
    fun isFollowDisabled() = RemoteConfig.get().followDisabled
    fun isBriefingPlus() = RemoteConfig.get().briefingPlus
    /**
     * True when the app context's configuration lays out right to left.
     */
    fun isRtl() = appContext.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    fun titleTypeface(): Typeface = Typeface.create("sans-serif-condensed", Typeface.BOLD)

    companion object {
        // lateinit: reading it before a manager has been constructed throws
        // UninitializedPropertyAccessException.
        lateinit var instance: FlipboardManager
    }
}

/** The sections known to the app, by id; unknown ids get a new section. */
class SectionManager {
    /**
     * Keyed by section id; getSection passes title and feedType only when it creates a section, so
     * later calls with other values return the existing section unchanged.
     */
    private val sections = mutableMapOf<String, Section>()

    /** The section of this id, created with [title] and [feedType] when it is new. */
    @Synchronized
    fun getSection(sectionId: String, title: String? = null, feedType: String? = null): Section =
            sections.getOrPut(sectionId) { Section(sectionId, title, feedType) }

    /**
     * Scans every section and returns the first whose remoteId matches; a null argument matches a
     * section whose remoteId is null.
     */
    @Synchronized
    fun sectionForRemoteId(remoteId: String?) = sections.values.find { it.remoteId == remoteId }

    /**
     * Searches the current user's magazines, not the sections kept here.
     */
    fun findMagazine(magazineTarget: String?) = FlipboardManager.instance.user.getMagazine(magazineTarget)
}
