/*
 * Declares service calls that each take a parameter map and give back an AnalyticalResult carrying
 * the status code, message, command and data. Server forwards its own methods to these names on a
 * ServiceMethod object, often under a different name of its own. Four of them also take a list of
 * images.
 */
package com.meltetor.quarania.service;

import com.meltetor.quarania.parame.AnalyticalResult;
import com.meltetor.quarania.parame.ImageItem;

import java.util.HashMap;
import java.util.List;

/**
 * 工具类接口底层框架
 */
public interface InterfaceMethodTools {
	/**
	 * 发送参数
	 * 
	 * @param sendMap
	 *            发送的参数表
	 * @return 对象内部包含状态代码 ，状态内容，发送命令，数据
	 */
	public abstract AnalyticalResult UserCarAction(HashMap<String, Object> sendMap);

	/**
	 * Server's sendServer and oldHttpMethdoServer both reach this, and sendServer's command
	 * argument is not passed on.
	 */
	public abstract AnalyticalResult oldHttpServer(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getUserInfo(HashMap<String, Object> sendMap);

	/**
	 * Called from Server.PutBuyOrder.
	 */
	public abstract AnalyticalResult getBuyOrder(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getCoupnKey(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getRedPacketData(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getRedPacket(HashMap<String, Object> sendMap);

	/**
	 * Server.sharePhotoService sets Constant.isCarFlag to true before calling this.
	 */
	public abstract AnalyticalResult shareDataMethod(HashMap<String, Object> sendMap, List<ImageItem> iconList);

	/**
	 * Takes an image list as well; Server.changerUser passes its list through unchanged.
	 */
	public abstract AnalyticalResult ChangeUserInfo(HashMap<String, Object> sendMap, List<ImageItem> iconList);

	/**
	 * Called from Server.OrderMethd.
	 */
	public abstract AnalyticalResult getOrderService(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult PayUserMoney(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult CardUserMoney(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult BuyRechargeableCard(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult HistoryList(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getStoreDate(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult getStoreProDiatelDate(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult registUserMethod(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult sendCode(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult isSmsCodeMethod(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult shareSucces(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult loginUserMethod(HashMap<String, Object> sendMap);

	/**
	 * Takes an image list as well; Server.UserEveMetod passes its list through unchanged.
	 */
	public abstract AnalyticalResult UserEve_Method(HashMap<String, Object> sendMap, List<ImageItem> iconList);

	public abstract AnalyticalResult UserAddBuyCarAction(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult UserDelBuyData(HashMap<String, Object> sendMap);

	/**
	 * Called from Server.UserOrder_Dome.
	 */
	public abstract AnalyticalResult UserOrderDome(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult UserHomeData(HashMap<String, Object> sendMap);

	/**
	 * Server.CityData calls this and Server.CountryData calls Count_Data.
	 */
	public abstract AnalyticalResult City_Data(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult Count_Data(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult GET_BUY_DATA(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult BuyRechargeableCardList(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult isUsinglistAction(HashMap<String, Object> sendMap);

	public abstract AnalyticalResult findProductbyidAction(HashMap<String, Object> sendMap);

	/**
	 * Takes an image list as well; Server.salesReturn passes its list through unchanged.
	 */
	public abstract AnalyticalResult salesReturnMethod(HashMap<String, Object> sendMap, List<ImageItem> iconList);

	public abstract AnalyticalResult searchProductMethod(HashMap<String, Object> sendMap);

}
