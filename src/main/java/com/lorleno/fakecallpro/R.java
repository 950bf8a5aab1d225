package com.lorleno.fakecallpro;

public final class R {
    public static final class attr {
        public static final int layout_width=0x7f010000;
    }
    public static final class color {
        public static final int pressed_button_background=0x7f040000;
        public static final int released_button_background=0x7f040001;
    }
    public static final class dimen {
        public static final int margin_huge=0x7f050004;
        public static final int margin_large=0x7f050003;
        public static final int margin_medium=0x7f050002;
        public static final int margin_small=0x7f050001;
        public static final int margin_tiny=0x7f050000;
    }
    public static final class drawable {
        public static final int answer_top=0x7f020000;
        public static final int app_back=0x7f020001;
        public static final int app_icon=0x7f020002;
        public static final int box_shadow=0x7f020003;
        public static final int btn_addcall=0x7f020004;
        public static final int btn_endcall=0x7f020005;
        public static final int btn_endcall_pressed=0x7f020006;
        public static final int btn_headset=0x7f020007;
        public static final int btn_keypad=0x7f020008;
        public static final int btn_mute=0x7f020009;
        public static final int btn_speaker=0x7f02000a;
        public static final int button_selector=0x7f02000b;
        public static final int call=0x7f02000c;
        public static final int cancel=0x7f02000d;
        public static final int contactsicon=0x7f02000e;
        public static final int endcall_selector=0x7f02000f;
        public static final int footer2=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int language_icon=0x7f020012;
        public static final int message=0x7f020013;
        public static final int shape_button_pressed=0x7f020014;
        public static final int shape_button_released=0x7f020015;
        public static final int splash_bg=0x7f020016;
        public static final int splash_icon=0x7f020017;
        public static final int timericon=0x7f020018;
        public static final int transp_back=0x7f020019;
        public static final int tri_green01=0x7f02001a;
        public static final int tri_green02=0x7f02001b;
        public static final int tri_green03=0x7f02001c;
        public static final int tri_green04=0x7f02001d;
        public static final int tri_red01=0x7f02001e;
        public static final int tri_red02=0x7f02001f;
        public static final int tri_red03=0x7f020020;
        public static final int tri_red04=0x7f020021;
        public static final int user=0x7f020022;
        public static final int user_2=0x7f020023;
        public static final int user_screen=0x7f020024;
    }
    public static final class id {
        public static final int btn_accept=0x7f080005;
        public static final int btn_decline=0x7f080010;
        public static final int btn_endcall=0x7f080018;
        public static final int btn_select_contact=0x7f080024;
        public static final int btn_settings=0x7f080023;
        public static final int btn_start=0x7f08002a;
        public static final int contactImage=0x7f080001;
        public static final int green1=0x7f080007;
        public static final int green2=0x7f080008;
        public static final int green3=0x7f080009;
        public static final int green4=0x7f08000a;
        public static final int imageButton=0x7f080014;
        public static final int imageButton2=0x7f080016;
        public static final int imageButton4=0x7f08001a;
        public static final int imageButton5=0x7f08001c;
        public static final int imageButton6=0x7f08001e;
        public static final int imageView=0x7f080021;
        public static final int imageView2=0x7f080012;
        public static final int imageView3=0x7f080000;
        public static final int lbl_info1=0x7f080027;
        public static final int linearLayout=0x7f080029;
        public static final int linear_snim_right=0x7f080006;
        public static final int listText=0x7f080020;
        public static final int lnr_anim_left=0x7f08000b;
        public static final int red1=0x7f08000c;
        public static final int red2=0x7f08000d;
        public static final int red3=0x7f08000e;
        public static final int red4=0x7f08000f;
        public static final int textView=0x7f080011;
        public static final int textView2=0x7f08002b;
        public static final int textView3=0x7f080004;
        public static final int textView4=0x7f080022;
        public static final int timePicker=0x7f080028;
        public static final int txtName=0x7f080025;
        public static final int txtPhoneNumber=0x7f080026;
        public static final int txt_addcall=0x7f080015;
        public static final int txt_call_name=0x7f080002;
        public static final int txt_call_number=0x7f080003;
        public static final int txt_counter=0x7f080013;
        public static final int txt_endcall=0x7f080019;
        public static final int txt_headset=0x7f08001f;
        public static final int txt_keypad=0x7f080017;
        public static final int txt_mute=0x7f08001d;
        public static final int txt_speaker=0x7f08001b;
    }
    public static final class layout {
        public static final int activity_splash=0x7f030000;
        public static final int call_screen=0x7f030001;
        public static final int incoming_call=0x7f030002;
        public static final int language_item=0x7f030003;
        public static final int main=0x7f030004;
        public static final int settings=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int call=0x7f060009;
        public static final int incoming_call=0x7f06000c;
        public static final int key_addcall=0x7f06000d;
        public static final int key_endcall=0x7f06000f;
        public static final int key_headset=0x7f060012;
        public static final int key_keypad=0x7f06000e;
        public static final int key_mute=0x7f060011;
        public static final int key_speaker=0x7f060010;
        public static final int phone_not_available=0x7f060007;
        public static final int reject_call=0x7f060004;
        public static final int schedule=0x7f060003;
        public static final int scheduled_on=0x7f06000a;
        public static final int select_contact=0x7f060001;
        public static final int select_language=0x7f06000b;
        public static final int select_time=0x7f060002;
        public static final int select_valid_time=0x7f060008;
        public static final int time_am=0x7f060005;
        public static final int time_pm=0x7f060006;
    }
    public static final class style {
        public static final int MyActionBar=0x7f070005;
        public static final int MyTheme=0x7f070004;
        public static final int Theme_Base=0x7f070000;
        public static final int Theme_Sample=0x7f070001;
        public static final int Widget=0x7f070002;
        public static final int Widget_SampleOutput=0x7f070003;
    }
    public static final class styleable {
        public static final int[] EggView=new int[] {
            0x7f010000
        };
        public static final int EggView_layout_width=0;
    }
}
