/*
 * Mirrors one store record under upper-case, column-style names; every field is a public String,
 * so callers can read and write fields directly as well as through getters and setters. Next to
 * each one-argument setter is a no-argument overload with the same name that returns that field's
 * name as text. For example, setSTORE_ID() returns "STORE_ID", giving a caller the key string for
 * the field. toString lists all fifteen fields in declaration order.
 */
package com.meltetor.quarania.parame;

import java.io.Serializable;

public class resulsMapParms implements Serializable{

	/**
	 * A fixed serialVersionUID keeps serialized forms compatible as long as it stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/* 商家距离 */
	public String DISTANCE;
	/* 店铺纬度 */
	public String LAT;
	/* 店铺经度 */
	public String LNG;
	/* 店主ID */
	public String SHOP_KEEPER_ID;
	/* 商家地址 */
	public String STORE_ADDRESS;
	/* 商家佣金 */
	public String STORE_COMM;
	/* 店铺创建日期 */
	public String STORE_CREATE_DATE;
	/*店铺ID*/
	public String STORE_ID;
	/*商家LOGO*/
	public String STORE_LOGO;
	/*商家名称*/
	public String STORE_NAME;
	/*商家点赞*/
	public String STORE_PRAISE;
	/*联系电话*/
	public String STORE_TELEPHONE;
	/*商家模板*/
	public String STORE_TEMPLATE;
	/*商家月营业额*/
	public String STORE_TURNOVER;
	/*商家星级*/
	public String STORE_STAR;
	
	public String getDISTANCE() {
		return DISTANCE;
	}
	/**
	 * The field is public, so a direct assignment skips this setter, and no logic placed in
	 * setters can count on seeing every change.
	 */
	public void setDISTANCE(String dISTANCE) {
		DISTANCE = dISTANCE;
	}
	
	/**
	 * Returns the literal key "DISTANCE", not the stored value; the overload compiles because its
	 * parameter list differs from the one-argument setter, even though the return types differ.
	 */
	public String setDISTANCE(){
		return "DISTANCE";
	}
	public String getLAT() {
		return LAT;
	}
	public void setLAT(String lAT) {
		LAT = lAT;
	}
	
	public String setLAT(){
		return "LAT";
	}
	public String getLNG() {
		return LNG;
	}
	public void setLNG(String lNG) {
		LNG = lNG;
	}
	
	
	public String setLNG(){
		return "LNG";
	}
	public String getSHOP_KEEPER_ID() {
		return SHOP_KEEPER_ID;
	}
	/**
	 * The parameter name differs from the field name, so the assignment reaches the field without
	 * needing "this".
	 */
	public void setSHOP_KEEPER_ID(String HOP_KEEPER_ID) {
		SHOP_KEEPER_ID = HOP_KEEPER_ID;
	}
	/**
	 * Returns the key "SHOP_KEEPER_ID", matching the field name character for character.
	 */
	public String setSHOP_KEEPER_ID(){
		return "SHOP_KEEPER_ID" ;  
	}
	public String getSTORE_ADDRESS() {
		return STORE_ADDRESS;
	}
	public void setSTORE_ADDRESS(String TORE_ADDRESS) {
		STORE_ADDRESS = TORE_ADDRESS;
	}
	
	public String setSTORE_ADDRESS(){
		return "STORE_ADDRESS";
	}
	/**
	 * STORE_COMM, like STORE_TURNOVER and STORE_PRAISE, is held as a String, so any arithmetic on
	 * it needs parsing and fails on null or non-numeric text.
	 */
	public String getSTORE_COMM() {
		return STORE_COMM;
	}
	public void setSTORE_COMM(String sTORE_COMM) {
		STORE_COMM = sTORE_COMM;
	}
	
	public String setSTORE_COMM(){
		return "STORE_COMM";
	}
	public String getSTORE_CREATE_DATE() {
		return STORE_CREATE_DATE;
	}
	public void setSTORE_CREATE_DATE(String sTORE_CREATE_DATE) {
		STORE_CREATE_DATE = sTORE_CREATE_DATE;
	}
	
	public String setSTORE_CREATE_DATE(){
		return "STORE_CREATE_DATE";
	}
	public String getSTORE_ID() {
		return STORE_ID;
	}
	public void setSTORE_ID(String sTORE_ID) {
		STORE_ID = sTORE_ID;
	}
	
	/**
	 * Returns "STORE_ID", the key name for the store identifier field.
	 */
	public String setSTORE_ID(){
		return "STORE_ID";
	}
	public String getSTORE_LOGO() {
		return STORE_LOGO;
	}
	public void setSTORE_LOGO(String sTORE_LOGO) {
		STORE_LOGO = sTORE_LOGO;
	}
	
	public String setSTORE_LOGO(){
		return "STORE_LOGO";
	}
	public String getSTORE_NAME() {
		return STORE_NAME;
	}
	public void setSTORE_NAME(String sTORE_NAME) {
		STORE_NAME = sTORE_NAME;
	}
	
	
	public String setSTORE_NAME(){
		return "STORE_NAME" ;
	}
	public String getSTORE_PRAISE() {
		return STORE_PRAISE;
	}
	/**
	 * As with SHOP_KEEPER_ID, the parameter name does not shadow the field, so a plain assignment
	 * is enough.
	 */
	public void setSTORE_PRAISE(String TORE_PRAISE) {
		STORE_PRAISE = TORE_PRAISE;
	}
	
	public String setSTORE_PRAISE(){
		return "STORE_PRAISE";
	}
	public String getSTORE_TELEPHONE() {
		return STORE_TELEPHONE;
	}
	public void setSTORE_TELEPHONE(String sTORE_TELEPHONE) {
		STORE_TELEPHONE = sTORE_TELEPHONE;
	}
	
	public String setSTORE_TELEPHONE(){
		return "STORE_TELEPHONE";  
	}
	public String getSTORE_TEMPLATE() {
		return STORE_TEMPLATE;
	}
	public void setSTORE_TEMPLATE(String sTORE_TEMPLATE) {
		STORE_TEMPLATE = sTORE_TEMPLATE;
	}
	
	public String setSTORE_TEMPLATE(){
		return "STORE_TEMPLATE" ;
	}
	public String getSTORE_TURNOVER() {
		return STORE_TURNOVER;
	}
	public void setSTORE_TURNOVER(String sTORE_TURNOVER) {
		STORE_TURNOVER = sTORE_TURNOVER;
	}
	
	public String setSTORE_TURNOVER(){
		return "STORE_TURNOVER";
	}
	public String getSTORE_STAR() {
		return STORE_STAR;
	}
	public void setSTORE_STAR(String sTORE_STAR) {
		STORE_STAR = sTORE_STAR;
	}
	/**
	 * Each of the fifteen no-argument overloads, this one included, returns a literal equal to its
	 * field's name.
	 */
	public String setSTORE_STAR(){
		return "STORE_STAR";
	}
	@Override
	public String toString() {
		// Null fields print as "null" through string concatenation, so the output never throws on
		// unset values.
		return "resulsMapParms [DISTANCE=" + DISTANCE + ", LAT=" + LAT
				+ ", LNG=" + LNG + ", SHOP_KEEPER_ID=" + SHOP_KEEPER_ID
				+ ", STORE_ADDRESS=" + STORE_ADDRESS + ", STORE_COMM="
				+ STORE_COMM + ", STORE_CREATE_DATE=" + STORE_CREATE_DATE
				+ ", STORE_ID=" + STORE_ID + ", STORE_LOGO=" + STORE_LOGO
				+ ", STORE_NAME=" + STORE_NAME + ", STORE_PRAISE="
				+ STORE_PRAISE + ", STORE_TELEPHONE=" + STORE_TELEPHONE
				+ ", STORE_TEMPLATE=" + STORE_TEMPLATE + ", STORE_TURNOVER="
				+ STORE_TURNOVER + ", STORE_STAR=" + STORE_STAR + "]";
	} 
}
