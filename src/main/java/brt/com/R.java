package brt.com;

public final class R {
    public static final class array {
        public static final int rangeColors=0x7f040001;
        public static final int ranges=0x7f040000;
    }
    public static final class attr {
        public static final int divisions=0x7f010014;
        public static final int innerRimBorderWidth=0x7f01000c;
        public static final int innerRimWidth=0x7f01000b;
        public static final int needleHeight=0x7f01000e;
        public static final int needleWidth=0x7f01000d;
        public static final int outerBorderWidth=0x7f010009;
        public static final int outerRimWidth=0x7f01000a;
        public static final int outerShadowWidth=0x7f010008;
        public static final int rangeColors=0x7f010017;
        public static final int rangeValues=0x7f010016;
        public static final int scaleEndAngle=0x7f010013;
        public static final int scaleEndValue=0x7f010011;
        public static final int scalePosition=0x7f01000f;
        public static final int scaleStartAngle=0x7f010012;
        public static final int scaleStartValue=0x7f010010;
        public static final int showInnerRim=0x7f010003;
        public static final int showNeedle=0x7f010004;
        public static final int showOuterBorder=0x7f010001;
        public static final int showOuterRim=0x7f010002;
        public static final int showOuterShadow=0x7f010000;
        public static final int showRanges=0x7f010006;
        public static final int showScale=0x7f010005;
        public static final int showText=0x7f010007;
        public static final int subdivisions=0x7f010015;
        public static final int textShadowColor=0x7f01001e;
        public static final int textUnit=0x7f01001b;
        public static final int textUnitColor=0x7f01001c;
        public static final int textUnitSize=0x7f01001d;
        public static final int textValue=0x7f010018;
        public static final int textValueColor=0x7f010019;
        public static final int textValueSize=0x7f01001a;
    }
    public static final class drawable {
        public static final int auto_timing=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back1=0x7f020002;
        public static final int background=0x7f020003;
        public static final int background1=0x7f020004;
        public static final int background_merah=0x7f020005;
        public static final int base_map=0x7f020006;
        public static final int bluetooth=0x7f020007;
        public static final int brt=0x7f020008;
        public static final int brushed_alu=0x7f020009;
        public static final int brushed_alu2=0x7f02000a;
        public static final int calibration=0x7f02000b;
        public static final int capture=0x7f02000c;
        public static final int carbon_fibre=0x7f02000d;
        public static final int data_logger=0x7f02000e;
        public static final int deceleration_fuel=0x7f02000f;
        public static final int delete_logger=0x7f020010;
        public static final int diagnostic=0x7f020011;
        public static final int disable=0x7f020012;
        public static final int dwell=0x7f020013;
        public static final int ecu_limiter=0x7f020014;
        public static final int emap=0x7f020015;
        public static final int emap_range=0x7f020016;
        public static final int enable=0x7f020017;
        public static final int fuel_mapping=0x7f020018;
        public static final int fuel_start=0x7f020019;
        public static final int get_visible=0x7f02001a;
        public static final int icon=0x7f02001b;
        public static final int icore=0x7f02001c;
        public static final int icore1=0x7f02001d;
        public static final int icore2=0x7f02001e;
        public static final int icore3=0x7f02001f;
        public static final int idle_fuel=0x7f020020;
        public static final int ignition_timing=0x7f020021;
        public static final int imob=0x7f020022;
        public static final int injector_timing=0x7f020023;
        public static final int jet_fuel=0x7f020024;
        public static final int jet_fuel1=0x7f020025;
        public static final int juken=0x7f020026;
        public static final int juken1=0x7f020027;
        public static final int juken2=0x7f020028;
        public static final int juken3=0x7f020029;
        public static final int light_alu=0x7f02002a;
        public static final int list_paired_devices=0x7f02002b;
        public static final int logger_back=0x7f02002c;
        public static final int logger_backward=0x7f02002d;
        public static final int logger_backward3=0x7f02002e;
        public static final int logger_forward=0x7f02002f;
        public static final int logger_forward3=0x7f020030;
        public static final int logger_next=0x7f020031;
        public static final int logger_pause=0x7f020032;
        public static final int logger_pause3=0x7f020033;
        public static final int logger_start=0x7f020034;
        public static final int logger_start1=0x7f020035;
        public static final int logger_start2=0x7f020036;
        public static final int logger_start3=0x7f020037;
        public static final int logger_stop=0x7f020038;
        public static final int logger_stop3=0x7f020039;
        public static final int maintenance=0x7f02003a;
        public static final int menu=0x7f02003b;
        public static final int merahputih=0x7f02003c;
        public static final int next=0x7f02003d;
        public static final int open_logger=0x7f02003e;
        public static final int rate=0x7f02003f;
        public static final int reset_map=0x7f020040;
        public static final int rpm1=0x7f020041;
        public static final int rpm_idle=0x7f020042;
        public static final int run=0x7f020043;
        public static final int save=0x7f020044;
        public static final int save1=0x7f020045;
        public static final int save2=0x7f020046;
        public static final int save_logger=0x7f020047;
        public static final int search=0x7f020048;
        public static final int set_default=0x7f020049;
        public static final int set_dual_band=0x7f02004a;
        public static final int start=0x7f02004b;
        public static final int stop=0x7f02004c;
        public static final int tombol_biru=0x7f02004d;
        public static final int tombol_hijau=0x7f02004e;
        public static final int tombol_kuning=0x7f02004f;
        public static final int tombol_kuning_hitam=0x7f020050;
        public static final int top=0x7f020051;
        public static final int top1=0x7f020052;
        public static final int top2=0x7f020053;
        public static final int tps=0x7f020054;
        public static final int turbo=0x7f020055;
        public static final int turn_off=0x7f020056;
        public static final int turn_on=0x7f020057;
        public static final int ujungbulat=0x7f020058;
        public static final int warming_up=0x7f020059;
    }
    public static final class id {
        public static final int B=0x7f060033;
        public static final int B1=0x7f060034;
        public static final int BM=0x7f0600dd;
        public static final int BM1=0x7f0600de;
        public static final int BM2=0x7f0600df;
        public static final int F=0x7f060031;
        public static final int F1=0x7f060032;
        public static final int F2=0x7f0600dc;
        public static final int IG=0x7f060037;
        public static final int IG1=0x7f060038;
        public static final int INJ=0x7f0600e1;
        public static final int INJ1=0x7f0600e2;
        public static final int INJ2=0x7f0600e3;
        public static final int IT=0x7f060035;
        public static final int IT1=0x7f060036;
        public static final int IT2=0x7f0600e0;
        public static final int ScrollView1=0x7f060039;
        public static final int Spinner04=0x7f06005d;
        public static final int Spinner1000=0x7f06006b;
        public static final int Spinner1250=0x7f06006c;
        public static final int Spinner1500=0x7f06006d;
        public static final int Spinner1750=0x7f06006e;
        public static final int Spinner2000=0x7f060070;
        public static final int Spinner2250=0x7f060071;
        public static final int Spinner2500=0x7f060073;
        public static final int Spinner2750=0x7f060074;
        public static final int Spinner3000=0x7f060076;
        public static final int Spinner3250=0x7f060077;
        public static final int Spinner3500=0x7f060078;
        public static final int Spinner3750=0x7f060079;
        public static final int Spinner4000=0x7f06007a;
        public static final int Spinner4250=0x7f06007b;
        public static final int Spinner4500=0x7f06007c;
        public static final int Spinner4750=0x7f06007d;
        public static final int Spinner5000=0x7f06007e;
        public static final int Spinner5250=0x7f06007f;
        public static final int Spinner5500=0x7f060080;
        public static final int Spinner5750=0x7f060081;
        public static final int Spinner6000=0x7f060082;
        public static final int Spinner6250=0x7f060083;
        public static final int Spinner6500=0x7f060084;
        public static final int Spinner6750=0x7f060085;
        public static final int Spinner7000=0x7f060086;
        public static final int Spinner7250=0x7f060087;
        public static final int Spinner7500=0x7f060088;
        public static final int Spinner7750=0x7f060089;
        public static final int Spinner8000=0x7f06008a;
        public static final int Spinner8250=0x7f06008b;
        public static final int Spinner8500=0x7f06008c;
        public static final int Spinner8750=0x7f06008d;
        public static final int Spinner9000=0x7f06008e;
        public static final int TO=0x7f060062;
        public static final int TextView01=0x7f06005b;
        public static final int TextView02=0x7f06005c;
        public static final int Value=0x7f060060;
        public static final int a=0x7f060001;
        public static final int aaa=0x7f0600ac;
        public static final int afr=0x7f060022;
        public static final int afr1=0x7f0600d8;
        public static final int auto_timing=0x7f0600b8;
        public static final int b=0x7f06000b;
        public static final int back=0x7f060026;
        public static final int base=0x7f060028;
        public static final int base1=0x7f0600cb;
        public static final int base_map=0x7f06003a;
        public static final int batere=0x7f0600b0;
        public static final int batt=0x7f06002a;
        public static final int battery=0x7f060045;
        public static final int bbb=0x7f0600b1;
        public static final int bluetooth=0x7f0600a3;
        public static final int btn_logger=0x7f0600d5;
        public static final int c=0x7f06000c;
        public static final int calibration=0x7f0600a5;
        public static final int capture=0x7f0600d4;
        public static final int choke=0x7f060043;
        public static final int coil=0x7f06003f;
        public static final int counter=0x7f0600af;
        public static final int current_tps=0x7f060016;
        public static final int d=0x7f060004;
        public static final int data_logger=0x7f0600a7;
        public static final int debit=0x7f0600b2;
        public static final int deceleration_fuel=0x7f06002d;
        public static final int delete_data=0x7f06001e;
        public static final int diagnostic=0x7f0600a6;
        public static final int disable=0x7f0600eb;
        public static final int duration=0x7f0600ad;
        public static final int dwell=0x7f060047;
        public static final int e=0x7f060010;
        public static final int ecu_limiter=0x7f06004a;
        public static final int ecu_type=0x7f060048;
        public static final int edit=0x7f06008f;
        public static final int edit1=0x7f060090;
        public static final int emap=0x7f0600b7;
        public static final int emap_range=0x7f060050;
        public static final int enable=0x7f0600ea;
        public static final int eot=0x7f06002b;
        public static final int etemp=0x7f0600cd;
        public static final int etemp1=0x7f0600ce;
        public static final int f=0x7f060053;
        public static final int file=0x7f06001c;
        public static final int from=0x7f060061;
        public static final int from1=0x7f060068;
        public static final int fuel=0x7f060029;
        public static final int fuel1=0x7f0600c9;
        public static final int fuel_mapping=0x7f0600b5;
        public static final int fuel_start=0x7f060091;
        public static final int g=0x7f06009d;
        public static final int gauge_view1=0x7f0600d9;
        public static final int high=0x7f06004f;
        public static final int high_high=0x7f060059;
        public static final int high_low=0x7f060058;
        public static final int horizontalScrollView2=0x7f06005f;
        public static final int horizontalScrollView3=0x7f060067;
        public static final int i=0x7f060075;
        public static final int i_core=0x7f0600c5;
        public static final int i_core1=0x7f0600c6;
        public static final int iat=0x7f060042;
        public static final int idle_fuel=0x7f060093;
        public static final int ignition=0x7f06002c;
        public static final int ignition_timing=0x7f0600b6;
        public static final int ignition_timing1=0x7f0600cc;
        public static final int imageview=0x7f0600a2;
        public static final int imageview1=0x7f060000;
        public static final int imageview2=0x7f060030;
        public static final int imob=0x7f060046;
        public static final int imob_disable=0x7f060098;
        public static final int imob_enable=0x7f060097;
        public static final int imob_register=0x7f060099;
        public static final int initial=0x7f06000d;
        public static final int inj=0x7f06003e;
        public static final int inj_off=0x7f0600b4;
        public static final int inj_on=0x7f0600b3;
        public static final int injector=0x7f060027;
        public static final int injector_timing=0x7f06003c;
        public static final int injector_timing1=0x7f0600ca;
        public static final int jeda_atas=0x7f06000f;
        public static final int jeda_bawah=0x7f060017;
        public static final int jeda_tengah=0x7f060013;
        public static final int jet_fast=0x7f06009e;
        public static final int jet_fuel=0x7f0600ba;
        public static final int jet_fuel1=0x7f0600a0;
        public static final int jet_med_fast=0x7f06009c;
        public static final int jet_slow=0x7f06009a;
        public static final int jet_slow_med=0x7f06009b;
        public static final int k=0x7f060019;
        public static final int ki=0x7f0600e6;
        public static final int l=0x7f060018;
        public static final int logger=0x7f0600cf;
        public static final int logger1=0x7f0600d1;
        public static final int low=0x7f06004d;
        public static final int low_high=0x7f060055;
        public static final int low_low=0x7f060054;
        public static final int maintenance=0x7f0600bd;
        public static final int map=0x7f060040;
        public static final int memory=0x7f06004c;
        public static final int menu=0x7f0600a4;
        public static final int mid=0x7f06004e;
        public static final int mid_high=0x7f060057;
        public static final int mid_low=0x7f060056;
        public static final int next=0x7f06001b;
        public static final int o=0x7f060015;
        public static final int open=0x7f06001d;
        public static final int p=0x7f060014;
        public static final int position=0x7f0600c2;
        public static final int pump=0x7f06003d;
        public static final int q=0x7f060003;
        public static final int r=0x7f06006f;
        public static final int rate=0x7f0600a1;
        public static final int rate_med_fast=0x7f0600c0;
        public static final int rate_slow=0x7f0600be;
        public static final int rate_slow_med=0x7f0600bf;
        public static final int read=0x7f0600d3;
        public static final int relatif=0x7f0600c4;
        public static final int relatif_rpm_afr=0x7f0600d6;
        public static final int relatif_tps_fuel=0x7f0600c7;
        public static final int reset_emap=0x7f060052;
        public static final int retard=0x7f060005;
        public static final int rpm=0x7f060023;
        public static final int rpm1=0x7f0600d7;
        public static final int rpm_idle=0x7f0600bc;
        public static final int rpm_start=0x7f0600e9;
        public static final int run=0x7f0600a9;
        public static final int s=0x7f060002;
        public static final int save=0x7f06005e;
        public static final int save_auto_timing=0x7f060009;
        public static final int save_calibration=0x7f06000e;
        public static final int save_deceleration_fuel=0x7f06002e;
        public static final int save_dwell=0x7f060049;
        public static final int save_ecu_limiter=0x7f06004b;
        public static final int save_emap=0x7f060051;
        public static final int save_emap_range=0x7f06005a;
        public static final int save_fuel_start=0x7f060092;
        public static final int save_idle_fuel=0x7f060094;
        public static final int save_jet_fuel=0x7f06009f;
        public static final int save_rate=0x7f0600c1;
        public static final int save_rpm_idle=0x7f0600c3;
        public static final int save_shifter=0x7f0600e4;
        public static final int save_tps=0x7f0600e7;
        public static final int save_warm_up=0x7f0600ed;
        public static final int save_wot=0x7f060012;
        public static final int set=0x7f060066;
        public static final int set_default=0x7f0600b9;
        public static final int set_dual_band=0x7f0600da;
        public static final int shifter=0x7f0600db;
        public static final int speed=0x7f060020;
        public static final int speed_back=0x7f060021;
        public static final int start=0x7f0600aa;
        public static final int startstop=0x7f06001f;
        public static final int stat=0x7f060095;
        public static final int status=0x7f060096;
        public static final int stop=0x7f0600ab;
        public static final int t=0x7f06002f;
        public static final int tampil_durasi=0x7f0600ae;
        public static final int tampil_ecu=0x7f0600a8;
        public static final int temp=0x7f060008;
        public static final int ti=0x7f0600e5;
        public static final int to=0x7f060063;
        public static final int to1=0x7f060069;
        public static final int top=0x7f06000a;
        public static final int tps=0x7f060024;
        public static final int tps1=0x7f0600c8;
        public static final int tps_percent=0x7f06001a;
        public static final int tps_start=0x7f0600e8;
        public static final int tps_status=0x7f060041;
        public static final int turbo=0x7f060044;
        public static final int u=0x7f06003b;
        public static final int v=0x7f060064;
        public static final int value=0x7f060065;
        public static final int value1=0x7f06006a;
        public static final int vbat=0x7f0600d0;
        public static final int vbat1=0x7f0600d2;
        public static final int w=0x7f060006;
        public static final int waktu=0x7f060025;
        public static final int warm_up=0x7f0600ec;
        public static final int warming_up=0x7f0600bb;
        public static final int wot=0x7f060011;
        public static final int y=0x7f060072;
        public static final int z=0x7f060007;
    }
    public static final class layout {
        public static final int auto_timing=0x7f030000;
        public static final int base_map=0x7f030001;
        public static final int calibration=0x7f030002;
        public static final int data_logger=0x7f030003;
        public static final int data_logger1=0x7f030004;
        public static final int data_logger2=0x7f030005;
        public static final int deceleration_fuel=0x7f030006;
        public static final int diagnostic_core=0x7f030007;
        public static final int diagnostic_tools=0x7f030008;
        public static final int discovery=0x7f030009;
        public static final int dwell=0x7f03000a;
        public static final int ecu_limiter=0x7f03000b;
        public static final int emap=0x7f03000c;
        public static final int emap_range=0x7f03000d;
        public static final int file_view=0x7f03000e;
        public static final int fuel_mapping=0x7f03000f;
        public static final int fuel_start=0x7f030010;
        public static final int idle_fuel=0x7f030011;
        public static final int ignition_timing=0x7f030012;
        public static final int imob=0x7f030013;
        public static final int injector_timing=0x7f030014;
        public static final int jet_fuel=0x7f030015;
        public static final int jet_fuel1=0x7f030016;
        public static final int list_import=0x7f030017;
        public static final int main=0x7f030018;
        public static final int main1=0x7f030019;
        public static final int maintenance=0x7f03001a;
        public static final int menu=0x7f03001b;
        public static final int rate=0x7f03001c;
        public static final int rpm_idle=0x7f03001d;
        public static final int run=0x7f03001e;
        public static final int set_default=0x7f03001f;
        public static final int set_dual_band=0x7f030020;
        public static final int shifter=0x7f030021;
        public static final int tps=0x7f030022;
        public static final int turbo=0x7f030023;
        public static final int warm_up=0x7f030024;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
    }
    public static final class styleable {
        public static final int[] GaugeView=new int[]{
            0x7f010000,
            0x7f010001,
            0x7f010002,
            0x7f010003,
            0x7f010004,
            0x7f010005,
            0x7f010006,
            0x7f010007,
            0x7f010008,
            0x7f010009,
            0x7f01000a,
            0x7f01000b,
            0x7f01000c,
            0x7f01000d,
            0x7f01000e,
            0x7f01000f,
            0x7f010010,
            0x7f010011,
            0x7f010012,
            0x7f010013,
            0x7f010014,
            0x7f010015,
            0x7f010016,
            0x7f010017,
            0x7f010018,
            0x7f010019,
            0x7f01001a,
            0x7f01001b,
            0x7f01001c,
            0x7f01001d,
            0x7f01001e
        };
        public static final int GaugeView_divisions=20;
        public static final int GaugeView_innerRimBorderWidth=12;
        public static final int GaugeView_innerRimWidth=11;
        public static final int GaugeView_needleHeight=14;
        public static final int GaugeView_needleWidth=13;
        public static final int GaugeView_outerBorderWidth=9;
        public static final int GaugeView_outerRimWidth=10;
        public static final int GaugeView_outerShadowWidth=8;
        public static final int GaugeView_rangeColors=23;
        public static final int GaugeView_rangeValues=22;
        public static final int GaugeView_scaleEndAngle=19;
        public static final int GaugeView_scaleEndValue=17;
        public static final int GaugeView_scalePosition=15;
        public static final int GaugeView_scaleStartAngle=18;
        public static final int GaugeView_scaleStartValue=16;
        public static final int GaugeView_showInnerRim=3;
        public static final int GaugeView_showNeedle=4;
        public static final int GaugeView_showOuterBorder=1;
        public static final int GaugeView_showOuterRim=2;
        public static final int GaugeView_showOuterShadow=0;
        public static final int GaugeView_showRanges=6;
        public static final int GaugeView_showScale=5;
        public static final int GaugeView_showText=7;
        public static final int GaugeView_subdivisions=21;
        public static final int GaugeView_textShadowColor=30;
        public static final int GaugeView_textUnit=27;
        public static final int GaugeView_textUnitColor=28;
        public static final int GaugeView_textUnitSize=29;
        public static final int GaugeView_textValue=24;
        public static final int GaugeView_textValueColor=25;
        public static final int GaugeView_textValueSize=26;
    }
}
