// Stand-in for the Baidu location SDK: the options LocationClient reads when it starts.
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	LocationMode mode;
	boolean openGps;
	int scanSpan;
	boolean isNeedAddress;

	/** Hight_Accuracy asks GPS as well as the network provider. */
	public void setLocationMode(LocationMode mode) {
		this.mode = mode;
	}

	/** Fixes keep the platform's coordinates; the stand-in converts to no other system. */
	public void setCoorType(String coorType) {
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/** Milliseconds between fixes. */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/** Only then is the Geocoder asked for the city. */
	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}
}
