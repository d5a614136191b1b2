public class JiCal
{
    /** Creates a new instance of Java iCal Converter */
    public static void main(String[] args)
    {
        // Runs the converter as a desktop application in its own frame.
        new JiCalFrame().setVisible(true);
    }
}
