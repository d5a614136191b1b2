/*
 * Checks how AbsoluteLayout sizes and places a JPanel's component, and that it refuses constraints
 * of any other kind.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

public class AbsoluteLayoutTest
{
    @Test
    public void minusOneTakesThePreferredSize()
    {
        AbsoluteLayout layout = new AbsoluteLayout();
        JPanel panel = new JPanel(layout);
        JButton button = new JButton("Open");
        panel.add(button, new AbsoluteConstraints(10, 20, -1, 7));
        Dimension pref = button.getPreferredSize();
        
        // The preferred size reaches the far edge: width is 10 plus the button's preferred width,
        // and height is 20 plus 7, giving 27.
        assertEquals(new Dimension(10 + pref.width, 27), layout.preferredLayoutSize(panel));
        layout.layoutContainer(panel);
        // The -1 width becomes the preferred width, while the fixed height 7 is kept.
        assertEquals(new Rectangle(10, 20, pref.width, 7), button.getBounds());
    }
    
    @Test
    public void addWithoutAbsoluteConstraintsIsRefused()
    {
        AbsoluteLayout layout = new AbsoluteLayout();
        
        // Both add forms, with the constraint after or before the component, throw for a plain
        // String.
        assertThrows(IllegalArgumentException.class, () -> layout.addLayoutComponent(new JButton(), "north"));
        assertThrows(IllegalArgumentException.class, () -> layout.addLayoutComponent("north", new JButton()));
    }
}
