/*
 * Builds alliance request URLs as static strings. Each public getter passes a fixed endpoint name
 * to getPath, which joins the alliance root from URLConfig, the controller segment and that name.
 * Every URL for endpoint "joinAlliance" therefore has the form root + "ultalliance/joinAlliance".
 */
package com.obtalor.gamecenter.sdk.offline.config;

/** 联盟接口地址类
 *
 */
public class AllianceUrls {

	/**
	 * Controller segment placed between the alliance root and every endpoint name; it ends in a
	 * slash so names can be appended directly.
	 */
	private static String Controller = "ultalliance/";

	public static String getAccessJoinAllianceUrl() {
		return getPath("joinAlliance");
	}

	public static String getAddAllianceSystemMessageUrl() {
		return getPath("addSystemInfo");
	}

	public static String getAllianceDynamiInfoUrl() {
		return getPath("dynamicInfo");
	}

	public static String getAllianceMembersUrl() {
		return getPath("getAllianceMembers");
	}

	public static String getAllianceOnlineInfoUrl() {
		return getPath("getAllianceOnlineInfo");
	}

	public static String getAllianceSystemMessagesUrl() {
		return getPath("getSystemInfo");
	}

	public static String getChangeAlliancePositionUrl() {
		return getPath("changePosition");
	}

	/**
	 * The root is read from URLConfig on each call rather than cached, so a root changed at run
	 * time applies to every later URL.
	 */
	private static String getControlPath() {
		return URLConfig.getAlianceRoot() + Controller;
	}

	public static String getCreateAllianceUrl() {
		return getPath("createAlliance");
	}

	public static String getIntentJoinAllianceUrl() {
		return getPath("applyJoinAlliance");
	}

	public static String getIntentPresidentInfoUrl() {
		return getPath("getApplyPresident");
	}

	public static String getIntentPresidentUrl() {
		return getPath("applyPresident");
	}

	public static String getIntentsJoinAllianceUrl() {
		return getPath("getApplyInfo");
	}

	public static String getLeaveAllianceUrl() {
		return getPath("leaveAlliance");
	}

	public static String getLikeSomeoneEventUrl() {
		return getPath("likeNum");
	}

	public static String getModifyAllianceInfoUrl() {
		return getPath("modifyAllianceInfo");
	}

	/**
	 * 获取链接
	 * 
	 * @param name
	 * @return
	 */
	private static String getPath(String name) {
		// All endpoint getters route through here, so changing the root or controller changes
		// every alliance URL at once.
		return getControlPath() + name;
	}

	public static String getQueryAllianceInfoUrl() {
		return getPath("getAllianceInfo");
	}
	
	public static String getQueryAllianceRedPackInfoUrl() {
		return getPath("getAllianceRedPack");
	}

	public static String getQueryChatServerId() {
		return getPath("getChatServer");
	}

	public static String getQueryRoleInfoUrl() {
		return getPath("getRoleInfo");
	}

	public static String getQueryUserAllianceIdUrl() {
		return getPath("getAllianceId");
	}

	public static String getRefuseJoinAllianceUrl() {
		return getPath("refuseJoinAlliance");
	}

	public static String getUpdateAllianceInfoUrl() {
		return getPath("updateAllianceInfo");
	}

	public static String getUpgradeAllianceUrl() {
		return getPath("upgradeAlliance");
	}

	public static String getUploadEnterGameUrlStatusUrl() {
		return getPath("enterGame");
	}

	public static String getUploadExitGameStatusUrl() {
		return getPath("exitGame");
	}

	public static String getUploadOpenAllianceRedPackUrl() {
		return getPath("openAllianceRedPack");
	}

}
