package com.nd.component.swipelist;

public final class R {

    public static final class attr {
        public static final int backView = 2130968658;
        public static final int canPullDown = 2130968698;
        public static final int canPullUp = 2130968699;
        public static final int frontView = 2130968981;
        public static final int offsetLeft = 2130969106;
        public static final int swipeActionLeft = 2130969432;
        public static final int swipeActionRight = 2130969433;
        public static final int swipeAnimationTime = 2130969434;
        public static final int swipeBackView = 2130969435;
        public static final int swipeCloseAllItemsWhenMoveList = 2130969436;
        public static final int swipeDrawableChecked = 2130969437;
        public static final int swipeDrawableUnchecked = 2130969438;
        public static final int swipeFrontView = 2130969439;
        public static final int swipeMode = 2130969440;
        public static final int swipeOffsetLeft = 2130969441;
        public static final int swipeOffsetRight = 2130969442;
        public static final int swipeOpenOnLongPress = 2130969443;
    }

    public static final class drawable {
        public static final int listview_header_glide = 2131231915;
        public static final int xlistview_arrow = 2131232260;
    }

    public static final class id {
        public static final int both = 2131296321;
        public static final int btn_more = 2131296349;
        public static final int choice = 2131296421;
        public static final int dismiss = 2131296473;
        public static final int footer_progressBar = 2131296565;
        public static final int head_arrowImageView = 2131296594;
        public static final int head_contentLayout = 2131296595;
        public static final int head_hintTextView = 2131296596;
        public static final int head_loadTextView = 2131296597;
        public static final int head_progressBar = 2131296598;
        public static final int left = 2131296698;
        public static final int list_headview = 2131296709;
        public static final int none = 2131296813;
        public static final int reveal = 2131296889;
        public static final int right = 2131296895;
        public static final int xlistview_footer_content = 2131297484;
        public static final int xlistview_footer_hint_textview = 2131297485;
        public static final int xlistview_footer_progressbar = 2131297486;
        public static final int xlistview_header_arrow = 2131297487;
        public static final int xlistview_header_content = 2131297488;
        public static final int xlistview_header_hint_textview = 2131297489;
        public static final int xlistview_header_progressbar = 2131297490;
        public static final int xlistview_header_text = 2131297491;
        public static final int xlistview_header_time = 2131297492;
    }

    public static final class layout {
        public static final int smartlist_footer = 2131427749;
        public static final int smartlist_header = 2131427750;
        public static final int xlistview_footer = 2131427791;
        public static final int xlistview_header = 2131427792;
    }

    public static final class string {
        public static final int listview_getdown = 2131558815;
        public static final int listview_loading = 2131558816;
        public static final int listview_loosen = 2131558817;
        public static final int xlistview_footer_hint_normal = 2131559380;
        public static final int xlistview_footer_hint_ready = 2131559381;
        public static final int xlistview_header_hint_loading = 2131559382;
        public static final int xlistview_header_hint_normal = 2131559383;
        public static final int xlistview_header_hint_ready = 2131559384;
        public static final int xlistview_header_last_time = 2131559385;
    }

    public static final class styleable {
        public static final int SmartListView_backView = 0;
        public static final int SmartListView_canPullDown = 1;
        public static final int SmartListView_canPullUp = 2;
        public static final int SmartListView_frontView = 3;
        public static final int SmartListView_offsetLeft = 4;
        public static final int SwipeListView_swipeActionLeft = 0;
        public static final int SwipeListView_swipeActionRight = 1;
        public static final int SwipeListView_swipeAnimationTime = 2;
        public static final int SwipeListView_swipeBackView = 3;
        public static final int SwipeListView_swipeCloseAllItemsWhenMoveList = 4;
        public static final int SwipeListView_swipeDrawableChecked = 5;
        public static final int SwipeListView_swipeDrawableUnchecked = 6;
        public static final int SwipeListView_swipeFrontView = 7;
        public static final int SwipeListView_swipeMode = 8;
        public static final int SwipeListView_swipeOffsetLeft = 9;
        public static final int SwipeListView_swipeOffsetRight = 10;
        public static final int SwipeListView_swipeOpenOnLongPress = 11;
        public static final int[] SmartListView = {R.attr.backView, R.attr.canPullDown, R.attr.canPullUp, R.attr.frontView, R.attr.offsetLeft};
        public static final int[] SwipeListView = {R.attr.swipeActionLeft, R.attr.swipeActionRight, R.attr.swipeAnimationTime, R.attr.swipeBackView, R.attr.swipeCloseAllItemsWhenMoveList, R.attr.swipeDrawableChecked, R.attr.swipeDrawableUnchecked, R.attr.swipeFrontView, R.attr.swipeMode, R.attr.swipeOffsetLeft, R.attr.swipeOffsetRight, R.attr.swipeOpenOnLongPress};
    }
}
