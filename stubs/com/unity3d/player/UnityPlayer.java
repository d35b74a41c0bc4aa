// Stand-in for the Unity runtime's UnityPlayer (Unity is the host program and is not served):
// records each message the SDKs send to the game, where tests and starts can read it, and prints it.
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

	/** Every message sent, as "object.method(message)". */
	public static final List<String> messages = new CopyOnWriteArrayList<String>();

	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + "(" + msg + ")";
		messages.add(line);
		System.out.println("[unity] " + line);
	}
}
