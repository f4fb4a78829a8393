package com.cn.bravania;

public final class ParsedResponse {

	/**
	 * All fields start null until set by the caller.
	 */
	public RechargeResponse detail = null;
	public String responseCode = null;
	public String tac = null;
}
