package flipboard.util

import flipboard.model.flapresponse.FlipboardBaseResponse

/**
 * Throws on an unsuccessful report so the stream's error handler takes over.
 */
internal object ReportUserResponseChecker : io.reactivex.rxjava3.functions.Consumer<FlipboardBaseResponse> {
    override fun accept(response: FlipboardBaseResponse) {
        if (!response.success) {
            throw RuntimeException("Report user failed!")
        }
    }
}
