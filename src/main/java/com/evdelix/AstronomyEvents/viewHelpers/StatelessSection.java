package com.evdelix.AstronomyEvents.viewHelpers;

/**
 * A Section whose rows depend on its data only.
 */
public abstract class StatelessSection extends Section {
  public StatelessSection(SectionParameters parameters) {
    super(parameters);
  }
}
