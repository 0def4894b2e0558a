/*
 * Applies the custom user agent dialog. The typed text becomes the activity's userAgent and the
 * checkbox becomes useDesktopUa. The current tab then switches to mode 2, which reads userAgent
 * back from the activity.
 */
package listeners;

import android.content.DialogInterface;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class UserAgentDialogListener implements DialogInterface.OnClickListener {
    private final BrowserActivity activity;
    private final AppCompatEditText editText;
    private final AppCompatImageView icon;
    private final AppCompatCheckBox deskMode;

    public UserAgentDialogListener(BrowserActivity activity, AppCompatEditText editText, AppCompatImageView icon, AppCompatCheckBox deskMode) {
        this.activity = activity;
        this.editText = editText;
        this.icon = icon;
        this.deskMode = deskMode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both fields are stored before updateUserAgent, because it reads them from the activity
        // and then reloads the page.
        activity.userAgent = editText.getText().toString();
        activity.useDesktopUa = deskMode.isChecked();
        activity.currentWebView.updateUserAgent(icon, 2, activity.useDesktopUa);
    }
}
