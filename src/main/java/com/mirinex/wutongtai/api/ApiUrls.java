/*
 * Holds only address constants and three host getters. Every address is built once, when the class
 * is first loaded, by joining the api.host setting with a section prefix and a path. Several
 * constants are aliases that hold the very same string as another, so either name reaches the same
 * endpoint, and editing one path changes every alias of it.
 */
package com.mirinex.wutongtai.api;

/**
 * Every server address the app uses. The base address is a setting: the Java system property
 * "api.host" (default http://localhost:8765). Endpoints are under <host>/api/, the web pages the
 * app opens under <host>/wap/, the mall pages under <host>/mall/.
 * Constants ending in "=" are prefixes: the caller appends the id. Those with %s are String.format patterns.
 */
public class ApiUrls {
	/** 服务器地址（系统属性 api.host） */
	public static final String HOST = System.getProperty("api.host", "http://localhost:8765");
	/**
	 * HOST comes from System.getProperty, so neither it nor anything built from it is a
	 * compile-time constant: other classes read these values from this class at run time instead
	 * of copying them in when compiled. The property is read once, when the class loads; setting
	 * it later changes nothing here.
	 */
	private static final String API = HOST + "/api/";
	private static final String WAP = HOST + "/wap/";
	/**
	 * HOST is joined with a leading slash, so an api.host value ending in a slash yields a double
	 * slash before api/, wap/ and mall/.
	 */
	private static final String MALL = HOST + "/mall/";

	/** 网页主机：网页地址都以它开头 */
	public static String getWapHost() {
		// Ends with a slash, so a page address is this string followed directly by the page name.
		return WAP;
	}

	/** 需要写入登录 cookie 的主机 */
	public static String getCookieHost() {
		// Unlike the two other getters, this returns the bare host, without a trailing slash or a
		// section path.
		return HOST;
	}

	/** 商城主机：商城网页都以它开头 */
	public static String getMallHost() {
		return MALL;
	}

	/*================ 启动、首页、参考数据 ================*/
	/** 底部导航（也是保存导航 JSON 的 key） */
	public static final String TAB_NAVIGATION_URL = API + "home/tabNavigation";
	/** 广告（参数 positionId） */
	public static final String ADVERTISE = API + "home/advertise";
	/**
	 * Alias of ADVERTISE: the same string, so changing the path above changes both names.
	 */
	public static final String advertise = ADVERTISE;
	/** 检查更新 */
	public static final String CHECK_UPDATE = API + "app/checkUpdate";
	/** 省市区 */
	public static final String CITY_AREA = API + "home/cityArea";
	/** 活动城市 */
	public static final String SNS_CITY_LIST = API + "home/cityList";
	/** 网页登录 cookie 同步 / 退出 */
	public static final String H5_COOKIE_SYNC = API + "user/h5CookieSync";
	public static final String H5_COOKIE_LOGOUT = API + "user/h5CookieLogout";
	/** 首页推荐 */
	public static final String HOME_RECOMMEND_URL = API + "home/recommend";
	/** 友情链接 */
	public static final String FRIEND_LINK_URL = API + "home/friendLink";
	/** 资讯列表 */
	public static final String INFORMATION_LIST = API + "home/informationList";
	/** 服务列表 */
	public static final String SERVICE_LIST = API + "home/serviceList";
	/** 活动（首页活动列表） */
	public static final String ACTIVITY_LIST = API + "home/activityList";
	/** 发现：热门标签 */
	public static final String bannerLabelUrl = API + "works/findMain";
	/**
	 * Alias of bannerLabelUrl; both reach works/findMain.
	 */
	public static final String URL_FIND_MAIN = bannerLabelUrl;
	/** 分类（作品、设计师、擅长） */
	public static final String FIND_CATEGORIES = API + "category/find";
	/**
	 * The category lists here all share the category/ path, but names and paths differ, for
	 * example FILTER_LIST_URL reaches category/goodAt.
	 */
	public static final String FIND_DESIGNER_CATEGORY = API + "category/designer";
	public static final String FILTER_LIST_URL = API + "category/goodAt";
	public static final String WORKS_CATEGORY = API + "category/works";
	public static final String COPYRIGHT_LIST = API + "category/copyright";
	public static final String SNS_FILTER_URL = API + "category/event";
	/** 举报类型 */
	public static final String URL_REPORT_TYPE = API + "category/reportType";
	/** 注册类型 */
	public static final String REGISTER_TYPE = API + "user/registerType";
	/**
	 * Alias of REGISTER_TYPE, so both reach user/registerType.
	 */
	public static final String URL_REGISTER_TYPE = REGISTER_TYPE;

	/*================ 账号 ================*/
	public static final String LOGIN = API + "user/login";
	/**
	 * Every account endpoint in this group is under user/, except the two upload addresses at its
	 * end, which are under file/.
	 */
	public static final String LOGIN_WITH_PARAMS = API + "user/loginWithParams";
	public static final String LOGIN_WITH_SMS_CODE = API + "user/loginWithSmsCode";
	public static final String FETCH_IMG_CODE = API + "user/imgCode";
	public static final String FETCH_IMG_CODE_FOR_PHONE = API + "user/imgCodeForPhone";
	public static final String SEND_SMS_CODE = API + "user/sendSmsCode";
	public static final String SEND_SMS_CODE_WITH_TICKET = API + "user/sendSmsCodeWithTicket";
	public static final String VERIFY_PHONE_CODE = API + "user/verifyPhoneCode";
	public static final String REGISTER = API + "user/register";
	public static final String RESET_PASSWORD = API + "user/resetPassword";
	public static final String MODIFY_PASSWORD = API + "user/modifyPassword";
	public static final String BIND_GAME = API + "user/bindThird";
	/**
	 * USER_INFO reaches user/info, while USER_INFO_URL in the next group reaches designer/info:
	 * similar names, different endpoints.
	 */
	public static final String USER_INFO = API + "user/info";
	public static final String UPDATE_USER_INFO = API + "user/update";
	public static final String CHECK_NICK_NAME = API + "user/checkNickName";
	public static final String MEMBER_QRCODE = API + "user/qrcode";
	public static final String UPLOAD_IMAGE = API + "file/uploadImage";
	public static final String UPLOAD_FILE = API + "file/upload";

	/*================ 设计师、关注、消息 ================*/
	public static final String FIND_DESIGNER_LIST = API + "designer/list";
	/**
	 * The buyer list is served under designer/ as well.
	 */
	public static final String FIND_BUYER_LIST = API + "designer/buyerList";
	/** 设计师详情（他人主页资料） */
	public static final String USER_INFO_URL = API + "designer/info";
	/** 关注、取消关注（operate 1/2） */
	public static final String FOLLOW_DESIGNER = API + "member/follow";
	/**
	 * FOLLOW_DESIGNER_URL, FOLLOW_OPERATE and, in the works group, URL_FOLLOW all hold the
	 * FOLLOW_DESIGNER string, member/follow.
	 */
	public static final String FOLLOW_DESIGNER_URL = FOLLOW_DESIGNER;
	public static final String FOLLOW_OPERATE = FOLLOW_DESIGNER;
	/**
	 * The lists of followed designers and of fans sit under member/, next to the follow call.
	 */
	public static final String FOLLOWS_DESIGNER_LIST = API + "member/followList";
	public static final String FANS_LIST = API + "member/fansList";
	/**
	 * Chat history and sending use chat/; USER_EVENT_LIST reaches member/messageList.
	 */
	public static final String CHAT_HISTORY_URL = API + "chat/history";
	public static final String SEND_MSG_URL = API + "chat/send";
	public static final String USER_EVENT_LIST = API + "member/messageList";

	/*================ 作品 ================*/
	public static final String worksListUrl = API + "works/list";
	/**
	 * All work endpoints sit under works/, apart from URL_FOLLOW, which reuses the member follow
	 * address, and USER_SERVICE_LIST, which is under service/.
	 */
	public static final String ATTENTION_LIST = API + "works/attentionList";
	public static final String SEARCH_WORKS_URL = API + "works/search";
	public static final String URL_WORKS_INFO = API + "works/info";
	/**
	 * Alias of URL_WORKS_INFO, works/info.
	 */
	public static final String WORKS_INFO = URL_WORKS_INFO;
	public static final String URL_WORKS_COMMENT = API + "works/commentList";
	/**
	 * COMMENT_URL reaches works/comment; URL_WORKS_COMMENT above reaches works/commentList.
	 */
	public static final String COMMENT_URL = API + "works/comment";
	public static final String URL_ZAN = API + "works/zan";
	public static final String URL_COLLECT = API + "works/collect";
	public static final String URL_FOLLOW = FOLLOW_DESIGNER;
	public static final String URL_REPORT = API + "works/report";
	public static final String PUBLISH_WORKS = API + "works/publish";
	public static final String DELETE_WORKS = API + "works/delete";
	public static final String GET_TAGS = API + "works/tags";
	public static final String OPERATE_TAG = API + "works/operateTag";
	public static final String USER_WORKS_LIST = API + "works/userList";
	public static final String USER_FAVORITE_WORKS = API + "works/favoriteList";
	/** 申请查看作品、审核申请 */
	public static final String WORKS_LOOK_APPLY = API + "works/lookApply";
	/**
	 * Listing applications and reviewing one use separate paths, works/lookApplyList and
	 * works/lookReview.
	 */
	public static final String LOOK_APPLY_LIST = API + "works/lookApplyList";
	public static final String WORKS_LOOK_REVIEW = API + "works/lookReview";
	/** 手动添加查看权限（手机号） */
	public static final String WORKS_LOOK_GRANT = API + "works/lookGrant";
	/** 申请查看作品（不带理由） */
	public static final String LOOK_REVIEW = WORKS_LOOK_APPLY;
	/**
	 * Alias of LOOK_REVIEW, so it also reaches works/lookApply, not works/lookReview as
	 * WORKS_LOOK_REVIEW does.
	 */
	public static final String LOOK_REVIEW_URL = LOOK_REVIEW;
	public static final String USER_SERVICE_LIST = API + "service/userList";

	/*================ 活动、主办方、票 ================*/
	public static final String SNS_EVENT_LIST = API + "event/list";
	/**
	 * This group mixes event/, organizer/, ticket/ and order/ paths, and names do not always match
	 * paths, so check the string before reusing a constant.
	 */
	public static final String SNS_EVENT_DETAIL = API + "event/detail";
	public static final String SNS_EVENT_COLLECT = API + "event/collect";
	public static final String SNS_EVENT_URL = API + "event/myList";
	public static final String EVENT_TAG_LIST = API + "event/tagList";
	/**
	 * EVENT_LIST reaches event/organizerList; the plain event list is SNS_EVENT_LIST, event/list.
	 */
	public static final String EVENT_LIST = API + "event/organizerList";
	public static final String GET_EVENT_INFO = API + "event/info";
	public static final String PUBLISH_EVENT = API + "event/publish";
	public static final String SNS_EVENT_JOIN_LIST = API + "event/joinList";
	public static final String USER_COLLECTION_SNS_LIST = API + "event/collectList";
	public static final String FOLLOW_ORGANIZERS = API + "organizer/follow";
	/**
	 * WITH_ORGANIZER and WITH_ORGANIZERS are aliases of FOLLOW_ORGANIZERS, organizer/follow.
	 */
	public static final String WITH_ORGANIZER = FOLLOW_ORGANIZERS;
	public static final String WITH_ORGANIZERS = FOLLOW_ORGANIZERS;
	public static final String FOLLOWS_ORGANIZERS = API + "organizer/followList";
	public static final String SNS_ORGANIZERS = API + "organizer/list";
	public static final String SNS_KEEPER_ORGANIZERS = API + "organizer/keeperList";
	public static final String SAVE_ORGANIZERS = API + "organizer/save";
	public static final String SNS_CO_ORGANIZER_LIST = API + "organizer/coList";
	public static final String CO_ORGANIZER_LIST_URL = API + "organizer/coApplyList";
	public static final String CO_ORGANIZER_REVIEW = API + "organizer/coReview";
	public static final String APPLY_REVIEW = API + "event/applyReview";
	public static final String APPLY_CHECK = API + "event/applyCheck";
	public static final String SNS_TICKET_LIST = API + "ticket/list";
	/**
	 * TICKET_LIST is ticket/eventTickets, while SNS_TICKET_LIST above is ticket/list.
	 */
	public static final String TICKET_LIST = API + "ticket/eventTickets";
	public static final String SAVE_TICKET = API + "ticket/save";
	public static final String DELETE_TICKET = API + "ticket/delete";
	public static final String INTO_EVENT = API + "ticket/intoEvent";
	public static final String JOIN_MSG_FREE = API + "ticket/joinFree";
	public static final String JOIN_MSG_PAY = API + "ticket/joinPay";
	public static final String MY_TICKET_LIST = API + "ticket/myList";
	public static final String TICKET_REVIEW_LIST = API + "ticket/reviewList";
	public static final String TICKET_DETAIL = API + "ticket/detail";
	/**
	 * Refunds use three separate endpoints: ticket/refund, ticket/refundInfo and
	 * ticket/refundApply.
	 */
	public static final String TICKET_REFUND = API + "ticket/refund";
	public static final String TICKET_REFUND_INFO = API + "ticket/refundInfo";
	public static final String TICKET_REFUND_APPLY = API + "ticket/refundApply";
	/**
	 * The keeper ticket detail and check share the ticket/ path with the rest, while
	 * KEEPER_TICKET_PAY is under wallet/.
	 */
	public static final String URL_KEEPER_TICKET_DETAIL = API + "ticket/keeperDetail";
	public static final String URL_KEEPER_TICKET_CHECK = API + "ticket/check";
	/**
	 * Order endpoints are under order/ but grouped here with tickets.
	 */
	public static final String ORDER_CREDENTIAL_LIST = API + "order/credentialList";
	public static final String ORDER_INFO_DETAIL = API + "order/detail";
	public static final String ORDER_PAY_SIGN = API + "order/paySign";
	public static final String PAY_RECORD = API + "order/payRecord";

	/*================ 展品 ================*/
	public static final String GOODS_HOUSE_LIST = API + "goods/houseList";
	/**
	 * Each endpoint of this group is under goods/.
	 */
	public static final String GOODS_INFO = API + "goods/info";
	public static final String PUBLISH_GOODS = API + "goods/publish";
	public static final String DEL_HOUSE_GOODS = API + "goods/delete";
	public static final String ADD_GOODS_TO_EVENT = API + "goods/addToEvent";
	public static final String SNS_KEEPER_EVENT_GOODS = API + "goods/eventGoods";
	public static final String EXHIBITORS_LIST = API + "goods/exhibitors";
	public static final String EXHIBITORS_GOODS_LIST = API + "goods/exhibitorGoods";
	public static final String LOOK_GOODS_STATUS = API + "goods/lookStatus";
	public static final String USER_COLLECTION_GOODS = API + "goods/collectList";
	/** 展品详情（参数 goodsId, eventId, scene） */
	public static final String K0 = API + "goods/detail";
	/** 收藏展品 */
	public static final String D0 = API + "goods/collect";
	/** 申请查看展品 */
	public static final String O0 = API + "goods/lookApply";

	/*================ 钱包 ================*/
	public static final String snsWalletUrl = API + "wallet/info";
	/**
	 * Wallet constants mix camel-case and upper-case names; all reach paths under wallet/.
	 */
	public static final String walletListUrl = API + "wallet/list";
	public static final String RECHARGE_ORDER = API + "wallet/rechargeOrder";
	public static final String RECHARGE_PAY_END = API + "wallet/rechargeEnd";
	public static final String WALLET_WITHDRAWALS = API + "wallet/withdraw";
	public static final String GET_RECEIVABLES_NUM = API + "wallet/receivables";
	public static final String SET_RECEIVABLES_NUM = API + "wallet/setReceivables";
	public static final String WALLET_TICKET_DETAIL = API + "wallet/ticketDetail";
	public static final String KEEPER_TICKET_PAY = API + "wallet/keeperTicketPay";

	/*================ 网页（前缀后面接 id） ================*/
	/** 服务、工厂（第五个 tab 的两页） */
	public static final String FIVE_TAB1_URL = WAP + "serveDetail.html?type=main";
	/**
	 * Both tab pages are complete addresses with nothing to append; FIVE_TAB1_URL already carries
	 * its own query.
	 */
	public static final String FIVE_TAB2_URL = WAP + "factoryList.html";
	/** 作品详情页（分享） */
	public static final String WORKS_SHARE = WAP + "workDetail.html?worksId=";
	/**
	 * WORKS_DETAIL and URL_WORKS_SHARE hold the same prefix as WORKS_SHARE: appending an id such
	 * as 42 gives workDetail.html?worksId=42 under the wap section. WORKS_DETAIL_URL is a
	 * different page, workContent.html.
	 */
	public static final String WORKS_DETAIL = WORKS_SHARE;
	public static final String URL_WORKS_SHARE = WORKS_SHARE;
	/** 作品详情的正文（嵌在原生详情里） */
	public static final String WORKS_DETAIL_URL = WAP + "workContent.html?worksId=";
	/** 活动详情页（分享） */
	public static final String SNS_EVENT_DETAIL_WEB = WAP + "snsDetails.html?eventId=";
	/**
	 * Alias of SNS_EVENT_DETAIL_WEB; this shared event page takes eventId, whereas
	 * activityDetailUrl below takes eventsId.
	 */
	public static final String EVENT_SHARE_URL = SNS_EVENT_DETAIL_WEB;
	/** 首页活动 */
	public static final String activityDetailUrl = WAP + "activityDetail.html?eventsId=";
	/** 设计师主页、关于 */
	public static final String DESIGNER_HOME_PAGE_URL = WAP + "designerHome.html?designerId=";
	/**
	 * The home and about pages of a designer both take the designerId appended.
	 */
	public static final String DESIGNER_ABOUT_URL = WAP + "designerAbout.html?designerId=";
	/** 资讯详情 */
	public static final String INFORMATION_DETAIL_URL = WAP + "newsDetail.html?informationId=";
	/**
	 * informationDetailUrl and serviceDetailUrl below are aliases of the upper-case names above
	 * them.
	 */
	public static final String informationDetailUrl = INFORMATION_DETAIL_URL;
	/** 服务详情 */
	public static final String SERVICE_DETAIL_URL = WAP + "serviceDetail.html?serviceId=";
	public static final String serviceDetailUrl = SERVICE_DETAIL_URL;
	/** 工厂详情 */
	public static final String factoryDetailUrl = WAP + "factoryDetail.html?factoryId=";
	/** 会员中心菜单页 */
	public static final String MENU_BROWSER = WAP + "member.html?memberId=";
	/** 退票须知（eventId, ticketId, applyId） */
	public static final String TICKET_REFUND_NOTICE = WAP + "refundNotice.html?eventId=%s&ticketId=%s&applyId=%s";
	/** 展品详情页（goodsId）、活动展品详情页（eventId, goodsId） */
	public static final String GOODS_DETAIL_URL = WAP + "goodsDetail.html?goodsId=%s";
	/**
	 * Fill with String.format(EVENT_GOODS_DETAIL_URL, eventId, goodsId): arguments fill the %s
	 * slots in order, so eventId must come first; too few arguments throw
	 * MissingFormatArgumentException, and extra ones are ignored. GOODS_DETAIL_URL opens the same
	 * page with goodsId alone.
	 */
	public static final String EVENT_GOODS_DETAIL_URL = WAP + "goodsDetail.html?eventId=%s&goodsId=%s";
}
