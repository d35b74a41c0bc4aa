package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.net.CommonRankNet;

public class CommonRankBiz {

	private static CommonRankBiz instance;
	private static CommonRankNet net;

	private CommonRankBiz() {
		net = new CommonRankNet();
	}

	public static CommonRankBiz getInstance() {
		if (instance == null) {
			instance = new CommonRankBiz();
		}
		return instance;
	}

	public String checkCommonFilter(String checkType, String checkValue) {
		return net.checkCommonFilter(checkType, checkValue);
	}

	public String getCommonData(String userToken, String type) {

		return net.getCommonData(userToken, type);

	}

	public String getPvpArchive(String userToken) {
		return net.getPvpArchive(userToken);
	}

	public String getPvpNearUsers(String userToken, float userNumber) {
		return net.getNearUsers(userToken, userNumber);
	}

	public String getPvpRank(String userToken, int pvpType, int rankCategoryId,
			boolean orderBy) {
		return net.getPvpRank(userToken, pvpType, rankCategoryId, orderBy);
	}

	public String getPvpRival(String userToken, String type) {
		return net.getPvpRival(userToken, type);
	}

	public String getRanks(String userToken, int rankCategoryId,
			String rankObjectType) {
		return net.getRanks(userToken, rankCategoryId, rankObjectType);

	}

	public String setPvpArchive(String userToken) {

		return net.setPvpArchive(userToken);

	}

	public String setPvpRank(String userToken, float rankPoint) {
		return net.setPvpRank(userToken, rankPoint);

	}

	public String setRanks(String userToken, float rankCategoryId,
			float dynamicRankPoint, String rankObjectType) {

		return net.setRanks(userToken, rankCategoryId, dynamicRankPoint,
				rankObjectType);
	}

}
