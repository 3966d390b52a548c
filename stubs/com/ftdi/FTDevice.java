/*
 * Stand-in for the FTDI D2XX driver's device class. The driver and a USB relay board are hardware
 * these machines lack, so this emulates one board: it is listed only when the system properties
 * ftdi.serial and ftdi.description are set (nothing is fixed here). In bit-bang mode its pins keep
 * what is written and read() gives them back; in serial mode a five-byte command 'x', relays 1-8,
 * relays 9-16, '/', '/' sets the sixteen relays and any other write queues their two state bytes
 * for read(). Clearing ftdi.serial unplugs the board: open() then fails as the driver's does. The
 * emulated chip has no EEPROM user area, so it holds and gives no licence key.
 */
package com.ftdi;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public class FTDevice {
	private static FTDevice board;

	private final String serialNumber;
	private final String description;
	private final ArrayDeque<Integer> answer = new ArrayDeque<>();
	private int pins;
	private int relays16;
	private boolean opened;

	private FTDevice(String serialNumber, String description) {
		this.serialNumber = serialNumber;
		this.description = description;
	}

	private static synchronized List<FTDevice> devices() {
		String serial = System.getProperty("ftdi.serial");
		String description = System.getProperty("ftdi.description");
		List<FTDevice> list = new ArrayList<>();
		if (serial == null || description == null) {
			return list;
		}
		if (board == null || !board.serialNumber.equals(serial) || !board.description.equals(description)) {
			board = new FTDevice(serial, description);
		}
		list.add(board);
		return list;
	}

	public static List<FTDevice> getDevicesBySerialNumber(String serialNumber) throws FTD2XXException {
		List<FTDevice> list = devices();
		list.removeIf(d -> !d.serialNumber.equals(serialNumber));
		return list;
	}

	public static List<FTDevice> getDevicesByDescription(String description) throws FTD2XXException {
		List<FTDevice> list = devices();
		list.removeIf(d -> !d.description.equals(description));
		return list;
	}

	public String getDevSerialNumber() {
		return serialNumber;
	}

	public synchronized void open() throws FTD2XXException {
		if (!devices().contains(this)) {
			throw new FTD2XXException("device not found");
		}
		opened = true;
	}

	public synchronized void close() throws FTD2XXException {
		opened = false;
	}

	private void checkOpen() throws FTD2XXException {
		if (!opened) {
			throw new FTD2XXException("device not opened");
		}
	}

	public synchronized void setBaudRate(int baudRate) throws FTD2XXException {
		checkOpen();
	}

	public synchronized void setBitMode(byte mask, BitModes mode) throws FTD2XXException {
		checkOpen();
	}

	public synchronized void setDataCharacteristics(WordLength wordLength, StopBits stopBits, Parity parity)
			throws FTD2XXException {
		checkOpen();
	}

	public synchronized void write(int value) throws FTD2XXException {
		checkOpen();
		pins = value & 0xFF;
	}

	public synchronized void write(byte[] bytes) throws FTD2XXException {
		checkOpen();
		if (bytes.length == 5 && bytes[0] == 'x' && bytes[3] == '/' && bytes[4] == '/') {
			relays16 = ((bytes[1] & 0xFF) << 8) | (bytes[2] & 0xFF);
		} else {
			answer.add(relays16 >> 8);
			answer.add(relays16 & 0xFF);
		}
	}

	public synchronized int read() throws FTD2XXException {
		checkOpen();
		Integer next = answer.poll();
		return next != null ? next : pins;
	}

	public int getEEPROMUserAreaSize() throws FTD2XXException {
		return 0;
	}

	public byte[] readEEPROMUserArea(int length) throws FTD2XXException {
		throw new FTD2XXException("no EEPROM user area");
	}

	public void writeEEPROMUserArea(byte[] data) throws FTD2XXException {
		throw new FTD2XXException("no EEPROM user area");
	}
}
