// Stand-in for the proxy maker's VPN SDK (can't be had): one server location.
package com.kempa.server;

public final class ServerLocationSet {
    private String countryCode;

    public final String getCountryCode() {
        return countryCode;
    }
}
