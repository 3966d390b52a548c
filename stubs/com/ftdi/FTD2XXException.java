/*
 * Stand-in for the FTDI D2XX driver's exception (the driver and a USB relay board are hardware
 * these machines lack). Part of the emulated FTDI board in stubs/com/ftdi.
 */
package com.ftdi;

import java.io.IOException;

public class FTD2XXException extends IOException {
	public FTD2XXException(String message) {
		super(message);
	}
}
