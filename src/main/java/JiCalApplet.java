/**
 * Applet entry point whose only content is the converter panel.
 */
public class JiCalApplet extends javax.swing.JApplet 
{    
    public JiCalApplet() 
    {
        this.getContentPane().add(new JiCalGUI());
    }
}
