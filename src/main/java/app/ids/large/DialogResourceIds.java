/*
 * Each constant copies a string id from the generated resource class when this class loads, so
 * callers reach the menu and dialog texts under one class's names.
 */
package app.ids.large;

/** String resources of the section menus and dialogs. */
public final class DialogResourceIds {
	public static final int action_sheet_remove_from_home = R.string.action_sheet_remove_from_home;
	public static final int remove_from_home_message = R.string.remove_from_home_message;
	public static final int remove_from_home_confirm = R.string.remove_from_home_confirm;
	public static final int action_sheet_add_to_home = R.string.action_sheet_add_to_home;
	public static final int action_sheet_delete_section = R.string.action_sheet_delete_section;
	/**
	 * The field name differs from its resource, which is action_refresh.
	 */
	public static final int refreshAction = R.string.action_refresh;
}
