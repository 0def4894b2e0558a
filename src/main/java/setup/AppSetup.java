/*
 * On API 33 and later, where POST_NOTIFICATIONS is a runtime permission, this requests it through
 * permissionLauncher unless it is already granted. Older versions make no request.
 */
package setup;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import tipz.browservio.webview.tabbies.BrowserActivity;

public final class AppSetup {
    public static void initialize(BrowserActivity activity) {
        if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            activity.permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
    }
}
