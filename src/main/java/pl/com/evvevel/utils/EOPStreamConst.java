/*
 * Integer codes for a stream format: value type tags 0 to 7, a field header length of 2, three
 * length-size markers (13 to 15), and system markers built on the base 0x80.
 */
package pl.com.evvevel.utils;

public class EOPStreamConst {
    public static final int C_STREAM_TYP_INTEGER = 0;
    public static final int C_STREAM_TYP_INTEGER_NEG = 1;
    public static final int C_STREAM_TYP_FLOAT = 2;
    public static final int C_STREAM_TYP_DATETIME = 3;
    public static final int C_STREAM_TYP_ANSI_STRING = 4;
    public static final int C_STREAM_TYP_STRUCT = 5;
    public static final int C_STREAM_TYP_UTF8_STRING = 6;
    public static final int C_STREAM_TYP_EX = 7;

    public static final int C_STREAM_FIELD_HEADER_LENGTH = 2;

    public static final int C_STREAM_LEN_1_BYTE = 13;
    public static final int C_STREAM_LEN_2_BYTES = 14;
    public static final int C_STREAM_LEN_3_BYTES = 15;

    /**
     * System markers are this base plus 0 to 4, so 0x80 through 0x84. Each has the top bit of a
     * byte set, while the type tags above stay within 0 to 7.
     */
    public static final int B_STREAM_CZY_NAZWA = 0x80;
    public static final int C_Stream_Sys_Record = B_STREAM_CZY_NAZWA + 0;
    public static final int C_Stream_Sys_DeleteRecord = B_STREAM_CZY_NAZWA + 1;
    public static final int C_Stream_Sys_BeginSection = B_STREAM_CZY_NAZWA + 2;
    public static final int C_Stream_Sys_EndRecords = B_STREAM_CZY_NAZWA + 3;
    public static final int C_Stream_Sys_EndSection = B_STREAM_CZY_NAZWA + 4;
}
