package com.nd.up91.ui.helper;

import org.apache.commons.lang3.StringUtils;

public final class StringHelper
{
	/**
	 * Checks whether a String is null, blank, or becomes empty once spaces
	 * are removed and a trailing newline is chomped.
	 *
	 * @param content
	 *            the String to check, may be null
	 * @return
	 *            <code>true</code> if the String has no content;
	 *            <code>false</code> otherwise
	 */
	public static boolean isContentBlank(String content)
	{
		if (content == null)
			return true;

		// isBlank already treats input made only of whitespace, including tabs and newlines, as
		// blank.
		if (StringUtils.isBlank(content))
			return true;
		else
		{
			content = content.replace(" ", "");

			if (org.apache.commons.lang3.StringUtils.chomp(content).length() == 0)
				return true;
			else
				return false;
		}
	}
}
