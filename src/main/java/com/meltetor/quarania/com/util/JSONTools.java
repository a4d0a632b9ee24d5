/*
 * Converts server JSON strings into the app's model objects. Most methods pass the string straight
 * to fastjson's parseArray or parseObject and discard the empty list or object they start with.
 * One method uses Gson instead. The store-page and product-detail methods parse into a Map first,
 * then turn each nested value back into text and parse it into its typed model. Unless a method
 * catches, parse errors reach the caller.
 */
package com.meltetor.quarania.com.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetor.quarania.parame.AddressModel;
import com.meltetor.quarania.parame.QuaraNiaUserModel;
import com.meltetor.quarania.parame.IndexObject;
import com.meltetor.quarania.parame.OrdersInfo;
import com.meltetor.quarania.parame.OrdersModel;
import com.meltetor.quarania.parame.ProductsModel;
import com.meltetor.quarania.parame.PushModel;
import com.meltetor.quarania.parame.RechargeableCar;
import com.meltetor.quarania.parame.RedPacketParamModel;
import com.meltetor.quarania.parame.ReviewsModel;
import com.meltetor.quarania.parame.SharetableModel;
import com.meltetor.quarania.parame.ShopCartObject;
import com.meltetor.quarania.parame.SlideModel;
import com.meltetor.quarania.parame.StoreModel;
import com.meltetor.quarania.parame.StoreParame;
import com.meltetor.quarania.parame.StoreProDiateParame;
import com.meltetor.quarania.parame.UserInfo;
import com.meltetor.quarania.parame.VoucherModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONTokener;

public class JSONTools {

	/**
	 * 门店类型
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<StoreModel> AnyJson(String jsonStr) {
		List<StoreModel> result = new ArrayList<StoreModel>();
		// Each array element is bound by field name onto a StoreModel.
		result = JSONArray.parseArray(jsonStr, StoreModel.class);
		return result;
	}
	/**
	 * 登陆返回数据
	 * @param json
	 * @return
	 */
	public static QuaraNiaUserModel anyLoginJSON(String json){
		QuaraNiaUserModel jsonBean=new QuaraNiaUserModel();
		// fastjson binds fields by name onto a new QuaraNiaUserModel, replacing the instance
		// created above.
		jsonBean=JSONObject.parseObject(json, QuaraNiaUserModel.class);
		return jsonBean;
	}

	// 解析商品类别

	public static List<ProductsModel> anyProdTypeData(String jsonStr) {
		List<ProductsModel> result = new ArrayList<ProductsModel>();
		try {
			// On a parse error, the empty list created above is returned instead.
			result = JSONArray.parseArray(jsonStr, ProductsModel.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 解析商品类别 响应的html

	public static ProductsModel anyProdTypeHtml(String jsonStr) {
		// getAsJsonObject throws IllegalStateException when the top-level value is not an object,
		// for example an array.
		JsonObject obj = new JsonParser().parse(jsonStr).getAsJsonObject();
		Gson gson = new Gson();
		ProductsModel result = gson.fromJson(obj, ProductsModel.class);
		return result;
	}

	// 分页查询商品
	public static List<ProductsModel> getUsinglistData(String jsonStr) {
		List<ProductsModel> result = new ArrayList<ProductsModel>();
		try {
			JSONTokener jsonParser = new JSONTokener(jsonStr);
			JSONObject object = (JSONObject) jsonParser.nextValue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	// 轮播图

	public static List<SlideModel> anyProdSilde(String jsonStr) {
		List<SlideModel> result = new ArrayList<SlideModel>();
		result = JSONArray.parseArray(jsonStr, SlideModel.class);
		return result;
	}

	// 普通地址
	public static List<AddressModel> anyAddress(String jsonStr) {
		List<AddressModel> result = new ArrayList<AddressModel>();
		result = JSONArray.parseArray(jsonStr, AddressModel.class);
		return result;
	}

	// 默认地址
	public static AddressModel anyDefulAddress(String jsonStr) {
		AddressModel mlist = new AddressModel();
		// JSONArray.parseObject is the static parseObject inherited from fastjson's JSON class, so
		// it binds a single object just as JSONObject.parseObject does.
		mlist = JSONArray.parseObject(jsonStr, AddressModel.class);
		return mlist;
	}

	/**
	 * 普通订单列表 ，团，定金，红包
	 * 
	 * @return
	 */
	public static List<OrdersModel> anyOrderResult(String jsonStr) {
		List<OrdersModel> dataList = new ArrayList<OrdersModel>();
		// The same OrdersModel shape is used for every order list this parses.
		dataList = JSONArray.parseArray(jsonStr, OrdersModel.class);
		return dataList;
	}

	/**
	 * 评论
	 * 
	 * @param jsonStr
	 * @return
	 */
	public static List<ReviewsModel> anyEvaResult(String jsonStr) {
		List<ReviewsModel> dataList = new ArrayList<ReviewsModel>();
		dataList = JSONArray.parseArray(jsonStr, ReviewsModel.class);
		return dataList;
	}

	/**
	 * 购物车 1.添加，修改购物车
	 * 
	 * @return
	 */
	public static List<ProductsModel> anyShopBuy(String jsonStr) {
		List<ProductsModel> dataList = new ArrayList<ProductsModel>();
		dataList = JSONArray.parseArray(jsonStr, ProductsModel.class);
		return dataList;
	}
    /**
     * 获取红包数据
     * @param jsonStr
     * @return
     */
	public static List<RedPacketParamModel> anyRedData(String jsonStr) {
		List<RedPacketParamModel> dataList = new ArrayList<RedPacketParamModel>();
		dataList = JSONArray.parseArray(jsonStr, RedPacketParamModel.class);
		return dataList;
	}
    /**
     * 获取优惠券
     * @param jsonStr
     * @return
     */
	public static List<VoucherModel> anyConponData(String jsonStr) {
		List<VoucherModel> dataList = new ArrayList<VoucherModel>();
		dataList = JSONArray.parseArray(jsonStr, VoucherModel.class);
		return dataList;
	}
	/**
	 * 获取用户信息
	 * @param jsonStr
	 * @return
	 */
	public static UserInfo anyUserInfo(String jsonStr){
		UserInfo model=new UserInfo();
         model=JSONArray.parseObject(jsonStr, UserInfo.class);
		return model;
	}
	/**
	 * 下单
	 * @param jsonStr
	 * @return
	 */
	public static OrdersInfo anyOrderData(String jsonStr){
		OrdersInfo model=new OrdersInfo();
        model=JSONArray.parseObject(jsonStr, OrdersInfo.class);
		return model;
	}
	/**
	 * 用户 分享
	 * @param jsonStr
	 * @return
	 */
	public static List<SharetableModel> anysearUserShare(String jsonStr){
		List<SharetableModel>  dataList=new ArrayList<SharetableModel>();
		dataList=JSONArray.parseArray(jsonStr, SharetableModel.class);
		return dataList;
	}
    /**
     * 推送信息
     * @param jsonStr
     * @return
     */
	
	
	
	public static List<PushModel> anyPushModel(String jsonStr){
		List<PushModel>  dataList=new ArrayList<PushModel>();
		// Elements bind onto PushModel by field name.
		dataList=JSONArray.parseArray(jsonStr, PushModel.class);
		return dataList;
	}
	/**
	 * 门店页面参数
	 * @return
	 */
	public static StoreParame anyStoreDateiDATA(String jsonStr,int flag){
		StoreParame storeObj=new StoreParame();
		// Nested arrays come back as fastjson values whose toString yields JSON text, which is
		// then parsed again into typed lists.
		Map josnMap=JSONArray.parseObject(jsonStr, Map.class);
		// Flag 0 fills every field from the five keys. Any other flag reads only newProductList,
		// so the remaining fields keep their defaults.
		if (flag==0) {
			String jsonKey1 =josnMap.get("jingPingList").toString();
	     List<ProductsModel> shopBoutiProd = JSONArray.parseArray(jsonKey1,ProductsModel.class);
	     String jsonKey2 =josnMap.get("newProductList").toString();
	     List<ProductsModel> newProdList = JSONArray.parseArray(jsonKey2,ProductsModel.class);
	     String jsonKey3=josnMap.get("slideList").toString();
	     List<SlideModel> sliData=JSONArray.parseArray(jsonKey3, SlideModel.class);
	     // The casts expect the parser to have stored the totals as Integer; any other numeric
	     // type would throw ClassCastException.
	     Integer jsonKey4 = (Integer)josnMap.get("jingPingTotal");
	     Integer jsonKey5=(Integer)josnMap.get("newProductTotal");
	     storeObj.setJingPingList(shopBoutiProd);
		 storeObj.setNewProductList(newProdList);
		 storeObj.setSlideList(sliData);
	     storeObj.setJingPingTotal(jsonKey4);
	     storeObj.setNewProductTotal(jsonKey5);
		}else{
			String jsonKey2 =josnMap.get("newProductList").toString();
			if (jsonKey2!=null) {
				List<ProductsModel> newProdList = JSONArray.parseArray(jsonKey2,ProductsModel.class);
				storeObj.setNewProductList(newProdList);
			}
		}
		return storeObj;
	}
	/**
	 * 商品详情
	 * @param jsonStr
	 * @return
	 */
	public static StoreProDiateParame getProductDiatelDate(String jsonStr){
		StoreProDiateParame prodcutDate=new StoreProDiateParame();
		Map josnMap=JSONArray.parseObject(jsonStr, Map.class);
		// As in anyStoreDateiDATA, this cast expects an Integer value under cartTotal.
		Integer carTal=(Integer) josnMap.get("cartTotal");
		
		String jsonKey4 = josnMap.get("productsModel").toString();
		// The product object is turned back into text and bound onto ProductsModel in a second
		// parse.
		ProductsModel productsModel = JSONArray.parseObject(jsonKey4,ProductsModel.class);
		
	     String jsonKey3=josnMap.get("reviewList").toString();
	     List<ReviewsModel> reviewList=null;
		// When the text of reviewList is "0", the list is left null instead of being parsed, so
		// callers must allow a null review list.
		if (!jsonKey3.equals("0")) {	
		  reviewList = JSONArray.parseArray(jsonKey3,ReviewsModel.class);	
		}  
		Integer reviewTotal =(Integer) josnMap.get("reviewTotal") ;
		String  priceTotal= josnMap.get("cartPriceTotal").toString();
	    // Going through the text lets both integer and decimal totals parse: 12 gives 12.0 and
	    // 12.5 stays 12.5.
	    prodcutDate.setCartPriceTotal(Double.valueOf(priceTotal));
	    prodcutDate.setCartTotal(carTal);
	    prodcutDate.setProductsModel(productsModel);
	    prodcutDate.setReviewList(reviewList);
	    prodcutDate.setReviewTotal(reviewTotal);  
	    return prodcutDate;
	}
	/**
	 * app 首页
	 * @param jsonStr
	 * @return
	 */
	public static IndexObject anyAppHome(String jsonStr){
		IndexObject homeParmas=new IndexObject();
		// The whole home-page payload binds onto IndexObject in a single call.
		homeParmas=JSONArray.parseObject(jsonStr, IndexObject.class);
		return homeParmas;
	}
	/**
	 * 购物车
	 * @param jsonStr
	 * @return
	 */
	public static List<ShopCartObject> anyBuyData(String jsonStr){
		List<ShopCartObject> cartData=new ArrayList<ShopCartObject>();
		// Each cart entry binds onto ShopCartObject; an invalid string throws instead of yielding
		// the empty list above.
		cartData=JSONArray.parseArray(jsonStr, ShopCartObject.class);
		return cartData;
	}
	/**
	 * 购物卡
	 * @param jsonStr
	 * @return
	 */
	public static List<RechargeableCar> anyBuyCardData(String jsonStr){
		List<RechargeableCar> buyCardData=new ArrayList<RechargeableCar>();
		// Each card entry binds onto RechargeableCar by field name.
		buyCardData=JSONArray.parseArray(jsonStr, RechargeableCar.class);
		return  buyCardData;
	}
}
