/*
 * Shows salons by name in a plain list, using either a light or a dark row layout chosen at
 * construction. Each row view is inflated for the adapter's theme and then reused, with its name
 * TextView cached in a ViewHolder kept in the view's tag. Item ids are the row positions.
 */
package de.mibetix.reservation.salons;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.mibetix.reservation.R;
import de.mibetix.reservation.api.model.Salon;

import java.util.List;

public class SalonsAdapter extends BaseAdapter {
  public enum THEME {
    LIGHT, DARK
  }

  private List<Salon> salons;
  private THEME theme;

  public SalonsAdapter(List<Salon> salons, THEME theme) {
    this.salons = salons;
    this.theme = theme;
  }

  @Override
  public int getCount() {
    return salons.size();
  }

  @Override
  public Salon getItem(int i) {
    return salons.get(i);
  }

  @Override
  public long getItemId(int i) {
    return i;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      // The theme is read only when inflating. A recycled view keeps the layout it was first made
      // with, which stays correct because nothing here changes the theme after construction.
      if (theme == THEME.DARK) {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saloon_dark, parent, false);
      } else {
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_saloon, parent, false);
      }
    }
    ViewHolder holder = (ViewHolder) convertView.getTag();
    if (holder == null) {
      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    }

    Salon item = getItem(position);
    holder.saloonName.setText(item.saloonName);
    return convertView;
  }


  public static class ViewHolder {
    TextView saloonName;

    public ViewHolder(View view) {
      saloonName = view.findViewById(R.id.saloonName);
    }
  }
}
