package com.samsung.sds.uma.client.sdk.common;

public enum UmaStatusCode {
    // 비즈니스 로직이 정상적으로 수행되었을 경우.
    SUCCESS(102200),

    /**
     * 조건에 의한 오류.
     */
    // 내부 서버 에러.
    INTERNAL_SERVER_ERROR(191001),

    // 영속성에 관한 내부 서버 오류.
    INTERNAL_SERVER_ERROR_PERSISTENCE(191002),

    // 올바르지 않은 파라미터 필드.
    INVALID_PARAMETER_FIELD(101001),

    // 올바르지 않은 파라미터 필드 - Mandatory 오류.
    INVALID_PARAMETER_FIELD_MANDATORY(101002),

    // 올바르지 않은 파라미터 필드 - 공백 문자 사용불가.
    INVALID_PARAMETER_FIELD_NOT_ALLOWED_BLANK(101003),

    // 올바르지 않은 파라미터 필드 - 파라미터 필드 규격 오류.
    INVALID_PARAMETER_FIELD_SIZE(101004),

    // 올바르지 않은 헤더(Authorization)
    INVALID_HEADER_AUTHORIZATION(102001),

    // 올바르지 않은 헤더(Authorization) - 필수 값.
    INVALID_HEADER_AUTHORIZATION_MANDATORY(102002),

    // 올바르지 않은 헤더(Authorization) - Base64Encoding 안됨.
    INVALID_HEADER_AUTHORIZATION_NOT_ENCODED(102003),

    // 올바르지 않은 헤더(Authorization) - 가공안됨 (Client Id & Key 정제).
    INVALID_HEADER_AUTHORIZATION_NOT_CUSTOMIZED(102004),

    // 올바르지 않은 헤더(clientId).
    INVALID_HEADER_CLIENT_ID(102005),

    // 올바르지 않은 헤더(OS_TYPE_CODE) - 필수값.
    INVALID_HEADER_OS_TYPE_CODE_MANDATORY(102006),

    // 올바르지 않은 사용자로 요청함.
    UMA_INVALID_USER(151001),

    // 본인 인증 비밀번호가 잘못 입력.
    UMA_INVALID_USER_ASSERTION_PASSWORD(151002),

    // 현재 대기 중인 인증과 지금 완료하려는 인증이 다름.
    UMA_NO_MATCH_CURRENT_ASSERTION_LAST_REQUEST_POLICY(151003),

    // 해당 서비스를 진행할 권한이 없다.
    UMA_NOT_FOUND_PRIVILEGES(151004),

    // 비밀번호를 등록하지 않았음.
    UMA_NOT_FOUND_ASSERTION_PASSWORD(151005),

    //  Context Id 이상하다.
    UMA_INVALID_CONTEXT_ID(151006),

    //  Context Id 만료됨.
    UMA_INVALID_CONTEXT_ID_EXPIRED(151007),

    // Assertion Type 틀렸다.
    UMA_INVALID_ASSERTION_TYPE(151008),

    // 등록된 인증 수단이 아님.
    UMA_NOT_FOUND_REGISTERED_AUTHENTICATOR(151009),

    // 이미 등록된 사용자 아디디.
    UMA_ALREADY_REGISTERED(151010),


    /**
     * 인증서버 UMA 오류 코드.
     */
    // 네트워크 오류. - 인증 서버와의 통신이 불가능할 경우.
    UMA_NETWORK_ERROR(151100),

    // 요청 등록 권장.
    UMA_ACCEPTED(211202),

    // 비정상 요청.
    UMA_BAD_REQUEST(211400),

    // 엑세스 토큰 올바르지 않음.
    UMA_UNAUTHORIZED(211401),

    // 액세스 거부.
    UMA_FORBIDDEN(211403),

    // 해당 서비스 없음.
    UMA_NOT_FOUND(211404),

    // 요청 시간이 만료됨.
    UMA_REQUEST_TIMEOUT(211408),

    // 잘못된 요청 정보.
    UMA_EXPECTATION_FAILED(211417),

    // 잘못된 authenticatorId.
    UMA_UNKNOWN_AUTHENTICATOR_ID(211480),

    // 요청 정보의 인증 키가 등록되지 않음 (요청 정보의 keyId).
    UMA_UNKNOWN_KEY_ID(211481),

    // 유효하지 않은 요청 (커스터마이징된 서비스별 정책).
    UMA_CHANNEL_BINDING_REFUSED(211490),

    // 잘못된 요청 정보.
    UMA_REQUEST_INVALID(211491),

    // 인증 정책에 부합하지 않는 인증 수단.
    UMA_UNACCEPTABLE_AUTHENTICATOR(211492),

    // 요청 정보의 인증 수단상태가 유효하지 않음.
    UMA_REVOKED_AUTHENTICATOR(211493),

    // 인증 정책에 부합하지 않는 키.
    UMA_UNACCEPTABLE_KEY(211494),

    // 인증 정책에 부합하지 않는 알고리즘.
    UMA_UNACCEPTABLE_ALGORITHM(211495),

    // 인증 정책에 부합하지 않는 인증 정보.
    UMA_UNACCEPTABLE_ATTESTATION(211496),

    // 인증 기능(Capabilities)을 만족하지 않음.
    UMA_UNACCEPTABLE_CLIENT_CAPABILITIES(211497),

    // 인증 정책에 부합하지 않는 내용.
    UMA_UNACCEPTABLE_CONTENT(211498),

    // 내부 실행 오류.
    UMA_INTERNAL_SERVER_ERROR(211500),

    // 생체인증 제한 횟수 초과 대기 상태
    UMA_DEREGISTERED_SINCE_WRONG_BIO_AUTHENTICATION_TRIES(211503),

    // 사용자 작업 대기.
    UMA_CLIENT_WAIT_USER_ACTION(212001),

    // 스트림 지정 오류.
    UMA_CLIENT_INSECURE_TRANSPORT(212002),

    // 사용자 취소.
    UMA_CLIENT_USER_CANCELED(212003),

    // 버전 오류.
    UMA_CLIENT_UNSUPPORTED_VERSION(212004),

    // 인증 수단을 찾을 수 없음.
    UMA_CLIENT_NO_SUITABLE_AUTHENTICATOR(212005),

    // 내부 프로토콜 오류.
    UMA_CLIENT_PROTOCOL_ERROR(212006),

    // 인증된 장치가 아님.
    UMA_CLIENT_UNTRUSTED_FACET_ID(212007),

    // 유효하지 않은 장치 상태.
    UMA_CLIENT_INVALID_DEVICE_STATUS(212008),

    // 유효하지 않은 URI
    UMA_CLIENT_INVALID_URI(212009),

    // 해당 오퍼레이션이 모두 수행되지 않음
    UMA_CLIENT_OPERATION_NOT_FINISHED(212010),

    // 생체 인증 제한 횟수 초과로 인한 인증 실패.
    UMA_CLIENT_SPASS_VERIFY_FAIL(212066),

    // 알 수 없는 애러.
    UMA_CLIENT_UNKNOWN(212255),

    // 클라이언트 내부 오류.
    UMA_CLIENT_INTERNAL_ERROR(212500),

    //+---------------------+
    //| Pass client Status. |
    //+---------------------+
    // 통신 불가.
    PASS_CLIENT_NETWORK_STATUS_ERROR(213016),

    // Pass 서버 오류.
    PASS_CLIENT_INTERNAL_SERVER_ERROR(213017),

    // 인증 계정 미생성.
    PASS_CLIENT_SA_ACCOUNT_EXPIRED(213018),

    // 사용자 생체 정보 불일치.
    PASS_CLIENT_NOT_MATCHED_USER_BIOMETRICS(213032),

    // 사용자 생체 정보 없음.
    PASS_CLIENT_NOT_FOUND_USER_BIOMETRICS(213033),

    // 바인드 정보 없음.
    PASS_CLIENT_BIND_NOT_FOUND(213048),

    // 미지원 인증 수단.
    PASS_CLIENT_BIND_NOT_SUPPORTED_AUTHNR_TYPE(213049),

    // 인증서 오류.
    PASS_CLIENT_CMP_OPERATION_ERROR(213064),

    // 인증서 부재.
    PASS_CLIENT_CERTIFICATE_ERROR(213065),

    // 인증서 검증 실패.
    PASS_CLIENT_VERIFY_FAIL(213066),

    // 폐지된 인증서.
    PASS_CLIENT_REVOKED_CERTIFICATE(213067),

    // 알 수 없는 인증서.
    PASS_CLIENT_UNKNOWN_CERTIFICATE(213068),

    // CA 서버 미지원.
    PASS_CLIENT_NOT_SUPPORTED_CA(213069),

    // CA 미지원 오퍼레이션.
    PASS_CLIENT_NOT_SUPPORTED_OPERATION(213070),

    // 생체 인증 시도 횟수 초과.
    PASS_CLIENT_PERMISSION_DENIED(213090),

    // 인자값 미지정.
    PASS_CLIENT_ILLEGALARGUMENT_ERROR(213091),

    // pass 업데이트 필요.
    PASS_CLIENT_NEED_TO_UPDATE_PASS_SERVICE(213092),

    // 비활성화 상태의 pass service.
    PASS_CLIENT_NO_ACTIVE_PASS_SERVICE(213093),

    // pass service 미라이센스.
    PASS_CLIENT_NO_LICENSE(213094),

    // Pass 설치 후 Naive ID 등록 필요.
    PASS_CLIENT_ACTIVATION_COMPLETE(213100),

    // 미지원 단말.
    PASS_CLIENT_NOT_SUPPORT_DEVICE(213200),

    //+---------------------+
    //| Kftc client Status. |
    //+---------------------+
    // Kftc 클라이언트 오류.
    KFTC_CLIENT_OPERAION_FAIL(221000),

    // Kftc 클라이언트 오류.
    KFTC_CLIENT_OPERAION_FAIL_UNKNOWN(221255),

    // Kftc 클라이언트 Naive ID 생성 필요.
    KFTC_CLIENT_OPERAION_NEED_TO_UPDATE(221900),

    // Kftc 클라이언트 DATA_ERROR.
    KFTC_CLIENT_DATA_INVALID_PARAMETER(221100),

    // Kftc 클라이언트 FIDO ERROR.
    KFTC_CLIENT_FIDO_ERROR(221200),

    // Kftc 클라이언트 CRYPTO_ERROR.
    KFTC_CLIENT_CRYPTO_GENERATE_ERROR(221300),

    // Kftc 클라이언트SQLITE_ERROR.
    KFTC_CLIENT_DATABASE_ERROR(221400),

    // Kftc 클라이언트 COMPATIBLE ERROR.
    KFTC_CLIENT_COMPATIBLE_ERROR(221600),

    //+------------------------------+
    //| Client Management Status.	   |
    //+------------------------------+
    // Token 상태: 비정상.
    TOKEN_MANAGEMENT_ERROR(113001),

    // Token 상태: 기간만료.
    TOKEN_EXPIRED(113002),

    // Token 상태: 이미 활성화됨.
    TOKEN_ALREADY_ACTIVATED(113003),

    // Token 상태: 정상 아님.
    TOKEN_INVALID_STATUS(113004),

    // Token 상태: AuthenticationCode 오류.
    TOKEN_INVALID_AUTHORIZATION_CODE(113005),

    // Token 상태: AuthenticationCode 기간만료.
    TOKEN_EXPIRED_AUTHORIZATION_CODE(113006),;

    private final int code;

    UmaStatusCode(final int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
