/*
 * Gson maps a login response into this class, binding short wire keys such as errRsC and wlfUEmpno
 * to longer property names. Required fields are non-null types, optional ones default to null, and
 * deviceKey defaults to an empty string.
 */
package app.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without a no-arg constructor, so it skips these defaults and absent keys,
 * deviceKey included, stay null.
 */
data class LoginResDTO (

	/**
	 * 로그인결과 구분
	 */
	@SerializedName("msg") val msg: String,

	/**
	 * 에러코드
	 */
	@SerializedName("errRsC") val errorCode: String,

	/**
	 * 위탁회원번호
	 */
	@SerializedName("itgspMbno") val integratedMobileNo: String? = null,

	/**
	 * 고객관리번호
	 */
	@SerializedName("cstMngtNo") val customerManagementNo: String? = null,

	/**
	 * 간편사인여부
	 */
	@SerializedName("simpleSignYn") val simpleSignYn: String,

	@SerializedName("code") val code: String,

	@SerializedName("wlfUEmpno") val welfareEmployeeNo: String,

	@SerializedName("autoLgnUkeyNm") val autoLoginUkeyName: String,

	@SerializedName("returnUrl") val returnUrl: String,

	@SerializedName("stlmC") val settlementCode: String? = null,

	@SerializedName("dlngNo") val dealingNo: String? = null,

	@SerializedName("message") val message: String? = null,

	@SerializedName("cstNm") val customerName: String? = null,

	@SerializedName("memberId") val memberId: String? = null,

	@SerializedName("userId") val userId: String? = null,

	@SerializedName("token") val token: String? = null,

	@SerializedName("deviceKey") val deviceKey: String = ""

)
