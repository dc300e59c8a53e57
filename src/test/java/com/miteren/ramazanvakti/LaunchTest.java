/*
 * Builds MenuActivity with the package's launch intent and idles the main looper. It then reads
 * the label of each row the menu's RecyclerView has laid out and compares them in order. With
 * native graphics the whole window is drawn into a bitmap and written as a PNG. The hadith row's
 * tap is then followed into ChildActivity, where the test checks the fragment tag, the toolbar
 * title and that back finishes the activity.
 */
package com.miteren.ramazanvakti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miteren.ramazanvakti.activities.ChildActivity;
import com.miteren.ramazanvakti.activities.MenuActivity;
import com.miteren.ramazanvakti.fragment.hadith.HadithFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does, prints the menu and saves a picture of it under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherOpensMenuAndRowsOpenTheirScreens() throws Exception {
        // The launch intent comes from the package manager, so it carries the same action and
        // category the home screen would send.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<MenuActivity> controller = Robolectric.buildActivity(MenuActivity.class, launch).setup();
        MenuActivity menu = controller.get();
        // Several idle passes let work that is posted by other posted work run before any rows are
        // read.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = findRecycler(menu.findViewById(R.id.content_frame));
        List<String> rows = new ArrayList<>();
        // Only rows the RecyclerView has laid out are children, so the six-row check assumes the
        // whole menu fits on screen.
        for (int i = 0; i < list.getChildCount(); i++)
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.m_text)).getText().toString());
        System.out.println("Menu: " + rows);
        assertEquals(List.of("Vakitler", "Şehirlerim", "Hatırlatmalar", "Hadisler", "Dualar ve Bilgiler", "Günün Duası"), rows);
        // The target directory must already exist relative to the working directory, or the output
        // stream throws.
        savePicture(menu.getWindow().getDecorView(), new File("target/menu.png"));

        // Index 3 is "Hadisler" in the order just asserted, so reordering the menu moves the
        // tapped row.
        list.getChildAt(3).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChildActivity.class.getName(), started.getComponent().getClassName());
        // The menu hosts no screen itself. It starts ChildActivity with the fragment's class name
        // under the "Fragment" extra, the same key AppTestSupport.open writes.
        assertEquals(HadithFragment.class.getName(), started.getStringExtra("Fragment"));

        ActivityController<ChildActivity> child = Robolectric.buildActivity(ChildActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is found by a tag equal to its class name, so the child activity must add
        // it under that tag.
        assertTrue(child.get().getSupportFragmentManager().findFragmentByTag(HadithFragment.class.getName()) instanceof HadithFragment);
        assertEquals("Hadisler", ((TextView) child.get().findViewById(R.id.toolbar_title)).getText().toString());
        child.get().onBackPressed();
        // With a single screen on the child, back finishes the activity rather than leaving it
        // empty.
        assertTrue(child.get().isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first RecyclerView found, or null when
     * the tree has none.
     */
    private static RecyclerView findRecycler(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findRecycler(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void savePicture(View view, File file) throws Exception {
        // The size comes from the laid-out decor view. Bitmap.createBitmap rejects a zero width or
        // height, so this must run after setup has measured the window.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The class's NATIVE graphics mode is what makes this draw call produce real pixels in the
        // bitmap.
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
