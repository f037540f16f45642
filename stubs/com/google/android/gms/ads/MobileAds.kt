// Stand-in for the Google Mobile Ads SDK's MobileAds (ad services are not rebuilt, the SDK is not
// served here): nothing to initialize, and the debug menu is a plain dialog naming the ad unit.
package com.google.android.gms.ads

import android.app.AlertDialog
import android.content.Context

object MobileAds {
    /**
     * The Mobile Ads SDK's initialize starts the SDK, but here the body is empty.
     */
    @JvmStatic
    fun initialize(context: Context) {
    }

    @JvmStatic
    fun openDebugMenu(context: Context, adUnitId: String) {
        AlertDialog.Builder(context).setTitle("Ad debug menu").setMessage(adUnitId).show()
    }
}
