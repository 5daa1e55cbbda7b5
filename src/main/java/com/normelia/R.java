package com.normelia;

public final class R {
    private R() {}

    public static final class array {
        private array() {}
        public static int settings_appearance_entries = 0x7f030000;
        public static int settings_appearance_values  = 0x7f030001;
    }

    public static final class color {
        private color() {}
        // Brand palette
        public static int cs_accent            = 0x7f06002f;
        public static int cs_accent_dim        = 0x7f060030;
        public static int cs_accent_variant    = 0x7f060031;
        public static int cs_scrim             = 0x7f060049;

        // Neutral palette
        public static int cs_black             = 0x7f060037;
        public static int cs_white             = 0x7f06005b;
        public static int cs_background        = 0x7f060032;
        public static int cs_surface           = 0x7f060053;
        public static int cs_surface_card      = 0x7f060054;
        public static int cs_surface_elevated  = 0x7f060055;
        public static int cs_outline           = 0x7f060048;
        public static int cs_transparent       = 0x7f06005a;
        public static int cs_divider           = 0x7f060041;

        // Text
        public static int cs_text_primary      = 0x7f060057;
        public static int cs_text_secondary    = 0x7f060058;
        public static int cs_text_tertiary     = 0x7f060059;
        public static int cs_text_on_accent    = 0x7f060056;

        // Gauge / chart
        public static int cs_gauge_track       = 0x7f060044;
        public static int cs_gauge_warn        = 0x7f060045;
        public static int cs_gauge_needle      = 0x7f060042;
        public static int cs_gauge_redline     = 0x7f060043;
        public static int cs_chart_line_1      = 0x7f06003a;
        public static int cs_chart_line_2      = 0x7f06003b;
        public static int cs_chart_line_3      = 0x7f06003c;
        public static int cs_chart_grid        = 0x7f060039;

        // Status / severity
        public static int cs_status_good       = 0x7f06004f;
        public static int cs_status_warn       = 0x7f060052;
        public static int cs_status_bad        = 0x7f06004e;
        public static int cs_status_neutral    = 0x7f060051;
        public static int cs_status_info       = 0x7f060050;

        // Navigation bar
        public static int cs_bottom_nav_item_tint = 0x7f060038;

        public static int cs_dashboard_indicator_live = 0x7f06003e;
        public static int cs_dashboard_indicator_demo = 0x7f06003d;
        public static int cs_severity_high            = 0x7f06004a;
        public static int cs_severity_medium          = 0x7f06004d;
        public static int cs_severity_low             = 0x7f06004c;
        public static int cs_severity_info            = 0x7f06004b;
        public static int cs_banner_error_bg          = 0x7f060033;
        public static int cs_banner_error_border      = 0x7f060034;
        public static int cs_banner_warning_bg        = 0x7f060035;
        public static int cs_banner_warning_border    = 0x7f060036;
        public static int cs_diag_chip_bg             = 0x7f06003f;
        public static int cs_diag_ripple              = 0x7f060040;
        public static int cs_onboarding_dot_active    = 0x7f060046;
        public static int cs_onboarding_dot_inactive  = 0x7f060047;
    }

    public static final class drawable {
        private drawable() {}
        // Launcher
        public static int ic_launcher_background      = 0x7f0800a3;
        public static int ic_launcher_foreground      = 0x7f0800a4;

        // Icons
        public static int ic_nav_dashboard            = 0x7f0800ad;
        public static int ic_nav_vehicle              = 0x7f0800b0;
        public static int ic_nav_codes                = 0x7f0800ac;
        public static int ic_nav_readiness            = 0x7f0800af;
        public static int ic_nav_more                 = 0x7f0800ae;
        public static int ic_bluetooth                = 0x7f080097;
        public static int ic_delete                   = 0x7f0800a1;
        public static int ic_dashboard_no_connection  = 0x7f0800a0;

        // Chip / badge shapes
        public static int bg_chip_outline             = 0x7f08007d;
        public static int bg_chip_accent              = 0x7f08007c;
        public static int bg_active_badge             = 0x7f080079;
        public static int dashboard_status_dot        = 0x7f08008f;

        public static int bg_onboarding_dot_active    = 0x7f080080;
        public static int bg_onboarding_dot_inactive  = 0x7f080081;
        public static int bg_banner_error             = 0x7f08007a;
        public static int bg_banner_warning           = 0x7f08007b;
        public static int bg_diag_chip                = 0x7f08007e;
        public static int bg_diag_row_ripple          = 0x7f08007f;
        public static int dashboard_gauge_cell_bg     = 0x7f08008e;
        public static int bg_severity_dot_high        = 0x7f080082;
        public static int bg_severity_dot_medium      = 0x7f080085;
        public static int bg_severity_dot_low         = 0x7f080084;
        public static int bg_severity_dot_info        = 0x7f080083;
    }

    public static final class id {
        private id() {}
        // Main nav
        public static int nav_dashboard             = 0x7f0901bb;
        public static int nav_vehicle               = 0x7f0901be;
        public static int nav_codes                 = 0x7f0901ba;
        public static int nav_readiness             = 0x7f0901bd;
        public static int nav_more                  = 0x7f0901bc;
        public static int more_fragment_container   = 0x7f0901a0;

        // BLE status / text
        public static int status_text               = 0x7f090285;
        public static int statusText                = 0x7f090280;
        public static int status_indicator_dot      = 0x7f090282;

        // DTC screen views
        public static int emptyStateText            = 0x7f0900f4;
        public static int dtcSummaryText            = 0x7f0900e7;
        public static int retryButton               = 0x7f090219;
        public static int switchButton              = 0x7f09028f;
        public static int clearCodesButton          = 0x7f090099;
        public static int errorGroup                = 0x7f0900ff;
        public static int contentGroup              = 0x7f0900a8;
        public static int tabPending                = 0x7f090293;
        public static int deleteButton              = 0x7f0900ba;

        // Tab / toolbar
        public static int tabLayout                 = 0x7f090291;
        public static int toolbar                   = 0x7f0902ba;

        // More menu rows
        public static int row_subtitle              = 0x7f090233;
        public static int row_title                 = 0x7f090234;
        public static int row_live_data             = 0x7f09022e;
        public static int row_graph                 = 0x7f09022b;
        public static int row_garage                = 0x7f09022a;
        public static int row_reports               = 0x7f090231;
        public static int row_recalls               = 0x7f090230;
        public static int row_history               = 0x7f09022c;
        public static int row_settings              = 0x7f090232;
        public static int row_upgrade               = 0x7f090235;

        public static int error_text                = 0x7f090102;
        public static int summaryBannerText         = 0x7f09028a;
        public static int severityDot               = 0x7f09025d;
        public static int pidListRecyclerView       = 0x7f0901fd;
        public static int dtcCodeText               = 0x7f0900df;
        public static int page_indicator_row        = 0x7f0901f0;
        public static int btn_next                  = 0x7f090073;
        public static int btn_skip                  = 0x7f090077;
        public static int trial_status_text         = 0x7f0902c8;
        public static int page_1_title              = 0x7f0901e9;
        public static int page_2_title              = 0x7f0901ec;
        public static int page_3_title              = 0x7f0901ef;
        public static int page_1_body               = 0x7f0901e7;
        public static int page_2_body               = 0x7f0901ea;
        public static int page_3_body               = 0x7f0901ed;
        public static int dot_1                     = 0x7f0900d3;
        public static int dot_2                     = 0x7f0900d4;
        public static int dot_3                     = 0x7f0900d5;

        // Paywall screen IDs
        public static int upsell_title              = 0x7F0902D0;
        public static int upsell_body               = 0x7F0902CF;
        public static int upsell_banner             = 0x7F0902CE;
        public static int card_pro                  = 0x7F090083;
        public static int card_basic                = 0x7F090082;
        public static int btn_subscribe_pro         = 0x7F090079;
        public static int btn_subscribe_basic       = 0x7F090078;
        public static int email_input_layout        = 0x7F0900F2;
        public static int email_input               = 0x7F0900F1;
        public static int btn_restore               = 0x7F090074;
        public static int waiting_for_payment_section = 0x7F0902E2;
        public static int waiting_progress          = 0x7F0902E3;
        public static int waiting_text              = 0x7F0902E4;
        public static int btn_check_again           = 0x7F09006E;
        public static int paywall_title             = 0x7F0901F9;

        // Vehicle info
        public static int vinValueText              = 0x7F0902DF;
        public static int vinReadingProgress        = 0x7F0902DE;
        public static int vinErrorText              = 0x7F0902DD;

        // Connect screen IDs
        public static int banner_bt_disabled       = 0x7F09005B;
        public static int banner_permissions       = 0x7F09005C;
        public static int chip_row                 = 0x7F090096;
        public static int chip_paired              = 0x7F090095;
        public static int chip_likely_obd          = 0x7F090094;
        public static int recycler_paired_devices  = 0x7F090214;
        public static int btn_enable_bluetooth     = 0x7F090071;
        public static int btn_grant_permissions    = 0x7F090072;
        public static int btn_scan                 = 0x7F090076;

        // Dashboard status indicator
        public static int dashboard_title_label    = 0x7F0900B4;
        public static int status_label             = 0x7F090283;
        public static int status_progress          = 0x7F090284;
        public static int status_device_name       = 0x7F090281;

        public static int btnUseVin                = 0x7F09006C;

        // Misc
        public static int main_bottom_nav          = 0x7f090173;
        public static int yearInput                = 0x7f0902ee;
        public static int makeInput                = 0x7f090175;
        public static int modelInput               = 0x7f090195;
        public static int loadingProgress          = 0x7f09016e;
        public static int loadingText              = 0x7f09016f;
        public static int milStatusText            = 0x7F090193;

        public static int activeBadge              = 0x7f090045;
        public static int addVehicleButton         = 0x7f090048;
        public static int banner_adapter_quality   = 0x7f09005a;
        public static int bottomActionBar          = 0x7f090064;
        public static int btnGenerate              = 0x7f090069;
        public static int btnSearch                = 0x7f09006a;
        public static int btnShare                 = 0x7f09006b;
        public static int btnViewFreezeFrame       = 0x7f09006d;
        public static int btn_connect_adapter      = 0x7f09006f;
        public static int btn_disconnect           = 0x7f090070;
        public static int btn_retry                = 0x7f090075;
        public static int btn_try_demo             = 0x7f09007a;
        public static int btn_use_ble              = 0x7f09007b;
        public static int button_row_1_2           = 0x7f09007d;
        public static int button_row_3             = 0x7f09007e;
        public static int changePidsButton         = 0x7f09008d;
        public static int chartSlotGroup0          = 0x7f09008e;
        public static int chartSlotGroup1          = 0x7f09008f;
        public static int chartSlotGroup2          = 0x7f090090;
        public static int chevronIcon              = 0x7f090093;
        public static int connect_header_title     = 0x7f0900a2;
        public static int connect_root             = 0x7f0900a3;
        public static int connect_scroll           = 0x7f0900a4;
        public static int detailLabelText          = 0x7f0900c2;
        public static int detailValueText          = 0x7f0900c3;
        public static int device_address           = 0x7f0900c4;
        public static int device_name              = 0x7f0900c5;
        public static int device_row_root          = 0x7f0900c6;
        public static int diagnostics_identity     = 0x7f0900c7;
        public static int diagnostics_protocol     = 0x7f0900c8;
        public static int diagnostics_section      = 0x7f0900c9;
        public static int diagnostics_voltage      = 0x7f0900ca;
        public static int dtcCommonCausesGroup     = 0x7f0900e0;
        public static int dtcCommonCausesText      = 0x7f0900e1;
        public static int dtcCountText             = 0x7f0900e2;
        public static int dtcDescriptionText       = 0x7f0900e3;
        public static int dtcDetailSection         = 0x7f0900e4;
        public static int dtcRecyclerView          = 0x7f0900e5;
        public static int dtcSummaryRow            = 0x7f0900e6;
        public static int dtcWhatThisMeansText     = 0x7f0900e8;
        public static int empty_state_body         = 0x7f0900f5;
        public static int empty_state_button       = 0x7f0900f6;
        public static int empty_state_group        = 0x7f0900f7;
        public static int empty_state_icon         = 0x7f0900f8;
        public static int empty_state_text         = 0x7f0900f9;
        public static int empty_state_title        = 0x7f0900fa;
        public static int errorText                = 0x7f090100;
        public static int error_section            = 0x7f090101;
        public static int freezeFrameEmptyText     = 0x7f090116;
        public static int freezeFrameForCodeText   = 0x7f090117;
        public static int freezeFrameLabelText     = 0x7f090118;
        public static int freezeFrameLoadingProgress = 0x7f090119;
        public static int freezeFrameRecyclerView  = 0x7f09011a;
        public static int freezeFrameValueText     = 0x7f09011b;
        public static int fuel_economy_text        = 0x7f09011d;
        public static int garageRecyclerView       = 0x7f09011f;
        public static int garageToolbar            = 0x7f090120;
        public static int gauge_grid               = 0x7f090121;
        public static int gauge_scroll             = 0x7f090122;
        public static int gauge_slot_0             = 0x7f090123;
        public static int gauge_slot_1             = 0x7f090124;
        public static int gauge_slot_2             = 0x7f090125;
        public static int gauge_slot_3             = 0x7f090126;
        public static int gauge_slot_4             = 0x7f090127;
        public static int gauge_slot_5             = 0x7f090128;
        public static int gauge_slot_6             = 0x7f090129;
        public static int gauge_slot_7             = 0x7f09012a;
        public static int gauge_slot_8             = 0x7f09012b;
        public static int generatingProgress       = 0x7f09012c;
        public static int graphEmptyText           = 0x7f090131;
        public static int graphScrollView          = 0x7f090132;
        public static int graphSectionLabel        = 0x7f090133;
        public static int historyRecyclerView      = 0x7f09013b;
        public static int historyToolbar           = 0x7f09013c;
        public static int label_available_devices  = 0x7f090153;
        public static int label_paired_devices     = 0x7f090154;
        public static int legendText0              = 0x7f09015a;
        public static int legendText1              = 0x7f09015b;
        public static int legendText2              = 0x7f09015c;
        public static int likely_obd_accent_bar    = 0x7f09015d;
        public static int lineChart0               = 0x7f090160;
        public static int lineChart1               = 0x7f090161;
        public static int lineChart2               = 0x7f090162;
        public static int lineChartView            = 0x7f090163;
        public static int liveDataEmptyText        = 0x7f090167;
        public static int liveDataLoadingProgress  = 0x7f090168;
        public static int liveDataNameText         = 0x7f090169;
        public static int liveDataPidText          = 0x7f09016a;
        public static int liveDataRecyclerView     = 0x7f09016b;
        public static int liveDataValueText        = 0x7f09016c;
        public static int loadingContainer         = 0x7f09016d;
        public static int main_toolbar             = 0x7f090174;
        public static int makeInputLayout          = 0x7f090176;
        public static int milIndicator             = 0x7f090192;
        public static int modelInputLayout         = 0x7f090196;
        public static int monitorNameText          = 0x7f090197;
        public static int monitorStatusChip        = 0x7f090198;
        public static int monitorsRecyclerView     = 0x7f090199;
        public static int onboarding_root          = 0x7f0901d4;
        public static int page_1_group             = 0x7f0901e8;
        public static int page_2_group             = 0x7f0901eb;
        public static int page_3_group             = 0x7f0901ee;
        public static int pidLabelText             = 0x7f0901fc;
        public static int pidValueText             = 0x7f0901fe;
        public static int readVinButton            = 0x7f09020b;
        public static int recallComponentText      = 0x7f09020c;
        public static int recallConsequenceText    = 0x7f09020d;
        public static int recallDateText           = 0x7f09020e;
        public static int recallIdText             = 0x7f09020f;
        public static int recallRemedyText         = 0x7f090210;
        public static int recallSummaryText        = 0x7f090211;
        public static int recallsRecyclerView      = 0x7f090212;
        public static int recycler_scanned_devices = 0x7f090215;
        public static int reportsToolbar           = 0x7f090218;
        public static int rowBody                  = 0x7f090220;
        public static int rowDriveType             = 0x7f090221;
        public static int rowEngine                = 0x7f090222;
        public static int rowMake                  = 0x7f090223;
        public static int rowModel                 = 0x7f090224;
        public static int rowPlantCompany          = 0x7f090225;
        public static int rowPlantCountry          = 0x7f090226;
        public static int rowTransmission          = 0x7f090227;
        public static int rowYear                  = 0x7f090228;
        public static int row_chevron              = 0x7f090229;
        public static int row_pro_badge            = 0x7f09022f;
        public static int saveScanButton           = 0x7f090237;
        public static int savingProgress           = 0x7f09023a;
        public static int scanDetailDtcText        = 0x7f09023d;
        public static int scanDetailLabelText      = 0x7f09023e;
        public static int scanDetailMilText        = 0x7f09023f;
        public static int scanDetailTimestampText  = 0x7f090240;
        public static int scanDetailToolbar        = 0x7f090241;
        public static int scanLabelText            = 0x7f090242;
        public static int scanRowRoot              = 0x7f090243;
        public static int scanTimestampText        = 0x7f090244;
        public static int settings_fragment_container = 0x7f09025a;
        public static int settings_root            = 0x7f09025b;
        public static int settings_toolbar         = 0x7f09025c;
        public static int supportedPidsChipGroup   = 0x7f09028c;
        public static int supportedPidsEmptyText   = 0x7f09028d;
        public static int supportedPidsHeaderText  = 0x7f09028e;
        public static int tabPermanent             = 0x7f090294;
        public static int tabStored                = 0x7f090295;
        public static int tap_to_swap_hint         = 0x7f0902a3;
        public static int text_adapter_quality_warning = 0x7f0902ab;
        public static int vehicleDetailsGroup      = 0x7f0902d2;
        public static int vehicleDetailsText       = 0x7f0902d3;
        public static int vehicleNicknameText      = 0x7f0902d4;
        public static int vehicleRowRoot           = 0x7f0902d5;
        public static int yearInputLayout          = 0x7f0902ef;
    }

    public static final class layout {
        private layout() {}
        public static int paywall_activity           = 0x7f0c007c;
        public static int settings_activity          = 0x7f0c0095;
        public static int onboarding_activity        = 0x7f0c007b;
        public static int reports_activity           = 0x7f0c008f;
        public static int vehicle_info_activity      = 0x7f0c0098;
        public static int fragment_more_menu         = 0x7f0c002f;
        public static int trouble_codes_activity     = 0x7f0c0097;
        public static int connect_activity           = 0x7f0c001c;
        public static int live_data_activity         = 0x7f0c0041;
        public static int dashboard_activity         = 0x7f0c001e;
        public static int readiness_activity         = 0x7f0c008d;
        public static int history_activity           = 0x7f0c0033;
        public static int garage_activity            = 0x7f0c0031;
        public static int graph_activity             = 0x7f0c0032;
        public static int recalls_activity           = 0x7f0c008e;
        public static int freeze_frame_activity      = 0x7f0c0030;
        public static int scan_detail_activity       = 0x7f0c0091;
        public static int main_activity              = 0x7f0c0099;
        // row layouts
        public static int row_vehicle_detail         = 0x7f0c0090;
        public static int item_bluetooth_device      = 0x7f0c0037;
        public static int item_dtc_code              = 0x7f0c0038;
        public static int item_freeze_frame_reading  = 0x7f0c0039;
        public static int item_garage_vehicle        = 0x7f0c003a;
        public static int item_live_data_row         = 0x7f0c003b;
        public static int item_more_menu_row         = 0x7f0c003c;
        public static int item_pid_history_row       = 0x7f0c003d;
        public static int item_readiness_monitor     = 0x7f0c003e;
        public static int item_recall                = 0x7f0c003f;
        public static int item_scan_history          = 0x7f0c0040;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_launcher       = 0x7f0f0000;
        public static int ic_launcher_round = 0x7f0f0001;
    }

    public static final class menu {
        private menu() {}
        public static int bottom_nav_menu = 0x7f0e0000;
    }

    public static final class string {
        private string() {}
        public static int app_name = 0x7f11001c;
        // Readiness
        public static int readiness_title             = 0x7f110149;
        public static int readiness_mil_off           = 0x7f110144;
        public static int readiness_mil_on            = 0x7f110145;
        public static int readiness_dtc_count         = 0x7f110143;
        public static int readiness_all_ready         = 0x7f110142;
        public static int readiness_not_all_ready     = 0x7f110146;
        public static int readiness_ready             = 0x7f110148;
        public static int readiness_not_ready         = 0x7f110147;
        // Navigation labels
        public static int nav_dashboard = 0x7f11011b;
        public static int nav_vehicle   = 0x7f11011e;
        public static int nav_codes     = 0x7f11011a;
        public static int nav_readiness = 0x7f11011d;
        public static int nav_more      = 0x7f11011c;
        // Trouble codes
        public static int codes_title             = 0x7f110045;
        public static int codes_loading           = 0x7f11003c;
        public static int codes_none_found        = 0x7f11003d;
        public static int codes_clear_button      = 0x7f110034;
        public static int codes_clear_confirm_yes = 0x7f110038;
        public static int codes_clear_confirm_body   = 0x7f110035;
        public static int codes_clear_confirm_cancel = 0x7f110036;
        public static int codes_clear_confirm_title  = 0x7f110037;
        public static int codes_clear_failed         = 0x7f110039;
        public static int codes_clear_success        = 0x7f11003a;
        public static int codes_common_causes        = 0x7f11003b;
        public static int codes_severity_high_desc   = 0x7f11003e;
        public static int codes_severity_info_desc   = 0x7f11003f;
        public static int codes_severity_low_desc    = 0x7f110040;
        public static int codes_severity_medium_desc = 0x7f110041;
        public static int codes_tab_pending          = 0x7f110042;
        public static int codes_tab_permanent        = 0x7f110043;
        public static int codes_tab_stored           = 0x7f110044;
        public static int codes_unknown_desc         = 0x7f110046;
        public static int codes_view_freeze_frame    = 0x7f110047;
        public static int codes_what_this_means      = 0x7f110048;
        // Settings
        public static int settings_title                   = 0x7f11016d;
        public static int settings_appearance              = 0x7f11015f;
        public static int settings_appearance_summary      = 0x7f110162;
        public static int settings_appearance_system       = 0x7f110163;
        public static int settings_appearance_light        = 0x7f110161;
        public static int settings_appearance_dark         = 0x7f110160;
        public static int settings_demo_mode               = 0x7f110165;
        public static int settings_demo_mode_summary       = 0x7f110166;
        public static int settings_units                   = 0x7f11016e;
        public static int settings_keep_screen_on          = 0x7f110169;
        public static int settings_check_update            = 0x7f110164;
        public static int settings_update_check_title      = 0x7f110170;
        public static int settings_update_available        = 0x7f11016f;
        public static int settings_update_up_to_date       = 0x7f110172;
        public static int settings_update_error            = 0x7f110171;
        public static int settings_view_release_notes      = 0x7f110174;
        public static int settings_account                 = 0x7f11015e;
        public static int settings_manage_subscription     = 0x7f11016a;
        public static int settings_forget_device           = 0x7f110167;
        public static int settings_forget_device_done      = 0x7f110168;
        public static int settings_about                   = 0x7f11015d;
        public static int settings_version                 = 0x7f110173;
        public static int settings_reset_onboarding        = 0x7f11016b;
        public static int settings_reset_onboarding_done   = 0x7f11016c;
        // Onboarding
        public static int onboarding_title_1      = 0x7f110124;
        public static int onboarding_body_1       = 0x7f110120;
        public static int onboarding_title_2      = 0x7f110125;
        public static int onboarding_body_2       = 0x7f110121;
        public static int onboarding_title_3      = 0x7f110126;
        public static int onboarding_body_3       = 0x7f110122;
        public static int onboarding_page_indicator_desc = 0x7f110123;
        // Paywall
        public static int paywall_trial_active_generic    = 0x7f11013b;
        public static int paywall_pro_title               = 0x7f110134;
        public static int paywall_basic_title             = 0x7f11012d;
        public static int paywall_waiting_for_payment     = 0x7f110140;
        public static int paywall_email_hint              = 0x7f110130;
        public static int paywall_trial_ended             = 0x7f11013c;
        public static int paywall_trial_remaining         = 0x7f11013d;
        public static int paywall_basic_features          = 0x7f11012c;
        public static int paywall_check_again             = 0x7f11012e;
        public static int paywall_checkout_failed         = 0x7f11012f;
        public static int paywall_email_invalid           = 0x7f110131;
        public static int paywall_poll_timeout            = 0x7f110132;
        public static int paywall_pro_features            = 0x7f110133;
        public static int paywall_refresh_done            = 0x7f110135;
        public static int paywall_refreshing              = 0x7f110136;
        public static int paywall_restore                 = 0x7f110137;
        public static int paywall_subscribe_basic         = 0x7f110138;
        public static int paywall_subscribe_pro           = 0x7f110139;
        public static int paywall_title                   = 0x7f11013a;
        public static int paywall_upsell_body             = 0x7f11013e;
        public static int paywall_upsell_pro              = 0x7f11013f;
        // Vehicle info
        public static int vehicle_info_title   = 0x7f110187;
        public static int vehicle_info_body              = 0x7f11017b;
        public static int vehicle_info_drive_type        = 0x7f11017c;
        public static int vehicle_info_engine            = 0x7f11017d;
        public static int vehicle_info_make              = 0x7f11017e;
        public static int vehicle_info_model             = 0x7f11017f;
        public static int vehicle_info_no_supported_pids = 0x7f110180;
        public static int vehicle_info_no_vin            = 0x7f110181;
        public static int vehicle_info_plant_company     = 0x7f110182;
        public static int vehicle_info_plant_country     = 0x7f110183;
        public static int vehicle_info_read_vin          = 0x7f110184;
        public static int vehicle_info_reading_vin       = 0x7f110185;
        public static int vehicle_info_supported_pids    = 0x7f110186;
        public static int vehicle_info_transmission      = 0x7f110188;
        public static int vehicle_info_vin               = 0x7f110189;
        public static int vehicle_info_vin_error         = 0x7f11018a;
        public static int vehicle_info_year              = 0x7f11018b;
        // Dashboard
        public static int dashboard_tap_to_swap         = 0x7f11007f;
        public static int dashboard_fuel_economy_l100km = 0x7f11007a;
        public static int dashboard_fuel_economy_mpg    = 0x7f11007b;
        public static int dashboard_choose_pid          = 0x7f110076;
        public static int dashboard_demo_label          = 0x7f110077;
        public static int dashboard_empty_state_body    = 0x7f110078;
        public static int dashboard_empty_state_title   = 0x7f110079;
        public static int dashboard_go_to_connect       = 0x7f11007c;
        public static int dashboard_live_label          = 0x7f11007d;
        public static int dashboard_not_connected       = 0x7f11007e;
        public static int dashboard_title               = 0x7f110080;
        // Reports
        public static int reports_generating            = 0x7f110156;
        public static int reports_done                  = 0x7f110154;
        public static int reports_generate              = 0x7f110155;
        public static int reports_share                 = 0x7f110157;
        public static int reports_title                 = 0x7f110158;
        // History
        public static int history_title         = 0x7F11009E;
        public static int history_empty         = 0x7F11009A;
        public static int history_delete_scan   = 0x7F110099;
        public static int history_graph_pid     = 0x7F11009B;
        public static int history_save_scan     = 0x7F11009C;
        public static int history_scan_saved    = 0x7F11009D;
        // Recalls
        public static int recalls_hint_make  = 0x7F11014D;
        public static int recalls_hint_model = 0x7F11014E;
        public static int recalls_hint_year  = 0x7F11014F;
        public static int recalls_enter_manually = 0x7F11014A;
        public static int recalls_error      = 0x7F11014B;
        public static int recalls_from_vin   = 0x7F11014C;
        public static int recalls_loading    = 0x7F110150;
        public static int recalls_none_found = 0x7F110151;
        public static int recalls_search     = 0x7F110152;
        public static int recalls_title      = 0x7F110153;
        // Buttons / common
        public static int btn_connect_adapter  = 0x7f110024;
        public static int btn_get_started      = 0x7f110025;
        public static int btn_next             = 0x7f110026;
        public static int btn_skip             = 0x7f110027;
        public static int btn_try_demo         = 0x7f110028;
        public static int common_cancel        = 0x7f110049;
        public static int common_close         = 0x7f11004a;
        public static int common_delete        = 0x7f11004b;
        public static int common_error_generic = 0x7f11004c;
        public static int common_loading       = 0x7f11004d;
        public static int common_not_available = 0x7f11004e;
        public static int common_ok            = 0x7f11004f;
        public static int common_retry         = 0x7f110050;
        public static int common_save          = 0x7f110051;
        // Connect
        public static int connect_adapter_low_quality_warning     = 0x7f110052;
        public static int connect_available_devices               = 0x7f110053;
        public static int connect_ble_hint                        = 0x7f110054;
        public static int connect_bt_disabled                     = 0x7f110055;
        public static int connect_bt_permission_rationale_body    = 0x7f110056;
        public static int connect_bt_permission_rationale_continue = 0x7f110057;
        public static int connect_bt_permission_rationale_title   = 0x7f110058;
        public static int connect_chip_likely_obd                 = 0x7f110059;
        public static int connect_chip_paired                     = 0x7f11005a;
        public static int connect_connect_failed                  = 0x7f11005b;
        public static int connect_connecting_to                   = 0x7f11005c;
        public static int connect_diagnostics                     = 0x7f11005d;
        public static int connect_diagnostics_identity            = 0x7f11005e;
        public static int connect_diagnostics_voltage             = 0x7f11005f;
        public static int connect_disconnect                      = 0x7f110060;
        public static int connect_enable_bluetooth                = 0x7f110061;
        public static int connect_grant_permissions               = 0x7f110062;
        public static int connect_no_devices                      = 0x7f110063;
        public static int connect_paired_devices                  = 0x7f110064;
        public static int connect_permissions_needed              = 0x7f110065;
        public static int connect_protocol                        = 0x7f110066;
        public static int connect_retry                           = 0x7f110067;
        public static int connect_scan                            = 0x7f110068;
        public static int connect_scanning                        = 0x7f110069;
        public static int connect_status_connected                = 0x7f11006a;
        public static int connect_status_connecting               = 0x7f11006b;
        public static int connect_status_disconnected             = 0x7f11006c;
        public static int connect_status_error                    = 0x7f11006d;
        public static int connect_status_initializing             = 0x7f11006e;
        public static int connect_status_reconnecting             = 0x7f11006f;
        public static int connect_title                           = 0x7f110070;
        public static int connect_trial_required_body             = 0x7f110071;
        public static int connect_trial_required_title            = 0x7f110072;
        public static int connect_trial_required_upgrade          = 0x7f110073;
        public static int connect_use_ble                         = 0x7f110074;
        // Freeze frame
        public static int freeze_frame_for_code       = 0x7f110087;
        public static int freeze_frame_generic_title  = 0x7f110088;
        public static int freeze_frame_no_readings    = 0x7f110089;
        public static int freeze_frame_none           = 0x7f11008a;
        public static int freeze_frame_title          = 0x7f11008b;
        // Garage
        public static int garage_active_vehicle       = 0x7f11008c;
        public static int garage_add_vehicle          = 0x7f11008d;
        public static int garage_delete_confirm       = 0x7f11008e;
        public static int garage_empty                = 0x7f11008f;
        public static int garage_nickname_hint        = 0x7f110090;
        public static int garage_switch_to            = 0x7f110091;
        public static int garage_title                = 0x7f110092;
        // Graph
        public static int graph_change_pids_button    = 0x7f110093;
        public static int graph_choose_pids           = 0x7f110094;
        public static int graph_empty_state           = 0x7f110095;
        public static int graph_max_pids_warning      = 0x7f110096;
        public static int graph_title                 = 0x7f110097;
        // Live data
        public static int live_data_empty             = 0x7f1100a1;
        public static int live_data_loading           = 0x7f1100a2;
        public static int live_data_title             = 0x7f1100a3;
        // More menu
        public static int more_menu_garage               = 0x7f1100ca;
        public static int more_menu_garage_subtitle      = 0x7f1100cb;
        public static int more_menu_graph                = 0x7f1100cc;
        public static int more_menu_graph_subtitle       = 0x7f1100cd;
        public static int more_menu_history              = 0x7f1100ce;
        public static int more_menu_history_subtitle     = 0x7f1100cf;
        public static int more_menu_live_data            = 0x7f1100d0;
        public static int more_menu_live_data_subtitle   = 0x7f1100d1;
        public static int more_menu_pro_badge            = 0x7f1100d2;
        public static int more_menu_recalls              = 0x7f1100d3;
        public static int more_menu_recalls_subtitle     = 0x7f1100d4;
        public static int more_menu_reports              = 0x7f1100d5;
        public static int more_menu_reports_subtitle     = 0x7f1100d6;
        public static int more_menu_settings             = 0x7f1100d7;
        public static int more_menu_settings_subtitle    = 0x7f1100d8;
        public static int more_menu_title                = 0x7f1100d9;
        public static int more_menu_upgrade              = 0x7f1100da;
        public static int more_menu_upgrade_subtitle     = 0x7f1100db;
    }

    public static final class style {
        private style() {}
        public static int Theme_NormeLia              = 0x7f120245;
        public static int Theme_NormeLia_Fullscreen   = 0x7f120246;
        public static int Theme_NormeLia_Splash       = 0x7f120247;
        public static int TextAppearance_NormeLia_Headline   = 0x7f1201e6;
        public static int TextAppearance_NormeLia_Body       = 0x7f1201e3;
        public static int TextAppearance_NormeLia_GaugeLabel = 0x7f1201e4;
        public static int TextAppearance_NormeLia_GaugeValue = 0x7f1201e5;
        public static int Widget_NormeLia_Button             = 0x7f120357;
        public static int Widget_NormeLia_Button_Outlined    = 0x7f120358;
        public static int Widget_NormeLia_Button_Text        = 0x7f120359;
        public static int Widget_NormeLia_Card               = 0x7f12035a;
        public static int Widget_NormeLia_Toolbar            = 0x7f12035b;
        public static int Widget_NormeLia_BottomNav          = 0x7f120356;
    }

    public static final class xml {
        private xml() {}
        public static int network_security_config  = 0x7f140001;
        public static int settings_preferences     = 0x7f140002;
        public static int file_provider_paths      = 0x7f140000;
    }
}
