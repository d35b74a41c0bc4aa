/*
 * Extends OffLineAPI and overrides a subset of its operations to use a PlaneOnLineBiz instance
 * instead of the PlaneBiz singleton: game params, sharing, 3V3, PvP, archives, ranks and mail
 * deletion. None of these overrides pass a token. Every other method is inherited unchanged.
 * getPacksList reads the cached Global.packListJson and runs AccountUtils.fastLogin once if it is
 * missing.
 */
package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.online.net.PlaneOnLineBiz;
import com.obtalor.gamecenter.sdk.support.AccountUtils;

public class OnLineAPI extends OffLineAPI {
	/**
	 * Created on first use by getPlaneOnLineBiz and then reused for the life of this object.
	 */
	private PlaneOnLineBiz mPlaneOnlineBiz = null;

	private PlaneOnLineBiz getPlaneOnLineBiz() {
		if (mPlaneOnlineBiz == null) {
			mPlaneOnlineBiz = new PlaneOnLineBiz();
		}
		return mPlaneOnlineBiz;
	}

	@Override
	public void getGameParamData(String gamejson) {
		// Unlike the offline version, no token is passed; only the game JSON goes to
		// PlaneOnLineBiz.
		getPlaneOnLineBiz().getGameParam(gamejson);
	}

	@Override
	protected String getShareInfo() {
		return getPlaneOnLineBiz().getShareInfo();
	}

	@Override
	protected String submitShareInfo(String invite_code) {
		return getPlaneOnLineBiz().submitShareInfo(invite_code);
	}

	@Override
	protected String get3V3Rank(int count) {
		return getPlaneOnLineBiz().get3V3Rank(count);
	}

	@Override
	protected String get3V3RandomByRange() {
		return getPlaneOnLineBiz().get3V3RandomByRange();
	}

	@Override
	protected String save3V3Score(String count, String score) {
		return getPlaneOnLineBiz().save3V3Score(count, score);
	}

	@Override
	protected String get3V3Top10() {
		return getPlaneOnLineBiz().get3V3Top10();
	}

	@Override
	protected String save3V3Archive(String data) {
		return getPlaneOnLineBiz().save3V3Archive(data);
	}

	@Override
	protected String checkHeart() {
		return getPlaneOnLineBiz().checkHeart();
	}

	@Override
	protected String getPvpRank(String count) {
		return getPlaneOnLineBiz().getPvpRank(count);
	}

	@Override
	protected String getPvpUserList() {
		return getPlaneOnLineBiz().getPvpUserList();
	}

	@Override
	protected String getPvpUserData(String rivalId) {
		return getPlaneOnLineBiz().getPvpUserData(rivalId);
	}

	@Override
	protected String addPvpScore(String isWin, String rivalScore, String maxCount, String myScore) {
		return getPlaneOnLineBiz().addPvpScore(isWin, rivalScore, maxCount, myScore);
	}

	@Override
	protected String gameArchive(String data) {
		return getPlaneOnLineBiz().gameArchive(data);
	}

	@Override
	protected String getgameArchive(String arhive_type) {
		// Replaces the offline version that returns null with a real archive fetch;
		// resetgameArchive below does the same.
		return getPlaneOnLineBiz().getgameArchive(arhive_type);
	}

	@Override
	protected String resetgameArchive() {
		return getPlaneOnLineBiz().resetgameArchive();
	}

	@Override
	protected String setAllRanks(String type, String value) {
		return getPlaneOnLineBiz().setAllRanks(type, value);
	}

	@Override
	protected String getAllRanks(String count) {
		return getPlaneOnLineBiz().getAllRanks(count);
	}

	@Override
	protected String delMailList(String mailIDs) {
		// Replaces the offline version that returns an empty string with a real deletion request.
		return getPlaneOnLineBiz().delMailList(mailIDs);
	}

	@Override
	public String getPacksList() {
		// The empty string is what callers get if the pack list is still null after the login
		// attempt.
		String retString = "";
		if (Global.packListJson != null) {
			retString = Global.packListJson.toString();
		} else {
			// The field is read again after fastLogin returns. If it is still null, the empty
			// string is returned and no second login is tried.
			AccountUtils.fastLogin();
			if (Global.packListJson != null) {
				retString = Global.packListJson.toString();
			}
		}
		return retString;
	}

}
