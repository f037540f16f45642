/*
 * Decides, each time a video is about to play, whether to request a pre-roll video ad, and if so
 * builds an IMA ad tag URI for it. tryToLoadAd runs a fixed order of checks: fetch already in
 * flight, app version, content duration, first ad since foreground, frequency cap, then a random
 * percentage. It wraps the chosen reason in an AdTagLoader that emits one PrerollResult when
 * subscribed. A fetching loader queries Flint for ads and builds the tag from the first ad, or on
 * failure builds a fallback tag without a Flint ad. State shared through object fields drives the
 * checks: onAdEvent records ad starts, and the foreground listener and onVideoChanged reset the
 * session flag, so registerForegroundListener must run for foregrounding to reset it.
 */
package flipboard.service

import com.google.ads.interactivemedia.v3.api.AdEvent
import common.util.AppStateHelper
import app.util.observeOnMain
import app.util.rx.IgnoreSubscriber
import app.util.subscribeOnIo
import flipboard.gui.board.AdUtils
import flipboard.model.Ad
import flipboard.model.FeedItem
import flipboard.model.FlintObject
import flipboard.toolbox.usage.UsageEvent
import flipboard.util.AdHintsMapper
import flipboard.util.AdTagUriBuilder
import flipboard.util.ComponentLogger
import flipboard.util.ErrorReporter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import java.util.concurrent.TimeUnit

internal object PrerollVideoAdManager {
    private val logger = ComponentLogger.create("preroll_video_ad_manager")

    /**
     * Holds the running Flint query started by AdTagLoader until ClearPendingFetchAction nulls it;
     * while non-null, tryToLoadAd answers pre_roll_fetch_in_progress without fetching.
     */
    private var pendingAdFetch: Disposable? = null
    /**
     * Wall-clock time of the last STARTED ad event; starting at 0 makes secondsSinceLastAd the
     * seconds since the epoch, so the frequency cap cannot block before any ad has started.
     */
    private var lastAdStartMillis: Long = 0
    /**
     * While false, tryToLoadAd fetches with no frequency cap or random roll; set on STARTED,
     * cleared on foreground and by onVideoChanged.
     */
    private var adStartedThisSession = false
    /**
     * Overwritten by every onAdEvent call and consumed by onVideoChanged.
     */
    private var guaranteedAdNextVideo = false
    private var foregroundListenerRegistered = false

    /**
     * Repeat calls are ignored by the flag; the returned subscription is not kept, so the listener
     * stays for the life of this object.
     */
    fun registerForegroundListener() {
        if (foregroundListenerRegistered) return

        AppStateHelper.instance.events().doOnNext(ForegroundListener).subscribe()
        foregroundListenerRegistered = true
    }

    /**
     * Only Foreground events act; clearing the flag makes the next tryToLoadAd take the
     * first_video branch.
     */
    private object ForegroundListener : Consumer<AppStateHelper.AppState?> {
        override fun accept(event: AppStateHelper.AppState?) {
            if (event is AppStateHelper.AppState.Foreground) {
                logger.d { "app foregrounded" }
                adStartedThisSession = false
            }
        }
    }

    /**
     * Every event, including AD_PROGRESS, overwrites guaranteedAdNextVideo, so the most recent
     * event decides what onVideoChanged sees; AD_PROGRESS is left out of the logs.
     */
    fun onAdEvent(event: AdEvent, gotGuaranteedAd: Boolean) {
        guaranteedAdNextVideo = gotGuaranteedAd
        if (event.type != AdEvent.AdEventType.AD_PROGRESS) {
            logger.d { "ad event: ${event.type.name}" }
            event.adData?.let {
                logger.d { "ad event log: $it" }
            }
        }

        // Only STARTED updates the pacing state that tryToLoadAd reads.
        if (event.type == AdEvent.AdEventType.STARTED) {
            lastAdStartMillis = System.currentTimeMillis()
            adStartedThisSession = true
        }
    }

    /**
     * If the last ad event reported a guaranteed ad, switching videos clears both flags, so the
     * next tryToLoadAd fetches as a first video regardless of pacing.
     */
    fun onVideoChanged() {
        if (guaranteedAdNextVideo) {
            guaranteedAdNextVideo = false
            adStartedThisSession = false
            logger.d { "video changed while playing ad, next video will have guaranteed ad" }
        }
    }

    /**
     * The when branches are tested top-down and the first match wins. The returned Observable is
     * cold: nothing is fetched until it is subscribed, and each subscription runs the loader
     * again.
     */
    fun tryToLoadAd(section: Section, feedItem: FeedItem): Observable<PrerollResult> {
        // Example: an ad that started 45,500 ms ago gives 45 seconds, because toSeconds truncates.
        val secondsSinceLastAd = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - lastAdStartMillis)

        val adTagEmitter: ObservableOnSubscribe<PrerollResult> = when {
            pendingAdFetch != null -> {
                logger.d { "[tryToLoadAd] skip, another pre-roll video ad fetch is already in progress" }
                AdTagLoader(
                        shouldFetch = false,
                        section = section,
                        feedItem = feedItem,
                        result = PrerollResult(UsageEvent.PrerollReason.pre_roll_fetch_in_progress)
                )
            }

            !AdUtils.isVersionSupported(RemoteConfig.get().prerollVideoMinAppVersion, false) -> {
                logger.d { "[tryToLoadAd] pre-roll video ads not enabled for current app version: 4.2.75 (requires ${RemoteConfig.get().prerollVideoMinAppVersion})" }
                AdTagLoader(
                        shouldFetch = false,
                        section = section,
                        feedItem = feedItem,
                        result = PrerollResult(UsageEvent.PrerollReason.incompatible_app_version)
                )
            }

            // The duration > 0 test lets items with zero or unset duration pass. Example: with a
            // minimum of 30 and a duration of 20 the result is duration_threshold, while a
            // duration of 0 falls through to the next check.
            feedItem.duration > 0 && feedItem.duration < RemoteConfig.get().prerollVideoAdMinContentDuration -> {
                logger.d { "[tryToLoadAd] skip since video duration is under given threshold of ${RemoteConfig.get().prerollVideoAdMinContentDuration}" }
                AdTagLoader(
                        shouldFetch = false,
                        section = section,
                        feedItem = feedItem,
                        result = PrerollResult(UsageEvent.PrerollReason.duration_threshold)
                )
            }

            // Tested before the frequency cap so the first attempt after opening or foregrounding
            // ignores pacing.
            !adStartedThisSession -> {
                logger.d { "[tryToLoadAd] fetching pre-roll video ad, first attempt after opening/foregrounding app" }
                AdTagLoader(
                        shouldFetch = true,
                        section = section,
                        feedItem = feedItem,
                        result = PrerollResult(UsageEvent.PrerollReason.first_video)
                )
            }

            // Example: with a 60-second minimum, an ad that started 45 seconds ago yields
            // frequency_cap.
            secondsSinceLastAd < RemoteConfig.get().prerollVideoAdPacingMinSecondsBetweenAds -> {
                logger.d { "[tryToLoadAd] skip due to frequency cap, elapsed seconds since last ad: $secondsSinceLastAd (requires >= ${RemoteConfig.get().prerollVideoAdPacingMinSecondsBetweenAds})" }
                AdTagLoader(
                        shouldFetch = false,
                        section = section,
                        feedItem = feedItem,
                        result = PrerollResult(UsageEvent.PrerollReason.frequency_cap)
                )
            }

            else -> {
                // The roll is uniform over 1 to 100 inclusive. With a setting of 25, rolls 1 to 25
                // fetch, about a quarter of calls; 0 never fetches and 100 always does.
                val roll = (1..100).random()

                if (roll <= RemoteConfig.get().prerollVideoAdPacingPercentToCallAd) {
                    logger.d { "[tryToLoadAd] fetching pre-roll video ad, rolled a $roll (requires <= ${RemoteConfig.get().prerollVideoAdPacingPercentToCallAd} to load ad)" }
                    AdTagLoader(
                            shouldFetch = true,
                            section = section,
                            feedItem = feedItem,
                            result = PrerollResult(UsageEvent.PrerollReason.show_ad)
                    )
                } else {
                    logger.d { "[tryToLoadAd] lucky! no ad! rolled a $roll (requires <= ${RemoteConfig.get().prerollVideoAdPacingPercentToCallAd} to load ad)" }
                    AdTagLoader(
                            shouldFetch = false,
                            section = section,
                            feedItem = feedItem,
                            result = PrerollResult(UsageEvent.PrerollReason.dont_show_ad)
                    )
                }
            }
        }

        return Observable.create(adTagEmitter)
    }

    /**
     * Carries the decision made in tryToLoadAd. On success the prepared result gets its adTagUri
     * set and is emitted; when no tag can be built, a new PrerollResult with failed_to_create_tag
     * is emitted instead.
     */
    private class AdTagLoader(
            private val shouldFetch: Boolean,
            private val section: Section,
            private val feedItem: FeedItem,
            private val result: PrerollResult
    ) : ObservableOnSubscribe<PrerollResult> {

        override fun subscribe(emitter: ObservableEmitter<PrerollResult>) {
            if (shouldFetch) {
                // The query runs on the IO scheduler and its results are handled on the main
                // thread, where the emitter is fed.
                pendingAdFetch = FlintAdClient.queryAds(
                        requestUrl = section.remoteId(),
                        excludeItems = null,
                        excludeAuthors = null,
                        userState = 0,
                        sort = null,
                        offset = null,
                        connector = null,
                        tocId = null,
                        location = null,
                        nielsenEnable = null,
                        pageKey = null,
                        nonUserRequest = FlipboardManager.instance.isAdsAllowed,
                        reminder = true,
                        adRequestParams = AdUtils.adRequestParams(
                                sectionPublic = section.isPublic,
                                sectionInUserVisibility = FlipboardManager.instance.isAdsAllowed,
                                indexInList = 0,
                                isPreroll = true,
                                adHints = section.feed().adHints?.let { AdHintsMapper.map(it) },
                                null,
                                false
                        ),
                        usageSource = "preroll"
                ).subscribeOnIo().observeOnMain()
                        .doOnNext(NonEmptyAdsCheck)
                        .map(FirstAdMapper)
                        .doOnNext(object : Consumer<Ad> {
                            override fun accept(ad: Ad) {
                                logger.d { "[tryToLoadAd] received a flint ad -- type: ${ad.ad_type}, subtype: ${ad.sub_type}" }

                                val imaTag = AdTagUriBuilder.build(
                                        section = section,
                                        feedItem = feedItem,
                                        ad = ad
                                )

                                // AdTagUriBuilder can return null, in which case the item carries
                                // failed_to_create_tag with no URI.
                                if (imaTag != null) {
                                    logger.d { "[tryToLoadAd] IMA ad tag URI created successfully: $imaTag" }
                                    result.adTagUri = imaTag
                                    emitter.onNext(result)
                                } else {
                                    logger.d { "[tryToLoadAd] failed to create IMA ad tag URI" }
                                    emitter.onNext(PrerollResult(UsageEvent.PrerollReason.failed_to_create_tag))
                                }

                                emitter.onComplete()
                            }
                        })
                        .doOnError(object : Consumer<Throwable?> {
                            // Reached both for a failed query and for exceptions thrown earlier in
                            // the chain, such as NonEmptyAdsCheck rejecting an empty ads list. The
                            // subscriber still receives one result, with a tag built without a
                            // Flint ad.
                            override fun accept(throwable: Throwable?) {
                                if (throwable == null) {
                                    logger.d { "[tryToLoadAd] flint ad query failed, fall back to fetch from GAM" }
                                } else {
                                    logger.d(throwable) { "[tryToLoadAd] flint ad query failed, fall back to fetch from GAM" }
                                }

                                val imaTag = AdTagUriBuilder.build(
                                        section = section,
                                        feedItem = feedItem,
                                        ad = null
                                )

                                if (imaTag != null) {
                                    logger.d { "[tryToLoadAd] fallback IMA ad tag URI created successfully: $imaTag" }
                                    result.adTagUri = imaTag
                                    emitter.onNext(result)
                                } else {
                                    logger.d { "[tryToLoadAd] failed to create fallback IMA ad tag URI" }
                                    emitter.onNext(PrerollResult(UsageEvent.PrerollReason.failed_to_create_tag))
                                }

                                // The emitter is completed before the error is reported.
                                emitter.onComplete()

                                ErrorReporter.report(throwable!!, "preroll_video_ad_manager: Flint request failed")
                            }
                        })
                        .doFinally(ClearPendingFetchAction)
                        .subscribeWith(IgnoreSubscriber())
            } else {
                // A non-fetching loader emits its prepared reason synchronously and completes.
                emitter.onNext(result)
                emitter.onComplete()
            }
        }

        /**
         * Throwing here turns a null or empty ads list into an error, which routes to the fallback
         * in doOnError.
         */
        private object NonEmptyAdsCheck : Consumer<FlintObject> {
            override fun accept(flintObject: FlintObject) {
                if (flintObject.ads.isNullOrEmpty()) {
                    throw IllegalStateException("No ads in result object")
                }
            }
        }

        /**
         * Indexing at 0 relies on NonEmptyAdsCheck running before this map in the chain.
         */
        private object FirstAdMapper : Function<FlintObject, Ad> {
            override fun apply(flintObject: FlintObject): Ad {
                return flintObject.ads[0]
            }
        }

        /**
         * doFinally runs on completion, on error or on dispose, so pendingAdFetch is cleared and
         * tryToLoadAd can start new fetches.
         */
        private object ClearPendingFetchAction : Action {
            override fun run() {
                pendingAdFetch = null
            }
        }
    }
}
