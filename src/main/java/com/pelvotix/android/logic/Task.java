/*
 * Carries one request: an integer task id, a service address, and parameters held either as a
 * string map or as a list of name-value pairs. Which parameter holder is filled depends on the
 * constructor used; the other one stays null.
 */
package com.pelvotix.android.logic;

import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 实体类，封装了请求对象，包括taskid,参数,请求URL。是与BusinessDataService层的接口业务标识。
 */
public class Task {
	/**
	 * Set from TaskType constants by BusinessDataService.
	 */
	private int taskID;
	private String serviceUrl;
	private HashMap<String, String> taskParamer;
	/**
	 * An alternative to taskParamer; it is filled only by the list constructor or by setList.
	 */
	private List<BasicNameValuePair> list;

	public List<BasicNameValuePair> getList() {
		return list;
	}

	public void setList(List<BasicNameValuePair> list) {
		this.list = list;
	}

	public Task(int taskID, List<BasicNameValuePair> list, String serviceUrl) {
		this.taskID = taskID;
		this.list = list;
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Leaves serviceUrl null.
	 */
	public Task(int taskID, HashMap<String, String> taskParamer) {
		this.taskID = taskID;
		this.taskParamer = taskParamer;
	}

	public Task(int taskID, HashMap<String, String> taskParamer,
			String serviceUrl) {
		this.taskID = taskID;
		this.taskParamer = taskParamer;
		this.serviceUrl = serviceUrl;
	}

	/**
	 * Leaves both the map and the list null, as magList and the other parameterless calls do.
	 */
	public Task(int taskID, String serviceUrl) {
		this.taskID = taskID;
		this.serviceUrl = serviceUrl;
	}

	public Task() {
	}

	public int getTaskID() {
		return taskID;
	}

	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}

	public HashMap<String, String> getTaskParamer() {
		return taskParamer;
	}

	public void setTaskParamer(HashMap<String, String> taskParamer) {
		this.taskParamer = taskParamer;
	}

	public String getServiceUrl() {
		return serviceUrl;
	}

	public void setServiceUrl(String serviceUrl) {
		this.serviceUrl = serviceUrl;
	}
}
