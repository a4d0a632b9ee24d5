/*
 * Serializable description of an action sheet: title text, size, colour, four margins and a
 * visibility flag, a parentActivityPath string, and the list of ActionSheetButtonInfo buttons.
 * Every value is stored as passed and returned unchanged, with no validation.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;
import java.util.List;

public class ActionSheetInfo implements Serializable{
	private String title;
	private float titleSize;
	private int titleColor;
	private String parentActivityPath;
	
	/**
	 * The constructor and setter keep the caller's list reference, so later changes to that list
	 * show through getButtons.
	 */
	private List<ActionSheetButtonInfo> buttons;
	
	private int titleMarginTop;
	private int titleMarginRight;
	private int titleMarginButton;
	private int titleMarginLeft;
	
	/**
	 * Only stored here; nothing in this class acts on it.
	 */
	private boolean titleVisibility;
	
	/**
	 * The title margins follow the order top, right, titleMarginButton, left, and are all int, so
	 * a swapped order still compiles; titleVisibility comes last.
	 */
	public ActionSheetInfo(String title,float titleSize,int titleColor,String parentActivityPath,List<ActionSheetButtonInfo> buttons,
			int titleMarginTop,int titleMarginRight,int titleMarginButton,int titleMarginLeft,boolean titleVisibility) {
		this.title = title;
		this.titleSize = titleSize;
		this.titleColor = titleColor;
		this.parentActivityPath =  parentActivityPath;
		this.buttons = buttons;
		this.titleMarginTop = titleMarginTop;
		this.titleMarginRight = titleMarginRight;
		this.titleMarginButton = titleMarginButton;
		this.titleMarginLeft = titleMarginLeft;
		this.titleVisibility = titleVisibility;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getParentActivityPath() {
		return parentActivityPath;
	}

	public void setParentActivityPath(String parentActivityPath) {
		this.parentActivityPath = parentActivityPath;
	}

	public List<ActionSheetButtonInfo> getButtons() {
		return buttons;
	}

	public void setButtons(List<ActionSheetButtonInfo> buttons) {
		this.buttons = buttons;
	}

	public float getTitleSize() {
		return titleSize;
	}

	public void setTitleSize(float titleSize) {
		this.titleSize = titleSize;
	}

	public int getTitleColor() {
		return titleColor;
	}

	public void setTitleColor(int titleColor) {
		this.titleColor = titleColor;
	}

	public int getTitleMarginTop() {
		return titleMarginTop;
	}

	public void setTitleMarginTop(int titleMarginTop) {
		this.titleMarginTop = titleMarginTop;
	}

	public int getTitleMarginRight() {
		return titleMarginRight;
	}

	public void setTitleMarginRight(int titleMarginRight) {
		this.titleMarginRight = titleMarginRight;
	}

	public int getTitleMarginButton() {
		return titleMarginButton;
	}

	public void setTitleMarginButton(int titleMarginButton) {
		this.titleMarginButton = titleMarginButton;
	}

	public int getTitleMarginLeft() {
		return titleMarginLeft;
	}

	public void setTitleMarginLeft(int titleMarginLeft) {
		this.titleMarginLeft = titleMarginLeft;
	}

	public boolean isTitleVisibility() {
		return titleVisibility;
	}

	public void setTitleVisibility(boolean titleVisibility) {
		this.titleVisibility = titleVisibility;
	}
	
}
