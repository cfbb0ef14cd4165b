/*
 * Static checks that each test one mask bit of a single int flag and return true when that bit is
 * set. Example: flag 0x0016 (binary 10110) has bits 0x10, 0x04 and 0x02 set. So isRegularl,
 * isNetBuy and isNetSell return true, while isUnregularl and is_use_fix_type_NetBuy return false.
 */
package com.cyvoza.data_handle;

/**
 * 基金可申購方式旗標 (用2進位比對)(可複選)
 */
public class AnalyzingPurchasePatterns {
	
	/**
	 * The masks are static but not final, and every check reads them at call time, so reassigning
	 * one changes its check everywhere.
	 */
	static int netBuy = 0x0004;			//   第三個位數1為透過網路，0為無法透過網路申購
	static int netSell = 0x0002;		//   第二個位數1為透過網路，0為無法透過網路贖回
	static int regularl = 0x0010;       // 第五個位數1為固定扣款(1-網銀定期不定額)
	static int unregularl = 0x0008; 	// 第四個位數1為不定時不定額(1. 非信用卡不定時不定額 2.信用卡不定時不定額
	static int use_fix_type_unregularl = 0x0001;   // 第1個位數為1的時開啟 不定時不定額
	
	/**
	 * 判斷基金是否可用網路申購
	 * @param buyNetFlag
	 * @return
	 */
	  
	 public static boolean isNetBuy(int buyNetFlag){
	        // Bits outside the mask are ignored, so a flag can combine any of the options.
	        if ((buyNetFlag & netBuy) > 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
     
	    /**
	     * 判斷是否開啟不定時不定額
	     * @param buyNetFlag
	     * @return
	     */
		public static boolean is_use_fix_type_NetBuy(int buyNetFlag){
	        if ((buyNetFlag & use_fix_type_unregularl) > 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
     
	    /**
	     * 判斷基金是否可用網路贖回
	     * @param buyNetFlag
	     * @return
	     */
	    public static boolean isNetSell(int buyNetFlag){
	        if ((buyNetFlag & netSell) > 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
     
	    /**
	     * 判斷是否可定期定額
	     * @param buyNetFlag
	     * @return
	     */
	    public static boolean isRegularl(int buyNetFlag){
	        if ((buyNetFlag & regularl)> 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
	 
	    /**
	     * 判斷是否可不定期不定額
	     * @param buyNetFlag
	     * @return
	     */
	    public static boolean isUnregularl(int buyNetFlag){
	        if ((buyNetFlag & unregularl) > 0){
	            return true;
	        }else{
	            return false;
	        }
	    }
   

}
