/*
 * Meant to be an Rx mapping step: apply returns the result unchanged when success is true and
 * otherwise throws. A stream using it then delivers that exception as onError.
 */
package flipboard.util

import flipboard.model.FlapObjectResult
import io.reactivex.rxjava3.functions.Function

internal object FlapResultChecker : Function<FlapObjectResult<String>, FlapObjectResult<String>> {
    fun requireSuccess(result: FlapObjectResult<String>): FlapObjectResult<String> {
        return if (result.success) {
            result
        } else {
            throw RuntimeException("Flap returned false")
        }
    }

    override fun apply(t: FlapObjectResult<String>): FlapObjectResult<String> {
        return requireSuccess(t)
    }
}
