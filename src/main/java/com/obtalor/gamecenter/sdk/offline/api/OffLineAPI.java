package com.obtalor.gamecenter.sdk.offline.api;

import com.obtalor.gamecenter.sdk.offline.biz.AccountBiz;
import com.obtalor.gamecenter.sdk.offline.biz.AllParamBiz;
import com.obtalor.gamecenter.sdk.offline.biz.PlaneBiz;
import com.obtalor.gamecenter.sdk.offline.utils.EncryptUtil;

import org.json.JSONObject;

public class OffLineAPI extends SDKInterface {

	@Override
	public void getGameParamData(String errMessageK) {
		PlaneBiz.getInstance().getGameParam(getToken(), errMessageK);
	}

	@Override
	protected void getAllParam() {
		AllParamBiz.getInstance().getAllParam(getToken());
	}

	@Override
	protected String updateUserInfo(final String userInfoK, final String errMessageK) {
		return AccountBiz.getInstance().updateUser(userInfoK, errMessageK, getToken());
	}

	@Override
	protected JSONObject getUserMailList() {
		return PlaneBiz.getInstance().getMailList(getToken());
	}

	@Override
	protected String delMailList(final String jsonK) {
		return "";
	}

	@Override
	public JSONObject getGameInfo(int gameId) {
		if (gameId > 0) {
			return PlaneBiz.getInstance().getGameInfo(getToken(), String.valueOf(gameId));
		} else {
			return PlaneBiz.getInstance().getGameInfo(getToken(), "");
		}

	}

	@Override
	protected String isSendShiWu(final String phoneNumberK, final String seiralK, final String addressK, final int payK) {
		return PlaneBiz.getInstance().isSendShiWu(phoneNumberK, seiralK, addressK, payK, getToken());
	}

	@Override
	protected String getShareInfo() {
		return PlaneBiz.getInstance().getShareInfo();
	}

	@Override
	protected String submitShareInfo(final String jsonK) {
		return PlaneBiz.getInstance().submitShareInfo(jsonK);
	}

	@Override
	protected String activityConfig(final String typeK, final String dataK) {
		return PlaneBiz.getInstance().activityConfig(typeK, dataK, getToken());
	}

	@Override
	protected String luckyWheelResult(final String dataK, final String eventK) {
		return PlaneBiz.getInstance().luckyWheelResult(dataK, eventK, getToken());
	}

	@Override
	protected String getTotelPrice(final String key, final String errMessageK) {
		return PlaneBiz.getInstance().getTotelPrice(getToken(), key, errMessageK);
	}

	@Override
	protected String get3V3Rank(final int integerK) {
		return PlaneBiz.getInstance().get3V3Rank(integerK);
	}

	@Override
	protected String get3V3RandomByRange() {
		return PlaneBiz.getInstance().get3V3RandomByRange();
	}

	@Override
	protected String save3V3Score(final String roomIdK, final String rankSrcK) {
		return PlaneBiz.getInstance().save3V3Score(roomIdK, rankSrcK);
	}

	@Override
	protected String get3V3Top10() {
		return PlaneBiz.getInstance().get3V3Top10();
	}

	@Override
	protected String save3V3Archive(final String roomIdK) {
		return PlaneBiz.getInstance().save3V3Archive(roomIdK);
	}

	@Override
	protected String checkHeart() {
		return PlaneBiz.getInstance().checkHeart();
	}

	@Override
	protected String getPvpRank(final String rankSrcK) {
		return PlaneBiz.getInstance().getPvpRank(rankSrcK);
	}

	@Override
	protected String getPvpUserList() {
		return PlaneBiz.getInstance().getPvpUserList();
	}

	@Override
	protected String getPvpUserData(String errmessagek) {
		return PlaneBiz.getInstance().getPvpUserData(errmessagek);
	}

	@Override
	protected String addPvpScore(final String roomIdK, final String rankSrcK, final String messageK, final String rankSrcK2) {
		return PlaneBiz.getInstance().addPvpScore(roomIdK, rankSrcK, messageK, rankSrcK2);
	}

	@Override
	protected String addRewards(final String typeK) {
		return PlaneBiz.getInstance().addRewards(getToken(), typeK);
	}

	@Override
	protected String addJingJiScore(final String errMessageK) {
		return PlaneBiz.getInstance().addJingJiScore(getToken(), EncryptUtil.encrypt(errMessageK));
	}

	@Override
	protected String getJingJiReward() {
		return PlaneBiz.getInstance().getJingJiReward(getToken());
	}

	@Override
	protected String getJingJiConfig() {
		return PlaneBiz.getInstance().getJingJiConfig(getToken());
	}

	@Override
	protected String getJingJiRank(final String intK) {
		return PlaneBiz.getInstance().getJingJiRank(intK);
	}

	@Override
	protected String getZhengBaiSaiData(final String rankK) {
		return PlaneBiz.getInstance().getZhengBaiSai(rankK, getToken());
	}

	@Override
	protected String addZhengBaiSaiScore(final String idK, final String scoreK) {
		return PlaneBiz.getInstance().addScore(idK, scoreK, getToken());
	}

	@Override
	protected String downloadGameArchiveFile(final String addressK) {
		return PlaneBiz.getInstance().downloadGameArchiveFile(addressK);
	}

	@Override
	protected String notifyGameArchiveFile(final String nameK) {
		return PlaneBiz.getInstance().notifyGameArchiveFile(nameK);
	}

	@Override
	protected String getArchiveStatus(final int dataK) {
		return PlaneBiz.getInstance().getArchiveStatus(dataK);
	}

	@Override
	protected String uploadGameArchiveFile(final String pathK, final int keyK) {
		return PlaneBiz.getInstance().uploadGameArchiveFile(pathK, keyK);
	}

	@Override
	protected String getArenaList() {
		return PlaneBiz.getInstance().getArenaList();
	}

	@Override
	protected String getArenaRival() {
		return PlaneBiz.getInstance().getArenaRival();
	}

	@Override
	protected String submitArenaResult(final String integerK, final String messageK, final String errMessageK, final String dataK) {
		return PlaneBiz.getInstance().submitArenaResult(integerK, messageK, errMessageK, dataK);
	}

	@Override
	protected String gameArchive(final String data) {
		return PlaneBiz.getInstance().gameArchive(data);
	}

	@Override
	protected String getgameArchive(final String typeK) {
		return null;
	}

	@Override
	protected String resetgameArchive() {
		return null;
	}

	@Override
	protected String setAllRanks(final String idK, final String typeK) {
		return PlaneBiz.getInstance().setAllRanks(idK, typeK);
	}

	@Override
	protected String getAllRanks(final String rankSrcK) {
		return PlaneBiz.getInstance().getAllRanks(rankSrcK);
	}

	@Override
	public String shareApp(String infoK) {
		return PlaneBiz.getInstance().shareApp(infoK);
	}

	@Override
	protected String getCollectionData() {
		return PlaneBiz.getInstance().getCollectionData();
	}

	@Override
	public void addChenJiuScore(int score) {
		PlaneBiz.getInstance().addChenJiu(score);
	}

	@Override
	public String getChenJiuData() {
		return PlaneBiz.getInstance().getChenJiu();
	}

	@Override
	public String getRankList() {
		return PlaneBiz.getInstance().getChenJiu();
	}

	@Override
	public String addRankData(final String rankSrcK) {
		return PlaneBiz.getInstance().addRankData(getToken(), rankSrcK);
	}
	
	@Override
	public String addRankDataNew(final String rankSrcK) {
		return PlaneBiz.getInstance().addRankDataNew(getToken(), rankSrcK);
	}


	@Override
	public String getAddRank(final String rankSrcK) {
		return PlaneBiz.getInstance().getAddRank(getToken(), rankSrcK);
	}

	@Override
	public String addPkScore(final String errmessagek) {
		return PlaneBiz.getInstance().addPkScore(getToken(), errmessagek);
	}

	@Override
	public String getPkUserCount() {
		return PlaneBiz.getInstance().getPkUserCount(getToken());
	}

	@Override
	public String pkBaomin(final String order) {
		return PlaneBiz.getInstance().pkBaomin(getToken(), order);
	}

	@Override
	public String updateMonthChargeEvent() {
		return PlaneBiz.getInstance().updateMonthChargeEvent();
	}

	@Override
	public String sendMonthChargeEvent(final int errMessageK) {
		return PlaneBiz.getInstance().sendMonthChargeEvent(errMessageK);
	}
	
	@Override
	public String updateCUMonthChargeEvent() {
		return PlaneBiz.getInstance().updateCUMonthChargeEvent();
	}
	
	@Override
	public String getMonthpaycode() {
		return PlaneBiz.getInstance().getMonthList();
	}

	@Override
	public String addRechargeLog(final String errMessageK) {
		return PlaneBiz.getInstance().addRechargeLog(getToken(), errMessageK);
	}

	@Override
	public String getScoreList(String errMessageK) {
		return PlaneBiz.getInstance().getScoreList(getToken(), errMessageK);
	}

	@Override
	public String rechargeGoods(String errMessageK, String data) {
		return PlaneBiz.getInstance().rechargeGoods(getToken(), errMessageK, data);
	}

	@Override
	public String getPuzzlePieces() {
		return PlaneBiz.getInstance().getPuzzlePieces(getToken());
	}

	@Override
	public String getRate(String errMessageK) {
		return PlaneBiz.getInstance().getRate(getToken(), errMessageK);
	}

	@Override
	public String getModelConfig(String errMessageK) {
		return PlaneBiz.getInstance().getModelConfig(getToken(), errMessageK);
	}

	@Override
	public String getCDKey(String key) {
		return PlaneBiz.getInstance().getCDKey(getToken(), key);
	}

	@Override
	public String commonMethod(String methodK, String data) {
		return PlaneBiz.getInstance().commonMethod(methodK, data, getToken());
	}

	@Override
	public String getPacksList() {
		return PlaneBiz.getInstance().getPacksList();
	}

	@Override
	public String getCommonData(String key) {
		return PlaneBiz.getInstance().getCommonData(key);
	}

	@Override
	@Deprecated
	public String getLogInit() {
		return PlaneBiz.getInstance().getLogInit();
	}
}
