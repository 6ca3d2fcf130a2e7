package app.dto

import com.google.gson.annotations.SerializedName

data class LoginReqDTO(

	/**
	 * 로그인아이디
	 * 로그인 아이디
	 */
	@SerializedName("loginId") val loginId: String? = null,

	/**
	 * 로그인비번
	 * 로그인 비밀번호
	 */
	@SerializedName("password") val password: String? = null,

	/**
	 * 로그인타입
	 */
	@SerializedName("loginType") val loginType: String? = null,

	/**
	 * 모바일디바이스PK번호
	 */
	@SerializedName("mblDvcDrmNo") val mobileDeviceDrmNo: String? = null,

	/**
	 * 모바일 로그인여부값
	 */
	@SerializedName("isApp") val isApp: String? = null,

	/**
	 * 모바일 버전
	 * 모바일 버전
	 */
	@SerializedName("appVersion") val appVersion: String? = null,

	/**
	 * 정산처번호
	 */
	@SerializedName("spacdStlmCNo") val settlementNo: String? = null,

	/**
	 * 딜링번호
	 */
	@SerializedName("dlngNo") val dealingNo: String? = null,

	/**
	 * 고객관리번호
	 */
	@SerializedName("cstMngtNo") val customerManagementNo: String? = null,

	/**
	 * 자동로그인유키
	 */
	@SerializedName("autoLgnUkeyNm") val autoLoginUkeyName: String? = null,

	/**
	 * SSO 토큰
	 */
	@SerializedName("mySsoTkn") val ssoToken: String? = null,

	/**
	 * 자동로그인여부
	 */
	@SerializedName("autoLgnYn") val autoLoginYn: String? = null,

	/**
	 * CI번호
	 */
	@SerializedName("ciNo") val ciNo: String? = null,

	/**
	 * 사용자인증타입
	 */
	@SerializedName("fidoIftype") val fidoInterfaceType: String? = null,

	/**
	 * 전자서명값
	 */
	@SerializedName("ctfTknCn") val certificateTokenContent: String? = null,

	/**
	 * 자동로그인 키 발급 요청 (AutoLoginActivity): 구분코드, 토큰ID, 앱버전, 로그인수단, OTP인증키, 데이터정보
	 */
	@SerializedName("clCd") val clCd: String? = null,
	@SerializedName("tknId") val tknId: String? = null,
	@SerializedName("appVrsn") val appVrsn: String? = null,
	@SerializedName("lginVctn") val lginVctn: String? = null,
	@SerializedName("otpCrtfk") val otpCrtfk: String? = null,
	@SerializedName("dataInfo") val dataInfo: String? = null

)
