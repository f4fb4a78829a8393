// Stand-in for the native PIN helper libjni_pin (a device library): a Robolectric shadow of the instance
// native com.cn.melvalia.MakeRldPin.MakeRldPin(String). It returns 12 ASCII digits computed from the argument.
package com.cn.stubs;

import com.cn.melvalia.MakeRldPin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(MakeRldPin.class)
public class ShadowMakeRldPin {

	@Implementation
	public byte[] MakeRldPin(String strDateTime) {
		byte[] pin = SmartCard.digest(12, "PIN", strDateTime);
		for (int i = 0; i < pin.length; i++)
			pin[i] = (byte) ('0' + (pin[i] & 0xFF) % 10);
		return pin;
	}
}
