/*
 * Receives the newly stored server name after the spinner pick changes.
 */
package proxy;

public interface ServerSelectionCallback {
    void onServerSelected(String country);
}
