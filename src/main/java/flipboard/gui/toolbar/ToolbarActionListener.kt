/*
 * Declares one no-argument callback, onTriggered, for implementers to supply.
 */
package flipboard.gui.toolbar

interface ToolbarActionListener {
    fun onTriggered()
}
