/*
 * Builds the main window of a relay-board control program in Swing, then shows it with stored
 * options applied. Creating the object builds only the field-level widgets, the tray icon and one
 * instance of each listener class. initGUI then creates, places and wires every menu, panel, tab
 * and dialog with absolute pixel coordinates. Init afterwards loads settings through StartPoint,
 * copies them into the menus, shows the window and can reopen the last file. Because the widgets
 * are public fields, code outside this class reads and changes them directly. initGUI has to run
 * before Init, since Init sets menu items that only initGUI assigns.
 */
package bg.alvotro.AlvotroManager21.Main;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.TrayIcon;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;

import org.freixas.jcalendar.JCalendar;

public class MainGUI implements Serializable{

    // first load inage
    public Image image = Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6229)));
    
    /**
     * Java runs field initialisers from top to bottom, so image is already loaded here. TrayIcon
     * rejects a null image with IllegalArgumentException. On a platform without a system tray it
     * throws UnsupportedOperationException, so constructing a MainGUI fails there.
     */
    public TrayIcon trayIcon = new TrayIcon(image, StringTable.TextTable.text(8942)); 
    
    //Menu bar
    public JMenuBar menuMain;
    public JMenu menuFile;
    public JMenuItem menuNew;
    public JMenuItem menuOpen;
    public JMenuItem menuClose;
    public JMenuItem menuSave;
    public JMenuItem menuSaveAs;
    public JMenuItem Exit;

    public JMenu menuView;
    public JRadioButtonMenuItem menuViewSimple;
    public JRadioButtonMenuItem menuViewAdvanced;

    public JMenu menuOptions;
    public JCheckBoxMenuItem menuOptionsStartOnBoot;
    public JCheckBoxMenuItem menuOptionsLoadLastFile;
    public JCheckBoxMenuItem menuOptionsTryToConn;
    public JCheckBoxMenuItem menuOptionsSetRelOnConn;
    public JCheckBoxMenuItem menuOptionWeekuseOn2Off2;

    public JMenu menuHelp;
    public JMenuItem menuAbout;
    /**
     * initGUI replaces this dialog with a modal one owned by MainWindow. Only after that call does
     * the field hold the dialog that gets laid out and filled.
     */
    public JDialog AboutWindow=new JDialog();
    public JLabel labAbout[]=new JLabel[5];
    public JMenuItem menuOnlineHelp;
    
    public JFrame MainWindow=new JFrame(StringTable.TextTable.text( 6278));
    public JLabel DAELabel=new JLabel();
    public JPanel WhitePanel=new JPanel();
    public JTabbedPane MainTab=new JTabbedPane();

    //PicButtons
    public JButton btnAllOn=new JButton();
    public JButton btnAllOff=new JButton();
    /**
     * Like several widgets here, this combo box is created by its field initialiser and created
     * again in initGUI. Code should read the field only after initGUI has run.
     */
    public JComboBox comboRefrTime=new JComboBox();
    public JLabel lstLabel=new JLabel();
    public JLabel labRefrTime=new JLabel();
 
    // Indication panel
    public JPanel indPan=new JPanel();
    /**
     * Most arrays in this class have sixteen slots, one per relay. Index i belongs to relay i + 1
     * in the tooltips and numbered labels that initGUI builds.
     */
    public JPanel[] IndImage=new JPanel[16];
    public ImageIcon[] IndImageIcon=new ImageIcon[16];
    public JLabel[] IndImageLabel=new JLabel[16];

    // Divices list
    public   JList MyList;
    public   DefaultListModel MyModel;
    public   JScrollPane ListPanel;
    
    //Options panel
    public JPanel OptionPanel=new JPanel();
    public JPanel ImagePanel=new JPanel();
    public Image DevImage=null;
    public ImageIcon DevImageIcon=new ImageIcon();
    public JLabel DevImageLabel=new JLabel( "");
    public JLabel ImageLabel=new JLabel();
    
    // Relay board list
    public JLabel ListRBLabel=new JLabel();
    public JComboBox ListRelayBoards=new JComboBox();

    // Dev name
    public JLabel DevNameLabel=new JLabel();
    public JTextField DevNameText=new JTextField();
   
    public JButton addNewRelayBoard=new JButton();
    public JButton delSelRelayBoard=new JButton();
    public JButton setSelRelayBoard=new JButton();
    public JButton conRelayBoard=new JButton();
    public JButton refrRelayBoard=new JButton();
    
    // Messages
    public JLabel InfoLabel=new JLabel();
    /**
     * RelayBoardInfo is the AWT TextArea, a heavyweight component, not JTextArea. initGUI makes it
     * read-only for the user, so its text is set only from code.
     */
    public TextArea RelayBoardInfo=new TextArea( "", 5,10);
    public JLabel conLabel=new JLabel();
    public JLabel buyItLabel=new JLabel();
    public JPanel buyItPan=new JPanel();
    public JLabel buyItLink=new JLabel();
    
    
    public JPanel conPanel=new JPanel();
    
    public JLabel SettLab1=new JLabel();
    public JLabel SettLab2=new JLabel();
    public JTextField SettText1=new JTextField();
    public JTextField SettText2=new JTextField();
    public JComboBox SettCombo1=new JComboBox();
    public JComboBox SettCombo2=new JComboBox();

    public JPanel msgImagePanel=new JPanel();
    public ImageIcon msgImageIcon=new ImageIcon();
    public JLabel msgImageLabel=new JLabel();
   
    public JLabel SettLabel_Msg=new JLabel();
    public JLabel SettLabel_Msg1=new JLabel();

    // Status
    public JPanel conStatPanel=new JPanel();
    public JLabel conStatLabel=new JLabel();
    public JLabel conStat=new JLabel();

    // Clock
    public JPanel ClockPanel=new JPanel();
    /**
     * A java.util.Timer starts its thread as soon as it is constructed, so every MainGUI owns a
     * running timer thread before initGUI is called. That thread is not a daemon. It keeps the JVM
     * alive until the timer is cancelled or System.exit runs, which EXIT_ON_CLOSE on MainWindow
     * does.
     */
    public java.util.Timer clockTimer=new java.util.Timer();
    public JLabel DateTime=new JLabel();
    int ClockDelay=0;
    int ClockPeriod=1000;
    
    //Control panel

    public JPanel pControl=new JPanel();
    
    /**
     * In the control tab, RelayOn and RelayOff send 1-based action commands. The other per-relay
     * arrays are addressed by their 0-based index.
     */
    public JPanel[] GroupBox=new JPanel[16];

    public JButton [] RelayOn=new JButton[16];
    public JButton [] RelayOff=new JButton[16];
    public JLabel [] labControl=new JLabel[16];
    public JSpinner [] jsSingleShoot=new JSpinner[16];
    public JLabel [] labCounterSingleShoot=new JLabel[16];
    public JButton btnSetAllRelays=new JButton();
    public JLabel [] labSetAllRelays=new JLabel[16];
    public  JCheckBox [] cbSetAllRelays=new JCheckBox[16];
    
    //Panel State Delayed Sequence
    public JPanel panLater=new JPanel();
    public JLabel [] labBtnLater= new JLabel[16];
    public JButton [] btnLater= new JButton[16];
    /**
     * The eight command buttons of the delayed-sequence tab send the action commands "1" to "8"
     * (index plus one) to SeqSysButtActL.
     */
    public JButton [] btnSysLater=new JButton[8];

    /**
     * StateList and StateModel are null until initGUI creates them and puts the list into a scroll
     * pane on panLater.
     */
    public JList StateList;
    public  DefaultListModel StateModel;	
    
    public JLabel labStateListLater=new JLabel();
    public JLabel labRelayNLater=new JLabel();
    public JLabel labOnLater=new JLabel();
    public JLabel labOffLater=new JLabel();
    public JSpinner jsStateDelay=new JSpinner();
    
    public JPanel OTPanUnits=new JPanel();
    public JPanel OTPanSec=new JPanel();


    
    /**
     * The eight labels are split across containers by index. Indices 0 to 3 are titles on
     * panLater, 4 and 5 sit in OTPanUnits, and 6 and 7 sit in OTPanSec.
     */
    public JLabel [] labLaterStateDel=new JLabel[8];
    
    //Panel Week
    public JPanel panWeek=new JPanel();
    public JLabel labSelRel=new JLabel();
    public JSpinner jsSelRel=new JSpinner();
    public JLabel [] labDaysWeek=new JLabel[7];
    
    /**
     * The week arrays have one slot per day column, 0 to 6. Column i gets its heading from the
     * string table, and its tooltips include resources.Resources.dayNames[i].
     */
    public JCheckBox [] cbDaysWeek=new JCheckBox[7];
    public JTextField [] tfPanWeekOn=new JTextField[7];
    public JTextField [] tfPanWeekOff=new JTextField[7];
    public JTextField [] tfPanWeekOn2=new JTextField[7];
    public JTextField [] tfPanWeekOff2=new JTextField[7];
    public JButton [] btnPanWeekNow=new JButton[7];
    public   JLabel labPanWeekOff1=new JLabel();
    public   JLabel labPanWeekOn1=new JLabel();
    public   JLabel labPanWeekOff2=new JLabel();
    public   JLabel labPanWeekOn2=new JLabel();
    public JLabel labPanWeekAct=new JLabel();
    
    
    
    //Panel One time
    public JPanel panOneTime=new JPanel();
    public JLabel labSelRelOT=new JLabel();
    public JSpinner jsSelRelOT=new JSpinner();

    public JButton [] btnSysCal=new JButton[6 ];
  
    /**
     * initGUI assigns a new JCalendar to this field. That later instance sits on the panel of the
     * calendar dialog, and any read of calendar1 after initGUI gets it.
     */
    public JCalendar calendar1 = new JCalendar();
    
    public JList calList=new JList();
    public DefaultListModel calModel=new DefaultListModel();
    public JDialog CalendarWindow=new JDialog();
    
    public JLabel labList=new JLabel();
    public JLabel labSet=new JLabel();
    public JLabel labAT=new JLabel();
    public JLabel labSch=new JLabel();
    
    /**
     * OT_OnOff and OT_SpDate_Wd_Ed are filled in array order, so a selected index equals the index
     * into the array that supplied the item.
     */
    public JComboBox OT_OnOff=new JComboBox();
    public JComboBox OT_SpDate_Wd_Ed=new JComboBox();
    public JTextField OT_Date=new JTextField();
    public JTextField OT_Time=new JTextField();
    public JButton BtnCalShow=new JButton();
    public JButton BtnTimeShow=new JButton();
    
    //Panel Multivibrator
    public JPanel panMultivibr=new JPanel();
    public    JPanel [ ] gbMulti=new JPanel[16];
    public    JLabel [] labMulti=new JLabel[16];
    public    JSpinner [] jsMultiOn=new JSpinner[16];
    public    JSpinner [] jsMultiOff=new JSpinner[16];
    public    JSpinner [] jsNPulses=new JSpinner[16];
    public    JLabel [] labNPulses=new JLabel[16];
    public   JCheckBox [] cbMultiAct=new JCheckBox[16];
    public    JLabel [] labMultiOn=new JLabel[16];
    public JLabel [] labMultiOff=new JLabel[16];
    public JButton btnPanOTOK=new JButton();
    public JButton btnPanOTCancel=new JButton();
    public JPanel panLog=new JPanel();

    // Panel Settungs
    public JPanel panSett=new JPanel();
    public JPanel [] gbSett=new JPanel[16];
    public JLabel [] comboContrM_L=new JLabel[16];
    public    JComboBox [] comboContrMode=new JComboBox[16];
    public JLabel [] settName=new JLabel[16];
    public JTextField [] settTFName=new JTextField[16];

    // FTDI list
    public ArrayList FTDIDeviceList=new ArrayList();
    public ArrayList<Device> MainDeviceList=new ArrayList<Device>();

    
    //Timer for sequence
    public Timer MyLaterTimer;
    public   int RefreshTime=200;

   //Listeners
    RelayOnListener controlOnListener=new RelayOnListener();
    RelayOffListener controlOffListener=new RelayOffListener();
    AllRelaysListener ButtonSetAllListener=new AllRelaysListener();
    StateSequenceListener SeqSysButtActL=new StateSequenceListener();
    StateListSelectionListener stateListListener=new StateListSelectionListener();
    WeekRelaySpinnerListener weekJSListener=new WeekRelaySpinnerListener();
    WeekDayListener cboxListWeek=new WeekDayListener();
    WeekFlagCycler btnNowListWeek=new WeekFlagCycler();
    WeekOnKeyListener weekTFOnListener=new WeekOnKeyListener();
    WeekOffFieldListener weekTFOffListener=new WeekOffFieldListener();
    CalendarActionListener calButtonsListener=new CalendarActionListener();
    RelaySpinnerListener calJSpinnerList=new RelaySpinnerListener();
    PulseSpinnerListener pulsJSpinnerList=new PulseSpinnerListener();
    PulseSettingsListener pulsCBList = new PulseSettingsListener();
    AllRelaysOffListener bAllOffListener=new AllRelaysOffListener();
    AllRelaysOnListener bAllOnListener=new AllRelaysOnListener();
    DeviceToolbarListener sysDeviceBtns=new DeviceToolbarListener();
    MenuActionListener MenuActionList=new MenuActionListener();
    SettingsActionListener SettActListener=new SettingsActionListener();
    DeviceTextListener SettKeyListener=new DeviceTextListener();
    RelayNameKeyListener TFNameListener=new RelayNameKeyListener();
    RelayModeListener comboListenerControl=new RelayModeListener();
  
    
    /**
     * Replaces every font default in UIManager whose value is a FontUIResource. The family name
     * and size come from the argument, and each entry keeps its own style. A component reads these
     * defaults when its UI is installed at construction, so only widgets created after the call
     * change font. initGUI therefore calls it before creating its widgets.
     */
    public static void setUIFont(FontUIResource resource) 
    {
        Enumeration keys = UIManager.getDefaults().keys();
        
        while (keys.hasMoreElements()) 
        {
            Object key = keys.nextElement();
            Object value = UIManager.get(key);
            
            // Entries that are not fonts, such as colours, borders and insets, are left unchanged.
            if (value instanceof FontUIResource)
            {
                FontUIResource f = (FontUIResource) value;
                
                // For example, a bold 11-point default combined with a 12-point plain argument
                // becomes a bold 12-point font in the argument's family. Only the style of the old
                // entry survives.
                UIManager.put(key, new FontUIResource(new Font(resource.getFontName(), f.getStyle(), resource.getSize())));
            }
        }
    }
    
    /**
     * initGUI replaces this chooser with a new one. Init later points the chooser at the reopened
     * file.
     */
    public JFileChooser _fileChooser = new JFileChooser();
    public int untitledTempVar = 1;

    /**
     * Creates, positions and wires every widget of the main window, in this order: system font
     * defaults, frame, About dialog, menu bar, device list, indicator row, option panel, the six
     * tab panels, the calendar dialog, then the tabs, banner and window listener. All placement is
     * absolute under null layouts, so each coordinate depends on the sizes of its neighbours. The
     * method reassigns many fields that their initialisers already filled, so later code must use
     * the fields only after this call.
     */
    public final void initGUI()
    {
        
        // The operating-system name is lower-cased before the substring tests, so the
        // capitalisation the JVM reports does not matter. The two tests are independent ifs. If
        // both substrings occur, the second runs last and its 10-point size wins. If neither
        // occurs, the look-and-feel fonts are left as they are.
        String operting_system = System.getProperty(StringTable.TextTable.text(2864)).toLowerCase();
        
        if(operting_system.indexOf(StringTable.TextTable.text(6213)) >= 0)
        {
            setUIFont(new FontUIResource(new Font(StringTable.TextTable.text(6217),Font.PLAIN,12)));
        }
        if(operting_system.indexOf(StringTable.TextTable.text(6223)) >= 0)
        {
            setUIFont(new FontUIResource(new Font(StringTable.TextTable.text(6217),Font.PLAIN,10)));
        }

        
        // This chooser is created after setUIFont, so it takes the replaced font defaults. The one
        // from the field initialiser was created before that call.
        _fileChooser = new JFileChooser();

        // Centres a fixed 910 by 623 window on the screen. On a 1920 by 1080 screen the origin is
        // ((1920-910)/2, (1080-623)/2) = (505, 228), where 457/2 is cut to 228 by integer
        // division. A screen narrower than 910 pixels gives a negative x.
        MainWindow.setBounds((Toolkit.getDefaultToolkit().getScreenSize().width -910)/2, (Toolkit.getDefaultToolkit().getScreenSize().height -623)/2, 910,623);
        // Under a null layout every child must get explicit bounds, or it has zero size and cannot
        // be seen. The fixed coordinates below would not follow a resize, and setResizable(false)
        // rules one out.
        MainWindow.setLayout(null);
        MainWindow.setResizable(false);
        // On close, JFrame first passes the closing event to its window listeners, including the
        // MainWindowCloseListener added at the end of this method. It then calls System.exit.
        MainWindow.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        MainWindow.setIconImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6229))));

        
        // The dialog is modal and owned by MainWindow, so while it is visible, input to the main
        // window is blocked. The dialog from the field initialiser is no longer referenced after
        // this line.
        AboutWindow=new JDialog(MainWindow,true);
        AboutWindow.setBounds((200), (200), 430,350);
        AboutWindow.setLayout(null);
        AboutWindow.setResizable(false);
        // This local image hides the image field. The field, and the tray icon built from it, are
        // unaffected.
        Image image=Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6257)));
        AboutWindow.setIconImage(image);
        AboutWindow.setTitle(StringTable.TextTable.text(6278));
        JLabel label=new JLabel();
        label.setVisible(true);
        // The label fills the dialog less a 5-pixel margin on each side: 430 - 10 = 420 wide and
        // 350 - 10 = 340 high. Its HTML text wraps within that width.
        label.setBounds(5, 5,  AboutWindow.getWidth()-10,  AboutWindow.getHeight()-10);
        label.setText("<html><center>Northwind Relay Manager Software</center><br> Version: 2.0 <br>Release Date: 29.05.2013<br>Support: support@vendor.example<br><br>This software is free but must be used only with devices manufactured by Northwind Controls Co.<br>Using of this software (and its versions) with devices which are not manufactured by Northwind Controls Co. is not allowed and ABSOLUTELY ILLEGAL! <br>This program can be distributed only by Northwind Controls Co. or by third parities but only with permission from Northwind Controls Co. Distributing this software without permission from Northwind Controls Co. is ABSOLUTELY ILLEGAL!<br>This program may sent information to Northwind database in order to chek if the hardware device (relay board) used with this software is manufactured by Northwind Controls Co.<br>By using the software you are agree with the above terms.<br></html>");
        label.setHorizontalAlignment(JLabel.CENTER);
        
       
        AboutWindow.add(label);
        
        //Menu bar
        menuMain= new JMenuBar();    
        // Every menu item below gets an action command from the string table and the same
        // MenuActionList. The fifteen keys used here are all different, which is how that listener
        // tells the items apart. Several keys are reused as commands on other buttons, which is
        // harmless only because those buttons report to other listeners.
        menuFile=new JMenu(StringTable.TextTable.text(6300));
        menuNew=new JMenuItem(StringTable.TextTable.text(6305),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6309)))));
        menuFile.add(menuNew);
        menuNew.setActionCommand(StringTable.TextTable.text(3624));
        menuNew.addActionListener(MenuActionList);
        
        menuOpen=new JMenuItem(StringTable.TextTable.text(2796),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6330)))));
        menuFile.add(menuOpen);
        menuOpen.setActionCommand(StringTable.TextTable.text(2667));
        menuOpen.addActionListener(MenuActionList);
        
        menuFile.addSeparator();
        menuClose=new JMenuItem(StringTable.TextTable.text(3339));
        menuFile.add(menuClose);
        menuClose.setActionCommand(StringTable.TextTable.text(6353));
        menuClose.addActionListener(MenuActionList);
        

        menuFile.addSeparator();

        menuSave=new JMenuItem(StringTable.TextTable.text(6356),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6361)))));
        menuFile.add(menuSave);
        menuSave.setActionCommand(StringTable.TextTable.text(2309));
        menuSave.addActionListener(MenuActionList);


        // Save As uses the same icon resource as Save, key 6361.
        menuSaveAs=new JMenuItem(StringTable.TextTable.text(6382),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(6361)))));
        menuFile.add(menuSaveAs);
        menuSaveAs.setActionCommand(StringTable.TextTable.text(2835));
        menuSaveAs.addActionListener(MenuActionList);

        menuFile.addSeparator();
        Exit=new JMenuItem(StringTable.TextTable.text(6390));
        menuFile.add(Exit);
        Exit.setActionCommand(StringTable.TextTable.text(2837));
        Exit.addActionListener(MenuActionList);


        
        
        menuView=new JMenu(StringTable.TextTable.text(6395));

        // The ButtonGroup makes the two view items mutually exclusive. It starts with neither
        // selected, and Init selects one from the stored view setting.
        ButtonGroup group = new ButtonGroup();

        menuViewSimple=new JRadioButtonMenuItem(StringTable.TextTable.text(6400));
        group.add(menuViewSimple);
        menuView.add(menuViewSimple);
        menuViewSimple.addActionListener(MenuActionList);
        menuViewSimple.setActionCommand(StringTable.TextTable.text(3626));
        
        menuViewAdvanced=new JRadioButtonMenuItem(StringTable.TextTable.text(6412));
        group.add(menuViewAdvanced);
        menuView.add(menuViewAdvanced);
        menuViewAdvanced.addActionListener(MenuActionList);
        menuViewAdvanced.setActionCommand(StringTable.TextTable.text(3628));
        

        // A check-box menu item flips its own selected state before its action event reaches
        // MenuActionList, so the listener sees the new value. Init sets the starting states with
        // setSelected, which sends no action event, so the listener does not run then.
        menuOptions=new JMenu(StringTable.TextTable.text(6426));
        menuOptionsStartOnBoot=new JCheckBoxMenuItem(StringTable.TextTable.text(6434));
        menuOptions.add(menuOptionsStartOnBoot);
        menuOptionsStartOnBoot.addActionListener(MenuActionList);
        menuOptionsStartOnBoot.setActionCommand(StringTable.TextTable.text(3630));
        
        menuOptionsLoadLastFile=new JCheckBoxMenuItem(StringTable.TextTable.text(6467));
        menuOptions.add(menuOptionsLoadLastFile);
        menuOptionsLoadLastFile.addActionListener(MenuActionList);
        menuOptionsLoadLastFile.setActionCommand(StringTable.TextTable.text(3632));
        
        menuOptionsTryToConn=new JCheckBoxMenuItem(StringTable.TextTable.text(6503));
        menuOptions.add(menuOptionsTryToConn);
        menuOptionsTryToConn.addActionListener(MenuActionList);
        menuOptionsTryToConn.setActionCommand(StringTable.TextTable.text(5745));
        
        menuOptionsSetRelOnConn=new JCheckBoxMenuItem(StringTable.TextTable.text(6538));
        menuOptions.add(menuOptionsSetRelOnConn);
        menuOptionsSetRelOnConn.addActionListener(MenuActionList);
        menuOptionsSetRelOnConn.setActionCommand(StringTable.TextTable.text(6568));
        
        menuOptionWeekuseOn2Off2=new JCheckBoxMenuItem(StringTable.TextTable.text(6571));
        menuOptions.add(menuOptionWeekuseOn2Off2);
        menuOptionWeekuseOn2Off2.addActionListener(MenuActionList);
        menuOptionWeekuseOn2Off2.setActionCommand(StringTable.TextTable.text(6597));
        
        menuHelp=new JMenu(StringTable.TextTable.text(6600));
        menuAbout=new JMenuItem(StringTable.TextTable.text( 6605),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6257)))));
        menuHelp.add(menuAbout);
        menuAbout.setActionCommand(StringTable.TextTable.text( 2839));
        menuAbout.addActionListener(MenuActionList);
        
        menuOnlineHelp=new JMenuItem(StringTable.TextTable.text( 6624),new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6645)))));
        menuHelp.add(menuOnlineHelp);
        menuOnlineHelp.setActionCommand(StringTable.TextTable.text( 6666));
        menuOnlineHelp.addActionListener(MenuActionList);

        
        menuMain.add(menuFile);
        menuMain.add(menuView);
        menuMain.add(menuOptions);
        menuMain.add(menuHelp);
        MainWindow.setJMenuBar(menuMain);

        
        
        // The tab pane stays hidden until Init shows it, after the stored view and options have
        // been applied.
        MainTab.setBounds(135, 50, 769, 273);
        MainWindow.add(MainTab);
        MainTab.setVisible(false);
   
        //Divices list
        
        lstLabel=new JLabel(StringTable.TextTable.text(6669));
        lstLabel.setBounds(7, 150, 115, 13);
        MainWindow.add(lstLabel);
        
        // Entries are changed through MyModel, and the JList redraws from the model's events. The
        // list is seen through ListPanel, 120 by 317 pixels, under lstLabel.
        MyModel=new DefaultListModel();
        MyList=new JList(MyModel);
        MainWindow.add(MyList);
        ListPanel=new JScrollPane(MyList);
        // The HSB triple (26, 151, 167) is repeated on several panels and lists so that they share
        // one background colour. Changing it means changing every copy.
        MyList.setBackground(Color.getHSBColor(26, 151, 167));
        ListPanel.setBounds(7, 170, 120, 317);
        MainWindow.add(ListPanel);
        MyList.setToolTipText(StringTable.TextTable.text(6690));
       
        //Indication panel
        indPan=new JPanel();
        indPan.setBounds(135, 328, 656, 30);
        indPan.setLayout(null);
        MainWindow.add(indPan);
        indPan.setVisible(true);
        indPan.setBackground(Color.getHSBColor(26, 151, 167));
        indPan.setBorder(BorderFactory.createLineBorder(Color.black));
        indPan.setToolTipText(StringTable.TextTable.text(6702));
        
        // Puts sixteen indicator icons in one row across indPan, 41 pixels apart from x = 12. The
        // last, i = 15, starts at 627 and ends at 647, inside the 656-pixel panel. Each starts
        // with the icon from key 2669, the same image btnAllOn shows, and its tooltip numbers the
        // relay as i + 1.
        for(int i=0;i< 16;i++)
        {
            IndImage[i]=new JPanel();
            IndImageIcon[i]=new ImageIcon();
            IndImageLabel[i]=new JLabel();
            IndImageLabel[i].setBounds(41*i+12, 3, 20, 18);
            indPan.add(IndImageLabel[i]);
            IndImageIcon[i].setImage(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 2669))));
            IndImageLabel[i].setIcon(IndImageIcon[i]);
            IndImageLabel[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(2774)).append(i+1).append(StringTable.TextTable.text(6754)).toString());

            IndImage[i].repaint();
            
            IndImageLabel[i].setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            
        }
        
        // Combo BOX Refresh time
        
        comboRefrTime=new JComboBox();
        comboRefrTime.setBounds(799, 341, 100, 17);
        MainWindow.add(comboRefrTime);
        comboRefrTime.setVisible(true);
        comboRefrTime.addActionListener(SettActListener);
        
        labRefrTime=new JLabel(StringTable.TextTable.text(6766));
        labRefrTime.setBounds(799, 326, 100, 13);
        MainWindow.add(labRefrTime);
        labRefrTime.setVisible(true);
        for(int i=0;i< resources.Resources.refreshTimes.length; i++) comboRefrTime.addItem(resources.Resources.refreshTimes[i]);
        // Selects the last entry, index length - 1. With four labels that is index 3.
        comboRefrTime.setSelectedIndex(resources.Resources.refreshTimes.length-1);

        
        btnAllOn=new JButton(StringTable.TextTable.text(6778));
        btnAllOn.setBounds(7, 492, 120, 30);
        MainWindow.add(btnAllOn);
        btnAllOn.setVisible(true);
        btnAllOn.setToolTipText(StringTable.TextTable.text(6785));
        btnAllOn.addActionListener(bAllOnListener);
        btnAllOn.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 2669)))));
        
        btnAllOff=new JButton(StringTable.TextTable.text(6803));
        btnAllOff.setBounds(7, 527, 120, 30);
        MainWindow.add(btnAllOff);
        btnAllOff.setVisible(true);
        btnAllOff.setToolTipText(StringTable.TextTable.text(6811));
        btnAllOff.addActionListener(bAllOffListener);
        btnAllOff.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 2695)))));

        // pControl, like the other tab panels, gets no bounds here. MainTab's own layout sizes
        // each tab component once it is added as a tab.
        pControl.setBorder(BorderFactory.createLineBorder(Color.black));
        pControl.setLayout(null);
        
        // OptionPanel runs from x = 135 to 899, the same right edge as comboRefrTime (799 + 100).
        // Coordinates of the widgets added to it below are relative to its top-left corner.
        OptionPanel.setBounds(135,363, 764,200);
        OptionPanel.setLayout(null);
        OptionPanel.setBackground(Color.getHSBColor(26,151, 167));
        OptionPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        MainWindow.add(OptionPanel);


       //Clock
        ClockPanel=new JPanel();
        // ClockPanel sits at the bottom of the right column of OptionPanel, below the board
        // buttons. The DateTime label inside it starts with no text.
        ClockPanel.setBounds(582,165,170,30);
        OptionPanel.add(ClockPanel);
        ClockPanel.setBackground(Color.getHSBColor(26, 151, 167));
        ClockPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        ClockPanel.setVisible(true);
        ClockPanel.setLayout(null);
        ClockPanel.setToolTipText(StringTable.TextTable.text(6830));
        
        DateTime= new JLabel();
        DateTime.setBounds(8,5,154,20);
        ClockPanel.add(DateTime);
        DateTime.setVisible(true);
        DateTime.setHorizontalAlignment(JLabel.CENTER);

        ImageLabel=new JLabel(StringTable.TextTable.text(6862));
        ImageLabel.setBounds(5, 5, 110, 13);
        OptionPanel.add(ImageLabel);
        ImageLabel.setToolTipText(StringTable.TextTable.text(6862));

        ImagePanel=new JPanel();
        // ImagePanel is 172 by 172 with a one-pixel border, and DevImageLabel is 170 by 170 at (1,
        // 1). The device image therefore fills exactly the area inside the border.
        ImagePanel.setBounds(5, 23, 172, 172);
        OptionPanel.add(ImagePanel);
        ImagePanel.setBackground(Color.white);
        ImagePanel.setBorder(BorderFactory.createLineBorder(Color.black));
        ImagePanel.setLayout(null);
        ImagePanel.setVisible(true);
        ImagePanel.setToolTipText(StringTable.TextTable.text(6862));
        
        DevImageIcon=new ImageIcon();
        DevImageLabel=new JLabel( "");
        DevImageLabel.setVisible(true);
        DevImageLabel.setBounds(1, 1, 170,170);
        ImagePanel.add(DevImageLabel);
        DevImageLabel.setToolTipText(StringTable.TextTable.text(6862));

        ListRBLabel=new JLabel(StringTable.TextTable.text(6875));
        ListRBLabel.setBounds(582, 5, 110, 13);
        OptionPanel.add(ListRBLabel);

        ListRelayBoards=new JComboBox();
        ListRelayBoards.setBounds(582, 23, 170, 20);
        OptionPanel.add(ListRelayBoards);

        // Board types are added in the order of resources.Resources.boardTypes, so a selected
        // index equals the array index. The combo has no listener attached here.
        for( int i=0;i< resources.Resources.boardTypes.length; i++) ListRelayBoards.addItem(resources.Resources.boardTypes[i]);
        ListRelayBoards.setVisible(true);
        ListRelayBoards.setToolTipText(StringTable.TextTable.text(6894));
		
        // The four board buttons (add, delete, refresh and connect) all report to sysDeviceBtns
        // with commands from keys 2667, 2309, 2839 and 2837. That listener tells them apart by
        // these strings, so the four keys must stay different.
        addNewRelayBoard=new JButton(StringTable.TextTable.text(6305));
        addNewRelayBoard.setBounds(582,48,170,27);
        OptionPanel.add(addNewRelayBoard);
        addNewRelayBoard.setVisible(true);
        addNewRelayBoard.setActionCommand(StringTable.TextTable.text(2667));
        addNewRelayBoard.addActionListener(sysDeviceBtns);
        addNewRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6926)))));
        addNewRelayBoard.setToolTipText(StringTable.TextTable.text(6946));

        delSelRelayBoard=new JButton(StringTable.TextTable.text(6961));
        delSelRelayBoard.setBounds(582,80,170,27);
        OptionPanel.add(delSelRelayBoard);
        delSelRelayBoard.setVisible(true);
        delSelRelayBoard.setActionCommand(StringTable.TextTable.text(2309));
        delSelRelayBoard.addActionListener(sysDeviceBtns);
        delSelRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6968)))));
        delSelRelayBoard.setToolTipText(StringTable.TextTable.text(6990));

        refrRelayBoard=new JButton(StringTable.TextTable.text(7013));
        refrRelayBoard.setBounds(582, 112, 170, 27);
        OptionPanel.add(refrRelayBoard);
        refrRelayBoard.setVisible(true);
        refrRelayBoard.setActionCommand(StringTable.TextTable.text(2839));
        refrRelayBoard.addActionListener(sysDeviceBtns);
        refrRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7021)))));
        refrRelayBoard.setToolTipText(StringTable.TextTable.text(7051));

        InfoLabel=new JLabel(StringTable.TextTable.text(7070));
        InfoLabel.setBounds(182, 5, 110, 13);
        OptionPanel.add(InfoLabel);

        RelayBoardInfo=new TextArea( "", 5,10);
        RelayBoardInfo.setBounds(182, 23, 170, 117);
        OptionPanel.add(RelayBoardInfo);
        RelayBoardInfo.setVisible(true);
        RelayBoardInfo.setEditable(false);

        // buyItLabel titles the white bordered box below it. buyItLink inside that box gets a hand
        // cursor and a BuyLinkMouseListener, so it is clicked like a link rather than pressed like
        // a button.
        buyItLabel=new JLabel(StringTable.TextTable.text(7089));
        buyItLabel.setBounds(182,147,170,13);
        OptionPanel.add(buyItLabel);

        buyItPan=new JPanel();
        buyItPan.setBounds(182, 165,170,30);
        buyItPan.setVisible(true);
        buyItPan.setBackground(Color.white);
        buyItPan.setBorder(BorderFactory.createLineBorder(Color.black));
        buyItPan.setLayout(null);
        buyItPan.setVisible(true);
        OptionPanel.add(buyItPan);

        buyItLink=new JLabel(StringTable.TextTable.text(7118));
        buyItLink.setBounds(0, 0, 170, 29);
        buyItPan.add(buyItLink);
        buyItLink.setVisible(true);
        buyItLink.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        buyItLink.addMouseListener(new BuyLinkMouseListener());
        buyItLink.setToolTipText(StringTable.TextTable.text(7123));
        buyItLink.setHorizontalAlignment(JLabel.CENTER);
        

        // Connection Panel

        conLabel=new JLabel(StringTable.TextTable.text(7169));
        conLabel.setBounds(357, 5, 110, 13);
        conLabel.setVisible(true);
        OptionPanel.add(conLabel);

        // conPanel holds the device-name field, the connect button and eight hidden setting
        // widgets. Its coordinates are relative to OptionPanel, x = 357 to 577.
        conPanel=new JPanel();
        conPanel.setBounds(357, 23, 220,117);
        OptionPanel.add(conPanel);
        conPanel.setBackground(Color.getHSBColor(26, 151, 167));
        conPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        conPanel.setVisible(true);
        conPanel.setLayout(null);
        
        DevNameLabel=new JLabel(StringTable.TextTable.text(7185));
        DevNameLabel.setBounds(5, 5, 80, 13);
        DevNameLabel.setVisible(true);
        conPanel.add(DevNameLabel);
        
        DevNameText=new JTextField();
        DevNameText.setBounds(95, 5, 115, 20);
        conPanel.add(DevNameText);
        DevNameText.setToolTipText(StringTable.TextTable.text(7197));
        // A DocumentListener is told of every insertion and removal, including text set from code
        // with setText, not only typing. The same SettKeyListener also listens to SettText1 and
        // SettText2.
        DevNameText.getDocument().addDocumentListener(SettKeyListener);
        
        conRelayBoard=new JButton(StringTable.TextTable.text(2796));
        conRelayBoard.setBounds(105,82,105,30);
        conPanel.add(conRelayBoard);
        conRelayBoard.setVisible(true);
        conRelayBoard.setActionCommand(StringTable.TextTable.text(2837));
        conRelayBoard.addActionListener(sysDeviceBtns);
        conRelayBoard.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7217)))));
        conRelayBoard.setToolTipText(StringTable.TextTable.text(7238));
        
        // These eight setting widgets are added without bounds and hidden. Under the null layout
        // they have zero size, so code that shows them must also give them bounds.
        SettLabel_Msg=new JLabel();
        SettLabel_Msg.setVisible(false);
        conPanel.add(SettLabel_Msg);
        
        SettLabel_Msg1=new JLabel();
        SettLabel_Msg1.setVisible(false);
        conPanel.add(SettLabel_Msg1);
        
        SettLab1=new JLabel();
        SettLab1.setVisible(false);
        conPanel.add(SettLab1);
        
        
        SettLab2=new JLabel();
        conPanel.add(SettLab2);
        SettLab2.setVisible(false);
        
        SettText1=new JTextField();
        conPanel.add(SettText1);
        SettText1.setVisible(false);
        SettText1.getDocument().addDocumentListener(SettKeyListener);
        
        SettText2=new JTextField();
        conPanel.add(SettText2);
        SettText2.setVisible(false);
        SettText2.getDocument().addDocumentListener(SettKeyListener);
        
        SettCombo1=new JComboBox();
        conPanel.add(SettCombo1);
        SettCombo1.setVisible(false);
        SettCombo1.addActionListener(SettActListener);
        // SettCombo1 gets no items here. Besides SettActListener, it has a PopupListener that is
        // handed this MainGUI.
        SettCombo1.addPopupMenuListener(new PopupListener(this));

        SettCombo2=new JComboBox();
        conPanel.add(SettCombo2);
        SettCombo2.setVisible(false);
        
        // Unlike comboRefrTime, SettCombo2 is filled before SettActListener is attached, so
        // filling it sends that listener no events.
        for(int i=0;i< resources.Resources.baudRates.length; i++) SettCombo2.addItem(resources.Resources.baudRates[i]);
        SettCombo2.addActionListener(SettActListener);
        
        // Status 
        conStatPanel=new JPanel();
        conStatPanel.setBounds(357, 165, 220, 30);
        OptionPanel.add(conStatPanel);
        conStatPanel.setBackground(Color.getHSBColor(26, 151, 167));
        conStatPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        conStatPanel.setVisible(true);
        conStatPanel.setLayout(null);
        conStatPanel.setToolTipText(StringTable.TextTable.text(7250));
        
        conStatLabel=new JLabel(StringTable.TextTable.text(7274));
        conStatLabel.setBounds(357, 148, 110, 13);
        conStatLabel.setVisible(true);
        OptionPanel.add(conStatLabel);        
        
        // The status text starts empty inside conStatPanel, offset 29 pixels from the panel's left
        // edge.
        conStat=new JLabel("");
        conStat.setBounds(29, 8, 210, 15);
        conStat.setVisible(true);
        conStatPanel.add(conStat);
        
        // Info Panel
        msgImagePanel=new JPanel();
        msgImageIcon=new ImageIcon();
        msgImageLabel=new JLabel();
        msgImageLabel.setBounds(5, 5, 20, 20);
        msgImagePanel.add(msgImageLabel);
        
        

        //Panel later
        panLater.setBorder(BorderFactory.createLineBorder(Color.black));
        panLater.setLayout(null);
        
        // Numbered labels and buttons for relays 1 to 16, 36 pixels apart. Each label starts 15
        // pixels right of its button. For i = 15 the button spans 600 to 635 and its label starts
        // at 615, which keeps the row left of the state list at 642.
        for(int i=0;i< 16;i++)
        {
            labBtnLater[i]=new JLabel();
            labBtnLater[i].setBounds(36*i+75, 5, 35, 12);
            labBtnLater[i].setText(String.valueOf(i+1));
            panLater.add(labBtnLater[i]);
            labBtnLater[i].setVisible(true);
            
            btnLater[i]=new JButton();
            btnLater[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7288)))));
            btnLater[i].setBounds(36*i+60, 30,  35,30);
            panLater.add(btnLater[i]);
            btnLater[i].setVisible(true);

        }
        
        // The bottom row of command buttons is 95 pixels apart from x = 3, so the last, i = 7,
        // spans 668 to 761. Their commands are 1-based, "1" to "8", unlike the 0-based commands of
        // the week and one-time buttons.
        for(int i=0;i< 8;i++)
        {
            btnSysLater[i]=new JButton();
            btnSysLater[i].setBounds(95*i+3,210,93,30);
            panLater.add(btnSysLater[i]);
            btnSysLater[i].setVisible(true);
            btnSysLater[i].addActionListener(SeqSysButtActL);
            btnSysLater[i].setActionCommand (String.valueOf(i+1));
        }
        
            
       
        // The text, icon and tooltip of button i are set here, apart from its command i + 1 set in
        // the loop above. Reordering buttons means changing both places together.
        btnSysLater[0].setText(StringTable.TextTable.text(2347));
        btnSysLater[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 2352)))));
        btnSysLater[0].setToolTipText(StringTable.TextTable.text(2347));
        
        btnSysLater[1].setText(StringTable.TextTable.text(7313));
        btnSysLater[1].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7318)))));
        btnSysLater[1].setToolTipText(StringTable.TextTable.text(7313));
               
        btnSysLater[2].setText(StringTable.TextTable.text(2400));
        btnSysLater[2].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7347)))));
        btnSysLater[2].setToolTipText(StringTable.TextTable.text(2407));
               
        btnSysLater[3].setText(StringTable.TextTable.text(7378));
        btnSysLater[3].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6926)))));
        btnSysLater[3].setToolTipText(StringTable.TextTable.text(7382));
        
        btnSysLater[4].setText(StringTable.TextTable.text(7396));
        btnSysLater[4].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 1 )))));
        btnSysLater[4].setToolTipText(StringTable.TextTable.text(7403));
        
        btnSysLater[5].setText(StringTable.TextTable.text(7420));
        btnSysLater[5].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6968)))));
        btnSysLater[5].setToolTipText(StringTable.TextTable.text(7424));
        
        btnSysLater[6].setText(StringTable.TextTable.text(7446));
        btnSysLater[6].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7454)))));
        btnSysLater[6].setToolTipText(StringTable.TextTable.text(7484));
        
        btnSysLater[7].setText(StringTable.TextTable.text(7502));
        btnSysLater[7].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7506)))));
        btnSysLater[7].setToolTipText(StringTable.TextTable.text(7529));
        

        labStateListLater=new JLabel(StringTable.TextTable.text(7551));
        labStateListLater.setBounds(642, 5, 100, 15);
        panLater.add(labStateListLater);
        labStateListLater.setVisible(true);

        // StateList's selection listener is also told of selections made from code. During mouse
        // drags it gets events with getValueIsAdjusting() true, so stateListListener can run
        // several times for one choice by the user.
        StateModel=new DefaultListModel();
        StateList=new JList(StateModel);
        MainWindow.add(StateList);
        javax.swing.JScrollPane pane=new JScrollPane(StateList);
        StateList.setBackground(Color.getHSBColor(26, 151, 167));
        pane.setBounds(642, 22, 119, 181);
        panLater.add(pane);
        StateList.addListSelectionListener(stateListListener);
        StateList.setToolTipText(StringTable.TextTable.text(7551));

        labRelayNLater=new JLabel(StringTable.TextTable.text(7562));
        labRelayNLater.setBounds(5,5,50,15);
        panLater.add(labRelayNLater);
        labRelayNLater.setVisible(true);
        
        labOnLater=new JLabel(StringTable.TextTable.text(7570));
        labOnLater.setBounds(5, 30, 40, 15);
        panLater.add(labOnLater); 
        labOnLater.setVisible(true);        

        labOffLater=new JLabel(StringTable.TextTable.text(7576));
        labOffLater.setBounds(5, 130, 50, 15);
        panLater.add(labOffLater);
        labOffLater.setVisible(true);           
        
        // Time off relay
        
        OTPanUnits=new JPanel();
        OTPanUnits.setBounds(230, 173, 200, 30);
        OTPanUnits.setLayout(null);
        OTPanUnits.setBorder(BorderFactory.createLineBorder(Color.black));
        OTPanUnits.setVisible(true);
        panLater.add(OTPanUnits);
        OTPanUnits.setToolTipText(StringTable.TextTable.text(7583));
        
        OTPanSec=new JPanel();
        OTPanSec.setBounds(435, 173, 200, 30);
        OTPanSec.setLayout(null);
        OTPanSec.setBorder(BorderFactory.createLineBorder(Color.black));
        OTPanSec.setVisible(true);
        panLater.add(OTPanSec);
        OTPanSec.setToolTipText(StringTable.TextTable.text(7595));
        
        // Time on Title
        for(int i=0;i< labLaterStateDel.length;i++)
        {
            labLaterStateDel[i]=new JLabel();
            labLaterStateDel[i].setVisible(true);
        }

        // Titles 0 and 2 sit above OTPanUnits at x = 230 and 330. Titles 1 and 3 sit above
        // OTPanSec at x = 435 and 535, each pair splitting its 200-pixel box in two halves.
        labLaterStateDel[0].setBounds(230, 158, 100, 15);
        panLater.add(labLaterStateDel[0]);
        labLaterStateDel[0].setText(StringTable.TextTable.text(7609));
        
        labLaterStateDel[1].setBounds(435, 158, 100, 15);
        panLater.add(labLaterStateDel[1]);
        labLaterStateDel[1].setText(StringTable.TextTable.text(7621));
        
        labLaterStateDel[2].setBounds(330, 158, 100, 15);
        panLater.add(labLaterStateDel[2]);
        labLaterStateDel[2].setText(StringTable.TextTable.text(7635));
        
        labLaterStateDel[3].setBounds(535, 158, 100, 15);
        panLater.add(labLaterStateDel[3]);
        labLaterStateDel[3].setText(StringTable.TextTable.text(7648));
        
        // Time off Titles
        
        labLaterStateDel[4].setBounds(10, 7, 100, 15);
        OTPanUnits.add(labLaterStateDel[4]);
        labLaterStateDel[4].setText(StringTable.TextTable.text(2667));
        labLaterStateDel[4].setFont(new Font(StringTable.TextTable.text( 6217),Font.BOLD,17));
        labLaterStateDel[4].setToolTipText(StringTable.TextTable.text(7663));
        
        labLaterStateDel[5].setBounds(110, 7, 100, 15);
        OTPanUnits.add(labLaterStateDel[5]);
        labLaterStateDel[5].setText(StringTable.TextTable.text(2667));
        labLaterStateDel[5].setFont(new Font(StringTable.TextTable.text( 6217),Font.BOLD,17));
        labLaterStateDel[5].setToolTipText(StringTable.TextTable.text(7674));
        
        labLaterStateDel[6].setBounds(10, 7, 100, 15);
        OTPanSec.add(labLaterStateDel[6]);
        labLaterStateDel[6].setText(StringTable.TextTable.text(2667));
        labLaterStateDel[6].setFont(new Font(StringTable.TextTable.text( 6217),Font.BOLD,17));
        labLaterStateDel[6].setToolTipText(StringTable.TextTable.text(7686));
        
        labLaterStateDel[7].setBounds(110, 7, 100, 15);
        OTPanSec.add(labLaterStateDel[7]);
        labLaterStateDel[7].setText(StringTable.TextTable.text(2667));
        labLaterStateDel[7].setFont(new Font(StringTable.TextTable.text( 6217),Font.BOLD,17));
        labLaterStateDel[7].setToolTipText(StringTable.TextTable.text(7699));
        
        //Delay spinner
        
        jsStateDelay=new JSpinner(new SpinnerNumberModel(1, 1 , 1000, 1 ));
        jsStateDelay.setBounds(105, 5, 65, 20);
        OTPanUnits.add(jsStateDelay);
        jsStateDelay.setVisible(true);
        jsStateDelay.setToolTipText(StringTable.TextTable.text(7713));
        jsStateDelay.addChangeListener(new StateDelaySliderListener());
        
        
        // Weekly panel

        panWeek.setBorder(BorderFactory.createLineBorder(Color.black));
        panWeek.setLayout(null);

            // Seven columns, 99 pixels apart from x = 70; column 6 spans 664 to 743. Each column's
            // tooltips read resources.Resources.dayNames[i], so that array needs at least
            // seven entries, or this loop throws ArrayIndexOutOfBoundsException.
            for (int i=0; i< 7;i++)
            {
                labDaysWeek[i]=new JLabel();
                labDaysWeek[i].setBounds(99*i+70, 50, 79, 20);
                labDaysWeek[i].setVisible(true);
                panWeek.add(labDaysWeek[i]);
            
                cbDaysWeek[i]=new JCheckBox();
                cbDaysWeek[i].setBounds(99*i+70, 80, 79, 20);
                panWeek.add(cbDaysWeek[i]);
                cbDaysWeek[i].setVisible(true);
                // The day check boxes send the 0-based commands "0" to "6" to cboxListWeek.
                cbDaysWeek[i].setActionCommand(String.valueOf(i));
                cbDaysWeek[i].addActionListener(cboxListWeek);
                cbDaysWeek[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(7729)).append(resources.Resources.dayNames[i]).toString());
            
                tfPanWeekOn[i]=new JTextField("");
                tfPanWeekOn[i].setBounds(99*i+70, 110, 79, 20);
                panWeek.add(tfPanWeekOn[i]);
                tfPanWeekOn[i].setVisible(true);
                // Both on fields of a column share weekTFOnListener, and both off fields share
                // weekTFOffListener, so each listener has to find the field from the event source.
                // A KeyListener fires only on keyboard events, so text set from code does not
                // reach it.
                tfPanWeekOn[i].addKeyListener(weekTFOnListener);
                tfPanWeekOn[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(7753)).append(resources.Resources.dayNames[i]).append(StringTable.TextTable.text(7757)).toString());
            
                tfPanWeekOff[i]=new JTextField("");
                tfPanWeekOff[i].setBounds(99*i+70, 135, 79, 20);
                panWeek.add(tfPanWeekOff[i]);
                tfPanWeekOff[i].setVisible(true);
                tfPanWeekOff[i].addKeyListener(weekTFOffListener);
                tfPanWeekOff[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(7753)).append(resources.Resources.dayNames[i]).append(StringTable.TextTable.text(7787)).toString());
            
                tfPanWeekOn2[i]=new JTextField("");
                tfPanWeekOn2[i].setBounds(99*i+70, 160, 79, 20);
                panWeek.add(tfPanWeekOn2[i]);
                tfPanWeekOn2[i].setVisible(true);
                tfPanWeekOn2[i].addKeyListener(weekTFOnListener);
                tfPanWeekOn2[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(7753)).append(resources.Resources.dayNames[i]).append(StringTable.TextTable.text(7757)).toString());
            
                tfPanWeekOff2[i]=new JTextField("");
                tfPanWeekOff2[i].setBounds(99*i+70, 185, 79, 20);
                panWeek.add(tfPanWeekOff2[i]);
                tfPanWeekOff2[i].setVisible(true);
                tfPanWeekOff2[i].addKeyListener(weekTFOffListener);
                tfPanWeekOff2[i].setToolTipText(new StringBuilder(StringTable.TextTable.text(7753)).append(resources.Resources.dayNames[i]).append(StringTable.TextTable.text(7787)).toString());
            
                btnPanWeekNow[i]=new JButton();
                btnPanWeekNow[i].setBounds(99*i+70, 210, 79, 20);
                panWeek.add(btnPanWeekNow[i]);
                btnPanWeekNow[i].setVisible(true);
                btnPanWeekNow[i].addActionListener(btnNowListWeek);
                // The buttons use the same "0" to "6" numbering as the day check boxes, so one
                // command names the same column for both listeners.
                btnPanWeekNow[i].setActionCommand(String.valueOf(i));
                btnPanWeekNow[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7818)))));
                btnPanWeekNow[i].setToolTipText(StringTable.TextTable.text(7840));
            
            }
         
        labSelRel =new JLabel(StringTable.TextTable.text(7862));
        labSelRel.setBounds(70, 7, 100, 20);
        panWeek.add(labSelRel); 
        labSelRel.setVisible(true);
        
        // This spinner uses JSpinner's default number model, which starts at 0 and has no minimum
        // or maximum. Nothing in this method limits it to valid relay numbers.
        jsSelRel=new JSpinner();
        jsSelRel.setBounds(170, 10, 70, 20);
        panWeek.add(jsSelRel);
        jsSelRel.setVisible(true);
        jsSelRel.addChangeListener(weekJSListener);
        jsSelRel.setToolTipText(StringTable.TextTable.text(7875));
        
        labPanWeekOn1=new JLabel();
        labPanWeekOn1.setText(StringTable.TextTable.text(7899));
        labPanWeekOn1.setBounds(5, 110,50, 15);
        panWeek.add(labPanWeekOn1);
        labPanWeekOn1.setVisible(true);
        
        labPanWeekOff1=new JLabel();
        labPanWeekOff1.setText(StringTable.TextTable.text(7904));
        labPanWeekOff1.setBounds(5, 135,50, 15);
        panWeek.add(labPanWeekOff1);
        labPanWeekOff1.setVisible(true);
        
        labPanWeekOn2=new JLabel();
        labPanWeekOn2.setText(StringTable.TextTable.text(7910));
        labPanWeekOn2.setBounds(5, 160,50, 15);
        panWeek.add(labPanWeekOn2);
        labPanWeekOn2.setVisible(true);

        labPanWeekOff2=new JLabel();
        labPanWeekOff2.setText(StringTable.TextTable.text(7915));
        labPanWeekOff2.setBounds(5, 185,50, 15);
        panWeek.add(labPanWeekOff2);
        labPanWeekOff2.setVisible(true);
        
        labPanWeekAct=new JLabel();
        labPanWeekAct.setText(StringTable.TextTable.text(7921));
        labPanWeekAct.setBounds(5, 82,50, 15);
        panWeek.add(labPanWeekAct);
        labPanWeekAct.setVisible(true);
        
        // Column headings are set after the loop, for columns 0 to 6 in order.
        labDaysWeek[0].setText(StringTable.TextTable.text(2252));
        labDaysWeek[1].setText(StringTable.TextTable.text(2259));
        labDaysWeek[2].setText(StringTable.TextTable.text(2266));
        labDaysWeek[3].setText(StringTable.TextTable.text(2274));
        labDaysWeek[4].setText(StringTable.TextTable.text(2284));
        labDaysWeek[5].setText(StringTable.TextTable.text(2293));
        labDaysWeek[6].setText(StringTable.TextTable.text(2300));        
        
        //One Time Panel
        panOneTime.setBorder(BorderFactory.createLineBorder(Color.black));
        panOneTime.setLayout(null);
      
        // The one-time tab reuses the relay-selector label and tooltip keys of the weekly tab,
        // 7862 and 7875. Its own spinner reports to calJSpinnerList and also starts unbounded at
        // 0.
        labSelRelOT=new JLabel(StringTable.TextTable.text(7862));
        labSelRelOT.setBounds(70, 7, 100, 20);
        panOneTime.add(labSelRelOT); 
        labSelRelOT.setVisible(true);
        
        jsSelRelOT=new JSpinner();
        jsSelRelOT.setBounds(170, 10, 70, 20);
        panOneTime.add(jsSelRelOT);
        jsSelRelOT.setVisible(true);
        jsSelRelOT.addChangeListener(calJSpinnerList);
        jsSelRelOT.setToolTipText(StringTable.TextTable.text(7875));
        
        // Five command buttons, 154 pixels apart from x = 10, with 0-based commands "0" to "4".
        // calButtonsListener also receives BtnCalShow, BtnTimeShow and the dialog's OK and Cancel
        // buttons, with commands from keys 3624, 3626, 3628 and 3630. All nine commands reaching
        // that listener must therefore differ.
        for(int i=0; i< 5; i++)
        {
            btnSysCal[i]=new JButton();
            btnSysCal[i].setBounds(154*i+10, 210, 149,30);
            panOneTime.add(btnSysCal[i]);
            btnSysCal[i].setVisible(true);
            btnSysCal[i].addActionListener(calButtonsListener);
            btnSysCal[i].setActionCommand(String.valueOf(i));
            
        }
        btnSysCal[0].setText(StringTable.TextTable.text(7378));
        btnSysCal[0].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6926)))));
        btnSysCal[0].setToolTipText(StringTable.TextTable.text(7382));

        btnSysCal[1].setText(StringTable.TextTable.text(7502));
        btnSysCal[1].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7506)))));
        btnSysCal[1].setToolTipText(StringTable.TextTable.text(7928));
               
        btnSysCal[2].setText(StringTable.TextTable.text(6961));
        btnSysCal[2].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 6968)))));
        btnSysCal[2].setToolTipText(StringTable.TextTable.text(7954));
               
        btnSysCal[3].setText(StringTable.TextTable.text(7980));
        btnSysCal[3].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7454)))));
        btnSysCal[3].setToolTipText(StringTable.TextTable.text(7484));
        
        btnSysCal[4].setText(StringTable.TextTable.text(7396));
        btnSysCal[4].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 1)))));
        btnSysCal[4].setToolTipText(StringTable.TextTable.text(7403));        

        
         // The calendar dialog is modal and owned by MainWindow. setVisible(true) on it does not
         // return until the dialog is hidden again.
         CalendarWindow=new JDialog(MainWindow, true);
        CalendarWindow.setBounds((200), (200), 336,265);
        CalendarWindow.setLayout(null);
        CalendarWindow.setResizable(false);
        CalendarWindow.add(calendar1);
        
        Image image1=Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(7991)));
        CalendarWindow.setIconImage(image1);
        CalendarWindow.setTitle(StringTable.TextTable.text(486));
        JPanel panel=new JPanel();
        panel.setBounds(0, 0, 330, 290);
        panel.setLayout(null);
        panel.setVisible(true);
        
        // The field now points to this calendar, created with the current date and a US locale and
        // placed at the top of the dialog's panel. Code reading calendar1 after initGUI reaches
        // this instance.
        calendar1 = new JCalendar(Calendar.getInstance(),Locale.US,1,false);
        calendar1.setBounds(0, 0, 330, 200);
        calendar1.setVisible(true);
        panel.add(calendar1);
        
        // OK and Cancel sit in one row under the calendar at x = 162 and 246, and both report to
        // calButtonsListener.
        btnPanOTOK=new JButton(StringTable.TextTable.text( 8016));
        btnPanOTOK.setBounds(162, 200, 79, 30);
        panel.add(btnPanOTOK);
        btnPanOTOK.setVisible(true);
        btnPanOTOK.setActionCommand(StringTable.TextTable.text( 3628));
        btnPanOTOK.addActionListener(calButtonsListener );

        btnPanOTCancel=new JButton(StringTable.TextTable.text( 8019));
        btnPanOTCancel.setBounds(246, 200, 79, 30);
        panel.add(btnPanOTCancel);
        btnPanOTCancel.setVisible(true);
        btnPanOTCancel.setActionCommand(StringTable.TextTable.text(3630));
        btnPanOTCancel.addActionListener(calButtonsListener );
        
        CalendarWindow.add(panel);
        
        
        // Entries are changed through calModel. calList shows them in a 751 by 100 scroll pane
        // under labList, across the width of the one-time tab.
        calModel=new DefaultListModel();
        calList=new JList(calModel);
        MainWindow.add(calList);
        javax.swing.JScrollPane pane1=new JScrollPane(calList);
        calList.setBackground(Color.getHSBColor(26, 151, 167));
        pane1.setBounds(10, 100, 751, 100);
        panOneTime.add(pane1);
        calList.setToolTipText(StringTable.TextTable.text( 8026));
        
        labList =new JLabel(StringTable.TextTable.text( 8050));
        labList.setBounds(12,78, 751, 20);
        panOneTime.add(labList);
        labList.setVisible(true);
                
        labSet=new JLabel(StringTable.TextTable.text( 8178));
        labSet.setBounds(12, 45, 95, 12);
        panOneTime.add(labSet);
        labSet.setVisible(true);
        
        OT_OnOff=new JComboBox();
        OT_OnOff.setBounds(117, 45, 130, 20);
        panOneTime.add(OT_OnOff);
        OT_OnOff.setVisible(true);
        
        // OT_OnOff and OT_SpDate_Wd_Ed are filled from onOffLabels and scheduleModes and get no listeners
        // in this method. Code that acts on them reads their current selections.
        for( int i=0;i< resources.Resources.onOffLabels.length; i++) OT_OnOff.addItem(resources.Resources.onOffLabels[i]);
        OT_OnOff.setToolTipText(StringTable.TextTable.text( 8194));
        
        OT_SpDate_Wd_Ed=new JComboBox();
        OT_SpDate_Wd_Ed.setBounds(257, 45, 145, 20);
        panOneTime.add(OT_SpDate_Wd_Ed);
        OT_SpDate_Wd_Ed.setVisible(true);
        for( int i=0;i< resources.Resources.scheduleModes.length; i++) OT_SpDate_Wd_Ed.addItem(resources.Resources.scheduleModes[i]);
        OT_SpDate_Wd_Ed.setToolTipText(StringTable.TextTable.text( 8217));

        
        // OT_Date and OT_Time are plain text fields with no format check here. BtnCalShow and
        // BtnTimeShow sit directly to the right of them, at x = 492 and 632.
        OT_Date=new JTextField();
        OT_Date.setBounds(412, 45, 80, 20);
        panOneTime.add(OT_Date);
        OT_Date.setVisible(true);
        OT_Date.setToolTipText(StringTable.TextTable.text( 8245));
        
        labAT=new JLabel(StringTable.TextTable.text( 8293));
        labAT.setBounds(527, 45, 20, 12);
        panOneTime.add(labAT);
        labAT.setVisible(true);
        
        OT_Time=new JTextField();
        OT_Time.setBounds(552, 45, 80, 20);
        panOneTime.add(OT_Time);
        OT_Time.setVisible(true);
        OT_Time.setToolTipText(StringTable.TextTable.text(8296));
        
        labSch=new JLabel(StringTable.TextTable.text( 8344));
        labSch.setBounds(591, 82,  170, 12);
        panOneTime.add(labSch);
        labSch.setVisible(true);
        
        BtnCalShow =new JButton();
        BtnCalShow.setBounds(492, 45, 25, 20);
        panOneTime.add(BtnCalShow);
        BtnCalShow.setVisible(true);
        BtnCalShow.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(7991)))));
        BtnCalShow.setActionCommand(StringTable.TextTable.text(3624));
        BtnCalShow.addActionListener(calButtonsListener );
        BtnCalShow.setToolTipText(StringTable.TextTable.text( 8374));
        
        BtnTimeShow =new JButton();
        BtnTimeShow.setBounds(632, 45, 25, 20);
        panOneTime.add(BtnTimeShow);
        BtnTimeShow.setVisible(true);
        BtnTimeShow.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7818)))));
        BtnTimeShow.setActionCommand(StringTable.TextTable.text(3626));
        BtnTimeShow.addActionListener(calButtonsListener );
        BtnTimeShow.setToolTipText(StringTable.TextTable.text(7840));
        
        //Multivibrator panel

        panMultivibr.setBorder(BorderFactory.createLineBorder(Color.black));
        panMultivibr.setLayout(null);
        
        for(int i=0;i< 16;i++)
        {
            gbMulti[i]=new JPanel();
            gbMulti[i].setBorder(BorderFactory.createLineBorder(Color.black));
            panMultivibr.add(gbMulti[i]);
            gbMulti[i].setVisible(true);
            gbMulti[i].setLayout(null);
            
        
            // The boxes form two rows of eight, 95 pixels apart. For i < 8 a box is at (95*i + 5,
            // 5); otherwise the column restarts at i - 8 on the row at y = 125. For example, i =
            // 10 gives (195, 125). The control and settings tabs use the same grid.
            if(i<8)
            {
                gbMulti[i].setBounds(95*i+5, 5, 90, 115);
            }
            else
        {
            gbMulti[i].setBounds(95*(i-8)+5, 125, 90, 115);
        }
            
            labMulti[i]=new JLabel();
            labMulti[i].setBounds(5, 5, 80,20);
            gbMulti[i].add(labMulti[i]);
            labMulti[i].setVisible(true);
            
           // The on and off spinners share one pulsJSpinnerList, so it must find which of the 32
           // spinners changed from the event source. Both use the default number model, starting
           // at 0 with no bounds.
           jsMultiOn[i]=new JSpinner();
            jsMultiOn[i].setBounds(30, 26, 55, 20);
            gbMulti[i].add(jsMultiOn[i]);
            jsMultiOn[i].setVisible(true);
            jsMultiOn[i].setToolTipText(StringTable.TextTable.text(8388));
            jsMultiOn[i].addChangeListener(pulsJSpinnerList);
            
            labMultiOn[i]=new JLabel(StringTable.TextTable.text( 2742));
            labMultiOn[i].setBounds(5,26, 20, 20);
            gbMulti[i].add(labMultiOn[i]);
            labMultiOn[i].setVisible(true);
            
            jsMultiOff[i]=new JSpinner();
            jsMultiOff[i].setBounds(30, 47, 55, 20);
            gbMulti[i].add(jsMultiOff[i]);
            jsMultiOff[i].setVisible(true);
            jsMultiOff[i].setToolTipText("");
            jsMultiOff[i].addChangeListener(pulsJSpinnerList);
            
            labMultiOff[i]=new JLabel(StringTable.TextTable.text( 2745));
            labMultiOff[i].setBounds(5,47, 22, 20);
            gbMulti[i].add(labMultiOff[i]);
            labMultiOff[i].setVisible(true);
            
            jsNPulses[i]=new JSpinner();
            jsNPulses[i].setBounds(30, 68, 55, 20);
            gbMulti[i].add(jsNPulses[i]);
            jsNPulses[i].setVisible(true);
            jsNPulses[i].setToolTipText("");
            // Unlike the on and off spinners, each pulse-count spinner gets its own
            // PulsesChangeListener instance.
            jsNPulses[i].addChangeListener(new PulsesChangeListener());
            
            labNPulses[i]=new JLabel(StringTable.TextTable.text( 8396));
            labNPulses[i].setBounds(5,68, 22, 20);
            gbMulti[i].add(labNPulses[i]);
            labNPulses[i].setVisible(true);
            
            cbMultiAct[i]=new JCheckBox();
            cbMultiAct[i].setText(StringTable.TextTable.text( 7921));
            cbMultiAct[i].setBounds(5, 92, 80, 20);
            gbMulti[i].add(cbMultiAct[i]);
            cbMultiAct[i].setVisible(true);
            cbMultiAct[i].addActionListener(pulsCBList);
            // The check-box commands "0" to "15" are 0-based relay indices for pulsCBList.
            cbMultiAct[i].setActionCommand(String.valueOf(i));            
        }

        
        // WhitePanel covers the window below the banner from y = 136. A container paints
        // higher-index children first, and WhitePanel is added after the other main-window
        // widgets, so it is drawn behind them.
        WhitePanel.setBounds(0, 136, 910, 440);
        WhitePanel.setBackground(Color.white);
        WhitePanel.setLayout(null);
    
        MainWindow.add(WhitePanel);

        // Initialise Control buttons

        for(int i=0;i< 16;i++)
        {	

            GroupBox[i]=new JPanel();
            GroupBox[i].setBorder(BorderFactory.createLineBorder(Color.black));
            pControl.add(GroupBox[i]);
            GroupBox[i].setVisible(true);
            GroupBox[i].setLayout(null);


            // This is the same two-row grid as the multivibrator tab, but with 100-pixel-high
            // boxes and the second row at y = 110.
            if(i<8)
            {
                GroupBox[i].setBounds(95*i+5, 5, 90, 100);


            }
            else
        {
            GroupBox[i].setBounds(95*(i-8)+5, 110, 90, 100);

        }
            
            labControl[i]=new JLabel();
            labControl[i].setBounds(5, 5, 80, 20);
            GroupBox[i].add(labControl[i]);
            labControl[i].setVisible(true);

            RelayOn[i]=new JButton();
            RelayOn[i].setLayout(null);
            RelayOn[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7288)))));


            RelayOn[i].setBounds(5, 30,80, 30);
            RelayOn[i].setText(StringTable.TextTable.text( 2742));
            GroupBox[i].add(RelayOn[i]);
            RelayOn[i].setVisible(true);
            RelayOn[i].addActionListener(controlOnListener);
            // On and off buttons send the 1-based relay numbers "1" to "16", while the settings
            // and pulse controls send 0-based indices. Any code that goes from one to the other
            // must add or subtract one.
            RelayOn[i].setActionCommand(String.valueOf(i+1));
            RelayOn[i].setToolTipText(new StringBuilder(StringTable.TextTable.text( 2781)).append(i+1).toString());
            

            RelayOff[i]=new JButton();
            RelayOff[i].setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7288)))));
            RelayOff[i].setBounds(5, 65,80, 30);
            RelayOff[i].setText(StringTable.TextTable.text( 2745));
            GroupBox[i].add(RelayOff[i]);
            RelayOff[i].setVisible(true);
            RelayOff[i].addActionListener(controlOffListener );
            RelayOff[i].setActionCommand(String.valueOf(i+1));
            RelayOff[i].setToolTipText(new StringBuilder(StringTable.TextTable.text( 8398)).append(i+1).toString());
            

            // shares the Off button's place; the z-order below decides which one shows
            jsSingleShoot[i]=new JSpinner();
            jsSingleShoot[i].setBounds(5, 65,80, 30);
            GroupBox[i].add(jsSingleShoot[i]);
            jsSingleShoot[i].setVisible(true);
            jsSingleShoot[i].addChangeListener(new SingleShootSliderListener());
            jsSingleShoot[i].setToolTipText(StringTable.TextTable.text(7875));
            
            // The single-shot spinner allows 0 to 1,000,000 in steps of 1 and starts at 0. Its
            // ChangeListener is registered on the spinner, not on the model, so it still receives
            // changes after this setModel call.
            SpinnerNumberModel model = new SpinnerNumberModel(0,0,1000000,1);
            jsSingleShoot[i].setModel(model);

            // Before these calls the children are in add order: labControl 0, RelayOn 1, RelayOff
            // 2, jsSingleShoot 3. Moving RelayOff to 1 and then the spinner to 2 gives labControl,
            // RelayOff, jsSingleShoot, RelayOn. Lower indices are painted last, so RelayOff is
            // drawn over the spinner when both are visible.
            GroupBox[i].setComponentZOrder(RelayOff[i],1);
            GroupBox[i].setComponentZOrder(jsSingleShoot[i],2);
            
            
            // The counter label has the same bounds as RelayOn. It is added after the reordering,
            // at index 4, so RelayOn paints over it when both are visible.
            labCounterSingleShoot[i]=new JLabel();
            labCounterSingleShoot[i].setBounds(5, 30,80, 30);
            GroupBox[i].add(labCounterSingleShoot[i]);
            labCounterSingleShoot[i].setVisible(true);
            labCounterSingleShoot[i].setHorizontalAlignment(JLabel.CENTER);


            // The bulk-set row has a label and check box per relay, 41 pixels apart. The last
            // pair, i = 15, starts at 625 and 622, left of btnSetAllRelays at 659.
            labSetAllRelays[i]=new JLabel();
            labSetAllRelays[i].setText(String.valueOf(i+1));
            labSetAllRelays[i].setBounds(41*i+10, 213, 36, 13);
            labSetAllRelays[i].setVisible(true);
            pControl.add(labSetAllRelays[i]);

            cbSetAllRelays[i]=new JCheckBox();
            cbSetAllRelays[i].setBounds(41*i+7, 228, 36, 13);
            cbSetAllRelays[i].setVisible(true);
            cbSetAllRelays[i].setToolTipText(new StringBuilder(StringTable.TextTable.text( 2774)).append(i+1).toString());
            pControl.add(cbSetAllRelays[i]);

        }
        btnSetAllRelays =new JButton(StringTable.TextTable.text( 8414));
        btnSetAllRelays.setIcon(new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7288)))));
        btnSetAllRelays.setBounds(659, 213, 100, 30);
        pControl.add(btnSetAllRelays);
        btnSetAllRelays.addActionListener(ButtonSetAllListener);
        btnSetAllRelays.setToolTipText(StringTable.TextTable.text( 8422));


        pControl.setVisible(true);
        
        panSett.setBorder(BorderFactory.createLineBorder(Color.black));
        panSett.setLayout(null);
        panSett.setVisible(true);

        for(int i=0;i< 16;i++)
        {
            gbSett[i]=new JPanel();
            gbSett[i].setBorder(BorderFactory.createLineBorder(Color.black));
            panSett.add(gbSett[i]);
            gbSett[i].setVisible(true);
            gbSett[i].setLayout(null);

            if(i<8)
            {
                gbSett[i].setBounds(95*i+5, 5, 90, 115);


            }
            else
        {
            gbSett[i].setBounds(95*(i-8)+5, 125, 90, 115);

        }
            
          // The mode combos list five entries whose keys, 465, 473, 479, 486 and 495, are the same
          // keys used in the same order as the first five tab titles below. The items are added
          // before the listener, so filling the combo does not call comboListenerControl. Its
          // commands "0" to "15" are 0-based.
          comboContrMode[i]=new JComboBox();
          comboContrMode[i].setBounds(5, 80, 80, 20);
          gbSett[i].add(comboContrMode[i]);
          comboContrMode[i].setVisible(true);
          comboContrMode[i].addItem(StringTable.TextTable.text(465));
          comboContrMode[i].addItem(StringTable.TextTable.text( 473));
          comboContrMode[i].addItem(StringTable.TextTable.text(479));
          comboContrMode[i].addItem(StringTable.TextTable.text( 486));
          comboContrMode[i].addItem(StringTable.TextTable.text( 495));
          comboContrMode[i].addActionListener(comboListenerControl );
          comboContrMode[i].setActionCommand(String.valueOf(i));
          comboContrMode[i].setToolTipText(new StringBuilder( StringTable.TextTable.text(8453)).append(i+1).toString());

       
          comboContrM_L[i]=new JLabel(StringTable.TextTable.text( 8488));
          comboContrM_L[i].setBounds(5, 60, 80, 15);
          gbSett[i].add(comboContrM_L[i]);
          comboContrM_L[i].setVisible(true);
          
          settName[i]=new JLabel(new StringBuilder(StringTable.TextTable.text( 2774)).append(i+1).append(StringTable.TextTable.text(8493)).toString());
          settName[i].setBounds(5, 5, 85, 15);
          gbSett[i].add(settName[i]);
          settName[i].setVisible(true);
          
          settTFName[i]=new JTextField();
          settTFName[i].setBounds(5, 25, 80, 20);
          gbSett[i].add(settTFName[i]);
          settTFName[i].setVisible(true);
          settTFName[i].addKeyListener(TFNameListener);
          settTFName[i].setToolTipText(new StringBuilder(StringTable.TextTable.text( 8499)).append(i+1).toString());
        }
        
        
        // The order of these add calls fixes tab indices 0 to 5, which setIconAt and
        // setToolTipTextAt use below. Inserting or moving a tab shifts those indices.
        MainTab.add(StringTable.TextTable.text( 465),pControl);
        MainTab.add(StringTable.TextTable.text( 473),panLater);
        MainTab.add(StringTable.TextTable.text(479),panWeek);
        MainTab.add(StringTable.TextTable.text(486), panOneTime);
        MainTab.add(StringTable.TextTable.text(495), panMultivibr);
        MainTab.add(StringTable.TextTable.text( 8523), panSett);

        MainTab.setIconAt(0, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 7288)))));
        MainTab.setIconAt(1, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 8532)))));
        MainTab.setIconAt(2, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 8560)))));
        MainTab.setIconAt(3, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 8582)))));
        MainTab.setIconAt(4, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 8603)))));
        MainTab.setIconAt(5, new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text( 8629)))));
        
        MainTab.setToolTipTextAt(0, StringTable.TextTable.text( 8649));
        MainTab.setToolTipTextAt(1, StringTable.TextTable.text(8673));
        MainTab.setToolTipTextAt(2, StringTable.TextTable.text(8727));
        MainTab.setToolTipTextAt(3, StringTable.TextTable.text(8762));
        MainTab.setToolTipTextAt(4, StringTable.TextTable.text(8804));
        MainTab.setToolTipTextAt(5, StringTable.TextTable.text(8829));
        
        // The banner label spans the full width from y = -10 to 140, above the tabs. It gets a
        // hand cursor and a HelpLinkMouseListener that is handed this MainGUI.
        ImageIcon icon=new ImageIcon(Toolkit.getDefaultToolkit().getImage(getClass().getResource(StringTable.TextTable.text(8850))));
        final javax.swing.JLabel label1=new JLabel();
        label1.setIcon(icon);
        label1.setVisible(true);
        label1.setBounds(0, -10, 910, 150);
        MainWindow.add(label1);
        // resetView runs once every panel, list and tab above exists, and before Init shows the
        // window.
        StartPoint.appController.disableMainControls();
        label1.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label1.addMouseListener(new HelpLinkMouseListener(this));
        // The close listener is handed this MainGUI. It is told of the closing before the frame's
        // EXIT_ON_CLOSE handling calls System.exit.
        MainWindow.addWindowListener(new MainWindowCloseListener(this));
        
        
    }
    /**
     * Applies stored settings and shows the window, and must follow initGUI, which creates the
     * menu items set here. Most steps work on StartPoint.gui, while MainTab.setVisible uses this
     * object's tab pane. The method is consistent only when called on the instance that
     * StartPoint.gui refers to.
     */
    public void Init()
    {
        // If loading the stored table throws for any reason, defaults are loaded instead. If that
        // also throws, the exception is dropped and startup goes on with whatever the table then
        // holds.
        try {
            StartPoint.fileManager.loadState();
        } catch (Exception ex) {
            try {
                StartPoint.fileManager.loadDefaults();
            } catch (Exception ex1) {
            }
        }
        
        // With View_Simple_Advanced true, the simple item is selected and setView gets 207. With
        // it false, the advanced item is selected and setView gets 0. setSelected sends no action
        // event, so MenuActionList is not called here.
        if (StartPoint.options.View_Simple_Advanced)
        {
            StartPoint.appController.resizeLayout(207);
            StartPoint.gui.menuViewAdvanced.setSelected(false);
            StartPoint.gui.menuViewSimple.setSelected(true);
        }else
        {
            StartPoint.appController.resizeLayout(0);
            StartPoint.gui.menuViewAdvanced.setSelected(true);
            StartPoint.gui.menuViewSimple.setSelected(false);
        }
        // The start-on-boot state comes from fileManager, and the other four options come from
        // the StartPoint.options fields.
        StartPoint.gui.menuOptionsStartOnBoot.setSelected(StartPoint.fileManager.isStartOnBoot());

        StartPoint.gui.menuOptionsLoadLastFile.setSelected(StartPoint.options.Options_LoadLastFile);
        StartPoint.gui.menuOptionsTryToConn.setSelected(StartPoint.options.Options_TryToConn);
        StartPoint.gui.menuOptionsSetRelOnConn.setSelected(StartPoint.options.Options_SetOnConnect);
        StartPoint.gui.menuOptionWeekuseOn2Off2.setSelected(StartPoint.options.Options_WeeklyUSeON2OFF2);
        
        // The window is shown before the last file is loaded, so the view reset in initGUI is on
        // screen while loadFile runs.
        StartPoint.gui.MainWindow.setVisible(true);
        MainTab.setVisible(true);
        
        // The last file is reopened only when a file name is stored and the load-last-file option
        // is on. An empty name skips the whole step.
        if (!StartPoint.options.FileName.isEmpty() && StartPoint.options.Options_LoadLastFile)
        {
            // Any exception from loading, refreshing, setting the title or setting the chooser is
            // swallowed. Steps already done stay done; for example, if loadFile throws, the title
            // and chooser keep their earlier values.
            try 
            {
                // loadFile returns a device count. The view is refreshed once right away, the
                // title becomes the file name followed by text key 2749, and the chooser starts at
                // that file.
                int numDev = StartPoint.fileManager.loadDevices(StartPoint.options.FileName);
                StartPoint.appController.enableMainControls();
                
                StartPoint.gui.MainWindow.setTitle( new StringBuilder(StartPoint.options.FileName).append(StringTable.TextTable.text(2749)).toString());
                StartPoint.gui._fileChooser.setSelectedFile(new File(StartPoint.options.FileName));
                // A count above zero refreshes the view a second time. Zero or a negative count
                // resets it instead, so a file with no devices ends in the reset view.
                if (numDev > 0)
                {
                    StartPoint.appController.enableMainControls();
                } else
                {
                    StartPoint.appController.disableMainControls();
                    
                }
                
            } catch (Exception ex) {
            }
            
        }
        
    }    
}
