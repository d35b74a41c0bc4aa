package com.obtalor.gamecenter.sdk.offline.net;

import com.obtalor.gamecenter.sdk.offline.config.AllianceUrls;
import com.obtalor.gamecenter.sdk.offline.utils.HttpClientUtil;
import com.obtalor.gamecenter.sdk.offline.utils.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Each method posts one JSON body to an AllianceUrls endpoint and returns the raw response text.
 * Any exception, including one from building the JSON, is logged and turns into "", so callers
 * cannot tell a thrown error from an empty reply.
 */
public class AllianceNet extends BaseNet {

	/**
	 * 获取所有公会列表
	 * @return "" when http error return result otherwise
	 */
	public String getAllAlliance() {
		// Goes through queryAlliance with only "type" set; the id and name lookups below use the
		// same key with the values "id" and "name".
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("type", "all");
		return queryAlliance(param);
	}

	/**
	 * 获取公会的动态信息
	 * @param id 待获取的公会id
	 * @return "" when http error return result otherwise
	 */
	public String getAllianceDynamicInfo(int id){
		String result = "";
		try{
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			// allianceId goes out as a JSON number here and in the other direct calls. Only
			// queryAllianceById sends it as text.
			result = HttpClientUtil.postJSON(AllianceUrls.getAllianceDynamiInfoUrl(), json);
		}catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

    /**
     * 获取公会在线情况
     * @param id 待获取的公会id
     * @return "" when http error return result otherwise
     */
    public String getAllianceOnlineInfo(int id) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            json.put("allianceId", id);
            result = HttpClientUtil.postJSON(AllianceUrls.getAllianceOnlineInfoUrl(), json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return result;
    }

	/**
	 * 获取公会的系统消息
	 * @param id 待获取的公会id
	 * @return "" when http error return result otherwise
	 */
	public String getAllianceSystemMessages(int id){
		String result = "";
		try{
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(AllianceUrls.getAllianceSystemMessagesUrl(), json);
		}catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 获取所有公会成员的信息
	 * @param id 待获取的公会id
	 * @return "" when http error return result otherwise
	 */
	public String getAllianceUsers(int id) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getAllianceMembersUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 获取联盟副盟主的信息
	 * @param id 待获取的公会id
	 * @return "" when http error return result otherwise
	 */
	public String getIntentAlliancePresidentInfo(int id){
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getIntentPresidentInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 获取加入该公会的所有通知
	 * @param id 待获取的公会id
	 * @return "" when http error return result otherwise
	 */
	 public String getIntentJoinAllianceDatas (int id) {
		 String result = "";
		 try {
			 JSONObject json = new JSONObject();
			 json.put("allianceId", id);
			 result = HttpClientUtil.postJSON(
					 AllianceUrls.getIntentsJoinAllianceUrl(), json);
		 } catch (Exception e) {
			 Log.printStackTrace(e);
		 }
		 return result;
	 }

	/**
	 * 成为公会副盟主
	 * @param id 公会id
	 * @return "" when http error return result otherwise
	 */
	public String intentAlliancePresident(int id){
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getIntentPresidentUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

    /**
     * 申请加入公会
     * @param id 待加入公会id
     * @param level 角色等级
     * @param fighting 战斗力
     * @return "" when http error return result otherwise
     */
    public String intentJoinAlliance(int id, int level, int fighting) {
        String result = "";
        try {
            JSONObject json = new JSONObject();
            // level and fighting are forwarded as plain ints with no range check.
            json.put("allianceId", id);
            json.put("level",level);
            json.put("fighting",fighting);
            result = HttpClientUtil.postJSON(
                    AllianceUrls.getIntentJoinAllianceUrl(), json);
        } catch (Exception e) {
            Log.printStackTrace(e);
        }
        return result;
    }

	/**
	 * 将某人踢出公会或自己退出公会
	 * @param id 公会id
	 * @param target_id 踢出公会或自己退出公会成员的id
	 * @return "" when http error return result otherwise
	 */
	public String leaveAlliance(int id, String target_id){
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			// With org.json, putting a null value removes the key, so a null target_id is left out
			// of the body rather than sent as null.
			json.put("target_id", target_id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getLeaveAllianceUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 修改公会信息
	 * @param id 公会id
	 * @param type 修改的项目
	 * @param data 要修改到的数据
	 * @return "" when http error return result otherwise
	 */
	public String modifyAllianceInfo(int id, String type, String data) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			// type and data are passed through unchanged; which values are accepted is decided by
			// the endpoint.
			json.put("type", type);
			json.put("data", data);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getModifyAllianceInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 通用公会查询接口
	 * @param paramMap 查询参数，可为null
	 * @return "" when http error return result otherwise
	 */
	public String queryAlliance(HashMap<String, String> paramMap) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// A null map is allowed and sends an empty JSON object.
			if(paramMap != null){
				// Keys are copied in HashMap iteration order, so the field order in the body is
				// not fixed. Every value is a string, and a null value drops its key.
				for(String key: paramMap.keySet()){
					json.put(key, paramMap.get(key));
				}
			}
			result = HttpClientUtil.postJSON(AllianceUrls.getQueryAllianceInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 通过id获取公会
	 * @param id 公会id
	 * @return "" when http error return result otherwise
	 */
	public String queryAllianceById(int id) {
		HashMap<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "id");
		// The map holds only strings, so the id becomes text, e.g. 42 becomes "42", unlike the
		// numeric allianceId used elsewhere in this class.
		paramMap.put("allianceId", id + "");
		return queryAlliance(paramMap);
	}

	/**
	 * 通过名字获取公会
	 * @param name 公会名称
	 * @return "" when http error return result otherwise
	 */
	public String queryAllianceByName(String name) {
		HashMap<String,String> paramMap = new HashMap<String, String>();
		paramMap.put("type", "name");
		// A null name drops the "name" key, leaving only "type":"name" in the body.
		paramMap.put("name", name);
		return queryAlliance(paramMap);
	}

	/**
	 * 查询公会红包
	 * @return "" when http error return result otherwise
	 * @param id 公会id
	 */
	public String queryAllianceRedPackInfo(int id) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getQueryAllianceRedPackInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 获取聊天服务器Id
	 * @return "" when http error return result otherwise
	 */
	public String queryChatServerId() {
		try {
			// Passes null as the body, unlike queryUserAllianceId, which posts an empty object.
			// The result is returned straight from the try, so "" comes only from the catch.
			return HttpClientUtil.postJSON(AllianceUrls.getQueryChatServerId(), null);
		} catch (Exception e) {
			Log.printStackTrace(e);
			return "";
		}
	}

	/**
	 * 查询玩家角色信息
	 * @param target_id 要查询的玩家id
	 * @return "" when http error return result otherwise
	 */
	public String queryRoleInfo(String target_id) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("target_id", target_id);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getQueryRoleInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 查询自己的公会
	 * @return "" when http error return result otherwise
	 */
	public String queryUserAllianceId() {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			// No field is set; the request body is an empty JSON object.
			result = HttpClientUtil.postJSON(
					AllianceUrls.getQueryUserAllianceIdUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 拒绝某人加入公会
	 * @param id 公会id
	 * @param join_uid 被拒绝加入者的uid
	 * @return "" when http error return result otherwise
	 */
	public String refuseJoinAlliance(int id, String join_uid) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			json.put("join_uid", join_uid);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getRefuseJoinAllianceUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 同意某人加入公会
	 * @param id 公会id
	 * @param join_uid 同意某人进入公会的uid
	 * @param fighting 该用户的战斗力
	 * @return "" when http error return result otherwise
	 */
	public String accessJoinAlliance(int id, String join_uid, int fighting) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			json.put("join_uid", join_uid);
			json.put("fighting", fighting);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getAccessJoinAllianceUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 创建联盟
	 * @param name 公会名称
	 * @param icon 创建者角色的icon
	 * @param fighting 战斗力
	 * @return "" when http error return result otherwise
	 */
	public String createAlliance(String name, String icon, int fighting) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("name", name);
			json.put("icon", icon);
			json.put("fighting", fighting);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getCreateAllianceUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 预留
	 * @param id 公会id
	 * @param type 对应具体详细功能描述
	 * @param num 数量
	 * @return "" when http error return result otherwise
	 */
	public String updateAllianceInfo(int id, String type, int num) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			json.put("type", type);
			json.put("num", num);
			result = HttpClientUtil.postJSON(
					AllianceUrls.getUpdateAllianceInfoUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 升级公会
	 * @param id 公会id
	 * @param value 要升级到的级别
	 * @return "" when http error return result otherwise
	 */
	 public String upgradeAlliance (int id, int value) {
		 String result = "";
		 try {
			 JSONObject json = new JSONObject();
			 json.put("allianceId", id);
			 // The target level is sent under "level", not "value".
			 json.put("level", value);
			 result = HttpClientUtil.postJSON(AllianceUrls.getUpgradeAllianceUrl(), json);
		 } catch (Exception e) {
			 Log.printStackTrace(e);
		 }
		 return result;
	 }

	/**
	 * 上传进入游戏成功的状态
	 * @param id 公会id
	 * @return "" when http error return result otherwise
	 */
	public String uploadEnterGameStatus(int id){
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(AllianceUrls.getUploadEnterGameUrlStatusUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}


	/**
	 * 上传退出游戏的状态
	 * @param id 公会id
	 * @return "" when http error return result otherwise
	 */
	public String uploadExitGameStaus(int id){
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			result = HttpClientUtil.postJSON(AllianceUrls.getUploadExitGameStatusUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 点赞
	 * @param target_id 动态来源用户Id
	 * @return "" when http error return result otherwise
	 */
	public String uploadLikeSomeoneEvent(String target_id) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("target_id", target_id);
			result = HttpClientUtil.postJSON(AllianceUrls.getLikeSomeoneEventUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 开公会红包/查看红包数据
	 * @param id 公会id
	 * @param target_id 用户Id
	 * @param time 时间戳
	 * @return "" when http error return result otherwise
	 */
	public String uploadOpenAllianceRedPack(int id, String target_id, String time) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			json.put("target_id", target_id);
			// time is forwarded as the given string without parsing.
			json.put("time", time);
			result = HttpClientUtil.postJSON(AllianceUrls.getUploadOpenAllianceRedPackUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 创建一个系统消息
	 * @param id 公会ID
	 * @param info 需要创建的消息内容
	 * @return "" when http error return result otherwise
	 */
	public String addAllianceSystemMessage(int id, String info){
		String result = "";
		try{
			JSONObject json = new JSONObject();
			json.put("allianceId", id);
			// The info argument is sent under the key "message".
			json.put("message", info);
			result = HttpClientUtil.postJSON(AllianceUrls.getAddAllianceSystemMessageUrl(), json);
		}catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}

	/**
	 * 修改成员的职位
	 * @param allianceId 公会ID
	 * @param type      职位变更类型
	 * @param target_id 被修改职务的target_id
	 * @return "" when http error return result otherwise
	 */
	public String changeAlliancePosition(int allianceId, int type, String target_id) {
		String result = "";
		try {
			JSONObject json = new JSONObject();
			json.put("allianceId", allianceId);
			// type is turned into text, e.g. 2 becomes "2", while allianceId beside it stays a
			// number.
			json.put("type", type + "");
			json.put("target_id", target_id);
			result = HttpClientUtil.postJSON(AllianceUrls.getChangeAlliancePositionUrl(), json);
		} catch (Exception e) {
			Log.printStackTrace(e);
		}
		return result;
	}
}
