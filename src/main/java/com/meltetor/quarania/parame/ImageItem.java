package com.meltetor.quarania.parame;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片对象
 */
public class ImageItem implements Serializable{
	/**
	 * 图片id
	 */
	public String imageId;
	/**
	 * 缩略图的路径
	 */
	public String thumbnailPath;
	/**
	 * 图片的路径
	 */
	public String imagePath;
	/**
	 * 图片的bitmap
	 */
	public Bitmap bitmap;
	/**
	 * Boolean状态是否被选择用于判断多选
	 */
	public boolean isSelected = false;
	/**
	 * 图片的文件名
	 */
	public String Name;
}
