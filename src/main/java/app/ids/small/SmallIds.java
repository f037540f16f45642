/*
 * Four int constants that share the upper bits 0x7F0A, with low halves rising from 0x302 to 0x73C.
 */
package app.ids.small;

public final class SmallIds {

	public static final int idLowerA = 0x7F0A0302; // 2131362562
	public static final int idLowerB = 0x7F0A0367; // 2131362663
	public static final int idLowerC = 0x7F0A03D6; // 2131362774
	public static final int idLowerD = 0x7F0A073C; // 2131363644
}
