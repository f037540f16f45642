/*
 * Gives the like label from the toolbar string resource, resolved in the caller's context and
 * locale.
 */
package flipboard.gui

import android.content.Context
import app.ids.large.R
import flipboard.model.ConfigService

object ServiceText {
    /** The label of the like action on the given service. */
    fun likeTitle(context: Context, service: ConfigService): String = context.getString(R.string.toolbar_like)
}
