/*
 * Holds the int view ids that the app's screens read, in two blocks. The first block is numbered
 * constants, each holding the exact number spelled in its name. The second block is named aliases
 * that copy their values from the generated R.id class. There are no methods and no mutable state,
 * so callers only read fields. The numbered fields are constant variables, so javac copies each
 * value into every class that reads it, while the aliases take whatever R.id holds.
 */
package app.resource.ids;

/**
 * Being final, the class cannot be subclassed to shadow or add ids. Every member is static, so
 * reads go through the class name and need no instance. No constructor is declared, so the
 * compiler supplies the default public one, but nothing here needs an object.
 */
public final class ResourceIds {
  /**
   * Each numbered field equals the digits in its name: id2131361990 holds 2131361990. A raw int
   * seen at run time can therefore be matched to its field by searching for those digits. A new
   * entry must keep this rule by hand. A name whose digits differ from its literal compiles
   * without complaint and would mislead every later reader who relies on the match.
   */
  public static final int id2131361990 = 2131361990;
  public static final int id2131362149 = 2131362149;
  public static final int id2131362353 = 2131362353;
  public static final int id2131362471 = 2131362471;
  public static final int id2131362723 = 2131362723;
  public static final int id2131362948 = 2131362948;
  public static final int id2131363040 = 2131363040;
  public static final int id2131363129 = 2131363129;
  public static final int id2131363239 = 2131363239;

  /**
   * Rows hold nine fields, and some later rows hold eight. Within a row the values rise from left
   * to right, as with 2131361991, 2131362150 and 2131362355 here. Declaration order has no effect
   * on behaviour. Each constant is set from its own literal, none refers to another, and constant
   * variables get their values before any static initializer code of the class runs.
   */
  public static final int id2131361991 = 2131361991;
  public static final int id2131362150 = 2131362150;
  public static final int id2131362355 = 2131362355;
  public static final int id2131362472 = 2131362472;
  public static final int id2131362725 = 2131362725;
  public static final int id2131362961 = 2131362961;
  public static final int id2131363041 = 2131363041;
  public static final int id2131363130 = 2131363130;
  public static final int id2131363242 = 2131363242;

  public static final int id2131361998 = 2131361998;
  public static final int id2131362151 = 2131362151;
  public static final int id2131362357 = 2131362357;
  public static final int id2131362474 = 2131362474;
  public static final int id2131362726 = 2131362726;
  public static final int id2131362962 = 2131362962;
  public static final int id2131363042 = 2131363042;
  public static final int id2131363133 = 2131363133;
  public static final int id2131363252 = 2131363252;

  public static final int id2131362003 = 2131362003;
  public static final int id2131362152 = 2131362152;
  public static final int id2131362360 = 2131362360;
  public static final int id2131362475 = 2131362475;
  public static final int id2131362727 = 2131362727;
  public static final int id2131362963 = 2131362963;
  public static final int id2131363046 = 2131363046;
  public static final int id2131363134 = 2131363134;
  public static final int id2131363255 = 2131363255;

  /**
   * Because javac inlines these values, a caller compiled against id2131362004 holds the literal
   * 2131362004 in its own class file. If this literal is changed, that caller keeps using
   * 2131362004 until it is recompiled. A partial rebuild can therefore leave two callers
   * disagreeing about the same field.
   */
  public static final int id2131362004 = 2131362004;
  public static final int id2131362154 = 2131362154;
  public static final int id2131362361 = 2131362361;
  public static final int id2131362505 = 2131362505;
  public static final int id2131362729 = 2131362729;
  public static final int id2131362964 = 2131362964;
  public static final int id2131363047 = 2131363047;
  public static final int id2131363136 = 2131363136;
  public static final int id2131363260 = 2131363260;

  public static final int id2131362015 = 2131362015;
  public static final int id2131362155 = 2131362155;
  public static final int id2131362362 = 2131362362;
  public static final int id2131362510 = 2131362510;
  public static final int id2131362730 = 2131362730;
  public static final int id2131362965 = 2131362965;
  public static final int id2131363048 = 2131363048;
  public static final int id2131363137 = 2131363137;
  public static final int id2131363261 = 2131363261;

  public static final int id2131362018 = 2131362018;
  public static final int id2131362174 = 2131362174;
  public static final int id2131362363 = 2131362363;
  public static final int id2131362512 = 2131362512;
  public static final int id2131362731 = 2131362731;
  public static final int id2131362967 = 2131362967;
  public static final int id2131363049 = 2131363049;
  public static final int id2131363138 = 2131363138;
  public static final int id2131363262 = 2131363262;

  public static final int id2131362019 = 2131362019;
  public static final int id2131362175 = 2131362175;
  public static final int id2131362364 = 2131362364;
  public static final int id2131362546 = 2131362546;
  public static final int id2131362732 = 2131362732;
  public static final int id2131362968 = 2131362968;
  public static final int id2131363052 = 2131363052;
  public static final int id2131363140 = 2131363140;
  public static final int id2131363263 = 2131363263;

  public static final int id2131362024 = 2131362024;
  public static final int id2131362176 = 2131362176;
  public static final int id2131362365 = 2131362365;
  public static final int id2131362554 = 2131362554;
  public static final int id2131362733 = 2131362733;
  public static final int id2131362969 = 2131362969;
  public static final int id2131363053 = 2131363053;
  public static final int id2131363142 = 2131363142;
  /**
   * 2131363267 is the largest numbered literal. Integer.MAX_VALUE is 2147483647, which leaves
   * 16120380 of headroom. A literal above that limit is rejected at compile time as too large for
   * int, rather than wrapping to a negative number, so a bad entry cannot slip through silently.
   */
  public static final int id2131363267 = 2131363267;

  /**
   * Reading any of these fields from another class does not start initialization of ResourceIds. A
   * use of a constant variable is resolved at compile time, so the class need not be loaded for
   * the value to be known. Only a read of a named alias below can force initialization, and only
   * when its R.id source is not itself a constant.
   */
  public static final int id2131362042 = 2131362042;
  public static final int id2131362177 = 2131362177;
  public static final int id2131362367 = 2131362367;
  public static final int id2131362578 = 2131362578;
  public static final int id2131362734 = 2131362734;
  public static final int id2131362970 = 2131362970;
  public static final int id2131363054 = 2131363054;
  public static final int id2131363143 = 2131363143;

  public static final int id2131362050 = 2131362050;
  public static final int id2131362178 = 2131362178;
  public static final int id2131362369 = 2131362369;
  public static final int id2131362596 = 2131362596;
  public static final int id2131362735 = 2131362735;
  public static final int id2131362971 = 2131362971;
  public static final int id2131363055 = 2131363055;
  public static final int id2131363145 = 2131363145;

  public static final int id2131362052 = 2131362052;
  public static final int id2131362193 = 2131362193;
  public static final int id2131362371 = 2131362371;
  public static final int id2131362597 = 2131362597;
  public static final int id2131362736 = 2131362736;
  public static final int id2131362974 = 2131362974;
  public static final int id2131363056 = 2131363056;
  public static final int id2131363147 = 2131363147;

  /**
   * Being constant variables, these fields may serve as case labels in a switch on an int. Two
   * labels in one switch that hold the same value fail to compile with a duplicate label error. So
   * any reuse of a number, whether under a new name or through an alias, shows up at the switch
   * rather than at run time.
   */
  public static final int id2131362053 = 2131362053;
  public static final int id2131362198 = 2131362198;
  public static final int id2131362372 = 2131362372;
  public static final int id2131362600 = 2131362600;
  public static final int id2131362737 = 2131362737;
  public static final int id2131362975 = 2131362975;
  public static final int id2131363057 = 2131363057;
  public static final int id2131363148 = 2131363148;

  public static final int id2131362054 = 2131362054;
  public static final int id2131362221 = 2131362221;
  public static final int id2131362373 = 2131362373;
  public static final int id2131362615 = 2131362615;
  public static final int id2131362738 = 2131362738;
  public static final int id2131362976 = 2131362976;
  public static final int id2131363059 = 2131363059;
  public static final int id2131363152 = 2131363152;

  public static final int id2131362056 = 2131362056;
  public static final int id2131362230 = 2131362230;
  public static final int id2131362374 = 2131362374;
  public static final int id2131362628 = 2131362628;
  public static final int id2131362740 = 2131362740;
  public static final int id2131362977 = 2131362977;
  public static final int id2131363060 = 2131363060;
  public static final int id2131363155 = 2131363155;

  public static final int id2131362057 = 2131362057;
  public static final int id2131362247 = 2131362247;
  public static final int id2131362375 = 2131362375;
  public static final int id2131362636 = 2131362636;
  public static final int id2131362741 = 2131362741;
  public static final int id2131362978 = 2131362978;
  public static final int id2131363061 = 2131363061;
  public static final int id2131363156 = 2131363156;

  /**
   * Every field here is a plain int with no wrapper type. The compiler therefore accepts a
   * numbered constant, an alias or any other int wherever one of them is expected. Only the name a
   * caller writes ties a use to the intended id, and a mistyped digit in a name selects a
   * different field without any error, provided that field exists.
   */
  public static final int id2131362058 = 2131362058;
  public static final int id2131362248 = 2131362248;
  public static final int id2131362377 = 2131362377;
  public static final int id2131362639 = 2131362639;
  public static final int id2131362743 = 2131362743;
  public static final int id2131362979 = 2131362979;
  public static final int id2131363062 = 2131363062;
  public static final int id2131363157 = 2131363157;

  public static final int id2131362059 = 2131362059;
  public static final int id2131362249 = 2131362249;
  public static final int id2131362379 = 2131362379;
  public static final int id2131362641 = 2131362641;
  public static final int id2131362744 = 2131362744;
  public static final int id2131362981 = 2131362981;
  public static final int id2131363064 = 2131363064;
  public static final int id2131363159 = 2131363159;

  public static final int id2131362060 = 2131362060;
  public static final int id2131362262 = 2131362262;
  public static final int id2131362382 = 2131362382;
  public static final int id2131362642 = 2131362642;
  public static final int id2131362745 = 2131362745;
  public static final int id2131362982 = 2131362982;
  public static final int id2131363066 = 2131363066;
  public static final int id2131363165 = 2131363165;

  public static final int id2131362061 = 2131362061;
  public static final int id2131362267 = 2131362267;
  public static final int id2131362384 = 2131362384;
  public static final int id2131362646 = 2131362646;
  public static final int id2131362747 = 2131362747;
  public static final int id2131362986 = 2131362986;
  public static final int id2131363068 = 2131363068;
  public static final int id2131363166 = 2131363166;

  public static final int id2131362092 = 2131362092;
  public static final int id2131362269 = 2131362269;
  public static final int id2131362385 = 2131362385;
  public static final int id2131362658 = 2131362658;
  public static final int id2131362748 = 2131362748;
  public static final int id2131362992 = 2131362992;
  public static final int id2131363071 = 2131363071;
  public static final int id2131363167 = 2131363167;

  /**
   * Constant variables may also appear in annotation element values and other places that demand a
   * constant expression. The numbered fields qualify for those places. An alias qualifies only if
   * its R.id field is a constant too; otherwise the compiler rejects its use there.
   */
  public static final int id2131362105 = 2131362105;
  public static final int id2131362272 = 2131362272;
  public static final int id2131362386 = 2131362386;
  public static final int id2131362670 = 2131362670;
  public static final int id2131362749 = 2131362749;
  public static final int id2131362993 = 2131362993;
  public static final int id2131363073 = 2131363073;
  public static final int id2131363170 = 2131363170;

  public static final int id2131362118 = 2131362118;
  public static final int id2131362273 = 2131362273;
  public static final int id2131362387 = 2131362387;
  public static final int id2131362672 = 2131362672;
  public static final int id2131362750 = 2131362750;
  public static final int id2131362995 = 2131362995;
  public static final int id2131363074 = 2131363074;
  public static final int id2131363172 = 2131363172;

  public static final int id2131362119 = 2131362119;
  public static final int id2131362278 = 2131362278;
  public static final int id2131362388 = 2131362388;
  public static final int id2131362674 = 2131362674;
  public static final int id2131362751 = 2131362751;
  public static final int id2131362996 = 2131362996;
  public static final int id2131363075 = 2131363075;
  public static final int id2131363175 = 2131363175;

  public static final int id2131362120 = 2131362120;
  public static final int id2131362281 = 2131362281;
  public static final int id2131362389 = 2131362389;
  public static final int id2131362675 = 2131362675;
  public static final int id2131362752 = 2131362752;
  public static final int id2131362998 = 2131362998;
  public static final int id2131363076 = 2131363076;
  public static final int id2131363176 = 2131363176;

  public static final int id2131362121 = 2131362121;
  public static final int id2131362283 = 2131362283;
  public static final int id2131362390 = 2131362390;
  public static final int id2131362676 = 2131362676;
  public static final int id2131362753 = 2131362753;
  public static final int id2131362999 = 2131362999;
  public static final int id2131363078 = 2131363078;
  public static final int id2131363177 = 2131363177;

  /**
   * 2131361807 is the smallest numbered literal. With the largest at 2131363267, every value in
   * the block is positive and spans 1460 numbers. Rows of nine resume here, and as above, row
   * width and position have no effect on any value.
   */
  public static final int id2131361807 = 2131361807;
  public static final int id2131362122 = 2131362122;
  public static final int id2131362284 = 2131362284;
  public static final int id2131362391 = 2131362391;
  public static final int id2131362677 = 2131362677;
  public static final int id2131362754 = 2131362754;
  public static final int id2131363000 = 2131363000;
  public static final int id2131363080 = 2131363080;
  public static final int id2131363179 = 2131363179;

  public static final int id2131361818 = 2131361818;
  public static final int id2131362123 = 2131362123;
  public static final int id2131362286 = 2131362286;
  public static final int id2131362392 = 2131362392;
  public static final int id2131362678 = 2131362678;
  public static final int id2131362760 = 2131362760;
  public static final int id2131363001 = 2131363001;
  public static final int id2131363081 = 2131363081;
  public static final int id2131363180 = 2131363180;

  public static final int id2131361819 = 2131361819;
  public static final int id2131362124 = 2131362124;
  public static final int id2131362288 = 2131362288;
  public static final int id2131362393 = 2131362393;
  public static final int id2131362679 = 2131362679;
  public static final int id2131362769 = 2131362769;
  public static final int id2131363009 = 2131363009;
  public static final int id2131363082 = 2131363082;
  public static final int id2131363182 = 2131363182;

  public static final int id2131361820 = 2131361820;
  public static final int id2131362125 = 2131362125;
  public static final int id2131362290 = 2131362290;
  public static final int id2131362397 = 2131362397;
  public static final int id2131362683 = 2131362683;
  public static final int id2131362782 = 2131362782;
  public static final int id2131363012 = 2131363012;
  public static final int id2131363084 = 2131363084;
  public static final int id2131363184 = 2131363184;

  public static final int id2131361821 = 2131361821;
  public static final int id2131362126 = 2131362126;
  public static final int id2131362291 = 2131362291;
  public static final int id2131362398 = 2131362398;
  public static final int id2131362684 = 2131362684;
  public static final int id2131362787 = 2131362787;
  public static final int id2131363014 = 2131363014;
  public static final int id2131363090 = 2131363090;
  public static final int id2131363186 = 2131363186;

  public static final int id2131361822 = 2131361822;
  public static final int id2131362127 = 2131362127;
  public static final int id2131362293 = 2131362293;
  public static final int id2131362399 = 2131362399;
  public static final int id2131362686 = 2131362686;
  public static final int id2131362788 = 2131362788;
  public static final int id2131363015 = 2131363015;
  public static final int id2131363091 = 2131363091;
  public static final int id2131363188 = 2131363188;

  /**
   * Deleting a numbered field does not break callers that were already compiled, since they hold
   * the copied value rather than a reference. Those callers fail at their next compilation, with
   * an unresolved symbol, which is where a removal becomes visible.
   */
  public static final int id2131361859 = 2131361859;
  public static final int id2131362128 = 2131362128;
  public static final int id2131362294 = 2131362294;
  public static final int id2131362401 = 2131362401;
  public static final int id2131362687 = 2131362687;
  public static final int id2131362811 = 2131362811;
  public static final int id2131363016 = 2131363016;
  public static final int id2131363098 = 2131363098;
  public static final int id2131363189 = 2131363189;

  public static final int id2131361860 = 2131361860;
  public static final int id2131362129 = 2131362129;
  public static final int id2131362296 = 2131362296;
  public static final int id2131362403 = 2131362403;
  public static final int id2131362689 = 2131362689;
  public static final int id2131362812 = 2131362812;
  public static final int id2131363017 = 2131363017;
  public static final int id2131363099 = 2131363099;
  public static final int id2131363190 = 2131363190;

  public static final int id2131361861 = 2131361861;
  public static final int id2131362130 = 2131362130;
  public static final int id2131362300 = 2131362300;
  public static final int id2131362404 = 2131362404;
  public static final int id2131362690 = 2131362690;
  public static final int id2131362813 = 2131362813;
  public static final int id2131363018 = 2131363018;
  public static final int id2131363100 = 2131363100;
  public static final int id2131363191 = 2131363191;

  public static final int id2131361885 = 2131361885;
  public static final int id2131362131 = 2131362131;
  public static final int id2131362302 = 2131362302;
  public static final int id2131362407 = 2131362407;
  public static final int id2131362691 = 2131362691;
  public static final int id2131362816 = 2131362816;
  public static final int id2131363020 = 2131363020;
  public static final int id2131363102 = 2131363102;
  public static final int id2131363192 = 2131363192;

  public static final int id2131361888 = 2131361888;
  public static final int id2131362132 = 2131362132;
  public static final int id2131362306 = 2131362306;
  public static final int id2131362411 = 2131362411;
  public static final int id2131362693 = 2131362693;
  public static final int id2131362819 = 2131362819;
  public static final int id2131363021 = 2131363021;
  public static final int id2131363104 = 2131363104;
  public static final int id2131363195 = 2131363195;

  public static final int id2131361911 = 2131361911;
  public static final int id2131362133 = 2131362133;
  public static final int id2131362307 = 2131362307;
  public static final int id2131362412 = 2131362412;
  public static final int id2131362697 = 2131362697;
  public static final int id2131362820 = 2131362820;
  public static final int id2131363023 = 2131363023;
  public static final int id2131363105 = 2131363105;
  public static final int id2131363196 = 2131363196;

  public static final int id2131361940 = 2131361940;
  public static final int id2131362134 = 2131362134;
  public static final int id2131362308 = 2131362308;
  public static final int id2131362421 = 2131362421;
  public static final int id2131362706 = 2131362706;
  public static final int id2131362821 = 2131362821;
  public static final int id2131363024 = 2131363024;
  public static final int id2131363107 = 2131363107;
  public static final int id2131363198 = 2131363198;

  public static final int id2131361941 = 2131361941;
  public static final int id2131362135 = 2131362135;
  public static final int id2131362309 = 2131362309;
  public static final int id2131362425 = 2131362425;
  public static final int id2131362707 = 2131362707;
  public static final int id2131362824 = 2131362824;
  public static final int id2131363026 = 2131363026;
  public static final int id2131363108 = 2131363108;
  public static final int id2131363199 = 2131363199;

  public static final int id2131361942 = 2131361942;
  public static final int id2131362136 = 2131362136;
  public static final int id2131362310 = 2131362310;
  public static final int id2131362431 = 2131362431;
  public static final int id2131362709 = 2131362709;
  public static final int id2131362825 = 2131362825;
  public static final int id2131363027 = 2131363027;
  public static final int id2131363109 = 2131363109;
  public static final int id2131363201 = 2131363201;

  public static final int id2131361946 = 2131361946;
  public static final int id2131362137 = 2131362137;
  public static final int id2131362312 = 2131362312;
  public static final int id2131362432 = 2131362432;
  public static final int id2131362710 = 2131362710;
  public static final int id2131362829 = 2131362829;
  public static final int id2131363028 = 2131363028;
  public static final int id2131363111 = 2131363111;
  public static final int id2131363202 = 2131363202;

  public static final int id2131361952 = 2131361952;
  public static final int id2131362138 = 2131362138;
  public static final int id2131362313 = 2131362313;
  public static final int id2131362433 = 2131362433;
  public static final int id2131362711 = 2131362711;
  public static final int id2131362830 = 2131362830;
  public static final int id2131363029 = 2131363029;
  public static final int id2131363112 = 2131363112;
  public static final int id2131363203 = 2131363203;

  /**
   * Equal ints compare equal with ==. So once a caller holds one of these values, nothing at run
   * time tells which field it came from. Only the number itself carries through, which is why the
   * name must repeat the digits.
   */
  public static final int id2131361967 = 2131361967;
  public static final int id2131362139 = 2131362139;
  public static final int id2131362316 = 2131362316;
  public static final int id2131362434 = 2131362434;
  public static final int id2131362712 = 2131362712;
  public static final int id2131362831 = 2131362831;
  public static final int id2131363030 = 2131363030;
  public static final int id2131363116 = 2131363116;
  public static final int id2131363204 = 2131363204;

  public static final int id2131361968 = 2131361968;
  public static final int id2131362140 = 2131362140;
  public static final int id2131362334 = 2131362334;
  public static final int id2131362437 = 2131362437;
  public static final int id2131362713 = 2131362713;
  public static final int id2131362857 = 2131362857;
  public static final int id2131363032 = 2131363032;
  public static final int id2131363117 = 2131363117;
  public static final int id2131363205 = 2131363205;

  public static final int id2131361969 = 2131361969;
  public static final int id2131362141 = 2131362141;
  public static final int id2131362335 = 2131362335;
  public static final int id2131362438 = 2131362438;
  public static final int id2131362714 = 2131362714;
  public static final int id2131362874 = 2131362874;
  public static final int id2131363033 = 2131363033;
  public static final int id2131363119 = 2131363119;
  public static final int id2131363206 = 2131363206;

  public static final int id2131361972 = 2131361972;
  public static final int id2131362142 = 2131362142;
  public static final int id2131362336 = 2131362336;
  public static final int id2131362444 = 2131362444;
  public static final int id2131362715 = 2131362715;
  public static final int id2131362888 = 2131362888;
  public static final int id2131363034 = 2131363034;
  public static final int id2131363121 = 2131363121;
  public static final int id2131363209 = 2131363209;

  public static final int id2131361975 = 2131361975;
  public static final int id2131362143 = 2131362143;
  public static final int id2131362340 = 2131362340;
  public static final int id2131362451 = 2131362451;
  public static final int id2131362718 = 2131362718;
  public static final int id2131362889 = 2131362889;
  public static final int id2131363035 = 2131363035;
  public static final int id2131363122 = 2131363122;
  public static final int id2131363212 = 2131363212;

  public static final int id2131361983 = 2131361983;
  public static final int id2131362144 = 2131362144;
  public static final int id2131362341 = 2131362341;
  public static final int id2131362461 = 2131362461;
  public static final int id2131362719 = 2131362719;
  public static final int id2131362907 = 2131362907;
  public static final int id2131363036 = 2131363036;
  public static final int id2131363124 = 2131363124;
  public static final int id2131363213 = 2131363213;

  public static final int id2131361986 = 2131361986;
  public static final int id2131362145 = 2131362145;
  public static final int id2131362342 = 2131362342;
  public static final int id2131362467 = 2131362467;
  public static final int id2131362720 = 2131362720;
  public static final int id2131362924 = 2131362924;
  public static final int id2131363037 = 2131363037;
  public static final int id2131363125 = 2131363125;
  public static final int id2131363214 = 2131363214;

  public static final int id2131361987 = 2131361987;
  public static final int id2131362146 = 2131362146;
  public static final int id2131362351 = 2131362351;
  public static final int id2131362469 = 2131362469;
  public static final int id2131362721 = 2131362721;
  public static final int id2131362926 = 2131362926;
  public static final int id2131363038 = 2131363038;
  public static final int id2131363126 = 2131363126;
  public static final int id2131363215 = 2131363215;

  /**
   * This is the last row of numbered constants. The fields below are initialized differently: each
   * takes its value from R.id, not from a literal written in this class.
   */
  public static final int id2131361988 = 2131361988;
  public static final int id2131362148 = 2131362148;
  public static final int id2131362352 = 2131362352;
  public static final int id2131362470 = 2131362470;
  public static final int id2131362722 = 2131362722;
  public static final int id2131362947 = 2131362947;
  public static final int id2131363039 = 2131363039;
  public static final int id2131363128 = 2131363128;
  public static final int id2131363216 = 2131363216;

  /**
   * View ids by name, as the screens read them: each equals the R.id of the same name.
   */
  public static final int advertImage = com.valdato.xxgreenenergy.R.id.advertImage;
  /**
   * Each alias names an R.id field directly. If that field is renamed or dropped from R.id, this
   * line stops compiling and points straight at the stale entry. The value is inlined into callers
   * only when the R.id field is itself a compile-time constant. Otherwise it is read during this
   * class's initialization, and callers see the current R.id value without a rebuild.
   */
  public static final int advertLayout = com.valdato.xxgreenenergy.R.id.advertLayout;
  /**
   * When the R.id fields are not constants, the first read of any alias runs this class's static
   * initialization. That step assigns every alias at once and in doing so initializes R.id's
   * class. The numbered constants above play no part in that work, since they already hold their
   * literals.
   */
  public static final int backButton = com.valdato.xxgreenenergy.R.id.backButton;
  public static final int clipLayoutOtherType = com.valdato.xxgreenenergy.R.id.clipLayoutOtherType;
  public static final int clipLayoutTypeOne = com.valdato.xxgreenenergy.R.id.clipLayoutTypeOne;
  public static final int couponList = com.valdato.xxgreenenergy.R.id.couponList;
  public static final int dropMenu = com.valdato.xxgreenenergy.R.id.dropMenu;
  /**
   * emptyView and emptyViewStub are distinct fields, each copying its own R.id entry. Nothing in
   * this class ties one to the other or guarantees that both exist in the same layout.
   */
  public static final int emptyView = com.valdato.xxgreenenergy.R.id.emptyView;
  public static final int emptyViewStub = com.valdato.xxgreenenergy.R.id.emptyViewStub;
  /**
   * The five fields starting with et are independent ints with no grouping in code. Each is tied
   * to its layout entry only by the R.id name in its initializer. Swapping two of them at a call
   * site compiles, since they share a type.
   */
  public static final int etCode = com.valdato.xxgreenenergy.R.id.etCode;
  public static final int etPassword = com.valdato.xxgreenenergy.R.id.etPassword;
  public static final int etPhone = com.valdato.xxgreenenergy.R.id.etPhone;
  public static final int etPlateNumber = com.valdato.xxgreenenergy.R.id.etPlateNumber;
  public static final int etSearch = com.valdato.xxgreenenergy.R.id.etSearch;
  public static final int ivBack = com.valdato.xxgreenenergy.R.id.ivBack;
  public static final int ivClipBack = com.valdato.xxgreenenergy.R.id.ivClipBack;
  public static final int ivPasswordEye = com.valdato.xxgreenenergy.R.id.ivPasswordEye;
  public static final int ivResult = com.valdato.xxgreenenergy.R.id.ivResult;
  public static final int jumpToMainText = com.valdato.xxgreenenergy.R.id.jumpToMainText;
  public static final int llAddCard = com.valdato.xxgreenenergy.R.id.llAddCard;
  public static final int llContent = com.valdato.xxgreenenergy.R.id.llContent;
  public static final int llDate = com.valdato.xxgreenenergy.R.id.llDate;
  public static final int llLinkedFlow = com.valdato.xxgreenenergy.R.id.llLinkedFlow;
  public static final int llLocation = com.valdato.xxgreenenergy.R.id.llLocation;
  public static final int llRefundDetail = com.valdato.xxgreenenergy.R.id.llRefundDetail;
  public static final int llStatus = com.valdato.xxgreenenergy.R.id.llStatus;
  /**
   * llyt_log is the only alias whose name contains an underscore. The name after R.id must match
   * the generated field exactly, so writing it in the style of its neighbours would fail to
   * compile.
   */
  public static final int llyt_log = com.valdato.xxgreenenergy.R.id.llyt_log;
  /**
   * lpvCode, lpvPassword and lpvPhone share suffixes with etCode, etPassword and etPhone, yet each
   * reads its own R.id entry. Nothing here forces any of these pairs to hold related or different
   * values.
   */
  public static final int lpvCode = com.valdato.xxgreenenergy.R.id.lpvCode;
  public static final int lpvPassword = com.valdato.xxgreenenergy.R.id.lpvPassword;
  public static final int lpvPhone = com.valdato.xxgreenenergy.R.id.lpvPhone;
  public static final int magicIndicator = com.valdato.xxgreenenergy.R.id.magicIndicator;
  public static final int recordList = com.valdato.xxgreenenergy.R.id.recordList;
  public static final int recyclerView = com.valdato.xxgreenenergy.R.id.recyclerView;
  public static final int refreshLayout = com.valdato.xxgreenenergy.R.id.refreshLayout;
  public static final int rvChannel = com.valdato.xxgreenenergy.R.id.rvChannel;
  public static final int rvHelp = com.valdato.xxgreenenergy.R.id.rvHelp;
  public static final int rvPileList = com.valdato.xxgreenenergy.R.id.rvPileList;
  public static final int rvSearchStation = com.valdato.xxgreenenergy.R.id.rvSearchStation;
  public static final int splashLayout = com.valdato.xxgreenenergy.R.id.splashLayout;
  public static final int titleText = com.valdato.xxgreenenergy.R.id.titleText;
  public static final int tvAccountMoney = com.valdato.xxgreenenergy.R.id.tvAccountMoney;
  public static final int tvAmount = com.valdato.xxgreenenergy.R.id.tvAmount;
  /**
   * tvCancel and tvConfirm are separate from tvClipCancel and tvClipConfirm. Each of the four
   * follows its own R.id entry. Using one in place of another gives a different int with no
   * compile error, so the choice at the call site decides which id is read.
   */
  public static final int tvCancel = com.valdato.xxgreenenergy.R.id.tvCancel;
  public static final int tvClipCancel = com.valdato.xxgreenenergy.R.id.tvClipCancel;
  public static final int tvClipConfirm = com.valdato.xxgreenenergy.R.id.tvClipConfirm;
  public static final int tvConfirm = com.valdato.xxgreenenergy.R.id.tvConfirm;
  public static final int tvDateRange = com.valdato.xxgreenenergy.R.id.tvDateRange;
  public static final int tvFinish = com.valdato.xxgreenenergy.R.id.tvFinish;
  public static final int tvFlowMoney = com.valdato.xxgreenenergy.R.id.tvFlowMoney;
  public static final int tvFlowTime = com.valdato.xxgreenenergy.R.id.tvFlowTime;
  public static final int tvGetCode = com.valdato.xxgreenenergy.R.id.tvGetCode;
  public static final int tvMethodLabel = com.valdato.xxgreenenergy.R.id.tvMethodLabel;
  /**
   * The three tvModifyPicture aliases differ only in their last word. Each copies a separate R.id
   * field, and none is derived from another.
   */
  public static final int tvModifyPictureCancel = com.valdato.xxgreenenergy.R.id.tvModifyPictureCancel;
  public static final int tvModifyPictureFirst = com.valdato.xxgreenenergy.R.id.tvModifyPictureFirst;
  public static final int tvModifyPictureSecond = com.valdato.xxgreenenergy.R.id.tvModifyPictureSecond;
  public static final int tvMoneyLabel = com.valdato.xxgreenenergy.R.id.tvMoneyLabel;
  public static final int tvNext = com.valdato.xxgreenenergy.R.id.tvNext;
  public static final int tvPaymentMethod = com.valdato.xxgreenenergy.R.id.tvPaymentMethod;
  public static final int tvProvince = com.valdato.xxgreenenergy.R.id.tvProvince;
  /**
   * The four refund aliases copy their values from R.id like every alias here. Their only link is
   * a shared prefix in the name, not anything in code.
   */
  public static final int tvRefundDetail = com.valdato.xxgreenenergy.R.id.tvRefundDetail;
  public static final int tvRefundMoney = com.valdato.xxgreenenergy.R.id.tvRefundMoney;
  public static final int tvRefundSourceCode = com.valdato.xxgreenenergy.R.id.tvRefundSourceCode;
  public static final int tvRefundTime = com.valdato.xxgreenenergy.R.id.tvRefundTime;
  public static final int tvResult = com.valdato.xxgreenenergy.R.id.tvResult;
  public static final int tvResultMsg = com.valdato.xxgreenenergy.R.id.tvResultMsg;
  public static final int tvSourceCode = com.valdato.xxgreenenergy.R.id.tvSourceCode;
  public static final int tvSourceCodeLabel = com.valdato.xxgreenenergy.R.id.tvSourceCodeLabel;
  public static final int tvState = com.valdato.xxgreenenergy.R.id.tvState;
  public static final int tvStatus = com.valdato.xxgreenenergy.R.id.tvStatus;
  public static final int tvSubmit = com.valdato.xxgreenenergy.R.id.tvSubmit;
  public static final int tvTitle = com.valdato.xxgreenenergy.R.id.tvTitle;
  /**
   * A new alias is one more line of this form, naming a field that R.id declares. The alias name
   * itself may be anything, but every entry in this block keeps it identical to the R.id name,
   * which the block comment above depends on.
   */
  public static final int tvTransactionType = com.valdato.xxgreenenergy.R.id.tvTransactionType;
}
