package com.lorravo.android.app;

import static com.cyvoza.data_handle.AnalyzingPurchasePatterns.*;
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AnalyzingPurchasePatternsTest {

	private static boolean[] flags(int value) {
		return new boolean[] { isRegularl(value), isNetBuy(value), isNetSell(value), isUnregularl(value), is_use_fix_type_NetBuy(value) };
	}

	@Test
	public void eachFlagReadsItsOwnBit() {
		assertArrayEquals(new boolean[] { true, true, true, false, false }, flags(0x16));
		assertArrayEquals(new boolean[] { false, false, false, true, true }, flags(0x09));
	}
}
