package com.fennetia.editor;

import com.fennetia.common.ScreenShot;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command of the README (not part of the test run): Main under Robolectric, its host
 * here, with its screen saved as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {

	@Test
	public void start() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		File picture = new File("target/main.png");
		ScreenShot.shoot(main, picture.getAbsolutePath());
		System.out.println("Main's screen: " + picture.getAbsolutePath());
	}
}
