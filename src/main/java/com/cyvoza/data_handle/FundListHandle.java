/*
 * Splits one fund list into three groups. Overseas funds are those whose FundId contains "T",
 * coupon funds are those with distribution type "2", and domestic funds are the rest. Within a
 * group, each fundAlias1Share name is kept only once. fundNoRepeat is shared by all three getters
 * and never cleared, so a name seen by an earlier call is skipped by later calls. Results
 * therefore depend on call order. For example, a fund matching both overseas and coupon lands only
 * in whichever getter runs first, and calling one getter twice returns an empty list the second
 * time.
 */
package com.cyvoza.data_handle;

import com.cyvoza.entity.FundData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FundListHandle {
	
	List<FundData> lstItems;
	List<FundData> overseasFundlstItems;
	List<FundData> couponFundFundlstItems;
    List<FundData> domesticFundlstItems;
    Set<String> fundNoRepeat = new HashSet<String>();
	
	public FundListHandle(List<FundData> lstItems){
		this.lstItems = lstItems;								
	}
	
	public List<FundData> getOverseasFund(){   //海外基金清單
		overseasFundlstItems = new ArrayList<FundData>();
	   	
		for(int i = 0 ; i < lstItems.size() ; i++){			
			
			if( lstItems.get(i).getFundId().contains("T")){			
				
				// The name is added to the set even when it is already present, so only the first
				// matching fund with that name is kept.
				if(!fundNoRepeat.contains(lstItems.get(i).fundAlias1Share)){ //比對清單中沒有重複名稱就加入(因為清單中有商品重複的問題)
					overseasFundlstItems.add(lstItems.get(i));
				}		
											
				fundNoRepeat.add(lstItems.get(i).getFundAlias1Share());  	//將清單中名稱加入set
			}
		}
	
	  	return overseasFundlstItems;
	}
	
	public List<FundData> getCouponFund(){  //配息基金清單
		couponFundFundlstItems = new ArrayList<FundData>();
		
		for(int i = 0 ; i < lstItems.size() ; i++){		
			
			if( lstItems.get(i).getIntDistributionType().equals("2")){			
				

				if(!fundNoRepeat.contains(lstItems.get(i).fundAlias1Share)){
					couponFundFundlstItems.add(lstItems.get(i));
				}		
											
				fundNoRepeat.add(lstItems.get(i).getFundAlias1Share());  	
			}
		}

	    return couponFundFundlstItems;				
	}
	
	public List<FundData> getDomesticFund(){  //國內基金清單
		domesticFundlstItems = new ArrayList<FundData>();
		
		for(int i = 0 ; i < lstItems.size() ; i++){		
			
			// Domestic funds are those that match neither the overseas nor the coupon condition.
			if(!lstItems.get(i).getFundId().contains("T") && 
			   !lstItems.get(i).getIntDistributionType().equals("2")){			
				
				if(!fundNoRepeat.contains(lstItems.get(i).fundAlias1Share)){
					domesticFundlstItems.add(lstItems.get(i));
				}		
											
				fundNoRepeat.add(lstItems.get(i).getFundAlias1Share());  
			}
		}
		
	    return domesticFundlstItems;
	}
}
