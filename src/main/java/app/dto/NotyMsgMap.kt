package app.dto

import com.google.gson.annotations.SerializedName

data class NotyMsgMap(
	/**
	 * 메시지 이미지URL
	 */
	@SerializedName("IMG_URL") var imageUrl: String? = null,

	/**
	 * 메시지 내용
	 */
	@SerializedName("NOTY_CN") var notyContent: String? = null,

	/**
	 * 메시지 제목
	 */
	@SerializedName("NOTY_MSG_TIT") var notyMsgTitle: String? = null,

	/**
	 * UMS 메시지 ID
	 */
	@SerializedName("UMS_MSG_ID") var umsMsgId: String? = null,

	/**
	 * 메시지 그룹코드
	 */
	@SerializedName("MSG_GRP_CD") var msgGroupCode: String? = null

)
