/*
 * Declares a runner that takes a value-producing supplier and returns its result.
 */
package app.async;

public interface BlockingRunner {

  <T> T run(Supplier<T> supplier);

  interface Supplier<T> {

    T get();
  }
}
