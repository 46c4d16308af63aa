/*
 * Holds a flat table of 371 int constants, one per name, with no methods, no mutable state and no
 * order of calls to keep. Every value has the upper half 0x7f02 and a lower half that rises by
 * exactly one per field in declaration order. It runs from 0x0000 at the first field to 0x0172 at
 * the last, so no two fields share a value. Names run in character-code order rather than numeric
 * order, so numbered families such as phiz0 to phiz50 are not laid out by their suffix. Each field
 * is static, final and set from a literal, which makes it a compile-time constant.
 */
package com.fennovel.resources;

/**
 * An <b>auto-generated</b> class containing all resource-relating
 * constants used to identify the App's resources. These ids are then
 * resolved at runtime to their actual resources.
 */
public final class DrawableIds {
	/**
	 * about_logo holds the lowest value, 0x7f020000, and each later field is one greater, so a
	 * field's value equals 0x7f020000 plus its zero-based position in this list. The top byte 0x7f
	 * leaves the int sign bit clear, so every value here is positive.
	 */
	public static final int about_logo = 0x7f020000;
	/**
	 * add sits at position 1 and so holds 0x7f020001. Being a compile-time constant, this literal
	 * is copied by the Java compiler into each class that reads it. Editing a value here therefore
	 * has no effect on already-compiled callers until they are recompiled too.
	 */
	public static final int add = 0x7f020001;
	public static final int add_em = 0x7f020002;
	public static final int addfiend = 0x7f020003;
	/**
	 * agree_notify, agree_notify_press and agree_notify_selector share a prefix, so character-code
	 * sorting keeps them adjacent, with consecutive values 0x7f020004, 0x7f020005 and 0x7f020006.
	 * The underscore (code 95) sorts before any lowercase letter, which is why agree_notify_press
	 * precedes agreement at 0x7f020007.
	 */
	public static final int agree_notify = 0x7f020004;
	public static final int agree_notify_press = 0x7f020005;
	public static final int agree_notify_selector = 0x7f020006;
	public static final int agreement = 0x7f020007;
	public static final int alertbg = 0x7f020008;
	public static final int anniu1 = 0x7f020009;
	public static final int anniu1_press = 0x7f02000a;
	public static final int anniu2 = 0x7f02000b;
	public static final int anniu2_press = 0x7f02000c;
	public static final int app_down = 0x7f02000d;
	public static final int app_up = 0x7f02000e;
	public static final int appdemo = 0x7f02000f;
	public static final int appicon = 0x7f020010;
	public static final int appsicon = 0x7f020011;
	public static final int arrow = 0x7f020012;
	public static final int back_button = 0x7f020013;
	public static final int back_button_press = 0x7f020014;
	public static final int bg_shape = 0x7f020015;
	public static final int big = 0x7f020016;
	public static final int blue = 0x7f020017;
	public static final int blue_down = 0x7f020018;
	public static final int botton_blue_press = 0x7f020019;
	/**
	 * Holds 0x7f02001a, position 26. It follows botton_blue_press because 'o' sorts before 't' at
	 * the second character.
	 */
	public static final int bt = 0x7f02001a;
	public static final int btn_check = 0x7f02001b;
	public static final int btn_shape = 0x7f02001c;
	public static final int butbule_bg = 0x7f02001d;
	/**
	 * button at 0x7f02001e and button_press at 0x7f020026 are eight apart, because seven names
	 * beginning with button_b, button_e and button_g sort between them. Shared prefixes therefore
	 * do not guarantee adjacent values.
	 */
	public static final int button = 0x7f02001e;
	public static final int button_back_press = 0x7f02001f;
	public static final int button_back_selector = 0x7f020020;
	public static final int button_blue = 0x7f020021;
	public static final int button_exit_press = 0x7f020022;
	public static final int button_exit_selector = 0x7f020023;
	public static final int button_gray = 0x7f020024;
	public static final int button_gray_press = 0x7f020025;
	public static final int button_press = 0x7f020026;
	public static final int callbg = 0x7f020027;
	public static final int callleft_downbg = 0x7f020028;
	public static final int callleft_upbg = 0x7f020029;
	public static final int catchatlog = 0x7f02002a;
	public static final int cc2013 = 0x7f02002b;
	public static final int cctab = 0x7f02002c;
	public static final int cctabmsg = 0x7f02002d;
	public static final int chagebutbg = 0x7f02002e;
	public static final int chagecheck = 0x7f02002f;
	public static final int chagechecked = 0x7f020030;
	public static final int chagestatusbg = 0x7f020031;
	public static final int changeicon = 0x7f020032;
	public static final int chat = 0x7f020033;
	/**
	 * check, check_false, check_left, check_left_press and check_true run 0x7f020034 to
	 * 0x7f020038. check_true lands after check_left_press because 't' sorts after 'l'. Every value
	 * here is a constant expression and all of them differ, so any field can label a case in a
	 * switch on an int without two labels colliding.
	 */
	public static final int check = 0x7f020034;
	public static final int check_false = 0x7f020035;
	public static final int check_left = 0x7f020036;
	public static final int check_left_press = 0x7f020037;
	public static final int check_true = 0x7f020038;
	public static final int claim1 = 0x7f020039;
	public static final int claimonline = 0x7f02003a;
	public static final int claimphone = 0x7f02003b;
	public static final int claimsucess = 0x7f02003c;
	public static final int classmainnumshape = 0x7f02003d;
	public static final int cliam_arror = 0x7f02003e;
	public static final int color_bottom_selector = 0x7f02003f;
	public static final int color_middle_selector = 0x7f020040;
	public static final int color_single_selector = 0x7f020041;
	public static final int color_top_selector = 0x7f020042;
	public static final int company_icon = 0x7f020043;
	public static final int contact_bar = 0x7f020044;
	public static final int contact_photo = 0x7f020045;
	public static final int creategroupicon = 0x7f020046;
	public static final int creategroupitembg = 0x7f020047;
	public static final int defaultbgfalse = 0x7f020048;
	public static final int defaultbgtrue = 0x7f020049;
	public static final int defause_notify = 0x7f02004a;
	public static final int defause_notify_press = 0x7f02004b;
	public static final int defause_notify_selector = 0x7f02004c;
	public static final int defultimg = 0x7f02004d;
	public static final int del = 0x7f02004e;
	public static final int del_notify = 0x7f02004f;
	public static final int del_notify_press = 0x7f020050;
	public static final int del_notify_selector = 0x7f020051;
	public static final int delete = 0x7f020052;
	public static final int demo = 0x7f020053;
	public static final int dgroup = 0x7f020054;
	public static final int dialogue = 0x7f020055;
	public static final int discusgiputbg = 0x7f020056;
	public static final int down = 0x7f020057;
	public static final int down_arror = 0x7f020058;
	public static final int driver = 0x7f020059;
	/**
	 * editext is position 90 and holds 0x7f02005a, which matches the rule of 0x7f020000 plus
	 * position: 90 is 0x5a.
	 */
	public static final int editext = 0x7f02005a;
	public static final int employee_chat = 0x7f02005b;
	public static final int et_shape = 0x7f02005c;
	public static final int exit = 0x7f02005d;
	public static final int exitloginbut = 0x7f02005e;
	public static final int external_group = 0x7f02005f;
	public static final int fail = 0x7f020060;
	public static final int failure = 0x7f020061;
	public static final int frenglistbg = 0x7f020062;
	public static final int frengselect_bg = 0x7f020063;
	public static final int friend = 0x7f020064;
	public static final int friend_select_bg = 0x7f020065;
	public static final int friendnotify = 0x7f020066;
	public static final int friends = 0x7f020067;
	public static final int friendsoffline = 0x7f020068;
	public static final int gallerybg1 = 0x7f020069;
	public static final int gengduoa = 0x7f02006a;
	public static final int giscusgroupitembg = 0x7f02006b;
	public static final int giscusicon = 0x7f02006c;
	public static final int go = 0x7f02006d;
	public static final int gray = 0x7f02006e;
	public static final int gray_down = 0x7f02006f;
	public static final int graybut = 0x7f020070;
	public static final int group = 0x7f020071;
	public static final int groupbook = 0x7f020072;
	public static final int groupclick = 0x7f020073;
	public static final int groupselector = 0x7f020074;
	public static final int guide1 = 0x7f020075;
	public static final int guide2 = 0x7f020076;
	public static final int guide3 = 0x7f020077;
	public static final int guide4 = 0x7f020078;
	public static final int hide = 0x7f020079;
	public static final int home_btn_bg = 0x7f02007a;
	public static final int home_btn_bg_d = 0x7f02007b;
	public static final int home_btn_bg_s = 0x7f02007c;
	public static final int hot = 0x7f02007d;
	public static final int hot_com_53 = 0x7f02007e;
	public static final int ic_action_search = 0x7f02007f;
	/**
	 * ic_launcher holds 0x7f020080, position 128, where the low byte first reaches 0x80. The
	 * increment stays at one across this point, and ico_demo1 follows ic_pulltorefresh_arrow_up
	 * because '_' (95) sorts below 'o' (111).
	 */
	public static final int ic_launcher = 0x7f020080;
	public static final int ic_pulltorefresh_arrow = 0x7f020081;
	public static final int ic_pulltorefresh_arrow_up = 0x7f020082;
	public static final int ico_demo1 = 0x7f020083;
	public static final int icon = 0x7f020084;
	public static final int imgviewbut = 0x7f020085;
	public static final int input_text = 0x7f020086;
	public static final int inside_group = 0x7f020087;
	public static final int intresting = 0x7f020088;
	public static final int invite = 0x7f020089;
	public static final int keywords = 0x7f02008a;
	public static final int keywordsbg = 0x7f02008b;
	public static final int leave = 0x7f02008c;
	public static final int leftbutton = 0x7f02008d;
	public static final int line = 0x7f02008e;
	public static final int line_horizontal = 0x7f02008f;
	public static final int linedust = 0x7f020090;
	public static final int list_renzhen_icon = 0x7f020091;
	public static final int list_selector = 0x7f020092;
	public static final int loadgif = 0x7f020093;
	public static final int loading_bg = 0x7f020094;
	public static final int loadshape = 0x7f020095;
	public static final int login = 0x7f020096;
	public static final int login_press = 0x7f020097;
	public static final int login_selector = 0x7f020098;
	public static final int loginbg = 0x7f020099;
	public static final int loginbut = 0x7f02009a;
	public static final int logindown = 0x7f02009b;
	public static final int logintext = 0x7f02009c;
	public static final int logintopbg = 0x7f02009d;
	public static final int logo = 0x7f02009e;
	public static final int logo_03 = 0x7f02009f;
	public static final int maintab_toolbar_bg = 0x7f0200a0;
	public static final int maybe_know = 0x7f0200a1;
	public static final int member = 0x7f0200a2;
	public static final int menu_default_btn_bg = 0x7f0200a3;
	public static final int message = 0x7f0200a4;
	public static final int more = 0x7f0200a5;
	public static final int morebg = 0x7f0200a6;
	public static final int msg_my_bg = 0x7f0200a7;
	public static final int msg_to_bg = 0x7f0200a8;
	public static final int msgmybg = 0x7f0200a9;
	public static final int msgmydobg = 0x7f0200aa;
	public static final int msgnum = 0x7f0200ab;
	public static final int msgtobg = 0x7f0200ac;
	public static final int msgtodownbg = 0x7f0200ad;
	public static final int myclickcolor = 0x7f0200ae;
	public static final int myimg = 0x7f0200af;
	public static final int near = 0x7f0200b0;
	public static final int nearfriends = 0x7f0200b1;
	public static final int netfailbg = 0x7f0200b2;
	/**
	 * new_editext at 0x7f0200b3 follows netfailbg at 0x7f0200b2 because the third characters 't'
	 * and 'w' decide the order, not the length of either name.
	 */
	public static final int new_editext = 0x7f0200b3;
	public static final int new_off = 0x7f0200b4;
	public static final int new_on = 0x7f0200b5;
	public static final int new_search = 0x7f0200b6;
	public static final int new_search_press = 0x7f0200b7;
	public static final int newsicon = 0x7f0200b8;
	public static final int nextpage = 0x7f0200b9;
	public static final int noagreement = 0x7f0200ba;
	public static final int noread = 0x7f0200bb;
	public static final int notify = 0x7f0200bc;
	public static final int notify_ic_action_search = 0x7f0200bd;
	public static final int notify_ic_launcher = 0x7f0200be;
	public static final int notify_newmessage = 0x7f0200bf;
	public static final int notifyadd = 0x7f0200c0;
	public static final int notifydemo = 0x7f0200c1;
	public static final int notifymain = 0x7f0200c2;
	public static final int notifyright = 0x7f0200c3;
	public static final int notifytopbar = 0x7f0200c4;
	public static final int off = 0x7f0200c5;
	public static final int offline = 0x7f0200c6;
	public static final int on = 0x7f0200c7;
	public static final int online = 0x7f0200c8;
	public static final int operate = 0x7f0200c9;
	public static final int operatedown = 0x7f0200ca;
	public static final int outside_group = 0x7f0200cb;
	public static final int page_indicator = 0x7f0200cc;
	public static final int page_indicator_focused = 0x7f0200cd;
	public static final int people_icon = 0x7f0200ce;
	public static final int personal = 0x7f0200cf;
	public static final int personal_bg_bitmap = 0x7f0200d0;
	public static final int personpage_tobbar = 0x7f0200d1;
	/**
	 * phiz0 through phiz50 are 51 fields spanning 0x7f0200d2 to 0x7f020104. They are ordered by
	 * character code, so phiz10 comes straight after phiz1, and phiz0 plus n does not give phizn.
	 * For example, phiz0 + 2 is 0x7f0200d4, which is phiz10 rather than phiz2.
	 */
	public static final int phiz0 = 0x7f0200d2;
	public static final int phiz1 = 0x7f0200d3;
	public static final int phiz10 = 0x7f0200d4;
	public static final int phiz11 = 0x7f0200d5;
	public static final int phiz12 = 0x7f0200d6;
	public static final int phiz13 = 0x7f0200d7;
	public static final int phiz14 = 0x7f0200d8;
	public static final int phiz15 = 0x7f0200d9;
	public static final int phiz16 = 0x7f0200da;
	public static final int phiz17 = 0x7f0200db;
	public static final int phiz18 = 0x7f0200dc;
	public static final int phiz19 = 0x7f0200dd;
	/**
	 * phiz2 lands at 0x7f0200de, after phiz19 at 0x7f0200dd and before phiz20 at 0x7f0200df.
	 * Comparison stops at the first differing character, where '1' is less than '2', and the
	 * shorter name phiz2 is a prefix of phiz20, so it sorts first.
	 */
	public static final int phiz2 = 0x7f0200de;
	public static final int phiz20 = 0x7f0200df;
	public static final int phiz21 = 0x7f0200e0;
	public static final int phiz22 = 0x7f0200e1;
	public static final int phiz23 = 0x7f0200e2;
	public static final int phiz24 = 0x7f0200e3;
	public static final int phiz25 = 0x7f0200e4;
	public static final int phiz26 = 0x7f0200e5;
	public static final int phiz27 = 0x7f0200e6;
	public static final int phiz28 = 0x7f0200e7;
	public static final int phiz29 = 0x7f0200e8;
	public static final int phiz3 = 0x7f0200e9;
	public static final int phiz30 = 0x7f0200ea;
	public static final int phiz31 = 0x7f0200eb;
	public static final int phiz32 = 0x7f0200ec;
	public static final int phiz33 = 0x7f0200ed;
	public static final int phiz34 = 0x7f0200ee;
	public static final int phiz35 = 0x7f0200ef;
	public static final int phiz36 = 0x7f0200f0;
	public static final int phiz37 = 0x7f0200f1;
	public static final int phiz38 = 0x7f0200f2;
	public static final int phiz39 = 0x7f0200f3;
	public static final int phiz4 = 0x7f0200f4;
	public static final int phiz40 = 0x7f0200f5;
	public static final int phiz41 = 0x7f0200f6;
	public static final int phiz42 = 0x7f0200f7;
	public static final int phiz43 = 0x7f0200f8;
	public static final int phiz44 = 0x7f0200f9;
	public static final int phiz45 = 0x7f0200fa;
	public static final int phiz46 = 0x7f0200fb;
	public static final int phiz47 = 0x7f0200fc;
	public static final int phiz48 = 0x7f0200fd;
	public static final int phiz49 = 0x7f0200fe;
	/**
	 * phiz5 at 0x7f0200ff and phiz50 at 0x7f020100 show the low half carrying into its next byte,
	 * while the step between neighbours is still exactly one.
	 */
	public static final int phiz5 = 0x7f0200ff;
	public static final int phiz50 = 0x7f020100;
	public static final int phiz6 = 0x7f020101;
	public static final int phiz7 = 0x7f020102;
	public static final int phiz8 = 0x7f020103;
	/**
	 * phiz9 closes the numbered block at 0x7f020104, so the highest value in the block goes to the
	 * name with the largest leading digit, not the largest number.
	 */
	public static final int phiz9 = 0x7f020104;
	/**
	 * phizbut, at 0x7f020105, sorts after every numbered phiz name because lowercase letters have
	 * higher character codes than digits, so it follows phiz9 directly.
	 */
	public static final int phizbut = 0x7f020105;
	public static final int phonebook = 0x7f020106;
	public static final int photo = 0x7f020107;
	public static final int picture = 0x7f020108;
	public static final int pinbg = 0x7f020109;
	public static final int place = 0x7f02010a;
	public static final int point = 0x7f02010b;
	public static final int point_chack = 0x7f02010c;
	public static final int pop_menu_bg = 0x7f02010d;
	public static final int preview = 0x7f02010e;
	public static final int progress1_color_horizontal = 0x7f02010f;
	public static final int push_down = 0x7f020110;
	public static final int push_up = 0x7f020111;
	public static final int pwdedit = 0x7f020112;
	public static final int radiobutton_selector = 0x7f020113;
	public static final int regbutbg = 0x7f020114;
	public static final int register_press = 0x7f020115;
	public static final int register_selector = 0x7f020116;
	public static final int remsgbgfalse = 0x7f020117;
	public static final int remsgbgtrue = 0x7f020118;
	public static final int remsgbtn = 0x7f020119;
	public static final int repeatmsgbg = 0x7f02011a;
	public static final int repwdbut = 0x7f02011b;
	public static final int right = 0x7f02011c;
	public static final int right_37 = 0x7f02011d;
	public static final int right_button = 0x7f02011e;
	public static final int right_button_press = 0x7f02011f;
	public static final int right_button_selector = 0x7f020120;
	public static final int same_com_48 = 0x7f020121;
	public static final int samejob = 0x7f020122;
	public static final int sanjiao = 0x7f020123;
	public static final int save = 0x7f020124;
	public static final int savebt = 0x7f020125;
	/**
	 * seach at 0x7f020126 precedes search at 0x7f020127 because 'c' sorts before 'r' at the fourth
	 * character. The two differ by one letter but are distinct fields with distinct values.
	 */
	public static final int seach = 0x7f020126;
	public static final int search = 0x7f020127;
	public static final int search2 = 0x7f020128;
	public static final int search_button_selector = 0x7f020129;
	public static final int search_com_33 = 0x7f02012a;
	public static final int search_down = 0x7f02012b;
	public static final int search_edittext_bg = 0x7f02012c;
	public static final int search_people_point_chack_selector = 0x7f02012d;
	public static final int search_people_tab_btn_bg = 0x7f02012e;
	public static final int search_person_right_selector = 0x7f02012f;
	public static final int search_person_selector = 0x7f020130;
	public static final int search_pop_bg = 0x7f020131;
	public static final int search_press = 0x7f020132;
	public static final int search_press_person_selector = 0x7f020133;
	public static final int search_right = 0x7f020134;
	public static final int search_rightbutton = 0x7f020135;
	public static final int search_tab = 0x7f020136;
	public static final int search_textviewe_shape = 0x7f020137;
	public static final int search_up = 0x7f020138;
	/**
	 * searchbg at 0x7f020139 comes after all nineteen search_ fields (0x7f020128 through
	 * 0x7f020138 cover search2 and the search_ names). This happens because '_' sorts below 'b',
	 * while search2 precedes them because '2' sorts below '_'.
	 */
	public static final int searchbg = 0x7f020139;
	public static final int searchpeople_tab_shape = 0x7f02013a;
	public static final int searchpeopleshape = 0x7f02013b;
	public static final int searchpop = 0x7f02013c;
	public static final int select_check = 0x7f02013d;
	public static final int select_down = 0x7f02013e;
	public static final int select_left = 0x7f02013f;
	public static final int selectfalse = 0x7f020140;
	public static final int selecttrue = 0x7f020141;
	public static final int sendbg = 0x7f020142;
	public static final int sendbut = 0x7f020143;
	public static final int setting = 0x7f020144;
	public static final int setting_blue_selector = 0x7f020145;
	public static final int setting_down = 0x7f020146;
	public static final int setting_list_bottom = 0x7f020147;
	public static final int setting_list_middle = 0x7f020148;
	public static final int setting_list_single = 0x7f020149;
	public static final int setting_list_top = 0x7f02014a;
	public static final int setting_off = 0x7f02014b;
	public static final int setting_on = 0x7f02014c;
	public static final int setting_selector = 0x7f02014d;
	public static final int setting_up = 0x7f02014e;
	public static final int settingtab = 0x7f02014f;
	/**
	 * sex_btn_radio, sex_checked, sex_selector and sex_unchecked occupy 0x7f020150 to 0x7f020153
	 * in alphabetical order of their second word. Any code treating them as a range must keep that
	 * order, not a checked-then-unchecked pairing.
	 */
	public static final int sex_btn_radio = 0x7f020150;
	public static final int sex_checked = 0x7f020151;
	public static final int sex_selector = 0x7f020152;
	public static final int sex_unchecked = 0x7f020153;
	public static final int small = 0x7f020154;
	public static final int sms_56 = 0x7f020155;
	public static final int smsbg = 0x7f020156;
	public static final int smsright_downbg = 0x7f020157;
	public static final int smsright_upbg = 0x7f020158;
	public static final int splash = 0x7f020159;
	public static final int tab_btn_bg = 0x7f02015a;
	public static final int tabbg = 0x7f02015b;
	public static final int team_59 = 0x7f02015c;
	public static final int tel = 0x7f02015d;
	public static final int titlebg = 0x7f02015e;
	public static final int titlebut = 0x7f02015f;
	/**
	 * tob_icon2 at 0x7f020160 precedes top_icon at 0x7f020161 because 'b' sorts before 'p' at the
	 * third character.
	 */
	public static final int tob_icon2 = 0x7f020160;
	public static final int top_icon = 0x7f020161;
	public static final int topbar = 0x7f020162;
	public static final int toumingshape = 0x7f020163;
	public static final int tv = 0x7f020164;
	public static final int uncheck_left = 0x7f020165;
	public static final int up_arror = 0x7f020166;
	public static final int upbar = 0x7f020167;
	public static final int upbar_shape = 0x7f020168;
	public static final int upclaim = 0x7f020169;
	public static final int uppage = 0x7f02016a;
	public static final int vaildclaim = 0x7f02016b;
	public static final int voice = 0x7f02016c;
	public static final int webloading = 0x7f02016d;
	public static final int writeshape = 0x7f02016e;
	public static final int x = 0x7f02016f;
	public static final int xian = 0x7f020170;
	public static final int yaoqing = 0x7f020171;
	/**
	 * yincang is the last field and holds the highest value, 0x7f020172, which is 370 above
	 * about_logo. Any int outside 0x7f020000 to 0x7f020172 matches no field in this class.
	 */
	public static final int yincang = 0x7f020172;
}
