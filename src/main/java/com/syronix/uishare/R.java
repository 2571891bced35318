package com.syronix.uishare;

public final class R {

    public static final class anim {
        public static final int fade_in=0x7f040002;
        public static final int fade_out=0x7f040003;
        public static final int slide_in_left=0x7f040004;
        public static final int slide_in_right=0x7f040005;
        public static final int slide_out_left=0x7f040006;
        public static final int slide_out_right=0x7f040007;
        public static final int waiting_dlg_anim=0x7f040008;
    }

    public static final class animator {
        public static final int fadein=0x7f050000;
        public static final int fadeout=0x7f050001;
    }

    public static final class color {
        public static final int white=0x7f0a009e;

        public static final int list_odd_bg_color=0x7f0a0057;
        public static final int list_nor_bg_color=0x7f0a0056;

        public static final int tab_main_background=0x7f0a0094;
        public static final int tab_selected_color=0x7f0a0095;
        public static final int tab_text_color=0x7f0a0096;
        public static final int tab_bg_color=0x7f0a0093;
        public static final int orange=0x7f0a0068;

        public static final int meal_info_order_status=0x7f0a005e;
        public static final int meal_info_order_item_count=0x7f0a005d;
        public static final int meal_info_txt1=0x7f0a005f;
        public static final int meal_info_txt2=0x7f0a0060;
        public static final int darkblue=0x7f0a002c;
        public static final int possible_result_points=0x7f0a0082;
        public static final int order_price=0x7f0a0075;
        public static final int calendar_text_selected = 0x7f0a0011;
        public static final int collect_un_select=0x7f0a0017;
        public static final int collect_line_un_select=0x7f0a0015;
        public static final int collect_select=0x7f0a0016;
        public static final int dlgHintColor=0x7f0a0033;
        public static final int text_lvse=0x7f0a0097;
        public static final int adapter_food_titlecolor=0x7f0a0000;
        public static final int indicator_unselect=0x7f0a0046;
        public static final int indicator_select=0x7f0a0045;
        public static final int wheel_foreground=0x7f0a009d;
        public static final int radio_unchecked=0x7f0a0088;
        public static final int radio_checked=0x7f0a0087;
        public static final int order_detail_info_line_txt=0x7f0a006d;
        public static final int order_detail_order_pay_txt=0x7f0a006f;
        public static final int order_detail_order_status_txt=0x7f0a0070;
        public static final int order_detail_addr2_txt=0x7f0a006a;
        public static final int order_detail_addr1_txt=0x7f0a0069;
        public static final int order_status_list_line=0x7f0a0078;
        public static final int order_status_line=0x7f0a0077;
        public static final int order_status_bg=0x7f0a0076;
        public static final int expert_register_background=0x7f0a0034;
        public static final int public_titleback=0x7f0a0085;
        public static final int merchant_title_color=0x7f0a0066;
        public static final int black_overlay=0x7f0a0003;
        public static final int menu_button_color=0x7f0a0064;
        public static final int menu_button_selection_color=0x7f0a0065;
        public static final int out_seatcolor=0x7f0a007d;
        public static final int hotel_data_choice_in_txt=0x7f0a0042;
        public static final int hotel_data_choice_select_bg=0x7f0a0043;
        public static final int hotel_data_choice_unselect_line=0x7f0a0044;
        public static final int hotel_calendar_show_txt=0x7f0a0040;
        public static final int hotel_calendar_select_txt=0x7f0a003f;
        public static final int hotel_calendar_title_txt=0x7f0a0041;
        public static final int maintab_text_normal=0x7f0a005a;
        public static final int maintab_text_selected_color=0x7f0a005b;
        public static final int maintab_line_color=0x7f0a0059;
        public static final int expert_register_click_textcolor=0x7f0a0036;
        public static final int expert_register_click_background=0x7f0a0035;
        public static final int meal_type_selected=0x7f0a0062;
        public static final int meal_list_item_selected=0x7f0a0061;
        public static final int meal_type_text=0x7f0a0063;
        public static final int nearby_hotel_text=0x7f0a0067;

        public static final int line_color_2=0x7f0a0053;
        public static final int info_webviewTextColor=0x7f0a004e;
        public static final int darkgreen=0x7f0a002d;
        public static final int dlgFontColor=0x7f0a0031;
        public static final int bottom_color=0x7f0a0007;
        public static final int back_bg=0x7f0a0001;
        public static final int borderLineColor1=0x7f0a0005;
        public static final int borderLineColor2=0x7f0a0006;
        public static final int marketing_text_selected_color=0x7f0a005c;
        public static final int status_text=0x7f0a0091;
        public static final int result_view=0x7f0a008c;
        public static final int viewfinder_frame=0x7f0a009a;
        public static final int viewfinder_mask=0x7f0a009c;
        public static final int viewfinder_laser=0x7f0a009b;
        public static final int title_color=0x7f0a0098;
        public static final int helfblack=0x7f0a003d;
        public static final int filter_text_select=0x7f0a0039;
        public static final int filter_text_normal=0x7f0a0038;
        public static final int green=0x7f0a003c;

        public static final int filter_text_bg=0x7f0a0037;


        public static final int coupon_time_txt =0x7f0a002b;



        public static final int black=0x7f0a0002;
        public static final int transparent=0x7f0a0099;
        public static final int blue = 0x7f0a0004;
        public static final int hint_color=0x7f0a003e;
        public static final int gray_bg=0x7f0a003a;
        public static final int red=0x7f0a008a;
        public static final int red_color=0x7f0a008b;

        public static final int pos_state_bar_background = 0x7f0a0080;
        public static final int pos_textview_color = 0x7f0a0081;
        public static final int saoyisao=0x7f0a008e;
        public static final int white_color = 0x7f0a009f;
        public static final int color_public_back=0x7f0a0021;
        public static final int shopping_main_unselect=0x7f0a0090;
        public static final int shopping_main_selected=0x7f0a008f;

        public static final int color_grey_cc=0x7f0a001f;
        public static final int color_grey_99=0x7f0a001e;
        public static final int color_grey_66=0x7f0a001d;
        public static final int color_grey_33=0x7f0a001c;
        public static final int color_red_text=0x7f0a0022;
        public static final int color_green=0x7f0a001b;
        public static final int persion_item_description = 0x7f0a007e;
        public static final int color_orange = 0x7f0a0020;
        public static final int color_black = 0x7f0a0019;
        public static final int color_gray = 0x7f0a001a;

        public static final int persion_item_title = 0x7f0a007f;
        public static final int color_white = 0x7f0a0023;
        public static final int purple = 0x7f0a0086;
        public static final int color_all_bg=0x7f0a0018;



        public static final int coupon_tab_unuser_txt=0x7f0a0029;
        public static final int coupon_tab_usered_txt=0x7f0a002a;
        public static final int coupon_list_line=0x7f0a0025;
        public static final int coupon_name_txt =0x7f0a0026;
        public static final int coupon_remark_txt=0x7f0a0027;

        public static final int coupon_tab_selected_bg=0x7f0a0028;

        public static final int calendar_bg = 0x7f0a0009;
        public static final int calendar_selected_day_bg=0x7f0a000d;
        public static final int calendar_text_unselectable=0x7f0a0012;
        public static final int calendar_divider = 0x7f0a000a;
        public static final int calendar_text_active = 0x7f0a000f;
        public static final int calendar_text_inactive = 0x7f0a0010;
        public static final int calendar_active_month_bg = 0x7f0a0008;
        public static final int calendar_inactive_month_bg = 0x7f0a000c;
        public static final int calendar_highlighted_day_bg = 0x7f0a000b;
        public static final int calendar_selected_range_bg = 0x7f0a000e;

        public static final int public_title_top=0x7f0a0084;
        public static final int public_title_back2=0x7f0a0083;



        public static final int info_listviewDiverColor=0x7f0a004d;
        public static final int info_background=0x7f0a0047;
        public static final int info_item3text_selected_color=0x7f0a0048;
        public static final int info_itemTimeColor=0x7f0a0049;
        public static final int info_itemTitleColor=0x7f0a004a;
        public static final int info_layoutItem1Color=0x7f0a004b;
        public static final int info_layoutItem3Color=0x7f0a004c;



        public static final int line_color=0x7f0a0052;
        public static final int darkred=0x7f0a0030;
        public static final int darkorange=0x7f0a002e;



        public static final int line_shopping_order_bottom=0x7f0a0055;


        public static final int darkpurple = 0x7f0a002f;

        public static final int order_detail_name_txt=0x7f0a006e;
        public static final int order_detail_bottom_line_txt=0x7f0a006b;
        public static final int order_detail_store_info_txt=0x7f0a0072;
        public static final int order_detail_store_name_txt=0x7f0a0073;
        public static final int order_detail_title_line_txt=0x7f0a0074;
        public static final int order_detail_phone_txt=0x7f0a0071;
        public static final int order_detail_button_bg=0x7f0a006c;

        public static final int order_status_selected=0x7f0a0079;

        public static final int sales_price=0x7f0a008d;
        public static final int order_status_text=0x7f0a007c;

        public static final int order_status_store_name=0x7f0a007a;


        public static final int click_text_color=0x7f0a0014;

        public static final int order_status_store_total=0x7f0a007b;



        public static final int mainBottomColor = 0x7f0a0058;
        public static final int dlgFontTitleColor=0x7f0a0032;


    }

    public static final class style
    {
        public static final int home_icon_style=0x7f09001d;

        public static final int title_textview_style=0x7f09002e;
        public static final int title_bar_style=0x7f09002b;

        public static final int edit_text_style1=0x7f090019;
        public static final int edit_text_style2=0x7f09001a;

        public static final int button_style1=0x7f090007;
        public static final int button_style2=0x7f090008;
        public static final int button_style3=0x7f090009;
        public static final int button_style4=0x7f09000a;
        public static final int button_style5=0x7f09000b;
        public static final int button_style6=0x7f09000c;
        public static final int button_style7=0x7f09000d;

        public static final int tab_button_style1=0x7f090029;
        public static final int text_view_style1=0x7f09002a;

        public static final int detail_title_text_style = 0x7f09000f;
        public static final int detail_content_text_style = 0x7f09000e;

        public static final int list_header_text_style = 0x7f09001e;
        public static final int list_header_text_style2 = 0x7f09001f;

        public static final int list_nor_text_style = 0x7f090021;
        public static final int list_nor_text_style2 = 0x7f090022;

        public static final int list_menu_style = 0x7f090020;

        public static final int list_title_style=0x7f090023;

        public static final int normal_textview_style=0x7f090027;
        public static final int header_textview_style=0x7f09001c;
        public static final int sub_header_textview_style=0x7f090028;
        public static final int noTitleDialog=0x7f090026;
        public static final int dlgEditStyle= 0x7f090017;
        public static final int dlgEditTopStyle= 0x7f090018;
        public static final int dlgEditBottomStyle= 0x7f090016;
        public static final int dlgCntTextStyle= 0x7f090015;
        public static final int dlgBtnStyle= 0x7f090014;
        public static final int dlgBtnRightStyle= 0x7f090013;
        public static final int dlgBtnLeftStyle= 0x7f090012;
        public static final int dlgBtnFullStyle= 0x7f090011;

        public static final int title_big_style=0x7f09002c;
        public static final int title_small_style=0x7f09002d;
        public static final int DialogStyle= 0x7f090002;
        public static final int DlgAnimStyle=0x7f090003;
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;

    }


    public static final class dimen
    {
        public static final int button_height_default= 0x7f070025;
        public static final int button_height_default1= 0x7f070026;

        public static final int button_width_default= 0x7f070028;
        public static final int button_width_default1= 0x7f070029;

        public static final int button_textsize_default= 0x7f070027;

        public static final int button_horizontal_margin= 0x7f070007;
        public static final int button_horizontal_padding= 0x7f070008;
        public static final int button_vertical_margin= 0x7f070009;
        public static final int button_vertical_padding= 0x7f07000a;

        public static final int image_vertical_gap= 0x7f070013;
        public static final int image_vertical_padding= 0x7f070014;
        public static final int image_horizontal_gap= 0x7f070011;
        public static final int image_horizontal_padding= 0x7f070012;

        public static final int edit_horizontal_margin= 0x7f07000b;
        public static final int edit_horizontal_padding= 0x7f07000c;
        public static final int edit_vertical_margin= 0x7f07000d;
        public static final int edit_vertical_padding= 0x7f07000e;

        public static final int head_image_horizontal_padding= 0x7f07000f;
        public static final int head_image_vertical_padding= 0x7f070010;

        public static final int layout_horizontal_margin= 0x7f070015;
        public static final int layout_vertical_margin= 0x7f070016;

        public static final int  radius=0x7f070023;
        public static final int dlgFontBtn = 0x7f07001e;
        public static final int dlgFontTitle = 0x7f070020;
        public static final int dlgFontTitleSize = 0x7f070021;
        public static final int dlgFontCtx = 0x7f07001f;
        public static final int dlgTilteTopMargin = 0x7f070022;
        public static final int dlgCntHorizontalMargin = 0x7f07001a;
        public static final int dlgCntTopMargin = 0x7f07001b;
        public static final int dlgCntBottomMargin = 0x7f070019;
        public static final int dlgEdtHorizontalMargin = 0x7f07001c;
        public static final int dlgEdtVerticalMargin= 0x7f07001d;
        public static final int dlgBtnVerticalPadding = 0x7f070018;

        public static final int dialog_title_textsize = 0x7f070034;
        public static final int dialog_title_layout_image_marginright = 0x7f070031;
        public static final int dialog_title_layout_padding_bottom = 0x7f070032;
        public static final int dialog_title_layout_padding_top = 0x7f070033;
        public static final int dialog_title_layout_height = 0x7f070030;
        public static final int dialog_width_middle = 0x7f070036;
        public static final int dialog_height_middle= 0x7f07002d;
        public static final int dialog_height_big= 0x7f07002c;
        public static final int dialog_width_big = 0x7f070035;

        public static final int dialog_message_default_size = 0x7f07002e;
        public static final int dialog_default_height= 0x7f07002a;
        public static final int dialog_default_width= 0x7f07002b;

        public static final int dialog_textsize = 0x7f07002f;

        public static final int FontTitleSize = 0x7f070005;
        public static final int FontSmallSize = 0x7f070003;
        public static final int FontTinySize = 0x7f070004;

        public static final int FontNormalSize = 0x7f070002;
        public static final int FontLargeSize = 0x7f070000;
        public static final int FontMiddleSize = 0x7f070001;
        public static final int bigPostLayoutHeight = 0x7f070006;

        public static final int dlgFontProgress = 0x7f070037;
        public static final int dlgPrgBarHeight = 0x7f070038;

        public static final int hideHeight=0x7f070039;

    }
    public static final class raw{
        public static final int beep=0x7f060000;
        public static final int nyc_sites=0x7f060001;
    }

    public static final class layout{
        public static final int layout_share_chiose=0x7f03005e;
        public static final int capture_layout=0x7f030018;


        public static final int log_out=0x7f03005f;
        public static final int activity_image_view = 0x7f03000b;
        public static final int softupdate_progress=0x7f030061;
        public static final int tab_indicator=0x7f030063;
        public static final int tab_indicator2=0x7f030064;
        public static final int title_view=0x7f030065;
        public static final int download_ios = 0x7f030037;
        public static final int dlg_layout_ios_info = 0x7f030036;


        public static final int cell_consult_image = 0x7f03001c;
        public static final int cell_consult_image_add = 0x7f03001d;
        public static final int xlistview_header = 0x7f03006c;
        public static final int xlistview_footer = 0x7f03006b;
        public static final int cell_image = 0x7f030025;
        public static final int cell_image_title_indicator = 0x7f030026;
        public static final int cell_answer = 0x7f03001a;
        public static final int cell_consultation = 0x7f03001e;
        public static final int cell_blank = 0x7f03001b;

        public static final int fragment_apply_consultation = 0x7f030039;
        public static final int fragment_consultation_list = 0x7f03003f;
        public static final int fragment_consultation_detail = 0x7f03003e;

        public static final int fragment_feedback= 0x7f030044;
        public static final int fragment_my = 0x7f03004a;
        public static final int fragment_my_consults = 0x7f03004b;
        public static final int fragment_login = 0x7f030047;
    }



    public static final class id {
        public static final int title_view=0x7f0b008e;
        public static final int title=0x7f0b002c;

        public static final int thumbnailImage = 0x7f0b0090;

        public static final int second_title_view=0x7f0b0091;
        public static final int third_title_view=0x7f0b0092;
        public static final int back_layout=0x7f0b0065;

        public static final int title_name=0x7f0b0184;
        public static final int imgbtn_back=0x7f0b0183;
        public static final int login_container_view = 0x7f0b0105;
        public static final int reply_title_container = 0x7f0b006c;

        public static final int imageview=0x7f0b0181;
        public static final int textview=0x7f0b0182;
        public static final int resove_container_view = 0x7f0b00ca;
        public static final int append_question_title_container = 0x7f0b0070;

        public static final int title_bar=0x7f0b00c6;
        public static final int title_container=0x7f0b00c7;
        public static final int date_view = 0x7f0b00c8;

        public static final int answer_list = 0x7f0b00c9;
        public static final int saveBtn=0x7f0b0186;
        public static final int nextBtn=0x7f0b0188;
        public static final int resolveBtn=0x7f0b0187;

        public static final int gender_image_view = 0x7f0b0109;
        public static final int user_name_textview = 0x7f0b0108;

        public static final int append_ask_button = 0x7f0b00cb;

        public static final int resolved_button = 0x7f0b00cc;
        public static final int unresolved_button = 0x7f0b00d6;
        public static final int all_button = 0x7f0b00d5;
        public static final int list_view = 0x7f0b00d7;

        public static final int image_list = 0x7f0b005f;
        public static final int indicator_view = 0x7f0b0093;

        public static final int add_image_button=0x7f0b0074;
        public static final int answer_content=0x7f0b0072;
        public static final int answer_type=0x7f0b006e;
        public static final int anwser_image=0x7f0b006d;
        public static final int ask_date_text=0x7f0b0071;
        public static final int ask_question_button=0x7f0b00b5;
        public static final int auto_focus=0x7f0b0000;
        public static final int back_scan_imageview=0x7f0b0066;
        public static final int btn_cancel=0x7f0b00a9;
        public static final int btn_ok=0x7f0b00aa;
        public static final int cancel_logout=0x7f0b0164;
        public static final int confirm_logout=0x7f0b0163;
        public static final int content=0x7f0b0076;
        public static final int content_textbox=0x7f0b00b4;
        public static final int date_text=0x7f0b006f;
        public static final int datetime=0x7f0b0075;
        public static final int decode=0x7f0b0001;
        public static final int decode_failed=0x7f0b0002;
        public static final int decode_succeeded=0x7f0b0003;
        public static final int description_scan=0x7f0b0067;
        public static final int encode_failed=0x7f0b0004;
        public static final int encode_succeeded=0x7f0b0005;
        public static final int home_type_1=0x7f0b0006;
        public static final int home_type_2=0x7f0b0007;
        public static final int home_type_3=0x7f0b0008;
        public static final int image_delete_button=0x7f0b0073;
        public static final int image_view=0x7f0b0033;
        public static final int imgbtn_search=0x7f0b0185;
        public static final int launch_product_query=0x7f0b0009;
        public static final int ll_prog=0x7f0b00a6;
        public static final int login_button=0x7f0b00fd;
        public static final int menuLayout=0x7f0b00d4;
        public static final int password_textbox=0x7f0b00fb;
        public static final int photo_image_view=0x7f0b0107;
        public static final int praise_block=0x7f0b007b;
        public static final int praise_block1=0x7f0b00d1;
        public static final int praise_button=0x7f0b007c;
        public static final int praise_button1=0x7f0b00d2;
        public static final int praise_count=0x7f0b007d;
        public static final int praise_count1=0x7f0b00d3;
        public static final int preview_view=0x7f0b0062;
        public static final int progress_bar=0x7f0b00a7;
        public static final int quit=0x7f0b000a;
        public static final int register_button=0x7f0b00fe;
        public static final int resolved_image_view=0x7f0b00cd;
        public static final int restart_preview=0x7f0b000b;
        public static final int return_scan_result=0x7f0b000c;
        public static final int scan_count=0x7f0b0077;
        public static final int search_book_contents_failed=0x7f0b000d;
        public static final int search_book_contents_succeeded=0x7f0b000e;
        public static final int seek_password_button=0x7f0b00fc;
        public static final int store_block=0x7f0b0078;
        public static final int store_block1=0x7f0b00ce;
        public static final int store_button=0x7f0b0079;
        public static final int store_button1=0x7f0b00cf;
        public static final int store_count=0x7f0b007a;
        public static final int store_count1=0x7f0b00d0;
        public static final int subject_textbox=0x7f0b00b3;
        public static final int textViewTitle=0x7f0b00a4;
        public static final int text_view=0x7f0b00a8;
        public static final int title_scan_layout=0x7f0b0064;
        public static final int tv_download_tips=0x7f0b00a5;
        public static final int update_progress=0x7f0b017f;
        public static final int user_info_view=0x7f0b0106;
        public static final int user_name_textbox=0x7f0b00fa;
        public static final int viewfinder_view=0x7f0b0063;
        public static final int weixinCircle=0x7f0b0162;
        public static final int weixinFriend=0x7f0b0161;
        public static final int xlistview_footer_content=0x7f0b018c;
        public static final int xlistview_footer_hint_textview=0x7f0b018e;
        public static final int xlistview_footer_progressbar=0x7f0b018d;
        public static final int xlistview_header_arrow=0x7f0b0193;
        public static final int xlistview_header_content=0x7f0b018f;
        public static final int xlistview_header_hint_textview=0x7f0b0191;
        public static final int xlistview_header_progressbar=0x7f0b0194;
        public static final int xlistview_header_text=0x7f0b0190;
        public static final int xlistview_header_time=0x7f0b0192;
    }

    public static final class string {

        public static final int app_name = 0x7f0c000e;
        public static final int ok = 0x7f0c00b0;
        public static final int tips = 0x7f0c00f9;
        public static final int append_ask_question_to = 0x7f0c0010;
        public static final int answer_to = 0x7f0c000d;
        public static final int content_not_null = 0x7f0c002a;
        public static final int content_must_input = 0x7f0c0029;
        public static final int subject_must_input = 0x7f0c00e7;
        public static final int please_input_answer= 0x7f0c00b8;
        public static final int error = 0x7f0c003c;
        public static final int resolve_question = 0x7f0c00ca;
        public static final int next = 0x7f0c00ac;
        public static final int must_input_user_name = 0x7f0c00a2;
        public static final int must_input_password = 0x7f0c00a0;
        public static final int must_input_mobile = 0x7f0c009d;
        public static final int must_input_validate_code = 0x7f0c00a3;
        public static final int input_mobile_fetch_validcode = 0x7f0c0082;
        public static final int logining = 0x7f0c0093;
        public static final int not_login_yet = 0x7f0c00ae;
        public static final int not_apply_expert = 0x7f0c00ad;
        public static final int saving_reply_by_expert = 0x7f0c00d3;
        public static final int failure_save_reply_by_expert = 0x7f0c0054;
        public static final int saving_consultation = 0x7f0c00d1;
        public static final int saving_feedback = 0x7f0c00d2;
        public static final int resultation_hint = 0x7f0c00cd;
        public static final int feedback_hint = 0x7f0c0056;
        public static final int fetching_consultation = 0x7f0c005d;
        public static final int download_err = 0x7f0c003a;

        public static final int feedback = 0x7f0c0055;
        public static final int commiting_consultation_status = 0x7f0c0027;
        public static final int consulting = 0x7f0c0028;

        public static final int upload_file_failed = 0x7f0c0105;
        public static final int upload_file_successful = 0x7f0c0106;
        public static final int uploading_file = 0x7f0c0107;
        public static final int uploading_image = 0x7f0c0108;

        public static final int fail_fetch_consultation = 0x7f0c0041;
        public static final int fail_set_resolve_consultation = 0x7f0c0050;
        public static final int fail_save_append_consultation = 0x7f0c004d;
        public static final int fail_save_feedback = 0x7f0c004f;

        public static final int lib_sureTitle=0x7f0c0089;
        public static final int lib_cancelTitle=0x7f0c0087;
        public static final int lib_noteTitle=0x7f0c0088;
        public static final int lib_weixin=0x7f0c008a;

        public static final int all_questions = 0x7f0c000b;

        public static final int append_ask= 0x7f0c000f;
        public static final int ask_question= 0x7f0c0012;
        public static final int appendask= 0x7f0c0011;

        public static final int select_from_gallery = 0x7f0c00d8;
        public static final int take_photo= 0x7f0c00ee;
        public static final int image_source_selection= 0x7f0c0080;
        public static final int replyask= 0x7f0c00c4;
        public static final int xlistview_header_hint_normal = 0x7f0c0111;
        public static final int xlistview_header_hint_ready= 0x7f0c0112;
        public static final int xlistview_header_hint_loading = 0x7f0c0110;
        public static final int xlistview_footer_hint_normal = 0x7f0c010e;
        public static final int xlistview_footer_hint_ready= 0x7f0c010f;

        public static final int base_service_time= 0x7f0c001d;

        public static final int tab_title_share = 0x7f0c00ed;
        public static final int tab_title_home = 0x7f0c00ea;
        public static final int tab_title_scan = 0x7f0c00ec;
        public static final int tab_title_order = 0x7f0c00eb;
        public static final int smart_sort = 0x7f0c00dc;

        public static final int my_consultation = 0x7f0c00a5;
        public static final int need_consult = 0x7f0c00aa;
        public static final int resolved_question = 0x7f0c00cb;
        public static final int set_to_resolved = 0x7f0c00db;

        public static final int bar_home = 0x7f0c0019;
        public static final int bar_diagnose = 0x7f0c0016;
        public static final int bar_expert = 0x7f0c0017;
        public static final int bar_fertilize = 0x7f0c0018;
        public static final int bar_me = 0x7f0c001a;

        public static final int user_account = 0x7f0c0109;
        public static final int account = 0x7f0c0000;
        public static final int password = 0x7f0c00b2;
        public static final int login = 0x7f0c0091;
        public static final int log_out = 0x7f0c008e;
        public static final int log_out_hint = 0x7f0c0090;

        public static final int seek_password = 0x7f0c00d7;
        public static final int mastery_field = 0x7f0c0099;
        public static final int mastery_technogy = 0x7f0c009a;
        public static final int firm_management = 0x7f0c0066;


        public static final int my_fertilize_solution = 0x7f0c00a7;
        public static final int product_detect = 0x7f0c00b9;
        public static final int product_sale = 0x7f0c00ba;
        public static final int fetching_species = 0x7f0c0062;
        public static final int fail_fetch_species = 0x7f0c004b;
        public static final int plant_category = 0x7f0c00b6;
        public static final int fertilize_solution = 0x7f0c0058;
        public static final int mutrition_therapy = 0x7f0c00a4;
        public static final int expert_mastery = 0x7f0c003f;
        public static final int fetching_validate_code = 0x7f0c0064;
        public static final int fetch_validate_code = 0x7f0c005b;
        public static final int validate_code = 0x7f0c010a;
        public static final int phone_number= 0x7f0c00b4;
        public static final int update_success = 0x7f0c0103;
        public static final int checking = 0x7f0c0022;
        public static final int already_latest_version = 0x7f0c000c;
        public static final int current_version = 0x7f0c0034;

        public static final int xlistview_header_last_time= 0x7f0c0113;
        public static final int resolved_questions= 0x7f0c00cc;
        public static final int unresolved_questions= 0x7f0c0102;

        public static final int action_settings = 0x7f0c0001;
        public static final int add_my_favour = 0x7f0c0002;
        public static final int add_to_modify = 0x7f0c0003;
        public static final int agri_trade = 0x7f0c0004;
        public static final int cancel = 0x7f0c001e;
        public static final int capture_cancel = 0x7f0c001f;
        public static final int change_password = 0x7f0c0020;
        public static final int click_to_modify = 0x7f0c0026;
        public static final int enter_clinic = 0x7f0c003b;
        public static final int expert_consult = 0x7f0c003d;
        public static final int fail_fetch_expert = 0x7f0c0044;
        public static final int firm_debt = 0x7f0c0065;
        public static final int getting_expert = 0x7f0c0067;
        public static final int hello_world = 0x7f0c0073;
        public static final int home_bar = 0x7f0c007e;
        public static final int input_name_to_resevation = 0x7f0c0083;
        public static final int log_out_button = 0x7f0c008f;
        public static final int login_first = 0x7f0c0092;
        public static final int logistic_query = 0x7f0c0094;
        public static final int logout = 0x7f0c0095;
        public static final int msg_default_status = 0x7f0c009c;
        public static final int name = 0x7f0c00a9;
        public static final int notice = 0x7f0c00af;
        public static final int person_center = 0x7f0c00b3;
        public static final int progress_cancel = 0x7f0c00bc;
        public static final int progress_download = 0x7f0c00bd;
        public static final int question_detail = 0x7f0c00bf;
        public static final int question_feedback = 0x7f0c00c0;
        public static final int regiester = 0x7f0c00c1;
        public static final int register = 0x7f0c00c2;
        public static final int registering = 0x7f0c00c3;
        public static final int resultation_subject_hint = 0x7f0c00ce;
        public static final int right_code = 0x7f0c00cf;
        public static final int save = 0x7f0c00d0;
        public static final int soft_update_cancel = 0x7f0c00dd;
        public static final int soft_update_info = 0x7f0c00de;
        public static final int soft_update_later = 0x7f0c00df;
        public static final int soft_update_title = 0x7f0c00e0;
        public static final int soft_update_updatebtn = 0x7f0c00e1;
        public static final int soft_updating = 0x7f0c00e2;
        public static final int source_query = 0x7f0c00e5;
        public static final int title_expert_diagnost = 0x7f0c0100;
        public static final int updating = 0x7f0c0104;
    }

    public static final class integer {
        public static final int hugeDisplay=0x7f080000;
        public static final int landDisplay=0x7f080001;
        public static final int portDisplay=0x7f080002;
    }

    public static final class drawable {
        public static final int action_bk=0x7f020000;
        public static final int add=0x7f020001;
        public static final int back=0x7f020003;
        public static final int bottom_border=0x7f020009;
        public static final int boy=0x7f02000a;
        public static final int cell_border_bk=0x7f02000b;
        public static final int d_button_bk1=0x7f02001e;
        public static final int d_button_bk2=0x7f02001f;
        public static final int d_button_bk3=0x7f020020;
        public static final int d_button_bk4=0x7f020021;
        public static final int d_button_bk5=0x7f020022;
        public static final int d_button_bk6=0x7f020023;
        public static final int d_button_bk7=0x7f020024;
        public static final int d_button_color2=0x7f020026;
        public static final int d_cell_bk_bottom_divider=0x7f020028;
        public static final int d_cell_bk_bottom_short_divider=0x7f020029;
        public static final int d_cell_bk_top_bottom_divider=0x7f02002a;
        public static final int d_cell_bk_top_short_bottom_divider=0x7f02002b;
        public static final int d_divider1=0x7f02002c;
        public static final int d_edit_text_bk1=0x7f02002d;
        public static final int d_tab_bk1=0x7f020030;
        public static final int d_tab_bottom_border=0x7f020031;
        public static final int d_tab_button_bk=0x7f020032;
        public static final int d_tab_text_color1=0x7f020033;
        public static final int d_tabs_bk1=0x7f020034;
        public static final int d_view_bk_white_radius=0x7f020035;
        public static final int del=0x7f020037;
        public static final int dlg_bg=0x7f02003c;
        public static final int dlg_bg_draw=0x7f02003d;
        public static final int dlg_btn_full=0x7f02003e;
        public static final int dlg_btn_full_bg=0x7f02003f;
        public static final int dlg_btn_full_bg_on=0x7f020040;
        public static final int dlg_btn_left=0x7f020041;
        public static final int dlg_btn_left_bg=0x7f020042;
        public static final int dlg_btn_left_bg_on=0x7f020043;
        public static final int dlg_btn_middle=0x7f020044;
        public static final int dlg_btn_middle_bg=0x7f020045;
        public static final int dlg_btn_middle_bg_on=0x7f020046;
        public static final int dlg_btn_right=0x7f020047;
        public static final int dlg_btn_right_bg=0x7f020048;
        public static final int dlg_btn_right_bg_on=0x7f020049;
        public static final int dlg_edt_bottom_bg=0x7f02004a;
        public static final int dlg_edt_middle_bg=0x7f02004b;
        public static final int dlg_edt_top_bg=0x7f02004c;
        public static final int edit_text_style1=0x7f02006b;
        public static final int enter_room=0x7f02006c;
        public static final int girl=0x7f020074;
        public static final int gray_round_bk=0x7f020075;
        public static final int gril=0x7f020076;
        public static final int ic_launcher=0x7f020089;
        public static final int icon_xj=0x7f0200b1;
        public static final int jiazai=0x7f0200b5;
        public static final int jieda=0x7f0200b7;
        public static final int jzai=0x7f0200b8;
        public static final int list_view_bk=0x7f0200bb;
        public static final int list_view_bk_selection=0x7f0200bc;
        public static final int me_jiantou=0x7f0200c7;
        public static final int mima=0x7f0200cd;
        public static final int phone=0x7f0200d1;
        public static final int progressbar=0x7f0200d7;
        public static final int right_short_border=0x7f0200dc;
        public static final int right_short_border_pressed=0x7f0200dd;
        public static final int seek_password=0x7f0200e0;
        public static final int shifei=0x7f0200e5;
        public static final int sousuo=0x7f0200e8;
        public static final int spliter_bk=0x7f0200ef;
        public static final int tab_background=0x7f0200f5;
        public static final int tab_textcolor=0x7f0200ff;
        public static final int title_bk=0x7f020103;
        public static final int title_bk_treasure=0x7f020104;
        public static final int toast_bg=0x7f020105;
        public static final int waiting_dlg_01=0x7f020107;
        public static final int waiting_dlg_02=0x7f020108;
        public static final int waiting_dlg_03=0x7f020109;
        public static final int waiting_dlg_04=0x7f02010a;
        public static final int waiting_dlg_05=0x7f02010b;
        public static final int waiting_dlg_06=0x7f02010c;
        public static final int waiting_dlg_07=0x7f02010d;
        public static final int waiting_dlg_08=0x7f02010e;
        public static final int weixincircle=0x7f02010f;
        public static final int weixinfriend=0x7f020110;
        public static final int xlistview_arrow=0x7f020116;
        public static final int zs_dianzan=0x7f020125;
        public static final int zs_dianzan_dj=0x7f020126;
        public static final int zs_dianzan_xq=0x7f020127;
        public static final int zs_shoucang=0x7f020128;
        public static final int zs_shoucang_dj=0x7f020129;
        public static final int zs_shoucang_xq=0x7f02012a;
        public static final int zs_yulan=0x7f02012c;
        public static final int zx_jiejue=0x7f02012d;
    }
}
