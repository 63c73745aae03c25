/*
 * Reports whether text is null or holds only whitespace, so callers can treat both cases alike.
 */
package com.nd.up91.core.ui.helper;

import org.apache.commons.lang3.StringUtils;

public class TextUtils {
	
	public static boolean isContentBlank(String content) {
		boolean result = true;
		
		if(content != null) {
			if(StringUtils.isBlank(content)) {
				return result;
			} else {
				// Drops plain spaces, then chomp removes one trailing line ending.
				content = content.replace(" ", "");
				String text = StringUtils.chomp(content);
				if(text.length() == 0) {
					return result;
				}
			}
			
		} else {
			return result;
		}

		result = false;
		
		return result;
	}

}
