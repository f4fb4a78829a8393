/*
 * Keeps one Handler on the application object, stored and returned unchanged, for shared use.
 */
package com.cn.bravania.application;

import android.app.Application;
import android.os.Handler;

public class MyApplication extends Application {
	private Handler handler;

	public final Handler getHandler() {
		return this.handler;
	}

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}
}
