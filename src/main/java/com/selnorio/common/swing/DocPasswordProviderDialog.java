package com.selnorio.common.swing;

import com.selnorio.common.object.DefaultPasswordProvider;
import com.selnorio.common.resource.AtCommonResource;
import com.selnorio.graphic.gui.util.AtGuiUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * <p>Title: DocPasswordProviderDialog.java</p>
 * <p>Description:The simple default password provider.</p>
 * <p>Project: common</p>
 */

public class DocPasswordProviderDialog
    extends DefaultPasswordProvider
{
    /**
     * Use the client component as the parent when showing the modal password dialog.
     */
    protected JComponent viewPane;
    private Object document; //the object that identifies the document
    String password;
    /**
     * Starts true so the first getPassword call prompts even if setDocument was never called.
     */
    boolean documentChanged = true;


    /**
     * Creates the provider.
     * @param viewPane the client component as the parent when showing the modal password dialog.
     * @param document the document instance
     * @param password the initial password
     */
    public DocPasswordProviderDialog(JComponent viewPane,Object document,String password)
    {
        super();
        this.viewPane = viewPane;
        this.document = document;
        this.password = password;
    }


    /**
     * Creates the provider.
     * @param viewPane the client component as the parent when showing the modal password dialog.
     */
    public DocPasswordProviderDialog(JComponent viewPane)
    {
        super();
        this.viewPane = viewPane;
    }


    /**
     * Call explicitly by the client.
     * @param document the document instance.
     */
    public void setDocument(Object document)
    {
        // Compared by identity: a distinct but equal document object counts as a change.
        if(this.document == document)
            documentChanged = false;
        else
            documentChanged = true;

        this.document = document;
    }


    /**
     *  Called whenever the viewer needs the document password.
     *  If the document hasn't changed since the last call, return
     *  the last password, otherwise prompt for a new password.
     */
    public String getPassword()
    {
        // documentChanged is cleared after prompting, so the next call for the same document
        // answers the password without asking again.
        if(documentChanged == false)
            return password;
        else
        {
            promptForPassword();
            documentChanged = false;
            return password;
        }

    }

    //The core method to show the password dialog
    private void promptForPassword()
    {
        // Cleared first so Cancel, closing the window or an empty entry all yield an empty string,
        // not the previous password.
        password = "";
        Window parentWindow = AtGuiUtil.getWindowForComponent(viewPane);
        JDialog myDialog = null;
        String title = AtCommonResource.MESSAGE_RESOURCE.getText("PASSWORD_INPUT_TITLE");
        if(parentWindow instanceof Frame)
            myDialog = new JDialog((Frame)parentWindow,title,true);
        else if(parentWindow instanceof Dialog)
            myDialog = new JDialog((Dialog)parentWindow,title,true);
        else
            myDialog = new JDialog((Frame)parentWindow,title,true);

        //setup the message pane and entry pane
        String labelText = AtCommonResource.MESSAGE_RESOURCE.getText("PASSWORD_INPUT_MESSAGE");
        JLabel lblUserMessage = new JLabel(labelText);
        final JPasswordField passwordEntry = new JPasswordField(20);
        JPanel entryPane = new JPanel(new BorderLayout(5,5));

        entryPane.add(lblUserMessage,BorderLayout.WEST);
        entryPane.add(passwordEntry,BorderLayout.CENTER);

        //
        //create the button pane
        //
        JButton btnOk = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Ok"));
        btnOk.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Ok"));
        final JDialog myDlg = myDialog; //only a wrapper of myDialog to solve the compile issue.
        btnOk.addActionListener(new ActionListener(){

            public void actionPerformed(ActionEvent e)
            {
                char[] chars = passwordEntry.getPassword();
                // An empty entry leaves password as the empty string set before the dialog was
                // shown.
                if(chars != null && chars.length > 0)
                    password = new String(chars);

                myDlg.setVisible(false);
            }
        });

        JButton btnCancel = new JButton(AtCommonResource.MESSAGE_RESOURCE.getText("Cancel"));
        btnCancel.setMnemonic(AtCommonResource.MESSAGE_RESOURCE.getMnemonic("Cancel"));
        btnCancel.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e)
            {
                myDlg.setVisible(false);
            }
        });

        JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.TRAILING,5,5));
        buttonPane.add(btnOk);
        buttonPane.add(btnCancel);

        //layout the whole dialog
        AtInsetsPanel cp = new AtInsetsPanel(new BorderLayout(5,5));
        cp.setInsets(new Insets(5,5,5,5));
        cp.add(new JLabel(AtCommonResource.MESSAGE_RESOURCE.getText("DOCUMENT_PASSWORD_PROTECTED_MESSAGE")),BorderLayout.NORTH);
        cp.add(entryPane,BorderLayout.CENTER);
        cp.add(buttonPane,BorderLayout.SOUTH);
        myDialog.setContentPane(cp);
        // Pressing Enter in the password field triggers Ok.
        cp.getRootPane().setDefaultButton(btnOk);
        myDialog.pack();
        //center on its parent window
        AtGuiUtil.centerOnContainer(parentWindow,myDialog);
        // The dialog is modal, so the setVisible call below blocks until Ok or Cancel hides it,
        // and password holds the final value when this method returns.
        passwordEntry.grabFocus();
        //show the dialog
        myDialog.setVisible(true);
        myDialog.dispose();
    }

}
