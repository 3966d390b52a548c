/* Stand-in for the FTDI driver's parity values (emulated FTDI board, stubs/com/ftdi). */
package com.ftdi;

public enum Parity {
	PARITY_NONE, PARITY_ODD, PARITY_EVEN
}
