/*
 * A null value field means not yet read or set. A set before the first read therefore skips the
 * initializer entirely, and later reads return the stored value.
 */
package app.toolkit

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A non-null var whose first value comes from [initializer] when it is first read. */
class NonNullVar<T : Any>(private val initializer: () -> T) : ReadWriteProperty<Any?, T> {
    private var value: T? = null

    override fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: initializer().also { value = it }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }
}
