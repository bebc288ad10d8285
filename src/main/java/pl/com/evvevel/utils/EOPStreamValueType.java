/*
 * Value kinds for stream fields; their ordinals do not match the numeric type codes in
 * EOPStreamConst.
 */
package pl.com.evvevel.utils;

public enum EOPStreamValueType {
    stInteger,
    stFloat,
    stDateTime,
    stStruct,
    stUtf8String,
    stAnsiString,
    stNull
}
