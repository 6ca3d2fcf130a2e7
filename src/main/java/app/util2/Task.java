/*
 * Single-method interface for a unit of work run through execute().
 */
package app.util2;

public interface Task {
    void execute();
}
