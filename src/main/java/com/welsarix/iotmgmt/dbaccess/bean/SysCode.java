/*
 * Holds one sys_code row: a code within a type, with its description, five free memo fields, a
 * display order, a use status, and who inserted and last updated it and when. Every field is a
 * String or a nullable wrapper, and the bean enforces none of them.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One sys_code row: a code of a type, its description, memos, order, status and audit fields.
 */
public class SysCode implements Serializable {
	private static final long serialVersionUID = 8842514861359412280L;

	/**
	 * The accessor pair getsType/setsType keeps the property name sType under the JavaBeans naming
	 * rule. Renaming them to getSType/setSType would make the property SType and break any mapping
	 * by property name.
	 */
	private String sType;
	private String code;
	private String codeDesc;
	private String memo1;
	private String memo2;
	private String memo3;
	private String memo4;
	private String memo5;
	/**
	 * Integer, so a missing order stays null; sorting by it in Java needs a null check before
	 * unboxing.
	 */
	private Integer showOrder;
	private String useStatus;
	/**
	 * insID/insDT and updID/updDT are separate pairs. Nothing here fills them, so stamping happens
	 * wherever the bean is built.
	 */
	private String insID;
	private Timestamp insDT;
	private String updID;
	private Timestamp updDT;
	
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getCodeDesc() {
		return codeDesc;
	}
	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}
	public String getMemo1() {
		return memo1;
	}
	public void setMemo1(String memo1) {
		this.memo1 = memo1;
	}
	public String getMemo2() {
		return memo2;
	}
	public void setMemo2(String memo2) {
		this.memo2 = memo2;
	}
	public String getMemo3() {
		return memo3;
	}
	public void setMemo3(String memo3) {
		this.memo3 = memo3;
	}
	public String getMemo4() {
		return memo4;
	}
	public void setMemo4(String memo4) {
		this.memo4 = memo4;
	}
	public String getMemo5() {
		return memo5;
	}
	public void setMemo5(String memo5) {
		this.memo5 = memo5;
	}
	public Integer getShowOrder() {
		return showOrder;
	}
	public void setShowOrder(Integer showOrder) {
		this.showOrder = showOrder;
	}
	public String getUseStatus() {
		return useStatus;
	}
	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}
	public String getInsID() {
		return insID;
	}
	public void setInsID(String insID) {
		this.insID = insID;
	}
	public Timestamp getInsDT() {
		return insDT;
	}
	public void setInsDT(Timestamp insDT) {
		this.insDT = insDT;
	}
	public String getUpdID() {
		return updID;
	}
	public void setUpdID(String updID) {
		this.updID = updID;
	}
	public Timestamp getUpdDT() {
		return updDT;
	}
	public void setUpdDT(Timestamp updDT) {
		this.updDT = updDT;
	}

}
