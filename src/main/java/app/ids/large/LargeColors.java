/*
 * The id names an attribute, so its colour varies by theme.
 */
package app.ids.large;

/**
 * Theme attributes holding colours; resolve them with getThemeColor.
 */
public final class LargeColors {
	public static final int action_bar_background = R.attr.action_bar_background;
}
