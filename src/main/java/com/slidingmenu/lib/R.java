package com.slidingmenu.lib;

public final class R {
    public static final class anim {
        public static final int amin_right_to_left = 0x7f040000;
        public static final int anim_left_to_right = 0x7f040001;
        public static final int disappear = 0x7f040002;
        public static final int enter_anim = 0x7f040003;
        public static final int exit_anim = 0x7f040004;
        public static final int grow_from_bottom = 0x7f040005;
        public static final int grow_from_bottomleft_to_topright = 0x7f040006;
        public static final int grow_from_bottomright_to_topleft = 0x7f040007;
        public static final int grow_from_top = 0x7f040008;
        public static final int grow_from_topleft_to_bottomright = 0x7f040009;
        public static final int grow_from_topright_to_bottomleft = 0x7f04000a;
        public static final int left = 0x7f04000b;
        public static final int my_animation = 0x7f04000c;
        public static final int popup_enter = 0x7f04000d;
        public static final int popup_exit = 0x7f04000e;
        public static final int pump_bottom = 0x7f04000f;
        public static final int pump_top = 0x7f040010;
        public static final int push_up_out = 0x7f040011;
        public static final int rail = 0x7f040012;
        public static final int right = 0x7f040013;
        public static final int shrink_from_bottom = 0x7f040014;
        public static final int shrink_from_bottomleft_to_topright = 0x7f040015;
        public static final int shrink_from_bottomright_to_topleft = 0x7f040016;
        public static final int shrink_from_top = 0x7f040017;
        public static final int shrink_from_topleft_to_bottomright = 0x7f040018;
        public static final int shrink_from_topright_to_bottomleft = 0x7f040019;
        public static final int slide_up_in = 0x7f04001a;
        public static final int translate_anim = 0x7f04001b;
        public static final int up_in = 0x7f04001c;
        public static final int up_out = 0x7f04001d;
    }
    public static final class attr {
        public static final int behindOffset = 0x7f010003;
        public static final int behindScrollScale = 0x7f010005;
        public static final int behindWidth = 0x7f010004;
        public static final int fadeDegree = 0x7f01000b;
        public static final int fadeEnabled = 0x7f01000a;
        public static final int mode = 0x7f010000;

        public static final int selectorDrawable = 0x7f01000d;
        public static final int selectorEnabled = 0x7f01000c;
        public static final int shadowDrawable = 0x7f010008;
        public static final int shadowWidth = 0x7f010009;
        public static final int touchModeAbove = 0x7f010006;
        public static final int touchModeBehind = 0x7f010007;
        public static final int viewAbove = 0x7f010001;
        public static final int viewBehind = 0x7f010002;
    }
    public static final class color {
        public static final int AppBackgroundColor = 0x7f060016;
        public static final int BgColor = 0x7f06001c;
        public static final int TextColorBlack = 0x7f060017;
        public static final int TextColorBlue = 0x7f060019;
        public static final int TextColorGray = 0x7f06001a;
        public static final int TextColorRed = 0x7f06001b;
        public static final int TextColorWhite = 0x7f060018;
        public static final int black = 0x7f060004;
        public static final int blue = 0x7f060007;
        public static final int gray = 0x7f060001;
        public static final int green = 0x7f060002;
        public static final int hui = 0x7f060008;
        public static final int red = 0x7f060006;
        public static final int section_1 = 0x7f06000c;
        public static final int section_10 = 0x7f060015;
        public static final int section_2 = 0x7f06000d;
        public static final int section_3 = 0x7f06000e;
        public static final int section_4 = 0x7f06000f;
        public static final int section_5 = 0x7f060010;
        public static final int section_6 = 0x7f060011;
        public static final int section_7 = 0x7f060012;
        public static final int section_8 = 0x7f060013;
        public static final int section_9 = 0x7f060014;
        public static final int selector_co = 0x7f06000b;
        public static final int transparent = 0x7f060005;
        public static final int transparents = 0x7f060000;
        public static final int type_d = 0x7f06000a;
        public static final int type_f = 0x7f060009;
        public static final int white = 0x7f060003;
    }
    
    public static final class dimen {
        public static final int list_padding = 0x7f070001;
        public static final int shadow_width = 0x7f070002;
        public static final int slidingmenu_offset = 0x7f070000;
    }
    public static final class drawable {
        public static final int action_item_btn = 0x7f020000;
        public static final int action_item_selected = 0x7f020001;

        public static final int app_list_corner_round = 0x7f020002;
        public static final int app_list_corner_round_bottom = 0x7f020003;
        public static final int app_list_corner_round_top = 0x7f020004;
        public static final int app_list_corner_shape = 0x7f020005;

        public static final int arrow_down = 0x7f020006;
        public static final int arrow_left = 0x7f020007;
        public static final int arrow_right = 0x7f020008;
        public static final int arrow_right_tableitem = 0x7f020009;
        public static final int arrow_up = 0x7f02000a;
        public static final int article_background = 0x7f02000b;
        public static final int author_default_bg = 0x7f02000c;
        public static final int bg_category_item = 0x7f02000d;
        public static final int bg_category_item_f = 0x7f02000e;
        public static final int bg_category_item_select_mag = 0x7f02000f;
        public static final int bg_category_item_selector = 0x7f020010;
        public static final int bg_category_setting = 0x7f020011;
        public static final int bg_category_setting_f = 0x7f020012;
        public static final int bg_category_setting_selector = 0x7f020013;
        public static final int bg_comment_pt = 0x7f020014;
        public static final int bg_dashline = 0x7f020015;
        public static final int bg_item = 0x7f020016;
        public static final int bg_item_img = 0x7f020017;
        public static final int bg_item_img_f = 0x7f020018;
        public static final int bg_item_img_selector = 0x7f020019;
        public static final int bg_itemtitle_bookstore = 0x7f02001a;

        public static final int bg_launch = 0x7f02001b;
        public static final int bg_record = 0x7f02001c;
        public static final int bg_table_date = 0x7f02001d;
        public static final int bg_title_img = 0x7f02001e;
        public static final int book_bg = 0x7f02001f;

        public static final int border_box = 0x7f020020;
        public static final int border_boxs = 0x7f020021;
        public static final int bpush_gray_logo = 0x7f020022;
        public static final int bpush_list_item_bg = 0x7f020023;
        public static final int bpush_message_prompt = 0x7f020024;
        public static final int bpush_return_btn = 0x7f020025;
        public static final int bpush_top_bg = 0x7f020026;

        public static final int bt_ding = 0x7f020027;
        public static final int btn_back = 0x7f020028;
        public static final int btn_back_f = 0x7f020029;
        public static final int btn_back_selector = 0x7f02002a;
        public static final int btn_book = 0x7f02002b;
        public static final int btn_checking = 0x7f02002c;
        public static final int btn_checkversion = 0x7f02002d;
        public static final int btn_checkversion_f = 0x7f02002e;
        public static final int btn_checkversion_selector = 0x7f02002f;
        public static final int btn_close = 0x7f020030;
        public static final int btn_close_f = 0x7f020031;
        public static final int btn_close_selector = 0x7f020032;
        public static final int btn_comment_send = 0x7f020033;
        public static final int btn_confirminfo = 0x7f020034;
        public static final int btn_confirminfo_active = 0x7f020035;
        public static final int btn_confirminfo_normal = 0x7f020036;

        public static final int btn_dologin_active = 0x7f020037;
        public static final int btn_dologin_normal = 0x7f020038;
        public static final int btn_doregister_active = 0x7f020039;
        public static final int btn_doregister_normal = 0x7f02003a;
        public static final int btn_download = 0x7f02003b;
        public static final int btn_favor = 0x7f02003c;
        public static final int btn_favor_f = 0x7f02003d;
        public static final int btn_favor_select = 0x7f02003e;
        public static final int btn_favor_selector = 0x7f02003f;
        public static final int btn_feedback = 0x7f020040;
        public static final int btn_feedback_f = 0x7f020041;
        public static final int btn_feedback_selector = 0x7f020042;
        public static final int btn_gologin_active = 0x7f020043;
        public static final int btn_gologin_normal = 0x7f020044;
        public static final int btn_gosubscrible_acitve = 0x7f020045;
        public static final int btn_gosubscrible_active = 0x7f020046;
        public static final int btn_gosubscrible_normal = 0x7f020047;
        public static final int btn_jingcaibiji = 0x7f020048;
        public static final int btn_login = 0x7f020049;
        public static final int btn_login_active = 0x7f02004a;
        public static final int btn_login_normal = 0x7f02004b;
        public static final int btn_login_qq = 0x7f02004c;
        public static final int btn_login_selector = 0x7f02004d;
        public static final int btn_login_sina = 0x7f02004e;
        public static final int btn_networksetting = 0x7f02004f;
        public static final int btn_offline = 0x7f020050;
        public static final int btn_register_active = 0x7f020051;
        public static final int btn_register_normal = 0x7f020052;
        public static final int btn_register_selector = 0x7f020053;
        public static final int btn_sendmsg = 0x7f020054;
        public static final int btn_sendmsg_f = 0x7f020055;
        public static final int btn_sendmsg_selector = 0x7f020056;
        public static final int btn_share = 0x7f020057;
        public static final int btn_share_f = 0x7f020058;
        public static final int btn_share_selector = 0x7f020059;
        public static final int btn_sharecomment = 0x7f02005a;
        public static final int btn_sharetoqq = 0x7f02005b;
        public static final int btn_sharetosina = 0x7f02005c;
        public static final int btn_signout = 0x7f02005d;
        public static final int btn_startnow = 0x7f02005e;

        public static final int btn_sub_selector = 0x7f02005f;
        public static final int btn_submitnew = 0x7f020060;
        public static final int btn_subscrible_acitve = 0x7f020061;
        public static final int btn_subscrible_active = 0x7f020062;
        public static final int btn_subscrible_normal = 0x7f020063;
        public static final int btn_subscrible_selector = 0x7f020064;
        public static final int btn_to_comment = 0x7f020065;
        public static final int btn_trash = 0x7f020066;
        public static final int checkmark = 0x7f020067;
        public static final int common_selector = 0x7f020068;
        public static final int common_top_bg = 0x7f020069;
        public static final int contentview_bg = 0x7f02006a;
        public static final int dash_line = 0x7f02006b;
        public static final int default_121_172 = 0x7f02006c;
        public static final int default_480_205 = 0x7f02006d;
        public static final int default_56_80 = 0x7f02006e;
        public static final int default_pic_img = 0x7f02006f;
        public static final int feature_guide_1 = 0x7f020070;
        public static final int feature_guide_2 = 0x7f020071;
        public static final int feature_guide_3 = 0x7f020072;
        public static final int grid_selector = 0x7f020073;
        public static final int guide_page_indicator = 0x7f020074;
        public static final int guide_page_indicator_focused = 0x7f020075;
        public static final int ic_launcher = 0x7f020076;
        public static final int icon_booklist_01 = 0x7f020077;
        public static final int icon_booklist_02 = 0x7f020078;
        
        public static final int icon_booklist_03 = 0x7f020079;
        public static final int icon_booklist_04 = 0x7f02007a;
        public static final int icon_booklist_05 = 0x7f02007b;
        public static final int icon_booklist_06 = 0x7f02007c;
        public static final int icon_booklist_07 = 0x7f02007d;
        public static final int icon_booklist_08 = 0x7f02007e;
        public static final int icon_booklist_normal_mag = 0x7f02007f;
        public static final int icon_booklist_select_mag = 0x7f020080;
        public static final int icon_bookmark = 0x7f020081;
        public static final int icon_bookmark_f = 0x7f020082;

        public static final int icon_bookmark_selector = 0x7f020083;
        public static final int icon_category = 0x7f020084;
        public static final int icon_category_f = 0x7f020085;
        public static final int icon_category_selector = 0x7f020086;
        public static final int icon_dot_of_timeline = 0x7f020087;
        public static final int icon_networkaccident = 0x7f020088;
        public static final int icon_note_square = 0x7f020089;
        public static final int icon_setting = 0x7f02008a;
        public static final int icon_user_headicon = 0x7f02008b;
        public static final int icon_writer_area = 0x7f02008c;
        public static final int info = 0x7f02008d;
        public static final int infoicon = 0x7f02008e;

        public static final int itemicon_arrow_down = 0x7f02008f;
        public static final int itemicon_arrow_left = 0x7f020090;
        public static final int login_bg = 0x7f020091;
        public static final int login_bt_selector = 0x7f020092;
        public static final int login_selector = 0x7f020093;
        public static final int logo = 0x7f020094;
        public static final int logo_for_categorylist = 0x7f020095;
        public static final int logo_launch = 0x7f020096;
        public static final int logo_launch_white = 0x7f020097;
        public static final int mask_title = 0x7f020098;
        public static final int menu_eraser = 0x7f020099;
        public static final int menu_info = 0x7f02009a;
        public static final int menu_search = 0x7f02009b;
        public static final int nav_cur = 0x7f02009c;
        public static final int note_list_bg = 0x7f02009d;

        public static final int page_indicator = 0x7f02009e;
        public static final int page_indicator_focused = 0x7f02009f;
        public static final int pic_default = 0x7f0200a0;
        public static final int point = 0x7f0200a1;
        public static final int popup = 0x7f0200a2;

        public static final int register_bt_selector = 0x7f0200a3;
        public static final int register_selector = 0x7f0200a4;
        public static final int selection_handle = 0x7f0200a5;
        public static final int selector_left = 0x7f0200a6;
        public static final int selector_right = 0x7f0200a7;
        public static final int shadow = 0x7f0200a8;
        public static final int shadowright = 0x7f0200a9;
        public static final int shape_bg_listview = 0x7f0200aa;
        public static final int start_bg = 0x7f0200ab;
        public static final int test_book = 0x7f0200ac;
        public static final int test_ding = 0x7f0200ad;
        public static final int test_img_bg = 0x7f0200ae;
        public static final int test_img_write = 0x7f0200af;
        public static final int test_pic_bg = 0x7f0200b0;
        public static final int test_userhead = 0x7f0200b1;
        public static final int test_writer = 0x7f0200b2;
        public static final int title_arrow_down = 0x7f0200b3;
        public static final int trans_mark = 0x7f0200b4;
        public static final int tv_color = 0x7f0200b5;
        public static final int item_seleted = 0x7f0200b6;
        
        public static final int item1_default = 0x7f0200b7;
        public static final int item2_default = 0x7f0200b8;
        public static final int menu_item_bg_default = 0x7f0200b9;
        public static final int menu_item_bg_selected = 0x7f0200ba;
        public static final int job_list_driver = 0x7f0200bb;
    }

    public static final class id {
        public static final int about_back = 0x7f050005;
        public static final int about_tv = 0x7f050006;
        public static final int about_web = 0x7f050007;

        public static final int arrow0 = 0x7f0500b7;
        public static final int arrow1 = 0x7f0500c0;
        public static final int arrow2 = 0x7f0500c5;
        public static final int arrow4 = 0x7f0500bb;
        public static final int arrow_down = 0x7f0500a8;
        public static final int arrow_up = 0x7f0500a7;
        public static final int author_back = 0x7f05000a;

        public static final int author_content_date = 0x7f050018;
        public static final int author_content_list = 0x7f050016;
        public static final int author_content_progress = 0x7f050017;
        public static final int author_content_title = 0x7f050019;
        public static final int author_content_type = 0x7f05001a;
        public static final int author_dish = 0x7f05001f;
        public static final int author_item_duct0 = 0x7f05001d;
        public static final int author_item_duct1 = 0x7f05001e;
        public static final int author_item_img = 0x7f05001b;

        public static final int author_item_name = 0x7f05001c;
        public static final int author_list = 0x7f05000b;
        public static final int author_progress = 0x7f05000c;
        public static final int authorc_back = 0x7f05000d;

        public static final int band_back = 0x7f050020;
        public static final int band_bt = 0x7f050022;
        public static final int band_phone = 0x7f050021;
        public static final int baoyue = 0x7f0500e3;

        public static final int book_date = 0x7f050065;
        public static final int book_dingss = 0x7f0500c6;
        public static final int book_favor_count = 0x7f0500c2;
        public static final int book_favorss = 0x7f0500c1;
        public static final int book_noliness = 0x7f0500b8;
        public static final int book_pic = 0x7f050063;
        public static final int book_tv_name = 0x7f050064;
        public static final int bottom = 0x7f050044;

        public static final int bpush_download_icon = 0x7f05002a;
        public static final int bpush_download_progress = 0x7f05002e;
        public static final int bpush_media_list_from_text = 0x7f050034;
        public static final int bpush_media_list_img = 0x7f050032;
        public static final int bpush_media_list_return_btn = 0x7f05002f;
        public static final int bpush_media_list_time_text = 0x7f050035;
        public static final int bpush_media_list_title = 0x7f050033;
        public static final int bpush_media_none_layout = 0x7f050030;
        public static final int bpush_progress_percent = 0x7f05002b;
        public static final int bpush_progress_text = 0x7f05002d;
        public static final int bpush_progress_title = 0x7f05002c;
        public static final int bpush_type_listview = 0x7f050031;
        public static final int bt_comm = 0x7f050054;
        public static final int bt_dingyue = 0x7f0500e6;
        public static final int bt_favor = 0x7f050055;
        public static final int bt_left = 0x7f050038;
        public static final int bt_right = 0x7f05003a;
        public static final int bt_share = 0x7f050056;
        public static final int bt_version = 0x7f0500d0;
        public static final int bt_yijian = 0x7f0500d1;

        public static final int btn_dingyue = 0x7f05003d;
        public static final int btn_download = 0x7f05003c;
        public static final int center_frame = 0x7f050036;

        public static final int choose_colse = 0x7f050037;
        public static final int choose_img = 0x7f05003e;
        public static final int choose_img_item = 0x7f050040;

        public static final int choose_list = 0x7f05003b;
        public static final int choose_price = 0x7f0500ec;
        public static final int choose_range = 0x7f0500eb;

        public static final int choose_time = 0x7f05003f;
        public static final int choose_year = 0x7f050039;
        public static final int comment_author = 0x7f050048;
        public static final int comment_bt = 0x7f050047;
        public static final int comment_content = 0x7f050049;
        public static final int comment_edit = 0x7f050046;
        public static final int comment_line = 0x7f05004b;
        public static final int comment_list = 0x7f050043;
        public static final int comment_progress = 0x7f050045;
        public static final int comment_time = 0x7f05004a;
        public static final int comment_tishi = 0x7f050093;
        public static final int common_top = 0x7f05004e;
        public static final int container = 0x7f05004c;
        public static final int content_address = 0x7f050014;
        public static final int content_back = 0x7f050053;
        public static final int content_detail = 0x7f050015;
        public static final int content_frame = 0x7f050059;
        public static final int content_name = 0x7f050013;
        public static final int content_pager = 0x7f05007d;
        public static final int content_pic = 0x7f050012;
        public static final int content_pro = 0x7f05005c;
        public static final int content_progress = 0x7f050058;
        public static final int content_small = 0x7f05005a;
        public static final int content_title = 0x7f05005b;
        public static final int danben = 0x7f0500e1;
        public static final int ding_parent = 0x7f0500c4;
        public static final int dish_line = 0x7f05005d;
        public static final int dragLayer = 0x7f0500cc;
        public static final int email_phome = 0x7f050061;
        public static final int empty_view = 0x7f0500c8;
        public static final int endHandle = 0x7f0500ce;

        public static final int favor = 0x7f050026;
        public static final int favor_count = 0x7f050027;
        public static final int favor_date = 0x7f05005f;
        public static final int favor_list = 0x7f0500c3;
        public static final int favor_parent = 0x7f0500bf;
        public static final int favor_tv_name = 0x7f05005e;
        public static final int forget_back = 0x7f050060;
        public static final int forget_bt = 0x7f050062;
        public static final int forget_pwd = 0x7f050072;
        public static final int fullscreen = 0x7f050003;
        public static final int grid0 = 0x7f0500b9;
        public static final int grid2 = 0x7f0500c7;
        public static final int grid_note = 0x7f05009c;

        public static final int guidePages = 0x7f050066;
        public static final int history_count = 0x7f0500bd;
        public static final int history_date = 0x7f05006a;
        public static final int history_favorss = 0x7f0500bc;
        public static final int history_img = 0x7f050068;
        public static final int history_list = 0x7f0500be;
        public static final int history_name = 0x7f050069;
        public static final int history_parent = 0x7f0500ba;
        public static final int hot_note_article = 0x7f050091;
        public static final int hot_note_author = 0x7f05008f;
        public static final int hot_note_time = 0x7f050090;
        public static final int hot_note_total = 0x7f050092;
        public static final int hot_note_tv = 0x7f05008e;

        public static final int iv_icon = 0x7f050008;
        public static final int layout_left = 0x7f05004f;
        public static final int layout_middle = 0x7f050050;
        public static final int layout_one = 0x7f050041;
        public static final int layout_right = 0x7f050051;
        public static final int layout_type = 0x7f050052;
        public static final int left = 0x7f050000;
        public static final int left_frame = 0x7f05006c;
        public static final int left_list = 0x7f05006e;
        public static final int ll_fling_desc = 0x7f05000f;
        public static final int ll_fling_desc_image = 0x7f050011;
        public static final int ll_fling_view = 0x7f05000e;
        public static final int login_back = 0x7f05006f;
        public static final int login_bt = 0x7f050074;
        public static final int login_by_qq = 0x7f050076;
        public static final int login_by_sina = 0x7f050075;
        public static final int login_email = 0x7f050070;
        public static final int login_progress = 0x7f050023;
        public static final int login_pwd = 0x7f050071;
        public static final int logo_img = 0x7f0500de;
        public static final int logo_img2 = 0x7f0500dd;
        
        public static final int look_all = 0x7f050099;
        public static final int m_left = 0x7f05006d;

        public static final int mag_from = 0x7f050079;
        public static final int mag_name = 0x7f050078;
        public static final int mag_period = 0x7f05007b;
        public static final int mag_pic = 0x7f050077;
        public static final int mag_time = 0x7f05007a;
        public static final int magazine_list = 0x7f05007c;
        public static final int margin = 0x7f050002;
        public static final int menu_frame = 0x7f050084;
        public static final int menu_frame_two = 0x7f050085;
        public static final int net_count = 0x7f050025;
        public static final int new_pwd = 0x7f0500f6;
        public static final int new_pwd2 = 0x7f0500f7;
        public static final int noline_read = 0x7f050086;
        public static final int nonet = 0x7f050024;
        public static final int note_author = 0x7f05009e;
        public static final int note_back = 0x7f050088;
        public static final int note_content = 0x7f050094;
        public static final int note_create_time = 0x7f05009f;
        public static final int note_del = 0x7f050098;
        public static final int note_index = 0x7f050089;
        public static final int note_item_back = 0x7f050042;

        public static final int note_list_progress = 0x7f05009d;
        public static final int note_pager = 0x7f05008b;
        public static final int note_progress = 0x7f05008c;
        public static final int note_share = 0x7f050097;

        public static final int note_tishi = 0x7f05008d;
        public static final int note_to_comment = 0x7f050095;

        public static final int note_totals = 0x7f050096;
        public static final int notelist_back = 0x7f05009a;
        public static final int notelist_title = 0x7f05009b;
        public static final int old_pwd = 0x7f0500f5;
        public static final int pay_ll = 0x7f05007e;
        public static final int paywall_bt = 0x7f0500a4;
        public static final int paywall_bt_item = 0x7f05007f;
        public static final int pbt_comm = 0x7f0500a1;

        public static final int pbt_favor = 0x7f0500a2;
        public static final int pbt_share = 0x7f0500a3;
        public static final int pcontent_back = 0x7f0500a0;
        public static final int recommend_img = 0x7f0500aa;
        public static final int reg_bt = 0x7f0500b3;
        public static final int register_back = 0x7f0500ab;
        public static final int register_email = 0x7f0500ad;
        public static final int register_login = 0x7f0500b2;
        public static final int register_nicheng = 0x7f0500ac;
        public static final int register_phone = 0x7f0500af;
        public static final int register_progress = 0x7f0500b4;
        public static final int register_pwd = 0x7f0500ae;
        public static final int register_send = 0x7f050073;
        public static final int right = 0x7f050001;
        public static final int right_frame = 0x7f0500b5;
        public static final int right_title = 0x7f0500b6;
        public static final int right_view_progress = 0x7f0500c9;
        public static final int row_icon = 0x7f0500ca;
        public static final int row_title = 0x7f0500cb;
        public static final int scroller = 0x7f0500a5;
        public static final int selectTv = 0x7f0500a9;
        public static final int selected_view = 0x7f050004;
        public static final int setting_back = 0x7f050080;
        public static final int setting_ditem_img = 0x7f0500d3;
        public static final int setting_ditem_name = 0x7f0500d2;
        public static final int setting_item_img = 0x7f0500d6;
        public static final int setting_item_name = 0x7f0500d4;
        public static final int setting_list = 0x7f050081;
        public static final int setting_list2 = 0x7f050082;
        public static final int setting_progress = 0x7f050083;
        public static final int setting_right_lay = 0x7f0500d5;
        public static final int setting_web = 0x7f0500cf;
        public static final int share_article_back = 0x7f0500d7;
        public static final int share_article_send = 0x7f0500d8;
        public static final int share_content = 0x7f0500d9;
        public static final int share_sina = 0x7f0500ff;
        public static final int share_tencent = 0x7f050100;
        public static final int shelf_list = 0x7f0500da;
        public static final int show_request_progress_bar = 0x7f0500fc;
        public static final int slide_title = 0x7f0500fa;
        public static final int slidingmenumain = 0x7f0500db;

        public static final int start = 0x7f0500dc;
        public static final int startHandle = 0x7f0500cd;
        public static final int start_now = 0x7f05006b;
        public static final int start_progress = 0x7f0500df;
        public static final int sub = 0x7f050028;
        public static final int sub_colse = 0x7f0500e0;
        public static final int sub_count = 0x7f050029;
        public static final int sub_date = 0x7f0500ea;

        public static final int sub_list = 0x7f0500e4;
        public static final int sub_list0 = 0x7f0500e2;
        public static final int sub_progress = 0x7f0500e7;
        public static final int sub_progress_tv = 0x7f0500e8;
        public static final int sub_tv_name = 0x7f0500e9;
        public static final int suggest_back = 0x7f0500ed;
        public static final int suggest_content = 0x7f0500ef;
        public static final int suggest_send = 0x7f0500ee;
        public static final int tracks = 0x7f0500a6;
        public static final int tv_fling_desc = 0x7f050010;
        public static final int tv_title = 0x7f050009;
        public static final int type_img = 0x7f0500f1;
        public static final int type_lay = 0x7f0500f3;
        public static final int type_name = 0x7f0500f2;
        public static final int type_pre = 0x7f0500f0;
        public static final int update_back = 0x7f0500f4;
        public static final int update_bt = 0x7f0500f8;
        public static final int user_name = 0x7f05008a;
        public static final int v_pager = 0x7f0500f9;
        public static final int viewGroup = 0x7f050067;
        public static final int viewbesid = 0x7f05004d;
        public static final int web = 0x7f050057;
        public static final int webview = 0x7f0500fb;
        public static final int weibo_back = 0x7f0500fd;
        public static final int weibo_send = 0x7f0500fe;
        public static final int wifi_setting = 0x7f050087;
        public static final int xieyi_check = 0x7f0500b0;
        public static final int xieyi_tv = 0x7f0500b1;
        public static final int yuedu = 0x7f0500e5;
    }

    public static final class integer {
        public static final int num_cols = 0x7f080000;
    }
    public static final class layout {
        /**
         * "about"
         */
        public static final int about = 0x7f030000;
        public static final int action_item_horizontal = 0x7f030001;
        public static final int action_item_vertical = 0x7f030002;
        public static final int author = 0x7f030003;
        /**
         * author_content
         */
        public static final int author_content = 0x7f030004;
        /**
         * author_content_item
         */
        public static final int author_content_item = 0x7f030005;
        /**
         * author_item
         */
        public static final int author_item = 0x7f030006;
        /* band_phone */
        public static final int band_phone = 0x7f030007;
        /* book_shelf */
        public static final int book_shelf = 0x7f030008;
        public static final int bpush_download_progress = 0x7f030009;
        public static final int bpush_media_list = 0x7f03000a;
        public static final int bpush_media_list_item = 0x7f03000b;
        public static final int center_frame = 0x7f03000c;
        /** choose_mag */
        public static final int choose_mag = 0x7f03000d;
        /** choose_mag_item */
        public static final int choose_mag_item = 0x7f03000e;
        /** comment */
        public static final int comment = 0x7f03000f;
        /** comment_list ***/
        public static final int comment_list = 0x7f030010;
        public static final int common = 0x7f030011;
        /**
         * content
         */
        public static final int content = 0x7f030012;
        public static final int content_frame = 0x7f030013;
        /** content_item */
        public static final int content_item = 0x7f030014;
        /** content_layout */
        public static final int content_layout = 0x7f030015;
        public static final int favor_item = 0x7f030016;
        public static final int forget_pwd = 0x7f030017;
        /** grid_item */
        public static final int grid_item = 0x7f030018;
        /** guide */
        public static final int guide = 0x7f030019;
        /** history_issue_item */
        public static final int history_issue_item = 0x7f03001a;
        /** home */
        public static final int home = 0x7f03001b;
        /** horiz_separator */
        public static final int horiz_separator = 0x7f03001c;
        public static final int item01 = 0x7f03001d;
        public static final int item02 = 0x7f03001e;
        public static final int item03 = 0x7f03001f;
        public static final int item04 = 0x7f030020;
        /** left_frame */
        public static final int left_frame = 0x7f030021;
        public static final int leftview = 0x7f030022;
        /**
         * list
         */
        public static final int list = 0x7f030023;
        /* loading */
        public static final int loading = 0x7f030024;
        /*
         * login
         */
        public static final int login = 0x7f030025;
        /** mag_item */
        public static final int mag_item = 0x7f030026;
        /**
         * magazined
         */
        public static final int magazined = 0x7f030027;
        /**
         * main
         */
        public static final int main = 0x7f030028;
        /**
         * main_content
         */
        public static final int main_content = 0x7f030029;
        /**
         * main_content_item
         */
        public static final int main_content_item = 0x7f03002a;
        /**
         * main_setting
         */
        public static final int main_setting = 0x7f03002b;
        public static final int menu_frame = 0x7f03002c;
        /** menu_frame_two */
        public static final int menu_frame_two = 0x7f03002d;
        public static final int noline = 0x7f03002e;
        /**
         * note
         */
        public static final int note = 0x7f03002f;
        public static final int note_hot_content = 0x7f030030;
        public static final int note_item = 0x7f030031;
        public static final int note_list = 0x7f030032;
        /** note_list_item */
        public static final int note_list_item = 0x7f030033;
        public static final int paywall = 0x7f030034;
        public static final int popup_horizontal = 0x7f030035;
        public static final int popup_vertical = 0x7f030036;
        public static final int recommend_item = 0x7f030037;
        public static final int register = 0x7f030038;
        public static final int right_frame = 0x7f030039;
        public static final int rightview = 0x7f03003a;
        public static final int row = 0x7f03003b;
        public static final int selection_drag_layer = 0x7f03003c;
        /** setting */
        public static final int setting = 0x7f03003d;
        /** setting_data_item */
        public static final int setting_data_item = 0x7f03003e;
        public static final int setting_item = 0x7f03003f;
        public static final int share_article = 0x7f030040;
        /** shelf */
        public static final int shelf = 0x7f030041;
        public static final int slidingmenumain = 0x7f030042;
        /** start */
        public static final int start = 0x7f030043;
        /**
         * sub.xml
         */
        public static final int sub = 0x7f030044;
        /* sub_issue_list_item */
        public static final int sub_issue_list_item = 0x7f030045;
        public static final int sub_item = 0x7f030046;
        public static final int suggest = 0x7f030047;
        /* type_item */
        public static final int type_item = 0x7f030048;
        public static final int type_layout = 0x7f030049;
        public static final int update_pwd = 0x7f03004a;
        public static final int viewpager_item = 0x7f03004b;
        public static final int webview_layout = 0x7f03004c;
        public static final int weibo = 0x7f03004d;

    }

    public static final class string {
        public static final int Cancel = 0x7f090032;
        public static final int Ensure = 0x7f090031;
        public static final int app_name = 0x7f090001;
        public static final int appcheck = 0x7f090006;

        public static final int article_note = 0x7f090034;
        public static final int author = 0x7f090002;
        public static final int band_tv = 0x7f090037;
        public static final int bodyHint = 0x7f09002a;
        public static final int cancel = 0x7f090004;
        public static final int charsetHint = 0x7f09002d;
        public static final int check_sign_failed = 0x7f090033;
        public static final int common_url = 0x7f090015;

        public static final int confirm_install = 0x7f090030;
        public static final int confirm_install_hint = 0x7f09002f;
        public static final int deletenotice = 0x7f090008;
        public static final int deletetv = 0x7f090009;
        public static final int enter = 0x7f090005;
        public static final int get_sub_error = 0x7f090024;
        public static final int have_qq = 0x7f09000f;
        public static final int have_sina = 0x7f09000d;
        public static final int hello = 0x7f090000;
        public static final int lookfor_pwd = 0x7f090036;
        public static final int my_note = 0x7f09001d;
        public static final int my_note_cancel = 0x7f090022;
        public static final int my_note_del = 0x7f090020;
        public static final int my_note_sure = 0x7f090021;
        public static final int my_note_tishi = 0x7f09001f;
        public static final int note_cancel = 0x7f09001c;

        public static final int note_list = 0x7f09001e;
        public static final int note_record = 0x7f09001b;
        public static final int notify_urlHint = 0x7f09002c;
        public static final int note_ground = 0x7f090035;
        public static final int out_trade_noHint = 0x7f090028;
        public static final int partnerHint = 0x7f090026;
        public static final int remote_call_failed = 0x7f090025;
        public static final int right_no_sub = 0x7f090023;
        public static final int sellerHint = 0x7f090027;

        public static final int setting_about = 0x7f090012;
        public static final int setting_app = 0x7f090014;
        public static final int setting_login = 0x7f09000b;
        public static final int setting_qq = 0x7f09000e;
        public static final int setting_sina = 0x7f09000c;
        public static final int setting_singout = 0x7f09000a;
        public static final int setting_user = 0x7f090013;
        public static final int setting_version = 0x7f090010;
        public static final int setting_weibo_back = 0x7f09001a;
        public static final int setting_weibo_cancel = 0x7f090019;
        public static final int setting_weibo_clear = 0x7f090017;
        public static final int setting_weibo_sure = 0x7f090018;
        public static final int setting_weibo_tishi = 0x7f090016;
        public static final int setting_yijian = 0x7f090011;
        public static final int settings = 0x7f090003;
        public static final int signTypeHint = 0x7f09002e;
        public static final int subjectHint = 0x7f090029;
        public static final int total_feeHint = 0x7f09002b;
        public static final int updateversion = 0x7f090007;
    }

    public static final class style {
        public static final int AlipayBGCanvas320x480 = 0x7f0a0013;
        public static final int AlipayInputCanvas320x480 = 0x7f0a0014;
        /** Animation */
        public static final int Animations = 0x7f0a0008;
        public static final int Animations_PopDownMenu = 0x7f0a0009;
        public static final int Animations_PopDownMenu_Center = 0x7f0a000a;
        public static final int Animations_PopDownMenu_Left = 0x7f0a000b;
        public static final int Animations_PopDownMenu_Reflect = 0x7f0a000d;
        public static final int Animations_PopDownMenu_Right = 0x7f0a000c;
        public static final int Animations_PopUpMenu = 0x7f0a000e;
        public static final int Animations_PopUpMenu_Center = 0x7f0a000f;
        public static final int Animations_PopUpMenu_Left = 0x7f0a0010;
        public static final int Animations_PopUpMenu_Reflect = 0x7f0a0012;
        public static final int Animations_PopUpMenu_Right = 0x7f0a0011;
        /**
         * option
         */
        public static final int TextAppearance_OptionsMenuItem = 0x7f0a0007;
        public static final int Transparent333 = 0x7f0a0000;
        /** layout */
        public static final int layout_full = 0x7f0a0001;
        public static final int layout_horizontal = 0x7f0a0003;
        public static final int layout_vertical = 0x7f0a0004;
        public static final int layout_wrap = 0x7f0a0002;
        public static final int setting_name_style = 0x7f0a0006;
        public static final int title_style = 0x7f0a0005;
    }

    public static final class styleable {
        public static final int[] SlidingMenu = {R.attr.mode, R.attr.viewAbove,
                R.attr.viewBehind, R.attr.behindOffset, R.attr.behindWidth,
                R.attr.behindScrollScale, R.attr.touchModeAbove,
                R.attr.touchModeBehind, R.attr.shadowDrawable,
                R.attr.shadowWidth, R.attr.fadeEnabled, R.attr.fadeDegree,
                R.attr.selectorEnabled, R.attr.selectorDrawable};
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    }
}
