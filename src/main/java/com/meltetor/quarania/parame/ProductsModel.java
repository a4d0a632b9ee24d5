/*
 * Holds one product as a serializable bean. It has catalog fields such as id, store id, type id,
 * name, stock, image, description, price, promotion price, dates, weight, status, praise count,
 * unit and origin address, plus display and cart fields such as storeName, typeName, image paths,
 * checked state, current price and cartProductNumber. ShopCartModel keeps one of these per cart
 * entry. The three constructors (empty, full and id-only) each leave different fields unset, and
 * toString prints every field.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class ProductsModel implements Serializable{
	public ProductsModel(){
		
	}
	/**
	 * The fields declared in this block are the ones the long constructor fills. Those declared
	 * further down, apart from cartProductNumber, are set only through their setters.
	 */
	private String productsId ;
    private String storeId ;
    private String productsTypeId;
    private String productsName;
    /**
     * Boxed Long, null until set. Unboxing getStockNumber() into a long throws
     * NullPointerException when no stock was supplied.
     */
    private Long stockNumber ;
    private String productsImage ;
    private String productsDescription;
    private Double productsPrice;
    /**
     * The promotion price is stored next to productsPrice and no method chooses between them. For
     * productsPrice 20.0 and producstSalesPromotion 15.0, both read back unchanged and currPrice
     * stays 0.0 unless set, so the caller decides which price to use.
     */
    private Double producstSalesPromotion ;
    private String productsAddDate;
    private String productsModifiedDate ;
    private Long productsWeight;
    private String productsStatus;
    private Long productsPraise;
    private String shopProRecom;
    private String productsEval;
    private String productsUnit;
    private String productOriginAddress;
	public String getProductsId() {
		return productsId;
	}
	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}
	public String getStoreId() {
		return storeId;
	}
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	public String getProductsTypeId() {
		return productsTypeId;
	}
	public void setProductsTypeId(String productsTypeId) {
		this.productsTypeId = productsTypeId;
	}
	public String getProductsName() {
		return productsName;
	}
	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}
	public Long getStockNumber() {
		return stockNumber;
	}
	public void setStockNumber(Long stockNumber) {
		this.stockNumber = stockNumber;
	}
	public String getProductsImage() {
		return productsImage;
	}
	public void setProductsImage(String productsImage) {
		this.productsImage = productsImage;
	}
	public String getProductsDescription() {
		return productsDescription;
	}
	public void setProductsDescription(String productsDescription) {
		this.productsDescription = productsDescription;
	}
	public Double getProductsPrice() {
		return productsPrice;
	}
	public void setProductsPrice(Double productsPrice) {
		this.productsPrice = productsPrice;
	}
	public Double getProducstSalesPromotion() {
		return producstSalesPromotion;
	}
	public void setProducstSalesPromotion(Double producstSalesPromotion) {
		this.producstSalesPromotion = producstSalesPromotion;
	}
	public String getProductsAddDate() {
		return productsAddDate;
	}
	public void setProductsAddDate(String productsAddDate) {
		this.productsAddDate = productsAddDate;
	}
	
	/**
	 * Reads productsSource, which is declared near the end of the class. Java lets a method use a
	 * field declared later, so this placement has no effect on behavior.
	 */
	public String getProductsSource() {
		return productsSource;
	}
	public void setProductsSource(String productsSource) {
		this.productsSource = productsSource;
	}
	public String getProductsModifiedDate() {
		return productsModifiedDate;
	}
	public void setProductsModifiedDate(String productsModifiedDate) {
		this.productsModifiedDate = productsModifiedDate;
	}
	/**
	 * The promotion dates are plain strings. Nothing here parses them or compares them with the
	 * current date.
	 */
	public String getPromotionBeginDate() {
		return promotionBeginDate;
	}
	public void setPromotionBeginDate(String promotionBeginDate) {
		this.promotionBeginDate = promotionBeginDate;
	}
	public String getPromotionEndDate() {
		return promotionEndDate;
	}
	public void setPromotionEndDate(String promotionEndDate) {
		this.promotionEndDate = promotionEndDate;
	}
	public Long getProductsWeight() {
		return productsWeight;
	}
	public void setProductsWeight(Long productsWeight) {
		this.productsWeight = productsWeight;
	}
	public String getProductsStatus() {
		return productsStatus;
	}
	public void setProductsStatus(String productsStatus) {
		this.productsStatus = productsStatus;
	}
	public Long getProductsPraise() {
		return productsPraise;
	}
	public void setProductsPraise(Long productsPraise) {
		this.productsPraise = productsPraise;
	}
	public String getShopProRecom() {
		return shopProRecom;
	}
	public void setShopProRecom(String shopProRecom) {
		this.shopProRecom = shopProRecom;
	}
	public String getProductsEval() {
		return productsEval;
	}
	public void setProductsEval(String productsEval) {
		this.productsEval = productsEval;
	}
	public String getProductsUnit() {
		return productsUnit;
	}
	public void setProductsUnit(String productsUnit) {
		this.productsUnit = productsUnit;
	}
	
	
	public String getProductOriginAddress() {
		return productOriginAddress;
	}
	public void setProductOriginAddress(String productOriginAddress) {
		this.productOriginAddress = productOriginAddress;
	}
	
	/**
	 * Copies eighteen catalog fields and cartProductNumber. productsDateAvailable has no field
	 * here and is not stored. productsSource, the promotion dates, storeName, typeName, the image
	 * paths, url and the other display fields keep their defaults of null, false or 0.0.
	 */
	public ProductsModel(String productsId, String storeId,
			String productsTypeId, String productsName, Long stockNumber,
			String productsImage, String productsDescription,
			Double productsPrice, Double producstSalesPromotion,
			String productsAddDate, String productsModifiedDate,
			String productsDateAvailable, Long productsWeight,
			String productsStatus, Long productsPraise, String shopProRecom,
			String productsEval, String productsUnit,String productOriginAddress,Integer cartProductNumber) {
		super();
		this.productsId = productsId;
		this.storeId = storeId;
		this.productsTypeId = productsTypeId;
		this.productsName = productsName;
		this.stockNumber = stockNumber;
		this.productsImage = productsImage;
		this.productsDescription = productsDescription;
		this.productsPrice = productsPrice;
		this.producstSalesPromotion = producstSalesPromotion;
		this.productsAddDate = productsAddDate;
		this.productsModifiedDate = productsModifiedDate;
		this.productsWeight = productsWeight;
		this.productsStatus = productsStatus;
		this.productsPraise = productsPraise;
		this.shopProRecom = shopProRecom;
		this.productsEval = productsEval;
		this.productsUnit = productsUnit;
		this.productOriginAddress=productOriginAddress;
		this.cartProductNumber=cartProductNumber;
	}
	/**
	 * Sets only productsId. Every other getter returns its default until set, for example null for
	 * stockNumber, false for isChecked and 0.0 for currPrice.
	 */
	public ProductsModel(String productsId){
		super();
		this.productsId = productsId;
	}

private String productsSource;
private String promotionBeginDate;
private String promotionEndDate;
private String storeName;
private String typeName;
/**
 * Kept as a string, not a number, so any arithmetic on it requires parsing by the caller.
 */
private String saleNum;
/**
 * Primitive boolean, false by default. The isChecked and setChecked pair exposes it as the bean
 * property checked.
 */
private boolean isChecked;
private String buyLowNum;
/**
 * Primitive double defaulting to 0.0, unlike the boxed productsPrice. An unset current price
 * therefore cannot be told apart from a price of zero.
 */
private double currPrice;
private String smallImagePath;
private String bigImagePath;
private String advImage;
private String specification;
private String url;

/**
 * Boxed Integer, null unless set or passed to the long constructor. Unboxing it with int n =
 * getCartProductNumber() throws NullPointerException when it is null.
 */
private Integer cartProductNumber;


public Integer getCartProductNumber() {
	return cartProductNumber;
}

public void setCartProductNumber(Integer cartProductNumber) {
	this.cartProductNumber = cartProductNumber;
}

public String getStoreName() {
	return storeName;
}
public void setStoreName(String storeName) {
	this.storeName = storeName;
}
public String getTypeName() {
	return typeName;
}
public void setTypeName(String typeName) {
	this.typeName = typeName;
}
public String getSaleNum() {
	return saleNum;
}
public void setSaleNum(String saleNum) {
	this.saleNum = saleNum;
}
public boolean isChecked() {
	return isChecked;
}
public void setChecked(boolean isChecked) {
	this.isChecked = isChecked;
}
public String getBuyLowNum() {
	return buyLowNum;
}
public void setBuyLowNum(String buyLowNum) {
	this.buyLowNum = buyLowNum;
}
public double getCurrPrice() {
	return currPrice;
}
public void setCurrPrice(double currPrice) {
	this.currPrice = currPrice;
}
public String getSmallImagePath() {
	return smallImagePath;
}
public void setSmallImagePath(String smallImagePath) {
	this.smallImagePath = smallImagePath;
}
public String getBigImagePath() {
	return bigImagePath;
}
public void setBigImagePath(String bigImagePath) {
	this.bigImagePath = bigImagePath;
}
public String getAdvImage() {
	return advImage;
}
public void setAdvImage(String advImage) {
	this.advImage = advImage;
}
public String getSpecification() {
	return specification;
}
public void setSpecification(String specification) {
	this.specification = specification;
}
public String getUrl() {
	return url;
}
public void setUrl(String url) {
	this.url = url;
}
/**
 * Concatenates all 33 fields in a fixed order that differs from the declaration order. Null values
 * print as the text null, and every field is a string, number or boolean, so no nested object's
 * toString is called.
 */
@Override
public String toString() {
	return "ProductsModel [productsId=" + productsId + ", storeId=" + storeId
			+ ", typeName=" + typeName + ", productsTypeId=" + productsTypeId
			+ ", productsSource=" + productsSource + ", productsName="
			+ productsName + ", stockNumber=" + stockNumber
			+ ", productsImage=" + productsImage + ", productsDescription="
			+ productsDescription + ", productsPrice=" + productsPrice
			+ ", producstSalesPromotion=" + producstSalesPromotion
			+ ", productsAddDate=" + productsAddDate
			+ ", productsModifiedDate=" + productsModifiedDate
			+ ", promotionBeginDate=" + promotionBeginDate
			+ ", promotionEndDate=" + promotionEndDate + ", productsWeight="
			+ productsWeight + ", productsStatus=" + productsStatus
			+ ", productsPraise=" + productsPraise + ", shopProRecom="
			+ shopProRecom + ", productsEval=" + productsEval
			+ ", productsUnit=" + productsUnit + ", productOriginAddress="
			+ productOriginAddress + ", storeName=" + storeName + ", saleNum="
			+ saleNum + ", isChecked=" + isChecked + ", buyLowNum=" + buyLowNum
			+ ", currPrice=" + currPrice + ", smallImagePath=" + smallImagePath
			+ ", bigImagePath=" + bigImagePath + ", advImage=" + advImage
			+ ", specification=" + specification + ", url=" + url
			+ ", cartProductNumber=" + cartProductNumber + "]";
}
}
