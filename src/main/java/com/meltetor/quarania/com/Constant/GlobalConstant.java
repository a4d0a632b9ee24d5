/*
 * Defines server endpoints and request command names for the app's HTTP API. URL and PHOTO_URL are
 * read from JVM system properties when the class loads, falling back to built-in defaults when a
 * property is unset. Most final endpoint strings are built by appending a servlet path to URL at
 * that same moment, so later reassigning URL or PHOTO_URL does not change them. Short names such
 * as userlogin or queryUserPSW are command values sent in a request map, not addresses. A few
 * addresses are fixed literals that ignore URL entirely.
 */
package com.meltetor.quarania.com.Constant;

public class GlobalConstant {

	/**
	 * System.getProperty returns the default when quarania.url is not set. For example, with no
	 * override, loginUser becomes the default base followed by /userAction!appLogin.action.
	 */
	public static String URL = System.getProperty("quarania.url", "http://api01.shop.example/shop");

	public static String PHOTO_URL = System.getProperty("quarania.photo_url", "http://img01.shop.example");


	/**
	 * Static fields initialize in textual order, and Java rejects a forward reference by simple
	 * name. So URL and PHOTO_URL must stay declared above every field built from them.
	 */
	public static final String ShopDes = URL + "/app/storeInfo.jsp" ;
	public static final String sendSmsCode= URL+"/smsAction!appSendCode.action";	//获取验证码
	public static final String isSmsCodeRight= URL+"/smsAction!isSmsCode.action";	//验证验证码
	public static final String registUser= URL +"/userAction!appUserRegister.action";  //注册


	/**
	 * These are command names, not addresses. Callers put one under the CMD key and pass it as the
	 * first argument to Server.sendServer, as VerificationCode does with queryUserPSW.
	 */
	public static final String userlogin = "userlogin";
	public static final String Timeout = "6";
	public static final String queryUserPSW = "queryUserPSW";
	public static final String userRegister = "userRegister";
	public static final String updatePwd = "updatePwd";
	public static final String loginUser= URL +"/userAction!appLogin.action";  //用户登录

	public static final String updateUserInfo = "updateUserInfo";
	public static final String pushInfo ="pushInfo";
	public static final String sendUserLocation ="sendUserLocation";
	public static final String searchShare = "searchShare";
	public static final String shopId = "shopId";
	public static final String getProdAddress ="getProdAddress";
	public static final String getSlideByStore = "getSlideByStore";
	/**
	 * This holds exactly the resolved base URL, with nothing appended.
	 */
	public static final String ApkUrl1= URL;
	/**
	 * This is a fixed literal, so unlike HTTPURL1 it does not follow the quarania.url override.
	 */
	public static final String HTTPURL = "http://203.0.113.10/shop/androidAction.action";
	public static final String HTTPURL1 = URL +"/androidAction.action";
	public static final String url = "http://203.0.113.60:8080/shop/";
	public static final String openStoreUrl = "http://api.shop.example/download/";
	public static final String orderStatus ="orderStatus";
	public static final String RETURN_GOODS = URL +"/androidAction!returnOfGoods.action";//退货函数
	/**
	 * This is the map key under which the command name travels. VerificationCode puts it next to
	 * phone and smsCode.
	 */
	public static final String CMD = "CMD";
	public static final String ActityType = "actityType";
	public static final String OrdersModel = "ordersModel";
	public static final String prodSource1 = "1";
	public static final String prodSource2 = "2";
	public static final String sendCode = "sendCode";
	public static final String userOrder = "userOrder";
	public static final String sendSuggest ="sendSuggest";
	public static final String doneOrder ="doneOrder";
	/**
	 * PhotoUrl is a literal, while PhotoUrl1 follows PHOTO_URL. The two strings are equal only
	 * when PHOTO_URL keeps its default.
	 */
	public static final String PhotoUrl = "http://img01.shop.example/upload/store/";
	public static final String PhotoUrl1 =PHOTO_URL + "/upload/store/";

	public static final String UserPhotoUrl = "http://img01.shop.example/upload/";
	/**
	 * This one is built from URL, the API base, not from PHOTO_URL, so it moves with the
	 * quarania.url property.
	 */
	public static final String UserPhotoUrl1 =URL +  "/upload/";

	public static final String userMeShare ="findShareListByUser";
	public static final String getProdEvaInfo ="getProdEvaInfo";
	public static final String addShopCart="addShopCart";
	public static final String deleteByShopCart="deleteByShopCart";
	public static final String orderByShopCart="orderByShopCart";
	public static final String ShareOpen="http://2015.shop.example/shop/tuiguang/extension.jsp";
	public static final String sendProdAddress ="sendProdAddress";
	public static final String orderEva="orderEva";
	public static final String orderOut="orderOut";
	public static final  String getUserProdBuy = "getUserProdBuy"; //最加购物车商品
	public static final String newShopCart2="newShopCart2";
	public static final String orderEva2="orderEva2";
	public static final String addUserShare2 ="addUserShare2";
	public static final  String searshopObj="searshopObj";
	public static final  String prodTypeData="prodTypeData";
	public static final   String userDelHistoryOrder="userDelHistoryOrder"; //删除
	public static final   String getUserCurrOrderProdNote="getUserCurrOrderProdNote";//获取当前订单商品
	public static final   String searShopBoutiquePro = "searShopBoutiqueProd";
	public static final   String getuserHistoryOrderNote = "getuserHistoryOrderNote"; //获取历史订单数据
	public static final   String getDefalutAddress= "getDefalutAddress";
	public static final   String setDefalut= "setDefalut";
	public static final   String changeUserAdress= "changeUserAdress";//修改地址
	public static final   String userDelAddress= "userDelAddress";//删除地址
	public static final   String shareURL= URL +"/shareAction!addUserShare.action";  //分享
	public static final   String userChagerInfo= URL +"/userAction!updateUserInfo.action";  //更改个人信息
	public static final   String checkVersion = "checkVersion";


	public static final   String Eve_prod_url= URL  +"/ordersAction!orderEva.action";//好评试图链接
	public static final   String ORDER_VIEW_INFO= URL  +"/appOrderInfo!planByOrder.action";//用户订单信息列表展示
	/**
	 * It resolves to the same path as User_Order_action further down.
	 */
	public static final   String ORDER_VIEW_DOME= URL  +"/appOrderInfo!placeOrderByStore.action";//用户订单页面信息提交
	public static final   String GET_BUY_CMD= URL  +"/appCartAction!countryCartList.action";//获取用户购物车数据集请求

	public static final   String FRESH_GROUPON= URL  +"/productsAction!getGroupProducts.action";//鲜果团团购商品列表
	public static final   String RECHARGEABLE_CARD= URL  +"/rechargeableCardAction!useCard.action";//充值卡激活
	public static final   String RECHARGEABLE_CARDLIST= URL  +"/rechargeableCardAction!CardList.action";
	public static final   String RECHARGEABLE_USERUSE= URL  +"/rechargeableCardAction!userUse.action";
	public static final   String APPPRODUCT_ISUSINGLIST= URL  +"/appProduct!isUsingList.action";
	public static final   String APPPRODUCT_FINDPRODUCTBYID= URL  +"/appProduct!findProductByid.action";//根据id查找产品详情
	public static final   String APPPRODUCT_FINDPRIVATESEARCH= URL  +"/appProduct!findPrivateSearch.action";//模糊查询
	/**
	 * The string already ends with the query name advertType and no equals sign, so anything
	 * appended directly continues that query.
	 */
	public static final   String APPPRODUCT_FINDTYPEADVERT= URL  +"/appProduct!findTypeAdvert.action?advertType";//鲜果团首页分类
	public static final   String User_Eve_Photo= URL  + "/upload/review/";//评论图片显示

	public static final   String payInfoDes= URL  +"/pay/pay_activity.jsp";  //支付宝描述
	public static final   String getStoreDate= URL  +"/shopAction!appIndex.action"; //查询列数据
	public static final   String getStoreProDiatel= URL  +"/productsAction!appProductsInfo.action";//查询列表数据


	public static final   String redPacket= URL  +"/rppAction!receiveRedPacketList.action";//查询所有红包列表
	public static final   String redPacketData= URL  +"/rpAction!receiveRedPacket.action";//查看红包

	public static final   String VoucherUrl= URL+"/voucherAction!userVoucher.action";
	public static final   String User_Info= URL  +"/userAction!userInfo.action"; //用户信息获取
	public static final   String BuyOrder_Url = URL + "/voucherAction!ordersByVoucher.action"; //获取用户购买的页面
	public static final   String OrderURL = URL +"/ordersAction!orders.action"; //用户订单操作
	public static final   String UserPay = URL +"/payAction!payUser.action";
	public static final   String RedUrl = URL +"/hongbaoAction!Lucket.action"; //红包信息

	/**
	 * The following endpoints read data the server keeps in its database.
	 */
	public static final   String History_Url = URL +"/ordersAction!findHistoryList.action"; // 历史订单
//加入数据库读取数据接口
	public static final   String newCar_ListData = URL+"/appCartAction!cartList.action";    //获取购物车列表
	public static final   String newAddBuyCar_action = URL+"/appCartAction!addCart.action";   //增添购物车商品
	public static final   String detelBuyCar_action = URL+"/appCartAction!removes.action";   //删除购物车
	public static final   String SHAREACTIVITYNUMBER = URL+"/activityNotesAction!shareActivityNumber.action"; //分享活动增加分享次数
	public static final   String User_Order_action = URL+"/appOrderInfo!placeOrderByStore.action"; //用户提交订单

	public static final   String User_Home_URL = URL+"/appIndexAction!index.action"; //首页数据

	/**
	 * It resolves to the same path as City_OrderList_Url.
	 */
	public static final   String App_city_prodcut_url = URL+"/appIndexAction!cityList.action"; //城市数据

	public static final   String App_counpaly_prodcut_url = URL+"/appIndexAction!countryList.action"; //乡镇


	public static final   String City_OrderList_Url = URL+"/appIndexAction!cityList.action";

	/**
	 * This one uses the appOrderInfo servlet rather than appIndexAction.
	 */
	public static final   String OrderList_Url = URL+"/appOrderInfo!ordersList.action";

}
