/*
 * Forwards each online-play request (PvP scores, 3V3 archives and ranks, mail deletion, heartbeat,
 * game archives, share info) unchanged to one PlanOnlineNet instance and hands its result straight
 * back to the caller. The constructor creates that instance up front. The field is public and can
 * be replaced or set to null from outside, so every forwarder reaches it through getNet.
 */
package com.obtalor.gamecenter.sdk.online.net;

import com.obtalor.gamecenter.sdk.offline.net.PlanOnlineNet;

public class PlaneOnLineBiz {
	public PlanOnlineNet net = null;
	public PlaneOnLineBiz() {
		net = new PlanOnlineNet();
	}
	
	/**
	 * Rebuilds the delegate when net has been set to null, so none of the forwarders below can
	 * call through a null reference.
	 */
	private PlanOnlineNet getNet(){
		if(net==null) 
			net = new PlanOnlineNet();		
		return net;
	}
	
	public String addPvpScore(String isWin,String rivalScore,String maxCount,String myScore){
		return getNet().addPvpScore(isWin, rivalScore, maxCount, myScore);
	}
	public String checkHeart(){
		return getNet().checkHeart();
	}	
	public String delMailList(String ids){
		return getNet().delMailList(ids);
	}
	public String gameArchive(String data){
		return getNet().gameArchive(data);
	}
	public String get3V3RandomByRange(){
		return getNet().get3V3RandomByRange();
	}
	public String get3V3Rank(int count){
		return getNet().get3V3Rank(count);
	}
	public String get3V3Top10(){
		return getNet().get3V3Top10();
	}	
	public String getAllRanks(String count){
		return getNet().getAllRanks( count);
	}	
	/**
	 * This is the one forwarder that returns nothing, so nothing PlanOnlineNet produces for the
	 * callback argument comes back to this caller.
	 */
	public void getGameParam(String callback){
		getNet().getGameParam(callback);
	}
	public String getPvpRank(String count){
		return getNet().getPvpRank( count);
	}	
	public String getPvpUserData(String rivalId){
		return getNet().getPvpUserData(rivalId);
	}	
	public String getPvpUserList(){
		return getNet().getPvpUserList();
	}	
	public String getShareInfo(){
		return getNet().getShareInfo();
	}	
	public String getgameArchive(String type){
		return getNet().getgameArchive( type);
	}
	public String resetgameArchive(){
		return getNet().resetgameArchive();
	}
	public String save3V3Archive(String data){
		return getNet().save3V3Archive( data);
	}
	public String save3V3Score(String count,String score){
		return getNet().save3V3Score( count, score);
	}
	public String setAllRanks(String type,String value){
		return getNet().setAllRanks( type,value);
	}
	public String submitShareInfo(String invite_code){
		return getNet().submitShareInfo( invite_code);
	}
}
