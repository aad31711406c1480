package net.bravozo.ketruyenchobe;

public final class R {
    public static final class anim {
        public static final int slide_in_left=0x7f040000;
        public static final int slide_in_right=0x7f040001;
        public static final int slide_in_top_dialog=0x7f040002;
        public static final int slide_out_bottom_dialog=0x7f040003;
        public static final int slide_out_left=0x7f040004;
        public static final int slide_out_right=0x7f040005;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int background1=0x7f020000;
        public static final int background_bottom=0x7f020001;
        public static final int backlai=0x7f020002;
        public static final int banner2=0x7f020003;
        public static final int bdc=0x7f020004;
        public static final int bg=0x7f020005;
        public static final int bg124=0x7f020006;
        public static final int bg_null=0x7f020007;
        public static final int bgdemo=0x7f020008;
        public static final int d1=0x7f020009;
        public static final int gkc=0x7f02000a;
        public static final int hdc=0x7f02000b;
        public static final int icon2=0x7f02000c;
        public static final int iconcotich=0x7f02000d;
        public static final int iconcuoi=0x7f02000e;
        public static final int iconhiendai=0x7f02000f;
        public static final int iconngungon=0x7f020010;
        public static final int icontho=0x7f020011;
        public static final int no=0x7f020012;
        public static final int pause=0x7f020013;
        public static final int play=0x7f020014;
        public static final int popover=0x7f020015;
        public static final int rating=0x7f020016;
        public static final int settings=0x7f020017;
        public static final int sound_off=0x7f020018;
        public static final int sound_on=0x7f020019;
        public static final int tutorial_visitor_home_arrow=0x7f02001a;
        public static final int tutorial_visitor_home_arrow_left=0x7f02001b;
        public static final int ui_button_37=0x7f02001c;
        public static final int yes=0x7f02001d;
    }
    public static final class id {
        public static final int action_settings=0x7f090017;
        public static final int btn_back=0x7f090000;
        public static final int btn_gamekhac=0x7f090004;
        public static final int btn_hd=0x7f090003;
        public static final int btn_next=0x7f090016;
        public static final int btn_pause=0x7f090015;
        public static final int btn_play=0x7f090002;
        public static final int btn_sound=0x7f090014;
        public static final int imageItem=0x7f09000d;
        public static final int imageView1=0x7f090001;
        public static final int imageView2=0x7f09000b;
        public static final int imgView=0x7f090013;
        public static final int img_rate=0x7f090009;
        public static final int layoutItem=0x7f09000e;
        public static final int linearLayout1=0x7f090006;
        public static final int linearLayout2=0x7f090007;
        public static final int listView1=0x7f090005;
        public static final int ll_item=0x7f09000c;
        public static final int lvStory=0x7f090012;
        public static final int no=0x7f09000a;
        public static final int textViewLarge=0x7f09000f;
        public static final int textViewSmall=0x7f090010;
        public static final int yes=0x7f090008;
        public static final int youtube_view=0x7f090011;
    }
    public static final class layout {
        public static final int activity_help=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int category_story=0x7f030002;
        public static final int dialog_exit=0x7f030003;
        public static final int download_pagezip=0x7f030004;
        public static final int layout_item=0x7f030005;
        public static final int layout_youtube=0x7f030006;
        public static final int list_story=0x7f030007;
        public static final int page_reader=0x7f030008;
    }
    public static final class menu {
        public static final int main=0x7f080000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
        public static final int btn_download=0x7f060011;
        public static final int btn_gamekhac=0x7f06000b;
        public static final int btn_huongdan=0x7f06000a;
        public static final int btn_play=0x7f060009;
        public static final int cotich=0x7f060005;
        public static final int cuoi=0x7f060003;
        public static final int guide=0x7f060010;
        public static final int hello_world=0x7f060002;
        public static final int help_text=0x7f06000f;
        public static final int hiendai=0x7f060006;
        public static final int smile=0x7f060008;
        public static final int tatca=0x7f060004;
        public static final int tho=0x7f060007;
        public static final int title_activity_help=0x7f06000d;
        public static final int title_activity_moreame=0x7f06000e;
        public static final int txt_exit=0x7f06000c;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int Animations_Dialog=0x7f070002;
    }
}
