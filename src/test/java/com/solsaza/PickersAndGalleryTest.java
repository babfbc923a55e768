/*
 * Checks two screens in Robolectric. The gallery detail must load the image that its "Image" extra
 * names. The older category picker must list four rows, and a tap must finish it with the row's
 * text and an id as its result.
 */
package com.solsaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

public class PickersAndGalleryTest extends ScreenTestBase {

    @Test
    public void galleryDetailShowsTheImageOfItsExtra() throws InterruptedException {
        GalleryDetail gallery = start(GalleryDetail.class, new Intent(RuntimeEnvironment.getApplication(), GalleryDetail.class)
                .putExtra("Image", "android.resource://com.solsaza/" + R.mipmap.ala_logo));
        ImageView image = gallery.findViewById(R.id.ivLogo);
        // Picasso loads on threads of its own and hands its results on in timed batches.
        for (int i = 0; i < 100 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(image.getDrawable());
    }

    @Test
    public void theOldCategoryPickerListsCategoriesAndReturnsAPick() {
        Category category = start(Category.class, new Intent(RuntimeEnvironment.getApplication(), Category.class).setAction("Category"));
        RecyclerView rows = category.findViewById(R.id.rvCategory);
        assertEquals(4, rows.getAdapter().getItemCount());
        // Row 0 holds the hint text rather than a category, so the three categories follow it and
        // Cooking comes last.
        assertEquals(category.getString(R.string.HINT_BISAC_SUBJECT), text(rows.getChildAt(0), R.id.tvTitle));
        assertEquals("Cooking", text(rows.getChildAt(3), R.id.tvTitle));
        // A tap must end the picker with a result, not start another screen.
        rows.getChildAt(3).performClick();

        assertTrue(category.isFinishing());
        Intent pick = shadowOf(category).getResultIntent();
        assertEquals(Arrays.asList("Cooking"), pick.getStringArrayListExtra("Item"));
        // The id handed back, 3, matches the tapped row's position in this list.
        assertEquals(3, pick.getIntExtra("Id", 0));
    }
}
