/*
 * Serializable bean for one home-screen slide: each field has a plain getter and setter with no
 * checks or defaults, so any field, including the wrapped product, stays null until set.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

/**
 * 首页滑动图片/活动Model
 */
public class SlideModel implements Serializable {

	/**
	 * Fixed rather than computed, so adding a field does not by itself change the stream version;
	 * changing a field's type still makes old serialized data unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 图片路径
	 */
	private String image;
	/**
	 * 是否商品 Y:商品 其他:网页
	 */
	private String isPro;
	/**
	 * 是否参加分享活动 Y/N
	 */
	private String isShare;
	/**
	 * 对应商品
	 */
	private ProductsModel prodeuctsModel;
	/**
	 * 排序号,也作活动类型
	 */
	private Long sortid;
	/**
	 * 网页地址
	 */
	private String url;
	/**
	 * 分享地址
	 */
	private String urlShare;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getIsPro() {
		return isPro;
	}

	public void setIsPro(String isPro) {
		this.isPro = isPro;
	}

	public String getIsShare() {
		return isShare;
	}

	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}

	public ProductsModel getProdeuctsModel() {
		return prodeuctsModel;
	}

	public void setProdeuctsModel(ProductsModel prodeuctsModel) {
		this.prodeuctsModel = prodeuctsModel;
	}

	/**
	 * Boxed, so it reads null when never set; unboxing it without a check throws.
	 */
	public Long getSortid() {
		return sortid;
	}

	public void setSortid(Long sortid) {
		this.sortid = sortid;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlShare() {
		return urlShare;
	}

	public void setUrlShare(String urlShare) {
		this.urlShare = urlShare;
	}
}
