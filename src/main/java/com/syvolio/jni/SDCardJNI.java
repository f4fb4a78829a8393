/*
 * Declares SD card operations implemented in the native "SDCard" library, which is loaded once
 * when the class is initialized.
 */
package com.syvolio.jni;

public class SDCardJNI {

	static {
		// If the library cannot be found, this throws UnsatisfiedLinkError and the class cannot be
		// used.
		System.loadLibrary("SDCard");

	}

	public native int initSDCard();

	public native int shutdownSDCard();

	public native int setFileName(String fileNameParameter);

	public native boolean setPrintLog(boolean set);

	public native void setCardType(int type);

	/**
	 * outputLen is an array so native code can hand a length back to the caller.
	 */
	public native short interactSDCard(byte[] inputtype, short inputLen,
			byte[] outputType, short[] outputLen);

	public native int removeFile();

	public native void setCountSleepTimer(long sleeptimer);
}
