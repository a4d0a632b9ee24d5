/*
 * Serializable description of one action-sheet button: its text, text size, text colour, style, a
 * listener path string and four margins. All of these are set in the constructor and can be
 * changed through setters. Because ActionSheetInfo holds a list of these objects and is itself
 * Serializable, this class must stay Serializable for that list to serialize.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class ActionSheetButtonInfo implements Serializable{
	private String buttonText;
	private float buttonTextSize;
	private int buttonTextColor;
	private int buttonStyle;
	/**
	 * Kept as a plain string; nothing here resolves or checks it.
	 */
	private String buttonListenerPath;
	
	/**
	 * Margins are stored as given, with no range or unit checks.
	 */
	private int buttonMarginTop;
	private int buttonMarginRight;
	private int buttonMarginButton;
	private int buttonMarginLeft;

	/**
	 * All four margins are int and come last in the order top, right, buttonMarginButton, left, so
	 * passing them in another order still compiles but places the button wrongly.
	 */
	public ActionSheetButtonInfo(String buttonText, float buttonTextSize,int buttonTextColor,int buttonStyle,String buttonListenerPath,int buttonMarginTop,int buttonMarginRight,int buttonMarginButton,int buttonMarginLeft) {
		this.buttonText = buttonText;
		this.buttonTextSize = buttonTextSize;
		this.buttonTextColor = buttonTextColor;
		
		this.buttonStyle = buttonStyle;
		this.buttonListenerPath= buttonListenerPath;
		
		this.buttonMarginTop = buttonMarginTop;
		this.buttonMarginRight = buttonMarginRight;
		this.buttonMarginButton = buttonMarginButton;
		this.buttonMarginLeft = buttonMarginLeft;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public int getButtonStyle() {
		return buttonStyle;
	}

	public void setButtonStyle(int buttonStyle) {
		this.buttonStyle = buttonStyle;
	}

	public String getButtonListenerPath() {
		return buttonListenerPath;
	}

	public void setButtonListenerPath(String buttonListenerPath) {
		this.buttonListenerPath = buttonListenerPath;
	}

	public float getButtonTextSize() {
		return buttonTextSize;
	}

	public void setButtonTextSize(float buttonTextSize) {
		this.buttonTextSize = buttonTextSize;
	}

	public int getButtonTextColor() {
		return buttonTextColor;
	}

	public void setButtonTextColor(int buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	public int getButtonMarginTop() {
		return buttonMarginTop;
	}

	public void setButtonMarginTop(int buttonMarginTop) {
		this.buttonMarginTop = buttonMarginTop;
	}

	public int getButtonMarginRight() {
		return buttonMarginRight;
	}

	public void setButtonMarginRight(int buttonMarginRight) {
		this.buttonMarginRight = buttonMarginRight;
	}

	public int getButtonMarginButton() {
		return buttonMarginButton;
	}

	public void setButtonMarginButton(int buttonMarginButton) {
		this.buttonMarginButton = buttonMarginButton;
	}

	public int getButtonMarginLeft() {
		return buttonMarginLeft;
	}

	public void setButtonMarginLeft(int buttonMarginLeft) {
		this.buttonMarginLeft = buttonMarginLeft;
	}
	
}
