/*
 * Two connect stages: before sending the connect, and on receiving its acknowledgement.
 */
package pl.com.evvevel.utils;

public enum EOPUdpSecProcessConnectingType {
    udp_BeforeSendConnect,
    udp_recvConnectAck
}
