package flipboard.service

/** The app's own service settings: where its legal pages live. */
class ServiceConfig(val copyrightUrl: String, val trademarkUrl: String) {
    companion object {
        private val config = ServiceConfig("https://flipboard.com/copyright", "https://flipboard.com/trademark")

        @JvmStatic
        fun get() = config
    }
}
