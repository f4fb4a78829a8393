package com.syvolio.ssd;

/**
 * The prefix is 32 bytes, matching the 32 that transceive subtracts from type-2 response lengths.
 */
interface SsdProtocol {
	// header placed in front of every frame exchanged with a type-2 card
	final byte[] prefix = new byte[] { 6, 15, 25, 22, 31, 22, 12, 11, 31, 31,
			24, 14, 26, 25, 3, 2, 31, 12, 4, 18, 22, 15, 5, 13, 6, 27, 13, 21,
			26, 3, 27, 18 };
}
