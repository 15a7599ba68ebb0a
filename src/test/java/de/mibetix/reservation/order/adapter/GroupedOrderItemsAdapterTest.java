/*
 * Robolectric tests that drive GroupedOrderItemsAdapter through a real ExpandableListView inside a
 * set-up Activity and read back the rendered rows. Each test builds OrderItems with the item and
 * priced helpers and passes them to show. show attaches the adapter, expands the first group and
 * idles the main looper so the rows exist. Rows are then inspected by view id and poked with
 * synthetic touches. Taps that reach the listener land in the clicked list, which starts empty in
 * every test because JUnit creates a fresh instance per test.
 */
package de.mibetix.reservation.order.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.OrderItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupedOrderItemsAdapterTest {

  /**
   * Recreated in setUp for each test; every show call replaces its adapter, so later row lookups
   * see only the newest items.
   */
  private ExpandableListView listView;
  private final List<OrderItem> clicked = new ArrayList<>();
  /**
   * Records each item the adapter reports as tapped, in order, so tests can compare clicked with
   * the expected items.
   */
  private final GroupedOrderItemsAdapter.ItemClickListener listener = clicked::add;

  @Before
  public void setUp() {
    // Attaching the list to a set-up activity lets it lay out rows, which every getChildAt lookup
    // depends on.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    listView = new ExpandableListView(activity);
    activity.setContentView(listView);
  }

  private static OrderItem item(String name, String groupName) {
    OrderItem item = new OrderItem();
    item.name = name;
    item.groupName = groupName;
    // Enabled by default so rows accept taps unless a test clears the flag.
    item.enabled = true;
    return item;
  }

  /**
   * Builds a Cut item in group Hair whose price fields are set verbatim, nulls included, with
   * currency fixed to EUR so expected price text ends in " EUR".
   */
  private static OrderItem priced(String priceTitle, String price, String maxPriceTitle, String maxPrice) {
    OrderItem item = item("Cut", "Hair");
    item.priceTitle = priceTitle;
    item.price = price;
    item.maxPriceTitle = maxPriceTitle;
    item.maxPrice = maxPrice;
    item.currency = "EUR";
    return item;
  }

  private GroupedOrderItemsAdapter show(List<List<OrderItem>> groups, GroupedOrderItemsAdapter.ItemClickListener listener,
                                        boolean hidePrices, boolean hideDurations) {
    GroupedOrderItemsAdapter adapter = new GroupedOrderItemsAdapter(groups, listener, hidePrices, hideDurations);
    listView.setAdapter(adapter);
    // Only group 0 is expanded, so later groups add just their header rows; idling runs the
    // pending layout so children exist before assertions.
    listView.expandGroup(0);
    shadowOf(Looper.getMainLooper()).idle();
    return adapter;
  }

  /** Shows the item alone in an expanded group and returns its row. */
  private View row(OrderItem item, GroupedOrderItemsAdapter.ItemClickListener listener, boolean hidePrices,
                   boolean hideDurations) {
    show(Arrays.asList(Arrays.asList(item)), listener, hidePrices, hideDurations);
    // Child 0 is the group header, so child 1 is the first item row of the expanded group.
    return listView.getChildAt(1);
  }

  private View row(OrderItem item) {
    return row(item, listener, false, false);
  }

  private static String text(View row, int id) {
    return ((TextView) row.findViewById(id)).getText().toString();
  }

  private static int visibility(View row, int id) {
    return row.findViewById(id).getVisibility();
  }

  private static int background(View view) {
    return ((ColorDrawable) view.getBackground()).getColor();
  }

  private static void tap(View view) {
    // A down and an up at the same point inside the view form a tap that the view turns into a
    // click; idling afterwards runs anything the click posted to the main looper.
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void headersAreTitledByFirstItemAndColouredWhenExpanded() {
    // Two groups with only group 0 expanded give header Hair, rows Cut and Wash, then header
    // Nails: four children.
    List<List<OrderItem>> groups = Arrays.asList(Arrays.asList(item("Cut", "Hair"), item("Wash", "Hair")),
        Arrays.asList(item("Polish", "Nails")));
    GroupedOrderItemsAdapter adapter = show(groups, listener, false, false);

    assertSame(groups, adapter.getGroups());
    assertEquals(4, listView.getChildCount());
    assertEquals("Hair", text(listView.getChildAt(0), R.id.groupTitle));
    assertEquals("Cut", text(listView.getChildAt(1), R.id.orderItemTitle));
    assertEquals("Wash", text(listView.getChildAt(2), R.id.orderItemTitle));
    assertEquals("Nails", text(listView.getChildAt(3), R.id.groupTitle));
    // Headers of expanded groups are expected to use the expanded_order_background colour, and
    // collapsed ones opaque white.
    int expanded = listView.getResources().getColor(R.color.expanded_order_background);
    assertEquals(expanded, background(listView.getChildAt(0)));
    assertEquals(0xFFFFFFFF, background(listView.getChildAt(3)));

    // Collapsing must turn the header white again, so the colour follows the current expanded
    // state.
    listView.collapseGroup(0);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(0xFFFFFFFF, background(listView.getChildAt(0)));
  }

  @Test
  public void rowShowsTitleDurationCheckboxPriceAndEnabledState() {
    // Only the price is set, with no titles, so the expected price line is just the amount plus
    // currency.
    OrderItem item = priced(null, "20", null, null);
    item.isAddon = true;
    item.durationInMinutes = 30;
    item.checked = true;
    item.enabled = false;
    View row = row(item);

    // Add-on titles get a "+ " prefix, and durations show as minutes followed by " Min."; a
    // disabled row still renders but reports isEnabled false.
    assertEquals("+ Cut", text(row, R.id.orderItemTitle));
    assertEquals("30 Min.", text(row, R.id.orderItemDuration));
    assertEquals(View.VISIBLE, visibility(row, R.id.orderItemDuration));
    assertTrue(((CheckBox) row.findViewById(R.id.orderCheckBox)).isChecked());
    assertEquals("20 EUR", text(row, R.id.orderPrice));
    assertEquals(View.VISIBLE, visibility(row, R.id.orderPrice));
    assertFalse(row.isEnabled());

    // Rebuilding after clearing isAddon checks that the prefix depends on that flag alone.
    item.isAddon = false;
    assertEquals("Cut", text(row(item), R.id.orderItemTitle));
  }

  @Test
  public void priceLineJoinsTitledPricesAndHidesWhenEmptyOrHiddenAsDurationsDo() {
    // Each set price renders as title, ": ", amount and currency, and a pair is joined with " - ",
    // so from/20 and to/40 give "from: 20 EUR - to: 40 EUR"; a null min price leaves only the max
    // part.
    assertEquals("from: 20 EUR - to: 40 EUR", text(row(priced("from", "20", "to", "40")), R.id.orderPrice));
    assertEquals("to: 40 EUR", text(row(priced(null, null, "to", "40")), R.id.orderPrice));
    // An empty price with no max yields no text, so the view is gone instead of showing a bare
    // title.
    assertEquals(View.GONE, visibility(row(priced("from", "", null, null)), R.id.orderPrice));
    // With hidePrices and hideDurations true, both views are gone even though a price of 20 is
    // present.
    View hidden = row(priced(null, "20", null, "40"), listener, true, true);
    assertEquals(View.GONE, visibility(hidden, R.id.orderPrice));
    assertEquals(View.GONE, visibility(hidden, R.id.orderItemDuration));
  }

  @Test
  public void infoButtonShowsOnlyWithADescriptionAndTogglesIt() {
    OrderItem item = item("Cut", "Hair");
    item.itemDescription = "With styling";
    View row = row(item);
    View description = row.findViewById(R.id.orderDescription);
    assertEquals(View.VISIBLE, visibility(row, R.id.infoButton));
    assertEquals("With styling", text(row, R.id.orderDescription));
    assertEquals(View.GONE, description.getVisibility());
    // Each tap on the info button flips the description between VISIBLE and GONE.
    tap(row.findViewById(R.id.infoButton));
    assertEquals(View.VISIBLE, description.getVisibility());
    tap(row.findViewById(R.id.infoButton));
    assertEquals(View.GONE, description.getVisibility());
    // A third tap leaves it visible, then rebinding the same row through getChildView must reset
    // it to GONE, so an opened description does not carry over.
    tap(row.findViewById(R.id.infoButton));
    listView.getExpandableListAdapter().getChildView(0, 0, false, row, listView);
    assertEquals(View.GONE, description.getVisibility());

    // Null and empty descriptions both count as absent, as Strings.isNullOrEmpty would judge them,
    // and hide the button and the description.
    for (String none : new String[] {null, ""}) {
      item.itemDescription = none;
      row = row(item);
      assertEquals(View.GONE, visibility(row, R.id.infoButton));
      assertEquals(View.GONE, visibility(row, R.id.orderDescription));
    }
  }

  @Test
  public void tapOnRowHandsItsItemToTheListener() {
    OrderItem wash = item("Wash", "Hair");
    show(Arrays.asList(Arrays.asList(item("Cut", "Hair"), wash)), listener, false, false);
    // Child 2 is the second item row, after the header and Cut, so only wash may reach the
    // listener.
    tap(listView.getChildAt(2));
    assertEquals(Arrays.asList(wash), clicked);
  }

  @Test
  public void tapDoesNothingWithoutListenerOrOnDisabledRow() {
    // With a null listener the tap must simply not throw.
    tap(row(item("Cut", "Hair"), null, false, false));

    OrderItem disabled = item("Cut", "Hair");
    disabled.enabled = false;
    // A disabled row ignores the tap, so clicked stays empty after both taps.
    tap(row(disabled));
    assertTrue(clicked.isEmpty());
  }
}
