/*
 * Center-aligns the text inside center tags. As a paragraph style, it ends that text with a
 * newline that the alignment span also covers.
 */
package com.velsavan.android.rt.convert.tag;

import android.text.Layout;
import android.text.style.AlignmentSpan;

public class Center extends BaseConverter<Center.TagHolder> {
  /**
   * Every open tag is marked with this one shared holder.
   */
  private static TagHolder MARK = new TagHolder();

  public Center() {
    super("center", TagHolder.class);
  }

  @Override
  protected TagHolder createMarkObject() {
    return MARK;
  }

  @Override
  protected Object[] createReplaces(String tag) {
    return new Object[]{new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER)};
  }

  @Override
  protected boolean isParagraphStyle() {
    return true;
  }

  static class TagHolder implements ITagHolder {
  }
}
