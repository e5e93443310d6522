package com.evdelix.AstronomyEvents.viewHelpers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A RecyclerView adapter of sections, each kept under a tag in the order it was added.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int HEADER = 0;
  private static final int ITEM = 1;

  private final LinkedHashMap<String, Section> sections = new LinkedHashMap<>();

  public void addSection(String tag, Section section) {
    sections.put(tag, section);
  }

  public void clearAll() {
    sections.clear();
  }

  public LinkedHashMap<String, Section> getSectionsMap() {
    return sections;
  }

  /**
   * The adapter position of the item at position within the section tagged tag.
   *
   * @throws IllegalArgumentException when no section has this tag
   */
  public int getPositionInAdapter(String tag, int position) {
    Section section = sections.get(tag);
    if (section == null) {
      throw new IllegalArgumentException("no section tagged " + tag);
    }
    int start = 0;
    for (Section s : sections.values()) {
      if (s == section) {
        break;
      }
      start += s.getSectionItemsTotal();
    }
    return start + (section.hasHeader() ? 1 : 0) + position;
  }

  @Override
  public int getItemCount() {
    int count = 0;
    for (Section s : sections.values()) {
      count += s.getSectionItemsTotal();
    }
    return count;
  }

  /**
   * Two view types per section, in the order of the sections: header, then item.
   */
  @Override
  public int getItemViewType(int position) {
    int index = 0;
    for (Section s : sections.values()) {
      int total = s.getSectionItemsTotal();
      if (position < total) {
        return index * 2 + (s.hasHeader() && position == 0 ? HEADER : ITEM);
      }
      position -= total;
      index++;
    }
    throw new IndexOutOfBoundsException("position " + position);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Section section = new ArrayList<>(sections.values()).get(viewType / 2);
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    if (viewType % 2 == HEADER) {
      View view = inflater.inflate(section.headerResourceId, parent, false);
      return section.getHeaderViewHolder(view);
    }
    return section.getItemViewHolder(inflater.inflate(section.itemResourceId, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    for (Section s : sections.values()) {
      int total = s.getSectionItemsTotal();
      if (position < total) {
        if (s.hasHeader() && position == 0) {
          s.onBindHeaderViewHolder(holder);
        } else {
          s.onBindItemViewHolder(holder, position - (s.hasHeader() ? 1 : 0));
        }
        return;
      }
      position -= total;
    }
  }
}
