package com.velsavan.android.rt.convert.tag;

import android.text.Spanned;

import com.velsavan.android.rt.convert.process.ITagProcessor;
import com.velsavan.android.rt.module.LatexSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scilab.forge.jlatexmath.android.core.TeXFormula;

public class TLatex extends BaseConverter<TLatex.Holder> implements ITagProcessor {
  static final String LATEX_FORMAT = "<img src=\"latex://%s\"/>";
  static final String REGEX_MATCHER_1 = "\\$\\$(.*?)\\$\\$";
  static final String REGEX_MATCHER_2 = "\\$\\{(.*?)\\}\\$";
  static final Pattern PATTERN = Pattern.compile(REGEX_MATCHER_1);
  static final Pattern PATTERN_2 = Pattern.compile(REGEX_MATCHER_2);
  static final Pattern PATTERN_BASE = Pattern.compile("\\$(.*?)\\$");

  public TLatex() {
    super("latex", Holder.class);
  }

  @Override
  protected Holder createMarkObject() {
    return new Holder();
  }

  @Override
  public ITagProcessor getTagProcessor() {
    // Without LaTeX support this returns the base null, so no pre-processing is offered.
    return LatexSupport.HAS_SUPPORT ? this : super.getTagProcessor();
  }

  @Override
  public String onPreProcess(String rawText) {
    return convertBase(convertOne(convertTwo(rawText)));
  }

  private String convertTwo(String rawText) {
    List<TexInfo> texInfos = new ArrayList<>();
    Matcher m = PATTERN_2.matcher(rawText);
    while (m.find()) {
      // This pass accepts any non-null formula, while the other two passes also reject empty ones.
      TeXFormula formula = TeXFormula.getPartialTeXFormula(m.group(1));
      if (formula != null) {
        texInfos.add(new TexInfo(formula, m.start(), m.end()));
      }
    }
    return buildConvertString(rawText, texInfos, 2, 2);
  }

  private String convertOne(String rawText) {
    List<TexInfo> texInfos = new ArrayList<>();
    Matcher m = PATTERN.matcher(rawText);
    int searchIndex = 0;
    while (m.find(searchIndex)) {
      int index = m.end();
      searchIndex = index;
      TeXFormula formula = TeXFormula.getPartialTeXFormula(m.group(1));
      if (formula != null && !formula.isEmpty()) {
        texInfos.add(new TexInfo(formula, m.start(), m.end()));
      } else {
        // A rejected match resumes the search at its closing "$$", letting that "$$" open the next
        // match. In "$$ $$x$$", if " " is rejected, the match ending at 5 restarts at 3 and then
        // finds "$$x$$".
        searchIndex = index - 2;
      }
    }
    return buildConvertString(rawText, texInfos, 2, 2);
  }

  private String convertBase(String rawText) {
    List<TexInfo> texInfos = new ArrayList<>();
    Matcher m = PATTERN_BASE.matcher(rawText);
    int searchIndex = 0;
    while (m.find(searchIndex)) {
      int index = m.end();
      searchIndex = index;
      TeXFormula formula = TeXFormula.getPartialTeXFormula(m.group(1));
      if (formula != null && !formula.isEmpty()) {
        texInfos.add(new TexInfo(formula, m.start(), m.end()));
      } else {
        // Same idea with one-character delimiters: a rejected match's closing "$" may open the
        // next candidate.
        searchIndex = index - 1;
      }
    }
    return buildConvertString(rawText, texInfos, 1, 1);
  }

  /**
   * Strips offsetIndex leading and stepCount trailing delimiter characters, then wraps the rest in
   * LATEX_FORMAT. Matches are replaced from last to first so earlier offsets stay valid. For
   * example, "$$x^2$$" at 0..7 yields the inner range 2..5, "x^2".
   */
  private String buildConvertString(String rawText, List<TexInfo> infos, int offsetIndex, int stepCount) {
    for (int index = infos.size(); --index >= 0; ) {
      TexInfo texInfo = infos.get(index);
      String replaceStr = rawText.substring(texInfo.mStart + offsetIndex, texInfo.mEnd - stepCount);
      rawText = rawText.substring(0, texInfo.mStart) + generateLatex(replaceStr) + rawText.substring(texInfo.mEnd);
    }
    return rawText;
  }

  private String generateLatex(String str) {
    return String.format(LATEX_FORMAT, str);
  }

  @Override
  public Spanned onSufProcess(Spanned spanned) {
    return spanned;
  }

  static class Holder implements ITagHolder {
  }

  private static class TexInfo {
    TeXFormula mFormula;
    int mStart;
    int mEnd;

    public TexInfo(TeXFormula mFormula, int mStart, int mEnd) {
      this.mFormula = mFormula;
      this.mStart = mStart;
      this.mEnd = mEnd;
    }
  }
}
