/*
 * Drives a wheel scroller installed on a view with real wheel events sent to a 300x200 panel, and
 * checks the view origin it moves. A unit scroll moves rotation times scroll amount times
 * NodeView.UNIT, and a block scroll moves the panel height, or its width when sideways. A held
 * modifier mask turns the scroll sideways. Nothing moves after uninstall, when the scroller is
 * disabled, or for zero rotation.
 */
package app.graph.realizer;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import javax.swing.JPanel;
import org.junit.jupiter.api.Test;

class MouseWheelScrollerTest {
    private final JPanel panel = new JPanel();
    private final NodeView view = new NodeView(panel);
    private final MouseWheelScroller scroller = new MouseWheelScroller();

    MouseWheelScrollerTest() {
        // Block scrolls step by the panel size, so the size is set here: 200 for vertical scrolls
        // and 300 for sideways ones.
        panel.setSize(300, 200);
        scroller.install(view);
        scroller.setEnabled(true);
    }

    private void wheel(int type, int modifiers, int amount) {
        // The 3 is the scroll amount and the last argument is the wheel rotation.
        panel.dispatchEvent(new MouseWheelEvent(panel, MouseEvent.MOUSE_WHEEL, 0L, modifiers, 5, 5, 0, false,
                type, 3, amount));
    }

    @Test
    void wheelScrollsTheInstalledView() {
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, 0, 2);
        // Rotation 2 times amount 3 times UNIT 16 gives 96.
        assertEquals(2 * 3 * NodeView.UNIT, view.viewY);
        wheel(MouseWheelEvent.WHEEL_BLOCK_SCROLL, 0, -1);
        // A block scroll moves one panel height, 200, against the rotation sign: 96 - 200 = -104.
        assertEquals(2 * 3 * NodeView.UNIT - 200, view.viewY);
        assertEquals(0, view.viewX);

        scroller.uninstall(view);
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, 0, 2);
        // Once uninstalled, events no longer reach the view.
        assertEquals(2 * 3 * NodeView.UNIT - 200, view.viewY);
    }

    @Test
    void modifierMaskTurnsTheScrollSideways() {
        // With the starting mask, shift turns the scroll sideways: -1 times 3 times 16 gives -48
        // on x.
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, InputEvent.SHIFT_DOWN_MASK, -1);
        assertEquals(-3 * NodeView.UNIT, view.viewX);
        assertEquals(0, view.viewY);

        scroller.setModifierMask(InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK);
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, InputEvent.SHIFT_DOWN_MASK, -1);
        // Shift alone no longer covers the mask, so the same wheel moves y instead.
        assertEquals(-3 * NodeView.UNIT, view.viewY, "every bit of the mask must be held");

        scroller.setModifierMask(0);
        wheel(MouseWheelEvent.WHEEL_BLOCK_SCROLL, 0, 1);
        // An empty mask sends every scroll sideways; one block moves a width of 300, so x becomes
        // -48 + 300 = 252.
        assertEquals(-3 * NodeView.UNIT + 300, view.viewX, "an empty mask always matches");
    }

    @Test
    void disabledOrZeroScrollMovesNothing() {
        // Zero rotation is expected to move nothing, even while the scroller is enabled.
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, 0, 0);
        scroller.setEnabled(false);
        wheel(MouseWheelEvent.WHEEL_UNIT_SCROLL, 0, 2);
        assertEquals(0, view.viewX);
        assertEquals(0, view.viewY);
    }
}
