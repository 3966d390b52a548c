/* Stand-in for the FTDI driver's word lengths (emulated FTDI board, stubs/com/ftdi). */
package com.ftdi;

public enum WordLength {
	BITS_7, BITS_8
}
