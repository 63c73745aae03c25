/*
 * Draws a strikethrough over text inside s or strike tags; its mark key is "strike".
 */
package com.velsavan.android.rt.convert.tag;

import android.text.style.StrikethroughSpan;

public class Strike extends BaseConverter<Strike.TagHolder> {
  /**
   * One shared holder serves as the marker for every open tag.
   */
  private static final TagHolder HOLDER = new TagHolder();

  public Strike() {
    super("strike", TagHolder.class);
  }

  @Override
  public boolean interceptTag(String tag) {
    return "s".equalsIgnoreCase(tag) || "strike".equalsIgnoreCase(tag);
  }

  @Override
  protected TagHolder createMarkObject() {
    return HOLDER;
  }

  @Override
  protected Object[] createReplaces(String tag) {
    return new Object[]{new StrikethroughSpan()};
  }

  static class TagHolder implements ITagHolder {
  }
}
