package pl.com.evvevel.utils;

/**
 * Tells a close we started apart from one started by the peer, including our own timeout.
 */
public enum EOPUdpSecDisconnectType {
    dtByHost, // rozłączony przez nas
    dtByPeer,  // rozłączony przez drugą stronę
    dtByHostTimeOut, // timeout - rozłączony przez nas
    dtConnectingError // errpr połączenia - powód chyba prydatniejszy niż wyżej
}
