/*
 * Holds the fields of one queue-server reply and builds them from the reply's text form. Parser
 * reads a numeric code before the first colon, then ampersand-separated name=value pairs, and
 * fills the fields through the setters. Any failure becomes a CodeException with Code.ErrorData.
 * clear restores the defaults, and clone copies every field.
 */
package com.quavifen.api;

// 응답 데이터를 파싱한다.
public class Response implements Cloneable {
	private Code code_ = Code.None;							// 응답 코드
	private String key_ = "";								// 대기큐 키
	private int utime_ = 0;									// 서버시간
	private String host_ = "";								// 재큐타입의 서버 주소
	private int port_ = 0;									// 재큐타입의 서버 포트번호
	private int ttl_ = 0;									// 토큰 유효시간
	private float tps_ = 0;									// 현재 큐 처리건수
	private int nwait_ = 0;									// 대기 인원 수
	private int nnext_ = 0;
	
	public Code getCode() {
		return code_;
	}
	
	public void setCode(Code code) {
		this.code_ = code;
	}
	
	public String getKey() {
		return key_;
	}
	
	public void setKey(String key) {
		this.key_ = key;
	}
	
	public int getUptime() {
		return this.utime_;
	}
	
	public void setUptime(int utime) {
		this.utime_ = utime;
	}
	
	public String getHost() {
		return host_;
	}
	
	public void setHost(String host) {
		this.host_ = host;
	}
	
	public int getPort() {
		return port_;
	}
	
	public void setPort(int port) {
		this.port_ = port;
	}
	
	public int getTTL() {
		return ttl_;
	}
	
	/**
	 * A positive first argument caps the stored value. The second is then applied as a floor and
	 * comes last, so it wins when larger. With a stored 300, getTTL(60, 10) gives 60 and
	 * getTTL(60, 120) gives 120. With a stored 5, getTTL(60, 10) gives 10.
	 */
	public int getTTL(int min, int max) {
		int ttl = ttl_;
		if (min > 0 && ttl > min) {
			ttl = min;
		}
		if (ttl < max) {
			ttl = max;
		}
		return ttl;
	}
	
	public void setTTL(int ttl) {
		this.ttl_ = ttl;
	}
	
	public float getTPS() {
		return tps_;
	}
	
	public void setTPS(float tps) {
		this.tps_ = tps;
	}
	
	public int getWaitCount() {
		return nwait_;
	}
	
	public void setWaitCount(int nwait) {
		this.nwait_ = nwait;
	}

	public int getNextCount() {
		return nnext_;
	}
	
	public void setNextCount(int nnext) {
		this.nnext_ = nnext;
	}
	
	/**
	 * Uses the same values as the field initializers, so a cleared instance matches a new one.
	 */
	public void clear() {
		code_ = Code.None;
		key_ = "";
		utime_ = 0;
		host_ = "";
		port_ = 0;
		ttl_ = 0;
		tps_ = 0.0f;
		nwait_ = 0;
		nnext_ = 0;
	}
	
	@Override
	public Response clone() {
		// If Object.clone throws, the trace is printed and null is returned instead of an
		// exception.
		try {
			Response response = (Response)super.clone();
			response.setCode(code_);
			response.setUptime(utime_);
			response.setKey(key_);
			response.setHost(host_);
			response.setPort(port_);
			response.setTTL(ttl_);
			response.setTPS(tps_);
			response.setWaitCount(nwait_);
			response.setNextCount(nnext_);
			return response;
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Expects a decimal code, a colon, then pairs such as key=abc&ttl=30.
	 */
	public static Response Parser(String string) throws CodeException {
		int pos = string.indexOf(":");
		if (pos < 0) {
			throw new CodeException(Code.ErrorData);
		}
		
		Response response = new Response();
		try {
			response.setCode(Code.toEnum(Integer.parseInt(string.substring(0, pos))));
			
			// Pairs without an equals sign are skipped and unknown names are ignored. A repeated
			// name keeps its last value, and "key=a=b" stores "a".
			String[] varray = string.substring(pos + 1).split("&");
			for (String var : varray) {
				String[] tokens = var.split("=");
				if (tokens.length >= 2) {
					if (tokens[0].equals("key")) {
						response.setKey(tokens[1]);
					} else if (tokens[0].equals("utime")) {
						response.setUptime(Integer.parseInt(tokens[1]));
					} else if (tokens[0].equals("ip")) {
						response.setHost(tokens[1]);
					} else if (tokens[0].equals("port")) {
						response.setPort(Integer.parseInt(tokens[1]));
					} else if (tokens[0].equals("ttl")) {
						response.setTTL(Integer.parseInt(tokens[1]));
					} else if (tokens[0].equals("tps")) {
						response.setTPS(Float.parseFloat(tokens[1]));
					} else if (tokens[0].equals("nwait")) {
						response.setWaitCount(Integer.parseInt(tokens[1]));
					} else if (tokens[0].equals("nnext")) {
						response.setNextCount(Integer.parseInt(tokens[1]));
					}
				}
			}
		} catch (Exception e) {
			// Number and other parse errors are rewrapped with their message, so no partly filled
			// Response escapes.
			throw new CodeException(Code.ErrorData, e.getMessage());
		}
		return response;
	}
}
