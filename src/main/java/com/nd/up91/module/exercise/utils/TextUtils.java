/*
 * String helpers for question text: removing or converting paragraph and line-break tags, sorting
 * characters, and turning full-width punctuation into half-width. toDBC builds on
 * customHandleTags. All methods are static, and tag matching is case-sensitive.
 */
package com.nd.up91.module.exercise.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils
{

    private TextUtils()
    {
	super();
    }

    private static final String TAG_BR= "<br/>";
    private static final int LEN_TAG_BR = TAG_BR.length();
    
    /**
     * 过滤 html 转义符(折叠). 
     * @param html html 文本
     * @return 过滤之后的字符串
     */
    public static String trimFold(String html)
    {
	// Each entry is a regex passed to replaceAll, so "<p[^>]*>" also matches p tags that carry
	// attributes; both spellings of the break tag are removed.
	String[] tags = { "<p[^>]*>", "</p>", TAG_BR, "<br />" };
	for (String tag : tags)
	{
	    html = html.replaceAll(tag, "");
	}
	return html;
    }

    /**
     * 自定义替换转义字元. 
     * @param html html 文本
     * @return 过滤之后的字符串
     */
    public static String customHandleTags(String html)
    {
	String[] tags = { "<p[^>]*>", "</p>" };
	String result = html;
	for (String tag : tags)
	{
	    result = result.replaceAll(tag, TAG_BR);
	}
	// Only one leading and one trailing <br/> are trimmed. For example, "<p>a</p><p>b</p>" becomes
	// "<br/>a<br/><br/>b<br/>" and then "a<br/><br/>b".
	if (result.startsWith(TAG_BR))
	{
	    result = result.substring(LEN_TAG_BR);
	}
	if (result.endsWith(TAG_BR))
	{
	    result = result.substring(0, result.length() - LEN_TAG_BR);
	}
	return result;
    }

    public static String sortString(String inputString)
    {
	char[] source =inputString.toCharArray();
        int length = source.length;

        // Bubble sort by UTF-16 code value, so "cab" becomes "abc" and upper-case letters sort
        // before lower-case ones.
        for (int i = length - 1; i > 0; i--) 
        {
            for (int j = 0; j < i; j++) 
            {
                if (source[j] > source[j+1]) 
                {
                    char c = source[j];
                    source[j] = source[j+1];
                    source[j+1] = c;
                }
            }
        }

        return new String(source);
    }

    // 该方法将句中的全角符号替换为半角
    public static String toDBC(String str)
    {
	if (str == null)
	{
	    return "";
	}
	// 首先过滤 html 转义符
	str = customHandleTags(str);
	
	str = str.replaceAll("【", "["); // 替换全角为半角
        str = str.replaceAll("】", "]"); // 替换全角为半角
	str = str.replaceAll("！", "!"); // 替换全角为半角
	str = str.replaceAll("：", ":"); // 替换全角为半角

	// Removes the 『 and 』 brackets entirely instead of mapping them to half-width characters.
	Pattern patten = Pattern.compile("[『』]");
	Matcher matcher = patten.matcher(str);
	str = (matcher).replaceAll("");
	
	return str.trim(); // 最后不要忘记去掉空格
    }
    
}
