package com.jaldarel;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int block=0x7f020000;
        public static final int bulb=0x7f020001;
        public static final int cupboard=0x7f020002;
        public static final int gears=0x7f020003;
        public static final int icon=0x7f020004;
        public static final int images=0x7f020005;
        public static final int refresh=0x7f020006;
        public static final int jaldarel=0x7f020007;
    }
    public static final class id {
        public static final int TextView01=0x7f050000;
        public static final int TextView02=0x7f050001;
        public static final int coord_slicing=0x7f050004;
        public static final int decDZ=0x7f050006;
        public static final int dz_field=0x7f050008;
        public static final int incDZ=0x7f050007;
        public static final int infotext=0x7f050005;
        public static final int layout_UI=0x7f050002;
        public static final int loadTransfer=0x7f05000b;
        public static final int loadVolume=0x7f05000a;
        public static final int loading=0x7f050009;
        public static final int men_adap=0x7f050013;
        public static final int men_fps=0x7f050012;
        public static final int options=0x7f050011;
        public static final int quit=0x7f050014;
        public static final int sb_slicing=0x7f050003;
        public static final int shad_avg=0x7f05000e;
        public static final int shad_comp=0x7f05000f;
        public static final int shad_mip=0x7f05000d;
        public static final int shad_slicing=0x7f050010;
        public static final int shading=0x7f05000c;
    }
    public static final class layout {
        public static final int file_view=0x7f030000;
        public static final int main=0x7f030001;
        public static final int menu=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int cb_fps=0x7f040001;
        public static final int op_load=0x7f040002;
        public static final int op_loadTransfer=0x7f040006;
        public static final int op_loadVolume=0x7f040005;
        public static final int op_options=0x7f040004;
        public static final int op_quit=0x7f04000f;
        public static final int op_shading=0x7f040003;
        public static final int shader_aver=0x7f040008;
        public static final int shader_comp=0x7f040009;
        public static final int shader_mip=0x7f040007;
        public static final int shader_slicing=0x7f04000a;
        public static final int men_adap=0x7f04000c;
        public static final int men_fps=0x7f04000b;
        public static final int dz=0x7f04000d;
        public static final int coord_x=0x7f04000e;
    }
}
