package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zenrelix.wuye.activity.WelcomeActivity;
import com.zenrelix.wuye.activity.login.LoginActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: from the launcher, screen to screen, typing into and clicking real views. */
public final class Screens {

	private Screens() {
	}

	/** The launcher's splash, run until it opens the login screen. */
	public static LoginActivity launchToLogin() throws Exception {
		TestServer.get();
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		return next(welcome, LoginActivity.class);
	}

	/** Waits for the activity that `from` (or the application, when null) starts, and starts it. */
	public static <T extends Activity> T next(final Activity from, Class<T> expected) throws Exception {
		final Intent[] started = new Intent[1];
		Wait.until(() -> (started[0] = from == null
				? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				: shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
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

	/** A call to the backend replacement, as the app makes it: a JSON body, a JSON answer. */
	public static JsonObject post(String path, JsonObject body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(TestServer.get().origin() + path).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = conn.getInputStream()) {
			return com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
					.getAsJsonObject();
		}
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
}
