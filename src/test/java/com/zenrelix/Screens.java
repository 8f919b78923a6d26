package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Application;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;
import com.google.gson.JsonObject;
import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.HomeActivity;
import com.zenrelix.wuye.activity.WelcomeActivity;
import com.zenrelix.wuye.activity.custom.UIMainTabsActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborCircleActivity;
import com.zenrelix.wuye.activity.gjl.neighbor.NeighborClassActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;
import com.zenrelix.wuye.activity.login.Register5Activity;
import com.zenrelix.wuye.activity.personcenter.My_Order_Activity;
import com.zenrelix.wuye.activity.personcenter.Person_Center_Activity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a user would: from the launcher, screen to screen, typing into and clicking real views. */
public final class Screens {

	private Screens() {
	}

	/** The screens the test started, in the order it started them. */
	private static final Map<Activity, ActivityController<?>> controllers = new LinkedHashMap<Activity, ActivityController<?>>();

	/** The launcher's splash, run until it opens the login screen. */
	public static LoginActivity launchToLogin() throws Exception {
		return next(launch(), LoginActivity.class);
	}

	/** Starts the manifest's launcher activity, as the host does. */
	public static Activity launch() throws Exception {
		TestServer.get();
		return start(WelcomeActivity.class, null);
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		return startIn(null, type, intent);
	}

	/** Starts an activity as a child of `parent` (a tab of a TabHost the screen finds in its layout), which it reads as getParent(). */
	public static <T extends Activity> T startIn(Activity parent, Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		if (parent != null) {
			shadowOf(controller.get()).setParent(parent);
		}
		controllers.put(controller.setup().get(), controller);
		return controller.get();
	}

	/** The user comes back to a screen from one it opened: it pauses and resumes. */
	public static void comeBack(Activity activity) {
		controllers.get(activity).pause().resume();
	}

	/**
	 * Waits for the activity that `from` (or the application, when null) starts, and starts it; `from`
	 * is destroyed when it finished itself, as the system does.
	 */
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		Intent started = nextIntent(from);
		assertEquals(expected.getName(), started.getComponent().getClassName());
		T activity = start(expected, started);
		if (from != null && from.isFinishing() && controllers.containsKey(from)) {
			controllers.remove(from).pause().stop().destroy();
		}
		return activity;
	}

	/**
	 * Destroys the screens this test started that still live, the last started first, as leaving the app does
	 * (AppTest calls it after each test).
	 */
	public static void closeAll() {
		List<ActivityController<?>> started = new ArrayList<ActivityController<?>>(controllers.values());
		controllers.clear();
		Collections.reverse(started);
		for (ActivityController<?> controller : started) {
			Activity activity = controller.get();
			if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	public static Intent nextIntent(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		Wait.until(() -> (started[0] = from == null
				? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * The intent `from` started last for a result. Robolectric keeps every start in two lists, this one's and
	 * the one nextIntent reads: it is taken off that one too, so a later nextIntent waits for a newer start.
	 */
	public static Intent startedForResult(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
		if (shadowOf(from).peekNextStartedActivity() == intent) {
			shadowOf(from).getNextStartedActivity();
		}
		return intent;
	}

	/**
	 * Hands the result of a finished activity to the one that started it for a result, and destroys the
	 * finished one, as the system does.
	 */
	public static void returnResult(Activity child, Activity parent) {
		assertTrue(child.isFinishing());
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		if (controllers.containsKey(child)) {
			controllers.remove(child).pause().stop().destroy();
		}
	}

	/** Starts the activity of the tab host's current tab with the tab's intent (Robolectric's TabHost records it only). */
	public static <T extends Activity> T openTab(TabActivity host, Class<T> expected) {
		return openTab(host.getTabHost(), expected);
	}

	/**
	 * The same for a TabHost the activity's code finds in its layout (a TabActivity hosted in an ActivityGroup
	 * gets no TabHost of its own here). Robolectric's TabHost has no current tab until one is chosen, the real
	 * one shows the first from the start.
	 */
	public static <T extends Activity> T openTab(TabHost tabHost, Class<T> expected) {
		Intent intent = shadowOf(currentTab(tabHost)).getContentAsIntent();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** The tab the TabHost shows; the first one when none was chosen yet, as a real TabHost shows it. */
	private static TabHost.TabSpec currentTab(TabHost tabHost) {
		if (tabHost.getCurrentTab() < 0) {
			tabHost.setCurrentTab(0);
		}
		return shadowOf(tabHost).getCurrentTabSpec();
	}

	/** Clicks a view of the dialog shown last. */
	public static void clickInDialog(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** The texts of the dialog shown last, joined. */
	public static String dialogText() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull("a dialog is shown", dialog);
		StringBuilder text = new StringBuilder();
		collect(dialog.getWindow().getDecorView(), text);
		return text.toString();
	}

	/** Whether a dialog shown since the test began says the text (a loading dialog may have come after it). */
	public static boolean shown(String text) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (texts(d.getWindow().getDecorView()).contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** The list position of the first row showing the text. */
	public static int row(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row shows " + text + " in " + rows(list));
	}

	/** Opens the message hub from the feed's header and loads its rows until one shows the text. */
	public static NeighborClassActivity hub(NeighborCircleActivity feed, String text) throws Exception {
		click(feed, R.id.left_img);
		NeighborClassActivity hub = next(feed, NeighborClassActivity.class);
		ListView rows = (ListView) hub.findViewById(R.id.list);
		Wait.until(() -> rows(rows).contains(text));
		return hub;
	}

	/** The text of the screen's text view. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The texts of a view and the views in it, joined. */
	public static String texts(View view) {
		StringBuilder text = new StringBuilder();
		collect(view, text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		if (view instanceof TextView) {
			text.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	/**
	 * The phone's camera: answers the ACTION_IMAGE_CAPTURE intent that `from` started by writing a photo
	 * (width x height JPEG) to the file the intent names and returning RESULT_OK to `from`.
	 */
	public static void takePhoto(Activity from, Intent capture, int width, int height) throws Exception {
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", new File(output.getPath()));
		shadowOf(from).receiveResult(capture, Activity.RESULT_OK, new Intent());
	}

	/**
	 * Lets the app start the camera with a file:// output. For an app of targetSdk < 30 Android hands such a
	 * file to the media store's scan_file call on the way; this stand-in of the media store answers that call
	 * with the file itself, as the scan does.
	 */
	public static void mediaStore() {
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		Robolectric.buildContentProvider(ScanOnlyMediaStore.class).create(info);
	}

	public static class ScanOnlyMediaStore extends StandInProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg))); // scan_file names the file in arg
			return out;
		}
	}

	/** A call to the backend replacement, as the app makes it: a JSON body, a JSON answer. */
	public static JsonObject post(String path, JsonObject body) throws Exception {
		return call(null, "POST", path, body);
	}

	/** A call that a user who is not on the screen makes, with a session of its own. */
	public static JsonObject as(String phone, String method, String path, JsonObject body) throws Exception {
		return call(TestServer.get().store().userByName(phone), method, path, body);
	}

	private static JsonObject call(Store.User u, String method, String path, JsonObject body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.get().origin() + path).openConnection();
		conn.setRequestMethod(method);
		if (u != null) {
			synchronized (TestServer.get().store()) {
				conn.setRequestProperty("PassPort", u.passPort.length() > 0 ? u.passPort : TestServer.get().store().newPassPort(u));
			}
			conn.setRequestProperty("UserId", u.uid);
		}
		if (body != null) {
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		try (InputStream in = conn.getInputStream()) {
			return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
	}

	public static JsonObject body(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	/** Registers a user through the server's own register call. */
	public static void register(String phone, String password, String communityId, String nickName) throws Exception {
		JsonObject body = new JsonObject();
		body.addProperty("userName", phone);
		body.addProperty("passWord", password);
		body.addProperty("confirmPassWord", password);
		body.addProperty("communityId", communityId);
		body.addProperty("nickName", nickName);
		assertEquals("200", post("/NewRegiste/RegisterUser", body).get("resultcode").getAsString());
	}

	/**
	 * Logs a registered user in through the login screen, typing into its views; the main tabs it opens. The
	 * login screen always logs the account it saved in again by itself: a second user of a test logs in on a
	 * phone of its own, which has saved none.
	 */
	public static UIMainTabsActivity logIn(String phone, String password) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("zenrelix_prefs", 0).edit().remove("username")
				.remove("password").commit();
		LoginActivity login = launchToLogin();
		type(login, R.id.edt_login_account, phone);
		type(login, R.id.edt_login_password, password);
		click(login, R.id.btn_login);
		return next(login, UIMainTabsActivity.class);
	}

	/** Enters as a visitor who chose the first popular community; the main tabs. */
	public static UIMainTabsActivity visitor() throws Exception {
		LoginActivity login = launchToLogin();
		click(login, R.id.btn_visitor);
		Register5Activity choose = next(login, Register5Activity.class);
		GridView popular = (GridView) choose.findViewById(R.id.grid2);
		Wait.until(() -> popular.getAdapter() != null && popular.getAdapter().getCount() > 0);
		popular.performItemClick(null, 0, 0);
		click(choose, R.id.right_img);
		shadowOf(login).receiveResult(startedForResult(login),
				shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		return next(login, UIMainTabsActivity.class);
	}

	/**
	 * Logs a registered user in and goes on to the older home screen as a user does: person center, my
	 * orders, and the orders screen's home button. Its sections are hosted (see hostChildActivities).
	 */
	public static HomeActivity home(String phone, String password) throws Exception {
		hostChildActivities();
		UIMainTabsActivity tabs = logIn(phone, password);
		click(tabs, R.id.personCenter_ll);
		Person_Center_Activity center = openTab(tabs, Person_Center_Activity.class);
		click(center, R.id.relative01);
		My_Order_Activity orders = next(center, My_Order_Activity.class);
		click(orders, R.id.right_img);
		return next(orders, HomeActivity.class);
	}

	/** Picks a row of the home screen's left menu (child -1: the group itself); the section it hosts. */
	public static Activity section(HomeActivity home, int group, int child) {
		ExpandableListView menu = (ExpandableListView) home.findViewById(R.id.mainLeft);
		home.toggle(); // the swipe that pulls the menu out
		if (child < 0 || !menu.isGroupExpanded(group)) {
			menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
		}
		if (child >= 0) {
			menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), 0);
		}
		return hosted(home);
	}

	/** The texts of every row the list shows, as its adapter makes them, joined. */
	public static String rows(AdapterView<?> list) {
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), text);
		}
		return text.toString();
	}

	/** A finger pulling the list down from its top and letting go, which refreshes a pull-to-refresh list. */
	public static void pullDown(View list) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 100; y <= 1000; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 1000, 0));
	}

	/**
	 * Lets an ActivityGroup host activities under Robolectric. LocalActivityManager launches them through
	 * ActivityThread.performLaunchActivity, whose check for SDK-sandbox activities (behind the flag
	 * sandbox_activity_sdk_based_context) asks the package manager a question Robolectric can't answer; with
	 * the flag off the launch runs as on a device for an app's own activity. See also HostKnown.
	 */
	public static void hostChildActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl();
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new HostKnown());
	}

	/**
	 * Gives an activity an ActivityGroup hosts its host before its onCreate, as Activity.attach does on a
	 * device (Robolectric's ShadowActivity answers getParent() from a field of its own, which stays null for a
	 * hosted activity): screens look for HomeActivity above them there (ContextUtils.getTrueContext).
	 */
	private static class HostKnown implements Application.ActivityLifecycleCallbacks {
		@Override
		public void onActivityPreCreated(Activity activity, Bundle state) {
			Activity host = ReflectionHelpers.getField(activity, "mParent");
			if (host != null) {
				shadowOf(activity).setParent(host);
			}
		}

		public void onActivityCreated(Activity activity, Bundle state) {
		}

		public void onActivityStarted(Activity activity) {
		}

		public void onActivityResumed(Activity activity) {
		}

		public void onActivityPaused(Activity activity) {
		}

		public void onActivityStopped(Activity activity) {
		}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		public void onActivityDestroyed(Activity activity) {
		}
	}

	/**
	 * Starts the current tab's activity in the host's own activity manager and shows it in the tab host's
	 * content, as the TabHost does on a device.
	 */
	public static Activity hostTab(ActivityGroup host, TabHost tabHost) {
		return hostTab(host, tabHost, tabHost.getTabContentView());
	}

	/**
	 * The same for a TabActivity: Robolectric's getTabHost() gives it a TabHost outside its layout, so the tab
	 * shows in the layout's tab content.
	 */
	public static Activity hostTab(TabActivity host) {
		return hostTab(host, host.getTabHost(), (ViewGroup) host.findViewById(android.R.id.tabcontent));
	}

	private static Activity hostTab(ActivityGroup host, TabHost tabHost, ViewGroup shown) {
		TabHost.TabSpec tab = currentTab(tabHost);
		View content = host.getLocalActivityManager().startActivity(tab.getTag(), shadowOf(tab).getContentAsIntent())
				.getDecorView();
		shown.addView(content, new ViewGroup.LayoutParams(-1, -1));
		return hosted(host);
	}

	/** The activity the ActivityGroup shows now (it knows its host: see HostKnown). */
	public static Activity hosted(ActivityGroup host) {
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** A stand-in of a content provider of the phone: it holds nothing, its subclasses answer what the app asks. */
	public abstract static class StandInProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
