/*
 * Gathers what a product detail view needs: one product, its review list and review count, and the
 * cart's item count and total price. The ints default to 0 while cartPriceTotal is a Double that
 * stays null until set, so a caller that unboxes it must allow for null.
 */
package com.meltetor.quarania.parame;

import java.util.List;

public class StoreProDiateParame {

	private ProductsModel productsModel;
	/**
	 * 商品评价列表
	 */
	private List<ReviewsModel> reviewList;
	/**
	 * 购物车数量
	 */
	private int cartTotal;
	/*
	 * 购物车总价格
	 */
	private Double cartPriceTotal;

	public int getCartTotal() {
		return cartTotal;
	}

	public void setCartTotal(int cartTotal) {
		this.cartTotal = cartTotal;
	}

	public ProductsModel getProductsModel() {
		return productsModel;
	}

	public void setProductsModel(ProductsModel productsModel) {
		this.productsModel = productsModel;
	}

	public List<ReviewsModel> getReviewList() {
		return reviewList;
	}

	public void setReviewList(List<ReviewsModel> reviewList) {
		this.reviewList = reviewList;
	}

	/**
	 * reviewTotal is set on its own and is not derived from reviewList's size.
	 */
	private int reviewTotal;

	public int getReviewTotal() {
		return reviewTotal;
	}

	public void setReviewTotal(int reviewTotal) {
		this.reviewTotal = reviewTotal;
	}

	public Double getCartPriceTotal() {
		return cartPriceTotal;
	}

	public void setCartPriceTotal(Double cartPriceTotal) {
		this.cartPriceTotal = cartPriceTotal;
	}

}
