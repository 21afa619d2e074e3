package Serialio;

/**
 * Stand-in for the serial-port library's port configuration: it keeps the codes that Settings
 * sets and returns them. No port is opened. A new one holds 9600 baud, 8 data bits, no parity,
 * one stop bit and no handshake.
 */
public class SerialConfig {
	private int bitRate = 7; // index of 9600 in the Bit Rate list
	private int dataBits = 3; // 8 bits
	private int stopBits = 0; // one
	private int parity = 0; // None
	private int handshake = 0; // None

	public int getBitRate() {
		return bitRate;
	}

	public void setBitRate(int code) {
		bitRate = code;
	}

	public int getDataBits() {
		return dataBits;
	}

	public void setDataBits(int code) {
		dataBits = code;
	}

	public int getStopBits() {
		return stopBits;
	}

	public void setStopBits(int code) {
		stopBits = code;
	}

	public int getParity() {
		return parity;
	}

	public void setParity(int code) {
		parity = code;
	}

	public int getHandshake() {
		return handshake;
	}

	public void setHandshake(int code) {
		handshake = code;
	}
}
