/*
 * Shows the server names in a spinner with the platform's dropdown row, backed by the list passed
 * in.
 */
package proxy;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public final class ServerAdapter extends ArrayAdapter<String> {
    public ServerAdapter(Context context, ArrayList<String> servers) {
        super(context, android.R.layout.simple_spinner_dropdown_item, servers);
    }
}
