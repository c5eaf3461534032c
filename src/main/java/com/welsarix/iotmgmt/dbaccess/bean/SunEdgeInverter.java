/*
 * Holds one inverter reading as the SunEdge reply gives it, before any unit conversion. Every
 * measurement is a nullable Integer copied from the reply, so a value the reply sends as null
 * stays null. DataParser builds one per element of a device's data array, taking siteId from its
 * caller and deviceId from the device entry. DataWriter stores each one as a sunEdgeInverter row
 * whose columns keep the reply's key names, such as Vpv and kvarh. dataTs is derived from
 * date_int, and date_int may be null when a reading has none.
 */
package com.welsarix.iotmgmt.dbaccess.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One raw SunEdge inverter reading of a device, as the API sends it.
 */
public class SunEdgeInverter implements Serializable {
	/**
	 * Fixed, so Java serialization checks this value rather than one computed from the many fields
	 * below.
	 */
	private static final long serialVersionUID = 545363681616962640L;

	/**
	 * Integer here but String in SunEdgeDevice. The parser sets it from its first argument, not
	 * from the reply, so parse(5, ...) yields 5 on every reading.
	 */
	private Integer siteId;
	/**
	 * Taken from the device entry's id; an entry whose id is null gives no reading at all.
	 */
	private String deviceId;
	/**
	 * The reply's number kept in string form, so stored rows are matched with a quoted literal
	 * such as '1797379500'. It may be null: such a reading is still stored but never moves its
	 * device's query date.
	 */
	private String date_int;
	/**
	 * Derived from date_int by the parser, as its test checks, so the two describe the same
	 * moment.
	 */
	private Timestamp dataTs;
	/**
	 * The bare iit is the first slot and the numbered ones start at 2, so there are four slots in
	 * all.
	 */
	private Integer iit;
	private Integer iit2;
	private Integer iit3;
	private Integer iit4;
	/**
	 * The reply key Vpv lands in this field and in column Vpv. The tests show the same for Vpv1,
	 * Ipv, Ipv1 and Pac: the field names are lower-cased, and the columns keep the reply's casing.
	 */
	private Integer vpv;
	private Integer iac;
	private Integer vac;
	private Integer fac;
	/**
	 * A null in the reply gives null here, not 0, as the parser test checks.
	 */
	private Integer pac;
	/**
	 * The etotal, htotal and prefixed Etotal fields come in pairs that this bean keeps apart;
	 * nothing here joins them into one value. The suffix case differs between etotal_L and
	 * htotal_l, and each getter copies its field's case.
	 */
	private Integer etotal_h;
	private Integer etotal_L;
	private Integer htotal_h;
	private Integer htotal_l;
	/**
	 * The bare ipv sits apart from ipv1 to ipv8, as vpv does from vpv1 to vpv8; the raw-store test
	 * stores 71 and 35 in ipv and ipv1.
	 */
	private Integer ipv;
	/**
	 * Eight numbered slots, matched in count by the eight ipvN slots below; the tests fill only
	 * slot 1 of each.
	 */
	private Integer vpv1;
	private Integer vpv2;
	private Integer vpv3;
	private Integer vpv4;
	private Integer vpv5;
	private Integer vpv6;
	private Integer vpv7;
	private Integer vpv8;
	private Integer ipv1;
	private Integer ipv2;
	private Integer ipv3;
	private Integer ipv4;
	private Integer ipv5;
	private Integer ipv6;
	private Integer ipv7;
	private Integer ipv8;
	/**
	 * Four letter-suffixed error codes, then three wCode and five fCode slots, each an independent
	 * Integer.
	 */
	private Integer errCodeE;
	private Integer errCodeF;
	private Integer errCodeG;
	private Integer errCodeH;
	/**
	 * Bean tools derive the property name WCode1 from getWCode1, not wCode1, because that name's
	 * first two letters are upper case. The same holds for fCode, rEtotal, rIac and the other
	 * one-letter-prefixed fields. A mapper matching by field name and one matching by property
	 * name therefore see different names.
	 */
	private Integer wCode1;
	private Integer wCode2;
	private Integer wCode3;
	private Integer fCode1;
	private Integer fCode2;
	private Integer fCode3;
	private Integer fCode4;
	private Integer fCode5;
	/**
	 * rEtotal, sEtotal and tEtotal repeat the etotal pair three times. rIac to tPac likewise
	 * repeat iac, vac, fac and pac in three prefixed groups.
	 */
	private Integer rEtotal_H;
	private Integer rEtotal_L;
	private Integer sEtotal_H;
	private Integer sEtotal_L;
	private Integer tEtotal_H;
	private Integer tEtotal_L;
	private Integer rIac;
	private Integer rVac;
	private Integer rFac;
	private Integer rPac;
	private Integer sIac;
	private Integer sVac;
	private Integer sFac;
	private Integer sPac;
	private Integer tIac;
	private Integer tVac;
	private Integer tFac;
	private Integer tPac;
	private Integer pdc;
	private Integer pdc1;
	private Integer pdc2;
	private Integer pdc3;
	private Integer pdc4;
	private Integer pf;
	private Integer va;
	/**
	 * A field named var compiles because var is a reserved type name, not a keyword: it can name a
	 * field or method but not a type. The raw-store test shows the column is also named var.
	 */
	private Integer var;
	/**
	 * kvar and n_kvar, like kvarh and n_kvarh, are separate Integers side by side; the raw-store
	 * test checks that kvar and kvarh reach their columns.
	 */
	private Integer kvar;
	private Integer n_kvar;
	private Integer n_kvah;
	private Integer kvarh;
	private Integer n_kvarh;
	
	public Integer getSiteId() {
		return siteId;
	}
	public void setSiteId(Integer siteId) {
		this.siteId = siteId;
	}
	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public String getDate_int() {
		return date_int;
	}
	public void setDate_int(String date_int) {
		this.date_int = date_int;
	}
	public Timestamp getDataTs() {
		return dataTs;
	}
	public void setDataTs(Timestamp dataTs) {
		this.dataTs = dataTs;
	}
	public Integer getIit() {
		return iit;
	}
	public void setIit(Integer iit) {
		this.iit = iit;
	}
	public Integer getIit2() {
		return iit2;
	}
	public void setIit2(Integer iit2) {
		this.iit2 = iit2;
	}
	public Integer getIit3() {
		return iit3;
	}
	public void setIit3(Integer iit3) {
		this.iit3 = iit3;
	}
	public Integer getIit4() {
		return iit4;
	}
	public void setIit4(Integer iit4) {
		this.iit4 = iit4;
	}
	public Integer getVpv() {
		return vpv;
	}
	public void setVpv(Integer vpv) {
		this.vpv = vpv;
	}
	public Integer getIac() {
		return iac;
	}
	public void setIac(Integer iac) {
		this.iac = iac;
	}
	public Integer getVac() {
		return vac;
	}
	public void setVac(Integer vac) {
		this.vac = vac;
	}
	public Integer getFac() {
		return fac;
	}
	public void setFac(Integer fac) {
		this.fac = fac;
	}
	public Integer getPac() {
		return pac;
	}
	public void setPac(Integer pac) {
		this.pac = pac;
	}
	public Integer getEtotal_h() {
		return etotal_h;
	}
	public void setEtotal_h(Integer etotal_h) {
		this.etotal_h = etotal_h;
	}
	public Integer getEtotal_L() {
		return etotal_L;
	}
	public void setEtotal_L(Integer etotal_L) {
		this.etotal_L = etotal_L;
	}
	public Integer getHtotal_h() {
		return htotal_h;
	}
	public void setHtotal_h(Integer htotal_h) {
		this.htotal_h = htotal_h;
	}
	public Integer getHtotal_l() {
		return htotal_l;
	}
	public void setHtotal_l(Integer htotal_l) {
		this.htotal_l = htotal_l;
	}
	public Integer getIpv() {
		return ipv;
	}
	public void setIpv(Integer ipv) {
		this.ipv = ipv;
	}
	public Integer getVpv1() {
		return vpv1;
	}
	public void setVpv1(Integer vpv1) {
		this.vpv1 = vpv1;
	}
	public Integer getVpv2() {
		return vpv2;
	}
	public void setVpv2(Integer vpv2) {
		this.vpv2 = vpv2;
	}
	public Integer getVpv3() {
		return vpv3;
	}
	public void setVpv3(Integer vpv3) {
		this.vpv3 = vpv3;
	}
	public Integer getVpv4() {
		return vpv4;
	}
	public void setVpv4(Integer vpv4) {
		this.vpv4 = vpv4;
	}
	public Integer getVpv5() {
		return vpv5;
	}
	public void setVpv5(Integer vpv5) {
		this.vpv5 = vpv5;
	}
	public Integer getVpv6() {
		return vpv6;
	}
	public void setVpv6(Integer vpv6) {
		this.vpv6 = vpv6;
	}
	public Integer getVpv7() {
		return vpv7;
	}
	public void setVpv7(Integer vpv7) {
		this.vpv7 = vpv7;
	}
	public Integer getVpv8() {
		return vpv8;
	}
	public void setVpv8(Integer vpv8) {
		this.vpv8 = vpv8;
	}
	public Integer getIpv1() {
		return ipv1;
	}
	public void setIpv1(Integer ipv1) {
		this.ipv1 = ipv1;
	}
	public Integer getIpv2() {
		return ipv2;
	}
	public void setIpv2(Integer ipv2) {
		this.ipv2 = ipv2;
	}
	public Integer getIpv3() {
		return ipv3;
	}
	public void setIpv3(Integer ipv3) {
		this.ipv3 = ipv3;
	}
	public Integer getIpv4() {
		return ipv4;
	}
	public void setIpv4(Integer ipv4) {
		this.ipv4 = ipv4;
	}
	public Integer getIpv5() {
		return ipv5;
	}
	public void setIpv5(Integer ipv5) {
		this.ipv5 = ipv5;
	}
	public Integer getIpv6() {
		return ipv6;
	}
	public void setIpv6(Integer ipv6) {
		this.ipv6 = ipv6;
	}
	public Integer getIpv7() {
		return ipv7;
	}
	public void setIpv7(Integer ipv7) {
		this.ipv7 = ipv7;
	}
	public Integer getIpv8() {
		return ipv8;
	}
	public void setIpv8(Integer ipv8) {
		this.ipv8 = ipv8;
	}
	public Integer getErrCodeE() {
		return errCodeE;
	}
	public void setErrCodeE(Integer errCodeE) {
		this.errCodeE = errCodeE;
	}
	public Integer getErrCodeF() {
		return errCodeF;
	}
	public void setErrCodeF(Integer errCodeF) {
		this.errCodeF = errCodeF;
	}
	public Integer getErrCodeG() {
		return errCodeG;
	}
	public void setErrCodeG(Integer errCodeG) {
		this.errCodeG = errCodeG;
	}
	public Integer getErrCodeH() {
		return errCodeH;
	}
	public void setErrCodeH(Integer errCodeH) {
		this.errCodeH = errCodeH;
	}
	public Integer getWCode1() {
		return wCode1;
	}
	public void setWCode1(Integer wCode1) {
		this.wCode1 = wCode1;
	}
	public Integer getWCode2() {
		return wCode2;
	}
	public void setWCode2(Integer wCode2) {
		this.wCode2 = wCode2;
	}
	public Integer getWCode3() {
		return wCode3;
	}
	public void setWCode3(Integer wCode3) {
		this.wCode3 = wCode3;
	}
	public Integer getFCode1() {
		return fCode1;
	}
	public void setFCode1(Integer fCode1) {
		this.fCode1 = fCode1;
	}
	public Integer getFCode2() {
		return fCode2;
	}
	public void setFCode2(Integer fCode2) {
		this.fCode2 = fCode2;
	}
	public Integer getFCode3() {
		return fCode3;
	}
	public void setFCode3(Integer fCode3) {
		this.fCode3 = fCode3;
	}
	public Integer getFCode4() {
		return fCode4;
	}
	public void setFCode4(Integer fCode4) {
		this.fCode4 = fCode4;
	}
	public Integer getFCode5() {
		return fCode5;
	}
	public void setFCode5(Integer fCode5) {
		this.fCode5 = fCode5;
	}
	public Integer getREtotal_H() {
		return rEtotal_H;
	}
	public void setREtotal_H(Integer rEtotal_H) {
		this.rEtotal_H = rEtotal_H;
	}
	public Integer getREtotal_L() {
		return rEtotal_L;
	}
	public void setREtotal_L(Integer rEtotal_L) {
		this.rEtotal_L = rEtotal_L;
	}
	public Integer getSEtotal_H() {
		return sEtotal_H;
	}
	public void setSEtotal_H(Integer sEtotal_H) {
		this.sEtotal_H = sEtotal_H;
	}
	public Integer getSEtotal_L() {
		return sEtotal_L;
	}
	public void setSEtotal_L(Integer sEtotal_L) {
		this.sEtotal_L = sEtotal_L;
	}
	public Integer getTEtotal_H() {
		return tEtotal_H;
	}
	public void setTEtotal_H(Integer tEtotal_H) {
		this.tEtotal_H = tEtotal_H;
	}
	public Integer getTEtotal_L() {
		return tEtotal_L;
	}
	public void setTEtotal_L(Integer tEtotal_L) {
		this.tEtotal_L = tEtotal_L;
	}
	public Integer getRIac() {
		return rIac;
	}
	public void setRIac(Integer rIac) {
		this.rIac = rIac;
	}
	public Integer getRVac() {
		return rVac;
	}
	public void setRVac(Integer rVac) {
		this.rVac = rVac;
	}
	public Integer getRFac() {
		return rFac;
	}
	public void setRFac(Integer rFac) {
		this.rFac = rFac;
	}
	public Integer getRPac() {
		return rPac;
	}
	public void setRPac(Integer rPac) {
		this.rPac = rPac;
	}
	public Integer getSIac() {
		return sIac;
	}
	public void setSIac(Integer sIac) {
		this.sIac = sIac;
	}
	public Integer getSVac() {
		return sVac;
	}
	public void setSVac(Integer sVac) {
		this.sVac = sVac;
	}
	public Integer getSFac() {
		return sFac;
	}
	public void setSFac(Integer sFac) {
		this.sFac = sFac;
	}
	public Integer getSPac() {
		return sPac;
	}
	public void setSPac(Integer sPac) {
		this.sPac = sPac;
	}
	public Integer getTIac() {
		return tIac;
	}
	public void setTIac(Integer tIac) {
		this.tIac = tIac;
	}
	public Integer getTVac() {
		return tVac;
	}
	public void setTVac(Integer tVac) {
		this.tVac = tVac;
	}
	public Integer getTFac() {
		return tFac;
	}
	public void setTFac(Integer tFac) {
		this.tFac = tFac;
	}
	public Integer getTPac() {
		return tPac;
	}
	public void setTPac(Integer tPac) {
		this.tPac = tPac;
	}
	public Integer getPdc() {
		return pdc;
	}
	public void setPdc(Integer pdc) {
		this.pdc = pdc;
	}
	public Integer getPdc1() {
		return pdc1;
	}
	public void setPdc1(Integer pdc1) {
		this.pdc1 = pdc1;
	}
	public Integer getPdc2() {
		return pdc2;
	}
	public void setPdc2(Integer pdc2) {
		this.pdc2 = pdc2;
	}
	public Integer getPdc3() {
		return pdc3;
	}
	public void setPdc3(Integer pdc3) {
		this.pdc3 = pdc3;
	}
	public Integer getPdc4() {
		return pdc4;
	}
	public void setPdc4(Integer pdc4) {
		this.pdc4 = pdc4;
	}
	public Integer getPf() {
		return pf;
	}
	public void setPf(Integer pf) {
		this.pf = pf;
	}
	public Integer getVa() {
		return va;
	}
	public void setVa(Integer va) {
		this.va = va;
	}
	public Integer getVar() {
		return var;
	}
	public void setVar(Integer var) {
		this.var = var;
	}
	public Integer getKvar() {
		return kvar;
	}
	public void setKvar(Integer kvar) {
		this.kvar = kvar;
	}
	public Integer getN_kvar() {
		return n_kvar;
	}
	public void setN_kvar(Integer n_kvar) {
		this.n_kvar = n_kvar;
	}
	public Integer getN_kvah() {
		return n_kvah;
	}
	public void setN_kvah(Integer n_kvah) {
		this.n_kvah = n_kvah;
	}
	public Integer getKvarh() {
		return kvarh;
	}
	public void setKvarh(Integer kvarh) {
		this.kvarh = kvarh;
	}
	public Integer getN_kvarh() {
		return n_kvarh;
	}
	public void setN_kvarh(Integer n_kvarh) {
		this.n_kvarh = n_kvarh;
	}

}
