/*
 * Shows six numeric wheels for year, month, day, hour, minute and second in a bottom popup. The
 * year and month wheels share one listener, which rebuilds the day wheel's adapter so its length
 * matches the chosen month. Each wheel index maps back to a value: year adds START_YEAR, month and
 * day add 1, and the time wheels are used as they are. config and callback are used without null
 * checks, so both must be given.
 */
package com.zenrelix.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenrelix.activity.R;
import com.zenrelix.view.adapter.NumericWheelAdapter;
import com.zenrelix.view.listener.OnWheelChangedListener;

import java.util.Calendar;
import java.util.Locale;

/**
 * 类说明: 从底部弹出的日期时间选择框(年月日时分秒滚轮). 点确定后把选中的时间以
 * "yyyy-MM-dd HH:mm:ss"(隐藏秒时为"yyyy-MM-dd HH:mm")的文字交给 GetDateText.
 */
public class TimeSelectorDialog extends PopupWindow implements View.OnClickListener {

	/**
	 * Receives the picked date and time as text.
	 */
	public interface GetDateText {
		void getDateText(String dateText);
	}

	// 配置类
	public static class TimeSelectorDialogConfig {
		/**
		 * Hides the second wheel and leaves the seconds out of the text.
		 */
		public boolean hiddenSecond = false;
	}

	/**
	 * Year wheel index 0 is START_YEAR.
	 */
	private static final int START_YEAR = 1970;
	private static final int END_YEAR = 2100;

	private GetDateText callback;
	private TimeSelectorDialogConfig config;

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private WheelView wv_second;

	/**
	 * The wheels start at the current time of the moment the dialog is built.
	 */
	public TimeSelectorDialog(Context context, GetDateText callback,
			TimeSelectorDialogConfig config) {
		super(context);
		this.callback = callback;
		this.config = config;
		// Inflating with a null parent drops the root's layout attributes, so the popup's own
		// width and height set below decide the size.
		View view = LayoutInflater.from(context).inflate(R.layout.picker_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.AnimBottom);
		// A background is needed for a touch outside to close the window.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		initWheels(view);
		view.findViewById(R.id.btn_datetime_sure).setOnClickListener(this);
		view.findViewById(R.id.btn_datetime_cancel).setOnClickListener(this);
	}

	private void initWheels(View view) {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 range that getDaysOfMonth
		// and the month wheel use.
		int month = calendar.get(Calendar.MONTH) + 1;

		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		// The year index is an offset from START_YEAR; for example, 2024 becomes index 54.
		wv_year.setCurrentItem(year - START_YEAR);

		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month - 1);

		wv_day = (WheelView) view.findViewById(R.id.day);
		// Sizing the day wheel to the current month first lets the day set on the next lines fall
		// inside its range.
		wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(year, month)));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);

		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(calendar.get(Calendar.HOUR_OF_DAY));

		wv_mins = (WheelView) view.findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(calendar.get(Calendar.MINUTE));

		wv_second = (WheelView) view.findViewById(R.id.second);
		wv_second.setAdapter(new NumericWheelAdapter(0, 59));
		wv_second.setCyclic(true);
		wv_second.setLabel("秒");
		wv_second.setCurrentItem(calendar.get(Calendar.SECOND));
		// A hidden second wheel still holds a value; only getDateText leaves it out.
		if (config.hiddenSecond) {
			wv_second.setVisibility(View.GONE);
		}

		// The number of days follows the year and the month.
		OnWheelChangedListener dayCounter = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// A new adapter lets setAdapter clamp a day that no longer exists. For example,
				// day 30 with February 2024 chosen has only 29 items, so index 29 moves to 28,
				// which is day 29.
				wv_day.setAdapter(new NumericWheelAdapter(1, getDaysOfMonth(
						wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1)));
			}
		};
		// Registered after every wheel has its starting value, so building the dialog fires no
		// listener.
		wv_year.addChangingListener(dayCounter);
		wv_month.addChangingListener(dayCounter);
	}

	private int getDaysOfMonth(int year, int month) {
		Calendar calendar = Calendar.getInstance();
		// clear() removes the current time from the calendar, and day 1 is valid in every month.
		// getActualMaximum then gives the month's length, for example 29 for February 2024.
		calendar.clear();
		calendar.set(year, month - 1, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * e.g. "2024-03-05 08:30:00", or "2024-03-05 08:30" with hiddenSecond.
	 */
	private String getDateText() {
		// Locale.US keeps the digits and padding in ASCII whatever the device's locale is.
		String text = String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
				wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem() + 1,
				wv_day.getCurrentItem() + 1, wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		if (!config.hiddenSecond) {
			text += String.format(Locale.US, ":%02d", wv_second.getCurrentItem());
		}
		return text;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datetime_sure:
			// The callback gets the text before the popup closes; cancel closes it without calling
			// back.
			callback.getDateText(getDateText());
			dismiss();
			break;
		case R.id.btn_datetime_cancel:
			dismiss();
			break;
		}
	}

}
