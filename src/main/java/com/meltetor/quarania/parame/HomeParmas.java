/*
 * Groups one SlideModel list and three ProductsModel lists behind getters and setters. No field is
 * initialised, so each getter returns null until its setter runs.
 */
package com.meltetor.quarania.parame;

import java.util.List;

public class HomeParmas{
	private List<SlideModel> slideList;
	private List<ProductsModel> jingPingList;
	private List<ProductsModel> countryList;
	private List<ProductsModel> ciryList;
	
	public List<ProductsModel> getJingPingList() {
		return jingPingList;
	}

	public void setJingPingList(List<ProductsModel> jingPingList) {
		this.jingPingList = jingPingList;
	}

	public List<SlideModel> getSlideList() {
		return slideList;
	}

	public void setSlideList(List<SlideModel> slideList) {
		this.slideList = slideList;
	}

	public List<ProductsModel> getCountryList() {
		return countryList;
	}

	public void setCountryList(List<ProductsModel> countryList) {
		this.countryList = countryList;
	}

	public List<ProductsModel> getCiryList() {
		return ciryList;
	}

	public void setCiryList(List<ProductsModel> ciryList) {
		this.ciryList = ciryList;
	}
	
}
