/*
 * Compares sizes with each other rather than with fixed byte counts, so the assertions hold
 * whatever object layout the running VM uses.
 */
package com.beldetia.util.sizeinfo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SizeInfoImplTest {

	private final SizeInfo sizeInfo = new SizeInfoImpl();

	@Test
	public void measuresShallowDeepLimitedAndSkipped() {
		String text = "abc";
		Object[] pair = { text, text };
		assertEquals(sizeInfo.shallowSizeOf(new long[1]) + Long.BYTES, sizeInfo.shallowSizeOf(new long[2]));
		// Expects a three-character string to deep-size to its own header plus a three-byte
		// backing array.
		long textSize = sizeInfo.shallowSizeOf(text) + sizeInfo.shallowSizeOf(new byte[3]);
		assertEquals(textSize, sizeInfo.deepSizeOf(text));
		long pairSize = sizeInfo.shallowSizeOf(pair) + textSize;
		assertEquals(pairSize, sizeInfo.deepSizeOf(pair));
		// With limit 2, the string shared by both slots is counted twice, which adds textSize once
		// more.
		assertEquals(pairSize + textSize, sizeInfo.deepSizeOfWithNoVisitedReferenceCheck(pair, 2));
		sizeInfo.skipValueTraversal(String.class::isInstance);
		assertEquals(sizeInfo.shallowSizeOf(pair), sizeInfo.deepSizeOf(pair));
	}

	@Test(expected = IllegalArgumentException.class)
	public void rejectsLimitBelowOne() {
		sizeInfo.deepSizeOfWithNoVisitedReferenceCheck(new Object(), 0);
	}
}
