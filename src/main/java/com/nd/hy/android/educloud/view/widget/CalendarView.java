/*
 * Draws a month of sign-in days as a 7-column grid of 42 cells under a Sunday-first weekday row,
 * with days of the previous and next month greyed. The shared calendar holds the shown month, and
 * each onDraw reads year, month, day and weekday from it. It then calls calculateDate to fill
 * date, curStartIndex and curEndIndex, picks a cell type per index and passes it to drawCellText.
 * prevMonth and nextMonth move calendar by a month, clear signList and redraw, so setSignDays must
 * be called again with day numbers for the newly shown month.
 */
package com.nd.hy.android.educloud.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.nd.hy.android.educloud.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 签到日历
 */
public class CalendarView extends View {

    /**
     * 月度视图每单体表格的宽度
     */
    public float cellWidth;
    /**
     * 月度视图每单体表格的高度
     */
    public float cellHeight;
    /**
     * 日期的文字画笔
     */
    Paint datePaint;
    /**
     * 星期的文字画笔
     */
    Paint weekPaint;
    /**
     * 当前显示年份
     */
    int curYear;
    /**
     * 当前显示月份
     */
    int curMonth;
    /**
     * 当前日期
     */
    int curDay;
    /**
     * 当前日期星期数
     */
    int curWeek;
    /**
     * 当前真实月份
     */
    int realCurMonth;
    /**
     * 当前真实年份
     */
    int realCurYear;
    /**
     * 当前真实日期
     */
    private int realCurDay;
    /**
     * 画分隔线的画笔
     */
    Paint separatorSelectPaint;
    /**
     * 签到标识
     */
    Bitmap dayImg;
    /**
     * 当前签到选中
     */
    Bitmap daySelectImg;
    /**
     * 当前显示的时间
     */
    private Calendar calendar;
    /**
     * 实际日期数组
     */
    private int[] date = new int[42];
    /**
     * 用户设置的左边距
     */
    int leftPadding = 25;
    /**
     * 用户设置的顶端间距
     */
    int topPadding = 10;
    /**
     * 星期栏的高度
     */
    float weekHeigth;

    /**
     * 签到日期
     */
    List<Integer> signList;
    /**
     * 日文本
     */
    public String[] weekText = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * 月文本
     */
    public String[] monthText = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep",
                                 "Oct", "Nov", "Dec"};

    private Date showFirstDate;
    private Date showLastDate;

    /**
     * 起始下标
     */
    private int curStartIndex;
    /**
     * 用于标记当前月的末尾
     */
    private int curEndIndex;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    /**
     * Today's year, month and day are captured once here and decide which cell gets the
     * current-day mark; both bitmaps come from the same drawable.
     */
    private void init() {
        weekHeigth = getResources().getDimension(R.dimen.signin_month_week_height);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        realCurMonth = calendar.get(Calendar.MONTH);
        realCurYear = calendar.get(Calendar.YEAR);
        realCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePaint = new Paint();

        float fontSize = getResources().getDimension(R.dimen.signin_fragment_month_font);
        datePaint.setTextSize(fontSize);

        weekPaint = new Paint();
        weekPaint.setTextSize(getResources().getDimension(R.dimen.signin_month_week_font));
        weekPaint.setColor(getResources().getColor(R.color.color_primary));

        dayImg = ((BitmapDrawable) getResources().getDrawable(R.drawable.ic_checked)).getBitmap();
        daySelectImg = ((BitmapDrawable) getResources()
                .getDrawable(R.drawable.ic_checked)).getBitmap();

    }

    private double getFontHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.ceil(fm.descent - fm.top);
    }

    private float getStringWidth(Paint paint, String test) {
        return paint.measureText(test);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //获取当前视图的宽和高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        //计算单元格宽度
        cellWidth = width / 7;
        //计算单元格高度
        cellHeight = height / 7;
        // Rows take nine tenths of a seventh of the height, so 700 px gives 100, then 90.
        cellHeight = cellHeight * 9f / 10;

        // 绘制 日、一、二、三、四、五、六
        float fontHeightWeek = (float) getFontHeight(weekPaint);
        for (int i = 0; i < weekText.length; i++) {//字体居中显示
            float stringWidth = getStringWidth(weekPaint, weekText[i]);
            // Centres each weekday label vertically in the weekHeigth band below topPadding and
            // horizontally in its column.
            float y = topPadding + (weekHeigth - fontHeightWeek) / 2;
            float x = i * cellWidth + (cellWidth - stringWidth) / 2;
            canvas.drawText(weekText[i], x, y, weekPaint);
        }

        curYear = calendar.get(Calendar.YEAR);
        //显示月份 从0-11显示 +1
        curMonth = calendar.get(Calendar.MONTH);
        //该日期所在月的第几天
        curDay = calendar.get(Calendar.DAY_OF_MONTH); //日
        //该日期是星期几
        curWeek = calendar.get(Calendar.DAY_OF_WEEK);

        calculateDate();

        // Order matters: previous- and next-month cells are checked first, so today's mark and
        // sign-in marks only land on days of the shown month, and today wins over a sign-in on the
        // same day.
        for (int i = 0; i < date.length; i++) {
            int cellType = 0;
            if (isLastMonth(i)) {
                cellType = 1;
            } else if (isNextMonth(i)) {
                cellType = 2;
            } else if (curYear == realCurYear && curMonth == realCurMonth && date[i] == curDay) {
                //当前天
                cellType = 4;
            } else if (isSignined(date[i])) {
                //标记已签到
                cellType = 3;
            }

            drawCellText(canvas, i, "" + date[i], cellType);
        }

        super.onDraw(canvas);
    }

    /**
     * 当前坐标点是否是上个月
     * @param index
     * @return
     */
    private boolean isLastMonth(int index) {
        if (index < curStartIndex) {
            return true;
        }
        return false;
    }


    /*
     * 显示上一月
	 */
    public void prevMonth() {
        // add(MONTH) keeps the day when it fits and otherwise clamps it to the target month's last
        // day, so 31 moving into a 30-day month gives 30; landing on the real month restores
        // today's day so the highlight matches it.
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        calendar.add(Calendar.MONTH, -1);
        if (calendar.get(Calendar.YEAR) == realCurYear
                && calendar.get(Calendar.MONTH) == realCurMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, realCurDay);
        }
        signList = null;
        invalidate();
    }

    // 显示下一月
    public void nextMonth() {
        // Same steps as prevMonth, one month forward.
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        calendar.add(Calendar.MONTH, 1);
        if (calendar.get(Calendar.YEAR) == realCurYear
                && calendar.get(Calendar.MONTH) == realCurMonth) {
            calendar.set(Calendar.DAY_OF_MONTH, realCurDay);
        }
        signList = null;
        invalidate();
    }

    /**
     * 获取日历面板当前的时间 XXXX-XX格式
     * @return
     */
    public String getShowYearMonth() {
        // Calendar months are 0-based, hence the +1 and two digits, so month index 2 prints as
        // "-03".
        return String.valueOf(calendar.get(Calendar.YEAR)) + "-" +
                String.format("%02d", calendar.get(Calendar.MONTH) + 1);
    }

    /**
     * 获取日历面板日的值
     * @return
     */
    public String getShowDay() {
        return String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
    }


    public void setSignDays(List<Integer> signDays) {
        this.signList = signDays;
        invalidate();
    }

    private boolean isSignined(int day) {
        if (signList == null) {
            return false;
        }
        // Matches day numbers only, without month or year, so the list must belong to the shown
        // month.
        return signList.contains(day);
    }

    /**
     * 计算当月有多少天，上个月有多少天，下个月有多少天
     * 最多7*6=42个格子，月跨度最多3个月
     */
    private void calculateDate() {
        // Moving to the 1st leaves the shown day behind; it is put back from curDay at the end.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        //这个月第一天是星期几
        int weekNO = calendar.get(Calendar.DAY_OF_WEEK);
        // Maps Monday to Saturday to indexes 1 to 6 and Sunday to 7, so the 1st never sits in cell
        // 0 and at least one day of the previous month is shown; a month starting on Sunday begins
        // on the second row.
        if (weekNO == Calendar.SUNDAY) {
            weekNO = 8;
        }
        weekNO = weekNO - 1;
        curStartIndex = weekNO;
        date[weekNO] = 1;
        // 如果这个月1号不是星期天则计算前天月的部分天数
        if (weekNO > 0) {
            // In lenient mode, day 0 is the last day of the previous month, and its days fill the
            // leading cells backwards: a 1st on Wednesday gives weekNO 3, and after a 31-day month
            // cells 0 to 2 hold 29, 30, 31.
            calendar.set(Calendar.DAY_OF_MONTH, 0);
            int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            for (int i = weekNO - 1; i >= 0; i--) {
                date[i] = dayOfMonth--;
            }
            // Calendar is now in the previous month, so this is the first date shown in the grid.
            calendar.set(Calendar.DAY_OF_MONTH, date[0]);
        }

        showFirstDate = calendar.getTime();

        //计算本月天数
        calendar.add(Calendar.MONTH, 2);
        calendar.set(Calendar.DAY_OF_MONTH, 0);


        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        for (int i = 1; i < dayOfMonth; i++) {
            date[weekNO + i] = i + 1;
        }
        // curEndIndex is the first cell after the month: with weekNO 3 and 30 days it is 33, and
        // cells 33 to 41 hold 1 to 9. As weekNO is at most 7 and months have at most 31 days, it
        // is at most 38.
        curEndIndex = weekNO + dayOfMonth;
        for (int i = curEndIndex; i < 42; i++) {
            date[i] = i - curEndIndex + 1;
        }
        if (curEndIndex < 42) {//下个月的数据显示，转换到下一月
            // Steps from the shown month's last day to the 1st of the next month, so date[41] is
            // set within that month.
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.DAY_OF_MONTH, date[41]);
        showLastDate = calendar.getTime();
        // Back to the shown month and the day read in onDraw, so getShowYearMonth and getShowDay
        // report the shown date.
        this.calendar.add(Calendar.MONTH, -1);
        this.calendar.set(Calendar.DAY_OF_MONTH, curDay);
    }

    /**
     *  画每个方格的日期内容
     */
    private void drawCellText(Canvas canvas, int index, String dis, int cellType) {
        //此坐标-1，如第二列，即第一、第二列中间位置像素为分界线，取数需-1
        int x = getXByIndex(index);
        // Columns and rows are 1-based: index 9 is column 3, row 2, so its cell starts at 2 *
        // cellWidth.
        int y = getYByIndex(index);
        //  设置字体颜色
        datePaint.setColor(getResources().getColor(R.color.signin_week_curmonth));

        //计算每个单体的渲染区域
        float offSety = weekHeigth + 14 + y * cellHeight;
        float offSetx = (x - 1) * cellWidth;

        float stringWidth = getStringWidth(datePaint, dis);
        float baseY = offSety - (float) getFontHeight(datePaint);
        float baseX = offSetx + (cellWidth - stringWidth) * 0.5F;

        //当前日期选中区域宽度
        float checkedWidth_Left = baseX - cellWidth * 0.20f;
        float checkedTop = baseY - cellHeight * 0.6f;
        // Calendar's Sunday is 1 and the grid starts with Sunday, so the current day's cell is in
        // column curWeek. This end point is 0.35 cells short of that column's right edge, and the
        // underline runs from just left of the text to here.
        float checkedLineWidth_End = curWeek * cellWidth - cellWidth * 0.35f;
        float checkedLineWidth_Start = baseX - 5f;

        // Centres the selected-day image between the highlight's left edge and the underline's
        // span.
        float checkedLeft = (checkedLineWidth_End - checkedLineWidth_Start) / 2 + checkedWidth_Left;
        float checkImgTop = checkedTop + cellHeight * 0.3f;

        if (cellType == 1 || cellType == 2) {//上月和下月日期灰色显示
            datePaint.setColor(getResources().getColor(R.color.signin_week_no_curmonth));
        } else if (cellType == 3) {
            //画签到的img
            canvas.drawBitmap(dayImg, checkedWidth_Left + (cellWidth * 0.15f), checkImgTop, null);
        } else if (cellType == 4) {
            //画当前天的日期背景及下画线
            canvas.drawBitmap(daySelectImg, checkedLeft, checkImgTop, null);
            weekPaint.setStrokeWidth(4);
            canvas.drawLine(checkedLineWidth_Start, checkedTop + cellHeight * 0.8f, curWeek *
                            cellWidth - cellWidth * 0.35f, checkedTop + cellHeight * 0.8f,
                    weekPaint);
        }

        // 画刻度字体
        canvas.drawText(dis, baseX, baseY, datePaint);
    }

    /**
     * 根据选定的日期来获取所在的x坐标
     * @param index
     * @return
     */
    private int getXByIndex(int index) {
        //此坐标-1，如第二列，即第一、第二列中间位置像素为分界线，取数需-1
        return index % 7 + 1;
    }

    private int getYByIndex(int index) {
        return index / 7 + 1;
    }

    /**
     * 当前坐标点是否是下个月
     * @param index
     * @return
     */
    private boolean isNextMonth(int index) {
        // curEndIndex never exceeds 38, so at least the last row always holds next-month days.
        if (index >= curEndIndex) {
            return true;
        }
        return false;
    }

}
