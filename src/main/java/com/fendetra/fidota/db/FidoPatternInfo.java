/*
 * Holds one pattern entry in mutable fields with accessors. It has no pin type, but it uses the
 * same defaults of seq -1 and a preset key, and its error counts stay null Strings until set.
 */
package com.fendetra.fidota.db;

/**
 * 패턴 정보 DB 클래스
 *
 */
public class FidoPatternInfo {

	private int seq = -1;
	private String key = "999999";
	private String userName;
	private String certAuthErrorCount;
	private String pureAuthErrorCount;
	private String regDate;

	/**
	 * return 00회
	 */
	public String getCertAuthErrorCount() {
		return certAuthErrorCount;
	}

	public String getKey() {
		return key;
	}

	/**
	 * 순수 인증 에러 횟수
     */
	public String getPureAuthErrorCount() {
		return pureAuthErrorCount;
	}

	public String getRegDate() {
		return regDate;
	}

	public int getSeq() {
		return seq;
	}

	/**
	 * @param count : 00회 
	 */
	public void setCertAuthErrorCount(String count) {
		this.certAuthErrorCount = count;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setPureAuthErrorCount(String pureAuthErrorCount) {
		this.pureAuthErrorCount = pureAuthErrorCount;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

	/**
	 * The parameter is named index, but the value is stored as seq.
	 */
	public void setSeq(int index) {
		this.seq = index;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
