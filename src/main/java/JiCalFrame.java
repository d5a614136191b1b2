/*
 * Builds the desktop window around one JiCalGUI, sizes it to that panel with pack, and exits the
 * program on close.
 */
import javax.swing.JFrame;

/**
 * The desktop window of the Java iCal Converter: it holds one converter panel.
 */
public class JiCalFrame extends JFrame
{
    public JiCalFrame()
    {
        super("Java iCal Converter");
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        getContentPane().add(new JiCalGUI());
        pack();
    }
}
