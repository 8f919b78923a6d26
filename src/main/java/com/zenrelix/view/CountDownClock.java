/*
 * Shows, in a TextView, the time left until a set end moment as days, hours, minutes and seconds,
 * refreshed once a second. While the view is attached, a background thread sleeps one second per
 * pass and sends a message to a main-thread Handler, which recomputes the text from endTime and
 * the system clock. When less than a second remains, the text switches to a fixed end string,
 * looping stops and the end listener fires. Detaching clears mTimeThread, which makes the running
 * thread leave its loop, and drops any queued ticks.
 */
package com.zenrelix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CountDownClock extends TextView {
	/**
	 * Zero means no end time has been set, and the text is then left empty.
	 */
	private long endTime = 0L;
	private boolean isLoop = true;
	/**
	 * The message code that marks tick messages for the Handler.
	 */
	private final static int refreshTime = 1081616;
	private countDownEndListener mcountDownEndListener;
	/**
	 * Volatile so the worker sees the main thread's reassignment; a thread keeps running only
	 * while this field still points to it.
	 */
	private volatile TimeThread mTimeThread;

	// 自定义Handler
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case refreshTime:
				countDownFormat();
				break;
			}
		}
	};

	public CountDownClock(Context context) {
		super(context);
	}

	public CountDownClock(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		countDownFormat();
		// Each attach starts a thread posting a tick every second until isLoop is false or the view is detached.
		mTimeThread = new TimeThread();
		mTimeThread.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the field makes the worker stop at its next check, and removing messages
		// discards ticks already queued.
		mTimeThread = null;
		mHandler.removeMessages(refreshTime);
		super.onDetachedFromWindow();
	}

	/**
	 * The string is read as GMT+8 wall time, so it maps to the same instant whatever the device
	 * zone is. On a parse failure, endTime keeps its previous value.
	 */
	public void setEndTime(String mDateTime) {
		DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		df2.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date date = null;
		try {
			date = df2.parse(mDateTime);
			endTime = dateTOCalendar(date).getTimeInMillis();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	public Calendar dateTOCalendar(Date date) {
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);
		return mCalendar;
	}

	public class TimeThread extends Thread {
		@Override
		public void run() {
			// Both conditions are rechecked on every pass, so a thread cleared by detach or
			// replaced by a later attach exits.
			while (isLoop && mTimeThread == this) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked again after the sleep, so a detach during the sleep posts no stale tick.
				if (mTimeThread != this) {
					break;
				}
				Message msg = mHandler.obtainMessage(refreshTime);
				mHandler.sendMessage(msg);
			}
		}
	}

	private void countDownFormat() {
		if (endTime == 0L) {
			setText("");
			return;
		}
		long cTime = endTime - System.currentTimeMillis();

		// Anything under one second counts as ended, so the countdown text never shows zero
		// seconds left.
		if (cTime < 1000) {
			// The old flag is captured so the listener fires only on the change from looping to
			// stopped. Later calls made while stopped skip it.
			boolean wasLooping = isLoop;
			isLoop = false;
			setText("\ufffd\u047e\ufffd\ufffd\ufffd\ufffd\ufffd");
			if (wasLooping && mcountDownEndListener != null) {
				mcountDownEndListener.onEndTime();
			}
		} else {
			// For example, cTime 90061000 ms gives 1 day, 01 hour, 01 minute and 01 second.
			String str = getDeadDays(cTime) + "\ufffd\ufffd" + String.format("%02d", getDeadHour(cTime)) + "\u0421\u02b1" 
					+ String.format("%02d", getDeadMinute(cTime))+ "\ufffd\ufffd" + String.format("%02d", getDeadMills(cTime))+ "\ufffd\ufffd";
			setText(str);
		}

	}

	private int getDeadDays(long cTime) {
		return (int) (cTime / (1000 * 60 * 60 * 24));
	}

	private int getDeadHour(long cTime) {
		// The remainder below one day fits in an int before the hour division.
		int hour = (int) (cTime % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
		return hour;
	}

	private int getDeadMinute(long cTime) {
		return (int) (cTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) / (1000 * 60);
	}
	
	/**
	 * Yields whole seconds in the range 0 to 59.
	 */
	private int getDeadMills(long cTime) {
		return (int) (cTime % (1000 * 60 * 60 * 24)) % (1000 * 60 * 60) % (1000 * 60) / 1000;
	}

	/**
	 * Passing false stops the worker after its current sleep. Passing true does not restart a
	 * stopped thread; only a new attach starts one.
	 */
	public void setLoop(boolean isLoop) {
		this.isLoop = isLoop;
	}

	public void setOnEndListener(countDownEndListener mDownEndListener) {
		this.mcountDownEndListener = mDownEndListener;
	}

	public interface countDownEndListener {
		public void onEndTime();
	}
}
