/*
 * Holds the shared string, int and boolean constants of the tool: the log tag, HTTP endpoint
 * paths, JSON field names, directory and file names, shell property commands, preference file
 * names and mode and tool-type codes. The class has no methods; other code combines these values,
 * for example appending a port string to the base URL.
 */
package com.mirino.keymappingtool.common;

public class C {
	public static final String DEFAULT_GUID = "";
	/**
	 * The single tag that Log attaches to every message.
	 */
	public static final String TAG = "BSTKeyMapper : 52.19 ";
	public static final String NOT_DEFINED = "Not Defined";
	/**
	 * The IME endpoints come in two spellings, an all-lowercase path and a camel-case path, with
	 * the same role.
	 */
	public static final String API_ENDPOINT_GET_IME_ARABIC = "/getcurrentimeid";
	public static final String API_ENDPOINT_GET_IME = "/getCurrentImeId";
	public static final String API_ENDPOINT_SET_IME_ARABIC = "/setbstimegivenid?ime=";
	public static final String API_ENDPOINT_SET_IME = "/setBstImeGivenId?ime=";
	/**
	 * The backslash before the slash is the JSON-escaped form of DEFAULT_IME, for matching raw
	 * JSON text.
	 */
	public static final String DEFAULT_IME_RESULT = "com.android.inputmethod.latin\\/.LatinIME";
	public static final String DEFAULT_IME = "com.android.inputmethod.latin/.LatinIME";
	public static final String JSON_FIELD_CURRENT_IME = "currentIme";
	public static final String JSON_FIELD_KEYMAPPING = "keymapping";
	public static final String JSON_FIELD_RESULT = "result";
	public static final String JSON_FIELD_TRUE = "true";
	public static final String JSON_FIELD_SUCCESS = "success";
	public static final String JSON_RESULT_OK = "ok";
	public static final String API_END_POINT_GET_KEYMAPPING_STATE = "/getcurrentkeymappingstatus";
	public static final String API_END_POINT_SET_KEYMAPPING_STATE = "/setkeymappingstate";
	public static final String API_END_POINT_SET_KEY_NAME_FOCUSSED = "/iskeynamefocussed";
	public static final String API_END_POINT_REFRESH_KEYMAP = "/refreshkeymap";

	public static final String BLUESTACKS_SHARED_FOLDER = "windows";
	public static final String INPUT_MAPPER_DIRECTORY_NAME = "InputMapper";
	public static final String INPUT_MAPPER_USER_FILES_DIRECTORY_NAME = "UserFiles";
	public static final String INPUT_MAPPER_TEMPLATE_FILE = "TEMPLATE.cfg";
	
	/**
	 * Ends in a colon so that a port string such as BST_DEFAULT_PORT can be appended directly.
	 */
	public static final String BST_API_BASE_URL = "http://127.0.0.1:";
	public static final String BST_DEFAULT_PORT = "9999";
	public static final String BST_FRONTEND_ADDRESS_DEFAULT = "http://127.0.0.1:2871";
	/**
	 * These are complete getprop shell command lines, not bare property keys.
	 */
	public static final String BST_PORT_PROPERTY = "getprop bst.config.bstandroidport";
	public static final String BST_FRONTEND_ADDRESS_PROPERTY = "getprop bst.windowsFrontend.addr";
	public static final String BST_FRONTEND_TOP_ACTIVITY_PACKAGENAME = "getprop bst.config.topPackageName";

	public static final String INTENT_EXTRA_PACKAGENAME = "PACKAGENAME";
	public static final String BST_KEY_MAPPING_DOWNLOADER_SERVICE = "com.mirino.home.DOWNLOAD_KEY_MAPPING";
	
	
	public static final String MISC_STATS_URL = "https://bluestacks-cloud.appspot.com/stats/miscellaneousstats";
	public static final String MISC_STATS_KEY_TAG = "tag";
	public static final String MISC_STATS_KEY_TAG_VAL = "keyMappingSaved";
	/**
	 * Both preference file constants hold the same value, so they name one file.
	 */
	public static final String BST_LATEST_KEYMAPPING_CHECK_SHARED_PREF_FILE = "guidancePref";
	public static final String BST_KEY_MAPPING_STATE_CHECK_PREF_FILE = "guidancePref";
	public static final String INPUT_MAPPING_DESCRIPTOR = "# ALWAYS_SEND_UNMAPPED_KEY";
	public static final String SHOOTING_MODE_DESCRIPTOR = "# ENABLE_SHOOTING_MODE";
	public static final String TAP_MAPPING_STRING = "Tap";

	/**
	 * Modes are plain ints, with 1 for edit and 2 for view.
	 */
	public static final int EDIT_MODE = 1;
	public static final int VIEW_MODE = 2;
	public static final boolean STATE_DISABLED = false;
	public static final boolean STATE_ENABLED = true;

	/**
	 * The tool-type codes run from 40001 to 40005 in steps of one.
	 */
	public static final int KEYMAPPING_TOOL_TYPE_TAP = 40001;
	public static final int KEYMAPPING_TOOL_TYPE_DPAD = 40002;
	public static final int KEYMAPPING_TOOL_TYPE_SWIPE = 40003;
	public static final int KEYMAPPING_TOOL_TYPE_TILT = 40004;
	public static final int KEYMAPPING_TOOL_TYPE_ZOOM = 40005;

}
