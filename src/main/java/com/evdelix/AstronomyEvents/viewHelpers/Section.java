package com.evdelix.AstronomyEvents.viewHelpers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A part of a SectionedRecyclerViewAdapter: an optional header row followed by its content items.
 */
public abstract class Section {
  final Integer headerResourceId;
  final int itemResourceId;

  public Section(SectionParameters parameters) {
    headerResourceId = parameters.headerResourceId;
    itemResourceId = parameters.itemResourceId;
  }

  public final boolean hasHeader() {
    return headerResourceId != null;
  }

  /**
   * Rows this section takes in the adapter: the header, if any, and the content items.
   */
  public final int getSectionItemsTotal() {
    return getContentItemsTotal() + (hasHeader() ? 1 : 0);
  }

  public abstract int getContentItemsTotal();

  public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

  public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

  public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
    throw new UnsupportedOperationException("this section has no header");
  }

  public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
  }
}
