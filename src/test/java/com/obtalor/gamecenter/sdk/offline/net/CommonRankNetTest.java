package com.obtalor.gamecenter.sdk.offline.net;

import static com.obtalor.gamecenter.sdk.offline.net.AllianceNetTest.data;
import static org.junit.Assert.assertEquals;

import com.example.server.GameStart;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.CommonRankBiz;
import com.obtalor.gamecenter.sdk.offline.models.Account;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The common rank service the game calls through CommonRankBiz: PvP ranks, rank lists, PvP archives. */
@RunWith(RobolectricTestRunner.class)
public class CommonRankNetTest {

	/** A PvP rank set for two players and read back in order; a rank list set and read; an archive set and fetched. */
	@Test
	public void ranksAndArchiveComeBackFromTheServer() throws Exception {
		GameStart.start();
		Account first = Global.curAccount;
		Account second = new AccountNet().quickReg().body;
		CommonRankBiz ranks = CommonRankBiz.getInstance();
		String pvp = "arena" + first.getUid();
		String list = "level" + first.getUid();
		try {
			data(ranks.setPvpRank(pvp, 80.5f));
			data(ranks.setRanks(list, 30, 2, ""));
			Global.curAccount = second;
			data(ranks.setPvpRank(pvp, 95f));
			data(ranks.setRanks(list, 30, 5, ""));

			JSONArray board = (JSONArray) data(ranks.getPvpRank(pvp, 1, 10, false));
			assertEquals(2, board.length());
			assertEquals(second.getUid(), board.getJSONObject(0).getString("uid"));
			assertEquals(95.0, board.getJSONObject(0).getDouble("value"), 0.001);
			assertEquals(first.getUid(), board.getJSONObject(1).getString("uid"));
			assertEquals(80.5, board.getJSONObject(1).getDouble("value"), 0.001);

			JSONArray top = (JSONArray) data(ranks.getRanks(list, 1, ""));
			assertEquals(1, top.length());
			assertEquals(second.getUid(), top.getJSONObject(0).getString("uid"));

			data(ranks.setPvpArchive("{\"team\":[3,7]}"));
			assertEquals("{\"team\":[3,7]}", ((JSONObject) data(ranks.getPvpArchive(""))).getString("data"));
		} finally {
			Global.curAccount = first;
		}
	}
}
