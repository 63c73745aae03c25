/*
 * Finds top-level code tag pairs in an HTML string: a regex records each opening and closing tag
 * with its offsets, and a stack pairs each closing tag with the latest unmatched opening one.
 * Pairs closed while an outer tag is still open are buffered and then dropped when the outer pair
 * closes, so the result holds only the outermost groups, in source order.
 */
package com.velsavan.android.rt.convert.matcher;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CodeMatcher {
  /**
   * Case-sensitive; the opening part accepts any attributes after "<code".
   */
  private static final String TAG_REGEX = "<code[^>]*>|</code>";
  private static final Pattern PATTERN = Pattern.compile(TAG_REGEX);

  private static List<TagGroup> findCodeGroups(List<HtmlTag> indexList) {
    List<TagGroup> resultList = new ArrayList<>();
    if (indexList == null || indexList.isEmpty()) {
      return resultList;
    }
    List<TagGroup> groupList = new ArrayList<>();
    Stack<HtmlTag> tagStack = new Stack<>();
    for (HtmlTag tag : indexList) {
      if (tag.isEnd) {
        handleEndTag(resultList, groupList, tagStack, tag);
      } else {
        tagStack.push(tag);
      }
    }
    return resultList;
  }

  private static void handleEndTag(List<TagGroup> resultList, List<TagGroup> groupList,
                     Stack<HtmlTag> tagStack, HtmlTag tag) {
    if (!tagStack.isEmpty()) {
      TagGroup group = new TagGroup(tagStack.pop(), tag);
      groupList.add(group);
      // This branch runs only when the outermost tag closes. A closing tag with nothing open is
      // ignored, and buffered inner pairs are never added if the input ends with a tag still open.
      if (tagStack.isEmpty()) {
        for (TagGroup group0 : groupList) {
          if (!group.isContain(group0)) {
            resultList.add(group0);
          }
        }
        resultList.add(group);
        groupList.clear();
      }
    }
  }

  @NonNull
  public static List<TagGroup> matchCodeTagGroups(String sourceStr) {
    List<HtmlTag> indexList = new ArrayList<>();
    Matcher matcher = PATTERN.matcher(sourceStr);
    while (matcher.find()) {
      indexList.add(new HtmlTag(matcher.start(), matcher.end(), "code", matcher.group().equals("</code>")));
    }
    return findCodeGroups(indexList);
  }
}
