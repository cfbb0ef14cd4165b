/*
 * FundListHandle splits a fund list into overseas, coupon and domestic groups and drops funds
 * whose name repeats. The getters share state: a fund handed out by an earlier getter on the same
 * handle is left out of later ones, so call order changes the groups.
 */
package com.lorravo.android.app;

import com.cyvoza.data_handle.FundListHandle;
import com.cyvoza.entity.FundData;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FundListHandleTest {

	private static FundData fund(String id, String distribution, String name) {
		FundData f = new FundData();
		f.fundId = id;
		f.intDistributionType = distribution;
		f.fundAlias1Share = name;
		return f;
	}

	private static List<String> ids(List<FundData> funds) {
		return funds.stream().map(FundData::getFundId).collect(Collectors.toList());
	}

	@Test
	public void splitsByKindWithoutRepeatingAName() {
		List<FundData> all = Arrays.asList(fund("F01", "1", "甲"), fund("F02", "2", "乙"), fund("FT3", "1", "丙"),
				fund("T04", "2", "丁"), fund("F05", "1", "甲"));
		FundListHandle handle = new FundListHandle(all);
		// Calling the overseas getter first takes FT3 and T04, so T04 is missing from the coupon
		// list even though its distribution type is 2.
		assertEquals(Arrays.asList("FT3", "T04"), ids(handle.getOverseasFund()));
		assertEquals(Arrays.asList("F02"), ids(handle.getCouponFund()));
		// F05 has the same name as F01 and is left out; the first fund with that name is kept.
		assertEquals(Arrays.asList("F01"), ids(handle.getDomesticFund()));

		// A new handle with the coupon getter called first: now T04 goes to the coupon list, and
		// the overseas list keeps only FT3.
		handle = new FundListHandle(all);
		assertEquals(Arrays.asList("F02", "T04"), ids(handle.getCouponFund()));
		assertEquals(Arrays.asList("FT3"), ids(handle.getOverseasFund()));
	}
}
