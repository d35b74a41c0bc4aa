/*
 * A lazily created singleton that forwards leaderboard, PvP ranking, archive and filter requests
 * to a CommonRankNet and returns each response string unchanged. The CommonRankNet lives in a
 * static field that the private constructor sets. It therefore exists once getInstance has run,
 * and every caller of these instance methods has already run it.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import com.obtalor.gamecenter.sdk.offline.net.CommonRankNet;

public class CommonRankBiz {

	private static CommonRankBiz instance;
	/**
	 * This field is static but set in the constructor, so each new CommonRankBiz replaces it.
	 * getInstance builds a new one only while instance is null.
	 */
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

	public String getCommonData(String action, String param) {

		return net.getCommonData(action, param);

	}

	public String getPvpArchive(String type) {
		return net.getPvpArchive(type);
	}

	public String getPvpNearUsers(String rankTypeExt, float scoreExt) {
		return net.getNearUsers(rankTypeExt, scoreExt);
	}

	public String getPvpRank(String type, int startRank, int endRank,
			boolean orderBy) {
		return net.getPvpRank(type, startRank, endRank, orderBy);
	}

	public String getPvpRival(String type, String fuid) {
		return net.getPvpRival(type, fuid);
	}

	public String getRanks(String rank_type, int limit,
			String black_ext_rules) {
		return net.getRanks(rank_type, limit, black_ext_rules);

	}

	public String setPvpArchive(String archiveData) {

		return net.setPvpArchive(archiveData);

	}

	public String setPvpRank(String rankType, float value) {
		return net.setPvpRank(rankType, value);

	}

	public String setRanks(String rank_type, float score,
			float score_ext, String black_ext_rules) {

		return net.setRanks(rank_type, score, score_ext,
				black_ext_rules);
	}

}
