package com.pelnotor.xh_handwriting;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int is_async = 2130969021;
        public static final int is_can_scale = 2130969022;
        public static final int is_local_mode = 2130969024;

        private attr() {
        }
    }

    public static final class color {
        public static final int arc_prev_color = 2131099681;
        public static final int drag_point_color = 2131099818;
        public static final int drag_point_locked_color = 2131099819;
        public static final int rubber_color = 2131099936;

        private color() {
        }
    }

    public static final class dimen {
        public static final int hw_arc_prev_offset = 2131165972;
        public static final int hw_dp_10 = 2131165973;
        public static final int hw_dp_11 = 2131165974;
        public static final int hw_dp_12 = 2131165975;
        public static final int hw_dp_14 = 2131165976;
        public static final int hw_dp_15 = 2131165977;
        public static final int hw_dp_16 = 2131165978;
        public static final int hw_dp_18 = 2131165979;
        public static final int hw_dp_19 = 2131165980;
        public static final int hw_dp_2 = 2131165981;
        public static final int hw_dp_20 = 2131165982;
        public static final int hw_dp_21 = 2131165983;
        public static final int hw_dp_22 = 2131165984;
        public static final int hw_dp_24 = 2131165985;
        public static final int hw_dp_25 = 2131165986;
        public static final int hw_dp_26 = 2131165987;
        public static final int hw_dp_27 = 2131165988;
        public static final int hw_dp_28 = 2131165989;
        public static final int hw_dp_3 = 2131165990;
        public static final int hw_dp_30 = 2131165991;
        public static final int hw_dp_4 = 2131165992;
        public static final int hw_dp_5 = 2131165993;
        public static final int hw_dp_500 = 2131165994;
        public static final int hw_dp_6 = 2131165995;
        public static final int hw_dp_7 = 2131165996;
        public static final int hw_dp_8 = 2131165997;
        public static final int hw_drag_point_diameter = 2131165998;
        public static final int hw_img_btn_diameter = 2131165999;
        public static final int hw_rubber_diameter = 2131166000;
        public static final int hw_rubber_radius = 2131166001;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int cancel_sel_image_selector = 2131230850;
        public static final int drag_point_locked_shape = 2131230870;
        public static final int drag_point_shape = 2131230871;
        public static final int locked_sel_image_selector = 2131230926;
        public static final int rubber_shape = 2131230968;
        public static final int sure_sel_arc_image_selector = 2131231012;
        public static final int sure_sel_image_selector = 2131231013;
        public static final int unlocked_sel_image_selector = 2131231027;

        private drawable() {
        }
    }

    public static final class id {
        public static final int arc_locked_iv = 2131296345;
        public static final int cancel_iv = 2131296390;
        public static final int controller_rl = 2131296436;
        public static final int drag_point_iv = 2131296474;
        public static final int geometry_rl = 2131296522;
        public static final int save_iv = 2131296766;

        private id() {
        }
    }

    public static final class layout {
        public static final int item_drag_point_view = 2131492952;
        public static final int layout_floating_arc_view = 2131492957;
        public static final int layout_floating_shape_view = 2131492958;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int cancel_sel_image_normal = 2131558400;
        public static final int cancel_sel_image_pressed = 2131558401;
        public static final int locked_sel_arc_image_normal = 2131558427;
        public static final int locked_sel_arc_image_pressed = 2131558428;
        public static final int sure_sel_arc_image_normal = 2131558432;
        public static final int sure_sel_arc_image_pressed = 2131558433;
        public static final int sure_sel_image_normal = 2131558434;
        public static final int sure_sel_image_pressed = 2131558435;
        public static final int unlocked_sel_arc_image_normal = 2131558436;
        public static final int unlocked_sel_arc_image_pressed = 2131558437;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689499;

        private string() {
        }
    }

    public static final class style {
        public static final int drag_point_style = 2131755758;

        private style() {
        }
    }

    public static final class styleable {
        public static final int HandWritingView_is_async = 0;
        public static final int HandWritingView_is_can_scale = 1;
        public static final int HandWritingView_is_local_mode = 2;
        public static final int[] HandWritingView = new int[]{2130969021, 2130969022, 2130969024};

        private styleable() {
        }
    }
}
