/*
 * Drives the converter end to end: start runs JiCal.main on the event thread and keeps the showing
 * frame, which the tests search for buttons, the text area and dialogs. Clicks go through
 * invokeLater so the test thread can poll for the modal dialog and answer it, and a CountDownLatch
 * counts down once the click's handler returns.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Starts the desktop program and uses its panel as a person does: a button, then the file dialog.
 */
public class JiCalTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Frame frame;
    
    @Before
    public void start() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> JiCal.main(new String[0]));
        
        // Only a showing frame is taken, since disposed frames from earlier tests can still be
        // listed; if several show, the last one listed wins.
        for (Frame f : Frame.getFrames())
        {
            if (f.isShowing())
                frame = f;
        }
    }
    
    @After
    public void close() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> frame.dispose());
    }
    
    @Test
    public void desktopWindowHoldsTheConverterPanel()
    {
        assertTrue(frame instanceof JiCalFrame);
        assertEquals(1, find(frame, JiCalGUI.class).size());
    }
    
    @Test
    public void appletHoldsTheConverterPanel() throws Exception
    {
        SwingUtilities.invokeAndWait(() ->
            assertEquals(1, find(new JiCalApplet().getContentPane(), JiCalGUI.class).size()));
    }
    
    @Test
    public void openShowsEventsAsCsv() throws Exception
    {
        // Five events and one VTODO: one timed, one all-day, one without SUMMARY and in UTC, one
        // with DURATION and quotes, and one all-day with no DTEND.
        File ics = write("cal.ics", "BEGIN:VCALENDAR\r\nVERSION:2.0\r\nPRODID:-//test//EN\r\n"
            + "BEGIN:VEVENT\r\nUID:1\r\nSUMMARY:Meeting\r\nDESCRIPTION:Talk\r\n"
            + "DTSTART:20261215T093000\r\nDTEND:20261215T104500\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nUID:2\r\nSUMMARY:Holiday\r\n"
            + "DTSTART;VALUE=DATE:20261225\r\nDTEND;VALUE=DATE:20261226\r\nEND:VEVENT\r\n"
            + "BEGIN:VTODO\r\nUID:3\r\nSUMMARY:Chore\r\nEND:VTODO\r\n"
            + "BEGIN:VEVENT\r\nUID:4\r\nDTSTART:20270105T080000Z\r\nDTEND:20270105T090000Z\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nUID:5\r\nSUMMARY:Say \"hi\"\r\nDESCRIPTION:Room \"B\"\\nFloor 2\r\n"
            + "DTSTART:20270110T100000\r\nDURATION:PT1H30M\r\nEND:VEVENT\r\n"
            + "BEGIN:VEVENT\r\nUID:6\r\nSUMMARY:Day off\r\nDTSTART;VALUE=DATE:20270201\r\nEND:VEVENT\r\n"
            + "END:VCALENDAR\r\n");
        
        press(0, ics);
        
        // The VTODO gives no row and the missing SUMMARY an unquoted empty field; 10:00 plus
        // PT1H30M gives 11:30, and the lone all-day start ends a day later on 02/02/2027. Quotes
        // are doubled, and the escaped backslash-n becomes a real line break.
        assertEquals("\"Subject\",\"Start Date\",\"Start Time\",\"End Date\",\"End Time\",\"All day event\",\"Description\"\n"
            + "\"Meeting\",\"12/15/2026\",\"09:30\",\"12/15/2026\",\"10:45\",\"false\",\"Talk\"\n"
            + "\"Holiday\",\"12/25/2026\",\"\",\"12/26/2026\",\"\",\"true\",\"\"\n"
            + ",\"01/05/2027\",\"08:00\",\"01/05/2027\",\"09:00\",\"false\",\"\"\n"
            + "\"Say \"\"hi\"\"\",\"01/10/2027\",\"10:00\",\"01/10/2027\",\"11:30\",\"false\",\"Room \"\"B\"\"\nFloor 2\"\n"
            + "\"Day off\",\"02/01/2027\",\"\",\"02/02/2027\",\"\",\"true\",\"\"\n", text().getText());
    }
    
    @Test
    public void openOfAFileThatIsNotICalendarKeepsTheText() throws Exception
    {
        text().setText("previous");
        
        // Uses click rather than press, since the message must be closed before the handler
        // returns and the latch counts down.
        CountDownLatch done = click(0, write("notes.ics", "just some notes\n"));
        JOptionPane message = shown(JOptionPane.class);
        // Disposing the message's window on the event thread ends the dialog, so the click can
        // finish.
        SwingUtilities.invokeLater(() -> SwingUtilities.getWindowAncestor(message).dispose());
        
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("previous", text().getText());
    }
    
    @Test
    public void saveWritesTheEditedText() throws Exception
    {
        text().setText("\"Subject\"\n\"Edited\"\n");
        File out = new File(folder.getRoot(), "out.csv");
        
        press(1, out);
        
        // The file holds exactly the edited text; it is plain ASCII, so the platform charset reads
        // it back unchanged.
        assertEquals("\"Subject\"\n\"Edited\"\n", new String(Files.readAllBytes(out.toPath())));
    }
    
    private File write(String name, String content) throws Exception
    {
        File file = new File(folder.getRoot(), name);
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }
    
    private JTextArea text()
    {
        return find(frame, JTextArea.class).get(0);
    }
    
    /** Presses Open (0) or Save (1), then chooses the file in the dialog that the button shows. */
    private void press(int button, File file) throws Exception
    {
        // await gives false after ten seconds without the handler ending, which fails the test.
        assertTrue(click(button, file).await(10, TimeUnit.SECONDS));
    }
    
    /** Starts a press as press does, and returns what counts down once the button's work ends. */
    private CountDownLatch click(int button, File file) throws Exception
    {
        // The control panel comes first, so its buttons lead the list; the scroll bars' follow.
        JButton b = find(frame, JButton.class).get(button);
        CountDownLatch done = new CountDownLatch(1);
        // invokeLater, not invokeAndWait, since doClick blocks on the event thread inside the
        // modal file dialog until that dialog is answered.
        SwingUtilities.invokeLater(() -> { b.doClick(); done.countDown(); });
        JFileChooser c = shown(JFileChooser.class);
        // Selecting and approving on the event thread closes the chooser with the file, letting
        // the handler go on.
        SwingUtilities.invokeLater(() -> { c.setSelectedFile(file); c.approveSelection(); });
        return done;
    }
    
    /** Waits up to ten seconds for a showing window that holds the given kind of component. */
    private <T> T shown(Class<T> type) throws Exception
    {
        // Checks every 50 ms until ten seconds have passed, about 200 rounds, and returns the
        // first match found in a showing window.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end;)
        {
            Thread.sleep(50);
            
            for (Window w : Window.getWindows())
            {
                List<T> found = find(w, type);
                
                // Hidden windows are skipped, so dialogs closed in earlier steps do not match.
                if (w.isShowing() && !found.isEmpty())
                    return found.get(0);
            }
        }
        
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }
    
    /**
     * Searches depth-first, each component before its children and children in container order,
     * which puts the control panel's buttons ahead of the scroll bars'.
     */
    static <T> List<T> find(java.awt.Component c, Class<T> type)
    {
        List<T> found = new ArrayList<>();
        
        if (type.isInstance(c))
            found.add(type.cast(c));
        
        if (c instanceof Container)
        {
            for (java.awt.Component child : ((Container) c).getComponents())
                found.addAll(find(child, type));
        }
        
        return found;
    }
}
