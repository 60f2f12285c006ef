package com.velrarix;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int white=0x7f040000;
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int bg2=0x7f020001;
        public static final int cover=0x7f020002;
        public static final int hr=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int input_over=0x7f020005;
        public static final int loader_frame_1=0x7f020006;
        public static final int loader_frame_2=0x7f020007;
        public static final int loader_frame_3=0x7f020008;
        public static final int loader_frame_4=0x7f020009;
        public static final int loader_frame_5=0x7f02000a;
        public static final int loader_frame_6=0x7f02000b;
        public static final int refresh=0x7f02000c;
        public static final int refresh_2=0x7f02000d;
        public static final int toolbar_bg=0x7f02000e;
    }
    public static final class id {
        public static final int Msglist=0x7f07000a;
        public static final int adView=0x7f07000c;
        public static final int back_btn=0x7f070011;
        public static final int btn_cancel=0x7f070002;
        public static final int btn_start=0x7f070001;
        public static final int homeBtn=0x7f070012;
        public static final int layout=0x7f07000d;
        public static final int list=0x7f070003;
        public static final int loading_view=0x7f07000f;
        public static final int refresh=0x7f070008;
        public static final int refresh_btn=0x7f070013;
        public static final int retweeted=0x7f070017;
        public static final int retweeted_img=0x7f070019;
        public static final int retweeted_txt=0x7f070018;
        public static final int showName=0x7f070010;
        public static final int text_info=0x7f070000;
        public static final int text_more=0x7f070009;
        public static final int toolbarLayout=0x7f07000b;
        public static final int wbimage=0x7f070016;
        public static final int wbtext=0x7f070015;
        public static final int wbtime=0x7f070014;
        public static final int wei_splash=0x7f07000e;
        public static final int xiaohua=0x7f070007;
        public static final int xinli=0x7f070006;
        public static final int yinshi=0x7f070004;
        public static final int yundong=0x7f070005;
    }
    public static final class layout {
        public static final int dialog=0x7f030000;
        public static final int dialog2=0x7f030001;
        public static final int home=0x7f030002;
        public static final int login=0x7f030003;
        public static final int lt_selector=0x7f030004;
        public static final int main=0x7f030005;
        public static final int view=0x7f030006;
        public static final int weibo=0x7f030007;
    }
    public static final class string {
        public static final int app_name=0x7f060001;
        public static final int hello=0x7f060000;
    }
    public static final class style {
        public static final int dialog=0x7f050000;
        public static final int dialog2=0x7f050001;
    }
}
