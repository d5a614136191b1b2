/*
 * Shows a panel that reads an iCalendar file with the ical4j CalendarBuilder and turns its events
 * into CSV text in an editable text area. The open button parses the chosen file and writes one
 * header row, then one seven-column row for each VEVENT that has a DTSTART. The save button writes
 * whatever the text area holds to a chosen file. The text area is the only link between the two
 * actions: save exports the last conversion, including any hand edits, or nothing if no file was
 * opened.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.fortuna.ical4j.data.CalendarBuilder;
import net.fortuna.ical4j.model.Component;
import net.fortuna.ical4j.model.Property;
import net.fortuna.ical4j.model.PropertyList;
import net.fortuna.ical4j.model.component.VEvent;

public class JiCalGUI extends JPanel implements ActionListener
{
    
    /**
     * Creates new form JiCalGUI */
    public JiCalGUI()
    {
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents()
    {
        jSplitPane1 = new javax.swing.JSplitPane();
        controlPanel = new javax.swing.JPanel();
        openButton = new javax.swing.JButton();
        saveButton = new javax.swing.JButton();
        title = new javax.swing.JLabel();
        instructions = new javax.swing.JLabel();
        calScroll = new JScrollPane(eventList);
        eventList = new javax.swing.JTextArea();
        copyRight = new javax.swing.JLabel();
        
        setLayout(new BorderLayout());
        
        setMinimumSize(new java.awt.Dimension(500, 400));
        setPreferredSize(new java.awt.Dimension(500, 400));
        // The control panel uses AbsoluteLayout, so every add below must pass AbsoluteConstraints
        // or it throws IllegalArgumentException.
        controlPanel.setLayout(new AbsoluteLayout());
        
        controlPanel.setMinimumSize(new java.awt.Dimension(300, 50));
        controlPanel.setPreferredSize(new java.awt.Dimension(500, 50));
        controlPanel.setRequestFocusEnabled(false);
        title.setFont(new java.awt.Font("Arial Black", java.awt.Font.PLAIN, 14));
        title.setText("Dana's iCalendar to CSV Converter");
        // Width and height of -1 give the title its preferred size. x 120 puts it right of the two
        // 40-pixel buttons at x 0 and x 50, which end at 40 and 90.
        controlPanel.add(title, new AbsoluteConstraints(120, 10, -1, -1));
        
        openButton.setIcon(new ImageIcon(getClass().getResource("images/fileopen.png")));
        controlPanel.add(openButton, new AbsoluteConstraints(0, 0, 40, 40));
        // This panel listens to both buttons, and actionPerformed tells them apart by the event
        // source.
        openButton.addActionListener(this);
        
        saveButton.setIcon(new ImageIcon(getClass().getResource("images/filesave.png")));
        controlPanel.add(saveButton, new AbsoluteConstraints(50, 0, 40, 40));
        saveButton.addActionListener(this);

        add(controlPanel, BorderLayout.NORTH);
        
        
        instructions.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        instructions.setText("Open an iCalendar file to convert the events (only) to Yahoo/Outlook CSV.");
        // At y 40 with height 10, the line ends exactly at the control panel's fixed preferred
        // height of 50.
        controlPanel.add(instructions, new AbsoluteConstraints(0, 40, -1, 10));
        
        calScroll.setPreferredSize(new java.awt.Dimension(110, 110));
        // Installs the text area as the scroll pane's view, so long CSV output scrolls.
        calScroll.setViewportView(eventList);
        
        add(calScroll, BorderLayout.CENTER);
        
        copyRight.setFont(new java.awt.Font("Arial", java.awt.Font.PLAIN, 10));
        copyRight.setText("Designed by Dana Whitfield - Visit www.whitfield.example for applet, application & source code.");
        add(copyRight, BorderLayout.SOUTH);
    }
    
    public void actionPerformed(ActionEvent evt)
    {
        if(evt.getSource() == openButton)
        {
            JFileChooser chooser = new JFileChooser(new File("."));
            
            if(chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                
                // Try-with-resources closes the stream even when parsing or conversion fails.
                try(FileInputStream fin = new FileInputStream(file.getPath()))
                {
                    // Read data from iCalendar
                    CalendarBuilder builder = new CalendarBuilder();
                    // A parse or read failure jumps to the catch below before anything is shown.
                    calendar = builder.build(fin);
                    
                    // CSV output
                    StringBuffer buffer = new StringBuffer("\"Subject\",\"Start Date\",\"Start Time\",\"End Date\",\"End Time\",\"All day event\",\"Description\"\n");
                    
                    for(Iterator i = calendar.getComponents().iterator(); i.hasNext();)
                    {
                        Component component = (Component) i.next();
                        
                        // Only events are converted. All other component types, and events with no
                        // start, are skipped.
                        if(component.getName().equals("VEVENT") && component.getProperty("DTSTART") != null)
                        {
                            PropertyList pl = component.getProperties();
                            Property property;
                            
                            // 0 - Subject
                            property = pl.getProperty("SUMMARY");
                            
                            // Inner quotes are doubled for CSV, so a summary of Say "Hi" becomes
                            // "Say ""Hi""". With no SUMMARY, the subject field is left empty,
                            // without quotes.
                            if(property != null)
                                buffer.append("\"" + property.getValue().replace("\"", "\"\"") + "\"");
                            
                            buffer.append(",");
                            
                            // 1 - Start Date
                            // 2 - Start Time
                            Property dtstart = pl.getProperty("DTSTART");
                            // An event with a DURATION or with no end gets the end that it implies.
                            Property dtend = ((VEvent) component).getEndDate();
                            int allDayEvent = 0;
                            StringTokenizer tokens;
                            
                            // A value of the form YYYYMMDDTHHMMSS splits into a date and a time. A
                            // date-only value gives one token, which marks the event as all-day.
                            tokens = new StringTokenizer(dtstart.getValue(), "T");
                            
                            if(tokens.countTokens() == 1)
                                allDayEvent = 1;
                            
                            String date = tokens.nextToken();
                            
                            // Reorders YYYYMMDD to MM/DD/YYYY. A date shorter than eight
                            // characters throws, and the outer catch aborts the whole conversion.
                            buffer.append("\"" + date.substring(4, 6) + "/" + date.substring(6, 8) + "/" + date.substring(0, 4) + "\",");
                            
                            if(allDayEvent == 0)
                            {
                                String time = tokens.nextToken();
                                // Only hours and minutes are kept, so 093000Z becomes 09:30.
                                // Seconds and any trailing suffix are dropped.
                                buffer.append("\"" + time.substring(0, 2) + ":" + time.substring(2, 4) + "\",");
                            }
                            else
                            {
                                buffer.append("\"\",");
                            }
                            
                            // 3 - End Date
                            // 4 - End Time
                            tokens = new StringTokenizer(dtend.getValue(), "T");
                            
                            date = tokens.nextToken();
                            
                            buffer.append("\"" + date.substring(4, 6) + "/" + date.substring(6, 8) + "/" + date.substring(0, 4) + "\",");
                            
                            if(allDayEvent == 0)
                            {
                                String time = tokens.nextToken();
                                // Closes the end time, writes "false" in the all-day column and
                                // opens the quote of the description field.
                                buffer.append("\"" + time.substring(0, 2) + ":" + time.substring(2, 4) + "\",\"false\",\"");
                            }
                            else
                            {
                                // All-day events get an empty end time and "true", and the
                                // description field is opened the same way.
                                buffer.append("\"\",\"true\",\"");
                            }
                            
                            // 5 - Description
                            property = pl.getProperty("DESCRIPTION");
                            
                            // Quotes are doubled, and line breaks stay inside the quoted field. An
                            // event with no description still gets an empty quoted field.
                            if(property != null)
                                buffer.append(property.getValue().replace("\"", "\"\""));
                            
                            buffer.append("\"");
                            
                            buffer.append("\n");
                        }
                    }
                    
                    // The text area is replaced only after every component has converted without
                    // error.
                    eventList.setText(buffer.toString());
                    
                }
                catch(Exception e)
                {
                    // Failures are printed and shown to the user, and the text area keeps its
                    // previous contents.
                    System.out.println(e.toString());
                    // The dialog is centred on this panel. The earlier output stays visible.
                    JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
            else
            {
                // A cancelled dialog only logs; the text area is untouched.
                System.out.println("ERROR: No file opened.");
            }
            
        }
        else if(evt.getSource() == saveButton)
        {
            JFileChooser chooser = new JFileChooser(new File("."));
            
            if(chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)
            {
                File file = chooser.getSelectedFile();
                FileWriter fw = null;
                
                try
                {
                    // FileWriter overwrites an existing file and uses the platform's default
                    // encoding. If it cannot be opened, nothing is written.
                    fw = new FileWriter(file);
                }
                catch(IOException ioe)
                {
                    System.out.println("Could not export to " + file.getPath());
                    return;
                }
                
                try
                {
                    // Writes the text area as it stands, so any edits the user made to the CSV are
                    // saved too.
                    fw.write(eventList.getText());
                }
                catch(IOException ioe)
                {
                    System.out.println("Error exporting data");
                }
                
                try
                {
                    // Close is attempted even after a failed write, which flushes whatever was
                    // buffered.
                    fw.close();
                }
                catch(IOException ioe)
                {
                    System.out.println("Error exporting data");
                }
            }
        }
    }
    
    // Variables declaration
    private javax.swing.JPanel controlPanel;
    private javax.swing.JLabel copyRight;
    private javax.swing.JLabel title;
    private javax.swing.JLabel instructions;
    private JScrollPane calScroll;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JButton openButton;
    private javax.swing.JButton saveButton;
    private javax.swing.JTextArea eventList;
    /**
     * Holds the last parsed calendar and is replaced by each successful open.
     */
    private net.fortuna.ical4j.model.Calendar calendar;
    
    // End of variables declaration
}
