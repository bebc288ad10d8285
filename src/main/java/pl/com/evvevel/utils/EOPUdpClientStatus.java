package pl.com.evvevel.utils;

public enum EOPUdpClientStatus {
    statConnectingDNS, // resolving DNS
    statErrorDNS, // error of DNS resolving
    statConnecting, // connecting
    statConnectingError, // error of connection
    /**
     * This is the catch-all for failures that none of the more specific states above cover.
     */
    statError, // chuj wie co sie stalo, np. error recieve lub send
    statErrorNoInet, // no internet
    statConnected, // połączony
    statDisconnected // rozłączony
}
