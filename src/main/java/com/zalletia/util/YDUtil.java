/*
 * Splits comma-separated setting strings into lists, and builds and splits organisation ids of the
 * form company_line. It also holds separator constants shared by callers.
 */
package com.zalletia.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class YDUtil {
	public static final String DateTime_Pattern = "yyyy-MM-dd HH:mm:ss";
	public static final String Topic_Seperator = "/";
	public static final String Topic_Connector = "@";
	public static final String Topic_WideCard_All = "#";
	public static final String Topic_WideCard_Path = "+";
	public static final String Thread_Seperator = "#";
	public static final String Org_Seperator = "_";
	
	/**
	 * Blank input (null, empty or whitespace only) returns null, not an empty list. Otherwise the
	 * string is split on commas with no trimming, and split drops trailing empty entries, so
	 * "a,,b," gives [a, "", b].
	 */
	public static List<String> getStrListByStr(String arrStr){
		List<String> list = null;
		if(StringUtils.isBlank(arrStr)){
			list = null;
		}else{
			list = new ArrayList<String>();
			String[] arr = arrStr.split(",");
			if(arr != null){
				for(String str : arr){
					list.add(str);
				}
			}
		}
		return list;
	}
	
	/**
	 * Same blank-to-null rule as above, but each piece is trimmed before parsing, and a piece that
	 * is not a number becomes 0; for example, "3, x" gives [3, 0].
	 */
	public static List<Integer> getIntListByStr(String arrStr){
		List<Integer> list = null;
		if(StringUtils.isBlank(arrStr)){
			list = null;
		}else{
			list = new ArrayList<Integer>();
			String[] arr = arrStr.split(",");
			Integer i;
			if(arr != null){
				for(String s : arr){
					try{
						i = Integer.valueOf(s.trim());
					}catch(Exception e){
						i = 0;
					}
					list.add(i);
				}
			}
		}
		return list;
	}
	
	/**
	 * The separator is always present and a null part becomes empty text: (5, null) gives "5_",
	 * and (null, 7) gives "_7".
	 */
	public static String genOrgId(Integer companyId, Integer lineId){
		String result = "";
		if(companyId != null){
			result = result + companyId;
		}
		result = result + YDUtil.Org_Seperator;
		if(lineId != null){
			result = result + lineId;
		}
		return result;
	}
	
	/**
	 * Because split drops trailing empties, "5_" parses to the single element [5], while "_7"
	 * gives ["", 7].
	 */
	public static String[] parseOrgId(String orgId){
		return StringUtils.isNotBlank(orgId) ? orgId.split(Org_Seperator) : null;
	}
}
