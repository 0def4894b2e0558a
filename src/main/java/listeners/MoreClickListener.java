/*
 * Opens the more menu as a list dialog. A tap sends that row's drawable id to onToolbarMenuClick.
 * A long press dismisses the dialog and sends the id to handleUserAgentMenu. Both calls pass a
 * null view.
 */
package listeners;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import com.proxy.browser.unblock.sites.proxybrowser.securevpn.R;

import tipz.browservio.webview.tabbies.BrowserActivity;

// The more menu: R.array.menu_titles in the order of the icons.
public final class MoreClickListener implements View.OnClickListener, DialogInterface.OnClickListener, AdapterView.OnItemLongClickListener {
    private final BrowserActivity activity;
    private int[] icons;
    private AlertDialog dialog;

    public MoreClickListener(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // icons is rebuilt each time the menu opens, so row 4 reflects desktopMode at that moment:
        // desktop when it is on, smartphone when it is off. Rows map to icons by index, so
        // menu_titles must not have more than 11 entries.
        icons = new int[]{R.drawable.arrow_back_alt, R.drawable.arrow_forward_alt, R.drawable.refresh, R.drawable.home,
                activity.desktopMode ? R.drawable.desktop : R.drawable.smartphone, R.drawable.new_tab, R.drawable.share,
                R.drawable.app_shortcut, R.drawable.settings, R.drawable.history, R.drawable.favorites};
        dialog = new AlertDialog.Builder(activity).setItems(R.array.menu_titles, this).show();
        // The list view only exists once show() has run, which is why the long press listener is
        // attached after it.
        dialog.getListView().setOnItemLongClickListener(this);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.onToolbarMenuClick(null, icons[which]);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        activity.handleUserAgentMenu(null, icons[position]);
        return true;
    }
}
