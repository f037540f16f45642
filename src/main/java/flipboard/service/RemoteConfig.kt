/*
 * Both getters return the one Config held in a volatile field, so a replacement Config is seen by
 * all threads.
 */
package flipboard.service

/**
 * The server-tunable settings, with the defaults the app ships; [current] holds the values in force.
 */
object RemoteConfig {
    /**
     * Assigning a new Config swaps every value at once.
     */
    @Volatile
    var current = Config()

    @JvmStatic
    fun get() = current

    @JvmStatic
    fun config() = current

    class Config {
        var adsEnabled = true
        var showLessTopicsEnabled = true
        var muteEnabled = true
        var followDisabled = false
        var briefingPlus = false
        var happyUserMinimumDaysSinceLastCrash = 7
        var happyUserMinimumDetailViewsSinceLastCrash = 10
        var happyUserHasOwnLocale = false
        var activeUserMinimumAppUsesLastPeriod = 5
        var activeUserMinimumAppUsesPeriod = 7
        var prerollVideoMinAppVersion: String? = "4.2.0"
        var prerollVideoAdMinContentDuration = 30
        var prerollVideoAdPacingMinSecondsBetweenAds = 300
        var prerollVideoAdPacingPercentToCallAd = 50
    }
}
