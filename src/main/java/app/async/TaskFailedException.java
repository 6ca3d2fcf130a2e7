package app.async;

/**
 * 예외를 던지기 위한 클래스
 */
public final class TaskFailedException extends RuntimeException {
  
  public TaskFailedException(String msg, Throwable throwable) {
    super(msg, throwable);
  }
}
