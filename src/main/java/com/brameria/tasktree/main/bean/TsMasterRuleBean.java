/*
 * Response bean for two float percentages, childPct and grandsonPct, with tsMasterRule listing
 * further entries of the same type; MasterProductBean attaches one of these.
 */
package com.brameria.tasktree.main.bean;

import com.brameria.tasktree.framework.bean.BaseResponse;

import java.util.ArrayList;

public class TsMasterRuleBean extends BaseResponse{
	private static final long serialVersionUID = 1L;

	public float childPct;
	public float grandsonPct;
	public ArrayList<TsMasterRuleBean> tsMasterRule;

	@Override
	public String toString() {
		return "TsMasterRuleBean [tsMasterRule=" + tsMasterRule
				+ ", childPct=" + childPct + ", grandsonPct=" + grandsonPct
				+ "]";
	}

}
