/*
 * Kinds of stream entry: a plain field or one of five section and record markers.
 */
package pl.com.evvevel.utils;

public enum EOPStreamSysType {
    stField,
    stBeginSection,
    stEndSection,
    stRecord,
    stEndRecords,
    stDeleteRecord
}
