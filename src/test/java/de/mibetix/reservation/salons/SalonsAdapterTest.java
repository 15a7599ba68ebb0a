/*
 * Robolectric test that binds SalonsAdapter to a ListView in a set-up activity under each theme
 * and checks the rendered rows. firstRow attaches a fresh adapter and idles the main looper so
 * rows are laid out. It then checks that getItem returns the stored Salon and returns the first
 * row. The same list view is reused, so the second call replaces the light adapter with a dark
 * one.
 */
package de.mibetix.reservation.salons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Salon;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SalonsAdapterTest {

  private static Salon salon(String name) {
    Salon salon = new Salon();
    salon.saloonName = name;
    return salon;
  }

  private static TextView firstRow(List<Salon> salons, SalonsAdapter.THEME theme, ListView listView) {
    SalonsAdapter adapter = new SalonsAdapter(salons, theme);
    listView.setAdapter(adapter);
    shadowOf(Looper.getMainLooper()).idle();
    // Index 1 needs at least two salons; assertSame requires the adapter to return the list
    // element itself rather than an equal object.
    assertSame(salons.get(1), adapter.getItem(1));
    return (TextView) listView.getChildAt(0);
  }

  @Test
  public void listViewShowsEachSalonByNameInTheChosenTheme() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    ListView listView = new ListView(activity);
    activity.setContentView(listView);
    List<Salon> salons = Arrays.asList(salon("Nord"), salon("Mitte"), salon("Sued"));

    TextView light = firstRow(salons, SalonsAdapter.THEME.LIGHT, listView);
    assertEquals(3, listView.getChildCount());
    for (int i = 0; i < salons.size(); i++) {
      assertEquals(salons.get(i).saloonName, ((TextView) listView.getChildAt(i)).getText().toString());
    }
    // Each row is expected to be the TextView with id saloonName itself, with an opaque white
    // background under LIGHT.
    assertEquals(R.id.saloonName, light.getId());
    assertEquals(0xFFFFFFFF, ((ColorDrawable) light.getBackground()).getColor());

    TextView dark = firstRow(salons, SalonsAdapter.THEME.DARK, listView);
    assertEquals("Nord", dark.getText().toString());
    // DARK swaps the background colour and makes the text white.
    assertEquals(0xFF212121, ((ColorDrawable) dark.getBackground()).getColor());
    assertEquals(0xFFFFFFFF, dark.getCurrentTextColor());
  }
}
