/*
 * Extensions that the Java-facing helpers elsewhere wrap: compat resource lookups, theme colour
 * resolution, keyboard hiding, Rx thread switching, and a text setter that hides empty labels.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers

fun Context.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.getDrawableCompat(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

fun Context.getThemeColor(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    // An attribute may hold either a reference to a colour resource or a literal colour. A
    // non-zero resourceId marks a reference, which is looked up; otherwise data holds the colour
    // itself. If the attribute is unresolved, both stay 0, and the result is 0.
    return if (value.resourceId != 0) getColorCompat(value.resourceId) else value.data
}

fun Context.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

fun <T : Any> Observable<T>.observeOnMain(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/**
 * Only the subscription moves to the io scheduler. A later observeOn still decides where values
 * arrive.
 */
fun <T : Any> Observable<T>.subscribeOnIo(): Observable<T> = subscribeOn(Schedulers.io())

fun resolveColor(context: Context, @ColorRes colorRes: Int): Int = context.getColorCompat(colorRes)

fun setTextOrHide(textView: TextView, text: CharSequence?) {
    textView.text = text
    // Null and empty text both give GONE, so the view takes no layout space. The text is still
    // assigned in that case.
    textView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}
