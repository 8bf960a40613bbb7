/*
 * Holds the parsed app-version reply: DataBean is the payload carried inside the result/info
 * envelope inherited from BaseBean, and it nests GameInfoBean, which in turn nests
 * CourseShowGameInfoBean, alongside PromptInfoBean. Each nested class is a plain holder whose
 * private fields each have one getter and one setter; none of them validates, converts or defaults
 * anything, so every flag, code, date and index arrives and stays as a String and any parsing is
 * left to callers. Nested objects stay null until their setter is called, so readers of
 * getGameInfo or getPromptInfo must handle null.
 */
package com.torrevan.joyshowtv.bean;

/**
 * Binds BaseBean's type parameter to DataBean, so getData() returns the payload below without a
 * cast.
 */
public class AppVersionBean extends BaseBean<AppVersionBean.DataBean> {

	/**
	 * Static nested, so instances can be created without an enclosing AppVersionBean.
	 */
	public static class DataBean {

		private String appType;
		private String deviceType;
		private String downloadUrl;
		/**
		 * forceUpdate and needPopup are text, not booleans; any yes/no reading depends on the
		 * string comparison a caller chooses.
		 */
		private String forceUpdate;
		private GameInfoBean gameInfo;
		private String needPopup;
		private PromptInfoBean promptInfo;
		private String updateContent;
		private String url;
		/**
		 * As a String, comparing two version codes orders them character by character, so "10"
		 * sorts before "9"; convert to a number before comparing versions.
		 */
		private String versionCode;

		public String getAppType() {
			return appType;
		}

		public String getDeviceType() {
			return deviceType;
		}

		public String getDownloadUrl() {
			return downloadUrl;
		}

		public String getForceUpdate() {
			return forceUpdate;
		}

		/**
		 * Returns null when no game info has been set; nothing here substitutes an empty object.
		 */
		public GameInfoBean getGameInfo() {
			return gameInfo;
		}

		public String getNeedPopup() {
			return needPopup;
		}

		/**
		 * Follows the same null rule as getGameInfo.
		 */
		public PromptInfoBean getPromptInfo() {
			return promptInfo;
		}

		public String getUpdateContent() {
			return updateContent;
		}

		public String getUrl() {
			return url;
		}

		public String getVersionCode() {
			return versionCode;
		}

		public void setAppType(String appType) {
			this.appType = appType;
		}

		public void setDeviceType(String deviceType) {
			this.deviceType = deviceType;
		}

		public void setDownloadUrl(String downloadUrl) {
			this.downloadUrl = downloadUrl;
		}

		public void setForceUpdate(String forceUpdate) {
			this.forceUpdate = forceUpdate;
		}

		public void setGameInfo(GameInfoBean gameInfo) {
			this.gameInfo = gameInfo;
		}

		public void setNeedPopup(String needPopup) {
			this.needPopup = needPopup;
		}

		public void setPromptInfo(PromptInfoBean promptInfo) {
			this.promptInfo = promptInfo;
		}

		public void setUpdateContent(String updateContent) {
			this.updateContent = updateContent;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setVersionCode(String versionCode) {
			this.versionCode = versionCode;
		}

		/**
		 * Pairs a status string with a details object; setting one does not touch the other, so
		 * they can disagree.
		 */
		public static class GameInfoBean {

			private String courseShowGameInActive;
			private CourseShowGameInfoBean courseShowGameInfo;

			public String getCourseShowGameInActive() {
				return courseShowGameInActive;
			}

			public CourseShowGameInfoBean getCourseShowGameInfo() {
				return courseShowGameInfo;
			}

			public void setCourseShowGameInActive(String courseShowGameInActive) {
				this.courseShowGameInActive = courseShowGameInActive;
			}

			public void setCourseShowGameInfo(CourseShowGameInfoBean courseShowGameInfo) {
				this.courseShowGameInfo = courseShowGameInfo;
			}

			/**
			 * Twelve independent string fields with no cross-checks; createTime and updateTime
			 * carry no enforced format.
			 */
			public static class CourseShowGameInfoBean {

				/**
				 * A separate field from the one of the same name in PromptInfoBean; nothing links
				 * the two.
				 */
				private String accessInetAddr;
				private String createTime;
				private String gameType;
				private String imageAID;
				/**
				 * Stored as text, so ordering by imageIndex without conversion is lexical.
				 */
				private String imageIndex;
				private String imageJumpType;
				private String imageTitle;
				private String imageUrl;
				private String pageUrl;
				private String serviceAID;
				private String serviceType;
				private String updateTime;

				public String getAccessInetAddr() {
					return accessInetAddr;
				}

				public String getCreateTime() {
					return createTime;
				}

				public String getGameType() {
					return gameType;
				}

				public String getImageAID() {
					return imageAID;
				}

				public String getImageIndex() {
					return imageIndex;
				}

				public String getImageJumpType() {
					return imageJumpType;
				}

				public String getImageTitle() {
					return imageTitle;
				}

				public String getImageUrl() {
					return imageUrl;
				}

				public String getPageUrl() {
					return pageUrl;
				}

				public String getServiceAID() {
					return serviceAID;
				}

				public String getServiceType() {
					return serviceType;
				}

				public String getUpdateTime() {
					return updateTime;
				}

				public void setAccessInetAddr(String accessInetAddr) {
					this.accessInetAddr = accessInetAddr;
				}

				public void setCreateTime(String createTime) {
					this.createTime = createTime;
				}

				public void setGameType(String gameType) {
					this.gameType = gameType;
				}

				public void setImageAID(String imageAID) {
					this.imageAID = imageAID;
				}

				public void setImageIndex(String imageIndex) {
					this.imageIndex = imageIndex;
				}

				public void setImageJumpType(String imageJumpType) {
					this.imageJumpType = imageJumpType;
				}

				public void setImageTitle(String imageTitle) {
					this.imageTitle = imageTitle;
				}

				public void setImageUrl(String imageUrl) {
					this.imageUrl = imageUrl;
				}

				public void setPageUrl(String pageUrl) {
					this.pageUrl = pageUrl;
				}

				public void setServiceAID(String serviceAID) {
					this.serviceAID = serviceAID;
				}

				public void setServiceType(String serviceType) {
					this.serviceType = serviceType;
				}

				public void setUpdateTime(String updateTime) {
					this.updateTime = updateTime;
				}
			}
		}

		/**
		 * Eleven independent string fields, filled and read only through their accessors.
		 */
		public static class PromptInfoBean {

			private String accessInetAddr;
			private String body;
			private String btnText;
			private String createTime;
			/**
			 * startDate and endDate are plain strings; nothing here checks their format or that
			 * the start comes before the end.
			 */
			private String endDate;
			private String promptAID;
			private String promptInActive;
			/**
			 * Like imageIndex, a text value: sorting on it unconverted puts "10" ahead of "2".
			 */
			private String sortIndex;
			private String startDate;
			private String title;
			private String updateTime;

			public String getAccessInetAddr() {
				return accessInetAddr;
			}

			public String getBody() {
				return body;
			}

			public String getBtnText() {
				return btnText;
			}

			public String getCreateTime() {
				return createTime;
			}

			public String getEndDate() {
				return endDate;
			}

			public String getPromptAID() {
				return promptAID;
			}

			public String getPromptInActive() {
				return promptInActive;
			}

			public String getSortIndex() {
				return sortIndex;
			}

			public String getStartDate() {
				return startDate;
			}

			public String getTitle() {
				return title;
			}

			public String getUpdateTime() {
				return updateTime;
			}

			public void setAccessInetAddr(String accessInetAddr) {
				this.accessInetAddr = accessInetAddr;
			}

			public void setBody(String body) {
				this.body = body;
			}

			public void setBtnText(String btnText) {
				this.btnText = btnText;
			}

			public void setCreateTime(String createTime) {
				this.createTime = createTime;
			}

			public void setEndDate(String endDate) {
				this.endDate = endDate;
			}

			public void setPromptAID(String promptAID) {
				this.promptAID = promptAID;
			}

			public void setPromptInActive(String promptInActive) {
				this.promptInActive = promptInActive;
			}

			public void setSortIndex(String sortIndex) {
				this.sortIndex = sortIndex;
			}

			public void setStartDate(String startDate) {
				this.startDate = startDate;
			}

			public void setTitle(String title) {
				this.title = title;
			}

			public void setUpdateTime(String updateTime) {
				this.updateTime = updateTime;
			}
		}
	}
}
