package bradeto.engine.BlockEngine;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int main=0x7f030000;
    }
    public static final class raw {
        public static final int block=0x7f040000;
        public static final int button=0x7f040001;
        public static final int button1=0x7f040002;
        public static final int button16=0x7f040003;
        public static final int button19=0x7f040004;
        public static final int button24=0x7f040005;
        public static final int button25=0x7f040006;
        public static final int clong2=0x7f040007;
        public static final int coin1=0x7f040008;
        public static final int done1=0x7f040009;
        public static final int eat=0x7f04000a;
        public static final int explode=0x7f04000b;
        public static final int intro=0x7f04000c;
        public static final int kak=0x7f04000d;
        public static final int music=0x7f04000e;
        public static final int ok=0x7f04000f;
        public static final int open=0x7f040010;
        public static final int page1=0x7f040011;
        public static final int thunder=0x7f040012;
        public static final int water=0x7f040013;
        public static final int water2=0x7f040014;
        public static final int whip=0x7f040015;
        public static final int win=0x7f040016;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
