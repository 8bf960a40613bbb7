/*
 * Holds a server-time reply with the same result, info and data fields as BaseBean, declared
 * directly rather than inherited, so it is not a BaseBean and code typed against BaseBean cannot
 * accept it.
 */
package com.torrevan.joyshowtv.bean;

public class ServerTimeBean {

	private DataBean data;
	private String info;
	private int result;

	public DataBean getData() {
		return data;
	}

	public String getInfo() {
		return info;
	}

	public int getResult() {
		return result;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public static class DataBean {

		/**
		 * A primitive long, so it reads 0 when never set; no unit is fixed here.
		 */
		private long timestamp;
		private String timestandard;

		public long getTimestamp() {
			return timestamp;
		}

		public String getTimestandard() {
			return timestandard;
		}

		public void setTimestamp(long timestamp) {
			this.timestamp = timestamp;
		}

		public void setTimestandard(String timestandard) {
			this.timestandard = timestandard;
		}
	}
}
