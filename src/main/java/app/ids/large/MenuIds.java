/*
 * Copies four view ids from the generated resource class, so other packages can name the rows
 * through these constants.
 */
package app.ids.large;

/** Ids of the section menu's option rows, in the order they are added. */
public final class MenuIds {
	public static final int optionFirst = R.id.option_first;
	public static final int optionSecond = R.id.option_second;
	public static final int optionThird = R.id.option_third;
	public static final int optionFourth = R.id.option_fourth;
}
