/*
 * Rx consumer that turns an unsuccessful report-user response into an error by throwing, which the
 * stream delivers as onError.
 */
package flipboard.util

import flipboard.model.flapresponse.FlipboardBaseResponse
import io.reactivex.rxjava3.functions.Consumer

internal object ReportUserResponseChecker : Consumer<FlipboardBaseResponse> {
    override fun accept(response: FlipboardBaseResponse) {
        if (!response.success) {
            throw RuntimeException("Report user failed!")
        }
    }
}
