/*
 * Checks the main menu and the device report sent at start. The ReportServerRule gives each test a
 * server whose posts can be read back, and setUp calls Fresh.install before each test. One test
 * clicks each menu row and checks the screen it opens; the other starts Main twice and checks that
 * only the first start posts a report.
 */
package com.fennetia.editor;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.fennetia.Fresh;
import com.fennetia.ReportServerRule;
import com.fennetia.Wait;
import com.fennetia.activities.AboutActivity;
import com.fennetia.activities.ContactActivity;
import com.fennetia.activities.JsonMapsActivity;
import com.fennetia.activities.ListImagesMapsActivity;
import com.fennetia.activities.ListJsonMapsActivity;
import com.fennetia.activities.SettingsActivity;
import com.fennetia.common.Settings;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Rule
	public ReportServerRule server = new ReportServerRule();

	@Before
	public void setUp() throws Exception {
		Fresh.install();
	}

	@Test
	public void menuOpensEachScreenInOrder() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView menu = (ListView) main.findViewById(R.id.main_menu);
		@SuppressWarnings("unchecked")
		Class<? extends android.app.Activity>[] screens = new Class[] { JsonMapsActivity.class, ListJsonMapsActivity.class, ListImagesMapsActivity.class,
				SettingsActivity.class, ContactActivity.class, AboutActivity.class };
		// The menu must have exactly these six rows, in this order.
		assertEquals(screens.length, menu.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			menu.performItemClick(null, i, i);
			// Taking the intent off the queue leaves the next loop only its own click's intent.
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			// Each screen is started with its intent, so each must set up without throwing.
			Robolectric.buildActivity(screens[i], next).setup();
		}
	}

	@Test
	public void deviceReportIsStoredOnceAndNotSentAgain() throws Exception {
		Robolectric.buildActivity(Main.class).setup();
		// Wait until the report is recorded as sent; the one post must carry the form-encoded app
		// name and no c field.
		Wait.until(() -> Settings.isRec(RuntimeEnvironment.getApplication()));
		assertEquals(1, server.posts().size());
		assertTrue(server.posts().get(0).contains("n=Tile+Map+Editor"));
		assertFalse(server.posts().get(0).contains("c="));

		Robolectric.buildActivity(Main.class).setup();
		// Gives a second report time to arrive before the count is checked again.
		Thread.sleep(500);
		assertEquals(1, server.posts().size());
	}
}
