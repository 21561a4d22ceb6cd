/*
 * Accepts phone clients through a text handshake: it sends "AT+WHO=?", expects one reply line of
 * the form "+WHO:<anything>,<userId>", and registers a PhoneSockeServerChannel under that userId,
 * replacing any older channel with the same id. Any other reply closes the connection without
 * registering it.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class PhoneSocketServer extends ISocketServerManager {
	private final String TAG = "PhoneSocketServer";

	public PhoneSocketServer(int port, ISoketConnectListener soketConnectListener) {
		super(port);
		this.socketListener = soketConnectListener;
	}

	@Override
	protected void creatSocketThread(Socket client) {
		Log.v(TAG, "Creat phone socket conncet...........");
		// IN/OUT
		BufferedReader READER = null;
		PrintWriter WRITER = null;

		String WHOAREYOU = "AT+WHO=?";
		String IAM = "+WHO:";
		String SOCKET_SUCCEED = "+WHO:SUCCEED";
		try {
			READER = new BufferedReader(new InputStreamReader(client.getInputStream()));
			WRITER = new PrintWriter(new BufferedWriter(new OutputStreamWriter(client.getOutputStream())), true);
			WRITER.println(WHOAREYOU);
			// Reads the reply straight from the socket stream rather than through READER, so no
			// later bytes sit in READER's buffer where the channel's own reader would never see
			// them.
			String who = SaSocketServer.readRawLine(client.getInputStream());
			if (who == null || !who.startsWith(IAM)) {
				Log.v(TAG, "illegal socket connecting >>> : " + who);
				if (client != null)
					client.close();
				if (READER != null)
					try {
						READER.close();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				if (WRITER != null)
					WRITER.close();
				return;
			}
			// Exactly one comma is required; for example, "+WHO:x,42" splits into "+WHO:x" and
			// "42" and gives userId "42", while "+WHO:42" is rejected.
			String[] tempString = who.split("\\,");
			if (tempString.length == 2) {
				String userId = tempString[1];
				// An existing channel for the same userId is destroyed and removed first, so the
				// map keeps one channel per user.
				if (phoneClientList.get(userId) != null) {
					removePhoneClientSocket(userId);
					Log.v(TAG, "remove old phone socket : " + userId);
				}
				Log.v(TAG, "phone socket connect succeed : " + userId);
				PhoneSockeServerChannel socketChannel = new PhoneSockeServerChannel(client, userId, socketListener);
				WRITER.println(SOCKET_SUCCEED);
				phoneClientList.put(userId, socketChannel);
				socketListener.phoneConncetSucceed(userId);
			} else {
				Log.v(TAG, "illegal socket connecting >>> : " + who);
				client.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
			if (READER != null)
				try {
					READER.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			if (WRITER != null)
				WRITER.close();
		}
	}
}
