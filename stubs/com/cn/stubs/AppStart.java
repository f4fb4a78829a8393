// The start: runs the app as Android would on a phone with its storage mounted and the smart storage
// card inserted, with the bank stand-in serving. Launches the launcher activity, lets its background
// work finish, follows the activities it starts and prints what each screen shows. Not a test: run it
// with `mvn test -Dtest=AppStart` (surefire does not pick up this name by itself).
package com.cn.stubs;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() {
		Host.prepare();
		Activity screen = Host.launch();
		while (screen != null) {
			Host.await(() -> false, 1500);
			System.out.println(Host.describe(screen));
			screen = Host.follow(5000);
		}
	}
}
