/*
 * Loads the froadjni native library when the class loads, and declares native byte send and
 * receive calls for a host and port.
 */
package com.cn.solvetec.jni;

public class solvetecJni { 
   //加载so库
   static{
  	 // If loading fails, only a message is printed, and later native calls then throw
  	 // UnsatisfiedLinkError.
  	 try{
		 	System.loadLibrary("froadjni");
	 }catch(UnsatisfiedLinkError e){
		 	System.out.println("获取本地jni.so文件失败");
	 }
   }
   //jni发送数据
   public native void send(String host, int port,byte[] data);
   //jni接受数据
   public native byte[] recv(String host, int port,int length);
}
