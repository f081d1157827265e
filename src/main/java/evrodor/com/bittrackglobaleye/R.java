package evrodor.com.bittrackglobaleye;

public final class R {
    private R() {
    }

    public static final class array {
        public static int androidcolors = 2130903040;
        public static int nav_item_activity_titles = 2130903041;
        public static int server_id = 2130903042;
        public static int server_name = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static int ColorAccent = 2131099648;
        public static int ColorPrimary = 2131099649;
        public static int ColorPrimaryDark = 2131099650;
        public static int blue = 2131099681;
        public static int darkblue = 2131099706;
        public static int darkgreen = 2131099707;
        public static int darkorange = 2131099708;
        public static int darkpurple = 2131099709;
        public static int darkred = 2131099710;
        public static int green = 2131099757;
        public static int orange = 2131099835;
        public static int purple = 2131099850;
        public static int red = 2131099851;
        public static int white = 2131099868;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165263;
        public static int activity_vertical_margin = 2131165264;
        public static int fab_margin = 2131165325;
        public static int nav_header_height = 2131165489;
        public static int nav_header_vertical_spacing = 2131165490;
        public static int profile_height = 2131165516;
        public static int profile_width = 2131165517;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_circle = 2131230814;
        public static int button_shape = 2131230823;
        public static int geye_bg = 2131230849;
        public static int globaleye_logo = 2131230850;
        public static int ic_android_black_24dp = 2131230853;
        public static int ic_command = 2131230856;
        public static int ic_current_location_list = 2131230857;
        public static int ic_current_location_map = 2131230858;
        public static int ic_drawer = 2131230859;
        public static int ic_exit_to_app_black_24dp = 2131230861;
        public static int ic_home = 2131230862;
        public static int ic_info_black_24dp = 2131230863;
        public static int ic_movement_history = 2131230868;
        public static int side_nav_bar = 2131230899;
        public static int utrack_bg = 2131230903;
        public static int utrack_logo = 2131230904;
        public static int welcome_bg = 2131230905;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_clear_notifications = 2131296306;
        public static int action_logout = 2131296311;
        public static int action_main = 2131296312;
        public static int action_mark_all_read = 2131296313;
        public static int action_noHamburger = 2131296319;
        public static int action_noToolbar = 2131296320;
        public static int action_other = 2131296321;
        public static int action_settings = 2131296322;
        public static int activity_about_us = 2131296325;
        public static int activity_container = 2131296327;
        public static int activity_content = 2131296328;
        public static int btnCalculate = 2131296340;
        public static int btnFromDate = 2131296341;
        public static int btnLogin = 2131296342;
        public static int btnSendCommand = 2131296343;
        public static int btnToDate = 2131296344;
        public static int checkBoxRem = 2131296350;
        public static int frame = 2131296401;
        public static int imageView = 2131296417;
        public static int imageViewLogo = 2131296418;
        public static int item_id = 2131296428;
        public static int item_value = 2131296430;
        public static int listView = 2131296439;
        public static int map = 2131296441;
        public static int nav_about_us = 2131296474;
        public static int nav_commands = 2131296475;
        public static int nav_cur_loc_list = 2131296476;
        public static int nav_cur_loc_map = 2131296477;
        public static int nav_home = 2131296478;
        public static int nav_log_out = 2131296479;
        public static int nav_mileage = 2131296480;
        public static int nav_mov_history = 2131296481;
        public static int navigationView = 2131296482;
        public static int radioList = 2131296514;
        public static int radioLocation = 2131296515;
        public static int radioMap = 2131296516;
        public static int serverSpinner = 2131296544;
        public static int spinCommands = 2131296557;
        public static int spinVehicles = 2131296558;
        public static int textView = 2131296587;
        public static int textView2 = 2131296588;
        public static int textView3 = 2131296589;
        public static int textView4 = 2131296590;
        public static int textView5 = 2131296591;
        public static int textViewDateFrom = 2131296592;
        public static int textViewDateTo = 2131296593;
        public static int textViewGPSDate = 2131296594;
        public static int textViewIGN = 2131296595;
        public static int textViewLat = 2131296596;
        public static int textViewLocation = 2131296597;
        public static int textViewLong = 2131296598;
        public static int textViewMileage = 2131296599;
        public static int textViewRNo = 2131296600;
        public static int textViewRegNo = 2131296601;
        public static int textViewSpeed = 2131296602;
        public static int textViewStatus = 2131296603;
        public static int toolbar = 2131296614;
        public static int tvWelcome = 2131296623;
        public static int txtEmail = 2131296624;
        public static int txtPassword = 2131296625;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_about_us = 2131492892;
        public static int activity_main = 2131492893;
        public static int activity_maps = 2131492894;
        public static int app_bar_main = 2131492895;
        public static int base_activity = 2131492896;
        public static int commands = 2131492897;
        public static int drawer_list_item = 2131492914;
        public static int location_list = 2131492915;
        public static int location_textview = 2131492916;
        public static int menu_dot = 2131492917;
        public static int mileage_calculator = 2131492918;
        public static int nav_header = 2131492947;
        public static int nav_header_main = 2131492948;
        public static int noti_location_list = 2131492949;
        public static int noti_location_textview = 2131492950;
        public static int simple_spinner_item = 2131492964;
        public static int trip_location_list = 2131492978;
        public static int trip_location_textview = 2131492979;
        public static int trip_vehicle_list = 2131492980;
        public static int trip_vehicle_textview = 2131492981;
        public static int vehicle_list = 2131492982;
        public static int vehicle_textview = 2131492983;
        public static int welcome = 2131492984;

        private layout() {
        }
    }

    public static final class menu {
        public static int activity_main_drawer = 2131558400;
        public static int main = 2131558401;
        public static int menu_base = 2131558402;
        public static int menu_main = 2131558403;
        public static int notifications = 2131558404;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131623936;
        public static int ic_launcher_geye = 2131623937;

        private mipmap() {
        }
    }

    public static final class string {
        public static int BaseURL = 2131755008;
        public static int action_clear_all = 2131755036;
        public static int action_logout = 2131755037;
        public static int action_mark_all_read = 2131755038;
        public static int action_settings = 2131755039;
        public static int activity_title_about_us = 2131755040;
        public static int activity_title_privacy_policy = 2131755041;
        public static int any = 2131755042;
        public static int app_icon_path = 2131755043;
        public static int app_name = 2131755044;
        public static int cancel_jobs = 2131755047;
        public static int closeDrawer = 2131755053;
        public static int command_prompt = 2131755054;
        public static int device_charging = 2131755073;
        public static int device_idle = 2131755074;
        public static int google_maps_key = 2131755079;
        public static int hello_world = 2131755080;
        public static int job_running = 2131755083;
        public static int job_scheduled = 2131755084;
        public static int job_service = 2131755085;
        public static int job_service_notification = 2131755086;
        public static int jobs_canceled = 2131755087;
        public static int nav_about_us = 2131755122;
        public static int nav_commands = 2131755123;
        public static int nav_cur_loc_list = 2131755124;
        public static int nav_cur_loc_map = 2131755125;
        public static int nav_home = 2131755126;
        public static int nav_log_out = 2131755127;
        public static int nav_mileage = 2131755128;
        public static int nav_mov_history = 2131755129;
        public static int navigation_drawer_close = 2131755130;
        public static int navigation_drawer_open = 2131755131;
        public static int no_constraint_toast = 2131755132;
        public static int none = 2131755133;
        public static int not_set = 2131755134;
        public static int notification_channel_description = 2131755135;
        public static int openDrawer = 2131755136;
        public static int override_deadline = 2131755137;
        public static int privacy_policy = 2131755145;
        public static int required_network_type = 2131755146;
        public static int requires = 2131755147;
        public static int schedule_job = 2131755148;
        public static int seconds = 2131755150;
        public static int title_activity_maps = 2131755152;
        public static int vehicle_prompt = 2131755153;
        public static int wifi = 2131755154;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820551;
        public static int AppTheme_AppBarOverlay = 2131820552;
        public static int AppTheme_PopupOverlay = 2131820553;
        public static int MainActionBar = 2131820767;
        public static int MyButton = 2131820778;

        private style() {
        }
    }
}
