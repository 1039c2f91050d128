/*
 * Response bean for one region record that can also nest a single region or a list of AreaBean
 * children, so one type describes a tree of any depth.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.List;

public class AreaBean extends BaseResponse{
	private static final long serialVersionUID = 249412426050823502L;

	public String fLocalname;
	public String fPackage;
	public String fRegiongrade;
	public String fRegionid;
	public String fRegionpath;
	public String fPregionid;
	public AreaBean region;
	public List<AreaBean> regions;
	/**
	 * Nested regions print through their own toString, so the text grows with the depth of the
	 * tree.
	 */
	@Override
	public String toString() {
		return "AreaBean [fLocalname=" + fLocalname + ", fPackage=" + fPackage
				+ ", fRegiongrade=" + fRegiongrade + ", fRegionid=" + fRegionid
				+ ", fRegionpath=" + fRegionpath + ", fPregionid="
				+ fPregionid + ", region=" + region + ", regions=" + regions
				+ "]";
	}
	
	
}
