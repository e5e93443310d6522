/*
 * Holds the layout resource IDs for one section, and each SectionParameters is built through its
 * Builder. The item layout is a required primitive int taken by the Builder constructor. Each
 * other layout is an optional Integer that stays null unless its setter was called.
 */
package com.evdelix.AstronomyEvents.viewHelpers;

public class SectionParameters {
  /**
   * Null means no header layout was given, and the same holds for the footer, loading, failed and
   * empty IDs below.
   */
  public final Integer headerResourceId;
  public final Integer footerResourceId;
  public final int itemResourceId;
  public final Integer loadingResourceId;
  public final Integer failedResourceId;
  public final Integer emptyResourceId;

  /**
   * The builder's values are copied into final fields, so later calls on the same builder do not
   * change an instance that was already built.
   */
  private SectionParameters(Builder builder) {
    headerResourceId = builder.headerResourceId;
    footerResourceId = builder.footerResourceId;
    itemResourceId = builder.itemResourceId;
    loadingResourceId = builder.loadingResourceId;
    failedResourceId = builder.failedResourceId;
    emptyResourceId = builder.emptyResourceId;
  }

  public static class Builder {
    private Integer headerResourceId;
    private Integer footerResourceId;
    private final int itemResourceId;
    private Integer loadingResourceId;
    private Integer failedResourceId;
    private Integer emptyResourceId;

    public Builder(int itemResourceId) {
      this.itemResourceId = itemResourceId;
    }

    /**
     * The int argument is boxed to Integer, so once this is called the field is non-null and
     * cannot be set back to null.
     */
    public Builder headerResourceId(int val) {
      headerResourceId = val;
      return this;
    }

    public Builder footerResourceId(int val) {
      footerResourceId = val;
      return this;
    }

    public Builder loadingResourceId(int val) {
      loadingResourceId = val;
      return this;
    }

    public Builder failedResourceId(int val) {
      failedResourceId = val;
      return this;
    }

    public Builder emptyResourceId(int val) {
      emptyResourceId = val;
      return this;
    }

    public SectionParameters build() {
      return new SectionParameters(this);
    }
  }
}
