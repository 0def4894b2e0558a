/*
 * Binder interface that declares no calls beyond asBinder. Stub attaches itself under DESCRIPTOR
 * so a same-process lookup finds the local object. Proxy wraps a remote IBinder and hands it back
 * from asBinder.
 */
package fetcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface MainFetcher extends IInterface {
    String DESCRIPTOR = "com.kempa.config.MainFetcher";

    class Stub extends Binder implements MainFetcher {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public final IBinder asBinder() {
            return this;
        }

        public static class Proxy implements MainFetcher {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final IBinder asBinder() {
                return remote;
            }
        }
    }
}
