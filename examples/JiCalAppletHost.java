/*
 * Runs JiCalApplet in a JFrame, calling its lifecycle methods by hand before the window first
 * appears.
 */
import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Stands in for the applet host (a browser's Java plug-in or appletviewer), which no longer runs
 * on this Java: it creates JiCalApplet, calls init() and start() as a host does, and shows it in a
 * window sized like the panel. Closing the window ends it.
 */
public class JiCalAppletHost
{
    public static void main(String[] args)
    {
        JiCalApplet applet = new JiCalApplet();
        applet.setPreferredSize(new Dimension(500, 400));
        JFrame frame = new JFrame("JiCalApplet");
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.getContentPane().add(applet);
        frame.pack();
        // pack already used the fixed 500 by 400 preferred size, so what init adds does not change
        // the window size.
        applet.init();
        applet.start();
        frame.setVisible(true);
    }
}
