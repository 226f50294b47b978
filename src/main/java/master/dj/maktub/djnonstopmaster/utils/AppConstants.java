/*
 * Shared constants grouped into nested holders: server addresses, category and menu ids,
 * preference and intent keys, parser key names and broadcast actions. Most fields are public
 * static but not final, so any code can reassign them at runtime and they cannot serve as switch
 * case labels.
 */
package master.dj.maktub.djnonstopmaster.utils;

public class AppConstants {
    public static String LOADING_CODE = "BallSpinFadeLoaderIndicator";
    private static final String INDICATORS[] = new String[]{
            "LineScalePulseOutIndicator",
            "LineScaleIndicator",
            "LineScalePartyIndicator",
            "BallScaleRippleMultipleIndicator",
            "LineScalePulseOutRapidIndicator"
    };


    public static class URL {
        /**
         * This field and URl_MAIN hold the same address.
         */
        public static String URl_HOT_MUSIC = "http://music-backend.example/mobile/listsoundhot.html";
        public static String URl_MAIN = "http://music-backend.example/mobile/listsoundhot.html";
        public static String URL_ERROR = "http://music-backend.example/index.php?nv=mobile&op=viewsound";
        /**
         * Ends with a query separator, so callers append parameters directly.
         */
        public static String URL_LIST_SOUND = "http://music-server.example/index.php?";
    }


    public static class TYPE_CATE {
        public static int DJ = 1;
        public static int REMIX = 2;
    }


    public static class ID_MENU {
        /**
         * Menu ids run from 10 down to 1. Several names also appear in TYPE_ICON with other
         * values; for example, NONSTOP is 9 here and 4 there, so the two sets are not
         * interchangeable.
         */
        public static int HOME = 10;
        public static int NONSTOP = 9;
        public static int NONSTOP_VIET_REMIX = 8;
        public static int VIET_REMIX = 7;
        public static int VIETNAM_DJ_PRODUCER = 6;
        public static int ELECTRO_HOUSE = 5;
        public static int HOUSE = 4;
        public static int DANCE = 3;
        public static int DUBSTEP = 2;
        public static int CHINA_REMIX = 1;
    }

    public static class PREFERENCE_KEY {
        public static String FILE_NAME = "navi_preference";
        public static String SAVE_THEME_ID = "SAVE_THEME_ID";
        public static String SAVE_THEME_POSITION = "SAVE_THEME_POSITION";
        /**
         * The stored key string differs from the field name, so lookups must go through this
         * constant.
         */
        public static String IS_FIRST_BOOT = "IS_FIRST_BOOT_NEW";

    }

    public static class KEY_SEND_VIA_INTENT {
        public static String POSITION_THEME = "POSITION_THEME";
        public static String NAME_MENU = "NAME_MENU";
        public static String ID_MENU = "ID_MENU";
    }

    public static class TYPE_ICON {
        /**
         * Declared final, so unlike the menu ids these can be used as switch case labels.
         */
        public static final int HOME = 10;
        public static final int MENU_NONSTOP = 9;
        public static final int NONSTOP = 4;
        public static final int NONSTOP_VIET_MIX = 8;
        public static final int VIET_REMIX = 7;
        public static final int VIETNAM_DJ_PRODUCER = 5;
        public static final int DJ = 2;
        public static final int REMIX = 3;
        public static final int CHANGE_BACKGROUND = 6;
    }

    public enum KEY_PARSER {
        STATUS("status"),
        NEXT_PAGE("next_page"),
        LIST("list"),
        ID("id"),
        TITLE("title"),
        LINK("link");
        public String name;

        KEY_PARSER(String values) {
            name = values;
        }

        /**
         * Returns the key string; for example, NEXT_PAGE gives "next_page", while name() still
         * returns the constant's own name.
         */
        @Override
        public String toString() {
            return name;
        }

    }

    public static class BORAD_CAST_ACTION {
        public static String BROAD_CAST_UPDATE_TITLE = "BORAD_CAST_UPDATE_TITLE";
        public static String BROAD_CAST_CHANGE_MENU = "BROAD_CAST_CHANGE_MENU";
    }
}
