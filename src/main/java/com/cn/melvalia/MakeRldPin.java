/*
 * Binds MakeRldPin to native code in jni_pin, loaded on first class use.
 */
package com.cn.melvalia;

public class MakeRldPin {
	public  native    byte[]   MakeRldPin(String strDateTime);
    static {
     	System.loadLibrary("jni_pin");      
    }
}
