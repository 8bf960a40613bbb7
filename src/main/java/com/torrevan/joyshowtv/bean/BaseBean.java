/*
 * Shared envelope for server replies: an int result code, an info message and a typed data
 * payload, with toString printing all three.
 */
package com.torrevan.joyshowtv.bean;

/**
 * 返回体中的公共部分
 */
public abstract class BaseBean<DataType> {

	private int result;
	private String info;
	private DataType data;


	public DataType getData() {
		return data;
	}

	public String getInfo() {
		return info;
	}

	public int getResult() {
		return result;
	}

	public void setData(DataType data) {
		this.data = data;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setResult(int result) {
		this.result = result;
	}

	/**
	 * data is appended through its own toString, or as "null" when absent.
	 */
	@Override
	public String toString() {
		return "BaseBean{" +
				"result=" + result +
				", info='" + info + '\'' +
				", data=" + data +
				'}';
	}
}
