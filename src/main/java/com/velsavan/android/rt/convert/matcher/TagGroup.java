/*
 * Pairs an opening and a closing tag; the content between them runs from getLeftEnd to
 * getRightStart.
 */
package com.velsavan.android.rt.convert.matcher;

public class TagGroup {
  HtmlTag left, right;

  public TagGroup(HtmlTag left, HtmlTag right) {
    this.left = left;
    this.right = right;
  }

  public int getLeftEnd() {
    return left.end;
  }

  public int getRightStart() {
    return right.start;
  }

  /**
   * True for the same group, or when the other group's tags sit between this group's tags.
   */
  public boolean isContain(TagGroup group) {
    return (this == group) || left.isBefore(group.left) && group.right.isBefore(right);
  }
}
