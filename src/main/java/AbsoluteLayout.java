/*
 * Places each component at the fixed x and y stored in its constraints object. Its size comes from
 * the constraint's width and height, and a value of -1 falls back to the component's own preferred
 * size, or its minimum size when the minimum layout is computed. The preferred and minimum layout
 * sizes are just large enough to reach the right and bottom edges of every component. The
 * component-to-constraints table is the only state, so nothing is cached between calls.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager2;
import java.io.Serializable;
import java.util.Enumeration;

public class AbsoluteLayout implements LayoutManager2, Serializable
{
    /**
     * A name alone carries no position, so this form of adding is rejected.
     */
    public void addLayoutComponent(String string, Component comp)
    {
        // NOT USED. REQUIRES CONSTRAINTS.
        throw new IllegalArgumentException();
    }
    
    public void removeLayoutComponent(Component comp)
    {
        constraints.remove(comp);
    }
    
    public Dimension preferredLayoutSize(Container target)
    {
        Dimension dim = new Dimension(0, 0);
        
        // Each -1 check governs only the assignment below it, and the edge comparisons run for
        // every component. For example, a component at x 120 with width -1 and a preferred width
        // of 200 reaches 320, so the result is at least 320 wide.
        for (Enumeration e = constraints.keys(); e.hasMoreElements();)
        {
            Component c = (Component) e.nextElement();
            AbsoluteConstraints ac = (AbsoluteConstraints) constraints.get(c);
            Dimension d = c.getPreferredSize();
            int w = ac.getWidth();
            
            if (w == -1)
                w = d.width;
                int h = ac.getHeight();
                
                if (h == -1)
                    h = d.height;
                    
                    if (ac.x + w > dim.width)
                        dim.width = ac.x + w;
                        
                    if (ac.y + h > dim.height)
                        dim.height = ac.y + h;
        }
        
        return dim;
    }
    
    public Dimension minimumLayoutSize(Container target)
    {
        Dimension dim = new Dimension(0, 0);
        
        for (Enumeration e = constraints.keys(); e.hasMoreElements();)
        {
            Component c = (Component) e.nextElement();
            AbsoluteConstraints ac = (AbsoluteConstraints) constraints.get(c);
            // This uses the same edge sum as the preferred size, but widths or heights of -1 take
            // minimum sizes.
            Dimension d = c.getMinimumSize();
            int w = ac.getWidth();
            
            if (w == -1)
                w = d.width;
                int h = ac.getHeight();
                
                if (h == -1)
                    h = d.height;
                    
                    if (ac.x + w > dim.width)
                        dim.width = ac.x + w;
                        
                    if (ac.y + h > dim.height)
                        dim.height = ac.y + h;
        }
        
        return dim;
    }
    
    public void layoutContainer(Container target)
    {
        // The target's current size is ignored, so components keep the same coordinates however
        // the container is resized.
        for (Enumeration e = constraints.keys(); e.hasMoreElements();)
        {
            Component c = (Component) e.nextElement();
            AbsoluteConstraints ac = (AbsoluteConstraints) constraints.get(c);
            Dimension d = c.getPreferredSize();
            int w = ac.getWidth();
            
            if (w == -1)
                w = d.width;
                int h = ac.getHeight();
                
                if (h == -1)
                    h = d.height;
                    
                    c.setBounds(ac.x, ac.y, w, h);
        }
    }
    
    public void addLayoutComponent(Component component, Object constraints)
    {
        
        // A null or foreign constraint object is rejected. Adding the same component again
        // replaces its earlier entry.
        if(!(constraints instanceof AbsoluteConstraints))
            throw new IllegalArgumentException();
            
        this.constraints.put(component, constraints);
    }
    
    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }
    
    public float getLayoutAlignmentX(Container target)
    {
        return 0.0f;
    }
    
    public float getLayoutAlignmentY(Container target)
    {
        return 0.0f;
    }
    
    /**
     * Nothing is cached, so there is nothing to discard.
     */
    public void invalidateLayout(Container target)
    {
    }
    
    /**
     * Maps each added component to its AbsoluteConstraints, and every size and layout method reads
     * only this table.
     */
    protected java.util.Hashtable constraints = new java.util.Hashtable();
    static final long serialVersionUID = -1919857869177070440L;
}
