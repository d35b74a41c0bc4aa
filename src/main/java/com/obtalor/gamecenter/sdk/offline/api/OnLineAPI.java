package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.online.net.PlaneOnLineBiz;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

public class OnLineAPI extends OffLineAPI {
	private PlaneOnLineBiz mPlaneOnlineBiz = null;

	private PlaneOnLineBiz getPlaneOnLineBiz() {
		if (mPlaneOnlineBiz == null) {
			mPlaneOnlineBiz = new PlaneOnLineBiz();
		}
		return mPlaneOnlineBiz;
	}

	@Override
	public void getGameParamData(String errMessageK) {
		getPlaneOnLineBiz().getGameParam(errMessageK);
	}

	@Override
	protected String getShareInfo() {
		return getPlaneOnLineBiz().getShareInfo();
	}

	@Override
	protected String submitShareInfo(String jsonK) {
		return getPlaneOnLineBiz().submitShareInfo(jsonK);
	}

	@Override
	protected String get3V3Rank(int integerK) {
		return getPlaneOnLineBiz().get3V3Rank(integerK);
	}

	@Override
	protected String get3V3RandomByRange() {
		return getPlaneOnLineBiz().get3V3RandomByRange();
	}

	@Override
	protected String save3V3Score(String roomIdK, String rankSrcK) {
		return getPlaneOnLineBiz().save3V3Score(roomIdK, rankSrcK);
	}

	@Override
	protected String get3V3Top10() {
		return getPlaneOnLineBiz().get3V3Top10();
	}

	@Override
	protected String save3V3Archive(String roomIdK) {
		return getPlaneOnLineBiz().save3V3Archive(roomIdK);
	}

	@Override
	protected String checkHeart() {
		return getPlaneOnLineBiz().checkHeart();
	}

	@Override
	protected String getPvpRank(String rankSrcK) {
		return getPlaneOnLineBiz().getPvpRank(rankSrcK);
	}

	@Override
	protected String getPvpUserList() {
		return getPlaneOnLineBiz().getPvpUserList();
	}

	@Override
	protected String getPvpUserData(String userId) {
		return getPlaneOnLineBiz().getPvpUserData(userId);
	}

	@Override
	protected String addPvpScore(String roomId, String userId, String rankSrc, String score) {
		return getPlaneOnLineBiz().addPvpScore(roomId, userId, rankSrc, score);
	}

	@Override
	protected String gameArchive(String archiveK) {
		return getPlaneOnLineBiz().gameArchive(archiveK);
	}

	@Override
	protected String getgameArchive(String typeK) {
		return getPlaneOnLineBiz().getgameArchive(typeK);
	}

	@Override
	protected String resetgameArchive() {
		return getPlaneOnLineBiz().resetgameArchive();
	}

	@Override
	protected String setAllRanks(String data, String rankSrcK) {
		return getPlaneOnLineBiz().setAllRanks(data, rankSrcK);
	}

	@Override
	protected String getAllRanks(String typeK) {
		return getPlaneOnLineBiz().getAllRanks(typeK);
	}

	@Override
	protected String delMailList(String jsonK) {
		return getPlaneOnLineBiz().delMailList(jsonK);
	}

	@Override
	public String getPacksList() {
		String retString = "";
		if (Global.packListJson != null) {
			retString = Global.packListJson.toString();
		} else {
			AccountUtils.fastLogin();
			if (Global.packListJson != null) {
				retString = Global.packListJson.toString();
			}
		}
		return retString;
	}

}
