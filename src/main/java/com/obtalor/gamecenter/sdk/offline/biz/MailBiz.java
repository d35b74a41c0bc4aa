/*
 * Builds and caches the player's mailbox in the mail_file preferences. The getMailList overloads
 * merge server mails, fetched through PlaneBiz or passed in as an array, with the list cached
 * under mail. They skip ids stored under delete_mail_id and keep the read and reward state saved
 * locally. loadData puts unread mail first, getNeverReadMailNum counts unread entries, and
 * saveMailState writes the current list back. timerGetMail repeats the PlaneBiz fetch every ten
 * minutes.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Mail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailBiz {
	private static MailBiz instance=null;
	/**
	 * This is set up together with the instance, so Global.gameContext must be set before the
	 * first getInstance call.
	 */
	SharedPreferences spf=Global.gameContext.getSharedPreferences("mail_file", Context.MODE_PRIVATE);
	public int neverReadNum=0;
	
	public ArrayList<Mail> mailList=null;
	
	public static MailBiz getInstance(){
		if(instance==null){
			instance=new MailBiz();
		}
		return instance;
	}
	
	/**
	 * 获取删除的邮件JSONARRAY字符串
	 */
	public String getDelIds(ArrayList<Mail> data){
		// Builds an array of objects holding only an id, the same form getMailList reads from
		// delete_mail_id. Null or empty input, or a JSON error, gives an empty string.
		String json="";
		try {
			if(data==null||data.size()==0)return json;
			JSONArray array=new JSONArray();
			for(int i=0;i<data.size();i++){
				Mail mail=data.get(i);
				JSONObject item=new JSONObject();
				item.put("id", mail.id);
				array.put(item);
			}
			return array.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/***
	 * 启用定时任务来获取邮件
	 */
	public void timerGetMail(final String tokenId){
		// The Handler binds to the calling thread's Looper, so the calling thread must have one.
		// The task first runs after 600000 ms (ten minutes) and then reposts itself with the same
		// delay each time.
		final Handler handler=new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MailBiz.getInstance().getMailList(tokenId);
				handler.postDelayed(this, 1000*60*10);
			}
		}, 1000*60*10);
	}
	
	/**
	 * 获取邮件
	 */
	public void getMailList(String tokenId){
		try {
			// mailList is replaced at once, so readers see an empty list until the merge below
			// refills it.
			mailList=new ArrayList<Mail>();
			ArrayList<Mail> allMails = new ArrayList<Mail>();
			// A malformed value here is logged and leaves no ids filtered.
			String delIds=spf.getString("delete_mail_id", "");
			ArrayList<Integer> delIdList=new ArrayList<Integer>();
			if(!"".equals(delIds)){
				try {
					JSONArray idArray=new JSONArray(delIds);
					for(int i=0;i<idArray.length();i++){
						JSONObject item=idArray.getJSONObject(i);
						delIdList.add(item.getInt("id"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
				JSONObject res=PlaneBiz.getInstance().getMailList(tokenId);
			
			    if(res!=null&&res.has("status")){
			    	int status=res.getInt("status");
			    	// Only status 1 carries mails in data. Any other status, or a failed request,
			    	// leaves allMails empty, and every cached mail is then kept as local-only.
			    	if(status==1){
			    		JSONArray array=res.getJSONArray("data");
			    		for(int i=0;i<array.length();i++){
			    			JSONObject item=array.getJSONObject(i);
			    			Mail mail=new Mail(item);
			    			boolean isDel=false;
			    			for(int j = 0; j < delIdList.size(); j++){
			    				if(mail.id==delIdList.get(j).intValue()){
			    					isDel=true;
			    					break;
			    				}
			    			}
			    			if(isDel){
			    				continue;
			    			}
			    			allMails.add(mail);
			    		}
			    	}
			    }
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			String mailJson="";
			
			try {
				if (allMails != null && mailList != null) {
					// mailList and allMails share the same Mail objects, so state copied onto
					// allMails below also shows in mailList.
					mailList.addAll(allMails);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			ArrayList<Mail> readList=new ArrayList<Mail>();
			try {
				mailJson=spf.getString("mail", "");
				if(!"".equals(mailJson)){
					JSONArray items=new JSONArray(mailJson);
					for(int i=0;i<items.length();i++){
						JSONObject item=items.getJSONObject(i);
						Mail mail=new Mail(item);
						
						// When the server also sent a cached mail, the cached isRead and isReward
						// overwrite the server values. A cached mail the server no longer sends is
						// appended and, if read, is also noted for trimming.
						boolean isAdd=true;//本地的数据是不是也存在在网络数据中
						for (int j = 0; j < allMails.size(); j++) {
							if(mail.id==allMails.get(j).id){
								allMails.get(j).isRead=mail.isRead;
								allMails.get(j).isReward=mail.isReward;
								isAdd=false;
							}
						}
						if(isAdd){//如果本地数据不存在在网络数据中的话,就保存在本地中
							if(mail.isRead!=0){
								readList.add(mail);
							}
							mailList.add(mail);
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// With ten or more mails, read local-only mails are dropped. For example, 8 server
			// mails plus 3 local-only mails, 2 of them read, gives 11, so 2 are removed and 9
			// stay.
			if(mailList.size()>=10){
				for(Mail mail:readList){
					mailList.remove(mail);
				}
			}
			SharedPreferences.Editor e=spf.edit();
			// The merged and trimmed list becomes the new cache.
			String curMaialJson=new Mail().toJson(mailList);
			e.putString("mail", curMaialJson);
			e.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Runs the same merge as the token overload, with the server mails supplied directly; a null
	 * or empty array behaves like a failed fetch.
	 */
	public void getMailList(JSONArray mailArray){
		try {
			mailList=new ArrayList<Mail>();
			ArrayList<Mail> allMails = new ArrayList<Mail>();
			String delIds=spf.getString("delete_mail_id", "");
			ArrayList<Integer> delIdList=new ArrayList<Integer>();
			if(!"".equals(delIds)){
				try {
					JSONArray idArray=new JSONArray(delIds);
					for(int i=0;i<idArray.length();i++){
						JSONObject item=idArray.getJSONObject(i);
						delIdList.add(item.getInt("id"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			try {
			   
			    	if(mailArray!=null&&mailArray.length()>0){
			    		for(int i=0;i<mailArray.length();i++){
			    			JSONObject item=mailArray.getJSONObject(i);
			    			Mail mail=new Mail(item);
			    			boolean isDel=false;
			    			for(int j = 0; j < delIdList.size(); j++){
			    				if(mail.id==delIdList.get(j).intValue()){
			    					isDel=true;
			    					break;
			    				}
			    			}
			    			if(isDel){
			    				continue;
			    			}

			    			allMails.add(mail);
			    		}
			    	}
			    
			} catch (Exception e2) {
				e2.printStackTrace();
			}
			
			String mailJson="";
			
			try {
				if (allMails != null && mailList != null) {
					mailList.addAll(allMails);
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			ArrayList<Mail> readList=new ArrayList<Mail>();
			try {
				mailJson=spf.getString("mail", "");
				if(!"".equals(mailJson)){
					JSONArray items=new JSONArray(mailJson);
					for(int i=0;i<items.length();i++){
						JSONObject item=items.getJSONObject(i);
						Mail mail=new Mail(item);
						
						boolean isAdd=true;//本地的数据是不是也存在在网络数据中
						for (int j = 0; j < allMails.size(); j++) {
							if(mail.id==allMails.get(j).id){
								allMails.get(j).isRead=mail.isRead;
								allMails.get(j).isReward=mail.isReward;
								isAdd=false;
							}
						}
						if(isAdd){//如果本地数据不存在在网络数据中的话,就保存在本地中
							if(mail.isRead!=0){
								readList.add(mail);
							}
							mailList.add(mail);
						}
						
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			if(mailList.size()>=10){
				for(Mail mail:readList){
					mailList.remove(mail);
				}
			}
			SharedPreferences.Editor e=spf.edit();
			String curMaialJson=new Mail().toJson(mailList);
			e.putString("mail", curMaialJson);
			e.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取未读邮件的数量
	 */
	public int getNeverReadMailNum(){
		// Counts mails whose isRead is exactly 0; a null list gives 0.
		int i=0;
		if(mailList!=null&&mailList.size()!=0){
			for(Mail mail:mailList){
				if(mail.isRead==0){
					i++;
				}
			}
		}
		return i;
	}
	
	/**
	 * 加载数据
	 */
	public void loadData(){
		ArrayList<Mail> readList=new ArrayList<Mail>();
		ArrayList<Mail> unreadList=new ArrayList<Mail>();
		// isRead 1 counts as read. 0 and every other value count as unread and go first, and each
		// group keeps its original order.
		if(mailList!=null&&mailList.size()!=0){
			for(Mail mail:mailList){
				if(mail.isRead==0){
					unreadList.add(mail);
				}else if(mail.isRead==1){
					readList.add(mail);
				}else{
					unreadList.add(mail);
				}
			}
		}else{
			// The cache is read only when the list is null or empty; an unreadable cache gives an
			// empty list.
			String json=spf.getString("mail", "");
			if(!"".equals(json)){
				try {
					JSONArray items=new JSONArray(json);
					for(int i=0;i<items.length();i++){
						JSONObject item=items.getJSONObject(i);
						Mail mail=new Mail(item);
						if(mail.isRead==0){
							unreadList.add(mail);
						}else if(mail.isRead==1){
							readList.add(mail);
						}else{
							unreadList.add(mail);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
		// mailList is always replaced here, possibly with an empty list.
		mailList=new ArrayList<Mail>();
		mailList.addAll(unreadList);
		mailList.addAll(readList);
	}
	
	/**
	 * 保存信息的状态
	 */
	public void saveMailState(){
		// Writes whatever mailList holds, including the order set by loadData, to the mail key.
		String json=new Mail().toJson(mailList);
		if(spf!=null){
			SharedPreferences.Editor e=spf.edit();
			e.putString("mail", json);
			e.commit();
		}
	}
}
