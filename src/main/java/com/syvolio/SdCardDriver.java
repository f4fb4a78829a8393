/*
 * Abstract card driver contract: connect by paths, exchange hex commands, read info, shut down.
 */
package com.syvolio;

public abstract class SdCardDriver {

	public abstract boolean setLogEnabled(boolean bEnabled);

	public abstract int connect(String... strPaths);

	public abstract int shutdown();

	public abstract String sendHex(String strCmd);

	public abstract String readCardInfo();

}
