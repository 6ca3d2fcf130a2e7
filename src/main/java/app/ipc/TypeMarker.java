package app.ipc;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 타입에 붙이는 마커 annotation
 *  - Target : annotation 적용 위치
 *      - ElementType.TYPE = Class, Interface, Annotation에 적용
 *  - Inherited : annotation 상속 여부
 *      - 기본값: false -> 하위 클래스까지 미 적용됨.
 *      - Inherited를 적용한 경우, 하위 클래스까지 적용됨.
 *  - Retention : annotation 유지 전략(유지 여부)
 *      - RetentionPolicy.SOURCE = 컴파일 전까지만 유지
 */
@Target({ElementType.TYPE})
@Inherited
@Retention(RetentionPolicy.SOURCE)
public @interface TypeMarker {

}
