/*
 * An Eclipse view that starts and stops an RMI remote-control object and a JMS topic subscription,
 * and shows their output in a styled text area. createPartControl builds an RMI tab and a JMS tab
 * whose defaults come from the plugin's resource bundle. One selection listener serves both
 * buttons and chooses start or stop from each button's current label. Starting either side also
 * creates, once, a Piper thread that reads lines from that side's pipe and hands them to the UI
 * thread through Display.asyncExec for appendText. Colors are created in init and released in
 * dispose, which also ends both pipers and closes the JMS connection.
 */
package ValriLor.remote.ui.views;

import ValriLor.remote.ValriLorRemotePlugin;
import ValriLor.remote.RemoteControlSecurityManager;
import ValriLor.remote.impl.RemoteControlServer;
import ValriLor.remote.jms.JMSListener;
import ValriLor.remote.utils.SetupRemote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.PipedReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.ViewPart;

/**
 * Holds the widgets, colors and connection state that the UI listeners, the Piper threads and the
 * lifecycle methods share; the package-private colors and _jmsListener are read directly by Piper.
 */
public class RemoteControlView
    extends ViewPart
{

    /**
     * The three JMS text fields, together with the topic field, are disabled while a JMS session
     * is running and enabled again after it stops.
     */
    private Text _jmsCredentialsText;
    private Text _jmsPrincipalText;
    private Text _jmsProviderText;

    /**
     * Reads lines from the RMI server pipe or the JMS listener pipe and
     * appends them to the view's text area.
     */
    public static class Piper
        extends Thread
    {

        /**
         * useRMI picks the source: true reads the RemoteControlServer pipe, false reads the view's
         * JMS listener pipe. _thread is set to this so the loop in run keeps going until terminate
         * clears it.
         */
        public Piper(RemoteControlView view, Display display, boolean useRMI) {
            super("Piper");
            _view = view;
            _useRMI = useRMI;
            _thread = this;
            _display = display;
        }

        @SuppressWarnings("synthetic-access")
		@Override
		public void run() {
            Thread currentThread = Thread.currentThread();
            // The loop runs only while _thread still refers to this thread; terminate() clears it
            // and interrupts the thread, which ends a wait or a blocked readLine.
            while(_thread == currentThread) {
                // Without a pipe, initPipe queues a connection attempt on the UI thread and the
                // thread sleeps PIPER_SLEEP_TIME (500 ms) before checking again. With a pipe, it
                // waits on the reader's monitor for at most 500 ms, so an idle pipe is polled
                // about twice a second.
                try {
                    if(_pipe == null){
                        initPipe();
                        Thread.sleep(PIPER_SLEEP_TIME);
                    } else {
                        synchronized(_pipe) {
                            _pipe.wait(PIPER_SLEEP_TIME);
                        }
                    }
                }
                catch(InterruptedException e) { continue; }
                // readLine blocks until a full line arrives or the pipe fails, so at most one line
                // is handled per pass.
                try {
                    if(_pipe != null && _pipeBufReader != null) {
                        final String line = _pipeBufReader.readLine();
                        // The writer was closed: reconnect as after a read failure.
                        if(line == null) throw new IOException("Pipe closed");
                        // Widgets may only be touched on the UI thread, so the line is handed to
                        // asyncExec; it is final so the Runnable can capture it.
                        _display.asyncExec(new Runnable() {

                            public void run() {
                                // The line's prefix picks its color: "=>" is purple on white, "X>"
                                // is red on white, and anything else uses the text area's default
                                // blue foreground. For example, "X> call failed" is shown in red.
                                if(line.startsWith("=>"))
                                    _view.appendText(line + "\n", _view._purpleColor, _view._whiteColor);
                                else
                                if(line.startsWith("X>"))
                                    _view.appendText(line + "\n", _view._redColor, _view._whiteColor);
                                else
                                    _view.appendText(line + "\n");
                            }

                        }
);
                    }
                }
                catch(IOException e) {
                    // On any read failure both readers are closed and cleared, so the next pass
                    // calls initPipe and reconnects. Close errors are ignored because the readers
                    // are dropped anyway.
                    try {
                        _pipe.close();
                    }
                    catch(IOException e1) { }
                    try {
                        _pipeBufReader.close();
                    }
                    catch(IOException e1) { }
                    _pipe = null;
                    _pipeBufReader = null;
                }
            }

        }

        /**
         * Clears the loop flag and interrupts the thread, so a blocked wait or read returns and
         * the thread ends.
         */
        public void terminate() {
            _thread = null;
            interrupt();
        }

        /**
         * Runs on the UI thread because it writes progress to the text area. The two readers are
         * assigned there, and being volatile they become visible to the Piper thread. If the
         * connection throws, the message is shown in red inside brackets and the fields stay null,
         * so the loop tries again after the next 500 ms sleep, printing a new "(Re)Connecting"
         * line each time.
         */
        private void initPipe() {
            _display.asyncExec(new Runnable() {

                public void run() {
                    if(_useRMI) {
                        _view.appendText("\n(Re)Connecting with RemoteControlServer pipe...", _view._greenColor, _view._whiteColor);
                        try {
                            // Creates a new PipedReader connected to the writer returned by
                            // getPipe, and wraps it in a BufferedReader for line reads.
                            _pipe = new PipedReader(RemoteControlServer.getInstance().getPipe());
                            _pipeBufReader = new BufferedReader(_pipe);
                            _view.appendText("done!\n\n", _view._greenColor, _view._whiteColor);
                        }
                        catch(IOException e) {
                            _view.appendText("[" + e.getMessage() + "]", _view._redColor, _view._whiteColor);
                        }
                    } else {
                        _view.appendText("\n(Re)Connecting with JMS Listener pipe...", _view._greenColor, _view._whiteColor);
                        try {
                            _pipe = new PipedReader(_view._jmsListener.getPipe());
                            _pipeBufReader = new BufferedReader(_pipe);
                            _view.appendText("done\n\n", _view._greenColor, _view._whiteColor);
                        }
                        catch(IOException e) {
                            _view.appendText("[" + e.getMessage() + "]", _view._redColor, _view._whiteColor);
                        }
                    }
                }

            }
);
        }

        /**
         * Loop token: run continues only while it equals the running thread, and terminate sets it
         * to null.
         */
        private volatile Thread _thread;
        private Display _display;
        /**
         * Written by initPipe on the UI thread and read or cleared by the Piper thread, so both
         * reader fields are volatile.
         */
        volatile PipedReader _pipe;
        volatile BufferedReader _pipeBufReader;
        final boolean _useRMI;
        final RemoteControlView _view;

    }

    /**
     * Each color is disposed and set to null, so a second call skips it. Both pipers are then
     * ended and the JMS connection is closed, with close errors ignored, before the superclass
     * disposes the part.
     */
    @Override
	public void dispose() {
        if(_whiteColor != null) {
            _whiteColor.dispose();
            _whiteColor = null;
        }
        if(_redColor != null) {
            _redColor.dispose();
            _redColor = null;
        }
        if(_blueColor != null) {
            _blueColor.dispose();
            _blueColor = null;
        }
        if(_greenColor != null) {
            _greenColor.dispose();
            _greenColor = null;
        }
        if(_purpleColor != null) {
            _purpleColor.dispose();
            _purpleColor = null;
        }
        // The listener is removed only if the button still exists, because SWT throws when a
        // method is called on a disposed widget.
        if(_start != null && !_start.isDisposed()) {
            _start.removeSelectionListener(_startAdapter);
            _start = null;
        }
        if(_rmiPiper != null) {
            _rmiPiper.terminate();
            _rmiPiper = null;
        }
        if(_jmsPiper != null) {
            _jmsPiper.terminate();
            _jmsPiper = null;
        }
        if(_jmsConnection != null) {
            try {
                _jmsConnection.close();
            } catch(JMSException e) { }
            _jmsConnection = null;
        }
        super.dispose();
    }

    /**
     * Called with false right after a JMS start and with true after a stop, so the connection
     * settings cannot be edited during a session.
     */
    protected void enableJMSOptions(boolean b) {
         _jmsCredentialsText.setEnabled(b);
         _jmsPrincipalText.setEnabled(b);
         _jmsProviderText.setEnabled(b);
         _jmsTopicText.setEnabled(b);
    }

    /**
     * The message listener is detached before the connection closes. Any exception, for example
     * when no subscriber was created, is shown in red and printed instead of being thrown.
     */
    protected void endJMS() {
        appendText("Closing connection to JMS...", _greenColor, _whiteColor);
        try {
            _jmsSubscriber.setMessageListener(null);
            _jmsConnection.close();
            appendText("done\n", _greenColor, _whiteColor);
        } catch(Exception e) {
            appendText("\nFailed to close connection to JMS: " + e.getMessage(), _redColor, _whiteColor);
            e.printStackTrace();
        }
    }

    /**
     * Installs RemoteControlSecurityManager for the whole JVM before connecting. It then builds a
     * JNDI context, looks up the factory and topic, and subscribes _jmsListener. The JMS piper is
     * started once even when the connection fails, so the view keeps polling the listener pipe.
     */
    protected void startJMS() {
        System.setSecurityManager(new RemoteControlSecurityManager());
        // The provider URL, principal and credentials come from the fields kept current by the JMS
        // text listeners.
        final Hashtable env = new Hashtable();
        // The context factory class name comes only from the bundle; the UI does not offer it.
        env.put(Context.INITIAL_CONTEXT_FACTORY, BUNDLE.getString("RemoteControlView.jms.contextFactory"));
        env.put(Context.PROVIDER_URL, _jmsProvider);
        env.put(Context.SECURITY_PRINCIPAL, _jmsPrincipal);
        env.put(Context.SECURITY_CREDENTIALS, _jmsCredentials);
        appendText("Connecting to JMS...", _greenColor, _whiteColor);
        try {
            ClassLoader loader = ValriLorRemotePlugin.getDefault().getClass().getClassLoader();
            // Creates the initial context on a thread that uses the plugin's class loader.
            class InitialContextGetter implements Runnable {

                public void run()  {
                    try {
                        result = new InitialContext(env);
                    }
                    catch(NamingException e) {
                        result = null;
                        error = e;
                    }
                }

                InitialContext result;
                NamingException error;
            }

            InitialContextGetter getter = new InitialContextGetter();
            Thread getterThread = new Thread(getter);
            // JNDI loads the context factory through the thread's context class loader, so the
            // helper thread gets the plugin's loader to find classes packaged with the plugin.
            getterThread.setContextClassLoader(loader);
            getterThread.start();
            try {
                // join blocks the UI thread until the context is built. An exception from join is
                // printed and execution continues.
                getterThread.join();
            } catch (Exception aEx) {
                aEx.printStackTrace();
            }
            // Rethrows the lookup failure on this thread, so the NamingException handler below
            // reports it.
            if(getter.error != null) throw getter.error;
            Context ctx=getter.result;
            // The factory name comes from the bundle. The topic name is _jmsTopic, which
            // updateTopic keeps prefixed with "jms/".
            TopicConnectionFactory factory = (TopicConnectionFactory)ctx.lookup(BUNDLE.getString("RemoteControlView.jms.topicConnectionFactory"));
            Topic acmeRemoteTopic = (Topic)ctx.lookup(_jmsTopic);
            _jmsConnection = factory.createTopicConnection();
            // A non-transacted session in which each message is acknowledged automatically once
            // delivered.
            TopicSession session = _jmsConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
            _jmsSubscriber = session.createSubscriber(acmeRemoteTopic);
            // The listener is set before start(), because delivery only begins at start().
            _jmsSubscriber.setMessageListener(_jmsListener);
            _jmsConnection.start();
            appendText("done\n", _greenColor, _whiteColor);
        }
        catch(NamingException e) {
            appendText("\nFailed to connect to JMS: " + e.getMessage(), _redColor, _whiteColor);
            e.printStackTrace();
        } catch(JMSException e) {
            appendText("\nFailed to connect to JMS: " + e.getMessage(), _redColor, _whiteColor);
            e.printStackTrace();
            // Closes any connection created before the failure; errors from that close are
            // ignored.
            try {
                if(_jmsConnection != null) _jmsConnection.close();
            } catch(JMSException e1) { }
        }
        // Only the first call creates the JMS piper; later starts reuse it.
        if(_jmsPiper == null) {
            _jmsPiper = new Piper(this, getSite().getShell().getDisplay(), false);
            _jmsPiper.start();
        }
    }

    /**
     * Colors are created here, before createPartControl, because the widgets use them; dispose
     * releases them.
     */
    @Override
	public void init(IViewSite site)
        throws PartInitException {
        super.init(site);
        _whiteColor = new Color(getSite().getShell().getDisplay(), 255, 255, 255);
        _redColor = new Color(getSite().getShell().getDisplay(), 255, 0, 0);
        _blueColor = new Color(getSite().getShell().getDisplay(), 0, 50, 255);
        _greenColor = new Color(getSite().getShell().getDisplay(), 0, 200, 40);
        _purpleColor = new Color(getSite().getShell().getDisplay(), 200, 0, 200);
    }

    @Override
	public void createPartControl(Composite p) {
        String hostnameProp = null;
        String codebaseProp = null;
        String jmsTopicProp = null;
        String jmsProvider = null;
        String jmsPrincipal = null;
        String jmsCredentials = null;
        // If a hostname or codebase key is missing, a fallback is used: the Plugin.host value for
        // the hostname, or the plugin path resolved from the remote RMI path for the codebase.
        try {
            hostnameProp = BUNDLE.getString("RemoteControlView.text.hostname");
        }
        catch(MissingResourceException e1) {
            hostnameProp = BUNDLE.getString("Plugin.host");
        }
        
        try {
            codebaseProp = BUNDLE.getString("RemoteControlView.text.codebase");
        }
        catch(MissingResourceException e1) {
            codebaseProp = ValriLorRemotePlugin.getPluginPath(BUNDLE.getString("RemoteControlView.rmi.path.remote"));
        }
        
        // The JMS keys have no fallback; a missing one throws MissingResourceException and the
        // part is not built.
        jmsTopicProp = BUNDLE.getString("Plugin.jmsTopic");
        jmsProvider = BUNDLE.getString("RemoteControlView.jms.providerURL");
        jmsPrincipal = BUNDLE.getString("RemoteControlView.jms.principal");
        jmsCredentials = BUNDLE.getString("RemoteControlView.jms.credentials");
        // The tab folder sits above the output text created later in the same parent.
        p.setLayout(new FillLayout(SWT.VERTICAL));
        Composite parent = new Composite(p, SWT.NONE);
        parent.setLayout(new FillLayout(SWT.VERTICAL));
        TabFolder optionsTab=new TabFolder(parent,SWT.NONE);

        TabItem rmiTab=new TabItem(optionsTab,SWT.NONE);
        rmiTab.setText("RMI");
        Composite rmiParent=new Composite(optionsTab,SWT.NONE);
        // COLS is 5. Row one is hostname label, hostname text, codebase label and codebase text
        // spanning 2, which fills 5 cells. Row two is the read-only codebase summary spanning 4
        // plus the start button, which also fills 5.
        GridLayout gl=new GridLayout(COLS,false);
        rmiParent.setLayout(gl);
        rmiTab.setControl(rmiParent);
        _hostnameLabel = new Label(rmiParent, SWT.RIGHT);
        GridData hlgd = new GridData();
        hlgd.horizontalAlignment = GridData.END;
        _hostnameLabel.setLayoutData(hlgd);
        _hostnameLabel.setText(BUNDLE.getString("RemoteControlView.label.hostname"));
        _hostnameText = new Text(rmiParent, SWT.BORDER | SWT.SINGLE);
        GridData htgd = new GridData();
        htgd.horizontalAlignment = SWT.BEGINNING;
        htgd.widthHint = 150;
        htgd.heightHint = 15;
        _hostnameText.setLayoutData(htgd);
        _hostnameText.setText(hostnameProp);
        _hostnameText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.hostname"));
        _hostnameText.setBackground(_whiteColor);
        // The listener is added after setText, so the initial value does not trigger
        // updateCodeBase; that is why it is called at the end of this method.
        _hostnameText.addModifyListener(_hostTextListener);
        _codebaseLabel = new Label(rmiParent, SWT.RIGHT);
        GridData clgd = new GridData();
        clgd.horizontalAlignment = GridData.END;
        _codebaseLabel.setLayoutData(clgd);
        _codebaseLabel.setText(BUNDLE.getString("RemoteControlView.label.codebase"));
        _codebaseText = new Text(rmiParent, SWT.BORDER | SWT.SINGLE); 
        GridData ctgd = new GridData();
        ctgd.horizontalAlignment = SWT.FILL;
        ctgd.grabExcessHorizontalSpace = true;
        ctgd.heightHint = 15;
        ctgd.horizontalSpan=2;
        _codebaseText.setLayoutData(ctgd);
        _codebaseText.setText(codebaseProp);
        _codebaseText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.rmiPath"));
        _codebaseText.setBackground(_whiteColor);
        _codebaseText.addModifyListener(_codebaseTextListener);
        _codebaseShow = new Text(rmiParent, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        GridData csgd = new GridData();
        csgd.horizontalAlignment = SWT.FILL;
        csgd.grabExcessHorizontalSpace = true;
        csgd.heightHint = 45;
        csgd.horizontalSpan = 4;
        _codebaseShow.setLayoutData(csgd);
        _codebaseShow.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.codebaseFinal"));
        _codebaseShow.setForeground(_blueColor);
        
        _start = new Button(rmiParent, SWT.CENTER);
        _start.setText(START_BUTTON);
        _start.addSelectionListener(_startAdapter);
        GridData rgd = new GridData();
        rgd.horizontalAlignment = GridData.END;
        rgd.horizontalSpan = 1;
        _start.setLayoutData(rgd);

        TabItem jmsTab=new TabItem(optionsTab,SWT.NONE);
        jmsTab.setText("JMS");
        Composite jmsParent=new Composite(optionsTab,SWT.NONE);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        jmsParent.setLayout(gridLayout);
        jmsTab.setControl(jmsParent);

        Label label = new Label(jmsParent, SWT.NONE);
		label.setText("JMS Provider:");
        _jmsProviderText = new Text(jmsParent, SWT.BORDER);
        // Unlike the RMI fields, each JMS listener is added before its setText. Setting the
        // default text then fires the listener and fills _jmsProvider, _jmsTopic, _jmsPrincipal
        // and _jmsCredentials.
        _jmsProviderText.addModifyListener(new ModifyListener() {

            @Override
			public void modifyText(ModifyEvent e) {
                _jmsProvider=_jmsProviderText.getText();
            }
            
        });
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
        _jmsProviderText.setLayoutData(gridData);
        _jmsProviderText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.jmsProvider"));
        _jmsProviderText.setText(jmsProvider);

        label = new Label(jmsParent, SWT.NONE);
        label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        label.setText("JMS Topic:");
        _jmsTopicText = new Text(jmsParent, SWT.BORDER);
        _jmsTopicText.addModifyListener(new ModifyListener() {

            @Override
			public void modifyText(ModifyEvent e) {
                updateTopic();
            }
            
        });
        _jmsTopicText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.jmsTopic"));
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        _jmsTopicText.setLayoutData(gridData);
        _jmsTopicText.setText(jmsTopicProp);
        
        label = new Label(jmsParent, SWT.NONE);
        label.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        label.setText("Principal:");
        _jmsPrincipalText = new Text(jmsParent, SWT.BORDER);
        _jmsPrincipalText.addModifyListener(new ModifyListener() {

            @Override
			public void modifyText(ModifyEvent e) {
                _jmsPrincipal=_jmsPrincipalText.getText();
            }
            
        });
        _jmsPrincipalText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        _jmsPrincipalText.setText(jmsPrincipal);
        _jmsPrincipalText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.jmsPrincipal"));

        label = new Label(jmsParent, SWT.NONE);
        label.setText("Credentials:");
        _jmsCredentialsText = new Text(jmsParent, SWT.PASSWORD | SWT.BORDER);
        _jmsCredentialsText.addModifyListener(new ModifyListener() {

            @Override
			public void modifyText(ModifyEvent e) {
                _jmsCredentials=_jmsCredentialsText.getText();
            }
            
        });
        _jmsCredentialsText.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        _jmsCredentialsText.setText(jmsCredentials);
        _jmsCredentialsText.setToolTipText(BUNDLE.getString("RemoteControlView.text.tooltip.jmsCredentials"));

        _jms = new Button(jmsParent, SWT.NONE);
        gridData = new GridData(GridData.FILL_HORIZONTAL);
        gridData.horizontalSpan = 4;
        _jms.setLayoutData(gridData);
        _jms.setText(JMS_START_BUTTON);
        // The JMS button shares _startAdapter, which tells the two buttons apart by the event
        // source.
        _jms.addSelectionListener(_startAdapter);
        
        // Created in the same vertical FillLayout parent as the tab folder, so the two split the
        // view's height equally.
        _text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.FULL_SELECTION);
        _text.setBackground(_whiteColor);
        _text.setForeground(_blueColor);
        // Fills _codebase and the summary text once, since the RMI listeners missed the initial
        // values.
        updateCodeBase();
        
        
    }

    @Override
	public void setFocus() {
    }

    /**
     * Appends the text and moves the caret to the end, which scrolls to the newest output. It must
     * run on the UI thread, which is why Piper goes through asyncExec.
     */
    public void appendText(String str) {
        _text.append(str);
        _text.setSelection(_text.getCharCount());
    }

    /**
     * The start offset is read before appending, so the style covers exactly the new characters.
     * For example, with 10 characters present, appending "done!\n" (6 characters) styles offsets
     * 10 to 15.
     */
    public void appendText(String str, Color fg, Color bg) {
        int start = _text.getCharCount();
        int len = str.length();
        appendText(str);
        StyleRange styles[] = new StyleRange[1];
        styles[0] = new StyleRange(start, len, fg, bg);
        _text.replaceStyleRanges(start, len, styles);
        _text.redrawRange(start, len, true);
    }

    /**
     * Spaces are encoded first. Then the text is parsed as a URL, and if it has no valid protocol
     * it is turned into a file URL. For example, "/opt/my dir/" becomes "/opt/my%20dir/", fails as
     * a URL, and becomes "file:/opt/my%20dir/".
     */
    private void updateCodeBase() {
        String hostname = _hostnameText.getText();
        String codebase = _codebaseText.getText();
        codebase = codebase.replaceAll("[ ]", "%20");
        URL url = null;
        try {
            url = new URL(codebase);
            codebase = url.toString();
        } catch(MalformedURLException e) {
            try {
                url = new URL("file", null, codebase);
                codebase = url.toString();
            }
            catch(MalformedURLException e1) {
                // If even the file form is rejected, _codebase becomes null and the summary shows
                // "null".
                codebase = null;
            }
        }
        _codebase = codebase;
        _codebaseShow.setText("Remote object sits on " + hostname + "\nRMI codebase is " + codebase);
    }
    
    /**
     * Adds the "jms/" prefix when it is absent: "remote" becomes "jms/remote", and "jms/remote" is
     * kept as is.
     */
    protected void updateTopic() {
        String topic = _jmsTopicText.getText();
        if(!topic.startsWith("jms/"))
            topic = "jms/" + topic;
        this._jmsTopic = topic;
    }

    /**
     * _registryStarted is set only on success, so a failed registry start is tried again on the
     * next initRemoteControl.
     */
    private void initRegistry() {
        try {
            appendText("Starting RMI Registry...", _greenColor, _whiteColor);
            SetupRemote.startRegistry();
            _registryStarted = true;
            appendText("done!\n", _greenColor, _whiteColor);
        } catch(RemoteException e) {
            appendText("\nFailed to start RMI Registry:  " + e + "\n\n", _redColor, _whiteColor);
        }
    }

    /**
     * Starts the registry if needed, then registers the REMOTE_CONTROL object with the current
     * codebase and hostname, and keeps the returned name for endRemoteControl. Failures are shown
     * in red, not thrown. The RMI piper is started only on the first call.
     */
    final void initRemoteControl() {
        if(!_registryStarted)
            initRegistry();
        try {
            appendText("Setting up " + REMOTE_CONTROL + " object...", _greenColor, _whiteColor);
            _rmiName = SetupRemote.setupUnicast(_codebase, _hostnameText.getText(), REMOTE_CONTROL);
            appendText("done!\n", _greenColor, _whiteColor);
        } catch(Exception e) {
            appendText("\nFailed to initialize remote control:  " + e + "\n\n", _redColor, _whiteColor);
        }
        if(_rmiPiper == null) {
            _rmiPiper = new Piper(this, getSite().getShell().getDisplay(), true);
            _rmiPiper.start();
        }
    }

    /**
     * A null _rmiName means no object was registered, so only a notice is shown.
     */
    final void endRemoteControl() {
        if(_rmiName == null) {
            appendText("\nNothing to terminate.\n\n", _greenColor, _whiteColor);
            return;
        }
        try {
            appendText("\nTerminating " + REMOTE_CONTROL + " object...", _greenColor, _whiteColor);
            SetupRemote.teardownUnicast(_rmiName);
            appendText("done!\n\n", _greenColor, _whiteColor);
        } catch(Exception e) {
            appendText("\nFailed to terminate remote control:  " + e + "\n\n", _redColor, _whiteColor);
        }
    }

    private void fillActions() {
    }

    private void makeActions() {
    }

    private void createActions() {
    }

    private void initializeToolBar() {
        getViewSite().getActionBars().getToolBarManager();
    }

    private void initializeMenu() {
        getViewSite().getActionBars().getMenuManager();
    }

    /**
     * Package-private so Piper's Runnables can pass them to appendText.
     */
    Color _whiteColor = null;
    Color _redColor = null;
    private Color _blueColor = null;
    Color _greenColor = null;
    Color _purpleColor = null;
    Button _start = null;
    Button _jms = null;
    private Label _hostnameLabel = null;
    private Text _hostnameText = null;
    private Label _codebaseLabel = null;
    private Text _codebaseText = null;
    private Text _codebaseShow = null;
    private StyledText _text = null;
    private Text _jmsTopicText;
    /**
     * Chooses the action by comparing the button's label with the bundle text. For example, a
     * start button labelled START_BUTTON runs initRemoteControl and then shows STOP_BUTTON. The
     * label changes even when the start fails, because the called methods report errors in the
     * text area instead of throwing.
     */
    private SelectionListener _startAdapter = new SelectionAdapter() {

        @Override
		public void widgetSelected(SelectionEvent e) {
            if(_start == e.getSource()) {
                if(_start.getText().equals(START_BUTTON)) {
                    initRemoteControl();
                    _start.setText(STOP_BUTTON);
                } else {
                    endRemoteControl();
                    _start.setText(START_BUTTON);
                }
            } else
            if(_jms == e.getSource()) {
                // JMS start disables the settings after connecting, and stop enables them again
                // after the label is reset.
                if(_jms.getText().equals(JMS_START_BUTTON)) {
                    startJMS();
                    enableJMSOptions(false);
                    _jms.setText(JMS_STOP_BUTTON);
                } else {
                    endJMS();
                    _jms.setText(JMS_START_BUTTON);
                    enableJMSOptions(true);
                }
            }
        }

    };
    /**
     * Both RMI listeners refresh the codebase summary whenever the hostname or codebase text
     * changes.
     */
    private ModifyListener _hostTextListener = new ModifyListener() {

        public void modifyText(ModifyEvent e) {
            if(_hostnameText == e.getSource())
                updateCodeBase();
        }

    };
    private ModifyListener _codebaseTextListener = new ModifyListener() {

        public void modifyText(ModifyEvent e) {
            if(_codebaseText == e.getSource())
                updateCodeBase();
        }

    };
    private String _rmiName = null;
    private String _codebase = null;
    private String _jmsTopic = null;
    private Action _eraseContentsAction;
    private Piper _rmiPiper = null;
    private Piper _jmsPiper = null;
    private TopicConnection _jmsConnection;
    private TopicSubscriber _jmsSubscriber;
    /**
     * Created with the view. It is registered as the subscriber's message listener, and its pipe
     * is read by the JMS piper.
     */
    JMSListener _jmsListener = new JMSListener();
    private static final int COLS = 5;
    /**
     * Loaded when the class is initialized; the constants below read it too, so a missing key
     * there makes class initialization fail.
     */
    protected static final ResourceBundle BUNDLE = ValriLorRemotePlugin.getDefault().getResourceBundle();
    /**
     * Milliseconds Piper sleeps between connection attempts and waits between reads.
     */
    public static final int PIPER_SLEEP_TIME = 500;
    public static final String REMOTE_CONTROL = BUNDLE.getString("RemoteControlView.rmi.remoteControl.class");
    protected static final String START_BUTTON = BUNDLE.getString("RemoteControlView.button.startControl");
    protected static final String STOP_BUTTON = BUNDLE.getString("RemoteControlView.button.stopControl");
    protected static final String JMS_START_BUTTON = BUNDLE.getString("RemoteControlView.button.startJMS");
    protected static final String JMS_STOP_BUTTON = BUNDLE.getString("RemoteControlView.button.stopJMS");
	/**
	 * Copies of the JMS text fields, kept current by their modify listeners and read by startJMS.
	 */
	protected String _jmsProvider;
	protected String _jmsPrincipal;
	protected String _jmsCredentials;

	/**
	 * Set only after SetupRemote.startRegistry succeeds, and never cleared in this class.
	 */
	private boolean _registryStarted = false;
}
