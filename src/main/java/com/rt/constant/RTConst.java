/*
 * Holds the string keys, node names, separators, regular expressions and defaults shared across
 * the code, plus a growable list of keys that clearObject strips from a map. Keys added through
 * setObjectKeywordArray take effect only for clearObject calls made afterwards. Fields declared
 * static final with constant values are copied into callers when those compile. The many plain
 * static fields are read at run time, and any code can reassign them, which changes the value for
 * every user in the JVM.
 */
package com.rt.constant;

import com.rt.core.util.BaseUtil;

import java.util.Map;

import org.apache.commons.lang.ArrayUtils;

public class RTConst {

	/**
	 * Every key from here to OBJECT_SELECTED except HIBERNATE_MAPPING_LOCATIONS and DB_SQL belongs
	 * to the default OBJECT_KEYWORD_ARRAY, so clearObject removes them.
	 */
	public static final String HIBERNATE_MAPPING_LOCATIONS = "hibernate.mapping_locations";
	public static final String DB_SQL = "db_sql";
	public static final String DB_TABLE_NAME = "db_table_name";
	public static final String DB_OBJECT_TAG = "db_object_tag";	
	public static final String DB_SQL_STATE = "db_sql_state";	
	public static final String DB_OBJECT_TAG_ADD = "db_add";	
	public static final String DB_OBJECT_TAG_UPD = "db_upd";	
	public static final String DB_OBJECT_TAG_DEL = "db_del";
	public static final String MX_INTERNAL_UID = "mx_internal_uid";	 
	public static final String OBJECT_SELECTED = "obj_selected";
	// keys removed from a map by clearObject
	public static String[] OBJECT_KEYWORD_ARRAY = {
			DB_TABLE_NAME, DB_OBJECT_TAG, DB_SQL_STATE, 
			DB_OBJECT_TAG_ADD, DB_OBJECT_TAG_UPD, DB_OBJECT_TAG_DEL, 
			MX_INTERNAL_UID, OBJECT_SELECTED
		};
	/**
	 * Builds a new array with ArrayUtils.addAll and reassigns the field, so arrays returned
	 * earlier keep the old keys; null returns the current array unchanged. Duplicates are never
	 * removed: the default eight keys plus {"a","b"} give ten entries, and repeating the same call
	 * gives twelve.
	 */
	public static String[] setObjectKeywordArray(String[] objectKeywordArray){
		if(null == objectKeywordArray){
			return OBJECT_KEYWORD_ARRAY;
		}
		OBJECT_KEYWORD_ARRAY = (String[])ArrayUtils.addAll(OBJECT_KEYWORD_ARRAY, objectKeywordArray);
		return OBJECT_KEYWORD_ARRAY;
	}
	public static void clearObject(Map object){
		// Uses whatever OBJECT_KEYWORD_ARRAY holds at call time; the removal itself is done by
		// BaseUtil.removeMapObject.
		BaseUtil.removeMapObject(object, OBJECT_KEYWORD_ARRAY);
	}

	
	//规则引擎
	public static String RULE_OGNL = "rule.ognl.";
	public static String RULE_IF_ERROR = "rule.ifExp.error";
	public static String RULE_RETURN_ERROR = "rule.returnExp.error";
	/**
	 * This and the next two are complete English messages rather than lookup keys.
	 */
	public static String RULE_INSTANCE_EMPTY = "Rule instance not found, use base rule.";
	public static String RULE_ITEM_INSTANCE_EMPTY = "RuleItem instance not found, use base RuleItem.";
	public static String RULE_INSTANCEOF_ERROR = "rule is not Rule instance, use base rule.";
	public static final String SERVICE_CHECK_ARRAY = "service.check.array";
	
	//通用标识
    public static final String PROPERTY = "property";
    public static final String SINGLETON = "singleton";
    public static final String IF_ELM = "if";
    public static final String RETURN_ELM = "return";
    public static final String RULE = "rule";
    public static final String CODE = "code";
    public static final String STATE = "state";
    public static final String TEST = "test";
    public static final String UNIT = "unit";
    public static final String ITEM = "item";
    public static final String ATTRIBUTE = "attribute";
    public static final String CLASS_NAME = "class.name";
    
    //体系定义
    public static final String MALE = "M";
    public static final String FEMALE = "F";
    
    // 字符
    public static final String UNICODE = "(\\\\u[a-f,A-F,0-9]{4,4})";
    /**
     * Matches any character that is not a digit or a dot; replacing its matches with "" turns
     * "12.5kg" into "12.5".
     */
    public static final String NUMBER = "[^0-9.]";
    /**
     * The lazy (.*?) keeps each match to one pair of braces, so "{a}-{b}" yields two matches
     * capturing a and b, where a greedy .* would capture "a}-{b".
     */
    public static final String PROPERTIE = "\\{(.*?)\\}"; // {variable}
    /**
     * Same lazy capture for ${name}; the $ is escaped because a bare $ is the end-of-input anchor
     * in a regex.
     */
    public static final String VARIABLE = "\\$\\{(.*?)\\}"; // ${variable}
    /**
     * Captures id from "(:id)"; the parentheses are escaped so they match literally instead of
     * forming a group.
     */
    public static final String SQL_VARIABLES = "\\(:(.*?)\\)"; // (:variable)
    public static final String SEPARATOR = "/";
    /**
     * Same value as SEPARATOR, ROOT_PATH and UNIX_PATH.
     */
    public static final String PATH_SEPARATOR = "/";
    public static final String ON = "on";
    public static final String NULL = "null";
    public static final String NA = "N/A";
    public static final String COLON = ":";
    public static final String NEW_LINE = "\n";
    
    // path
    public static final String ROOT_PATH = "/";
    public static final String UNIX_PATH = "/";
    /**
     * A single backslash, as is ESC; the doubled one in source is only Java string escaping.
     */
    public static final String WIN_PATH = "\\";
    public static final String WEB_ROOT = "/WEB-INF";
    public static final String ESC = "\\";
    /**
     * Escaped for String.split, which takes a regex: "a.b".split(".") gives an empty array because
     * every character matches, while SPLIT_DOT gives [a, b].
     */
    public static final String SPLIT_DOT = "\\.";
    public static final String DOT = ".";
    public static final String AT = "@";
    public static final String COMMA = ",";
    
    // 变量
    public static final String VARIABLE_CODE = "$";
    /**
     * Regex-escaped dollar for split, replaceAll and pattern matching; VARIABLE_CODE is the plain
     * character.
     */
    public static final String VARIABLE_RCODE = "\\$";
    
    // 连接符
    public static final String LINE = "-";
    public static final String SUB_LINE = "_";
    public static final String DB_SPLIT = "_";
    public static final String WILDCARD = "%";
    public static final String STAR = "*";
    public static final String QUESTION_MARK = "?";
    public static final String APOSTROPHE = "'";
    public static final String SPACE = " ";
    public static final String EMPTY = "";
    public static final String IN_XAR = "!";
    /**
     * Together with ASCII_R this brackets a numeric character reference: ASCII_L + 65 + ASCII_R
     * gives "&#65;".
     */
    public static final String ASCII_L = "&#";
    public static final String ASCII_R = ";";
    public static final String TRUE = "true";
    public static final String FALSE = "false";
    public static final String FIRST_ARRAY = "[0]";
    
    public static final String RS = "#rs";
    public static final String IMPL = "#impl";
    public static final String Modify = "#modify";
    
    public static final String URL_FILE_HEAD = "file:";
    // classPath
    public static final String SECOND_CODE = "SSS";
    public static final String LIB = "lib";
    public static final String CLASS = "class";
    public static final String BIN = "bin";
    public static final String CLASSES = "classes";

    // 结果标识
    public static final String SUCCESS = "success";
    public static final String FAILURE = "failure";
    public static final String PASS = "pass";
    /**
     * Aliases RETURN_ELM, so both hold "return".
     */
    public static final String RETURN = RETURN_ELM;
    public static final String ECHO = "echo";

    // 日志标识
    public static final String DEBUG = "debug";
    public static final String INFO = "info";
    public static final String WARN = "warn";
    public static final String ERROR = "error";
    public static final String FATAL = "fatal";
    public static final String SYSTEM = "system";
    public static final String USER = "user";
    /**
     * Pattern letters in SimpleDateFormat style with millisecond precision and an underscore
     * instead of a space between date and time; it is not final, so it can be reassigned for all
     * callers.
     */
    public static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd_HH:mm:ss.SSS";

    // 默认数据名称:结果
    public static final String RESULT = "result";
    public static final String COUNT = "count";
    public static final String OFFSET = "offset";
    public static final String LIMIT = "limit";
    /**
     * MAX_RESULTS is only the key name; MAX_RESULTS_VALUE further down holds an int, 50.
     */
    public static String MAX_RESULTS = "max";
    public static String PAGE = "page";

    public static String ADD = "add";
    public static String UPD = "upd";
    public static String DEL = "del";

    // 编码
    public static final String UTF_8 = "UTF-8";
    public static final String ISO_8859_1 = "ISO-8859-1";
    // 后缀
    public static final String HTML = "html";
    public static final String XML = "xml";
    public static final String DOT_XML = ".xml";
    public static final String DOT_BAK = ".bak";
    public static final String DOT_LOG = ".log";
    public static final String XHTML = "xhtml";
    public static final String TEXT_HTML = "text/html";
    public static final String TEXT_XHTML = "text/xhtml";

    public static final String COLLECTION_SET = "Set";
    public static final String SET = "set";
    public static final String GET = "get";
    
    /**
     * Declares UTF-8, the same charset name as UTF_8, so text carrying this header must be encoded
     * in that charset to parse correctly.
     */
    public static final String XML_HEADER = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    
    // 日期格式
    public static String DATE_FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";
    public static String DATE_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    
    // 分层/逻辑层
    public static String BASE_LOGIC = "baseLogic";
    public static String BASE_LOGIC_MODE = "auto";
    
    //查询条件
	public static String DB_PROP = "PROP_";
    public static final String MODE = "mode";
    public static final String MODE_QUERY = "query";
    public static final String MODE_MODIFY = "modify";
    public static final String TYPE_LIKE_QUERY = "like_query";
    public static final String TYPE_RIGHT_LIKE_QUERY = "right_like_query";
    public static final String TYPE_LEFT_LIKE_QUERY = "left_like_query";
    
    // sql
    public static String QUERY = "query";
    public static String QUERY_COUNT = "query.count";
    public static String SQL_QUERY = "sql.query";
    public static String SQL_INSERT = "sql.insert";
    public static String SQL_UPDATE = "sql.update";
    public static String SQL_DELETE = "sql.delete";
    public static String SQL = "sql";
    public static String SQL_QUERY_COUNT = "sql.query.count";
    public static String QUERY_ALL_DATA = "query.all.data";
    /**
     * The only int among these fields, and not final, so a change made at run time is seen by
     * every later reader.
     */
    public static int MAX_RESULTS_VALUE = 50;

    // xml标识
    public static String LOCALE = "locale";// 本机locale
    public static String LOGIC_ID = "logic.id";
    public static String LOGIC_MODE = "logic.mode";
    public static String TABLE_NAME = "table.name";
    public static String TABLE_PK_NAME = "table.pk.name";
    public static String TABLE_PK_VALUE = "table.pk.value";
    public static String COL_LIST = "col.list";
    public static String NOW_DATE = "now_date";
    public static String LONG_DATE = "long_date";
    public static String DATE = "date";

    public static String ROW_ACT = "row.act";
    public static String ROW_NEWID = "row.newid";
    public static String ROW_RESPONSE = "row.response";
    // xml节点
    public static String LOGICS = "logics";
    public static String LOGIC = "logic";
    public static String TABLE = "table";
    public static String XML_ACT = "act";
    public static String XML_NEWID = "newid";
    public static String XML_RESPONSE = "response";
    // xml路径
    public static String XML_PATH_PROP = "prop";
    public static String XML_PATH_TABLE_COLUME = "table/col";
    public static String XML_PATH_TABLE_ROW = "table/row";
    public static String XML_PATH_TABLE_ROW_CELL = "cell";
    /**
     * In XPath the leading // selects logic elements at any depth of the document, while the table
     * paths above are relative to the node they are evaluated against.
     */
    public static String XML_PATH_LOGIC = "//logic";
	public static String PRIVILEGE = "privilege"; 
	public static String PRIVILEGE_MAP = "privilege.map";
	
	//异常
	public static final String LOGIC_NOT_FOUND = " logic not found.";
	public static final String LOGIC_INSTANCEOF_ERROR = " logic is not Logic instance, use base Logic.";
	public static final String LOGIC_MODE_INSTANCEOF_ERROR = " logicMode is not LogicMode instance, use base LogicMode.";
    
    // xml 固定标识
    public static final String MSG = "msg";
    public static final String PROP = "prop";
    public static final String COL = "col";
    public static final String DATA = "data";
    public static final String ROW = "row";
    public static final String CELL = "cell";
    
    public static final String ALIAS = "alias";
    public static final String OGNL = "ognl";
    public static final String FORMAT = "format";
    public static final String PASSWORD = "password";
    public static final String SHA1 = "sha1";
    public static final String MD5 = "md5";
    public static final String ID = "id";
    public static final String KEY = "key";
    public static final String NAME = "name";
    public static final String VALUE = "value";
    public static final String TYPE = "type";
    /**
     * The key that Property.getLevel and setLevel read and write.
     */
    public static final String LEVEL = "level";
	
}
