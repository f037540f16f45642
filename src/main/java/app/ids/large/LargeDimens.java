/*
 * Gives code one name for the action bar's elevation dimension.
 */
package app.ids.large;

public final class LargeDimens {
	public static final int action_bar_elevation = R.dimen.action_bar_elevation;
}
