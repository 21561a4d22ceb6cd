/*
 * Accepts SA module clients through the same text handshake as phone clients: it sends "AT+WHO=?",
 * reads one reply line that starts with "+WHO:", takes the text before the first comma as the
 * module id, and registers a SaSockeServerChannel under it, replacing any older channel with that
 * id. readRawLine is shared with PhoneSocketServer for reading the reply.
 */
package com.dorvadex.android.livehome.socket;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

public class SaSocketServer extends ISocketServerManager {
	private final String TAG = "SaSocketServer";

	/**
	 * Reads bytes up to an LF or end of stream, dropping the LF and one trailing CR, and decodes
	 * them with the default charset. It returns null only when the stream ended before any byte,
	 * so an empty line gives "". Reading one byte at a time consumes nothing past the line,
	 * leaving all later bytes for the channel's own reader.
	 */
	static String readRawLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			buf.write(b);
		if (b == -1 && buf.size() == 0)
			return null;
		byte[] bytes = buf.toByteArray();
		int len = bytes.length;
		if (len > 0 && bytes[len - 1] == '\r')
			len--;
		return new String(bytes, 0, len);
	}

	public SaSocketServer(int port, ISoketConnectListener soketConnectListener) {
		super(port);
		this.socketListener = soketConnectListener;
	}

	@Override
	protected void creatSocketThread(Socket clientSocket) {
		Log.v(TAG, "Creat sa socket conncet...........");
		Socket client = clientSocket;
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
			String who = readRawLine(client.getInputStream());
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

			// replace() removes every "+WHO:" occurrence, not only the prefix. For example,
			// "+WHO:M7,extra" becomes "M7,extra" and gives moduleId "M7"; with no comma, the whole
			// remainder is the id.
			who = who.replace(IAM, "");
			String[] tempString = who.split("\\,");
			String moduleId = tempString[0];
			// An older channel for the same module is closed and removed first, so the map keeps
			// one channel per module.
			if (saClientList.get(moduleId) != null) {
				removeSAClientSocket(moduleId);
				Log.v(TAG, "remove old sa socket : " + moduleId);
			}
			Log.v(TAG, "sa socket connect succeed : " + moduleId);
			// Its reader thread starts before the success reply is sent, so data the module sends
			// after the reply is already being read.
			SaSockeServerChannel socketThread = new SaSockeServerChannel(client, moduleId, socketListener);
			WRITER.println(SOCKET_SUCCEED);
			saClientList.put(moduleId, socketThread);
			socketListener.saConncetSucceed(moduleId);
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
