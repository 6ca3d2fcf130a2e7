package com.soltato.magicxsign;

import com.soltato.dstoolkit.cmp.CA;

public class MagicXSign_Type {

	/**
	 * PKI가 RootCA 인증서 인지 체크
	 */
	public static final int XSIGN_PKI_CERT_TYPE_ROOTCA = 1;
	/**
	 * PKI가 중개CA 인증서 인지 체크
	 */
	public static final int XSIGN_PKI_CERT_TYPE_CA = 2;
	/**
	 * PKI가 사용자 인증서 인지 체크
	 */
	public static final int XSIGN_PKI_CERT_TYPE_USER = 3;
	
	/**
	 * PKI 인증서의 저장 매체 : 디스크
	 */
	public static final int XSIGN_PKI_MEDIA_TYPE_DISK = 0x01;
	/**
	 * PKI 인증서의 저장 매체 : 이동식 디스크
	 */
	public static final int XSIGN_PKI_MEDIA_TYPE_REMOVABLE = 0x02;
	/**
	 * PKI 인증서의 저장 매체 : 스마트 SD
	 */
	public static final int XSIGN_PKI_MEDIA_TYPE_SMART_SD = 0x04; 
	/**
	 * PKI 인증서의 저장 매체 : 디스크, 이동식 디스크
	 */
	public static final int XSIGN_PKI_MEDIA_TYPE_ALL = 3;
	
	/**
	 * 사용자 PKI 인증서 유형 : 전체 
	 */
	public static final int XSIGN_PKI_CERT_ALL = 0;
	/**
	 * 사용자 PKI 인증서 유형 : 서명용 인증서
	 */
	public static final int XSIGN_PKI_CERT_SIGN = 1;
	/**
	 * 사용자 PKI 인증서 유형 : 암호용 인증서
	 */
	public static final int XSIGN_PKI_CERT_KM = 2;
	/**
	 * 사용자 PKI 인증서 유형 : OCSP 서버 인증서
	 */
	public static final int XSIGN_PKI_CERT_OCSP = 3;
	/**
	 * 사용자 PKI 인증서 유형 : TSA 서버 인증서
	 */
	public static final int XSIGN_PKI_CERT_TSA = 4;
	/**
	 * 사용자 PKI 인증서 유형 : CA 서버 인증서
	 */
	public static final int XSIGN_PKI_CERT_CA = 5;
	
	/**
	 * PKI 서명 옵션 : None
	 */
	public static final int XSIGN_PKI_OPT_NONE = 0;
	/**
	 * PKI 서명 옵션 : PKCS7 서명 값에 인증서 정보 포함
	 */
	public static final int XSIGN_PKI_OPT_USE_PKCS7 = 0x01;
	/**
	 * PKI 서명 옵션 : PKCS7 서명 및 전송할 원문에 인증서 정보 및 서명시간 정보 포함
	 */
	public static final int XSIGN_PKI_OPT_USE_CONTENT_INFO = 0x02;
	/**
	 * PKI 서명 옵션 : PKCS7 서명 값에 원문 미포함
	 */
	public static final int XSIGN_PKI_OPT_NO_CONTENT = 0x04;
	/**
	 * 인증서 제한적 허용 인증서 저장시 이용기관 식별자 설정
	 */
	public static final int XSIGN_PKI_OPT_SET_CAPUBS = 0x08;
	/**
	 * ESK 보안토큰 공인인증서 개인키 서명값 변환 형태
	 */
	public static final int XSIGN_PKI_OPT_SK_SECUIRTIES_FORMAT = 0x20;
	
	public static final int XSIGN_PKI_OPT_SIGNGATE = 0x20;
	
	/**
	 * 서명매체 타입 : NPKI
	 */
	public static final int XSIGN_PKI_TYPE_NPKI = 0x01;
	/**
	 * 서명매체 타입 : GPKI
	 */
	public static final int XSIGN_PKI_TYPE_GPKI = 0x02;
	/**
	 * 서명매체 타입 : PPKI
	 */
	public static final int XSIGN_PKI_TYPE_PPKI = 0x04;
	/**
	 * 서명매체 타입 : MPKI
	 */
	public static final int XSIGN_PKI_TYPE_MPKI = 0x08;
	/**
	 * 서명매체 타입 : NHIC
	 */
	public static final int XSIGN_PKI_TYPE_NHIC = 0x99;
	
	/**
	 * 대칭키저장 암호화 알고리즘 : ARIA
	 */
	public static final String XSIGN_CRYPTO_ALG_ARIA = "ARIA";
	/**
	 * 대칭키저장 암호화 알고리즘 : SEED
	 */
	public static final String XSIGN_CRYPTO_ALG_SEED = "SEED";
	/**
	 * 대칭키저장 암호화 알고리즘 : 3DES
	 */
	public static final String XSIGN_CRYPTO_ALG_3DES = "3DES";
		
	/**
	 * 패딩 옵션 - 기본값: 없음(0x00), SSL: 0x00~0x0F 3des, PKCS5&7, ANSI x9.23: 0x01
	 */
	public static final String XSIGN_CRYPTO_PADDING_NONE = "NONE";
	/**
	 * 패딩 옵션
	 */
	public static final String XSIGN_CRYPTO_PADDING_SSL = "SSL";
	/**
	 * 패딩 옵션
	 */
	public static final String XSIGN_CRYPTO_PADDING_PKCS5 = "PKCS5";
	
	/**
	 * 디버그 레벨 - Debug
	 */
	public static final int XSIGN_DEBUG_LEVEL_0 = 0;
	/**
	 * 디버그 레벨 - Info
	 */
	public static final int XSIGN_DEBUG_LEVEL_1 = 100;
	/**
	 * 디버그 레벨 - Warning
	 */
	public static final int XSIGN_DEBUG_LEVEL_2 = 200;
	/**
	 * 디버그 레벨 - Error
	 */
	public static final int XSIGN_DEBUG_LEVEL_3 = 300;
	
	// 대칭키 암호화 알고리즘
	/**
	 * 대칭키 암호화 알고리즘 : ARIA-128-CBC
	 */
	public static final int XSIGN_SYM_ALG_ARIA_CBC = 0x00000040;
	/**
	 * 대칭키 암호화 알고리즘 : SEED-128-CBC
	 */
	public static final int XSIGN_SYM_ALG_SEED_CBC = 0x00000030;
	
	/**
	 * 대칭키 암호화 알고리즘 : 3DES-192-CBC
	 */
	public static final int XSIGN_SYM_ALG_3DES_CBC = 0x00000020;
	/**
	 * 대칭키 암호화 알고리즘 : DES-CBC
	 */
	public static final int XSIGN_SYM_ALG_DES_CBC = 0x00000010;
	/**
	 * 대칭키 암호화 알고리즘 : DES-OFB
	 */
	public static final int XSIGN_SYM_ALG_DES_OFB = 0x00000012;
	/**
	 * 대칭키 암호화 알고리즘 : NEAT-CBC; NEAT-128-CBC,SEED,ARIA 중 1개
	 */
	public static final int XSIGN_SYM_ALG_NEAT_CBC = 0x000000E0;
	/**
	 * 대칭키 암호화 알고리즘 : NES-CBC; NEAT-128-CBC,SEED 중 1개
	 */
	public static final int XSIGN_SYM_ALG_NES_CBC = 0x000000F0;	
	
	/**
	 * 크로스 인증시 검증 방법 : 정방향 (E -> CN -> CP -> CO)
	 */
	public static final int XSIGN_CERT_VERIFY_FULL_PATH = 1;
	/**
	 * 크로스 인증시 검증 방법 : 역방향 (CO -> CP -> CN -> E)
	 */
	public static final int XSIGN_CERT_VERIFY_ROOTCA = 2;
	/**
	 * 크로스 인증시 검증 방법 : 이용기관의 루트인증서 부터 사용자 까지만 검증
	 */
	public static final int XSIGN_CERT_VERIFY_ONLY_USER = 4;
	
	// 인증서 별 정책 검증 태그 정의 
	/**
	 * 인증서 별 정책 검증 태그 : 정책 검증 하지 않음.
	 */
	public static final int XSIGN_CERT_VERIFY_POLICY_NONE = 16;
	/**
	 * 인증서 폐지 검증 태그 : 폐지 검증 하지 않음.
	 */
	public static final int XSIGN_CERT_VERIFT_REVOKE_NONE = 0;
	
	/**
	 * 인증서 폐지 검증 태그 : ARL만 검증
	 */
	public static final int XSIGN_CERT_VERIFT_REVOKE_ARL = 1;
	/**
	 * 인증서 폐지 검증 태그 : CRL만 검증
	 */
	public static final int XSIGN_CERT_VERIFT_REVOKE_CRL = 2;
	/**
	 * 인증서 폐지 검증 태그 : ALL 검증
	 */
	public static final int XSIGN_CERT_VERIFT_REVOKE_ALL = 3;
	
	// 인증서 속성 값
	/**
	 * 인증서 속성 태그 : 버전
	 */
	public static final int XSIGN_CERT_ATTR_VERSION = 1;
	/**
	 * 인증서 속성 태그 : 일련번호
	 */
	public static final int XSIGN_CERT_ATTR_SERIAL = 2;
	/**
	 * 인증서 속성 태그 : 발급자 DN
	 */
	public static final int XSIGN_CERT_ATTR_ISSUER_DN = 3;
	/**
	 * 인증서 속성 태그 : 유효기간 시작시간
	 */
	public static final int XSIGN_CERT_ATTR_EXPIRATION_FROM = 4;
	/**
	 * 인증서 속성 태그 : 유효기간 종료시간
	 */
	public static final int XSIGN_CERT_ATTR_EXPIRATION_TO = 5;
	/**
	 * 인증서 속성 태그 : 주체 DN
	 */
	public static final int XSIGN_CERT_ATTR_SUBJECT_DN = 6;
	/**
	 * 인증서 속성 태그 : 공개키 알고리즘
	 */
	public static final int XSIGN_CERT_ATTR_PUBLIC_KEY_ALGO = 7;
	/**
	 * 인증서 속성 태그 : 공개키
	 */
	public static final int XSIGN_CERT_ATTR_PUBLIC_KEY = 8;
	/**
	 * 인증서 속성 태그 : 인증기관정보
	 */
	public static final int XSIGN_CERT_ATTR_AIA = 9;
	/**
	 * 인증서 속성 태그 : AKI
	 */
	public static final int XSIGN_CERT_ATTR_AKI = 10;
	/**
	 * 인증서 속성 태그 : SKI
	 */
	public static final int XSIGN_CERT_ATTR_SKI = 11;
	/**
	 * 인증서 속성 태그 : 키용도
	 */
	public static final int XSIGN_CERT_ATTR_KEY_USAGE = 12;
	/**
	 * 인증서 속성 태그 : 인증서정책 
	 */
	public static final int XSIGN_CERT_ATTR_POLICY = 13;
	/**
	 * 인증서 속성 태그 : 인증서정책obj.Identifier 
	 */
	public static final int XSIGN_CERT_ATTR_POLICY_ID = 14;
	/**
	 * 인증서 속성 태그 : 대체이름 
	 */
	public static final int XSIGN_CERT_ATTR_SUBJECT_ALT_NAME = 15;
	/**
	 * 인증서 속성 태그 : CRL분배점
	 */
	public static final int XSIGN_CERT_ATTR_CRL = 16;
	/**
	 * 인증서 속성 태그 : 실명확인정보 인증서의 영역 
	 */
	public static final int XSIGN_CERT_ATTR_REAL_NAME = 17;
	/**
	 * 인증서 속성 태그 : 서명알고리즘
	 */
	public static final int XSIGN_CERT_ATTR_SIGN_ALGO = 18;
	/**
	 * 인증서 속성 태그 : 일련번호(10진수 표현)
	 */
	public static final int XSIGN_CERT_ATTR_SERIAL_DECIMAL = 19;
		
	/**
	 * 인증서 폐지 사유 코드 : Unused(1)
	 */
	public static final int XSIGN_CMP_REVOKE_UNUSED = 1;
	/**
	 * 인증서 폐지 사유 코드 : keyCompromise(2)
	 */
	public static final int XSIGN_CMP_REVOKE_KEY_COMPROMISE = 2;
	/**
	 * 인증서 폐지 사유 코드 : affiliationChanged(3)
	 */
	public static final int XSIGN_CMP_REVOKE_AFFILIATION_CHANGED = 3;
	/**
	 * 인증서 폐지 사유 코드 : superseded(4)
	 */
	public static final int XSIGN_CMP_REVOKE_SUPERSEDED = 4;
	/**
	 * 인증서 폐지 사유 코드 : cessationOfOperation(5)
	 */
	public static final int XSIGN_CMP_REVOKE_CESSATION_OF_OPERATION = 5;
	/**
	 * 인증서 폐지 사유 코드 : certificateHold(6)
	 */
	public static final int XSIGN_CMP_REVOKE_CERTIFICATE_HOLD = 6;
	
	/**
	 * 크로스 인증 CA 설정 : CA 코드 0
	 */
	public static CA XSIGN_CMP_SOLTATO = new CA(0);
	/**
	 * 크로스 인증 CA 설정 : KTNET
	 */
	public static CA XSIGN_CMP_KTNET = CA.KTNET;
	/**
	 * 크로스 인증 CA 설정 : FendeTra
	 */
	public static CA XSIGN_CMP_FENDETRA = CA.CROSS_CERT;
	/**
	 * 크로스 인증 CA 설정 : KOSCOM
	 */
	public static CA XSIGN_CMP_KOSCOM = CA.KOSCOM;
	
	/**
	 * 크로스 인증 CA 설정 : 사인게이트
	 */
	public static CA XSIGN_CMP_SIGNGATE = CA.SIGN_GATE;
	/**
	 * 크로스 인증 CA 설정 : yessign
	 */
	public static CA XSIGN_CMP_YESSIGN = CA.YES_SIGN;
}
