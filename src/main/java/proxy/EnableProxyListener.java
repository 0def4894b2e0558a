/*
 * Writes enableVPN as true to the default preferences, reached through the dialog's context. It
 * then selects index 0 of the shared server spinner, so ServerSpinnerHolder.spinner must already
 * be set.
 */
package proxy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import utils.CommonUtils;

// The prompt's Enable: turns the proxy on and picks the first server.
public final class EnableProxyListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        CommonUtils.putBoolean(PreferenceManager.getDefaultSharedPreferences(((Dialog) dialog).getContext()), "enableVPN", true);
        ServerSpinnerHolder.INSTANCE.spinner.setSelection(0);
    }
}
