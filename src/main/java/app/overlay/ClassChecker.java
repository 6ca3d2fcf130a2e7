package app.overlay;

// Guard Application 체크 클래스
// 상속 된 클래스에 대해서 재귀적으로 서브 클래스 여부를 판단
public class ClassChecker {

    public static boolean isGuardSubclass(Class<?> guard) {
        if (guard.equals(GuardApplication.class)) {
            return true;
        }

        final Class<?> superClass = guard.getSuperclass();
        if (superClass != null) {
            return isGuardSubclass(superClass);
        }
        return false;
    }
}
