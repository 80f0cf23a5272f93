/*
 * Holds application-wide constants as fields of one interface, so any class can read them by name
 * or by implementing it. Every field is a String or int literal and so a compile-time constant.
 * Javac copies such constants into each class that reads them, so changing a value means
 * recompiling those classes too. The values fall into groups: server addresses and paths,
 * server-type and section ids, paging and display modes, yes/no flags for stored fields, numeric
 * result codes, string codes in the 20000 and 21000 ranges, and string keys.
 */
package com.sydevan.tv;

/**
 * 应用程序常量
 */
public interface Constants {
	/**
	 * Terminal-type values are kept as strings, not ints: ANDOID_TERMINAL_USE is "2" and
	 * TERMINAL_COMMON_USE is "0". They must be compared with equals rather than ==.
	 */
	public static final String ANDOID_TERMINAL_USE = "2";

	/* 中心服务器地址,用于首次连接EPG服务器 */
	public static final String GATEWAY_URL="gateway.tvportal.example:16000";

	/**
	 * The path ends with a separator, so a file name can be appended directly. Its package segment
	 * matches the package declared above and QUAVORIX_PACKAGE.
	 */
	public static final String JNI_LOG_STORAGE_PATH = "/data/data/com.sydevan.tv/config/";
	public static final String JNI_PROXY = "1";
	/* 公告信息地址 */
	public static final String NOTICE_URL = "http://epg.tvportal.example/EPGServer/static/index.html";
	/**
	 * Like NOTICE_URL, these include the http scheme and a path. GATEWAY_URL above holds only host
	 * and port, so it cannot be used as a full URL as it stands.
	 */
	public static final String WEATHER_URL = "http://m.videosite.example:11199/weather.html";
	public static final String PING_URL = "http://www.videosite.example/ping.html";
	public static final String MESSAGE_URL = "http://epg.tvportal.example/EPGServer/static/clewMessage.js";

	public static final String TERMINAL_COMMON_USE = "0";

	/* 服务器上对应 POPSTB平台中的服务器类型[1门户服务器2EPG服务器3影片图片服务器] */
	public static final int SERVERTYPE_EPG = 2;
	/**
	 * The server-type ids used here are 2, 3, 9, 10 and 11, so a new type should take a value
	 * outside these.
	 */
	public static final int SERVERTYPE_IMAGE = 3;
	public static final int SERVERTYPE_WEBEPG = 9;
	public static final int SERVERTYPE_SPECIAL = 10;

	public static final int SERVERTYPE_ENT = 11;

	/* 分页数据加载量 */
	public static final int DEFAULT_PAGE_SIZE = 12;

	/* 纵向展示-分页数据加载量 */
	public static final int VERTICAL_PAGE_SIZE = 10;

	/* 横向展示-分页数据加载量 */
	public static final int HORIZONTAL_PAGE_SIZE = 12;

	/* 展示方式-纵向 */
	public static final int SHOWMODE_VERTICAL = 1;
	/* 展示方式-横向 */
	public static final int SHOWMODE_HORIZONTAL = 0;

	/* 展示类型 */
	public static final int SHOWTYPE_SINGLE = 0;
	/**
	 * SHOWTYPE and SHOWMODE both use 0 and 1, with SHOWMODE_HORIZONTAL 0 and SHOWMODE_VERTICAL 1,
	 * so the two pairs cannot be told apart by value alone. The matching page sizes are 12 for
	 * horizontal, the same as DEFAULT_PAGE_SIZE, and 10 for vertical.
	 */
	public static final int SHOWTYPE_MULTI = 1;

	/* ####################################对应数据库字段############################################## */

	/* 点播类别 */
	public static final int SECTIONID_TV = 10003; // 1、电视剧
	/**
	 * Content section ids are positive and not consecutive: 10015 follows 10007.
	 */
	public static final int SECTIONID_MOVIE = 10004; // 2、电影
	public static final int SECTIONID_SPOTRECORD = 10005; // 3、纪实
	public static final int SECTIONID_MUSIC = 10006; // 4、音乐
	public static final int SECTIONID_VARIETY = 10007; // 5、综艺
	public static final int SECTIONID_CARTOON = 10015; // 6、动漫

	/* 点播及直播频道大类 */
	public static final int SECTIONID_PREFECTURE = -100; // 频道专区
	/**
	 * Section ids -100 to -108 are negative, so they never equal the positive content ids above,
	 * and both kinds can share one int without clashing.
	 */
	public static final int SECTIONID_STAR = -101; // 明星专区
	public static final int SECTIONID_UPCOMING = -102; // 即将上映
	public static final int SECTIONID_SERVICE = -103; // 服务大厅
	public static final int SECTIONID_ACCOUNT = -104; // 账户中心
	public static final int SECTIONID_VIP = -105; // VIP专区
	public static final int SECTIONID_SPECIAL = -106; // 专题活动
	public static final int SECTIONID_ENT = -107; // 影视公司
	public static final int SECTIONID_LOOKBACK = -108; // 直播频道区域-频道回看
	
	/**
	 * Pairs a display name with id 1 for one payment option.
	 */
	public static final String CHINA_TV_PAY_NAME = "银联支付";
    public static final int CHINA_TV_PAY_ID = 1;
    /**
     * QUAVORIX_PACKAGE equals this application's own package, while the two strings after it are
     * fully qualified class names in a different package.
     */
    public static final String QUAVORIX_PACKAGE = "com.sydevan.tv";
    public static final String QUAVORIX_PAY = "com.quavorix.activity.PayActivity";
    public static final String QUAVORIX_CARDLIST = "com.quavorix.activity.CardListManagerActivity";
    
	/**
	 * Most 0/1 flag pairs from here on use 1 for yes, but VISIBLE and MEDIA_3D below reverse this.
	 * Read the named constant rather than assume 1 means true.
	 */
	public static final int ISTODAY_NO = 0;
	public static final int ISTODAY_YES = 1;
	/* 课表是否从PC端查询过来标识 */
	public static final int ISQUERY_FROMPC_NO = 0;
	public static final int ISQUERY_FROMPC_YES = 1;
	/* 是否验证 */
	public static final int NEEDAUTH_NO = 0;
	public static final int NEEDAUTH_YES = 1;
	/* 精品推荐标志 */
	public static final int PUSTHSTATE_NO = 0;
	public static final int PUSTHSTATE_YES = 1;
	/* 是否可见 */
	public static final int VISIBLE_YES = 0;
	/**
	 * Reversed: visible is 0 and hidden is 1.
	 */
	public static final int VISIBLE_NO = 1;
	/* 产品所属类型 */
	public static final String SANXING = "3";// 三星
	/* 播放记录标志 */
	public static final int PLAYRECORD_PLAYFLAG_START = 0;
	public static final int PLAYRECORD_PLAYFLAG_END = 1;
	/**
	 * Four distinct results, 0 to 3, cover start and end records, each with success and fail. They
	 * overlap the PLAYFLAG values 0 and 1, so the two sets must be kept in separate fields.
	 */
	public static final int ADD_START_PLAYRECORD_SUCCESS = 0;
	public static final int ADD_START_PLAYRECORD_FAIL = 1;
	public static final int ADD_END_PLAYRECORD_SUCCESS = 2;
	public static final int ADD_END_PLAYRECORD_FAIL = 3;
	public static final int REFRESH_YES = 0; // 可刷新
    /**
     * REFRESH_YES and REFRESH_DATA_NOUPDATE share the value 0, so a test against 0 cannot tell
     * which one was meant. REFRESH_DATA_OVER is -1 and REFRESH_NO is 1.
     */
    public static final int REFRESH_DATA_OVER = -1; // 服务器没有数据
    public static final int REFRESH_DATA_NOUPDATE = 0; // 服务器无更新数据
	public static final int REFRESH_NO = 1;// 不可刷新
	/* 收藏是否推荐给电视 */
	public static final int SHELF_NO = 0;
	public static final int SHELF_YES = 1;
	/* 是否免费，针对制定省份 */
	public static final int FORCE_NO = 0;
	public static final int FORCE_YES = 1;
	/*增加播放制式*/
	public static final int MEDIA_3D_YES = 0;
	/**
	 * Reversed like VISIBLE: 3D is 0 and not 3D is 1, while CHARGE below uses 1 for yes.
	 */
	public static final int MEDIA_3D_NO = 1;
	/*添加是否收费*/
	public static final int CHARGE_YES = 1;
	public static final int CHARGE_NO = 0;
	
	/*filenode清晰度*/
	public static final String FILE_NODE_POS = "fileNodePos";
	/**
	 * All three default positions in this file, this one, CONTENT_NODE_DEFAULT_POS and
	 * BOOKMARK_DEFAULT_POSTITION, are 0.
	 */
	public static final int FILE_NODE_DEFINITION_POS = 0;
	
    /**
     * 首页默认选中项常量
     *
     */
    public static final String SELECTEDTAB = "selectedTab";
	/**
	 * Codes like this one are five-digit numbers held as strings. Every value from 20000 to 20027
	 * appears exactly once in this file, though not in order, so the next unused one is 20028.
	 */
	public static final String EXIT_APP_MSG = "20003";

	public static final String DONN_LOADING_DATA = "20002";
	public static final String DELE_COLLECT_CONFIRM = "20005";
	public static final String DELE_COLLECT_SUCCESS = "20006";
	/**
	 * 明星页面显示无节目 提示
	 */
	public static final String STAR_PROGRAM_NO_DATA = "20008";
	public static final String NO_DATA = "20007";
	/**
	 * 搜索数据为空
	 */
	public static final String SERACH_EMPTY = "20010";
	/**
	 * 搜索条件不能为空
	 */
	public static final String SERACH_KEY_IS_WRONG = "20009";
	public static final String CONFIRM_EXIT_PLAY = "20011";
    public static final String ADD_RERSERVE_SUCCESS = "20023";
    public static final String COLLECT_SUCCESS = "20004";
    public static final String SEARCHTOPIC = "searchTopic";
    public static final String KEY_BUSINESSID = "businessId";
    /**
     * SEARCH_TYPE values 0 and 1 reuse numbers also taken by SEARCHTOPIC_MEDIA_ALL and
     * SEARCHTOPIC_STAR. A search type and a search topic must therefore be kept in separate
     * fields.
     */
    public static final int SEARCH_TYPE_MEDIA=0;
    public static final int SEARCH_TYPE_CHANNEL=1;
    public static final String DEST_ACTIVITY_KEY = "dest";
    public static final String MEDIA_DETAIL_KEY = "mediaDetail";
    public static final int FETCH_MEDIA_DETAIL_ERROR = 0;
    public static final int FETCH_MEDIA_DETAIL_SUCCESS = 1;
    public static final String SECTIONNAME = "sectionName";
	/**
	 * Keys from here to KEY_ENTER_SYSTEM are camel-case strings, while most payment keys below use
	 * underscores. Each key has to be written with its exact literal, as a near spelling is a
	 * different key.
	 */
	public static final String KEY_SECTIONID = "sectionId";
	public static final String KEY_CATEGORYID = "categoryId";
	public static final String KEY_PREFECTURE = "prefecture";
	public static final String KEY_CHANNEL = "channel";
	public static final String KEY_CHANNELID = "channelId";
	public static final String KEY_EVENT_ID = "eventId";
	public static final String KEY_STARID = "starId";
	public static final String KEY_STYLE = "style";
	public static final String KEY_SHOWMODE = "showmode";
	public static final String KEY_SHOWTYPE = "showtype";
	public static final String KEY_ENTER_SYSTEM = "isEnterSystem";
	/*支付sdk相关*/
	public static final String KEY_PAY_TYPE_ID = "payType_ID";
	public static final String KEY_PAY_TYPE_NAME = "payType_Name";
	public static final String KEY_PAY_BUNDLE = "pay_bundle";
	public static final String KEY_MEDIA_NAME = "media_name";
	public static final String KEY_PRODUCT_PAY_MONEY = "product_pay_money";
	public static final String KEY_PRODUCT_PAY_MONEY_TOTAL = "product_pay_money_total";
	public static final String KEY_CHARGE_BUNDLE = "charge_bundle";
	public static final String KEY_CHARGE_INFO = "charge_info";
	public static final String KEY_PRODUCT_BUY_NAME = "product_name";
	public static final String KEY_PRODUCT_EVENT_ID = "product_eventID";
	public static final String KEY_PRODUCT_ID = "productId";
	public static final String KEY_QUERY_TYPE = "product_query_type";
	public static final String KEY_QUERY_ID = "product_query_id";
	public static final String KEY_CHARGETOOlID="chargeToolId";
	/*专区*/
	public static final String VIP_PREFECTURE_NAME="vip_prefecture_name";
	/**
	 * VIP_PREFECTURE_FLAG holds the string key vip_flag and is separate from the int VIP_FLAG
	 * further down.
	 */
	public static final String VIP_PREFECTURE_FLAG="vip_flag";
	public static final String VIP_CHARGETOLL_KEY="chargetoll";
	/*付费标志，收费、免费*/
	public static final int PERMISSION_CHARGED = 0;
	/**
	 * Permission results are 0 for charged and 1045 and 1046 for the other two cases. These do not
	 * overlap the 6000 to 6003 query results below.
	 */
	public static final int PERMISSION_UNCHARG = 1045;
	public static final int PERMISSION_CANNOT_PLAY = 1046;
	/*权限查询及产品查询结果*/
	public static final int QUERY_PERMISSION_SUCCESS = 6000;
	public static final int QUERY_PERMISSION_ERROR = 6001;
	public static final int FIND_PRODUCT_SUCCESS = 6002;
	public static final int FIND_PRODUCT_ERROR = 6003;
	/*业务VIP是否免费免费*/
	public static final int MEDIAINFO_FEE_FREE=0;
	/**
	 * Three fee states, 0, 1 and 2, unlike the two-valued CHARGE flags above.
	 */
	public static final int MEDIAINFO_FEE_CHARGED=1;
	public static final int MEDIAINFO_FEE_UNCHARGED=2;
	/*专区类型值*/
	public static final int VIP_CHECK_DETAIL_FLAG=200;
	/**
	 * 200 and 201 lie far from VIP_FLAG's 111111, so the three values never collide.
	 */
	public static final int VIP_BUY_FLAG=201;
	public static final int VIP_FLAG=111111;
	/*订单状态*/
	public static final int ORDER_STATE_IS_EXPIRATION=1;
	/**
	 * Order states run from 1 to 4, leaving 0 free.
	 */
	public static final int ORDER_STATE_IS_TAKING_EFFECT=2;
	public static final int ORDER_STATE_IS_NO_PAY=3;
	public static final int ORDER_STATE_IS_PAY_FAIL=4;
	/*vip包月类型*/
	public static final String 	PRODUCT_TYPE_NAME_SINGLE="单点";
	public static final String 	PRODUCT_TYPE_NAME_PACKAGE="包月";
	public static final int  PRODUCT_TYPE_ID_VOD=1;
	public static final int  PRODUCT_TYPE_ID_PACKAGE=2;
	public static final String IS_ACCEPT_PAY_SERVE_ACTICLE ="is_accept_pay_serve_acticle";
	/**
	 * 网络断开
	 */
	public static final String NETWORK_HAS_DISCONNECTED = "20013";

	public static final String PARSE_EPG_TIME_OUT = "20012";

	public static final String TERMINAL_DIVICE_REGISTER = "20000";

	public static final String TEST_TO_LINK_SERVER = "20001";

	public static final String PARSE_EPG_ERROR = "20014";

	public static final String NETWORK_TIME_OUT = "20018";

	/**
	 * String keys are interleaved here with the 20000-range codes. Keys are words and codes are
	 * digits, which is the quickest way to tell them apart.
	 */
	public static final String VIDEO_DATA_KEY = "videoData";

	public static final String VIDEO_LOOKBACK_DATA_KEY = "lookBackVideoData";

	public static final String PLAYER_BUNDLE_KEY = "playBundle";

	public static final String VIDEO_NOT_FIND = "20015";

	public static final String SOON_PALY_NEXT_EPISODE = "20016";


	/**
	 * BOOKMARK_INFO_KEY and BOOKMARK_CURR_POSITION are keys, while BOOKMARK_CURRPOSITION is a
	 * 20000-range code. The last two names differ only by an underscore.
	 */
	public static final String BOOKMARK_INFO_KEY = "bookMarkInfo";

	public static final String BOOKMARK_CURRPOSITION = "20017";

    public static final String SCREENMODE = "screenMode";

	/**
	 * Has the form of an Android system property name; Android keeps properties with the persist.
	 * prefix across reboots.
	 */
	public static final String SERVICE_TEL_KEY = "persist.sys.services.phone";

	public static final String CONTACT_TELEPHONE = "20021";

	public static final String SERVICE_EMAIL = "20022";

    public static final String CURRVERSION = "currVersion";

	public static final String BOOKMARK_CURR_POSITION = "bookMarkCurrPosition";

	public static final int BOOKMARK_DEFAULT_POSTITION = 0;

	public static final String MEDIAINFO_KEY="mediaInfo";
	public static final String MEDIAINFO_INCLUDE_CONTENTIDS="mediaInfo_include_contentIds";
	/* 是否已收藏 */
	public static final int MEDIAINFO_UNCOLLECTED=0;
	public static final int MEDIAINFO_COLLECTED=1;

	/**
	 * 内容类形
	 */
	public static final int CONTENTNODE_TYPE_FORMAL = 0;
	public static final int CONTENTNODE_TYPE_MISSION = 1;
	public static final int CONTENTNODE_TYPE_PREVIEW = 2;
	
	/**
	 * 清晰度
	 */
	public static final int DEFINITION_HD=1;
	/**
	 * Each definition level has an int and a lower-case string form: 1 with hd, 2 with sd, 3 with
	 * dvd.
	 */
	public static final String DEFINITION_HD_STR="hd";
	public static final int DEFINITION_SD=2;
	public static final String DEFINITION_SD_STR="sd";
	public static final int DEFINITION_DVD=3;
	public static final String DEFINITION_DVD_STR="dvd";
	/**
	 * 内容结点
	 */
	public static final String CONTENT_NODE_POS = "contentNodePos";

	public static final int CONTENT_NODE_DEFAULT_POS = 0;

	public static final String KEY_SOFTWARE_FILE = "softwareFile";

	public static final String INVALID_PROGRAM="20026";//定位节目不存在或已过期

	public static final String PROGRAM_ARRIVE_PLAYPOINT="20027";


	public static final String NETWORK_CONNECT_FAIL = "20019";
	public static final String NETWORK_RESUME_CONNECT = "20020";


	/**
	 * Search topics run from 0 to 8 with no gaps or repeats.
	 */
	public static final int SEARCHTOPIC_MEDIA_ALL=0;
	public static final int SEARCHTOPIC_STAR=1;
	public static final int SEARCHTOPIC_MEDIA_STAR=2;

	public static final int SEARCHTOPIC_MEDIA_PREFECTURE=3;
	public static final int SEARCHTOPIC_MEDIA_UPCOMING=4;
	public static final int SEARCHTOPIC_MEDIA=5;
	public static final int SEARCHTOPIC_MEDIA_VIP_PREFECTURE=6;
	public static final int SEARCHTOPIC_ALL=7;
	public static final int SEARCHTOPIC_CHANNEL=8;


	/**
	 * Play paths run from 1 to 8, and none uses 0.
	 */
	public static final int PLAYPATH_HOMERECOMMEND = 1;
	public static final int PLAYPATH_SECMENU = 2;
	public static final int PLAYPATH_SEARCH=  3;
	public static final int PLAYPATH_QUERY=  4;
	public static final int PLAYPATH_VOICESEARCH=  5;
	public static final int PLAYPATH_COLLECT=  6;
	public static final int PLAYPATH_PLAYHISTORY=  7;
	public static final int PLAYPATH_VIPCONSUMERECORD=  8;


    /**
     * 类型分类
     *
     */
    public static final int DETAIL_DATATYPE_CONTENTNODE = 0;//细节内容结点类型
    /**
     * mediaId 类型
     */
    public static final int DETAIL_DATATYPE_MEDIAID = 1;
    /**
     * 明星专区类型
     */
    public static final int DETAIL_DATATYPE_STAR = 2;
    /**
     * businessId 集合类型
     */
    public static final int DETAIL_DATATYPE_BUSINESSID = 3;
	/**
	 * 频道类型
	 */
	public static final int DETAIL_DATATYPE_CHANNEL=4;
	/**
	 * Detail data types run from 0 to 5 with no repeats.
	 */
	public static final int DETAIL_DATATYPE_CHANNELID=5;

	public static final String KEY_DETAIL_DATATYPE = "dataType";
	public static final String KEY_DETAIL_DATA = "detailData";

	public static final String ORDER_RECHARGE_CANCEL_PAY="21020";//您已经取消了本次支付！
	public static final String ORDER_RECHARGE_CHANNELBOX_CANCEL_PAY="21026";//您已经取消了本次支付！
	
	public static final String ORDER_RECHARGE_CHANNELBOX_VALID="21021";//频道包内还有未播放完成的精彩节目，请继续观看！
	
	/**
	 * Every value from 21000 to 21026 appears exactly once in this file, though not in order, so
	 * the next unused code is 21027.
	 */
	public static final String DOWNLOAD_FILE_FAILURE = "21008";
	public static final String PAY_SERVICE_NOT_EXIST = "21009";
	public static final String PAY_SERVICE_INVOKE_ERROR = "21010";
	public static final String PAY_RESULT_USER_CANCELED = "21011";
	public static final String PAY_RESULT_FAILURE = "21012";
	public static final String PAY_RESULT_SUCCESS = "21013";
    public static final String CHANGHONG_STARTUP_PLAY_ERROR = "21014";
    public static final String FORCE_UPDATE_ENQUIRE_INFO = "21015";
    public static final String DOWNLOADING_UPDATE_SOFTWARE = "21007";
	public static final String UPDATE_ENQUIRE_INFO = "21006";
	public static final String CRASH_REPORT_COMPLETE_MESSAGE = "21005";
	public static final String CRASH_MESSAGE = "21004";
	public static final String PLAY_ERROR_UNKNOWN = "21000";
	public static final String PLAY_ERROR_SERVER_DIED = "21001";
	public static final String PLAY_ERROR_INVALID_PROGRESSIVE_PLAYBACK= "21002";
	public static final String PLAY_ERROR_NETWORK_TIME_OUT = "21003";
    public static final String QUERY_SERVERINFO_ERROR="21017";
    public static final String PLAY_NET_BANDWIDTH_TIP="21016";

    public static final String QUERY_SERVERINFO_EPGSERVER_UNKNOWN = "21018";

    public static final String QUERY_SERVERINFO_IMAGESERVER_UNKNOWN = "21019";
    //添加支付结果信息
	public static final String PAY_RESULT_CHARGETOOL_SUCCESS = "21022";

	public static final String PAY_RESULT_DEDUCT_FAILURE = "21023";

	public static final String PAY_RESULT_PURCHASING = "21024";

	public static final String PAY_RESULT_PURCHASE_TIMEOUT = "21025";
	
	/**
	 * CHANNEL_BOX_TAB_FLAG and CHANNEL_TYPE_NOCHARGE are both 0; only CHANNEL_TYPE_CHARGE is 1.
	 */
	public static final int CHANNEL_BOX_TAB_FLAG = 0;
	
	public static final int CHANNEL_TYPE_NOCHARGE = 0;
	
	public static final int CHANNEL_TYPE_CHARGE = 1;
	
	//专区每页显示的个数
	public static final int VIP_PREFECTURE_PAGE_SIZE = 30;
	
	/**
	 * 0 lies outside the ORDER_STATE values 1 to 4, so it never equals a single state.
	 */
	public static final int All_ORDERS = 0;
	
	public static final String CHANNEL_CHARGES_NAME="channel_name";//资费名称
	
	public static final String CHANNEL_CHARGES_PRICE="price";//资费价格 分为单位
	
	public static final String CHANNEL_CHARGES_PREFERENTIAL="preferential";//优惠信息
	
	public static final String CHANNEL_CHARGES_TERM="term";//资费期限 月
	
	/**
	 * Unlike its neighbours, this value is display text, not a key.
	 */
	public static final String CHANNEL_CHARGES_BUY="购买";//购买

	public static final String DELETE_RESERVE_SUCCESS="20024";//取消预约成功！

	public static final String DELE_RESERVE_CONFIRM="20025";

	
}
