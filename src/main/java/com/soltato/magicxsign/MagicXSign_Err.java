package com.soltato.magicxsign;

/**
 * <p>MagicXSign for Java</p>
 *
 * <p>Error Code</p>
 */

public class MagicXSign_Err {
	public static final int OK = 0;

	//==============================================
	// MagicXsign API 에러
	//==============================================
	public static final int ERR_ALREADY_INITIALIZED = 1000; // 이미 MagicXSign API가 초기화 되어 있어서 중복 초기화 불가
	public static final int ERR_API_NOT_INITIALIZED = 1001; // API가 초기화되지 않았음
	public static final int ERR_MEM_ALLOC = 1002; // 메모리 할당 실패.
	public static final int ERR_INSUFFICIENT_ALLOC_SIZE = 1005; // 메모리 가용 사이즈 부족 (버퍼사이즈 부족)
	public static final int ERR_INVALID_INPUT = 1004;  // 입력 파라미터 에러
	public static final int ERR_NO_ERR_MSG = 1006; // 사용되는 에러 메시지 없음
	public static final int ERR_NOT_SUPPORTED_FUNCTION = 1013; // 현재 버전에서 제공되지 않는 기능

	//==============================================
	// CERTAPI (인증서처리 관련 함수) 에러
	//==============================================
	public static final int ERR_WRONG_CERT = 1500; // 잘못된 인증서
	public static final int ERR_LOAD_CERT = 1501; // 인증서 로딩 실패
	public static final int ERR_NOT_EXIST_FIELD = 1502; // 없는 필드(값)
	public static final int ERR_NOT_EXIST_CRL_DP = 1503; // CDP가 존재하지 않음
	public static final int ERR_WRONG_CRLDP = 1504; // 잘못된 CDP 정보
	public static final int ERR_SAVE_CERT_PATH = 1505; // 인증서 경로 저장 실패
	public static final int ERR_FAIL_CONSTRUCT_PATH = 1506; // 인증서 경로 구성 실패
	public static final int ERR_SET_TRUST_ROOT_CERT = 1507; // 신뢰하는 최상위 인증서 설정 작업중 에러
	public static final int ERR_PATH_VALIDATION = 1517; // 경로 생성/검증 처리 중 에러 (공통)
	// 인증서 경로검증 에러
	public static final int ERR_PATH_VALIDATION_VALIDITY = 1518; // 유효기간 만료 등 유효성 에러
	public static final int ERR_PATH_VALIDATION_KEY_USAGE = 1519; // 키 용도 에러
	public static final int ERR_PATH_VALIDATION_BASIC_CONSTS = 1520; // CA 제약정보 에러
	public static final int ERR_PATH_VALIDATION_NAME_CONSTS = 1521; // 주체/이름 제약정보 에러
	public static final int ERR_PATH_VALIDATION_CERT_POLICIES = 1522; // 인증서 정책 에러
	public static final int ERR_HOLDED_CERT = 1524; // 보류된 인증서
	public static final int ERR_REVOKED_CERT = 1525; // 폐지된 인증서
	public static final int ERR_MAKE_CAPUBS = 1537; // CA 인증서 저장소 구성 실패
	public static final int ERR_FAIL_OPTAIN_CERT_PATH = 1538; // 인증서 경로 생성 실패
	public static final int ERR_WRONG_CAPUBS = 1543; // CA 인증서 저장소의 인증서가 잘못됨
	public static final int ERR_NOT_SETROOTCA = 1544; // 서명자의 최상위 CA 인증서가 저장되어 있지 않음
	public static final int ERR_EXPIRED_CERT = 1540; // 만료된 인증서
	public static final int ERR_NOT_CERT = 1541; // 서명검증용 인증서가 아님
	public static final int ERR_NOT_EXISTCONFFILE = 1545; // 설정 파일이 없음


	//==============================================
	// FILEAPI 에러
	//==============================================
	public static final int ERR_READ_FILE = 2500; // 파일로부터 읽기 실패
	public static final int ERR_SAVE_FILE = 2501; // 파일에 저장 실패
	public static final int ERR_EMPTY_FILE = 2502; // 읽기 파일이 비어 있음
	public static final int ERR_SAVE_CERT = 2503; // 인증서 저장 실패
	public static final int ERR_READ_CERT = 2504; // 인증서 읽기 실패
	public static final int ERR_DELETE_CERT = 2505; // 인증서 삭제 실패
	public static final int ERR_SAVE_PRIKEY = 2506; // 개인키 저장 실패
	public static final int ERR_READ_PRIKEY = 2507; // 개인키 읽기 실패
	public static final int ERR_DELETE_PRIKEY = 2508; // 개인키 삭제 실패
	public static final int ERR_ENCRYPT_PRIKEY = 2002;
	public static final int ERR_NOT_MATCHED_KEY_PAIR = 2003;
	public static final int ERR_WRONG_PASSWORD = 2004; // 개인키 복호화 암호 불일치

	public static final int ERR_READ_RANDOM_FOR_VID = 2519; // 개인키에서 vid용 랜덤값을 읽는데 실패. vid값 계산 불가
	public static final int ERR_FILE_SEEK_END = 2521; // 파일 끝 찾기 실패
	public static final int ERR_FILE_SEEK_BEGIN = 2522; // 포인터가 파일 시작점으로 이동 실패
	public static final int ERR_FILE_SIZE = 2523; // 파일 크기 얻기 실패
	public static final int ERR_FILE_CREATE = 2524; //파일 생성 실패

	public static final int ERR_WRONG_PRIKEY = 2000; // 잘못된 개인키
	public static final int ERR_WRONG_ENC_PRIKEY = 2001; // 잘못된 암호화 개인키

	//==============================================
	// CRYPTAPI 에러
	//==============================================
	public static final int ERR_INVALID_SYM_ALG = 5000; // 지원 되지 않는 암호 알고리즘
	public static final int ERR_GEN_RANDOM = 5001; // 난수 생성 실패
	public static final int ERR_INVALID_KEY_LEN = 5002; // 키 길이 부적합
	public static final int ERR_INVALID_IV_LEN = 5003; // IV 길이 부적합
	public static final int ERR_NOT_SET_KEY_IV = 5004; // 키/IV 미할당
	public static final int ERR_ENCRYPT_DATA = 5005; // 데이터/키 암호화 실패
	public static final int ERR_DECRYPT_DATA = 5006; // 데이터/키 복호화 실패
	public static final int ERR_INVALID_HASH_ALG = 5007; // 지원 되지 않는 해쉬 알고리즘
	public static final int ERR_SIGN = 5008; // 서명 실패
	public static final int ERR_VERIFY_SIGNATURE = 5009; // 서명 검증 실패
	public static final int ERR_DIGEST_DATA = 5010; // 데이터 해쉬 실패
	public static final int ERR_INVALID_MAC_ALG = 5011; // 지원 되지 않는 MAC 알고리즘
	public static final int ERR_GEN_MAC = 5012; // MAC 생성 실패
	public static final int ERR_VERIFY_MAC = 5013; // MAC 검증 실패
	public static final int ERR_INVALID_KEY_TYPE = 5014; // 잘못된 키 유형
	public static final int ERR_KEY_GENERATE = 5015;// 키 생성 실패
	public static final int ERR_INVALID_ASYM_ALG = 5016; // 암호화 알고리즘을 지원하지 않음
	public static final int ERR_CHECK_KEY_PAIR = 5017;// 키 쌍 검사 실패
	public static final int ERR_GENERATE_KEY_PAIR = 5018;// 키 쌍 생성 실패
	public static final int ERR_WRONG_PUBKEY_INFO = 5019;// 잘못된 공개키 정보

	//==============================================
	// FORMATAPI 에러
	//==============================================
	public static final int ERR_BASE64_ENCODE = 5500; // Base64 encode 실패
	public static final int ERR_BASE64_DECODE = 5501; // Base64 decode 실패


	//==============================================
	// 전자서명/전자봉투 에러
	//==============================================
	public static final int ERR_MAKE_ENVELOPED_DATA = 3006; // 전자봉투 생성 실패
	public static final int ERR_MAKE_SIGNED_DATA = 3002; // 전자서명 생성 실패
	public static final int ERR_MAKE_SIGNED_AND_ENVELOPED_DATA = 3010; // 전자서명된 전자봉투 생성 실패

	//==============================================
	// DBAPI 에러
	//==============================================
	public static final int ERR_INVALID_VID = 3502;
	public static final int ERR_NOT_EXIST_VID_IN_CERT = 3501; 	// 인증서에 VID가 존재하지 않음
	public static final int ERR_NOT_EXIST_RANDOM_IN_PRIKEY = 3500;// 개인키에 VID 생성용 랜덤데이터가 존재하지 않음

	public static final int ERR_NOT_SIGN_CERT = 3000; // 서명용 사용자 인증서 아님
	public static final int ERR_NOT_KM_CERT = 3001; // 암호용 사용자 인증서 아님
	public static final int ERR_WRONG_SIGNED_DATA = 3003; // 잘못된 서명 데이터
	public static final int ERR_NOT_EXIST_SIGNER_CERT = 3005; // 서명자 인증서가 존재하지 않음
	public static final int ERR_WRONG_TIME = 3004; // 잘못된 시간 정보

	public static final int ERR_WRONG_ENVELOPED_DATA = 3007; // 잘못된 전자봉투
	public static final int ERR_WRONG_RECIPIENT_CERTS = 3008; // 데이터 수신자의 인증서가 유효하지 않음
	public static final int ERR_WRONG_SIGNED_AND_ENVELOPED_DATA = 3011; // 잘못된 전자서명된 전자봉투
	public static final int ERR_WRONG_SIGNER_CERTS = 3012; // 데이터 송신자의 서명 정보가 가지고 있는 인증서가 유효하지 않음
	public static final int ERR_CANNOT_DECRYPT_DATA = 3013; // 데이터를 복호화/복구를 할 수 없음


	//==============================================
	// DATADOWN 에러
	//==============================================
	public static final int ERR_DELETE_FILE = 13000;				// 파일 삭제 실패
	public static final int ERR_UNKNOWN = 13001;					// 알 수 없는 오류(모듈 구조 내부 오류)
	public static final int ERR_OPEN_DB = 13002;					// db 열기 실패
	public static final int ERR_OPEN_SD_CARD = 13003;				// sd card 열기 실패

	public static final int ERR_NOT_SUPPORTED_SIGNER_TYPE = 6502 ; 	// 지원되지 않는 서명자 유형
	public static final int ERR_INVALID_DATA_TYPE = 6009 ; 		// 잘못된 데이터 유형
	public static final int ERR_GET_CRL_FROM_CERT = 6010 ; 		// 인증서로부터 CRL 획득 실패


	public static final int ERR_UNKNOWN_CERT_TYPE = 7000 ; 	// 잘못된 인증서 유형
	public static final int ERR_UNKNOWN_SIGNDATA_TYPE = 7001 ; 	// 잘못된 데이터 전자서명 유형
	public static final int ERR_UNKNOWN_ENVDATA_TYPE = 7002 ; 	// 잘못된 데이터 전자봉투 유형
}
