package com.obtalor.gamecenter.sdk.offline.net;

import static org.junit.Assert.assertEquals;

import com.example.server.GameStart;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The alliance (guild) calls the game makes through AllianceNet, two players against the alliance server. */
@RunWith(RobolectricTestRunner.class)
public class AllianceNetTest {

	static Object data(String reply) throws Exception {
		JSONObject json = new JSONObject(reply);
		assertEquals(reply, 1, json.getInt("status"));
		return json.get("data");
	}

	/** Created, found by id and by name, joined by another player, members listed, a system message added and read, left. */
	@Test
	public void allianceCreatedFoundJoinedAndLeft() throws Exception {
		GameStart.start();
		Account leader = Global.curAccount;
		Account player = new AccountNet().quickReg().body;
		AllianceNet net = new AllianceNet();
		String name = "Dragons " + leader.getUid();
		try {
			int id = ((JSONObject) data(net.createAlliance(name, "icon_3", 300))).getInt("allianceId");
			assertEquals(name, ((JSONObject) data(net.queryAllianceById(id))).getString("name"));
			assertEquals(id, ((JSONObject) data(net.queryAllianceByName(name))).getInt("allianceId"));

			Global.curAccount = player;
			data(net.intentJoinAlliance(id, 12, 200));
			Global.curAccount = leader;
			data(net.accessJoinAlliance(id, player.getUid(), 200));
			JSONArray members = (JSONArray) data(net.getAllianceUsers(id));
			assertEquals(2, members.length());
			assertEquals(leader.getUid(), members.getJSONObject(0).getString("target_id"));
			assertEquals(player.getUid(), members.getJSONObject(1).getString("target_id"));
			assertEquals(500, ((JSONObject) data(net.queryAllianceById(id))).getInt("fighting"));

			data(net.addAllianceSystemMessage(id, "Welcome, " + player.nickname));
			Global.curAccount = player;
			JSONArray messages = (JSONArray) data(net.getAllianceSystemMessages(id));
			assertEquals("Welcome, " + player.nickname, messages.getJSONObject(0).getString("message"));

			data(net.leaveAlliance(id, player.getUid()));
			assertEquals(0, ((JSONObject) data(net.queryUserAllianceId())).getInt("allianceId"));
			assertEquals(1, ((JSONArray) data(net.getAllianceUsers(id))).length());
		} finally {
			Global.curAccount = leader;
		}
	}
}
