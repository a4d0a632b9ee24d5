package com.meltetor.quarania.com.ui;

import com.meltetor.quarania.com.BaseActivity;

/*
 * 商品详细界面
 * */
public class ProductDatailAcitivty  extends BaseActivity {
	
	
	
	
	
	
	
	
	
	
	
}
