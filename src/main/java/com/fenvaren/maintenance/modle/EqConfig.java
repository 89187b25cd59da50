/*
 * Serializable device settings keyed by serial: lock, open delay, brightness, media, voice and
 * tamper. Every int starts at -1 and serial at null, so -1 is what a getter returns for any
 * setting never assigned through its setter.
 */
package com.fenvaren.maintenance.modle;

import java.io.Serializable;

public class EqConfig implements Serializable {

	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String serial = null;

	private int lock = -1;

	private int op_delay = -1;
	private int bright = -1;
	private int media = -1;
	private int voice = -1;
	private int tamper = -1;
	

	public int getTamper() {
		return tamper;
	}

	public void setTamper(int tamper) {
		this.tamper = tamper;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getLock() {
		return lock;
	}

	public void setLock(int lock) {
		this.lock = lock;
	}

	public int getOp_delay() {
		return op_delay;
	}

	public void setOp_delay(int op_delay) {
		this.op_delay = op_delay;
	}

	public int getBright() {
		return bright;
	}

	public void setBright(int bright) {
		this.bright = bright;
	}

	public int getMedia() {
		return media;
	}

	public void setMedia(int media) {
		this.media = media;
	}

	public int getVoice() {
		return voice;
	}

	public void setVoice(int voice) {
		this.voice = voice;
	}

}
