/*
 * Holds 302 int constants, all public static final and set from hex literals, with no methods and
 * no changing state. Every value has the upper 16 bits 0x7F0D and a distinct low half between
 * 0x001C and 0x0255. The trailing comment repeats each value in decimal: 0x7F0D0000 is 2131558400,
 * so idA at 0x3D (61) reads 2131558461. Sorted by value, the names come in runs: lowercase, then
 * capitals, then lowercase and capitals again with each suffix 0, 1, 2, 3 and 4; inside each run
 * the value rises with the letter. Java copies these compile-time constants into the classes that
 * read them, so a changed number reaches those classes only after they are recompiled.
 */
package app.ids.large;

/**
 * Final, with only the default constructor the compiler adds. There are no instance fields, so all
 * use goes through static references such as LargeIdsB.idA. Because the values are distinct
 * constants, any of them can appear together as case labels in one switch without Java rejecting a
 * duplicate label.
 */
public final class LargeIdsB {

	/**
	 * idA through idO take the consecutive low halves 0x3D to 0x4B, each one more than the last,
	 * starting right after idLowerZ at 0x3C.
	 */
	public static final int idA = 0x7F0D003D; // 2131558461
	/**
	 * The capital run with suffix 0 goes from idA0 at 0x98 to idZ0 at 0xBF and follows idLowerZ0
	 * (0x97). Its only breaks are a skip at 0x9A and another over 0x9E to 0xAA.
	 */
	public static final int idA0 = 0x7F0D0098; // 2131558552
	/**
	 * idA1 to idZ1 form one unbroken run from 0x120 to 0x139, each letter adding exactly one. So
	 * idM1, the thirteenth, is 0x120 + 12 = 0x12C.
	 */
	public static final int idA1 = 0x7F0D0120; // 2131558688
	/**
	 * The capitals with suffix 2 span 0x1A8 to 0x1D5 and start one past idLowerZ2 (0x1A7).
	 */
	public static final int idA2 = 0x7F0D01A8; // 2131558824
	/**
	 * The capitals with suffix 3 span 0x1F2 to 0x216 and start one past idLowerZ3 (0x1F1).
	 */
	public static final int idA3 = 0x7F0D01F2; // 2131558898
	/**
	 * The capitals with suffix 4 begin at 0x245, one past idLowerZ4 (0x244), and end at idO4 =
	 * 0x255, the largest low half in the class. There is no idP4 through idZ4.
	 */
	public static final int idA4 = 0x7F0D0245; // 2131558981
	/**
	 * Fields are listed letter by letter through every suffix, so lines next to each other can be
	 * far apart in value: idB at 0x3E comes straight after idA4 at 0x245.
	 */
	public static final int idB = 0x7F0D003E; // 2131558462
	public static final int idB0 = 0x7F0D0099; // 2131558553
	public static final int idB1 = 0x7F0D0121; // 2131558689
	public static final int idB2 = 0x7F0D01A9; // 2131558825
	public static final int idB3 = 0x7F0D01F3; // 2131558899
	public static final int idB4 = 0x7F0D0246; // 2131558982
	public static final int idC = 0x7F0D003F; // 2131558463
	public static final int idC0 = 0x7F0D009B; // 2131558555
	public static final int idC1 = 0x7F0D0122; // 2131558690
	public static final int idC2 = 0x7F0D01AB; // 2131558827
	public static final int idC3 = 0x7F0D01F4; // 2131558900
	public static final int idC4 = 0x7F0D0247; // 2131558983
	public static final int idD = 0x7F0D0040; // 2131558464
	public static final int idD0 = 0x7F0D009C; // 2131558556
	public static final int idD1 = 0x7F0D0123; // 2131558691
	public static final int idD2 = 0x7F0D01AC; // 2131558828
	public static final int idD3 = 0x7F0D01F5; // 2131558901
	/**
	 * idD4 skips 0x248, going from 0x247 (idC4) to 0x249.
	 */
	public static final int idD4 = 0x7F0D0249; // 2131558985
	public static final int idE = 0x7F0D0041; // 2131558465
	public static final int idE0 = 0x7F0D009D; // 2131558557
	public static final int idE1 = 0x7F0D0124; // 2131558692
	public static final int idE2 = 0x7F0D01AD; // 2131558829
	public static final int idE3 = 0x7F0D01F6; // 2131558902
	public static final int idE4 = 0x7F0D024A; // 2131558986
	public static final int idF = 0x7F0D0042; // 2131558466
	public static final int idF0 = 0x7F0D00AB; // 2131558571
	public static final int idF1 = 0x7F0D0125; // 2131558693
	public static final int idF2 = 0x7F0D01AE; // 2131558830
	public static final int idF3 = 0x7F0D01F7; // 2131558903
	public static final int idF4 = 0x7F0D024B; // 2131558987
	public static final int idG = 0x7F0D0043; // 2131558467
	public static final int idG0 = 0x7F0D00AC; // 2131558572
	public static final int idG1 = 0x7F0D0126; // 2131558694
	public static final int idG2 = 0x7F0D01B0; // 2131558832
	public static final int idG3 = 0x7F0D01F8; // 2131558904
	public static final int idG4 = 0x7F0D024C; // 2131558988
	public static final int idH = 0x7F0D0044; // 2131558468
	public static final int idH0 = 0x7F0D00AD; // 2131558573
	public static final int idH1 = 0x7F0D0127; // 2131558695
	public static final int idH2 = 0x7F0D01B1; // 2131558833
	public static final int idH3 = 0x7F0D01F9; // 2131558905
	public static final int idH4 = 0x7F0D024D; // 2131558989
	public static final int idI = 0x7F0D0045; // 2131558469
	public static final int idI0 = 0x7F0D00AE; // 2131558574
	public static final int idI1 = 0x7F0D0128; // 2131558696
	public static final int idI2 = 0x7F0D01B2; // 2131558834
	public static final int idI3 = 0x7F0D01FA; // 2131558906
	public static final int idI4 = 0x7F0D024E; // 2131558990
	public static final int idJ = 0x7F0D0046; // 2131558470
	public static final int idJ0 = 0x7F0D00AF; // 2131558575
	public static final int idJ1 = 0x7F0D0129; // 2131558697
	public static final int idJ2 = 0x7F0D01B3; // 2131558835
	/**
	 * After idI3 at 0x1FA the run skips 0x1FB to 0x1FE, so idJ3 is 0x1FF, which is 2131558400 +
	 * 511 = 2131558911.
	 */
	public static final int idJ3 = 0x7F0D01FF; // 2131558911
	public static final int idJ4 = 0x7F0D024F; // 2131558991
	public static final int idK = 0x7F0D0047; // 2131558471
	public static final int idK0 = 0x7F0D00B0; // 2131558576
	public static final int idK1 = 0x7F0D012A; // 2131558698
	public static final int idK2 = 0x7F0D01B4; // 2131558836
	public static final int idK3 = 0x7F0D0200; // 2131558912
	public static final int idK4 = 0x7F0D0250; // 2131558992
	public static final int idL = 0x7F0D0048; // 2131558472
	public static final int idL0 = 0x7F0D00B1; // 2131558577
	public static final int idL1 = 0x7F0D012B; // 2131558699
	public static final int idL2 = 0x7F0D01B5; // 2131558837
	public static final int idL3 = 0x7F0D0201; // 2131558913
	public static final int idL4 = 0x7F0D0252; // 2131558994
	public static final int idM = 0x7F0D0049; // 2131558473
	public static final int idM0 = 0x7F0D00B2; // 2131558578
	public static final int idM1 = 0x7F0D012C; // 2131558700
	public static final int idM2 = 0x7F0D01B6; // 2131558838
	/**
	 * idM3 steps over 0x202, coming right after idL3 at 0x201.
	 */
	public static final int idM3 = 0x7F0D0203; // 2131558915
	public static final int idM4 = 0x7F0D0253; // 2131558995
	public static final int idN = 0x7F0D004A; // 2131558474
	public static final int idN0 = 0x7F0D00B3; // 2131558579
	public static final int idN1 = 0x7F0D012D; // 2131558701
	public static final int idN2 = 0x7F0D01B7; // 2131558839
	public static final int idN3 = 0x7F0D0204; // 2131558916
	public static final int idN4 = 0x7F0D0254; // 2131558996
	public static final int idO = 0x7F0D004B; // 2131558475
	public static final int idO0 = 0x7F0D00B4; // 2131558580
	public static final int idO1 = 0x7F0D012E; // 2131558702
	public static final int idO2 = 0x7F0D01B8; // 2131558840
	public static final int idO3 = 0x7F0D0205; // 2131558917
	public static final int idO4 = 0x7F0D0255; // 2131558997
	/**
	 * The plain capitals split in two. After idO at 0x4B nothing holds 0x4C to 0x62, and idP
	 * through idZ resume at 0x63 (decimal 2131558499), staying consecutive up to 0x6D.
	 */
	public static final int idP = 0x7F0D0063; // 2131558499
	public static final int idP0 = 0x7F0D00B5; // 2131558581
	public static final int idP1 = 0x7F0D012F; // 2131558703
	public static final int idP2 = 0x7F0D01BA; // 2131558842
	/**
	 * idP3 jumps from 0x205 (idO3) to 0x20C, and the run is consecutive again from here to idZ3 at
	 * 0x216.
	 */
	public static final int idP3 = 0x7F0D020C; // 2131558924
	public static final int idQ = 0x7F0D0064; // 2131558500
	public static final int idQ0 = 0x7F0D00B6; // 2131558582
	public static final int idQ1 = 0x7F0D0130; // 2131558704
	public static final int idQ2 = 0x7F0D01BB; // 2131558843
	public static final int idQ3 = 0x7F0D020D; // 2131558925
	public static final int idR = 0x7F0D0065; // 2131558501
	public static final int idR0 = 0x7F0D00B7; // 2131558583
	public static final int idR1 = 0x7F0D0131; // 2131558705
	public static final int idR2 = 0x7F0D01BC; // 2131558844
	public static final int idR3 = 0x7F0D020E; // 2131558926
	public static final int idS = 0x7F0D0066; // 2131558502
	public static final int idS0 = 0x7F0D00B8; // 2131558584
	public static final int idS1 = 0x7F0D0132; // 2131558706
	public static final int idS2 = 0x7F0D01BD; // 2131558845
	public static final int idS3 = 0x7F0D020F; // 2131558927
	public static final int idT = 0x7F0D0067; // 2131558503
	public static final int idT0 = 0x7F0D00B9; // 2131558585
	public static final int idT1 = 0x7F0D0133; // 2131558707
	public static final int idT2 = 0x7F0D01BE; // 2131558846
	public static final int idT3 = 0x7F0D0210; // 2131558928
	public static final int idU = 0x7F0D0068; // 2131558504
	public static final int idU0 = 0x7F0D00BA; // 2131558586
	public static final int idU1 = 0x7F0D0134; // 2131558708
	/**
	 * idU2 jumps from 0x1BE (idT2) to 0x1CB, so no constant in this class holds 0x1BF to 0x1CA.
	 */
	public static final int idU2 = 0x7F0D01CB; // 2131558859
	public static final int idU3 = 0x7F0D0211; // 2131558929
	public static final int idV = 0x7F0D0069; // 2131558505
	public static final int idV0 = 0x7F0D00BB; // 2131558587
	public static final int idV1 = 0x7F0D0135; // 2131558709
	public static final int idV2 = 0x7F0D01CC; // 2131558860
	public static final int idV3 = 0x7F0D0212; // 2131558930
	public static final int idW = 0x7F0D006A; // 2131558506
	public static final int idW0 = 0x7F0D00BC; // 2131558588
	public static final int idW1 = 0x7F0D0136; // 2131558710
	public static final int idW2 = 0x7F0D01D1; // 2131558865
	public static final int idW3 = 0x7F0D0213; // 2131558931
	public static final int idX = 0x7F0D006B; // 2131558507
	public static final int idX0 = 0x7F0D00BD; // 2131558589
	public static final int idX1 = 0x7F0D0137; // 2131558711
	public static final int idX2 = 0x7F0D01D2; // 2131558866
	public static final int idX3 = 0x7F0D0214; // 2131558932
	public static final int idY = 0x7F0D006C; // 2131558508
	public static final int idY0 = 0x7F0D00BE; // 2131558590
	public static final int idY1 = 0x7F0D0138; // 2131558712
	public static final int idY2 = 0x7F0D01D4; // 2131558868
	public static final int idY3 = 0x7F0D0215; // 2131558933
	public static final int idZ = 0x7F0D006D; // 2131558509
	public static final int idZ0 = 0x7F0D00BF; // 2131558591
	public static final int idZ1 = 0x7F0D0139; // 2131558713
	public static final int idZ2 = 0x7F0D01D5; // 2131558869
	public static final int idZ3 = 0x7F0D0216; // 2131558934
	/**
	 * idLowerA at 0x1C is the smallest low half in the class. The plain lowercase names rise to
	 * idLowerZ at 0x3C, skipping 0x1D (history_action_bar), 0x1E to 0x20, 0x37, 0x39 and 0x3B.
	 */
	public static final int idLowerA = 0x7F0D001C; // 2131558428
	/**
	 * The lowercase values with suffix 0 start at 0x6E, one past idZ (0x6D). They run without a
	 * break to idLowerT0 at 0x81, then step to 0x83 and to 0x93 for idLowerV0, and end at
	 * idLowerZ0 0x97.
	 */
	public static final int idLowerA0 = 0x7F0D006E; // 2131558510
	/**
	 * The lowercase values with suffix 1 start at 0xC0, one past idZ0 (0xBF). They climb to
	 * idLowerP1 at 0xD2, jump to 0x115 for idLowerQ1, and end at 0x11F, just below idA1 (0x120).
	 */
	public static final int idLowerA1 = 0x7F0D00C0; // 2131558592
	/**
	 * The lowercase values with suffix 2 start at 0x13B, which leaves 0x13A after idZ1 (0x139)
	 * without a constant, and end at idLowerZ2 0x1A7.
	 */
	public static final int idLowerA2 = 0x7F0D013B; // 2131558715
	/**
	 * The lowercase values with suffix 3 begin at 0x1D6, right after idZ2 (0x1D5), and end at
	 * 0x1F1.
	 */
	public static final int idLowerA3 = 0x7F0D01D6; // 2131558870
	/**
	 * The lowercase values with suffix 4 begin at 0x219 after skipping 0x217 and 0x218 past idZ3
	 * (0x216), and end at 0x244.
	 */
	public static final int idLowerA4 = 0x7F0D0219; // 2131558937
	public static final int idLowerB = 0x7F0D0021; // 2131558433
	public static final int idLowerB0 = 0x7F0D006F; // 2131558511
	public static final int idLowerB1 = 0x7F0D00C2; // 2131558594
	public static final int idLowerB2 = 0x7F0D013E; // 2131558718
	public static final int idLowerB3 = 0x7F0D01D7; // 2131558871
	public static final int idLowerB4 = 0x7F0D021A; // 2131558938
	public static final int idLowerC = 0x7F0D0022; // 2131558434
	public static final int idLowerC0 = 0x7F0D0070; // 2131558512
	public static final int idLowerC1 = 0x7F0D00C3; // 2131558595
	public static final int idLowerC2 = 0x7F0D013F; // 2131558719
	public static final int idLowerC3 = 0x7F0D01D8; // 2131558872
	public static final int idLowerC4 = 0x7F0D021B; // 2131558939
	public static final int idLowerD = 0x7F0D0023; // 2131558435
	public static final int idLowerD0 = 0x7F0D0071; // 2131558513
	public static final int idLowerD1 = 0x7F0D00C4; // 2131558596
	public static final int idLowerD2 = 0x7F0D0140; // 2131558720
	public static final int idLowerD3 = 0x7F0D01D9; // 2131558873
	public static final int idLowerD4 = 0x7F0D021C; // 2131558940
	public static final int idLowerE = 0x7F0D0024; // 2131558436
	public static final int idLowerE0 = 0x7F0D0072; // 2131558514
	/**
	 * idLowerE1 skips 0xC5, following idLowerD1 at 0xC4.
	 */
	public static final int idLowerE1 = 0x7F0D00C6; // 2131558598
	public static final int idLowerE2 = 0x7F0D0141; // 2131558721
	public static final int idLowerE3 = 0x7F0D01DA; // 2131558874
	public static final int idLowerE4 = 0x7F0D021D; // 2131558941
	public static final int idLowerF = 0x7F0D0025; // 2131558437
	public static final int idLowerF0 = 0x7F0D0073; // 2131558515
	public static final int idLowerF1 = 0x7F0D00C7; // 2131558599
	public static final int idLowerF2 = 0x7F0D0142; // 2131558722
	public static final int idLowerF3 = 0x7F0D01DB; // 2131558875
	public static final int idLowerF4 = 0x7F0D021F; // 2131558943
	public static final int idLowerG = 0x7F0D0026; // 2131558438
	public static final int idLowerG0 = 0x7F0D0074; // 2131558516
	public static final int idLowerG1 = 0x7F0D00C8; // 2131558600
	public static final int idLowerG2 = 0x7F0D0143; // 2131558723
	public static final int idLowerG3 = 0x7F0D01DC; // 2131558876
	public static final int idLowerG4 = 0x7F0D0221; // 2131558945
	public static final int idLowerH = 0x7F0D0027; // 2131558439
	public static final int idLowerH0 = 0x7F0D0075; // 2131558517
	public static final int idLowerH1 = 0x7F0D00C9; // 2131558601
	/**
	 * Within the lowercase suffix-2 run the steps widen: 0x143 for idLowerG2, 0x15D here, then
	 * 0x180 for idLowerI2.
	 */
	public static final int idLowerH2 = 0x7F0D015D; // 2131558749
	public static final int idLowerH3 = 0x7F0D01DD; // 2131558877
	public static final int idLowerH4 = 0x7F0D0222; // 2131558946
	public static final int idLowerI = 0x7F0D0028; // 2131558440
	public static final int idLowerI0 = 0x7F0D0076; // 2131558518
	public static final int idLowerI1 = 0x7F0D00CA; // 2131558602
	public static final int idLowerI2 = 0x7F0D0180; // 2131558784
	public static final int idLowerI3 = 0x7F0D01E0; // 2131558880
	public static final int idLowerI4 = 0x7F0D0223; // 2131558947
	public static final int idLowerJ = 0x7F0D0029; // 2131558441
	public static final int idLowerJ0 = 0x7F0D0077; // 2131558519
	public static final int idLowerJ1 = 0x7F0D00CB; // 2131558603
	public static final int idLowerJ2 = 0x7F0D0181; // 2131558785
	public static final int idLowerJ3 = 0x7F0D01E1; // 2131558881
	/**
	 * After idLowerI4 at 0x223 the next value is 0x232, so nothing here holds 0x224 to 0x231.
	 */
	public static final int idLowerJ4 = 0x7F0D0232; // 2131558962
	public static final int idLowerK = 0x7F0D002A; // 2131558442
	public static final int idLowerK0 = 0x7F0D0078; // 2131558520
	public static final int idLowerK1 = 0x7F0D00CC; // 2131558604
	public static final int idLowerK2 = 0x7F0D0182; // 2131558786
	public static final int idLowerK3 = 0x7F0D01E2; // 2131558882
	public static final int idLowerK4 = 0x7F0D0233; // 2131558963
	public static final int idLowerL = 0x7F0D002B; // 2131558443
	public static final int idLowerL0 = 0x7F0D0079; // 2131558521
	public static final int idLowerL1 = 0x7F0D00CD; // 2131558605
	/**
	 * idLowerL2 jumps from 0x182 (idLowerK2) to 0x192.
	 */
	public static final int idLowerL2 = 0x7F0D0192; // 2131558802
	public static final int idLowerL3 = 0x7F0D01E3; // 2131558883
	public static final int idLowerL4 = 0x7F0D0234; // 2131558964
	public static final int idLowerM = 0x7F0D002C; // 2131558444
	public static final int idLowerM0 = 0x7F0D007A; // 2131558522
	public static final int idLowerM1 = 0x7F0D00CE; // 2131558606
	public static final int idLowerM2 = 0x7F0D0194; // 2131558804
	public static final int idLowerM3 = 0x7F0D01E4; // 2131558884
	public static final int idLowerM4 = 0x7F0D0236; // 2131558966
	public static final int idLowerN = 0x7F0D002D; // 2131558445
	public static final int idLowerN0 = 0x7F0D007B; // 2131558523
	public static final int idLowerN1 = 0x7F0D00CF; // 2131558607
	public static final int idLowerN2 = 0x7F0D0195; // 2131558805
	public static final int idLowerN3 = 0x7F0D01E5; // 2131558885
	public static final int idLowerN4 = 0x7F0D0237; // 2131558967
	public static final int idLowerO = 0x7F0D002E; // 2131558446
	public static final int idLowerO0 = 0x7F0D007C; // 2131558524
	/**
	 * idLowerO1 skips 0xD0, following idLowerN1 at 0xCF.
	 */
	public static final int idLowerO1 = 0x7F0D00D1; // 2131558609
	public static final int idLowerO2 = 0x7F0D0198; // 2131558808
	public static final int idLowerO3 = 0x7F0D01E6; // 2131558886
	public static final int idLowerO4 = 0x7F0D0238; // 2131558968
	public static final int idLowerP = 0x7F0D002F; // 2131558447
	public static final int idLowerP0 = 0x7F0D007D; // 2131558525
	public static final int idLowerP1 = 0x7F0D00D2; // 2131558610
	public static final int idLowerP2 = 0x7F0D0199; // 2131558809
	public static final int idLowerP3 = 0x7F0D01E7; // 2131558887
	public static final int idLowerP4 = 0x7F0D0239; // 2131558969
	public static final int idLowerQ = 0x7F0D0030; // 2131558448
	public static final int idLowerQ0 = 0x7F0D007E; // 2131558526
	public static final int idLowerQ1 = 0x7F0D0115; // 2131558677
	public static final int idLowerQ2 = 0x7F0D019A; // 2131558810
	public static final int idLowerQ3 = 0x7F0D01E8; // 2131558888
	public static final int idLowerQ4 = 0x7F0D023A; // 2131558970
	public static final int idLowerR = 0x7F0D0031; // 2131558449
	public static final int idLowerR0 = 0x7F0D007F; // 2131558527
	public static final int idLowerR1 = 0x7F0D0117; // 2131558679
	public static final int idLowerR2 = 0x7F0D019B; // 2131558811
	public static final int idLowerR3 = 0x7F0D01E9; // 2131558889
	public static final int idLowerR4 = 0x7F0D023B; // 2131558971
	public static final int idLowerS = 0x7F0D0032; // 2131558450
	public static final int idLowerS0 = 0x7F0D0080; // 2131558528
	public static final int idLowerS1 = 0x7F0D0118; // 2131558680
	public static final int idLowerS2 = 0x7F0D019C; // 2131558812
	public static final int idLowerS3 = 0x7F0D01EA; // 2131558890
	public static final int idLowerS4 = 0x7F0D023C; // 2131558972
	public static final int idLowerT = 0x7F0D0033; // 2131558451
	public static final int idLowerT0 = 0x7F0D0081; // 2131558529
	public static final int idLowerT1 = 0x7F0D0119; // 2131558681
	public static final int idLowerT2 = 0x7F0D019D; // 2131558813
	public static final int idLowerT3 = 0x7F0D01EB; // 2131558891
	public static final int idLowerT4 = 0x7F0D023D; // 2131558973
	public static final int idLowerU = 0x7F0D0034; // 2131558452
	public static final int idLowerU0 = 0x7F0D0083; // 2131558531
	public static final int idLowerU1 = 0x7F0D011A; // 2131558682
	public static final int idLowerU2 = 0x7F0D01A0; // 2131558816
	public static final int idLowerU3 = 0x7F0D01EC; // 2131558892
	public static final int idLowerU4 = 0x7F0D023E; // 2131558974
	public static final int idLowerV = 0x7F0D0035; // 2131558453
	public static final int idLowerV0 = 0x7F0D0093; // 2131558547
	public static final int idLowerV1 = 0x7F0D011B; // 2131558683
	public static final int idLowerV2 = 0x7F0D01A1; // 2131558817
	public static final int idLowerV3 = 0x7F0D01ED; // 2131558893
	public static final int idLowerV4 = 0x7F0D023F; // 2131558975
	public static final int idLowerW = 0x7F0D0036; // 2131558454
	public static final int idLowerW0 = 0x7F0D0094; // 2131558548
	public static final int idLowerW1 = 0x7F0D011C; // 2131558684
	public static final int idLowerW2 = 0x7F0D01A2; // 2131558818
	public static final int idLowerW3 = 0x7F0D01EE; // 2131558894
	public static final int idLowerW4 = 0x7F0D0240; // 2131558976
	public static final int idLowerX = 0x7F0D0038; // 2131558456
	public static final int idLowerX0 = 0x7F0D0095; // 2131558549
	public static final int idLowerX1 = 0x7F0D011D; // 2131558685
	public static final int idLowerX2 = 0x7F0D01A3; // 2131558819
	public static final int idLowerX3 = 0x7F0D01EF; // 2131558895
	public static final int idLowerX4 = 0x7F0D0242; // 2131558978
	public static final int idLowerY = 0x7F0D003A; // 2131558458
	public static final int idLowerY0 = 0x7F0D0096; // 2131558550
	public static final int idLowerY1 = 0x7F0D011E; // 2131558686
	public static final int idLowerY2 = 0x7F0D01A6; // 2131558822
	public static final int idLowerY3 = 0x7F0D01F0; // 2131558896
	public static final int idLowerY4 = 0x7F0D0243; // 2131558979
	public static final int idLowerZ = 0x7F0D003C; // 2131558460
	public static final int idLowerZ0 = 0x7F0D0097; // 2131558551
	public static final int idLowerZ1 = 0x7F0D011F; // 2131558687
	public static final int idLowerZ2 = 0x7F0D01A7; // 2131558823
	public static final int idLowerZ3 = 0x7F0D01F1; // 2131558897
	public static final int idLowerZ4 = 0x7F0D0244; // 2131558980
	/**
	 * history_action_bar is the only name outside the letter scheme. Its low half 0x1D lies
	 * between idLowerA (0x1C) and idLowerB (0x21) even though it is listed last, which gives
	 * 2131558400 + 29 = 2131558429.
	 */
	public static final int history_action_bar = 0x7F0D001D; // 2131558429
}
