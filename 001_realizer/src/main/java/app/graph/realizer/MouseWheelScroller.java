/*
 * Listens for mouse wheel events on a node view's component and turns each nonzero rotation into
 * calls to that view's scroll method. install and uninstall add or remove the listener, and the
 * view is found from the event source, so events from a source with no view are ignored.
 */
package app.graph.realizer;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

public class MouseWheelScroller implements MouseWheelListener {
    /**
     * Every bit of this mask must be set in the event modifiers; the default 1 is
     * InputEvent.SHIFT_MASK.
     */
    private int modifierMask = 1;
    private boolean enabled;

    public void install(NodeView view) {
        view.getComponent().addMouseWheelListener(this);
    }

    public void uninstall(NodeView view) {
        view.getComponent().removeMouseWheelListener(this);
    }

    public void mouseWheelMoved(MouseWheelEvent event) {
        int amount = getScrollAmount(event);
        if (amount != 0) {
            NodeView view = getTargetView(event);
            if (view != null) {
                boolean upward = (amount < 0);
                boolean modifiersMatch = matchesModifiers(event);
                boolean disabled = !isEnabled();
                // Unit scrolls (type 0) call scroll with false, then call it again with true only
                // when smoothScroll is set; block scrolls (type 1) call it once with true.
                switch (event.getScrollType()) {
                    case 0:
                        view.scroll(amount, false, modifiersMatch, disabled, upward);
                        if(!ElementFlags.smoothScroll)
                            return;
                        break;
                    case 1:
                        break;
                    default:
                        return;
                }
                view.scroll(amount, true, modifiersMatch, disabled, upward);
            }

        }
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getModifierMask() {
        return this.modifierMask;
    }

    public void setModifierMask(int mask) {
        this.modifierMask = mask;
    }

    protected boolean matchesModifiers(MouseWheelEvent event) {
        int mask = this.getModifierMask();
        // Mask 1 with modifiers 3 gives 3 & 1 = 1, which is a match; mask 0 always matches.
        return (event.getModifiers() & mask) == mask;
    }

    private static int getScrollAmount(MouseWheelEvent event) {
        switch (event.getScrollType()) {
            case 1:
                return event.getWheelRotation();
            case 0:
                return event.getUnitsToScroll();
            default:
                return 0;
        }
    }

    private static NodeView getTargetView(MouseWheelEvent event) {
        return NodeView.forComponent(event.getSource());
    }
}
