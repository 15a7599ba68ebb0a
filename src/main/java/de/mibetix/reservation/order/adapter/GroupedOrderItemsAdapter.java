/*
 * Feeds an expandable list with order items grouped into lists. Each group header is titled from
 * its first item's groupName, and each child row shows a title, duration, checkbox state, a price
 * range and a description the user can toggle. Rows are inflated once and reused, and a ViewHolder
 * kept in the view's tag means the child views are looked up only once per view. The two hide
 * flags are fixed at construction and suppress the price and duration texts on every row. Clicking
 * a row passes its item to the ItemClickListener, if one was given.
 */
package de.mibetix.reservation.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.OrderItem;
import de.mibetix.reservation.utils.Strings;

import java.util.ArrayList;
import java.util.List;

public class GroupedOrderItemsAdapter extends BaseExpandableListAdapter {

  /**
   * The outer list holds the groups in display order, and each inner list holds that group's
   * items; group and child ids are simply their positions.
   */
  private List<List<OrderItem>> groups = new ArrayList<>();

  private ItemClickListener listener;

  private final boolean hidePrices;
  private final boolean hideDurations;

  public GroupedOrderItemsAdapter(final List<List<OrderItem>> groups, final ItemClickListener listener,
                                  final boolean hidePrices, final boolean hideDurations) {
    this.groups = groups;
    this.listener = listener;
    this.hidePrices = hidePrices;
    this.hideDurations = hideDurations;
  }

  @Override
  public int getGroupCount() {
    return groups.size();
  }

  @Override
  public int getChildrenCount(int groupPosition) {
    return groups.get(groupPosition).size();
  }

  @Override
  public Object getGroup(int groupPosition) {
    return groups.get(groupPosition);
  }

  @Override
  public OrderItem getChild(int groupPosition, int childPosition) {
    return groups.get(groupPosition).get(childPosition);
  }

  @Override
  public long getGroupId(int groupPosition) {
    return groupPosition;
  }

  @Override
  public long getChildId(int groupPosition, int childPosition) {
    return childPosition;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.group_item_order, parent, false);
    }
    TextView groupTitle = convertView.findViewById(R.id.groupTitle);
    // The header takes its title from the group's first item, so every group must hold at least
    // one item or get(0) throws.
    OrderItem child = getChild(groupPosition, 0);
    groupTitle.setText(child.groupName);

    // Both branches set a color because a reused header may still carry the other state's
    // background.
    if (isExpanded)
      convertView.setBackgroundColor(parent.getContext().getResources().getColor(R.color.expanded_order_background));
    else
      convertView.setBackgroundColor(parent.getContext().getResources().getColor(android.R.color.white));

    return convertView;
  }

  @Override
  public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_order, parent, false);
    }
    // A reused view already carries its holder in the tag, so only a freshly inflated view needs a
    // new one.
    ViewHolder holder = (ViewHolder) convertView.getTag();
    if (holder == null) {
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    final OrderItem item = getChild(groupPosition, childPosition);

    // Add-ons get a "+ " prefix, e.g. name "Wash" shows as "+ Wash".
    holder.orderItemTitle.setText(String.format("%s%s", item.isAddon ? "+ " : "", item.name));
    holder.orderItemDuration.setText(item.durationInMinutes + " Min.");
    holder.orderCheckBox.setChecked(item.checked);

    // Example: price "20", priceTitle "From", maxPrice "35", an empty maxPriceTitle and currency
    // "EUR" give "From: 20 EUR - 35 EUR". If only maxPrice is set, the text has no leading " - ".
    final StringBuilder price = new StringBuilder();
    if (!Strings.isNullOrEmpty(item.price)) {
      if (!Strings.isNullOrEmpty(item.priceTitle))
        price.append(item.priceTitle + ": ");
      price.append(item.price + " " + item.currency);
    }
    if (!Strings.isNullOrEmpty(item.maxPrice)) {
      if (price.length() > 0) {
        price.append(" - ");
      }
      if (!Strings.isNullOrEmpty(item.maxPriceTitle))
        price.append(item.maxPriceTitle + ": ");
      price.append(item.maxPrice + " " + item.currency);
    }

    if (price.length() > 0) {
      holder.orderPrice.setVisibility(View.VISIBLE);
      holder.orderPrice.setText(price.toString());
    }
    // Final visibility: the price is shown only when prices are not hidden and some price text was
    // built.
    holder.orderPrice.setVisibility(!hidePrices && price.length() != 0 ? View.VISIBLE : View.GONE);

    // The text is cleared when there is no description, so a reused row does not keep the previous
    // item's description.
    if (!Strings.isNullOrEmpty(item.itemDescription)) {
      holder.infoButton.setVisibility(View.VISIBLE);
      holder.orderItemDescription.setText(item.itemDescription);
    } else {
      holder.infoButton.setVisibility(View.GONE);
      holder.orderItemDescription.setText(null);
    }
    // Each bind starts with the description collapsed, whatever state the reused row was in.
    holder.orderItemDescription.setVisibility(View.GONE);

    holder.orderItemDuration.setVisibility(hideDurations ? View.GONE : View.VISIBLE);
    convertView.setEnabled(item.enabled);
    // The listener is set again on every bind so that it captures this row's item rather than one
    // from an earlier use of the view.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // With no listener given, a click does nothing.
        if (listener != null)
          listener.onItemClicked(item);
      }
    });

    return convertView;
  }

  @Override
  public boolean isChildSelectable(int groupPosition, int childPosition) {
    return true;
  }

  /**
   * Returns the list passed to the constructor itself, not a copy.
   */
  public List<List<OrderItem>> getGroups() {
    return groups;
  }


  public interface ItemClickListener {
    void onItemClicked(OrderItem item);
  }


  /**
   * The info button's listener is attached once per inflated row and toggles that same row's
   * description between visible and gone.
   */
  public static class ViewHolder {
    TextView orderItemTitle, orderItemDuration, orderPrice, orderItemDescription;
    ImageButton infoButton;
    CheckBox orderCheckBox;

    public ViewHolder(View view) {
      orderItemTitle = view.findViewById(R.id.orderItemTitle);
      orderItemDuration = view.findViewById(R.id.orderItemDuration);
      orderCheckBox = view.findViewById(R.id.orderCheckBox);
      orderPrice = view.findViewById(R.id.orderPrice);
      orderItemDescription = view.findViewById(R.id.orderDescription);
      infoButton = view.findViewById(R.id.infoButton);
      // the info button toggles the description text
      infoButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          orderItemDescription.setVisibility(orderItemDescription.getVisibility() == View.VISIBLE ?
            View.GONE : View.VISIBLE);
        }
      });
    }
  }

}
