// Stand-in for the IMA SDK's AdEvent (the SDK is not served here): the event type and its ad data.
package com.google.ads.interactivemedia.v3.api

/**
 * Only STARTED and AD_PROGRESS exist here, while the IMA SDK's AdEventType has many more, such as
 * COMPLETED and CLICKED.
 */
interface AdEvent {
    val type: AdEventType
    val adData: Map<String, String>?

    enum class AdEventType { STARTED, AD_PROGRESS }
}
