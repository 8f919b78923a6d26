/*
 * Bottom-anchored dialog with six numeric wheels (year, month, day, hour, minute, second) that
 * starts at the current time and writes the chosen value into a TextView. The static attach and
 * attach1 create one dialog per TextView, cache it in the view's tag and reuse it.
 * setDateTimePickerConfig must run before show, because it calls init, which finds and fills the
 * wheels. A year or month change rebuilds the day wheel's range, and every wheel change refreshes
 * the title through getDateTime. On OK the formatted text goes to the holder view and, when a
 * CallBack was given through attach1, to that callback as pieces split at colons.
 */
package com.zenrelix.view.gjl.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.util.gjl.DateTools;
import com.zenrelix.view.WheelView;
import com.zenrelix.view.adapter.NumericWheelAdapter;
import com.zenrelix.view.listener.OnWheelChangedListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * 类说明: 日期选择器 注意事项: 当标题随 日期改变而改变时，可以用日期改变的接口---> OnWheelChangedListener
 */
public class DateTimePickerDialog extends Dialog implements View.OnClickListener {

	/**
	 * Static, so one callback is shared by every dialog instance; attach1 replaces it. onClick
	 * uses the per-dialog callback below instead.
	 */
	private static CallBack myCall;

	/** Callback of this dialog only; set through attach1. */
	private CallBack call;

	/**
	 * Gets the OK result of a dialog set up through attach1; str is the holder text split at each
	 * colon.
	 */
	public interface CallBack {
		void getStr(String[] str);
	}

	// 配置类
	public static final class DateTimePickerConfig {

		/**
		 * Each flag only hides its wheel. A hidden wheel keeps the current-time value set in init,
		 * and getDateTime still includes it in the output.
		 */
		public boolean hiddenYear = false;
		public boolean hiddenMonth = false;
		public boolean hiddenDay = false;
		public boolean hiddenHour = false;
		public boolean hiddenMinute = false;
		public boolean hiddenSecond = false;
		/**
		 * Output pattern handed to DateTools.formatTime; getDateTime always builds its input as
		 * year-month-day hour:minute:second.
		 */
		public String outDateTimePattern = "yyyy-MM-dd HH:mm:ss";// 输出的设置格式
	}

	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	private WheelView wv_hours;
	private WheelView wv_mins;
	private WheelView wv_second;
	/**
	 * The year wheel covers 1970 to 2100 inclusive (131 items), with index = year - START_YEAR, so
	 * 2024 sits at index 54.
	 */
	private final int START_YEAR = 1970;
	private final int END_YEAR = 2100;

	private TextView titleView; // 标题
	private TextView holderView; // 用于回显

	/**
	 * Months with 31 and 30 days, held as strings, so lookups go through String.valueOf(month);
	 * February is in neither list.
	 */
	private static List<String> list_big;
	private static List<String> list_little;

	private DateTimePickerConfig config;

	static {
		String[] months_big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] months_little = { "4", "6", "9", "11" };
		list_big = Arrays.asList(months_big);
		list_little = Arrays.asList(months_little);
	}

	/**
	 * Inflates the layout, anchors the window to the bottom at full width with the menu animation,
	 * and lets a touch outside cancel it; the wheels are filled later by init.
	 */
	private DateTimePickerDialog(Context context, int theme) {
		super(context, theme);
		View view = LayoutInflater.from(context).inflate(
				R.layout.datetimepicker_layout, null);
		this.setContentView(view);
		final Window window = this.getWindow();
		window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
		window.getAttributes().width = LayoutParams.FILL_PARENT;
		window.setWindowAnimations(R.style.menuAnim); // 添加动画
		this.setCanceledOnTouchOutside(true);
	}

	private DateTimePickerDialog(Context context) {
		this(context, R.style.menuDialog);
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		// A null config falls back to the defaults: every wheel visible and the pattern
		// "yyyy-MM-dd HH:mm:ss".
		if (config == null) {
			config = new DateTimePickerConfig();
		}
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		// Calendar months are 0-based, hence the +1; the month wheel index is month - 1 again
		// below.
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		// 年
		wv_year = (WheelView) this.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setCyclic(true);
		wv_year.setLabel("年");
		wv_year.setCurrentItem(year - START_YEAR);
		if (config.hiddenYear) {
			// 隐藏年
			wv_year.setVisibility(View.GONE);
		}
		// 月
		wv_month = (WheelView) this.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month - 1);
		if (config.hiddenMonth) {
			// 隐藏月
			wv_month.setVisibility(View.GONE);
		}
		// 日
		wv_day = (WheelView) this.findViewById(R.id.day);
		wv_day.setCyclic(true);
		// Day range for the starting month: month 4 is in list_little, giving 1..30; month 2 falls
		// through to the leap test, giving 29 days in 2024 and 28 in 2023.
		if (list_big.contains(String.valueOf(month))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31));
		} else if (list_little.contains(String.valueOf(month))) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30));
		} else {
			// 闰年
			if (isRunYear(year)) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28));
			}
		}
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		if (config.hiddenDay) {
			// 隐藏日
			wv_day.setVisibility(View.GONE);
		}
		// 时
		wv_hours = (WheelView) this.findViewById(R.id.hour);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setCyclic(true);
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(hour);
		if (config.hiddenHour) {
			// 隐藏时
			wv_hours.setVisibility(View.GONE);
		}
		// 分
		wv_mins = (WheelView) this.findViewById(R.id.mins);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setCyclic(true);
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(minute);
		if (config.hiddenMinute) {
			// 隐藏分
			wv_mins.setVisibility(View.GONE);
		}
		// 秒
		wv_second = (WheelView) this.findViewById(R.id.second);
		wv_second.setAdapter(new NumericWheelAdapter(0, 59));
		wv_second.setCyclic(true);
		wv_second.setLabel("秒");
		wv_second.setCurrentItem(second);
		if (config.hiddenSecond) {
			// 隐藏秒
			wv_second.setVisibility(View.GONE);
		}
		// 添加监听
		wv_year.addChangingListener(new MyOnWheelChangedListener(R.id.year));
		wv_month.addChangingListener(new MyOnWheelChangedListener(R.id.month));
		wv_day.addChangingListener(new MyOnWheelChangedListener(R.id.day));
		wv_hours.addChangingListener(new MyOnWheelChangedListener(R.id.hour));
		wv_mins.addChangingListener(new MyOnWheelChangedListener(R.id.mins));
		wv_second.addChangingListener(new MyOnWheelChangedListener(R.id.second));
		// 标题
		titleView = (TextView) this.findViewById(R.id.title);
		// Set only after all six wheels have adapters and positions, because getDateTime reads
		// every wheel.
		titleView.setText(getDateTime());
		// 添加按钮监听
		findViewById(R.id.btn_datetime_ok).setOnClickListener(this);
		findViewById(R.id.btn_datetime_no).setOnClickListener(this);
	}

	/**
	 * Gregorian leap rule: 2024 and 2000 are leap years, 1900 is not.
	 */
	private boolean isRunYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	/**
	 * Rebuilds the day range when the year or month changes; month comes from the month wheel as
	 * 1..12, so one of the three branches matches.
	 */
	private NumericWheelAdapter getDayAdapter(int year, int month) {
		if (month == 2) {
			if (isRunYear(year)) {
				return new NumericWheelAdapter(1, 29);
			} else {
				return new NumericWheelAdapter(1, 28);
			}
		} else if (list_big.contains(String.valueOf(month))) {
			return new NumericWheelAdapter(1, 31);
		} else if (list_little.contains(String.valueOf(month))) {
			return new NumericWheelAdapter(1, 30);
		}
		return null;
	}

	// 得到时间
	private String getDateTime() {
		// Turns wheel indexes into values: year index + 1970, month and day index + 1, and hour,
		// minute and second as they are. For example, indexes 54, 4, 5, 13, 7, 9 give "2024-5-6
		// 13:7:9" with no zero padding.
		StringBuilder sb = new StringBuilder();
		sb.append((wv_year.getCurrentItem() + START_YEAR)).append("-")
				.append((wv_month.getCurrentItem() + 1)).append("-")
				.append((wv_day.getCurrentItem() + 1)).append(" ");

		sb.append(wv_hours.getCurrentItem()).append(":");
		sb.append(wv_mins.getCurrentItem()).append(":");
		sb.append(wv_second.getCurrentItem());

		String str = DateTools.formatTime("yyyy-MM-dd HH:mm:ss",
				this.config.outDateTimePattern, sb.toString());

		return str;
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_datetime_ok:
			// holderView must already be set; attach and attach1 both set it before the dialog is
			// shown.
			holderView.setText(getDateTime());
			// 只有通过attach1附加时才有回调
			if (call != null) {
				// The pieces follow the output pattern: the default pattern has two colons, giving
				// three pieces, and the first holds both the date and the hour.
				call.getStr(holderView.getText().toString().split(":"));
			}
			this.dismiss();
			break;
		case R.id.btn_datetime_no:
			this.dismiss();
			break;
		}
	}

	// 改变监听
	private class MyOnWheelChangedListener implements OnWheelChangedListener {

		private int id;

		public MyOnWheelChangedListener(int id) {
			this.id = id;
		}

		/**
		 * A year or month change swaps the day adapter, since month length and February's length
		 * vary. Any change, day and time wheels included, refreshes the title.
		 */
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (id) {
			case R.id.year:
				int year_num = newValue + START_YEAR;
				wv_day.setAdapter(getDayAdapter(year_num,
						wv_month.getCurrentItem() + 1));
				break;
			case R.id.month:
				// The year is read from the year wheel's index, while the month comes from
				// newValue.
				int year_num2 = wv_year.getCurrentItem() + START_YEAR;
				int month_num = newValue + 1;
				wv_day.setAdapter(getDayAdapter(year_num2, month_num));
				break;
			}
			titleView.setText(getDateTime());
		}

	}

	public void setHolderView(TextView holderView) {
		this.holderView = holderView;
	}

	/**
	 * Must run before show, because init looks up and fills every wheel.
	 */
	public void setDateTimePickerConfig(DateTimePickerConfig config) {
		this.config = config;
		init();
	}

	/**
	 * 将日期选择器附加到某个TextView上
	 */
	public static void attach(final Context context,
			final TextView holderView, final DateTimePickerConfig config) {
		// 日期选择器Diallog
		if (holderView != null) {
			holderView.setClickable(true);
			holderView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {

					DateTimePickerDialog dateTimeSelDialog = null;

					// On every click the dialog cached in the tag is reused, or built on the first
					// click. The config is applied only at that first build, so a later attach
					// with another config keeps the cached dialog's settings.
					Object tag = holderView.getTag();
					if (tag == null || !(tag instanceof DateTimePickerDialog)) {
						dateTimeSelDialog = new DateTimePickerDialog(context);
						dateTimeSelDialog.setHolderView(holderView);
						dateTimeSelDialog.setDateTimePickerConfig(config);
						holderView.setTag(dateTimeSelDialog);
					} else {
						dateTimeSelDialog = (DateTimePickerDialog) holderView
								.getTag();
					}
					dateTimeSelDialog.show();
				}
			});
		}
	}

	/**
	 * 将日期选择器附加到某个TextView上
	 */
	public static void attach1(final Context context,
			final TextView holderView, final DateTimePickerConfig config,
			CallBack back) {
		// 日期选择器Diallog
		if (holderView != null) {
			// Unlike attach, this shows the dialog at once. It uses the same tag caching, and the
			// callback is replaced on every call, so the latest back receives the next OK.
			DateTimePickerDialog dateTimeSelDialog = null;
			Object tag = holderView.getTag();
			if (tag == null || !(tag instanceof DateTimePickerDialog)) {
				dateTimeSelDialog = new DateTimePickerDialog(context);
				dateTimeSelDialog.setHolderView(holderView);
				dateTimeSelDialog.setDateTimePickerConfig(config);
				holderView.setTag(dateTimeSelDialog);
			} else {
				dateTimeSelDialog = (DateTimePickerDialog) holderView.getTag();
			}
			dateTimeSelDialog.call = back;
			dateTimeSelDialog.show();
			myCall = back;
		}
	}
}
