package com.syronix.library;

public final class R {

    public static final class color {
        public static final int adapter_food_titlecolor = 2131361792;
        public static final int back_bg = 2131361793;
        public static final int black_overlay = 2131361795;
        public static final int calendar_active_month_bg = 2131361800;
        public static final int calendar_bg = 2131361801;
        public static final int calendar_divider = 2131361802;
        public static final int calendar_highlighted_day_bg = 2131361803;
        public static final int calendar_inactive_month_bg = 2131361804;
        public static final int calendar_selected_day_bg = 2131361805;
        public static final int calendar_selected_range_bg = 2131361806;
        public static final int calendar_text_active = 2131361807;
        public static final int calendar_text_inactive = 2131361808;
        public static final int calendar_text_selected = 2131361809;
        public static final int calendar_text_unselectable = 2131361810;
        public static final int collect_line_un_select = 2131361813;
        public static final int collect_select = 2131361814;
        public static final int collect_un_select = 2131361815;
        public static final int color_all_bg = 2131361816;
        public static final int color_black = 2131361817;
        public static final int color_gray = 2131361818;
        public static final int color_green = 2131361819;
        public static final int color_grey_33 = 2131361820;
        public static final int color_grey_66 = 2131361821;
        public static final int color_grey_99 = 2131361822;
        public static final int color_grey_cc = 2131361823;
        public static final int color_orange = 2131361824;
        public static final int color_public_back = 2131361825;
        public static final int color_red_text = 2131361826;
        public static final int color_white = 2131361827;
        public static final int coupon_list_line = 2131361829;
        public static final int coupon_name_txt = 2131361830;
        public static final int coupon_remark_txt = 2131361831;
        public static final int coupon_tab_selected_bg = 2131361832;
        public static final int coupon_tab_unuser_txt = 2131361833;
        public static final int coupon_tab_usered_txt = 2131361834;
        public static final int coupon_time_txt = 2131361835;
        public static final int filter_text_bg = 2131361847;
        public static final int filter_text_normal = 2131361848;
        public static final int filter_text_select = 2131361849;
        public static final int gray_bg = 2131361850;
        public static final int hotel_calendar_select_txt = 2131361855;
        public static final int hotel_calendar_show_txt = 2131361856;
        public static final int hotel_calendar_title_txt = 2131361857;
        public static final int hotel_data_choice_in_txt = 2131361858;
        public static final int hotel_data_choice_select_bg = 2131361859;
        public static final int hotel_data_choice_unselect_line = 2131361860;
        public static final int indicator_select = 2131361861;
        public static final int indicator_unselect = 2131361862;
        public static final int info_background = 2131361863;
        public static final int info_item3text_selected_color = 2131361864;
        public static final int info_itemTimeColor = 2131361865;
        public static final int info_itemTitleColor = 2131361866;
        public static final int info_layoutItem1Color = 2131361867;
        public static final int info_layoutItem3Color = 2131361868;
        public static final int info_listviewDiverColor = 2131361869;
        public static final int info_webviewTextColor = 2131361870;
        public static final int line_color = 2131361874;
        public static final int line_color_2 = 2131361875;
        public static final int line_shopping_order_bottom = 2131361877;
        public static final int maintab_line_color = 2131361881;
        public static final int maintab_text_normal = 2131361882;
        public static final int maintab_text_selected_color = 2131361883;
        public static final int marketing_text_selected_color = 2131361884;
        public static final int meal_info_order_item_count = 2131361885;
        public static final int meal_info_order_status = 2131361886;
        public static final int meal_info_txt1 = 2131361887;
        public static final int meal_info_txt2 = 2131361888;
        public static final int meal_list_item_selected = 2131361889;
        public static final int meal_type_selected = 2131361890;
        public static final int meal_type_text = 2131361891;
        public static final int merchant_title_color = 2131361894;
        public static final int nearby_hotel_text = 2131361895;
        public static final int orange = 2131361896;
        public static final int order_detail_addr1_txt = 2131361897;
        public static final int order_detail_addr2_txt = 2131361898;
        public static final int order_detail_bottom_line_txt = 2131361899;
        public static final int order_detail_button_bg = 2131361900;
        public static final int order_detail_info_line_txt = 2131361901;
        public static final int order_detail_name_txt = 2131361902;
        public static final int order_detail_order_pay_txt = 2131361903;
        public static final int order_detail_order_status_txt = 2131361904;
        public static final int order_detail_phone_txt = 2131361905;
        public static final int order_detail_store_info_txt = 2131361906;
        public static final int order_detail_store_name_txt = 2131361907;
        public static final int order_detail_title_line_txt = 2131361908;
        public static final int order_price = 2131361909;
        public static final int order_status_bg = 2131361910;
        public static final int order_status_line = 2131361911;
        public static final int order_status_list_line = 2131361912;
        public static final int order_status_selected = 2131361913;
        public static final int order_status_store_name = 2131361914;
        public static final int order_status_store_total = 2131361915;
        public static final int order_status_text = 2131361916;
        public static final int out_seatcolor = 2131361917;
        public static final int persion_item_description = 2131361918;
        public static final int persion_item_title = 2131361919;
        public static final int pos_state_bar_background = 2131361920;
        public static final int pos_textview_color = 2131361921;
        public static final int possible_result_points = 2131361922;
        public static final int public_title_back2 = 2131361923;
        public static final int public_title_top = 2131361924;
        public static final int public_titleback = 2131361925;
        public static final int radio_checked = 2131361927;
        public static final int radio_unchecked = 2131361928;
        public static final int red_color = 2131361931;
        public static final int result_view = 2131361932;
        public static final int sales_price = 2131361933;
        public static final int saoyisao = 2131361934;
        public static final int shopping_main_selected = 2131361935;
        public static final int shopping_main_unselect = 2131361936;
        public static final int status_text = 2131361937;
        public static final int tab_main_background = 2131361940;
        public static final int text_lvse = 2131361943;
        public static final int title_color = 2131361944;
        public static final int transparent = 2131361945;
        public static final int viewfinder_frame = 2131361946;
        public static final int viewfinder_laser = 2131361947;
        public static final int viewfinder_mask = 2131361948;
        public static final int wheel_foreground = 2131361949;
        public static final int white = 2131361950;
        public static final int white_color = 2131361951;
    }

    public static final class drawable {
        public static final int back = 2130837507;
        public static final int ic_launcher = 2130837641;
        public static final int weixincircle = 2130837775;
        public static final int weixinfriend = 2130837776;
    }

    public static final class id {
        public static final int auto_focus = 2131427328;
        public static final int back_layout = 2131427429;
        public static final int back_scan_imageview = 2131427430;
        public static final int decode = 2131427329;
        public static final int decode_failed = 2131427330;
        public static final int decode_succeeded = 2131427331;
        public static final int description_scan = 2131427431;
        public static final int encode_failed = 2131427332;
        public static final int encode_succeeded = 2131427333;
        public static final int home_type_1 = 2131427334;
        public static final int home_type_2 = 2131427335;
        public static final int home_type_3 = 2131427336;
        public static final int launch_product_query = 2131427337;
        public static final int preview_view = 2131427426;
        public static final int quit = 2131427338;
        public static final int restart_preview = 2131427339;
        public static final int return_scan_result = 2131427340;
        public static final int search_book_contents_failed = 2131427341;
        public static final int search_book_contents_succeeded = 2131427342;
        public static final int title_scan_layout = 2131427428;
        public static final int viewfinder_view = 2131427427;
        public static final int weixinCircle = 2131427682;
        public static final int weixinFriend = 2131427681;
        public static final int update_progress = 2131427711;
    }

    public static final class layout {
        public static final int capture_layout = 2130903064;
        public static final int layout_share_chiose = 2130903134;
        public static final int softupdate_progress = 2130903137;
    }

    public static final class raw {
        public static final int beep = 2131099648;
        public static final int nyc_sites = 2131099649;
    }

    public static final class string {
        public static final int app_name = 2131492878;
        public static final int capture_cancel = 2131492895;
        public static final int lib_cancelTitle = 2131492999;
        public static final int lib_noteTitle = 2131493000;
        public static final int lib_sureTitle = 2131493001;
        public static final int lib_weixin = 2131493002;
        public static final int msg_default_status = 2131493020;
        public static final int soft_update_cancel = 2131493085;
        public static final int soft_update_info = 2131493086;
        public static final int soft_update_later = 2131493087;
        public static final int soft_update_title = 2131493088;
        public static final int soft_update_updatebtn = 2131493089;
        public static final int soft_updating = 2131493090;
        public static final int tab_title_home = 2131493098;
        public static final int tab_title_order = 2131493099;
        public static final int tab_title_scan = 2131493100;
        public static final int tab_title_share = 2131493101;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int noTitleDialog = 2131296294;
    }
}
