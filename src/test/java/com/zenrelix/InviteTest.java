/*
 * Robolectric test of inviting neighbours by SMS. A content provider registered under the contacts
 * authority plays the phone's contact book, and the test picks two people on the contact list
 * screen. It then checks the invitation stored on TestServer. The contact list starts from the
 * intent the invite screen fired, and its result is handed back by hand with receiveResult.
 */
package com.zenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrelix.activity.R;
import com.zenrelix.server.Store;
import com.zenrelix.wuye.activity.gjl.invite.InviteActivity;
import com.zenrelix.wuye.activity.gjl.invite.PContactListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Inviting neighbours by SMS (the invite screen has no caller in the app: the host starts it by its manifest entry). */
@RunWith(RobolectricTestRunner.class)
public class InviteTest extends AppTest {

	/** The phone's contacts, as the contacts provider gives them: a name and one number each. */
	public static class PhoneContacts extends Screens.StandInProvider {
		/** Gives the phone these contacts. */
		static void install() {
			// Robolectric registers the provider under ContactsContract.AUTHORITY, so the app's
			// contact queries through the content resolver reach query() below.
			ProviderInfo info = new ProviderInfo();
			info.authority = ContactsContract.AUTHORITY;
			Robolectric.buildContentProvider(PhoneContacts.class).create(info);
		}

		/**
		 * Each row holds a contact id, a display name and a number. The rows are not in name
		 * order, so the B, L, Z order checked later comes from the list screen.
		 */
		static final String[][] PEOPLE = { { "1", "张伟", "13919000031" }, { "2", "Bob", "13919000033" },
				{ "3", "李娜", "13919000032" } };

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// The contacts URI returns every person with HAS_PHONE_NUMBER set to 1, marking each
			// as having a number to look up.
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor people = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
						ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
				for (String[] p : PEOPLE) {
					people.addRow(new Object[] { p[0], p[1], 1 });
				}
				return people;
			}
			// Any other URI is answered as a phone query. args[0] is taken as the contact id, and
			// only that person's mobile number is returned.
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.NUMBER, Phone.TYPE });
			for (String[] p : PEOPLE) {
				if (p[0].equals(args[0])) {
					phones.addRow(new Object[] { p[0], p[2], String.valueOf(Phone.TYPE_MOBILE) });
				}
			}
			return phones;
		}
	}

	@Test
	public void contactsPickedFromThePhoneAreInvitedBySms() throws Exception {
		PhoneContacts.install();
		Screens.register("13919000030", "secret", "101", "住户30");
		Screens.logIn("13919000030", "secret");
		InviteActivity invite = Screens.start(InviteActivity.class, new Intent());
		String message = ((TextView) invite.findViewById(R.id.msg_et)).getText().toString();

		Screens.click(invite, R.id.right_img); // "确定" with nobody chosen
		assertTrue(Screens.dialogText().contains("联系人不能为空"));

		Screens.click(invite, R.id.contact_bt);
		Intent pick = Screens.nextIntent(invite);
		PContactListActivity contacts = Screens.start(PContactListActivity.class, pick);
		ListView list = (ListView) contacts.findViewById(R.id.pc_list);
		String rows = Screens.rows(list);
		// Each row reads as an index letter, the name and the number, sorted by letter. The
		// failure message shows the actual rows.
		assertTrue(rows, rows.matches("B\\|Bob\\|13919000033\\|.*L\\|李娜\\|13919000032\\|.*Z\\|张伟\\|13919000031\\|.*"));
		check(list, 1); // 李娜
		check(list, 2); // 张伟
		Screens.click(contacts, R.id.right_img);
		assertTrue(contacts.isFinishing());
		// The contact list's result is delivered by hand, and the grid then lists the two picked
		// names.
		shadowOf(invite).receiveResult(pick, shadowOf(contacts).getResultCode(), shadowOf(contacts).getResultIntent());
		GridView chosen = (GridView) invite.findViewById(R.id.contact_list_gv);
		assertEquals(View.VISIBLE, chosen.getVisibility());
		assertEquals("李娜|张伟|", Screens.rows(chosen));

		// Confirming with contacts chosen sends the invitation and closes the screen.
		Screens.click(invite, R.id.right_img);
		Wait.until(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(invite.isFinishing());
		Store.Invitation sent = TestServer.get().store().invitations.get(TestServer.get().store().invitations.size() - 1);
		// The server gets the numbers in list order, the message prefilled in msg_et unchanged,
		// and as cid the "101" given at registration.
		assertEquals("[13919000032, 13919000031]", sent.phones.toString());
		assertEquals(message, sent.content);
		assertEquals("101", sent.cid);
	}

	/**
	 * Clicks the checkbox on a row view that the adapter builds fresh, not on a row shown on
	 * screen.
	 */
	private static void check(ListView list, int position) {
		list.getAdapter().getView(position, null, list).findViewById(R.id.select_cb).performClick();
	}
}
