package com.meltetor.quarania.com.widget;

/**
 * 城市列表的一项
 */
public interface ContactItemInterface {
	/** 用于分组索引的字符串（拼音） */
	String getItemForIndex();

	/** 列表上显示的名称 */
	String getDisplayInfo();
}
