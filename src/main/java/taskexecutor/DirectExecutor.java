package taskexecutor;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
  public final int kind;

  public DirectExecutor(int i) {
    this.kind = i;
  }

  @Override // java.util.concurrent.Executor
  public final void execute(Runnable runnable) {
    int i = this.kind;
    runnable.run();
  }
}
