package com.game.gamesdk;

public final class R {

    public static final class color {
        public static final int alpha = 2131099652;
        public static final int black = 2131099650;
        public static final int blue = 2131099651;
        public static final int hint = 2131099653;
        public static final int red = 2131099648;
        public static final int white = 2131099649;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2130968576;
        public static final int activity_vertical_margin = 2130968577;
    }

    public static final class drawable {
        public static final int apply = 2130837504;
        public static final int apply_hover = 2130837505;
        public static final int back = 2130837506;
        public static final int back_hover = 2130837507;
        public static final int bg_a = 2130837508;
        public static final int bg_b = 2130837509;
        public static final int bg_c1 = 2130837510;
        public static final int bg_c2 = 2130837511;
        public static final int bg_d = 2130837512;
        public static final int cash = 2130837513;
        public static final int cash_hover = 2130837514;
        public static final int change = 2130837515;
        public static final int change_hover = 2130837516;
        public static final int close = 2130837517;
        public static final int close_hover = 2130837518;
        public static final int fb = 2130837583;
        public static final int fb_hover = 2130837584;
        public static final int forget = 2130837585;
        public static final int forget_hover = 2130837586;
        public static final int gift = 2130837587;
        public static final int gift_hover = 2130837588;
        public static final int gm = 2130837589;
        public static final int gm_hover = 2130837590;
        public static final int google = 2130837591;
        public static final int google_hover = 2130837592;
        public static final int ic_launcher = 2130837593;
        public static final int info = 2130837599;
        public static final int info2 = 2130837600;
        public static final int info2_hover = 2130837601;
        public static final int info_hover = 2130837602;
        public static final int lock = 2130837603;
        public static final int lock2 = 2130837604;
        public static final int lock2_hover = 2130837605;
        public static final int lock_hover = 2130837606;
        public static final int login = 2130837607;
        public static final int login_hover = 2130837608;
        public static final int news = 2130837609;
        public static final int nike = 2130837610;
        public static final int nike_hover = 2130837611;
        public static final int play = 2130837612;
        public static final int play2 = 2130837613;
        public static final int play2_hover = 2130837614;
        public static final int play_hover = 2130837615;
        public static final int service = 2130837616;
        public static final int service_hover = 2130837617;
        public static final int square = 2130837619;
        public static final int square_mirror = 2130837620;
        public static final int star = 2130837621;
        public static final int star_hover = 2130837622;
    }

    public static final class id {
        public static final int LinearLayout1 = 2131230777;
        public static final int back = 2131230728;
        public static final int cash = 2131230782;
        public static final int change = 2131230730;
        public static final int close = 2131230785;
        public static final int editEmail = 2131230744;
        public static final int editID = 2131230741;
        public static final int editPassword = 2131230742;
        public static final int editPassword2 = 2131230743;
        public static final int fb = 2131230774;
        public static final int forget = 2131230776;
        public static final int gift = 2131230781;
        public static final int gm = 2131230783;
        public static final int google = 2131230773;
        public static final int imageApply = 2131230739;
        public static final int imageBack = 2131230737;
        public static final int imageBg = 2131230735;
        public static final int imageNews = 2131230736;
        public static final int imagePlay = 2131230738;
        public static final int imageService = 2131230740;
        public static final int info = 2131230778;
        public static final int layout1 = 2131230727;
        public static final int lock = 2131230731;
        public static final int login = 2131230771;
        public static final int news = 2131230729;
        public static final int play = 2131230732;
        public static final int register = 2131230772;
        public static final int remeber = 2131230775;
        public static final int service = 2131230733;
        public static final int square = 2131230780;
        public static final int star = 2131230784;
        public static final int textID = 2131230734;
        public static final int webView1 = 2131230779;
    }

    public static final class layout {
        public static final int again = 2130903040;
        public static final int bundle = 2130903041;
        public static final int login = 2130903057;
        public static final int news = 2130903058;
        public static final int purchase = 2130903059;
        public static final int register = 2130903060;
        public static final int top = 2130903061;
        public static final int webview = 2130903062;
        public static final int yahoo = 2130903063;
    }

    public static final class string {
        public static final int action_settings = 2131034113;
        public static final int app_name = 2131034112;
        public static final int hello_world = 2131034114;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165184;
        public static final int AppTheme = 2131165185;
    }
}
