/*
 * Declares callbacks for project-tree and controller events, all as empty default methods, so an
 * implementation overrides only those it handles. EventListener adds no methods and only tags the
 * type. Three families share the interface: forwardEventA to forwardEventW take a TreeVisitor, a
 * to w take a PanelEvent, and a to c also take a SelectionEvent.
 */
package unnamed;

import java.util.EventListener;

/**
 * Listens to the selection events of the project tree (events A to W, each handing on the tree visitor of
 * the event); a listener overrides the events it takes.
 */
public interface SelectionListener extends EventListener {

    /**
     * Empty by default, so a listener that ignores this event needs no code for it. The same holds
     * for every method below.
     */
    default void forwardEventA(TreeVisitor visitor) {
    }

    default void forwardEventB(TreeVisitor visitor) {
    }

    default void forwardEventC(TreeVisitor visitor) {
    }

    default void forwardEventD(TreeVisitor visitor) {
    }

    default void forwardEventE(TreeVisitor visitor) {
    }

    default void forwardEventF(TreeVisitor visitor) {
    }

    default void forwardEventG(TreeVisitor visitor) {
    }

    default void forwardEventH(TreeVisitor visitor) {
    }

    default void forwardEventI(TreeVisitor visitor) {
    }

    default void forwardEventJ(TreeVisitor visitor) {
    }

    default void forwardEventK(TreeVisitor visitor) {
    }

    default void forwardEventL(TreeVisitor visitor) {
    }

    default void forwardEventM(TreeVisitor visitor) {
    }

    default void forwardEventN(TreeVisitor visitor) {
    }

    default void forwardEventO(TreeVisitor visitor) {
    }

    default void forwardEventP(TreeVisitor visitor) {
    }

    default void forwardEventQ(TreeVisitor visitor) {
    }

    default void forwardEventR(TreeVisitor visitor) {
    }

    default void forwardEventS(TreeVisitor visitor) {
    }

    default void forwardEventT(TreeVisitor visitor) {
    }

    default void forwardEventU(TreeVisitor visitor) {
    }

    default void forwardEventV(TreeVisitor visitor) {
    }

    /**
     * Last of the visitor family; its letters run A to W, the same span as the PanelEvent methods.
     */
    default void forwardEventW(TreeVisitor visitor) {
    }

    // The controller's events of the project data (a: the view refreshed, b: data loaded, ...).

    default void a(PanelEvent event) {
    }

    /**
     * Shares its name with b(SelectionEvent). Java picks the overload at compile time from the
     * argument's declared type.
     */
    default void b(PanelEvent event) {
    }

    default void c(PanelEvent event) {
    }

    default void d(PanelEvent event) {
    }

    default void e(PanelEvent event) {
    }

    default void f(PanelEvent event) {
    }

    default void g(PanelEvent event) {
    }

    default void h(PanelEvent event) {
    }

    default void i(PanelEvent event) {
    }

    default void j(PanelEvent event) {
    }

    default void k(PanelEvent event) {
    }

    default void l(PanelEvent event) {
    }

    default void m(PanelEvent event) {
    }

    default void n(PanelEvent event) {
    }

    default void o(PanelEvent event) {
    }

    default void p(PanelEvent event) {
    }

    default void q(PanelEvent event) {
    }

    default void r(PanelEvent event) {
    }

    default void s(PanelEvent event) {
    }

    default void t(PanelEvent event) {
    }

    default void u(PanelEvent event) {
    }

    default void v(PanelEvent event) {
    }

    /**
     * Last PanelEvent callback; no letter past w exists in any family.
     */
    default void w(PanelEvent event) {
    }

    // The selections of the project tree (b: an entity selected).

    default void a(SelectionEvent event) {
    }

    /**
     * Overloads b(PanelEvent). A call with a bare null argument matches both overloads, so it
     * fails to compile unless cast to one event type.
     */
    default void b(SelectionEvent event) {
    }

    /**
     * Only a, b and c exist for SelectionEvent, so d to w have no tree-selection form.
     */
    default void c(SelectionEvent event) {
    }
}
