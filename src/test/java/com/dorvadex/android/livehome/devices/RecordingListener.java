package com.dorvadex.android.livehome.devices;

import com.dorvadex.android.livehome.socket.ISoketConnectListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test listener: keeps the AT text a control sends and the results it reports
 * (applianceId, address, cmd, result, errorNo), as the service would receive them.
 */
public class RecordingListener implements ISoketConnectListener {
	public final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
	public final List<String[]> results = new CopyOnWriteArrayList<String[]>();

	/** Next command sent, waiting for the control's send thread. */
	public String nextSent() throws InterruptedException {
		return sent.poll(5, TimeUnit.SECONDS);
	}

	/** Last reported command name, or null. */
	public String lastCmd() {
		return results.isEmpty() ? null : results.get(results.size() - 1)[2];
	}

	/** Answer to a sent command; the default acknowledges as SocketManager does. */
	protected String answer(String sessionId, String command) {
		return "SUCCEED";
	}

	@Override
	public String sendCommand(String sessionId, String command) {
		sent.add(command);
		return answer(sessionId, command);
	}

	@Override
	public void messageResult(String url, String messageType, String messageId, String message, String method) {
		results.add(new String[] { url, messageType, messageId, message, method });
	}

	@Override
	public String sendCommand(String sessionId, byte[] command) {
		return sendCommand(sessionId, new String(command));
	}

	@Override public void onConnected(String host) {}
	@Override public void onConnecting(String host) {}
	@Override public void onError(String host, String error) {}
	@Override public void onClosed(String host) {}
	@Override public void onTextMessage(String host, String message) {}
	@Override public void saConncetSucceed(String moduleId) {}
	@Override public void saConnectError(String moduleId) {}
	@Override public void phoneConncetSucceed(String userId) {}
	@Override public void phoneConnectError(String userId) {}
	@Override public String saSendCommand(String moduleId, byte[] commond) { return null; }
	@Override public String phoneSendCommand(String userId, String commond) { return null; }
	@Override public void saProcessResult(String moduleId, byte[] response) {}
	@Override public void phoneProcessResult(String userId, String response) {}
	@Override public void cdnProcessResult(String result) {}
	@Override public void cdnConnectError(int errorCount) {}
	@Override public void cdnSocketDisconnect() {}
	@Override public void cdnSocketReconnect() {}
	@Override public void reconnect(String url) {}
	@Override public void processResult(String url, byte[] bytes) {}
	@Override public void disconnect(String url) {}

	/**
	 * Wires a control the way the service does for one appliance, in direct mode: AT text goes to
	 * this listener unchanged and replies are parsed as text.
	 */
	public static RecordingListener attach(DevicesControl control, String applianceId, int type) {
		RecordingListener listener = new RecordingListener();
		control.setSoketConnectListener(listener);
		control.setApplianceId(applianceId);
		control.SetDeivesType(type);
		control.SetDeivesAddress(1);
		control.SetContralType(false);
		return listener;
	}

	/** A status reply "+CMD:v0,v1,...\r\n" of n fields, all "0" except the given index/value pairs. */
	public static String reply(String cmd, int n, Object... pairs) {
		String[] values = new String[n];
		java.util.Arrays.fill(values, "0");
		for (int i = 0; i < pairs.length; i += 2) {
			values[(Integer) pairs[i]] = String.valueOf(pairs[i + 1]);
		}
		return "+" + cmd + ":" + String.join(",", values) + "\r\n";
	}
}
