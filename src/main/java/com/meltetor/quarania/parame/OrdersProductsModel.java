/*
 * Describes one line of an order: product id, name, unit price and quantity, a back-reference to
 * the order through the ordersId string, and extra image, store id and share-flag fields. It is
 * either created empty and filled through setters, or created with the seven-argument constructor,
 * which fills only the core fields.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class OrdersProductsModel implements Serializable{
	
	public OrdersProductsModel(){
		
	}
	
	private String ordersProductsId;
    private String productsId;
    /**
     * Links the line to its order only by an id string. Nothing here checks that the id matches
     * the OrdersModel whose list holds this line.
     */
    private String ordersId;
    private String productsName;
    private Double productsPrice;
    /**
     * Quantity is a primitive long, so an unset quantity reads 0 rather than null, while
     * productsPrice is a boxed Double that reads null until set.
     */
    private long productsQuantity;
    private String remarks;
    
    private String productsImage;
    private String storeId;
    private String isShare;



	public String getOrdersProductsId() {
		return ordersProductsId;
	}

	public void setOrdersProductsId(String ordersProductsId) {
		this.ordersProductsId = ordersProductsId;
	}

	public String getProductsId() {
		return productsId;
	}

	public void setProductsId(String productsId) {
		this.productsId = productsId;
	}

	public String getOrdersId() {
		return ordersId;
	}

	public void setOrdersId(String ordersId) {
		this.ordersId = ordersId;
	}

	public String getProductsName() {
		return productsName;
	}

	public void setProductsName(String productsName) {
		this.productsName = productsName;
	}

	public Double getProductsPrice() {
		return productsPrice;
	}

	public void setProductsPrice(Double productsPrice) {
		this.productsPrice = productsPrice;
	}

	public long getProductsQuantity() {
		return productsQuantity;
	}

	public void setProductsQuantity(long productsQuantity) {
		this.productsQuantity = productsQuantity;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	/**
	 * Sets the seven core fields in parameter order. productsImage, storeId and isShare stay null,
	 * so callers that need them must call their setters afterwards.
	 */
	public OrdersProductsModel(String ordersProductsId, String productsId,
			String ordersId, String productsName, Double productsPrice,
			long productsQuantity, String remarks) {
		super();
		this.ordersProductsId = ordersProductsId;
		this.productsId = productsId;
		this.ordersId = ordersId;
		this.productsName = productsName;
		this.productsPrice = productsPrice;
		this.productsQuantity = productsQuantity;
		this.remarks = remarks;
	}

	/**
	 * 扩展字段
	 * 
	 */

	//商品图片路径
	public String getProductsImage() {
		return productsImage;
	}
	//商品图片路径
	public void setProductsImage(String productsImage) {
		this.productsImage = productsImage;
	}
	//店铺ID
	public String getStoreId() {
		return storeId;
	}
	//店铺ID
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
	//商品是否参与分享活动
	public String getIsShare() {
		return isShare;
	}
	//商品是否参与分享活动
   public void setIsShare(String isShare) {
	this.isShare = isShare;
     }
   
}
