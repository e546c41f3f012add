/*
 * Gathers MigLayout constraint strings through chained setters that each return the same builder,
 * and build turns the layout, column and row strings into a new MigLayout. The short names layout,
 * columns and rows forward to the long setters. setFlag and gap append to the layout constraints
 * instead of replacing them, so a later layoutConstraints call discards what they added. Component
 * constraints are only stored for callers to read; build does not use them.
 */
package unnamed;

import net.miginfocom.swing.MigLayout;

/**
 * Collects the layout, column and row constraints of a form and builds the MigLayout for it.
 */
public class FormLayoutBuilder {

    /**
     * All four start empty, so a default builder gives MigLayout empty strings, and the first
     * setFlag or gap call adds no leading comma.
     */
    private String layoutConstraints = "";
    private String columnConstraints = "";
    private String rowConstraints = "";
    private String componentConstraints = "";

    public FormLayoutBuilder() {
    }

    public FormLayoutBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
        this.layoutConstraints = layoutConstraints;
        this.columnConstraints = columnConstraints;
        this.rowConstraints = rowConstraints;
    }

    public FormLayoutBuilder layout(String constraints) {
        return layoutConstraints(constraints);
    }

    public FormLayoutBuilder layoutConstraints(String constraints) {
        this.layoutConstraints = constraints;
        return this;
    }

    public FormLayoutBuilder columns(String constraints) {
        return columnConstraints(constraints);
    }

    public FormLayoutBuilder columnConstraints(String constraints) {
        this.columnConstraints = constraints;
        return this;
    }

    public FormLayoutBuilder rows(String constraints) {
        return rowConstraints(constraints);
    }

    public FormLayoutBuilder rowConstraints(String constraints) {
        this.rowConstraints = constraints;
        return this;
    }

    /** Sets whether the layout fills its container (MigLayout "fill"). */
    public FormLayoutBuilder setFlag(boolean fill) {
        // The check is a substring test, so any existing constraint containing fill (fillx, for
        // one) stops it being added again; passing false leaves the text unchanged. For example,
        // "insets 0" becomes "insets 0, fill".
        if (fill && !layoutConstraints.contains("fill")) {
            layoutConstraints = layoutConstraints.isEmpty() ? "fill" : layoutConstraints + ", fill";
        }
        return this;
    }

    /** Adds a gap setting to the layout constraints. */
    public FormLayoutBuilder gap(String gap) {
        // A null or empty gap changes nothing; gap "5" on "fill" gives "fill, gap 5".
        if (gap != null && !gap.isEmpty()) {
            layoutConstraints = layoutConstraints.isEmpty() ? "gap " + gap : layoutConstraints + ", gap " + gap;
        }
        return this;
    }

    /** The constraints that the form's components are added with. */
    public FormLayoutBuilder componentConstraints(String constraints) {
        this.componentConstraints = constraints;
        return this;
    }

    public String getComponentConstraints() {
        return componentConstraints;
    }

    public MigLayout build() {
        return new MigLayout(layoutConstraints, columnConstraints, rowConstraints);
    }
}
