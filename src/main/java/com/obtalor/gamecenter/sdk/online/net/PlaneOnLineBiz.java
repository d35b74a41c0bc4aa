package com.obtalor.gamecenter.sdk.online.net;

import com.obtalor.gamecenter.sdk.offline.net.PlanOnlineNet;

public class PlaneOnLineBiz {
	public PlanOnlineNet net = null;
	public PlaneOnLineBiz() {
		net = new PlanOnlineNet();
	}
	
	private PlanOnlineNet getNet(){
		if(net==null) 
			net = new PlanOnlineNet();		
		return net;
	}
	
	public String addPvpScore(String userName,String time,String score,String reward){
		return getNet().addPvpScore(userName, time, score, reward);
	}
	public String checkHeart(){
		return getNet().checkHeart();
	}	
	public String delMailList(String guid){
		return getNet().delMailList(guid);
	}
	public String gameArchive(String msg){
		return getNet().gameArchive(msg);
	}
	public String get3V3RandomByRange(){
		return getNet().get3V3RandomByRange();
	}
	public String get3V3Rank(int mapId){
		return getNet().get3V3Rank(mapId);
	}
	public String get3V3Top10(){
		return getNet().get3V3Top10();
	}	
	public String getAllRanks(String msg){
		return getNet().getAllRanks( msg);
	}	
	public void getGameParam(String msg){
		getNet().getGameParam(msg);
	}
	public String getPvpRank(String msg){
		return getNet().getPvpRank( msg);
	}	
	public String getPvpUserData(String msg){
		return getNet().getPvpUserData(msg);
	}	
	public String getPvpUserList(){
		return getNet().getPvpUserList();
	}	
	public String getShareInfo(){
		return getNet().getShareInfo();
	}	
	public String getgameArchive(String msg){
		return getNet().getgameArchive( msg);
	}
	public String resetgameArchive(){
		return getNet().resetgameArchive();
	}
	public String save3V3Archive(String msg){
		return getNet().save3V3Archive( msg);
	}
	public String save3V3Score(String load1,String load2){
		return getNet().save3V3Score( load1, load2);
	}
	public String setAllRanks(String msg,String msg1){
		return getNet().setAllRanks( msg,msg1);
	}
	public String submitShareInfo(String msg){
		return getNet().submitShareInfo( msg);
	}
}
