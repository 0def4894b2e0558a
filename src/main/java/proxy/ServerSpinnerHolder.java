/*
 * Process-wide slot for the server spinner, so EnableProxyListener can change its selection.
 */
package proxy;

import android.widget.Spinner;

public final class ServerSpinnerHolder {
    public static final ServerSpinnerHolder INSTANCE = new ServerSpinnerHolder();
    public Spinner spinner;
}
