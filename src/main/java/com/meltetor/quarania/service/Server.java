/*
 * Gives the app one entry point for server calls. Each instance method hands its parameter map,
 * and sometimes an image list, to a shared ServiceMethod and returns that call's AnalyticalResult.
 * createInstance must run first, because it builds both the Server and the ServiceMethod;
 * getInstance returns null before that. Building a Server also sets up AppContext with the same
 * Context. sharePhotoService sets Constant.isCarFlag first and sendServer drops its command; every
 * other method only forwards.
 */
package com.meltetor.quarania.service;

import android.content.Context;

import com.meltetor.quarania.com.Constant.Constant;
import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

/**
 * 提供访问服务接口的单例
 */
public class Server {

	/**
	 * Static, so every Server shares it. Only createInstance assigns it, so a Server built with
	 * new directly finds it null until createInstance has run.
	 */
	private static ServiceMethod servMed;
	private static Server server = null;
	HashMap<String, Object> map1 = new HashMap<String, Object>();
	/**
	 * Static and overwritten by each constructor call, so it holds the Context of the most
	 * recently built Server.
	 */
	static Context mContext;

	public Server(Context context) {
		mContext = context;
		// AppContext.init builds its singleton only the first time, so a later Context here does
		// not change AppContext's.
		AppContext.init(context);
	}

	/**
	 * Only the first call uses its context. Later calls return the existing Server and keep the
	 * existing ServiceMethod.
	 */
	public static Server createInstance(Context context) {
		if (null == server) {
			server = new Server(context);
			servMed = new ServiceMethod();
			return server;
		} else {
			return server;
		}
	}

	public static Server getInstance() {
		return server;
	}

	// 分享图片上传
	public AnalyticalResult sharePhotoService(HashMap<String, Object> map,
			List<ImageItem> itmeList) {
		// Set before the upload so the flag is true while the call runs.
		// AppPostHttp.uploadPhotoParms sets it back to false after each image it handles.
		Constant.isCarFlag = true;
		return servMed.shareDataMethod(map, itmeList);
	}

	public AnalyticalResult changerUser(HashMap<String, Object> map,
			List<ImageItem> itmeList) {
		return servMed.ChangeUserInfo(map, itmeList);
	}

	// 获取红包，优惠券列表
	public AnalyticalResult redPacketService(HashMap<String, Object> map) {
		return servMed.getRedPacket(map);
	}

	// 获取红包数据
	public AnalyticalResult redPacketDataService(HashMap<String, Object> map) {
		return servMed.getRedPacketData(map);
	}

	// 兑换优惠券
	public AnalyticalResult getCoupon(HashMap<String, Object> map) {
		return servMed.getCoupnKey(map);
	}

	public AnalyticalResult getUserInfo(HashMap<String, Object> map) {
		return servMed.getUserInfo(map);
	}

	public AnalyticalResult PutBuyOrder(HashMap<String, Object> map) {
		return servMed.getBuyOrder(map);
	}

	public AnalyticalResult OrderMethd(HashMap<String, Object> map) {
		return servMed.getOrderService(map);
	}

	/**
	 * 结账
	 */
	public AnalyticalResult UserPayMoney(HashMap<String, Object> map) {
		return servMed.PayUserMoney(map);

	}

	/**
	 * 会员卡结账
	 */
	public AnalyticalResult UserCaryMoney(HashMap<String, Object> map) {
		return servMed.CardUserMoney(map);

	}

	/**
	 * 购买充值卡
	 */
	public AnalyticalResult UserRechargeableCard(HashMap<String, Object> map) {
		return servMed.BuyRechargeableCard(map);
	}

	/**
	 * 历史记录
	 */
	public AnalyticalResult UserHistoryListData(HashMap<String, Object> map) {
		return servMed.HistoryList(map);

	}

	public AnalyticalResult userCarBuyData(HashMap<String, Object> sendMap) {
		return servMed.UserCarAction(sendMap);
	}

	/**
	 * cmd is ignored. This makes the same call as oldHttpMethdoServer with the same map.
	 */
	public AnalyticalResult sendServer(String cmd,
			HashMap<String, Object> sendMap) {
		return servMed.oldHttpServer(sendMap);

	}

	public AnalyticalResult oldHttpMethdoServer(HashMap<String, Object> sendMap) {

		return servMed.oldHttpServer(sendMap);
	}

	public AnalyticalResult getStoreDate(HashMap<String, Object> sendMap) {

		return servMed.getStoreDate(sendMap);
	}

	public AnalyticalResult getShopProDiatel(HashMap<String, Object> sendMap) {

		return servMed.getStoreProDiatelDate(sendMap);
	}

	public AnalyticalResult registUser(HashMap<String, Object> sendMap) {

		return servMed.registUserMethod(sendMap);
	}

	public AnalyticalResult sendSmsCode(HashMap<String, Object> sendMap) {

		return servMed.sendCode(sendMap);
	}

	public AnalyticalResult isSmsCode(HashMap<String, Object> sendMap) {

		return servMed.isSmsCodeMethod(sendMap);
	}

	public AnalyticalResult shareSucces(HashMap<String, Object> sendMap) {

		return servMed.shareSucces(sendMap);
	}

	// 用户登入
	public AnalyticalResult loginUser(HashMap<String, Object> sendMap) {

		return servMed.loginUserMethod(sendMap);
	}

	public AnalyticalResult UserEveMetod(HashMap<String, Object> sendMap,
			List<ImageItem> itmeList) {

		return servMed.UserEve_Method(sendMap, itmeList);
	}

	public AnalyticalResult UserAddBuyCarData(HashMap<String, Object> sendMap) {
		return servMed.UserAddBuyCarAction(sendMap);

	}

	public AnalyticalResult UserDelelBuyData(HashMap<String, Object> sendMap) {
		return servMed.UserDelBuyData(sendMap);
	}

	public AnalyticalResult UserOrder_Dome(HashMap<String, Object> sendMap) {
		return servMed.UserOrderDome(sendMap);
	}

	public AnalyticalResult UserHome(HashMap<String, Object> sendMap) {
		return servMed.UserHomeData(sendMap);
	}

	public AnalyticalResult CityData(HashMap<String, Object> sendMap) {
		return servMed.City_Data(sendMap);
	}

	public AnalyticalResult CountryData(HashMap<String, Object> sendMap) {
		return servMed.Count_Data(sendMap);
	}

	// 订单列表中的详细信息
	public AnalyticalResult CityOrderList(HashMap<String, Object> sendMap) {

		// City_Order_List here and Order_List_Method below are called on ServiceMethod but are not
		// declared in InterfaceMethodTools. servMed must therefore stay typed as ServiceMethod for
		// these two calls to compile.
		return servMed.City_Order_List(sendMap);
	}

	public AnalyticalResult GET_BUY_DATA(HashMap<String, Object> sendMap) {

		return servMed.GET_BUY_DATA(sendMap);
	}

	// 订单列表
	public AnalyticalResult Order_List(HashMap<String, Object> sendMap) {
		// Like CityOrderList, this relies on a ServiceMethod method that InterfaceMethodTools does
		// not declare.
		return servMed.Order_List_Method(sendMap);
	}

	public AnalyticalResult BuyRechargeableCardList(
			HashMap<String, Object> sendMap) {
		return servMed.BuyRechargeableCardList(sendMap);

	}

	public AnalyticalResult isUsinglistAction(HashMap<String, Object> sendMap) {

		return servMed.isUsinglistAction(sendMap);

	}

	public AnalyticalResult findProductbyid(HashMap<String, Object> sendMap) {

		return servMed.findProductbyidAction(sendMap);

	}

	public AnalyticalResult salesReturn(HashMap<String, Object> sendMap,
			List<ImageItem> itmeList) {
		return servMed.salesReturnMethod(sendMap, itmeList);

	}

	public AnalyticalResult searchProduct(HashMap<String, Object> sendMap) {
		return servMed.searchProductMethod(sendMap);

	}
}
