/*
 * An immutable city entry for an indexed list. The pinyin is given as the index key and the city
 * name as the display text, through ContactItemInterface.
 */
package com.meltetor.quarania.parame;

import com.meltetor.quarania.com.widget.ContactItemInterface;

/**
 * 城市列表项:城市名和它的拼音
 */
public class CityItem implements ContactItemInterface {
	/**
	 * 城市名
	 */
	private String nickName;
	/**
	 * 城市名拼音,用于索引和搜索
	 */
	private String fullName;

	public CityItem(String nickName, String fullName) {
		this.nickName = nickName;
		this.fullName = fullName;
	}

	public String getNickName() {
		return nickName;
	}

	public String getFullName() {
		return fullName;
	}

	/**
	 * 按拼音索引
	 */
	@Override
	public String getItemForIndex() {
		// Indexing and searching go by the pinyin, not the Chinese name.
		return fullName;
	}

	/**
	 * 列表中显示城市名
	 */
	@Override
	public String getDisplayInfo() {
		return nickName;
	}
}
