/*
 * Builds one Request per server call. Each method starts from request(path), which joins the
 * url_server string resource and the path, then adds that call's form fields in a fixed order.
 * Only toCommit and savePersoninfo set a FormFile, which makes HttpUtil send multipart instead of
 * a URL-encoded form. The single shared instance is created on the first getInstance call.
 */
package com.brameria.tasktree.framework.network;

import com.brameria.tasktree.R;
import com.brameria.tasktree.application.SoftApplication;
import com.brameria.tasktree.framework.spfs.SharedPrefHelper;
import com.brameria.tasktree.framework.uploadimage.FormFile;

/**
 * Builds the Request of every server call: the address under the url_server setting and the
 * form fields of the call.
 */
public class RequestMaker {

	private static RequestMaker instance;

	public static RequestMaker getInstance() {
		if (instance == null) {
			instance = new RequestMaker();
		}
		return instance;
	}

	private Request request(String path) {
		// The path is appended with no separator, so any slash between the server address and the
		// path has to be part of the url_server value; resolving the resource needs
		// SoftApplication.softApplication already set.
		return new Request(SoftApplication.softApplication.getString(R.string.url_server) + path);
	}

	/** 登录 */
	public Request login(String phone, String password) {
		return request("user/login").addParam("phone", phone).addParam("password", password);
	}

	/** 首页任务列表和焦点图，按选定的城市 */
	public Request getHomeRequest(String userId, String start) {
		// cityId comes from the kept city choice and is null until a city is chosen; HttpUtil then
		// sends it as an empty value.
		return request("product/home").addParam("userId", userId).addParam("start", start)
				.addParam("cityId", SharedPrefHelper.getInstance().getCityId());
	}

	/** 按名称查城市 */
	public Request getCity(String name) {
		return request("region/city").addParam("name", name);
	}

	/** 城市列表 */
	public Request getCityList() {
		return request("region/cityList");
	}

	/** 兑换列表 */
	public Request getExchangeList(String userId, String start) {
		return request("exchange/list").addParam("userId", userId).addParam("start", start);
	}

	/** 账户余额 */
	public Request initAccountAmount(String userId) {
		return request("account/amount").addParam("userId", userId);
	}

	/** 兑换 */
	public Request initExchange(String userId, String exchangeId) {
		return request("exchange/exchange").addParam("userId", userId).addParam("exchangeId", exchangeId);
	}

	/** 我的页面的金额 */
	public Request getMineInfo(String userId) {
		return request("user/mine").addParam("userId", userId);
	}

	/** 最新版本 */
	public Request getLatestVersion(String type) {
		return request("version/latest").addParam("type", type);
	}

	/** 账单列表 */
	public Request getBillList(String userId, String start) {
		return request("bill/list").addParam("userId", userId).addParam("start", start);
	}

	/** 删除账单 */
	public Request deleteBill(String userId, String billId) {
		return request("bill/delete").addParam("userId", userId).addParam("billId", billId);
	}

	/** 意见反馈 */
	public Request feedBack(String userId, String msg) {
		return request("feedback/add").addParam("userId", userId).addParam("msg", msg);
	}

	/** 任务详情 */
	public Request initHomeDetails(String productId, String userId) {
		return request("product/details").addParam("productId", productId).addParam("userId", userId);
	}

	/** 领取任务 */
	public Request addTask(String productId, String userId) {
		return request("task/add").addParam("productId", productId).addParam("userId", userId);
	}

	/** 提交任务凭证 */
	public Request toCommit(String userId, String productId, FormFile formFile) {
		Request request = request("task/commit").addParam("userId", userId).addParam("productId", productId);
		// With formFile set, HttpUtil writes userId and productId as text parts first, then one
		// file part per stream of the FormFile.
		request.formFile = formFile;
		return request;
	}

	/** 我的任务, status 为空时取全部 */
	public Request initTaskList(String userId, String status, String start) {
		// A null status reaches the server as an empty value, since HttpUtil replaces null values
		// with empty strings.
		return request("task/list").addParam("userId", userId).addParam("status", status)
				.addParam("start", start);
	}

	/** 删除任务 */
	public Request deleteTask(String userId, String taskId) {
		return request("task/delete").addParam("userId", userId).addParam("taskId", taskId);
	}

	/** 我的消息 */
	public Request getMymsgList(String userId, String start) {
		return request("message/list").addParam("userId", userId).addParam("start", start);
	}

	/** 删除消息 */
	public Request deleteMsg(String userId, String messageId) {
		return request("message/delete").addParam("userId", userId).addParam("messageId", messageId);
	}

	/** 保存个人资料, 空的姓名或支付宝账号不改 */
	public Request savePersoninfo(String userId, String name, String alipay, FormFile formFile) {
		// The name goes out under the field userName and the alipay value under alipayAccount;
		// with a FormFile the request becomes multipart, and without one it stays a plain form.
		Request request = request("user/save").addParam("userId", userId).addParam("userName", name)
				.addParam("alipayAccount", alipay);
		request.formFile = formFile;
		return request;
	}

	/** 收徒信息 */
	public Request initShouTu(String userId) {
		return request("master/info").addParam("userId", userId);
	}

	/** 徒弟 (CHILD) 或徒孙 (GRANDSON) 列表 */
	public Request getTudi(String userId, String start, String type) {
		return request("master/list").addParam("userId", userId).addParam("start", start)
				.addParam("type", type);
	}

	/** 删除徒弟 (CHILD) 或徒孙 (GRANDSON) */
	public Request deleteTudi(String userId, String tudiId, String type) {
		// tudiId and type name the record to delete; type uses the same values as getTudi.
		return request("master/delete").addParam("userId", userId).addParam("tudiId", tudiId)
				.addParam("type", type);
	}
}
