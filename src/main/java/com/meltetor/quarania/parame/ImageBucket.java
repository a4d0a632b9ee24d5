package com.meltetor.quarania.parame;

import java.util.List;

/**
 * 相册对象
 */
public class ImageBucket {
	/**
	 * 相册中包含图片
	 */
	public int count = 0;
	/**
	 * 相册命名
	 */
	public String bucketName;
	/**
	 * 获取相册图片地址
	 */
	public List<ImageItem> imageList;
}
