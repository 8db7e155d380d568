/*
 * Shows a dimmed overlay that covers its parent and lets the user pick a date, either from a month
 * calendar or from the platform DatePicker, depending on the mode passed at construction. The
 * companion show builds the overlay, stores the callback and attaches it on top of the activity's
 * content view. Either mode reports a pick through doOnDatePicker, which formats the date as a
 * zero-padded year-month-day string. Nothing here removes the overlay after a pick, so the
 * callback's owner must call hide to detach it.
 */
package cn.garlador.knew.view

import android.content.Context
import android.support.annotation.IntDef
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.ImageView
import cn.android_mobile.core.base.BaseActivity
import cn.garlador.R
import cn.garlador.time.calendarview.MonthDateView
import java.util.Calendar
import kotlin.annotation.AnnotationRetention

class DatePickerView : FrameLayout {

    companion object {
        const val MODE_WHEEL = 2L
        const val MODE_CALENDAR = 1L

        /**
         * The overlay is added to android.R.id.content and brought to front so it covers the views
         * already there.
         */
        fun show(context: BaseActivity, @Mode mode: Long, onPicked: (picker: DatePickerView, date: String) -> Unit) {
            val datePicker = DatePickerView(context, null, 0, mode)
            datePicker.onDatePickedListener = onPicked
            val content = context.findViewById<ViewGroup>(android.R.id.content)
            content.addView(datePicker)
            datePicker.bringToFront()
        }
    }

    private var onDatePickedListener: ((picker: DatePickerView, date: String) -> Unit)? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Constructors without a mode, including the one used for XML inflation, fall back to calendar
     * mode.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(context, attrs, defStyleAttr, MODE_CALENDAR)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        @Mode mode: Long
    ) : super(context, attrs, defStyleAttr) {
        setBackgroundResource(R.color.dim)
        // Being clickable makes the dim background consume touches, so views underneath cannot be
        // tapped while the overlay is shown.
        isClickable = true
        // A mode matching neither constant adds no content and leaves only the dim background.
        if (mode == MODE_CALENDAR) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.activity_date, this, false)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER

            addView(rootView, layoutParams)

            val calendar = Calendar.getInstance()

            // Today's values are captured once here, so the past-date check uses the day the
            // overlay was built.
            val mCurrDay = calendar.get(Calendar.DAY_OF_MONTH)
            val mCurrMonth = calendar.get(Calendar.MONTH)
            val mCurrYear = calendar.get(Calendar.YEAR)

            val monthDateView = rootView.findViewById<MonthDateView>(R.id.monthDateView)

            val ivLeft = rootView.findViewById<ImageView>(R.id.iv_left)
            ivLeft.setOnClickListener { monthDateView.onLeftClick() }
            rootView.findViewById<ImageView>(R.id.iv_right)
                .setOnClickListener { monthDateView.onRightClick() }
            monthDateView.setTextView(
                rootView.findViewById(R.id.date_text),
                rootView.findViewById(R.id.week_text)
            )

            monthDateView.setDaysHasThingList(listOf())

            monthDateView.setDateClick(object : MonthDateView.DateClick {
                // The checks compare year, then month, then day, returning early for any earlier
                // date. If today is day 10 of month 4, picking day 9 of that month returns at the
                // day check, any day of month 3 returns at the month check, and any later year
                // goes straight to the callback.
                override fun onClickOnDate() {
                    // Dates before today cannot be picked
                    if (mCurrYear > monthDateView.getmSelYear()) {
                        return
                    } else if (mCurrYear == monthDateView.getmSelYear()) {
                        if (mCurrMonth > monthDateView.getmSelMonth()) {
                            return
                        } else if (mCurrMonth == monthDateView.getmSelMonth()) {
                            if (mCurrDay > monthDateView.getmSelDay()) {
                                return
                            }
                        }
                    }
                    // One is added to the month, turning Calendar's zero-based month into 1 to 12
                    // for the output string.
                    doOnDatePicker(monthDateView.getmSelYear(), monthDateView.getmSelMonth() + 1, monthDateView.getmSelDay())
                }
            })
        } else if (mode == MODE_WHEEL) {
            val rootView = LayoutInflater.from(context).inflate(R.layout.view_popdialog_datepicker, this, false)
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            val padding = context.resources.getDimensionPixelSize(R.dimen.space_10)
            layoutParams.marginStart = padding
            layoutParams.marginEnd = padding

            addView(rootView, layoutParams)

            val datePicker = rootView.findViewById<DatePicker>(R.id.view_popdialog_datepicker)
            val calendar = Calendar.getInstance()
            // A null listener means changes are not observed; the values are read only when finish
            // is clicked.
            datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                null
            )

            // This lookup goes through the overlay itself, which finds the button only because
            // rootView was added above.
            findViewById<View>(R.id.view_popdialog_datepicker_finish).setOnClickListener {
                // Clearing focus commits any value still being typed in the picker's fields before
                // year, month and day are read.
                datePicker.clearFocus()
                doOnDatePicker(datePicker.year, datePicker.month + 1, datePicker.dayOfMonth)
            }
        }
    }

    fun hide() {
        val parent = parent
        // If the overlay is not attached, hide does nothing, so calling it twice has no further
        // effect.
        if (parent is ViewGroup) {
            parent.removeView(this)
        }
    }

    private fun doOnDatePicker(year: Int, month: Int, dayOfMonth: Int) {
        // With no listener set, a pick is ignored; with year 987, month 3 and day 7 the listener
        // receives "0987-03-07".
        onDatePickedListener?.apply {
            this(this@DatePickerView, String.format("%04d-%02d-%02d", year, month, dayOfMonth))
        }
    }

    /**
     * The annotation is kept only in source, so it lets lint restrict mode arguments to the two
     * constants but does no check at run time.
     */
    @IntDef(MODE_CALENDAR, MODE_WHEEL)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Mode

}
