/* Stand-in for the FTDI driver's stop bits (emulated FTDI board, stubs/com/ftdi). */
package com.ftdi;

public enum StopBits {
	STOP_BITS_1, STOP_BITS_2
}
