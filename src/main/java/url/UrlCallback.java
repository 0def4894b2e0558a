/*
 * Callbacks through which a URL bar asks to hide its suggestion dropdown, reports a changed
 * address and sets its text with a selection start.
 */
package url;

public interface UrlCallback {
    void hideUrlDropdown();

    void onUrlChanged(String url);

    void setUrlAndSelection(int start, String url);
}
