package com.aa.reaccom.common.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StringUtil {
	
	/**
	 * Converts a list of strings into a comma delimited string.
	 * 
	 * @param strList
	 */
	public static String listToCommaDelimited(List<String> strList) {
		if (strList == null || strList.isEmpty()) return "";
		
		StringBuilder delimitedString = new StringBuilder();
		strList.forEach(s -> {
			// The test is on builder emptiness, so leading empty strings add no comma: ["", "a"]
			// gives "a". A null element is appended as "null".
			if (!delimitedString.toString().isEmpty())
				delimitedString.append(",");
			
			delimitedString.append(s);
		});
		
		return delimitedString.toString();
	}
	
	
	/**
	 * Converts a comma delimited string to a list of strings.
	 * 
	 * @param commaDelimitedString
	 */
	public static List<String> commaDelimitedToList(String commaDelimitedString) {
		// This returns an immutable empty list; any other input returns a mutable ArrayList.
		if (commaDelimitedString == null || commaDelimitedString.isEmpty()) return Collections.emptyList();
		
		List<String> strList = new ArrayList<>();
		// split drops trailing empty strings: "a,,b," gives [a, "", b].
		Collections.addAll(strList, commaDelimitedString.split(","));
		
		return strList;
	}
	

}
