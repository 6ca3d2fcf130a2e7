/*
 * Single-method listener that receives one ResultEvent per onResult call.
 */
package app.util2;

public interface ResultCallback {
    void onResult(ResultEvent result);
}
