/*
 * Holds 130 int constants and nothing else, with no methods, no changing state and no call order
 * to respect. Every value has the upper 16 bits 0x7F08, and the low 16 bits run from 0x005D to
 * 0x02B0 with no value repeated. The trailing comment on each line is the same number in decimal
 * and must be kept in step by hand: for example 0x7F080100 is 0x7F080000 (2131230720) plus 0x100
 * (256), which gives 2131230976. Each field is a static final int set from a literal, so Java
 * treats it as a compile-time constant and copies the value into every class that reads it.
 */
package app.ids.large;

/**
 * Final, with only the public no-argument constructor the compiler supplies. There are no instance
 * fields, so the values are used through the class name, as in LargeIdsA.idA. Because the values
 * are distinct constants, any of them can share one switch as case labels without Java rejecting a
 * duplicate label.
 */
public final class LargeIdsA {

	/**
	 * The capital names without a digit, idA to idZ, hold low halves 0x100 to 0x1B2 that rise with
	 * the letter. idA at 0x100 sits apart, since idB starts at 0x155. A class compiled against an
	 * old value keeps that value until it is recompiled, so changing a number here leaves older
	 * builds of its readers out of step.
	 */
	public static final int idA = 0x7F080100; // 2131230976
	/**
	 * The capital names ending in 0 form a second rising run, from idA0 at 0x1EC to idZ0 at 0x26A.
	 * It begins one past idLowerZ0 (0x1EB).
	 */
	public static final int idA0 = 0x7F0801EC; // 2131231212
	public static final int idB = 0x7F080155; // 2131231061
	public static final int idB0 = 0x7F0801EF; // 2131231215
	public static final int idC = 0x7F080156; // 2131231062
	public static final int idC0 = 0x7F0801F1; // 2131231217
	public static final int idD = 0x7F080157; // 2131231063
	public static final int idD0 = 0x7F0801F2; // 2131231218
	public static final int idE = 0x7F080158; // 2131231064
	public static final int idE0 = 0x7F0801F3; // 2131231219
	public static final int idF = 0x7F080159; // 2131231065
	public static final int idF0 = 0x7F0801F5; // 2131231221
	public static final int idG = 0x7F08015C; // 2131231068
	public static final int idG0 = 0x7F0801F6; // 2131231222
	public static final int idH = 0x7F08015D; // 2131231069
	public static final int idH0 = 0x7F0801F7; // 2131231223
	public static final int idI = 0x7F08015F; // 2131231071
	public static final int idI0 = 0x7F0801F8; // 2131231224
	public static final int idJ = 0x7F080162; // 2131231074
	public static final int idJ0 = 0x7F0801F9; // 2131231225
	public static final int idK = 0x7F080168; // 2131231080
	public static final int idK0 = 0x7F0801FC; // 2131231228
	public static final int idL = 0x7F080169; // 2131231081
	public static final int idL0 = 0x7F0801FD; // 2131231229
	public static final int idM = 0x7F0801A3; // 2131231139
	public static final int idM0 = 0x7F080200; // 2131231232
	public static final int idN = 0x7F0801A4; // 2131231140
	public static final int idN0 = 0x7F080201; // 2131231233
	public static final int idO = 0x7F0801A6; // 2131231142
	public static final int idO0 = 0x7F080204; // 2131231236
	public static final int idP = 0x7F0801A7; // 2131231143
	public static final int idP0 = 0x7F080207; // 2131231239
	public static final int idQ = 0x7F0801A9; // 2131231145
	public static final int idQ0 = 0x7F080209; // 2131231241
	public static final int idR = 0x7F0801AA; // 2131231146
	public static final int idR0 = 0x7F08020C; // 2131231244
	public static final int idS = 0x7F0801AB; // 2131231147
	public static final int idS0 = 0x7F08020D; // 2131231245
	public static final int idT = 0x7F0801AC; // 2131231148
	public static final int idT0 = 0x7F08020F; // 2131231247
	public static final int idU = 0x7F0801AD; // 2131231149
	public static final int idU0 = 0x7F080211; // 2131231249
	public static final int idV = 0x7F0801AE; // 2131231150
	public static final int idV0 = 0x7F080212; // 2131231250
	public static final int idW = 0x7F0801AF; // 2131231151
	public static final int idW0 = 0x7F08021E; // 2131231262
	public static final int idX = 0x7F0801B0; // 2131231152
	/**
	 * idX0 jumps from 0x21E (idW0) to 0x268, so the low halves are not packed; nothing in this
	 * class holds 0x21F to 0x267.
	 */
	public static final int idX0 = 0x7F080268; // 2131231336
	public static final int idY = 0x7F0801B1; // 2131231153
	public static final int idY0 = 0x7F080269; // 2131231337
	public static final int idZ = 0x7F0801B2; // 2131231154
	public static final int idZ0 = 0x7F08026A; // 2131231338
	/**
	 * The idLower names without a digit hold the smallest low halves, 0x5D to 0xF5, still rising
	 * with the letter. idLowerA is 0x7F08005D, which is 2131230720 + 93 = 2131230813.
	 */
	public static final int idLowerA = 0x7F08005D; // 2131230813
	/**
	 * The idLower names ending in 0 fill 0x1B3 to 0x1EB, right after idZ (0x1B2) and right before
	 * idA0 (0x1EC). Sorted by value, the runs therefore go: lowercase, capitals, lowercase 0,
	 * capitals 0, lowercase 1.
	 */
	public static final int idLowerA0 = 0x7F0801B3; // 2131231155
	/**
	 * The idLower names ending in 1 run from 0x26C to 0x2B0. This run has 25 members, since it
	 * ends at idLowerY1 and there is no idLowerZ1.
	 */
	public static final int idLowerA1 = 0x7F08026C; // 2131231340
	public static final int idLowerB = 0x7F08005E; // 2131230814
	public static final int idLowerB0 = 0x7F0801B4; // 2131231156
	public static final int idLowerB1 = 0x7F08026D; // 2131231341
	public static final int idLowerC = 0x7F080063; // 2131230819
	public static final int idLowerC0 = 0x7F0801B5; // 2131231157
	public static final int idLowerC1 = 0x7F08026F; // 2131231343
	public static final int idLowerD = 0x7F080064; // 2131230820
	public static final int idLowerD0 = 0x7F0801B6; // 2131231158
	public static final int idLowerD1 = 0x7F080270; // 2131231344
	public static final int idLowerE = 0x7F080065; // 2131230821
	public static final int idLowerE0 = 0x7F0801B7; // 2131231159
	public static final int idLowerE1 = 0x7F08027F; // 2131231359
	public static final int idLowerF = 0x7F080066; // 2131230822
	public static final int idLowerF0 = 0x7F0801BB; // 2131231163
	public static final int idLowerF1 = 0x7F080280; // 2131231360
	public static final int idLowerG = 0x7F080068; // 2131230824
	public static final int idLowerG0 = 0x7F0801C2; // 2131231170
	public static final int idLowerG1 = 0x7F080286; // 2131231366
	public static final int idLowerH = 0x7F080069; // 2131230825
	public static final int idLowerH0 = 0x7F0801C3; // 2131231171
	public static final int idLowerH1 = 0x7F080288; // 2131231368
	public static final int idLowerI = 0x7F08006A; // 2131230826
	public static final int idLowerI0 = 0x7F0801C8; // 2131231176
	public static final int idLowerI1 = 0x7F080289; // 2131231369
	public static final int idLowerJ = 0x7F08006B; // 2131230827
	public static final int idLowerJ0 = 0x7F0801C9; // 2131231177
	public static final int idLowerJ1 = 0x7F08028C; // 2131231372
	public static final int idLowerK = 0x7F08006E; // 2131230830
	public static final int idLowerK0 = 0x7F0801CB; // 2131231179
	public static final int idLowerK1 = 0x7F08028F; // 2131231375
	public static final int idLowerL = 0x7F08006F; // 2131230831
	public static final int idLowerL0 = 0x7F0801CC; // 2131231180
	public static final int idLowerL1 = 0x7F080290; // 2131231376
	public static final int idLowerM = 0x7F080074; // 2131230836
	public static final int idLowerM0 = 0x7F0801CE; // 2131231182
	public static final int idLowerM1 = 0x7F080291; // 2131231377
	public static final int idLowerN = 0x7F080075; // 2131230837
	public static final int idLowerN0 = 0x7F0801CF; // 2131231183
	public static final int idLowerN1 = 0x7F080292; // 2131231378
	public static final int idLowerO = 0x7F080077; // 2131230839
	public static final int idLowerO0 = 0x7F0801D0; // 2131231184
	public static final int idLowerO1 = 0x7F080293; // 2131231379
	public static final int idLowerP = 0x7F08007A; // 2131230842
	public static final int idLowerP0 = 0x7F0801D1; // 2131231185
	public static final int idLowerP1 = 0x7F080294; // 2131231380
	public static final int idLowerQ = 0x7F0800B5; // 2131230901
	public static final int idLowerQ0 = 0x7F0801D2; // 2131231186
	public static final int idLowerQ1 = 0x7F080295; // 2131231381
	public static final int idLowerR = 0x7F0800B9; // 2131230905
	public static final int idLowerR0 = 0x7F0801D4; // 2131231188
	public static final int idLowerR1 = 0x7F080296; // 2131231382
	public static final int idLowerS = 0x7F0800EA; // 2131230954
	public static final int idLowerS0 = 0x7F0801E4; // 2131231204
	public static final int idLowerS1 = 0x7F08029A; // 2131231386
	public static final int idLowerT = 0x7F0800EB; // 2131230955
	public static final int idLowerT0 = 0x7F0801E5; // 2131231205
	public static final int idLowerT1 = 0x7F08029E; // 2131231390
	public static final int idLowerU = 0x7F0800ED; // 2131230957
	public static final int idLowerU0 = 0x7F0801E6; // 2131231206
	public static final int idLowerU1 = 0x7F0802A3; // 2131231395
	public static final int idLowerV = 0x7F0800F0; // 2131230960
	public static final int idLowerV0 = 0x7F0801E7; // 2131231207
	public static final int idLowerV1 = 0x7F0802A6; // 2131231398
	public static final int idLowerW = 0x7F0800F1; // 2131230961
	public static final int idLowerW0 = 0x7F0801E8; // 2131231208
	public static final int idLowerW1 = 0x7F0802A8; // 2131231400
	public static final int idLowerX = 0x7F0800F2; // 2131230962
	public static final int idLowerX0 = 0x7F0801E9; // 2131231209
	public static final int idLowerX1 = 0x7F0802AA; // 2131231402
	public static final int idLowerY = 0x7F0800F4; // 2131230964
	public static final int idLowerY0 = 0x7F0801EA; // 2131231210
	public static final int idLowerY1 = 0x7F0802B0; // 2131231408
	public static final int idLowerZ = 0x7F0800F5; // 2131230965
	public static final int idLowerZ0 = 0x7F0801EB; // 2131231211
	/**
	 * search_icon is the only name outside the letter scheme. Its low half 0x5F lies between
	 * idLowerB (0x5E) and idLowerC (0x63), so by value it falls inside the lowercase run even
	 * though it is listed last. In decimal it is 2131230720 + 95 = 2131230815.
	 */
	public static final int search_icon = 0x7F08005F; // 2131230815
}
