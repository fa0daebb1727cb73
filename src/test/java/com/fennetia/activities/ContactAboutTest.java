/*
 * Robolectric tests for the contact form and the about screen, each starting from Fresh.install.
 * The send helper fills the contact and content fields and clicks submit. Tests whose post runs
 * off the UI thread wait with Wait.until for a toast, then check that toast, the form and the
 * lines the report server stored.
 */
package com.fennetia.activities;

import android.widget.EditText;
import android.widget.TextView;

import com.fennetia.Fresh;
import com.fennetia.ReportServerRule;
import com.fennetia.Wait;
import com.fennetia.editor.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runner.RunWith;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactAboutTest {

	/**
	 * Not annotated as a Rule, so it runs only when the wrapping rule applies it.
	 */
	private final ReportServerRule server = new ReportServerRule();

	/** The server runs for every test but the one whose post is refused. */
	@Rule
	public TestRule serverUnlessRefused = new TestRule() {
		@Override
		public Statement apply(Statement base, Description description) {
			// The match is on the method name, so postRefusedShowsTheFailureToast runs with no
			// server listening and its post fails. Renaming that test without Refused would start
			// the server and change its result.
			return description.getMethodName().contains("Refused") ? base : server.apply(base, description);
		}
	};

	@Before
	public void setUp() throws Exception {
		Fresh.install();
	}

	private ContactActivity send(String email, String message) throws Exception {
		ContactActivity contact = Robolectric.buildActivity(ContactActivity.class).setup().get();
		((EditText) contact.findViewById(R.id.suggestion_contact)).setText(email);
		((EditText) contact.findViewById(R.id.suggestion_content)).setText(message);
		contact.findViewById(R.id.suggestion_submit).performClick();
		return contact;
	}

	private static String toast(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void messageIsStoredThenClearedWithTheSuccessToast() throws Exception {
		ContactActivity contact = send("me@example.org", "More tiles please");
		// The success toast appears only after the network post ends, so the looper is idled until
		// some toast exists.
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast(R.string.submit_success), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) contact.findViewById(R.id.suggestion_content)).getText().toString());
		assertEquals(1, server.posts().size());
		String post = server.posts().get(0);
		// Posts are stored form-encoded, so spaces become + and @ becomes %40.
		assertTrue(post.contains("c=More+tiles+please"));
		assertTrue(post.contains("e=me%40example.org"));
		assertTrue(post, !post.contains("d=0.0%2F0"));
	}

	@Test
	public void emptyMessageIsNotPosted() throws Exception {
		// A message of whitespace only counts as empty, and that toast is shown at once, without a
		// post.
		send("me@example.org", "   ");
		assertEquals(toast(R.string.submit_empty), ShadowToast.getTextOfLatestToast());
		// No toast is awaited in this case, so a fixed sleep gives any stray post time to arrive
		// before the check that none did.
		Thread.sleep(300);
		assertTrue(server.posts().isEmpty());
	}

	@Test
	public void postRefusedShowsTheFailureToast() throws Exception {
		ContactActivity contact = send("", "Hello");
		Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(toast(R.string.submit_failed), ShadowToast.getTextOfLatestToast());
		// On failure the message stays in its field, so it can be sent again.
		assertEquals("Hello", ((EditText) contact.findViewById(R.id.suggestion_content)).getText().toString());
	}

	@Test
	public void aboutShowsTheAppAndItsMoreOpensContact() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		String text = ((TextView) about.findViewById(R.id.about_content)).getText().toString();
		assertTrue(text.startsWith(toast(R.string.app_name)));
		assertTrue(text.contains("grid maps"));
		about.findViewById(R.id.about_more).performClick();
		// next throws unless the activity started last is ContactActivity.
		Fresh.next(about, ContactActivity.class);
	}
}
