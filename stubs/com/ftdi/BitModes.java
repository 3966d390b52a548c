/* Stand-in for the FTDI driver's bit modes (emulated FTDI board, stubs/com/ftdi). */
package com.ftdi;

public enum BitModes {
	BITMODE_RESET, BITMODE_ASYNC_BITBANG
}
