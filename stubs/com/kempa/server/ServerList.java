// Stand-in for the proxy maker's VPN SDK (can't be had): the server list, Gson data such as
// {"generalServers":[{"countryCode":"DE"}]}.
package com.kempa.server;

import java.util.List;

public final class ServerList {
    private List<ServerLocationSet> generalServers;

    public final List<ServerLocationSet> getGeneralServers() {
        return generalServers;
    }
}
