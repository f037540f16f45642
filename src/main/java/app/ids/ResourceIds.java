/*
 * Holds a flat table of named int constants and nothing else, with no methods, no mutable state
 * and no lookup logic. Every entry is a public static final int set from an int literal, so the
 * compiler treats it as a constant expression and copies the value into any class that reads it
 * instead of loading it from this class at run time. A class that reads these values sees a
 * changed number only after it is recompiled as well. For the same reason, any of these names can
 * be used as a case label in a switch statement. The declaration order follows no numeric
 * sequence, and reordering the lines changes no value.
 */
package app.ids;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the compiler supplies
 * a public no-argument one, but every member is static and an instance would carry no data of its
 * own.
 */
public final class ResourceIds {
    /**
     * All values here are positive ints. The smallest is 2131361889 and the largest is 2131363870,
     * both below Integer.MAX_VALUE of 2147483647, so no literal needs a long suffix and no value
     * overflows. Replacing a literal with one outside the int range would fail to compile rather
     * than wrap around.
     */
    public static final int resId7f0a00b8 = 2131361976;
    public static final int resId7f0a0336 = 2131362614;
    public static final int resId7f0a03fe = 2131362814;
    public static final int resId7f0a06a2 = 2131363490;
    public static final int resId7f0a00b9 = 2131361977;
    public static final int resId7f0a0337 = 2131362615;
    public static final int resId7f0a03ff = 2131362815;
    public static final int resId7f0a06a3 = 2131363491;
    public static final int resId7f0a00e0 = 2131362016;
    public static final int resId7f0a0338 = 2131362616;
    public static final int resId7f0a0487 = 2131362951;
    public static final int resId7f0a06fd = 2131363581;
    public static final int resId7f0a0128 = 2131362088;
    public static final int resId7f0a0339 = 2131362617;
    public static final int resId7f0a0488 = 2131362952;
    public static final int resId7f0a0703 = 2131363587;
    public static final int resId7f0a0129 = 2131362089;
    public static final int resId7f0a033a = 2131362618;
    public static final int resId7f0a0489 = 2131362953;
    public static final int resId7f0a0704 = 2131363588;
    public static final int resId7f0a013d = 2131362109;
    public static final int resId7f0a033b = 2131362619;
    public static final int resId7f0a048a = 2131362954;
    public static final int resId7f0a070a = 2131363594;
    public static final int resId7f0a019b = 2131362203;
    public static final int resId7f0a033c = 2131362620;
    public static final int resId7f0a0496 = 2131362966;
    public static final int resId7f0a073c = 2131363644;
    public static final int resId7f0a019c = 2131362204;
    public static final int resId7f0a033d = 2131362621;
    public static final int resId7f0a04a1 = 2131362977;
    public static final int resId7f0a07c3 = 2131363779;
    public static final int resId7f0a019d = 2131362205;
    public static final int resId7f0a033e = 2131362622;
    public static final int resId7f0a04a5 = 2131362981;
    public static final int resId7f0a07c8 = 2131363784;
    public static final int resId7f0a01a5 = 2131362213;
    public static final int resId7f0a033f = 2131362623;
    public static final int resId7f0a04a7 = 2131362983;
    public static final int resId7f0a07c9 = 2131363785;
    public static final int resId7f0a01a6 = 2131362214;
    public static final int resId7f0a0340 = 2131362624;
    public static final int resId7f0a04a8 = 2131362984;
    public static final int resId7f0a07d9 = 2131363801;
    public static final int resId7f0a01a7 = 2131362215;
    public static final int resId7f0a0341 = 2131362625;
    public static final int resId7f0a053f = 2131363135;
    public static final int resId7f0a07dc = 2131363804;
    public static final int resId7f0a01b9 = 2131362233;
    public static final int resId7f0a0342 = 2131362626;
    public static final int resId7f0a0557 = 2131363159;
    public static final int resId7f0a07dd = 2131363805;
    public static final int resId7f0a01c2 = 2131362242;
    public static final int resId7f0a0344 = 2131362628;
    public static final int resId7f0a0581 = 2131363201;
    public static final int resId7f0a07de = 2131363806;
    public static final int resId7f0a01c5 = 2131362245;
    public static final int resId7f0a0345 = 2131362629;
    public static final int resId7f0a0582 = 2131363202;
    public static final int resId7f0a07df = 2131363807;
    public static final int resId7f0a01d7 = 2131362263;
    public static final int resId7f0a0346 = 2131362630;
    public static final int resId7f0a0584 = 2131363204;
    public static final int resId7f0a07e0 = 2131363808;
    public static final int resId7f0a01dd = 2131362269;
    public static final int resId7f0a0347 = 2131362631;
    public static final int resId7f0a0586 = 2131363206;
    public static final int resId7f0a07e6 = 2131363814;
    public static final int resId7f0a01eb = 2131362283;
    public static final int resId7f0a0348 = 2131362632;
    public static final int resId7f0a0595 = 2131363221;
    public static final int resId7f0a07e7 = 2131363815;
    public static final int resId7f0a01ed = 2131362285;
    public static final int resId7f0a0349 = 2131362633;
    public static final int resId7f0a0596 = 2131363222;
    public static final int resId7f0a07e8 = 2131363816;
    public static final int resId7f0a01ee = 2131362286;
    public static final int resId7f0a034a = 2131362634;
    public static final int resId7f0a0597 = 2131363223;
    public static final int resId7f0a07ea = 2131363818;
    public static final int resId7f0a01ef = 2131362287;
    public static final int resId7f0a034b = 2131362635;
    public static final int resId7f0a05a0 = 2131363232;
    public static final int resId7f0a07f1 = 2131363825;
    public static final int resId7f0a01f0 = 2131362288;
    public static final int resId7f0a034c = 2131362636;
    public static final int resId7f0a05ac = 2131363244;
    public static final int resId7f0a07f7 = 2131363831;
    public static final int resId7f0a0217 = 2131362327;
    public static final int resId7f0a034d = 2131362637;
    public static final int resId7f0a05ad = 2131363245;
    public static final int resId7f0a07f8 = 2131363832;
    public static final int resId7f0a0252 = 2131362386;
    public static final int resId7f0a034f = 2131362639;
    public static final int resId7f0a05ae = 2131363246;
    public static final int resId7f0a07ff = 2131363839;
    public static final int resId7f0a0253 = 2131362387;
    public static final int resId7f0a0350 = 2131362640;
    public static final int resId7f0a05af = 2131363247;
    public static final int resId7f0a0801 = 2131363841;
    public static final int resId7f0a02cc = 2131362508;
    public static final int resId7f0a0351 = 2131362641;
    public static final int resId7f0a05b1 = 2131363249;
    public static final int resId7f0a081e = 2131363870;
    public static final int resId7f0a0061 = 2131361889;
    public static final int resId7f0a02cd = 2131362509;
    public static final int resId7f0a0353 = 2131362643;
    public static final int resId7f0a05c4 = 2131363268;
    public static final int resId7f0a0062 = 2131361890;
    public static final int resId7f0a02e1 = 2131362529;
    public static final int resId7f0a0354 = 2131362644;
    public static final int resId7f0a05c6 = 2131363270;
    public static final int resId7f0a0063 = 2131361891;
    public static final int resId7f0a02ea = 2131362538;
    public static final int resId7f0a0355 = 2131362645;
    public static final int resId7f0a05cb = 2131363275;
    public static final int resId7f0a0064 = 2131361892;
    public static final int resId7f0a030f = 2131362575;
    public static final int resId7f0a0356 = 2131362646;
    public static final int resId7f0a05cc = 2131363276;
    public static final int resId7f0a0065 = 2131361893;
    public static final int resId7f0a0313 = 2131362579;
    public static final int resId7f0a0357 = 2131362647;
    public static final int resId7f0a05cd = 2131363277;
    public static final int resId7f0a0066 = 2131361894;
    public static final int resId7f0a031e = 2131362590;
    public static final int resId7f0a0358 = 2131362648;
    public static final int resId7f0a05ce = 2131363278;
    public static final int resId7f0a0067 = 2131361895;
    public static final int resId7f0a031f = 2131362591;
    public static final int resId7f0a0359 = 2131362649;
    public static final int resId7f0a05ec = 2131363308;
    public static final int resId7f0a008e = 2131361934;
    public static final int resId7f0a0320 = 2131362592;
    public static final int resId7f0a035a = 2131362650;
    public static final int resId7f0a05ed = 2131363309;
    public static final int resId7f0a0091 = 2131361937;
    public static final int resId7f0a0321 = 2131362593;
    public static final int resId7f0a035c = 2131362652;
    public static final int resId7f0a05ee = 2131363310;
    public static final int resId7f0a0092 = 2131361938;
    public static final int resId7f0a0322 = 2131362594;
    public static final int resId7f0a035d = 2131362653;
    public static final int resId7f0a05f3 = 2131363315;
    public static final int resId7f0a0093 = 2131361939;
    public static final int resId7f0a0324 = 2131362596;
    public static final int resId7f0a035e = 2131362654;
    public static final int resId7f0a05f4 = 2131363316;
    public static final int resId7f0a0094 = 2131361940;
    public static final int resId7f0a0325 = 2131362597;
    public static final int resId7f0a035f = 2131362655;
    public static final int resId7f0a0600 = 2131363328;
    public static final int resId7f0a0095 = 2131361941;
    public static final int resId7f0a0326 = 2131362598;
    public static final int resId7f0a0360 = 2131362656;
    public static final int resId7f0a0601 = 2131363329;
    public static final int resId7f0a0096 = 2131361942;
    public static final int resId7f0a0327 = 2131362599;
    public static final int resId7f0a0361 = 2131362657;
    public static final int resId7f0a0605 = 2131363333;
    public static final int resId7f0a0097 = 2131361943;
    public static final int resId7f0a0328 = 2131362600;
    public static final int resId7f0a0362 = 2131362658;
    public static final int resId7f0a0622 = 2131363362;
    public static final int resId7f0a0098 = 2131361944;
    public static final int resId7f0a032b = 2131362603;
    public static final int resId7f0a0363 = 2131362659;
    public static final int resId7f0a0648 = 2131363400;
    public static final int resId7f0a0099 = 2131361945;
    public static final int resId7f0a032c = 2131362604;
    public static final int resId7f0a0364 = 2131362660;
    public static final int resId7f0a064e = 2131363406;
    public static final int resId7f0a009a = 2131361946;
    public static final int resId7f0a032d = 2131362605;
    public static final int resId7f0a0365 = 2131362661;
    public static final int resId7f0a065e = 2131363422;
    public static final int resId7f0a009b = 2131361947;
    public static final int resId7f0a032e = 2131362606;
    public static final int resId7f0a0366 = 2131362662;
    public static final int resId7f0a065f = 2131363423;
    public static final int resId7f0a009c = 2131361948;
    public static final int resId7f0a032f = 2131362607;
    public static final int resId7f0a0367 = 2131362663;
    public static final int resId7f0a0660 = 2131363424;
    public static final int resId7f0a009d = 2131361949;
    public static final int resId7f0a0330 = 2131362608;
    public static final int resId7f0a037b = 2131362683;
    public static final int resId7f0a0661 = 2131363425;
    public static final int resId7f0a009e = 2131361950;
    public static final int resId7f0a0331 = 2131362609;
    public static final int resId7f0a0390 = 2131362704;
    public static final int resId7f0a0664 = 2131363428;
    public static final int resId7f0a009f = 2131361951;
    public static final int resId7f0a0332 = 2131362610;
    public static final int resId7f0a03df = 2131362783;
    public static final int resId7f0a0690 = 2131363472;
    public static final int resId7f0a00a0 = 2131361952;
    public static final int resId7f0a0333 = 2131362611;
    public static final int resId7f0a03ea = 2131362794;
    public static final int resId7f0a0691 = 2131363473;
    public static final int resId7f0a00b6 = 2131361974;
    public static final int resId7f0a0334 = 2131362612;
    public static final int resId7f0a03f7 = 2131362807;
    public static final int resId7f0a0693 = 2131363475;
    public static final int resId7f0a00b7 = 2131361975;
    public static final int resId7f0a0335 = 2131362613;
    public static final int resId7f0a03f8 = 2131362808;
    public static final int resId7f0a06a1 = 2131363489;
}
