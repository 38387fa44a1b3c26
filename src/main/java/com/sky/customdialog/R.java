package com.sky.customdialog;

public final class R {
    public static final class color {
        public static final int text_color=0x7f060000;
        public static final int divider_color=0x7f060001;
        public static final int msg_color=0x7f060002;
        public static final int dialog_bg=0x7f060003;
        public static final int white_color=0x7f060004;
        public static final int btn_press_color=0x7f060005;
        public static final int btn_unpress_color=0x7f060006;
        public static final int btn_ok_color=0x7f060007;
        public static final int btn_cancel_color=0x7f060008;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int dialog_padding=0x7f070002;
        public static final int dialog_message_txt_size=0x7f070003;
        public static final int dialog_message_title_size=0x7f070004;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020191;
        public static final int btn_press=0x7f020153;
        public static final int btn_selector=0x7f020154;
        public static final int btn_unpress=0x7f020155;
        public static final int dialog_bg=0x7f02016c;
    }
    public static final class id {
        public static final int title_template=0x7f0a006c;
        public static final int alertTitle=0x7f0a006e;
        public static final int titleDivider=0x7f0a006f;
        public static final int hor_divider=0x7f0a01e9;
        public static final int contentPanel=0x7f0a0070;
        public static final int customPanel=0x7f0a0073;
        public static final int main=0x7f0a01e8;
        public static final int message=0x7f0a0072;
        public static final int parentPanel=0x7f0a0069;
        public static final int ver_divider=0x7f0a01e7;
        public static final int action_settings=0x7f0a033b;
        public static final int buttonPanel=0x7f0a0075;
        public static final int icon=0x7f0a006d;
        public static final int topPanel=0x7f0a006b;
        public static final int button1=0x7f0a0077;
        public static final int button2=0x7f0a0079;
        public static final int btn_fadein=0x7f0a02be;
        public static final int btn_slideleft=0x7f0a02bf;
        public static final int btn_slidetop=0x7f0a02c0;
        public static final int btn_slidebottom=0x7f0a02c1;
        public static final int btn_slideright=0x7f0a02c2;
        public static final int btn_fall=0x7f0a02c3;
        public static final int btn_newspager=0x7f0a02c4;
        public static final int btn_fliph=0x7f0a02c5;
        public static final int btn_flipv=0x7f0a02c6;
        public static final int btn_rotatebottom=0x7f0a02c7;
        public static final int btn_rotateleft=0x7f0a02c8;
        public static final int btn_slit=0x7f0a02c9;
        public static final int btn_shake=0x7f0a02ca;
        public static final int btn_sidefill=0x7f0a02cb;
    }
    public static final class layout {
        public static final int main=0x7f0300a9;
        public static final int dialog_layout=0x7f03006a;
    }
    public static final class string {
        public static final int app_name=0x7f080000;
        public static final int fadein=0x7f080001;
        public static final int slideleft=0x7f080002;
        public static final int slidetop=0x7f080003;
        public static final int slidebottom=0x7f080004;
        public static final int slideright=0x7f080005;
        public static final int fall=0x7f080006;
        public static final int newspager=0x7f080007;
        public static final int fliph=0x7f080008;
        public static final int flipv=0x7f080009;
        public static final int rotatebottom=0x7f08000a;
        public static final int rotateleft=0x7f08000b;
        public static final int slit=0x7f08000c;
        public static final int shake=0x7f08000d;
        public static final int sidefill=0x7f08000e;
        public static final int action_settings=0x7f08000f;
        public static final int image_contentdesc=0x7f080010;
        public static final int btn_ok_text=0x7f080011;
        public static final int btn_cancel_text=0x7f080012;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f090000;
        public static final int AppTheme=0x7f090001;
        public static final int DialogWindowTitle=0x7f090002;
        public static final int dialog_tran=0x7f090003;
        public static final int dialog_untran=0x7f090004;
        public static final int dialog_btn=0x7f090005;
    }
    public static final class menu {
        public static final int main=0x7f0c0000;
    }
}
