/*
 * Describes one store for listings and carts: identity, owner, contact details, opening time,
 * location as string longitude and latitude, money figures, rating, status and delivery settings.
 * Every field is a plain value with a getter and setter that store and return it unchanged, with
 * no checks or conversion. Three constructors exist: an empty one, one taking only the store ID,
 * and a 23-argument one. The large constructor fills every field except distance,
 * distributionDistance, shippingAmount, storeType, cdma and explain, which only their setters can
 * set.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 商家Model
 */
public class StoreModel implements Serializable {
	/**
	 * 商家ID
	 */
	private String storeId;
	/**
	 * 商家店主ID
	 */
	private String keepId;
	/**
	 * 商家名称
	 */
	private String storeName;
	/**
	 * 商家拥有者
	 */
	private String storeOwner;
	/*
	 * 商家地址
	 */
	private String storeAddress;
	/**
	 * 商家营业时间
	 */
	private String storeOpeningTime;
	/**
	 * 商家联系电话
	 */
	private String storeTelephone;
	/**
	 * 商家月营业额
	 */
	private Double storeTurnover;
	/**
	 * 商家送货费用
	 */
	private Double storeComm;
	/**
	 * 商家主营产品类别
	 */
	private String storeProductType;
	/**
	 * 商家星级
	 */
	private String storeStar;
	/**
	 * 商家经度
	 */
	private String lng;
	/**
	 * 商家纬度
	 */
	private String lat;
	/**
	 * 商家创建时间
	 */
	private String storeCreateDate;
	/**
	 * 商家logo
	 */
	private String storeLogo;
	/**
	 * 商家宣传语
	 */
	private String storePublicity;
	/**
	 * 商家状态
	 */
	private String storeStatus;
	/**
	 * 商家送货里程数
	 */
	private Long storeSendMoney;
	/*
	 * 店铺折扣活动
	 */
	private Double storeDiscountPromotion;

	/**
	 * 店铺模板
	 */
	private String storeTemplate;
	/*
	 * 店铺积分
	 */
	private Long storeIntegral;
	/*
	 * 店铺介绍名片
	 */
	private String storeBussinessCard;
	/*
	 * 商家点赞数
	 */
	private Long storePraise;
	/**
	 * 商家距离
	 */
	private String distance;
	/**
	 * 商家配送里程数
	 */
	private Long distributionDistance;
	/**
	 * 商家配送费,元
	 */
	private Long shippingAmount;
	/**
	 * 商家类型,1 直连 ,2 分销
	 */
	private String storeType;
	/**
	 * 商家配送距离范围,0为中国
	 */
	private String cdma;
	
	/**
	 * 起送金额,小单说明
	 */
	private String explain;
	
	
	/*
	 * 获取商家距离
	 */
	public String getDistance() {
		// distance is kept as a String and returned as stored, with no unit or formatting applied
		// here; no constructor sets it, so it is null until setDistance is called.
		return distance;
	}

	/*
	 * 设置商家距离
	 */
	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getStoreId() {
		return storeId;
	}

	/*
	 * 设置商家ID
	 */
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public String getKeepId() {
		return keepId;
	}

	/*
	 * 设置商家店主ID
	 */
	public void setKeepId(String keepId) {
		this.keepId = keepId;
	}

	public String getStoreName() {
		// Text fields such as the name are returned as stored, so null or empty values reach the
		// caller unchanged.
		return storeName;
	}

	/*
	 * 设置商家名称
	 */
	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public String getStoreOwner() {
		return storeOwner;
	}

	/*
	 * 设置商家所属
	 */
	public void setStoreOwner(String storeOwner) {
		this.storeOwner = storeOwner;
	}

	public String getStoreAddress() {
		return storeAddress;
	}

	/*
	 * 设置商家详细地址
	 */
	public void setStoreAddress(String storeAddress) {
		this.storeAddress = storeAddress;
	}

	public String getStoreOpeningTime() {
		return storeOpeningTime;
	}

	/*
	 * 设置商家营业时间
	 */
	public void setStoreOpeningTime(String storeOpeningTime) {
		this.storeOpeningTime = storeOpeningTime;
	}

	/*
	 * 获取商家联系方式
	 */
	public String getStoreTelephone() {
		return storeTelephone;
	}

	/*
	 * 设置商家联系方式
	 */
	public void setStoreTelephone(String storeTelephone) {
		this.storeTelephone = storeTelephone;
	}

	/**
	 * Boxed numbers such as this Double are null when never set, and unboxing a null into a
	 * primitive double throws NullPointerException.
	 */
	public Double getStoreTurnover() {
		return storeTurnover;
	}

	/*
	 * 设置商家月营业额
	 */
	public void setStoreTurnover(Double storeTurnover) {
		this.storeTurnover = storeTurnover;
	}

	
	/*
	 * 设置商家送货费用
	 */
	public void setStoreComm(Double storeComm) {
		// storeComm is set through its own setter or the full constructor; nothing here checks it
		// against shippingAmount, which is a separate field.
		this.storeComm = storeComm;
	}
	/*
	 * 获取商家送货费用
	 */
	public Double getStoreComm() {
		return storeComm;
	}
	

	public String getStoreProductType() {
		return storeProductType;
	}

	/*
	 * 设置商家主营产品类别
	 */
	public void setStoreProductType(String storeProductType) {
		this.storeProductType = storeProductType;
	}

	/*
	 * 获取商家星级
	 */
	public String getStoreStar() {
		return storeStar;
	}

	/*
	 * 设置商家星级
	 */
	public void setStoreStar(String storeStar) {
		this.storeStar = storeStar;
	}

	/**
	 * lng and lat are Strings, so any distance calculation must parse them first, and a null or
	 * non-numeric value fails only at that parse, not here.
	 */
	public String getLng() {
		return lng;
	}

	/*
	 * 设置商家经度
	 */
	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat() {
		return lat;
	}

	/*
	 * 设置商家纬度
	 */
	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getStoreCreateDate() {
		return storeCreateDate;
	}

	/*
	 * 设置商家创建时间
	 */
	public void setStoreCreateDate(String storeCreateDate) {
		this.storeCreateDate = storeCreateDate;
	}

	public String getStoreLogo() {
		return storeLogo;
	}

	/*
	 * 设置商家logo
	 */
	public void setStoreLogo(String storeLogo) {
		this.storeLogo = storeLogo;
	}

	public String getStorePublicity() {
		return storePublicity;
	}

	/*
	 * 设置商家宣传语
	 */
	public void setStorePublicity(String storePublicity) {
		this.storePublicity = storePublicity;
	}

	/*
	 * 获取商家状态
	 */
	public String getStoreStatus() {
		return storeStatus;
	}

	/*
	 * 设置商家状态
	 */
	public void setStoreStatus(String storeStatus) {
		this.storeStatus = storeStatus;
	}

	/*
	 * 获取商家送货里程数
	 */
	public Long getStoreSendMoney() {
		// storeSendMoney is a boxed Long and is null unless set by the setter or the full
		// constructor.
		return storeSendMoney;
	}

	/*
	 * 设置商家送货里程数
	 */
	public void setStoreSendMoney(Long storeSendMoney) {
		this.storeSendMoney = storeSendMoney;
	}

	public Double getStoreDiscountPromotion() {
		return storeDiscountPromotion;
	}

	public void setStoreDiscountPromotion(Double storeDiscountPromotion) {
		this.storeDiscountPromotion = storeDiscountPromotion;
	}

	public String getStoreTemplate() {
		return storeTemplate;
	}

	public void setStoreTemplate(String storeTemplate) {
		this.storeTemplate = storeTemplate;
	}

	public Long getStoreIntegral() {
		return storeIntegral;
	}

	public void setStoreIntegral(Long storeIntegral) {
		this.storeIntegral = storeIntegral;
	}

	public String getStoreBussinessCard() {
		return storeBussinessCard;
	}

	public void setStoreBussinessCard(String storeBussinessCard) {
		this.storeBussinessCard = storeBussinessCard;
	}

	public Long getStorePraise() {
		return storePraise;
	}

	public void setStorePraise(Long storePraise) {
		this.storePraise = storePraise;
	}

	/*
	 * 商家模型
	 */
	public StoreModel(String storeId, String keepId, String storeName,
			String storeOwner, String storeAddress, String storeOpeningTime,
			String storeTelephone, Double storeTurnover, Double storeComm,
			String storeProductType, String storeStar, String lng, String lat,
			String storeCreateDate, String storeLogo, String storePublicity,
			String storeStatus, Long storeSendMoney,
			Double storeDiscountPromotion, String storeTemplate,
			Long storeIntegral, String storeBussinessCard, Long storePraise) {
		// Calls Object's constructor explicitly, which the compiler would also insert.
		super();
		// Arguments are stored by reference in parameter order. Neighbouring parameters share
		// types, such as lng and lat, so swapping two at a call site still compiles and quietly
		// puts values in the wrong fields.
		this.storeId = storeId;
		this.keepId = keepId;
		this.storeName = storeName;
		this.storeOwner = storeOwner;
		this.storeAddress = storeAddress;
		this.storeOpeningTime = storeOpeningTime;
		this.storeTelephone = storeTelephone;
		// storeTurnover and storeComm are adjacent Double parameters, so they carry the same
		// swapping risk.
		this.storeTurnover = storeTurnover;
		this.storeComm = storeComm;
		this.storeProductType = storeProductType;
		this.storeStar = storeStar;
		this.lng = lng;
		this.lat = lat;
		this.storeCreateDate = storeCreateDate;
		this.storeLogo = storeLogo;
		this.storePublicity = storePublicity;
		this.storeStatus = storeStatus;
		this.storeSendMoney = storeSendMoney;
		this.storeDiscountPromotion = storeDiscountPromotion;
		this.storeTemplate = storeTemplate;
		this.storeIntegral = storeIntegral;
		this.storeBussinessCard = storeBussinessCard;
		this.storePraise = storePraise;
	}

	/**
	 * Leaves every field null, so the model can be filled entirely through setters.
	 */
	public StoreModel() {
		super();
	}

	/**
	 * Only storeId is filled; every other getter returns null until its setter is called.
	 */
	public StoreModel(String storeId) {
		super();
		this.storeId = storeId;
	}

	/**
	 * distributionDistance, shippingAmount, storeType, cdma and explain appear in no constructor,
	 * so a model made by any constructor holds null for them.
	 */
	public Long getDistributionDistance() {
		return distributionDistance;
	}

	public void setDistributionDistance(Long distributionDistance) {
		this.distributionDistance = distributionDistance;
	}

	public Long getShippingAmount() {
		return shippingAmount;
	}

	public void setShippingAmount(Long shippingAmount) {
		this.shippingAmount = shippingAmount;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}

	public String getCdma() {
		return cdma;
	}

	/**
	 * cdma is stored as given; no range value is interpreted here.
	 */
	public void setCdma(String cdma) {
		this.cdma = cdma;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	
}
