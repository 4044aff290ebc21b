package com.obvizo.v2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obvizo.backend.Backend;
import com.obvizo.v2.activities.RootActivity;
import com.obvizo.v2.data.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The app's start, as a user sees it: `mvn -B test -Dtest=StartAppTest` starts the backend
 * stand-in, runs SplashscreenActivity, prints the texts of the screen it opens and writes a PNG of
 * it to <build folder>/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void splashOpensTheRootWithTheFirstSectionList() throws Exception {
        Backend.ensureStarted();
        // Unlike the other tests, nothing is preloaded here: the splash itself loads settings and
        // language.
        DataManager.instance().setSettingsTimestamp(-1L); // settings and language from the backend
        RootActivity root = RootNavigationTest.startFromSplash(null);
        RootNavigationTest.waitForList(root, "101");

        System.out.println("=== " + root.getClass().getSimpleName() + " shows:");
        for (String text : RootNavigationTest.texts(root)) {
            System.out.println("  " + text);
        }

        View screen = root.getWindow().getDecorView();
        // An unlaid view has width or height 0, which createBitmap rejects; max(1, …) then gives a
        // 1×1 image.
        Bitmap png = Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(png));
        // this class is in <build folder>/test-classes/com/obvizo/v2
        File buildDir = new File(ClassLoader.getSystemResource("com/obvizo/v2/StartAppTest.class").toURI())
                .getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
        // buildDir is five levels above the class file: v2, obvizo, com, test-classes, then the
        // build folder.
        File out = new File(buildDir, "start-screen.png");
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value 100 has no effect.
            png.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("=== screen image: " + out.getAbsolutePath());
        // Only checks that an image was written, not what it shows.
        assertTrue(out.length() > 0);
    }
}
