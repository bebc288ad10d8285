/*
 * Five session states, from created through connecting and disconnecting to disconnected.
 */
package pl.com.evvevel.utils;

public enum EOPUdpSecStatus {
    ussOk,
    ussCreated,
    ussConnecting,
    ussDisconnecting,
    ussDisconnected
}
