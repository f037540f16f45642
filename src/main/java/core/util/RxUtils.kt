/*
 * Plain functions over the app.util extensions for callers that cannot use extension syntax:
 * colours come from resources or from theme attributes.
 */
package core.util

import android.content.Context
import app.util.getColorCompat
import app.util.getThemeColor
import app.util.observeOnMain
import app.util.subscribeOnIo
import io.reactivex.rxjava3.core.Observable

object RxUtils {
    fun getColor(context: Context, colorRes: Int): Int = context.getColorCompat(colorRes)

    fun colorFromAttr(context: Context, attr: Int): Int = context.getThemeColor(attr)

    /**
     * Moves only the subscription to the io scheduler. Pair it with applyDefaults so results
     * arrive on the main thread.
     */
    fun <T : Any> subscribeOnIo(source: Observable<T>): Observable<T> = source.subscribeOnIo()

    /** Delivers on the main thread, so the steps that follow may touch views. */
    fun <T : Any> applyDefaults(source: Observable<T>): Observable<T> = source.observeOnMain()
}
