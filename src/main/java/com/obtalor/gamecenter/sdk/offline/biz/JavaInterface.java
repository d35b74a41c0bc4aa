/*
 * A singleton exposing named callback entry points; only commonMethod has a body, and it
 * dispatches a method name to the class held in cls by reflection.
 */
package com.obtalor.gamecenter.sdk.offline.biz;

import java.lang.reflect.Method;

public class JavaInterface{

	private static JavaInterface instance = null;
	
	private Class<?> cls = null;
	
	private JavaInterface(){
		
	}
	
	public static JavaInterface getInstance(){
		if(instance == null){
			instance = new JavaInterface();
		}
		return instance;
	}
	
	public void getNeverReadMailNum(){};
	
	public void addUserItem(String data){};
	
	public void jumpIntoGameType(String jumpInto){
		
	};
	
	public void discount(String data){};
	
	public void discountForTree(String data){};
	
	public void gameFight(String data){};
	
	/**
	 * Non-empty args select a declared one-String method, otherwise a no-arg one, invoked on a
	 * fresh no-arg instance of cls. Failures are printed and swallowed, and with cls null nothing
	 * happens.
	 */
	public void commonMethod(String methodName, String args){
		try{
			if(cls!=null){
				Method method = null;
				if (args != null && !"".equals(args)) {
					method = cls.getDeclaredMethod(methodName, String.class);
				} else {
					method = cls.getDeclaredMethod(methodName);
				}
				method.invoke(cls.newInstance(), method.getParameterTypes().length == 0 ? new Object[0] : new Object[] { args });
			}
		}catch(Exception e){
			e.printStackTrace();
			
		}
	};
}
