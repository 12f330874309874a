package com.evdelin.common;

/**
 * Contains useful constants.
 */
public interface SRConstants {

    // Debug level logical values

    /** Debug logging off, always a display */
    long APNONE = 0x00000000;
    /** same as APNONE */
    long APALWAYS = 0x00000000;
    /** Debug all messages */
    long APALL = 0xFFFFFFFF7FFF7FFFL;
    /** Warning messages */
    long APWARN = 0x00001000;
    /** Error messages */
    long APERROR = 0x00002000;
    /** Thread messages */
    long APTHREAD = 0x00004000;
    /** Timer thread messages */
    long APTIMER = 0x00008000;
    /** Packet logging */
    long APTRACE = 0x00000080;
    /** Configuration */
    long APCONFIG = 0x00010000;
    /** Packet logging */
    long APPACKET = 0x00020000;
    /** Trap manager begin and end calls */
    long APTRAP = 0x00040000;
    /** Access manager begin and end calls */
    long APACCESS = 0x00080000;
    /** Emanate begin and end calls */
    long APEMANATE = 0x00100000;
    /** Full information messages */
    long APVERBOSE = 0x00200000;
    /** User-defined messages */
    long APUSER = 0x00400000;
    /** Audit and Security messages */
    long APAUDIT = 0x01000000;

}
