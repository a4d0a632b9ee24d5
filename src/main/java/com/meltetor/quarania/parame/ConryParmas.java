/*
 * Declares only private fields, with no constructor or accessors, so no other class can read or
 * set them.
 */
package com.meltetor.quarania.parame;

import java.util.List;

public class ConryParmas{
	private String unid;
	private String name;
	private String image;
	private String url;
	private List<ProductsModel> cityList;
}
