/*
 * Copies the view ids of the action bar's controls from the generated resource class, so code in
 * other packages finds those views through one class.
 */
package app.ids.large;

public final class LargeIdsC {
	public static final int action_bar_back_button = R.id.action_bar_back_button;
	public static final int action_bar_search_edit_text = R.id.action_bar_search_edit_text;
	public static final int action_bar_clear_button = R.id.action_bar_clear_button;
	public static final int action_bar_title_view = R.id.action_bar_title_view;
	public static final int action_bar_search_button = R.id.action_bar_search_button;
}
