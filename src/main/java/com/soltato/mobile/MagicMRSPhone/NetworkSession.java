package com.soltato.mobile.MagicMRSPhone;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;

/**
 * MagicMRSPhone's connection to the relay server: one TCP socket, each packet sent and received with a
 * 4-byte big-endian length in front. Errors are kept as MAGICMRS_NET_ERR_* codes.
 */
class NetworkSession {
	private final String host;
	private final int port;
	private Socket socket;
	private DataInputStream in;
	private DataOutputStream out;
	private int errorCode = 0;

	NetworkSession(String host, int port) {
		this.host = host;
		this.port = port;
	}

	int connect() {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 5000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
			errorCode = 0;
		} catch (UnknownHostException e) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_CONNECT_UNKNOWNHOST;
		} catch (IOException e) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_CONNECT;
		}
		return errorCode;
	}

	void setTimeout(int millis) {
		try {
			if (socket != null)
				socket.setSoTimeout(millis);
		} catch (IOException ignored) {
		}
	}

	/** the local and remote end of this session, which the app-hash check binds to */
	byte[] getSessionInfo() {
		if (socket == null)
			return new byte[0];
		return (socket.getLocalSocketAddress() + "-" + socket.getRemoteSocketAddress()).getBytes(StandardCharsets.UTF_8);
	}

	int send(byte[] data) {
		if (out == null || data == null) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_SEND;
			return errorCode;
		}
		try {
			out.writeInt(data.length);
			out.write(data);
			out.flush();
			errorCode = 0;
		} catch (IOException e) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_SEND;
		}
		return errorCode;
	}

	byte[] receive() {
		if (in == null) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_CONNECT;
			return null;
		}
		try {
			byte[] data = new byte[in.readInt()];
			in.readFully(data);
			errorCode = 0;
			return data;
		} catch (SocketTimeoutException e) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_TIMEOUT;
		} catch (IOException e) {
			errorCode = MagicMRSPhone.MAGICMRS_NET_ERR_CONNECT;
		}
		return null;
	}

	int getErrorCode() {
		return errorCode;
	}

	void close() {
		try {
			if (socket != null)
				socket.close();
		} catch (IOException ignored) {
		}
		socket = null;
		in = null;
		out = null;
	}

	static void sleep(int millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
