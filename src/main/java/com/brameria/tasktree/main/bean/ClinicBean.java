/*
 * Response bean for clinics: clinicList carries a list of ClinicBean entries, and each entry's
 * fields hold one clinic's address, location, licence, contact, status and business-hours data.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class ClinicBean extends BaseResponse {

	private static final long serialVersionUID = 1L;
	public String id;
	public String address;
	public String city;
	public String descp;
	public String district;
	public String faxRegeistLicense;
	public String imgs;
	/**
	 * Coordinates are kept as strings, so lat and lon must be parsed before any numeric use.
	 */
	public String lat;
	public String lon;
	public String licenseImg;
	public String name;
	public String phone;
	public String province;
	public String regeistName;
	public String sanitationLicenseNum;
	public String sanitationRegeistLicense;
	public String serviceTime;
	public String status;
	public String avatar;
	/**
	 * Also a string, so any numeric comparison of distances needs parsing first.
	 */
	public String distance;
	public String clinic_level;
	public String endBusinessTime;
	public String pwd;
	public String startBusinessTime;
	public ArrayList<ClinicBean> clinicList;

	/**
	 * Prints clinicList first and then every scalar field, so a filled list prints each clinic's
	 * full text through its own toString.
	 */
	@Override
	public String toString() {
		return "ClinicBean [clinicList=" + clinicList + ", id=" + id
				+ ", address=" + address + ", city=" + city + ", descp="
				+ descp + ", district=" + district + ", faxRegeistLicense="
				+ faxRegeistLicense + ", imgs=" + imgs + ", lat=" + lat
				+ ", lon=" + lon + ", licenseImg=" + licenseImg + ", name="
				+ name + ", phone=" + phone + ", province=" + province
				+ ", regeistName=" + regeistName + ", sanitationLicenseNum="
				+ sanitationLicenseNum + ", sanitationRegeistLicense="
				+ sanitationRegeistLicense + ", serviceTime=" + serviceTime
				+ ", status=" + status + ", avatar=" + avatar + ", distance="
				+ distance + ", clinic_level=" + clinic_level
				+ ", endBusinessTime=" + endBusinessTime + ", pwd=" + pwd
				+ ", startBusinessTime=" + startBusinessTime + "]";
	}

}
