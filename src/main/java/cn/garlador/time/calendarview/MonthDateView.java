/*
 * Draws one month as a grid of day cells and turns taps into a selected day, which it mirrors into
 * two optional TextViews and reports through DateClick. Two groups of fields drive it: today,
 * captured in the constructor, and the shown month plus selected day, changed by taps and by
 * onLeftClick/onRightClick. onDraw computes the cell size that doClickAction later uses to map a
 * touch back to a day, so taps before the first draw are ignored. Callers read the result through
 * the getmSel getters after the callback.
 */
package cn.garlador.time.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Month calendar: a 7-column grid (Sunday first) of the shown month. Tapping a day selects it and
 * tells the DateClick; onLeftClick/onRightClick show the previous/next month. The selected month is
 * 0-based like Calendar.MONTH.
 */
public class MonthDateView extends View {

    /**
     * Carries no arguments; the listener reads the new selection from getmSelYear, getmSelMonth
     * and getmSelDay.
     */
    public interface DateClick {
        void onClickOnDate();
    }

    private static final int NUM_COLUMNS = 7;
    /**
     * Six rows always fit: a 31-day month starting on Saturday puts day 31 in cell 6 + 30 = 36,
     * which is row 5.
     */
    private static final int NUM_ROWS = 6;
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK_NAMES = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DisplayMetrics dm;
    private final int touchSlop;

    /**
     * Today's date is read once in the constructor and not updated afterwards.
     */
    private int mCurrYear, mCurrMonth, mCurrDay;
    /**
     * The shown month and selected day; the month-change methods cap mSelDay so it stays within
     * the shown month.
     */
    private int mSelYear, mSelMonth, mSelDay;
    /**
     * Set in onDraw and reused by doClickAction, which is why both check for zero.
     */
    private int columnSize, rowSize;
    private float downX, downY;

    /**
     * May be replaced by null through setDaysHasThingList; onDraw checks for that before looking
     * up a day.
     */
    private List<Integer> daysHasThingList = new ArrayList<Integer>();
    private DateClick dateClick;
    private TextView tvDate, tvWeek;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dm = getResources().getDisplayMetrics();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        Calendar calendar = Calendar.getInstance();
        mCurrYear = calendar.get(Calendar.YEAR);
        mCurrMonth = calendar.get(Calendar.MONTH);
        mCurrDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelYear = mCurrYear;
        mSelMonth = mCurrMonth;
        mSelDay = mCurrDay;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // Without an exact height each row gets 40dp, truncated before multiplying: at density
            // 2.75 a row is 110 px and the view 660 px tall.
            height = (int) (40 * dm.density) * NUM_ROWS;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division leaves the remainder unused at the right and bottom, e.g. width 1080
        // gives 154 px columns with 2 px to spare.
        columnSize = getWidth() / NUM_COLUMNS;
        rowSize = getHeight() / NUM_ROWS;
        if (columnSize == 0 || rowSize == 0) {
            return;
        }
        paint.setTextSize(14 * dm.scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        int firstWeekday = firstWeekdayOfMonth();
        int days = daysInMonth(mSelYear, mSelMonth);
        float radius = Math.min(columnSize, rowSize) * 0.4f;
        for (int day = 1; day <= days; day++) {
            // Day 1 sits in the column of its weekday; e.g. March 2024 starts on a Friday, so
            // firstWeekday is 5 and day 7 lands in cell 11, which is column 4 of row 1.
            int cell = firstWeekday + day - 1;
            float cx = (cell % NUM_COLUMNS) * columnSize + columnSize / 2f;
            float cy = (cell / NUM_COLUMNS) * rowSize + rowSize / 2f;
            int textColor = Color.BLACK;
            // The order sets precedence: the selected day's circle wins over the grey of past days
            // and the blue of today.
            if (day == mSelDay) {
                paint.setColor(0xFF098ACA);
                canvas.drawCircle(cx, cy, radius, paint);
                textColor = Color.WHITE;
            } else if (isBeforeToday(day)) {
                textColor = Color.GRAY;
            } else if (mSelYear == mCurrYear && mSelMonth == mCurrMonth && day == mCurrDay) {
                textColor = 0xFF098ACA;
            }
            paint.setColor(textColor);
            // ascent is negative and descent positive, so shifting the baseline by minus half
            // their sum centres the digits vertically on cy.
            canvas.drawText(String.valueOf(day), cx, cy - (paint.ascent() + paint.descent()) / 2, paint);
            if (daysHasThingList != null && daysHasThingList.contains(day)) {
                paint.setColor(Color.RED);
                // The marker dot sits below the number, inside the selection circle's radius.
                canvas.drawCircle(cx, cy + radius * 0.7f, 2 * dm.density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every action is consumed, because a view that does not keep ACTION_DOWN receives no
        // ACTION_UP for that gesture.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                // Only a touch that moved less than the touch slop on both axes counts as a tap;
                // drags are ignored.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                    performClick();
                    doClickAction((int) event.getX(), (int) event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects the day under (x, y), if any, and tells the DateClick. */
    private void doClickAction(int x, int y) {
        if (columnSize == 0 || rowSize == 0) {
            return;
        }
        // Reverses the mapping used in onDraw: with 154 px columns and 110 px rows, a tap at (700,
        // 200) is column 4, row 1, cell 11, which is day 7 in March 2024.
        int cell = (y / rowSize) * NUM_COLUMNS + x / columnSize;
        int day = cell - firstWeekdayOfMonth() + 1;
        // Taps on the empty cells before day 1 or after the last day change nothing.
        if (day < 1 || day > daysInMonth(mSelYear, mSelMonth)) {
            return;
        }
        mSelDay = day;
        updateTextViews();
        invalidate();
        if (dateClick != null) {
            dateClick.onClickOnDate();
        }
    }

    /** Shows the previous month; the selected day is kept, capped at that month's length. */
    public void onLeftClick() {
        // January steps back to December of the previous year.
        if (mSelMonth == 0) {
            mSelYear--;
            mSelMonth = 11;
        } else {
            mSelMonth--;
        }
        // Keeps the day valid, e.g. 31 March going back to February 2024 becomes 29.
        mSelDay = Math.min(mSelDay, daysInMonth(mSelYear, mSelMonth));
        updateTextViews();
        invalidate();
    }

    /** Shows the next month; the selected day is kept, capped at that month's length. */
    public void onRightClick() {
        if (mSelMonth == 11) {
            mSelYear++;
            mSelMonth = 0;
        } else {
            mSelMonth++;
        }
        mSelDay = Math.min(mSelDay, daysInMonth(mSelYear, mSelMonth));
        updateTextViews();
        invalidate();
    }

    /** date shows the selected date (e.g. "2024年3月7日"), week its weekday. */
    public void setTextView(TextView date, TextView week) {
        this.tvDate = date;
        this.tvWeek = week;
        updateTextViews();
    }

    /** Days of the shown month marked with a dot. */
    public void setDaysHasThingList(List<Integer> daysHasThingList) {
        this.daysHasThingList = daysHasThingList;
        invalidate();
    }

    public void setDateClick(DateClick dateClick) {
        this.dateClick = dateClick;
    }

    public int getmSelYear() {
        return mSelYear;
    }

    public int getmSelMonth() {
        return mSelMonth;
    }

    public int getmSelDay() {
        return mSelDay;
    }

    private void updateTextViews() {
        if (tvDate != null) {
            // Calendar months are 0-based, so one is added for display.
            tvDate.setText(mSelYear + "年" + (mSelMonth + 1) + "月" + mSelDay + "日");
        }
        if (tvWeek != null) {
            Calendar calendar = Calendar.getInstance();
            // Only the date fields are set; DAY_OF_WEEK is recomputed from them when read.
            calendar.set(mSelYear, mSelMonth, mSelDay);
            tvWeek.setText(WEEK_NAMES[calendar.get(Calendar.DAY_OF_WEEK) - 1]);
        }
    }

    private boolean isBeforeToday(int day) {
        if (mSelYear != mCurrYear) {
            return mSelYear < mCurrYear;
        }
        if (mSelMonth != mCurrMonth) {
            return mSelMonth < mCurrMonth;
        }
        return day < mCurrDay;
    }

    /** Column (0 = Sunday) of day 1 of the shown month. */
    private int firstWeekdayOfMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(mSelYear, mSelMonth, 1);
        // Calendar's Sunday is 1, so subtracting one gives the grid column with Sunday at 0.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // getActualMaximum takes leap years into account: February 2024 gives 29, February 2023
        // gives 28.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
