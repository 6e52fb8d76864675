/*
 * Holds shared constants with no logic: Intent and Bundle extra keys, preference keys, request and
 * result codes, server error codes, analytics event names and page ids, grouped partly as
 * top-level fields and partly in nested interfaces and classes. Values are matched only by
 * equality, so the writer and the reader of a value must use the same constant. Several constants
 * in different groups share one string or number, so a key written under one name can be read back
 * under another. No state is kept and nothing has to be called first.
 */
package com.cydetec.alliance.common.util;

/**
 * 常量
 *
 */

public class ConstantUtil {

	/**
	 * 服务端返回码
	 */
	public static final Integer RESULT_OK = 0;

	//点击量 标签
	public static final String LABEL_CLUE = "clue";
	/**
	 * Click-count label values; they are matched as exact strings, so case matters.
	 */
	public static final String LABEL_CALL = "call";

	/** EditType 编辑类型值 **/
	public interface IListType {
		/**
		 * Written in hex, but these are just the ints 0 and 1.
		 */
		int agentFeed = 0x0;
		int agentEntrust = 0x1;
	}

	/** MODE 跳转类型值 **/
	public interface MODE {
		/**
		 * These are plain codes, not bit flags: buy (1) | rent (2) gives 3, which is newhouse,
		 * while buy_rent is 5, and 4 is not used.
		 */
		int buy = 0x1;
		int rent = 0x2;
		int newhouse = 0x3;
		int buy_rent = 0x5;
		int normal = 0x6;
	}
	/**
	 * 动态工具类埋点相关常量 Constant of digActivity
	 */
	public interface DigEvent {
		String APP_MODULE_EXPO = "AppModuleExpo";
		String APP_ELEMENT_EXPO = "AppElementExpo";
		String APP_CLICK = "AppClick";
		String APP_CALL = "AppCall";
		String APP_MODULE_CLICK = "AppModuleClick";
		String DEFAULT = "default";
	}

	/** GroupType 记经纪人分组数值 **/
	public interface AGENT_TYPE {
		/**
		 * Group ids are kept as Strings, so compare them with equals and not as numbers; "761" and
		 * 761 do not match.
		 */
		String buy = "761";
		String rent = "784";
		String rent_business_district_manager = "764";
		String business_district_manager = "765";
		String districtChief = "768";
		String muti = "785";
		String photographers = "1510";
	}

	/** TYPE 委托类型数值 **/
	public interface DELEGATE_TYPE {
		/**
		 * Unlike MODE, here buy (1) | rent (2) does equal buyAndRent (3), and unlimit is 0.
		 */
		int unlimit = 0;
		int buy = 1;
		int rent = 2;
		int buyAndRent = 3;
	}

	/** 看房安排状态 **/
	public interface ARRANGE_VISIT_STATUS {
		/**
		 * The values rise with the stage names but skip 30, so check against these constants
		 * rather than assuming consecutive numbers.
		 */
		int arrange_waiting = 10;
		int arrange_handled = 20;
		int arrange_done = 40;
	}

	/**
	 * 客户访问来源
	 */
	public static final String SOURCE_FROM = "sourceFrom";

	/**
	 * 图片类型标识 - 从本地获取or从服务器获取
	 */
	public interface PHOTO_INT_FROM {
		/**
		 * Int marker for a photo's source; PHOTO_STR_TYPE below is a separate string marker, and
		 * the two sets cannot be converted into each other by value.
		 */
		int fromOther = 1;
		int fromHouse = 2;
	}

	/**
	 * 照片类型-String
	 */
	public interface PHOTO_STR_TYPE {
		String file = "file";
		String url = "url";
	}

	/**
	 * Intent 跳转请求参数
	 */
	public static final String REQUEST_CODE = "requestCode";
	/**
	 * REQUEST_CODE above is the name of an extra key; this is an int code value.
	 */
	public static final int REQUEST_CODE_ERROR_CORRECTION = 1001;

	/**
	 * 身份证-房本 拍照
	 */
	public interface TAKE_PHOTO_TYPE {
		String id_card = "id_card";// 身份证
		String contract_a4 = "contract_a4";// 房本
	}

	/**
	 * Activity入口
	 */
	public static final String FROM = "from";
	/** 从web行程入口 **/
	public static final int FROM_WEB = 0;
	/** 从意向房源展示 **/
	public static final int FROM_INTEREST_HOUSE = 1;
	/** 从收藏房源展示 **/
	public static final int FROM_COLLECTION_HOUSE = 2;
	/** 从IM入口 **/
	public static final int FROM_IM = 3;
	/** 从发现-分享列表 **/
	public static final int FROM_FOCUS_SHARE = 4;
	/** 从留影展示入口 **/
	public static final int FROM_BOOK_SHOW = 5;
	/** 从托管入口 **/
	public static final int HOSTING = 6;


	/**
	 * 返回码，finish
	 */
	public static final int RESULT_FINISH = 11;

	/**
	 * Extra
	 */
	public static final String DATA = "data";
	/**
	 * DATA, EDIT_DATA and JSON_DATA are three separate keys, so a value put under one is not found
	 * under the others.
	 */
	public static final String EDIT_DATA = "edit_data";
	public static final String JSON_DATA = "json_data";
	public static final String PAGE_INDEX = "pageIndex";
	public static final String ACTIVITY_NAME = "activityName";

	/**
	 * constant
	 */
	public static final int PAGE_SIZE = 20;
	public static final int AUTO_REPLY_TIME_DEFAULT = 2;

	/**
	 * UI配置相关
	 */
	public static final String KEY_UI_CONFIG = "com.torneza.im.config.KEY_CONFIG"; // SharePreference key
	public static final String PREF_UI_CONFIG = "uiconfig"; // 文件名
	public static final String INDEX_CONFIG = "index_config"; // index_config jsonObject
	/**
	 * The dotted KEY_ names and the short names next to them are different strings, so one cannot
	 * stand in for the other.
	 */
	public static final String KEY_INDEX_CONFIG = "com.torneza.im.config.index_config";//eneity

	public static final String KEY_MAINPAGE_CONFIG = "com.torneza.im.config.mainpage_config";//eneity
	public static final String MAINPAGE_CONFIG = "mainpage_config"; // mainpage_config  moduleConfig

	/**
	 * The stored string is what matters, and not every value spells its field name exactly, so
	 * always go through the constant.
	 */
	public interface SWITCH_VIEW{
		String IS_FANG_KE = "IS_FANG_KE";
		String IS_NEWHOUSE = "IS_NEWHOUSE";
		String IS_ANNIVERSARY = "IS_ANNIVERSARY";
		String IS_AGENT_TASK = "IS_AGENT_TASK"; // 经纪人任务
		String IS_HOUSE_PHONE_ENR = "IS_HOUSE_PHONE_ENR";
		String IS_CUSTOMER_TRAFFIC = "IS_CUSTOMER_TRAFFIC";
		String IS_HOUSE_TRAFFIC = "IS_HOUSE_TRAFFIC";
		String IS_HOUSE_ADDRESS = "IS_HOUSE_ADDRESS";
		String IS_SPECIAL_EDITION = "IS_SEPCIAL_EDITION";
		String IS_HOUSE_MESSAGE = "IS_HOUSE_MESSAGE";
		String LINK_HOUSECARD_SHOW = "LINK_HOUSECARD_SHOW";
		String EXPRESSION_SHOW = "EXPRESSION_SHOW";
		String IS_NEW_IM = "IS_NEW_IM";
		String LOCATION_UPLOAD = "LOCATION_UPLOAD";
        String PAID_UP_SHOW = "PAID_UP_SHOW";
	}


	public static final String KEY_UCID = "ucid";

	/**
	 * 二维码URL
	 */
	public static final String QR_CODE_URL = "qrCodeUrl";

	/**
	 * All function ids share the func_ prefix; keep any new one distinct from the others.
	 */
	public static final String FUNCTION_HOUSE = "func_house";
	public static final String FUNCTION_CUSTOMER = "func_customer";
	public static final String FUNCTION_PLATFORM = "func_platform";
	public static final String FUNCTION_LOGIN = "func_login";
	public static final String FUNCTION_RENTCHANNEL = "func_rentchannel";

	public static final String SCHEMA_URL = "htmlurlstring";


	/**
	 * houseId here, house_id in HOUSE_ID and house_houseId in House.HOUSE_HOUSEID are three
	 * different keys, so the reader must use the same one as the writer.
	 */
	public static final String HOSTING_HOUSE_ID = "houseId";
	public static final String HOSTING_DEL_STATUS = "delStatus";

	public static final String FROM_WEBVIEW = "from_webview";
	public static final String FROM_HOUSE_WAP = "house_wap";

	/**
	 * CUSTOMER_ID (customer_id) and CUSTOMERID (customerId) differ only in form but are separate
	 * keys.
	 */
	public static final String TENANT_CUSTOMER_DEMAND_ID = "demandId";
	public static final String CUSTOMER_ID = "customer_id";
	public static final String CUSTOMERID = "customerId";

	/**
	 * 默认搜索城
	 */
	public static final String KEY_CITY_CODE = "cityCode";
	public static final String CAN_ADD = "can_add";

	public static final String IS_SHOW_INPUT_CONTENT = "is_show_input_content";

	public static final String USER_ID = "userId";

    public static final String FROM_ROUTER = "from_Router";

    /**
	 * 房源状态
	 */
	public static final String STATUS = "status";
	/**
	 * 委托状态类型
	 */
	public static final String TYPE = "type";

	public static final String PARAMS = "params";

	public static final String PHONE_NUM = "phone";

	/**
	 * 分析KEY
	 */
	public static final String KEY_TOKEN = "token";
	public static final String SALARY_KEY = "YOUR_SALARY_KEY";

	public static final String KEY_FROM_JSON = "from_json";

	public static final String CONV_ID = "convId";
    public static final String IS_MSG_LIST = "isMsgList";
	public static final String IS_CURRENT_CONV = "isCurrentConv";
	/**
	 * okhttp tag
	 */
	public static final String OKHTTP_TAG = "OkHttp";
	/**
	 * 房源方向
	 */
	public static final String HOUSE_ORIENTATION = "houe_orientation";

	/**
	 * 选择类型
	 */
	public static final String INDEX = "index";
	public static final String ID = "id";

	public static final String MANAGER = "manager";
	public static final String CONTEXT = "context";
	public static final String INFO = "info";
	public static final String NAME = "name";

	public static final String URL = "url";

	/**
	 * Declared out of numeric order (3, 4, 2). These are not the UpgradeType values: both sets use
	 * 2 for no upgrade, but forced is 3 here and 1 there.
	 */
	public interface UpgradeResult {
		int RESULT_FORCED_UPDATE = 3; // 强制升级
		int RESULT_NOT_FORCED_UPDATE = 4; // 非强制升级
		int RESULT_NO_UPDATE = 2; // 不需要升级
	}

	/**
	 * All channel strings carry the a_ prefix; the value of SELF_HOMEPAGE does not repeat its
	 * field name.
	 */
	public interface UserProfileChannel {
		String IM = "a_im";
		String CONTACT = "a_contact";
		String FANG = "a_fang";
		String SELF_HOMEPAGE = "a_mytab";
	}

	/**
	 * android 所有插件的ID
	 */
	public static final String PLUGIN_ALLIANCE = "alliance";
	// 联盟新房
	public static final String PLUGIN_NEWHOUSE = "newlink";
	/**
	 * The value of PLUGIN_NEWHOUSE differs from its field name, so look plugins up by constant.
	 */
	public static final String PLUGIN_LINKIM = "linkim";

	public static final long LIST_ANIMATION_TIME = 10;

	public static final int ITEM_COUNT_PER_ROW = 5;

	/**
	 * 上一条消息
	 */
	public static final String MSG_TYPE = "msg_type";
	/**
	 * These are the same strings as IM.MSG_TYPE and IM.MSG_CONTENT, so either pair reads the same
	 * entries.
	 */
	public static final String MSG_CONTENT = "msg_content";
	/**
	 * 业务相关
	 */
	public static final String CONV_TYPE_LIST = "convTypeList";
	public static final String IS_FULL_SCREEN = "is_fullscreen";
	/**
	 * 精选房源
	 */
	public static final String IS_FROM_HOUSE_LIST = "is_from_house_list";
	/**
	 * Same string as INDEX above, so both names address one Bundle entry.
	 */
	public static final String EXTRA_KEY_INDEX = "index";
	// 是否显示拼图按钮
	public static final String EXTRA_KEY_SHOW_PUZZLE = "puzzle";
	// 分享成功后 拼图模板底图存储前缀 加 时间戳
	public static final String LINK_PUZZLE_TEMPLATE_TEMPORARY_PICTURE = "link_puzzle_template_temporary_picture_";

	// 展示魔法布局开关
	public static final String EXTRA_KEY_SHOW_MAGIC = "show_magic";

	/**
	 * Same string as House.KEY_IMAGE_URL.
	 */
	public static final String EXTRA_KEY_IMAGE_URL = "image_url";

	public static final String EXTRA_BUSINESS_DELTYPE = "business_delType";

	public static final String EXTRA_BUSINESS_ID = "business_id";
	public static final String EXTRA_BUSINESS_NAME = "business_name";
	public static final String EXTRA_BUSINESS_PHONE = "business_phone";

	public static final String CAPTURE_IMAGE_PATH = "capture_image_path";

	public static final String ACTION = "action";

	public static final String EXTRA_LABEL_TYPE = "labelType"; // 角标类型

    public static final String TITLE = "title";

	public static final String KEY_SELECTED_INFO = "selected_info";

	public static final String EXTRA_KEY_INDEX_INDICATOR = "show_index_indicator"; // 是否显示详情页图片index

	/**
	 * TAKE_PHOTOS, SCAN, SELECT_LOCAL_IMAGE, SELECT_SERVER_IMAGE and CROP_PIC hold the distinct
	 * ints 1, 4, 2, 22 and 3, so a switch over them can tell each case apart; keep any new one
	 * distinct.
	 */
	public static final int TAKE_PHOTOS = 1;
	public static final int SCAN = 4;

    public interface LoginErrorCode{
		int NOT_SUPPORTED_PLEASE_USE_NEWHOUSE_APP = 30002; //错误码-不支持
		int USERNAME_NOT_FOUND = 91003; //用户名不存在
        int NEED_SET_PASSWORD = 91009;//用户需要设置密码
		int PASSWORD_ALREADY_EXPIREDCODE = 91008;//新人初始密码已经过期
		int AUTH_USER_BLOCKED = 91010;//该号码在别的账号中已冻结
		int NEED_AGREEMENT = 39005;//当前数据版本的变更需要用户同意才能正常使用功能
	}
	public interface PlatformErrorCode {
		int NO_CARD_PERMISSION = 41003;
	}

    /**
     * NO_UPGRADE is 20000 here but 2 in UpgradeType, so always qualify the name with its
     * interface.
     */
    public interface UpgradeErrorCode{
		int NO_UPGRADE = 20000;//您当前已是最新版本
	}
    public interface UpgradeType{
		int NOT_FORCED_UPGRADE = 0; //0 非强制 Not forced upgrade
		int FORCED_UPGRADE = 1; //1 强制 Forced upgrade
		int NO_UPGRADE = 2; //2 版本未更新 No upgrade
		int DELAY_INSTALL_PLUGIN = 3; //3 延迟逃生包安装插件模式 Delay install plugin
	}
	/**
	 * The states are 1, 2 and 3 in the order the comment lists them; 0 is not a state here.
	 */
	public interface AuthState { // 认证状态 1未认证、2认证后、3审核中
        int noAuth = 1;
        int hasAuth = 2;
        int audit = 3;
    }
	public static final int SELECT_LOCAL_IMAGE = 2; // 从相册中选取
	public static final int SELECT_SERVER_IMAGE = 22;// 从房源中选取
	public static final int CROP_PIC = 3;

	public static final String HOUSE_ID = "house_id";

	public static final String NEED_SEND = "need_send";

	public static final String POTENTIAL_ID = "potentialId";

    public static final int DECORATION = 10;
	public static final int USEFUL_EXPRESSION = 5;

	/**
	 * House, Login, Main and RouterTable are inner classes that hold only compile-time constants,
	 * so their fields are read as, for example, ConstantUtil.House.KEY_DEL_TYPE without any
	 * instance.
	 */
	public class House{
		public static final String HOUSE_HOUSEID = "house_houseId";
		public static final String KEY_IMAGE_URL = "image_url";
		public static final String KEY_DEL_TYPE = "delType";
	}

	/**
	 * The fragment is named only by a string, so moving or renaming that class is not caught at
	 * compile time here.
	 */
	public final class PLUGIN_CLASS {
		public static final String FRAGMENT_HOUSE_SOURCE = "com.cydetec.link.house.fragment.HouseSourceFragment";
	}

	/**
	 * Route names mix underscore and dot forms, so copy them exactly.
	 */
	public class RouterTable{
		public static final String SHARE = "m_share";
		public static final String CHATUI = "chatui";

		public static final String Bgsv = "lib.bgsv";
		public static final String Vr = "lib_vr";
		public static final String Hr = "link_shanghai";
	}

	public class Login{
		public static final String LOGIN_IMAGE_URL = "login_imageUrl";
		public static final String LOGIN_IMG_TYPE = "login_imgType";
		public static final String LOGIN_TEMPLATE_VO = "login_templateVo";
		public static final String LOGIN_KEY = "login_key";
		public static final String LOGIN_AGENT_INFO = "login _agentInfo";//个人信息实体类 AgentInfoVo
		public static final String LOGIN_TEMPLATE_LIST = "login_templateList";
		public static final String LOGIN_CONFIG_INFOVO = "login_configInfoVo";
	}

	/**
	 * Several keys here equal top-level ones: url, type, id and ucid match URL, TYPE, ID and
	 * KEY_UCID, so each pair shares one Bundle entry and writing one overwrites the other.
	 */
	public class Main{
		public static final String EXTRA_MAIN_URL = "url";
		public static final String EXTRA_MAIN_BUNDLE = "bundle";
		public static final String EXTRA_MAIN_FORWARD = "forward";
		public static final String EXTRA_MAIN_CONTENT = "content";
		public static final String EXTRA_MAIN_TYPE = "type";
		public static final String EXTRA_MAIN_ACCOUNT_ID = "accountId";
		public static final String EXTRA_MAIN_UCID = "ucid";
		public static final String EXTRA_MAIN_UNREAD_ID = "id";
		public static final String EXTRA_MAIN_MESSAGE = "message";
		public static final String EXTRA_MAIN_BOOKSHOW_DATA = "bookShowData";//房源留影-房源信息实体类 BookShowDetailBean
        public static final String EXTRA_MAIN_SHAREMODEL = "shareModel";
		public static final String EXTRA_MAIN_ALL_USERINFO = "userInfos";
        public static final String EXTRA_TAB_KEY = "sub_tab";    // 主tab子tab的key
    }

	/**
	 * Unlike the classes above, IM is a static nested class; its fields are used the same way.
	 */
	public static class IM{
		/**
		 * conv_type_list differs from the top-level CONV_TYPE_LIST value convTypeList, so the two
		 * keys address different entries.
		 */
		public static final String CONV_TYPE_LIST = "conv_type_list";
		public static final String KEY_SERVICE_TYPE = "com.torneza.im.owner.KEY_SERVICE_TYPE";
		public static final String KEY_SERVICE_CONV_ID = "com.torneza.im.owner.KEY_SERVICE_CONV_ID";
		public static final String KEY_FROM_OUTSIDE ="from_out_side";
		/**
		 * 上一条消息
		 */
		public static final String MSG_TYPE = "msg_type";
		public static final String MSG_CONTENT = "msg_content";
		/**
		 * Full dotted names keep these keys apart from the short ORG_CODE and ORG_NAME at the end
		 * of the class.
		 */
		public static final String KEY_ORG_CODE = "com.cydetec.sdk.chatui.contacts.org.orgcode";
		public static final String KEY_ORG_NAME = "com.cydetec.sdk.chatui.contacts.org.orgname";
		public static final String KEY_QR_CODE_URL = "com.cydetec.sdk.chatui.conv.group.qr_code";
	}

	/**
	 * 天机统计定义的字段
	 */
	public static class PageId{
		
		/**
		 * Page ids are slash paths, and nested pages repeat the parent path, as SET_PAGE and
		 * FONT_PAGE extend MyPage.
		 */
		public static final String HOME_PAGE = "HomePage";
		
		public static final String MY_PAGE = "MyPage";
		
		public static final String SET_PAGE = "MyPage/SetPage";
		public static final String FONT_PAGE = "MyPage/SetPage/FontPage";
		
		public static final String CUSTOMER_LIST = "ershouke/liebiao";
		public static final String CUSTOMER_SHARE_POOL = "shangji/gongxiangchiliebiao";
		public static final String CUSTOMER_NEWHOUSE_LIST = "xinfangke/liebiao";
		public static final String CUSTOMER_ADD = "weituo/luru";
		public static final String CUSTOMER_ADD_POTENTIAL = "qianke/luru";
		public static final String CUSTOMER_DETAIL = "ershouke/xiangqing";
		public static final String CUSTOMER_CALL_LIST = "shangji/laidianliebiao";
		public static final String CUSTOMER_BUSINESS = "shangji/liebiao";
		public static final String BUSINESS_DETAIL = "shangji/xiansuoxiangqing";
		
		public static final String HOUSE_ADD = "ershoufang/luru";
		public static final String HOUSE_ERSHOU_DETAIL = "ershoufang/xiangqing";
		public static final String HOUSE_BUY = "ershoufang/liebiao";
		public static final String HOUSE_RENT = "zulinfang/liebiao";
		public static final String HOUSE_RENT_DETAIL = "zulinfang/xiangqing";
		public static final String HOUSE_APARTMENT = "gongyufang/liebiao";
		public static final String HOUSE_NEWHOUSE = "xinfang/liebiao";
		public static final String PUZZLE_PLAYING_ACTIVITY = "ershou/xiangqingye/pinle"; // 拼乐话题en
		public static final String MAINTAINER_SEARCH = "ershou/chazhaojingjiren";
		
		public static final String NEW_TREASURE_BOX = "HomePage/SecondPage";
		public static final String LOGIN_PAGE = "denglu";
		public static final String MINICODE = "a/profile/qrcode";
		public static final String XIN_XUAN = "xinxuan/liebiao";
        public static final String MESSAGE_LIST = "xiaoxi/liebiao"; // 消息列表
		public static final String CONTENT_LIST = "content/more";
		
		
		/** 租客 */
		public static final String TENANT_RFQ_RECOMMEND_SELECT = "rfq_houseRec";
		/**
		 * Tenant page ids use the rfq_ prefix and no slash, unlike the path-style ids above.
		 */
		public static final String TENANT_RFQ_DEMAND = "rfq_demand";
		public static final String TENANT_RFQ_MYREC = "rfq_myRec";
		public static final String TENANT_RFQ_MYDEMAND =  "rfq_myDemand";
	}


	public static final String ORG_CODE = "orgCode";
	public static final String ORG_NAME = "orgName";

}
